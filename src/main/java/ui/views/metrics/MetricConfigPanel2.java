/*
 * Builds a Swing form for editing the properties of one Metric. Properties are grouped by
 * category, and the "Direction" category is shown as a check tree instead of one editor per
 * property. setMetrics rebuilds every component from the metric. Each editor's listeners route
 * edits through onValueChanged, which assigns the coerced value, validates it, and then either
 * records it in changedValues or rebuilds the form. syncCheckBoxes folds the tree's checked leaves
 * into the direction properties, derives the Horizontal, Vertical and All flags, and writes every
 * recorded change back into the metric. The constructor registers the panel with the
 * MetricManager, and cleanup unregisters it.
 */
package ui.views.metrics;

import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.data.metrics.Metric;
import ui.data.metrics.MetricManager;
import ui.data.metrics.MetricProperty;
import ui.dlg.base.FormPanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.TreeUtils2.StyledCellRenderer;
import ui.utils.swing.tree.tristate.ResourceCheckTree;

public class MetricConfigPanel2 extends JPanel implements GuiEventListener {
    private Metric metric;
    /**
     * Maps each property to the coerced value accepted since the last setMetrics. Every rebuild
     * clears it, and syncCheckBoxes applies it to the metric.
     */
    public HashMap<MetricProperty, Object> changedValues;
    /**
     * Non-null only while the current metric has properties in a "Direction" category; every
     * rebuild resets it to null.
     */
    private ResourceCheckTree checkBoxTree;
    /**
     * Set and reset together with checkBoxTree; syncCheckBoxes skips all direction logic while it
     * is null.
     */
    RoutingTreeModel treeModel;

    public MetricConfigPanel2() {
        super(new BorderLayout());
        // The manager keeps this panel as a listener until cleanup is called.
        MetricManager.getInstance().addListener(this);
        changedValues = new HashMap<>();
    }

    /**
     * Rebuilding always discards pending edits and any previous tree, so a call after the user has
     * typed loses unsynced changes.
     */
    public void setMetrics(Metric metric) {
        this.metric = metric;
        changedValues.clear();
        checkBoxTree = null;
        treeModel = null;

        List<MetricProperty> props = metric.getProperties();

        removeAll();

        if (props.isEmpty()) {
            JPanel panel = new JPanel(new BorderLayout());
            JLabel label = new JLabel("Nothing to configure");

            label.setHorizontalAlignment(JLabel.CENTER);

            panel.add(label);
            add(panel);
        } else {
            List<String> categories = metric.getCategories();

            // The inserted null comes first, so properties without a category are laid out first
            // and get no header; this inserts into the list returned by getCategories.
            categories.add(0, null);

            // TODO: Consider creating a component for each category and lay these new components out vertically.

            Map<String, LinkedHashSet<MetricProperty>> map = new HashMap<>();

            for (MetricProperty property : props) {
                // HashMap accepts the null category as a key, and LinkedHashSet keeps each group
                // in getProperties order while dropping duplicates.
                LinkedHashSet<MetricProperty> list = map.computeIfAbsent(metric.getCategory(property), k -> new LinkedHashSet<>());

                list.add(property);
            }

            // Starts at -1 so that the first increment places the first row at 0.
            int y = -1;
            FormPanel form = new FormPanel(false);

            for (String category : categories) {
                List<MetricProperty> orderedCatProps = new ArrayList<>(map.getOrDefault(category, new LinkedHashSet<>()));

                // A bold titled header row is added only for a named category that has at least
                // one property.
                if (!orderedCatProps.isEmpty() && category != null) {
                    y++;

                    RecordableLabel label = form.addIconLabel(0, y, null, (Icon) null, true);
                    label.setFont(label.getFont().deriveFont(Font.BOLD));
                    label.setBorder(ComponentUtils.createTitledBorder(category));
                }

                // Every property of the "Direction" category goes into a single check-tree row
                // instead of separate editors.
                if (category != null && category.equals("Direction")) {
                    y++;

                    addCheckBoxTree(form, 0, y, orderedCatProps, true);
                } else {
                    // lay out more than one column if the category isn't the default and isn't a route-direction group
                    for (int i = 0; i < orderedCatProps.size(); i++) {
                        // For example, a named category with three properties gives i=0 → x=0 on a
                        // new row, i=1 → x=1 on the same row, and i=2 → x=0 on a new row.
                        // Uncategorised properties always use x=0, one per row.
                        int x = category != null ? i % 2 : 0;

                        y += x == 0 ? 1 : 0;

                        createEditor(form, x, y, orderedCatProps.get(i), true);
                    }
                }
            }

            add(form);
        }

        // Needed after removeAll and add so the new components are laid out.
        revalidate();
    }

