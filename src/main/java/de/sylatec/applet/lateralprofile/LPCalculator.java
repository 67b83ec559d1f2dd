/*
 * Computes, for each point across a lateral profile, either the Chezy coefficient from given
 * velocities or the velocity from given Chezy coefficients, using water depth and the free surface
 * gradient. Callers set the arrays and gradient through the setters, choose a mode with CHEZY or
 * VELOCITY, call calculate, and then read the result through getChezy or getVelocity. The setters
 * store the passed arrays without copying them. Velocity mode can add a lateral correction built
 * on Elder's turbulent viscosity, which is switched on by default.
 */
package de.sylatec.applet.lateralprofile;

import hydraulics.Chezy;
import hydraulics.EldersTurbulentViscosity;
import hydraulics.ScalarBedShearStress;
import hydraulics.ScalarVelocity;
import hydraulics.WaterDepth;

public class LPCalculator {
  
	/**
	 * Input codes used to name the input in exception messages; CHEZY and VELOCITY also serve as
	 * calculation modes.
	 */
	private static final int GRADIENT = 0;
	private static final int PROFMETER = 1;
	private static final int DEPTH = 2;
	public static final int CHEZY = 3;
	public static final int VELOCITY = 4;
  
	private int calcMode;
	private float gradient;
	private float[] profMeter;
	private float[] depth;
	private float[] chezy;
	private float[] velocity;
	
	private boolean withViscosityTerm;
  
	/**
	 * Reports which input is null; a code outside the switch leaves the name blank in the message.
	 */
	public static class ValueMissingException extends Exception {
		private int missingInput = 0;
    
		ValueMissingException(int mi) {
			this.missingInput = mi;
		}
    
		public String getMessage() {
			String errorMsg = "";
			switch (missingInput) {
				case LPCalculator.GRADIENT:
					errorMsg = "Surface Gradient";
					break;
				case LPCalculator.PROFMETER:
					errorMsg = "Profile Position";
					break;
				case LPCalculator.DEPTH:
					errorMsg = "Water Depth";
					break;
				case LPCalculator.CHEZY:
					errorMsg = "Chezy Coefficient";
					break;
				case LPCalculator.VELOCITY:
					errorMsg = "Velocity";
					break;
			}
			return "The input for the \n" + errorMsg + "\nis missing !";
		}
	}
  
	public static class ArrayMismatchException extends Exception {
		private int array1;
		private int array2;
    
		ArrayMismatchException(int ia1, int ia2) {
			this.array1 = ia1;
			this.array2 = ia2;
		}
    
		public String getMessage() {
			String arr1Str = "";
			String arr2Str = "";
			switch (array1) {
				case LPCalculator.PROFMETER:
					arr1Str = "Profile Position";
					break;
				case LPCalculator.DEPTH:
					arr1Str = "Water Depth";
					break;
				case LPCalculator.CHEZY:
					arr1Str = "Chezy Coefficient";
					break;
				case LPCalculator.VELOCITY:
					arr1Str = "Velocity";
					break;
			}
			switch (array2) {
				case LPCalculator.PROFMETER:
					arr2Str = "Profile Position";
					break;
				case LPCalculator.DEPTH:
					arr2Str = "Water Depth";
					break;
				case LPCalculator.CHEZY:
					arr2Str = "Chezy Coefficient";
					break;
				case LPCalculator.VELOCITY:
					arr2Str = "Velocity";
					break;
			}
			return "The input arrays :\n"
					+ arr1Str + ", " + arr2Str + "\n"
					+ "contain a different "
					+ "count of values !";
		}
	}
  
	/**
	 * The viscosity term stays on until setWithViscosityTerm(false) is called.
	 */
	public LPCalculator(int cMode) {
		calcMode = cMode;
		withViscosityTerm = true;
	}
  
	/**
	 * Depth is needed in every mode, and the mode's other input must be non-null and match depth
	 * in length. A mode other than CHEZY or VELOCITY passes these checks and computes nothing. In
	 * velocity mode with the viscosity term on, profMeter must hold at least depth.length values.
	 */
	public void calculate() throws ValueMissingException, ArrayMismatchException, ZeroGradientException, ZeroDepthException {
		if (depth == null) {
			throw new ValueMissingException(DEPTH);
		}
    
		if (calcMode == VELOCITY) {
			if (chezy == null) {
				throw new ValueMissingException(CHEZY);
			}
			if (depth.length!=chezy.length) {
				throw new ArrayMismatchException(DEPTH, CHEZY);
			}
		} else if (calcMode == CHEZY) {
			if (velocity == null) {
				throw new ValueMissingException(VELOCITY);
			}
			if (depth.length!=velocity.length) {
				throw new ArrayMismatchException(DEPTH, VELOCITY);
			}
		} 
    
		if (calcMode == VELOCITY) {
			calculateVelocity();
		} else if (calcMode == CHEZY) {
      
			// The Chezy formula divides by sqrt(depth*gradient), so a zero gradient or depth is
			// refused first. chezy is set to null so that an earlier result is not read
			// afterwards.
			if (gradient == 0.0) {
				setChezy(null);
				throw new ZeroGradientException();
			}
			for (int i=0; i<depth.length; i++) {
				if (depth[i] == 0.0) {
					setChezy(null);
					throw new ZeroDepthException(i+1);
				}
			}
			calculateChezy();
		}
	}
  
