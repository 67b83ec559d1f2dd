/*
 * Holds one double, fixed at construction and read through getValue.
 */
package hydraulics;

public class LogLawZ0 {

   private double value;

   public LogLawZ0(double value) {
      this.value = value;
   }

   public double getValue() {
      return value;
   }

}
