/*
 * Builds the fixed-size control column of the lateral-profile applet and passes user input on to
 * the applet's controller. Widgets are placed with absolute bounds, each one below the last by
 * adding its height and a gap to a running y position. The gradient field holds a percentage.
 * Gaining focus arms a one-shot listener that asks the controller to delete results on the first
 * edit. Losing focus with changed text parses the value, range-checks it and sends it to the
 * controller divided by 100, while writeSurfaceGradient shows a controller value and records that
 * text. The checkboxes and choices share the controller as item listener, and the two buttons
 * start a calculation or switch the view.
 */
package de.sylatec.applet.lateralprofile;

import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.StringTokenizer;

public class CommonView extends Panel {
    LateralProfileApplet applet;
    Checkbox veloCB;
    private CheckboxGroup calcmodeCBG;
    private DoButton calculateDB;
    Checkbox chezyCB;
    static final String DIAGRAM = "Diagram";
    /**
     * Formats the gradient for display with English symbols, so the decimal separator is '.',
     * which is what Float.valueOf in readSurfaceGradient accepts.
     */
    private DecimalFormat gradientDF;
    TextField gradientTF;
    static final String IS = "is";
    static final String ISNOT = "is not";
    static final String KILOMETER = "Kilometer";
    static final String METER = "Meter";

