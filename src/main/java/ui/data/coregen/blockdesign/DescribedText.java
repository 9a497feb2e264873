/*
 * Row content that supplies per-column text, a description, and valid and enabled flags.
 */
package ui.data.coregen.blockdesign;

public interface DescribedText {
    public String getText(int column);
    public String getDescription();
    public boolean isValid();

 boolean isEnabled();
}
