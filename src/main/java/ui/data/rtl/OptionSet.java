package ui.data.rtl;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ui.data.common.OwnedWrapper;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.utils.collections.tuples.Pair2;

/**
 * The HDL options of a file set: the top module and library, the language versions, the
 * generics, defines and include directories of each language, and the elaboration and
 * simulation settings. Each option is kept in the native options object under its name.
 */
public class OptionSet extends OwnedWrapper
{
  /**
   * A numbered setting of an options set.
   */
  public static final class Setting
  {
    private final int value;

    public Setting(int value)
    {
      this.value = value;
    }

    public int getValue()
    {
      return value;
    }

    @Override
    public boolean equals(Object other)
    {
      return other instanceof Setting && ((Setting) other).value == value;
    }

    @Override
    public int hashCode()
    {
      return value;
    }

    @Override
    public String toString()
    {
      return String.valueOf(value);
    }
  }

  /** A new, empty options set owned by this wrapper. */
  public OptionSet()
  {
    super(rtli.new_RtlOptions(), true);
  }

  /** Wraps the options of a file set. */
  public OptionSet(long handle, boolean own)
  {
    super(handle, own);
  }

  @Override
  public void releaseNative()
  {
    rtli.delete_RtlOptions(handle);
  }

  /** Copies every option of the other set into this one. */
  public void copyFrom(OptionSet other, boolean versionAware)
  {
    rtli.RtlOptions_copyFrom(handle, other.handle, versionAware);
  }

  // ---------------------------------------------------------------- stored values

  private String getString(String name)
  {
    String value = rtli.RtlOptions_getString(handle, name);
    return (value != null) ? value : "";
  }

  private void setString(String name, String value)
  {
    rtli.RtlOptions_setString(handle, name, value);
  }

  private boolean getBool(String name)
  {
    return rtli.RtlOptions_getBool(handle, name);
  }

  private void setBool(String name, boolean value)
  {
    rtli.RtlOptions_setBool(handle, name, value);
  }

  private int getInt(String name)
  {
    return rtli.RtlOptions_getInt(handle, name);
  }

  private void setInt(String name, int value)
  {
    rtli.RtlOptions_setInt(handle, name, value);
  }

  private NameValueList getPairs(String name)
  {
    return new NameValueList(rtli.RtlOptions_getPairs(handle, name));
  }

  private StringList getStrings(String name)
  {
    return new StringList(rtli.RtlOptions_getStrings(handle, name), false);
  }

  // ---------------------------------------------------------------- top

  public String getTopModule() { return getString("top"); }
  public void setTopModule(String top) { setString("top", top); }
  /** Same as getTopModule. */
  public String getTopModuleName() { return getTopModule(); }
  public void setTopModuleName(String top) { setTopModule(top); }
  /** Same as getTopModule. */
  public String getTopName() { return getTopModule(); }
  public void setTopName(String top) { setTopModule(top); }

  public String getTopLibrary() { return getString("top_lib"); }
  public void setTopLibrary(String library) { setString("top_lib", library); }
  /** Same as getTopLibrary. */
  public String getTopLibName() { return getTopLibrary(); }

  // ---------------------------------------------------------------- languages

  public RtlOptionValue getVerilogVersion() { return new RtlOptionValue(getString("verilog_version")); }

  public HdlLanguageVersion getLanguageVersion()
  {
    return HdlLanguageVersion.fromCode(getInt("vhdl_version"));
  }

  public boolean isUppercase() { return getBool("uppercase"); }
  public void setUppercase(boolean uppercase) { setBool("uppercase", uppercase); }
  /** Same as isUppercase. */
  public boolean isUpperCase() { return isUppercase(); }

  public int getLoopCount() { return getInt("loop_count"); }
  public void setLoopCount(int count) { setInt("loop_count", count); }

  // ---------------------------------------------------------------- generics, defines, includes

  public NameValueIterator getGenericIterator() { return getPairs("generic").getIterator(); }

  /** The generics and parameters, in order. */
  /** Same as getGenericIterator. */
  public NameValueIterator getGenerics() { return getGenericIterator(); }

  /** The generics and parameters, in order, as a list. */
  public List<NameValuePair> getGenericList()
  {
    List<NameValuePair> pairs = new ArrayList<>();
    NameValueIterator it = getGenericIterator();
    while (it.hasNext())
    {
      NameValuePair pair = it.nextPair();
      pairs.add(new NameValuePair(pair.getName(), pair.getValue()));
    }
    return pairs;
  }

  public void addGeneric(NameValuePair pair) { getPairs("generic").add(pair); }
  public void clearGenerics() { getPairs("generic").clear(); }

  /** Replaces the generics with those of the list. */
  public void setGenerics(List<NameValuePair> pairs)
  {
    clearGenerics();
    for (NameValuePair pair : pairs)
    {
      addGeneric(pair);
    }
  }

  /** Takes the generics of another options set, as the generics editor returns them. */
  public void setGenerics(OptionSet other)
  {
    setGenerics(other.getGenericList());
  }

