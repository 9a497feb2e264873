/*
 * Shows metric results as tabs, one MetricTablePanel per metric kind, and keeps them in step with
 * MetricManager and the device views. The constructor subscribes to netlist-update events on the
 * EventBus and registers with the selection model, session, project and MetricManager, and cleanup
 * removes each of these registrations. Session GUI events add a metric's column to the tab of its
 * kind, creating the tab when needed, or re-initialize an existing tab. Closing one tab removes
 * its metrics from every device view and from the manager. Closing all tabs, which a netlist
 * update also triggers, tells the device views to update and drops the whole design from the
 * manager.
 */
package ui.views.metrics;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import ui.data.FloorplanSession;
import ui.data.metrics.DesignMetric;
import ui.data.metrics.Metric;
import ui.data.metrics.MetricManager;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.table.JTableUtils;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.device.view.DeviceView;

public class MetricResultsView extends DockableView implements ActionListener, GuiEventListener, TclEventListener {
	/**
	 * The session this view reads metrics from; MetricManager lookups and removals are keyed by
	 * it.
	 */
	private transient FloorplanSession netlist;
	private ResourceTabbedPane tabPane;
	private transient FloorplanView mainWindow;

	public MetricResultsView(FloorplanView frame) {
		super(ViewType2.METRIC_RESULTS, frame);
		netlist = frame.getSession();
		EventBus.getDefault().subscribe(EventType.NETLIST_UPDATE, netlist.getProjectRoot(), this);
		frame.getSelectionModel().addListener(this);
		netlist.addGuiEventListener(this);
		frame.getProject().addListener(this);
		// Must be assigned before initLayout, because setupTabPane reads the layout manager
		// through mainWindow.
		mainWindow = frame;
		MetricManager.getInstance().addListener(this);
		initLayout();
	}

	@Override
	public void cleanup() {
		EventBus.getDefault().unsubscribe(this);
		mainWindow.getSelectionModel().removeListener(this);
		mainWindow.getProject().removeListener(this);
		netlist.removeGuiEventListener(this);
		MetricManager.getInstance().removeListener(this);
		super.cleanup();
	}

	private void initLayout() {
		Resource2 tabbedPaneTitle = PAResource2.MetricResultsView_TABBED_PANE;
		// The overrides send both the per-tab close and close-all through this view, so metrics
		// are removed from the manager and device views and not only from the pane.
		tabPane = new ResourceTabbedPane(host, false, true, tabbedPaneTitle) {

			@Override
			public void closeTab(int index) {
				MetricTablePanel tab = (MetricTablePanel) tabPane.getComponentAt(index);
				MetricResultsView.this.closeTab(tab);
			}

			@Override
			public void closeAllTabs() {
				super.closeAllTabs();
				clearTabs();
			}
		};
		setupTabPane(tabPane);
		tabPane.setName(getDescriptor().getName());

		setLayout(new BorderLayout());
		// createFindBar assigns viewHelper, which refreshHelper then uses, so the toolbar must be
		// created before refreshHelper runs. The horizontal orientation set afterward replaces the
		// vertical one set inside createFindBar.
		ToolBarPanel findToolBar = createFindBar();
		String position = BorderLayout.NORTH;
		findToolBar.setOrientation(SwingConstants.HORIZONTAL);
		refreshHelper();
		add(findToolBar, position);
		add(tabPane);
	}

	private ToolBarPanel createFindBar() {
		viewHelper = new ToolBarPanel(ViewType2.FIND, this, host);
		String group = "_metric_view";
		viewHelper.addCommandToComponent(CommandId.SCHEMATIC, this, group);
		viewHelper.addCommandToComponent(CommandId.HIDE_METRICS, this, group);
		viewHelper.setOrientation(SwingConstants.VERTICAL);
		return viewHelper;
	}

	@Override
	public void refreshHelper() {
		viewHelper.refreshAll();
		super.refreshHelper();
	}

