package ui.data.common.values;

/**
 * A table value that displays as a number, such as a count with a unit. Renderers align it like
 * a Number.
 */
public class NumericValue implements Comparable<NumericValue>
{
  private final double value;
  private final String text;

  public NumericValue(double value, String text)
  {
    this.value = value;
    this.text = text;
  }

  public double getValue()
  {
    return value;
  }

  @Override
  public int compareTo(NumericValue other)
  {
    return Double.compare(value, other.value);
  }

  @Override
  public String toString()
  {
    return text;
  }
}
