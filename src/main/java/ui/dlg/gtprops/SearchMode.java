/*
 * Three search modes, each with a display label that toString returns and an integer code from 0
 * to 2.
 */
package ui.dlg.gtprops;

public enum SearchMode
{
  SEMI_CUSTOM("Semi Custom", 0),
  FULL_CUSTOM("Full Custom", 1),
  EXHAUSTIVE("Exhaustive", 2);

  private String label;
  private int value;

  private SearchMode(String label_, int value_)
  {
    label = label_;
    value = value_;
  }

  public String toString()
  {
    return label;
  }

  public int getValue()
  {
    return value;
  }

  public static SearchMode fromName(String value)
  {
    // Looks up the constant name, such as "FULL_CUSTOM", not the label; Enum.valueOf throws
    // IllegalArgumentException for any other text.
    return Enum.valueOf(SearchMode.class, value);
  }
}
