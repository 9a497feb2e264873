/*
 * Shows a core's compatible device families as a two-level tree and lets the user switch the open
 * project to one of the listed parts. createBodyComponent builds the toolbar and a
 * FamilyTreePanel, whose buildTree parses the core's family strings into family nodes with device
 * leaves. A selection listener on that tree enables the Switch Part button only when the selected
 * label resolves to a part other than the project's current one. The button handler repeats that
 * check, asks for confirmation, and then sets the part through a progress dialog.
 */
package ui.dlg.compatible;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.bdcmd.ProjectCommands;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.data.device.arch.ArchitectureRef;
import ui.data.device.oracle.DeviceConnectorType;
import ui.data.device.oracle.DeviceInfo;
import ui.dlg.base.FilterController;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.selectable.SearchPanel;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.natural.NaturalOrderComparator;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.e.icon.Icons;

/**
 * Displays the families that are compatible with a core.
 */
public class CompatibleFamiliesDialog extends StandardDialog2 {

    /**
     * Core whose families are listed; it is used for the tree contents and the title text.
     */
    private final CoreDefinition subject;
    final ProjectDesignWindow projectView;
    FamilyTreePanel familyTree;
    /**
     * Created in initButtons but enabled and disabled by the tree listener from
     * createBodyComponent, so both hooks share it.
     */
    ResourceJButton switchButton;

    public CompatibleFamiliesDialog(Component owner, CoreDefinition core, ProjectDesignWindow pd) {
        super(owner, "Compatible Families");
        subject = core;
        projectView = pd;

        init();
    }

    /**
     * Maps a connector type id to the name of the matching connector type.
     */
    @Deprecated
    private static String deviceNameForId(String id) {
        // Linear scan over every connector type; returns null when no type has the given id
        // string.
        for (DeviceConnectorType dt : DeviceConnectorType.getAll()) {
            if (dt.getIdString().equals(id))
                return dt.name();
        }
        return null;
    }

