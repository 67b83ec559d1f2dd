/*
 * Builds a panel with two stacked graphs that share a profile-position x range. The lower graph
 * plots depth drawn below zero, a flat surface line at zero, and an input series on a right-hand
 * axis. The upper graph plots one result series. drawTableValues turns table columns into x/y
 * pairs and hands each to drawDepth, drawInput or drawResult, which replace a data set, adjust an
 * axis range and repaint; it then calls alignTheGraphs so both plot areas line up.
 * setResultToChezy and setResultToVelocity swap axis titles and colours without touching the data.
 */
package de.sylatec.applet.lateralprofile;

import graph.Axis;
import graph.DataSet;
import graph.Graph2D;

import java.awt.Color;
import java.awt.Panel;

/**
 * This class contains and handles all Graphs to display values of chezy, velocity
 * depth and profile position
 *
 */
public class GraphView extends Panel {
  
	private LateralProfileApplet applet;
	private Graph2D inputGraph;
	private Graph2D resultGraph;
  
	/**
	 * Base margin in pixels on each side of both graphs; alignTheGraphs adds axis widths on top of
	 * it.
	 */
	private static final int borderWidth=10;
  
	/**
	 * Two-point line at height zero from the first to the last profile position, standing for the
	 * water surface.
	 */
	private DataSet surfaceDS;
	private DataSet depthDS;
	private DataSet inputDS;
	private DataSet resultDS;
  
	private Axis resultXaxis; 
	private Axis resultYaxis;
	private Axis inputXaxis;
	private Axis depthYaxis;
	private Axis inputYaxis;
  
	/**
	 * Default ranges used before data arrives or when a column is cleared. The suffixes follow the
	 * axes they set: P for profile position, D for depth, V for the result velocity axis and C for
	 * the Chezy axis.
	 */
	private static final double XMIN_P = 0.0;
	private static final double XMAX_P = 100.0;
	private static final double YMIN_D = -10.0;
	private static final double YMAX_D = 0.0;
	private static final double YMIN_V = 0.0;
	private static final double YMAX_V = 2.0;
	private static final double YMIN_C = 40.0;
	private static final double YMAX_C = 60.0;
  
	private static final String VELOCITY  = "Velocity   [m/s]";
	private static final String WATERDEPTH  = "Water Depth  [m]";
	private static final String CHEZY = "Chezy Coef. [m**0.5/s]";
	private static final String PROF_M = "Profile  [m]";
	private static final String PROF_KM = "Profile  [km]";
  
