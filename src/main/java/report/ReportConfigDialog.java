/*
 * Lets the user tick report configurations in a check tree and writes the choice back into a
 * ReportSelector. The inner ReportTreeModel fills the tree with experiments of the requested run
 * type and, under each, the reports of the chosen steps and stage. The constructor copies the
 * selector's flags, builds the dialog, then loadSelection re-ticks the names the selector holds.
 * submit turns the checked leaf paths into a braced, space-separated list of names joined by
 * ReportConstants.separator, the same format loadSelection parses. The "Include active run
 * reports" checkbox is enabled only while a checked report lies under the active experiment.
 */
package report;

import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.swing.StyleRange;
import com.jidesoft.tree.SortableTreeModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.data.experiment.Experiment;
import ui.data.experiment.ExpRunStep;
import ui.data.experiment.ExpRunStepIterator;
import ui.data.experiment.Report2;
import ui.data.experiment.ReportIterator;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.FormPanel;
import ui.e.icon.Icons;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.tree.tristate.ResourceCheckTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.views.dashboard.DashboardUtils;
import ui.views.dashboard.ReportDashboard;
import ui.views.dashboard.ReportDashboard.ReportType;
import ui.views.dashboard.ReportDashboard.RunType;

public class ReportConfigDialog extends StandardDialog2 {
	private static final String TITLE = "Report Configurations";
	private ReportSelector configuration;
	private ProjectManager project;
	private ResourceCheckTree checkBoxTree;
	private CheckBox includeActiveRunCheckBox;
	private CheckBox includeNewRunsCheckBox;
	private final boolean includeActiveRunDefault;
	private boolean includeNewRunsDefault;
	private ReportType stage;
	private RunType runType;
	private String runId;
	private DefaultMutableTreeNode rootNode;

	public ReportConfigDialog(ReportSelector configuration,
			Component parent, ProjectManager project, RunType runType,
			ReportType stage, String runId) {
		super(parent, TITLE);
		this.configuration = configuration;
		this.project = project;
		this.runType = runType;
		this.stage = stage;
		this.runId = runId;
		// The selector's graphs flag backs the active-run checkbox and its tables flag the
		// new-runs checkbox; submit writes them back the same way.
		this.includeActiveRunDefault = configuration.isShowGraphs();
		this.includeNewRunsDefault = configuration.isShowTables();
		init();
		// loadSelection uses the tree and checkboxes created in createBodyComponent, so it must
		// run after init().
		loadSelection();
		setPreferredSize(ComponentUtils.scaledDimension(450, 400));
	}

	/**
	 * True only for RunType.IMPL; equals is called on type, so it must not be null.
	 */
	private static boolean isImpl(RunType type) {
		if (type.equals(RunType.IMPL)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * For IMPL the primary run is the active one, otherwise the secondary run, whose name is null
	 * when there is no secondary run.
	 */
	private String getActiveConfigName() {
		Experiment primaryRun = project.getPrimaryRun();
		Experiment secondaryRun = project.getSecondaryRun();
		if (isImpl(runType)) {
			return primaryRun.getName();

		} else {
			return secondaryRun != null ? secondaryRun.getName() : null;
		}
	}

	@Override
	protected String getTitleText() {
		return "Select report configs to compare the statistics.";
	}

	@Override
	protected Component createBodyComponent() {
		String checkBoxTreeLabel = "Check Box Tree";
		TextPanel bodyPanel = new TextPanel(new BorderLayout(0, 3));
		checkBoxTree = new ResourceCheckTree(
				Strings2.ReportConfigDialog_CHECK_BOX_TREE);
		checkBoxTree.setClickInCheckBoxOnly(false);
		checkBoxTree.setCheckBoxEnabled(true);

		checkBoxTree.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
			}

			// Each mouse press in the tree recomputes whether the active-run checkbox may be
			// enabled.
			@Override
			public void mousePressed(MouseEvent e) {
				updateIncludeActiveRunEnabled();
			}

			@Override
			public void mouseReleased(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}
		});

