/*
 * Builds resource-bound JIDE buttons. The action form passes the action's large icon through
 * Icons.adapt and uses the result, but only when the action has such an icon; otherwise it keeps
 * the icon the superclass set.
 */
package ui.utils.swing.button;

import javax.swing.Action;
import javax.swing.Icon;

import ui.e.icon.Icons;
import ui.frmwork.resource.Resource2;

/**
 * Button that shows the large icon of its action, if it has one.
 */
public class LargeIconJideButton extends ResourceJideButton {

	public LargeIconJideButton(String tipName, Resource2 rcsr) {
		super(tipName, rcsr);
	}
	
	public LargeIconJideButton(Action action, Resource2 rcsr) {
		super(action, rcsr);
		Icon icon = getLargeIcon(action);
		if (icon != null)
			setIcon(Icons.adapt(icon));
	}
	
	public LargeIconJideButton(Icon icon, String tipCaptionToClient, Resource2 rcsr) {
		super(icon, tipCaptionToClient, rcsr);
	}
	
	/**
	 * Returns null when the key is unset or holds a value that is not an Icon.
	 */
	static Icon getLargeIcon(Action action) {
		Object ico = action.getValue(Action.LARGE_ICON_KEY);
		return (ico != null && ico instanceof Icon) ? (Icon) ico : null;
	}
}
