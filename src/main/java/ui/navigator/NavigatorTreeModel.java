/*
 * Builds the navigator tree model from three sources held by ReportActions. These are the run
 * manager's summary nodes, walked recursively through their child nodes, the summary manager's
 * binary containers, and the snapshot manager's records that have no owner. rebuild clears the
 * tree, fills it and then notifies listeners once. When grouping by directory is on, a FolderNode
 * named after the directory prefix shared by every collected file sits under the root, and each
 * item goes into a chain of folder nodes for the rest of its parent directory. Records are
 * attached only when pinned and are ordered by report type. attachChild registers each
 * SelectableObject user object with its node, which addSummary relies on to find the node of a
 * run's build target or a kernel's report.
 */
package ui.navigator;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import ui.data.SelectableObject;
import ui.frmwork.ColorScheme;
import ui.report.actions.ReportActions;
import ui.analysis.outline.base.FileNode;
import ui.analysis.outline.base.ModelNode;
import ui.outline.nodes.BuildSummaryNode;
import ui.outline.nodes.CompileSummaryNode;
import ui.outline.nodes.FlexmlSummaryNode;
import ui.outline.nodes.FolderNode;
import ui.outline.nodes.ReportNode;
import ui.outline.nodes.ReportFileNode;
import ui.outline.nodes.RunSummaryNode;
import ui.outline.nodes.RunSummaryNode2;
import ui.outline.nodes.XclBinFileNode;
import ui.outline.nodes.XclBinNode;
import ui.aiengine.session.AiEngineKernel;
import ui.aiengine.session.AiEngineReport;
import ui.aiengine.session.BinaryContainer2;
import ui.aiengine.session.FlexmlSummarySelectable;
import ui.aiengine.session.FrankBuildTargetSelectable;
import ui.aiengine.session.LinkStrategySelectable;
import ui.aiengine.session.RunSummarySelectable;
import ui.c.l.summarymodel.SummaryNode;
import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportHelper;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.model.ComponentTreeModel;

public class NavigatorTreeModel extends ComponentTreeModel {
	
    /**
     * The same node that createRootNode passed to the superclass, read back so the builders can
     * attach children to it.
     */
    protected final CheckBoxTreeNode rootNode;
    /**
     * Read from and saved to ColorScheme under the same key, defaulting to false.
     */
    private boolean groupByDir;
    
	public NavigatorTreeModel()    {
        super(createRootNode());
        groupByDir = ColorScheme.getInstance().getBoolean("FRANK_NAVIGATOR_GROUP_BY_DIR_PREFERENCE", false);
        this.rootNode = getRootNode();
    }
    
    private static CheckBoxTreeNode createRootNode() {
        return new CheckBoxTreeNode("root");
    }
    
    /**
     * Stores and saves the flag only; the tree keeps its layout until rebuild is called.
     */
    void setGroupByDir(boolean groupByDir) {
		this.groupByDir = groupByDir;
		ColorScheme.getInstance().putBoolean("FRANK_NAVIGATOR_GROUP_BY_DIR_PREFERENCE", groupByDir);
	}

    public void rebuild() {
        clearTree();
        buildTree();
        // Listeners are notified once, after the whole tree is built, rather than for each
        // inserted node.
        fireTreeStructureChanged(this, null, null, null);
    }
  
	public void handleItem(SummaryNode item) {
	}
	
	private void buildTree() {
		FolderNode rootDir = null;
		// Without grouping, every item goes under the root; with grouping, node is reassigned per
		// item below.
		CheckBoxTreeNode node = rootNode;
		if (groupByDir) {
			// The files come from every source that collectFiles reads, so the prefix covers items
			// added in all three passes.
			String prefix = commonPrefix(collectFiles());
			rootDir = new FolderNode(prefix);
			attachChild(rootNode, rootDir);
		}
		List<? extends SummaryNode> frankContainers = ReportActions.getRunManager().getTopLevelNodes();
		for(SummaryNode child : frankContainers) {
			if (rootDir != null) {
				node = resolveGroup(rootDir, child.getOwner().getFile());
			}
			// Each summary is attached before its child nodes, so getNode can find a parent that
			// is already in the tree.
			addSummary(node, child);
		}
		List<BinaryContainer2> folderContainers = ReportActions.getSummaryManager().getContainers();
		if (!folderContainers.isEmpty()) {
			addFolders(folderContainers, node, rootDir);
		}
		List<ReportBase> orphanedRecords = ReportActions.getSnapshotManager().getRecords();
		if (!orphanedRecords.isEmpty()) {
			addOrphans(orphanedRecords, node, rootDir);
		}
	}
	