		checkBoxTree.setCellRenderer(new TreeUtils2.StyledCellRenderer() {
			@Override
			public Component getTreeCellRendererComponent(JTree tree,
					Object value, boolean selected, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				Component component = super.getTreeCellRendererComponent(tree,
						value, selected, expanded, leaf, row, hasFocus);
				// Every node the model builds is a ReportTreeNode, which this cast relies on; the
				// root carries no payload and gets neither branch.
				ReportTreeNode node = (ReportTreeNode) value;
				Object userObject = node.getPayload();

				if (userObject instanceof Report2) {
					Report2 report = (Report2) userObject;

					DashboardUtils.findReportRef(project,
							report.getFlow().getName() + ReportConstants.separator
									+ report.getDisplayName());

					String message = null;
					ImageIcon icon;
					String dataPath = report.getDataPath();
					if (StringUtils2.isNotEmpty(dataPath)) {
						message = "Data available";
					} else {
						// Without a data path, a finished flow shows "Not generated" for an
						// enabled report and "Report disabled" otherwise, and an unfinished flow
						// shows "Not run".
						message = report.getFlow().isDone() ? (report
								.isEnabled() ? "Not generated"
								: "Report disabled") : "Not run";
					}

					setText(report.getName());

					// Icon priority is generated, then failed, then stale, then the plain report
					// icon.
					if (report.isGenerated()) {
						icon = Icons.REPORT_GENERATED.getIcon();
					} else if (report.isFailed()) {
						icon = Icons.REPORT_FAILED.getIcon();
					} else if (report.isStale()) {
						icon = Icons.REPORT_STALE.getIcon();
					} else {
						icon = Icons.REPORT_OBJECT.getIcon();
					}
					setToolTipText(message);
					setIcon(icon);
				} else if (userObject instanceof Experiment) {
					Experiment expt = (Experiment) userObject;
					Experiment primaryRun = project.getPrimaryRun();
					Experiment secondaryRun = project.getSecondaryRun();
					String exptName = expt.getName();
					// Both the primary and the secondary run are marked active here, whatever the
					// run type.
					if (exptName.equals(primaryRun.getName())
							|| (secondaryRun != null && exptName
									.equals(secondaryRun.getName()))) {
						setText(exptName + " (active)");
						addStyleRange(new StyleRange(0, exptName.length(),
								Font.BOLD, Color.black));
					}
				}
				ComponentUtils.addGrayParenStyle(this);
				return component;
			}
		});
		JideScrollPane checkBoxTreeScrollPane = new JideScrollPane();
		checkBoxTreeScrollPane.setViewportView(checkBoxTree);
		checkBoxTreeScrollPane.setBorder(ComponentUtils.createLineBorder());

		bodyPanel.add(checkBoxTreeScrollPane, BorderLayout.CENTER);
		FormPanel formPanel = new FormPanel(false);

		includeActiveRunCheckBox = new CheckBox(
				"Include active run reports", includeActiveRunDefault,
				Strings2.ReportConfigDialog_INCLUDE_ACTIVE_RUN_REPORTS);
		// Starts enabled only when the stored graphs flag was set; updateIncludeActiveRunEnabled
		// later enables it from the checked paths.
		includeActiveRunCheckBox.setEnabled(includeActiveRunDefault);
		formPanel.addComponentRow(0, 0, includeActiveRunCheckBox, true);
		bodyPanel.add(formPanel, BorderLayout.SOUTH);

		includeNewRunsCheckBox = new CheckBox(
				"Include reports from new runs", includeNewRunsDefault,
				Strings2.ReportConfigDialog_INCLUDE_REPORTS_FROM_NEW_RUNS);
		formPanel.addComponentRow(0, 1, includeNewRunsCheckBox, true);

		// The root "All" is the first element of every path string, which submit and
		// updateIncludeActiveRunEnabled strip off.
		rootNode = new ReportTreeNode("All");
		SortableTreeModel tstm = new SortableTreeModel(new ReportTreeModel(
				rootNode, isImpl(runType)));
		tstm.setSortOrder(1);
		checkBoxTree.setModel(tstm);

