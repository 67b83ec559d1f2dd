/*
 * Holds one fixed velocity; the tests pass signed values such as -2.
 */
package hydraulics;

public class ScalarVelocity {

   private double value;

   public ScalarVelocity(double value) {
      this.value = value;
   }

   public double getValue() {
      return value;
   }

}
