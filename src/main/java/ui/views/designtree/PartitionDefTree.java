package ui.views.designtree;

import javax.swing.tree.TreeNode;

import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.design.DesignGraph;
import ui.data.design.ElementIter;
import ui.data.design.FileSet;
import ui.data.design.GraphManager;
import ui.data.design.Node2;
import ui.data.design.SrcFile;
import ui.data.design.SrcFileIter;
import ui.data.partition.PartitionDefCollector;
import ui.data.partition.PartitionDefIterator;
import ui.data.partition.PartitionDefinition;
import ui.data.partition.PartitionModule;
import ui.data.partition.PartitionModuleIterator;
import ui.data.partition.PartitionVisitor;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.timer.ActionTimer;
import ui.views.fileset.SourceTreeModel;

/**
 * The Partition Definition model for the TreeView in the Design tree.
 */
public class PartitionDefTree extends SourceTreeModel {
    /** Timer to ensure model re-building is delayed until UI events complete. */
    private ActionTimer refreshTimer;

    /** The node that partition nodes are added under while the tree is populated. */
    private BaseDesignNode currentNode;

    /**
     * Tree model constructor.
     * 
     * @param project the project being edited.
     */
    public PartitionDefTree(ProjectManager project) {
        super(project);
    }
    
    /**
     * Get the section id for this model.
     * 
     * @return an id that specifies the kind of TreeModel this is.
     */
    @Override
    public ViewSection getSection() {
        return SourceTreeModel.ViewSection.PARTITION_DEFS;
    }
    
    /**
     * Schedule a delayed rebuild of the partition definition tree.
     */
    @Override
    protected synchronized void createModel() {
        // The timer is created once and kept until stopTimer clears it, so repeated calls before a
        // rebuild schedule nothing more.
        if (refreshTimer == null) {
            final String timerName = "Update Partition Def tree Model timer";
            refreshTimer = new ActionTimer(300, true, true, timerName) {
                @Override
                public void timerActionPerformed() {
                    // While a task runs or the GUI is busy this tick does nothing and the timer
                    // stays registered.
                    if (!AppEnvironment.isTaskRunning() && !AppEnvironment.isGuiBusy()) {
                        // Stopping first clears refreshTimer, so a createModel call during
                        // populateTree creates a new timer instead of being ignored.
                        stopTimer();
                        populateTree();
                        // A structure event from the root makes views reload everything
                        // populateTree added.
                        PartitionDefTree.this.nodeStructureChanged(getRootNode());
                    }
                }
            };
            // stopTimer is the only place that stops and unregisters it.
            project.registerTimer(refreshTimer);
        }
    }

    /**
     * Map a node under the selectable object it represents.
     * 
     * @param node the node to register.
     */
    private void registerNode(BaseDesignNode node) {
        addObjectNode(node.getSelectable(), node);
    }

    /**
     * Removes the nodes of a partition object, with the nodes below them, from the tree.
     * 
     * @param obj the partition object that went away.
     */
    public synchronized void removeObject(SelectableObject obj) {
        java.util.List<?> nodes = new java.util.ArrayList<Object>(collectNodes(obj));
        removeSubtree(obj, false);
        for (Object node : nodes) {
            if (node instanceof javax.swing.tree.MutableTreeNode
                    && ((javax.swing.tree.MutableTreeNode) node).getParent() != null) {
                removeNodeFromParent((javax.swing.tree.MutableTreeNode) node);
            }
        }
    }

    /**
     * File sets are not added individually to this model, so stubbed out.
     */
    @Override
    protected void addFileSet(FileSet fileSet) {}

