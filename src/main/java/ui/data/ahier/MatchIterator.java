package ui.data.ahier;

/**
 * Iterator over the items that a MatchCollector gathered.
 */
public class MatchIterator extends HierItemIterator<HierItem>
{
  public MatchIterator(long handle)
  {
    super(handle);
  }

  /**
    Returns the next match.
    */
  public HierItem nextMatch()
  {
    return nextItem();
  }
}
