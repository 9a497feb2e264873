/*
 * Dialog that shows the session's pblock hierarchy as a tree rooted at the root pblock and lets
 * the user pick one pblock or, when multiSelect is set, several. initialize stores its settings,
 * calls super.init(), then resetTree fills the tree from design.getRootPBlock() and preselects the
 * pblocks passed in. A tree selection listener rebuilds selectedPblocks and selectedPblock on each
 * change and skips the root unless allowRoot is set. It then hands the chosen pblocks plus their
 * members to the item list and enables OK only for an acceptable selection. Callers read the
 * result through getSelectedPblock and getSelectedPblocks.
 */
package ui.dlg.pblock;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.floorplan.pblock.Pblock;
import ui.dlg.base.ItemListDialog;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;

/**
 * Selects one or more Pblocks from the Pblock hierarchy
 */
public class PblockSelectDialog extends ItemListDialog {

    private static final String TITLE = "Select Pblock";
    private JPanel contentPanel;
    private DefaultMutableTreeNode rootNode;
    private FilterTree pblockTree;
    private ProjectDesignWindow view;
    private Pblock selectedPblock;
    /**
     * Raw list cleared and refilled by the selection listener; getSelectedPblocks returns this
     * same list object.
     */
    private ArrayList selectedPblocks = new ArrayList();
    private DefaultTreeModel treeModel;
    private FloorplanSession design;
    private boolean multiSelect;
    private boolean allowRoot;
    private String borderTitle;

    public PblockSelectDialog(ProjectDesignWindow view, Dialog window, FloorplanSession design,

                              Collection<Pblock> selectedPblocks,

                              String borderTitle,
                              boolean multiSelect,boolean allowRoot) {

        // The two constructors differ only in the owner type passed to the superclass, along with
        // the session's selection.
        super(window,TITLE,design.getSelection());

        initialize(view,design,selectedPblocks,borderTitle,multiSelect,allowRoot);
    }

    public PblockSelectDialog(ProjectDesignWindow view, Component window, FloorplanSession design,

                              Collection<Pblock> selectedPblocks,

                              String borderTitle,
                              boolean multiSelect,boolean allowRoot) {

        super(window,TITLE,design.getSelection());

        initialize(view,design,selectedPblocks,borderTitle,multiSelect,allowRoot);
    }


    protected void initialize(ProjectDesignWindow view, FloorplanSession design,

                              Collection<Pblock> selectedPblocks,

                              String borderTitle,
                              boolean multiSelect,boolean allowRoot) {
        // The fields are set before super.init() because buildTree reads design and borderTitle,
        // and the renderer and listener read design and allowRoot; resetTree uses rootNode and
        // pblockTree, so it must follow the init call.
        this.design = design;
        this.multiSelect = multiSelect;
        this.allowRoot = allowRoot;
        this.borderTitle = borderTitle;
        this.view = view;

        super.init();
        resetTree();
        // Each non-null pblock is located in the tree and selected; a pblock not found in the tree
        // is skipped without error.
        if(selectedPblocks!=null){
            /// SET THE SELECTED Pblocks FROM THE LIST
            Iterator itr = selectedPblocks.iterator();

            while(itr.hasNext()){
                Pblock pblock = (Pblock)itr.next();

                if(pblock!=null){
                    selectPblock(pblock);
                }
            }
        }
        final Dimension SIZE = new Dimension(300,400);
        setSize(SIZE);
    }

    /**
     * Searches breadth-first from the root node for the first node holding a PBLOCK equal to the
     * argument, then adds its path to the tree selection, which notifies the selection listener;
     * it returns with no effect when nothing matches.
     */
    private void selectPblock(Pblock pblock){
        Enumeration nodeEnum = rootNode.breadthFirstEnumeration();
        DefaultMutableTreeNode node;
        do {
            if(!nodeEnum.hasMoreElements()) {
                return;
            }
            node = (DefaultMutableTreeNode)nodeEnum.nextElement();
            /// CHECK IF NODE IN THE TREE's MODEL MATCHES THE SPECIFIED PBLOCK

            SelectableObject obj = (SelectableObject)node.getUserObject();


            // The root node holds the root pblock itself, so it can match here too.
            if ( ((obj.getObjectType()) == ObjectType.PBLOCK) && (pblock.equals(obj))) {

                TreePath selectPath = new TreePath(node.getPath());
                pblockTree.addSelectionPath(selectPath);
                selectedPblock = pblock;
                return;
            }
        }
        while ( true );
    }

    /// ************
    /// INITIALIZE
    /// ************
    @Override
    protected String getTitleText(){
        return "Select pblock from the list.";
    }

    @Override
    protected Component createBodyComponent(){
        buildTree();
        contentPanel.setPreferredSize(
            ComponentUtils.scaledDimension(250,350));
        return contentPanel;
    }