    /**
     * Populate tree starting from the partitionSet, which contains the PartitionDefinitions.
     */
    private void populateTree() {
        // Without a partition set the tree is left as it is.
        if (partitionSet == null) {
            return;
        }
        PartitionDefCollector collector = new PartitionDefCollector();
        partitionSet.accept(collector);
        PartitionDefIterator partitions = collector.getPartitions();
        while (partitions.hasNext()) {
            PartitionDefinition partitiondef = partitions.nextPartition();
            if (partitiondef == null) {
                // Null entries from the iterator are skipped.
                continue;
            }
            PartitionNode partitionNode = new PartitionNode(partitiondef);
            registerNode(partitionNode);
            // currentNode is reset to the root so every partition node is added directly under it.
            currentNode = getRootNode();
            currentNode.add(partitionNode);
            
            PartitionVisitor visitor = new PartitionVisitor();
            partitiondef.accept(visitor);
            PartitionModuleIterator partitionItems = visitor.getModules();
            while (partitionItems.hasNext()) {
                PartitionModule partitionItem = partitionItems.nextModule();
                PartitionItemNode itemNode = new PartitionItemNode(partitionItem);
                // The item node is added before its file set and graph are checked, so every
                // module appears even if it ends up empty.
                partitionNode.add(itemNode);
                registerNode(itemNode);
                
                FileSet fileSet = partitionItem.getFileSet();
                if (fileSet == null) {
                    continue;
                }

                GraphManager manager = project.getDesignGraph();
                if (manager == null) {
                    continue;
                }
                
                DesignGraph graph = project.getDesigns().getGraph(fileSet);
                // A missing graph is created and given the file set, except in read-only mode,
                // where this module gets no files.
                if ((graph == null) && !FeatureFlags.isReadOnlyMode()) {
                    graph = manager.createDesignGraph(fileSet.getName());
                    graph.addFileSet(fileSet);
                }
                else if (graph == null) {
                    continue;
                }

                // files with syntax errors
                SrcFileIter iter = graph.getSourcesWithErrorsIter();
                // Group nodes are requested only for visible files, so no group is asked for when
                // a list has nothing to show.
                if (iter.hasNext()) {
                    for (SrcFile srcFile : iter) {
                        if (isNodeVisible(srcFile)) {
                            BaseDesignNode grpNode = getSyntaxErrorGroup(itemNode);
                            addSourceNode(grpNode, srcFile, false, false);
                        }
                    }
                }
                
                // Referenced include files pass childFolder true to addDesignFiles; the unused
                // files below pass false.
                iter = graph.getReferencedIncludeFileIter();
                if (iter.hasNext()) {
                    addDesignFiles(itemNode, iter, true);
                }
                
                // global include files
                iter = graph.getGlobalIncludeFileIter();
                if (iter.hasNext()) {
                    for (SrcFile srcFile : iter) {
                        if (isNodeVisible(srcFile)) {
                            BaseDesignNode grpNode = getGlobalIncludeGroup(itemNode);
                            addSourceNode(grpNode, srcFile, false, false);
                        }
                    }
                }
                
                // files not referenced in the graph
                iter = graph.getSourcesUnreferencedInGraphIter();
                if (iter.hasNext()) {
                    for (SrcFile srcFile : iter) {
                        if (isNodeVisible(srcFile)) {
                            BaseDesignNode grpNode = addNonModuleFiles(itemNode);
                            addSourceNode(grpNode, srcFile, false, false);
                        }
                    }
                }
                
                // root nodes of the graph, optionally without reference roots
                ElementIter rootNodes = graph.getRootNodesIter();
                // With this flag set, root nodes that are reference roots are left out of the
                // tree.
                boolean skipRoot = FeatureFlags.getInstance().getBoolean("project.hsv.hideReferenceRoots");
                for (Node2 node: rootNodes) {
                    if (skipRoot && node.isReferenceRoot()) {
                        continue;
                    }
                    // The item node is both parent and reference group, so disabled files of
                    // composite roots gather in this item's disabled group.
                    addReferenceNode(graph, node, itemNode, itemNode);
                }
                
                // files not used in the graph
                iter = graph.getSourcesNotUsedInGraphIter();
                if (iter.hasNext()) {
                    addDesignFiles(itemNode, iter, false);
                }
            }
        }
    }
    
    /**
     * Add design source files to the associated parent nodes, grouped by file
     * type for enabled files or in the disabled group otherwise.
     * 
     * @param parentNode the parent design TreeNode where all added nodes will
     *            be added to.
     * @param iter the iterator for the list of SrcFiles to add.
     * @param childFolder passed on when looking up the file type group.
     */
    @Override
    protected void addDesignFiles(BaseDesignNode parentNode, SrcFileIter iter, boolean childFolder) {
        // add the source files to the source folders
        for (SrcFile source : iter) {
            // Hidden files are skipped; enabled files go under a group for their file type,
            // disabled ones under the disabled group.
            if (isNodeVisible(source)) {
                BaseDesignNode grpNode;
                if (source.isEnabled()) {
                    grpNode = getFileTypeGroup(parentNode, source.getFileType(), childFolder);
                } else {
                    grpNode = getDisabledGroup(parentNode);
                }
                addSourceNode(grpNode, source, false, false);
            }
        }
    }
    
