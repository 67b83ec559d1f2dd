/*
 * Holds one fixed value that Taylor turns into a Chezy value first.
 */
package hydraulics;

public class Strickler {

   private double value;

   public Strickler(double value) {
      this.value = value;
   }

   public double getValue() {
      return value;
   }

}
