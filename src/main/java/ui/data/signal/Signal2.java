package ui.data.signal;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.ahier.Terminal;
import ui.data.netlist.Net;

/**
 * A port signal of the design: the signal of a top-level port, with the I/O attributes (I/O
 * standard, drive, slew, terminations, bank, placement) that the I/O planning views edit.
 */
public class Signal2 extends NativeWrapper implements SelectableObject, Self
{
  /**
   * The attributes of a port signal that the I/O planning views show and edit, and the ranges
   * that the constraint checks compute.
   */
  public static enum Attribute
  {
    DIRECTION,
    IOSTANDARD,
    DRIVE,
    SLEW,
    VOH,
    DELAY_VALUE_XPHY,
    PULLTYPE,
    IN_TERM,
    OUT_TERM,
    OFFCHIP_TERM,
    OUTPUT_IMPEDANCE,
    ODT,
    OFFSET_CNTRL,
    PRE_EMPHASIS,
    EQUALIZATION,
    DIFF_TERM_ADV,
    LVDS_PRE_EMPHASIS,
    DC_BIAS,
    IOBank,
    Vcco,
    Prohibit,
    FixedPlacement,
    IOSignalType,
    ValidSignalGroupRangeForByteGroup,
    ValidSignalRangeForPackagePin,
    ValidByteGroupRangeForSignalGroup,
    ValidPackagePinRangeForSignal;

    /**
     * The attribute of a property name, matched without regard to case (so "iostandard" and
     * "IOSTANDARD" give IOSTANDARD).
     *
     * @throws IllegalArgumentException for a name that is no attribute
     */
    public static Attribute fromString(String name)
    {
      for (Attribute attribute : values())
      {
        if (attribute.name().equalsIgnoreCase(name))
        {
          return attribute;
        }
      }
      throw new IllegalArgumentException(name + " is not a signal attribute");
    }
  }

  public Signal2(long handle)
  {
    super(handle);
  }

  @Override
  public TclAny self()
  {
    TclAny s = new TclAny();
    signali.getTclAnyForSignal(getPointer(), s.getPointer());
    return s;
  }

  @Override
  public String getName()
  {
    return signali.Signal_getName(handle);
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType getObjectType()
  {
    return ObjectType.PORT;
  }

  @Override
  public String getTypeName()
  {
    return "Port";
  }

  @Override
  public String getInfo(boolean details)
  {
    return "Port: " + getName();
  }

  @Override
  public String toString()
  {
    return getName();
  }

  public Terminal.Direction getDirection()
  {
    return Terminal.Direction.fromTypeCode(signali.Signal_getDirection(handle));
  }

  public boolean isInput()
  {
    return getDirection() == Terminal.Direction.IN;
  }

  public boolean isOutput()
  {
    return getDirection() == Terminal.Direction.OUT;
  }

  public boolean isInout()
  {
    return getDirection() == Terminal.Direction.INOUT;
  }

  /**
    Gets the top-level terminal of the netlist that this signal stands for, or null.
    */
  public ui.data.netlist.Terminal getTerminal()
  {
    long term = signali.Signal_getTerminal(handle);
    return (term != 0) ? new ui.data.netlist.Terminal(term) : null;
  }

  /** Same as getTerminal: the terminal the signal is sourced from. */
  public ui.data.netlist.Terminal getSourceTerm()
  {
    return getTerminal();
  }

  /**
    Gets the net of the netlist that the signal's terminal connects to, or null.
    */
  public Net getLogicalNet()
  {
    ui.data.netlist.Terminal term = getTerminal();
    return (term != null) ? term.getNet() : null;
  }

  /** Same as getLogicalNet. */
  public Net getBitNet()
  {
    return getLogicalNet();
  }

  /**
    Whether the signal is a bit of a bus.
    */
  public boolean isBusBit()
  {
    return false;
  }

  /** Same as isBusBit. */
  public boolean isBusMember()
  {
    return isBusBit();
  }
}
