/*
 * Builds a checkbox tree of the IO banks a user may pick for auto-place and reports which ones are
 * checked. buildTreeModel reads the design's device grid. With more than one chip, each chip gets
 * a node holding column nodes; with a single chip, column nodes sit directly under a hidden root.
 * Banks go into their column only if they have a site group of at least 13 pins and no pin already
 * accepted by the design's signal tree. Two radio buttons switch the tree on or off, and
 * getSelectedBanks returns nothing while it is off. actionPerformed also serves the toolbar's
 * expand_all and collapse_all commands.
 */
package ui.dlg.bankselect;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import ui.data.FloorplanSession;
import ui.data.device.chip.Chip;
import ui.data.device.lists.SiteGroupIterator;
import ui.data.device.lists.SiteIterator;
import ui.data.device.iobank.IOBank;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.packaging.BankNamer;
import ui.data.signal.SignalTree;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.base.FilterController;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.borders.CaptionBorder;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.wrap.ScrollPane;

@SuppressWarnings("serial")
public class BankSelectPanel extends TextPanel implements ActionListener {

    private final BankSelectTree bankTree;

    private SearchPanel searchPanel;

    private CaptionBorder groupHeader;

    private ToolBarPanel toolBar;

    private HashMap<Object, Object> nodeCache;

    private FloorplanSession design;

    private ResourceRadioButton userSelectedButton;
    
    private ResourceRadioButton systemSelectedButton;

    public BankSelectPanel(FloorplanSession design, Resource2 resource) {
        this.design = design;
        setLayout(new BorderLayout());

        bankTree = new BankSelectTree(resource);
        
        bankTree.setShowsRootHandles(true);
        
        BankTreeCellRenderer treeCellRenderer = new BankTreeCellRenderer(this.design);
        bankTree.setCellRenderer(treeCellRenderer);

        ScrollPane bankTreeSp = new ScrollPane(bankTree);
        // Gives the viewport the tree's background so the empty area below the last row matches
        // the rows.
        bankTreeSp.getViewport().setBackground(bankTree.getBackground());
        
        // The shared ButtonGroup keeps only one of the two modes on at a time, and each button's
        // action enables or disables the tree.
        ButtonGroup bg = new ButtonGroup();
        
        userSelectedButton = new ResourceRadioButton("User Selected", bg, true, PAResource2.MIGIOPlanningBankSelPanel_USER_SELECTED);
        systemSelectedButton = new ResourceRadioButton("System Selected", bg, false, PAResource2.MIGIOPlanningBankSelPanel_SYSTEM_SELECTED);
        
        TextPanel userGroupPanel = new TextPanel();
        userGroupPanel.add(userSelectedButton);
        userGroupPanel.add(systemSelectedButton);
        
        userSelectedButton.addActionListener(this);
        systemSelectedButton.addActionListener(this);

        groupHeader = ComponentUtils.createLineBorderTitle("Select IOBanks");
        setBorder(ComponentUtils.createTopPaddedBorder(groupHeader));
        
        add(bankTreeSp, BorderLayout.CENTER);

        // The model is built before the toolbar is made, and the toolbar must exist before it is
        // filled here and wrapped inside the SearchPanel below.
        refreshTree();
        createToolbar();
        
        toolBar.getLeadingBar().add(userGroupPanel);
        
        // The anonymous SearchPanel wraps the toolbar above the scrolled tree and hands its filter
        // calls to bankTree, so typed search text filters this tree.
        add(searchPanel = new SearchPanel(bankTree.getResource()) {
            {
                add(ComponentUtils.wrapWithHeader(toolBar, bankTreeSp));
            }

            @Override
            public FilterController getFilterController() {
                return bankTree;
            }
        });

        // With the root hidden, chip or column nodes appear as the top rows; expanding everything
        // shows all eligible banks at once.
        bankTree.setRootVisible(false);
        bankTree.expandAll();

        setPreferredSize(ComponentUtils.scaledDimension(350, 200));
    }

    private void refreshTree() {

        buildTreeModel();
    }

