/*
 * Hosts generic reports as document tabs, opening and removing them in response to event bus
 * notifications. The constructor registers for report-generated and report-deleted events.
 * handleTclEvent reads the first name from a native string list carried by the event, then either
 * opens a GenericReportTree tab, replacing any tab with the same name, or removes that tab. The
 * names of open reports are kept in a per-session ResultNameSet under the type "GenericReport" and
 * removed when tabs close. cleanup unregisters the listeners and releases that name set.
 */
package ui.views.generic;

import com.jidesoft.grid.SortableTableModel;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.NativeWrapper;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.results.ResultNameSet;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.rptgeni;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportTabContainer;
import ui.utils.timer.ActionTimer;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewItem;

public class GenericReportView extends ReportTabContainer implements
		TclEventListener {
	private ProjectDesignWindow parentWindow;

	public GenericReportView(ViewItem item, ProjectDesignWindow window) {
		super(item, window);
		this.parentWindow = window;
		registerListeners();

	}
	
	/**
	 * Shared comparator provider that GenericReportTablePanel installs on its sortable table
	 * model.
	 */
	static public SortableTableModel.ColumnComparatorContextProvider columnComparatorProvider = new GenericReportComparatorProvider();



	@Override
	protected String getTabName() {
		return "GenericReportView";
	}

	@Override
	protected void init() {
		super.init();
	}

	protected void registerListeners() {
		EventBus eventBus = EventBus.getInstance();
		eventBus.register(EventType.HCR_REPORT_GEN,
				null, this);
		eventBus.register(EventType.HCR_REPORT_DEL,
				null, this);
	}

	/**
	 * An existing tab with the same name is closed first, which also removes its saved name. The
	 * new tab is then added to the document pane and to tabs, its name is saved again, and the tab
	 * is activated.
	 */
	protected void openReport(String reportName, long windowPtr) {

		NavigableReportTab rt = findTabByName(reportName);

		if (rt != null) {
			closeReport((GenericReportTree) rt);
		}

		final ReportDataSource dataSource;

		dataSource = new ReportDataSource(reportName, windowPtr);
		final NavigableReportTab reportTree = new GenericReportTree(dataSource,
				this, true);
		String title = reportTree.getDocumentTitle();

		documentPane.addDocumentWithTitle(reportTree, title, null);

		tabs.add(reportTree);

		saveReportName(reportName);

		activateTab(reportTree);

		documentPane.setVisible(true);
		
		// Keep refreshing while a task is still running
		new ActionTimer(500, true, 5, "timer"){
			@Override
			public void timerActionPerformed() {
				// Refreshes on each tick, and the timer stops itself on the first tick when no
				// task is running.
				refresh10();
				if (!AppEnvironment.isTaskRunning()) stop();
				}			
		};

	}

	protected String getReportType() {
		return "GenericReport";
	}

	/**
	 * This relies on the host being a FloorplanView, because getFloorplanView returns null
	 * otherwise.
	 */
	protected void saveReportName(String reportName) {
		final ResultNameSet nameSet = ResultNameSet.getInstance(
				getFloorplanView().getSession(), getReportType());
		nameSet.addName(reportName);
	}

	protected void deleteSavedReport(String reportName) {

		final ResultNameSet nameSet = ResultNameSet.getInstance(
				getFloorplanView().getSession(), getReportType());
		nameSet.removeName(reportName);
	}

	@Override
	protected void closeTab(NavigableReportTab tab) {
		final GenericReportTree timingReport = (GenericReportTree) tab;
		closeReport(timingReport);
	}

	/**
	 * Closes the tab that shows the report, when there is one.
	 */
	public void closeReport(ReportDataSource report) {
		NavigableReportTab tab = findTabByName(report.getReportName());
		if (tab != null) {
			closeReport((GenericReportTree) tab);
		}
	}

	/**
	 * Removes the tab by name, drops the name from the saved set and resets the JSON timers.
	 */
	protected void closeReport(GenericReportTree reportTab) {
		// Remove the report from the UI
		String name = reportTab.getReportName();
		removeTabByName(name);
		// Remove the report from the saved names
		deleteSavedReport(name);
		AppEnvironment.resetJsonTimers();
	}

	protected FloorplanView getFloorplanView() {
		if (host instanceof FloorplanView) {
			return (FloorplanView) host;
		}

		return null;
	}

	protected ProjectDesignWindow getParentWindow() {
		return parentWindow;
	}

	protected ProjectManager getProject() {
		return parentWindow.getProjectManager();
	}

	/**
	 * Brings the tab for the given report to the front, if there is one. A null report is ignored.
	 */
	public void focusReport(ReportDataSource rpt) {
		if (rpt != null) {
			final NavigableReportTab tab;

			tab = findTabByName(rpt.getReportName());

			if (tab != null) {
				activateTab(tab);
			}
		}
	}

	/**
	 * Returns the data of the most recently added tab in tabs, or null when there are no tabs.
	 */
	public ReportDataSource getActiveReport() {

		GenericReportTree report = null;

		if (tabs.size() > 0) {
			report = (GenericReportTree) tabs.get(tabs.size() - 1);
		}
		return report == null ? null : report.getReportData();
	}

	@Override
	public void handleTclEvent(TclEvent event) {
		EventType eventType = (EventType) event.getType();
		boolean bClosed = false;

		NameIterator nameIter;

		switch (eventType) {
		case HCR_REPORT_GEN:
			long windowNameList, windowPtr;

			// Data pointer 0 is the window pointer given to the new data source, and pointer 1 is
			// a native string list whose first name is the report name.
			windowPtr = event.getDataPtr(0);
			windowNameList = event.getDataPtr(1);

			StringList wrappedNameList = new StringList(windowNameList, false);

			nameIter = wrappedNameList.nameIterator();
			// An empty list gives null, and a null or empty name leaves everything unchanged.
			String windowName = nameIter.hasNext()? nameIter.nextName() : null;

			if (StringUtils2.isNotEmpty(windowName)) {
				openReport(windowName, windowPtr);

				// After the report opens, the top view switches to the parent window.
				if (parentWindow != null) {
					parentWindow.getTopView().switchView(parentWindow);
				}
			}
			break;

		case HCR_REPORT_DEL:
			long windowNameListPtrDel;

			// Only the first name in the list is used. The tab and its saved name are removed
			// directly, without closeReport, so the JSON timers are not reset here.
			windowNameListPtrDel = event.getFirstDataPtr();
			StringList wrappedReportNameList = new StringList(
					windowNameListPtrDel, false);

			nameIter = wrappedReportNameList.nameIterator();
			String reportName = nameIter.hasNext()? nameIter.nextName() : null;

			if (StringUtils2.isNotEmpty(reportName)) {
				removeTabByName(reportName);
				deleteSavedReport(reportName);
			}
			break;

		case NETLIST_UPDATE:

			if (event.isNotPostEvent()) {
				// Loops over a copy because closeReport removes tabs by name, and tabs is cleared
				// afterwards when anything was closed.
				List<NavigableReportTab> copy = new ArrayList<>(tabs);
				for (NavigableReportTab rt : copy) {
					GenericReportTree timingReport = (GenericReportTree) rt;
					closeReport(timingReport);
					documentPane.closeComponent(rt);
					bClosed = true;
				}

				if (bClosed) {
					tabs.clear();
				}
			}
			break;

		default:
			;
		}

	}

	@Override
	public void cleanup() {
		EventBus.getInstance().unregister(this);

		// Passes a null session when the host is not a FloorplanView.
		final ResultNameSet nameSet = ResultNameSet.getInstance(
				getFloorplanView() != null ? getFloorplanView().getSession() : null,
				getReportType());
		nameSet.release();

		FloorplanView fpv = getFloorplanView();

		// Removes this listener from the floorplan view's design handle and project manager, or
		// else from the parent window's project manager.
		if (fpv != null) {
			fpv.getDesignHandle().removeListener(this);
			fpv.getProjectManager().removeListener(this);
		} else {
			getParentWindow().getProjectManager().removeListener(this);
		}

		super.cleanup();
	}

	/**
	 * Wraps a native pointer; deleteDataForWindow passes that pointer and the report name to the
	 * native report interface.
	 */
	public static class ReportWindowData extends NativeWrapper {

		public ReportWindowData(long ptr) {
			super(ptr);
		}

		public void deleteDataForWindow(String reportName) {
			rptgeni.HAPRRptGuiInterface_deleteDataForWindow(getPointer(),
					reportName);
		}

	}

	
}
