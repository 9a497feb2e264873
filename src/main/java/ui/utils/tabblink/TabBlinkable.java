package ui.utils.tabblink;

import java.awt.Container;

/**
 * getParent matches Component.getParent, so a Swing component implements it without extra code.
 */
public interface TabBlinkable
{
	public boolean isBlinking();
	public void setBlinking(boolean blink);
	public Container getParent();	// used to find the enclosing JideTabbedPane
}