    /**
     * Recursive routine to convert the graph nodes into a DesignTree.
     * 
     * @param graph the current DesignGraph.
     * @param node Node2 to add to parentNode.
     * @param parentNode the parent TreeNode where all added nodes will be added to.
     * @param referenceGroup the node under which disabled files of composite files are grouped.
     */
    private void addReferenceNode(DesignGraph graph, Node2 node, BaseDesignNode parentNode, BaseDesignNode referenceGroup) {
        ElementIter elements = null;
        // Children are fetched only when the graph reports some; elements stays null otherwise and
        // is only used under the same check.
        if (node.getChildNodeCount() > 0) {
            elements = graph.getChildrenNodesIter(node.getNodeId());
        }
        FolderNode folderNode;
        boolean inactive = false;
        SrcFile src = node.getSourceFile();
        // Only composite source files get a ReferenceFolderNode, and only they can be reference
        // only.
        if ((src != null) && (src.getFileType().isComposite())) {
            ReferenceFolderNode referenceNode = new ReferenceFolderNode(node);
            inactive = referenceNode.isReferenceOnly();
            folderNode = referenceNode;
        } else {
            folderNode = new FolderNode(node);
        }
        if (node.getChildNodeCount() > 0) {
            // Children are built first, so the subtree is finished and child nodes are registered
            // before this folder is registered and attached.
            for (Node2 child : elements) {
                addReferenceNode(graph, child, folderNode, referenceGroup);
            }
        }
        addObjectNode(node, folderNode);
        parentNode.add(folderNode);
        
        // Disabled composite files are not added without a reference group or for a reference-only
        // node.
        if ((referenceGroup == null) || inactive) {
            return;
        }
        // add the disabled files of the composite file to the disabled group
        if ((src != null) && (src.getFileType().isComposite()) && src.hasCompositeExtension()) {
            for (SrcFile flagFile : src.getCompositeFile().createSrcFileIter()) {
                // Only visible, disabled members of the composite file are added.
                if (isNodeVisible(flagFile) && !flagFile.isEnabled()) {
                    addSourceNode(getDisabledGroup(referenceGroup), flagFile, false, false);
                }
            }
        }
    }
    
    /**
     * Add the child graph nodes of the given folder node to the tree. The
     * enclosing ConfigNode or ContainerNode is looked up to find the FileSet.
     * 
     * @param folderNode the tree node to expand (it must represent a Node2).
     */
    public void expandReferences(FolderNode folderNode) {
        BaseDesignNode configNode = null;
        TreeNode parent = folderNode.getParent();
        // Walks up to the nearest ConfigNode or ContainerNode and returns quietly if none is found
        // before the top.
        while (!(parent instanceof ConfigNode) && !(parent instanceof ContainerNode)) {
            parent = parent.getParent();
            if (parent == null) {
                return;
            }
        }
        configNode = (BaseDesignNode)parent;
        FileSet fileset = (FileSet)configNode.getUserObject();
        // A null file set or a missing graph ends the expansion without changes.
        if (fileset == null) {
            return;
        }
        DesignGraph graph = project.getDesigns().getGraph(fileset);
        if (graph == null) {
            return;
        }
        // The folder's user object must be a Node2, or this cast throws.
        Node2 testNode = (Node2) folderNode.getUserObject();

        boolean alreadyExpanded = false;
        ElementIter elements = graph.getChildrenNodesIter(testNode.getNodeId());
        for (Node2 node : elements) {
            alreadyExpanded = true;
            // The enclosing node serves as reference group, so disabled composite files go to its
            // disabled group.
            addReferenceNode(graph, node, folderNode, configNode);
        }
        // The structure event is fired only if at least one child node was added.
        if (alreadyExpanded) {
            nodeStructureChanged(getRootNode());
        }
        
    }
    
    /**
     * Stop the background timer.
     */
    private void stopTimer() {
        // Does nothing once the timer is gone, so calling it twice is harmless.
        if (refreshTimer != null) {
            refreshTimer.stop();
            project.unregisterTimer(refreshTimer);
            refreshTimer = null;
        }
    }

    /**
     * Clean up the model and stop the background timer.
     */
    @Override
    public synchronized void cleanup() {
        super.cleanup();
        // Stopping the timer here means no later tick rebuilds the tree after cleanup.
        stopTimer();
    }
}
