package ui.data.signal;

import java.util.ArrayList;
import java.util.List;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.ahier.Terminal;

/**
 * A bus of port signals: the bits of a bus port, from its from index to its to index.
 */
public class SignalBus extends NativeWrapper implements SelectableObject
{
  public SignalBus(long handle)
  {
    super(handle);
  }

  @Override
  public String getName()
  {
    return signali.SigBus_getName(handle);
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType getObjectType()
  {
    return ObjectType.PORT_BUS;
  }

  @Override
  public String getTypeName()
  {
    return "Port Bus";
  }

  @Override
  public String getInfo(boolean details)
  {
    return "Port Bus: " + getName();
  }

  @Override
  public String toString()
  {
    return getName();
  }

  public int getFromIndex()
  {
    return signali.SigBus_getFromIndex(handle);
  }

  public int getToIndex()
  {
    return signali.SigBus_getToIndex(handle);
  }

  /**
    The number of bits.
    */
  public int getWidth()
  {
    return Math.abs(getToIndex() - getFromIndex()) + 1;
  }

  /**
    Creates an iterator over the bits, from the from index to the to index.
    */
  public BitIterator bitIterator()
  {
    return new BitIterator(signali.SigBus_createBitIter(handle), null);
  }

  /**
    The bits, in bit order.
    */
  public List<Signal2> getSignals()
  {
    ArrayList<Signal2> bits = new ArrayList<Signal2>(getWidth());
    BitIterator iter = bitIterator();
    while (iter.hasNext())
    {
      bits.add(iter.nextSignal());
    }
    return bits;
  }

  /** Same as bitIterator. */
  public BitIterator getBitIterator()
  {
    return bitIterator();
  }

  /** Same as bitIterator. */
  public BitIterator signalIterator()
  {
    return bitIterator();
  }

  /** Same as getSignals. */
  public List<Signal2> getBits()
  {
    return getSignals();
  }

  /** Same as getSignals. */
  public List<Signal2> getBitSignals()
  {
    return getSignals();
  }

  /** Same as getSignals. */
  public List<Signal2> getSignalBits()
  {
    return getSignals();
  }

  /** Same as getSignals. */
  public List<Signal2> getSignalList()
  {
    return getSignals();
  }

  /** Same as getSignals. */
  public List<Signal2> getMembers()
  {
    return getSignals();
  }

  /** Same as getSignals. */
  public List<Signal2> getPorts()
  {
    return getSignals();
  }

  /** The bits, as bus bits. */
  public List<BusBitSignal> getBusBits()
  {
    ArrayList<BusBitSignal> bits = new ArrayList<BusBitSignal>(getWidth());
    BitIterator iter = bitIterator();
    while (iter.hasNext())
    {
      bits.add(iter.nextBit());
    }
    return bits;
  }

  /** The bits, as a native list of signals. */
  public PortIterator getBitRange()
  {
    return new PortIterator(getSignals());
  }

  /** The bit at the position, counted from the from index. */
  public Signal2 portAt(int position)
  {
    return getSignals().get(position);
  }

  /** The first bit, which stands for the bus in the port commands. */
  public Signal2 getRepresentative()
  {
    return portAt(0);
  }

  /** Same as getWidth. */
  public int size()
  {
    return getWidth();
  }

  /** Same as getWidth. */
  public int getBusWidth()
  {
    return getWidth();
  }

  /** Same as getWidth. */
  public int getPortCount()
  {
    return getWidth();
  }

  /** The most significant bit index. */
  public int getMsb()
  {
    return Math.max(getFromIndex(), getToIndex());
  }

  /** The least significant bit index. */
  public int getLsb()
  {
    return Math.min(getFromIndex(), getToIndex());
  }

  /** The direction of the bits: theirs when they all agree, else MIXEDBUS. */
  public Terminal.Direction getDirection()
  {
    Terminal.Direction direction = null;
    for (Signal2 bit : getSignals())
    {
      if (direction == null)
      {
        direction = bit.getDirection();
      }
      else if (direction != bit.getDirection())
      {
        return Terminal.Direction.MIXEDBUS;
      }
    }
    return (direction != null) ? direction : Terminal.Direction.UNKNOWN;
  }

  /** Same as getDirection. */
  public Terminal.Direction getBusDirection()
  {
    return getDirection();
  }

  /** The interface the bus belongs to. */
  public SignalInterface getParent()
  {
    long parent = signali.SigBus_getParentIfc(handle);
    return (parent != 0) ? new SignalInterface(parent) : null;
  }

  /** Whether the placement of every bit is fixed. */
  public boolean isFixed()
  {
    for (Signal2 bit : getSignals())
    {
      if (!bit.isFixed())
      {
        return false;
      }
    }
    return getWidth() > 0;
  }

  /** Whether the bus is hidden from the user. */
  public boolean isHidden()
  {
    return signali.SigBus_isHidden(handle);
  }

  /** Whether the bus's name may not be changed. */
  public boolean isLocked()
  {
    return signali.SigBus_isNameLocked(handle);
  }

  /** Creates an iterator over the buses this bus is made of (such as the two sides of a pair). */
  public SignalBusIter createIter()
  {
    return new SignalBusIter(signali.SigBus_createBusIter(handle), null);
  }
}