	@Override
	public void handleGuiEvent(final GuiEvent event) {
		// Event types 7 and 131 only refresh the toolbar or repaint.
		switch(event.getType()) {
		case 7:
			refreshHelper();
			break;
		case 130: { // re-initialize the table of an existing tab for this metric
			Metric metric = (Metric) event.getObject();
			DesignMetric designMetric = MetricManager.getInstance().find(netlist, metric);
			if (designMetric != null) {
				MetricTablePanel tab = findMetricTab(metric.getKind());
				if (tab != null) {
					tab.initTable();
				}
			}
			updateTabTitles();
			refreshHelper();
		}
		break;
		case 132: { // show the metric in the tab of its kind, creating the tab if needed
			Metric metric =(Metric) event.getObject();
			DesignMetric designMetric = MetricManager.getInstance().find(netlist, metric);
			MetricTablePanel tab = findMetricTab(metric.getKind());
			if (tab == null) {
				tab = addMetricTab(metric.getKind());
			}
			// Adds the design metric found for the session as a column of the tab. The tab titles
			// are then rebuilt, because the title shows the count.
			tab.addColumn(designMetric);
			JTableUtils.installResizeListeners(tab);
			updateTabTitles();
			tabPane.setSelectedComponent(tab);
			mainWindow.refreshMetricResults();
			refreshHelper();
		}
		break;
		case 131:
			repaint();
			break;
		}
	}

	@Override
	public void handleTclEvent(TclEvent event) {
		// Reacts only to netlist updates that are not post events, and only while at least one tab
		// is open. closeAllTabs then reaches clearTabs through the override in initLayout.
		if (event.getType() == (Object) EventType.NETLIST_UPDATE && 
				event.isNotPostEvent() && 
				tabPane.getTabCount() > 0) {
			tabPane.closeAllTabs();
		}		
	}

	private MetricTablePanel addMetricTab(int kind) {
		MetricTablePanel tab = new MetricTablePanel(mainWindow, kind);
		ImageIcon icon = tab.getDisplayType().getIcon();
		tabPane.addResourceTab(tabTitle(tab), tab, (Resource2) null);
		// Puts the icon on the last index, the position the tab added just before is expected to
		// take.
		tabPane.setIconAt(tabPane.getTabCount() - 1, icon);
		tabPane.setSelectedComponent(tab);
		return tab;
	}

	private String tabTitle(MetricTablePanel tab) {
		// Example: a tab whose title is "Row" and whose count is 3 is labeled "Rows (3)".
		return tab.getTitle() + "s (" + tab.getCount() + ')';
	}

	private void updateTabTitles() {
		int tabCount = tabPane.getTabCount();
		for (int i = 0; i < tabCount; i++) {
			MetricTablePanel tab = (MetricTablePanel) tabPane.getComponentAt(i);
			String title = tabTitle(tab);
			tabPane.setTitleAt(i, title);
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
	}

	/**
	 * Returns the first tab whose kind matches, or null, which makes event 132 create a new tab.
	 * While tabs come only from that path, each kind has at most one tab.
	 */
	private MetricTablePanel findMetricTab(int kind) {
		int tabCount = tabPane.getTabCount();
		for (int i = 0; i < tabCount; i++) {
			MetricTablePanel metricTab = (MetricTablePanel) tabPane.getComponentAt(i);
			if (metricTab.getKind() == kind) {
				return metricTab;
			}
		}
		return null;
	}

	@Override
	public boolean isEmpty() {
		return tabPane.isEmpty();
	}

	protected void setupTabPane(ResourceTabbedPane pane) {
		super.bindTabGroup(pane, mainWindow.getConsoleFrame().getSettings().getLayoutManager());
		pane.setCloseAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				closeSelectedTab();
			}
		});
	}

	private void closeSelectedTab() {
		closeTab((MetricTablePanel) tabPane.getSelectedComponent());
	}

	/**
	 * Updates the device views, then removes the session's design from the manager, then empties
	 * the pane and refreshes the host.
	 */
	private void clearTabs() {
		notifyTabsCleared();
		MetricManager.getInstance().removeDesign(netlist);
		tabPane.removeAll();
		getContainer3().refreshHost();
		refreshHelper();
	}

	private void removeMetric(Metric metric) {
		for (DeviceView view : mainWindow.getDeviceViews()) {
			view.removeMetric(metric);
		}
		MetricManager.getInstance().removeMetric(netlist, metric);
	}

	private void notifyTabsCleared() {
		for (DeviceView view : mainWindow.getDeviceViews()) {
			view.updateMetrics();
		}
	}

	/**
	 * Removes each metric of the tab from every device view and from the manager before removing
	 * the tab.
	 */
	private void closeTab(MetricTablePanel tab) {
		for (Metric metric : tab.getMetrics()) {
			removeMetric(metric);
		}
		tabPane.remove(tab);
		getContainer3().refreshHost();
		refreshHelper();
	}
}
