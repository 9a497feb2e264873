package ui.data.common;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ui.data.common.values.ListValue;

/**
 * Wrapper of a native option set: the options of a tool or command step with a value for each.
 * Values are kept as text on the native side and converted here.
 */
public class CommonOptionSet extends OwnedWrapper
{
  /** Wraps a set handed back by a command; this wrapper owns it. */
  public CommonOptionSet(long h)
  {
    super(h, true);
  }

  public CommonOptionSet(long h, boolean own)
  {
    super(h, own);
  }

  @Override
  public void releaseNative()
  {
    if (handle != 0) {
      utils.delete_OptionSet(handle);
      handle = 0;
    }
  }

  // ---------------------------------------------------------------- the set

  public String getName()
  {
    return utils.OptionSet_getName(handle);
  }

  public String getDescription()
  {
    return utils.OptionSet_getDescription(handle);
  }

  /** The tool the options are passed to. */
  public String getToolName()
  {
    return utils.OptionSet_getToolName(handle);
  }

  /** The macro the options are written to, if any. */
  public String getMacroName()
  {
    return utils.OptionSet_getMacroName(handle);
  }

  public String getStepName()
  {
    return getName();
  }

  public String getGroupName()
  {
    return getDescription();
  }

  /** The options, in the order they are shown. */
  public Set<CommonOption> getOptions()
  {
    int n = utils.OptionSet_getOptionCount(handle);
    Set<CommonOption> options = new LinkedHashSet<CommonOption>(n);
    for (int i = 0; i < n; i++) {
      options.add(new CommonOption(utils.OptionSet_getOption(handle, i)));
    }
    return options;
  }

  /** The option of that name, or null. */
  public CommonOption findOption(String name)
  {
    long spec = utils.OptionSet_findOption(handle, name);
    return spec == 0 ? null : new CommonOption(spec);
  }

  public CommonOption getOption(String name)
  {
    return findOption(name);
  }

  /** Position of the option in the set, or -1. */
  public int indexOf(CommonOption option)
  {
    int i = 0;
    for (CommonOption o : getOptions()) {
      if (o.getPointer() == option.getPointer()) {
        return i;
      }
      i++;
    }
    return -1;
  }

  /** Whether a value was set for the option, rather than its default used. */
  public boolean isSet(CommonOption option)
  {
    return utils.OptionSet_isSet(handle, option.getPointer());
  }

  /** Whether the option's value is within its range and choices. */
  public boolean isValid(CommonOption option)
  {
    return utils.OptionSet_isValid(handle, option.getPointer());
  }

  public boolean hasSameValue(CommonOptionSet other, CommonOption option)
  {
    return getValue(option).equals(other.getValue(option));
  }

  // ---------------------------------------------------------------- reading

  /** The option's value as text; its default when none was set. */
  public String getValue(CommonOption option)
  {
    String v = utils.OptionSet_getValue(handle, option.getPointer());
    return v == null ? "" : v;
  }

  public String getString(CommonOption option)
  {
    return getValue(option);
  }

  public String getStringValue(CommonOption option)
  {
    return getValue(option);
  }

  public String getTextValue(CommonOption option)
  {
    return getValue(option);
  }

  public String getRawValue(CommonOption option)
  {
    return getValue(option);
  }

  public String getNumericValue(CommonOption option)
  {
    return getValue(option);
  }

  public String getOptionValue(CommonOption option)
  {
    return getValue(option);
  }

  public String getValueText(CommonOption option)
  {
    return getValue(option);
  }

  public String getDisplayValue(CommonOption option)
  {
    return getValue(option);
  }

  public String getSelectedValue(CommonOption option)
  {
    return getValue(option);
  }

  /** The value in braces, as a Tcl word, when it holds spaces. */
  public String getQuotedValue(CommonOption option)
  {
    String v = getValue(option);
    return v.indexOf(' ') >= 0 ? "{" + v + "}" : v;
  }

  public boolean getBoolean(CommonOption option)
  {
    String v = getValue(option);
    return v.equalsIgnoreCase("true") || v.equals("1") || v.equalsIgnoreCase("yes");
  }

  public boolean getBooleanValue(CommonOption option)
  {
    return getBoolean(option);
  }

  public boolean getBoolValue(CommonOption option)
  {
    return getBoolean(option);
  }

  public int getInt(CommonOption option)
  {
    return (int) getDouble(option);
  }

  public int getIntValue(CommonOption option)
  {
    return getInt(option);
  }

  public int getIntegerValue(CommonOption option)
  {
    return getInt(option);
  }

  public double getDouble(CommonOption option)
  {
    try {
      return Double.parseDouble(getValue(option).trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  public double getDoubleValue(CommonOption option)
  {
    return getDouble(option);
  }

  public String getFilePath(CommonOption option)
  {
    return getValue(option);
  }

  /** The chosen value of an enumerated option, or null when it matches no choice. */
  public EnumOption getEnum(CommonOption option)
  {
    String v = getValue(option);
    for (java.util.Iterator<EnumOption> it = option.getEnumOptions(); it.hasNext();) {
      EnumOption choice = it.next();
      if (choice.getValue().equals(v)) {
        return choice;
      }
    }
    return null;
  }

  public EnumOption getEnumOption(CommonOption option)
  {
    return getEnum(option);
  }

  public EnumOption getEnumValue(CommonOption option)
  {
    return getEnum(option);
  }

  /** The entries of a list option; the value is a space-separated list. */
  public ListValue getListValue(CommonOption option)
  {
    String v = getValue(option).trim();
    return new ListValue(v.isEmpty() ? new String[0] : v.split("\\s+"));
  }

  // ---------------------------------------------------------------- writing

  public void setValue(CommonOption option, String value)
  {
    utils.OptionSet_setValue(handle, option.getPointer(), value);
  }

  public void setValue(CommonOption option, boolean value)
  {
    setValue(option, Boolean.toString(value));
  }

  public void setValue(CommonOption option, int value)
  {
    setValue(option, Integer.toString(value));
  }

  public void setString(CommonOption option, String value)
  {
    setValue(option, value);
  }

  public void setText(CommonOption option, String value)
  {
    setValue(option, value);
  }

  public void setFilePath(CommonOption option, String value)
  {
    setValue(option, value);
  }

  public void setEnumValue(CommonOption option, String value)
  {
    setValue(option, value);
  }

  public void setBoolean(CommonOption option, boolean value)
  {
    setValue(option, value);
  }

  public void setBoolean(CommonOption option, Boolean value)
  {
    setValue(option, value.booleanValue());
  }

  public void setInt(CommonOption option, int value)
  {
    setValue(option, value);
  }

  public void setDouble(CommonOption option, double value)
  {
    setValue(option, Double.toString(value));
  }
}
