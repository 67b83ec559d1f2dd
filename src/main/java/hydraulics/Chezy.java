package hydraulics;

public class Chezy {

   private double value;

   public Chezy() {
      value=70;
   }

   public Chezy(double value) {
      this.value = value;
   }

   public double getValue() {
      return value;
   }

   public void setValue(double value) {
      this.value = value;
   }

   /**
    * The depth is unused here; the Chezy value is copied unchanged.
    */
   public void setValue(Chezy ch, WaterDepth h) {
    value=ch.getValue();
   }

   public void setValue(LogLawZ0 z0, WaterDepth h) {
    value= 7.81722*Math.log(0.396*h.getValue()/z0.getValue());
   }

   public void setValue(Nikuradse ks, WaterDepth h) {
    // 7.81722 is 18/ln(10), so this is 18*log10(12h/ks). For example, h=1 and ks=0.01 give about
    // 55.4. The ratio 12h/ks must be positive.
    value= 7.81722*Math.log(12*h.getValue()/ks.getValue());
   }

   public void setValue(Strickler str, WaterDepth h) {
    value = str.getValue()*Math.pow(h.getValue(),1./6.);
   }

   public void setValue(Taylor r, WaterDepth h) {
    // This inverts r = 9.81/C^2, so r=0.002 gives C=70.
    value = Math.sqrt(9.81/r.getValue());
   }

}
