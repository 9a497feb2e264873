package ui.dlg.ipwizard;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.wizard.AbstractWizardPage;
import com.jidesoft.wizard.DefaultWizardPage;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import ui.data.coregen.Component2;
import ui.dlg.busycursor.BusyCursor;
import ui.dlg.busycursor.DialogHelper;
import ui.dlg.busycursor.DialogHelper.ChangeKind;
import ui.dlg.busycursor.DialogHelper.PageEventKind;
import ui.dlg.busycursor.PackagerItem;
import ui.dlg.busycursor.TransitionEvent;
import ui.utils.wizard.WizardPage;
import ui.utils.wizard.WizardDialogBase;

/**
 * Base wizard page. It forwards NEXT, BACK and FINISH clicks to DialogHelper, hands the wizard's
 * IP to the current page, and combines per-item button states from TransitionEvents.
 */
class BaseWizardPage extends DefaultWizardPage implements PropertyChangeListener {

	final WizardDialogBase					host;
	private PageListener						pageListener;
	/**
	 * For each event kind, the last state reported by each item. Cleared on every
	 * setupWizardButtons so states from another page never hold a button.
	 */
	private final HashMap<PageEventKind, HashMap<PackagerItem, Boolean>>	buttonStates;

	private void installListeners() {
		// map button clicks to page transitions and keep the page list selection in sync
		pageListener = BusyCursor.wrapPageListener(host, new PageListener() {
			@Override
			public void pageEventFired(PageEvent e) {
				if ((e.getID() == 3200)) {
					ChangeKind direction = null;
					if ((e.getSource() instanceof AbstractButton)) {
						final AbstractButton button;
						button = (AbstractButton) e.getSource();
						// Buttons are matched by identity against the panel's named buttons.
						if (button == host.getButtonPanel().getButtonByName("NEXT")) {
							direction = ChangeKind.NEXT;
						}
						if (button == host.getButtonPanel().getButtonByName("BACK")) {
							// previous button clicked
							direction = ChangeKind.PREV;
						}
						if (button == host.getButtonPanel().getButtonByName("FINISH")) {
							direction = ChangeKind.FINISH;
						}
						// A NEXT or BACK click is forwarded only while NEXT is enabled. FINISH is
						// forwarded regardless.
						if ((direction != null)
								&& (host.getButtonPanel().getButtonByName("NEXT").isEnabled() || (direction == ChangeKind.FINISH))) {
							DialogHelper.fireChange(host.getCurrentPage(), direction);
						}
					}
				}

				if ((e.getID() == 3199)) {
					if (host.getCurrentPage() instanceof BaseWizardPage && (host instanceof WizardContext)) {
						DialogHelper.setPageIp(host.getCurrentPage(), ((WizardContext) host).getIp());
					}
					// Keeps the page list selection on the page now shown.
					host.getPageList().setSelectedItem(host.getCurrentPage());
				}
			}
		});
	}

	public BaseWizardPage(String id, String l, WizardDialogBase owner) {
		super(id, l, WizardDialogBase.getWizardLogo());
		this.setInvokeCondition(INVOKE_ON_PAINT | INVOKE_ON_UPDATE);
		this.host = owner;
		// Must run before addPageListener, which registers the listener this sets.
		this.installListeners();

		this.buttonStates = new HashMap<PageEventKind, HashMap<PackagerItem, Boolean>>();
		this.addPageListener(pageListener);
		refreshContent(this);
	}

	private void refreshContent(final AbstractWizardPage page) {
		assert page != null : ("Wizard page arg must not be null");
		final JComponent content = page.getWizardContent();
		// If the content is not showing yet, it is revalidated on the first time it shows, and the
		// listener then removes itself.
		if (content == null || !content.isShowing()) {
			page.addHierarchyListener(new HierarchyListener() {
				@Override
				public void hierarchyChanged(HierarchyEvent e) {
					final JComponent newContent = page.getWizardContent();
					if (((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)) {
						if (newContent != null && newContent.isShowing()) {
							page.removeHierarchyListener(this);

							// if the size of the page contents change, need to update the container
							// of the wizard content or else it can end up being hidden
							newContent.revalidate();
						}
					}
				}
			});
		}
		else {
			content.revalidate();
		}
	}

	/**
	 * Returns the IP associated with the entity created by the Wizard
	 * 
	 * @return IP
	 */
	public final Component2 getIp() {
		if (host instanceof WizardContext) {
			return ((WizardContext) host).getIp();
		}
		return null;
	}

	/**
	 * Resets the wizard buttons and the banner tooltip for this page, clears the recorded
	 * button states and initializes the current page with the IP.
	 */
	public void setupWizardButtons() {
		updateHeaderPanel(host.getBannerPanel(), this);
		// This fixed event sequence is the baseline for every page. Subclasses call it first and
		// then adjust buttons or the next page.
		fireButtonEvent(3299, "NEXT");
		fireButtonEvent(3299, "BACK");
		fireButtonEvent(3299, "CANCEL");
		fireButtonEvent(3299, "FINISH");

		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");

		fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
		fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "BACK");
		fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "CANCEL");

		fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "NEXT");

		clearButtonStates();

		if (host.getCurrentPage() instanceof BaseWizardPage) {
			// Only BaseWizardPage instances are initialized with the IP. The summary page is not
			// one.
			DialogHelper.initPage(host.getCurrentPage(), getIp());
		}
	}

	/**
	 * Shows the description of the page as the tooltip of the wizard banner.
	 * 
	 * @param headerPanel
	 * @param page
	 */
	protected void updateHeaderPanel(final JComponent headerPanel, AbstractDialogPage page) {
		if (headerPanel instanceof BannerPanel) {
			((BannerPanel) headerPanel).setToolTipText(page.getDescription());
		}
	}

	void clearButtonStates() {
		buttonStates.clear();
	}

	// records the state of an item and returns the combined state of its category, or null if nothing changed
	private Boolean updateButtonState(PackagerItem item, PageEventKind eventKind, boolean active) {
		if ((item == null) || (eventKind == null)) {
			// With a null item or kind nothing is recorded and the given state is returned
			// unchanged.
			return active;
		}
		// found the category, now update the status of the item and see if there are any new changes to be broadcasted
		HashMap<PackagerItem, Boolean> states = buttonStates.get(eventKind);
		if (states == null) {
			states = new HashMap<PackagerItem, Boolean>();
			buttonStates.put(eventKind, states);
		}

		Boolean oldState = states.get(item);
		if ((oldState != null) && (oldState == active)) {
			// did not change so the multicast is not necessary
			return null;
		}
		// update to the new state
		states.put(item, active);
		if (!active) {
			// state was switched to inactive, so don't change anything. This single element will disable the button
			return false;
		}
		// go through all the items and see if any of them is inactive
		for (Map.Entry<PackagerItem, Boolean>entry : states.entrySet()) {
			Boolean oneState = entry.getValue();
			if ((oneState != null) && !oneState.booleanValue()) {
				return false;
			}
		}
		// all items are active, so emit a multicast that it should change to active
		return Boolean.valueOf(active);
	}

	/**
	 * An item has changed its status. If this triggers a change in the button, then fire the event for the
	 * corresponding button
	 * 
	 * @param event
	 *            the property changed
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (event == null) {
			return;
		}

		if (!(event instanceof TransitionEvent)) {
			return;
		}

		PageEventKind category = ((TransitionEvent) event).getDirection();
		// The new value is parsed from its text, so anything other than "true" in any case counts
		// as false.
		Boolean newStatus = updateButtonState(((TransitionEvent) event).getOwner(), category, Boolean.valueOf(event.getNewValue().toString()).booleanValue());

		if (newStatus == null) {
			return;
		}

		int eventId = newStatus ? ButtonEvent.ENABLE_BUTTON : ButtonEvent.DISABLE_BUTTON;
		if (PageEventKind.isNext(category)) {
			// On a text page such as the summary, next-kind changes drive FINISH instead of NEXT.
			if (host.getCurrentPage() instanceof WizardPage) {
				fireButtonEvent(eventId, "FINISH");
			}
			else {
				fireButtonEvent(eventId, "NEXT");
			}
		}
		else if (PageEventKind.isBack(category)) {
			fireButtonEvent(eventId, "BACK");
		}
		else if (PageEventKind.isCancel(category)) {
			fireButtonEvent(eventId, "CANCEL");
		}
		// Deferred so the button panel lays out again after the events are handled.
		SwingUtilities.invokeLater(() -> {
			host.getButtonPanel().revalidate();
		});
		return;
	}
}
