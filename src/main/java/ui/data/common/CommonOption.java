/*
 * Reads one native option or property specification through calls on its handle; no getter caches,
 * so each call asks the native side afresh. Native text passes through text, which turns null into
 * "", and numeric text through parse, which gives 0 when the text is not a number. The typed
 * default and value getters build on getDefault and getStringValue, the range getters on
 * getMinValue and getMaxValue, and the choice getters on getValidValues, so most remaining methods
 * are aliases of these few readers.
 */
package ui.data.common;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ui.data.common.filter.CommonDoubleIterator;
import ui.data.common.filter.CommonIterator;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;

/**
 * Wrapper of a native option or property specification: its name, kind, value type, default,
 * range, choices and flags. The spec belongs to its option set or object class, so this wrapper
 * never deletes it.
 */
public class CommonOption extends OwnedWrapper
{
  public CommonOption(long h)
  {
    super(h, false);
  }

  @Override
  public void releaseNative()
  {
    // owned by its option set
  }

  public long getOptionHandle()
  {
    return handle;
  }

  // ---------------------------------------------------------------- identity

  public String getName()
  {
    return utils.CommonOption_getName(handle);
  }

  public String getDescription()
  {
    return utils.CommonOption_getDescription(handle);
  }

  /** The kind of option, one of the OptSpecType codes. */
  public int getType()
  {
    return utils.CommonOption_getType(handle);
  }

  /** The type of the value, one of the DataValue type codes. */
  public int getValueType()
  {
    return utils.CommonOption_getValueType(handle);
  }

  public int getDataType()
  {
    return getValueType();
  }

  /** The Java class of the values, for editors. */
  public Class<?> getValueClass()
  {
    // Maps the value type code to a class: for example TYPE_ENUM gives EnumOption.class, and any
    // code not listed here falls to String.class.
    switch (getValueType()) {
      case DataValue.TYPE_BOOLEAN:
        return Boolean.class;
      case DataValue.TYPE_INTEGER:
        return Integer.class;
      case DataValue.TYPE_DOUBLE:
        return Double.class;
      case DataValue.TYPE_FILE:
        return File.class;
      case DataValue.TYPE_ENUM:
        return EnumOption.class;
      default:
        return String.class;
    }
  }

  public boolean isIntegerType()
  {
    return getValueType() == DataValue.TYPE_INTEGER;
  }

  public boolean isDoubleType()
  {
    return getValueType() == DataValue.TYPE_DOUBLE;
  }

  public boolean isNumeric()
  {
    return isIntegerType() || isDoubleType();
  }

  public boolean isPathValued()
  {
    return getValueType() == DataValue.TYPE_FILE;
  }

  public boolean hasSubType()
  {
    // getSubType never returns null, since text maps a missing subtype to "", so isEmpty cannot
    // fail here.
    return !getSubType().isEmpty();
  }

  public String getSubType()
  {
    return text(utils.CommonOption_getSubType(handle));
  }

  public boolean hasTag()
  {
    return !getTagName().isEmpty();
  }

  public String getTagName()
  {
    return text(utils.CommonOption_getTag(handle));
  }

  // ---------------------------------------------------------------- flags

  public boolean isVisible()
  {
    return utils.CommonOption_isVisible(handle);
  }

  public boolean isReadOnly()
  {
    return utils.CommonOption_isReadOnly(handle);
  }

  public boolean isEditable()
  {
    return !isReadOnly();
  }

  public boolean isRequired()
  {
    return utils.CommonOption_isRequired(handle);
  }

  public boolean isComputed()
  {
    return utils.CommonOption_isComputed(handle);
  }

  public boolean isMultiValued()
  {
    return utils.CommonOption_isMultiValued(handle);
  }

  public boolean isResettable()
  {
    // A read-only option is never resettable, even with a default, and a writable one needs a
    // default to reset to.
    return !isReadOnly() && hasDefault();
  }

  /** Restricted options may only take one of their valid values. */
  public boolean isRestricted()
  {
    // Derived from the choice list alone: any non-empty list of valid values makes the option
    // restricted.
    return hasChoices();
  }