	/**
	 * Series colours. The velocity and Chezy colours trade places between the two graphs in
	 * setResultToChezy and setResultToVelocity.
	 */
	static final Color S_COL = new Color(102, 102, 255);
	static final Color D_COL = Color.black;
	static final Color V_COL = new Color(204,0,0);
	static final Color C_COL = new Color(0,204,0);
  
  
	public GraphView(LateralProfileApplet app) {
		super();
		applet = app;

		/* Set up the panel layout. */
		setSize(595, 530);
		setBackground(new Color(153,0,204));
		setLayout(null);

		surfaceDS = new DataSet();
		surfaceDS.linecolor = S_COL;
		surfaceDS.linestyle = 1;

	 	depthDS = new DataSet();
	 	depthDS.linecolor = D_COL;
	 	depthDS.linestyle = 1;
    
	 	inputDS = new DataSet();
	 	inputDS.linecolor = C_COL;
	 	inputDS.linestyle = 1;
     
	 	resultDS = new DataSet();
		resultDS.linecolor = V_COL;
	 	resultDS.linestyle = 1;
     

		/* Create an empty 2-D Graph */
		inputGraph = new Graph2D();
		inputGraph.setFont(applet.getTheFont());
		inputGraph.drawzero = false;
		inputGraph.drawgrid = false;
		inputGraph.borderTop = 20;
		inputGraph.borderBottom = 0;
		inputGraph.borderLeft = borderWidth;
		inputGraph.borderRight = borderWidth;
		inputGraph.setGraphBackground(Color.white);
		inputGraph.setDataBackground(Color.white);

		// Lower part of the panel; resultGraph is placed above it at y 10 with the same width.
		inputGraph.setBounds(10,260,575,260);
		inputGraph.attachDataSet(depthDS);
		inputGraph.attachDataSet(surfaceDS);
		inputGraph.attachDataSet(inputDS);
		add(inputGraph);
    
    
    
		/* Set up the x-axis for the ds        */
		inputXaxis = inputGraph.createAxis(Axis.BOTTOM);
		inputXaxis.major_tic_size = 4;
		inputXaxis.minor_tic_size = 2;
		inputXaxis.setTitleText(PROF_M);
		inputXaxis.setTitleFont(applet.getTheFont());
		inputXaxis.setLabelFont(applet.getTheFont());
		inputXaxis.setLabelColor(Color.black);
		inputXaxis.setTitleColor(Color.black);
		// Each data set is attached to its graph and to one x and one y axis, so those axis ranges
		// apply to it.
		inputXaxis.attachDataSet(depthDS);
		inputXaxis.attachDataSet(surfaceDS);
		inputXaxis.attachDataSet(inputDS);
		inputXaxis.minimum = XMIN_P;
		inputXaxis.maximum = XMAX_P;
    
		/* Set up the y-axis for the depth DataSet */
		depthYaxis = inputGraph.createAxis(Axis.LEFT);
		depthYaxis.axiscolor = D_COL;
		depthYaxis.major_tic_size = 4;
		depthYaxis.minor_tic_size = 2;
		depthYaxis.setTitleText(WATERDEPTH);
		depthYaxis.setTitleFont(applet.getTheFont());
		depthYaxis.setLabelFont(applet.getTheFont());
		depthYaxis.setLabelColor(D_COL);
		depthYaxis.setTitleColor(Color.black);
		// Depth and surface share this axis, so the surface line at 0 sits at the top of the
		// default range -10..0.
		depthYaxis.attachDataSet(depthDS);
		depthYaxis.attachDataSet(surfaceDS);
		depthYaxis.minimum = YMIN_D;
		depthYaxis.maximum = YMAX_D;
    
		/* Set up the y-axis for the input DataSet */
		inputYaxis = inputGraph.createAxis(Axis.RIGHT);
		inputYaxis.major_tic_size = 4;
		inputYaxis.minor_tic_size = 2;
		inputYaxis.setTitleText(CHEZY);
		inputYaxis.setTitleFont(applet.getTheFont());
		inputYaxis.setLabelFont(applet.getTheFont());
		inputYaxis.setLabelColor(C_COL);
		inputYaxis.setTitleColor(Color.black);
		inputYaxis.attachDataSet(inputDS);
		inputYaxis.minimum = YMIN_C;
		inputYaxis.maximum = YMAX_C;
		
    
		/* Create an empty 2-D Graph */
		resultGraph = new Graph2D();
		resultGraph.drawzero = false;
		resultGraph.drawgrid = false;
		resultGraph.borderTop = 20;
		resultGraph.borderBottom = 10;
		resultGraph.borderLeft = borderWidth;
		resultGraph.borderRight = borderWidth;
		resultGraph.setGraphBackground(Color.white);
		resultGraph.setDataBackground(Color.white);
		resultGraph.setBounds(10,10,575,260);
		// The upper graph has no left axis; alignTheGraphs widens its left border by the width of
		// the lower graph's depth axis.
		resultGraph.attachDataSet(resultDS);
		add(resultGraph);
    
    
    
		/* Set up the x-axis for the ds        */
		resultXaxis = resultGraph.createAxis(Axis.BOTTOM);
		resultXaxis.major_tic_size = 4;
		resultXaxis.minor_tic_size = 2;
		resultXaxis.setTitleFont(applet.getTheFont());
		resultXaxis.setLabelFont(applet.getTheFont());
		resultXaxis.setTitleColor(Color.black);
		resultXaxis.attachDataSet(resultDS);
		resultXaxis.minimum = XMIN_P;
		resultXaxis.maximum = XMAX_P;
    
		/* Set up the y-axis for the result DataSet */
		resultYaxis = resultGraph.createAxis(Axis.RIGHT);
		resultYaxis.major_tic_size = 4;
		resultYaxis.minor_tic_size = 2;
		resultYaxis.setTitleText(VELOCITY);
		resultYaxis.setTitleFont(applet.getTheFont());
		resultYaxis.setLabelFont(applet.getTheFont());
		resultYaxis.setLabelColor(V_COL);
		resultYaxis.setTitleColor(Color.black);
		resultYaxis.attachDataSet(resultDS);
		resultYaxis.minimum = YMIN_V;
		resultYaxis.maximum = YMAX_V;
	}
  
  
	/**
	 * Lines up the plot areas of the two graphs. The upper graph gets the depth axis width as
	 * extra left border. On the right, whichever graph has the narrower right axis takes the
	 * difference as extra border. Example: input axis 40 px and result axis 30 px give
	 * resultGraph.borderRight = 10+40-30 = 20 and inputGraph.borderRight = 10, so both plot areas
	 * end at 575-10-40 = 575-20-30 = 525.
	 */
	private void alignTheGraphs() {
		int dy_width = 0;
		int iy_width = 0;
		int ry_width = 0;

		dy_width = depthYaxis.getAxisWidth(inputGraph.getGraphics());
		iy_width = inputYaxis.getAxisWidth(inputGraph.getGraphics());
		ry_width = resultYaxis.getAxisWidth(inputGraph.getGraphics()); 
	
		resultGraph.borderLeft = borderWidth + dy_width;
		if (iy_width > ry_width) {
			resultGraph.borderRight = borderWidth + iy_width - ry_width;
			inputGraph.borderRight = borderWidth;
		} else if (ry_width > iy_width) {
			resultGraph.borderRight = borderWidth;
			inputGraph.borderRight = borderWidth + ry_width - iy_width;
		} else {
			resultGraph.borderRight = borderWidth;
			inputGraph.borderRight = borderWidth;
		}
	}

  
	/**
	 * Takes interleaved x/y pairs and shows each y as a depth below zero. The odd entries are
	 * negated in place, so the passed array changes; drawTableValues builds a fresh array for each
	 * call. Null clears both lines and restores the default depth and x ranges.
	 */
	private void drawDepth(double[] data) {    
		depthDS.deleteData();
		surfaceDS.deleteData();
		if (data!=null) {
			int i;
			for (i=1; i<data.length; i+=2) {
				data[i] = -data[i];
			}
			// Surface runs from the first x (data[0]) to the last x (data[length-2]) at height 0;
			// x values 0..80 give {0,0,80,0}.
			double surf[] = new double[4];
			surf[0] = data[0];
			surf[1] = 0.0;
			surf[2] = data[data.length-2];
			surf[3] = 0.0;
			try {
				// length/2 is the number of points. A failed append is only printed, and the axis
				// adjustment below still runs.
				depthDS.append(data, data.length / 2);
				surfaceDS.append(surf, surf.length / 2);
			} catch (Exception e) {
				System.out.println("Failed to append new data to DataSet depthDS !");
			}

			// A 0..0 range gets -1 as its minimum. Otherwise a negative minimum is pushed 10%
			// deeper, e.g. -5 becomes -5.5, while the maximum stays where it is.
			if((depthYaxis.minimum == depthYaxis.maximum) && (depthYaxis.minimum == 0.0)) {
				depthYaxis.minimum = -1.0;
			} else if (depthYaxis.minimum<0.0) {
				depthYaxis.minimum = 1.1*depthYaxis.minimum;
			}
		} else {
			depthYaxis.minimum = YMIN_D;
			depthYaxis.maximum = YMAX_D;
	    
			inputXaxis.minimum = XMIN_P;
			inputXaxis.maximum = XMAX_P;
		}
		inputGraph.repaint();
	}
  
