package ui.data.ahier;

import ui.data.ObjectType;

/**
 * A pin of an instance: the connection of one terminal of the instance's cell, on that instance,
 * to a net of the parent cell.
 */
public abstract class AHInstTerm extends HierItem
{
  public AHInstTerm(long handle)
  {
    super(handle);
  }

  @Override
  public long getNativeHandle()
  {
    return ahieri.AHInstTerm_SWIGUpcast(handle);
  }

  @Override
  public ObjectType getObjectType()
  {
    return ObjectType.PIN;
  }

  @Override
  public String getTypeName()
  {
    return "Pin";
  }

  @Override
  public String getInfo(boolean details)
  {
    return "Pin: " + getName();
  }

  /**
    Gets the instance that the pin belongs to.
    */
  public HierarchyNode getInstance()
  {
    return HierFactory.createInstance(ahieri.AHInstTerm_getInstance(getHandle()));
  }

  /** Same as getInstance. */
  public HierarchyNode getCell()
  {
    return getInstance();
  }

  /**
    Gets the terminal of the instance's cell that this pin instantiates.
    */
  public Terminal getTerminal()
  {
    return HierFactory.createTerminal(ahieri.AHInstTerm_getTerminal(getHandle()));
  }

  /**
    Gets the net the pin connects to, or null for an unconnected pin.
    */
  public Net getNet()
  {
    return HierFactory.createNet(ahieri.AHInstTerm_getNet(getHandle()));
  }

  public Terminal.Direction getDirection()
  {
    return Terminal.Direction.fromTypeCode(ahieri.AHInstTerm_getTermType(getHandle()));
  }

  public String getDirectionName()
  {
    return Terminal.directionToName(getDirection());
  }

  public boolean isInput()
  {
    return getDirection() == Terminal.Direction.IN;
  }

  public boolean isBidirectional()
  {
    return getDirection() == Terminal.Direction.INOUT;
  }

  /**
    Whether the pin is a bit of a bus pin.
    */
  public boolean isBusBit()
  {
    return getBusPin() != null;
  }

  /**
    Gets the bus pin of which this pin is a bit, or null.
    */
  public AHBusInstTerm getBusPin()
  {
    long bus = ahieri.AHInstTerm_getBusInstTerm(getHandle());
    return (bus != 0) ? new AHBusInstTerm(bus) : null;
  }

  /** Same as getInstance. */
  public HierarchyNode getHierNode()
  {
    return getInstance();
  }

  /**
    Whether the pin may be assigned to a debug core.
    */
  public boolean isEligible()
  {
    return isDebuggable();
  }

  /**
    Whether the pin is tied to a constant (power or ground).
    */
  public boolean isTied()
  {
    Net net = getNet();
    return net != null && (net.isPower() || net.isGround());
  }
}
