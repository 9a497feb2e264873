/*
 * Defines an edge style whose renderer draws an orthogonal, elbow-shaped route between the source
 * and target port locations, stroked with a configurable pen and ending in configurable arrows.
 * The style object holds every setting: the horizontal offsets from each port, the vertical detour
 * distance, the smoothing length, the pen and the arrows. The nested renderer, created by np,
 * reads these through getStyle when it computes the route. createRoutePoints produces the corner
 * points, tm turns them into a path, and ii counts segments from the same points.
 */
package ui.utils.graph.style;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.graph.dF;
import com.yworks.yfiles.graph.styles.Arrow;
import com.yworks.yfiles.graph.styles.ArrowType;
import com.yworks.yfiles.graph.styles.B;
import com.yworks.yfiles.graph.styles.C;
import com.yworks.yfiles.graph.styles.IArrow;
import com.yworks.yfiles.graph.styles.PathBasedEdgeStyleRenderer;
import com.yworks.yfiles.view.Pen;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ElbowEdgeStyle implements B
{
  /**
   * Added to the source x to give the x of the first vertical leg.
   */
  private int sourceOffset;
  /**
   * Subtracted from the target x to give the x of the last vertical leg.
   */
  private int targetOffset;
  /**
   * Distance from the source y at which the horizontal detour runs when the route has to turn back
   * leftwards.
   */
  private int verticalOffset;
  /**
   * Handed to the renderer as its smoothing length; set to 25 by the full constructor.
   */
  private int smoothingLength;
  private Pen pen;
  private IArrow targetArrow;
  private IArrow sourceArrow;


  /**
   * Uses offsets of 20 at the source and 10 at the target, with a pen one unit wide.
   */
  public ElbowEdgeStyle(Color color)
  {
    this(20, 10, color);
  }


  public ElbowEdgeStyle(int sourceOffset, int targetOffset, Color color)
  {
    this(sourceOffset, targetOffset, color, 1);
  }


  /**
   * Sets the defaults: vertical offset 32, smoothing 25, no source arrow, and a default-type
   * target arrow in the same colour as the pen.
   */
  public ElbowEdgeStyle(int sourceOffset, int targetOffset, Color color, int penWidth)
  {
    this.targetOffset = targetOffset;
    this.sourceOffset = sourceOffset;
    verticalOffset = 32;
    smoothingLength = 25;

    pen = new Pen(color,penWidth);
    sourceArrow = Arrow.NONE;
    targetArrow = new Arrow(ArrowType.DEFAULT,color);
  }


  public int getSourceOffset()
  {
    return sourceOffset;
  }


  public void setSourceOffset(int sourceOffset)
  {
    this.sourceOffset = sourceOffset;
  }


  public int getTargetOffset()
  {
    return targetOffset;
  }


  public void setTargetOffset(int targetOffset)
  {
    this.targetOffset = targetOffset;
  }


  public int getVerticalOffset()
  {
    return verticalOffset;
  }


  public void setVerticalOffset(int verticalOffset)
  {
    this.verticalOffset = verticalOffset;
  }


  /**
   * Read by the renderer's getSmoothingLength.
   */
  public int getSmoothingLength2()
  {
    return smoothingLength;
  }


  public void setSmoothingLength(int smoothingLength)
  {
    this.smoothingLength = smoothingLength;
  }


  public IArrow getSourceArrow2()
  {
    return sourceArrow;
  }


  public void setSourceArrow(IArrow sourceArrow)
  {
    this.sourceArrow = sourceArrow;
  }


  public IArrow getTargetArrow2()
  {
    return targetArrow;
  }


  public void setTargetArrow(IArrow targetArrow)
  {
    this.targetArrow = targetArrow;
  }


  public Pen getPen()
  {
    return pen;
  }


  public void setPen(Pen pen)
  {
    this.pen = pen;
  }

  protected static class ElbowEdgeRenderer extends PathBasedEdgeStyleRenderer<ElbowEdgeStyle>
  {
    ElbowEdgeRenderer()
    {
      super(ElbowEdgeStyle.class);
    }


    protected double getSmoothingLength()
    {
      return getStyle().getSmoothingLength2();
    }


    // Orthogonal route; when the target lies left of the source the route loops around vertically
    private List<PointD> createRoutePoints(dF edge)
    {
      PointD edgeSourcePoint = edge.getSourcePort().getLocation();
      PointD edgeTargetPoint = edge.getTargetPort().getLocation();
      ArrayList list = new ArrayList();
      list.add(edgeSourcePoint);
      // segmentTail is the x of the leg leaving the source, and segmentHead is the x of the leg
      // entering the target.
      double segmentTail = edgeSourcePoint.getX() + getStyle().getSourceOffset();
      double segmentHead = edgeTargetPoint.getX() - getStyle().getTargetOffset();
      // Example: a source at x 100 and a target at x 105, with offsets 20 and 10, give a tail of
      // 120 and a head of 95. Because the tail exceeds the head, the route shifts vertically by
      // verticalOffset, runs left to 95, then reaches the target's y, for six points in all.
      if(segmentTail > segmentHead) {
        // The detour y moves toward the target: the source y plus verticalOffset when the target y
        // is greater than or equal to it, otherwise minus verticalOffset.
        double elbowTurnOffsetY = (edgeSourcePoint.getY() <= edgeTargetPoint.getY())?edgeSourcePoint.getY() + getStyle().getVerticalOffset():edgeSourcePoint.getY() - getStyle().getVerticalOffset();
        list.add(new PointD(segmentTail, edgeSourcePoint.getY()));
        list.add(new PointD(segmentTail, elbowTurnOffsetY));
        list.add(new PointD(segmentHead, elbowTurnOffsetY));
        list.add(new PointD(segmentHead, edgeTargetPoint.getY()));
      } else if(edgeSourcePoint.getY() != edgeTargetPoint.getY()) {
        list.add(new PointD(segmentTail, edgeSourcePoint.getY()));
        list.add(new PointD(segmentTail, edgeTargetPoint.getY()));
      }

      // The target is always the last point; when the tail is at or before the head and the y
      // values match, the route is just the two port points, one straight segment.
      list.add(edgeTargetPoint);
      return list;
    }


    /**
     * Builds the path from the route of uX(): the first point goes to b and each following point
     * to c. The route always holds at least the two port points.
     */
    protected com.yworks.yfiles.geometry.a tm()
    {
      com.yworks.yfiles.geometry.a path = new com.yworks.yfiles.geometry.a();
      Iterator iterator = this.createRoutePoints(this.uX()).iterator();
      if(iterator.hasNext()) {
        PointD pointD = (PointD)iterator.next();
        path.b(pointD);
      }

      while(iterator.hasNext()) {
        PointD point = (PointD)iterator.next();
        path.c(point);
      }

      return path;
    }


    public com.yworks.yfiles.geometry.B B(double length)
    {
      return this.getPath().B(length);
    }


    public com.yworks.yfiles.geometry.B a(int segmentIndex, double length)
    {
      return this.getPath().a(segmentIndex, length);
    }


    /**
     * Recomputes the route and counts its segments as points minus one, so routes of 2, 4 or 6
     * points give 1, 3 or 5.
     */
    public int ii()
    {
      return this.createRoutePoints(uX()).size() - 1;
    }


    protected IArrow getTargetArrow()
    {
      return getStyle().getTargetArrow2();
    }


    protected IArrow getSourceArrow()
    {
      return getStyle().getSourceArrow2();
    }


    protected Pen getPen()
    {
      return getStyle().getPen();
    }
  }

  /**
   * Each call returns a new renderer instance.
   */
  @Override
  public C np()
  {
    return new ElbowEdgeRenderer();
  }

  @Override
  public Object clone()
  {
    // The copy takes over every setting of this style.
    ElbowEdgeStyle copy = new ElbowEdgeStyle(sourceOffset,targetOffset,Color.BLACK,1);
    // The Color.BLACK pen and arrow built by the constructor are overwritten below. The pen and
    // arrow objects are the same references as this style's, not duplicates.
    copy.verticalOffset = verticalOffset;
    copy.smoothingLength = smoothingLength;
    copy.pen = pen;
    copy.sourceArrow = sourceArrow;
    copy.targetArrow = targetArrow;
    return copy;
  }
}
