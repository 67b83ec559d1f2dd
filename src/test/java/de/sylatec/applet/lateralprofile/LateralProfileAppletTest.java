/*
 * Each test gets a fresh AppletHost before it and has its frame disposed after, so no applet state
 * carries over between tests. Steps reach the applet as a user's would, on the event thread:
 * choices, checkboxes, text edits wrapped in focus changes, and button presses. Results are read
 * back from the table text, from the calculator behind the controller, or from the error dialog's
 * lines. Error cases go through host.error, which waits for the modal dialog and presses OK before
 * the next step runs.
 */
package de.sylatec.applet.lateralprofile;

import static de.sylatec.applet.lateralprofile.AppletHost.check;
import static de.sylatec.applet.lateralprofile.AppletHost.choose;
import static de.sylatec.applet.lateralprofile.AppletHost.enter;
import static de.sylatec.applet.lateralprofile.AppletHost.press;
import static de.sylatec.applet.lateralprofile.AppletHost.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The applet's jobs, through the applet as init() joins it (under a display, e.g. Xvfb).
 * file1.txt holds 11 points, 0..100 m, depth 0 at both banks, 5.3 m and C = 55 at 50 m.
 */
public class LateralProfileAppletTest {

   private AppletHost host;
   private CommonView common;
   private Button calculate;

   /**
    * The Calculate button is found by its label among common's components; if no button has that
    * label, calculate stays null.
    */
   @Before
   public void start() throws Exception {
      host = new AppletHost();
      common = host.applet.common;
      for (Component c : common.getComponents()) {
         if (c instanceof Button && ((Button) c).getLabel().equals("Calculate")) calculate = (Button) c;
      }
   }

   @After
   public void stop() throws Exception {
      host.close();
   }

   /**
    * Item 1 of the input choice is the predefined file whose 11 rows the tests expect.
    */
   private void loadFirstFile() throws Exception {
      choose(host.inputChoice(), 1);
   }

   /**
    * The text is a percentage, and enter wraps it in focus gained and lost so that the field's
    * focus handling takes it.
    */
   private void gradient(String percent) throws Exception {
      run(enter(common.gradientTF, percent));
   }

   /**
    * Row and column count from 0 in the trimmed, pipe-split table text, so column 3 is the result
    * after position, depth and C.
    */
   private float cell(int row, int column) {
      return Float.parseFloat(host.rows().get(row)[column]);
   }

   @Test
   public void predefinedFileFillsTheTableInVelocityModeAndMeters() throws Exception {
      // Kilometer and Chezy mode are set first, to show that loading the file puts both back to
      // Meter and velocity mode.
      choose(common.profUnitCH, "Kilometer");
      run(check(common.chezyCB));
      run(enter(host.valuesTA(), "")); // a visit to the table, with no edit
      loadFirstFile();
      // An empty action waits until the events queued by the load have run, before the table is
      // read.
      run(() -> { });
      assertEquals(1, host.inputChoice().getSelectedIndex());
      List<String[]> rows = host.rows();
      assertEquals(11, rows.size());
      assertArrayEquals(new String[] {"50.000", "5.300", "55.000"}, rows.get(5));
      assertEquals(LPCalculator.VELOCITY, host.applet.controller.calculator.getCalcMode());
      assertTrue(common.veloCB.getState());
      assertEquals("Meter", common.profUnitCH.getSelectedItem());
   }

   @Test
   public void surfaceGradientIsKeptAsFractionAndShownInPercent() throws Exception {
      // 2.5 % is kept as the fraction 0.025 and shown again with six decimals.
      gradient("2.5");
      assertEquals(0.025f, host.applet.controller.calculator.getGradient(), 1e-7f);
      assertEquals("2.500000", common.gradientTF.getText());

      assertTrue(host.error(enter(common.gradientTF, "-1")).contains("can not be\nlower than 0.0 !"));
      assertTrue(host.error(enter(common.gradientTF, "101")).contains("greater than 100 %"));
      // A comma is not taken as a decimal point, so "1,5" counts as no number.
      assertTrue(host.error(enter(common.gradientTF, "1,5")).contains("must be\na number !"));
      // The three rejected inputs leave the last accepted gradient in place.
      assertEquals(0.025f, host.applet.controller.calculator.getGradient(), 1e-7f);
   }

