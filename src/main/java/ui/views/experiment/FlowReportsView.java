/*
 * Shows one tab per flow run in the project, titled with the run name. Each tab holds either a
 * prompt whose button opens the launch dialog for that run, or, once the run directory contains
 * the summary JSON report, a split view of progress and statistics tables. Both tables read one
 * FlowProgressModel built from that report. Run add, delete, reset and launch events keep the tabs
 * in step, and activePaths lists run directories still waiting for a report. A repeating timer
 * polls those directories and rebuilds tabs whose report has appeared, while a file watcher on
 * each shown report reloads the tables or reverts the tab when the file changes or disappears.
 */
package ui.views.experiment;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import ui.data.common.FeatureFlags;
import ui.data.experiment.Experiment;
import ui.dlg.launch.LaunchRunsDialog;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PAResource2;
import ui.utils.NotesLabel;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.check.watch.FileWatcher;
import ui.utils.check.watch.FileWatcherTask;
import ui.utils.hints.OverlayPanel;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.timer.ActionTimer;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.e.icon.Icons;
import ui.project.ProjectManager;
import ui.views.DockableView;
import ui.views.ViewType2;
import ui.views.designs.MainViewManager;

@SuppressWarnings("serial")
public class FlowReportsView extends DockableView implements TclEventListener {
	private MainViewManager mainView;
	private ProjectManager project;
	private ResourceTabbedPane tabs;
	/**
	 * Joined to a run directory with "/", so a run in "/p/r1" is expected to write
	 * "/p/r1/idrFlowSummaryReport.json".
	 */
	private static final String SUMMARY_REPORT_FILE = "idrFlowSummaryReport.json";
	private FileWatcher reportLoader;
	/**
	 * Created and started by startUpdateTimer; the timer stops itself when activePaths empties,
	 * and RUN_LAUNCH starts it again.
	 */
	private ActionTimer updateTimer = null;
	private ConcurrentHashMap<String,Integer> runCounts = new ConcurrentHashMap<String,Integer>();

	// Run directories whose summary report is still awaited
	private Set<String> activePaths = ConcurrentHashMap.newKeySet();

	/**
	 * The project is taken from the view before init runs, because init registers every event
	 * listener against that project.
	 */
	public FlowReportsView(MainViewManager view) {
		super(ViewType2.ITERATIVE_IMPL_FLOW_REPORT, view);
		mainView = view;
		project = view.getProject();


		init();
	}

	/**
	 * The tab pane must exist before loadExistingReports, since addRunTab writes into it; the
	 * polling timer starts last so it sees the paths that loading put into activePaths.
	 */
	private void init() {
		EventBus bus = EventBus.getInstance();
		bus.addListener(EventType.RUN_DELETE, project, this);
		bus.addListener(EventType.RUN_ADD, project, this);
		bus.addListener(EventType.RUN_RESET, project, this);
		bus.addListener(EventType.RUN_LAUNCH, project, this);
		bus.addListener(EventType.PART_MODIFIED, project, this);

		if (tabs == null) {
			tabs = new ResourceTabbedPane(1, PAResource2.IterativeImplementationFlowReportsView_TABBED_PANE);
			add(tabs);
		}

		loadExistingReports();
		startUpdateTimer();
	}

	/**
	 * Runs that are not flow runs never get a tab here or in any event handler.
	 */
	private void loadExistingReports() {
		for (Experiment run : project.getRunMgr().getRunList()) {
			if (!run.isFlowRun())
				continue;
			addRunTab(run);
		}
	}

	/**
	 * Picks the tab content from the file system: an existing report gets the full report view,
	 * otherwise a launch prompt is shown.
	 */
	private void addRunTab(Experiment run) {
		String reportFile = run.getRunDir() + "/" + SUMMARY_REPORT_FILE;

		if (!StringUtils2.isNotEmpty(reportFile)) {
			return;
		}

		if (FileUtils3.fileExists(reportFile)) {
			showReport(run.getName(), reportFile);
		} else {
			Component rp = createLaunchPanel(run);
			TextPanel tp = new TextPanel(new BorderLayout());
			tp.add(rp, BorderLayout.CENTER);

			putTab(run.getName(), tp);

			// Only queued or running runs are polled; an idle run without a report keeps its
			// launch prompt until a later RUN_LAUNCH adds its directory.
			if ((run.isQueued() || run.isRunning()) && !activePaths.contains(run.getRunDir())) {
				activePaths.add(run.getRunDir());
			}
		}

	}
	
