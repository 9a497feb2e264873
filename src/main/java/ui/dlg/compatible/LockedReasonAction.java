/*
 * Banner action behind the more-info item of a locked instance. Each click opens a titled popup
 * that shows the stored lock reason, anchored at the clicked component when the event comes from
 * one and otherwise at the component given at construction. The popup is cleaned up when it hides
 * or is canceled.
 */
package ui.dlg.compatible;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import ui.utils.popup.Popup2;
import ui.views.BannerAction;

class LockedReasonAction extends BannerAction {
	final String reason;
	final Component anchor;
	final IpCustomizeDialog owner;

	LockedReasonAction(IpCustomizeDialog owner, String reason, Component anchor) {
		this.owner = owner;
		this.reason = reason;
		this.anchor = anchor;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		LockedReasonContent rlc = new LockedReasonContent(this);

		Component owner = this.anchor;

		if (ev.getSource() instanceof Component) {
			owner = (Component) ev.getSource();
		}

		final Popup2 popup = new Popup2(rlc, owner);

		popup.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				popup.cleanup();
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {
				popup.cleanup();
			}

		});

		popup.show();
	}

}
