/*
 * Declares reading a raw value, setting it, and reading its display text.
 */
package ui.data.coregen.blockdesign;

public interface ValueAccessor {
  public String getValue3();
  public void setValue(String value);
  public String getDisplayValue();
}
