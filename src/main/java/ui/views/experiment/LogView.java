/*
 * Shows the console output of one or more log monitor runs for a single run mode, with a navigator
 * tree for switching between runs once there are two or more. The view keeps one list of runs. The
 * nested tree model arranges those runs by walking the project's experiment tree, and it groups
 * out-of-context runs under a dedicated node. The selected tree row decides which run's panel
 * fills the console area, and the toolbar actions (find, copy, pause, column selection) act on
 * whichever run is selected when they fire. setRuns and addRun either patch the tree in place or
 * tear down and rebuild the whole layout through init, and a rebuilding flag makes getSelectedRun
 * report no selection while that happens.
 */
package ui.views.experiment;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.data.ObjectType;
import ui.data.common.FeatureFlags;
import ui.data.common.NoneObject;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.data.experiment.ExpNode;
import ui.data.experiment.ExpNodeIterator;
import ui.data.experiment.Experiment;
import ui.data.experiment.RunLogMonitor;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.navigation.GripperSplitPane;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.IconAnimator;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ViewType2;
import ui.views.codeedit.EditorInputHandler;
import ui.views.codeedit.SourceEditor;
import ui.views.designs.MainViewManager;
import ui.views.editor.CodeEditorView;
import ui.resources.PAResource2;
import ui.e.icon.Icons;

/**
 * Panel for one RunMode whose layout depends on the run count: with zero or one run only the
 * console area is shown, and with more than one a navigator split pane is added.
 */
class LogView extends TextPanel {
	private static final String outOfContextTitle = "Out-of-Context Module Runs";
    /**
     * Joined with the mode name to key the search action and the copy button registered with the
     * toolbars.
     */
    private static final String consoleViewPrefix="_console_view";

	private final MainViewManager ipc;
	private RunLogMonitor.RunMode mode;
	private JideButton pauseButton;
	protected JideButton columnSelectButton;
	/**
	 * The constructor stores the caller's list itself, not a copy, so cleanup's clear() and the
	 * removals in setRuns change that same list.
	 */
	private ArrayList<LogMonitor> runs = new ArrayList<LogMonitor>();
	private FilterTree navigatorTree;
	private NavigatorBar navigatorBar;
	private ToolBarPanel outputToolbar;
	private JPanel consoleHolder;
	private LabeledPanel titledContainer;
	private ToolBarPanel navigatorToolbar;
	/**
	 * While true, getSelectedRun returns null, so tree selection events fired mid-rebuild neither
	 * swap the console nor read half-built state.
	 */
	private boolean rebuilding;
	private LogTreeModel treeModel;
	private RecordableLabel titleLabel;

	/**
	 * Builds the whole layout at once. The runs list may be empty, in which case a blank monitor
	 * editor fills the console.
	 */
	public LogView(MainViewManager ipc, RunLogMonitor.RunMode runMode, ArrayList<LogMonitor> runs) {
		super(new BorderLayout());
		this.ipc = ipc;
		this.mode = runMode;
		this.runs = runs;
	    init();
	}
		
	/**
	 * Null when no run resolves (including during a rebuild) or the selected run has no view;
	 * every toolbar action checks for this null.
	 */
	public SourceEditor getConsoleView() {
	    if (getSelectedRun()==null || getSelectedRun().getView()==null)
	        return null;
        return getSelectedRun().getView().getEditor();
    }
        
    /**
     * Content is built before the navigator, so on the first call the refreshConsole inside
     * buildContent finds navigatorTree still null and falls back to the first run. With two or
     * more runs, the navigator goes on the left of a gripper split pane.
     */
    private void init() {
		rebuilding=false;
		JComponent component=buildContent();
		if (hasMultipleRuns()) {
			JideSplitPane pane = new GripperSplitPane(JideSplitPane.HORIZONTAL_SPLIT);
			pane.add(createNavigatorPanel());
			pane.add(component);
			// The navigator gets 16% of the width and the console the rest.
			pane.setProportions(new double[]{.16});
			add(pane);
		}
		else
			add(component);
	}
	
	private boolean hasMultipleRuns() {
		return runs.size()>1;
	}
	
	/**
	 * navigatorBar must exist before createNavigatorToolbar runs, because that method binds the
	 * search action to it and uses its scroll pane for the collapse button.
	 */
	private JComponent createNavigatorPanel() {
		buildNavigator();
		navigatorBar = new NavigatorBar(navigatorTree);
		createNavigatorToolbar();

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(navigatorToolbar, BorderLayout.NORTH);
		panel.add(navigatorBar);
		return panel;
	}