  /** Whether the option's value can be edited in the text editor of its file. */
  public boolean isEditorLinked()
  {
    return utils.CommonOption_isEditorLinked(handle);
  }

  // ---------------------------------------------------------------- default

  public boolean hasDefault()
  {
    return utils.CommonOption_hasDefault(handle);
  }

  /** The default as text; "" without one. */
  public String getDefault()
  {
    return text(utils.CommonOption_getDefault(handle));
  }

  public Object getDefaultValue()
  {
    // Unlike getDefault, which gives "" without a default, this gives null then, so callers can
    // tell no default from an empty one.
    return hasDefault() ? getDefault() : null;
  }

  public String getDefaultString()
  {
    return getDefault();
  }

  public String getDefaultText()
  {
    return getDefault();
  }

  public String getDefaultName()
  {
    return getDefault();
  }

  /**
   * Both the hex and binary forms return the stored default text as it is; no radix conversion
   * takes place.
   */
  public String getDefaultHex()
  {
    return getDefault();
  }

  public String getDefaultBinary()
  {
    return getDefault();
  }

  public boolean hasDefaultEnum()
  {
    return hasDefault() && getValueType() == DataValue.TYPE_ENUM;
  }

  public String getDefaultEnum()
  {
    return getDefault();
  }

  public boolean getDefaultBoolean()
  {
    String d = getDefault();
    // Only "true" and "yes" in any case, or exactly "1", count as true; "0", "" or any other text
    // gives false.
    return d.equalsIgnoreCase("true") || d.equals("1") || d.equalsIgnoreCase("yes");
  }

  public int getDefaultInt()
  {
    // parse reads the text as a double and the cast truncates toward zero: "12.9" gives 12, "-3.7"
    // gives -3, and text that is no number gives 0; a double beyond the int range is clamped to
    // Integer.MIN_VALUE or Integer.MAX_VALUE.
    return (int) parse(getDefault());
  }

  public Integer getDefaultInteger()
  {
    // null without a default, where getDefaultInt would give 0 from the empty text.
    return hasDefault() ? getDefaultInt() : null;
  }

  public int getDefaultIntValue()
  {
    return getDefaultInt();
  }

  public double getDefaultDouble()
  {
    return parse(getDefault());
  }

  public File getDefaultFile()
  {
    // Without a default the file is built from the empty path.
    return new File(getDefault());
  }

  // ---------------------------------------------------------------- current value

  /** The value the option currently holds, as text. */
  public String getStringValue()
  {
    return text(utils.CommonOption_getValue(handle));
  }

  public boolean getBooleanValue()
  {
    String v = getStringValue();
    return v.equalsIgnoreCase("true") || v.equals("1") || v.equalsIgnoreCase("yes");
  }

  public int getIntValue()
  {
    // Truncates like getDefaultInt, so "7.5" gives 7 and non-numeric text gives 0.
    return (int) parse(getStringValue());
  }

  public double getDoubleValue()
  {
    return parse(getStringValue());
  }

  public File getFile()
  {
    return new File(getStringValue());
  }

  public String getEnumValueName()
  {
    return getStringValue();
  }

  // ---------------------------------------------------------------- range

  public boolean hasRange()
  {
    return utils.CommonOption_hasRange(handle);
  }

  public double getMinValue()
  {
    return utils.CommonOption_getMin(handle);
  }

  public double getMaxValue()
  {
    return utils.CommonOption_getMax(handle);
  }

  public int getIntMin()
  {
    // Casting drops the fraction toward zero: a minimum of 2.7 gives 2 and -2.7 gives -2. The int
    // aliases below all go through these two casts.
    return (int) getMinValue();
  }

  public int getIntMax()
  {
    return (int) getMaxValue();
  }

  public int getMinInt()
  {
    return getIntMin();
  }

  public int getMaxInt()
  {
    return getIntMax();
  }

  public int getMinimum()
  {
    return getIntMin();
  }

  public int getMaximum()
  {
    return getIntMax();
  }

  public int getRangeMin()
  {
    return getIntMin();
  }

  public int getRangeMax()
  {
    return getIntMax();
  }

