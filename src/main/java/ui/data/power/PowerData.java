/*
 * Wraps one native power-analysis handle and forwards almost every query and setting to the engine
 * through hapwrutilsi, passing that handle first and the handles of any design, session, cell, net
 * or part arguments after it. handleOf turns each argument into a handle, and a null or foreign
 * object becomes 0. Native results that are pointers come back wrapped, or as null when the engine
 * returns 0, and resource keys are turned into resources through PAResource3. The nested enums fix
 * the ids, display names, resources, ranges and sentinels that the views use to address settings,
 * categories and activity kinds. parseReport stands apart: it reads a protobuf power report from a
 * file without touching any handle.
 */
package ui.data.power;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.data.CellInstance;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.ahier.AHNetBundle;
import ui.data.common.NativeWrapper;
import ui.data.common.filter.StringList;
import ui.data.device.oracle.DeviceInfo;
import ui.data.netlist.Net;
import ui.frmwork.resource.Resource2;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.resources.PAResource3;
import ui.views.dashboard.power.proto.PowerProtos.PowerReport;

/**
 * The power analysis of a design: the settings it was run with (environment, default activity,
 * loads) and the power it reports by category, rail and primitive.
 */
public class PowerData extends NativeWrapper implements PowerSource, PowerSource.PowerSettings
{
  /** The device environment settings, by their setting number. */
  public enum EnvKind implements PowerSource.PowerOption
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
    /**
     * MAX is a sentinel with an empty name and no resource. Its ordinal is the count that size()
     * reports, so it must stay the last constant.
     */
    MAX("", null);

    private final String name;
    private final Resource2 resource;

    EnvKind(String name, Resource2 resource)
    {
      this.name = name;
      this.resource = resource;
    }

