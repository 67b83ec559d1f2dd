/*
 * Holds one fixed depth that goes with each friction form into every conversion.
 */
package hydraulics;

public class WaterDepth {

   private double value;

   public WaterDepth(double value) {
      this.value = value;
   }

   public double getValue() {
      return value;
   }

}