   @Test
   public void userTableGoesToTheControllerAndItsErrorsAreReported() throws Exception {
      LPCalculator calc = host.applet.controller.calculator;
      // Spaces, pipes and tabs all separate values, a fourth token on a line is ignored, and
      // trailing blank lines are dropped.
      run(enter(host.valuesTA(), "0 1 50\n10 | 2 | 55\n20\t1.5\t45 extra\n\n"));
      assertArrayEquals(new float[] {0, 10, 20}, calc.getProfMeter(), 0);
      assertArrayEquals(new float[] {1, 2, 1.5f}, calc.getDepth(), 0);
      assertArrayEquals(new float[] {50, 55, 45}, calc.getChezy(), 0);

      // Each pair holds a table text and a piece of the message it must raise.
      String[][] wrong = {
         {"0 1 50\n\n10 2 50", "The 2th line is empty !"},
         {"0 1 50\n10 2", "The 2th line contains\nless than 3 input values !"},
         {"0 1 50\n10 -2 50", "The 2th line contains an\ninput value that is lower than 0.0 !"},
         {"0 1 50\n10 x 50", "The 2th line contains an\ninput that is not a number !"},
         {"0 1 50", "at least\nthe data at two positions"},
         {"0 1 50\n20 2 50\n10 1 50", "line 3\nis lower than the position in\nline 2 !"},
         {"0 1 50\n0 2 50", "line 2\nis specified doubly !"},
      };
      for (String[] w : wrong) {
         String msg = host.error(enter(host.valuesTA(), w[0]));
         assertTrue(msg, msg.contains(w[1]));
      }
      // Rejected tables leave the last good table in the calculator.
      assertArrayEquals(new float[] {0, 10, 20}, calc.getProfMeter(), 0);

      // In Chezy mode a row with depth 0 is refused with a message that names the depth.
      run(check(common.chezyCB));
      assertTrue(host.error(enter(host.valuesTA(), "0 1 1\n10 0 1")).contains("water depth = 0.0 m !"));
   }

   @Test
   public void calculateGivesVelocitiesWithAndWithoutTheViscosityTerm() throws Exception {
      // Before any data is loaded, Calculate reports the missing depth input.
      assertEquals("The input for the \nWater Depth\nis missing !", host.error(press(calculate)));

      loadFirstFile();
      gradient("0.1");
      run(press(calculate));
      // These are file1's depths and C values, point by point; the gradient of 0.1 % makes I =
      // 0.001 in u = C*sqrt(h*I), e.g. 55*sqrt(0.0053) ≈ 4.004 at 50 m.
      float[] h = {0, 1.5f, 3, 4.2f, 5, 5.3f, 5, 4.2f, 3, 1.5f, 0};
      float[] c = {40, 45, 50, 52, 54, 55, 54, 52, 50, 45, 40};
      float[] viscous = new float[11];
      for (int i = 0; i < 11; i++) {
         viscous[i] = cell(i, 3);
      }
      // The lateral exchange takes speed from the middle and gives it to the banks.
      assertTrue(viscous[5] < 55 * Math.sqrt(5.3 * 0.001) - 0.01);
      assertTrue(viscous[1] > 45 * Math.sqrt(1.5 * 0.001) + 0.01);

      // "is not" drops the viscosity term, and changing the choice alone recomputes the table
      // without a new press of Calculate.
      choose(common.viscoCH, "is not");
      for (int i = 0; i < 11; i++) {
         // The tolerance of 0.0005 matches the table's three decimals.
         assertEquals(c[i] * Math.sqrt(h[i] * 0.001), cell(i, 3), 0.0005);
      }
      choose(common.viscoCH, "is");
      // Switching back gives the earlier viscous result exactly.
      assertEquals(viscous[5], cell(5, 3), 0);
   }

