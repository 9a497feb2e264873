package ui.data.netlist.iter;

import ui.data.common.OwnedWrapper;

/**
 * Iterator over the pins of an instance.
 */
public class InstTermIterator extends SinkIterator
{
  public InstTermIterator(long handle, OwnedWrapper owner)
  {
    super(handle, owner);
  }
}
