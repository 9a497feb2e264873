/*
 * Builds a navigation tree for a report from the section hierarchy of a ReportDataSource and pairs
 * each section node with a panel in the details view. createTreeRoot creates the root, and
 * rebuildTree walks the sections depth first through addSections and addSection, giving each one a
 * unique display name. It registers a ReportLeaf panel unless the section has empty contents, and
 * records leaves that hold data in nodesByName. Selecting a tree node shows the matching section,
 * restoreSelection rebuilds the tree and reselects by name, and a command found in the "General
 * Information" section becomes the path used by rerun.
 */
package ui.views.generic;

import java.util.HashMap;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.dlg.base.ProgressDialog;
import ui.resources.PAResource;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportNavigationHolder;
import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.ReportSectionNavigationTreeModel;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.designs.RerunReportTask;

public class GenericReportTree extends NavigableReportTab {
    private HashMap<String, SectionPanel> nodesByName;
    private ReportSectionNode rootNode;

    private String fallbackPrefix;
    private int fallbackCounter;

    public GenericReportTree(ReportDataSource data,
            GenericReportView view, boolean readOnly){
        super(data, view, readOnly, false);

        // After the tree is expanded, the data source's initial section is selected, or the first
        // section if that name is empty.
        this.navigationTree.expandAll();
		String initSectionName = data.getInitialSectionName();
		if (!initSectionName.isEmpty())
			this.selectSection(initSectionName);
		else
			this.selectSection(this.navigationTree.getFirstSectionName());
    }

	protected void selectSection(String sectionName) {
		// The search starts at the root; an unknown name leaves the current selection unchanged.
		ReportSectionNode node = this.navigationTree.findNodeByName(this.navigationTree.getRootNode(), sectionName);
		if (node != null) {
			this.navigationTree.selectNode(node);
		}
	}

    public ReportDataSource getReportData() {
        return (ReportDataSource) attachedObject;
    }

	@Override
	public String getTabTitle() {
		return this.getCurrentReportName();
	}

    @Override
    public String getReportName() {
        return this.getCurrentReportName();
    }

    @Override
    public String getReportType() {
        // This tab always reports its type as "Unknown".
        return "Unknown";
    }

