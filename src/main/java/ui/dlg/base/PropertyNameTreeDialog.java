/*
 * Dialog that turns flat property names into a tree and lets one leaf be picked. Names are split
 * at periods, and each upper-cased prefix becomes a key in nodesByKey, so names that share a
 * prefix in any case share nodes. Each PropertyNode counts its children, and OK is enabled only
 * when the selected node has none. Predefined names come from the constructor and user-defined
 * ones from FinderItems; Apply opens PropertyDefinitionDialog, and a new name rebuilds the whole
 * model. The constructor order matters: names load before the tree is built, and the tree and
 * scroller exist before the panel and header are laid out.
 */
package ui.dlg.base;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.tree.QuickTreeFilterField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import ui.dlg.selectable.SearchPanel;
import ui.dlg.finder.criteria.FinderItem;
import ui.frmwork.resource.Resource2;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.wrap.ScrollPane;

/**
 * Dialog with a tree of property names from which one property can be picked.
 * Names are split at periods into a hierarchy of nodes.
 */
public class PropertyNameTreeDialog extends BaseDialog {
    /**
     * Label of the hidden root and also its key in nodesByKey; it contains lower-case letters, so
     * no upper-case property key can collide with it.
     */
    private static final String ALL_PROPERTIES = "All Properties";
    /**
     * Group labels, used only when AppEnvironment.showBdTclFind() is true. Their nodes hold plain
     * Strings, which the collapse policy and the leaf test rely on.
     */
    private static final String PREDEFINED_PROPERTIES = "Predefined Properties";
    private static final String USER_DEFINED_PROPERTIES = "User Defined Properties";
    private DefaultTreeModel treeModel;

    /**
     * Definition of the allowed properties by their original name.
     */
    private TreeSet<String> propertyNames;
    /**
     * Sorted names of the user-defined items, kept in step with propertiesByName and
     * initialProperties by defineProperty.
     */
    private TreeSet<String> definedNames;
    private DefaultMutableTreeNode rootNode;
    private DefaultMutableTreeNode predefinedNode;
    private DefaultMutableTreeNode userNode;

    private FilterTree tree;

    /**
     * Copies of the constructor's lists; initialProperties grows through defineProperty and is
     * returned live by getUserProperties.
     */
    protected ArrayList<String> initialNames = new ArrayList<String>();
    protected ArrayList<FinderItem> initialProperties = new ArrayList<FinderItem>();
    /**
     * For fast access by key.
     */
    protected HashMap<String, DefaultMutableTreeNode> nodesByKey;
    /**
     * Maps each exact-case name to its item; defineProperty uses it to refuse a name that is
     * already defined.
     */
    protected HashMap<String, FinderItem> propertiesByName;

    private String m_title;
    private ToolBarPanel header;
    private ScrollPane end;
    private FilterTreePanel chooserPanel;
    private JPanel contentPanel;
    private JideButton expandButton;
    private JideButton collapseButton;

    public PropertyNameTreeDialog(Dialog owner, String title, AbstractList<String> propertyNames,
                                  ArrayList<FinderItem> properties, int selectionMode) {
        super(owner, title, OptionType.APPLY_OK_CANCEL_OPTION);
        m_title = title;

        // The order is required: buildTreeModel reads the sets filled here, initFilter wraps the
        // tree built by initTree, and buildLayout uses the panel and scroller from initFilter.
        loadProperties(propertyNames, properties);
        initTree(selectionMode);
        initFilter(selectionMode);
        buildLayout();
    }

    private void initTree(int selectionMode) {
        String title;
        rootNode = new DefaultMutableTreeNode("Names", true);
        title = "Property Names Tree";
        // Created without a model; the model is set once buildTreeModel has filled treeModel.
        tree = new FilterTree((TreeModel)null, Messages.PropNameTreeChooserDialog_PROPERTY_NAMES_TREE);
        buildTreeModel();
        tree.setModel(treeModel);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        // The caller's selection mode applies, but only a leaf enables the OK button.
        tree.getSelectionModel().setSelectionMode(selectionMode);
        tree.setCellRenderer(new NoIconTreeRenderer());
    }

