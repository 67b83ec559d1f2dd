// Stand-in for the plotting library that GraphView uses: a small working replacement, written
// from GraphView's calls only.
package graph;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of x,y points, drawn by a Graph2D against the axes it is attached to.
 */
public class DataSet {

   public Color linecolor = Color.black;
   /** 1: the points are joined by lines. */
   public int linestyle = 1;

   private double[] data = new double[0];
   final List<Axis> axes = new ArrayList<Axis>();

   /**
    * Takes n x,y pairs from xy, and the attached axes take the new range.
    */
   public void append(double[] xy, int n) {
      double[] all = new double[data.length + 2 * n];
      System.arraycopy(data, 0, all, 0, data.length);
      System.arraycopy(xy, 0, all, data.length, 2 * n);
      data = all;
      for (Axis a : axes) {
         a.takeRange();
      }
   }

   public void deleteData() {
      data = new double[0];
   }

   /** Smallest (min true) or largest value of the x (coord 0) or y (coord 1) coordinate. */
   double extreme(int coord, boolean min) {
      double e = min ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY;
      for (int i = coord; i < data.length; i += 2) {
         e = min ? Math.min(e, data[i]) : Math.max(e, data[i]);
      }
      return e;
   }

   void draw(Graphics g, int left, int top, int right, int bottom) {
      Axis xaxis = null, yaxis = null;
      for (Axis a : axes) {
         if (a.position == Axis.BOTTOM) xaxis = a; else yaxis = a;
      }
      if (xaxis == null || yaxis == null || linestyle != 1) return;
      g.setColor(linecolor);
      for (int i = 2; i < data.length; i += 2) {
         g.drawLine(xaxis.toPixel(data[i - 2], left, right), yaxis.toPixel(data[i - 1], bottom, top),
               xaxis.toPixel(data[i], left, right), yaxis.toPixel(data[i + 1], bottom, top));
      }
   }
}
