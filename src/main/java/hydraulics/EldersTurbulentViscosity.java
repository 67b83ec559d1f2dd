/*
 * Estimates a depth-scaled turbulent viscosity from bed shear stress and depth, and main uses it
 * in a predictor-corrector pass over ten lateral points. The predictor gives each point a
 * uniform-flow velocity, a shear stress and a viscosity. The corrector adds the lateral gradient
 * of depth times viscosity times velocity slope under the root.
 */
package hydraulics;

public class EldersTurbulentViscosity {
   private double value;

   public EldersTurbulentViscosity() {
      this.value = 0.01;
   }

   public double getValue(){
      return value;
   }

   public static void main(String [] args){

      double [] h=new double[10];
      double [] c=new double [10];
      double [] u=new double [10];
      double dh_dx=0.00002;
      double [] y=new double [10];
      double [] eps= new double [10];

      h[0]=0.;
      h[1]=1.;
      h[2]=2.;
      h[3]=2.;
      h[4]=2.;
      h[5]=2.;
      h[6]=2.;
      h[7]=2.;
      h[8]=1.;
      h[9]=0.;

      for(int i=0;i<10;i++){
       h[i]=10.;
       c[i]=70.;
       u[i]=0.;
       y[i]=i;
      }


      for(int i=0;i<10;i++){
       WaterDepth hf=new WaterDepth(h[i]);
       Chezy cf= new Chezy(c[i]);
       // With h=10, C=70 and dh_dx=0.00002 this is 70*sqrt(0.0002), about 0.99.
       ScalarVelocity uf=new ScalarVelocity(cf.getValue()*Math.sqrt(hf.getValue()*dh_dx));
       u[i]=uf.getValue();

       ScalarBedShearStress taub=new ScalarBedShearStress();
       taub.setvalue(hf,uf,cf);
       EldersTurbulentViscosity el= new EldersTurbulentViscosity();
       el.setValue(taub,hf);
       eps[i]=el.getValue();
       System.out.println("Predikor velocity: " + u[i]);
      }
      //Korrektor
      double [] I1=new double[10];
      double [] I2=new double [10];
      for(int i=0;i<10;i++){
       I1[i]=0.;
       I2[i]=0.;
      }
      // Central differences need both neighbours, so only points 1 to 8 are set, and I1 stays zero
      // at both ends.
      for (int i=1;i<9;i++){
       I1[i]=h[i]*eps[i]*(u[i+1]-u[i-1])/(y[i+1]-y[i-1]);
      }
      for (int i=1;i<9;i++){
       I2[i]=((I1[i+1]-I1[i-1])/(y[i+1]-y[i-1]))/9.81;
       u[i]=c[i]*Math.sqrt(h[i]*dh_dx+I2[i]);
       System.out.println("Korrektor velocity: " + u[i]);
      }

      }
      /**
       * For taub=1000 and h=10 this gives 0.07*1*10 = 0.7.
       */
      public void setValue(ScalarBedShearStress taub, WaterDepth h) {
      value=0.07*Math.sqrt(taub.getValue()/1000.)*h.getValue();
    }

 }
