package ui.utils.swing.selection;

/** An interface describing a refreshable component. */
public interface Refreshable
{
	/** Force a refresh on the component. */
	void refresh();
}
