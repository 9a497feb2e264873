package ui.data.rtl;

import java.util.Objects;

/**
 * The value of a list option of an options set, as the option's text.
 */
public final class RtlOptionValue
{
  private final String text;

  public RtlOptionValue(String text)
  {
    this.text = (text != null) ? text : "";
  }

  public String getText()
  {
    return text;
  }

  /** Same as getText. */
  public String getName()
  {
    return text;
  }

  /** Same as getText. */
  public String getValue()
  {
    return text;
  }

  @Override
  public boolean equals(Object other)
  {
    return other instanceof RtlOptionValue && ((RtlOptionValue) other).text.equals(text);
  }

  @Override
  public int hashCode()
  {
    return Objects.hashCode(text);
  }

  @Override
  public String toString()
  {
    return text;
  }
}
