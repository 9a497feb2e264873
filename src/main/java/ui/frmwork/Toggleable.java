/*
 * Contract for objects that can be reset and can report whether they are enabled.
 */
package ui.frmwork;

public interface Toggleable
{
	public void reset();
	public boolean isEnabled();
}
