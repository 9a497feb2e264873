/*
 * Steps a native terminal iterator: hasNext asks the native side, and each next variant goes
 * through nextTerminal, which wraps the returned pointer. The one-argument constructor passes true
 * to the base; the two-argument one passes an owning wrapper instead.
 */
package ui.data.netlist.collections;

import ui.data.common.NativeStepIterator;
import ui.data.common.OwnedWrapper;
import ui.data.netlist.Terminal;
import ui.data.netlist.netlisti;

/**
 * Native iterator over terminals (ports) of the logical netlist.
 */
public class NetPinIterator extends NativeStepIterator<Terminal>
{
  public NetPinIterator(long handle)
  {
    super(handle, true);
  }

  public NetPinIterator(long handle, OwnedWrapper owner)
  {
    super(handle, owner);
  }

  @Override
  public void releaseNative()
  {
    netlisti.delete_TerminalIter(handle);
  }

  @Override
  public boolean hasNext()
  {
    return netlisti.TerminalIter_hasNext(handle);
  }

  /**
    Returns the next terminal.
    */
  public Terminal nextTerminal()
  {
    long term = netlisti.TerminalIter_next(handle);
    // A zero pointer becomes null rather than a Terminal over an empty handle.
    return (term != 0) ? new Terminal(term) : null;
  }

  @Override
  public Terminal next()
  {
    return nextTerminal();
  }

  /** Same as nextTerminal. */
  public Terminal nextPin()
  {
    return nextTerminal();
  }

  /** Same as nextTerminal. */
  public Terminal nextPort()
  {
    return nextTerminal();
  }

  /** Same as nextTerminal. */
  public Terminal nextNet()
  {
    return nextTerminal();
  }
}
