package de.sylatec.applet.lateralprofile;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** 
 * The Controller for the LateralProfileApplet (MVC structure)
 * - calculation mode 4 is velocity, calculation mode 3 is chezy
 */
public class LPController implements ItemListener {
	
	/**
	 * ref. to the top class of this implemented MVC structure
	 */
	private LateralProfileApplet applet;
	
	/**
	 * ref. to the component that makes all calculations in this applet
	 */
	LPCalculator calculator;
	
	/* ********************************************************* *
	 * legalized values to communicate about the profile unit a  *
	 * - also used in the applets to communicate with controller *
	 * ********************************************************* */
	/**
	 * profile unit is "meter"
	 */
	static final int METER = 0;
	/**
	 * profile unit is "kilometer"
	 */
	static final int KILOMETER = 1;
	/**
	 * used to controll how to translate the profile input and output
	 * possible values are <code>METER</code> and <code>KILOMETER</code>
	 */
	int profUnit;
	
	
	/**
	 * constructor of the controller class
	 * - instantiates a new <code>LPCalculator</code> with an 
	 *   <code>int</code> with value 4
	 * <ul>
	 * default values for
	 * <li>profUnit = METER</li>
	 * <li>calcMode = velocity (4)</li>
	 * </ul>
	 * @param app <code>LateralProfileApplet</code>
	 */
	public LPController(LateralProfileApplet app) {
		super();
		applet = app;
		profUnit = METER;
		// The calculator starts in mode 4 (velocity), so the first updateAppletViews call checks
		// veloCB and enables viscoCH.
		calculator = new LPCalculator(LPCalculator.VELOCITY);
	}	

	/**
	 * let calculates the calculator and controller updates the valuesTable at the
	 * same time
	 */
	void calculate() {
		try {
			// If calculate() throws, updateValueTable() on the next line is skipped, so the table
			// is refreshed only in the zero-depth and zero-gradient cases below.
			calculator.calculate();
			updateValueTable();
		}
		catch (LPCalculator.ValueMissingException e) {
			applet.errorDlg.showErrorMessage(e.getMessage()); 
		}
		catch (LPCalculator.ArrayMismatchException e) {
			applet.errorDlg.showErrorMessage(e.getMessage()); 
		}
		catch (LPCalculator.ZeroDepthException e) {
			/* exception isn't cutting the computation 	*/
			updateValueTable();
			applet.errorDlg.showErrorMessage(e.getMessage()); 
		}
		catch (LPCalculator.ZeroGradientException e) {
			/* exception isn't cutting the computation 	*/
			updateValueTable();
			applet.errorDlg.showErrorMessage(e.getMessage()); 
		}
	}
	
	/**
	 * transformes a <code>float[]</code> with meter data values into 
	 * a <code>float[]</code> with kilometer data values
	 * @param m <code>float[]</code> with meter data values
	 * @return float[] with kilometer data values
	 */
	private float[] convertIntoKilometers(float[] m) {
    	float[] kilometer = new float[m.length];
    	
    	for (int i = 0; i < m.length; i++) {
    		// Scales meters by 0.001 in double and narrows to float, e.g. 1250 m gives 1.25 km.
    		kilometer[i] = (float)(m[i]*0.001);
    	}
    	return kilometer;
   }
               
	/**
	 * transformes a <code>float[]</code> with kilometer data values into 
	 * a <code>float[]</code> with meter data values
	 * @param my <code>float[]</code> with kilometer data values
	 * @return float[] with meter data values
	 */
	private float[] convertIntoMeters(float[] my) {
	   	float[] meter = new float[my.length];
   		
    	for (int i = 0; i < my.length; i++) {
    		// Scales kilometers by 1000, e.g. 1.25 km gives 1250 m; the calculator always holds
    		// positions in meters.
    		meter[i] = (float)(1000 * my[i]);
    	}
    	return meter;
   	}
   	
   	/**
   	 * deletes the result values in <code>calculator</code>
   	 */
   	public void deleteResults() {
   		// Only the result array of the current mode is cleared: velocity in mode 4, chezy in mode
   		// 3.
   		if (calculator.getCalcMode() == LPCalculator.VELOCITY) {
   			if (calculator.getVelocity() != null) {
   				calculator.setVelocity(null);
   				// The views are redrawn only when a result was actually cleared, so repeated text
   				// edits cause no repaint while no result exists.
   				updateAppletViews();
   			}
   		}
   		else if (calculator.getCalcMode() == LPCalculator.CHEZY) {
   			if (calculator.getChezy() != null) {
   				calculator.setChezy(null);
   				updateAppletViews();
   			}
   		}
   	}
	
