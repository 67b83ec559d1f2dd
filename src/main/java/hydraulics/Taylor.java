package hydraulics;

/**
 * The friction coefficient r = 9.81/C^2. Each friction form is first turned into a Chezy value
 * by the matching Chezy overload.
 */
public class Taylor {

   private double value;

   public Taylor() {
      // The default r = 0.002 gives C = sqrt(9.81/0.002) ≈ 70.036.
      value=0.002;
   }

   public double getValue() {
      return value;
   }

   /**
    * h is not used here. A Chezy value of 0 gives infinity.
    */
   public void setValue(Chezy ch, WaterDepth h) {
    value= 9.81/Math.pow(ch.getValue(),2.);
   }

   public void setValue(LogLawZ0 z0, WaterDepth h) {
    // Depth matters only in the conversion to Chezy.
    Chezy ch=new Chezy();
    ch.setValue(z0,h);
    setValue(ch,h);
   }

   public void setValue(Nikuradse ks, WaterDepth h) {
    Chezy ch=new Chezy();
    ch.setValue(ks,h);
    setValue(ch,h);
   }

   public void setValue(Strickler str, WaterDepth h) {
    Chezy ch=new Chezy();
    ch.setValue(str,h);
    setValue(ch,h);
   }

}
