package de.sylatec.applet.lateralprofile;

import java.awt.Choice;
import java.awt.Color;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * 
 * The Panel with the Table of predefined and modifiable Data.
 */
public class TableView extends Panel implements ItemListener {
    
    /**
     * ref. to the top class of this implemented MVC structure
     */
    private LateralProfileApplet applet;
    

    /**
     * TextArea for the header of the table
     */
    private TextArea headerTA;

    /* To build the Table depending on the chosen Units */
    private static final String titP = " Prof.Position  |";
    private static final String titD = "  Water Depth   |";
    private static final String titR = "  Chezy Coeff.  |";
    private static final String titV = "    Velocity    |";

    private static final String unitM = "     [ m ]      |";
    private static final String unitKM = "    [ km ]      |";
    private static final String unitR = "  [ m**0.5/s ]  |";
    private static final String unitV = "    [ m/s ]     |";

    /**
     * Pixel width of headerTA; init() shrinks the font until SEPARATOR fits within this width.
     */
    static final int TAB_WIDTH = 555;
    /**
     * Four 16-character cells ending in "|"; writeValueTable pads every value to the same
     * 16-character cell width.
     */
    static final String SEPARATOR = "----------------|----------------|" +
    								"----------------|----------------|"; 

    /**
     * To controll the contents of headerTA
     * see <code>writeTableHeader()</code>
     */
    public static final String HEADER_M_CV =  titP + titD + titR + titV + "\n"
                                             +SEPARATOR + "\n"
                                             + unitM + unitM + unitR + unitV;
    public static final String HEADER_M_VC =  titP + titD + titV + titR + "\n"
                                             +SEPARATOR + "\n"
                                             + unitM + unitM + unitV + unitR;
    public static final String HEADER_KM_CV = titP + titD + titR + titV + "\n"
                                             +SEPARATOR + "\n"
                                             + unitKM + unitM + unitR + unitV;
    public static final String HEADER_KM_VC = titP + titD + titV + titR + "\n"
                                             +SEPARATOR + "\n"
                                             + unitKM + unitM + unitV + unitR;

	
	/**
	 * A TextArea to write the (modifiable) Value Table in.
	 */
	private TextArea valuesTA;
	
