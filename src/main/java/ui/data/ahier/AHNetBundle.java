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

  /**
    The terminals of the bits, in bit order.
    */
  public ArrayList<Terminal> getTerminals()
  {
    ArrayList<Terminal> terminals = new ArrayList<Terminal>(getWidth());
    TerminalIter iter = terminalIterator();
    while (iter.hasNext())
    {
      terminals.add(iter.nextTerminal());
    }
    return terminals;
  }
}
