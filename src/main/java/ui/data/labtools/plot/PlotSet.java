package ui.data.labtools.plot;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ui.data.labtools.plot.types.DataType;

/**
 * The data of a bus plot, read from a comma-separated file of captured ILA data, and the plots
 * drawn from it. The first line holds the column labels. A line that starts with "Radix" gives
 * the radix of each column (HEX, BINARY, OCTAL, UNSIGNED or SIGNED; unsigned decimal when none is
 * given). Every other line is one sample. Values that cannot be read count as 0.
 */
public class PlotSet {
   private final File file;
   private final List<String> labels = new ArrayList<String>();
   private final List<String> radixes = new ArrayList<String>();
   private final List<String[]> rows = new ArrayList<String[]>();
   private final ArrayList<PlotData> plots = new ArrayList<PlotData>();
   private boolean valid = false;

   public PlotSet(File file) {
      this.file = file;
      read();
   }

   private void read() {
      List<String> lines;
      try {
         lines = Files.readAllLines(this.file.toPath(),StandardCharsets.UTF_8);
      } catch (IOException e) {
         return;
      }
      for (String line: lines) {
         if (line.trim().isEmpty()) {
            continue;
         }
         String[] cells = line.split(",",-1);
         for (int i = 0; i < cells.length; i++) {
            cells[i] = cells[i].trim();
         }
         if (this.labels.isEmpty()) {
            for (String cell: cells) {
               this.labels.add(cell);
            }
         } else if (cells[0].toUpperCase().startsWith("RADIX")) {
            for (String cell: cells) {
               this.radixes.add(cell.toUpperCase());
            }
         } else {
            this.rows.add(cells);
         }
      }
      this.valid = !this.labels.isEmpty() && !this.rows.isEmpty();
   }

   /** The name of the file the data came from. */
   public String getKey() {
      return this.file.getName();
   }

   public boolean isValid() {
      return this.valid;
   }

   /** The column labels. */
   public ArrayList<String> getDataNames() {
      return new ArrayList<String>(this.labels);
   }

   public int indexOfLabel(String label) {
      return this.labels.indexOf(label);
   }

   private String radixOf(int column) {
      return column >= 0 && column < this.radixes.size() ? this.radixes.get(column) : "";
   }

   /** SIGNED for a column given as signed; UNSIGNED for the others. */
   public DataType getDataType(int column) {
      return radixOf(column).contains("SIGNED") && !radixOf(column).contains("UNSIGNED") ? DataType.SIGNED : DataType.UNSIGNED;
   }

   /** The values of a column, one per sample. */
   public double[] getColumnValues(int column) {
      double[] values = new double[this.rows.size()];
      if (column < 0) {
         return new double[0];
      }
      String radix = radixOf(column);
      for (int i = 0; i < this.rows.size(); i++) {
         String[] row = this.rows.get(i);
         values[i] = column < row.length ? valueOf(row[column],radix) : 0;
      }
      return values;
   }

   private static double valueOf(String text, String radix) {
      String digits = text.replace("_","");
      try {
         if (radix.contains("HEX")) {
            return new BigInteger(digits,16).doubleValue();
         } else if (radix.contains("BIN")) {
            return new BigInteger(digits,2).doubleValue();
         } else if (radix.contains("OCT")) {
            return new BigInteger(digits,8).doubleValue();
         }
         return Double.parseDouble(digits);
      } catch (NumberFormatException e) {
         return 0;
      }
   }

   public ArrayList<PlotData> getPlots() {
      return this.plots;
   }

   public PlotData getPlot(int index) {
      return index >= 0 && index < this.plots.size() ? this.plots.get(index) : null;
   }

   /**
    * Adds a plot of the column labelB against the column labelA; null when either column is not
    * in the data.
    *
    * @param line true to draw a line of the given width, false to draw points of that size
    */
   public PlotData addPlot(boolean aSigned, boolean bSigned, String labelA, String labelB, Color color, boolean line, int width) {
      int x = indexOfLabel(labelA);
      int y = indexOfLabel(labelB);
      if (x < 0 || y < 0) {
         return null;
      }
      PlotData plot = new PlotData(x,labelA,y,labelB);
      plot.setXSignMode(aSigned ? PlotData.SignMode.SIGNED : PlotData.SignMode.UNSIGNED);
      plot.setYSignMode(bSigned ? PlotData.SignMode.SIGNED : PlotData.SignMode.UNSIGNED);
      plot.setColor(color);
      plot.setPlotStyle(line ? PlotData.PlotStyle.LINE : PlotData.PlotStyle.POINT);
      if (line) {
         plot.setLineWidth(width);
      } else {
         plot.setPointSize(width);
      }
      this.plots.add(plot);
      return plot;
   }

   public void removePlot(PlotData plot) {
      this.plots.remove(plot);
   }
}