	/**
	 * constructor of the <code>TableView</code> 
	 * - sets all components and formats them for usage
	 * @param app ref to top class
	 */
	public TableView(LateralProfileApplet app) {
	    super();
	    applet = app;

	    /* sets up the panel itself */
	    this.setSize(595,530);
	    this.setBackground(new Color(102, 0, 204));
	    this.setLayout(null);

	    /* TextArea for the header of the table */
	    headerTA = new TextArea("", 3, 84, TextArea.SCROLLBARS_NONE);
	    headerTA.setFont(applet.getTheFont());
	    headerTA.setBackground(Color.white);
	    headerTA.setBounds(10, 10, TAB_WIDTH, 60);
	    headerTA.setEditable(false);
	    this.add(headerTA); 
	    
	    /* Initialize the Value TextArea and action to Listen on */
		valuesTA = new TextArea("", 40, 84, TextArea.SCROLLBARS_VERTICAL_ONLY);
	    valuesTA.setFont(applet.getTheFont());
	    valuesTA.setBackground(Color.white);
	    // valuesTA is wider than headerTA (575 versus TAB_WIDTH) to leave room for its vertical
	    // scrollbar.
	    valuesTA.setBounds(10, 75, 575, 405);
	    valuesTA.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				// A listener that no edit has used goes with the focus.
				valuesTA.removeTextListener(pendingTextListener);
				// The input is reparsed only if the text differs from what writeValueTable last
				// wrote, so a focus change alone does not recalculate.
				if (!valuesTA.getText().equals(oldValuesTAText)) {
					readUserTableInput();
				}
			}
			public void focusGained(FocusEvent e) {
				// Each focus gain adds a one-shot listener, and focus lost removes it. The first
				// edit clears the results and resets the choice to user-defined, then removes the
				// listener.
				prepareTableValuesChanging();
			}
		});
	    this.add(valuesTA); 

	    valuesDF = new DecimalFormat();
	    // ENGLISH symbols make "." the decimal separator, matching what Float.valueOf expects when
	    // the table is read back.
	    valuesDF.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));
	    valuesDF.setMaximumIntegerDigits(6);
	    valuesDF.setMinimumIntegerDigits(1);
	    valuesDF.setMaximumFractionDigits(3);
	    // Fixed 3 decimals and no grouping give values like "12.500", so a value's width depends
	    // only on its integer digits.
	    valuesDF.setMinimumFractionDigits(3);
	    valuesDF.setGroupingUsed(false);
	    valuesDF.setParseIntegerOnly(false);


	    /* Choice component for input choices */
	    predefinedFiles = new String[4];
	    predefinedFiles[0] = "file1.txt";
	    predefinedFiles[1] = "file2.txt";
	    predefinedFiles[2] = "file3.txt";
	    predefinedFiles[3] = "file4.txt";

	    valueInputCH = new Choice();
	    valueInputCH.setFont(applet.getTheFont());
	  	valueInputCH.setBackground(Color.white);
	    valueInputCH.addItem(FILE0);
	    valueInputCH.addItem(FILE1);
	    valueInputCH.addItem(FILE2);
	    valueInputCH.addItem(FILE3);
	    valueInputCH.addItem(FILE4);
	    valueInputCH.setBounds(10, 495, 575, 20);
	    this.add(valueInputCH);
	    valueInputCH.addItemListener(this);
	}

	/**
	 * text of valuesTA as last written by <code>writeValueTable()</code>
	 */
	private String oldValuesTAText = "";
	/**
	 * DecimalFormat to control the format of the output in valuesTA
	 */
	private DecimalFormat valuesDF;

	/**
	 * Choice for the predefined files
	 */
	private Choice valueInputCH;

	/**
	 * static String for a clear user input event check
	 */
	private static final String FILE0 = " Userdefined                  ";
	private static final String FILE1 = " First  Predefined File       ";
	private static final String FILE2 = " Second Predefined File       ";
	private static final String FILE3 = " Third  Predefined File       ";
	private static final String FILE4 = " Fourth Predefined File       ";

	/**
	 * Array of names of the predefined files
	 */
	private String[] predefinedFiles;

	/**
	 * reacts with the reading of the chosen predefined file and setting
	 * of the values in valuesTA
	 * @param e ItemEvent
	 */
	public void itemStateChanged(ItemEvent e) {
		ItemSelectable src = e.getItemSelectable();
    	String fileToRead = "";

		if (src instanceof Choice) {
			Choice choice = (Choice) src;
			if (choice == valueInputCH) {
				/*  file handling */
				if (choice.getSelectedItem() == FILE1) {
					fileToRead = predefinedFiles[0];
				} 
				else if (choice.getSelectedItem() == FILE2) {
					fileToRead = predefinedFiles[1];
				} 
				else if (choice.getSelectedItem() == FILE3) {
					fileToRead = predefinedFiles[2];
				} 
				else if (choice.getSelectedItem() == FILE4) {
					fileToRead = predefinedFiles[3];
				} 
				if (fileToRead != "") {
					try {
						String fileText = readPredefinedFile(fileToRead);
						// Predefined files are taken as meters and velocity-mode input, so unit
						// and mode are set before the text is parsed.
						applet.controller.profUnit = LPController.METER;
						/* velocity calculation mode */
						applet.controller.switchCalcMode(LPCalculator.VELOCITY);
						// setText fires a text event, but the one-shot listener is registered only
						// while the table has the focus.
						valuesTA.setText(fileText);
						readUserTableInput();
						applet.controller.updateAppletViews();
					}
					catch (FileNotFoundException e1) {
						applet.errorDlg.showErrorMessage("Can't open "
														  +fileToRead);
						valueInputCH.select(FILE0);
					}
					catch (IOException e1) {
						applet.errorDlg.showErrorMessage("IOException reading "
														  +fileToRead);
						valueInputCH.select(FILE0);
					}
				}
			}
		}
	}

	/**
	 * prepares a <code>TextListener</code> to rouse the reaction
	 * to text changes in the valuesTA
	 */
	private void prepareTableValuesChanging() {
		pendingTextListener = new TextListener() {
			public void textValueChanged(TextEvent e) {
				applet.controller.deleteResults();
				valueInputCH.select(FILE0);
				valuesTA.removeTextListener(this);
			}
		};
		valuesTA.addTextListener(pendingTextListener);
	}

	/**
	 * the one-shot listener of <code>prepareTableValuesChanging()</code>
	 */
	private TextListener pendingTextListener;

	/**
	 * Reads one of the predefined files "file1.txt","file2.txt","file3.txt","file4.txt"
	 * from the code base of the applet
	 * @return textStr which are the read contents of the predefined file
	 * @param theFile String the file to read from
	 * @throws FileNotFoundException..IOException on Exception
	 * @see TableView#itemStateChanged(ItemEvent)
	 */
	private String readPredefinedFile(String theFile) 
		throws FileNotFoundException, IOException {

		URL url = new URL(applet.getCodeBase(), theFile);
		// Loads the file relative to the applet's code base.
		InputStream is = url.openConnection().getInputStream();
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		String inputstr = ""; 
		String line = in.readLine(); 
		while (line != null) { 
			// Every line gets a trailing "\n", including the last one.
			inputstr = inputstr.concat(line + "\n"); 
			line = in.readLine();
		} 
		in.close();
	
		return inputstr;
	}

	/**
	 * Reads the table of values from TextArea valuesTA.
	 * <ol>
	 * <li>Every non-empty line must contain at least 3 values separated by
	 *     <code>" \t|"</code>; the first 3 are converted into float values.</li>
	 * <li>An empty line followed by a non-empty line, a value lower than 0,
	 *     a non-numeric value or (in chezy mode) a water depth of 0
	 *     is reported as an error.</li>
	 * <li>At least two lines are required and the profile positions
	 *     must be in strictly ascending order.</li>
	 * <li>The three columns are passed to the controller.</li>
	 * </ol>
	 */
	private void readUserTableInput() {
		/* 
		 * variables for checking the read data
		 */
		/* converted data from String to float */
		float inval;
		/* error message for reading TextArea */
		String errorMsg;
		/* text input line data string */
		String rowStr;
		/* number of input line data string */
		int rowCount;
		/* the .. data strings */
		String valueStr;

		/* read the given values in tableColumns[0..2] */
		BufferedReader inText = new BufferedReader
					(new StringReader(valuesTA.getText()));
		rowCount = 0;
		Stack <Float> helpStack = new Stack<Float>();
		errorMsg = "";
		try {
			for (rowStr = inText.readLine(); rowStr != null; 
				 rowStr = inText.readLine()) {
				rowCount++;
				// A blank line is only remembered. It becomes an error if a non-empty line follows
				// it, so trailing blank lines are accepted.
				if (rowStr.trim().equals("")) {
					if (errorMsg.equals("")) {
						errorMsg = "Error in table of values :\nThe " 
									+ rowCount
									+ "th line is empty !";
					}
				}
				else {
					if (!errorMsg.equals("")) {
						// write out saved error message due to empty lines
						applet.errorDlg.showErrorMessage(errorMsg);
						valuesTA.requestFocus();
						/* shutdown reading values if we find an empty line */
						return;
					}
					// read the wanted number of tokens in the line
					StringTokenizer rowStok = new StringTokenizer(rowStr, " \t|");
					int valueStrCount = rowStok.countTokens();
					if (valueStrCount < 3) {
						applet.errorDlg.showErrorMessage("Error in table of values :\nThe " 
									+ rowCount
									+ "th line contains"
									+ "\n"
									+ "less than 3 input values !");
						valuesTA.requestFocus();
						/* shutdown reading values if we found an error */
						return;
					}
					else {
						int i = 0;
						// Only the first three tokens are used; any further tokens on the line are
						// ignored.
						while ((rowStok.hasMoreTokens()) && i<3) {
							valueStr = rowStok.nextToken();
							i++;
							try {
								inval = Float.valueOf(valueStr).floatValue();
								if (inval < 0) {
									applet.errorDlg.showErrorMessage("Error in table of values !\nThe " 
													+ rowCount
													+ "th line contains an"
													+ "\n"
							 						+ "input value that is lower than 0.0 !");
									valuesTA.requestFocus();
									/* shutdown reading values if we found an error */
									return;
								}
								// Is this a Table for chezy calculating (mode 3)
								if ((applet.controller.calculator.getCalcMode() == LPCalculator.CHEZY)
									&& (i == 2) && (inval == 0)) {
									/* shutdown reading values 	*/
									applet.errorDlg.showErrorMessage("Error in table of values !\nThe " 
													+ rowCount
													+ "th line contains a"
													+ "\n"
													+ "water depth = 0.0 m !");
									valuesTA.requestFocus();
									return;
								}
								helpStack.push(new Float(inval));
							}
							catch (NumberFormatException e) {
								applet.errorDlg.showErrorMessage("Error :\nThe " 
											+ rowCount
											+ "th line contains an" 
											+ "\n"
											+ "input that is not a number !"
											+ "\n"
											+ "[ decimal seperator = \".\" ]");
								valuesTA.requestFocus();
								/* shutdown reading values if we found an error */
								return;
							}// catch
						}// while
					}
				}
			}// for
		} 
		catch (IOException e) {
			System.out.println("IOException reading TextArea valuesTA");
		}
		/* trailing empty lines hold no values, so count only the read rows */
		rowCount = helpStack.size() / 3;
		if (rowCount < 2) {
			applet.errorDlg.showErrorMessage("Error in table of values !\nThe calculation requires at least\nthe data at two positions on\nprofile !");
			valuesTA.requestFocus();
			/* shutdown reading values if we found an error */
			return;
		}

		/* problems solved, now we can build up the Table*/
		float[][] tableColumns = new float[3][];
		tableColumns[0] = new float[rowCount];
		tableColumns[1] = new float[rowCount];
		tableColumns[2] = new float[rowCount];

		int i = rowCount-1;
		int j = 2;
		// The stack pops last-in-first-out, so columns are filled from the bottom-right: j steps
		// 2,1,0, then the row index moves up.
		while (!helpStack.empty()) {
			tableColumns[j][i] = helpStack.pop().floatValue();
			if (j==0) {
				i--;
				j = 2;
				continue;
			}
			j--;
		}
		/* neighbouring tableColumns[0] items must be in ascending order ! */
		float last_val = -1.0f;
		float val;
		for (i = 0; i < tableColumns[0].length; i++) {
			val = tableColumns[0][i];

			if (val == last_val) {
				/* checks if equal values exists in one column @error */
				applet.errorDlg.showErrorMessage("Error in table of values !\nThe profile position in line " 
									+ (i+1)
									+ "\n"
									+ "is specified doubly !");
				valuesTA.requestFocus();
				/* shutdown reading values if we found an error */
				return;
			}
			if (val < last_val) {
				/* take a <code>valuesTA</code> input with elements of decreasing order @error */
				applet.errorDlg.showErrorMessage("Error in table of values !\nThe profile position in line " 
									+ (i+1)
									+ "\n"
									+ "is lower than the position in\n"
									+ "line " + i
									+ " !");
				valuesTA.requestFocus();
				/* shutdown reading values if we found an error */
				return;
			}
			last_val = val;
		}
		applet.controller.setUserTableInput(tableColumns);
	}

	/**
	 * writes the header of the table to <code>headerTA</code>
	 * @param headStr String
	 * @see LPController#updateTableHeader()
	 */
	public void writeTableHeader(String headStr) {
		headerTA.setText(headStr);
	}


	/**
	 * writes read or calculated data to the Table <code>valuesTA</code>
	 * 
	 * @param tableColumns float[][] valuesTable i) 0-th column are profilePoints,<br>
	 * ii) 1-th column is depth<br>
	 * iii) 2-th column is chezy coefficent or velocity<br>
	 * iv) 3-th column is velocity or chezy coefficent
	 * @see LPController#updateValueTable()
	 */
	public void writeValueTable(float[][] tableColumns) {
		// tableColumns[0] is ProfilePoints
		// tableColumns[1] is depth[]
		// tableColumns[2] is chezyValues[] OR velocityValues[]
		// tableColumns[3] is velocityValues[] OR chezyValues[] 
		String outVal = "";
		String outLine = "";
		String outText = "";
		if (tableColumns[0] != null) {

			/* write tableColumns to string values */
			for (int i = 0; i < tableColumns[0].length; i++) {
				// The loop stops at the first null column, so a missing result drops only the
				// trailing columns.
				for (int j = 0; j < tableColumns.length
						&& tableColumns[j] != null; j++) {
	
					/* formats the float with three decimals */
					outVal = valuesDF.format(tableColumns[j][i]);
	
					/* right-aligns the value by falling through the cases */
					switch (outVal.length()) {
						// Each case intentionally falls through to the next, padding to 11
						// characters, e.g. "1.500" (5 characters) gets six spaces. Longer values
						// are not padded.
						case 5 : outVal = " " + outVal;
						case 6 : outVal = " " + outVal;
						case 7 : outVal = " " + outVal;
						case 8 : outVal = " " + outVal;
						case 9 : outVal = " " + outVal;
						case 10: outVal = " " + outVal;
					}
					
					// 3 + 11 + 3 characters make the 17-character cell that matches the header
					// cells.
					outVal = "   " + outVal + "  |";
					outLine = outLine + outVal;
				}
				outText = outText + outLine + "\n";
				outLine = "";
			}
		}
	
		valuesTA.setText(outText);
		// The text is read back from the TextArea instead of reusing outText, so the focus-lost
		// comparison matches what the component actually holds.
		oldValuesTAText = valuesTA.getText();
	}

}
