/*
 * Paints a node as a filled tab shape and, when expanded, a black-stroked frame filled with the
 * current colour, plus an optional name label centred across the node. update or updateShape must
 * run before painting, because a uses the location, size, paths and paints they set. Those methods
 * rebuild the shapes through GraphHelper only when the colour, size or collapsed state changes. a
 * draws on a copy of the graphics translated to the node's top-left corner.
 */
package ui.utils.graph.style;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;

import ui.utils.StringUtils2;
import ui.utils.graph2.GraphHelper;
import ui.utils.swing.ComponentUtils;

public class LabelledNodePainter implements by {

  private final static Color highlightColor = Color.LIGHT_GRAY;
  private final static Color borderColor = GraphHelper.BACKGROUND_GREY;

  private static final com.yworks.yfiles.geometry.n identityTransform = new com.yworks.yfiles.geometry.n();
  private static final float textPaddingX = 4f;
  private static final float textBaselineY = 14f;
  private static final Font labelFont = ComponentUtils.getDefaultFont();
  private static final FontMetrics labelMetrics = ComponentUtils.getCachedFontMetrics();
  private static final Color textColor = Color.decode("#333333");

  /**
   * Result of GraphHelper.getTextWidth for the name, fixed at construction and passed to
   * createTabShape as its second argument.
   */
  private final int nameColorIndex;
  private Color fillColor;
  private SizeD size;
  private PointD location;
  private Path2D.Double outlinePath;
  private Path2D.Double fillPath;
  private Paint outlinePaint;
  private Paint fillPaint;
  private String m_name;
  boolean collapsed;
  boolean labelAtBottom;
  boolean hideLabel;

  /**
   * Draws the label below the node and keeps it visible.
   */
  public LabelledNodePainter(String name) {
    this(name,true,false);
  }

  public LabelledNodePainter(String name, boolean labelAtBottom, boolean hideLabel) {
    this.m_name = name;
    nameColorIndex = GraphHelper.getTextWidth(this.m_name);
    outlinePath = new Path2D.Double();
    fillPath = new Path2D.Double();
    this.labelAtBottom = labelAtBottom;
    this.hideLabel = hideLabel;
  }

  /**
   * Passes updateFillShape as true, so the tab shape is rebuilt together with the frame whenever a
   * change is detected.
   */
  void update(Color fillColor, com.yworks.yfiles.geometry.k layout, boolean collapsed, boolean montageFrame) {
    updateShape(fillColor, layout, collapsed, true, montageFrame);
  }

  void updateShape(Color fillColor, com.yworks.yfiles.geometry.k layout, boolean collapsed, boolean updateFillShape, boolean montageFrame) {
    location = layout.getTopLeft();
    SizeD size = layout.iw();
    // Shapes are rebuilt only when the colour, size or collapsed flag differs, while location is
    // updated on every call. fillColor must be non-null; on the first call the stored colour and
    // size are null, so the check always passes.
    if(!fillColor.equals(this.fillColor) || !size.equals(this.size) || collapsed != this.collapsed) {
      this.fillColor = fillColor;
      this.size = size;
      // With updateFillShape false, the tab path and fill paint keep their previous values even
      // though the size has changed.
      if(updateFillShape) {
        GraphHelper.createTabShape(size,nameColorIndex).a(fillPath, identityTransform);
        fillPaint = highlightColor;
      }
      this.collapsed = collapsed;
      // While collapsed, the frame path and outline paint keep their old values; a does not draw
      // them in that state.
      if(!this.collapsed) {
        GraphHelper.createFrameShape(size, false, montageFrame).a(outlinePath,identityTransform);
        outlinePaint = this.fillColor;
      }
    }
  }

  @Override
  public void a(bt canvasContext, Graphics2D graphics) {
    // Working on a copy keeps the translation, stroke, font and hints off the caller's graphics;
    // the copy is disposed in finally.
    Graphics2D g = (Graphics2D)graphics.create();
    try {
      g.translate(location.getX(),location.getY());
      g.setPaint(fillPaint);
      g.fill(fillPath);

      // The 2-wide black stroke is drawn before the fill, so the fill covers the inner half of the
      // stroke.
      if(!collapsed) {
        g.setPaint(Color.BLACK);
        g.setStroke(new BasicStroke(2));
        g.draw(outlinePath);
        g.setPaint(outlinePaint);
        g.fill(outlinePath);
      }

      // The label is drawn only when it is not hidden and GraphHelper.isWide accepts size.cO().
      if(!hideLabel && GraphHelper.isWide(size.cO())) {
        String text = this.m_name;
        int textWidth = StringUtils2.getStringWidth(this.m_name,labelMetrics);

        // Centres the text. For example, width 120 and text width 60 give an offset of 30, plus 4
        // of padding, so x is 34; text wider than the node starts at the padding.
        float panTextX = (float)Math.max(0.0D, (this.size.width - textWidth) / 2.0D) ;
        g.setColor(textColor);
        g.setFont(labelFont);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        // The baseline is 14 below the top, or 14 below the bottom edge when labelAtBottom adds
        // the node height.
        g.drawString(text,textPaddingX + panTextX,textBaselineY +(labelAtBottom ? (float)size.height : 0));
      }

    } finally {
      g.dispose();
    }
  }
}
