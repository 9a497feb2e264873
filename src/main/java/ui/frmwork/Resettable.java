/*
 * Contract for objects that can be deactivated and can report whether they are still active.
 */
package ui.frmwork;

public interface Resettable{
	public void deactivate();
	public boolean isActive();
}
