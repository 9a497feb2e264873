/*
 * Keeps report tabs for high-fan-out net generation in step with event-bus events. A generation
 * event opens a report titled from the event data and refreshes the floorplan's results. A
 * deletion event removes the matching tab and its saved report, and a netlist update closes every
 * open tab. Listeners are registered against the project and the floorplan session in
 * registerListeners and dropped in cleanup before the base class tears the view down.
 */
package ui.views.highfanout;

import java.util.ArrayList;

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

public final class HighFanOutNetsResultsView extends GenericReportView implements TclEventListener {

	public HighFanOutNetsResultsView(FloorplanView context) {
		super(ViewType2.HFN_GEN_RESULTS, context);
	}

	@Override
	protected String getTabName() {
		return "HighFanOutNetsResultsView";
	}

	@Override
	protected String getReportType() {
		return ViewType2.HFN_GEN_RESULTS.getName();
	}

	@Override
	protected void registerListeners() {
		EventBus eventBus = EventBus.getInstance();
		// Netlist updates are tied to the project, while both generation events are tied to the
		// floorplan view's session.
		eventBus.register(EventType.NETLIST_UPDATE, getProject(), this);
		eventBus.register(EventType.HCR_HFN_GEN, getFloorplanView().getSession(), this);
		eventBus.register(EventType.HCR_HFN_DEL, getFloorplanView().getSession(), this);
	}

	@Override
	public void handleTclEvent(TclEvent event) {
		EventType eventType = (EventType) event.getType();
		switch (eventType) {
			case HCR_HFN_GEN:
				{
					// Data slot 0 is the generated result set and slot 1 the input netlist; slot 2
					// is a string list whose first name is the report title.
					long generateResultSet = event.getDataPtr(0);
					ReportWindowData data = new ReportWindowData(generateResultSet);

					long inputNetList = event.getDataPtr(1);
					NameIterator names = new StringList(event.getDataPtr(2), false).nameIterator();
					// Only the first name is used; an empty list gives null, which the isNotEmpty
					// check rejects, so nothing is opened or deleted.
					String reportTitle = names.hasNext() ? names.nextName() : null;
					if (StringUtils2.isNotEmpty(reportTitle)) {
						openReport(reportTitle, inputNetList);
						// The stored window data for this title is deleted only after openReport
						// has consumed it.
						data.deleteDataForWindow(reportTitle);
						if (getFloorplanView() != null)
							getFloorplanView().refreshHfnGenResults();
					}
					break;
				}

			case HCR_HFN_DEL:
				{
					NameIterator names = new StringList(event.getFirstDataPtr(), false).nameIterator();
					String reportTitle = names.hasNext() ? names.nextName() : null;
					if (StringUtils2.isNotEmpty(reportTitle)) {
						removeTabByName(reportTitle);
						deleteSavedReport(reportTitle);
					}
					break;
				}

			case NETLIST_UPDATE:
				// Acts only on the non-post form of the event, so tabs are closed once per update.
				if (event.isNotPostEvent()) {
					// Iterates over a copy so the loop is unaffected if closeReport alters tabs;
					// tabs is then cleared either way.
					for (NavigableReportTab t : new ArrayList<>(tabs)) {
						closeReport((GenericReportTree) t);
					}
					tabs.clear();
				}
				break;
			default:
				return;
		}
	}

	@Override
	public void cleanup() {
		// Unregistering first keeps bus events from reaching the view while the base class cleans
		// up.
		EventBus.getInstance().unregister(this);
		super.cleanup();
	}

}