	private void calculateChezy() {
		boolean calcOK = true;
		if ((depth==null)||(velocity==null)) {
			calcOK = false;
		}
		if (depth.length!=velocity.length) {
			calcOK = false;
		}
    
		if (calcOK) {
			chezy = new float[depth.length];
			for (int i=0; i<depth.length; i++) {
				chezy[i] = velocity[i]/((float)Math.sqrt(depth[i]*gradient));
			}
		}
	}
  
	private void calculateVelocity() {
		int i;
		float[] viscosity = new float[depth.length];
    
		velocity = new float[depth.length];
    
		for (i=0; i<depth.length; i++) {
			// The first pass uses v = C*sqrt(h*I), the inverse of calculateChezy: C 50, h 4 and I
			// 0.0001 give 1 m/s.
			velocity[i] = (float)(Math.sqrt(depth[i]*gradient)*chezy[i]);
			// Elder's viscosity correlation
			ScalarBedShearStress tau = new ScalarBedShearStress();
			WaterDepth h = new WaterDepth(depth[i]);
			// Bed shear stress is built from this first-pass velocity, so the viscosity rests on
			// the uncorrected value.
			tau.setvalue(h, new ScalarVelocity(velocity[i]),new Chezy(chezy[i]));
			EldersTurbulentViscosity nu = new EldersTurbulentViscosity();
			nu.setValue(tau, h);	
      
			viscosity[i] = (float)nu.getValue();
		}
		// The correction needs neighbours on both sides. The first and last points keep their
		// first-pass velocity, and with fewer than three points nothing changes.
		if (withViscosityTerm) {
			double[] h1 = new double[depth.length];
			double[] h2 = new double[depth.length];
			for (i=0; i<depth.length; i++) {
				h1[i] = 0.0;
				h2[i] = 0.0;
			}
			for (i=1; i<(depth.length)-1; i++) {
				// Depth times viscosity times dv/dy, where depth and viscosity are neighbour
				// averages and dv/dy is a central difference. The positions at i-1 and i+1 must
				// differ, or the division yields infinity or NaN.
				h1[i] = (depth[i+1]+depth[i-1])/2.0 * (viscosity[i+1]+viscosity[i-1])/2.0 * (velocity[i+1]-velocity[i-1])/(profMeter[i+1]-profMeter[i-1]);
			}    
			for (i=1; i<(depth.length)-1; i++) {
				// Central difference of h1. h1 stays zero at both ends, and those zeros feed into
				// h2 at the second and second-to-last points.
				h2[i] = (h1[i+1]-h1[i-1])/(profMeter[i+1]-profMeter[i-1]);
			}
			for (i=1; i<(depth.length)-1; i++) {	
				// 9.81 is gravitational acceleration, and the velocity is C*sqrt(h*I + h2/g). When
				// that radicand is negative, h2 is negated under the root and the velocity is made
				// negative, so the root stays non-negative as long as h*I >= 0.
				if (depth[i]*gradient+h2[i]/9.81>=0.0) {
					velocity[i] = (float)(chezy[i]*Math.sqrt(depth[i]*gradient+h2[i]/9.81));
				} else {
					velocity[i] = (float)(-chezy[i]*Math.sqrt(depth[i]*gradient-h2[i]/9.81));
				}
			}
		}
	}
 

	public int getCalcMode() {
		return calcMode;
	}
  
	public float[] getChezy() {
		return chezy;
	}
  
	public float[] getDepth() {
		return depth;
	}
  
	public float getGradient() {
		return gradient;
	}
  
	public float[] getProfMeter() {
		return profMeter;
	}
  
	public float[] getVelocity() {
		return velocity;
	}
  
	public void setCalcMode(int newCalcMode) {
		calcMode = newCalcMode;
	}
  
	public void setChezy(float[] newChezy) {
		chezy = newChezy;
	}
  
	public void setDepth(float[] newDepth) {
		depth = newDepth;
	}
  
	public void setGradient(float newGradient) {
		gradient = newGradient;
	}
  
	public void setProfMeter(float[] newProfMeter) {
		profMeter = newProfMeter;
	}
  
	public void setVelocity(float[] newVelocity) {
		velocity = newVelocity;
	}
  
	/**
	 * Carries the 1-based row of the first zero depth for the message.
	 */
	public static class ZeroDepthException extends Exception {
		private int lineNumber;    
    
		ZeroDepthException(int lno) {
			this.lineNumber = lno;
		}
    
		public String getMessage() {
			return "Can not calculate the Chezy\n"
						+ "Coefficient because the input for the \n"
						+ "water depth in line "
			            + lineNumber
			            + "\n"
						+ "is set to zero !";
		}
	}
  
	public static class ZeroGradientException extends Exception {
    
		ZeroGradientException() {
		}
    
		public String getMessage() {
			return "Can not calculate the Chezy\n"
						+ "Coefficient because the input for the\n"
						+ "free surface gradient is set to zero !";
		}
	}

	public boolean isWithViscosityTerm() {
		return withViscosityTerm;
	}

	public void setWithViscosityTerm(boolean newWithViscosityTerm) {
		withViscosityTerm = newWithViscosityTerm;
	}
	
}
