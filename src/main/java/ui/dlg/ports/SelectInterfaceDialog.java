/*
 * Shows the project's signal interface hierarchy as a single-selection tree and lets the user
 * choose one interface. The constructor stores the window, border title and signal tree, then
 * calls init. init relies on super.init having built the body through createBodyComponent, because
 * populateTree fills the rootNode and interfaceTree that buildTree creates. The tree selection
 * listener keeps selectedInterface in step with the selected node, passes it to setItems, and
 * enables OK only while an interface is chosen. cancel clears the choice, so getSelectedInterface
 * returns null after a cancelled dialog.
 */
package ui.dlg.ports;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.data.SelectableObject;
import ui.data.signal.SigIfcIter;
import ui.data.signal.SignalInterface;
import ui.data.signal.SignalTree;
import ui.dlg.base.ItemListDialog;
import ui.resources.Strings2;
import ui.utils.natural.NaturalOrderComparator;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;

public class SelectInterfaceDialog extends ItemListDialog {

    private static final String TITLE = "Select I/O Port Interface"; //$NON-NLS-1$

    /**
     * Supplies the parent window, the initial selection, the project used as the root node, the
     * signal tree and the node icons.
     */
    private ProjectDesignWindow tab;
    private JPanel treePanel;
    private DefaultMutableTreeNode rootNode;
    private DefaultTreeModel treeModel;
    private FilterTree interfaceTree;
    // Selected interface.
    private SignalInterface selectedInterface = null;
    private String borderTitle;
    private SignalTree signalTree;

    public SelectInterfaceDialog(ProjectDesignWindow tab, String borderTitle) {
        super(tab.getWindow(), TITLE, tab.getSelection());
        this.tab = tab;
        this.borderTitle = borderTitle;
        // The signal tree is read once here, and every later populateTree call walks this same
        // instance.
        signalTree = this.tab.getPlanner().getSigTree();
        // Must run after the fields above are set, because building and populating the tree read
        // tab, borderTitle and signalTree.
        init();

    }

    @Override
    protected void init() {
        super.init();
        // Needs rootNode, treeModel and interfaceTree, which only exist once buildTree has run
        // from createBodyComponent.
        populateTree();
    }

    @Override
    protected String getTitleText() {
        return "Select I/O port interface from the list."; //$NON-NLS-1$
    }

    @Override
    protected Component createBodyComponent() {
        buildTree();
        treePanel.setPreferredSize(ComponentUtils.scaledDimension(250, 350));
        return treePanel;
    }