    /**
     * The id is the declaration position, so JUNCTION_TEMP is 0 and PROCESS_TYPE is 11. Inserting
     * or moving a constant shifts the id of every constant after it.
     */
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
      // MAX is the thirteenth constant, so its ordinal, and the count returned here, is 12,
      // covering JUNCTION_TEMP through PROCESS_TYPE.
      return MAX.ordinal();
    }
  }

  /** The settings of the loads on the outputs. */
  public enum LoadKind implements PowerSource.PowerOption
  {
    /**
     * The ids come from declaration order, as in EnvKind: LOAD is 0, CLK_FREQ_RATE is 1 and
     * ENABLE_PROB_RATE is 2.
     */
    LOAD("Output Load", PAResource3.PowerApi_BOARD_AND_OTHER_EXTERNAL_CAPACITANCE),
    CLK_FREQ_RATE("Clock Frequency", PAResource3.PowerApi_CLOCK_FREQUENCY_RATE),
    ENABLE_PROB_RATE("Output Enable", PAResource3.PowerApi_OF_TIME_OUTPUTS_ENABLED),
    /**
     * Sentinel with no name or resource. Its ordinal, 3, is the count size() gives, so new load
     * settings go above it.
     */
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
      // Declaration position, starting at 0, like EnvKind.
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
      // 3: LOAD, CLK_FREQ_RATE and ENABLE_PROB_RATE, with MAX not counted.
      return MAX.ordinal();
    }
  }

  /** Where a power setting came from, as the power views colour it. */
  public enum PowerCategory
  {
    /**
     * The declaration order is the engine's source code as categoryAt reads it: USER is 0, DEFAULT
     * 1, CALCULATED 2 and UNKNOWN 3. The colour is the one each source is drawn in.
     */
    USER("User", new Color(0x8F, 0xD0, 0x8F)),
    DEFAULT("Default", new Color(0xD0, 0xD0, 0xD0)),
    CALCULATED("Calculated", new Color(0x9F, 0xBF, 0xE8)),
    UNKNOWN("Unknown", Color.WHITE);

    private final String name;
    private final Color color;

    PowerCategory(String name, Color color)
    {
      this.name = name;
      this.color = color;
    }

    public int getId()
    {
      // getId and getIndex both return the ordinal, so they always agree.
      return ordinal();
    }

    public int getIndex()
    {
      return ordinal();
    }

    public String getName()
    {
      return name;
    }

    public Color getColor()
    {
      return color;
    }

    /** The category of a source code the engine gives; UNKNOWN when out of range. */
    public static PowerCategory categoryAt(int code)
    {
      // The array bounds decide the result. With four constants, code 2 gives CALCULATED, while 4
      // or -1 falls outside and gives UNKNOWN rather than throwing.
      PowerCategory[] all = values();
      return code >= 0 && code < all.length ? all[code] : UNKNOWN;
    }

    public static PowerCategory fromIndex(int index)
    {
      // Same lookup as categoryAt, range check included.
      return categoryAt(index);
    }

    public static PowerCategory ofIndex(int index)
    {
      // A second alias of categoryAt; all three names give the same answer for the same number.
      return categoryAt(index);
    }
  }

  /** The kinds of object a power item stands for. */
  public enum CastType
  {
    /**
     * The engine's code is the position here: UNKNOWN is 0, NET 1 and so on, up to NOC_DATAPATH at
     * 5. Reordering these constants changes how every code is read.
     */
    UNKNOWN,
    NET,
    TERMINAL,
    BUS_TERMINAL,
    INSTANCE,
    NOC_DATAPATH;

    /** The kind by the engine's code, its declaration order; UNKNOWN when out of range. */
    public static CastType fromCode(int code)
    {
      CastType[] all = values();
      // Six constants: code 5 gives NOC_DATAPATH, and 6, -1 or any other out-of-range code gives
      // UNKNOWN.
      return code >= 0 && code < all.length ? all[code] : UNKNOWN;
    }
  }

  /** The categories of on-chip power, with the colour the summary charts draw them in. */
  public enum Category
  {
    /**
     * The three QUIESCENT rows share one resource, as do most of the dynamic rows and the
     * transceiver rows. The colours repeat entries of ColorPalette's palette but are held here, so
     * changing one does not change the other.
     */
    QUIESCENT(new Color(0x80, 0x80, 0x80), PAResource3.PowerApi_TRANSISTOR_LEAKAGE_POWER_DISSIPATED),
    QUIESCENT_PL(new Color(0xA0, 0xA0, 0xA0), PAResource3.PowerApi_TRANSISTOR_LEAKAGE_POWER_DISSIPATED),
    QUIESCENT_PS(new Color(0xC0, 0xC0, 0xC0), PAResource3.PowerApi_TRANSISTOR_LEAKAGE_POWER_DISSIPATED),
    CLOCK(new Color(0x1F, 0x77, 0xB4), PAResource3.PowerApi_ON_CHIP_POWER_CONSUMED_BY_EACH_TYPE),
    SIGNAL(new Color(0xFF, 0x7F, 0x0E), PAResource3.PowerApi_ON_CHIP_POWER_CONSUMED_BY_EACH_TYPE),
    LOGIC(new Color(0x2C, 0xA0, 0x2C), PAResource3.PowerApi_ON_CHIP_POWER_CONSUMED_BY_EACH_TYPE),
    BRAMS(new Color(0xD6, 0x27, 0x28), PAResource3.PowerApi_ON_CHIP_POWER_CONSUMED_BY_EACH_TYPE),
    DSPS(new Color(0x94, 0x67, 0xBD), PAResource3.PowerApi_ON_CHIP_POWER_CONSUMED_BY_EACH_TYPE),
    PLL(new Color(0x8C, 0x56, 0x4B), PAResource3.PowerApi_ON_CHIP_POWER_CONSUMED_BY_EACH_TYPE),
    MMCM(new Color(0xE3, 0x77, 0xC2), PAResource3.PowerApi_ON_CHIP_POWER_CONSUMED_BY_EACH_TYPE),
    PHASER(new Color(0xBC, 0xBD, 0x22), PAResource3.PowerApi_ON_CHIP_POWER_CONSUMED_BY_EACH_TYPE),
    IO(new Color(0x17, 0xBE, 0xCF), PAResource3.PowerApi_ON_CHIP_POWER_CONSUMED_BY_USER_IO),
    PCIE_IP(new Color(0xAE, 0xC7, 0xE8), PAResource3.PowerApi_ON_CHIP_POWER_CONSUMED_BY_EACH_TYPE),
    XADC(new Color(0xFF, 0xBB, 0x78), PAResource3.PowerApi_ON_CHIP_POWER_CONSUMED_BY_EACH_TYPE),
    PS7(new Color(0x98, 0xDF, 0x8A), PAResource3.PowerApi_ON_CHIP_POWER_CONSUMED_BY_EACH_TYPE),
    PS8(new Color(0xFF, 0x98, 0x96), PAResource3.PowerApi_ON_CHIP_POWER_CONSUMED_BY_EACH_TYPE),
    TRANSCEIVER(new Color(0xC5, 0xB0, 0xD5), PAResource3.PowerApi_ON_CHIP_POWER_CONSUMED_BY_MGTS),
    GTXE2(new Color(0xC4, 0x9C, 0x94), PAResource3.PowerApi_ON_CHIP_POWER_CONSUMED_BY_MGTS),
    GTHE2(new Color(0xF7, 0xB6, 0xD2), PAResource3.PowerApi_ON_CHIP_POWER_CONSUMED_BY_MGTS),
    GTPE2(new Color(0xDB, 0xDB, 0x8D), PAResource3.PowerApi_ON_CHIP_POWER_CONSUMED_BY_MGTS),
    GTZE2(new Color(0x9E, 0xDA, 0xE5), PAResource3.PowerApi_ON_CHIP_POWER_CONSUMED_BY_MGTS),
    /**
     * Sentinel with white colour and no resource. Unlike the other enums, Category has no size(),
     * so callers that skip MAX must do so themselves.
     */
    MAX(Color.WHITE, null);

    private final Color color;
    private final Resource2 resource;

    Category(Color color, Resource2 resource)
    {
      this.color = color;
      this.resource = resource;
    }

    public Color getColor()
    {
      return color;
    }

    public Resource2 getResource()
    {
      return resource;
    }
  }

  /** The views of a power analysis. */
  public enum Kind
  {
    /**
     * The only view, so every lookup resolves to it.
     */
    SUMMARY;

    /** The view by the engine's code, its declaration order; SUMMARY when out of range. */
    public static Kind fromCode(int code)
    {
      Kind[] all = values();
      // With a single constant, code 0 and any out-of-range code both give SUMMARY, so callers
      // never receive null.
      return code >= 0 && code < all.length ? all[code] : SUMMARY;
    }
  }

  /**
   * The enable signals whose activity can be set, by the -type names of set_switching_activity.
   * Static probability ranges from 0 to 1 and toggle rate from 0 to 200 percent.
   */
  public enum ActivityKind
  {
    /**
     * The key is the -type name of set_switching_activity, and the display name is what the views
     * show. The order sets the ordinals that size() relies on.
     */
    BIDI_OUTPUT_PORT_ENABLE("Bidir Output Enable", "io_bidir_enable", PAResource3.PowerApi_BIDI_OUTPUT_PORT_ENABLE),
    BRAM_WRITE_ENABLE("BRAM Write Enable", "bram_wr_enable", PAResource3.PowerApi_BRAM_WRITE_ENABLE),
    BRAM_PORT_ENABLE("BRAM Enable", "bram_enable", PAResource3.PowerApi_BRAM_PORT_ENABLE),
    /**
     * Sentinel with empty name and key and no resource; it ends the list counted by size().
     */
    MAX("", "", null);

    private final String displayName;
    private final String key;
    private final Resource2 resource;

    ActivityKind(String displayName, String key, Resource2 resource)
    {
      this.displayName = displayName;
      this.key = key;
      this.resource = resource;
    }

    public String getDisplayName()
    {
      return displayName;
    }

    public String getKey()
    {
      return key;
    }

    public Resource2 getResource()
    {
      return resource;
    }

    public float getStaticMin()
    {
      // The ranges are the same for every constant, MAX included: static probability from 0 to 1
      // and toggle rate from 0 to 200 percent.
      return 0.0f;
    }

    public float getStaticMax()
    {
      return 1.0f;
    }

    public float getToggleMin()
    {
      return 0.0f;
    }

    public float getToggleMax()
    {
      return 200.0f;
    }

    /** Whether the static probability (false) or the toggle rate (true) can be set. */
    public boolean isRateEnabled(boolean toggle)
    {
      // For both values of toggle the answer is true for every kind but MAX, so only the sentinel
      // is shown as not settable.
      return this != MAX;
    }

    /** The number of kinds, MAX not counted. */
    public static int size()
    {
      // 3: the bidir output enable, BRAM write enable and BRAM enable kinds.
      return MAX.ordinal();
    }
  }

  /** The default activity rates the analysis applies where nothing else sets one. */
  public enum DefaultRateKind
  {
    /**
     * The third and fourth arguments are the allowed range. The toggle rate is a percentage from 0
     * to 200, and the static probability a fraction from 0 to 1.
     */
    DEFAULT_TOGGLE_RATE("Default toggle rate (%)", PAResource3.PowerApi_DEFAULT_TOGGLE_RATE, 0.0f, 200.0f),
    DEFAULT_PERCENT_HIGH("Default static probability", PAResource3.PowerApi_DEFAULT_PERCENT_HIGH, 0.0f, 1.0f),
    /**
     * Sentinel with no resource and a range of 0 to 0.
     */
    MAX("", null, 0.0f, 0.0f);

    private final String name;
    private final Resource2 resource;
    private final float minValue;
    private final float maxValue;

    DefaultRateKind(String name, Resource2 resource, float minValue, float maxValue)
    {
      this.name = name;
      this.resource = resource;
      this.minValue = minValue;
      this.maxValue = maxValue;
    }

    public int getId()
    {
      // The ordinal: DEFAULT_TOGGLE_RATE is 0 and DEFAULT_PERCENT_HIGH is 1. getValueFrom sends
      // this number to the engine.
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

    public float getMinValue()
    {
      return minValue;
    }

    public float getMaxValue()
    {
      return maxValue;
    }

    /** Both rates take fractions, such as 12.5 percent or 0.5. */
    public boolean isFractional()
    {
      // true for every constant, sentinel included, so an editor should accept decimals for both
      // rates.
      return true;
    }

    /** The rate as the power data holds it. */
    public float getValueFrom(PowerData data)
    {
      // Reads through the handle of the data passed in, not any state of the enum.
      // DEFAULT_PERCENT_HIGH asks the engine for default rate 1.
      return hapwrutilsi.PowerData_getDefaultRate(data.getHandle(), getId());
    }

    public static int size()
    {
      // 2, since MAX sits at ordinal 2.
      return MAX.ordinal();
    }
  }

  /**
   * The logic whose activity can be set, by the -type names of set_switching_activity. The ids
   * start at 1: the outputs, then the logic (2 to 7), then the transceiver data (8 and 9).
   */
  public enum LogicKind
  {
    /**
     * The key is the -type name of set_switching_activity. The order sets the ids, which start at
     * 1 and not 0, unlike the other enums here.
     */
    OUTPUT("Primary Outputs", "io_output", PAResource3.PowerApi_PRIMARY_OUTPUTS),
    REGISTERS("Registers", "register", PAResource3.PowerApi_REGISTERS),
    LUTS("LUTs", "lut", PAResource3.PowerApi_LUTS),
    SHIFT_REGISTERS("Shift Registers", "shift_register", PAResource3.PowerApi_SHIFT_REGISTERS),
    DISTRIBUTED_RAMS("Distributed RAMs", "lut_ram", PAResource3.PowerApi_DISTRIBUTED_RAMS),
    BLOCK_RAMS("Block RAMs", "bram", PAResource3.PowerApi_BLOCK_RAMS),
    DSPS("DSPs", "dsp", PAResource3.PowerApi_DSPS),
    TX_DATA("TX Data", "gt_txdata", PAResource3.PowerApi_TX_DATA),
    RX_DATA("RX Data", "gt_rxdata", PAResource3.PowerApi_RX_DATA),
    /**
     * Sentinel at ordinal 9. size() reports 9, while its own getId would be 10.
     */
    MAX("", "", null);

    private final String displayName;
    private final String key;
    private final Resource2 resource;

    LogicKind(String displayName, String key, Resource2 resource)
    {
      this.displayName = displayName;
      this.key = key;
      this.resource = resource;
    }

    public int getId()
    {
      // Ordinal plus one: OUTPUT gives 1, REGISTERS 2, DSPS 7, TX_DATA 8 and RX_DATA 9. Anything
      // that matches these ids against ordinals must subtract one.
      return ordinal() + 1;
    }

    public String getDisplayName()
    {
      return displayName;
    }

    public String getKey()
    {
      return key;
    }

    public Resource2 getResource()
    {
      return resource;
    }

    public float getStaticMin()
    {
      // The same ranges hold for every logic kind: static probability from 0 to 1 and toggle rate
      // from 0 to 200 percent.
      return 0.0f;
    }

    public float getStaticMax()
    {
      return 1.0f;
    }

    public float getToggleMin()
    {
      return 0.0f;
    }

    public float getToggleMax()
    {
      return 200.0f;
    }

    /** Whether the static probability (false) or the toggle rate (true) can be set. */
    public boolean isRateEnabled(boolean toggle)
    {
      // For either value of toggle, every kind but MAX answers true.
      return this != MAX;
    }

    /** The kinds whose rates are sent as toggle rates: every kind, MAX not counted, in order. */
    public static List<LogicKind> withToggleRate()
    {
      // subList(0, 9) of a fresh values() array keeps OUTPUT through RX_DATA in declaration order
      // and leaves out MAX. The result is a fixed-size view, so add and remove throw, and each
      // call builds a new one.
      return Arrays.asList(values()).subList(0, size());
    }

    /** The number of kinds, MAX not counted. */
    public static int size()
    {
      // 9: OUTPUT through RX_DATA.
      return MAX.ordinal();
    }
  }

  /** The polarity of the resets the switching activity sets. */
  public enum ResetKind
  {
    /**
     * The id is the ordinal: NONE is 0, LOW 1 and HIGH 2.
     */
    NONE("None"),
    LOW("Active Low"),
    HIGH("Active High");

    private final String displayName;

    ResetKind(String displayName)
    {
      this.displayName = displayName;
    }

    public int getId()
    {
      return ordinal();
    }

    public String getDisplayName()
    {
      return displayName;
    }

    /** The polarity by its display name or constant name; NONE for any other text. */
    public static ResetKind fromKey(String key)
    {
      // The display name must match exactly, case included, but the constant name matches ignoring
      // case. "Active High" and "high" both give HIGH, while "active high" gives NONE.
      for (ResetKind kind : values()) {
        if (kind.displayName.equals(key) || kind.name().equalsIgnoreCase(key)) {
          return kind;
        }
      }
      // Reached for null, empty or unknown text, since neither comparison matches null. No
      // exception is thrown.
      return NONE;
    }
  }

  /** Whether resets are deasserted during the analysis. */
  public enum ResetActivity
  {
    /**
     * The id is the declaration position: DEASSERT is 0 and DO_NOT_DEASSERT is 1.
     */
    DEASSERT,
    DO_NOT_DEASSERT;

    /** The choice by its id, its declaration order; DO_NOT_DEASSERT when out of range. */
    public static ResetActivity fromId(int id)
    {
      ResetActivity[] all = values();
      // 0 gives DEASSERT and 1 gives DO_NOT_DEASSERT. Any other id, such as -1 or 2, also gives
      // DO_NOT_DEASSERT.
      return id >= 0 && id < all.length ? all[id] : DO_NOT_DEASSERT;
    }
  }

  /** The heat sink profiles of the environment settings. */
  public enum SinkKind
  {
    /**
     * The id is the ordinal, from NONE at 0 to CUSTOM at 4.
     */
    NONE("None"),
    LOW("Low Profile"),
    MEDIUM("Medium Profile"),
    HIGH("High Profile"),
    CUSTOM("Custom");

    private final String displayName;

    SinkKind(String displayName)
    {
      this.displayName = displayName;
    }

    public int getId()
    {
      return ordinal();
    }

    /** The profile by its display or constant name, ignoring case; NONE for any other text. */
    public static SinkKind fromName(String name)
    {
      for (SinkKind kind : values()) {
        // Both names match ignoring case, so "low profile", "Low Profile" and "LOW" all give LOW.
        if (kind.displayName.equalsIgnoreCase(name) || kind.name().equalsIgnoreCase(name)) {
          return kind;
        }
      }
      // Reached for null or any text that names no profile.
      return NONE;
    }
  }

  /**
   * Single constant, so its id is always 0.
   */
  public enum TotalKind
  {
    TOTAL_POWER;

    public int getId()
    {
      return ordinal();
    }
  }

  /**
   * Single constant with id 0, like TotalKind.
   */
  public enum BudgetType
  {
    TOTAL_POWER;

    public int getId()
    {
      return ordinal();
    }
  }

  public enum PowerLoadTypes
  {
    /**
     * Single constant with no id method; its ordinal is 0.
     */
    LOAD
  }

  /** Rows of processor primitives, by the engine's row codes. */
  public enum PrimitiveType
  {
    /**
     * The codes are read from the engine when the enum class is first initialized, not fixed in
     * Java, so they follow whatever numbering the engine uses.
     */
    PS7(hapwrutilsi.get_PowerData_PT_PS7()),
    PT_PS7_PROCESSOR(hapwrutilsi.get_PowerData_PT_PS7_PROCESSOR());

    private final int code;

    PrimitiveType(int code)
    {
      // Kept as read at initialization; later calls to getCode do not go back to the engine.
      this.code = code;
    }

    public int getCode()
    {
      return code;
    }
  }

  /** Power rows of the processor system, by the engine's row ids. */
  public enum PowerIds
  {
    /**
     * The row ids come from the engine when the enum is first initialized, as with PrimitiveType.
     */
    PS7(hapwrutilsi.get_PowerData_PS7()),
    PS7_PROCESSOR(hapwrutilsi.get_PowerData_PS7_PROCESSOR());

    private final int id;

    PowerIds(int id)
    {
      this.id = id;
    }

    public int getId()
    {
      return id;
    }
  }

  /** A power setting the engine knows by its id. */
  private class Setting implements PowerSource.PowerSetting
  {
    /**
     * An inner class rather than a static one. Each call uses the enclosing PowerData's current
     * handle, and nothing besides the id is cached.
     */
    private final int id;

    Setting(int id)
    {
      this.id = id;
    }

    @Override
    public int getId()
    {
      return id;
    }

    @Override
    public Color getColor()
    {
      // The engine's int is taken as packed RGB. Color(int) keeps the low 24 bits and makes the
      // colour fully opaque.
      return new Color(hapwrutilsi.PowerData_getSettingColor(handle, id));
    }

    @Override
    public Resource2 getResource()
    {
      // The engine returns a resource key, and PAResource3 resolves it to the resource.
      return PAResource3.lookupByKey(hapwrutilsi.PowerData_getSettingKey(handle, id));
    }
  }

  /** An entry of the environment lists: a group, a source or a setting, by its id. */
  private class Option implements PowerSource.PowerOption
  {
    /**
     * The id may name a group, a source or an entry. Which list produced it is not recorded, so
     * the same class serves all three.
     */
    private final int id;

    Option(int id)
    {
      this.id = id;
    }

    @Override
    public int getId()
    {
      return id;
    }

    @Override
    public Resource2 getResource()
    {
      // Looks up the option's key on each call through the enclosing handle, then resolves it in
      // PAResource3.
      return PAResource3.lookupByKey(hapwrutilsi.PowerData_getOptionKey(handle, id));
    }
  }

  /** The clocks that drive or load a net, by name. */
  public static class ClockList
  {
    private final ArrayList<String> clockNames;

    ClockList(String[] names)
    {
      // Copies the engine's array into a modifiable list that this object owns, so the engine's
      // array is not kept.
      clockNames = new ArrayList<String>(Arrays.asList(names));
    }

    public ArrayList<String> getClockNames()
    {
      // Returns the held list itself, so changes a caller makes to it are seen by later callers.
      return clockNames;
    }
  }

  /** The power data of the design the session holds. */
  public PowerData(FloorplanDesign design)
  {
    // The design's handle comes from handleOf, so a null design, or one that is neither a native
    // wrapper nor a Design, reaches the engine as 0.
    super(hapwrutilsi.new_PowerData(handleOf(design)));
  }

  /** Power data over a handle the engine made, such as the activity data of a design. */
  protected PowerData(long handle)
  {
    // Takes a handle the engine already made and wraps it as is, with no new native object
    // created.
    super(handle);
  }

  /** The summary of a power report file, or null when the file cannot be read as one. */
  public static PowerReport parseReport(String path)
  {
    // try-with-resources closes the stream whether parsing succeeds or throws.
    try (FileInputStream in = new FileInputStream(path)) {
      return PowerReport.parseFrom(in);
    }
    catch (IOException e) {
      // A missing file, a read error or bytes that protobuf cannot parse all end here, since
      // protobuf's parse exception is an IOException. Callers get null, not an exception.
      return null;
    }
  }

  private static long handleOf(Object o)
  {
    // A native wrapper gives its own pointer directly.
    if (o instanceof NativeWrapper) {
      return ((NativeWrapper) o).getPointer();
    }
    if (o instanceof Design) {
      // A Design is unwrapped through its floorplan handle and checked again. If that handle is a
      // native wrapper its pointer is used, and anything else gives 0.
      return handleOf(((Design) o).getFloorplanHandle());
    }
    // Null and any other type give 0, so every overload that uses handleOf sends 0 instead of
    // throwing.
    return 0;
  }

  private static long[] handlesOf(List<? extends Object> items)
  {
    // A null list gives an empty array, so the engine receives zero handles, not null.
    long[] handles = new long[items != null ? items.size() : 0];
    for (int i = 0; i < handles.length; i++) {
      // Handles keep the list's order. An element that is not a native wrapper or a Design becomes
      // 0 in its slot, so the array always has one entry per element.
      handles[i] = handleOf(items.get(i));
    }
    return handles;
  }

  @Override
  public void setTitle(String title)
  {
    hapwrutilsi.PowerData_setTitle(handle, title);
  }

  @Override
  public String getTitle()
  {
    return hapwrutilsi.PowerData_getTitle(handle);
  }

  @Override
  public void reset()
  {
    hapwrutilsi.PowerData_reset(handle);
  }

  @Override
  public boolean isSupported(String filter)
  {
    return hapwrutilsi.PowerData_isSupported(handle, filter);
  }

  @Override
  public ArrayList<String> listNames()
  {
    // Copies the engine's name array into a new list, so callers can change it freely.
    return new ArrayList<String>(Arrays.asList(hapwrutilsi.PowerData_listNames(handle)));
  }

  @Override
  public float getFloatValue(String name, int objId)
  {
    return hapwrutilsi.PowerData_getFloatValue(handle, name, objId);
  }

  @Override
  public float getPowerOf(CellInstance cell, int col)
  {
    // The cell goes through handleOf, so a null cell is sent as handle 0.
    return hapwrutilsi.PowerData_getPowerOf(handle, handleOf(cell), col);
  }

  @Override
  public boolean isEnabled()
  {
    return hapwrutilsi.PowerData_isEnabled(handle);
  }

  @Override
  public boolean isVisible()
  {
    return hapwrutilsi.PowerData_isVisible(handle);
  }

  @Override
  public String getDescription()
  {
    return hapwrutilsi.PowerData_getDescription(handle);
  }

  @Override
  public float getRowPower(int col)
  {
    return hapwrutilsi.PowerData_getRowPower(handle, col);
  }

  @Override
  public float getComponentPower(DeviceInfo component)
  {
    // The part is passed by handle; null becomes 0.
    return hapwrutilsi.PowerData_getComponentPower(handle, handleOf(component));
  }

  @Override
  public void refresh()
  {
    hapwrutilsi.PowerData_refresh(handle);
  }

  @Override
  public String describeComponent(Design design, DeviceInfo component)
  {
    // Both the design and the component are unwrapped by handleOf, each becoming 0 when it is null
    // or of another type.
    return hapwrutilsi.PowerData_describeComponent(handle, handleOf(design), handleOf(component));
  }

  @Override
  public boolean isComponentActive(DeviceInfo component)
  {
    return hapwrutilsi.PowerData_isComponentActive(handle, handleOf(component));
  }

  @Override
  public float getComponentRate(DeviceInfo component)
  {
    return hapwrutilsi.PowerData_getComponentRate(handle, handleOf(component));
  }

  @Override
  public Resource2 getIcon(int sz)
  {
    // The engine gives a resource key for the requested size, resolved through PAResource3.
    return PAResource3.lookupByKey(hapwrutilsi.PowerData_getIcon(handle, sz));
  }

  @Override
  public String getColumnName(int slc)
  {
    return hapwrutilsi.PowerData_getColumnName(handle, slc);
  }

  @Override
  public String getRowName(int slc)
  {
    return hapwrutilsi.PowerData_getRowName(handle, slc);
  }

  @Override
  public PowerSetting findSetting(String setting)
  {
    int id = hapwrutilsi.PowerData_findSetting(handle, setting);
    // A negative id means the engine knows no such setting, and the caller gets null. A setting
    // found has id 0 or more and reads its colour and resource through this object's handle.
    return id >= 0 ? new Setting(id) : null;
  }

  @Override
  public int getSettingCount()
  {
    return hapwrutilsi.PowerData_getSettingCount(handle);
  }

  @Override
  public PowerSettings getSettings()
  {
    // The settings interface is implemented by this same object, so settings and source share one
    // handle and one state.
    return this;
  }

  @Override
  public int getIntSetting(boolean table)
  {
    // Like most of the getters below, this passes the table flag straight to the engine; the Java
    // side adds no logic.
    return hapwrutilsi.PowerData_getIntSetting(handle, table);
  }

  @Override
  public float getMinPower(boolean table)
  {
    return hapwrutilsi.PowerData_getMinPower(handle, table);
  }

  @Override
  public float getMaxPower(boolean table)
  {
    return hapwrutilsi.PowerData_getMaxPower(handle, table);
  }

  @Override
  public boolean isTotalShown(boolean table)
  {
    return hapwrutilsi.PowerData_isTotalShown(handle, table);
  }

  @Override
  public boolean isDeltaShown(boolean table)
  {
    return hapwrutilsi.PowerData_isDeltaShown(handle, table);
  }

  @Override
  public float getScale(boolean table)
  {
    return hapwrutilsi.PowerData_getScale(handle, table);
  }

  @Override
  public String getUnitA(boolean table)
  {
    return hapwrutilsi.PowerData_getUnitA(handle, table);
  }

  @Override
  public String getUnitB(boolean table)
  {
    return hapwrutilsi.PowerData_getUnitB(handle, table);
  }

  @Override
  public String getUnitC(boolean table)
  {
    return hapwrutilsi.PowerData_getUnitC(handle, table);
  }

  @Override
  public float getTotalA()
  {
    return hapwrutilsi.PowerData_getTotalA(handle);
  }

  @Override
  public float getTotalB()
  {
    return hapwrutilsi.PowerData_getTotalB(handle);
  }

  @Override
  public float getTotalC()
  {
    return hapwrutilsi.PowerData_getTotalC(handle);
  }

  @Override
  public float getTotalD(boolean table)
  {
    return hapwrutilsi.PowerData_getTotalD(handle, table);
  }

  @Override
  public String getNameA(boolean width)
  {
    return hapwrutilsi.PowerData_getNameA(handle, width);
  }

  @Override
  public String getNameB(boolean width)
  {
    return hapwrutilsi.PowerData_getNameB(handle, width);
  }

  @Override
  public String getDefaultA()
  {
    return hapwrutilsi.PowerData_getDefaultA(handle);
  }

  @Override
  public String getDefaultB()
  {
    return hapwrutilsi.PowerData_getDefaultB(handle);
  }

  @Override
  public String getDefaultC()
  {
    return hapwrutilsi.PowerData_getDefaultC(handle);
  }

  @Override
  public boolean isFlagA()
  {
    return hapwrutilsi.PowerData_isFlagA(handle);
  }

  @Override
  public boolean isFlagB()
  {
    return hapwrutilsi.PowerData_isFlagB(handle);
  }

  @Override
  public boolean isFlagC()
  {
    return hapwrutilsi.PowerData_isFlagC(handle);
  }

  @Override
  public String getTextA(boolean table)
  {
    return hapwrutilsi.PowerData_getTextA(handle, table);
  }

  @Override
  public String getTextB(boolean table)
  {
    return hapwrutilsi.PowerData_getTextB(handle, table);
  }

  @Override
  public String getTextC(boolean table)
  {
    return hapwrutilsi.PowerData_getTextC(handle, table);
  }

  @Override
  public boolean isFlagD()
  {
    return hapwrutilsi.PowerData_isFlagD(handle);
  }

  @Override
  public boolean isFlagE()
  {
    return hapwrutilsi.PowerData_isFlagE(handle);
  }

  @Override
  public boolean isFlagF()
  {
    return hapwrutilsi.PowerData_isFlagF(handle);
  }

  @Override
  public int getCountA()
  {
    return hapwrutilsi.PowerData_getCountA(handle);
  }

  @Override
  public int getCountB()
  {
    return hapwrutilsi.PowerData_getCountB(handle);
  }

  @Override
  public String getHeaderA(int slot)
  {
    return hapwrutilsi.PowerData_getHeaderA(handle, slot);
  }

  @Override
  public String getHeaderB(int slot)
  {
    return hapwrutilsi.PowerData_getHeaderB(handle, slot);
  }

  @Override
  public String getHeaderC(int slot)
  {
    return hapwrutilsi.PowerData_getHeaderC(handle, slot);
  }

  @Override
  public int getCountC()
  {
    return hapwrutilsi.PowerData_getCountC(handle);
  }

  @Override
  public String getHeaderD(int slot)
  {
    return hapwrutilsi.PowerData_getHeaderD(handle, slot);
  }

  @Override
  public float getValueA(int slot, boolean table)
  {
    return hapwrutilsi.PowerData_getValueA(handle, slot, table);
  }

  @Override
  public boolean isCellFlag(int type)
  {
    return hapwrutilsi.PowerData_isCellFlag(handle, type);
  }

  @Override
  public float getCellA(int side)
  {
    return hapwrutilsi.PowerData_getCellA(handle, side);
  }

  @Override
  public float getCellB(int side)
  {
    return hapwrutilsi.PowerData_getCellB(handle, side);
  }

  @Override
  public float getCellC(int side)
  {
    return hapwrutilsi.PowerData_getCellC(handle, side);
  }

  @Override
  public float getCellD(int side)
  {
    return hapwrutilsi.PowerData_getCellD(handle, side);
  }

  @Override
  public float getCellE(int side)
  {
    return hapwrutilsi.PowerData_getCellE(handle, side);
  }

  @Override
  public int getIndexA(int slot, boolean table)
  {
    return hapwrutilsi.PowerData_getIndexA(handle, slot, table);
  }

  @Override
  public void applyLabel(ProjectManager pm, FloorplanSession session, String label, float value)
  {
    // The session goes through handleOf, so a null session reaches the engine as 0.
    hapwrutilsi.PowerData_applyLabel(handle, handleOf(session), label, value);
  }

  @Override
  public void setFlag(boolean set)
  {
    hapwrutilsi.PowerData_setFlag(handle, set);
  }

  @Override
  public String getCaption()
  {
    return hapwrutilsi.PowerData_getCaption(handle);
  }

  @Override
  public String getLabelA(int slot)
  {
    return hapwrutilsi.PowerData_getLabelA(handle, slot);
  }

  @Override
  public String getLabelB(int slot)
  {
    return hapwrutilsi.PowerData_getLabelB(handle, slot);
  }

  @Override
  public String getLabelC(int slot)
  {
    return hapwrutilsi.PowerData_getLabelC(handle, slot);
  }

  @Override
  public float getRateA(int slot)
  {
    return hapwrutilsi.PowerData_getRateA(handle, slot);
  }

  @Override
  public float getRateB(int slot)
  {
    return hapwrutilsi.PowerData_getRateB(handle, slot);
  }

  @Override
  public float getRateC(int slot)
  {
    return hapwrutilsi.PowerData_getRateC(handle, slot);
  }

  @Override
  public Resource2 getIconA(int slot)
  {
    // Icons come back from the engine as resource keys and are resolved through PAResource3, as in
    // getIcon.
    return PAResource3.lookupByKey(hapwrutilsi.PowerData_getIconA(handle, slot));
  }

  @Override
  public int getIndexB(int slot)
  {
    return hapwrutilsi.PowerData_getIndexB(handle, slot);
  }

  @Override
  public ArrayList<PowerOption> listEntries()
  {
    ArrayList<PowerOption> options = new ArrayList<PowerOption>();
    // Each engine id becomes an Option in the engine's order. The Option reads its resource later
    // through this object's handle.
    for (int id : hapwrutilsi.PowerData_listEntries(handle)) {
      options.add(new Option(id));
    }
    return options;
  }

  @Override
  public void applyScale(ProjectManager pm, FloorplanSession session, int slot, float value)
  {
    // Sends the session's handle with the slot and value. handleOf gives 0 for a null session.
    hapwrutilsi.PowerData_applyScale(handle, handleOf(session), slot, value);
  }

  @Override
  public String getLabelD(int slot)
  {
    return hapwrutilsi.PowerData_getLabelD(handle, slot);
  }

  @Override
  public boolean isCellA(int slot)
  {
    return hapwrutilsi.PowerData_isCellA(handle, slot);
  }

  @Override
  public boolean isCellB(int slot)
  {
    return hapwrutilsi.PowerData_isCellB(handle, slot);
  }

  @Override
  public float getRateD(int slot)
  {
    return hapwrutilsi.PowerData_getRateD(handle, slot);
  }

  @Override
  public float getRateE(int slot)
  {
    return hapwrutilsi.PowerData_getRateE(handle, slot);
  }

  @Override
  public void fillRow(StringList slist, int slot)
  {
    // The list goes through handleOf, so the engine fills it only if it is a native wrapper;
    // otherwise handle 0 is passed.
    hapwrutilsi.PowerData_fillRow(handle, handleOf(slist), slot);
  }

  @Override
  public void fillColumn(StringList slist, int slot)
  {
    // Same handling as fillRow, for the column of the slot.
    hapwrutilsi.PowerData_fillColumn(handle, handleOf(slist), slot);
  }

  @Override
  public String getLabelE(int slot)
  {
    return hapwrutilsi.PowerData_getLabelE(handle, slot);
  }

  @Override
  public float getValueB(int slot, boolean table)
  {
    return hapwrutilsi.PowerData_getValueB(handle, slot, table);
  }

  @Override
  public String getTextD(int slot, boolean table)
  {
    return hapwrutilsi.PowerData_getTextD(handle, slot, table);
  }

  @Override
  public String getValueC(int slot, boolean table)
  {
    return hapwrutilsi.PowerData_getValueC(handle, slot, table);
  }

  @Override
  public int getIndexC(int start, boolean ascending)
  {
    return hapwrutilsi.PowerData_getIndexC(handle, start, ascending);
  }

  @Override
  public Resource2 getIconB(int slot)
  {
    // Resolved through PAResource3, as getIconA is.
    return PAResource3.lookupByKey(hapwrutilsi.PowerData_getIconB(handle, slot));
  }

  @Override
  public ArrayList<PowerOption> listGroups()
  {
    ArrayList<PowerOption> options = new ArrayList<PowerOption>();
    // Groups become Option objects in the engine's order, like listEntries.
    for (int id : hapwrutilsi.PowerData_listGroups(handle)) {
      options.add(new Option(id));
    }
    return options;
  }

  @Override
  public ArrayList<PowerOption> listSources()
  {
    ArrayList<PowerOption> options = new ArrayList<PowerOption>();
    // Sources are wrapped the same way as groups and entries.
    for (int id : hapwrutilsi.PowerData_listSources(handle)) {
      options.add(new Option(id));
    }
    return options;
  }

  @Override
  public void applyTitle(ProjectManager pm, FloorplanSession session, int grp, String title)
  {
    // The session's handle goes with the group index and title; null becomes 0.
    hapwrutilsi.PowerData_applyTitle(handle, handleOf(session), grp, title);
  }

  @Override
  public void applyAmount(ProjectManager pm, FloorplanSession session, int slot, float amount)
  {
    // Same pattern as applyScale, sending an amount for the slot.
    hapwrutilsi.PowerData_applyAmount(handle, handleOf(session), slot, amount);
  }

  @Override
  public PowerCmdsVector getTupleVector()
  {
    long ptr = hapwrutilsi.PowerData_getTupleVector(handle);
    // A zero pointer becomes null, so callers must check before use. Otherwise the vector is
    // wrapped with the flag false.
    return ptr != 0 ? new PowerCmdsVector(ptr, false) : null;
  }

  @Override
  public float getBudgetPower(int row)
  {
    return hapwrutilsi.PowerData_getBudgetPower(handle, row);
  }

  @Override
  public int getCategoryIndex(int row, boolean table)
  {
    return hapwrutilsi.PowerData_getCategoryIndex(handle, row, table);
  }

  @Override
  public float getDynamicPower(int row)
  {
    return hapwrutilsi.PowerData_getDynamicPower(handle, row);
  }

  @Override
  public String getPowerUnit(boolean table)
  {
    return hapwrutilsi.PowerData_getPowerUnit(handle, table);
  }

  @Override
  public float getStaticPower(int row)
  {
    return hapwrutilsi.PowerData_getStaticPower(handle, row);
  }

  @Override
  public int getSupplyCount()
  {
    return hapwrutilsi.PowerData_getSupplyCount(handle);
  }

  @Override
  public String getSupplyName(int row)
  {
    return hapwrutilsi.PowerData_getSupplyName(handle, row);
  }

  @Override
  public String getTreePowerUnit(boolean table)
  {
    return hapwrutilsi.PowerData_getTreePowerUnit(handle, table);
  }

  @Override
  public String getValueUnit(boolean table)
  {
    return hapwrutilsi.PowerData_getValueUnit(handle, table);
  }

  @Override
  public float getVoltage(int row, boolean table)
  {
    return hapwrutilsi.PowerData_getVoltage(handle, row, table);
  }

  @Override
  public String getVoltageUnit(boolean table)
  {
    return hapwrutilsi.PowerData_getVoltageUnit(handle, table);
  }

  @Override
  public boolean hasEnabledSupply()
  {
    return hapwrutilsi.PowerData_hasEnabledSupply(handle);
  }

  @Override
  public boolean isAltFormat()
  {
    return hapwrutilsi.PowerData_isAltFormat(handle);
  }

  @Override
  public boolean isPowerFractional()
  {
    return hapwrutilsi.PowerData_isPowerFractional(handle);
  }

  @Override
  public boolean isSiPrefixUsed()
  {
    return hapwrutilsi.PowerData_isSiPrefixUsed(handle);
  }

  @Override
  public boolean isSupplyEnabled(int row)
  {
    return hapwrutilsi.PowerData_isSupplyEnabled(handle, row);
  }

  @Override
  public boolean isVoltageFractional()
  {
    return hapwrutilsi.PowerData_isVoltageFractional(handle);
  }

  @Override
  public void prepareRows(boolean table)
  {
    // Prepares the rows on the engine's side.
    hapwrutilsi.PowerData_prepareRows(handle, table);
  }

  @Override
  public int getWidthA()
  {
    return hapwrutilsi.PowerData_getWidthA(handle);
  }

  @Override
  public int getWidthB()
  {
    return hapwrutilsi.PowerData_getWidthB(handle);
  }

  @Override
  public int getOffsetA()
  {
    return hapwrutilsi.PowerData_getOffsetA(handle);
  }

  @Override
  public int getOffsetB()
  {
    return hapwrutilsi.PowerData_getOffsetB(handle);
  }

  @Override
  public int[] getIndexesA()
  {
    // Returns the engine's int array directly, with no copy made on the Java side.
    return hapwrutilsi.PowerData_getIndexesA(handle);
  }

  @Override
  public int getSlotA()
  {
    return hapwrutilsi.PowerData_getSlotA(handle);
  }

  @Override
  public int getSlotB()
  {
    return hapwrutilsi.PowerData_getSlotB(handle);
  }

  @Override
  public int getSlotC()
  {
    return hapwrutilsi.PowerData_getSlotC(handle);
  }

  @Override
  public int getSlotD()
  {
    return hapwrutilsi.PowerData_getSlotD(handle);
  }

  @Override
  public int getSlotE()
  {
    return hapwrutilsi.PowerData_getSlotE(handle);
  }

  @Override
  public int getSlotF()
  {
    return hapwrutilsi.PowerData_getSlotF(handle);
  }

  @Override
  public int getSlotG()
  {
    return hapwrutilsi.PowerData_getSlotG(handle);
  }

  @Override
  public int getSlotH()
  {
    return hapwrutilsi.PowerData_getSlotH(handle);
  }

  @Override
  public int getSlotI()
  {
    return hapwrutilsi.PowerData_getSlotI(handle);
  }

  @Override
  public int getSlotJ()
  {
    return hapwrutilsi.PowerData_getSlotJ(handle);
  }

  @Override
  public int[] getIndexesB()
  {
    return hapwrutilsi.PowerData_getIndexesB(handle);
  }

  @Override
  public int getSlotK()
  {
    return hapwrutilsi.PowerData_getSlotK(handle);
  }

  @Override
  public int getSlotL()
  {
    return hapwrutilsi.PowerData_getSlotL(handle);
  }

  @Override
  public int getSlotM()
  {
    return hapwrutilsi.PowerData_getSlotM(handle);
  }

  @Override
  public int getSlotN()
  {
    return hapwrutilsi.PowerData_getSlotN(handle);
  }

  @Override
  public int getSlotO()
  {
    return hapwrutilsi.PowerData_getSlotO(handle);
  }

  @Override
  public int getSlotP()
  {
    return hapwrutilsi.PowerData_getSlotP(handle);
  }

  @Override
  public int[] getIndexesC()
  {
    return hapwrutilsi.PowerData_getIndexesC(handle);
  }

  @Override
  public int[] getIndexesD()
  {
    return hapwrutilsi.PowerData_getIndexesD(handle);
  }

  @Override
  public boolean isBlockA(int slot)
  {
    return hapwrutilsi.PowerData_isBlockA(handle, slot);
  }

  @Override
  public boolean isBlockB(int slot)
  {
    return hapwrutilsi.PowerData_isBlockB(handle, slot);
  }

  @Override
  public int getTotal()
  {
    return hapwrutilsi.PowerData_getTotal(handle);
  }

  @Override
  public Color getBlockColor(int slot)
  {
    // Packed RGB from the engine, made opaque by Color(int), as in Setting.getColor.
    return new Color(hapwrutilsi.PowerData_getBlockColor(handle, slot));
  }

  @Override
  public boolean isBlockC(int slot)
  {
    return hapwrutilsi.PowerData_isBlockC(handle, slot);
  }

  @Override
  public boolean isBlockD(int slot)
  {
    return hapwrutilsi.PowerData_isBlockD(handle, slot);
  }

  @Override
  public int getBlockCount(int offset)
  {
    return hapwrutilsi.PowerData_getBlockCount(handle, offset);
  }

  @Override
  public boolean isBlockE(int offset)
  {
    return hapwrutilsi.PowerData_isBlockE(handle, offset);
  }

  @Override
  public boolean isBlockF(int offset)
  {
    return hapwrutilsi.PowerData_isBlockF(handle, offset);
  }

  @Override
  public int[] getIndexesE()
  {
    return hapwrutilsi.PowerData_getIndexesE(handle);
  }

  @Override
  public boolean isBlockG(int slot)
  {
    return hapwrutilsi.PowerData_isBlockG(handle, slot);
  }

  @Override
  public boolean isBlockH(int offset)
  {
    return hapwrutilsi.PowerData_isBlockH(handle, offset);
  }

  @Override
  public boolean isBlockI(int offset)
  {
    return hapwrutilsi.PowerData_isBlockI(handle, offset);
  }

  @Override
  public int[] getIndexesF()
  {
    return hapwrutilsi.PowerData_getIndexesF(handle);
  }

  @Override
  public boolean isGrouped(int slot)
  {
    return hapwrutilsi.PowerData_isGrouped(handle, slot);
  }

  @Override
  public boolean isHidden(int slot)
  {
    return hapwrutilsi.PowerData_isHidden(handle, slot);
  }

  @Override
  public boolean isMultiColumn(int slot)
  {
    return hapwrutilsi.PowerData_isMultiColumn(handle, slot);
  }

  /** The columns the processor utilization tables show, in order. */
  @Override
  public int[] getFilteredColumns()
  {
    // The engine's column order is returned as is.
    return hapwrutilsi.PowerData_getFilteredColumns(handle);
  }

  public String describe(Net net)
  {
    // The net's handle comes from handleOf; a null net is sent as 0.
    return hapwrutilsi.PowerData_describe(handle, handleOf(net));
  }

  public int getActivityGroup(List<Net> nets)
  {
    // The list form sends every net's handle in one array through handlesOf. A null list sends an
    // empty array.
    return hapwrutilsi.PowerData_getActivityGroup(handle, handlesOf(nets));
  }

  public int getActivityGroup(CellInstance cell)
  {
    // Each overload calls its own native entry point, so the static type of the argument, not its
    // runtime type, picks which one runs.
    return hapwrutilsi.PowerData_getActivityGroup__2(handle, handleOf(cell));
  }

  public int getActivityGroup(AHNetBundle bundle)
  {
    return hapwrutilsi.PowerData_getActivityGroup__3(handle, handleOf(bundle));
  }

  public int getActivityGroup(Net net)
  {
    // The single-net form, a separate entry point from the list form.
    return hapwrutilsi.PowerData_getActivityGroup__4(handle, handleOf(net));
  }

  public String getCharacterization()
  {
    return hapwrutilsi.PowerData_getCharacterization(handle);
  }

  public int getClockGroup(List<Net> nets)
  {
    // Clock group of several nets at once, their handles in list order.
    return hapwrutilsi.PowerData_getClockGroup(handle, handlesOf(nets));
  }

  public int getClockGroup(CellInstance cell)
  {
    return hapwrutilsi.PowerData_getClockGroup__2(handle, handleOf(cell));
  }

  public int getClockGroup(AHNetBundle bundle)
  {
    return hapwrutilsi.PowerData_getClockGroup__3(handle, handleOf(bundle));
  }

  public int getClockGroup(Net net)
  {
    return hapwrutilsi.PowerData_getClockGroup__4(handle, handleOf(net));
  }

  public float getClockRate(List<Net> nets)
  {
    // Clock rate for a list of nets, sent as one handle array.
    return hapwrutilsi.PowerData_getClockRate(handle, handlesOf(nets));
  }

  public float getClockRate(CellInstance cell)
  {
    return hapwrutilsi.PowerData_getClockRate__2(handle, handleOf(cell));
  }

  public float getClockRate(AHNetBundle bundle)
  {
    return hapwrutilsi.PowerData_getClockRate__3(handle, handleOf(bundle));
  }

  public float getClockRate(Net net)
  {
    return hapwrutilsi.PowerData_getClockRate__4(handle, handleOf(net));
  }

  public PowerColumn getColumn(int kind)
  {
    long ptr = hapwrutilsi.PowerData_getColumn(handle, kind);
    // A zero pointer gives null. Otherwise the same kind number is given both to the engine and to
    // the wrapper.
    return ptr != 0 ? new PowerColumn(ptr, kind) : null;
  }

  public float getDesignPowerBudget()
  {
    return hapwrutilsi.PowerData_getDesignPowerBudget(handle);
  }

  public ClockList getDriverClocks(Net net)
  {
    // The engine's array of driver clock names is copied into a new ClockList.
    return new ClockList(hapwrutilsi.PowerData_getDriverClocks(handle, handleOf(net)));
  }

  public String getEnvSettingName(int id)
  {
    return hapwrutilsi.PowerData_getEnvSettingName(handle, id);
  }

  public float getFpgaPower()
  {
    return hapwrutilsi.PowerData_getFpgaPower(handle);
  }

  public int getGroupIndex(CellInstance cell, String property, boolean activity)
  {
    return hapwrutilsi.PowerData_getGroupIndex(handle, handleOf(cell), property, activity);
  }

  public float getHbmPower()
  {
    return hapwrutilsi.PowerData_getHbmPower(handle);
  }

  public PowerIOBitInfoIter getInputBits(List<Net> nets)
  {
    long ptr = hapwrutilsi.PowerData_getInputBits(handle, handlesOf(nets));
    // Null when the engine has no bit list for these nets; otherwise the pointer is wrapped in an
    // iterator.
    return ptr != 0 ? new PowerIOBitInfoIter(ptr) : null;
  }

  public PowerInstanceInfo getInstanceInfo(CellInstance cell)
  {
    long ptr = hapwrutilsi.PowerData_getInstanceInfo(handle, handleOf(cell));
    // Null when the engine returns no info for the cell, including when the cell's handle is 0.
    return ptr != 0 ? new PowerInstanceInfo(ptr) : null;
  }

  public float getLimit()
  {
    return hapwrutilsi.PowerData_getLimit(handle);
  }

  public int getLoadCategory(int id)
  {
    return hapwrutilsi.PowerData_getLoadCategory(handle, id);
  }

  public ClockList getLoadClocks(Net net)
  {
    // Load clocks are copied into a new ClockList, like the driver clocks.
    return new ClockList(hapwrutilsi.PowerData_getLoadClocks(handle, handleOf(net)));
  }

  public Resource2 getLoadIcon(int id)
  {
    // Resource key from the engine, resolved through PAResource3.
    return PAResource3.lookupByKey(hapwrutilsi.PowerData_getLoadIcon(handle, id));
  }

  public PowerLoadInfo getLoadInfo(CellInstance cell)
  {
    long ptr = hapwrutilsi.PowerData_getLoadInfo(handle, handleOf(cell));
    // Null on a zero pointer, as getInstanceInfo is.
    return ptr != 0 ? new PowerLoadInfo(ptr) : null;
  }

  public String getLoadLabel(int id)
  {
    return hapwrutilsi.PowerData_getLoadLabel(handle, id);
  }

  public float getLoadPercent(boolean table)
  {
    return hapwrutilsi.PowerData_getLoadPercent(handle, table);
  }

  public String getLoadUnits(int id)
  {
    return hapwrutilsi.PowerData_getLoadUnits(handle, id);
  }

  public float getLoadValue(boolean table)
  {
    return hapwrutilsi.PowerData_getLoadValue(handle, table);
  }

  public float getMaxFor(int id, String property)
  {
    return hapwrutilsi.PowerData_getMaxFor(handle, id, property);
  }

  public float getMinFor(int id, String property)
  {
    return hapwrutilsi.PowerData_getMinFor(handle, id, property);
  }

  public String getModelName()
  {
    return hapwrutilsi.PowerData_getModelName(handle);
  }

  public Color getNetColor(Net net)
  {
    // Opaque colour from the engine's packed RGB int.
    return new Color(hapwrutilsi.PowerData_getNetColor(handle, handleOf(net)));
  }

  public int getOptionCategory(int id, boolean table)
  {
    return hapwrutilsi.PowerData_getOptionCategory(handle, id, table);
  }

  public Resource2 getOptionIcon(int id)
  {
    // The option's icon key is resolved like the other icons.
    return PAResource3.lookupByKey(hapwrutilsi.PowerData_getOptionIcon(handle, id));
  }

  public String getOptionLabel(int id)
  {
    return hapwrutilsi.PowerData_getOptionLabel(handle, id);
  }

  public String getOptionUnits(int id)
  {
    return hapwrutilsi.PowerData_getOptionUnits(handle, id);
  }

  public String getOptionValue(int id, boolean table)
  {
    return hapwrutilsi.PowerData_getOptionValue(handle, id, table);
  }

  public double getProbability(Net net)
  {
    // The only query here that returns a double; the engine's value is passed through unchanged.
    return hapwrutilsi.PowerData_getProbability(handle, handleOf(net));
  }

  public String getResetSelection()
  {
    return hapwrutilsi.PowerData_getResetSelection(handle);
  }

  public String getResultsName()
  {
    return hapwrutilsi.PowerData_getResultsName(handle);
  }

  public String getSettingName(int id)
  {
    return hapwrutilsi.PowerData_getSettingName(handle, id);
  }

  public float getStaticProbability(List<Net> nets)
  {
    // Static probability over several nets, sent as one handle array.
    return hapwrutilsi.PowerData_getStaticProbability(handle, handlesOf(nets));
  }

  public float getStaticProbability(CellInstance cell)
  {
    return hapwrutilsi.PowerData_getStaticProbability__2(handle, handleOf(cell));
  }

  public float getStaticProbability(CellInstance cell, String property)
  {
    // The property name is passed with the cell's handle and picks which of the cell's values is
    // read.
    return hapwrutilsi.PowerData_getStaticProbability__3(handle, handleOf(cell), property);
  }

  public float getStaticProbability(AHNetBundle bundle)
  {
    return hapwrutilsi.PowerData_getStaticProbability__4(handle, handleOf(bundle));
  }

  public float getStaticProbability(Net net)
  {
    return hapwrutilsi.PowerData_getStaticProbability__5(handle, handleOf(net));
  }

  public int getStatus()
  {
    return hapwrutilsi.PowerData_getStatus(handle);
  }

  public float getToggleRate(List<Net> nets)
  {
    // Toggle rate over several nets, their handles in list order.
    return hapwrutilsi.PowerData_getToggleRate(handle, handlesOf(nets));
  }

  public float getToggleRate(CellInstance cell)
  {
    return hapwrutilsi.PowerData_getToggleRate__2(handle, handleOf(cell));
  }

  public float getToggleRate(CellInstance cell, String property)
  {
    // Like the property form of getStaticProbability, for the toggle rate.
    return hapwrutilsi.PowerData_getToggleRate__3(handle, handleOf(cell), property);
  }

  public float getToggleRate(AHNetBundle bundle)
  {
    return hapwrutilsi.PowerData_getToggleRate__4(handle, handleOf(bundle));
  }

  public float getToggleRate(Net net)
  {
    return hapwrutilsi.PowerData_getToggleRate__5(handle, handleOf(net));
  }

  public boolean hasActivity(CellInstance cell)
  {
    return hapwrutilsi.PowerData_hasActivity(handle, handleOf(cell));
  }

  public boolean hasActivity(Net net)
  {
    return hapwrutilsi.PowerData_hasActivity__2(handle, handleOf(net));
  }

  public boolean hasVoltageId()
  {
    return hapwrutilsi.PowerData_hasVoltageId(handle);
  }

  public boolean isClockNet(Net net)
  {
    return hapwrutilsi.PowerData_isClockNet(handle, handleOf(net));
  }

  public boolean isJunctionExceeded(boolean table)
  {
    return hapwrutilsi.PowerData_isJunctionExceeded(handle, table);
  }

  public boolean isLoaded()
  {
    return hapwrutilsi.PowerData_isLoaded(handle);
  }

  public boolean isLoaded(String modelName)
  {
    // A separate entry point from isLoaded(), taking the model name to check.
    return hapwrutilsi.PowerData_isLoaded__2(handle, modelName);
  }

  public boolean isPartSupported(DeviceInfo part)
  {
    return hapwrutilsi.PowerData_isPartSupported(handle, handleOf(part));
  }

  public boolean isPropertyFixed(CellInstance cell, String property)
  {
    return hapwrutilsi.PowerData_isPropertyFixed(handle, handleOf(cell), property);
  }

  public boolean isRunPending()
  {
    return hapwrutilsi.PowerData_isRunPending(handle);
  }

  public boolean isSupported(DeviceInfo part)
  {
    // A distinct native entry point from isSupported(String), taking the part's handle.
    return hapwrutilsi.PowerData_isSupported__2(handle, handleOf(part));
  }

  public boolean isTextEnvSetting(int id)
  {
    return hapwrutilsi.PowerData_isTextEnvSetting(handle, id);
  }

  public boolean isVoltageIdUsed()
  {
    return hapwrutilsi.PowerData_isVoltageIdUsed(handle);
  }

  public String resolvePath(String name, boolean absolute)
  {
    return hapwrutilsi.PowerData_resolvePath(handle, name, absolute);
  }

  public void setDefaultValue(ProjectManager project, FloorplanDesign design, int id, float value)
  {
    // The design's handle comes from handleOf, with 0 for a null design. The id and value are sent
    // as given.
    hapwrutilsi.PowerData_setDefaultValue(handle, handleOf(design), id, value);
  }

  public void setEnvSetting(ProjectManager project, FloorplanDesign design, int id, String value)
  {
    // The value is sent as text; isTextEnvSetting tells which ids take text.
    hapwrutilsi.PowerData_setEnvSetting(handle, handleOf(design), id, value);
  }

  public void setMissingCells(boolean missing)
  {
    hapwrutilsi.PowerData_setMissingCells(handle, missing);
  }

  public void setOutputPath(String path)
  {
    hapwrutilsi.PowerData_setOutputPath(handle, path);
  }

  public void setResetActivity(ProjectManager project, FloorplanDesign design, boolean deassert)
  {
    // The boolean goes to the engine as is, tied to the design's handle.
    hapwrutilsi.PowerData_setResetActivity(handle, handleOf(design), deassert);
  }

  public void setSetting(ProjectManager project, FloorplanDesign design, int id, float value)
  {
    hapwrutilsi.PowerData_setSetting(handle, handleOf(design), id, value);
  }

  public void setSupplyMode(boolean supplyMode)
  {
    hapwrutilsi.PowerData_setSupplyMode(handle, supplyMode);
  }

  public void setSwitchingActivity(ProjectManager project, FloorplanDesign design, String type, float staticProbability, float toggleRate)
  {
    // Takes a -type name with a static probability and a toggle rate for the design, all sent to
    // the engine together.
    hapwrutilsi.PowerData_setSwitchingActivity(handle, handleOf(design), type, staticProbability, toggleRate);
  }

  public void setToggleRate(ProjectManager project, FloorplanDesign design, String type, float staticProbability, float toggleRate)
  {
    // Same arguments as setSwitchingActivity, but a different native entry point.
    hapwrutilsi.PowerData_setToggleRate(handle, handleOf(design), type, staticProbability, toggleRate);
  }

  public void setVoltage(ProjectManager project, FloorplanDesign design, String supply, float voltage)
  {
    // The supply is named by text, and the voltage goes with the design's handle.
    hapwrutilsi.PowerData_setVoltage(handle, handleOf(design), supply, voltage);
  }

  public void unload()
  {
    hapwrutilsi.PowerData_unload(handle);
  }

  public void writeTo(String path)
  {
    // The path is passed to the engine unchanged.
    hapwrutilsi.PowerData_writeTo(handle, path);
  }
}

