package ui.data.ahier;

import ui.data.common.OwnedWrapper;

/**
 * Collects the hierarchy items that a native search matched.
 */
public class MatchCollector extends OwnedWrapper
{
  public MatchCollector()
  {
    super(ahieri.new_AHMatchCollector(), true);
  }

  @Override
  public void releaseNative()
  {
    ahieri.delete_AHMatchCollector(handle);
  }

  public MatchIterator getMatches()
  {
    return new MatchIterator(ahieri.AHMatchCollector_createIter(handle));
  }
}
