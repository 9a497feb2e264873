package ui.data.signal;

/**
 * A port signal that is one bit of a signal bus.
 */
public class BusBitSignal extends Signal2
{
  public BusBitSignal(long handle)
  {
    super(handle);
  }

  @Override
  public boolean isBusBit()
  {
    return true;
  }

  /**
    Gets the bus of which this signal is a bit.
    */
  public SignalBus getBus()
  {
    long bus = signali.BusBit_getBus(handle);
    return (bus != 0) ? new SignalBus(bus) : null;
  }

  /**
    Gets the index of the bit in its bus.
    */
  public int getIndex()
  {
    return signali.BusBit_getIndex(handle);
  }

  /** The signal of the bit: the bit itself. */
  public Signal2 getSignal()
  {
    return this;
  }
}
