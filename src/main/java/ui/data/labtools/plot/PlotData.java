package ui.data.labtools.plot;

import java.awt.Color;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;

/**
 * One plot of a bus plot: which column of the data is drawn against which, whether each is
 * read as signed, and how the plot is drawn (line or points, color, width).
 */
public class PlotData implements SelectableObject {
   /** Whether a plot is drawn as a line or as points. */
   public enum PlotStyle {
      LINE,
      POINT;
   }

   /** Whether the values of an axis are read as signed numbers. */
   public enum SignMode {
      UNSIGNED,
      SIGNED;
   }

   private static final int DEFAULT_WIDTH = 1;

   private int xIndex;
   private String x;
   private int yIndex;
   private String y;
   private SignMode xSignMode = SignMode.UNSIGNED;
   private SignMode ySignMode = SignMode.UNSIGNED;
   private Color color = Color.BLUE;
   private PlotStyle plotStyle = PlotStyle.LINE;
   private int lineWidth = DEFAULT_WIDTH;
   private int pointSize = DEFAULT_WIDTH;

   public PlotData(int xIndex, String x, int yIndex, String y) {
      this.xIndex = xIndex;
      this.x = x;
      this.yIndex = yIndex;
      this.y = y;
   }

   /** The label of the column drawn along the X axis. */
   public String getX() {
      return this.x;
   }

   public int getXIndex() {
      return this.xIndex;
   }

   public void setX(int index, String label) {
      this.xIndex = index;
      this.x = label;
   }

   /** The label of the column drawn along the Y axis. */
   public String getY() {
      return this.y;
   }

   public String getYName() {
      return this.y;
   }

   public int getYIndex() {
      return this.yIndex;
   }

   public void setY(int index, String label) {
      this.yIndex = index;
      this.y = label;
   }

   public boolean isXSigned() {
      return this.xSignMode == SignMode.SIGNED;
   }

   public boolean isYSigned() {
      return this.ySignMode == SignMode.SIGNED;
   }

   public void setXSignMode(SignMode mode) {
      this.xSignMode = mode;
   }

   public void setYSignMode(SignMode mode) {
      this.ySignMode = mode;
   }

   public Color getColor() {
      return this.color;
   }

   public void setColor(Color color) {
      this.color = color;
   }

   public void setPlotStyle(PlotStyle style) {
      this.plotStyle = style;
   }

   public boolean isLine() {
      return this.plotStyle == PlotStyle.LINE;
   }

   public boolean isLineGraph() {
      return isLine();
   }

   public int getLineWidth() {
      return this.lineWidth;
   }

   public void setLineWidth(int width) {
      this.lineWidth = width;
   }

   public int getPointSize() {
      return this.pointSize;
   }

   public void setPointSize(int size) {
      this.pointSize = size;
   }

   /** The name of the plot: its Y column against its X column. */
   @Override
   public String getName() {
      return this.y+" vs "+this.x;
   }

   public String getDescription() {
      return getName();
   }

   @Override
   public String getSelectableName(Object context) {
      return getName();
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_ILA_BUS_PLOT_LEGEND;
   }

   @Override
   public String getTypeName() {
      return getObjectType().getName();
   }

   @Override
   public String getInfo(boolean details) {
      return getTypeName()+": "+getName();
   }

   @Override
   public String toString() {
      return getName();
   }
}
