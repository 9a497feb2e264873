/*
 * Builds a tristate check-box tree that controls which object types and which properties the
 * column visibility model shows, and keeps the tree and the model in step in both directions.
 * Under a hidden root, a Types branch holds one node per model type and a Properties branch holds
 * a tree of segment nodes built by splitting each dotted property name. When a node's check state
 * changes, a vetoable listener gathers every dotted property path and every type beneath that node
 * and tells the model to show or hide them. When the model reports a property or type visibility
 * change, a property change listener finds the matching nodes by path name and sets their state. A
 * popup menu offers show and hide actions, including "all except" variants that first set a whole
 * branch and then invert the selection.
 */
package ui.flexml.columns;

import com.jidesoft.tree.TreeModelWrapperUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.data.ObjectType2;
import ui.dlg.base.FormPanel;
import ui.menu.ResourcePopupMenu;
import ui.utils.data.state.CheckState;
import ui.utils.swing.options.OptionsPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.model.ComponentTreeModel;
import ui.utils.swing.tree.tristate.TristateTree;
import ui.utils.swing.tree.tristate.TreeRenderers.BaseCellRenderer;
import ui.frmwork.resource.Resource2;
import ui.views.PlanaheadTab;

public class FlexmlGraphOptionsDialog extends OptionsPanel
{
    /**
     * Label of the branch that holds one node per model type.
     */
    private static final String TYPES_LABEL = "Types";
    /**
     * Label of the branch that holds the dotted property segments.
     */
    private static final String PROPERTIES_LABEL = "Properties";
    /**
     * Source of the types and property groups used to build the tree, and the target of every
     * visibility change made in the tree.
     */
    private final ColumnVisibilityTable model;
    private OptionsTree tree;
    /**
     * Kept after the tree is built so the "all types except" actions can set the whole branch in
     * one call.
     */
    private OptionNode typesNode;
    /**
     * Kept after the tree is built so the "all properties except" actions can set the whole branch
     * in one call.
     */
    private OptionNode propertiesNode;

    FlexmlGraphOptionsDialog(OptionsSplitPane view, ColumnVisibilityTable model, PlanaheadTab session)
    {
        super(view, session, "Flexml Graph Options");

        this.model = model;
        init();
    }

    /**
     * buildOptionsPanel creates the tree, so it must run before expandTopLevel is called on it.
     */
    private void init()
    {
        buildOptionsPanel();
        setHeaderVisible(true);
        tree.expandTopLevel();
    }

