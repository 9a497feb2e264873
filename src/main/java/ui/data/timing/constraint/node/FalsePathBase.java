package ui.data.timing.constraint.node;

import ui.views.timing.points.model.ThroughPoint;

/**
 * A path exception node: from and to points plus through points and the reset-path flag, all
 * read once on first use.
 */
public abstract class FalsePathBase extends DataCheckBase
{
  protected ThroughPoint[] throughPoints;
  protected boolean resetPath;
  private boolean extrasRead;

  protected FalsePathBase(long nativeId)
  {
    super(nativeId);
  }

  protected abstract void addThroughPoints();

  protected abstract void setResetPath();

  private void readExtras()
  {
    if (!extrasRead)
    {
      extrasRead = true;
      addThroughPoints();
      setResetPath();
    }
  }

  @Override
  public ThroughPoint[] getThroughPoints()
  {
    readExtras();
    return throughPoints == null ? new ThroughPoint[0] : throughPoints;
  }

  public boolean isResetPath()
  {
    readExtras();
    return resetPath;
  }
}