    @Override
    public String getDocumentTitle() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getCurrentReportName());
        return sb.toString();
    }

    @Override
    protected ReportSectionNode createTreeRoot() {
        // Created on the first call and reused afterwards; rebuildTree clears it on each rebuild.
        if (nodesByName == null) {
            nodesByName = new HashMap<String, SectionPanel>();
        }

        rootNode = new ReportSectionNode(new ReportSectionInfo("Report Contents", (Integer) null), true);
        rebuildTree(rootNode);
        updateLeafFlags(rootNode);
        return rootNode;
    }
    
    /**
     * Updates the "allows children" flag of every leaf node.
     * 
     * @param root
     *            tree node to process
     */
    private void updateLeafFlags(ReportSectionNode root) {
    	// Only leaves are visited and isLeaf is true for each of them, so every visited node ends
    	// up with allowsChildren set to false.
    	for (DefaultMutableTreeNode node = root.getFirstLeaf(); node != null; node = node.getNextLeaf())
			node.setAllowsChildren(!node.isLeaf());
    }

    private void rebuildTree(ReportSectionNode section) {
        // The old children, the name map and the details view are cleared first, so repeated
        // rebuilds don't duplicate sections.
        section.removeAllChildren();
        nodesByName.clear();
        detailsView.cleanup();

        ReportDataSource reportData = getReportDataSource();
        // With no data source the tree stays empty, and no structure change is sent.
        if (reportData == null)
            return;
        // Reset on each rebuild, so unnamed sections are named "Table1", "Table2", and so on, in
        // depth-first order.
        fallbackPrefix = "Table";
        fallbackCounter = 1;
        this.addSections(section, reportData.getRootSection());
        
        // notify of change
        ReportSectionNavigationTreeModel model = this.navigationTree.getTreeModel();
        if (model != null) {
        	// Tells the tree model the subtree changed so the tree view redraws it.
        	model.nodeStructureChanged(section);
        }
    }

    /**
     * Depth first: each child's node is added before its own children are walked, so tree order
     * follows the data source's child order.
     */
    private void addSections(ReportSectionNode section, long index) {
        ReportDataSource reportData = getReportDataSource();
        long numChilren = reportData.getChildCount(index) ;
        for (long n = 0; n < numChilren; n++) {
            long sectionIndex = reportData.getChild(index, n);
            String sectionName = reportData.getSectionName(sectionIndex);
            if (sectionName.isEmpty()) {
                sectionName = fallbackPrefix + fallbackCounter++;
            }
            ReportSectionNode node = addSection(section, sectionName, reportData, sectionIndex);
            addSections(node, sectionIndex);
        }
    }

    private ReportSectionNode addSection(ReportSectionNode section, String shortName,
            ReportDataSource reportData, long index) {
        // prefix this tree path with the names of all parent sections
        String leafPath = buildSectionPath(section, shortName);
        // leafPath is the full " - " joined path used to match "General Information", while
        // displayPath is the short name made unique and used as the key for the node and its
        // panel.
        String displayPath = makeUniqueName(shortName);

        ReportLeaf leaf = null;
        boolean addTab = true;
		// A panel is made unless the section has contents that are empty; a section with no
		// contents at all still gets one.
		if (reportData.hasContents(index)) {
			// leaf has contents?
			String leafContents = reportData.getContents(index);
			addTab = !leafContents.isEmpty();
		}
        if (addTab) {
            leaf = new ReportLeaf(getParentView(), displayPath, leafPath, reportData, index);
            detailsView.addSection(leaf);

            // Only a top-level section can match, since deeper paths carry their parents' names as
            // a prefix.
            if (leafPath.equals("General Information")) {
				if (reportData.hasContents(index)) {
					String contents = reportData.getContents(index);
					String marker = "Command:";
					int leftIndex = contents.indexOf(marker);
					// Cuts from "Command:" to the next "<TD>" and takes the text up to "</TD>";
					// for example "x Command:</TD><TD>run a</TD>" gives "run a". A marker at index
					// 0, or an empty cell such as "<TD></TD>", leaves sourcePath unchanged.
					if (leftIndex > 0) {
						contents = contents.substring(leftIndex);
						marker = "<TD>";
						leftIndex = contents.indexOf(marker);
						if (leftIndex > 0) {
							contents = contents.substring(leftIndex + marker.length());
							marker = "</TD>";
							int rightIndex = contents.indexOf(marker);
							if (rightIndex > 0) {
								contents = contents.substring(0, rightIndex);
								sourcePath = contents;
							}
						}
					}
				}
            }
        }

        return addLeaf(section, displayPath, shortName, leaf);
    }

    private String buildSectionPath(ReportSectionNode section, String leafName) {
        // pick up all sections, climbing to the root
        // add leaf at end

        String sectionPath = "";
        // Parent names are prepended while climbing to the root, which is skipped; a leaf "Paths"
        // under "Timing" under "Summary" gives "Summary - Timing - Paths", and a leaf directly
        // under the root gives just its own name.
        for (ReportSectionNode node = section; node != null && !node.isRoot(); node = (ReportSectionNode) node.getParent()) {
            sectionPath = node.getDisplayName() + " - " + sectionPath;
        }

        sectionPath = sectionPath + leafName;

        return sectionPath;
    }

    private String makeUniqueName(String shortName) {
        int count = 0;
        StringBuilder sb = new StringBuilder(shortName);

        // Suffixes build on each other rather than replacing one another: a taken "Table" becomes
        // "Table1", then "Table12", then "Table123". Only names stored in nodesByName count as
        // taken.
        while (getSection(sb.toString()) != null) {
            count++;
            sb = sb.append(count);
        }

        return sb.toString();
    }

    private ReportSectionNode addLeaf(ReportSectionNode section, String displayPath, String name,
            ReportLeaf leaf) {
        // does leaf contain report data?
        if (leaf != null && leaf.hasData()) {
            nodesByName.put(displayPath, leaf);
        }

        ReportNode node = new ReportNode(new ReportSectionInfo(displayPath, name, null));
        section.add(node);
        return node;
    }

    @Override
    public SectionPanel getSection(String name) {
        return nodesByName.get(name);
    }

    public ProjectDesignWindow getParentView() {
        // Returns null when the owner is missing or is not a GenericReportView.
        return owner != null && owner instanceof GenericReportView ?
                ((GenericReportView) owner).getParentWindow() : null;
    }

    public ReportDataSource getReportDataSource() {
        return this.getReportData();
    }

    public String getCurrentReportName() {
        // An empty name stands for no data source.
        return this.getReportDataSource() != null ? this.getReportDataSource().getReportName() : "";
    }

    @Override
    protected ui.utils.swing.navigation.ReportSectionNavigationTree createNavigationTree() {
		String title = "Generic Report Navigation Tree";
        return new ReportNavigationRoot(
                this,
                null,
                PAResource.GenericReportTab_GENERIC_REPORT_NAVIGATION_TREE
        );
    }

    @Override
    protected ReportNavigationHolder createNavigationInfo(ReportSectionNavigationTree navigationTree) {
        return new ReportTreeAdapter(this, this.navigationTree);
    }

    public void onRefresh(boolean done) {
        // The done flag is ignored; every refresh rebuilds the tree and reselects.
        restoreSelection();
    }

    public void restoreSelection() {
        TreeSelectionModel selModel   = navigationTree.getSelectionModel();
                String             selectedName = "";

                if (selModel != null) {
            // The selected node's text is saved before the tree is cleared, because clearing
            // discards the nodes.
            TreePath path = selModel.getSelectionPath();

                    if (path != null)
                        selectedName = path.getLastPathComponent().toString();
        }

                clearTree();
                rebuildTree(rootNode);
                repaint();

        navigationTree.expandAll();

                // If the old name no longer exists, row 0 is selected instead; with no earlier
                // selection, nothing is selected.
                if (!selectedName.isEmpty()) {
                    DefaultMutableTreeNode node = navigationTree.findNodeByName(rootNode, selectedName);
            if (node == null)
                navigationTree.setSelectionRow(0);
            else
                navigationTree.selectNodeByName(selectedName);
        }
    }

	@Override
	public void rerun() {
		// sourcePath is only filled in from the "General Information" command cell; without it, or
		// without a floorplan view, there is nothing to rerun.
		if (this.sourcePath.isEmpty())
			return;
		FloorplanView view = this.getParentView().asDebuggableView();
		if (view == null)
			return;

		RerunReportTask task = new RerunReportTask(this.getCurrentReportName(), this.sourcePath, view);
		// The rerun runs as a task under a progress dialog owned by the floorplan view's frame.
		new ProgressDialog(view.getFrame(), task).start();
    }

    /**
     * If this node's section has no items, only its first ReportSectionNode child is checked: that
     * child's name is returned if it has items, otherwise the search goes down into it, so sibling
     * sections are never checked. A node with items, or one with no section children, returns its
     * own name.
     */
    protected String findSectionName(ReportSectionNode node) {
        String sectionName = "";

        if (node != null) {
            sectionName = node.getSectionName();
            if (detailsView.getSectionItemCount(sectionName) == 0) {
                int nChildren = node.getChildCount();
                for (int i = 0; i < nChildren; i++) {
                    TreeNode child = node.getChildAt(i);
                    if (child instanceof ReportSectionNode) {
                        sectionName = ((ReportSectionNode)child).getSectionName();
                        if (detailsView.getSectionItemCount(sectionName) > 0) {
                            return sectionName;
                        } else {
                            return findSectionName((ReportSectionNode)child);
                        }
                    }
                }
            }
        }
        return sectionName;
    }


	
    @Override
    public void valueChanged(TreeSelectionEvent e) {
        if (navigationTree != null) {
            TreePath[] selection = e.getPaths();
            if ((selection == null) || (selection.length == 0))
                return;
            if (navigationTree.getSelectedNode() != null) {
                String displayPath = navigationTree.getSelectedNode().getSectionName();

                // Sections without items are not shown, but selection listeners are still
                // notified.
                if (detailsView.getSectionItemCount(displayPath) != 0) 
                    detailsView.showSection(displayPath);
                onSelectionChanged(e);
            }
        }
    }

    protected void clearTree() {
        if (rootNode != null)
            rootNode.removeAllChildren();

        // Only ReportItem panels are cleaned up here before the map is emptied.
        for (SectionPanel panel : nodesByName.values()) {
			// cleanup references to subviews for item leaves
			if (panel instanceof ReportItem) {
				panel.cleanup();
            }
        }
        nodesByName.clear();
        navigationTree.clear();
    }

    @Override
    public void cleanup() {
        clearTree();
        if (rootNode != null)
            rootNode = null;

        if (attachedObject == null)
            return ;

        // The data source is cleaned up before the reference to it is dropped and the base class
        // cleans up.
        if (attachedObject instanceof ReportDataSource) {
            // clean up the report data
            ((ReportDataSource)attachedObject).cleanup();
        }

        attachedObject = null;

        super.cleanup();
    }
}
