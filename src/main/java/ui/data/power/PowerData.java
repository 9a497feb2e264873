package ui.data.power;

import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;

/**
 * The power analysis of a design: the settings it was run with (environment, default activity,
 * loads) and the power it reports by category, rail and primitive.
 */
public class PowerData
{
  /** The device environment settings, by their setting number. */
  public enum EnvKind
  {
    JUNCTION_TEMP("Junction Temperature", PAResource3.PowerApi_DEVICE_SUPPORTED_JUNCTION_TEMPERATURE),
    AMBIENT_TEMP("Ambient Temperature", PAResource3.PowerApi_USER_SPECIFIED_AMBIENT_TEMPERATURE),
    THETA_JA("Effective \u03b8JA", PAResource3.PowerApi_EFFECTIVE_THERMAL_RESISTANCE_USER_SELECTED),
    AIRFLOW("Airflow", PAResource3.PowerApi_AIRFLOW),
    HEAT_SINK("Heat Sink", PAResource3.PowerApi_HEAT_SINK_SELECTION_FROM_STANDARD_PROFILES),
    THETA_SA("\u03b8SA", PAResource3.PowerApi_USER_SPECIFIED_HEAT_SINK_FOR_AMBIENT),
    BOARD_TYPE("Board Selection", PAResource3.PowerApi_REPRESENTATIVE_BOARD_SIZES_THAT_HAVE),
    BOARD_LAYERS("Number of Board Layers", PAResource3.PowerApi_NUMBER_OF_BOARD_LAYERS_THAT_DEVICE),
    THETA_JB("\u03b8JB", PAResource3.PowerApi_JUNCTION_TO_BOARD_THERMAL_RESISTANCE),
    BOARD_TEMP("Board Temperature", PAResource3.PowerApi_BOARD_TEMPERATURE_USED_IN_CUSTOM_BOARD),
    DEVICE_GRADE("Device Grade", PAResource3.PowerApi_OPERATING_TEMPERATURE_WHEN_DEVICE),
    PROCESS_TYPE("Process", PAResource3.PowerApi_PROCESS_ACCOUNTS_FOR_MANUFACTURING_PROCESS),
    MAX("", null);

    private final String name;
    private final Resource2 resource;

    EnvKind(String name, Resource2 resource)
    {
      this.name = name;
      this.resource = resource;
    }

    public int getId()
    {
      return ordinal();
    }

    public String getName()
    {
      return name;
    }

    public Resource2 getResource()
    {
      return resource;
    }

    /** The number of settings, MAX not counted. */
    public static int size()
    {
      return MAX.ordinal();
    }
  }

  /** The settings of the loads on the outputs. */
  public enum LoadKind
  {
    LOAD("Output Load", PAResource3.PowerApi_BOARD_AND_OTHER_EXTERNAL_CAPACITANCE),
    CLK_FREQ_RATE("Clock Frequency", PAResource3.PowerApi_CLOCK_FREQUENCY_RATE),
    ENABLE_PROB_RATE("Output Enable", PAResource3.PowerApi_OF_TIME_OUTPUTS_ENABLED),
    MAX("", null);

    private final String name;
    private final Resource2 resource;

    LoadKind(String name, Resource2 resource)
    {
      this.name = name;
      this.resource = resource;
    }

    public int getId()
    {
      return ordinal();
    }

    public String getName()
    {
      return name;
    }

    public Resource2 getResource()
    {
      return resource;
    }

    public static int size()
    {
      return MAX.ordinal();
    }
  }

  /** Where a power setting came from. */
  public enum PowerCategory
  {
    USER,
    DEFAULT,
    CALCULATED,
    UNKNOWN;

    public int getId()
    {
      return ordinal();
    }

    public int getIndex()
    {
      return ordinal();
    }
  }

  /** The kinds of object a power item stands for. */
  public enum CastType
  {
    UNKNOWN,
    NET,
    TERMINAL,
    BUS_TERMINAL,
    INSTANCE,
    NOC_DATAPATH
  }

  /** The categories of on-chip power. */
  public enum Category
  {
    QUIESCENT,
    QUIESCENT_PL,
    QUIESCENT_PS,
    CLOCK,
    SIGNAL,
    LOGIC,
    BRAMS,
    DSPS,
    PLL,
    MMCM,
    PHASER,
    IO,
    PCIE_IP,
    XADC,
    PS7,
    PS8,
    TRANSCEIVER,
    GTXE2,
    GTHE2,
    GTPE2,
    GTZE2,
    MAX
  }

  /** The views of a power analysis. */
  public enum Kind
  {
    SUMMARY
  }

  public enum ActivityKind
  {
    BIDI_OUTPUT_PORT_ENABLE,
    BRAM_WRITE_ENABLE,
    BRAM_PORT_ENABLE,
    MAX
  }

  public enum DefaultRateKind
  {
    DEFAULT_TOGGLE_RATE,
    DEFAULT_PERCENT_HIGH,
    MAX
  }

  public enum LogicKind
  {
    OUTPUT,
    REGISTERS,
    LUTS,
    SHIFT_REGISTERS,
    DISTRIBUTED_RAMS,
    BLOCK_RAMS,
    DSPS,
    TX_DATA,
    RX_DATA,
    MAX
  }

  public enum ResetKind
  {
    NONE,
    LOW,
    HIGH
  }

  public enum ResetActivity
  {
    DEASSERT,
    DO_NOT_DEASSERT
  }

  public enum SinkKind
  {
    NONE,
    LOW,
    MEDIUM,
    HIGH,
    CUSTOM
  }

  public enum TotalKind
  {
    TOTAL_POWER
  }

  public enum BudgetType
  {
    TOTAL_POWER
  }

  public enum PowerLoadTypes
  {
    LOAD
  }

  public enum PrimitiveType
  {
    PS7,
    PT_PS7_PROCESSOR
  }

  public enum PowerIds
  {
    PS7,
    PS7_PROCESSOR
  }

  public PowerData()
  {
  }
}
