/*
 * Builds and maintains the run tree shown under a parent view. Rows come from the project's
 * experiment graph on a full rebuild, or one run at a time through addRun. Out-of-context and
 * module runs hang under one lazily created grouping row, with a chain of folder rows that mirrors
 * each run file's parent directories; nodesByKey and runsByKey keep those folder rows and module
 * runs by file path so later calls reuse them. The mode is chosen at construction: a tree view
 * with a popup menu and rich renderers, or a flat view with a check-box column, select buttons and
 * a run total. Nested renderers read the panel's active-run state and row model to style each
 * cell.
 */
package ui.dlg.report2;

import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import ui.UiAnnotations.OverrideMarker;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.common.NoneObject;
import ui.data.design.SrcFile;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExpGraph;
import ui.data.experiment.ExpNode;
import ui.data.experiment.ExpNodeIterator;
import ui.data.experiment.ExpStatSpec;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.SynthNetlistSpec;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.resource.Resource2;
import ui.views.ProjectDesignWindow;
import ui.menu.RunActions;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.ImageRepaintObserver;
import ui.utils.table.JTableUtils;
import ui.utils.table.TableHeaderToolTip;
import ui.utils.table.TreeRow;
import ui.utils.i.i.render.BooleanCellRenderer;
import ui.views.experiment.IterativeImplementationFlowView;
import ui.e.icon.Icons;

/**
 * Tree table panel that lists the experiment runs of the project.
 */
public class ExpRunTreePanel extends ScrollableTreePanel {

	/**
	 * Shared registry singleton; its stat specs give the column names and descriptions used for
	 * the header tooltips.
	 */
	protected ExperimentRegistry runConfig = ExperimentRegistry.getInstance();
	ExperimentTableModel tableModel;
	private RecordableLabel totalLabel;
	private JButton selectAllButton;
	private JButton selectNoneButton;
	/**
	 * Told about run count changes from refreshTotals; it may stay null.
	 */
	private RunCountListener runCountListener;
	private IterativeImplementationFlowView parentView;
	/**
	 * Grouping row for out-of-context and module runs; it is created on first need and set back to
	 * null whenever the rows are cleared, so the next rebuild makes a fresh one.
	 */
	private ExperimentTreeNode outOfContextNode;
	/**
	 * Read once when the panel is built; when true, running rows get an animated icon, otherwise a
	 * static one.
	 */
	private boolean animateIcons = FeatureFlags.getSettings().getBoolean("gui.animateIcons");
	/**
	 * Kept so that the previous header listener can be removed before a new one is added.
	 */
	private TableHeaderToolTip headerToolTip;

	// tree nodes and runs, keyed by full path
	private HashMap<String, ExperimentTreeNode> nodesByKey = new HashMap<>();
	/**
	 * Maps a run file path to the module runs recorded there; each list holds at least one run,
	 * because a list is stored only right after a run has been added to it.
	 */
	private HashMap<String, List<Experiment>> runsByKey = new HashMap<>();
	/**
	 * True when the whole row is coloured; this selects the flat RunTableModel, the button panel,
	 * the plain name and blank-row renderers, and turns the popup menu off.
	 */
	boolean flatView;

	public ExpRunTreePanel(IterativeImplementationFlowView parentView, boolean colorTheWholeRow) {
		super(parentView.getRootWindow(), !colorTheWholeRow, PAResource2.IterativeImplTreePanel_EXP_RUN_TREE_TABLE);
		this.parentView = parentView;
		this.flatView = colorTheWholeRow;
		// The model must exist before the table settings below and applyColumnDescriptions, which
		// looks columns up in it.
		initModel(false);
		table3.setShowsRootHandles(true);
		// With automatic creation off, a model structure change keeps the existing TableColumn
		// objects, so the header values and tooltips set on them survive.
		table3.setAutoCreateColumnsFromModel(false);
		applyColumnDescriptions();
		// remove the border around the scroll pane
		ComponentUtils.clearBordersRecursive(getScrollPane());
		// Only flat view gets the select buttons and the total label, and refreshTotals relies on
		// them.
		if (flatView) {
			buildButtonPanel();
		}
	}

	private void applyColumnDescriptions() {
		AbstractList<ExpStatSpec> statSpecs = runConfig.getStatSpecs();
		// With no stat specs there is nothing to describe, and any existing header listener stays
		// in place.
		if (statSpecs.isEmpty()) {
			return;
		}
		// Removing the old listener first stops repeated calls, such as those from
		// setShowAllColumns, from stacking tooltip listeners on the header.
		if (headerToolTip != null) {
			table3.getTableHeader().removeMouseMotionListener(headerToolTip);
		}
		TableHeaderToolTip listener = new TableHeaderToolTip();
		headerToolTip = listener;
		table3.getTableHeader().addMouseMotionListener(listener);
		for (ExpStatSpec stat : statSpecs) {
			String statName = stat.getName();
			String desc = stat.getDescription();
			int modelIndex = tableModel.findColumn(statName);
			// A stat with no model column, or whose model column is not currently in the table,
			// gets no header text and no tooltip.
			if (modelIndex == -1) {
				continue;
			}
			TableColumn col = JTableUtils.getTableColumnByIndex(table3, modelIndex);
			if (col == null) {
				continue;
			}
			col.setHeaderValue(statName);
			listener.setToolTip(col, desc);
		}
	}

	private void initModel(boolean expandAll) {
		// Both models start empty; rows are added later through the panel's row methods.
		if (flatView) {
			tableModel = new RunTableModel(new ArrayList<ExperimentTreeNode>());
		} else {
			tableModel = new ExpRunTreeModel(new ArrayList<ExperimentTreeNode>(), true, expandAll, source.getProjectManager());
		}
		setModel4(tableModel);
	}