	/**
	 * Replaces the series on the lower graph's right axis and rescales that axis; null clears the
	 * series and sets the axis to 0..10.
	 */
	private void drawInput(double[] data) {
		inputDS.deleteData();
		if (data!=null) {
			try {
				inputDS.append(data, data.length / 2);
			} catch (Exception e) {
				System.out.println("Failed to append new data to DataSet inputDS !");
			}
       
			// A zero-width range at 0 is widened to -1..1. With a negative minimum, each end moves
			// outwards by 10% (a factor of 1.1 or 0.9). Any other range is padded by 10% at both
			// ends, e.g. 40..60 becomes 36..66.
			if ((inputYaxis.minimum == inputYaxis.maximum) && (inputYaxis.minimum == 0.0)) {
				inputYaxis.minimum = -1.0;
				inputYaxis.maximum =  1.0;
			} else if (inputYaxis.minimum<0.0) {
				inputYaxis.minimum = 1.1*inputYaxis.minimum;
				inputYaxis.maximum = (inputYaxis.maximum<0.0 ? 0.9 : 1.1)*inputYaxis.maximum;
			} else {
				inputYaxis.minimum = 0.9*inputYaxis.minimum;
				inputYaxis.maximum = 1.1*inputYaxis.maximum;
			}
		} else {
			inputYaxis.minimum = 0.0;
			inputYaxis.maximum = 10.0;
		}
		inputGraph.repaint();
	}
  