    @Override
    protected Component createBodyComponent() {
        TextPanel bodyPanel = createInsetTitledPanel("Compatible Families", false);
        bodyPanel.setLayout(new BorderLayout(0, 0));

        // The same key is passed to the search action and to both expand and collapse buttons,
        // which ties them to one view.
        final String viewKey = "_compatible_families_view";
        // Toolbar setup
        ToolBarPanel toolBarPanel = new ToolBarPanel("Compatible families", this, projectView);
        ResourceToggleButton filterButton = SearchPanel.createSearchAction(toolBarPanel, bodyPanel, viewKey);

        // One action instance serves both buttons and tells them apart by action command.
        ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction();
        toolBarPanel.addNamedButton("collapse_all", "Collapse All", PaResource.CompatibleFamiliesDialog_COLLAPSE_ALL,
                bodyPanel, expandCollapseAction, viewKey);
        toolBarPanel.addNamedButton("expand_all", "Expand All", PaResource.CompatibleFamiliesDialog_EXPAND_ALL,
                bodyPanel, expandCollapseAction, viewKey);

        familyTree = new FamilyTreePanel(subject, filterButton);
        // Re-evaluates the Switch Part button on every selection change: a null selection or a
        // label that findPartByName cannot resolve disables it, and so does selecting the part the
        // project already uses.
        familyTree.getTree().addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                assert e.getSource() instanceof JTree;
                JTree tree = (JTree) e.getSource();
                Object node = null;
                TreePath path = tree.getSelectionPath();
                if (path != null) {
                    node = path.getLastPathComponent();
                }
                DeviceInfo selectedDevice = node != null ? ProjectManager.findPartByName(node.toString()) : null;
                assert projectView.getProject() != null;
                DeviceInfo currentPartInProject = projectView.getProject().getPart();
                // The equals check against the current part keeps the user from switching to the
                // part already in use.
                switchButton.setEnabled(selectedDevice != null && !selectedDevice.equals(currentPartInProject));
            }
        });
        bodyPanel.add(ComponentUtils.wrapWithHeader(toolBarPanel, familyTree), BorderLayout.CENTER);

        return bodyPanel;
    }

    @Override
    protected String getTitleText() {
        return "Browse the list of families that are compatible with " + subject.getName() + ".";
    }

    @Override
    protected void initButtons(JPanel bottom) {
        okButton = createButton("Close", PaResource.CompatibleFamiliesDialog_CLOSE);
        okButton.setActionCommand("ok");
        okButton.addActionListener(this);
        okButton.setDefaultCapable(true);

        // OKMsg is both an option label and the default option, so index 0 of the returned value
        // means the user confirmed.
        final String OKMsg = "Switch Project Part", buttonMsg = "Switch to selected part";
        switchButton = new ResourceJButton("Switch Part", PaResource.CompatibleFamiliesDialog_SWITCH_TO_SELECTED_PART);
        switchButton.setEnabled(false);
        switchButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // The condition is checked again here because the selection or the project part
                // may have changed since the listener last ran.
                TreePath path = familyTree.getTree().getSelectionPath();
                Object node = null;
                if (path != null) {
                    node = path.getLastPathComponent();
                }
                DeviceInfo selectedDevice = node != null ? ProjectManager.findPartByName(node.toString()) : null;
                assert projectView.getProject() != null;
                DeviceInfo currentPartInProject = projectView.getProject().getPart();
                if (selectedDevice != null && !selectedDevice.equals(currentPartInProject)) {

                    // For example, selecting part B while the project uses A gives "B has been
                    // selected to replace the current project part (A). Switch to selected part";
                    // the parenthesised name is omitted when the project has no part.
                    String msg = selectedDevice.getName() + " has been selected to replace the current project part"
                            + (currentPartInProject != null ? " (" + currentPartInProject.getName() + ")" : "") + ". "
                            + buttonMsg;
                    int retValue = HOptionPane.showOptions(CompatibleFamiliesDialog.this, msg, "Switch Part",
                            2, 3,
                            new Object[] { OKMsg, "Cancel" }, OKMsg);
                    // Zero is the index of OKMsg in the options array; Cancel or closing the
                    // dialog does nothing.
                    if (retValue == 0) {
                        MessageDialogBase switchDialog = new MessageDialogBase() {

                            @Override
                            public String getDialogTitle() {
                                return "Switch Part";
                            }

                            @Override
                            public String getDialogMessage() {
                                return "Setting new project part";
                            }

                            @Override
                            public void performAction() {
                                super.performAction();
                                // The part change runs inside performAction, so it happens through
                                // the progress dialog rather than directly on this handler.
                                ProjectCommands.setPart(projectView.getProject(), selectedDevice);
                            }
                        };
                        new ProgressDialog(projectView.getWindow(), switchDialog, 200, true);
                        // Disabled after the switch; the next selection change re-evaluates it.
                        switchButton.setEnabled(false);
                    }
                }
            }
        });

        ArrayList<JButton> list = new ArrayList<>();
        list.add(switchButton);
        list.add(okButton);
        // Widths are equalized before the buttons are added so both appear the same size.
        ComponentUtils.equalizeButtonWidths(list);
        bottom.add(switchButton);
        bottom.add(okButton);
        getRootPane().setDefaultButton(okButton);
    }

    private class ExpandCollapseAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent event) {
            // Any command other than expand_all collapses the tree.
            if ("expand_all".equals(event.getActionCommand()))
                familyTree.getTree().expandAll();
            else
                familyTree.getTree().collapseAll();
        }
    }

    /**
     * Owns the filterable tree of families; buildTree must fill rootNode before the tree model is
     * created from it.
     */
    static class FamilyTreePanel extends SearchPanel {

        private DefaultMutableTreeNode rootNode;
        /**
         * Matched case-insensitively in family entries; it means every device, and the label below
         * is shown when there is no connector type to expand it.
         */
        private final static String ALL_TOKEN = "ALL";
        private final static String ALL_SUPPORTED_LABEL =
            "All devices are supported";
        private final FilterTree tree;
        /**
         * Orders family nodes by the position of their connector type in
         * DeviceConnectorType.getAll(), not alphabetically.
         */
        private final DeviceNameOrderComparator comparator = new DeviceNameOrderComparator();

        public FamilyTreePanel(CoreDefinition core, JideButton searchButton) {
            super(PaResource.CompatibleFamiliesDialog_COMPATIBLE_FAMILIES_DIALOG_TREE);

            // Build the device tree.
            buildTree(core);

            // Create tree component.
            String treeName = "Compatible Families Dialog Tree";
            // rootNode is non-null here only because buildTree ran first.
            tree = new FilterTree(
                    new DefaultTreeModel(rootNode),
                    PaResource.CompatibleFamiliesDialog_COMPATIBLE_FAMILIES_DIALOG_TREE);
            tree.setRootVisible(false);
            // The root is hidden, so root handles are what give the top-level family nodes their
            // expand controls.
            tree.setShowsRootHandles(true);
            tree.setCellRenderer(new FamilyTreeCellRenderer());
            // Single selection lets the dialog read the choice from getSelectionPath alone.
            tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            // Assign scrollpane viewport.
            JideScrollPane scrollPane = new JideScrollPane(tree,
                    JideScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JideScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(ComponentUtils.createLineBorder());
            add(scrollPane);

            bindSearchButton(searchButton, this);
        }

        public FilterTree getTree() {
            return tree;
        }

        /**
         * Each entry in the family list becomes one family node, labelled with its count suffix,
         * whose children are device names sorted in natural order.
         */
        private void buildTree(CoreDefinition core) {
            rootNode = new
                DefaultMutableTreeNode("Compatible Families");

            // Collect all families and their device connectors.
            StringList familyList = new StringList();
            core.collectFamilies(familyList);
            NameIterator iter = familyList.nameIterator();

            // Keys are the labels with their count suffix; two entries that give the same label
            // leave only the last device list.
            Map<String, ArrayList<String>> familyMap = new HashMap<>();
            while (iter.hasNext()) {
                String monster = iter.nextName();
                // Each entry is colon separated: a connector type id first, then
                // device names or ALL, each followed by a token that is skipped.
                StringTokenizer tokens = new StringTokenizer(monster, ":");
                // Holds the resolved DeviceConnectorType, or the raw first token when no type
                // matches its id.
                Object device = null;
                boolean isAllSupported = false;
                ArchitectureRef deviceArch = null;
                ArrayList<String> familyDevices = new ArrayList<>();
                while (tokens.hasMoreTokens()) {
                    String t = tokens.nextToken();
                    // The first token is consumed by continue, so the skip step below does not
                    // apply to it.
                    if (device == null) {
                        DeviceConnectorType dType = DeviceConnectorType.findByName(deviceNameForId(t));
                        deviceArch = dType != null ? dType.getArchitecture() : null;
                        device = dType != null ? dType : t;
                        continue;
                    }
                    else if (t.equalsIgnoreCase(ALL_TOKEN) &&
                            (device instanceof DeviceConnectorType)) {
                        // When the architecture is filtered, ALL expands to the devices of every
                        // connector type in that architecture rather than just this type.
                        if (deviceArch != null && deviceArch.isFiltered()) {
                            for (DeviceConnectorType dType : deviceArch.getConnectorTypes()) {
                                for (DeviceInfo dInfo : dType.getDevices()) {
                                    familyDevices.add(dInfo.getName());
                                }
                            }
                        }
                        else {
                            for (DeviceInfo dInfo : ((DeviceConnectorType)device).getDevices()) {
                                familyDevices.add(dInfo.getName());
                            }
                        }
                    }
                    else if (t.equalsIgnoreCase(ALL_TOKEN)) {
                        // Reached only when the first token did not resolve to a connector type,
                        // so there are no devices to list.
                        familyDevices.add(ALL_SUPPORTED_LABEL);
                        isAllSupported = true;
                    }
                    else {
                        // Device names that findPartByName cannot resolve are silently dropped.
                        DeviceInfo dev = ProjectManager.findPartByName(t);
                        if (dev != null) {
                            familyDevices.add(t);
                        }
                    }
                    // Skip the token that follows each entry.
                    tokens.nextToken();
                }
                // Covers an empty entry, which yields no tokens.
                if (device == null) continue;
                String familyKey;
                if (device instanceof DeviceConnectorType) {
                    String key = device.toString();
                    int numDevices = familyDevices.size();
                    int numCmp = 0;
                    // The denominator must match how ALL was expanded above: the architecture
                    // total when filtered, otherwise this type's own device count.
                    if (deviceArch != null && deviceArch.isFiltered()) {
                        numCmp = deviceArch.getTotalCount();
                    }
                    else {
                        numCmp = ((DeviceConnectorType)device).getDevices().size();
                    }

                    // For example, 3 of 10 devices gives "TypeName (3 of 10)"; 10 of 10 gives
                    // "TypeName (ALL)".
                    familyKey = key + (isAllSupported || numCmp == numDevices ?
                                            " (ALL)" : " (" + numDevices +
                                            " of " + numCmp + ")");
                }
                else {
                    String key = device.toString();
                    // An unresolved id shows "(ALL)" when its only entry is the all-supported
                    // label, otherwise the number of entries, such as "(2)".
                    familyKey = key + (familyDevices.size() == 1 &&
                            familyDevices.get(0).equals(ALL_SUPPORTED_LABEL) ?
                            " (ALL)" :
                                " (" + familyDevices.size() + ")");
                }

                familyMap.put(familyKey, familyDevices);
            }

            String[] deviceNames =
                familyMap.keySet().toArray(new String[familyMap.keySet().size()]);
            // Ties leave the order from the HashMap, which is unspecified.
            Arrays.sort(deviceNames, comparator);

            for (String deviceName : deviceNames) {
                DefaultMutableTreeNode deviceNode = addChildNode(rootNode, deviceName);
                ArrayList<String> deviceList = familyMap.get(deviceName);
                // Natural ordering puts a name ending in 2 before one ending in 10.
                Collections.sort(deviceList, new NaturalOrderComparator());
                for (String familyName : deviceList) {
                    addChildNode(deviceNode, familyName);
                }
            }
        }

        private DefaultMutableTreeNode addChildNode(DefaultMutableTreeNode parent,
                                                    String label) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(label);
            parent.add(node);
            return node;
        }

        @Override
        public FilterController getFilterController() {
            return tree;
        }

        private static class FamilyTreeCellRenderer
        extends TreeUtils2.StyledCellRenderer
        {
            /**
             * Override so we can tweak the icon after super call sets it.
             */
            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object node, boolean isSelected,
                                                          boolean isExpanded, boolean isLeaf, int row, boolean hasFocus) {

                JLabel comp = (JLabel) super.getTreeCellRendererComponent(tree, node,
                        isSelected, isExpanded, isLeaf, row, hasFocus);

                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)node;
                // Only leaves get the device or information icon; family nodes keep the icon the
                // superclass set.
                if (treeNode.getChildCount() == 0) {
                    // The all-supported leaf gets the information icon so it is not mistaken for a
                    // real device.
                    if (getText().startsWith(ALL_SUPPORTED_LABEL)) {
                        comp.setIcon(Icons.INFORMATION.getIcon());
                    }
                    else {
                        comp.setIcon(Icons.DEVICE.getIcon());
                    }
                }
                return comp;
            }

            /**
             * Applies the gray parenthesis style to nodes that have children.
             */
            @Override
            protected void customizeStyledLabel(JTree tree, Object node, boolean selected,
                                                boolean expanded, boolean leaf, int row, boolean hasFocus)
            {
                super.customizeStyledLabel(tree, node, selected, expanded, leaf, row, hasFocus);

                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)node;
                if (treeNode.getChildCount() > 0) {
                    ComponentUtils.addGrayParenStyle(this);
                }
            }
        }

        /**
         * A raw Comparator over strings, used only to sort the family label array.
         */
        private static class DeviceNameOrderComparator implements Comparator
        {
            private final ArrayList<String> orderedNames;

            public DeviceNameOrderComparator() {
                // Fill the list of ordered device names.
                DeviceConnectorType[] types = DeviceConnectorType.getAll();
                orderedNames = new ArrayList<>(types.length);
                for (DeviceConnectorType type : types) {
                    orderedNames.add(type.toString());
                }
            }

            public int compareNames(String name1, String name2) {
                // indexOf returns -1 for names that are not connector types, so those families
                // sort before all known ones.
                int pos1 = orderedNames.indexOf(stripCount(name1));
                int pos2 = orderedNames.indexOf(stripCount(name2));
                if (pos1 < pos2)
                    return -1;
                if (pos1 > pos2)
                    return 1;
                return 0;
            }

            private static String stripCount(String name) {
                // Cuts at the last " (", so "TypeName (3 of 10)" becomes "TypeName" for the
                // lookup.
                int idx = name.lastIndexOf(" (");
                return idx >= 0 ? name.substring(0, idx) : name;
            }

            @Override
            public int compare(Object name1, Object name2) {
                return compareNames((String) name1, (String) name2);
            }
        }

    }

}