	/**
	 * reacts with a calcutation of the results to a mouse item selection and
	 * controlls whether to recalculate the <code>LPCalculator</code> or not
	 * @param e ItemEvent
	 */
	public void itemStateChanged(ItemEvent e) {
		ItemSelectable src = e.getItemSelectable();

		if (src instanceof Choice) {
			Choice choice = (Choice) src;

			/* chosen profUnit handling */
			if (choice == applet.common.profUnitCH) {
				// These are reference comparisons with ==, which match only when the Choice
				// returns the same String instance that was added.
				if (choice.getSelectedItem() == CommonView.METER)
					profUnit = METER;
				if (choice.getSelectedItem() == CommonView.KILOMETER)
					profUnit = KILOMETER;
			}

			/* chosen viscosity term handling */
			else if (choice == applet.common.viscoCH) {
				// The viscosity flag is flipped only when it differs from the selection, and a
				// recalculation runs only if velocity results already exist.
				if (choice.getSelectedItem() == CommonView.IS 
					&& !calculator.isWithViscosityTerm()) {
					calculator.setWithViscosityTerm(true);
					if (calculator.getVelocity() != null) {
						calculate();
					}
				}
				if (choice.getSelectedItem() == CommonView.ISNOT 
					&& calculator.isWithViscosityTerm()) {
					calculator.setWithViscosityTerm(false);
					if (calculator.getVelocity() != null) {
						calculate();
					}
				}
			}
		} 
		/* chosen calculation handling */
		else if (src instanceof Checkbox) {
			Checkbox checkbox = (Checkbox) src;
			if (checkbox == applet.common.veloCB) {
				switchCalcMode(LPCalculator.VELOCITY);
			}
			if (checkbox == applet.common.chezyCB) {
				switchCalcMode(LPCalculator.CHEZY);
			}
		}
		// Runs for every item event, so the selection components are always reset from the
		// calculator state, even when nothing changed.
		updateAppletViews();
	}

	/**
	 * controller sets the surface gradient that was read from the input field in the applet
	 * sets <code>calculator</code> to the passed surface gradient
	 * @param bg <code>float</code>
	 */
	void setSurfaceGradient(float bg) {
		// A new gradient invalidates the current result, so the result array of the current mode
		// is cleared rather than recalculated.
		calculator.setGradient(bg);
		if (calculator.getCalcMode() == LPCalculator.VELOCITY) {
			calculator.setVelocity(null);
		} 
		else if (calculator.getCalcMode() == LPCalculator.CHEZY) {
			calculator.setChezy(null);
		}
		updateAppletViews();
	}

	/**
	 * controller sets the table input values to the <code>calculator</code>
	 * depending on the calculation mode and the profile unit
	 * - <code>tabVals[0] = profile positions</code>
	 * - <code>tabVals[1] = depth(s)</code>
	 * - <code>tabVals[2] = chezyValues(s)  at velocity mode</code>
	 * - <code>tabVals[2] = velocityValues(s)  at chezy mode</code>
	 * 
	 * @param tabVals float[][] with the table values
	 */
	void setUserTableInput(float[][] tabVals) {

		// Profile positions are stored in meters; kilometer input is converted first, so the
		// calculator never sees kilometers.
		if (profUnit == METER) {
			calculator.setProfMeter(tabVals[0]);
		}
		else if (profUnit == KILOMETER) {
			calculator.setProfMeter(convertIntoMeters(tabVals[0]));
		}
		calculator.setDepth(tabVals[1]);
		if (calculator.getCalcMode() == LPCalculator.VELOCITY) {
			// In mode 4 the third column is the chezy input and velocity is the result; mode 3
			// swaps the roles. The stale result is cleared in both cases.
			calculator.setChezy(tabVals[2]);
			calculator.setVelocity(null);
		}
		else if (calculator.getCalcMode() == LPCalculator.CHEZY) {
			calculator.setVelocity(tabVals[2]);
			calculator.setChezy(null);
		}
		updateValueTable();
	}

	/**
	 * gives the Controller the ability to change the applets between the both calculation mode,
	 * by calling the LPCalculator to calculate.
	 * @param calcMode <code>int</code> mode to sets to
	 * @see LPCalculator
	 */
	void switchCalcMode(int calcMode) {
		calculator.setCalcMode(calcMode);

		// Switching mode reuses the existing input: a previous result of the other mode becomes
		// the new input and is recalculated; without it, the new result is cleared.
		if (calcMode == LPCalculator.VELOCITY) {
			if (calculator.getChezy() == null) {
				calculator.setVelocity(null);
			}
			else {
				/* automatic calculation, if chezy values exists */
				calculate();
			}
		}
		else if (calcMode == LPCalculator.CHEZY) {
			if (calculator.getVelocity() == null) {
					calculator.setChezy(null);
			}
			else {
				/* automatic calculation, if velocity values exists */
				calculate();
			}
		}
	}

