/*
 * Builds a dialog where the user checks device families or parts in a tree and picks one
 * life-cycle, then stores each checked item paired with that life-cycle. The entry list and table
 * model come from the caller and are changed in place with matching indices, so the dialog and the
 * table edit one row set together. After changing them, submit writes the whole list as the
 * current IP's supported families. The edit constructor pre-checks one family and records its row,
 * and submit replaces that row with the new selection. Family names are collected once per class
 * load into a static list, and getSelectedNames uses it to tell families from parts.
 */
package ui.views.selection;

import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.tree.SortableTreeModel;
import com.jidesoft.tree.StyledTreeCellRenderer;
import com.jidesoft.tree.TreeModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.data.device.oracle.DeviceConnectorType;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.interfacedef.model.DeviceTreeModel;
import ui.dlg.busycursor.PackagerEnums;
import ui.dlg.busycursor.ipdialog.PackagerUtils;
import ui.dlg.hacgp.ComponentProperties;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.tree.tristate.ResourceCheckTree;
import ui.utils.swing.components.TextPanel;
import ui.views.packager.IpPackagerView;
import ui.views.memorymap.FamilySupportPanel;
import ui.e.icon.Icons;

public class FamilyPartsDialog extends StandardDialog2 {
    public static final String rootLabel = "All Families and Parts";
    /**
     * Shared by every instance and filled once by the static block below; getSelectedNames treats
     * any stripped tree label found here as a family and any other label as a part.
     */
    public static final ArrayList<String> familyNames = new ArrayList<>();
    static {
        DeviceConnectorType [] deviceTable = DeviceConnectorType.getSupported();
        for (DeviceConnectorType device : deviceTable) {
            String fname = device.getFamilyName();
            // A device contributes its alias when that is non-empty, otherwise its family name; a
            // name already present or containing a space is skipped, so two devices both shown as
            // "abc" add it once.
            String display = StringUtils2.isNotEmpty(device.getAlias()) ? device.getAlias() : fname;
            if (!familyNames.contains(display) && !display.contains(" ")) {
                familyNames.add(display);
            }
        }
    }


    private ResourceComboBox lifeCycleBox;
    private CheckBoxTree familyTree;
    private IpPackagerView owner;
    /**
     * The caller's list, changed in place; index i must match row i of tableModel, since submit
     * removes by the same index from both.
     */
    private ArrayList<Pair2<String, String>> entries;
    private FamilySupportPanel.FamilyTableModel tableModel;
    private ToolBarPanel actionToolBar;

    /**
     * -1 means add mode; only the edit constructor sets a real row, which submit then replaces.
     */
    private int editRow = -1;

    public FamilyPartsDialog(IpPackagerView owner, final FamilySupportPanel.FamilyTableModel tableModel, ArrayList<Pair2<String, String>> entries) {
        super(owner, "Add Family");
        this.owner = owner;
        this.tableModel = tableModel;
        this.entries = entries;
        init();

        // setupTree dereferences familyTree, which only createBodyComponent assigns, so it has to
        // run after init here.
        setupTree();
    }

    public FamilyPartsDialog(IpPackagerView owner, final FamilySupportPanel.FamilyTableModel tableModel, ArrayList<Pair2<String, String>> entries, String family, String lifeCycle, int row) {
        this(owner, tableModel, entries);

        // The tree model is a SortableTreeModel wrapping a DeviceTreeModel, so the root node is
        // taken from the unwrapped model.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) ((DeviceTreeModel)TreeModelWrapperUtils.getActualTreeModel(familyTree.getModel(), DeviceTreeModel.class)).getRoot();
        // Tree labels carry a parenthesized suffix, so the family is first turned into the "name
        // (label)" form by formatFamilyName before the path is looked up.
        TreePath path = TreeUtils2.findPath(root, rootLabel, formatFamilyName(family));
        familyTree.getCheckBoxTreeSelectionModel().addSelectionPath(path);

        lifeCycleBox.setSelectedItem(lifeCycle);
        // Set last, so submit removes this row before adding the new selection.
        editRow = row;
    }

