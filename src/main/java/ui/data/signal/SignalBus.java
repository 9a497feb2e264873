package ui.data.signal;

import java.util.ArrayList;
import java.util.List;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;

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
}
