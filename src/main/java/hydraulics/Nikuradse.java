/*
 * Holds a roughness height, default 0.01, and converts other friction measures at a given depth
 * into it.
 */
package hydraulics;

public class Nikuradse {

   private double value;

   public Nikuradse() {
      value=0.01;
   }

   public double getValue() {
      return value;
   }

   public void setValue(double value) {
      this.value = value;
   }

   public void setValue(Chezy ch, WaterDepth h) {
    // Inverts Chezy's log law C=18*log10(12h/ks); for C=55.4 and h=1 this gives ks of about 0.01.
    value= 12*h.getValue()*Math.pow(10,-1./18.*ch.getValue());
   }

   public void setValue(LogLawZ0 z0, WaterDepth h) {
    value= z0.getValue()/.033;
   }

   public void setValue(Nikuradse ks, WaterDepth h) {
    value= ks.getValue();
   }

   public void setValue(Strickler str, WaterDepth h) {
    value = 12*h.getValue()/Math.pow(10,(str.getValue()*Math.pow(h.getValue(),1./6.)/18.));
   }

   public void setValue(Taylor r, WaterDepth h) {
    value = 12*h.getValue()*Math.pow(10,-1./18.*Math.sqrt(9.81/r.getValue()));
   }

}
