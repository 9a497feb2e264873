package ui.views;

import java.awt.Component;

/**
 * A component which holds a view temporarily and can report the view that
 * owns it.
 */
public interface OwningViewHolder
{
	// Returns the view that owns this holder
	public Component getOwningView();
}