    private void buildTree() {
        contentPanel = new TextPanel(new BorderLayout());

        // Both the node and the model ask nodes whether they allow children, so a node is drawn as
        // a leaf only when it was created without allowing children.
        rootNode = new DefaultMutableTreeNode(design.getRootPBlock(),true);
        treeModel = new DefaultTreeModel(rootNode,true);

        final String treeName = "Select Pblock Dialog Tree";

        pblockTree = new FilterTree(treeModel,

            Strings2.SelectPblockDialog_SELECT_PBLOCK_DIALOG_TREE);

        pblockTree.setCellRenderer(new PblockTreeRenderer());
        pblockTree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
                @Override
                public void valueChanged(TreeSelectionEvent event) {
                    // State is rebuilt from scratch on every selection event; with several paths
                    // selected, selectedPblock ends as the last accepted pblock in the selection
                    // array.
                    selectedPblock = null;
                    selectedPblocks.clear();
                    TreePath[] paths = pblockTree.getSelectionModel().getSelectionPaths();
                    for (int i=0;i<paths.length;i++) {
                        Object obj =  ((DefaultMutableTreeNode)paths[i].getLastPathComponent()).
                            getUserObject();
                        if (obj instanceof Pblock) { // pblock

                            Pblock pblock = (Pblock)obj;
                            // The root is compared by identity, so it is left out unless allowRoot
                            // is set.
                            if(allowRoot || (pblock!=design.getRootPBlock())){
                                selectedPblocks.add(pblock);
                                selectedPblock = pblock;
                            }

                        }
                    }
                    updateSelectedPblocks();
                    updateOkButton();
                }
        });
        JScrollPane pblockHierarchyScroller = new ScrollPane(pblockTree);
        pblockHierarchyScroller.getViewport().setBackground(pblockTree.getBackground());
        contentPanel.add(pblockHierarchyScroller);

        if (borderTitle != null)
            contentPanel.setBorder(new TitledBorder2(borderTitle));
    }

    /**
     * Clears the children and the selection state, sets single or discontiguous selection from
     * multiSelect, refills the tree from the root pblock, then expands every node whose pblock has
     * children.
     */
    private void resetTree(){
        /// Remove all the nodes and rebuild.
        rootNode.removeAllChildren();

        TreeSelectionModel tsm = pblockTree.getSelectionModel();
        if (multiSelect)
            tsm.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        else
            tsm.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        selectedPblock = null;
        selectedPblocks.clear();
        addPblockNodes(design.getRootPBlock(),rootNode);

        pblockTree.expandAllWith(new TreeUtils2.NodeFilter () {
            @Override
            public boolean accept (DefaultMutableTreeNode node) {
                SelectableObject obj = (SelectableObject)node.getUserObject();
                // Nodes whose object is not a pblock are never expanded.
                if (obj.getObjectType() != ObjectType.PBLOCK)
                    // safety
                    return false;
                return (((Pblock)obj).getChildCount() > 0);
            }
        });
    }

    /// *******************
    /// ADD THE PBLOCK NODES
    /// *******************
    public void addPblockNodes(Pblock pblock,DefaultMutableTreeNode parentNode){

        Pblock obj;

        // Depth-first: each child is mapped through design.getPblock and skipped when that returns
        // null; otherwise it is added under parentNode and its own children are added beneath it
        // in turn.
        Iterator itr = pblock.getChildPblocks();

        while(itr.hasNext()){
            obj = (Pblock)itr.next();
            /// BRING UP THE VIEW VERSION OF THE PARTITION
            obj = design.getPblock(obj);
            if(obj == null){
                continue;
            }

            /// ADD THE NODE
            boolean allowsChildren;
            // Childless pblocks get nodes that disallow children, so they are drawn as leaves.
            allowsChildren = obj.getChildCount() > 0 ;

            DefaultMutableTreeNode node = new DefaultMutableTreeNode(obj,allowsChildren);
            parentNode.add(node);

            addPblockNodes(obj,node);

        }
        // This runs at the end of every recursive call, not only the outermost one, so the model
        // is refreshed and OK is rechecked once per pblock visited.
        treeModel.nodeStructureChanged(rootNode);

        updateOkButton();
    }

    class PblockTreeRenderer extends TreeUtils2.StyledCellRenderer {
        @Override
        public Component getTreeCellRendererComponent(JTree tree,Object value,boolean sel,
                                                      boolean expanded,boolean leaf,int row,boolean hasFocus)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            SelectableObject obj = (SelectableObject)node.getUserObject();

            // When the root may not be chosen, it is drawn unselected even if it is in the tree
            // selection.
            if(!allowRoot && obj.equals(design.getRootPBlock())){
                sel = false;
            }

            super.getTreeCellRendererComponent(tree,value,sel,expanded,leaf,row,hasFocus);
            // The icon comes from the view for each object, replacing the default renderer icon.
            setIcon(view.getIcon(obj,false));

            return this;
        }
    }


    /**
     * For example, selecting two pblocks that have three members each gives setItems eight
     * entries: the two pblocks first, then each one's members in iteration order.
     */
    private void updateSelectedPblocks() {
        // selected pblocks, plus their members
        ArrayList resolved = new ArrayList(selectedPblocks);
        Iterator floors = selectedPblocks.iterator();
        while (floors.hasNext()) {
            Pblock pblock = (Pblock)floors.next();
            Iterator members = pblock.getMembers();
            while (members.hasNext()) {
                resolved.add(members.next());
            }
        }
        setItems(resolved);
    }


    private void updateOkButton() {
        boolean allow;
        // For example, a single selected pblock enables OK unless it is the root and allowRoot is
        // false; an empty selection disables OK, and two or more entries enable it.
        switch(selectedPblocks.size()) {
            case 0:
                allow = false;
                break;
            case 1:
                allow = allowRoot || (selectedPblock !=  design.getRootPBlock());
                break;
            default:
                allow = true;
        }
        okButton.setEnabled(allow);
    }

    @Override
    public void cancel() {
        // Only the single selection is cleared here; selectedPblocks keeps its contents after a
        // cancel.
        super.cancel();
        selectedPblock = null;
    }

    @Override
    public void submit() {
        super.submit();
    }

    public Pblock getSelectedPblock() {
        return this.selectedPblock;
    }

    /**
     * Returns the live list, so later selection changes in this dialog show up in it.
     */
    public Collection<Pblock> getSelectedPblocks() {
        return selectedPblocks;
    }
}
