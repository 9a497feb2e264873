/*
 * A mutable pair of strings; toString gives only the first, so the second never shows where the
 * pair is printed as text.
 */
package ui.data.partition;

/**
 * Two strings: a name and what it belongs to.
 */
public class StringPair
{
  private String first;
  private String second;

  public StringPair()
  {
    // The no-argument pair holds two empty strings, not nulls.
    this("", "");
  }

  public StringPair(String first, String second)
  {
    this.first = first;
    this.second = second;
  }

  public String getFirst()
  {
    return first;
  }

  public void setFirst(String first)
  {
    this.first = first;
  }

  public String getSecond()
  {
    return second;
  }

  public void setSecond(String second)
  {
    this.second = second;
  }

  @Override
  public String toString()
  {
    return first;
  }
}