	/**
	 * Rebuilds runsByKey from scratch. Only out-of-context runs that have a run file are kept,
	 * grouped under that file's full path so that findPeerRun can look them up later.
	 */
	public void indexRuns(Collection<Experiment> runs) {
		runsByKey.clear();
		for (Experiment run : runs) {
			if (!run.isOutOfContext()) {
				continue;
			}
			SrcFile runDir = run.getRunFile();
			if (runDir != null) {
				String key = runDir.getFullPath();
				// A missing list is created and an existing one is extended, so runs that share a
				// path end up in one list.
				List<Experiment> list = runsByKey.get(key);
				if (list == null) {
					list = new ArrayList<>();
				}
				list.add(run);
				runsByKey.put(key, list);
			}
		}
	}

	/**
	 * Walks the node's children in iterator order and points each one back to this parent before
	 * adding or reusing its row; findOrAddNode then recurses into that child's own children.
	 */
	private void addChildNodes(ExpNode parentNode, ExperimentTreeNode parentRow) {
		ExpNodeIterator it = parentNode.childIterator();
		while (it.hasNext()) {
			ExpNode childNode = it.next();
			childNode.setParent(parentNode);
			findOrAddNode(childNode, parentRow);
		}
	}

	/**
	 * Returns the existing row when one already stands for the node. Group nodes are looked up by
	 * the node itself and other nodes by their experiment, so a node reached twice in the graph
	 * gets one row and its children are not added again. A new row goes after parentRow (null
	 * means top level), and its subtree is built depth first.
	 */
	private ExperimentTreeNode findOrAddNode(ExpNode childNode, ExperimentTreeNode parentRow) {
		if (childNode.isGroupNode()) {
			ExperimentTreeNode existingRow = (ExperimentTreeNode) getRowFor(childNode);
			if (existingRow != null) {
				return existingRow;
			}
		} else {
			ExperimentTreeNode existingRow = (ExperimentTreeNode) getRowFor(childNode.getExperiment());
			if (existingRow != null) {
				return existingRow;
			}
		}
		ExperimentTreeNode newRow = new ExperimentTreeNode(childNode, tableModel);
		addRowAfter(parentRow, newRow, true);
		addChildNodes(childNode, newRow);
		return newRow;
	}

	/**
	 * Column widths are fitted only after all rows exist, so they reflect the new content.
	 */
	public void rebuildAndRefresh() {
		rebuildRows();
		JTableUtils.autoSizeColumns(table3);
	}

	/**
	 * Shows the runs of the given design window: the panel follows its models and rebuilds its
	 * rows from them.
	 */
	public void setDesignWindow(ProjectDesignWindow window) {
		setSource(window);
		rebuildAndRefresh();
	}

	/**
	 * Internal builds show every run. Otherwise only implementation runs whose parent run is a
	 * module run or out-of-context are skipped; runs with no parent run are kept.
	 */
	private boolean shouldSkipRun(Experiment run) {
		if (FeatureFlags.isInternalBuild()) {
			return false;
		}
		if (!run.isImplementationRun()) {
			return false;
		}
		Experiment parentRun = run.getParentRun();
		if (parentRun == null) {
			return false;
		}
		return parentRun.isModuleRun() || parentRun.isOutOfContext();
	}

	/**
	 * Creates the grouping row at top level on first use; a null node only makes sure that the row
	 * exists.
	 */
	private void attachToOutOfContext(ExpNode node) {
		if (outOfContextNode == null) {
			NoneObject noRun = new NoneObject(ObjectType.NONE, "Out-of-Context Module Runs");
			outOfContextNode = new ExperimentTreeNode(noRun, tableModel);
			attachNode(null, outOfContextNode);
		}
		if (node != null) {
			findOrAddNode(node, outOfContextNode);
		}
		// This runs on every attach, so the grouping row leaves its adjusting state even when it
		// already existed.
		outOfContextNode.setAdjusting(false);
	}

	/**
	 * Clears the model and the row map and drops the grouping row so the next rebuild recreates
	 * it; nodesByKey and runsByKey are left as they are.
	 */
	public void resetTree() {
		onCleanup();
		clearRowMap();
		outOfContextNode = null;
	}

	/**
	 * Pulls the experiment graph for the main view manager and places every valid node.
	 * Out-of-context runs and nodes without an experiment go under the grouping row, and other
	 * runs go at top level.
	 */
	public void rebuildRows() {
		resetTree();
		ExpGraph runsFsm = source.getProjectManager().getRunMgr().getExpGraph(source.getMainViewManager(), true);
		ExpNodeIterator it = runsFsm.nodeIterator();
		while (it.hasNext()) {
			ExpNode node = it.next();
			if (!node.isValid()) {
				continue;
			}
			if (node.hasExperiment()) {
				Experiment e = node.getExperiment();

				// In an IP-only project only out-of-context runs are shown: a regular run is
				// skipped here, while an out-of-context run falls through to the grouping row.
				if (!e.isOutOfContext() && source.getProjectManager().isIpOnlyProject()) {
					continue;
				}

				if (e.isOutOfContext()) {
					attachToOutOfContext(node);
				} else {
					findOrAddNode(node, null);
				}
			} else {
				attachToOutOfContext(node);
			}
		}
		refreshView();
	}

	public void reloadRuns(Collection<Experiment> runs) {
		rebuildRows();
		refreshView();
	}

