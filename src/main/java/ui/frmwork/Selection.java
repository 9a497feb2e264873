package ui.frmwork;

import java.util.ArrayList;

import ui.data.SelectableObject;

/**
 * A selection of design objects that can hand out its top-level objects.
 */
public interface Selection {
	/**
	 * @return the selected objects that are not inside another selected object
	 */
	public ArrayList<SelectableObject> getTopLevel();
}
