package ui.data.signal;

import ui.data.common.OwnedWrapper;

/**
 * Iterator over the bits of a signal bus.
 */
public class BitIterator extends SignalIterator
{
  public BitIterator(long handle, OwnedWrapper owner)
  {
    super(handle, owner);
  }

  /**
    Returns the next bit.
    */
  public BusBitSignal nextBit()
  {
    Signal2 signal = nextSignal();
    return (signal instanceof BusBitSignal) ? (BusBitSignal) signal
        : (signal != null ? new BusBitSignal(signal.getPointer()) : null);
  }
}
