package ui.timeline.render;

import com.yworks.yfiles.view.DashStyle;
import com.yworks.yfiles.view.Pen;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;

import ui.design.model.Design;
import ui.design.model.Network;
import ui.timeline.items.LayerItem;

/**
 * Provides metrics and conversion helpers for the layer timeline.
 */
public class LayerMetrics
{
  public static final Color gridColor = new Color(204,204,204);
  public static final Color rowFillColor = new Color(251,251,251);

  public static final Color axisColor = new Color( 51, 51, 51);

  public static final Color labelColor = new Color(100, 100, 100);

  public static final Color borderColor = new Color(51, 51, 51);

  public static final Color nodeFillColor = Color.decode( "#e8eefa" );
  
  public static final Color nodeBorderColor = Color.decode( "#a8c0ee" );
  public static final Color selectedFillColor = new Color(235, 232, 250);
  public static final Color selectedBorderColor = Color.decode( "#b2a8ee" );

  public static final Color highlightColor = Color.magenta;

  /**
   * A padding of 0 means every getPadding term currently adds nothing.
   */
  private static final int basePadding = 0;
  private static final int spacing = 20;
  private static final int rowHeight = 30;
  public static final double defaultColumnWidth = 70.0;

  private final Network model;
  private double columnWidth = defaultColumnWidth;

  /**
   * Creates a new instance for the given model.
   */
  public LayerMetrics(Network model) {
    this.model = model;
  }

  
  public double getColumnWidth() {
    return this.columnWidth;
  }

  /**
   * Also the scale for all screen/model conversions. It must be non-zero for toModelX, and at
   * least 1 for the grid loops to advance.
   */
  public void setColumnWidth(double width) {
    this.columnWidth = width;
  }
  
  
  /**
   * Gets the static padding at the bottom of every row.
   */
  public static int getPadding() {
    return basePadding;
  }

  public static int getSpacing() {
    return spacing;
  }

  public static int getRowHeight() {
    return rowHeight;
  }

  /**
   * Gets the complete height of all rows.
   */
  public double getHeight() {
    // Bottom of the last design's row. An empty model gives 0.
    Collection<Design> designs = this.model.getDesigns();
    if (designs.size() > 0) {
      Iterator<Design> iterator = designs.iterator();
      Design lastDesign = null;
      while (iterator.hasNext()) {
        lastDesign = iterator.next();
      }
      if (lastDesign != null) {
        return getRowTop(lastDesign) + getRowSpan(lastDesign);
      }
    }

    return 0;
  }

  /**
   * Gets the y coordinate for the top of the row of the given design.
   */
  public double getRowTop(Design design) {
    // Linear scan using identity comparison. A design not in the model gets the total height of
    // all rows.
    int y = getPadding();
    Collection<Design> designs = this.model.getDesigns();
    for (Design row : designs)
    {
      if (row == design) {
        break;
      }
      y += getRowContentHeight(row) + getPadding();
    }

    return y;
  }

  /**
   * Gets the total height required for the row containing work items.
   */
  public double getRowSpan(Design design) {
    return getRowContentHeight(design) + getPadding();
  }

  public double getItemY(LayerItem item) {
    // get the design for the work item
    Design design = this.model.getDesign(item.getDesignName());
    // get the work item's y coordinate
    int index = item.getIndex();

    // Row top plus index rows of 30 and index+1 gaps of 20, e.g. index 1 gives rowTop + 30 + 40 =
    // rowTop + 70.
    return getRowTop(design) +
      + (index * getRowHeight())
      + ((index + 1) * getSpacing());
  }

  /**
   * Gets the exact height required for the row containing work items.
   */
  public double getRowContentHeight(Design design) {
    // Revision is treated as at least 1, e.g. revision 0 or 1 gives 70 and revision 3 gives
    // 3*50+20 = 170.
    return Math.max(1, design.getRevision()) * (getRowHeight() + getSpacing()) + getSpacing();
  }

  public double getViewportStart() {
    return this.model.getOrigin();
  }

  public double getViewportEnd() {
    return this.model.getMaxTime();
  }

  /**
   * Converts from model coordinates to graph coordinates
   */
  public double toScreenLength(double modelLength) {
    return modelLength * getColumnWidth();
  }

  /**
   * Converts from graph coordinates to model coordinates.
   */
  public double toModelX(double timeFrameValue) {
    // Inverse of toScreenX, e.g. 140 with width 70 gives 2.
    return timeFrameValue / getColumnWidth();
  }

  /**
   * Converts from model coordinates to graph coordinates.
   */
  public double toScreenX(double timeFrameValue) {
    return timeFrameValue * getColumnWidth();
  }

  public static Pen createMinorPen() {
    return new Pen( gridColor, 1.0 );
  }

  public static Pen createRowPen() {
    return createDashedPen( gridColor );
  }

  public static Pen createAxisPen() {
    return new Pen( axisColor, 1.0 ); 
  }

  public static Pen createOutlinePen(final Color c) {
    return new Pen( c, 2.0 );
  }

  public static Pen createHatchPen(final Color c) {
    return new Pen( c, 1.0 );
  }

  private static Pen createDashedPen(final Color c) {
    Pen result = new Pen( c, 1.0 );
    // Dash pattern of 4 on and 4 off, used for the row separator lines.
    result.setDashStyle( new DashStyle( new double[]{ 4.0, 4.0 }, 2 ) );
    return result;
  }
}