	/**
	 * Unknown summary types, and Flexml summaries while isAlwaysTrueR2 is false, get no node, so
	 * they and all their child nodes are left out of the tree.
	 */
	private void addSummary(CheckBoxTreeNode parent, SummaryNode child) {
		ModelNode currentParent = null;
		// Runs and kernels move under their build target or report only when getNode returns a
		// FileNode for it; otherwise they stay under the given parent.
		if (child instanceof FrankBuildTargetSelectable) {
			currentParent = new BuildSummaryNode((FrankBuildTargetSelectable) child);
		} else if (child instanceof RunSummarySelectable) {
			currentParent = new RunSummaryNode2((RunSummarySelectable) child);
			// getNode finds only nodes attached earlier through attachChild; a build target not
			// yet in the tree leaves the run under the given parent.
			FrankBuildTargetSelectable grandGrandParent = ReportActions.getRunManager().findBuildTarget((RunSummarySelectable) child);
			if (grandGrandParent != null) {
				CheckBoxTreeNode node = getNode(grandGrandParent);
				// Attach under the owning node when it is already in the tree
				if (node instanceof FileNode) {
					parent = node;
				}	
			}
		} else if (child instanceof AiEngineReport) {
			currentParent = new CompileSummaryNode((AiEngineReport) child);
		} else if (child instanceof AiEngineKernel) {
			currentParent = new RunSummaryNode((AiEngineKernel) child);
			AiEngineReport grandGrandParent = ReportActions.getRunManager().findReport((AiEngineKernel) child);
			if (grandGrandParent != null) {
				CheckBoxTreeNode node = getNode(grandGrandParent);
				// Attach under the owning node when it is already in the tree
				if (node instanceof FileNode) {
					parent = node;
				}	
			}
		} else if (child instanceof FlexmlSummarySelectable){
			if (AppEnvironment.isAlwaysTrueR2()) {
				currentParent = new FlexmlSummaryNode((FlexmlSummarySelectable) child);
			}
		}
		
		// For each node the steps run in this order: attach it, add its pinned records, add one
		// XclBinNode per implementation step when there is more than one, then recurse into the
		// run manager's child nodes of this summary with the new node as parent.
		if (currentParent != null) {
			attachChild(parent, currentParent);
			addRecords(child, currentParent);
			if (child instanceof FrankBuildTargetSelectable) {
				if (((FrankBuildTargetSelectable) child).hasImplSteps()) {
					// With a single implementation step, no link-step nodes are made, and
					// addRecords attaches all direct records under the build node.
					if (((FrankBuildTargetSelectable) child).getImplStepList().size() > 1) {
						addGroupChildren((FrankBuildTargetSelectable) child, (CheckBoxTreeNode) currentParent);
					}
				}
			}
			List<SummaryNode> summaryNodes = ReportActions.getRunManager().getChildNodes(child);
			for (SummaryNode newNode : summaryNodes) {
				addSummary(currentParent, newNode);
			}
		}

	}

	private void addGroupChildren(FrankBuildTargetSelectable child, CheckBoxTreeNode currentParent) {
		// Each step becomes an XclBinNode carrying its own sorted pinned records.
		List<LinkStrategySelectable> linkSteps = child.getImplStepList();
		for (LinkStrategySelectable linkStep : linkSteps) {
			XclBinNode linkNode = new XclBinNode(linkStep);
			attachChild(currentParent, linkNode);
			addLinkStepRecords(linkStep, linkNode);
		}		
	}

	private void addLinkStepRecords(LinkStrategySelectable linkStep, ModelNode linkNode) {
		List<ReportBase> baseRecords = linkStep.getChildren();
		addSortedRecords(baseRecords, linkNode);
	}

