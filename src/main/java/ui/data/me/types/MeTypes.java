package ui.data.me.types;

/**
 * Types of the array engine model: the kinds of elements of the array (tiles, cores, stream
 * switches and their ports and channels), the switch sites, and the names of stream ports.
 */
public final class MeTypes
{
  private MeTypes()
  {
  }

  /**
   * Kinds of array elements. The number of a kind is the low byte of the packed tile and site codes
   * that locate elements.
   */
  public enum MeElementType
  {
    ME_TILE,
    ME_SHIM_TILE,
    ME_CORE,
    ME_SWITCH,
    ME_BANK,
    ME_LOCK,
    ME_DMA,
    ME_FIFO,
    ME_MASTER_PORT,
    ME_SLAVE_PORT,
    ME_SHIM_MASTER_PORT,
    ME_SHIM_SLAVE_PORT,
    ME_MASTER_CHANNEL,
    ME_SLAVE_CHANNEL,
    ME_SHIM_MASTER_CHANNEL,
    ME_SHIM_SLAVE_CHANNEL;

    /** The code of the kind; codes start at 1, so a zero byte means no element. */
    public int getNumber()
    {
      return ordinal() + 1;
    }

    /** The kind with the code, or null. */
    public static MeElementType fromNumber(int number)
    {
      MeElementType[] all = values();
      return (number >= 1 && number <= all.length) ? all[number - 1] : null;
    }
  }

  /**
   * A stream port of a switch, known by its number. Shown as its kind and number, such as
   * "MASTER_3".
   */
  public static class Port
  {
    private final String prefix;
    private final int number;

    protected Port(String prefix, int number)
    {
      this.prefix = prefix;
      this.number = number;
    }

    public int getNumber()
    {
      return number;
    }

    public String name()
    {
      return prefix + "_" + number;
    }

    @Override
    public String toString()
    {
      return name();
    }
  }

  /** Master ports of the switch of an array tile. */
  public static final class PathRef extends Port
  {
    private PathRef(int number)
    {
      super("MASTER", number);
    }

    public static PathRef fromNumber(int number)
    {
      return new PathRef(number);
    }
  }

  /** Slave ports of the switch of an array tile. */
  public static final class skip extends Port
  {
    private skip(int number)
    {
      super("SLAVE", number);
    }

    public static skip fromNumber(int number)
    {
      return new skip(number);
    }
  }

  /** Master ports of the switch of an interface (shim) tile. */
  public static final class ShimMasterPort extends Port
  {
    private ShimMasterPort(int number)
    {
      super("SHIM_MASTER", number);
    }

    public static ShimMasterPort fromNumber(int number)
    {
      return new ShimMasterPort(number);
    }
  }

  /** Slave ports of the switch of an interface (shim) tile. */
  public static final class ShimSlavePort extends Port
  {
    private ShimSlavePort(int number)
    {
      super("SHIM_SLAVE", number);
    }

    public static ShimSlavePort fromNumber(int number)
    {
      return new ShimSlavePort(number);
    }
  }

  /**
   * A port or channel site of a stream switch: its tile (row -1 for an interface tile), whether it
   * is a master, its category, kind and port number.
   */
  public static final class MeSite
  {
    private final int row;
    private final int column;
    private final boolean master;
    private final int category;
    private final MeElementType siteType;
    private final int portIndex;

    public MeSite(int row, int column, boolean master, int category, MeElementType siteType, int portIndex)
    {
      this.row = row;
      this.column = column;
      this.master = master;
      this.category = category;
      this.siteType = siteType;
      this.portIndex = portIndex;
    }

    public int getRow()
    {
      return row;
    }

    public int getColumn()
    {
      return column;
    }

    public boolean getIsMaster()
    {
      return master;
    }

    public int getCategory()
    {
      return category;
    }

    public MeElementType getSiteType()
    {
      return siteType;
    }

    public int getPortIndex()
    {
      return portIndex;
    }
  }
}