	/**
	 * Builds a panel with a centred grey "No Information Available." label; only the message panel
	 * is returned.
	 */
	private JComponent createNoInfoPanel() {
		JPanel mainPanel = new JPanel();
		OverlayPanel overlayPanel = new OverlayPanel(mainPanel, false);
		overlayPanel.setBackground(ThemeColors.getPanelBackground());

		JPanel messagePanel = new JPanel(new BorderLayout());
		messagePanel.setBackground(ThemeColors.getPanelBackground());

		JLabel textLabel = new JLabel("No Information Available.");
		textLabel.setHorizontalAlignment(SwingConstants.CENTER);
		textLabel.setForeground(Color.gray);
		textLabel.setAlignmentX(CENTER_ALIGNMENT);
		messagePanel.add(textLabel, BorderLayout.CENTER);

		return messagePanel;
	}

	/**
	 * Shown by RUN_LAUNCH in place of the launch prompt while the run's report is still missing.
	 */
	private TextPanel createEmptyRunPanel(Experiment _run) {
		TextPanel tp = new TextPanel(new BorderLayout());
		JComponent runComp = createNoInfoPanel();
		tp.add(runComp, BorderLayout.CENTER);

		return tp;
	}

	/**
	 * Rebuilds the launch prompt from a run name alone, as the file watcher only knows the tab
	 * title; if no run has that name, the button label is empty.
	 */
	private TextPanel createRunPanelByName(String runName) {
		TextPanel tp = new TextPanel();
		Component runPanel = createLaunchPanel(findRunByName(runName));

		tp.add(runPanel, BorderLayout.CENTER);
		
		return tp;
	}

	/**
	 * Each tick checks the awaited directories and rebuilds report tabs only when at least one
	 * report file exists, so idle ticks never recreate panels or watchers.
	 */
	private void startUpdateTimer() {
		updateTimer = new ActionTimer(3000, true, true, "Update resource estimation chart timer") {
			@Override
			public void timerActionPerformed() {
				// Stopping here prevents polling with nothing to wait for; RUN_LAUNCH restarts the
				// timer when it adds a new path.
				if (activePaths.size() == 0) {
					stop();
					return;
				}

				// Only refresh if we see a new report - otherwise, no need to reload reports
				boolean reloadReports = false;
				// One ready file is enough; refreshReadyReports then handles every ready run in a
				// single pass.
				for (Iterator<String> it = activePaths.iterator(); it.hasNext();) {
					String rPath = it.next() + "/" + SUMMARY_REPORT_FILE;
					if (StringUtils2.isNotEmpty(rPath) && FileUtils3.fileExists(rPath)) {
						reloadReports = true;
						break;
					}
				}

				if (reloadReports)
					refreshReadyReports();
			}
		};

		updateTimer.start();
	}

