/*
 * Checks each conversion between friction forms against hand-worked values. Each setValue overload
 * overwrites the target from a form and a depth, so one object is reused across several asserts.
 * Most expected values meet at C = 54 or r = 9.81/54², taken from the figures in the class
 * comment. The last test captures System.out to read what EldersTurbulentViscosity.main prints.
 */
package hydraulics;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The friction laws against values worked out by hand. 18*log10(1000) = 54, and C = 54 belongs
 * to ks = 0.12, z0 = 0.00396 at h = 10 and to kst = 27 at h = 64 (64^(1/6) = 2).
 */
public class HydraulicsTest {

   /**
    * These are the depths at which the hand figures come out round.
    */
   private static final WaterDepth H10 = new WaterDepth(10);
   private static final WaterDepth H64 = new WaterDepth(64);

   @Test
   public void chezyFromEachFrictionForm() {
      Chezy c = new Chezy();
      // 55.425 = 18*log10(1200) at h = 1 means the default Nikuradse value gives 12h/ks = 1200.
      c.setValue(new Nikuradse(), new WaterDepth(1));
      assertEquals(55.425, c.getValue(), 0.01); // 18*log10(1200)
      // C = kst*h^(1/6) = 30*2 = 60.
      c.setValue(new Strickler(30), H64);
      assertEquals(60.0, c.getValue(), 1e-9);
      // Taylor's default r of 0.002 gives C = sqrt(9.81/r).
      c.setValue(new Taylor(), H10);
      assertEquals(70.036, c.getValue(), 1e-3); // sqrt(9.81/0.002)
      c.setValue(new LogLawZ0(0.00396), H10);
      assertEquals(54.0, c.getValue(), 0.01);
      c.setValue(new Chezy(42), H10);
      assertEquals(42.0, c.getValue(), 0);
   }

   @Test
   public void nikuradseFromEachFrictionForm() {
      Nikuradse ks = new Nikuradse();
      // ks = 12h*10^(-C/18) = 120*10^-3 = 0.12.
      ks.setValue(new Chezy(54), H10);
      assertEquals(0.12, ks.getValue(), 1e-9);
      ks.setValue(new LogLawZ0(0.0033), H10);
      assertEquals(0.1, ks.getValue(), 1e-9);
      // kst 27 at h = 64 gives C = 54, so ks = 12*64*10^-3 = 0.768.
      ks.setValue(new Strickler(27), H64);
      assertEquals(0.768, ks.getValue(), 1e-9);
      ks.setValue(new Taylor(), H10);
      // The expected value uses the same inversion with the C that belongs to the default Taylor
      // value.
      assertEquals(12 * 10 * Math.pow(10, -70.036 / 18), ks.getValue(), 1e-6);
   }

   @Test
   public void taylorIsGravityOverChezySquared() {
      double r54 = 9.81 / (54 * 54);
      Taylor r = new Taylor();
      r.setValue(new Chezy(70), H10);
      // r = 9.81/70² ≈ 0.002002.
      assertEquals(0.002002, r.getValue(), 1e-6);
      Nikuradse ks = new Nikuradse();
      ks.setValue(0.12);
      r.setValue(ks, H10);
      assertEquals(r54, r.getValue(), 1e-6);
      r.setValue(new LogLawZ0(0.00396), H10);
      assertEquals(r54, r.getValue(), 1e-6);
      r.setValue(new Strickler(27), H64);
      assertEquals(r54, r.getValue(), 1e-9);
   }

   @Test
   public void bedShearStressIsTaylorTimesDensityTimesVelocitySquared() {
      ScalarBedShearStress tau = new ScalarBedShearStress();
      ScalarVelocity u1 = new ScalarVelocity(1);
      tau.setvalue(H10, u1, new Taylor());
      // tau = 1000*r*u², so the default r of 0.002 with u = 1 gives 2.0.
      assertEquals(2.0, tau.getValue(), 1e-9);
      tau.setvalue(H10, new ScalarVelocity(-2), new Chezy(70));
      // The sign of u = -2 is lost by squaring: 1000*0.0020020*4 ≈ 8.0082.
      assertEquals(8.0082, tau.getValue(), 1e-4);
      double r54tau = 9.81 / (54 * 54) * 1000;
      Nikuradse ks = new Nikuradse();
      ks.setValue(0.12);
      tau.setvalue(H10, u1, ks);
      assertEquals(r54tau, tau.getValue(), 1e-3);
      tau.setvalue(H10, u1, new LogLawZ0(0.00396));
      assertEquals(r54tau, tau.getValue(), 1e-3);
      tau.setvalue(H64, u1, new Strickler(27));
      assertEquals(r54tau, tau.getValue(), 1e-6);
   }

   @Test
   public void eldersViscosityFromShearVelocityAndDepth() {
      ScalarBedShearStress tau = new ScalarBedShearStress();
      tau.setvalue(4.);
      EldersTurbulentViscosity eps = new EldersTurbulentViscosity();
      eps.setValue(tau, new WaterDepth(2));
      // The shear velocity sqrt(4/1000) is multiplied by 0.07 and the depth of 2.
      assertEquals(0.07 * Math.sqrt(0.004) * 2, eps.getValue(), 1e-12);
   }

   @Test
   public void mainPrintsPredictorAndCorrectorVelocities() {
      PrintStream out = System.out;
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      // The original stream is put back in finally, even if main throws.
      System.setOut(new PrintStream(buf, true));
      try {
         EldersTurbulentViscosity.main(new String[0]);
      } finally {
         System.setOut(out);
      }
      // \R splits on any line break, so the count does not depend on the platform's line
      // separator.
      String[] lines = buf.toString().trim().split("\\R");
      // 10 predictor lines come first, then 8 corrector lines, all at about 0.98995.
      assertEquals(18, lines.length);
      for (int i = 0; i < 10; i++) {
         assertEquals("Predikor velocity", lines[i].split(": ")[0]);
         assertEquals(0.98995, Double.parseDouble(lines[i].split(": ")[1]), 1e-5);
      }
      for (int i = 10; i < 18; i++) {
         assertEquals("Korrektor velocity", lines[i].split(": ")[0]);
         assertEquals(0.98995, Double.parseDouble(lines[i].split(": ")[1]), 1e-5);
      }
   }
}
