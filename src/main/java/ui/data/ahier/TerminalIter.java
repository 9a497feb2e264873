package ui.data.ahier;

import java.util.Iterator;

import ui.data.common.NativeIterator;
import ui.data.common.OwnedWrapper;

public class TerminalIter extends NativeIterator implements Iterator<Terminal>
{

  public TerminalIter(long handle, OwnedWrapper owner)
  {
    super(handle, owner);
  }

  @Override
  public void releaseNative()
  {
    // Frees the native iterator; the handle must not be used afterwards.
    ahieri.delete_AHInstTermIter(handle);
  }

  /**
    Returns the next Terminal.
    */
  public Terminal nextTerminal()
  {
    // Check hasNext first.
    return HierFactory.createTerminal(ahieri.AHTerminalIter_next(handle));
  }

  /**
    Returns whether there is another Terminal before the end.
    */
  @Override
  public boolean hasNext()
  {
    return ahieri.AHTerminalIter_hasNext(handle);
  }

  /** Same as nextTerminal. */
  @Override
  public Terminal next()
  {
    return nextTerminal();
  }
}