	/**
	 * Acts only in IP-only projects whose grouping row has children; it then expands and selects
	 * the grouping row so the runs beneath it become visible.
	 */
	public void scrollToFirstRun() {
		if (outOfContextNode == null || !outOfContextNode.hasChildren() || !source.getProjectManager().isIpOnlyProject()) {
			return;
		}
		Integer row = getObjectIndex(outOfContextNode.getValue2());
		if (row >= 0) {
			table3.expandRowWithSelection(row);
		}
	}

	/**
	 * Expands one level below the grouping row without changing the selection: for a folder row
	 * its child rows are expanded, and any other child is expanded itself.
	 */
	public void expandRunRows() {
		if (outOfContextNode == null) {
			return;
		}
		for (Object o : outOfContextNode.getChildren()) {
			if (!(o instanceof ExperimentTreeNode)) {
				continue;
			}
			ExperimentTreeNode row = (ExperimentTreeNode) o;
			if (row.hasCommonNode()) {
				for (Object ch : row.getChildren()) {
					if (ch instanceof ExperimentTreeNode) {
						Integer row2 = getObjectIndex(((ExperimentTreeNode) ch).getValue2());
						if (row2 >= 0) {
							table3.expandRowWithoutSelection(row2);
						}
					}
				}
			} else {
				Integer row2 = getObjectIndex(((ExperimentTreeNode)o).getValue2());
				if (row2 >= 0) {
					table3.expandRowWithoutSelection(row2);
				}
			}
		}
	}

	/**
	 * Expands every row and then the rows under the grouping row; flat view also refreshes the
	 * total label and buttons, which exist only there.
	 */
	private void refreshView() {
		expandAll();
		expandRunRows();
		if (flatView) {
			refreshTotals();
		}
	}

	/**
	 * After the base reload the column widths are set again: the name column is only ever widened,
	 * and tree view also fixes the progress and date column widths.
	 */
	@Override
	public void reloadRows() {
		super.reloadRows();
		setNameColumnWidth();
		if (!flatView) {
			setProgressColumnWidth();
			setDateColumnWidths();
		}
	}

	private void setNameColumnWidth() {
		// keep the name column at least 200 scaled pixels wide
		int col = tableModel.indexOfColumn(ExperimentTableModel.Column.NAME);
		TableColumn tc = JTableUtils.getTableColumnByIndex(table3, col);
		if (tc != null) {
			// Example: a preferred width of 150 is raised to the scaled 200, while a width of 260
			// is kept.
			tc.setPreferredWidth(Math.max(tc.getPreferredWidth(), ComponentUtils.scaleFloat(200.0f)));
		}
	}

	private void setProgressColumnWidth() {
		int col = tableModel.indexOfColumn(ExperimentTableModel.Column.PROGRESS);
		TableColumn tc = JTableUtils.getTableColumnByIndex(table3, col);
		if (tc != null) {
			tc.setPreferredWidth(ComponentUtils.scaleFloat(130.0f));
		}
	}

	private void setDateColumnWidths() {
		TableColumn tc;
		for (int col =0; col < tableModel.getColumnCount(); col++) {
			// Every column whose model class is Date gets the same scaled width of 120, whatever
			// its header is.
			if (tableModel.getColumnClass(col).equals(Date.class)) {
				tc = JTableUtils.getTableColumnByIndex(table3, col);
				if (tc != null) {
					tc.setPreferredWidth(ComponentUtils.scaleFloat(120.0f));
				}
			}
		}
	}

	/**
	 * Drops every path key that maps to this exact row, compared by identity, however many keys
	 * that is.
	 */
	private void removeNodeKeys(ExperimentTreeNode row) {
		if (row == null) {
			return;
		}
		// Keys are collected first and removed afterwards, because removing from a HashMap while
		// iterating over its entry set throws ConcurrentModificationException.
		List<String> copy = new ArrayList<>();
		for (Map.Entry<String, ExperimentTreeNode> entry : nodesByKey.entrySet()) {
			ExperimentTreeNode n = entry.getValue();
			if (n != null) {
				if (n == row) {
					copy.add(entry.getKey());
				}
			}
		}
		for (String key : copy) {
			nodesByKey.remove(key);
		}
	}

	@Override
	protected void removeRowTree(TreeRow row) {
		if (row != null) {
			if (row.getChildrenCount() > 0) {
				for (Object o : row.getChildren()) {
					if (o instanceof TreeRow) {
						TreeRow tr = (TreeRow) o;
						if (tr instanceof ExperimentTreeNode) {
							ExperimentTreeNode n = (ExperimentTreeNode) tr;
							if (n.hasCommonNode()) {
								removeNodeKeys(n);

							}
						}
						removeRowTree(tr);
					}
				}
			}
			super.removeRowTree(row);
		}
	}

	private void removeNode(ExperimentTreeNode row) {
		Expandable parent = row.getParent();
		ExperimentTreeNode parentRow = parent == null || !(parent instanceof ExperimentTreeNode) ? null :
			(ExperimentTreeNode) parent;
		removeNodeKeys(row);
		removeRow(row);
		if (parentRow != null) {
			if (parentRow.hasCommonNode() && parentRow.getChildrenCount() == 0) { // remove it
				removeNode(parentRow);
			}
		}
	}

	/**
	 * Only removes the run's existing row; a run that has no row is ignored.
	 */
	public void refreshRunNode(Experiment experiment) {
		ExperimentTreeNode trnode = (ExperimentTreeNode) getRowFor(experiment);
		if (trnode == null) {
			return;
		}
		removeRow(trnode);
	}