	/**
	 * notice all views of the applet, that they must repaint
	 */
	void updateAppletViews() {
		/* writes the surface gradient and sets the selection components */
		applet.common.writeSurfaceGradient(calculator.getGradient());

		if (calculator.getCalcMode() == LPCalculator.VELOCITY) {
			applet.common.veloCB.setState(true);
			applet.common.viscoCH.setEnabled(true);
			if (calculator.isWithViscosityTerm()) {
				applet.common.viscoCH.select(CommonView.IS);
			} else {
				applet.common.viscoCH.select(CommonView.ISNOT);
			}

			if (profUnit == METER) {
				applet.common.profUnitCH.select(CommonView.METER);
			} else {
			    applet.common.profUnitCH.select(CommonView.KILOMETER);
			}
		}
		else if (calculator.getCalcMode() == LPCalculator.CHEZY) {
			applet.common.chezyCB.setState(true);
			// In mode 3 the viscosity choice is forced to "is not" and disabled; the calculator's
			// viscosity flag itself is left unchanged.
			applet.common.viscoCH.select(CommonView.ISNOT);
			applet.common.viscoCH.setEnabled(false);

			if (profUnit == METER) {
				applet.common.profUnitCH.select(CommonView.METER);
			} else {
			    applet.common.profUnitCH.select(CommonView.KILOMETER);
			}
		}

		/* updates the contents of the views (table, diagramm, input fields) */
		updateTableHeader();
		updateCharts();
		updateValueTable();

		/* shows the view that matches the label of the toggle button */
		if (applet.common.viewtoggleDB.getLabel() == CommonView.DIAGRAM) {
			applet.table.setVisible(true);
			applet.graph.setVisible(false);
		} else if (applet.common.viewtoggleDB.getLabel() == CommonView.TABLE) {
			applet.graph.setVisible(true);
			applet.table.setVisible(false);
		}
	}

	/**
	 * updates the axes reference in the
	 * <code>GraphView</code> after unit
	 * transformations in the <code>LateralProfileApplet</code>
	 */
	private void updateCharts() {
		// updates the axes reference for the graph
		if (calculator.getCalcMode() == LPCalculator.VELOCITY) {
			applet.graph.setResultToVelocity();
		}
		else if (calculator.getCalcMode() == LPCalculator.CHEZY) {
			applet.graph.setResultToChezy();
		}
		if (profUnit == METER) {
			applet.graph.setProfilToMeter();
		} else {
			applet.graph.setProfilToKilometer();
		}
	}
	
	/**
	 * updates the table header according to profUnit and calcMode
	 */
	private void updateTableHeader() {
		if (calculator.getCalcMode() == LPCalculator.VELOCITY) {
			if (profUnit == METER) {
				applet.table.writeTableHeader(TableView.HEADER_M_CV);
			} else {
				applet.table.writeTableHeader(TableView.HEADER_KM_CV);
			}

		}
		else if (calculator.getCalcMode() == LPCalculator.CHEZY) {
			if (profUnit == METER) {
				applet.table.writeTableHeader(TableView.HEADER_M_VC);
			} else {
				applet.table.writeTableHeader(TableView.HEADER_KM_VC);
			}

		}
	}
	
	/**
	 * updates the valuesTable in the
	 * <code>TableView</code>, which means it reads the values from
	 * the <code>calculator</code> and
	 * transform them into <code>float[][] tableColumns</code>
	 * @see TableView#writeValueTable(float[][])
	 */
	private void updateValueTable() {
		
		// Four columns: positions, depth, then the input and result of the current mode; missing
		// arrays stay null.
		float tableColumns[][] = new float[4][];
	
		// profile positions in the chosen unit
		if (profUnit == METER || calculator.getProfMeter() == null) {
			tableColumns[0] = calculator.getProfMeter();
		}
		else if (profUnit == KILOMETER) {
			tableColumns[0] = convertIntoKilometers(calculator.getProfMeter());
		}

		tableColumns[1] = calculator.getDepth();
		
		if (calculator.getCalcMode() == LPCalculator.VELOCITY) {
			tableColumns[2] = calculator.getChezy();
			tableColumns[3] = calculator.getVelocity();
		}
		else if (calculator.getCalcMode() == LPCalculator.CHEZY) {
			tableColumns[2] = calculator.getVelocity();
			tableColumns[3] = calculator.getChezy();
		}
		
		applet.table.writeValueTable(tableColumns);
		// Table and graph get the same array, so they always show the same data.
		applet.graph.drawTableValues(tableColumns);
	}
	
}
