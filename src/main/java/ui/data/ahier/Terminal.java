package ui.data.ahier;

import ui.data.Describable;
import ui.data.SelectableObject;
import ui.data.common.Self;
import ui.data.device.pkg;
import ui.data.netlist.lhier;
import ui.utils.debug.DebugLog;

public abstract class Terminal extends HierItem implements SelectableObject,
    Describable, Self
{

  public static final int FLAG_TWO = 2;
  public static final int FLAG_FOUR = 4;

  /**
    The direction of a terminal of which there is a static set.
    */
  public static enum Direction
  {
    /**
     * typeCode values come from the native package type constants, and fromTypeCode matches on
     * them.
     */
    UNKNOWN(pkg.get_PackageTypes_TT_UNKNOWN_TERM_TYPE(), "Unknown"),
    IN(pkg.get_PackageTypes_TT_INPUT(), "Input"),
    OUT(pkg.get_PackageTypes_TT_OUTPUT(), "Output"),
    INOUT(pkg.get_PackageTypes_TT_INOUT(), "In/Out"),
    MIXEDBUS(pkg.get_PackageTypes_TT_MIXED_BUS(), "(Multiple)"),
    INTERNAL(pkg.get_PackageTypes_TT_INTERNAL(), "Internal"),
    ;

    public int typeCode;
    public String label;

    /**
     * Takes the constant name, such as "INOUT", not the label; Enum.valueOf throws for any other
     * string.
     */
    public static Direction parse(String string)
    {
      return Direction.valueOf(Direction.class, string);
    }

    private Direction(int typeCode, String label)
    {
      this.typeCode = typeCode;
      this.label = label;
    }

    public static Direction fromTypeCode(int typeCode)
    {
      for (Direction direction : values())
      {
        if (direction.typeCode == typeCode)
        {
          return direction;
        }
      }
      // An unknown code yields null if the debug check returns, so getDirection can return null.
      DebugLog.checkArgument(typeCode + " is an unknown terminal direction",
          true);
      return null;
    }

    /** The directions of a single (not bussed) terminal. */
    public static Direction[] singleValues()
    {
      return new Direction[] { IN, OUT, INOUT};
    }

    // All directions that represent signal ports.
    public static Direction[] getSignalDirections()
    {
      // Builds a new array on each call, so callers may change it.
      return new Direction[] { IN, OUT, INOUT};
    }

  }

  public Terminal(long handle)
  {
    super(handle);
  }

  /**
    Gets the native handle for this terminal.
    */
  @Override
  public long getNativeHandle()
  {
    return ahieri.AHTerminal_SWIGUpcast(handle);
  }

  /**
    Gets the direction.
    */
  public Direction getDirection()
  {
    return Direction.fromTypeCode(ahieri.AHTerminal_getTermType(getHandle()));
  }

  /**
    Gets the net for the terminal.
    */
  public Net getNet()
  {
    return HierFactory.createNet(ahieri.AHTerminal_getNet(getHandle()));
  }

  /**
   * Returns whether or not the terminal is a bus bit.
   * @return {@code true} if the terminal is a bus bit, {@code false} otherwise.
   */
  public boolean isBusBit()
  {
    return lhier.Terminal_isBusBit(handle);
  }

  /**
   * If the terminal is a bus bit then returns the bus terminal bit
   *
   * @return The bus terminal bit. Null if the terminal is not a bussed bit.
   */
  public AHNetBundle getBusTerminalBit()
  {
    if (isBusBit())
    {
      long bundleHandle =
          lhier.HDLHBusTerminalBit_getBusTerminalLH(lhier
              .HDLHBusTerminalBit_SWIGUpcast(handle));
      // A zero native handle means there is no bundle and gives null.
      return (bundleHandle != 0) ? new AHNetBundle(bundleHandle) : null;

    }
    return null;
  }

  /**
    Gets the direction name.
    */
  public String getDirectionName()
  {
    return directionToName(getDirection());
  }

  /**
   * INTERNAL and UNKNOWN both map to "Unknown" here, although the label of INTERNAL is "Internal".
   */
  public static String directionToName(Direction direction)
  {
    String name = "Unknown";
    if (direction == Direction.IN)
    {
      name = "Input";
    }
    else if (direction == Direction.OUT)
    {
      name = "Output";
    }
    else if (direction == Direction.INOUT)
    {
      name = "In/Out";
    }
    else if (direction == Direction.MIXEDBUS)
    {
      name = "(Multiple)";
    }
    return name;
  }

  /**
   * Any name other than the four mapped labels, including "Internal", gives UNKNOWN, so INTERNAL
   * does not survive a round trip through directionToName.
   */
  public static Direction directionFromName(String name)
  {
    Direction direction = Direction.UNKNOWN;
    if ("Input".equals(name))
    {
      direction = Direction.IN;
    }
    else if ("Output".equals(name))
    {
      direction = Direction.OUT;
    }
    else if ("In/Out".equals(name))
    {
      direction = Direction.INOUT;
    }
    else if ("(Multiple)".equals(name))
    {
      direction = Direction.MIXEDBUS;
    }
    return direction;
  }

  @Override
  public String getTypeName()
  {
    return getObjectType().getName();
  }

  /** Same as getBusTerminalBit: the bus terminal of which the terminal is a bit, or null. */
  public AHNetBundle getBundle()
  {
    return getBusTerminalBit();
  }
}