	private void addRecords(SummaryNode child, ModelNode currentParent) {
		if (child instanceof FrankBuildTargetSelectable) {
			if (((FrankBuildTargetSelectable) child).hasImplSteps()) {
				if (((FrankBuildTargetSelectable) child).getImplStepList().size() > 1) {
					// Records linked to a report file in this set are dropped from the direct
					// list; for example, with three direct records of which one links to a file in
					// the set, only the other two are sorted and attached under the build node.
					HashSet<?> path2reports = ((FrankBuildTargetSelectable) child).getReportFiles();
					List<ReportBase> linkstrategyRecords = new ArrayList<>();
					List<ReportBase> directRecords = child.getChildren();
					for (ReportBase record : directRecords) {
						if (record.getLinkedReport() != null && path2reports.contains(record.getLinkedReport().getReportFile())) {
							// Records already shown under a link step are skipped
						} else {
							linkstrategyRecords.add(record);
						}
					}
					addSortedRecords(linkstrategyRecords, currentParent);
				} else {
					List<ReportBase> childRecords = child.getChildren();
					addSortedRecords(childRecords, currentParent);
				}
			} else {
				List<ReportBase> childRecords = child.getChildren();
				addSortedRecords(childRecords, currentParent);
			}
		} else {
			List<ReportBase> childRecords = child.getChildren();
			addSortedRecords(childRecords, currentParent);
		}		
	}
	
	private void addSortedRecords(List<ReportBase> childRecords, ModelNode currentParent) {
		// Sorts the given list in place, then attaches a ReportNode only for records that
		// ReportHelper reports as pinned; unpinned records leave no node.
		childRecords.sort(recordComparator());
		for (ReportBase record : childRecords) {
			if (ReportHelper.isPinned(record)) {
				ReportNode node = new ReportNode(record);
				attachChild(currentParent, node);
			}
		}
		
	}
	
	/**
	 * Removes the first match of the prefix from the file's parent directory and descends one
	 * FolderNode per non-empty remaining segment, reusing a child of the same name or creating it.
	 * With root name "a/b" and remaining segments c and d, names are built from "a/b/" plus "c"
	 * plus "/", then from that folder's name plus "d" plus "/". If nothing remains, the root
	 * folder itself is returned.
	 */
	private FolderNode resolveGroup(FolderNode rootDir, File file) {
		FolderNode node = rootDir;
		String parentDir = file.getParent();
		String prefix = rootDir.getName();
		String pathSeparator = FileUtils3.normalizePath("/");
		// The trailing separator is dropped so the remainder keeps its leading one; a
		// one-character prefix such as a lone separator is kept as it is.
		if (prefix.length() > 1 && prefix.endsWith(pathSeparator)) {
			prefix = prefix.substring(0, prefix.length() - 1);
		}
		String displayName = parentDir.replaceFirst(Pattern.quote(prefix), "");
		if (StringUtils2.isNotEmpty(displayName)) {
			String[] subdirs = FileUtils3.splitPath(displayName);
			for (String subdir : subdirs) {
				if (StringUtils2.isNotEmpty(subdir)) {
					String name = node.getName();
					// A separator is added only when the parent name lacks one, so no doubled
					// separator appears at the join.
					if (!name.isEmpty() && !name.endsWith("/") && !name.endsWith(pathSeparator)) {
						name = name + pathSeparator;
					}
					name = name + subdir;
					name = FileUtils3.normalizePath(name + "/");
					// Reuse by full name keeps items from the same directory under one folder
					// node.
					if (node.hasChild(name)) {
						node = node.findChild(name);
					} else {
						FolderNode newNode = new FolderNode(name);
						attachChild(node, newNode);
						node = newNode;
					}
				}
			}
		}
		return node;
	}
	
	/**
	 * Example: parent directories split into [a, b, c] and [a, b, d] give "a/b/". Here a and b
	 * match, each followed by "/" because it is not the first list's last token, and the mismatch
	 * at c leaves the labeled block. A single file with tokens [a, b] gives "a/b", and an empty
	 * list gives "".
	 */
	private String commonPrefix(List<File> files) {
		String prefix = "";
		String[][] tokenarray = new String[files.size()][];
		for (int i = 0; i < files.size(); i++) {
			File file = files.get(i);
			String[] tokens = FileUtils3.splitPath(file.getParent());
			tokenarray[i] = tokens;
		}
		check:
		if (tokenarray.length > 0) {
			for (int i = 0; i < tokenarray[0].length; i++) {
				String candidate = tokenarray[0][i];
				if (tokenarray.length > 1) {
					for(int j = 1; j < tokenarray.length; j++) {
						// Stops when another file has no token at this index or a different one,
						// so the prefix is never longer than any file's token list.
						if (tokenarray[j].length == i || !candidate.equals(tokenarray[j][i])) {
							break check;
						}
					}
				}
				prefix = prefix + candidate + (i < tokenarray[0].length - 1 ? "/" : "");
			}
		}
		return prefix;
	}