    /**
     * Creates the tree, shows it in the options view and links it to the model through two
     * listeners, one for each direction of change.
     */
    private JPanel buildOptionsPanel()
    {
        FormPanel panel = new FormPanel();

        tree = new OptionsTree(buildTreeModel());
        showComponent(tree);

        tree.addStateChangeListener(
                new VetoableChangeListener()
                {
                    @Override
                    public void vetoableChange(PropertyChangeEvent event)
                    {
                        // Only check-state changes are handled; changes to any other property pass
                        // through without a veto.
                        if (TristateTree.stateChangeProperty.equals(event.getPropertyName()))
                        {
                            // The propagation id is the TreePath where the state change started,
                            // and it seeds the work stack.
                            Deque<TreePath> paths = new ArrayDeque<TreePath>();
                            paths.push((TreePath) event.getPropagationId());

                            // Adjust visibility of properties and types to the changed node's state
                            while (!paths.isEmpty())
                            {
                                TreePath path = paths.pop();
                                Object node = path.getLastPathComponent();
                                // Only OptionNode instances can report property names and types,
                                // so other node classes are skipped.
                                if (node instanceof OptionNode)
                                {
                                    // Any state other than True, including a mixed one, passes
                                    // false to the model, so those names and types are hidden.
                                    CheckState stateValue = tree.getState(path);

                                    // For a segment node this is its own dotted path plus every
                                    // path below it. For the Types branch it is empty, because
                                    // type nodes are not segments.
                                    HashSet<String> names = ((OptionNode) node).collectPropertyNames();
                                    model.setColumnsVisible(names, stateValue == CheckState.True);

                                    // For a property segment this set is empty, so the model's
                                    // type visibility call receives nothing to change.
                                    HashSet<ObjectType2> types = ((OptionNode) node).collectTypes();
                                    model.setTypesVisible(types, stateValue == CheckState.True);
                                }
                            }
                        }
                    }
                });

        // Register property and type visibility change
        model.addPropertyChangeListener(new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent event)
            {
                // Unwraps any JIDE wrapper around the tree model to reach the ComponentTreeModel,
                // whose root is the OptionNode built in buildTreeModel.
                ComponentTreeModel treeModel = (ComponentTreeModel) TreeModelWrapperUtils.getActualTreeModel(tree.getModel());

                if ("flexml_property_visible".equals(event.getPropertyName()))
                {
                    // A Collection source lists the dotted property names that changed. Any other
                    // source is treated as a change to everything, as handled below.
                    if (event.getSource() instanceof Collection)
                    {
                        // The new value must be a Boolean. Every listed node receives the same
                        // resulting state.
                        CheckState stateValue = ((boolean) event.getNewValue()) ? CheckState.True : CheckState.False;
                        TreePath rootPath = new TreePath(treeModel.getRootNode());

                        // Adjustment stays suspended for the whole batch and resumes before the
                        // root is reported changed once.
                        tree.adjustSuspend(true);
                        Collection changedProperties = (Collection) event.getSource();
                        for (Object node : changedProperties)
                        {
                            // Names are matched against getPathName from the root down, and names
                            // with no node in the tree are skipped.
                            OptionNode childNode = findNodeByPath((OptionNode) treeModel.getRootNode(), (String) node);
                            if (childNode != null)
                            {
                                TreePath path = childNode.getTreePath();
                                // This is the OptionsTree override, which also fires a state
                                // change for the path.
                                tree.setState(path, stateValue);
                            }
                        }
                        tree.adjustSuspend(false);
                        treeModel.valueForPathChanged(rootPath, null);
                    }
                    else
                    {
                        // When no collection of names is given, the root's state is set, which
                        // applies the value to the whole tree.
                        Object root = treeModel.getRootNode();
                        TreePath path = new TreePath(new Object[]{root});
                        tree.setState(path, (boolean) event.getNewValue() ? CheckState.True : CheckState.False);
                        treeModel.valueForPathChanged(path, null);
                    }
                }
                else if ("flexml_type_visible".equals(event.getPropertyName()))
                {
                    if (event.getSource() instanceof Collection)
                    {
                        CheckState stateValue = ((boolean) event.getNewValue()) ? CheckState.True : CheckState.False;
                        TreePath rootPath = new TreePath(treeModel.getRootNode());

                        tree.adjustSuspend(true);
                        Collection changedTypes = (Collection) event.getSource();
                        for (Object changedTypeObject : changedTypes)
                        {
                            // Each element must be an ObjectType2. It is looked up by its name
                            // because a TypeNode is labelled with, and path-named by, its type's
                            // name.
                            ObjectType2 type = (ObjectType2) changedTypeObject;
                            String typeName = type.getName();

                            OptionNode childNode = findNodeByPath((OptionNode) treeModel.getRootNode(), typeName);
                            if (childNode != null)
                            {
                                TreePath path = childNode.getTreePath();
                                tree.setState(path, stateValue);
                            }
                        }
                        tree.adjustSuspend(false);
                        treeModel.valueForPathChanged(rootPath, null);
                    }
                    else
                    {
                        // When no collection of types is given, the whole tree is set, as in the
                        // property branch above.
                        Object root = treeModel.getRootNode();
                        TreePath path = new TreePath(new Object[]{root});
                        tree.setState(path, (boolean) event.getNewValue() ? CheckState.True : CheckState.False);
                        treeModel.valueForPathChanged(path, null);
                    }
                }
            }
        });

        return panel;
    }

    /**
     * Performs a depth-first, pre-order search that returns the first node whose getPathName
     * equals the given path, or null if none matches. The root is checked first and the Types
     * branch is searched before Properties. For example, "clock.period" matches the "period"
     * segment under "clock", and a name equal to a type name resolves to that TypeNode first.
     */
    private OptionNode findNodeByPath(OptionNode startNode, String path)
    {
        if (startNode.getPathName().equals(path))
        {
            return startNode;
        }

        for (int i = 0; i < startNode.getChildCount(); ++i)
        {
            OptionNode child = findNodeByPath((OptionNode) startNode.getChildAt(i), path);
            if (child != null)
            {
                return child;
            }
        }

        return null;
    }

    /**
     * Builds a root holding the Types and Properties branches and stores both branches in fields.
     * The root itself is hidden by OptionsTree.
     */
    private ComponentTreeModel buildTreeModel()
    {
        OptionNode root = new OptionNode("Root");
        typesNode = new OptionNode(TYPES_LABEL);
        root.add(typesNode);
        propertiesNode = new OptionNode(PROPERTIES_LABEL);
        root.add(propertiesNode);

        // Types are added first, which makes the Types branch the first one searched by
        // findNodeByPath.
        addTypeNodes(typesNode);

        addPropertyNodes(propertiesNode);

        //noinspection unchecked
        return new ComponentTreeModel(root);
    }

    /**
     * Adds one TypeNode per model type, in the order the model returns them, with no check for
     * repeats.
     */
    private void addTypeNodes(CheckBoxTreeNode typesNode)
    {
        for (ObjectType2 type : model.getTypes())
        {
            typesNode.add(new TypeNode(type));
        }
    }

    /**
     * Merges the dotted group names into a shared tree. For example, "clock.period" and
     * "clock.skew" produce one "clock" segment with the children "period" and "skew".
     */
    private void addPropertyNodes(CheckBoxTreeNode propertiesNode)
    {
        Collection<ColumnVisibilityTable.ColumnInfo> properties = model.getGroups();
        for (ColumnVisibilityTable.ColumnInfo property : properties)
        {
            // The "name" column is never offered in the tree, whatever its letter case.
            if (property.getName().equalsIgnoreCase("name"))
            {
                continue;
            }

            CheckBoxTreeNode currentNode = propertiesNode;
            String[] pathElements = property.getName().split("\\.");
            for (int i = 0; i < pathElements.length; ++i)
            {
                String pathElement = pathElements[i];
                // An existing segment is reused so that names with a common prefix share nodes.
                CheckBoxTreeNode childNode = findChildNode(currentNode, pathElement);
                if (childNode == null)
                {
                    childNode = new PathSegmentNode(pathElement);
                    currentNode.add(childNode);
                }
                currentNode = childNode;
            }
        }
    }

    /**
     * Scans only the direct children for a PathSegmentNode whose name matches exactly, with case
     * counted, and returns null for a leaf or when there is no match.
     */
    private CheckBoxTreeNode findChildNode(CheckBoxTreeNode parent, String pathElement)
    {
        if (!parent.isLeaf())
        {
            for (int i = 0; i < parent.getChildCount(); ++i)
            {
                TreeNode child = parent.getChildAt(i);
                if (child instanceof PathSegmentNode)
                {
                    PathSegmentNode pathChild = (PathSegmentNode) child;
                    if (pathChild.getName().equals(pathElement))
                    {
                        return (CheckBoxTreeNode) child;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Does nothing, since the listeners already keep the tree and the model in step.
     */
    public void update()
    {
        // Nothing to do here
    }

    /**
     * Checks the root through the OptionsTree override, which fires a change for the root path and
     * so shows everything.
     */
    @Override
    protected void reset()
    {
        TreePath rootPath = new TreePath(tree.getModel().getRoot());
        tree.setState(rootPath, CheckState.True);
    }

    /**
     * A tristate tree whose renderer shows short node names, whose popup menu depends on the
     * selected node's kind, and whose setState always fires a change event.
     */
    private class OptionsTree extends TristateTree
    {
        public OptionsTree(ComponentTreeModel treeModel)
        {
            super((Resource2) null);

            setModel(treeModel);
            // With the root hidden, the Types and Properties branches appear as top-level rows
            // with expand handles.
            setRootVisible(false);
            setShowsRootHandles(true);
            setCellRenderer(new BaseCellRenderer(this)
            {
                @Override
                public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean focused)
                {
                    // The base renderer is called first to set up the row, and only the text is
                    // replaced afterwards. A segment shows its own element, such as "period"
                    // rather than "clock.period".
                    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, focused);
                    if (value instanceof PathSegmentNode)
                    {
                        PathSegmentNode segmentNode = (PathSegmentNode) value;
                        setText(segmentNode.getName());
                    }
                    else if (value instanceof TypeNode)
                    {
                        setText(((TypeNode) value).getName());
                    }
                    return this;
                }
            });

            String title = "Flexml Properties Tree";
        }

        /**
         * Builds a fresh menu on each request. The items depend on the last component of the lead
         * selection path, and ShowAction and HideAction read the current states when they are
         * created.
         */
        @Override
        protected JPopupMenu createBackgroundPopupMenu()
        {
            ResourcePopupMenu resourcePopup = new ResourcePopupMenu("FlexmlPropertyOptions");
            TreePath selectionPath = tree.getSelectionPath();
            if (selectionPath != null)
            {
                Object lastComponent = selectionPath.getLastPathComponent();
                if (lastComponent instanceof TypeNode)
                {
                    // Show/hide all other types except selected
                    resourcePopup.add(new ShowAction());
                    resourcePopup.add(new HideAction());
                    resourcePopup.addSeparator();
                    resourcePopup.add(new ShowAllTypesExceptAction());
                    resourcePopup.add(new HideAllTypesExceptAction());
                    resourcePopup.addSeparator();
                }
                else if (lastComponent instanceof PathSegmentNode)
                {
                    // Show/hide all other properties except selected
                    resourcePopup.add(new ShowAction());
                    resourcePopup.add(new HideAction());
                    resourcePopup.addSeparator();
                    resourcePopup.add(new ShowAllPropertiesExceptAction());
                    resourcePopup.add(new HideAllPropertiesExceptAction());
                    resourcePopup.addSeparator();
                }
                else
                {
                    // The branch nodes get only plain Show and Hide.
                    resourcePopup.add(new ShowAction());
                    resourcePopup.add(new HideAction());
                    resourcePopup.addSeparator();
                }
            }
            // These two items are always added, even when nothing is selected.
            resourcePopup.add(new ShowAllAction());
            resourcePopup.add(new HideAllAction());
            return resourcePopup;
        }

        /**
         * Reads the old state from the store before changing it and suspends adjustment around the
         * base call. It then fires a change from the old state to the new one for this path, so
         * every action and listener update produces an event.
         */
        @Override
        public void setState(TreePath path, CheckState state)
        {
            Object oldValue = getStateStore().getState(path);
            adjustSuspend(true);
            super.setState(path, state);
            adjustSuspend(false);
            fireStateChange(path, oldValue, state);
        }
    }

    /**
     * A check-box node with a fixed name. The root and the two branch nodes are plain OptionNodes,
     * and segment and type nodes extend it. Every child built in this dialog is an OptionNode,
     * which the casts in the collectors rely on.
     */
    private static class OptionNode extends CheckBoxTreeNode
    {
        private final String nodeName;

        OptionNode(String nodeName)
        {
            super(nodeName);
            this.nodeName = nodeName;
        }

        public String getName()
        {
            return nodeName;
        }

        /**
         * By default the path name is just the node name. Segment nodes override this to prefix
         * their parent segments.
         */
        public String getPathName()
        {
            return getName();
        }

        public HashSet<String> collectPropertyNames()
        {
            HashSet<String> names = new HashSet<String>();
            addPropertyNames(names, this);
            return names;
        }

        /**
         * Visits the node in post-order and adds the dotted path of every PathSegmentNode reached,
         * including the starting node.
         */
        private void addPropertyNames(HashSet<String> names, OptionNode node)
        {
            if (node.getChildCount() > 0)
            {
                for (int i = 0; i < node.getChildCount(); ++i)
                {
                    addPropertyNames(names, (OptionNode) node.getChildAt(i));
                }
            }

            if (node instanceof PathSegmentNode)
            {
                names.add(node.getPathName());
            }
        }

        public HashSet<ObjectType2> collectTypes()
        {
            HashSet<ObjectType2> types = new HashSet<ObjectType2>();
            addTypes(types, this);
            return types;
        }

        /**
         * Visits the node in post-order and adds the ObjectType2 of every TypeNode reached,
         * including the starting node.
         */
        private void addTypes(HashSet<ObjectType2> types, OptionNode node)
        {
            if (node.getChildCount() > 0)
            {
                for (int i = 0; i < node.getChildCount(); ++i)
                {
                    addTypes(types, (OptionNode) node.getChildAt(i));
                }
            }

            if (node instanceof TypeNode)
            {
                types.add(((TypeNode) node).getType());
            }
        }
    }

    /**
     * Stands for one element of a dotted property name under the Properties branch.
     */
    private static class PathSegmentNode extends OptionNode
    {
        PathSegmentNode(String name)
        {
            super(name);
        }

        @Override
        public String getPathName()
        {
            // Walks up through segment ancestors, prepending each name and a dot, and stops at the
            // first node that is not a segment, at the root, or at a missing parent. For example,
            // "period" under "clock" under Properties yields "clock.period".
            String path = getName();
            OptionNode parent = (OptionNode) getParent();
            while (parent != null && parent != getRoot())
            {
                if (parent instanceof PathSegmentNode)
                {
                    path = parent.getName() + "." + path;
                    parent = (OptionNode) parent.getParent();
                }
                else
                {
                    break;
                }
            }

            return path;
        }
    }

    /**
     * A leaf under the Types branch that keeps the ObjectType2 it stands for. Its name and its
     * path name are both the type's name.
     */
    private static class TypeNode extends OptionNode
    {
        private final ObjectType2 type;

        TypeNode(ObjectType2 type)
        {
            super(type.getName());

            this.type = type;
        }

        public ObjectType2 getType()
        {
            return type;
        }
    }

    /**
     * Checks every selected path.
     */
    private class ShowAction extends AbstractAction
    {
        public ShowAction()
        {
            putValue(NAME, "Show");
            // It is enabled when at least one selected path is not fully checked, that is False or
            // mixed, and disabled when nothing is selected.
            setEnabled(canShow());
        }

        private boolean canShow()
        {
            boolean canShow = false;
            TreePath[] selectionPaths = tree.getSelectionPaths();
            if (selectionPaths != null)
            {
                for (TreePath path : selectionPaths)
                {
                    if (tree.getState(path) != CheckState.True)
                    {
                        canShow = true;
                        break;
                    }
                }
            }

            return canShow;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            TreePath[] selectionPaths = tree.getSelectionPaths();
            // Each selected path is set separately, and each one fires its own state change.
            for (TreePath path : selectionPaths)
            {
                tree.setState(path, CheckState.True);
            }
        }
    }

    /**
     * Unchecks every selected path.
     */
    private class HideAction extends AbstractAction
    {
        public HideAction()
        {
            putValue(NAME, "Hide");
            // It is enabled when at least one selected path is not fully unchecked, and disabled
            // when nothing is selected.
            setEnabled(canHide());
        }

        private boolean canHide()
        {
            boolean canHide = false;
            TreePath[] selectionPaths = tree.getSelectionPaths();
            if (selectionPaths != null)
            {
                for (TreePath path : selectionPaths)
                {
                    if (tree.getState(path) != CheckState.False)
                    {
                        canHide = true;
                        break;
                    }
                }
            }

            return canHide;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            TreePath[] selectionPaths = tree.getSelectionPaths();
            for (TreePath path : selectionPaths)
            {
                tree.setState(path, CheckState.False);
            }
        }
    }

    /**
     * Checks the whole Properties branch and then unchecks the paths that were selected. For
     * example, with "clock.period" selected, every property is shown except that one.
     */
    private class ShowAllPropertiesExceptAction extends AbstractAction
    {
        public ShowAllPropertiesExceptAction()
        {
            putValue(NAME, "Show All Properties Except");
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            // The selection is captured before the branch change and restored before delegating,
            // because HideAction reads the tree's current selection.
            TreePath[] previousSelection = tree.getSelectionPaths();

            // Show all
            tree.setState(propertiesNode.getTreePath(), CheckState.True);

            // Hide all from the previous selection
            if (previousSelection != null)
            {
                tree.setSelectionPaths(previousSelection);
                new HideAction().actionPerformed(event);
            }
        }
    }

    /**
     * Checks the whole Types branch and then unchecks the selected types, using the same
     * save-and-restore of the selection.
     */
    private class ShowAllTypesExceptAction extends AbstractAction
    {
        public ShowAllTypesExceptAction()
        {
            putValue(NAME, "Show All Types Except");
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            TreePath[] previousSelection = tree.getSelectionPaths();

            // Show all
            tree.setState(typesNode.getTreePath(), CheckState.True);

            // Hide all from the previous selection
            if (previousSelection != null)
            {
                tree.setSelectionPaths(previousSelection);
                new HideAction().actionPerformed(event);
            }
        }
    }

    /**
     * Unchecks the whole Properties branch and then checks only the paths that were selected.
     */
    private class HideAllPropertiesExceptAction extends AbstractAction
    {
        public HideAllPropertiesExceptAction()
        {
            putValue(NAME, "Hide All Properties Except");
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            // Hide all
            TreePath[] previousSelection = tree.getSelectionPaths();

            tree.setState(propertiesNode.getTreePath(), CheckState.False);

            // Show all from the previous selection
            if (previousSelection != null)
            {
                tree.setSelectionPaths(previousSelection);
                new ShowAction().actionPerformed(event);
            }
        }
    }

    /**
     * Unchecks the whole Types branch and then checks only the selected types.
     */
    private class HideAllTypesExceptAction extends AbstractAction
    {
        public HideAllTypesExceptAction()
        {
            putValue(NAME, "Hide All Types Except");
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            // Hide all
            TreePath[] previousSelection = tree.getSelectionPaths();

            tree.setState(typesNode.getTreePath(), CheckState.False);

            // Show all from the previous selection
            if (previousSelection != null)
            {
                tree.setSelectionPaths(previousSelection);
                new ShowAction().actionPerformed(event);
            }
        }
    }

    /**
     * Checks the whole tree from the root, which has the same effect as reset.
     */
    private class ShowAllAction extends AbstractAction
    {
        public ShowAllAction()
        {
            putValue(NAME, "Show All");
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            TreePath rootPath = new TreePath(tree.getModel().getRoot());
            tree.setState(rootPath, CheckState.True);
        }
    }

    /**
     * Unchecks the whole tree from the root, which hides every property and type.
     */
    private class HideAllAction extends AbstractAction
    {
        public HideAllAction()
        {
            putValue(NAME, "Hide All");
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            TreePath rootPath = new TreePath(tree.getModel().getRoot());
            tree.setState(rootPath, CheckState.False);
        }
    }
}