	@Override
	public void handleTclEvent(TclEvent e) {
		EventType type = (EventType) e.getType();

		switch (type) {
			case RUN_DELETE: {
				if (e.isNotPostEvent() && e.getFirstDataPtr() != 0) {
					Experiment run = new Experiment(e.getFirstDataPtr());
					if (run.isFlowRun()) {
						removeRunTab(run.getName());
					}
				}
				break;
			}
			case RUN_ADD: {
				if (e.isPostEvent() && e.getFirstDataPtr() != 0) {
					Experiment run = new Experiment(e.getFirstDataPtr());
					if (run.isFlowRun()) {
						addLaunchTab(run);
						updateTabMenu();
					}
				}

				break;
			}
			case RUN_RESET: {
				if (e.isPostEvent() && e.getFirstDataPtr() != 0) {
					Experiment run = new Experiment(e.getFirstDataPtr());
					if (run.isFlowRun()) {
						// A reset run is no longer awaited, so the timer stops checking it and its
						// tab reverts to the launch prompt.
						if (activePaths.contains(run.getRunDir())) {
							activePaths.remove(run.getRunDir());
						}

						refreshLaunchTab(run);
					}
				}
				break;
			}
			case RUN_LAUNCH: {
				if (e.isPostEvent() && e.getFirstDataPtr() != 0) {
					Experiment run = new Experiment(e.getFirstDataPtr());
					if (run.isFlowRun()) {
						// Nothing changes here when the report already exists; an existing report
						// tab is updated by its own file watcher.
						String reportFile = run.getRunDir() + "/" + SUMMARY_REPORT_FILE;

						if (!FileUtils3.fileExists(reportFile)) {
							if (!activePaths.contains(run.getRunDir())) {
								activePaths.add(run.getRunDir());

								// The timer may have stopped itself after activePaths emptied, so
								// it is restarted only when it is not running.
								if (!updateTimer.isRunning())
									updateTimer.start();
							}

							// Only an existing tab is replaced; a launched run without a tab gets
							// one later from refreshReadyReports once its report appears.
							TextPanel ep = createEmptyRunPanel(run);
							int position = tabs.indexOfTitle(run.getName());
							if (position != -1)
								tabs.setComponentAt(position, ep);
						}
					}
				}
				break;
			}
			case PART_MODIFIED: {
				if (e.isPostEvent()) {
					// With both the feature flag and the project setting on, only the menu is
					// refreshed; otherwise this view is added to the design panel's views.
					if ( FeatureFlags.isI2FlowFeatureEnabled() && project.isI2FlowEnabled())
						updateTabMenu();
					else
						addToMenu();
				}
				break;
			}
			default: {
				break;
			}

		}

	}

	/**
	 * A run is rebuilt only when its report exists and its directory is still in activePaths. It
	 * is then removed, so each report is turned into a tab once. For example, with "/p/r1" and
	 * "/p/r2" awaited and only r1's file present, r1's tab is rebuilt and r2 stays awaited.
	 */
	private void refreshReadyReports() {
		// Refresh and ready only those tabs that are newly ready and not previously
		// update, i.e. do not consider those whose reports are already modeled
		for (Experiment run : project.getRunMgr().getRunList()) {
			if (!run.isFlowRun()) {
				continue;
			}

			String reportFile = run.getRunDir() + "/" + SUMMARY_REPORT_FILE;
			String rPath = run.getRunDir();

			// Now if the report file is ready and run is in active set, add it
			if (FileUtils3.fileExists(reportFile) && activePaths.contains(rPath)) {
				updateReportTab(run.getName(), reportFile);
				activePaths.remove(rPath);
			}
		}
	}

	/**
	 * Tabs are keyed by title, so a second panel for the same run name replaces the first instead
	 * of adding a duplicate tab.
	 */
	private void putTab(String title, TextPanel tp) {
		int position = tabs.indexOfTitle(title);
		if (position == -1) {
			tabs.addTab(title, tp);
		} else {
			tabs.setComponentAt(position, tp);
		}
	}

	/**
	 * Shows the messages as read-only text in the tab of the given title and selects that tab.
	 */
	public void putTab(String messages, String title) {
		JTextArea text = new JTextArea(messages);
		text.setEditable(false);
		TextPanel tp = new TextPanel(new BorderLayout());
		tp.add(new ScrollPane(text), BorderLayout.CENTER);
		putTab(title, tp);
		tabs.setSelectedIndex(tabs.indexOfTitle(title));
	}

	/**
	 * Does nothing when no tab has that title.
	 */
	private void removeRunTab(String runName) {
		int position = tabs.indexOfTitle(runName);
		if (position != -1) {
			tabs.removeTabAt(position);
		}
	}

	/**
	 * Builds a new report panel whether it adds or replaces the tab, so a replaced tab gets a
	 * fresh model and file watcher.
	 */
	private void updateReportTab(String title, String reportFile) {
		int position = tabs.indexOfTitle(title);

		if (position == -1) {
			TextPanel viewPanel = createReportPanel(title, reportFile);
			tabs.addTab(title, viewPanel);
		} else {
			TextPanel viewPanel = createReportPanel(title, reportFile);
			tabs.setComponentAt(position, viewPanel);
		}
	}