    private void createToolbar() {
        /*
         * Toolbar
         */
        toolBar = new ToolBarPanel("Select IOBanks", null, null, 1);
        
        // This panel is passed as the listener, so the button's command reaches actionPerformed
        // below.
        toolBar.createCollapseAllButton(this, this, "_io_banks_panel");
        
        toolBar.addSeparator();
        
        toolBar.createExpandAll(this, this, "_io_banks_panel");
    }

    /**
     * Replaces the tree's model with a new one on every call. Column nodes are created first, in
     * the order of the original bank list; the banks are then added in reversed order. For
     * example, banks A (column 0), B (column 1) and C (column 0) give columns 0 then 1, with C
     * above A in column 0 and B in column 1.
     */
    private void buildTreeModel() {
        BankNamer bankNamer = design.getPartDevice();

        DeviceGrid group = design.getPartHolder();
        
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root_Node");
        bankTree.setModel(new DefaultTreeModel(root));

        // With several chips, each chip brings its own columns, so column indexes can repeat under
        // different chips without clashing.
        if (group.getChipCount() > 1) {

            ArrayList<Chip> chips = new ArrayList<Chip>(group.getChips());
       
            Collections.reverse(chips);
            
            for (Chip chip : chips) {
                addChipNode(chip, root);
            }

        } else {

            ArrayList<IOBank> iobs = new ArrayList<IOBank>(bankNamer.getIOBanks());

            Map<Integer, DefaultMutableTreeNode> map = createColumnNodes(iobs, root);

            Collections.reverse(iobs);

            for (IOBank iob : iobs) {
                addBankToColumn(iob, root, map);
            }

        }

    }

    /**
     * The column node is normally already in the map, because createColumnNodes ran over the same
     * banks; the else branch appends a missing column at the end of root.
     */
    private void addBankToColumn(IOBank iob, DefaultMutableTreeNode root, Map<Integer, DefaultMutableTreeNode> map) {

        Integer colIndex = getColumnIndex(iob);

        DefaultMutableTreeNode columnNode;

        if (map.get(colIndex) != null) {

            columnNode = map.get(colIndex);

        } else {

            columnNode = new ColumnNode("Column:" + colIndex);
            root.add(columnNode);
            map.put(colIndex, columnNode);            
        }
                
        addBankNode(iob, columnNode);
    }

    /**
     * Returns null and adds nothing when the bank is filtered out. Column or chip nodes whose
     * banks are all filtered stay in the tree, empty.
     */
    private DefaultMutableTreeNode addBankNode(IOBank bank, DefaultMutableTreeNode root) {
        
        if (!hasLargeSiteGroup(bank)) {
            return null;
        }
        
        if (hasUsedSite(bank)) {
            return null;
        }
        
        IoBankNode iobNode = new IoBankNode(bank);
        root.add(iobNode);
        return iobNode;
    }
    
