package ui.data.common;

import java.io.File;

import com.jidesoft.converter.ConverterContext;

import ui.data.common.values.GadgetSettings;

/**
 * Wrapper of a native property value. Each value has a type code; the value itself is kept as
 * text on the native side and converted by the typed getters here.
 */
public class DataValue extends OwnedWrapper
{
  /** A value with no type. */
  public static final int EMPTY = 0;
  /** The type a new value gets when no type is known. */
  public static final int DEFAULT_TYPE = EMPTY;

  public static final int TYPE_BOOLEAN = 1;
  public static final int TYPE_INTEGER = 2;
  public static final int TYPE_DOUBLE  = 3;
  public static final int TYPE_STRING  = 4;
  public static final int TYPE_TEXT    = 5;
  public static final int TYPE_FILE    = 6;
  public static final int TYPE_ENUM    = 7;
  public static final int TYPE_HEX     = 8;
  public static final int TYPE_BINARY  = 9;
  public static final int TYPE_NAME    = 10;
  public static final int TYPE_LIST    = 11;
  /** A heading that groups options; it has no value. */
  public static final int CATEGORY     = 12;
  /** A string written to commands in quotes, such as a file name. */
  public static final int QUOTED_STRING = 13;

  public static final int TYPE_INT = TYPE_INTEGER;
  public static final int BOOLEAN = TYPE_BOOLEAN;
  public static final int INTEGER = TYPE_INTEGER;
  public static final int NUMBER  = TYPE_DOUBLE;
  public static final int FLOAT   = TYPE_DOUBLE;
  public static final int TEXT    = TYPE_TEXT;
  public static final int FILE    = TYPE_FILE;
  public static final int ENUM    = TYPE_ENUM;
  /** A value chosen from a fixed set. */
  public static final int CHOICE  = TYPE_ENUM;
  /** A value naming another property or object. */
  public static final int PROPERTY = TYPE_NAME;
  public static final int LIST    = TYPE_LIST;

  /** The type assumed for a property whose type is not known: plain text. */
  public static final int defaultValue = TYPE_STRING;

  private static final String[] TYPE_NAMES = {
    "", "bool", "int", "double", "string", "text", "file", "enum", "hex", "binary", "name", "list",
    "category", "string"
  };

  public DataValue(int type)
  {
    super(utils.new_DataValue(type), true);
  }

  public DataValue(long h, boolean own)
  {
    super(h, own);
  }

  @Override
  public void releaseNative()
  {
    utils.delete_DataValue(handle);
  }

  /** The name of a type code as properties report it, "" for unknown codes. */
  public static String getTypeName(int type)
  {
    return (type >= 0 && type < TYPE_NAMES.length) ? TYPE_NAMES[type] : "";
  }

  /**
   * Sets target to the given value, converted to text; another DataValue gives its text. A null
   * target is left alone.
   */
  public static void assign(DataValue target, Object value)
  {
    if (target == null) {
      return;
    }
    if (value instanceof DataValue) {
      value = ((DataValue) value).getStringVal();
    }
    target.setValue(value);
  }

  public int getType()
  {
    return utils.DataValue_getType(handle);
  }

  public int getDataType()
  {
    return getType();
  }

  public void setValue(Object value)
  {
    utils.DataValue_setString(handle, value == null ? "" : value.toString());
  }

  public SourceInfo getSourceInfo()
  {
    return new SourceInfo(utils.DataValue_getSourceInfo(handle), false);
  }

  // ---------------------------------------------------------------- text forms

  public String getStringVal()
  {
    String s = utils.DataValue_getString(handle);
    return s == null ? "" : s;
  }

  public String getStringValue()
  {
    return getStringVal();
  }

  public String getHexVal()
  {
    return getStringVal();
  }

  public String getBinaryVal()
  {
    return getStringVal();
  }

  public String getEnumVal()
  {
    return getStringVal();
  }

  public String getEnumValue()
  {
    return getStringVal();
  }

  public String getConvertedValue(ConverterContext context)
  {
    return getStringVal();
  }

  public GadgetSettings getNameVal()
  {
    return new GadgetSettings(getStringVal());
  }

  /** The file of a file value, or null when it is empty. */
  public File getFileVal()
  {
    String s = getStringVal();
    return s.isEmpty() ? null : new File(s);
  }

  // ---------------------------------------------------------------- typed forms

  /** The value in its type: Boolean, Integer, Double, File or String. */
  public Object getValue()
  {
    switch (getType()) {
      case TYPE_BOOLEAN:
        return getBooleanVal();
      case TYPE_INTEGER:
        return getIntVal();
      case TYPE_DOUBLE:
        return getNumberVal();
      case TYPE_FILE:
        return getFileVal();
      case EMPTY:
        return null;
      default:
        return getStringVal();
    }
  }

  public Object getCurrentValue()
  {
    return getValue();
  }

  public Boolean getBooleanVal()
  {
    String s = getStringVal().trim();
    if (s.isEmpty()) {
      return null;
    }
    return s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("yes");
  }

  public Boolean getBooleanValue()
  {
    return getBooleanVal();
  }

  public boolean isTrue()
  {
    return Boolean.TRUE.equals(getBooleanVal());
  }

  /** The value as a number, or null when it is not one. */
  public Number getNumberVal()
  {
    try {
      return Double.valueOf(getStringVal().trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public Integer getIntVal()
  {
    Number n = getNumberVal();
    return n == null ? null : n.intValue();
  }

  public int getIntValue()
  {
    Number n = getNumberVal();
    return n == null ? 0 : n.intValue();
  }

  public double getDoubleValue()
  {
    Number n = getNumberVal();
    return n == null ? 0 : n.doubleValue();
  }

  @Override
  public String toString()
  {
    return getStringVal();
  }
}
