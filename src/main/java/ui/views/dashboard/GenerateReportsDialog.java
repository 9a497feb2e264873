package ui.views.dashboard;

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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.data.experiment.Experiment;
import ui.data.experiment.ExpRunStep;
import ui.data.experiment.Report2;
import ui.data.experiment.ReportUtils;
import ui.dlg.base.StandardDialog2;
import report.GadgetConfigDialog;
import ui.e.icon.Icons;
import ui.project.ProjectManager;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.hints.LayoutUtils;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.tree.tristate.ResourceCheckTree;
import ui.views.ProjectDesignWindow;

public class GenerateReportsDialog extends StandardDialog2 {
	private final static String GENERATE_REPORTS_TITLE = "Generate Reports";
	
	private ProjectManager project;
	private ProjectDesignWindow view;
	ReportGadget launcher;
	private List<Experiment> runs;
	private List<Report2> reports;
	private String initialSelection;
	
	private ResourceCheckTree checkBoxTree;
	private ReportNode rootNode;	
	private HashMap<String, ArrayList<Report2>> reportsByRunName;

	public GenerateReportsDialog(Component owner, ReportGadget launcher, ProjectDesignWindow view, List<Experiment> runs, List<Report2> reports, String initialSelection) {
		super(owner, GENERATE_REPORTS_TITLE);
		this.launcher = launcher;
		this.view = view;
		this.project = view.getProject();
		this.runs = runs;
		this.reports = reports;
		this.initialSelection = initialSelection;
		this.reportsByRunName = new HashMap<String, ArrayList<Report2>>();
		// Disabled after init() builds the tree, so nothing can be submitted until a checked path
		// reaches at least one report leaf; mouse presses on the tree recompute this.
		this.init();
		getPrimaryButton().setEnabled(false);			
		setPreferredSize(ComponentUtils.scaledDimension(450, 400));
	}
	
	@Override
	protected String getTitleText() {
		return "Selected reports to generate.";
	}

