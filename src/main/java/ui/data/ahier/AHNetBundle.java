package ui.data.ahier;

import java.util.ArrayList;

import ui.data.ObjectType;

/**
 * A bus terminal of a cell: a bundle of terminals, one for each bit, that a bus port or a bus pin
 * connects through.
 */
public class AHNetBundle extends HierItem
{
  public AHNetBundle(long handle)
  {
    super(handle);
  }

  @Override
  public long getNativeHandle()
  {
    return ahieri.AHNetBundle_SWIGUpcast(handle);
  }

  @Override
  public ObjectType getObjectType()
  {
    return ObjectType.BUS_PORT;
  }

  @Override
  public String getTypeName()
  {
    return "Bus Terminal";
  }

  @Override
  public String getInfo(boolean details)
  {
    return "Bus Terminal: " + getName();
  }

  public int getWidth()
  {
    return ahieri.AHNetBundle_bitCount(getHandle());
  }

  public Terminal.Direction getBusDirection()
  {
    return Terminal.Direction.fromTypeCode(ahieri.AHNetBundle_getTermType(getHandle()));
  }

  public int getFromIndex()
  {
    return ahieri.AHNetBundle_getFromIndex(getHandle());
  }

  public int getToIndex()
  {
    return ahieri.AHNetBundle_getToIndex(getHandle());
  }

  /**
    Creates an iterator over the terminals of the bits.
    */
  public TerminalIter terminalIterator()
  {
    return new TerminalIter(ahieri.AHNetBundle_createTermIter(getHandle()), null);
  }

  /** Same as terminalIterator. */
  public TerminalIter getTerminals()
  {
    return terminalIterator();
  }

  /**
    The terminals of the bits, in bit order.
    */
  public ArrayList<Terminal> getTerminalList()
  {
    ArrayList<Terminal> terminals = new ArrayList<Terminal>(getWidth());
    TerminalIter iter = terminalIterator();
    while (iter.hasNext())
    {
      terminals.add(iter.nextTerminal());
    }
    return terminals;
  }

  /** Same as terminalIterator. */
  public TerminalIter getBitTerminals()
  {
    return terminalIterator();
  }

  /** Same as terminalIterator. */
  public TerminalIter getTerminalIterator()
  {
    return terminalIterator();
  }

  /** Same as terminalIterator. */
  public TerminalIter memberIterator()
  {
    return terminalIterator();
  }

  /** Same as terminalIterator. */
  public TerminalIter getScalarIterator()
  {
    return terminalIterator();
  }

  /** Same as getTerminals: the ports of the bits. */
  public ArrayList<Terminal> getPorts()
  {
    return getTerminalList();
  }

  /**
    Creates an iterator over the nets that the bits connect to.
    */
  public NetIterator getNets()
  {
    return new NetIterator(ahieri.AHNetBundle_createNetIter(getHandle()));
  }

  /**
    The number of nets that the bits connect to.
    */
  public int getNetCount()
  {
    int count = 0;
    NetIterator iter = getNets();
    while (iter.hasNext())
    {
      iter.nextNet();
      count++;
    }
    return count;
  }
}
