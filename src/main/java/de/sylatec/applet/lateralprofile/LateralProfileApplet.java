package de.sylatec.applet.lateralprofile;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Toolkit;

/**
 * LateralProfileApplet uses LPCalculator.java and 
 * LPController.java to calculate chezy and velocity profiles
 * for underwater lateral profiling.
 * 
 * @see LPCalculator
 * @see LPController
 */ 
public class LateralProfileApplet extends Applet {
	public LateralProfileApplet() {
		super();
	}

	/**
	 * controller used in the applets to access the mc-structure
	 */
	LPController controller;

	/**
	 * ref. to the commonView component of the applet
	 */
	CommonView common;

	/**
	 * ref. to the TableView component of the applet
	 */
	TableView table;

	/**
	 * ref. to the GraphView component of the applet
	 */
	GraphView graph;
	
	void disableAppPanels() {
		setEnabled(false);
		common.setEnabled(false);
		table.setEnabled(false);
	}

	void enableAppPanels() {
		setEnabled(true);
		common.setEnabled(true);
		table.setEnabled(true);
	}

	/**
	 * walks up the <code>Container</code> hierarchy to access
	 * the <code>Frame</code> of the <code>Applet</code>.
	 * @return Frame
	 */
	public Frame getAppletFrame() {
		Container parent = getParent();
		
		// Loops until a Frame ancestor is found; if none exists, parent becomes null and
		// getParent() throws NullPointerException.
		while (!(parent instanceof Frame)) {
			parent = parent.getParent();
		}
		return (Frame) parent;
	}
	/**
	* getAppletInfo description
	*
	* @return java.lang.String information string
	*/
	public java.lang.String getAppletInfo() {
		return "LateralProfilApplet\n\n" +
               "Insert the type's description here.\n" +
               "Creation date: (05.06.01 13:52:04)\n" +
               "@author: Jane Roe     jroe@mail.example\n";
	}

	/**
	 * the theFont used by this applet
	 */
	private Font theFont;
	/**
	 * getter method for theFont that is used by this applet
	 * the font is provided to keep the character size fixed.
	 * @returns Font
	 */
	Font getTheFont() {
		return theFont;
	}

	public void init() {
		super.init();
		setSize(735,530);
		setLayout(new BorderLayout());
	
		/* Sets the Font of the components in this applet */
		String fontString = "";
		// Uses "Monospaced" if the toolkit lists it and falls back to "Courier" otherwise;
		// fixed-width characters keep the table columns aligned.
		String[] browserFonts = Toolkit.getDefaultToolkit().getFontList();
		for (int i = 0; i < browserFonts.length; i++) {
			if (browserFonts[i].equals("Monospaced")) {
				fontString = "Monospaced";
			}
		}
		if (fontString.equals("")) {
			fontString = "Courier";
		}
		
		theFont = new Font(fontString, Font.PLAIN, 16);
					
		/* Resize the font so that fits into the TextArea in TableView */
		int sep_width = 0;
		// Starts at 16 and shrinks by one point until SEPARATOR fits in TAB_WIDTH pixels. The
		// first pass already uses 15, so the largest possible size is 15.
		do {
			theFont = new Font(fontString, theFont.getStyle(),
			                                    theFont.getSize()-1);
			FontMetrics fm = getFontMetrics(theFont);
			sep_width = fm.stringWidth(TableView.SEPARATOR);
		} while (sep_width > TableView.TAB_WIDTH);
		
		// Order matters: the controller and error dialog must exist before the views, because the
		// views use them. updateAppletViews must run last, after common, graph and table all
		// exist.
		controller = new LPController(this);
		errorDlg = new ErrorDialog(getAppletFrame(), this);
		common = new CommonView(this);
		add(common, BorderLayout.WEST);
		Panel phelp = new Panel(new BorderLayout());
		add(phelp, BorderLayout.CENTER);
		graph = new GraphView(this);
		// Graph and table share the CENTER slot; updateAppletViews makes exactly one of them
		// visible.
		phelp.add(graph, BorderLayout.CENTER);
		table = new TableView(this);
		phelp.add(table, BorderLayout.CENTER);
		controller.updateAppletViews();
	}
	
	/**
	 * Alternately shows the <code>TableView</code> or the 
	 * <code>GraphView</code> and the other one will hidden.
	 */
	void switchTheView() {
		if (common.viewtoggleDB.getLabel() == CommonView.DIAGRAM) {
			common.viewtoggleDB.setLabel(CommonView.TABLE);
			graph.setVisible(true);
			table.setVisible(false);
		} else if (common.viewtoggleDB.getLabel() == CommonView.TABLE) {
			common.viewtoggleDB.setLabel(CommonView.DIAGRAM);
			table.setVisible(true);
			graph.setVisible(false);
		}
	}
	
	public void paint(Graphics g) {
		super.paint(g);
	}

	/**
	 * Error dialog
	 */
	ErrorDialog errorDlg;
}
