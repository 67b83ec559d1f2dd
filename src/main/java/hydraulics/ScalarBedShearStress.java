/*
 * Holds a bed shear stress, default 1, computed as a Taylor value times 1000 times velocity
 * squared. Each friction overload first turns its friction measure into that Taylor value at the
 * given depth.
 */
package hydraulics;

public class ScalarBedShearStress {
	// Constructor
	public ScalarBedShearStress() {
		this.value=1.;
	}
	private double value;
	public double getValue() {
		return value;
	}
	public void setvalue(double value) {
		this.value = value;
		}
	public void setvalue(WaterDepth h, ScalarVelocity u, Chezy ch ) {
		Taylor r=new Taylor();
		r.setValue(ch,h);
		value = r.getValue()*1000*Math.pow(u.getValue(),2.);
		}
	public void setvalue(WaterDepth h, ScalarVelocity u, LogLawZ0 z0 ) {
		Taylor r=new Taylor();
		r.setValue(z0,h);
		value = r.getValue()*1000*Math.pow(u.getValue(),2.);
		}
  public void setvalue(WaterDepth h, ScalarVelocity u, Nikuradse ks ) {
		Taylor r=new Taylor();
		r.setValue(ks,h);
		value = r.getValue()*1000*Math.pow(u.getValue(),2.);
		}
  public void setvalue(WaterDepth h, ScalarVelocity u, Strickler str ) {
		Taylor r=new Taylor();
		r.setValue(str,h);
		value = r.getValue()*1000*Math.pow(u.getValue(),2.);
		}
  public void setvalue(WaterDepth h, ScalarVelocity u, Taylor r ) {
		// For a Taylor value of 0.002 and u=1 this gives 0.002*1000*1 = 2.
		value = r.getValue()*1000*Math.pow(u.getValue(),2.);
		}
}