	/**
	 * Lays out the sentence " launch <run> to view reports." with the run name as a button;
	 * clicking it opens LaunchRunsDialog for that one run. A null run gives an empty button label.
	 */
	private Component createLaunchPanel(Experiment run) {
		String runName = "";
		if (run != null)
			runName = run.getName();

		JPanel newPanel = OverlayPanel.createEmptyPanel();
		newPanel.add(OverlayPanel.createTextLabel(" launch "));

		newPanel.add(OverlayPanel.createEnabledButton(runName, null, false, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ArrayList<Experiment> launchRuns = new ArrayList<Experiment>();
				launchRuns.add(run);
				new LaunchRunsDialog(mainView.getDesignWindow(), launchRuns).showCentered();
			}
		}));

		newPanel.add(OverlayPanel.createTextLabel(" to view reports."));

		return newPanel;
	}

	/**
	 * Runs without a tab are skipped, so a reset never creates a tab.
	 */
	private void refreshLaunchTab(Experiment run) {
		int position = tabs.indexOfTitle(run.getName());
		if (position == -1)
			return;

		Component rp = createLaunchPanel(run);
		TextPanel tp = new TextPanel(new BorderLayout());
		tp.add(rp, BorderLayout.CENTER);

		tabs.setComponentAt(position, tp);
	}

	/**
	 * Returns the first run whose name equals runName, or null when none matches.
	 */
	private Experiment findRunByName (String runName) {
		Optional<Experiment> run = project.getRunMgr().getRunList().stream().filter(r -> r.getName().equals(runName)).findFirst();

		if (!run.isEmpty())
			return run.get();

		return null;

	}

	/**
	 * An existing tab with the same name is left as it is, so re-adding a run never overwrites a
	 * report view.
	 */
	private void addLaunchTab(Experiment run) {
		int position = tabs.indexOfTitle(run.getName());
		if (position == -1) {
			Component rp = createLaunchPanel(run);
			TextPanel tp = new TextPanel(new BorderLayout());
			tp.add(rp, BorderLayout.CENTER);
			tabs.addTab(run.getName(), tp);
		}

	}

	/**
	 * The watcher is polled with a 1000L interval. While the tab exists, a change reloads the
	 * shared model and repopulates both tables from it; otherwise watching stops, so removed or
	 * cleaned-up tabs do not keep watchers alive. A missing file stops watching and turns the tab
	 * back into a launch prompt.
	 */
	private TextPanel createReportPanel(String runName, String reportFile) {
		TextPanel viewPanel = new TextPanel();
		viewPanel.setLayout(new BorderLayout());

		ProportionalSplitPane split = new ProportionalSplitPane(0);
		
		FlowProgressModel model = new FlowProgressModel(reportFile);
		FlowProgressTable progressTable = new FlowProgressTable(model,
				PAResource2.IterativeImplementationFlowReportsView_FLOW_PROGRESS);

		RunTreeTable statisticsTable = new RunTreeTable(model,
				PAResource2.IterativeImplementationFlowReportsView_FLOW_STATISTICS);

		FileWatcherTask task = new FileWatcherTask(new File(reportFile)) {

			@Override
			protected void onChanged(File file) {
				// tabs is null after cleanup, which also ends watching here.
				if (tabs != null && tabs.indexOfTitle(runName) != -1) {
					model.reload();
					
					progressTable.clearRows();
					progressTable.update();

					statisticsTable.clearTable();
					statisticsTable.update();
				} else {
					stopWatching();
				}

			}

			@Override
			protected void onMissing(File file) {
				stopWatching();
				if (tabs != null && tabs.indexOfTitle(runName) != -1) {
					progressTable.clearRows();
					statisticsTable.clearTable();

					int position = tabs.indexOfTitle(runName);
					TextPanel ep = createRunPanelByName(runName);
					if (position != -1)
						tabs.setComponentAt(position, ep);

				} else {
					return;
				}

			}

		};

		FileUtils3.watch(task, 1000L);

		TextPanel progressPanel = createTreePanel(progressTable, "Flow Progress");

		TextPanel statisticsPanel = new TextPanel(new BorderLayout());
		statisticsPanel.add(createTreePanel(statisticsTable, "Flow Statistics"), BorderLayout.CENTER);
		String note = timingNote();
		// The timing note sits under the statistics table only, not under the progress table.
		statisticsPanel.add(new NotesLabel(note), BorderLayout.SOUTH);

		split.add(progressPanel);
		split.add(statisticsPanel);

		viewPanel.add(split);

		return viewPanel;
	}

	private String timingNote() {
		StringBuilder sb = new StringBuilder();
		sb.append(" Timing numbers are estimates only. Use report timing summary to get accurate timing numbers. \n");
		sb.append(" * indicates the best run in a stage. \n");
		sb.append(" $ indicates the best overall run. ");

		return sb.toString();
	}

	/**
	 * The anonymous SearchPanel adds the scrolled table in its instance initializer and returns
	 * the table as its filter controller, so searches filter this table; the toolbar is placed
	 * above it and a bold title above both.
	 */
	private TextPanel createTreePanel(FilterableTreeTable treeTable, String reportName) {
		SearchPanel filterBox = new SearchPanel(treeTable.getResource()) {
			{
				add(new ScrollPane(treeTable));
			}

			@Override
			public FilterController getFilterController() {
				return treeTable;
			}
		};

		ToolBarPanel toolbar = createTreeToolbar(reportName, treeTable, filterBox);
		JTableUtils.installAutoResize(treeTable);

		TextPanel treePanel = new TextPanel(ComponentUtils.wrapWithHeader(toolbar, filterBox));

		TextPanel viewPanel = new TextPanel(new BorderLayout());
		JLabel label = new JLabel(reportName);
		label.setFont(LookAndFeelFonts.deriveLabelFontStyle(Font.BOLD));

		viewPanel.add(label, BorderLayout.NORTH);
		viewPanel.add(treePanel, BorderLayout.CENTER);
		return viewPanel;

	}

	/**
	 * Binds a search action to filterBox and adds collapse and expand buttons that act only on
	 * this table.
	 */
	private ToolBarPanel createTreeToolbar(String id, FilterableTreeTable table, SearchPanel filterBox) {
		ToolBarPanel toolbar = new ToolBarPanel(id, null, null, 0);

		SearchPanel.bindSearchButton(SearchPanel.createSearchAction(toolbar, this, "", true), filterBox);

		

		toolbar.addNamedIconButton("collapse_all", Icons.COLLAPSE, "Collapse All",
				PAResource2.IterativeImplementationFlowReportsView_COLLAPSE_ALL)
				.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				table.collapseAll();
			}
		});

		toolbar.addNamedIconButton("expand_all", Icons.EXPAND, "Expand All",
				PAResource2.IterativeImplementationFlowReportsView_EXPAND_ALL)
				.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				table.expandAll();
				// Auto-resizing is installed again after expanding, so the rows that expanding
				// reveals are included.
				JTableUtils.installAutoResize(table);

			}
		});

		return toolbar;
	}

	/**
	 * Unlike updateReportTab, an existing tab is only selected and is not rebuilt, so its model
	 * and watcher are kept.
	 */
	public void showReport(String name, String reportFile) {
		int position = tabs.indexOfTitle(name);
		if (position == -1) {
			TextPanel viewPanel = createReportPanel(name, reportFile);
			tabs.addTab(name, viewPanel);
		} else {
			tabs.setSelectedIndex(position);
		}
	}

	@Override
	public void cleanup() {
		if (tabs != null) {
			tabs.closeAllTabs();
			tabs = null;
		}

		if (updateTimer != null && updateTimer.isRunning())
			updateTimer.stop();

		activePaths.clear();

		EventBus.getInstance().removeListener(this);

		super.cleanup();
	}

	@Override
	public boolean isEmpty() {

		return tabs.getTabCount() == 0;

	}

	/**
	 * The menu is refreshed only when at least one run tab exists.
	 */
	private void updateTabMenu() {
		if (isEmpty())
			return;

		
		mainView.getDesignWindow().getDesignPanel().refreshMenu(false);

	}

	private void addToMenu() {
		mainView.getDesignWindow().getDesignPanel().addView(this);
	}
	

}
