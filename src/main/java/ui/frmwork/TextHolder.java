/*
 * Contract for objects whose text can be read as one string or as a list, and set.
 */
package ui.frmwork;

import java.util.List;

public interface TextHolder
{
	public String getText();
	public List<String> getTextAsList();

	public void setText(String text);
}