		// getRowCount is read again on every pass, so rows revealed by expanding earlier rows are
		// expanded too; findTreePath only sees expanded rows.
		if (checkBoxTree.getRowCount() > 0) {
			for (int i = 0; i < checkBoxTree.getRowCount(); i++) {
				checkBoxTree.expandRow(i);
			}
		}
		// A single row means only the root is shown, so a text label replaces the tree, though the
		// tree field is still assigned.
		if (checkBoxTree.getRowCount() > 1) {
			return bodyPanel;
		} else {
			return OverlayPanel
					.createTextLabel("Reports are not available for selected run type and/or stage. Please create required configuration using Reports tab.");
		}
	}

	public boolean isIncludeActiveRunSelected() {
		// Returns false when the checkbox is missing or disabled, so a leftover tick does not
		// count while no active-run report is checked.
		return (includeActiveRunCheckBox != null && includeActiveRunCheckBox
				.isEnabled() ? includeActiveRunCheckBox.isSelected() : false);
	}

	private void loadSelection() {
		String loadedObjectName = configuration.getObjectName();
		if (loadedObjectName != null) {
			List<TreePath> selectedTreePaths = new ArrayList<TreePath>();
			// E.g. "{runASrep1 runBSrep2}", with S the separator, loses its braces, splits on
			// spaces into two names, and each name splits into the path parts runA, rep1.
			loadedObjectName = loadedObjectName.replace("{", "");
			loadedObjectName = loadedObjectName.replace("}", "");
			String[] splitNames = loadedObjectName.split(" ");
			CheckBoxTreeNode node = new CheckBoxTreeNode("All");
			if (splitNames.length > 0) {
				for (String name : splitNames) {
					// String.split treats the separator as a regular expression.
					String[] configPath = name.split(ReportConstants.separator);
					TreePath treePath = null;
					if (configPath != null) {
						CheckBoxTreeNode addedNode = node;
						for (String configHierarchy : configPath) {
							addedNode = addChildNode(addedNode, configHierarchy);
						}
						// The detached chain under a fresh "All" node only supplies a path string;
						// findTreePath swaps it for the tree's own path, and names with no
						// matching row are skipped.
						treePath = findTreePath(addedNode.getTreePath());
					}
					if (treePath != null) {
						selectedTreePaths.add(treePath);
					}
				}
				checkBoxTree
						.getCheckBoxTreeSelectionModel()
						.addSelectionPaths(
								selectedTreePaths
										.toArray(new TreePath[selectedTreePaths
												.size()]));
				updateIncludeActiveRunEnabled();
			}
		}
		// The new-runs checkbox is reset from the selector even when no names were stored.
		includeNewRunsDefault = configuration.isShowTables();
		includeNewRunsCheckBox.setSelected(includeNewRunsDefault);
	}

	/**
	 * Compares TreePath.toString, e.g. "[All, runA, rep1]", against each visible row and returns
	 * null when none matches.
	 */
	private TreePath findTreePath(TreePath treePath) {
		for (int i = 0; i < checkBoxTree.getRowCount(); i++) {
			TreePath path = checkBoxTree.getPathForRow(i);
			if (path.toString().equals(treePath.toString())) {
				return path;
			}
		}
		return null;
	}

	private CheckBoxTreeNode addChildNode(CheckBoxTreeNode parent, String name) {
		CheckBoxTreeNode child = new CheckBoxTreeNode(name);
		// Appending at the end keeps the chain in the order of the split name parts.
		parent.insert(child, parent.getChildCount());
		return child;
	}

	@Override
	public void submit() {
		StringBuilder selectedConfigObject = new StringBuilder();
		HashSet<TreePath> leafPaths = getSelectedLeafPaths();
		if (leafPaths.size() > 0) {
			Iterator<TreePath> iter = leafPaths.iterator();
			// "[All, runA, rep1]" is cut after the first comma and before "]" to " runA, rep1",
			// commas become the separator and all spaces are dropped, giving "runASrep1".
			String path1 = iter.next().toString();
			selectedConfigObject.append(path1.substring(path1.indexOf(",") + 1,
					(path1.length()) - 1).replace(",", ReportConstants.separator).replace(" ",
					""));// Removing the root node i.e "All"
			// Entries come from a HashSet, so their order in the stored string is not fixed.
			while (iter.hasNext()) {
				String pathNext = iter.next().toString();
				String strPath = pathNext.substring(pathNext.indexOf(",") + 1,
						(pathNext.length()) - 1).replace(",", ReportConstants.separator)
						.replace(" ", "");
				selectedConfigObject.append(" ");
				selectedConfigObject.append(strPath);
			}
			this.configuration.setReportNames("{"
					+ selectedConfigObject.toString() + "}");
		} else {
			// No checked report stores an empty string.
			this.configuration.setReportNames("");
		}
		// The active-run flag counts only while its checkbox is enabled; both flags are set before
		// super.submit().
		this.configuration.setShowGraphs(isIncludeActiveRunSelected());
		this.configuration.setShowTables(includeNewRunsCheckBox.isSelected());
		super.submit();
	}

	private void collectLeafPaths(JTree tree, TreePath path,
			HashSet<TreePath> leafPaths) {
		TreeModel model = tree.getModel();
		Object root = model.getRoot();
		// A null path starts the walk at the model root.
		if (path == null) {
			path = new TreePath(root);
		}
		TreeNode node = (TreeNode) path.getLastPathComponent();
		// A leaf path ends the walk; for an inner node every descendant leaf is collected, so a
		// checked experiment contributes all its reports.
		if (node.isLeaf()) {
			leafPaths.add(path);
			return;
		}
		for (Enumeration<?> e = node.children(); e.hasMoreElements();) {
			TreeNode child = (TreeNode) e.nextElement();
			TreePath childPath = path.pathByAddingChild(child);
			// Leaf children are added here and again by the recursive call; the HashSet keeps one
			// copy.
			if (child.isLeaf()) {
				leafPaths.add(childPath);
			}
			collectLeafPaths(tree, childPath, leafPaths);
		}
	}

	private void updateIncludeActiveRunEnabled() {

		HashSet<TreePath> leafPaths = getSelectedLeafPaths();
		Iterator<TreePath> iter = leafPaths.iterator();
		boolean containsActiveRun = false;
		String activeName = getActiveConfigName();
		while (iter.hasNext()) {
			String pathNext = iter.next().toString();
			// "[All, runA, rep1]" becomes "runA,rep1"; matching the active name plus a comma keeps
			// run "run1" from matching "run10,rep1".
			String strPath = pathNext.substring(pathNext.indexOf(",") + 1,
					(pathNext.length()) - 1).replace(" ", "");
			if (activeName != null && strPath.startsWith(activeName + ",")) {
				containsActiveRun = true;
				break;
			}
		}
		// Disabled when there is no active name or no checked report under it.
		includeActiveRunCheckBox.setEnabled(containsActiveRun);
	}

	private HashSet<TreePath> getSelectedLeafPaths() {
		// Checked paths may end at inner nodes; each is widened to its leaves so callers only see
		// report-level paths.
		HashSet<TreePath> leafPaths = new HashSet<TreePath>();
		for (TreePath treePath : checkBoxTree.getCheckBoxTreeSelectionModel()
				.getSelectionPaths()) {
			collectLeafPaths(checkBoxTree, treePath, leafPaths);
		}
		return leafPaths;
	}

	private class ReportTreeModel extends DefaultTreeModel {

		boolean impl;

		/**
		 * populateTree runs in the constructor, so the model is already full when
		 * createBodyComponent installs it.
		 */
		public ReportTreeModel(DefaultMutableTreeNode root, boolean isImpl) {
			super(root);
			this.impl = isImpl;
			populateTree();
		}

		private void populateTree() {
			List<Experiment> experiments = new ArrayList<Experiment>(project
					.getRunMgr().getExperiments());
			List<String> runNames = ReportDashboard.expandSteps(runId);
			for (Experiment expt : experiments) {
				// Experiments with an implementation are kept for IMPL and synthesized ones
				// otherwise.
				if ((impl && expt.hasImplementation())
						|| (!impl && expt.isSynthesized())) {
					DefaultMutableTreeNode exptNode = new ReportTreeNode(
							expt.getName(), expt);
					insertNodeInto(exptNode, (DefaultMutableTreeNode) root,
							root.getChildCount());
					ExpRunStepIterator esp = expt.getStepIterator();
					while (esp.hasNext()) {
						ExpRunStep step = esp.nextStep();
						// Only steps whose flow-step name is among the steps expanded from runId
						// contribute reports, and only reports whose command matches the stage's
						// report command.
						if (runNames.contains(getRunName(step))) {
							ReportIterator iter = step.createReportConfigIter();
							if (iter != null) {
								while (iter.hasNext()) {
									Report2 report2 = iter.nextReport();
									if (report2.getReportCommand().equals(
											ReportDashboard.reportCommand(stage))) {
										insertNodeInto(new ReportTreeNode(
												report2.getDisplayName(),
												report2), exptNode, exptNode
												.getChildCount());
									}
								}
							}
						}
					}
					// An experiment with no matching report would be a leaf, so it is removed;
					// every leaf left is then a report, which collectLeafPaths and the row-count
					// check rely on.
					if (exptNode.isLeaf()) {
						removeNodeFromParent(exptNode);
					}
				}
			}
		}

		private String getRunName(ExpRunStep step) {
			String name = step.getFlowStep().getName();
			return name;
		}
	}

	/**
	 * The tree label is the name passed to the superclass, while the Report2 or Experiment it
	 * stands for travels in payload for the renderer.
	 */
	private class ReportTreeNode extends DefaultMutableTreeNode {
		Object payload;

		public ReportTreeNode(Object name) {
			this(name, null);
		}

		public ReportTreeNode(Object name, Object payload) {
			super(name);
			this.payload = payload;
		}

		public Object getPayload() {
			return payload;
		}
	}
}
