/*
 * Hosts the DDRMC dashboard inside the gadget bit view. initComponents keeps the device only when
 * it is a DdrMcDevice, and createChart builds a DdrMcTabbedView from that device, so createChart
 * returns null unless initComponents found one first. The view subscribes to HW_DDRMC_REFRESH on
 * the shared event bus and answers it with refreshChart, after the superclass has seen the event.
 * No toolbar is created, and the menu, toolbar, helper and detail hooks do nothing.
 */
package ui.views.ddrmc;

import java.awt.event.ActionEvent;

import ui.data.labtools.ddrmc.DdrMcDevice;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.bits.AbstractMarginPanel;
import ui.views.bits.GadgetBitView;

/**
 * The ddrMcData field stays null when the device is not a DdrMcDevice; createChart and
 * getDdrMcData then yield null.
 */
public class DdrMcDashboardView extends GadgetBitView {
	// Model
	private DdrMcDevice ddrMcData;

	/**
	 * Constructor
	 * @param parent ProjectDesign parent window
	 * @param data Model for the view
	 */
	public DdrMcDashboardView(ProjectDesignWindow parent, DdrMcDevice data) {
		super(ViewType2.DDRMC, parent, data, "_ddrmc_dashboard_view");
	}

	//-------------------------------------------------------------------
	// Event listeners
	//-------------------------------------------------------------------

	@Override
	protected void registerListeners() {
		// The superclass subscriptions are registered first, and the DDRMC refresh subscription is
		// added on top of them.
		super.registerListeners();

		EventBus eventBus = EventBus.getInstance();
		eventBus.subscribe(EventType.HW_DDRMC_REFRESH, null, this);
	}

	@Override
	public void handleTclEvent(TclEvent event) {
		// The superclass handles every event first. The cast then requires the event type to be an
		// EventType, or a ClassCastException is thrown.
		super.handleTclEvent(event);
		EventType eventType = (EventType) event.getType();

		switch (eventType) {
		case HW_DDRMC_REFRESH:
			refreshChart();
			break;
		default:
			break;
		}
	}

	//-------------------------------------------------------------------
	// Initialization overrides
	//-------------------------------------------------------------------

	@Override
	protected void initComponents() {
		if (device instanceof DdrMcDevice) {
			this.ddrMcData = (DdrMcDevice) device;
		}
	}

	@Override
	protected AbstractMarginPanel createChart() {
		if (this.ddrMcData != null) {
			// The new tabbed view is kept in dashboard and also returned; it is built with host12
			// and this view's resource key.
			this.dashboard = new DdrMcTabbedView(host12, ddrMcData, getResource());
			return this.dashboard;
		}
		return null;
	}

	@Override
	protected ToolBarPanel createToolbar() {
		// Returning null means the dashboard has no toolbar.
		return null;
	}

	@Override
	protected void addMenuEntries() { }

	@Override
	protected void setupToolbar() { }

	@Override
	protected void refreshToolbar() { }

	@Override
	public void refreshHelper() { }

	@Override
	protected void onDetailShown() { }

	@Override
	protected boolean isDetailShownByDefault() { return false; }

	//-------------------------------------------------------------------
	// Getters/setters
	//-------------------------------------------------------------------

	public DdrMcDevice getDdrMcData() {
		return this.ddrMcData;
	}

	//-------------------------------------------------------------------
	// Action handlers
	//-------------------------------------------------------------------

	@Override
	public void actionPerformed(ActionEvent e) {
	}

}
