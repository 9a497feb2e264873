/*
 * The state a table cell value needs for the hover, press and selection feedback that
 * RolloverUtils drives.
 */
package ui.utils;

public interface Rollover {
	
	public boolean isPressed();
	public boolean isRollover();
	public boolean isSelected();
	
	public void setRollover(boolean b);
	
	public void onPressed();
	public void onReleased();
	
	public void resetState();
}
