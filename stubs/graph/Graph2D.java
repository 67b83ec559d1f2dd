// Stand-in for the plotting library that GraphView uses: a small working replacement, written
// from GraphView's calls only.
package graph;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

/**
 * A component that draws its data sets as lines inside a data area framed by its axes.
 */
public class Graph2D extends Canvas {

   /** Kept for GraphView, which turns both off; this stand-in draws neither a zero line nor a grid. */
   public boolean drawzero;
   public boolean drawgrid;
   public int borderTop = 20;
   public int borderBottom = 20;
   public int borderLeft = 20;
   public int borderRight = 20;

   private Color dataBackground = Color.white;
   private final List<DataSet> dataSets = new ArrayList<DataSet>();
   private final List<Axis> axes = new ArrayList<Axis>();

   public void setGraphBackground(Color c) {
      setBackground(c);
   }

   public void setDataBackground(Color c) {
      dataBackground = c;
   }

   public void attachDataSet(DataSet ds) {
      dataSets.add(ds);
   }

   public Axis createAxis(int position) {
      Axis a = new Axis(position);
      axes.add(a);
      return a;
   }

   /**
    * The data area lies inside the borders, less the width of the axes on each side.
    */
   public void paint(Graphics g) {
      int left = borderLeft;
      int top = borderTop;
      int right = getSize().width - borderRight;
      int bottom = getSize().height - borderBottom;
      for (Axis a : axes) {
         if (a.position == Axis.LEFT) left += a.getAxisWidth(g);
         else if (a.position == Axis.RIGHT) right -= a.getAxisWidth(g);
         else bottom -= a.getAxisWidth(g);
      }
      g.setColor(dataBackground);
      g.fillRect(left, top, right - left, bottom - top);
      for (Axis a : axes) {
         a.draw(g, left, top, right, bottom);
      }
      Graphics inside = g.create();
      inside.clipRect(left, top, right - left + 1, bottom - top + 1);
      for (DataSet ds : dataSets) {
         ds.draw(inside, left, top, right, bottom);
      }
      inside.dispose();
   }
}