    public CommonView(LateralProfileApplet app) {
        applet = app;
        setSize(140, 530);
        setBackground(new Color(204, 204, 255));

        // With a null layout every child needs explicit bounds from setBounds, or it has no size;
        // that is why each widget below computes its own position.
        setLayout(null);

        // hgap separates widgets within a group, hspace separates the groups.
        int hgap = 3;
        int hspace = 15;

        int elew = 100; // Element-Width

        int xpos = 15; // X-Position of Elements
        int ypos = 5; // Y-Position of Border-Panel


        // Free Surface Gradient
        Label surfaceL = new Label("Free Surface");
        surfaceL.setFont(applet.getTheFont());
        surfaceL.setBounds(xpos, ypos, elew, 20);
        add(surfaceL);

        // getSize() already reports the 20-pixel height set by setBounds, so ypos moves from 5 to
        // 23; the -2 pulls the second caption line up against the first.
        ypos += surfaceL.getSize().height - 2;

        Label gradientL = new Label("Gradient  :");
        gradientL.setFont(applet.getTheFont());
        gradientL.setBounds(xpos, ypos, elew, 20);
        add(gradientL);

        ypos += gradientL.getSize().height + hgap;

        gradientDF = new DecimalFormat();
        gradientDF.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));

        // Three integer digits cover the largest accepted value, 100 percent; six fixed fraction
        // digits make a fraction of 0.0015 show as 0.150000.
        gradientDF.setMaximumIntegerDigits(3);
        gradientDF.setMinimumIntegerDigits(1);

        gradientDF.setMaximumFractionDigits(6);
        gradientDF.setMinimumFractionDigits(6);

        // Grouping is off so a displayed value stays in a form Float.valueOf can parse back.
        gradientDF.setGroupingUsed(false);

        gradientDF.setParseIntegerOnly(false);

        gradientTF = new TextField("", 20);
        gradientTF.setFont(applet.getTheFont());
        gradientTF.setBackground(Color.white);
        gradientTF.setBounds(xpos, ypos, elew - 5, 28);
        gradientTF.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                // Only re-read the field when its text differs from what writeSurfaceGradient last
                // wrote; since oldGradientTFText starts empty, any non-empty entry counts as a
                // change before the first write.
                if (!gradientTF.getText().equals(oldGradientTFText))
                    readSurfaceGradient();
            }

            public void focusGained(FocusEvent e) {
                // Hier wird der TextListener angeschaltet solange sich der
                // Focus im Gradienten-Textfeld befindet.
                prepareGradientChanging();
            }
        });
        add(gradientTF);

        Label prozL = new Label("%");
        // The percent sign uses the applet font enlarged by 4 points and sits 5 pixels lower to
        // line up with the taller text field.
        Font prozFont = new Font(applet.getTheFont().getFamily(),
                applet.getTheFont().getStyle(), applet.getTheFont().getSize() + 4);
        prozL.setFont(prozFont);
        prozL.setBounds(xpos + elew, ypos + 5, 10, 20);
        add(prozL);

        ypos += gradientTF.getSize().height;

        ypos += hspace;

        // Velocity / Chezy Coeffiecient
        Label calculateL = new Label("Calculate :");
        calculateL.setFont(applet.getTheFont());
        calculateL.setBounds(xpos, ypos, elew, 20);
        add(calculateL);

        ypos += calculateL.getSize().height + hgap;

        // Both checkboxes share one group, so Velocity and Chezy Coeff. are mutually exclusive;
        // both start unselected.
        calcmodeCBG = new CheckboxGroup();
        veloCB = new Checkbox("Velocity", calcmodeCBG, false);
        veloCB.setFont(applet.getTheFont());
        veloCB.setBounds(xpos, ypos, elew, 20);

        ypos += veloCB.getSize().height + hgap;

        chezyCB = new Checkbox("Chezy Coeff.", calcmodeCBG, false);
        chezyCB.setFont(applet.getTheFont());
        chezyCB.setBounds(xpos, ypos, elew + 15, 20);
        ypos += chezyCB.getSize().height;

        add(veloCB);
        add(chezyCB);

        // One controller handles the item events of both checkboxes and both choices.
        veloCB.addItemListener(applet.controller);
        chezyCB.addItemListener(applet.controller);


        ypos += hspace;

        // Viscosity Term
        Label viscoL1 = new Label("Viscosity Term");
        viscoL1.setFont(applet.getTheFont());
        viscoL1.setBounds(xpos, ypos, elew + 20, 20);
        add(viscoL1);

        ypos += viscoL1.getSize().height;

        viscoCH = new Choice();
        viscoCH.setFont(applet.getTheFont());
        viscoCH.setBackground(Color.white);
        viscoCH.setBounds(xpos, ypos, elew, 20);
        // IS and ISNOT are package-visible constants, so other code can compare the selected item
        // against them, as with KILOMETER and METER below.
        viscoCH.addItem(IS);
        viscoCH.addItem(ISNOT);
        add(viscoCH);

        viscoCH.addItemListener(applet.controller);

        ypos += viscoCH.getSize().height + hgap + 2;

        Label viscoL2 = new Label("considered !");
        viscoL2.setFont(applet.getTheFont());
        viscoL2.setBounds(xpos, ypos, elew + 10, 20);
        add(viscoL2);

        ypos += viscoL2.getSize().height;

        ypos += hspace;

        // Profile Unit
        Label profUnitL = new Label("Profile Unit :");
        profUnitL.setFont(applet.getTheFont());
        profUnitL.setBounds(xpos, ypos, elew + 10, 20);
        add(profUnitL);

        ypos += calculateL.getSize().height + hgap;

        profUnitCH = new Choice();
        profUnitCH.setFont(applet.getTheFont());
        profUnitCH.setBackground(Color.white);
        profUnitCH.setBounds(xpos, ypos, elew, 20);
        profUnitCH.addItem(KILOMETER);
        profUnitCH.addItem(METER);
        ypos += profUnitCH.getSize().height + hgap;

        add(profUnitCH);

        profUnitCH.addItemListener(applet.controller);

        ypos += hspace;

        // "Calculate"-Button
        calculateDB = new DoButton("Calculate") {
            public void actionPerformed(ActionEvent e) {
                applet.controller.calculate();
            }
        };
        calculateDB.setBackground(Color.lightGray);
        calculateDB.setFont(applet.getTheFont());
        calculateDB.setBounds(xpos, ypos, elew, 30);

        ypos += calculateDB.getSize().height + 2 * hgap;

        add(calculateDB);

        // ViewToggle-Button : Switch between Gaphic-View and Table-View
        viewtoggleDB = new DoButton(DIAGRAM) {
            public void actionPerformed(ActionEvent e) {
                applet.switchTheView();
            }
        };
        viewtoggleDB.setBackground(Color.lightGray);
        viewtoggleDB.setFont(applet.getTheFont());
        viewtoggleDB.setBounds(xpos, ypos, elew, 30);

        ypos += viewtoggleDB.getSize().height + hgap;

        add(viewtoggleDB);

        ypos += hspace - 5;

        // Legend
        Panel legendP = new Panel();
        legendP.setLayout(null);
        legendP.setBackground(Color.black);

        // A newline in a legend text splits it into continuation lines below the first.
        String[] legStr = new String[4]; // Texte der Legende
        legStr[0] = "Surface";
        legStr[1] = "Water\nDepth";
        legStr[2] = "Chezy\nCoeffi-\ncient";
        legStr[3] = "Velocity";

        // Colours are taken from GraphView's constants, index for index with legStr.
        Color[] legCol = new Color[4]; // Farben der Listen-Elemente
        legCol[0] = GraphView.S_COL;
        legCol[1] = GraphView.D_COL;
        legCol[2] = GraphView.C_COL;
        legCol[3] = GraphView.V_COL;

        // legYpos runs inside legendP and finally sizes the panel: with 20-pixel labels it goes 2,
        // +20 per first line, +16 per continuation line, ending at 130, so the panel is 132 high.
        int legYpos = 2;
        int legXpos = 2;
        for (int i = 0; i < legStr.length; i++) {
            // Farbige Linie
            LineCanvas legLine = new LineCanvas();
            legLine.setForeground(legCol[i]);
            legLine.setBackground(Color.white);
            legLine.setBounds(legXpos, legYpos, 30, 20);
            legendP.add(legLine);

            StringTokenizer stok = new StringTokenizer(legStr[i], "\n");

            // Erste Kommentarzeile
            Label legText = new Label(stok.nextToken());
            legText.setFont(applet.getTheFont());
            legText.setBackground(Color.white);
            legText.setBounds(legXpos + 30, legYpos, elew - 30, 20);

            legYpos += legText.getSize().height;

            legendP.add(legText);

            // Folgezeilen
            while (stok.hasMoreTokens()) {
                // Continuation lines overlap the previous row by 4 pixels so a multi-line entry
                // reads as one block.
                legYpos -= 4;

                // Nulllinie
                Canvas noline = new Canvas();
                noline.setForeground(Color.white);
                noline.setBackground(Color.white);
                noline.setBounds(legXpos, legYpos, 30, 20);
                legendP.add(noline);

                legText = new Label(stok.nextToken());
                legText.setFont(applet.getTheFont());
                legText.setBackground(Color.white);
                legText.setBounds(legXpos + 30, legYpos, elew - 30, 20);
                legYpos += legText.getSize().height;

                legendP.add(legText);
            }

            legendP.setBounds(xpos, ypos, elew + 4, legYpos + 2);
            add(legendP);
        }
    }

    /**
     * Text last placed in the field by writeSurfaceGradient; compared on focus loss to detect a
     * user edit.
     */
    String oldGradientTFText = "";
    Choice profUnitCH;
    static final String TABLE = "Table";
    DoButton viewtoggleDB;
    Choice viscoCH;


    /**
     * Draws a 20 by 3 pixel bar in the foreground colour, 5 pixels in and roughly centred
     * vertically in the 30 by 20 canvas the legend gives it.
     */
    private static class LineCanvas extends Canvas {
        public void paint(Graphics g) {
            g.fillRect(5, 9, 20, 3);
        }
    }

    /**
     * The listener fires on the first text change after focus arrives, asks the controller to
     * delete results and removes itself, so further keystrokes do not repeat the call.
     */
    final void prepareGradientChanging() {
        gradientTF.addTextListener(new TextListener() {
            public void textValueChanged(TextEvent e) {
                applet.controller.deleteResults();
                gradientTF.removeTextListener(this);
            }
        });
    }

    /**
     * On a non-number or a value outside 0 to 100 it shows an error, returns focus to the field
     * and returns without telling the controller; an empty field also fails parsing.
     */
    final void readSurfaceGradient() {
        float gradient;

        try {
            gradient = Float.valueOf(gradientTF.getText()).floatValue();

            if (gradient < 0f) {
                applet.errorDlg.showErrorMessage("Error :\n"
                        + "The surface gradient can not be\n" + "lower than 0.0 !");
                gradientTF.requestFocus();
                return;
            } else if (gradient > 100f) {
                applet.errorDlg.showErrorMessage("Error :\n"
                        + "A surface gradient greater than 100 %\n"
                        + "is as ridiculous as my english !");
                gradientTF.requestFocus();
                return;
            }
        } catch (NumberFormatException e) {
            applet.errorDlg.showErrorMessage("Error :\n"
                    + "The surface gradient must be\n" + "a number !\n"
                    + "[ decimal seperator = \".\" ]");
            gradientTF.requestFocus();
            return;
        }
        // The controller works with a fraction, not a percentage: an entry of 2.5 is sent as
        // 0.025.
        gradient /= 100f;
        applet.controller.setSurfaceGradient(gradient);
    }

    /**
     * bg is a fraction shown as a percentage, so 0.025 appears as 2.500000.
     */
    void writeSurfaceGradient(float bg) {
        String gradStr = gradientDF.format(bg * 100f);

        gradientTF.setText(gradStr);
        // Remembering the exact text shown lets the focus-lost check skip re-reading a value
        // written here rather than typed.
        oldGradientTFText = gradientTF.getText();
    }

}
