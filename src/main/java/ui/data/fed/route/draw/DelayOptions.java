package ui.data.fed.route.draw;

/**
 * Which timing delays the delay lines of a view show: the slow or the fast corner, and whether
 * the delays of the nets between the cells are drawn along with those of the cells.
 */
public class DelayOptions
{
  private final boolean maxDelays;
  private final boolean netDelays;

  public DelayOptions(boolean maxDelays, boolean netDelays)
  {
    this.maxDelays = maxDelays;
    this.netDelays = netDelays;
  }

  public boolean isMaxDelays()
  {
    return maxDelays;
  }

  public boolean isNetDelays()
  {
    return netDelays;
  }
}