    /**
     * Returns true at the first pin the design's signal tree accepts, without walking the rest of
     * the bank.
     */
    private boolean hasUsedSite(IOBank bank) {
        SignalTree st = design.getNetlistApi().getSigTree();
        
        SiteIterator it = bank.getPinIter();
        
        while (it.hasNext()) {
            if (st.acceptsPin(design, it.next())) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * True when any site group of the bank has 13 or more pins; banks lacking such a group are
     * left out of the tree.
     */
    private boolean hasLargeSiteGroup(IOBank bank) {
        final int BANK_SIZE = 13;
        SiteGroupIterator it = bank.groupIter();
        boolean hasBIGGroup = false;
        
        while (it.hasNext()) {
            if (it.next().getPinList().size() >= BANK_SIZE) {
                hasBIGGroup = true;
            }
        }
        
        return hasBIGGroup;
    }

    /**
     * Takes the column from the bank's first pin name, using the digits after IOB_X. For example,
     * "IOB_X2Y50" gives 2. A bank with no pins, or a first pin whose name doesn't match, gets 0
     * and shares column 0 with others. A digit run too long for an int makes Integer.valueOf throw
     * NumberFormatException. The second getPinIter call starts a new iterator to read the first
     * pin again.
     */
    private Integer getColumnIndex(IOBank iob) {

        if (iob.getPinIter().hasNext()) {

            String siteName = iob.getPinIter().next().getPinName();
            Pattern p = Pattern.compile("^(IOB_X)(\\d+)Y(\\d+)(.*)$");

            Matcher name = p.matcher(siteName);
            if (name.find()) {

                return Integer.valueOf(name.group(2));
            }
        }

        return 0;
    }

    private void addChipNode(Chip chip, DefaultMutableTreeNode root) {

        // A chip with no banks at all gets no node; a chip whose banks are all filtered out still
        // gets one.
        ArrayList<IOBank> iobs = chip.getBanks(design.getPartHolder());

        if (!iobs.isEmpty()) {

            ChipNode chipNode = new ChipNode(chip);
            root.add(chipNode);

            Map<Integer, DefaultMutableTreeNode> map = createColumnNodes(iobs, chipNode);

            Collections.reverse(iobs);

            for (IOBank iob : iobs) {
                addBankToColumn(iob, chipNode, map);
            }
        }
    }

    /**
     * Maps each distinct column index to one ColumnNode appended to parent, in first-seen order,
     * so duplicates in iobs add no extra columns.
     */
    private Map<Integer, DefaultMutableTreeNode> createColumnNodes(ArrayList<IOBank> iobs, DefaultMutableTreeNode parent) {
        Map<Integer, DefaultMutableTreeNode> map = new HashMap<Integer, DefaultMutableTreeNode>();

        for (IOBank iob : iobs) {
            Integer colIndex = getColumnIndex(iob);
            if (map.get(colIndex) == null) {

                ColumnNode columnNode = new ColumnNode("Column:" + colIndex);

                parent.add(columnNode);

                map.put(colIndex, columnNode);
            }
        }

        return map;
    }

    /**
     * While the tree is disabled (System Selected), the selection paths stay empty and the result
     * is an empty vector. A checked chip or column path adds every bank node beneath it through
     * collectSelectedBanks.
     */
    public Vector<IOBank> getSelectedBanks() {

        Vector<IOBank> selectedBanks = new Vector<IOBank>();

        TreePath[] selectedPaths = new TreePath[0];

        if (bankTree.isEnabled()) {

            selectedPaths = bankTree.getCheckBoxTreeSelectionModel().getSelectionPaths();
            
        }

        for (TreePath treePath : selectedPaths) {

            DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
            collectSelectedBanks(selectedBanks, currentNode);
        }

        return selectedBanks;

    }

    /**
     * Recursion ends at bank nodes; any other node passes the call on to each of its children, in
     * child order.
     */
    private void collectSelectedBanks(Vector<IOBank> selectedBanks, DefaultMutableTreeNode currentNode) {

        if (currentNode instanceof IoBankNode) {

            selectedBanks.add((IOBank) currentNode.getUserObject());

        } else {

            for (int i = 0; i < currentNode.getChildCount(); i++) {

                DefaultMutableTreeNode child = (DefaultMutableTreeNode) currentNode.getChildAt(i);

                collectSelectedBanks(selectedBanks, child);
            }
        }

    }
    
    private void setTreeEnabled(boolean enabled) {
        bankTree.setEnabled(enabled);
    }

    @Override
    public void actionPerformed(ActionEvent event) {

        if (event.getSource() == userSelectedButton) {
            setTreeEnabled(true);

        } else if (event.getSource() == systemSelectedButton) {
            setTreeEnabled(false);
        }

        // The command check runs apart from the radio-button branch, so the toolbar buttons and
        // the radio buttons share this one listener.
        if ("expand_all".equals(event.getActionCommand())
                || "collapse_all".equals(event.getActionCommand())) {
            boolean expand = "expand_all".equals(event.getActionCommand());
            TreePath rootPath = new TreePath(bankTree.getModel().getRoot());
            TreeUtils2.expandOrCollapse(bankTree, rootPath, expand);
            
            // After a collapse the hidden root is expanded again; otherwise its children, the only
            // visible rows, would be folded away too.
            if (!expand) {
                bankTree.expandPath(rootPath);
            }
        }
    }
}
