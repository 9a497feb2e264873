package ui.data.common.filter;

/**
 * A native set of float values used to filter choices, such as the VREF levels of a bank.
 */
public class FilterValue extends FloatSet
{
  public FilterValue()
  {
    super();
  }

  public FilterValue(long h, boolean own)
  {
    super(h, own);
  }
}
