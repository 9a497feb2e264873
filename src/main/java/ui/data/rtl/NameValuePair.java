package ui.data.rtl;

import ui.data.common.OwnedWrapper;

/**
 * A name with an optional value, such as a generic, parameter or define of an HDL options set.
 */
public class NameValuePair extends OwnedWrapper
{
  public NameValuePair(String name, String value)
  {
    super(rtli.new_NameValuePair(name, value), true);
  }

  /** A name without a value. */
  public NameValuePair(String name)
  {
    this(name, "");
  }

  /** Wraps a pair that a native list holds; the list keeps it. */
  public NameValuePair(long handle)
  {
    super(handle, false);
  }

  @Override
  public void releaseNative()
  {
    rtli.delete_NameValuePair(handle);
  }

  public String getName()
  {
    return rtli.NameValuePair_getName(handle);
  }

  public String getValue()
  {
    return rtli.NameValuePair_getValue(handle);
  }

  public boolean hasValue()
  {
    String value = getValue();
    return value != null && !value.isEmpty();
  }

  /** name=value, or the name alone without a value. */
  @Override
  public String toString()
  {
    return hasValue() ? getName() + "=" + getValue() : getName();
  }
}