	/**
	 * A module run with a run file is recorded under that file's path, without duplicates, before
	 * its row is made, so findPeerRun can see it. Every run then gets its row through
	 * getOrCreateRunNode.
	 */
	public void addRun(Experiment run) {
		if (run != null && run.isModuleRun()) {
			SrcFile srcFile = run.getRunFile();
			if (srcFile != null) {
				String key = srcFile.getFullPath();
				List<Experiment> list = runsByKey.get(key);
				if (list == null) {
					list = new ArrayList<>();
				}
				if (!list.contains(run)) {
					list.add(run);
				}
				runsByKey.put(key, list);
			}
		}
		// Now add/get row for run.
		getOrCreateRunNode(run);
	}

	/**
	 * After the base click handling, runs the open-implemented action for the current selection
	 * whenever that action reports itself enabled.
	 */
	@Override
	protected void onClicked() {
		super.onClicked();

		RunActions runActions = new RunActions(source, getSelectedRuns());
		if (runActions.createOpenImplementedItem().isEnabled()) {
			runActions.openImplemented();
		}
	}

	/**
	 * Returns the first external run recorded at the path. It returns null when nothing is
	 * recorded there or when no run needs a peer. The cast holds because every list put into
	 * runsByKey is an ArrayList.
	 */
	private Experiment findPeerRun(String fullPath, Experiment runNeedingPeer) {
		if (runNeedingPeer != null) {
			ArrayList<Experiment> runs = (ArrayList<Experiment>) runsByKey.get(fullPath);
			if (runs != null) {
				for (Experiment run : runs) {
					if (run.isExternal()) {
						return run;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the run's row and creates it, along with any missing ancestors, when needed. Module
	 * runs go under a chain of folder rows beneath the grouping row. External runs go at top
	 * level. Implementation runs go under their synthesis run's row, which recursion creates first
	 * when needed. Any other run goes at top level, and skipped runs return null.
	 */
	private ExperimentTreeNode getOrCreateRunNode(Experiment run) {
		if (shouldSkipRun(run)) {
			return null;
		}
		ExperimentTreeNode trnode = (ExperimentTreeNode) getRowFor(run);
		if (trnode != null) {
			return trnode;
		}
		ExperimentTreeNode parentNode = null;
		if (run.isModuleRun()) {
			if (outOfContextNode == null) {
				NoneObject noRun = new NoneObject(ObjectType.NONE, "Out-of-Context Module Runs");
				outOfContextNode = new ExperimentTreeNode(noRun, tableModel);
				attachNode(null, outOfContextNode);
			}
			SrcFile srcFile = run.getRunFile();
			if (srcFile != null) {
				int count = 0;
				HashMap<Integer, ExperimentTreeNode> pathNodes = new HashMap<>();
				// Example: for a file a/b/c the loop stores c at level 0, b at 1 and a at 2, and
				// leaves count at 3.
				while (srcFile != null) {
					// Save nodes to levels => most recent is at level 0.
					String fullPath = srcFile.getFullPath();
					ExperimentTreeNode pathNode = nodesByKey.get(fullPath);
					if (pathNode == null) {
						// look for a peer run at the same location and use its node
						Experiment peerRun = findPeerRun(fullPath, run);
						// When a peer run exists, its run row stands for this path level, and no
						// folder row is created or keyed.
						if (peerRun != null) {
							pathNode = getOrCreateRunNode(peerRun);
						} else {
							String baseName = srcFile.getBaseName();
							pathNode = new ExperimentTreeNode(new NoneObject(ObjectType.NONE, baseName), tableModel);
							nodesByKey.put(fullPath, pathNode);
						}
					}
					pathNodes.put(count++, pathNode);

					srcFile = srcFile.getParentFile();
				}
				// now build the node chain from the top level down, attaching any disconnected nodes
				count--;
				// Continuing the example, count becomes 2 and the loop attaches a under the
				// grouping row, b under a and c under b, skipping any row already attached there;
				// the run row then goes under c.
				parentNode = outOfContextNode;
				for (int i = count; i >= 0; i--) {
					ExperimentTreeNode next = pathNodes.get(i);
					if (!parentNode.getChildren().contains(next)) {
						attachNode(parentNode, next);
					}
					parentNode = next;
				}
				parentNode = pathNodes.get(0);
			} else {
				// A module run without a run file goes straight under the grouping row.
				parentNode = outOfContextNode;
			}
		} else if (run.isExternal()) {
			parentNode = null;
		} else if (run.isImplementationRun()) {
			// The netlist source is resolved against the project; when there is no synthesis run,
			// the implementation run sits at top level.
			SynthNetlistSpec synthNetlistSpec = run.getNetlistSource().resolve(source.getProjectManager());
			if (synthNetlistSpec != null && synthNetlistSpec.hasSynthRun()) {
				parentNode = getOrCreateRunNode(synthNetlistSpec.getSynthRun());
			} else {
				parentNode = null;
			}
		}
		ExperimentTreeNode newRow = new ExperimentTreeNode(run, tableModel, source.getProjectManager());
		attachNode(parentNode, newRow);
		return newRow;
	}

	/**
	 * Inserts a run row at an index equal to the parent's current count of run children. Non-run
	 * rows and top-level rows get a null index, which leaves placement to addRowAt. The parent is
	 * then expanded so the new row shows.
	 */
	private void attachNode(ExperimentTreeNode parentNode, ExperimentTreeNode newRow) {
		Integer parentIndex = null;
		if (parentNode != null && newRow.hasExperiment()) {
			parentIndex = parentNode.getExperimentChildren().size();
		}
		addRowAt(parentNode, newRow, parentIndex);
		if (parentNode != null) {
			Integer row = getObjectIndex(parentNode.getValue2());
			if (row != null) {
				table3.expandRow(row, true);
			}
		}
	}

	/**
	 * Only run rows count, so a tree that holds just the grouping or folder rows is empty.
	 */
	@Override
	public boolean isEmpty() {
		ArrayList<ExperimentTreeNode> list = tableModel.getExperimentRows();
		return list.size() == 0;
	}

	/**
	 * True only when the table shows no runs while the experiment graph still has at least one
	 * valid node; a non-empty table always gives false.
	 */
	public boolean hasValidRuns() {
		if (isEmpty()) {
			ExpGraph runsFsm = source.getProjectManager().getRunMgr().getExpGraph(source.getMainViewManager(), true);
			int count = 0;
			ExpNodeIterator it = runsFsm.nodeIterator();
			while (it.hasNext()) {
				ExpNode node = it.next();
				if (node.isValid()) {
					count++;
				}
			}
			return count > 0;
		}
		return false;
	}

	/**
	 * Built only in flat view. It places the run total on the right and the two select buttons on
	 * the left, and adds the panel along the bottom edge.
	 */
	private JPanel buildButtonPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		totalLabel = new RecordableLabel();
		panel.add(totalLabel, BorderLayout.EAST);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		selectAllButton = new ResourceJButton("Select All", PAResource2.IterativeImplTreePanel_SELECT_ALL);
		selectAllButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				selectAll();
				refreshTotals();
			}
		});

		selectNoneButton = new ResourceJButton("Select None", PAResource2.IterativeImplTreePanel_SELECT_NONE);
		selectNoneButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// After the selection changes, refreshTotals updates the total and which buttons
				// are enabled.
				attachSelection();
				refreshTotals();
			}
		});

		buttonPanel.add(selectAllButton);
		buttonPanel.add(selectNoneButton);
		panel.add(buttonPanel, BorderLayout.WEST);

		panel.setBorder(new PaddingBorder(6, 0, 0, 0));

		add(panel, BorderLayout.SOUTH);

		return panel;
	}

	/**
	 * Selects all the experiment rows.
	 */
	@Override
	public void selectAll() {
		// Only the experiments of run rows go into the selection state; folder and grouping rows
		// are never selected.
		for (ExperimentTreeNode row : tableModel.getExperimentRows()) {
			selectionState.select((SelectableObject) row.getExperiment(), null);
		}
	}

	/**
	 * Launchable nodes in the selection, when there are any, also go into the actions. Only a
	 * single selected regular run gets the full menu, and delete is left out in IP-only projects.
	 * A single implementation run gets just the open items, and any other selection adds nothing
	 * here.
	 */
	@Override
	protected void populateMenu(JPopupMenu menu) {
		ArrayList<ExpNode> selectedNodes = getSelectedNodes();
		int numSelectedNodes = selectedNodes.size();
		ArrayList<Experiment> selectedRuns = getSelectedRuns();
		RunActions runActions;
		if (numSelectedNodes > 0) {
			runActions = new RunActions(source, selectedNodes, selectedRuns);
		} else {
			runActions = new RunActions(source, selectedRuns);
		}
		if (selectedRuns.size() == 1 && selectedRuns.get(0).isRegularRun()) {
			menu.add(runActions.propertiesItem());
			if (!source.getProjectManager().isIpOnlyProject()) {
				menu.add(runActions.deleteItem());
			}
			menu.addSeparator();
			menu.add(runActions.createLaunchRunsItem());
			menu.add(runActions.createResetRunsItem());
			menu.add(runActions.createTerminateRunsItem());
			menu.add(runActions.createIdrItem());
			menu.addSeparator();
			menu.add(runActions.createViewRunStatsItem());
			menu.add(runActions.createOpenDirectoryItem());
			menu.add(runActions.createOpenRunItem());
			menu.add(runActions.createMlRunsItem());
			menu.add(runActions.createSinglePassItem());
		} else if (selectedRuns.size() == 1 && selectedRuns.get(0).isImplementationRun()) {
			menu.add(runActions.createOpenDirectoryItem());
			menu.add(runActions.createOpenRunItem());
		}
	}

	/**
	 * Flat view recomputes the totals after every event so the count follows the selection.
	 */
	@Override
	public void handleGuiEvent(GuiEvent gev) {
		super.handleGuiEvent(gev);
		if (flatView) {
			refreshTotals();
		}
	}

	/**
	 * There is no popup menu in flat view.
	 */
	@Override
	public boolean isPopupEnabled() {
		return !flatView;
	}

	/**
	 * Has an effect only when the model is a RunStepTableModel. Compact mode is set to the
	 * opposite of the flag, and after the structure change the header names and tooltips are
	 * applied again before the header is resized.
	 */
	public void setShowAllColumns(boolean all) {
		if (tableModel instanceof RunStepTableModel) {
			RunStepTableModel model = (RunStepTableModel) tableModel;
			model.setCompactMode(!all);
			tableModel.fireTableStructureChanged();
			applyColumnDescriptions();
			table3.getTableHeader().resizeAndRepaint();
		}
	}

   protected ExpandableTableModel getRunModel() {
    	return tableModel;
    }

	/**
	 * Keeps only the objects of type EXP_RUN from getAllObjects, in the order they are returned.
	 */
	public ArrayList<Experiment> getSelectedRuns() {
		ArrayList<Experiment> selectedRuns = new ArrayList<>();
		for (SelectableObject so : getAllObjects()) {
			if (so.getObjectType() == ObjectType.EXP_RUN) {
				selectedRuns.add((Experiment) so);
			}
		}
		return selectedRuns;
	}

	/**
	 * Collects launchable nodes: graph nodes that are selected directly, and for each selected run
	 * the node held by its row when that node can launch.
	 */
	public ArrayList<ExpNode> getSelectedNodes() {
		ArrayList<ExpNode> selectedNodes = new ArrayList<>();
		for (SelectableObject so : getAllObjects()) {
			if (so.getObjectType() == ObjectType.EXP_NODE) {
				ExpNode n = (ExpNode) so;
				if (n.canLaunch()) {
					selectedNodes.add(n);
				}
			} else if (so.getObjectType() == ObjectType.EXP_RUN) {
				ExperimentTreeNode row = (ExperimentTreeNode) getRowFor(so);
				ExpNode n = row.getRun();
				if (n != null && n.canLaunch()) {
					selectedNodes.add(n);
				}
			}
		}
		return selectedNodes;
	}



	/**
	 * Afterwards the model is null, so the panel must not be used again; onCleanup, isEmpty and
	 * most other methods would fail.
	 */
	@Override
	public void cleanup() {
		super.cleanup();
		nodesByKey.clear();
		tableModel.cleanup();
		tableModel = null;
		runCountListener = null;
	}

	@Override
	public void onCleanup() {
		tableModel.clear();
	}

	/**
	 * The ExpRunTreeTable is stored in table3 as well as returned, so the renderers and column
	 * methods can reach it.
	 */
	@Override
	protected SortableTable createTable() {
		table3 = new ExpRunTreeTable(this, getResource());
		return table3;
	}

	public void setRunCountListener(RunCountListener runCountListener) {
		this.runCountListener = runCountListener;
	}

	/**
	 * With save, the expanded state is pushed before clearing; after the rebuild, which expands
	 * rows, everything is collapsed and the saved state is popped back. Unlike resetTree, this
	 * also empties nodesByKey.
	 */
	public void resetView(boolean save) {
		if (save) {
			tableModel.pushExpandedState();
		}
		tableModel.clear();
		clearRowMap();
		nodesByKey.clear();
		outOfContextNode = null;
		rebuildAndRefresh();
		if (save) {
			tableModel.collapseAll();
			tableModel.popExpandedState();
		}
	}

	/**
	 * Tells whether the given row shows the active run.
	 * @param row
	 * @return active or not
	 */
	final boolean isRowActive(int row) {
		boolean result = false;
		// The view row index goes straight to getRowAt, and a row without an experiment is never
		// active.
		ExperimentTreeNode n = (ExperimentTreeNode) table3.getRowAt(row);
		if (n.hasExperiment()) {
			Experiment exp = n.getExperiment();
			// An external run is compared with the secondary run and also needs more than one row
			// for which hasSynthStale holds. Any other run is compared with the primary run and
			// needs more than one row for which hasDfxRun holds.
			if (exp.isExternal() && source.getProjectManager().getSecondaryRun() != null) {
				result = source.getProjectManager().getSecondaryRun().equals(exp);
				result = result && hasMultipleStartedNodes();
			} else {
				result = source.getProjectManager().getPrimaryRun().equals(exp);
				result = result && hasMultipleStoppedNodes();
			}
		}
		return result;
	}

	/**
	 * Stops as soon as a second matching row is found; for example, rows that answer no, yes, yes
	 * give true at the third row.
	 */
	private boolean hasMultipleStartedNodes() {
		int count = 0;

		for (ExperimentTreeNode row : tableModel.getExperimentRows()) {
			if (row.hasSynthStale()) {
				count++;
			}
			if (count > 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same early stop as above, counting rows for which hasDfxRun holds.
	 */
	private boolean hasMultipleStoppedNodes() {
		int count = 0;
		for (ExperimentTreeNode row : tableModel.getExperimentRows()) {
			if (row.hasDfxRun()) {
				count++;
			}
			if (count > 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Maps each run row, in model order, to its experiment.
	 */
	public ArrayList<Experiment> getRunsInTree() {
		ArrayList<ExperimentTreeNode> experimentRows = tableModel.getExperimentRows();
		ArrayList<Experiment> runs = new ArrayList<>();
		for (ExperimentTreeNode row : experimentRows) {
			runs.add(row.getExperiment());
		}
		return runs;
	}

	/**
	 * Needs flat view, because the total label and buttons exist only there. It notifies the
	 * listener, updates the label and buttons, and then repaints the panel and the table.
	 */
	private void refreshTotals() {
		if (runCountListener != null) {
			runCountListener.onRunCountChanged();
		}
		updateTotalLabel();
		updateButtons();
		repaint();
		table3.repaint();
	}

	private void updateTotalLabel() {
		String text = "Total number of runs to launch: ";
		totalLabel.setText(text + getSelectedRuns().size());
		totalLabel.repaint();
	}

	/**
	 * Example: with 3 run rows of which 3 are selected, Select All is disabled and Select None is
	 * enabled; with none selected, only Select All is enabled.
	 */
	private void updateButtons() {
		selectNoneButton.setEnabled(getSelectedRuns().size() > 0);
		selectAllButton.setEnabled(getSelectedRuns().size() < tableModel.getExperimentRows().size());
	}

	/**
	 * Rebuilds the runs and nodes by key maps, keeping only entries whose run has a non-empty full path.
	 */
	public void pruneRunMaps() {
		HashMap<String, List<Experiment>> copyA = new HashMap<>();
		for (Map.Entry<String, List<Experiment>> entry : runsByKey.entrySet()) {
			List<Experiment> list = entry.getValue();
			// The first run in each list decides whether the entry stays and which path it is
			// keyed under; the lists are never empty.
			Experiment run = list.get(0);
			if (run != null && run.isModuleRun()) {
				SrcFile srcFile = run.getRunFile();
				if (srcFile != null && StringUtils2.isNotEmpty(srcFile.getFullPath())) {
					copyA.put(srcFile.getFullPath(), list);
				}
			}
		}
		runsByKey = copyA;

		HashMap<String, ExperimentTreeNode> copyB = new HashMap<>();
		for (Map.Entry<String, ExperimentTreeNode> entry : nodesByKey.entrySet()) {
			ExperimentTreeNode n = entry.getValue();
			Experiment run = n.getExperiment();
			if (run != null && run.isModuleRun()) {
				SrcFile srcFile = run.getRunFile();
				if (srcFile != null && StringUtils2.isNotEmpty(srcFile.getFullPath())) {
					copyB.put(srcFile.getFullPath(), n);
				}
			} else  if (n.hasCommonNode()) {
				run = findFirstRun(n.getExperimentChildren());
				if (run != null) {
					SrcFile srcFile = run.getRunFile();
					if (srcFile != null && StringUtils2.isNotEmpty(srcFile.getFullPath())) {
						copyB.put(srcFile.getFullPath(), n);
					}
				}
			}
		}
		nodesByKey = copyB;
	}

	/**
	 * Returns the experiment of the first child that is a module run, or null for a null or empty
	 * collection or when no child is one.
	 */
	private Experiment findFirstRun(Collection<ExperimentTreeNode> children) {
		if (children != null && children.size() > 0) {
			for (ExperimentTreeNode n : children) {
				Experiment run = n.getExperiment();
				if (run != null && run.isModuleRun()) {
					return run;
				}
			}
		}
		return null;
	}

	@OverrideMarker
	private void markActiveState() {
		String act = "(active)";
	}


	/**
	 * Tree-view model that leaves the listed stat columns out and lays out its column indices
	 * without the incremental column.
	 */
	class ExpRunTreeModel extends RunStepTableModel {
		ArrayList<ExpStatSpec> columnList;
		HashSet<String> hiddenColumnNames = new HashSet<>();

		public ExpRunTreeModel(List<ExperimentTreeNode> list, boolean flagOne, boolean flagTwo, ProjectManager projectMgr) {
			super(list, flagOne, flagTwo, projectMgr);
			addHiddenColumns();
			this.slotSize = 12;
			this.slotCount = 8;
		}

		private void addHiddenColumns() {
			hiddenColumnNames.add("Total Power");
			hiddenColumnNames.add("IO");
			hiddenColumnNames.add("GT");
			hiddenColumnNames.add("BUFG");
			hiddenColumnNames.add("MMCM");
			hiddenColumnNames.add("PLL");
			hiddenColumnNames.add("PCIe");
			hiddenColumnNames.add("WBSS");
			hiddenColumnNames.add("TPWS");
			hiddenColumnNames.add("IO %");
			hiddenColumnNames.add("GT %");
			hiddenColumnNames.add("BUFG %");
			hiddenColumnNames.add("MMCM %");
			hiddenColumnNames.add("PLL %");
			hiddenColumnNames.add("PCIe %");
			hiddenColumnNames.add("Start");
		}

		/**
		 * When dfxEnabled is set, CONFIG_COLUMN becomes 1 and the constraints, status and progress
		 * columns shift right by one; otherwise CONFIG_COLUMN is 0 and they stay. baseColumn loses
		 * one for the dropped incremental column and gains it back under DFX.
		 */
		@Override
		protected void updateColumnIndices() {
			int incrColDisabled = dfxEnabled ? 1 : 0;
			CONFIG_COLUMN = incrColDisabled;
			CONSTRAINTS_COLUMN += incrColDisabled;
			STATUS_COLUMN += incrColDisabled;
			PROGRESS_COLUMN += incrColDisabled;
			INCREMENTAL_COLUMN = -1;
			baseColumn--; // the incremental column is removed
			baseColumn += incrColDisabled;

			totalRows = computeRowCount();
			// column index values base 0
			int offset = baseColumn + totalRows;
			// The trailing columns move past the stat entries: for example, a baseColumn of 4 and
			// 10 entries shifts STRATEGY_COLUMN, PART_COLUMN and HOST_COLUMN by 14.
			// REPORT_STRATEGY_COLUMN moves only when it is positive.
			STRATEGY_COLUMN += offset;
			if (REPORT_STRATEGY_COLUMN > 0) {
				REPORT_STRATEGY_COLUMN += offset;
			}
			PART_COLUMN += offset;
			HOST_COLUMN += offset;
		}

		/**
		 * Filters the base list by exact name match against hiddenColumnNames and returns a new
		 * list on each call.
		 */
		@Override
		protected AbstractList<ExpStatSpec> getRows2() {
			AbstractList<ExpStatSpec> sList = super.getRows2();
				AbstractList<ExpStatSpec> newList = new ArrayList<ExpStatSpec>();
				for (ExpStatSpec spec : sList) {
					if (isHiddenColumn(spec)) {
						continue;
					}
					newList.add(spec);
				}
				return newList;
		}

		private boolean isHiddenColumn(ExpStatSpec spec) {
			if (hiddenColumnNames.contains(spec.getName())) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Run rows get a check box that shows whether the row is selected. Other rows get an opaque
	 * label in the window background colour, so they show no check box.
	 */
	class BlankRowRenderer extends BooleanCellRenderer {

		private JLabel blankLabel = new RecordableLabel();

		public BlankRowRenderer() {
			blankLabel.setBackground(ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND));
			blankLabel.setOpaque(true);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			Component c;
			// The view row is mapped to the model row and then through any wrapping models to the
			// actual row, so sorting or filtering does not pick the wrong node.
			int modelRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), table3.convertRowIndexToModel(row));
			ExperimentTreeNode trNode = (ExperimentTreeNode) treeModel.getTypedRow(modelRow);
			if (trNode.hasExperiment()) {
				// The row's selection flag is passed in place of the cell value.
				c = super.getTableCellRendererComponent(table, isSelected, isSelected, hasFocus, row, column);
			} else {
				c = blankLabel;
			}
			JTableUtils.alignLabelByValue(c, value);
			return c;
		}
	}

	/**
	 * Name cell renderer for tree view: it chooses a folder, run or running icon, marks the active
	 * run, and keeps running cells repainting when animation is on.
	 */
	class RunNameRenderer extends StyledLabelRenderer {

		private final ImageIcon runningIcon = Icons.RUN_RUNNING_TABLE_2.getIcon();
		private final ImageRepaintObserver iconAnimator = new ImageRepaintObserver(runningIcon);

		public RunNameRenderer() {
			super(ExpRunTreePanel.this);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			boolean forceFocus = false;

			if (value instanceof ExperimentTreeNode) {
				boolean isActive = false;
				ExperimentTreeNode node = (ExperimentTreeNode) value;
				if (node.hasExperiment()) {
					// isRowActive takes the view row, as it is given to this renderer.
					isActive = isRowActive(row);
				}
				super.getTableCellRendererComponent(table, node.getName(), isSelected, forceFocus, row, column);

				Icons ii = source.getIconFor(node.getValue2());
				if (node.hasCommonNode()) {
					// these will be the out of context grouping rows
					ii = node.isExpanded() ? Icons.OPENED_FOLDER : Icons.CLOSED_FOLDER;
				}
				ImageIcon icon = ii.getIcon();

				// check for running state
				Experiment e = node.getExperiment();
				ExpNode frun = node.getRun();
				// A row counts as running when either its experiment or its graph node is running;
				// && binds tighter than || here.
				if (e != null && e.isRunning() || frun != null && frun.isRunning()) {
					icon = animateIcons ? runningIcon : Icons.RUN_RUNNING_SIMPLE.getIcon();
					// Running cells are registered with the animator. When a run row is not
					// running, its cell is removed, or the animator is cleared entirely when
					// animation is off.
					if (animateIcons) {
						iconAnimator.addCell(icon, table, row, column);
					}
				} else if (e != null) {
					// remove
					if (animateIcons) {
						iconAnimator.removeCell(column, row);
					} else {
						iconAnimator.clear();
					}
				}
				// Active rows get the suffix and a bold font, and other rows are set back to
				// plain, because this same component is returned for every cell.
				if (isActive) {
					setText(getText() + " (active)");
					setToolTipText(getText() + " (" + ((Resource2) null) + ")");
				}
				setIcon(icon);
				Font f = getFont();
				Font rowFont = isActive ? f.deriveFont(Font.BOLD) : f.deriveFont(Font.PLAIN);
				setFont(rowFont);
				if (getText().contains("active")) {
					setFont(rowFont);
					if (!isSelected) {
						ComponentUtils.addGrayParenStyle(this);
					}
				}
			} else {
				super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
			}

			// The label is always enabled, whatever state the base renderer set.
			setEnabled(true);
			JTableUtils.alignLabelByValue(this, value);
			return this;
		}
	}

	class ConflictCellRenderer extends SelectableTablePanel.BaseCellRenderer {
		public ConflictCellRenderer() {
			// The default precision is three decimal places.
			this(3);
		}

		public ConflictCellRenderer(int decimalPlaces) {
			super(ExpRunTreePanel.this);
			super.setDecimals(decimalPlaces);
		}

		/**
		 * Takes a model row and a model column; it is true only when the row has a run, the column
		 * maps to a stat, and that run's value for the stat is marked as a conflict.
		 */
		private boolean isConflictCell(int row, int col) {
			ExperimentTreeNode row2 = (ExperimentTreeNode) treeModel.getTypedRow(row);
			if (row2 != null) {
				ExpStatSpec report = ((RunStepTableModel) treeModel).getReport(col);
				Experiment run = row2.getExperiment();
				if (report != null && run != null) {
					return run.getStat(report).isConflict();
				}
			}
			return false;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// View indices are converted to model ones, and the row is then converted through any
			// wrapping models, before the run is looked up.
			int modelRow = table3.convertRowIndexToModel(row);
			int absRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), modelRow);
			int colModel = table3.convertColumnIndexToModel(column);
			boolean isConflict= isConflictCell(absRow, colModel);
			if (isConflict) {
				component.setForeground(Color.red);
			} else {
				// Cells without a conflict get the normal or selection foreground back, because
				// the same component renders other cells.
				component.setForeground(isSelected ? table3.getSelectionForeground() : table3.getForeground());
			}

			return component;
		}

		/**
		 * The row is bold when isRowActive holds for it.
		 */
		@Override
		protected boolean isRowBold(int row) {
			return isRowActive(row);
		}
	}

	/**
	 * Called by refreshTotals each time the flat view totals are recomputed.
	 */
	public interface RunCountListener {
		void onRunCountChanged();
	}

}