    @Override
    protected String getTitleText() {
        return "Choose a set of families or parts and specify a life-cycle to apply to them";
    }

    @Override
    protected Component createBodyComponent() {
        FormPanel formPanel = new FormPanel(false);
        // Choices are the IpState titles in enum order; submit stores the chosen title text, not
        // the enum value.
        PackagerEnums.IpState[] allStates = PackagerEnums.IpState.values();
        ArrayList<String> lifeCycleList = new ArrayList<>(allStates.length);
        for (PackagerEnums.IpState state : allStates) {
            lifeCycleList.add(state.getTitle());
        }

        String fpgaParts = "FPGA Parts";
        familyTree = new ResourceCheckTree(PAResource2.ManualSelectionPanel_FPGA_PARTS);
        JideScrollPane deviceScrollPane = new JideScrollPane();
        deviceScrollPane.setViewportView(familyTree);
        deviceScrollPane.setBorder(ComponentUtils.createLineBorder());


        String lifeCycle = "Select Lifecycle for Selected Parts";
        lifeCycleBox = new ResourceComboBox(lifeCycleList.toArray(), PAResource2.ManualSelectionPanel_SELECT_LIFECYCLE_FOR_SELECTED_PARTS);

        TextPanel pnlDevices = new TextPanel();
        pnlDevices.setBorder(ComponentUtils.createTitledBorderOpt("Families", false));
        pnlDevices.setLayout(new BorderLayout());

        // Must run after familyTree is created above, because both toolbar buttons are bound to
        // that tree.
        createToolBar();

        pnlDevices.add(ComponentUtils.wrapWithHeader(actionToolBar, deviceScrollPane), BorderLayout.CENTER);

        formPanel.placeComponentX(0, 0, 0, 11, 2, 0.0, pnlDevices);

        //labels
        formPanel.addComponentRow(0, 1, new RecordableLabel("Life-cycle:"), false);
        formPanel.addComponentRow(1, 1, lifeCycleBox, true);

        return formPanel;
    }

