package ui.data.timing.constraint.node;

import ui.data.timing.constraint.TimingConstraint;
import ui.views.timing.points.model.ThroughPoint;

/**
 * A node with from and to points. The points are read once, on first use, through the
 * subclass's addFromPoints and addToPoints.
 */
public abstract class DataCheckBase extends ClockNode implements TimingConstraint
{
  private String from = "", riseFrom = "", fallFrom = "";
  private String to = "", riseTo = "", fallTo = "";
  private boolean pointsRead;

  protected DataCheckBase(long nativeId)
  {
    super(nativeId);
  }

  protected abstract void addFromPoints();

  protected abstract void addToPoints();

  /**
   * Stores one side's plain, rise and fall point strings; null reads as "".
   */
  protected void addPoints(boolean isFrom, String str, String riseStr, String fallStr)
  {
    if (isFrom)
    {
      from = text(str);
      riseFrom = text(riseStr);
      fallFrom = text(fallStr);
    }
    else
    {
      to = text(str);
      riseTo = text(riseStr);
      fallTo = text(fallStr);
    }
  }

  private static String text(String s)
  {
    return s == null ? "" : s;
  }

  protected void readPoints()
  {
    if (!pointsRead)
    {
      pointsRead = true;
      addFromPoints();
      addToPoints();
    }
  }

  @Override
  public String getFrom()
  {
    readPoints();
    return from;
  }

  @Override
  public String getRiseFrom()
  {
    readPoints();
    return riseFrom;
  }

  @Override
  public String getFallFrom()
  {
    readPoints();
    return fallFrom;
  }

  @Override
  public String getTo()
  {
    readPoints();
    return to;
  }

  @Override
  public String getRiseTo()
  {
    readPoints();
    return riseTo;
  }

  @Override
  public String getFallTo()
  {
    readPoints();
    return fallTo;
  }

  /**
   * A data check has no through points.
   */
  @Override
  public ThroughPoint[] getThroughPoints()
  {
    return new ThroughPoint[0];
  }
}
