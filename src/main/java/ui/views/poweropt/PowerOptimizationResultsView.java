/*
 * Shows power optimization reports as tabs and keeps them in step with events from the event bus.
 * A generation event opens the named report and refreshes the floorplan view's results. A deletion
 * event drops the tab and the saved report. A netlist update closes every open report.
 */
package ui.views.poweropt;

import java.util.ArrayList;
import java.util.Iterator;

import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.StringUtils2;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.generic.GenericReportTree;
import ui.views.generic.GenericReportView;

/**
 * View to show power optimization results.
 */
public final class PowerOptimizationResultsView extends GenericReportView implements TclEventListener 
{

	/**
	 * Constructor.
	 * @param mainView
	 */
	public PowerOptimizationResultsView(FloorplanView mainView) {
		super(ViewType2.POWER_OPT_RESULTS, mainView);
	}

	/**
	 * Returns the name of the view.
	 */
	@Override
	protected String getTabName() {
		return "PowerOptimizationResultsView";
	}

	/**
	 * Gets the report type this view is associated with. 
	 */
	@Override
	protected String getReportType() {
		return ViewType2.POWER_OPT_RESULTS.getName();
	}

	/**
	 * Register listeners for netlist updates and power optimization events.
	 */
	@Override
	protected void registerListeners() {
		EventBus rrbus = EventBus.getInstance();
		// Netlist updates are subscribed per project, while the two power optimization events are
		// subscribed per floorplan session.
		rrbus.addListener(EventType.NETLIST_UPDATE, getProject(), this);
		rrbus.addListener(EventType.HCR_POWER_OPT_GEN, getFloorplanView().getSession(), this);
		rrbus.addListener(EventType.HCR_POWER_OPT_DEL, getFloorplanView().getSession(), this);
	}

	/**
	 * Handles GUI Events.
	 */
	@Override
	public void handleTclEvent(TclEvent event) {

		EventType type = (EventType) event.getType();

		switch (type) {
		case HCR_POWER_OPT_GEN:
			// The generation event carries three pointers: index 0 for the window data, 1 for the
			// report path and 2 for a list of names whose first entry is the report name.
			long viewPtr = event.getDataPtr(0);
			ReportWindowData data = new ReportWindowData(viewPtr);
			
			long pathPtr = event.getDataPtr(1);

			// get report name 
			StringList namesList = new StringList(event.getDataPtr(2), false);
			NameIterator names = namesList.getNames();
			String reportName = null;

			// Only the first name is used; an empty list leaves reportName null, and the
			// isNotEmpty check below then skips the whole case.
			if (names.hasNext()) {
				reportName = names.nextName();
			}			
			
			if (StringUtils2.isNotEmpty(reportName)) {
				openReport(reportName, pathPtr);
				// The window data is deleted only after the report has been opened from the path
				// pointer.
				data.deleteDataForWindow(reportName);
				if (getFloorplanView() != null) {
					getFloorplanView().refreshPowerOptResults();
				}
			}
			break;
						
		case HCR_POWER_OPT_DEL:
			// The deletion event carries only the names list, read from its first data pointer.
			long dataPtr = event.getFirstDataPtr();

			namesList = new StringList(dataPtr, false);
			names = namesList.getNames();
			reportName = null;

			if (names.hasNext()) {
				reportName = names.nextName();
			}
			
			if (StringUtils2.isNotEmpty(reportName)) {
				removeTabByName(reportName);
				deleteSavedReport(reportName);
			}
			
			break;

		case NETLIST_UPDATE:
			// close all open reports after a netlist update
			if (event.isNotPostEvent())  {
				// Iterating over a copy keeps the loop independent of any change to tabs while
				// reports are closed, and the list is cleared once all are closed.
				for (Iterator<NavigableReportTab> iter = new ArrayList<>(tabs).iterator(); iter.hasNext();) {
					NavigableReportTab tab = iter.next();
					closeReport((GenericReportTree)tab);
				}
				tabs.clear();
			}
			break;

		default:
			break;
		}
	}
	

	/**
	 * Cleanup the listeners
	 */
	@Override
	public void cleanup() {
		EventBus.getInstance().removeListener(this);
		super.cleanup();
	}

}
