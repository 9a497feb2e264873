package ui.data.ahier;

import java.util.ArrayList;

import ui.data.ObjectType;

/**
 * A bus pin of an instance: the pins of the bits of a bus terminal of the instance's cell.
 */
public class AHBusInstTerm extends HierItem
{
  public AHBusInstTerm(long handle)
  {
    super(handle);
  }

  @Override
  public long getNativeHandle()
  {
    return ahieri.AHBusInstTerm_SWIGUpcast(handle);
  }

  @Override
  public ObjectType getObjectType()
  {
    return ObjectType.BUS_PIN;
  }

  @Override
  public String getTypeName()
  {
    return "Bus Pin";
  }

  @Override
  public String getInfo(boolean details)
  {
    return "Bus Pin: " + getName();
  }

  /**
    Gets the instance that the bus pin belongs to.
    */
  public HierarchyNode getInstance()
  {
    return HierFactory.createInstance(ahieri.AHBusInstTerm_getInstance(getHandle()));
  }

  /** Same as getInstance. */
  public HierarchyNode getOwnerCell()
  {
    return getInstance();
  }

  /**
    Gets the bus terminal of the instance's cell that this bus pin instantiates.
    */
  public AHNetBundle getTerminal()
  {
    return HierFactory.createBundle(ahieri.AHBusInstTerm_getBusTerminal(getHandle()));
  }

  public int getBitCount()
  {
    return ahieri.AHBusInstTerm_bitCount(getHandle());
  }

  /** Same as getBitCount. */
  public int getWidth()
  {
    return getBitCount();
  }

  /**
    Creates an iterator over the pins of the bits, from the first index to the last.
    */
  public HierPinIterator bitIterator()
  {
    return new HierPinIterator(ahieri.AHBusInstTerm_createBitIter(getHandle()));
  }

  /**
    The pins of the bits, in bit order.
    */
  public ArrayList<AHInstTerm> getBits()
  {
    ArrayList<AHInstTerm> bits = new ArrayList<AHInstTerm>(getBitCount());
    HierPinIterator iter = bitIterator();
    while (iter.hasNext())
    {
      bits.add(iter.nextPin());
    }
    return bits;
  }

  /** Same as getInstance. */
  public HierarchyNode getCell()
  {
    return getInstance();
  }

  /** Same as bitIterator. */
  public HierPinIterator createTermIter()
  {
    return bitIterator();
  }

  /** Same as bitIterator. */
  public HierPinIterator getBitPins()
  {
    return bitIterator();
  }

  /** Same as bitIterator. */
  public HierPinIterator getPinIterator()
  {
    return bitIterator();
  }

  /** Same as bitIterator. */
  public HierPinIterator getPins()
  {
    return bitIterator();
  }

  /** Same as bitIterator. */
  public HierPinIterator getScalarPinIterator()
  {
    return bitIterator();
  }

  /**
    Gets the pin of the bit at the position, counted from the first index.
    */
  public AHInstTerm getBitTerm(int position)
  {
    return HierFactory.createInstTerm(ahieri.AHBusInstTerm_getBit(getHandle(), position));
  }

  /** Same as getBits. */
  public ArrayList<AHInstTerm> getPinList()
  {
    return getBits();
  }

  /**
    The pins of the bits, in bit order, as netlist pins.
    */
  public ArrayList<ui.data.netlist.InstTerm> getInstTerms()
  {
    ArrayList<ui.data.netlist.InstTerm> terms = new ArrayList<ui.data.netlist.InstTerm>(getBitCount());
    HierPinIterator iter = bitIterator();
    while (iter.hasNext())
    {
      terms.add((ui.data.netlist.InstTerm) iter.nextPin());
    }
    return terms;
  }

  /** Same as getInstTerms. */
  public ArrayList<ui.data.netlist.InstTerm> getNetlistTerms()
  {
    return getInstTerms();
  }

  /**
    Whether any bit is connected to a net.
    */
  public boolean isConnected()
  {
    for (AHInstTerm bit : getBits())
    {
      if (bit.getNet() != null)
      {
        return true;
      }
    }
    return false;
  }

  /**
    Whether the bus pin may be assigned to a debug core.
    */
  public boolean isEligible()
  {
    return isDebuggable();
  }

}