    /**
     * Does nothing if warnIfBusy reports a running task. Otherwise it clears every property,
     * writes the list back and rebuilds, which also drops pending edits.
     */
    public void resetMetrics() {
        if (AppEnvironment.warnIfBusy(this)) {
            return;
        }

        List<MetricProperty> props = metric.getProperties();

        for (MetricProperty property : props) {
            MetricProperty property2 = property;

            MetricProperty.clear(property2);
        }

        metric.setProperties(props);
        setMetrics(metric);
    }

    @Override
    public void handleGuiEvent(GuiEvent event) {
        switch (event.getType()) {
            // Event type 131 rebuilds the form from the current metric; every other type is
            // ignored.
            case 131:
                setMetrics(metric);
                break;
        }
    }

    /**
     * Places the direction properties in a scrollable check tree in one form row and pre-checks
     * the leaves whose properties are currently true.
     */
    private void addCheckBoxTree(FormPanel form, int x, int y, List<MetricProperty> metrics, boolean enabled) {
        String cause = "CheckBox Tree";
        checkBoxTree = new ResourceCheckTree(PAResource2.MetricPropertyEditor_CHECKBOX_TREE);
        // Keeps the styled text but removes every node icon.
        checkBoxTree.setCellRenderer(new StyledCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                Component c = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

                setIcon(null);

                return c;
            }
        });
        // With this set to false, a click anywhere on the row toggles the check box, not only a
        // click on the box.
        checkBoxTree.setClickInCheckBoxOnly(false);
        checkBoxTree.setCheckBoxEnabled(true);

        JideScrollPane scrollPane = new JideScrollPane();

        scrollPane.setViewportView(checkBoxTree);
        scrollPane.setBorder(ComponentUtils.createLineBorder());

        form.addComponentRow(x, y, scrollPane, enabled);

        // Fixes the height at 200 pixels after the row is added and keeps the computed width.
        scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().width, 200));

        // The "All" root passed here is only a placeholder; buildTree replaces it with a root
        // built from the property named "All".
        treeModel = new RoutingTreeModel(new DefaultMutableTreeNode("All"), metrics);

        checkBoxTree.setModel(treeModel);
        // Expanding comes before updateTreeSelection because findPathInTree searches only visible
        // rows.
        checkBoxTree.expandAll();

        updateTreeSelection(treeModel);
    }

    private void updateTreeSelection(RoutingTreeModel treeModel) {
        List<TreePath> paths = new ArrayList<>();

        // North and South sit under "Vertical", and East and West under "Horizontal", matching the
        // shape buildTree creates.
        collectSelectedPath(paths, treeModel.northMetric, false);
        collectSelectedPath(paths, treeModel.southMetric, false);
        collectSelectedPath(paths, treeModel.eastMetric, true);
        collectSelectedPath(paths, treeModel.westMetric, true);

        checkBoxTree.getCheckBoxTreeSelectionModel().addSelectionPaths(paths.toArray(new TreePath[paths.size()]));
    }

    /**
     * Builds a detached node chain All › Vertical|Horizontal › name and looks up the displayed row
     * with the same string form. For example, a true East property yields "[All, Horizontal,
     * East]". Unboxing a null effective value throws.
     */
    private void collectSelectedPath(List<TreePath> treePaths, MetricProperty property, boolean horizontal) {
        boolean value = (boolean) MetricProperty.getEffectiveValue(property);

        CheckBoxTreeNode root = new CheckBoxTreeNode("All");

        if (value) {
            CheckBoxTreeNode direction;

            if (horizontal) {
                direction = new CheckBoxTreeNode("Horizontal");
            } else {
                direction = new CheckBoxTreeNode("Vertical");
            }

            root.insert(direction, root.getChildCount());

            CheckBoxTreeNode name = new CheckBoxTreeNode(property.getName());

            direction.insert(name, direction.getChildCount());

            // The match works because each MetricTreeNode shows its property name. The root and
            // group properties must therefore be named exactly "All", "Vertical" and "Horizontal".
            TreePath path = findPathInTree(name.getTreePath());

            if (path != null) {
                treePaths.add(path);
            }
        }
    }

    /**
     * Chooses the editor by property type, and a range set turns String, Integer and Float
     * properties into combo boxes. For any other type it adds nothing and returns null.
     */
    private Component createEditor(FormPanel form, int x, int y, MetricProperty property, boolean enabled) {
        Component c = null;

        if (property.getType() == MetricProperty.MetricType.String) {
            String value = (String) MetricProperty.getEffectiveValue(property);

            // check if property is a string based combo
            if (property.hasRangeSet()) {
                c = createChoiceEditor(value, form, x, y, property, enabled);
            } else {
                c = createTextEditor(value, form, x, y, property, enabled);
            }
        } else if (property.getType() == MetricProperty.MetricType.Integer) {
            Integer value = (Integer) MetricProperty.getEffectiveValue(property);

            if (property.hasRangeSet()) {
                c = createChoiceEditor(value, form, x, y, property, enabled);
            } else {
                c = createTextEditor(String.valueOf(value), form, x, y, property, enabled);
            }
        } else if (property.getType() == MetricProperty.MetricType.Float) {
            Float value = (Float) MetricProperty.getEffectiveValue(property);

            if (property.hasRangeSet()) {
                c = createChoiceEditor(value, form, x, y, property, enabled);
            } else {
                c = createTextEditor(String.valueOf(value), form, x, y, property, enabled);
            }
        } else if (property.getType() == MetricProperty.MetricType.Boolean) {
            Boolean value = (Boolean) MetricProperty.getEffectiveValue(property);

            c = createBooleanEditor(value, form, x, y, property, enabled);
        }

        return c;
    }

    /**
     * A disabled choice falls back to a read-only text field showing String.valueOf(value). The
     * combo's items come from getRangeSet.
     */
    private Component createChoiceEditor(Object value, FormPanel form, int x, int y, MetricProperty property, boolean enabled) {
        if (enabled) {
            Iterator<String> it = Arrays.asList(property.getRangeSet()).iterator();

            ResourceComboBox box = form.addComboBoxWithLabel(x, y, property.getName() + ":", (Resource2) null, it, false, false);

            box.setSelectedItem(value);

            attachListeners(box, property);

            return box;
        } else {
            return createTextEditor(String.valueOf(value), form, x, y, property, false);
        }
    }

    private ResourceTextField createTextEditor(String value, FormPanel form, int x, int y, MetricProperty property, boolean enabled) {
        // An enabled editor uses the first character of the property name as its mnemonic, so the
        // name must not be empty.
        ResourceTextField box = form.addTextFieldWithLabel(x, y, property.getName() + ":", value, enabled ? property.getName().charAt(0) : null, (Resource2) null, enabled, false);

        if (enabled) {
            attachListeners(box, property);
        }

        return box;
    }

    private CheckBox createBooleanEditor(Boolean value, FormPanel form, int x, int y, MetricProperty property, boolean enabled) {
        CheckBox box = form.addCheckBox(x, y, property.getName(), Boolean.TRUE.equals(value), (Resource2) null, enabled, false);

        if (enabled) {
            attachListeners(box, property);
        }

        return box;
    }

    /**
     * Text fields commit on focus loss or Enter, check boxes on every item state change, and
     * combos on each action event. Any other component type throws IllegalArgumentException.
     */
    private void attachListeners(Component component, MetricProperty property) {
        if (component instanceof ResourceTextField) {
            component.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    // Focus loss while a task runs does not commit, but Enter still does.
                    if (!AppEnvironment.isTaskRunning()) {
                        onValueChanged(property, ((ResourceTextField) component).getText());
                    }
                }
            });

            component.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        onValueChanged(property, ((ResourceTextField) component).getText());
                    }
                }
            });
        } else if (component instanceof CheckBox) {
            ((CheckBox) component).addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    onValueChanged(property, ((CheckBox) component).isSelected());
                }
            });
        } else if (component instanceof ResourceComboBox) {
            ((ResourceComboBox) component).addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    onValueChanged(property, ((ResourceComboBox) component).getSelectedText());

                    // Only the "Mixed" choice gets an explanatory tooltip; any other selection
                    // clears it.
                    if (StringUtils2.safeEquals(((ResourceComboBox) component).getSelectedText(), "Mixed")) {
                        ((ResourceComboBox) component).setToolTipText("Use Mixed for partially routed designs." +
                                "Congestion is based on routing where possible and estimated where no routing exists.");
                    } else {
                        ((ResourceComboBox) component).setToolTipText(null);
                    }
                }
            });
            ((ResourceComboBox) component).setRenderer(new DefaultListCellRenderer() {

                @Override
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                    Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                    // Gives each dropdown entry the same per-item tooltip, so the hint shows
                    // before "Mixed" is chosen.
                    if (value instanceof String) {
                        if (StringUtils2.safeEquals((String) value, "Mixed")) {
                            setToolTipText("Use Mixed for partially routed designs." +
                                    "Congestion is based on routing where possible and estimated where no routing exists.");
                        } else {
                            setToolTipText(null);
                        }
                    }

                    return c;
                }
            });
        } else {
            throw new IllegalArgumentException("don't know how to handle " + component.getClass().getName());
        }
    }

    /**
     * The value is assigned before validation because validateValue reads it back through
     * getEffectiveValue. On rejection the value stays assigned, and the rebuild clears
     * changedValues, discarding every pending edit and not only this one.
     */
    private void onValueChanged(MetricProperty property, Object newValue) {
        Object value = MetricProperty.coerce(property, newValue);

        MetricProperty.assign(property, value);

        if (validateValue(property)) {
            changedValues.put(property, value);
        } else {
            setMetrics(metric);
        }
    }

    /**
     * Reassigns the coerced value and swaps the property into the metric's list by name.
     */
    private void applyValueChange(MetricProperty property, Object newValue) {
        MetricProperty.assign(property, MetricProperty.coerce(property, newValue));
        metric.setProperties(replaceMetric(property));
    }

    /**
     * Order matters here. Checked leaves are set true first, so the following steps set false only
     * the direction properties not already in changedValues. Then Horizontal = East && West,
     * Vertical = North && South, and All = Horizontal && Vertical, each updated only when it
     * differs. For example, with North, South and East checked, Vertical is true, Horizontal false
     * and All false. Finally every recorded change is applied.
     */
    public void syncCheckBoxes() {
        if (treeModel != null) {
            markSelectedLeaves();
        }

        MetricProperty effective;

        if (treeModel != null && !changedValues.containsKey(treeModel.northMetric)) {
            onValueChanged(treeModel.northMetric, false);
        }
        if (treeModel != null && !changedValues.containsKey(treeModel.southMetric)) {
            onValueChanged(treeModel.southMetric, false);
        }

        if (treeModel != null && !changedValues.containsKey(treeModel.eastMetric)) {
            onValueChanged(treeModel.eastMetric, false);
        }
        if (treeModel != null && !changedValues.containsKey(treeModel.westMetric)) {
            onValueChanged(treeModel.westMetric, false);
        }

        if (treeModel != null) {
            effective = treeModel.eastMetric;

            // Unboxing throws if either effective value is null.
            boolean value = (boolean) MetricProperty.getEffectiveValue(effective) && (boolean) MetricProperty.getEffectiveValue(treeModel.westMetric);
            Object currentValue = MetricProperty.getEffectiveValue(treeModel.horizontalMetric);

            if (value != ((boolean) currentValue)) {
                onValueChanged(treeModel.horizontalMetric, value);
            }

            effective = treeModel.northMetric;

            boolean verticalValue = (boolean) MetricProperty.getEffectiveValue(effective) && (boolean) MetricProperty.getEffectiveValue(treeModel.southMetric);
            currentValue = MetricProperty.getEffectiveValue(treeModel.verticalMetric);

            if (verticalValue != ((boolean) currentValue)) {
                onValueChanged(treeModel.verticalMetric, verticalValue);
            }

            boolean allValue = value && verticalValue;
            currentValue  = MetricProperty.getEffectiveValue(treeModel.allMetric);

            if (allValue != ((boolean) currentValue)) {
                onValueChanged(treeModel.allMetric, allValue);
            }
        }

        // Apply the changed values
        for (MetricProperty property : changedValues.keySet()) {
            // Each entry replaces the same-named property in the metric, one call per entry.
            applyValueChange(property, changedValues.get(property));
        }

        // Hands the metric its current property list once more after all replacements.
        metric.setProperties(metric.getProperties());
    }

    public List<MetricProperty> replaceMetric(MetricProperty property) {
        // Returns a new list in which every entry whose name equals the given property's name is
        // that property; all other entries are kept as they are.
        return metric.getProperties().stream().map(p -> p.getName().equals(property.getName()) ? property : p).collect(Collectors.toList());
    }

    /**
     * Checks only open-range Float and Integer properties, against inclusive bounds; every other
     * property passes. For example, with min 0 and max 10, the value 10 is accepted and 10.5 is
     * rejected with a dialog. A null value is also rejected.
     */
    private boolean validateValue(MetricProperty property) {
        if (property.isOpenRange()) {
            if (property.getType() == MetricProperty.MetricType.Float) {
                Object val = MetricProperty.getEffectiveValue(property);

                if (val == null) {
                    HOptionPane.showMessageDialog(this, "value is undefined");

                    return false;
                }

                float value = (Float) MetricProperty.coerce(property, val);
                float max = ((Float) property.getMax());
                float min = ((Float) property.getMin());

                if (value < min || value > max) {
                    HOptionPane.showMessageDialog(this, property.getName() + " value must be between " + min + " and " + max);

                    return false;
                }
            } else if (property.getType() == MetricProperty.MetricType.Integer) {
                Object val = MetricProperty.getEffectiveValue(property);

                if (val == null) {
                    HOptionPane.showMessageDialog(this, "value is undefined");

                    return false;
                }

                int value = (Integer) MetricProperty.coerce(property, val);
                int max = ((Integer) property.getMax());
                int min = ((Integer) property.getMin());

                if (value < min || value > max) {
                    HOptionPane.showMessageDialog(this, property.getName() + " value must be between " + min + " and " + max);

                    return false;
                }
            }
        }

        return true;
    }

    public void cleanup() {
        MetricManager.getInstance().removeListener(this);
    }

    /**
     * Sets each checked leaf's property to true through onValueChanged, so each one is validated
     * and recorded.
     */
    private void markSelectedLeaves() {
        for (TreeNode leaf : getSelectedLeaves()) {
            if (leaf instanceof MetricTreeNode) {
                onValueChanged(((MetricTreeNode) leaf).getMetric(), true);
            }
        }
    }

    /**
     * A selected path can end at a group node, so each path is expanded down to its leaves. The
     * set removes repeats.
     */
    private HashSet<TreeNode> getSelectedLeaves() {
        HashSet<TreeNode> leaves = new HashSet<>();

        for (TreePath path : checkBoxTree.getCheckBoxTreeSelectionModel().getSelectionPaths()) {
            collectLeaves(checkBoxTree, path, leaves);
        }

        return leaves;
    }

    /**
     * Recurses from the path's last node, starting at the root when the path is null. A leaf child
     * is added both here and by its own recursive call, which the set absorbs.
     */
    private void collectLeaves(JTree tree, TreePath path, HashSet<TreeNode> leaves) {
        Object root = tree.getModel().getRoot();

        if (path == null) {
            path = new TreePath(root);
        }

        TreeNode node = (TreeNode) path.getLastPathComponent();

        if (node.isLeaf()) {
            leaves.add(node);

            return;
        }

        Enumeration<? extends TreeNode> children = node.children();

        while (children.hasMoreElements()) {
            TreeNode child = children.nextElement();
            TreePath childPath = path.pathByAddingChild(child);

            if (child.isLeaf()) {
                leaves.add(child);
            }

            collectLeaves(tree, childPath, leaves);
        }
    }

    /**
     * HIGHLY application specific
     */
    private class RoutingTreeModel extends DefaultTreeModel {
        /**
         * The seven property fields below are filled by exact name in buildTree; a name not
         * present in the list leaves its field null.
         */
        private List<MetricProperty> metricList;
        private MetricProperty allMetric;
        private MetricProperty verticalMetric;
        private MetricProperty horizontalMetric;
        private MetricProperty eastMetric;
        private MetricProperty westMetric;
        private MetricProperty northMetric;
        private MetricProperty southMetric;

        public RoutingTreeModel(TreeNode node, List<MetricProperty> metricList) {
            super(node);

            this.metricList = metricList;

            buildTree();
        }

        /**
         * Builds All › Vertical › North, South and All › Horizontal › East, West. If two
         * properties share a name, the later one wins. A missing name makes the MetricTreeNode
         * constructor throw on the null property.
         */
        private void buildTree() {
            for (MetricProperty property : metricList) {
                if ("All".equals(property.getName())) {
                    allMetric = property;
                }
                if ("Vertical".equals(property.getName())) {
                    verticalMetric = property;
                }
                if ("Horizontal".equals(property.getName())) {
                    horizontalMetric = property;
                }
                if ("East".equals(property.getName())) {
                    eastMetric = property;
                }
                if ("West".equals(property.getName())) {
                    westMetric = property;
                }
                if ("North".equals(property.getName())) {
                    northMetric = property;
                }
                if ("South".equals(property.getName())) {
                    southMetric = property;
                }
            }

            MetricTreeNode root = new MetricTreeNode(allMetric);

            // Replaces the placeholder root given to the constructor.
            setRoot(root);

            MetricTreeNode vertical = new MetricTreeNode(verticalMetric);
            MetricTreeNode north = new MetricTreeNode(northMetric);
            MetricTreeNode south = new MetricTreeNode(southMetric);

            insertNodeInto(vertical, root, root.getChildCount());
            insertNodeInto(north, vertical, vertical.getChildCount());
            insertNodeInto(south, vertical, vertical.getChildCount());

            MetricTreeNode horizontal = new MetricTreeNode(horizontalMetric);
            MetricTreeNode east = new MetricTreeNode(eastMetric);
            MetricTreeNode west = new MetricTreeNode(westMetric);

            insertNodeInto(horizontal, root, root.getChildCount());
            insertNodeInto(east, horizontal, horizontal.getChildCount());
            insertNodeInto(west, horizontal, horizontal.getChildCount());
        }
    }

    /**
     * Scans the visible rows in order and returns the first one whose path prints the same as the
     * given path, or null. Nodes under collapsed rows are never found.
     */
    private TreePath findPathInTree(TreePath path) {
        for (int i = 0; i < checkBoxTree.getRowCount(); i++) {
            TreePath treePath = checkBoxTree.getPathForRow(i);

            if (treePath.toString().equals(path.toString())) {
                return treePath;
            }
        }

        return null;
    }

    /**
     * Its user object is the property name, which drives the display and path matching, while
     * getMetric gives markSelectedLeaves the property itself.
     */
    private class MetricTreeNode extends DefaultMutableTreeNode {
        MetricProperty metric;

        public MetricTreeNode(MetricProperty metric) {
            super(metric.getName());

            this.metric = metric;
        }

        public MetricProperty getMetric() {
            return metric;
        }
    }
}