    private void initFilter(int selectionMode) {
        // a) Scroller
        end = new ScrollPane(tree);
        Border border = BorderFactory2.createDefaultBorder();
        Border compound = BorderFactory.createCompoundBorder(
                ComponentUtils.createEmptyInsetsBorder(2, 6, 2, 6),
                border);
        end.setBorder(compound);

        // b) Filter field
        final QuickTreeFilterField quickFilter = tree.ensureFilterField();
        if (quickFilter != null) {
            quickFilter.setHintText("Type to filter properties");
        }
        SearchableUtils.installSearchable(tree);

        // c) Whole chooser panel with header for defining properties
        String title = "Property Name Tree Chooser";
        chooserPanel = new FilterTreePanel(Messages.PropNameTreeChooserDialog_PROPERTY_NAME_TREE_CHOOSER);
        chooserPanel.setSearchShown(true);

        // d) Check role of OK button
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            // Runs on every selection change, so OK stays disabled while a group, a prefix node or
            // nothing is selected.
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                // Allow selection only on leaf
                getDefaultButton2().setEnabled(isLeafSelected());
            }
        });
    }

    private boolean isLeafSelected() {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (node == null) return false;

        if (node.getUserObject() instanceof PropertyNode) {
            // Uses PropertyNode's own child count, not the Swing node's. Root and group nodes hold
            // Strings, so they are never treated as leaves here.
            return ((PropertyNode) node.getUserObject()).getChildCount() == 0;
        }
        return false;
    }

    private void buildLayout() {
        contentPanel = new JPanel(new BorderLayout());
        // createButtons passes contentPanel to the header buttons, so contentPanel is created
        // first; setHeader then needs the header that createButtons builds.
        createButtons();
        chooserPanel.setHeader(header);
        contentPanel.add(chooserPanel, BorderLayout.CENTER);
        contentPanel.add(buildButtonPanel(), BorderLayout.SOUTH);
        if (applyButton != null) {
            applyButton.setVisible(AppEnvironment.showBdTclFind());
        }

        setContentPane(contentPanel);
        // No node is selected yet, so this starts the button disabled.
        getPrimaryButton().setEnabled(isLeafSelected());
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = new Dimension(500, 600);
        return ComponentUtils.scaledCopy(d);
    }

    private void loadProperties(AbstractList<String> propertyNames, ArrayList<FinderItem> properties) {
        if (propertyNames != null) {
            this.initialNames.addAll(propertyNames);
        }
        if (properties != null) {
            this.initialProperties.addAll(properties);
        }
        // These names are the basis for the tree.
        this.propertyNames = (propertyNames != null) ? new TreeSet<String>(propertyNames) :
                new TreeSet<String>();
        // Names of the user-defined properties.
        this.definedNames = new TreeSet<String>();
        this.propertiesByName = new HashMap<String, FinderItem>();
        // Later items with the same name overwrite earlier ones in the map, while definedNames
        // keeps a single entry.
        for (FinderItem item : this.initialProperties) {
            String name = item.getName();
            this.definedNames.add(name);
            this.propertiesByName.put(name, item);
        }
    }

    /**
     * Based on {@linkplain #propertyNames} and {@linkplain #definedNames}, a hierarchical structure
     * is constructed and added to the tree model. Each property name is split at the
     * period characters (".") and every prefix becomes a node.
     *
     * @see #joinPrefix(String[] parts, int count)
     */
    private void buildTreeModel() {
        nodesByKey = new HashMap<String, DefaultMutableTreeNode>();

        // 1. Definition of the root
        rootNode = new DefaultMutableTreeNode(ALL_PROPERTIES, true);
        // With asksAllowsChildren true, the model shows a node as a leaf only when it does not
        // allow children, which is why allowsChildren is chosen per node below.
        treeModel = new DefaultTreeModel(rootNode, true);
        nodesByKey.put(ALL_PROPERTIES, rootNode);
        // Without the flag there are no group nodes: addNode puts top-level nodes directly under
        // the root, and the user-defined names are left out of the tree.
        if (AppEnvironment.showBdTclFind()) {
            predefinedNode = new DefaultMutableTreeNode(PREDEFINED_PROPERTIES, true);
            userNode = new DefaultMutableTreeNode(USER_DEFINED_PROPERTIES, true);
            rootNode.add(predefinedNode);
            rootNode.add(userNode);
        }
        // 2. Predefined properties
        for (String propName : this.propertyNames) {
            // Empty names are skipped. TreeSet order puts a name before its dotted extensions, so
            // a plain 'clock' is placed before 'clock.period'.
            if (StringUtils2.isNotEmpty(propName)) {
                String parentKey = null;
                if (propName.contains(".")) {
                    // Splitting with limit 0 drops trailing empty parts: 'a.' yields one part, and
                    // '.' yields none, so no node is made.
                    String[] split = propName.split("\\.", 0);
                    // Process each part as possible path element.
                    for (int i = 0; i < split.length; i++) {
                        // Join parts to a possible key
                        String key = joinPrefix(split, i);

                        // Create node if not already added.
                        DefaultMutableTreeNode node = nodesByKey.get(key);
                        // An existing key means an earlier name already made this prefix, so the
                        // node is reused rather than duplicated.
                        if (node == null) {
                            if (i > 0) {
                                parentKey = joinPrefix(split, i - 1);
                            }
                            // The name keeps its original case while the map key is upper case.
                            // For 'clock.period' the second node is stored under 'CLOCK.PERIOD',
                            // but its PropertyNode key is 'CLOCK.period'.
                            PropertyNode pn = new PropertyNode(i, parentKey, split[i]);
                            // Only the last part starts out without children allowed.
                            node = new DefaultMutableTreeNode(pn, (i + 1 < split.length));
                            addNode(true, i, parentKey, key, node);
                        }
                    }
                } else {
                    // Base node, add to root.
                    String key = propName.trim().toUpperCase();

                    // Create node if not already added.
                    DefaultMutableTreeNode node = nodesByKey.get(key);
                    if (node == null) {
                        // The trimmed, upper-cased name serves as both map key and display name,
                        // so a plain 'clock' returns 'CLOCK' when selected.
                        PropertyNode pn = new PropertyNode(0, parentKey, key);
                        node = new DefaultMutableTreeNode(pn, false);
                        addNode(true, 0, parentKey, key, node);
                    }
                }
            }
        }

        // 3. User-defined properties
        if (AppEnvironment.showBdTclFind()) {
            for (String propName : this.definedNames) {
                if (StringUtils2.isNotEmpty(propName)) {
                    if (propName.contains(".")) {
                        String[] split = propName.split("\\.", 0);
                        // Process each part as possible path element.
                        for (int i = 0; i < split.length; i++) {
                            String parentKey = null;    // reset
                            // Join parts to a possible key
                            String key = joinPrefix(split, i);

                            // Create node if not already added.
                            DefaultMutableTreeNode node = nodesByKey.get(key);
                            // A user name whose prefix already exists, for example a predefined
                            // 'CLOCK', is attached under that existing node and so appears inside
                            // the predefined group.
                            if (node == null) {
                                if (i > 0) {
                                    parentKey = joinPrefix(split, i - 1);
                                }
                                PropertyNode pn = new PropertyNode(i, parentKey, split[i]);
                                // User-defined nodes always allow children, so with this model
                                // even their last part is not shown as a leaf; selection still
                                // goes by the child count.
                                node = new DefaultMutableTreeNode(pn, true);
                                addNode(false, i, parentKey, key, node);
                            }
                        }
                    } else {
                        String key = propName.trim().toUpperCase();

                        DefaultMutableTreeNode node = nodesByKey.get(key);
                        if (node == null) {
                            PropertyNode pn = new PropertyNode(0, null, key);
                            node = new DefaultMutableTreeNode(pn, false);
                            addNode(false, 0, null, key, node);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the node below its parent (or the top-level group for depth 0) and registers it under the key.
     * @param key Key for the given depth and the complete path with level names
     *  separated by a period.
     */
    private void addNode(boolean predefined, int depth, String parentKey, String key, DefaultMutableTreeNode node) {
        // A depth 0 node goes to the matching group, or to the root when there are no groups;
        // deeper nodes go under the node stored for parentKey.
        if (depth == 0) {
            if (predefined) {
                if (predefinedNode != null) {
                    predefinedNode.add(node);
                } else {
                    rootNode.add(node);
                }
            } else {
                if (userNode != null) {
                    userNode.add(node);
                } else {
                    rootNode.add(node);
                }
            }
        }
        else {
            DefaultMutableTreeNode parentNode = nodesByKey.get(parentKey);
            if (parentNode != null) {
                // Example: a plain 'clock' is added first, as a node without children allowed.
                // When 'clock.period' later adds PERIOD under it, this line turns CLOCK into a
                // parent.
                if (!parentNode.getAllowsChildren()) {
                    parentNode.setAllowsChildren(true);
                }
                parentNode.add(node);
            }
        }
        // Registered after being attached, so later parts of the same name find it as their
        // parent.
        nodesByKey.put(key, node);
    }

    /**
     * Returns the upper-case name consisting of all parts from zero to count, joined by periods.
     */
    private String joinPrefix(String[] parts, int count) {
        StringBuilder result = new StringBuilder();
        result.append(parts[0].toUpperCase());
        // Example: parts a, b, c with count 1 give 'A.B'; a count past the end stops at the last
        // part.
        for (int i = 1; (i <= count) && (i < parts.length); i++) {
            result.append(".").append(parts[i].toUpperCase());
        }
        return result.toString();
    }

    private void createButtons() {
        header = new ToolBarPanel(m_title, this, null);
        // 1. Create buttons
        expandButton = header.addCollapseAllButtonFull(tree, end, new TreeUtils2.TreeCollapsePolicy() {
            @Override
            public boolean canCollapse(DefaultMutableTreeNode node) {
                // Root and group nodes hold Strings and are never collapsed by collapse-all, so
                // the groups stay visible.
                return !(node.getUserObject() instanceof String);
            }
        }, 0, contentPanel, "_properties_name_panel");
        collapseButton = header.addExpandAllFor(tree, contentPanel, "_properties_name_panel");
    }

    /**
     * Returns null when no leaf property is selected.
     */
    public String[] getSelectedNames() {
        // Reads only the last selected node, so the result holds at most one name.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (node == null) return null;

        // Does not accept parent nodes.
        if (node.getUserObject() instanceof PropertyNode) {
            PropertyNode pn = (PropertyNode) node.getUserObject();
            if (pn.getChildCount() == 0) {
                // Returns PropertyNode.key, whose last part keeps its original case, for example
                // 'CLOCK.period'.
                return new String[] { pn.key };
            }
        }
        return null;
    }

    private String currentFilterText() {
        String value = "";
        // Returns an empty string when the tree has no filter field or text field.
        if (tree.getFilterField() != null) {
            JTextField tf = tree.getFilterField().getTextField();
            if (tf != null) {
                value = tf.getText();
            }
        }
        return value;
    }
    public ArrayList<FinderItem> getUserProperties() {
        // Returns the live list, not a copy, including items added through Apply.
        return initialProperties;
    }

    private void defineProperty() {
        PropertyDefinitionDialog dlg = new PropertyDefinitionDialog(this, "Define Property",
                currentFilterText(), initialNames, initialProperties);
        dlg.showCentered();
        // isFinished is read after showCentered returns; a cancelled or null result changes
        // nothing.
        if (dlg.isFinished()) {
            FinderItem item = dlg.getDefinedProperty();
            if (item != null) {
                String name = item.getName();
                // Add only if not already defined.
                if (StringUtils2.isNotEmpty(name) && propertiesByName.get(name) == null) {
                    initialProperties.add(item);
                    definedNames.add(name);
                    propertiesByName.put(name, item);
                    // The whole model is rebuilt from all three sources and swapped in, replacing
                    // the earlier nodes and their expansion; the filter text is then set to the
                    // new name.
                    buildTreeModel();
                    tree.setModel(treeModel);
                    tree.getFilterField().getTextField().setText(name);
                }
            }
        }
    }

    @Override
    protected void onApply() {
        // Deferred so the apply event completes before the definition dialog is shown.
        SwingUtilities.invokeLater(() -> defineProperty());
    }

    /**
     * Search panel holding the tree scroller; its search component is moved into the header.
     */
    private class FilterTreePanel extends SearchPanel {

        public FilterTreePanel(Resource2 resource) {
            super(resource);
            // Adds the outer scroller, which initFilter creates before this panel.
            add(end, BorderLayout.CENTER);
        }

        @Override
        public FilterController getFilterController() {
            // The tree itself serves as the filter controller for the search bar.
            return tree;
        }

        public void setHeader(ToolBarPanel header) {
            if (header != null) {
                // A search bar is built if none exists, then moved out of this panel into the
                // header's last bar, and the header is placed on top.
                JComponent search = getSearchComponent();
                if (search == null) {
                    search = buildSearchBar(true);
                }
                if (search != null) {
                    setSearchComponent(search);
                    remove(search);
                    header.getLastBar().add(search);
                }
                add(header, BorderLayout.NORTH);
            }
        }
    }

    /**
     * Cell renderer with no icons.
     */
    private class NoIconTreeRenderer extends DefaultTreeCellRenderer {
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            // The parent call sets the text and colours; clearing the icon afterwards removes the
            // folder and leaf icons.
            setIcon(null);
            return this;
        }
    }

    /**
     * User object of a tree node; counts its direct children so that only leaves can be selected.
     */
    protected class PropertyNode {
        private int depth;
        /**
         * Key by which the parent node is looked up in the dictionary of all nodes.
         */
        private String parentKey;
        /**
         * Key by which this element is stored in the dictionary.
         * The key consists of the full path of the property name.
         */
        private String key;
        /**
         * Original-case last part of the name; toString shows it in upper case.
         */
        private String m_name;
        /**
         * Number of direct children.
         */
        private int childCount = 0;

        /**
         * Nodes must be constructed in path order. For depth above 0, the parent must already be
         * in nodesByKey with a PropertyNode user object, or the lookup throws; creating the node
         * increments that parent's child count.
         */
        public PropertyNode(int depth, String parentKey, String name) {
            childCount = 0;

            this.depth = depth;
            this.parentKey = parentKey;
            this.m_name = name;
            if (depth > 0) {
                this.key = this.parentKey + "." + m_name;
                // Trigger update of parent.
                PropertyNode parent = (PropertyNode) nodesByKey.get(this.parentKey).getUserObject();
                parent.incrementChildCount();
            } else {
                // At depth 0 the key is just the name: original case for a dotted name, already
                // upper case for a plain one.
                this.key = m_name;
            }
        }

        public int getDepth() {
            return depth;
        }

        @Override
        public String toString() {
            // Display text is upper case, matching the map keys.
            return m_name.toUpperCase();
        }

        public void incrementChildCount() {
            this.childCount++;
        }

        public int getChildCount() {
            return this.childCount;
        }

        public String getKey() {
            return key;
        }
    }

    public void setButtonsVisible(boolean visible) {
        // Shows or hides both header buttons together.
        if (expandButton != null) {
            expandButton.setVisible(visible);
        }
        if (collapseButton != null) {
            collapseButton.setVisible(visible);
        }
    }
}