	/**
	 * Works like drawInput for the upper graph. Null restores the velocity default range and
	 * copies the lower graph's x range, so both keep the same horizontal scale.
	 */
	private void drawResult(double[] data) {
		resultDS.deleteData();
		if (data!=null) {
			try {
				resultDS.append(data, data.length / 2);
			} catch (Exception e) {
				System.out.println("Failed to append new data to DataSet resultDS !");
			}
			if ((resultYaxis.minimum == resultYaxis.maximum) && (resultYaxis.minimum == 0.0)) {
				resultYaxis.minimum = -1.0;
				resultYaxis.maximum = 1.0;
			} else if (resultYaxis.minimum<0.0) {
				// Example: -2..3 becomes -2.2..3.3, and -4..-1 becomes -4.4..-0.9, so both ends
				// move outwards.
				resultYaxis.minimum = 1.1*resultYaxis.minimum;
				resultYaxis.maximum = (resultYaxis.maximum<0.0 ? 0.9 : 1.1)*resultYaxis.maximum;
			} else {
				resultYaxis.minimum = 0.9*resultYaxis.minimum;
				resultYaxis.maximum = 1.1*resultYaxis.maximum;
			}
		} else {
			resultYaxis.minimum = YMIN_V;
			resultYaxis.maximum = YMAX_V;

			resultXaxis.minimum = inputXaxis.minimum;
			resultXaxis.maximum = inputXaxis.maximum;	
		}
		resultGraph.repaint();
	}


	
	/**
	 * Column 0 holds the profile positions. Columns 1, 2 and 3 feed depth, input and result, and
	 * any further columns are ignored. Every other column must hold at least as many values as
	 * column 0. If column 0 is null, all three series are cleared.
	 */
	public void drawTableValues(float[][] tableColumns) {
		if (tableColumns[0] != null) {
			int i, k, l;
			int vCount = tableColumns[0].length;
			for (i=1; i<tableColumns.length; i++) {
				if (tableColumns[i] != null) {
					// Pairs are interleaved as x,y: positions {0,50} with values {2,3} give
					// {0,2,50,3}.
					double[] data = new double[2*vCount];
					k = 0;
					for(l=0; l<vCount; l++) {
						data[k]   = tableColumns[0][l];
						data[k+1] = tableColumns[i][l];
						k += 2;
					}
					switch (i) {
						case 1:
							drawDepth(data);
							break;
						case 2:
							drawInput(data);
							break;
						case 3:
							drawResult(data);
							break;
					}
				} else {
					// A null column clears only its own series.
					switch (i) {
						case 1:
							drawDepth(null);
							break;
						case 2:
							drawInput(null);
							break;
						case 3:
							drawResult(null);
							break;
					}
				}
			}
		} else {
			drawDepth(null);
			drawInput(null);
			drawResult(null);
		}
		// Runs after all series are set, because the new ranges can change the axis label widths.
		alignTheGraphs();
	}
  
	public void setProfilToKilometer() {
		inputXaxis.setTitleText(PROF_KM);
	}

	public void setProfilToMeter() {
		inputXaxis.setTitleText(PROF_M);
	}
  
	/**
	 * The lower graph's right axis is now titled and coloured as velocity, and the upper one as
	 * Chezy. Ranges stay as they are until the next drawTableValues.
	 */
	public void setResultToChezy() {
		inputDS.linecolor 	= V_COL;
		resultDS.linecolor 	= C_COL;
		inputYaxis.setTitleText(VELOCITY);
		inputYaxis.setLabelColor(V_COL);
		resultYaxis.setTitleText(CHEZY);
		resultYaxis.setLabelColor(C_COL);
	}
  
	public void setResultToVelocity() {
		inputDS.linecolor 	= C_COL;
		resultDS.linecolor 	= V_COL;
		inputYaxis.setTitleText(CHEZY);
		inputYaxis.setLabelColor(C_COL);
		resultYaxis.setTitleText(VELOCITY);
		resultYaxis.setLabelColor(V_COL);
	}
}