  public double getDoubleMin()
  {
    return getMinValue();
  }

  public double getDoubleMax()
  {
    return getMaxValue();
  }

  public double getMinDouble()
  {
    return getMinValue();
  }

  public double getMaxDouble()
  {
    return getMaxValue();
  }

  /** Bit width of a hex value, 0 when it is not limited. */
  public int getBitWidth()
  {
    return utils.CommonOption_getBitWidth(handle);
  }

  // ---------------------------------------------------------------- choices

  /** The valid values, in order. */
  public StringList getValidValues()
  {
    // Each call builds a new StringList from the native choices, so hasValidValues, getChoices and
    // the name iterators each read the native list again.
    return new StringList(utils.CommonOption_getValidValues(handle), true);
  }

  public boolean hasValidValues()
  {
    return !getValidValues().isEmpty();
  }

  public boolean hasChoices()
  {
    return hasValidValues();
  }

  public Object[] getChoices()
  {
    return getValidValues().toArray();
  }

  public NameIterator getNames()
  {
    return getValidValues().iterator();
  }

  public NameIterator getValidNames()
  {
    return getNames();
  }

  public NameIterator getValidFileNames()
  {
    return getNames();
  }

  public NameIterator getValueIterator()
  {
    return getNames();
  }

  public NameIterator getEnabledValues()
  {
    return new StringList(utils.CommonOption_getEnabledValues(handle), true).iterator();
  }

  public String getFileValidValues()
  {
    // Joins the valid values with a comma and a space: choices a, b and c give "a, b, c", and no
    // choices give "".
    return String.join(", ", getValidValues().toList());
  }

  public boolean hasIntChoices()
  {
    // True only for an integer value type with a non-empty list of valid values; an integer option
    // with just a range gives false.
    return isIntegerType() && hasValidValues();
  }

  public boolean hasIntList()
  {
    return hasIntChoices();
  }

  public boolean hasDoubleChoices()
  {
    return isDoubleType() && hasValidValues();
  }

  public CommonIterator getIntValues()
  {
    // This option is handed to the iterator as its owner.
    return new CommonIterator(utils.CommonOption_createIntIter(handle), this);
  }

  public CommonIterator getIntegerIterator()
  {
    return getIntValues();
  }

  public CommonDoubleIterator getDoubleIterator()
  {
    return new CommonDoubleIterator(utils.CommonOption_createDoubleIter(handle), this);
  }

  /** The choices of an enumerated option. */
  public Iterator<EnumOption> getEnumOptions()
  {
    // The count is read once and entries 0 to n-1 are fetched by index into a list, so the
    // iterator walks a snapshot; a count of 0 gives an empty iterator.
    int n = utils.CommonOption_getEnumCount(handle);
    List<EnumOption> choices = new ArrayList<EnumOption>(n);
    for (int i = 0; i < n; i++) {
      choices.add(new EnumOption(utils.CommonOption_getEnum(handle, i)));
    }
    return choices.iterator();
  }

  public Iterator<EnumOption> getEnumValues()
  {
    return getEnumOptions();
  }

  public Iterator<EnumOption> getValues()
  {
    return getEnumOptions();
  }

  public Iterator<EnumOption> getOptionIterator()
  {
    return getEnumOptions();
  }

  // ---------------------------------------------------------------- files

  /** The file filter description of a file option. */
  public String getFileFilter()
  {
    return text(utils.CommonOption_getFileFilter(handle));
  }

  /** The file extensions a file option accepts. */
  public String[] getExtensions()
  {
    // The accepted extensions arrive as a native string list and are returned as an array through
    // StringList.toArray.
    return new StringList(utils.CommonOption_getExtensions(handle), true).toArray();
  }

  @Override
  public String toString()
  {
    return getName();
  }

  private static String text(String s)
  {
    // The subtype, tag, default, value and file-filter getters pass through here, so those callers
    // get "" rather than null.
    return s == null ? "" : s;
  }

  private static double parse(String s)
  {
    try {
      // Trims before parsing, so " 3.5 " gives 3.5; s is never null here because every caller
      // hands it text that already passed through text.
      return Double.parseDouble(s.trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }
}
