package ui.utils.swing.selection;

import java.awt.Component;

/**
 * An interface for picking a component out of some involved components
 */
public interface ComponentPicker
{
	/**
	 * Return the picked component given some involved components
	 *
	 * @param baseComponent
	 *            The component acting as the source
	 * @param targetComponent
	 *            The target component
	 * @param refresh
	 *            A refreshable component passed along with the pick
	 * @return The picked component
	 */
	Component pickComponent(Component baseComponent, Component targetComponent, Refreshable refresh);

	/**
	 * Switches the picker on or off. What an inactive picker does is left to each implementation.
	 */
	void setActive(boolean bool);

	/**
	 * Sets the index of the row that the picker will be picking components
	 * from
	 *
	 * @param idx
	 *            The index considered
	 */
	void setRow(int idx);
}