  public NameValueIterator getDefinesIterator() { return getPairs("verilog_define").getIterator(); }
  /** Same as getDefinesIterator. */
  public NameValueIterator getDefines() { return getDefinesIterator(); }
  /** The Verilog defines, in order, as name and value pairs. */
  public List<Pair2<String, String>> getDefinePairs()
  {
    List<Pair2<String, String>> pairs = new ArrayList<>();
    NameValueIterator it = getDefinesIterator();
    while (it.hasNext())
    {
      NameValuePair pair = it.nextPair();
      pairs.add(new Pair2<String, String>(pair.getName(), pair.getValue()));
    }
    return pairs;
  }
  public void addVerilogDefine(NameValuePair pair) { getPairs("verilog_define").add(pair); }
  public void addSystemCDefine(NameValuePair pair) { getPairs("systemc_define").add(pair); }

  public NameIterator getVerilogDirs() { return getStrings("verilog_dir").iterator(); }
  public NameIterator getIncludeDirs() { return getVerilogDirs(); }
  public boolean hasIncludeDirs() { return getStrings("verilog_dir").size() > 0; }
  public void addVerilogIncludePath(String path) { getStrings("verilog_dir").add(path); }
  public void addSystemCIncludePath(String path) { getStrings("systemc_dir").add(path); }

  /** Takes the Verilog defines and include directories of the other set. */
  public void setVerilogOptions(OptionSet other, boolean versionAware)
  {
    rtli.RtlOptions_copyVerilogOptions(handle, other.handle, versionAware);
  }

  // ---------------------------------------------------------------- elaboration and planning

  public boolean isLinkDcpsForElaboration() { return getBool("link_dcps"); }
  /** Same as isLinkDcpsForElaboration. */
  public boolean isLinkDcps() { return isLinkDcpsForElaboration(); }
  public boolean isLoadTimingConstraints() { return getBool("load_timing_constraints"); }
  public boolean isIoPlanningEnabled() { return getBool("io_planning"); }
  public boolean isConstraintSupportEnabled() { return getBool("constraint_support"); }

  // ---------------------------------------------------------------- project settings

  public String getSimulator() { return getString("simulator"); }
  public void setSimulator(String simulator) { setString("simulator", simulator); }
  public String getStrategy() { return getString("strategy"); }
  public void setStrategy(String strategy) { setString("strategy", strategy); }
  public boolean isEnabled() { return getBool("enabled"); }
  public void setEnabled(boolean enabled) { setBool("enabled", enabled); }
  public boolean isFlagOption() { return isEnabled(); }
  public void setFlagOption(boolean flag) { setEnabled(flag); }
  public int getCount() { return getInt("count"); }
  public void setCount(int count) { setInt("count", count); }
  public int getIntOption() { return getCount(); }
  public void setIntOption(int count) { setCount(count); }

  public RtlOptionValue getValue() { return new RtlOptionValue(getString("value")); }
  public void setValue(RtlOptionValue value) { setString("value", value.getText()); }
  public RtlOptionValue getListOption() { return getValue(); }
  public void setListOption(RtlOptionValue value) { setValue(value); }

  public Setting getSetting() { return new Setting(getInt("setting")); }
  public void setSetting(Setting setting) { setInt("setting", setting.getValue()); }

  // ---------------------------------------------------------------- simulation

  /** The instance name of the design under test in the simulation top. */
  public String getDesignInstance() { return getString("design_instance"); }

  /** The names of the sources that the simulation includes. */
  public List<String> getIncludedSources() { return getStrings("included_source").toList(); }

  @Override
  public boolean equals(Object other)
  {
    return other instanceof OptionSet && ((OptionSet) other).handle == handle;
  }

  @Override
  public int hashCode()
  {
    return Objects.hashCode(handle);
  }

  // ---------------------------------------------------------------- more settings

  /** The HDL that IP output products are generated in. */
  public RtlOptionValue getIpHdl() { return new RtlOptionValue(getString("ip_hdl")); }
  /** How source files are ordered: "auto" or "manual". */
  public String getOrderOption() { return getString("source_mgmt_mode"); }
  /** The directory that compiled outputs are written to. */
  public String getOutputPath() { return getString("output_path"); }
  /** The file that new sources go to, for constraint sets the target constraint file. */
  public String getTargetFile() { return getString("target_file"); }

  /** The SystemC defines, in order. */
  public List<NameValuePair> getSystemCDefines()
  {
    List<NameValuePair> pairs = new ArrayList<>();
    NameValueIterator it = getPairs("systemc_define").getIterator();
    while (it.hasNext())
    {
      NameValuePair pair = it.nextPair();
      pairs.add(new NameValuePair(pair.getName(), pair.getValue()));
    }
    return pairs;
  }

  public List<String> getSystemCIncludePaths() { return getStrings("systemc_dir").toList(); }
  public List<String> getVerilogIncludePaths() { return getStrings("verilog_dir").toList(); }

  /** Whether the set holds any option at all. */
  public boolean hasOptions() { return handle != 0 && rtli.RtlOptions_hasOptions(handle); }
  /** Whether the options can't be edited, as for a locked or remote set. */
  public boolean isReadOnly() { return getBool("read_only"); }
  public boolean isEditable() { return !isReadOnly(); }
}
