package ui.data.ahier;

import ui.data.common.OwnedWrapper;

/**
 * Collects terminals that a native query finds, such as the top terminals of an instance.
 */
public class TerminalCollector extends OwnedWrapper
{
  public TerminalCollector()
  {
    super(ahieri.new_AHTerminalCollector(), true);
  }

  @Override
  public void releaseNative()
  {
    ahieri.delete_AHTerminalCollector(handle);
  }

  public TerminalIter terminals()
  {
    return new TerminalIter(ahieri.AHTerminalCollector_createIter(handle), this);
  }
}
