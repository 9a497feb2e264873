package ui.data.ahier;

import java.util.ArrayList;
import java.util.Iterator;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NameSortedList;
import ui.data.floorplan.phier;
import ui.utils.StringUtils2;

public class BusNet extends HierItem implements Comparable, SelectableObject
{
  public BusNet(long handle)
  {
    super(handle);
  }

  /**
    Gets the native handle for this bus net.
    */
  @Override
  public long getNativeHandle()
  {
    return ahieri.AHBusNet_SWIGUpcast(handle);
  }

  /**
    Gets the number of bits.
    */
  public int getBitCount()
  {
    return ahieri.AHBusNet_bitCount(getHandle());
  }

  /**
    Gets the net for the given bit.
    */
  public Net getNetBit(int bit)
  {
    return HierFactory.createNet(ahieri.AHBusNet_getNetBit(getHandle(), bit));
  }

  /**
   * Walks the bit iterator, so index counts in iteration order and may differ from the bit numbers
   * used by getNetBit. A negative or too-large index throws after the walk; index 2 returns the
   * third net.
   */
  public Net getNetBitAt(int index)
  {
    HierNetIterator iter = createBitIter();
    while (iter.hasNext())
    {
      Net net = iter.nextNet();
      if (index == 0)
      {
        return net;
      }
      --index;
    }
    throw new IndexOutOfBoundsException(getName() + " only has " +
        getBitCount() + " bits");
  }

  /**
    Creates an HierNetIterator for bits.
    */
  public HierNetIterator createBitIter()
  {
    return new HierNetIterator(ahieri.AHBusNet_createNetBitIter(getHandle()));
  }

  public Iterator<Net> getBitIterator()
  {
    // Sorted by name, unlike getNetBits, which keeps iterator order.
    ArrayList<Net> nets = getNetBits();
    return new NameSortedList<Net>().sortedByName(nets).iterator();
  }

  public ArrayList<Net> getNetBits()
  {
    ArrayList<Net> nets = new ArrayList<>();
    HierNetIterator iter = createBitIter();
    while (iter.hasNext())
    {
      nets.add(iter.nextNet());
    }
    return nets;
  }

  /**
    Gets a description.
  */
  public String describe(Hierarchy parent)
  {
    return parent.describeBusNet(this);
  }

  public int compareByName(BusNet other)
  {
    String autoName = getName();
    String otherName = other.getName();
    return StringUtils2.comparator().compare(autoName, otherName);
  }

  @Override
  public String getName()
  {
    // Uses the upcast native handle that getNativeHandle returns.
    return phier.getNameFromAHElement(getNativeHandle());
  }

  @Override
  public String getSelectableName(Object parent)
  {
    return getName();
  }

  @Override
  public ObjectType getObjectType()
  {
    return ObjectType.BUS_NET;
  }

  @Override
  public String getTypeName()
  {
    return getObjectType().getName();
  }

  @Override
  public String getInfo(boolean multiline)
  {
    return "Bus: " + getName();
  }

  @Override
  public String toString()
  {
    return getName();
  }

  /**
   * Throws ClassCastException for anything but a BusNet, and orders by name with the StringUtils2
   * comparator.
   */
  @Override
  public int compareTo(Object other)
  {
    return compareByName((BusNet) other);
  }

  /** Same as createBitIter. */
  public HierNetIterator bitIterator()
  {
    return createBitIter();
  }

  /** Same as createBitIter. */
  public HierNetIterator getBits()
  {
    return createBitIter();
  }

  /** Same as createBitIter. */
  public HierNetIterator getBitNets()
  {
    return createBitIter();
  }

  /** Same as createBitIter. */
  public HierNetIterator getNets()
  {
    return createBitIter();
  }

  /** Same as createBitIter. */
  public HierNetIterator netIterator()
  {
    return createBitIter();
  }

  /**
    Creates an iterator over the bits.
    */
  public NetIterator getNetIterator()
  {
    return new NetIterator(ahieri.AHBusNet_createNetBitIter(getHandle()));
  }

  /** Same as getBitCount. */
  public int getWidth()
  {
    return getBitCount();
  }

  /**
    Gets the first bit in iteration order, or null for a bus without bits.
    */
  public Net getFirstBit()
  {
    return createBitIter().getFirstNet();
  }
}