   @Test
   public void chezyModeComputesCoefficientsFromTheVelocities() throws Exception {
      // Velocities are computed from C = 50, 60, 40 without the viscosity term; switching to Chezy
      // mode then works the C values back from those velocities, so the inputs must come out
      // again.
      run(enter(host.valuesTA(), "0 1 50\n10 2 60\n20 4 40"));
      gradient("0.1");
      choose(common.viscoCH, "is not");
      run(press(calculate));
      run(check(common.chezyCB));
      assertEquals(LPCalculator.CHEZY, host.applet.controller.calculator.getCalcMode());
      // The viscosity choice is disabled in Chezy mode.
      assertFalse(common.viscoCH.isEnabled());
      assertEquals(50f, cell(0, 3), 0.001f);
      assertEquals(60f, cell(1, 3), 0.001f);
      assertEquals(40f, cell(2, 3), 0.001f);

      gradient("0");
      // A zero gradient is refused in Chezy mode, and afterwards the calculator holds no Chezy
      // array.
      assertTrue(host.error(press(calculate)).contains("free surface gradient is set to zero !"));
      assertNull(host.applet.controller.calculator.getChezy());
   }

   @Test
   public void kilometerUnitShowsKilometersAndKeepsMeters() throws Exception {
      loadFirstFile();
      choose(common.profUnitCH, "Kilometer");
      // The position of 50 m is shown as 0.050 km.
      assertEquals("0.050", host.rows().get(5)[0]);
      run(enter(host.valuesTA(), "0 1 50\n0.5 2 50\n1.25 1 50"));
      // Kilometer input is stored in meters: 0.5 becomes 500 and 1.25 becomes 1250.
      assertArrayEquals(new float[] {0, 500, 1250}, host.applet.controller.calculator.getProfMeter(), 0);
      assertEquals("1.250", host.rows().get(2)[0]);
   }

   @Test
   public void diagramShowsTheTableData() throws Exception {
      loadFirstFile();
      gradient("0.1");
      // Before Calculate there is no velocity curve to find.
      assertFalse(velocityDrawn());
      run(press(calculate));
      // The toggle shows the graph, hides the table and relabels itself "Table" for the way back.
      run(press(common.viewtoggleDB));
      assertTrue(host.applet.graph.isVisible());
      assertFalse(host.applet.table.isVisible());
      assertEquals("Table", common.viewtoggleDB.getLabel());
      assertTrue(velocityDrawn());

      run(press(common.viewtoggleDB));
      assertTrue(host.applet.table.isVisible());
      assertFalse(host.applet.graph.isVisible());
   }

   /** Whether the velocity curve crosses the middle of the result graph. */
   private boolean velocityDrawn() throws Exception {
      // Component 1 of the graph panel is the result graph, painted here into an image of its own
      // size.
      Component result = host.applet.graph.getComponent(1);
      BufferedImage img = new BufferedImage(result.getWidth(), result.getHeight(), BufferedImage.TYPE_INT_RGB);
      run(() -> result.paint(img.getGraphics()));
      for (int y = 0; y < img.getHeight(); y++) {
         // Only the middle pixel column is scanned, and the first pixel that exactly matches V_COL
         // counts as the curve.
         if (img.getRGB(img.getWidth() / 2, y) == GraphView.V_COL.getRGB()) return true;
      }
      return false;
   }

   @Test
   public void okClosesTheErrorDialogAndEnablesThePanels() throws Exception {
      // errorOf leaves the dialog open, so the disabled state can be checked while it shows.
      host.errorOf(press(calculate));
      assertFalse(host.applet.isEnabled());
      assertFalse(common.isEnabled());
      assertFalse(host.applet.table.isEnabled());
      host.pressOk();
      assertFalse(host.applet.errorDlg.isShowing());
      assertTrue(host.applet.isEnabled());
      assertTrue(common.isEnabled());
      assertTrue(host.applet.table.isEnabled());
   }
}
