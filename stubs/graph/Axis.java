// Stand-in for the plotting library that GraphView uses: a small working replacement, written
// from GraphView's calls only.
package graph;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An axis of a Graph2D, with tics, numeric labels and a title. Its range follows the data sets
 * attached to it: x for BOTTOM, y for LEFT and RIGHT.
 */
public class Axis {

   public static final int BOTTOM = 0;
   public static final int LEFT = 1;
   public static final int RIGHT = 2;

   public double minimum;
   public double maximum;
   public int major_tic_size = 4;
   public int minor_tic_size = 2;
   public Color axiscolor = Color.black;

   final int position;
   private final List<DataSet> dataSets = new ArrayList<DataSet>();
   private String titleText;
   private Font titleFont = new Font("Dialog", Font.PLAIN, 12);
   private Font labelFont = titleFont;
   private Color titleColor = Color.black;
   private Color labelColor = Color.black;

   Axis(int position) {
      this.position = position;
   }

   public void setTitleText(String s) { titleText = s; }
   public void setTitleFont(Font f) { titleFont = f; }
   public void setLabelFont(Font f) { labelFont = f; }
   public void setTitleColor(Color c) { titleColor = c; }
   public void setLabelColor(Color c) { labelColor = c; }

   public void attachDataSet(DataSet ds) {
      dataSets.add(ds);
      ds.axes.add(this);
   }

   /** The range of this axis's coordinate over all attached data sets that hold data. */
   void takeRange() {
      int coord = position == BOTTOM ? 0 : 1;
      double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
      for (DataSet ds : dataSets) {
         min = Math.min(min, ds.extreme(coord, true));
         max = Math.max(max, ds.extreme(coord, false));
      }
      if (min <= max) {
         minimum = min;
         maximum = max;
      }
   }

   /**
    * The pixels the axis takes beside the data area: tics, labels and title, across the axis
    * (a width for LEFT and RIGHT, a height for BOTTOM).
    */
   public int getAxisWidth(Graphics g) {
      FontMetrics lfm = metrics(g, labelFont);
      int title = titleText == null ? 0 : metrics(g, titleFont).getHeight();
      if (position == BOTTOM) {
         return major_tic_size + 2 + lfm.getHeight() + title;
      }
      int labels = 0;
      double step = step();
      for (double v = firstTic(step); v <= maximum + step / 1000; v += step) {
         labels = Math.max(labels, lfm.stringWidth(label(v, step)));
      }
      return major_tic_size + 2 + labels + 4 + title;
   }

   private static FontMetrics metrics(Graphics g, Font f) {
      return g != null ? g.getFontMetrics(f) : Toolkit.getDefaultToolkit().getFontMetrics(f);
   }

   /** A step of 1, 2 or 5 times a power of ten that gives about five major tics. */
   private double step() {
      double raw = (maximum - minimum) / 5;
      double mag = Math.pow(10, Math.floor(Math.log10(raw)));
      double n = raw / mag;
      return (n < 1.5 ? 1 : n < 3 ? 2 : n < 7 ? 5 : 10) * mag;
   }

   private double firstTic(double step) {
      return Math.ceil(minimum / step - 1e-9) * step;
   }

   private String label(double v, double step) {
      int digits = (int) Math.max(0, Math.ceil(-Math.log10(step) - 1e-9));
      return String.format(Locale.ENGLISH, "%." + digits + "f", v + 0.0);
   }

   /** The pixel of value v, with lo the pixel of minimum and hi that of maximum. */
   int toPixel(double v, int lo, int hi) {
      return (int) Math.round(lo + (v - minimum) / (maximum - minimum) * (hi - lo));
   }

   /** Draws the axis along the edge of the data area that its position names. */
   void draw(Graphics g, int left, int top, int right, int bottom) {
      FontMetrics lfm = g.getFontMetrics(labelFont);
      int dir = position == LEFT ? -1 : 1;
      int x0 = position == LEFT ? left : right;
      g.setColor(axiscolor);
      if (position == BOTTOM) g.drawLine(left, bottom, right, bottom);
      else g.drawLine(x0, top, x0, bottom);
      double step = step();
      for (double v = firstTic(step); v <= maximum + step / 1000; v += step) {
         String s = label(v, step);
         double minor = v + step / 2;
         g.setColor(axiscolor);
         if (position == BOTTOM) {
            int x = toPixel(v, left, right);
            g.drawLine(x, bottom, x, bottom + major_tic_size);
            if (minor < maximum) {
               int xm = toPixel(minor, left, right);
               g.drawLine(xm, bottom, xm, bottom + minor_tic_size);
            }
            g.setColor(labelColor);
            g.setFont(labelFont);
            g.drawString(s, x - lfm.stringWidth(s) / 2, bottom + major_tic_size + 2 + lfm.getAscent());
         } else {
            int y = toPixel(v, bottom, top);
            g.drawLine(x0, y, x0 + dir * major_tic_size, y);
            if (minor < maximum) {
               int ym = toPixel(minor, bottom, top);
               g.drawLine(x0, ym, x0 + dir * minor_tic_size, ym);
            }
            g.setColor(labelColor);
            g.setFont(labelFont);
            int x = x0 + dir * (major_tic_size + 2) - (position == LEFT ? lfm.stringWidth(s) : 0);
            g.drawString(s, x, y + lfm.getAscent() / 2);
         }
      }
      if (titleText == null) return;
      FontMetrics tfm = g.getFontMetrics(titleFont);
      g.setColor(titleColor);
      g.setFont(titleFont);
      if (position == BOTTOM) {
         g.drawString(titleText, (left + right - tfm.stringWidth(titleText)) / 2,
               bottom + getAxisWidth(g) - tfm.getDescent());
         return;
      }
      // Vertical titles run upwards, at the outer side of the labels.
      Graphics2D g2 = (Graphics2D) g.create();
      int edge = x0 + dir * getAxisWidth(g);
      g2.translate(position == LEFT ? edge + tfm.getAscent() : edge - tfm.getDescent(), (top + bottom) / 2);
      g2.rotate(-Math.PI / 2);
      g2.drawString(titleText, -tfm.stringWidth(titleText) / 2, 0);
      g2.dispose();
   }
}
