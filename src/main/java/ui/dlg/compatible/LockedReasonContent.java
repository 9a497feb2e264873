/*
 * Popup content with a fixed title; each time its component is requested, it shows the action's
 * lock reason as scrolling text.
 */
package ui.dlg.compatible;

import java.awt.Component;

import ui.utils.popup.Popup2;

class LockedReasonContent implements Popup2.TitledContent {
	final LockedReasonAction action;

	LockedReasonContent(LockedReasonAction action) {
		this.action = action;
	}

	@Override
	public String getTitle() {
		return "IP Locked Reason";
	}

	@Override
	public Component getComponent() {
		return Popup2.createScrollingContent(action.reason);
	}
}
