package ui.data.common.values;

/**
 * The value of a list option: its entries in order.
 */
public class ListValue
{
  private final String[] values;

  public ListValue(String[] values)
  {
    this.values = values == null ? new String[0] : values;
  }

  public String[] getValues()
  {
    return values;
  }

  @Override
  public String toString()
  {
    return String.join(" ", values);
  }
}