	@Override
	protected Component createBodyComponent() {
		TextPanel mainPanel = new TextPanel(new BorderLayout());
		String treeContainer = "CheckBoxTree";		
		
		// Clicks anywhere on a row toggle its check box, not only clicks on the box itself.
		checkBoxTree = new ResourceCheckTree(PAResource.GenerateReportsDialog_CHECKBOXTREE);
		checkBoxTree.setClickInCheckBoxOnly(false);
		checkBoxTree.setCheckBoxEnabled(true);
		checkBoxTree.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			// Each press re-derives the OK button state from the current check selection instead
			// of tracking individual toggles.
			@Override
			public void mousePressed(MouseEvent e) {
				updateOkButtonState();	
			}

			@Override
			public void mouseReleased(MouseEvent e) {				
			}
			
		});		
		checkBoxTree.setCellRenderer(new TreeUtils2.StyledCellRenderer() {
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value,
					boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
				Component returnComponent = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				
				// The root node carries a null payload, so it matches neither branch and keeps the
				// default rendering.
				Object nodeObject = ((ReportNode)value).getPayload();				
				if (nodeObject instanceof Report2) {
					Report2 report = (Report2)nodeObject;
					// The lookup key is run name, separator, report name, the same form submit()
					// uses to match reports.
					GadgetSettings.ReportKey reportKey = DashboardUtils.findReportRef(project, report.getExperiment().getName()+GadgetConfigDialog.separator+report.getReportName());
					String reportType = reportKey.getReportKindTitle();
					reportKey.getReportType();
					// Tooltip text by case: an empty status message gives "Data available";
					// otherwise a finished run gives "Not generated" for an enabled report or
					// "Report disabled" for a disabled one; an unfinished run gives "Not run".
					String prefix = StringUtils2.isNullOrEmpty(report.getStatusMessage()) ? "Data available" : 
											(report.getExperiment().isDone() ?
												(report.isEnabled() ? "Not generated" : "Report disabled") :
												"Not run");

					ImageIcon reportIcon;
					String toolTip;
					Icons icons = null;
					// The icon is chosen by the first true flag in the order generated, failed,
					// stale; a report with none of them set gets the plain report icon.
					if (report.isGenerated()) {
						reportIcon = icons.REPORT_GENERATED.getImageIcon();
						toolTip = prefix;
					} else if (report.isFailed()) {
						reportIcon = icons.REPORT_FAILED.getImageIcon();
						toolTip = prefix;
					} else if (report.isStale()) {
						reportIcon = icons.REPORT_STALE.getImageIcon();
						toolTip = prefix;
					} else {
						reportIcon = icons.REPORT_OBJECT.getImageIcon();
						toolTip = prefix;
					}
					setText(reportType+", "+report.getName());
					setToolTipText(toolTip);
					setIcon(reportIcon);
					
				} else if (nodeObject instanceof Experiment) {
					Experiment run = (Experiment)nodeObject;
					Experiment activePrimaryRun = project.getPrimaryRun();
					Experiment activeSecondaryRun = project.getSecondaryRun();
					String runName = run.getName();
					// The secondary run is optional and checked for null; a run matching either
					// active run gets " (active)" appended and its name, from index 0 to its
					// length, drawn bold.
					if (runName.equals(activePrimaryRun.getName()) || (activeSecondaryRun != null && runName.equals(activeSecondaryRun.getName()))) {
						setText(runName+" (active)");				
						StyleRange styleRange = new StyleRange(0, runName.length(), Font.BOLD, Color.black);
						this.addStyleRange(styleRange);
					}
				}
				ComponentUtils.addGrayParenStyle(this);
				return returnComponent;
			}
		});

		JideScrollPane jideScrollPane = new JideScrollPane();
		jideScrollPane.setViewportView(checkBoxTree);
		jideScrollPane.setBorder(ComponentUtils.createLineBorder());
		
		mainPanel.add(jideScrollPane, BorderLayout.CENTER);	
		
		// Reports whose flow step exists but is disabled are gathered here; populate() leaves the
		// same reports out of the tree, so the note explains why they are missing.
		List<Report2> notIncluded = new ArrayList<>();
		List<String> dependentStepNames = new ArrayList<>();
		for (Report2 report : reports) {
			ExpRunStep flowStep = ReportUtils.findFlowStep(report.getExperiment(), report.getStepName());
			if (flowStep != null && !flowStep.isEnabled()) {
				notIncluded.add(report);
				// Step names are kept unique, so several reports on one disabled step name it
				// once.
				if (!dependentStepNames.contains(flowStep.getFlowStep().getName()))
					dependentStepNames.add(flowStep.getFlowStep().getName());
			}			
		}
		if (notIncluded.size() > 0) {
			String stepNamesString = String.join(", ",  dependentStepNames);
			boolean singularStepName = dependentStepNames.size() == 1;
			// For example, two reports that both depend on a disabled step "Fit" give "...depends
			// on a step which is disabled. Please enable "Fit" to generate reports."
			String message = "Note: One or more of the reports to be generated depends on "+(singularStepName ? "a step " : "steps ")+
							"which "+(singularStepName ? "is" : "are")+" disabled. "+
							"Please enable \""+stepNamesString+"\" to generate report"+(notIncluded.size() > 1 ? "s." : ".");
			JComponent panel = LayoutUtils.createInfoPanel(message);
			mainPanel.add(panel, BorderLayout.SOUTH);
		}
		
		rootNode = new ReportNode("All");
		// The model fills itself from reports when constructed, and the sortable wrapper orders
		// the nodes for display.
		SortableTreeModel sortableTreeModel = new SortableTreeModel(new ReportTreeModel(rootNode));
		sortableTreeModel.setSortOrder(1);
		checkBoxTree.setModel(sortableTreeModel);
		if (checkBoxTree.getRowCount() > 0) {
			// getRowCount() is re-read on each pass, and expanding a row adds its children as new
			// rows, so the loop reaches and expands every nested row.
			for (int i = 0; i < checkBoxTree.getRowCount(); i++)
				checkBoxTree.expandRow(i);
		}
		if (checkBoxTree.getRowCount() > 1)
			return mainPanel;
		else {
			// Added at CENTER, the label takes the scroll pane's place in the BorderLayout, so the
			// empty tree is not shown.
			JComponent panel = OverlayPanel.createTextLabel("Reports are not available for any selected run type.");
			mainPanel.add(panel, BorderLayout.CENTER);
			return mainPanel;
		}		
	}
	
	private void updateOkButtonState() {		
		HashSet<TreePath> selPaths = getSelectedPaths();
		// Enabled only when the checked paths cover at least one leaf; checking a run with no
		// leaves below it is not enough.
		getPrimaryButton().setEnabled(selPaths.size() > 0 ? true : false);
	}
	
	@Override
	public void submit() {
		// The parent's submit runs before the selection is read and any runs are launched.
		super.submit();
		ArrayList<String> runNames = new ArrayList<String>();
		ArrayList<String> reportNames = new ArrayList<String>();
		StringBuilder s = new StringBuilder();
		HashSet<TreePath> selPaths = getSelectedPaths();
		if (selPaths.size() > 0) {
			Iterator<TreePath> itr = selPaths.iterator();
			// TreePath.toString gives the node strings in brackets, comma-separated, e.g. "[All,
			// RunA, Report1]". Cutting after the first comma drops the root and the brackets, and
			// trimming after swapping each comma and space for the separator leaves "RunA" + separator +
			// "Report1". This splits into run and report name.
			String firstPair = itr.next().toString();
			int i = firstPair.indexOf(",");
			firstPair = firstPair.substring(i+1, firstPair.length()-1);
			firstPair = firstPair.replace(", ", GadgetConfigDialog.separator);
			firstPair = firstPair.trim();
			String[] firstPairs = firstPair.split(GadgetConfigDialog.separator);
			runNames.add(firstPairs[0]);
			reportNames.add(firstPairs[1]);
		
			// Every remaining path is parsed the same way, keeping runNames and reportNames
			// index-aligned so entry r of each belongs to the same leaf.
			while (itr.hasNext()) {
				TreePath path = itr.next();
				String pair = path.toString();				
				i = pair.indexOf(",");
				pair = pair.substring(i+1, pair.length()-1);
				pair = pair.replace(", ", GadgetConfigDialog.separator);
				pair = pair.trim();
				String[] pairs = pair.split(GadgetConfigDialog.separator);
				runNames.add(pairs[0]);
				reportNames.add(pairs[1]);
			}
		}
			
		ArrayList<Experiment> inactiveRuns = new ArrayList<Experiment>();
		ArrayList<Experiment> runsToLaunch = new ArrayList<Experiment>();
		if (runs != null) {
			HashMap<String, Experiment> namesByRun = new HashMap<String, Experiment>();
			// Hidden or out-of-date runs are kept out of the name map, so a selected name that
			// refers to one of them launches nothing.
			for (Experiment run : runs) {
				if (run.isHidden() || run.isOutOfDate())
					inactiveRuns.add(run);
				else
					namesByRun.put(run.getName(), run);
			}
			
			// Runs are added once each, in the order their first report appears; three reports
			// from RunA and one from RunB give [RunA, RunB].
			for (String runName : runNames) {
				if (namesByRun.get(runName) != null) {
					if (!runsToLaunch.contains(namesByRun.get(runName)))
						runsToLaunch.add(namesByRun.get(runName));
				}		
			}
		}

		ArrayList<Report2> reportsToGenerate = new ArrayList<Report2>();
		if (reports != null) {
			HashMap<String, Report2> namesByReport = new HashMap<String, Report2>();
			// Reports are keyed by run name and report name, so reports of different runs stay
			// apart.
			for (Report2 report : reports)
				namesByReport.put(report.getExperiment().getName()+GadgetConfigDialog.separator+report.getReportName(), report);
			
			// Rebuilds each run-and-report key from the aligned lists; a selected leaf with no
			// matching report in reports is skipped.
			for (int r = 0; r < reportNames.size(); r++) {
				String reportName = runNames.get(r)+GadgetConfigDialog.separator+reportNames.get(r);
				if (namesByReport.get(reportName) != null) 
					reportsToGenerate.add(namesByReport.get(reportName));				
			}
		}
		
		String message = "";
		// A question is asked only when at least one run is to be launched.
		if (runsToLaunch != null && runsToLaunch.size() > 0) {
			message = "OK to launch runs and generate reports to view complete results?";
		}

		// Cancelling the question launches nothing; with no runs to launch, the reports are handed
		// over directly without asking.
		if (!StringUtils2.isNullOrEmpty(message)
				&& HOptionPane.showMessageOfType(this, message, GENERATE_REPORTS_TITLE, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
			// The launcher receives new lists, so it works on copies of these lists.
			if (message.equals("OK to launch runs and generate reports to view complete results?"))
				launcher.launchRuns(view, new ArrayList<Experiment>(runsToLaunch), new ArrayList<Report2> (reportsToGenerate));
			else
				launcher.launchRunsWithOptions(view, new ArrayList<Experiment>(runsToLaunch), new ArrayList<Report2> (reportsToGenerate), true);
		} else if (StringUtils2.isNullOrEmpty(message))
			launcher.launchRuns(view, new ArrayList<Experiment>(runsToLaunch), new ArrayList<Report2> (reportsToGenerate));
	}
	
	/**
	 * Collects the leaf paths below all checked tree paths.
	 * @return set of leaf TreePaths
	 */
	private HashSet<TreePath> getSelectedPaths() {
		HashSet<TreePath> paths = new HashSet<>();		
		// Each checked path may be a root, a run or a report, so each is expanded to the report
		// leaves it covers.
		for (TreePath path : checkBoxTree.getCheckBoxTreeSelectionModel().getSelectionPaths())		
			collectLeafPaths(checkBoxTree, path, paths);
		return paths;
	}
	
	/**	
	 * Adds the leaf paths at or below the given path to the set, recursing
	 * through child nodes. A null path starts at the tree's root.
	 * @param tree
	 * @param startingIndex
	 * @param leafPaths
	 */
	private void collectLeafPaths(JTree tree, TreePath startingIndex, HashSet<TreePath> leafPaths) {		
		// The local rootNode is the model's root, used only when no starting path is given.
		Object rootNode = tree.getModel().getRoot();
		if (startingIndex == null)
			startingIndex = new TreePath(rootNode);
		
		TreeNode selNode = (TreeNode)startingIndex.getLastPathComponent();
		if (selNode.isLeaf()) 
			leafPaths.add(startingIndex);
		else{
			Enumeration TreeNodes = selNode.children();
		 	while (TreeNodes.hasMoreElements()) {
				TreeNode childNode = (TreeNode)TreeNodes.nextElement();
				TreePath path = startingIndex.pathByAddingChild(childNode);
				// A leaf child is added here and again by the recursive call; the HashSet keeps
				// one copy of each path.
				if (childNode.isLeaf()) 
					leafPaths.add(path);	
				collectLeafPaths(tree, path, leafPaths);
			}
		}
	}
	
	/**
	 * The user object is the text a TreePath's toString() shows, which submit() parses, while the
	 * payload holds the Report2 or Experiment that the renderer inspects.
	 */
	private class ReportNode extends DefaultMutableTreeNode {		
		Object payload;
		
		public ReportNode(Object userObject) {
			// A node made this way, such as the "All" root, has a null payload.
			this(userObject, null);
		}
		
		public ReportNode(Object userObject, Object payload) {
			super(userObject);
			this.payload = payload;
		}
		
		public Object getPayload() {
			return payload;
		}
	}
		
	private class ReportTreeModel extends DefaultTreeModel {		
		/**
		 * Maps run names to their nodes so all reports of one run share a single run node.
		 */
		HashMap<String, DefaultMutableTreeNode> nodesByRunName = new HashMap<String, DefaultMutableTreeNode>();  
		public ReportTreeModel(DefaultMutableTreeNode root) {
			super(root);
			populate();
		}
		
		private void populate() {
			// Only reports of runs that are neither hidden nor out of date and whose flow step is
			// found and enabled get a node.
			for (Report2 report : reports) {
				Experiment run = report.getExperiment();
				if (!run.isHidden() && !run.isOutOfDate()) {					
					ExpRunStep flowStep = ReportUtils.findFlowStep(run, report.getStepName());
					if (flowStep != null && flowStep.isEnabled()) {
						DefaultMutableTreeNode runNode = nodesByRunName.get(run.getName());
						// A run node is created only when its first report is inserted, so every
						// run node has at least one report leaf and every leaf path has three
						// parts: root, run and report.
						if (runNode == null) {
							runNode = new ReportNode(run.getName(), run);
							nodesByRunName.put(run.getName(), (ReportNode)runNode);						
							// Nodes are appended in report order; the sortable wrapper handles
							// display ordering.
							insertNodeInto(runNode, (DefaultMutableTreeNode)root, root.getChildCount());
						}
						ReportNode newNode = new ReportNode(report.getReportName(), report);						
						insertNodeInto(newNode, runNode, runNode.getChildCount());					
					}
				}	
			}
		}
	}	
}