	/**
	 * Orders records by the ordinal of their report type, ascending; records of the same type
	 * compare as equal.
	 */
	private Comparator<ReportBase> recordComparator() {
		return new Comparator<ReportBase>() {
			@Override
			public int compare(ReportBase first, ReportBase second) {
				int firstOrdinal = first.getReportType().ordinal();
				int secondOrdinal = second.getReportType().ordinal();
				if (firstOrdinal < secondOrdinal) {
					return -1;
				} else if (firstOrdinal == secondOrdinal){
					return 0;
				} else {
					return 1;
				}
			}

		};
	}
	
	/**
	 * Gathers files from every source that buildTree shows; they are used only to compute the
	 * common prefix.
	 */
	private List<File> collectFiles() {
		List<File> files = new ArrayList<>();
		List<FrankBuildTargetSelectable> frankSelectables = ReportActions.getRunManager().getBuildTargets();
		if(!frankSelectables.isEmpty()) {
			files.addAll(frankSelectables.stream().map(x -> x.getSourceFile()).collect(Collectors.toList()));
		}
		List<RunSummarySelectable> runSelectables = ReportActions.getRunManager().getRunSummaries();
		if(!runSelectables.isEmpty()) {
			files.addAll(runSelectables.stream().map(x -> x.getRunSummaryFile2()).collect(Collectors.toList()));
		}
		List<BinaryContainer2> containers = ReportActions.getSummaryManager().getContainers();
		if(!containers.isEmpty()) {
			files.addAll(containers.stream().map(x -> x.getFile()).collect(Collectors.toList()));
		}
		List<AiEngineReport> aiOutlines = ReportActions.getRunManager().getEngineReports();
		if(!aiOutlines.isEmpty()) {
			files.addAll(aiOutlines.stream().map(x -> x.getFile()).collect(Collectors.toList()));
		}
		List<AiEngineKernel> aiRuns = ReportActions.getRunManager().getKernels();
		if(!aiRuns.isEmpty()) {
			files.addAll(aiRuns.stream().map(x -> x.getFile3()).collect(Collectors.toList()));
		}
		List<ReportBase> reportFiles = ReportActions.getSnapshotManager().getRecords();
		if(!reportFiles.isEmpty()) {
			files.addAll(reportFiles.stream().map(x -> x.getReportFile()).collect(Collectors.toList()));
		}

		return files;
	}

	private void attachChild(CheckBoxTreeNode parent, CheckBoxTreeNode child) {
		// The mapping lets getNode find this node from its SelectableObject later in the same
		// build.
		if (child.getUserObject() instanceof SelectableObject) mapObjectNode((SelectableObject) child.getUserObject(), child);
		parent.add(child);
	}
	
	/**
	 * When grouping, node is replaced per container by its resolved folder; otherwise every
	 * container goes under the passed node.
	 */
	private void addFolders(List<BinaryContainer2> folderContainers, CheckBoxTreeNode node, FolderNode rootDir) {
		for (BinaryContainer2 container : folderContainers) {
			if (rootDir != null) {
				node = resolveGroup(rootDir, container.getFile());
			}
			XclBinFileNode folderNode = new XclBinFileNode(container);
			attachChild(node, folderNode);
			addFolderRecords(container, folderNode);
		}
	}

	private void addFolderRecords(BinaryContainer2 container, XclBinFileNode node) {
		List<ReportBase> baseRecords = container.getChildren();
			// Applies the same in-place sort and pinned filter as addSortedRecords, with
			// ReportNode children under the container node.
			baseRecords.sort(recordComparator());
			for (ReportBase record : baseRecords) {
				if (ReportHelper.isPinned(record)) {
					ReportNode recordNode = new ReportNode(record);
					attachChild(node, recordNode);
				}
			}
	}
	
	/**
	 * Orphans become ReportFileNode rather than ReportNode and are not filtered by pinned state;
	 * when grouping, each is placed by the directory of its getFile.
	 */
	private void addOrphans(List<ReportBase> orphans, CheckBoxTreeNode node, FolderNode rootDir) {
		for (ReportBase orphan : orphans) {
			if (rootDir != null) {
				node = resolveGroup(rootDir, orphan.getFile());
			}
			ReportFileNode recordNode = new ReportFileNode(orphan);
			attachChild(node, recordNode);
		}
	}


}