    private void buildTree() {
        treePanel = new TextPanel(new BorderLayout());
        // The root's user object is the project, not a SignalInterface, so selecting the root
        // leaves selectedInterface null and keeps OK disabled.
        rootNode = new DefaultMutableTreeNode(tab.getProject(), true);
        String sAccDesc = "Select Interface Dialog Tree"; //$NON-NLS-1$
        // With asksAllowsChildren set to true, a node counts as a leaf when its allowsChildren
        // flag is false, not when it has no children; addChildren sets that flag for each node.
        treeModel = new DefaultTreeModel(rootNode, true);
        interfaceTree = new FilterTree(treeModel, Strings2.SelectInterfaceDialog_SELECT_INTERFACE_DIALOG_TREE);
        interfaceTree.setCellRenderer(new InterfaceTreeRenderer());
        TreeSelectionModel tmpTreeSelectionModel = interfaceTree.getSelectionModel();
        tmpTreeSelectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tmpTreeSelectionModel.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent evt) {
                // Reset first, so that clearing the selection or selecting the project root leaves
                // nothing chosen.
                selectedInterface = null;
                TreePath[] paths = interfaceTree.getSelectionModel().getSelectionPaths();
                // Under single selection there is at most one path, so the last SignalInterface
                // found becomes the choice.
                for (TreePath element : paths) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) element.getLastPathComponent();
                    Object uo = node.getUserObject();
                    if (uo instanceof SignalInterface) {
                        selectedInterface = (SignalInterface) uo;
                    }
                }
                // setItems gets the new choice before OK is re-enabled or disabled to match it.
                updateSelection();
                updateButtons();
            }
        });
        final JScrollPane treeScrollPane = new ScrollPane(interfaceTree);
        // Matching the viewport to the tree background keeps the empty area below the last row the
        // same colour as the tree.
        treeScrollPane.getViewport().setBackground(interfaceTree.getBackground());
        treePanel.add(treeScrollPane);
        // A null title leaves the panel without any border.
        if (borderTitle != null) {
            treePanel.setBorder(new TitledBorder2(borderTitle));
        }
    }

    private void populateTree() {
        // Clearing first keeps repeated population from adding every interface twice.
        rootNode.removeAllChildren();
        interfaceTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        selectedInterface = null;
        // The root interface itself gets no node; its descendants hang directly under the project
        // node.
        addChildren(signalTree.getRootInterface(), rootNode);
        interfaceTree.expandAll();
    }

    /**
     * Recursive depth-first build: collects the direct sub-interfaces of parent, sorts them, adds
     * one node for each and descends into it. Every level calls nodeStructureChanged on the whole
     * tree and updateButtons, so a hierarchy with N interfaces triggers N+1 full refreshes.
     */
    public void addChildren(SignalInterface parent, DefaultMutableTreeNode parentNode) {
        SigIfcIter it = parent.createSigIfcIter();
        ArrayList<SignalInterface> al = new ArrayList<SignalInterface>();
        while (it.hasNext()) {
            al.add(it.nextInterface());
        }

        // Sort interfaces ascending by name.
        Collections.sort(al, new NaturalOrderComparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // Sorts by the interfaces' names, not by the interface objects themselves.
                return super.compare(((SignalInterface) o1).getName(), ((SignalInterface) o2).getName());
            }
        });

        for (SignalInterface current : al) {
            // A fresh iterator is used only to test whether the interface has any sub-interface.
            boolean isLeaf = !current.createSigIfcIter().hasNext();
            // allowsChildren is false for leaves, so the tree model draws these nodes without an
            // expand handle.
            DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(current, !isLeaf);
            parentNode.add(childNode);
            addChildren(current, childNode);
        }
        treeModel.nodeStructureChanged(rootNode);
        updateButtons();
    }

    private void updateSelection() {
        ArrayList<SignalInterface> selectedInterfaces = new ArrayList<SignalInterface>();
        if (selectedInterface != null) {
            selectedInterfaces.add(selectedInterface);
        }
        // An empty list is passed when nothing is selected, so the base dialog's item list is
        // cleared too.
        setItems(selectedInterfaces);
    }

    private void updateButtons() {
        okButton.setEnabled(selectedInterface != null);
    }

    @Override
    public void cancel() {
        super.cancel();
        // Cleared after super.cancel, so a caller reading getSelectedInterface after cancelling
        // gets null.
        selectedInterface = null;
    }

    public SignalInterface getSelectedInterface() {
        return selectedInterface;
    }

    private class InterfaceTreeRenderer extends TreeUtils2.StyledCellRenderer {
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            // Every node's user object, including the project at the root, must be a
            // SelectableObject, or this cast throws ClassCastException.
            SelectableObject obj = (SelectableObject) ((DefaultMutableTreeNode) value).getUserObject();
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            // Replaces the default renderer icon with the icon that tab provides for the object.
            setIcon(tab.getIcon(obj, false));
            return this;
        }

        @Override
        protected void customizeStyledLabel(JTree tree, Object value, boolean isSelected, boolean expanded,
                boolean leaf, int row, boolean cellHasFocus) {
            super.customizeStyledLabel(tree, value, isSelected, expanded, leaf, row, cellHasFocus);
            SelectableObject obj = (SelectableObject) ((DefaultMutableTreeNode) value).getUserObject();
            if (obj instanceof SignalInterface) {
                SignalInterface intf = (SignalInterface) obj;
                // For example, an interface named ctrl with 8 flat signals is shown as "ctrl (8)";
                // the project root keeps its default label.
                setText(intf.getName() + " " + '(' + intf.getFlatSignalCount() + ')'); //$NON-NLS-1$

                ComponentUtils.addGrayParenStyle(this);
            }
        }

    }
}