	private void createTreeModel() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		treeModel = new LogTreeModel(ipc, root, runs);
	}
	
	/**
	 * A fresh model is built from the current runs on every call. The tree itself is created only
	 * once and later just receives the new model, so its listener, renderer and tooltip
	 * registration are never duplicated.
	 */
	private void buildNavigator() {
		createTreeModel();
		if (navigatorTree==null) {
			navigatorTree=new FilterTree(treeModel, PAResource2.LogPanel_LOG_NAVIGATOR);
			navigatorTree.setRootVisible(false);
			navigatorTree.setShowsRootHandles(true);
			navigatorTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			navigatorTree.expandAll();
			// Skips events while getSelectedRun is null. That covers the whole rebuild window and
			// the selection of a grouping node that holds no run.
			navigatorTree.addTreeSelectionListener(new TreeSelectionListener() {
				@Override
				public void valueChanged(TreeSelectionEvent e) {
					if (getSelectedRun()!=null) {
						refreshConsole();
                        refreshToolbars();
                    }
				}
			});
			ToolTipManager.sharedInstance().registerComponent(navigatorTree);
			navigatorTree.setCellRenderer(new LogTreeCellRenderer());
		}
		else
			navigatorTree.setModel(treeModel);
		// Row 0 is selected after every build. In setRuns, restoreSelection later adds the saved
		// path, which replaces this selection in single-selection mode.
		navigatorTree.setSelectionRow(0);
		navigatorTree.expandTopLevel();
	}
	
	/**
	 * Uses the experiment's name when the run has an experiment, otherwise the monitor's own name.
	 * Serves the console title and the tree text.
	 */
	private String runName(LogMonitor run) {
		Experiment experiment = run.getExperiment();
		if (experiment!=null)
			return experiment.getName();
		return run.getName();
	}

	/**
	 * Search is bound to the navigator bar but hidden at first. Collapse-all receives the tree and
	 * its scroll pane, while expand-all receives only the tree.
	 */
	private ToolBarPanel createNavigatorToolbar() {
        navigatorToolbar = new ToolBarPanel(ViewType2.LOG, ipc);
		navigatorToolbar.setOrientation(SwingConstants.HORIZONTAL);

		SearchPanel.bindSearchButton(SearchPanel.createSearchAction(navigatorToolbar, this, consoleViewPrefix + mode.getName(), false), navigatorBar);
		navigatorBar.setSearchShown(false);

		JideButton filterButton = navigatorToolbar.addCollapseAllButton(navigatorTree, navigatorBar.getEndButton());
		navigatorToolbar.addButton(filterButton);
		JideButton expandAll = navigatorToolbar.createExpandAllButton(navigatorTree);
		navigatorToolbar.addButton(expandAll);
		return navigatorToolbar;
	}

	/**
	 * The console holder sits in the center with the output toolbar above it. The title label is
	 * only created with multiple runs, so a single-run view never shows a run name there.
	 */
	private JComponent buildContent() {
		consoleHolder=new JPanel(new BorderLayout());
		refreshConsole();

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(consoleHolder);

		createOutputToolbar();
		// Overrides the vertical orientation set inside createOutputToolbar.
		outputToolbar.setOrientation(SwingConstants.HORIZONTAL);
		panel.add(outputToolbar, BorderLayout.NORTH);
		if (hasMultipleRuns())
			titleLabel = outputToolbar.addLabel(mode.getName());
		return panel;
	}

	/**
	 * Replaces the holder's content with the selected run's panel and updates the titles. With no
	 * runs at all it adds a new blank monitor editor. When runs exist but none resolves (a
	 * grouping node is selected or a rebuild is under way), the holder is left as it was.
	 */
	private void refreshConsole() {
		LogMonitor run = getSelectedRun(); 
		if (run!=null && consoleHolder!=null) {
			// revalidate and repaint follow removeAll/add so that Swing lays out and draws the
			// replaced child.
			consoleHolder.removeAll();
			consoleHolder.add(run.getPanel());
			consoleHolder.revalidate();
			consoleHolder.repaint();
			if (titledContainer!=null)
				titledContainer.setTitle(runName(run));
			if (titleLabel!=null) {
				titleLabel.setText(runName(run));
				ComponentUtils.fitLabelWidth(titleLabel);
			}
		}
		else if (runs.size()==0)
			consoleHolder.add(createMonitorView());
	}
	
	/**
	 * Starts the run on the given file set, then reloads the console from whichever run is
	 * selected.
	 */
	void applyDesign(LogMonitor run, FileSet src) {
		run.startSimulation(src);
		refreshConsole();
	}
	
	/**
	 * Resolution order: null while rebuilding; with a navigator, the run at the lead selection
	 * path; with no navigator or no selection, the first run; null for an empty list. A selected
	 * grouping node yields null rather than falling back to the first run.
	 */
	LogMonitor getSelectedRun() {
		if (rebuilding)
			return null;
		TreePath path=null;
		if (navigatorTree!=null) {
			TreeSelectionModel selectionModel = navigatorTree.getSelectionModel();
			path = selectionModel.getLeadSelectionPath();
			if (path!=null)
				return getRunAt(path);
		}
		return runs.size()>0 ? runs.get(0) : null;
	}

	/**
	 * Run nodes hold a LogMonitor as their user object; grouping nodes hold a NoneObject and give
	 * null.
	 */
	private LogMonitor getRunAt(TreePath path) {
		Object component = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		return component instanceof LogMonitor ? (LogMonitor) component : null;
	}

	boolean containsRun(LogMonitor found) {
		return runs.contains(found);
	}

	/**
	 * Does nothing without a navigator, that is, with fewer than two runs. The row comes from
	 * indexOfRun, which sees only rows currently visible.
	 */
	void selectRun(LogMonitor run) {
		if (navigatorTree!=null) {
			int row=indexOfRun(run);
			navigatorTree.scrollRowToVisible(row);
			navigatorTree.setSelectionRow(row);
		}
	}
	
	/**
	 * Scans visible rows only, so a run under a collapsed node gives -1. Matching is by identity
	 * or equals, so a null run matches the first row that holds no run.
	 */
	private int indexOfRun(LogMonitor run) {
		if (navigatorTree!=null) {
			int count = navigatorTree.getRowCount();
			for (int i = 0; i < count; i++) {
				TreePath path = navigatorTree.getPathForRow(i);
				LogMonitor test = getRunAt(path);
				if (test == run || (run!=null && run.equals(test)))
					return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns the runner of the run whose experiment equals the given one, or null if there is
	 * none.
	 */
	RunLogMonitor getExperimentFor(Experiment experiment) {
		LogMonitor match = findRun(experiment);
		return match!=null ? match.getRunner() : null;
	}
	
	/**
	 * Only an experiment node whose experiment is active is looked up; every other node gives
	 * null.
	 */
	LogMonitor findRunFor(ExpNode node) {
		if (node.isExperiment()) {
			Experiment run = node.getExperiment();
			if (run.isActive())
				return findRun(run);
		}
		return null;
	}

	/**
	 * Linear search in which runs without an experiment never match; if several runs share an
	 * experiment, the first one in the list wins.
	 */
	LogMonitor findRun(Experiment experiment) {
		for (LogMonitor run : runs) {
			Experiment test = run.getExperiment();
			if (test!=null && test.equals(experiment))
				return run;
		}
		return null;
	}

	RunLogMonitor.RunMode getMode() {
		return mode;
	}

	ArrayList<LogMonitor> getRuns() {
		return runs;
	}

	/**
	 * Each listener resolves the console view at the moment it fires, so it follows the current
	 * selection rather than the run that was selected when the toolbar was built.
	 */
	private void createOutputToolbar() {
        outputToolbar = new ToolBarPanel(ViewType2.LOG, ipc);
		outputToolbar.setOrientation(SwingConstants.VERTICAL);
		// A click coming from the toggle button closes the search bar if it is showing and opens
		// find otherwise; a click from any other source always opens find.
		ActionListener findListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				SourceEditor consoleView = getConsoleView();
				if (consoleView==null)
					return;
				Object source = event.getSource();
				if (source instanceof ResourceToggleButton) {
					if (consoleView.isSearchBarShowing())
						consoleView.closeSearchBar2();
					else
						consoleView.find();
				}
				else
					consoleView.find();
			}
		};

		ActionListener copyListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				if(getConsoleView() != null)
					getConsoleView().clipboardCopy();
			}
		};
		ResourceToggleButton findButton = outputToolbar.addTextButton("find", "Find", PAResource2.LogPanel_FIND, false);
		findButton.setIcon(Icons.FIND_IN_TEXT.getIcon());
		findButton.addActionListener(findListener);

		pauseButton=outputToolbar.addTextButton("pause", "Pause output", PAResource2.LogPanel_PAUSE_OUTPUT,false);
		outputToolbar.addNamedButton("copy",  "Copy", (Resource2) null,this,copyListener, consoleViewPrefix+mode.getName());
		// The pause state is applied only to the run selected at click time; refreshToolbars
		// resets the button whenever the selection changes.
		pauseButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				boolean paused = pauseButton.isSelected();
				LogMonitor run = getSelectedRun();
				if (run!=null)
					run.setPaused(paused);
			}
		});
		
		columnSelectButton = createColumnSelectButton();
		outputToolbar.addButton(columnSelectButton);
		// Only the editor present at build time gets this listener. When its column selection
		// changes, the button is set from whichever view is current.
		if (getConsoleView()!=null)
            getConsoleView().addPropertyChangeListener("columnSelectionEnabled", new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    if(columnSelectButton != null) {
						SourceEditor view = getConsoleView();
						if (view == null)
							return;
                        boolean columnSelectionEnabled = view.isColumnSelection();
                        columnSelectButton.setSelected(columnSelectionEnabled);
                    }
                }
            });
	}

	/**
	 * Starts selected when the current console already has column selection on, and unselected
	 * when there is no console.
	 */
	protected ResourceToggleButton createColumnSelectButton() {
		boolean enabled = false;
		if(getConsoleView() != null)
			enabled = getConsoleView().isColumnSelection();
		String label = "Toggle column selection mode";
		ResourceToggleButton button = new ResourceToggleButton(EditorInputHandler.columnSelectionModeAction, PAResource2.LogPanel_TOGGLE_COLUMN_SELECTION_MODE);
		button.setSelected(enabled);
		return button;
	}

	/**
	 * Runs on navigator selection changes. It sets the pause button from the selected run's
	 * canExport and refreshes the separators of whichever toolbars exist.
	 */
	public void refreshToolbars() {
		LogMonitor run = getSelectedRun();
		if (run!=null && pauseButton!=null) {
			boolean canExport = run.canExport();
			pauseButton.setSelected(canExport);
		}
		if (outputToolbar!=null)
			outputToolbar.refreshSeparators();
		if (navigatorToolbar!=null)
			navigatorToolbar.refreshSeparators();
	}
	
	/**
	 * Reports the selected run's canExport value. Returns false when no run resolves or the pause
	 * button is missing.
	 */
	public boolean isPaused() {
		LogMonitor run = getSelectedRun();
		if (run!=null && pauseButton!=null) {
			boolean canExport = run.canExport();
			return canExport;
		}
		return false;
	}

	/**
	 * There are two strategies. When both the current and the new list hold more than one run, the
	 * navigator stays and only its model is rebuilt; otherwise the whole layout is removed,
	 * cleaned up and rebuilt by init, so going from one run to two adds the split pane. Selection
	 * and expansion are saved before and restored after either path.
	 */
	void setRuns(ArrayList<LogMonitor> newRuns) {
		String[] path = saveSelection();
		if (hasMultipleRuns() && newRuns.size()>1) {
			rebuilding=true;
			if (treeModel!=null) {
				treeModel.cleanup();
				treeModel.nodeStructureChanged(treeModel.getRootNode());
			}
			// Removing the kept runs first means the loop below cleans up only the runs being
			// dropped. For example, old [A,B,C] and new [B,C,D] clean up A alone.
			runs.removeAll(newRuns);
			for (LogMonitor run : runs)
				run.cleanup();
			runs = newRuns;
			buildNavigator();
			rebuilding=false;
		}
		else {
			// Drops the current split pane or console area before init adds a new layout.
			removeAll();
			// Runs carried over are taken out of the old list, so cleanup(), which cleans and
			// clears that list, leaves them alive.
			for (LogMonitor run : newRuns)
				runs.remove(run);
			cleanup();
			runs=newRuns;
			init();
		}
		restoreSelection(path);
		refreshConsole();
	}
	
	/**
	 * Restores expansion, then looks up the saved name path from the new model's root. It
	 * reselects only if a node with the same names still exists.
	 */
	private void restoreSelection(String[] path) {
		if (navigatorTree!=null) {
			navigatorTree.restoreExpandedPaths();
			if (path!=null) {
				TreePath selectedPath = navigatorTree.findPath(treeModel.getRootNode(), path);
				navigatorTree.addSelectionPath(selectedPath);
			}
		}
	}
	
	/**
	 * Stores the selection as a list of node names because node objects do not survive a model
	 * rebuild. Returns null with no navigator or no selection.
	 */
	private String[] saveSelection() {
		String[] path=null;
		if (navigatorTree!=null) {
			navigatorTree.saveExpandedPaths();
			TreePath selected = navigatorTree.getSelectionPath();
			if (selected!=null)
				path = navigatorTree.toNames(selected);
		}
		return path;
	}
	
	/**
	 * Does nothing if no run has that experiment.
	 */
	void refreshRun(Experiment experiment) {
		LogMonitor run = findRun(experiment);
		if (run!=null) {
			run.reloadExperiment(experiment);
		}
	}
	
	/**
	 * With a navigator already shown, the run is appended to the list and inserted into the live
	 * tree. Otherwise it goes through setRuns, so the layout can switch to the split view once the
	 * count reaches two.
	 */
	void addRun(LogMonitor run) {
		if (hasMultipleRuns()) {
			String[] path=saveSelection();
			runs.add(run);
			treeModel.addRun(run);
			restoreSelection(path);
		}
		else {
			// Copying the current runs in makes setRuns treat them as carried over, so it does not
			// clean them up.
			ArrayList<LogMonitor> newRuns=new ArrayList<LogMonitor>();
			newRuns.addAll(runs);
			newRuns.add(run);
			setRuns(newRuns);
		}
	}
	
	/**
	 * Leaves rebuilding true, so getSelectedRun returns null until init runs again. It empties the
	 * tree model, cleans and clears the run list, then cleans the toolbars; outputToolbar is
	 * always built by buildContent, while navigatorToolbar exists only with multiple runs.
	 */
	@Override
	public void cleanup() {
		rebuilding=true;
		if (treeModel!=null) {
			treeModel.cleanup();
			treeModel.nodeStructureChanged(treeModel.getRootNode());
		}
		for (LogMonitor run : runs)
			run.cleanup();
		runs.clear();
		
		outputToolbar.cleanup();
		if (navigatorToolbar!=null)
			navigatorToolbar.cleanup();
	}

	/**
	 * Only in synthesis mode does this close every run's runner; other modes leave the runs
	 * untouched.
	 */
	public void stopSynthesis() {
		if (mode.equals(RunLogMonitor.RunMode.SYNTHESIS)) {
			for (LogMonitor run : runs)
				run.getRunner().close();
		}
	}
	
	/**
	 * Blank console used when there are no runs: an empty code editor view opened as "Monitor",
	 * with autosave and line numbers turned off.
	 */
	public Component createMonitorView() {
	    CodeEditorView ce = new CodeEditorView(ipc,"",false,false,false);
	    ce.openInNewView("Monitor", false, PAResource2.LogPanel_MONITOR);
	    SourceEditor consoleView = ce.getEditor();    

	    // customize the view
	    consoleView.setAutoSave(false);
	    consoleView.setLineNumberVisible(false);
	    
	    return consoleView;
	}
		
	/**
	 * Grouping node for a non-experiment ExpNode. It is labelled with the node's name through a
	 * NoneObject, so getRunAt sees no run there.
	 */
	private static class LogNode extends DefaultMutableTreeNode {
		public LogNode(ExpNode node) {
			super(new NoneObject(ObjectType.NONE, node.getName()));
		}
	}

	/**
	 * Places runs in the tree. Runs without an experiment go under the root, and out-of-context
	 * runs go under a lazily created group node, nested by source file or by experiment tree.
	 * Other runs go under the root, or under its first child for hierarchical top-level runs.
	 * Grouping nodes are cached by file path in nodesByKey and by experiment in nodesByModule.
	 */
	private static class LogTreeModel extends DefaultTreeModel {
		private DefaultMutableTreeNode outOfContextNode;
		private HashMap<String, DefaultMutableTreeNode> nodesByKey=new HashMap<String,DefaultMutableTreeNode>();
		private HashMap<Experiment, DefaultMutableTreeNode> nodesByModule=new HashMap<Experiment, DefaultMutableTreeNode>();
		/**
		 * Maps a file path to its experiments. Only the first constructor sets it; otherwise it
		 * stays null and findOutOfContextRun returns null.
		 */
		private HashMap<String, List<Experiment>> runsByKey;
		private ArrayList<LogMonitor> runs;
		private MainViewManager ipc;
		/**
		 * Holds the ExpNodes already placed, so the iterator in loadNodes and the recursion in
		 * addChildNodes never add the same node twice.
		 */
		private HashSet<ExpNode> visited;

		/**
		 * Places the given runs one by one through addRunNode, without walking the experiment
		 * tree.
		 */
		public LogTreeModel(DefaultMutableTreeNode root, ArrayList<LogMonitor> runs, HashMap<String, List<Experiment>> runsByKey) {
			super(root);
			this.runsByKey=runsByKey;
			this.runs=runs;
			this.visited=new HashSet<ExpNode>();
			addRuns(runs);
		}
		
		/**
		 * Fills the tree by walking the project's experiment tree in loadNodes.
		 */
		public LogTreeModel(MainViewManager ipc, DefaultMutableTreeNode root, ArrayList<LogMonitor> runs) {
			super(root);
			this.runs=runs;
			this.ipc=ipc;
			this.visited=new HashSet<ExpNode>();
			loadNodes();
		}
		
		public DefaultMutableTreeNode getRootNode() {
			return (DefaultMutableTreeNode) root;
		}
		
		private void addRuns(ArrayList<LogMonitor> runs) {
			for (LogMonitor run : runs) {
				addRunNode(run, false);
			}
		}

		/**
		 * Visits each ExpNode of the project's experiment tree once. An experiment that has a run
		 * goes under the out-of-context group with its subtree when it is out of context;
		 * otherwise it is added at root level, and the added set keeps it from being placed twice.
		 * Visible non-experiment nodes become label nodes under the group, together with their
		 * subtrees.
		 */
		private void loadNodes() {
			visited.clear();
			HashSet<LogMonitor> added = new HashSet<LogMonitor>();
			ExpNodeIterator iter = ipc.getProject().getExperimentTree().getRoot(ipc, false).iterator();
			while (iter.hasNext()) {
				ExpNode node = iter.next();
				if (visited.contains(node))
					continue;
				visited.add(node);
				if (node.isExperiment()) {
					Experiment run=node.getExperiment();
					LogMonitor log =findRun(run);
					if (log!=null) {
						if (run.isOutOfContext())
							addChildNodes(appendRunNode(getOutOfContextNode(), log), node);
						else if (added.add(log))
							addRunNode(log, false);
					}

					// In a hierarchical project, reaching any experiment the project contains also
					// adds every hierarchy experiment that has a run and is not yet placed.
					if (ipc.getProject().isHierarchical() && ipc.getProject().containsExperiment(run)) {
						for (Experiment exp : ipc.getProject().getHierarchy().getExperiments(ipc.getProject())) {
							log =findRun(exp);
							if (log!=null && added.add(log)) {
								addRunNode(log, false);
							}
						}
					}
				}
				else if (!node.isHidden()) {
					// Creates and attaches the group on first need; the field is read directly
					// afterwards.
					if (outOfContextNode==null)
						getOutOfContextNode();
					DefaultMutableTreeNode logNode = new LogNode(node);
					outOfContextNode.add(logNode);
					addChildNodes(logNode, node);
				}
			}
		}

		/**
		 * Copies the subtree below node under parent, recursively. An out-of-context experiment
		 * with a run becomes a run node whose own children follow. A hidden non-experiment child
		 * is dropped with its subtree, and any other non-experiment child becomes a label node.
		 * Other experiments are skipped but still marked visited.
		 */
		private void addChildNodes(DefaultMutableTreeNode parent, ExpNode node) {
			ExpNodeIterator iter = node.getChildren();
			while (iter.hasNext()) {
				ExpNode child = iter.next();
				if (visited.contains(child))
					continue;
				visited.add(child);
				if (child.isExperiment()) {
					Experiment run=child.getExperiment();
					LogMonitor log =findRun(run);
					if (log!=null && run.isOutOfContext()) {
						addChildNodes(appendRunNode(parent, log), child);
					}
				}
				else if (child.isHidden())
					continue;
				else {
					DefaultMutableTreeNode kid = new LogNode(child);
					parent.add(kid);
					addChildNodes(kid, child);
				}
			}
		}

		/**
		 * Returns the first active experiment registered for the path key. Returns null when the
		 * node argument, the map or the key's entry is missing.
		 */
		private Experiment findOutOfContextRun(String key, Experiment node) {
			if (node!=null && runsByKey!=null) {
				ArrayList<Experiment> experiments = (ArrayList<Experiment>) runsByKey.get(key);
				if (experiments!=null) {
					for (Experiment experiment : experiments) {
						if (experiment.isActive())
							return experiment;
					}
				}
			}
			return null;
		}

		public void addRun(LogMonitor run) {
			addRunNode(run, true);
		}
		
		/**
		 * Runs tied to an experiment are placed by insertRunNodes, and others are appended under
		 * the root. The flag is true only for single additions through addRun, which must notify
		 * the attached tree; during construction no tree is listening yet.
		 */
		private void addRunNode(LogMonitor run, boolean nodeStructureChanged) {
			if (run.getExperiment()!=null)
				insertRunNodes(run);
			else
				appendRunNode(getRootNode(), run);
			if (nodeStructureChanged)
				nodeStructureChanged(getRootNode());
		}
		
		private LogMonitor findRun(Experiment experiment) {
			for (LogMonitor run : runs) {
				Experiment test = run.getExperiment();
				if (test!=null && test.equals(experiment))
					return run;
			}
			return null;
		}

		/**
		 * Searches only the out-of-context group, and only for an out-of-context experiment.
		 */
		private DefaultMutableTreeNode findOutOfContextNode(Experiment experiment) {
			if (outOfContextNode!=null && experiment!=null && experiment.isOutOfContext())
				return findNodeFor(outOfContextNode, experiment);
			return null;
		}

		/**
		 * Depth-first search of parent's subtree, parent included. The match is made on each run
		 * node's runner's current run, not on the monitor's experiment.
		 */
		DefaultMutableTreeNode findNodeFor(DefaultMutableTreeNode parent, Experiment experiment) {
			if (experiment==null)
				return null;
			Enumeration searchChildren = parent.depthFirstEnumeration();
			while (searchChildren.hasMoreElements()) {
				DefaultMutableTreeNode childNode=(DefaultMutableTreeNode) searchChildren.nextElement();
				Object userObject = childNode.getUserObject();
				if (userObject instanceof LogMonitor) {
					LogMonitor log=(LogMonitor) userObject;
					RunLogMonitor runner = log.getRunner();
					if (runner!=null) {
						Experiment run = runner.getRun();
						if (experiment.equals(run))
							return childNode;
					}
				}
			}
			return null;
		}

		/**
		 * Creates the group on first use and attaches it to the root.
		 */
		public DefaultMutableTreeNode getOutOfContextNode() {
			if (outOfContextNode==null) {
				outOfContextNode = new DefaultMutableTreeNode(new NoneObject(ObjectType.NONE, outOfContextTitle));
				getRootNode().add(outOfContextNode);
			}
			return outOfContextNode;
		}
		
		/**
		 * Does nothing when the experiment already has a node in nodesByModule. Out-of-context
		 * runs nest under the group following their source file's chain of parent files.
		 * Hierarchical top-level runs go under the first root child when one exists, and all other
		 * runs go under the root.
		 */
		private void insertRunNodes(LogMonitor run) {
			Experiment experiment = run.getExperiment();
			if (experiment!=null) {
				DefaultMutableTreeNode container;
				if (nodesByModule.get(experiment)==null) {
					if (experiment.isOutOfContext()) {
						if (outOfContextNode==null) {
							outOfContextNode = new DefaultMutableTreeNode(new NoneObject(ObjectType.NONE, outOfContextTitle));
							getRootNode().add(outOfContextNode);
						}
						// Without a source file, the run goes directly under the group.
						SrcFile file = experiment.getSourceFile();
						if (file!=null) {
							int index=0;
							// nodes from the file up through its parents, index 0 being the file itself
							HashMap<Integer,DefaultMutableTreeNode> chain = new HashMap<Integer, DefaultMutableTreeNode>();
							// Climbs from the source file through getParentFile until null,
							// picking one node per file. It uses a cached label node for that path
							// if one exists, else the node of an active experiment registered for
							// the path, else a new label node.
							while (file!=null) {
								DefaultMutableTreeNode logNode;
								String key = file.getFullPath();
								logNode = nodesByKey.get(key);
								if (logNode==null) {
									Experiment outOfContextRun = findOutOfContextRun(key, experiment);
									if (outOfContextRun!=null) {
										logNode=nodesByModule.get(outOfContextRun);
										if (logNode == null) {
											logNode = findOutOfContextNode(outOfContextRun);
											if (logNode==null)
												logNode = new DefaultMutableTreeNode(findRun(outOfContextRun));
											nodesByModule.put(outOfContextRun, logNode);
										}
									}
									else {
										String name=file.getName();
										// Strips the extension only when the dot is not the first
										// character, so top.v becomes top while .cfg stays .cfg.
										if (name.lastIndexOf(".")>0){
											name = name.substring(0, name.lastIndexOf("."));
										}
										logNode = new DefaultMutableTreeNode(new NoneObject(ObjectType.NONE, name));
										nodesByKey.put(key, logNode);
									}
								}
								chain.put(index++, logNode);
								file = file.getParentFile();
							}
							// Attaches the chain from the outermost parent downward. For example,
							// a file c with parents b and a gives chain {0:c,1:b,2:a} and index 3.
							// That yields group → a → b → c with the run under c. Nodes already
							// attached to the right parent are not added again.
							container = outOfContextNode;
							for (int i=index-1; i>=0; i--) {
								DefaultMutableTreeNode node=chain.get(i);
								if (!container.isNodeChild(node))
									container.add(node);
								container=node;
							}
							// The run hangs from the file's own node, at index 0.
							appendRunNode(chain.get(0), run);
						}
						else {
							container = outOfContextNode;
							appendRunNode(container, run);
						}
					}
					else if (ipc.getProject().isHierarchical() && experiment.isTopLevel()) {
						// A hierarchical top-level run nests under the first root child when any
						// exists; only an empty root receives it directly.
						boolean pathRun=getChildCount(getRootNode()) > 0;
						if (pathRun) {
							container=(DefaultMutableTreeNode) getChild(getRootNode(), 0);
							if (container!=null) {
								appendRunNode(container, run);
								return;
							}
						}
						container = getRootNode();
						appendRunNode(container, run);
					}
					else {
						container = getRootNode();
						appendRunNode(container, run);
					}
				}
			}
		}

		/**
		 * The returned node is where addChildNodes puts the run's subtree.
		 */
		public DefaultMutableTreeNode appendRunNode(DefaultMutableTreeNode container, LogMonitor log) {
			DefaultMutableTreeNode runNode = new DefaultMutableTreeNode(log);
			container.add(runNode);
			return runNode;
		}

		/**
		 * Empties the tree and drops the run list and key map, so the next getOutOfContextNode
		 * call creates a fresh group.
		 */
		public void cleanup() {
			runsByKey=null;
			runs=null;
			nodesByKey.clear();
			getRootNode().removeAllChildren();
			outOfContextNode=null;
		}

		@Override
		public Object getRoot() {
			return getRootNode();
		}
	}
	
	/**
	 * Renders run nodes with the run name and a status icon; other nodes keep the styled default
	 * rendering.
	 */
	private class LogTreeCellRenderer extends TreeUtils2.StyledCellRenderer {
		private boolean animateIcons;
		private final ImageIcon runningIcon = Icons.LOG_RUNNING.getImageIcon();
		private final IconAnimator iconAnimator = new IconAnimator(runningIcon);

		public LogTreeCellRenderer() {
			// The running icon is animated only when the gui.animateIcons feature flag is on;
			// otherwise the static half icon stands in.
			animateIcons=FeatureFlags.getInstance().isEnabled("gui.animateIcons");
		}

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object data, boolean isSelected, boolean expanded, boolean leaf, int row, boolean focused) {
			// Focus is always passed as false, so the focus state is never drawn.
			super.getTreeCellRendererComponent(tree, data, isSelected, expanded, leaf, row, false);
			
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) data;
			Object nodeData = node.getUserObject();
			if (nodeData instanceof LogMonitor) {
				setIcon(null);
				LogMonitor monitor=(LogMonitor) nodeData;
				setText(runName(monitor));
				
				if (animateIcons)
					iconAnimator.animate(navigatorTree, row);
				
				// A run that can be saved, or whose experiment is running, counts as open and gets
				// the running or half icon. Otherwise a non-empty run gets the full icon and an
				// empty one the empty icon.
				boolean isOpen = false;
				ImageIcon statusIcon = Icons.LOG_EMPTY.getImageIcon();
				if(monitor.canSave() || monitor.getExperiment()!=null && monitor.getExperiment().isRunning())
					isOpen = true;
				if(isOpen)
					statusIcon = animateIcons ? runningIcon : Icons.LOG_HALF.getImageIcon();
				else if (!monitor.isEmpty())
					statusIcon=Icons.LOG_FULL.getImageIcon();
				setIcon(statusIcon);
			}
			return this;
		}
	}

	/**
	 * Search panel around the navigator tree. The tree sits in a scroll pane, and filtering goes
	 * to the tree as the FilterController.
	 */
	private static class NavigatorBar extends SearchPanel {
		private final FilterTree navigatorTree;
		private final ScrollPane end;

		private NavigatorBar(FilterTree logNavigatorTree) {
			super(logNavigatorTree.getResource());
			this.navigatorTree=logNavigatorTree;
			end = new ScrollPane(logNavigatorTree);
			add(end);
		}
		
		/**
		 * Returns the scroll pane holding the tree; createNavigatorToolbar passes it to the
		 * collapse-all button.
		 */
		public ScrollPane getEndButton() {
			return end;
		}

		@Override
		public FilterController getFilterController() {
			return navigatorTree;
		}
	}
}