    private void setupTree() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootLabel);
        SortableTreeModel sortableModel = new SortableTreeModel(new DeviceTreeModel(root));
        sortableModel.setSortOrder(1);
        sortableModel.sort();
        familyTree.setModel(sortableModel);
        // Discontiguous mode lets several unrelated families and parts be checked at once, so
        // getSelectedNames may see many paths.
        familyTree.getCheckBoxTreeSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        SearchableUtils.installSearchable(familyTree);

        StyledTreeCellRenderer cellRenderer = new StyledTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                JLabel renderComponent = (JLabel) super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
                return renderComponent;
            }
        };
        // Only leaves get the device icon; family and root nodes are drawn without folder icons.
        cellRenderer.setLeafIcon(Icons.DEVICE.getIcon());
        cellRenderer.setClosedIcon(null);
        cellRenderer.setOpenIcon(null);
        familyTree.setCellRenderer(cellRenderer);
    }

    private void createToolBar() {
        actionToolBar = new ToolBarPanel(owner.getDescriptor(), owner.getHost());
        actionToolBar.setOrientation(JToolBar.VERTICAL);

        // One action serves both buttons; it expands only for the command "expand_all" and
        // collapses for any other.
        ExpandCollapseAction action = new ExpandCollapseAction();
        actionToolBar.addNamedButton("collapse_all", "Collapse All", PAResource2.ManualSelectionPanel_COLLAPSE_ALL, familyTree, action, "_collapse_all");
        actionToolBar.addNamedButton("expand_all", "Expand All", PAResource2.ManualSelectionPanel_EXPAND_ALL, familyTree, action, "_expand_all");
    }

    /**
     * Gets the selected tree item(s) in String format. If a part is selected, its parent family is added to the string as
     * familyName{partName}, otherwise the family is just added as familyName. If the root node is selected, all the device families
     * are returned.
     */
    String[] getSelectedNames() {
        // Stays empty when nothing is checked, and submit then adds no rows.
        String[] selectedNames = new String[0];
        TreePath[] selectedPaths = familyTree.getCheckBoxTreeSelectionModel().getSelectionPaths();
        boolean isRootSelected = false;
        if (selectedPaths != null) {
            for (TreePath path : selectedPaths) {
                TreePath rootPath = new TreePath(((DefaultMutableTreeNode) familyTree.getModel().getRoot()).getPath());
                if (rootPath.equals(path)) {
                    isRootSelected = true;
                }
            }
        }
        if (selectedPaths != null && !isRootSelected) {
            selectedNames = new String[selectedPaths.length];
            for (int i = 0; i < selectedPaths.length; i++) {
                // Example: a checked part path root/"abc (L)"/"p1" gives "p1", which is not a
                // family, so the parent label is stripped to "abc" and the result is "abc{p1}"; a
                // checked family "abc (L)" gives just "abc".
                String string = stripSuffix(selectedPaths[i].getLastPathComponent().toString());
                if (!familyNames.contains(string)) {
                    String parent = stripSuffix(selectedPaths[i].getParentPath().getLastPathComponent().toString());
                    selectedNames[i] = String.format("%s{%s}", parent, string);
                } else {
                    selectedNames[i] = string;
                }
            }
        }
        // A checked root discards the per-path names built above and returns every name in
        // familyNames instead.
        if (isRootSelected) {
            selectedNames = familyNames.toArray(new String[familyNames.size()]);
        }
        return selectedNames;
    }

    private String formatFamilyName(String family) {
        // Only a name whose lower-case form is a known family is rewritten, into the matching
        // device's lower-case name plus its architecture label in parentheses; for example "ABC"
        // with label "L" becomes "abc (L)". Part names, and names no device matches, come back
        // unchanged.
        if (familyNames.contains(family.toLowerCase())) {
            DeviceConnectorType[] deviceTable = DeviceConnectorType.getSupported();
            for (DeviceConnectorType curDevice : deviceTable) {
                String deviceName = curDevice.name();
                if (deviceName.equalsIgnoreCase(family)) {
                    return String.format("%s (%s)", deviceName.toLowerCase(), curDevice.getArchitecture().getLabel());
                }
            }
        }
        return family;
    }

    /**
     * Strips a parenthesized suffix from the name
     */
    private String stripSuffix(String text) {
        // Cuts at the first "(" and trims, so "abc (L)" becomes "abc"; text without "(" is
        // returned as is.
        int i = text.indexOf("(");
        if (i != -1) {
            return text.substring(0, i).trim();
        } else {
            return text;
        }
    }

    @Override
    public void submit() {
        String[] selectedNames = getSelectedNames();
        // In edit mode the old row is dropped from both lists first and the new entries are
        // appended at the end. An edited row therefore moves to the bottom, becomes several rows
        // when several items are checked, and disappears when none is.
        if (editRow != -1) {
            entries.remove(editRow);
            tableModel.removeRow(editRow);
        }

        for (String selectedName : selectedNames) {
            Pair2<String, String> entry = new Pair2<>(selectedName, lifeCycleBox.getSelectedText());
            entries.add(entry);
            tableModel.addPair(entry);
        }

        // The whole entry list, not only the new rows, is written back as the current IP's
        // supported families.
        ComponentProperties.setSupportedFamilies(owner.getCurrentIp(), PackagerUtils.fromPairList(entries));
        tableModel.fireTableDataChanged();
        super.submit();
    }

    private class ExpandCollapseAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            if ("expand_all".equals(e.getActionCommand())) {
                // getRowCount is read again on each pass, so rows revealed by expanding a row are
                // reached later in the same loop and every level opens.
                for (int i = 0; i < familyTree.getRowCount(); i++) {
                    familyTree.expandRow(i);
                }
            } else {
                // Rows are closed from the last up, so collapsing a row never hides rows still to
                // be closed and every level is collapsed.
                for (int i = familyTree.getRowCount() - 1; i >= 0; i--) {
                    familyTree.collapseRow(i);
                }
            }
        }


    }
}
