/*
 * Shows the project's IP components as a sortable tree table with an upgrade checkbox column and
 * turns the user's choices into an upgrade run. buildTree arranges a ComponentTree into
 * DefaultMutableTreeNode parents, adding placeholder and block-container group nodes where a
 * parent is missing. buildNode and reparentRow then turn that tree into UpgradeRow rows in the
 * model. The inner renderers make status, recommendation, change-log and license cells into
 * buttons that open transient popups held in this panel's dialog fields, keeping at most one of
 * each kind. upgradeSelected gathers the checked rows and runs the UPGRADE_IP command once an
 * UpgradeCommand progress dialog finishes without errors.
 */
package ui.views.ipstatus;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.CellStyleTable;
import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.common.NoneObject;
import ui.data.common.TaskStatus;
import ui.data.coregen.ComponentIterator;
import ui.data.coregen.ComponentTree;
import ui.data.coregen.IpComponent;
import ui.data.coregen.IpInstance;
import ui.data.design.SrcFile;
import ui.data.addr.AnchorNode;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.LegacyIpInstance;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.ScrollableTreePanel;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.frmwork.cmd.CommandHandler;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.project.Design;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.popup.Popup2;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.ipcommands.ShowVersionInfoAction;
import ui.views.ipcommands.UpgradeIPHandler;
import ui.views.designs.MainViewManager;
import ui.views.fileset.OpenDesignAction;
import ui.views.ipstatus.IpStatusSectionPanel.ChangeType;
import ui.views.ipstatus.IpStatusTableModel.Column;
import ui.views.messages.MessageDialogBase;
import ui.resources.PAResource2;
import ui.e.icon.Icons;

public class IPStatusTablePanel extends ScrollableTreePanel implements ErrorContext
{
    /****************************** Constants ******************************/
    protected static final String PANEL_KEY = "_ipStatusTablePanel";
    /**
     * Shared by the context-menu action and the recommendation button;
     * RecommendationRenderer.actionPerformed recognizes the button by comparing its text with this
     * value.
     */
    private static final String   OPEN_BLOCK_DESIGN_TEXT = "Open Block Design";

    /****************************** Fields ******************************/
    MainViewManager projectView;

    /**
     * Popups currently shown, one per kind. Each is dismissed and cleaned up before a new one of
     * the same kind opens, and disposeDialogs does the same for all three.
     */
    private Popup2 statusDialog;
    private Popup2 recommendationDialog;
    private Popup2 changeLogDialog;

    /**
     * ChangeType bit set that buildNode reads when it presets each leaf's upgrade checkbox: a leaf
     * starts checked only when its change type's bit is clear here.
     */
    private Byte upgradeFlags = (byte) (ChangeType.MAJOR.getFlag() | ChangeType.MINOR.getFlag() | ChangeType.REVISION.getFlag());

    public IPStatusTablePanel(MainViewManager projectView)
    {
        super(projectView.getDesignWindow(), true, PAResource2.IPStatusTablePanel_IP_STATUS_TABLE);
        this.projectView = projectView;
        initTableModel();

        // Besides the comparators, this also sets up table3's checkbox column and header check.
        registerComparators();

        RolloverTableUtils.install(table3);
    }

    @Override
    public MainViewManager getProjectManager() {
        return projectView;
    }

    /**
     * Sets or clears one ChangeType bit. The int result goes back into a Byte through its decimal
     * string, and Byte.decode throws NumberFormatException if it falls outside -128..127. Example:
     * flags 6 with a flag of 2 cleared gives 4. Only rows built by a later buildTree see the
     * change.
     */
    protected void setUpgradeFlag(ChangeType changeType, boolean value) {
        this.upgradeFlags = Byte.decode(Integer.toString(value ? this.upgradeFlags | changeType.getFlag() : this.upgradeFlags & ~changeType.getFlag()));
    }

    private void initTableModel()
    {
        // The model starts empty and takes the project's current read-only state, which also fixes
        // its column layout.
        IpStatusTableModel ipStatusTableModel = new IpStatusTableModel(this, new ArrayList<>(), projectView.getProject().isReadOnly());
        treeModel = ipStatusTableModel;
        setModel4(ipStatusTableModel);
        // The sortable wrapper is looked up beneath table3's model; if there is none, no
        // comparator-context provider is installed.
        SortableTableModel actualTableModel = (SortableTableModel) TableModelWrapperUtils.getActualTableModel(table3.getModel(), SortableTableModel.class);
        if (actualTableModel != null) {
            // Captured once: the provider keeps resolving columns with the read-only state seen
            // here, even if the project's state changes later.
            final boolean currentSettings = projectView.getProject().isReadOnly();

            actualTableModel.setColumnComparatorContextProvider(new SortableTableModel.ColumnComparatorContextProvider()
            {
                public ComparatorContext getColumnComparatorContext(SortableTableModel model, int column)
                {
                    if (model != null) {
                        // Sort requests carry a column of the wrapping model, so the index is
                        // first unwrapped to IpStatusTableModel's own column. Name, recommendation
                        // and status get the contexts under which registerComparators registers
                        // its comparators; every other column gets the default context.
                        column = TableModelWrapperUtils.getActualColumnAt(model, column, IpStatusTableModel.class);
                        Column testcolumn = Column.fromIndex(column, currentSettings);
                        switch (testcolumn) {
                            case INST_NAME:
                                return IpStatusTableModel.nameComparatorContext;
                            case RECOMMENDATION:
                                return IpStatusTableModel.recommendationComparatorContext;
                            case STATUS:
                                return IpStatusTableModel.statusComparatorContext;
                        }
                    }
                    return ComparatorContext.DEFAULT_CONTEXT;
                }
            });
        }
        // The initial sort is by status.
        table3.sortColumn(Column.STATUS.index());
    }

    @Override
    public ProjectDesignWindow getOwner()
    {
        // Getter with a side effect: when the view's design window differs from source, source is
        // switched and the whole model refreshed, so later users of source see the current window.
        if (projectView != null) {
            if (source == null || !source.equals(projectView.getDesignWindow())) {
                setSource(projectView.getDesignWindow());
                if (treeModel != null && treeModel instanceof IpStatusTableModel) { ((IpStatusTableModel)treeModel).refreshAll(); }
            }
        }

        return projectView != null ? projectView.getDesignWindow() : source;
    }

    protected void buildTree(ComponentTree ipcores)
    {
        // Rows are expanded first when any exist. onCleanup then closes the popups and empties
        // rowMap and the model, so the rebuild starts from nothing.
        if (!isEmpty()) {
            expandTreeModel();
        }
        onCleanup();

        // Maps keys to nodes. The first pass adds component keys; the second adds parent names,
        // container group names and container-parent placeholders. On a case-insensitive file
        // system each component is also stored under its lower-cased key.
        Map<String, DefaultMutableTreeNode> map = new HashMap<>();
        DefaultMutableTreeNode rtNode = new DefaultMutableTreeNode();

        for (ComponentIterator iter = ipcores.getComponents(); iter.hasNext(); ) {
            IpComponent component = iter.nextComponent();
            // instname holds the component's file path; ordinary components are keyed by its
            // normalized form.
            String instname = component.getFilePath();
            // Sub-cores and contained cores are keyed by instance name, all others by their normalized path
            String key = component.isSubCore()
                    ? component.getInstanceName()
                    : component.isInContainer() ? component.getInstanceName()  : FileUtils3.normalizePath(instname);
            DefaultMutableTreeNode newnode = new DefaultMutableTreeNode(component);
            map.put(key, newnode);
            if (AppEnvironment.isCaseInsensitiveFileSystem()) {
                map.put(key.toLowerCase(), newnode);
            }
            // Only non-dependent components start at the root. The third pass can still move any
            // component under the node its parent name points to.
            if (!component.isDependent()) {
                rtNode.add(newnode);
            }
        }
        for (ComponentIterator iter = ipcores.getComponents(); iter.hasNext(); ) {
            IpComponent component = iter.nextComponent();
            // The second pass only resolves parents. It attaches no component itself, only the
            // placeholders and groups it creates for parents missing from the map.
            String parentname = FileUtils3.normalizePath(component.getParentName());
            DefaultMutableTreeNode parent = map.get(parentname);
            if (parent == null && !parentname.isEmpty()) {
                if (AppEnvironment.isCaseInsensitiveFileSystem()) {
                    // fall back to the lower case key
                    parent = map.get(parentname.toLowerCase());
                    if (parent != null) {
                        // The lower-case hit is cached under the original spelling so later
                        // lookups and the third pass find it directly.
                        map.put(parentname, parent);
                    }
                }
            }

            // Create a placeholder when no parent is found
            if (parent == null && !parentname.isEmpty()) {
                // A missing parent becomes a String placeholder keyed by its name. If the
                // component names a container, the placeholder is wrapped in a BlockContainerItem
                // group keyed by the container name, and an unknown container parent gets its own
                // placeholder under the root. Example: parent "a" missing, container "g",
                // container parent "top" unknown gives root > top > g > a.
                parent = new DefaultMutableTreeNode(parentname);
                map.put(parentname, parent);

                String groupName = component.getContainerName();
                String tempParentName = FileUtils3.normalizePath(component.getContainerParentName());
                if(StringUtils2.isNotEmpty(groupName)) {
                    DefaultMutableTreeNode group = new DefaultMutableTreeNode(new BlockContainerItem(groupName));
                    group.add(parent);
                    parent = group;
                    map.put(groupName, parent);
                    if (StringUtils2.isNotEmpty(tempParentName) && map.get(tempParentName) == null) {
                        // create a new parent string for the group
                        DefaultMutableTreeNode placeHolder = new DefaultMutableTreeNode(tempParentName);
                        map.put(tempParentName, placeHolder);
                        rtNode.add(placeHolder);
                    }
                }

                // attach the placeholder to the container's parent when it is known
                DefaultMutableTreeNode suspectPlaceHolder = map.get(tempParentName);
                if( suspectPlaceHolder != null) {
                    suspectPlaceHolder.add(parent);
                }
                if (tempParentName.isEmpty()) {
                    rtNode.add(parent);
                }
            }
        }

        // The third pass hangs every component node under the node keyed by its normalized parent
        // name. add() first detaches the node from its current parent, which is how root-level
        // nodes move down. Nodes stored under two keys are visited twice and just re-added to the
        // same parent.
        for(DefaultMutableTreeNode placeholderNode  : map.values()) {
            Object o = placeholderNode.getUserObject();
            IpComponent ip = o instanceof IpComponent ? (IpComponent) o : null;
            if (ip != null) {
                DefaultMutableTreeNode trueParentNode = map.get(FileUtils3.normalizePath(ip.getParentName()));
                if(trueParentNode != null) {
                    try{
                        // Example: components A and B name each other as parent. Once B sits under
                        // A, adding A under B throws, and A keeps its place instead of forming a
                        // cycle.
                        trueParentNode.add(placeholderNode);
                    }catch(IllegalArgumentException ex) {
                        // the node is an ancestor of its parent; leave it where it is
                    }
                }
            }
        }

        // Adjusting mode is held for the whole row build, and one refresh follows it.
        getTable3().getTreeModel().setAdjusting(true);
        for (Enumeration iter = rtNode.children(); iter.hasMoreElements(); ) buildNode((DefaultMutableTreeNode)iter.nextElement(), null);
        getTable3().getTreeModel().setAdjusting(false);
        getTable3().getTreeModel().refresh();
        collapseTreeModel();
        reloadRows();
    }

    /**
     * Recursively turns a node into an UpgradeRow under parent and returns it. Leaf rows go into
     * the model at once through reparentRow, which also adds any missing ancestors. A row for a
     * node with children enters the model only by that route, when one of its leaf descendants is
     * added.
     */
    private TreeRow buildNode(DefaultMutableTreeNode node, TreeRow parent)
    {
        TreeRow row = null;
        Object o = node.getUserObject();

        IpComponent ip = o instanceof IpComponent ? (IpComponent) o : null;
        boolean upgradeValue = false;
        if (node.getChildCount() == 0) {
            if (ip != null) {
                // A core state with no matching ChangeType is treated as OTHER.
                ChangeType changeType = ChangeType.fromVersionChange(ip.getCoreState());
                if (changeType == null) {
                    changeType = ChangeType.OTHER;
                }
                // Example: with upgradeFlags 3 and a change-type flag of 4, (~3 & 4) == 4, so the
                // row starts checked; a flag of 2 gives 0 and the row starts unchecked.
                boolean tmpFlag = (~upgradeFlags & changeType.getFlag()) == changeType.getFlag();
                if (tmpFlag) {
                    upgradeValue = true;
                }
                row = new UpgradeRow(treeModel, this, ip, ((UpgradeRow)parent), upgradeValue);
                reparentRow((UpgradeRow)parent, (UpgradeRow)row);
            } else {
                // A leaf without an IpComponent, such as a placeholder, becomes a name-only row.
                row = new UpgradeRow(treeModel, this, (String)o, (UpgradeRow)parent);
                reparentRow((UpgradeRow)parent, (UpgradeRow)row);
            }
        } else {
            // create a row for an ip with children based on either its IpComponent or name
            if (ip != null) {
                // Unlike leaves, IP rows that have children use the constructor without a checkbox
                // value.
                row = new UpgradeRow(treeModel, this, ip, (UpgradeRow)parent);
            } else {
                if (o instanceof BlockContainerItem) {
                    // Group rows return their BlockContainerItem from getValue2, so the name
                    // comparator and other getValue2 callers see the container object rather than
                    // a bare name.
                    row = new UpgradeRow(treeModel, this, o.toString(), (UpgradeRow) parent) {
                        @Override
                        public SelectableObject getValue2() {
                            return (SelectableObject)o;
                        }
                    };
                } else {
                    row = new UpgradeRow(treeModel, this, (String) o, (UpgradeRow) parent);
                }
            }

            // Children are built after this row exists so they can take it as their parent.
            for (Enumeration iter = node.children(); iter.hasMoreElements(); ) buildNode((DefaultMutableTreeNode)iter.nextElement(), row);

            // if all of this parent's children are detached -> detach it too
            if (row != null) {
                // A row whose children are all detached is detached and removed as well. An empty
                // child list also counts, because detach starts true. Removal goes through the
                // parent row when there is one, otherwise through the table.
                boolean detach = true;
                for (UpgradeRow r : ((UpgradeRow)row).getChildren3()){
                    if (!r.getDetached()) detach = false;
                }
                if (detach == true) {
                    ((UpgradeRow)row).setDetached(true);
                    if (((UpgradeRow)row).getParent2() != null ) {
                        ((UpgradeRow)row).getParent2().removeChild((UpgradeRow)row);
                    } else {
                        removeRow(row);
                    }
                }
            }
        }
        // A component that asks to be expanded opens its parent row, not its own.
        if (ip != null && ip.shouldExpand()) {
            if (parent != null) {
                parent.setExpanded(true);
            }
        }
        // Root handles, switched off in registerComparators, come on as soon as any row has a
        // parent.
        if (parent != null) {
            table3.setShowsRootHandles(true);
        }

        return row;
    }

    /**
     * Solely used to re-parent rows correctly during tree construction
     *
     * @param parent parent Row of row {@code row}
     * @param row (child) Row we wish to re-parent
     */
    private void reparentRow(UpgradeRow parent, UpgradeRow row)
    {
        //If the parent is in the model its grand parent is already set correctly so get out of here
        if (treeModel.getRows(true).contains(parent)) {
            // However if the row itself isn't in the treemodel we still need to add it
            if (!treeModel.getRows(true).contains(row)) {
                addRowAfter(parent, row);
            }

            return;
        }

        //Take care of root level parents
        if (parent == null) {
            // a detached row is not added
            if (!(row.getDetached())) {
                addRowAfter(parent, row);
            }
            return;
        }

        //re-parent parent and add at end
        reparentRow(parent.getParent2(), parent);

        // The recursion first puts the parent chain into the model from the top down, so
        // addRowAfter here always finds the parent. Example: leaf C under B under A, none yet in
        // the model: the calls add A at the root, then B after A, then C after B.
        addRowAfter(parent, row);
    }

    // ****************************************** Overrides **********************************************
    @Override
    public Icon getIcon3(SelectableObject item) {

        // Resolves the source file that supplies the icon: the item itself if it is a SrcFile, the
        // source of the IP instance an AnchorNode names, or the source of a BlockContainerData's
        // legacy instance, with later checks winning. Without a file the item's own icon is used,
        // and IP_CUSTOMIZED when neither yields one.
        SrcFile f = null;
        if (item instanceof SrcFile) {
            f = (SrcFile)item;
        }
        if (item instanceof AnchorNode) {
            IpInstance ipInst = projectView.getProject().getIpInstances().findByName(((AnchorNode)item).getInstanceName());
            if (ipInst != null) {
                f = ipInst.getSourceFile();
            }
        }
        if (item instanceof BlockContainerData) {
            LegacyIpInstance inst = ((BlockContainerData) item).getLegacyInstance();
            if (inst != null) {
                f = inst.getSourceFile();
            }
        }
        Icon icon = f != null ? super.getIcon3(f) : super.getIcon3(item);

        if (icon == null) {
            icon = Icons.IP_CUSTOMIZED.getIcon();
        }

        return icon;
    }

    private void registerComparators()
    {
        // Root handles stay hidden until buildNode sees a child row; the check column and a header
        // checkbox are bound to UPGRADE_CHECKBOX.
        table3.setShowsRootHandles(false);
        table3.setCheckColumn(Column.UPGRADE_CHECKBOX.index());
        table3.setHeaderCheckEnabled(true);
        // Compares rows by the name of their getValue2 object, falling back to a NoneObject built
        // from toString() for non-rows or rows with no value. It is registered for UpgradeRow
        // under the name context that initTableModel hands to INST_NAME.
        ObjectComparatorManager.registerComparator(UpgradeRow.class, new Comparator(){
            public int compare(Object o1, Object o2) {
                SelectableObject row = new NoneObject(ObjectType.NONE, o1.toString());
                SelectableObject row2 = new NoneObject(ObjectType.NONE, o2.toString());
                if (o1 instanceof UpgradeRow) {
                    if (((UpgradeRow) o1).getValue2() != null) {
                        row = ((UpgradeRow)o1).getValue2();
                    }
                }
                if (o2 instanceof UpgradeRow) {
                    if (((UpgradeRow) o2).getValue2() != null) {
                        row2 = ((UpgradeRow)o2).getValue2();
                    }
                }
                return row.getName().compareTo(row2.getName());
            }
        }, IpStatusTableModel.nameComparatorContext);

        ObjectComparatorManager.registerComparator(UpgradeRow.class, new Comparator(){
            public int compare(Object o1, Object o2) {
                // Only String values compare by their text. UpgradeRow values and anything else
                // count as the empty string, so they sort together ahead of any non-empty text.
                String recStr = o1 instanceof UpgradeRow ?  "" : o1 instanceof String ? o1.toString() : "";
                String recStr2 = o2 instanceof UpgradeRow ? "" : o2 instanceof String ? o2.toString() : "";

                return recStr.compareTo(recStr2);
            }
        }, IpStatusTableModel.recommendationComparatorContext);

        ObjectComparatorManager.registerComparator(IpComponent.class, new Comparator(){
            public int compare(Object o1, Object o2) {
                // IpComponents compare by their short status text, getStatus(false); other values
                // compare by toString(), and null counts as the empty string.
                String status = o1 != null && o1 instanceof IpComponent ? ((IpComponent)o1).getStatus(false) :
                        o1 != null ? o1.toString() : "";
                String status2 = o2 != null && o2 instanceof IpComponent ? ((IpComponent)o2).getStatus(false) :
                        o2 != null ? o2.toString() : "";

                return status.compareTo(status2);
            }
        }, IpStatusTableModel.statusComparatorContext);
    }

    @Override
    protected SortableTable createTable()
    {
        // The panel's table is an IPStatusTable bound to this panel, so its renderers, editors and
        // right-click handling all call back here.
        table3 = new IPStatusTable(this, getResource());
        setTransferHandler(createTransferHandler());
        return table3;
    }

    public boolean hasUpgradeChecked() {
        if (projectView.getProject().isReadOnly()) {
            return false;
        }
        // Walks table3's rows by index and stops at the first whose UPGRADE_CHECKBOX raw value is
        // true; a read-only project never reports a checked row.
        for (int i = 0; i < table3.getModel().getRowCount(); i++) {
            if ((Boolean)((UpgradeRow)table3.getRowAt(i)).getRawValue(Column.UPGRADE_CHECKBOX.index())) {
                return true;
            }
        }

        return false;
    }

    public boolean hasUpgradeable() {
        if (projectView.getProject().isReadOnly()) {
            return false;
        }

        // True as soon as any row passes canUpgradeRow; a read-only project reports none.
        for (int i = 0; i < table3.getModel().getRowCount(); i++) {
            UpgradeRow r = (UpgradeRow)table3.getRowAt(i);
            if (canUpgradeRow(r, i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A row counts when the project is writable, the model's canUpgradeRow accepts it, it carries
     * an IpComponent, and its checkbox value equals isUpgradeRecommended. Checked and recommended
     * passes, and so does unchecked and not recommended; checked but not recommended does not.
     */
    private boolean canUpgradeRow(UpgradeRow r, int index) {
        if (projectView.getProject().isReadOnly()) {
            return false;
        }

        IpComponent comp = r.getItem();
        if (!((IpStatusTableModel)treeModel).canUpgradeRow(comp, index)) {
            return false;
        }
        if (comp != null) {
            boolean hasUpgrade = comp.isUpgradeRecommended();
            if (((Boolean)r.getRawValue(Column.UPGRADE_CHECKBOX.index())).equals(hasUpgrade)) { return true; }
        }
        return false;
    }

    protected void upgradeSelected()
    {
        final ArrayList<SelectableObject> targets = new ArrayList<>();
        final ArrayList<IpInstance> ips = new ArrayList<>();
        // Scans rows by model index. Checked rows whose component is upgradeable and outside a
        // container supply targets, either source files or IP instances.
        for (int i = 0; i < treeModel.getRowCount(); i++) {
            final UpgradeRow row = (UpgradeRow) treeModel.getTypedRow(i);
            if ((Boolean) row.getRawValue(Column.UPGRADE_CHECKBOX.index())) {
                IpComponent comp = row.getItem();
                if (comp != null) {
                    if (comp.isUpgradeable() && !comp.isInContainer()) {
                        // This IP can be upgraded so collect it
                        collectUpgradeTargets(row, targets);
                    }
                }
            }

            // Apart from the checkbox test, rows that pass canUpgradeRow add their IP instance
            // when AppEnvironment.isAlwaysTrueR() holds; this list is not deduplicated.
            if (AppEnvironment.isAlwaysTrueR()) {
                collectUpgradeComponents(row, i, ips);
            }
        }

        // The upgrade itself waits in this runnable, which UpgradeCommand runs only when its task
        // finishes without errors. The runnable does nothing if both lists are empty or if the
        // UPGRADE_IP handler is missing or of another type.
        UpgradeCommand command = new UpgradeCommand(new Runnable()
        {
            public void run()
            {
                if (targets.size() > 0 || ips.size() > 0) {
                    CommandHandler upgradeHandler = source.findCommand(CommandId.UPGRADE_IP);
                    if (upgradeHandler != null && upgradeHandler instanceof UpgradeIPHandler) {
                        ((UpgradeIPHandler)upgradeHandler).setSelectedItems(targets);
                        ((UpgradeIPHandler)upgradeHandler).setSelectedIPs(ips);
                        upgradeHandler.execute();
                    }
                }
            }
        });

        // source must be non-null here, since its frame parents the progress dialog.
        new ProgressDialog(source.getFrame(), command).start();

    }

    /**
     * Gather all the possible ip upgrade targets for the given row
     *
     * @param ur TableNode for ip to collect upgrade targets for
     * @param targets collected targets
     */
    private void collectUpgradeTargets(UpgradeRow ur, ArrayList<SelectableObject> targets)
    {
        // Skips sub-cores and excluded components. The project source file at the component's path
        // is preferred; without one, the IP instance with the component's instance name is used.
        // Either is added at most once.
        IpComponent comp = ur.getItem();
        if (comp != null) {
            if (!comp.isSubCore() && !comp.isExcluded()) {
                SrcFile file = projectView.getProject().findSourceFile(new File(comp.getFilePath()));
                if (file == null) {
                    IpInstance ip = projectView.getProject().getIpInstances().findByName(comp.getInstanceName());
                    if (ip != null && !targets.contains(ip)) {
                        targets.add(ip);
                    }
                } else {
                    if (!targets.contains(file)) {
                        targets.add(file);
                    }
                }
            }
        }
    }

    /**
     * Collect the ip instance of the given row when the row can be upgraded
     *
     * @param ur     TableNode for ip to collect the instance for
     * @param row    index of the row
     * @param ips collected instances
     */
    private void collectUpgradeComponents(UpgradeRow ur, int row, ArrayList<IpInstance> ips)
    {
        // Same filters as collectUpgradeTargets, but gated on canUpgradeRow instead of the
        // checkbox, and always resolving to the IpInstance.
        if (canUpgradeRow(ur, row)) {
            IpComponent comp = ur.getItem();
            if (comp != null) {
                if (!comp.isSubCore() && !comp.isExcluded()) {
                    IpInstance inst = projectView.getProject().getIpInstances().findByName(comp.getInstanceName());
                    if (inst != null) {
                        ips.add(inst);
                    }
                }
            }
        }
    }

    @Override
    public void onCleanup()
    {
        // buildTree calls this before every rebuild, and cleanup calls it before dropping the
        // model.
        disposeDialogs();
        if (rowMap != null) {
            rowMap.clear();
        }
        if (treeModel != null) {
            treeModel.clear();
        }
    }

    public void disposeDialogs()
    {
        // Each popup is dismissed, cleaned up and nulled, so the next actionPerformed starts a
        // fresh one.
        if (changeLogDialog != null ){
            changeLogDialog.dismiss();
            changeLogDialog.cleanup();
            changeLogDialog = null;
        }
        if (recommendationDialog != null) {
            recommendationDialog.dismiss();
            recommendationDialog.cleanup();
            recommendationDialog = null;
        }
        if (statusDialog != null) {
            statusDialog.dismiss();
            statusDialog.cleanup();
            statusDialog = null;
        }
    }

    @Override
    protected void populateMenu(JPopupMenu menu)
    {

    }

    /**
     * The built-in popup is off; IPStatusTable.onRightClick sends right-clicks to onRowPressed,
     * which builds the menu instead.
     */
    @Override
    public boolean isPopupEnabled() { return false; }

    @Override
    protected void onRowPressed(MouseEvent e)
    {
        ResourcePopupMenu menu = new ResourcePopupMenu("IPStatusTablePanel");
        // A press below the last row uses the last row.
        int row = table3.rowAtPoint(e.getPoint());
        if (row == -1) {
            row = table3.getRowCount()- 1;
        }
        final Row r = table3.getRowAt(row);
        // Name-only rows can offer Open Block Design, but only when their value is a block-design
        // SrcFile, the project is unlocked, and no block design is found under the file name up to
        // its first dot; e.g. "system.bd" looks up "system".
        if (r != null && r instanceof UpgradeRow && ((UpgradeRow)r).getItem() == null) {
            final SelectableObject target = ((UpgradeRow)r).getValue2();
            IpComponent component = ((UpgradeRow)r).getItem();
            if ((target instanceof SrcFile) && (((SrcFile)target).getFileType().isBlockDesign()) ) {
                String fileName = ((SrcFile)target).getName();
                if (!getOwner().getProject().isLocked()
                        && getOwner().getProject().findBlockDesign(fileName.substring(0, fileName.indexOf('.'))) == null) {
                    AbstractAction openBlockDesign = new AbstractAction(OPEN_BLOCK_DESIGN_TEXT)
                    {
                        public void actionPerformed(ActionEvent e) {
                            OpenDesignAction.openDesign(source.getViewManager(), (SrcFile) target);
                        }
                    };
                    menu.add(new ResourceMenuItem(openBlockDesign, PAResource2.IPStatusTablePanel_OPEN_BLOCK_DESIGN));
                }
            }
        } else {
            // IP rows always get change-log, upgrade-log and product-guide entries, each disabled
            // rather than hidden when that item is absent.
            if (r != null && r instanceof UpgradeRow && ((UpgradeRow)r).getItem() != null) {
                // Add "Upgrade IP" only for rows that are not dependent.
                if (!((UpgradeRow)r).getItem().isDependent()) {
                    menu.add(new ResourceMenuItem(CommandId.UPGRADE_IP, source));
                }
                final boolean logExits = ((UpgradeRow)r).getItem().hasChangeLog();
                AbstractAction action = new AbstractAction("View Change Log")
                {
                    public void actionPerformed(ActionEvent e) {
                        ShowVersionInfoAction.showChangeLog(getOwner(), ((UpgradeRow)r).getItem().getIPComponentName(), ((UpgradeRow)r).getItem().getChangeLogFile(), PAResource2.IPStatusTablePanel_VIEW_CHANGE_LOG);
                    }
                };
                action.setEnabled(logExits);
                menu.add(new ResourceMenuItem(action, PAResource2.IPStatusTablePanel_VIEW_CHANGE_LOG));

                final boolean upgradeLogExists = ((UpgradeRow)r).getItem().hasUpgradeLog();
                AbstractAction actionupgrade = new AbstractAction("View Upgrade Log")
                {
                    public void actionPerformed(ActionEvent e) {
                        ShowVersionInfoAction.showChangeLog(getOwner(), ((UpgradeRow)r).getItem().getIPComponentName(), ((UpgradeRow)r).getItem().getUpgradeLogFile(), PAResource2.IPStatusTablePanel_VIEW_UPGRADE_LOG);
                    }
                };
                actionupgrade.setEnabled(upgradeLogExists);
                menu.add(new ResourceMenuItem(actionupgrade, PAResource2.IPStatusTablePanel_VIEW_UPGRADE_LOG));

                final boolean hasProductGuide = ((UpgradeRow)r).getItem().hasProductGuide();
                AbstractAction productguideaction = new AbstractAction("View Product Guide")
                {
                    public void actionPerformed(ActionEvent e) {
                        ((UpgradeRow) r).getItem().showProductGuide();
                    }
                };
                productguideaction.setEnabled(hasProductGuide);
                menu.add(new ResourceMenuItem(productguideaction, PAResource2.IPStatusTablePanel_VIEW_PRODUCT_GUIDE));
            }
        }

        ComponentUtils.hideRedundantSeparators(menu);
        ComponentUtils.showPopupAtEvent(menu, e);
    }

    // ****************************************** Inner Classes **********************************************
    class ChangeLogRenderer extends HyperlinkTableCellEditorRenderer implements ActionListener
    {
        /**
         * Component of the cell last configured with isSelected false; actionPerformed opens its
         * change log.
         */
        private IpComponent ipComponent;

        public void actionPerformed(ActionEvent e) {
            // The previous change-log popup closes first. Nothing else happens without a recorded
            // component or a matching IP instance.
            if (changeLogDialog != null) {
                changeLogDialog.dismiss();
                changeLogDialog.cleanup();
                changeLogDialog = null;
            }
            if (ipComponent == null) return;

            IpInstance ipInst = projectView.getProject().getIpInstances().findByName(ipComponent.getInstanceName());
            if (ipInst == null) return;

            // The instance's source file is selected in the panel before the popup appears.
            SrcFile f = projectView.getProject().getFileManager().findFile(ipInst.getLocation(), ipInst.getName());
            selectObjectItem(f);


            // The popup shows the change-log text under a header button that opens the full log
            // file, and is marked transient.
            if(ipComponent.hasChangeLog())
            {
                Popup2.TitledContent content = new Popup2.TitledContent() {
                    public String getTitle() {
                        return String.format("Change Log for %s", ipComponent.getIPComponentName());
                    }

                    public Component getComponent() {
                        return Popup2.createScrollingContent(ipComponent.getChangeLogText());
                    }
                };

                // Stored in the panel so the next click or disposeDialogs can close it.
                changeLogDialog = new Popup2(content, IPStatusTablePanel.this);
                final ToolbarButton viewFullLog=new ToolbarButton("view full log", new ActionListener()
                {
                    public void actionPerformed(ActionEvent e) {
                        ShowVersionInfoAction.showChangeLog(source, ipComponent.getIPComponentName(), ipComponent.getChangeLogFile(), PAResource2.IPStatusTablePanel_VIEW_FULL_LOG);
                    }
                }, PAResource2.IPStatusTablePanel_VIEW_FULL_LOG);

                changeLogDialog.setHeaderComponent(viewFullLog);
                changeLogDialog.setTransient(true);
                changeLogDialog.show();
            }
        }

        @Override
        public Component createTableCellEditorRendererComponent(JTable table, int row, int id) {
            // A new button is made for every cell, with this renderer as its listener.
            MoreInfoButton button = new MoreInfoButton("More info",PAResource2.IPStatusTablePanel_MORE_INFO);
            button.addActionListener(this);
            return button;
        }

        @Override
        public void configureTableCellEditorRendererComponent(JTable table, Component rendererComponent, boolean isSelected, Object value, boolean isRowSelected, boolean hasFocus, int row, int column) {
            super.configureTableCellEditorRendererComponent(table, rendererComponent, isSelected, value, isRowSelected, hasFocus, row, column);
            // The button is enabled and rolls over only for IpComponent values; for any other
            // value it stays disabled.
            boolean textVisible = false;
            if (rendererComponent instanceof AbstractButton) {
                textVisible = (value instanceof IpComponent);
                if (textVisible) {
                    if (!isSelected) {
                        ipComponent = (IpComponent)value;
                    }
                    ((AbstractButton)rendererComponent).setText("More info");
                }
                rendererComponent.setEnabled(textVisible);
                ((AbstractButton)rendererComponent).setRolloverEnabled(textVisible);
            }
            // The background follows the cell style when the table provides one, otherwise the
            // table's background, and the selection background on selected rows; the other
            // renderers repeat this rule.
            CellStyleTable tbl = table instanceof CellStyleTable ? (CellStyleTable)table : null;
            CellStyle cs = tbl != null ? tbl.getCellStyleAt(row, column) : null;
            Color bg = cs != null ? cs.getBackground() : table.getBackground();
            if (isRowSelected) {
                bg = table.getSelectionBackground();
            }
            rendererComponent.setBackground(bg);
        }

        /**
         * String cells get no rollover effect.
         */
        public boolean isRollover(JTable table, MouseEvent event, int row, int column) {
            return !(table.getValueAt(row, column) instanceof String);
        }

    }

    class TargetLicenseRenderer extends HyperlinkTableCellEditorRenderer implements ActionListener
    {
        /**
         * Component of the cell last configured with isSelected false.
         */
        private IpComponent ipComponent;

        public void actionPerformed(ActionEvent e) {
            // Selects the instance's source file, then runs the window's SHOW_LICENSE_STATUS
            // command, if it has one, for any license other than "Included" (case ignored).
            if (ipComponent == null) return;

            IpInstance ipInst = projectView.getProject().getIpInstances().findByName(ipComponent.getInstanceName());
            if (ipInst == null) return;

            SrcFile f = projectView.getProject().getFileManager().findFile(ipInst.getLocation(), ipInst.getName());
            selectObjectItem(f);

            String target_lic = ipComponent.getTargetLicense();

            if( !target_lic.equalsIgnoreCase("Included")){
                CommandHandler licensing_results = projectView.getDesignWindow().findCommand(CommandId.SHOW_LICENSE_STATUS);
                if (licensing_results != null) {
                    licensing_results.execute();
                }
            }
        }

        @Override
        public Component createTableCellEditorRendererComponent(JTable table, int row, int id) {
            resetRendererComponent();

            // Use the Jlabel for the ips without a custom target license class.
            Object value = table.getValueAt(row, id);
            // A button appears only when the target license is non-empty and not "Included".
            // Otherwise an opaque, non-focusable label shows the license text, or nothing for
            // non-IpComponent values.
            String needs_license = "";
            if (value instanceof IpComponent ) {
                if(StringUtils2.isNotEmpty(((IpComponent)value).getTargetLicense())
                        && !((IpComponent)value).getTargetLicense().equalsIgnoreCase("Included") ){
                    MoreInfoButton button = new MoreInfoButton(((IpComponent)value).getTargetLicense(), null);
                    button.setToolTipText(IpStatusSectionPanel.getDescription((IpComponent)value));
                    button.addActionListener(this);
                    return button;
                }
                else{
                    needs_license = ((IpComponent) value).getTargetLicense();
                }
            }

            JLabel btn = new JLabel(StringUtils2.isNotEmpty(needs_license) ? needs_license : "");
            btn.setRequestFocusEnabled(false);
            btn.setOpaque(true);
            btn.setFocusable(false);
            return btn;
        }

        @Override
        public void configureTableCellEditorRendererComponent(JTable table, Component rendererComponent, boolean isSelected, Object value, boolean isRowSelected, boolean hasFocus, int row, int column) {
            super.configureTableCellEditorRendererComponent(table, rendererComponent, isSelected, value, isRowSelected, hasFocus, row, column);
            // A button shows the license and is enabled only when the license is non-empty; a
            // label shows the license, or the value's toString() for other values.
            if (rendererComponent instanceof AbstractButton) {
                boolean visible = (value instanceof IpComponent);
                boolean textVisible = visible && StringUtils2.isNotEmpty(((IpComponent)value).getTargetLicense());
                if (visible) {
                    if (!isSelected) {
                        ipComponent = (IpComponent)value;
                    }
                    ((AbstractButton)rendererComponent).setText(((IpComponent)value).getTargetLicense());
                }
                rendererComponent.setEnabled(textVisible);
                ((AbstractButton)rendererComponent).setRolloverEnabled(textVisible);
            }
            else if (rendererComponent instanceof JLabel) {
                boolean visible = (value instanceof IpComponent);
                ((JLabel)rendererComponent).setText(visible ? ((IpComponent)value).getTargetLicense() : value.toString());
            }
            rendererComponent.setForeground(isRowSelected ? table.getSelectionForeground() : table.getForeground());
            CellStyleTable tbl = table instanceof CellStyleTable ? (CellStyleTable)table : null;
            CellStyle cs = tbl != null ? tbl.getCellStyleAt(row, column) : null;
            Color bg = cs != null ? cs.getBackground() : table.getBackground();
            if (isRowSelected) {
                bg = table.getSelectionBackground();
            }
            rendererComponent.setBackground(bg);
        }

        public boolean isRollover(JTable table, MouseEvent event, int row, int column) {
            return !(table.getValueAt(row, column) instanceof String);
        }
    }


    class StatusRenderer extends HyperlinkTableCellEditorRenderer implements ActionListener
    {
        private IpComponent ipComponent;

        /**
         * Closes the previous status popup. For components that are not sub-cores it selects the
         * instance's file, falling back to the secondary file manager when the primary one has
         * none and secondary files are enabled and present. The popup opens only when the long
         * status text is non-empty.
         */
        public void actionPerformed(ActionEvent e) {
            if (statusDialog != null) {
                statusDialog.dismiss();
                statusDialog.cleanup();
                statusDialog = null;
            }
            if (ipComponent == null) return;

            if (!ipComponent.isSubCore()) {
                IpInstance ipInst = projectView.getProject().getIpInstances().findByName(ipComponent.getInstanceName());
                if (ipInst == null) return;

                SrcFile f = projectView.getProject().getFileManager().findFile(ipInst.getLocation(), ipInst.getName());
                if (f == null) {
                    if (FeatureFlags.isSecondaryFilesEnabled() && projectView.getProject().hasSecondaryFiles()) {
                        f = projectView.getProject().getSecondaryFileManager().findFile(ipInst.getLocation(), ipInst.getName());
                    }
                }
                selectObjectItem(f);
            }

            if (StringUtils2.isNotEmpty(ipComponent.getStatus(true))) {
                Popup2.TitledContent content = new Popup2.TitledContent()
                {
                    public String getTitle() {
                        return String.format("IP Status Information for %s", ipComponent.getIPComponentName());
                    }

                    public Component getComponent() {
                        return Popup2.createScrollingContent(ipComponent.getStatus(true));
                    }
                };

                statusDialog = new Popup2(content, IPStatusTablePanel.this);
                statusDialog.setTransient(true);
                statusDialog.show();
            }
        }

        @Override
        public Component createTableCellEditorRendererComponent(JTable table, int row, int id) {
            resetRendererComponent();

            // Use the Jlabel for the ips without a custom string.
            Object value = table.getValueAt(row, id);
            String needs_license = "";
            // The button is labelled with the short status, getStatus(false), but exists only when
            // the long status, getStatus(true), is non-empty, since that is what the popup shows.
            if (value instanceof IpComponent ) {
                if(StringUtils2.isNotEmpty(((IpComponent)value).getStatus(true))){
                    MoreInfoButton button = new MoreInfoButton(((IpComponent)value).getStatus(false), PAResource2.IPStatusTablePanel_MORE_INFO);
                    button.setToolTipText(IpStatusSectionPanel.getDescription((IpComponent)value));
                    button.addActionListener(this);
                    return button;
                }
                else{
                    needs_license = ((IpComponent) value).getStatus(false);
                }
            }

            JLabel btn = new JLabel(StringUtils2.isNotEmpty(needs_license) ? needs_license : "");
            btn.setRequestFocusEnabled(false);
            btn.setOpaque(true);
            btn.setFocusable(false);
            return btn;

        }

        @Override
        public void configureTableCellEditorRendererComponent(JTable table, Component rendererComponent, boolean isSelected, Object value, boolean isRowSelected, boolean hasFocus, int row, int column) {
            // Same rule as at creation: the button is active only when the long status is
            // non-empty, although it shows the short status.
            if (rendererComponent instanceof AbstractButton) {
                boolean visible = (value != null && (value instanceof IpComponent));
                boolean textVisible = visible && StringUtils2.isNotEmpty(((IpComponent)value).getStatus(true));
                if (visible) {
                    if (!isSelected) {
                        ipComponent = (IpComponent)value;
                    }
                    ((AbstractButton)rendererComponent).setText(((IpComponent)value).getStatus(false));
                }
                rendererComponent.setEnabled(textVisible);
                ((AbstractButton)rendererComponent).setRolloverEnabled(textVisible);
            }
            else if (rendererComponent instanceof JLabel) {
                boolean visible = (value instanceof IpComponent);
                ((JLabel)rendererComponent).setText(visible ? ((IpComponent)value).getStatus(false) : value.toString());
            }
            rendererComponent.setForeground(isRowSelected ? table.getSelectionForeground() : table.getForeground());
            CellStyleTable tbl = table instanceof CellStyleTable ? (CellStyleTable)table : null;
            CellStyle cs = tbl != null ? tbl.getCellStyleAt(row, column) : null;
            Color bg = cs != null ? cs.getBackground() : table.getBackground();
            if (isRowSelected) {
                bg = table.getSelectionBackground();
            }
            rendererComponent.setBackground(bg);
        }
    }


    class RecommendationRenderer extends HyperlinkTableCellEditorRenderer implements ActionListener
    {
        /**
         * These fields are shared by every cell that uses this instance. item and ipComponent come
         * from the last cell configured with isSelected false; rowIndex comes from the last cell
         * created or configured.
         */
        private SelectableObject item;
        private IpComponent ipComponent;
        private int rowIndex;

        public void actionPerformed(ActionEvent e) {
            if (recommendationDialog != null) {
                recommendationDialog.dismiss();
                recommendationDialog.cleanup();
                recommendationDialog = null;
            }

            // The Open Block Design text is cleared from the pressed button.
            if(e.getSource() instanceof MoreInfoButton) {
                if(((MoreInfoButton)e.getSource()).getText().equals(OPEN_BLOCK_DESIGN_TEXT)) {
                    ((MoreInfoButton)e.getSource()).setText("");
                }
            }
            // A recorded row value takes precedence over ipComponent. If the IP at rowIndex can
            // open its block design, the design is opened; on a later event-queue turn the row for
            // item is expanded into view, and the IP status results window command runs if it is
            // executable.
            if (item != null) {
                IpComponent ip = ((UpgradeRow)table3.getRowAt(rowIndex)).getItem();
                if (ip != null && ip.canOpenBlockDesign()) {
                    OpenDesignAction.openDesign(source.getViewManager(), (SrcFile) item);
                    SwingUtilities.invokeLater(()->
                    {
                        TreeRow row = (TreeRow)findRowFor(item);
                        if (row != null) {
                            table3.expandToRowWithParents(row);
                        }
                        CommandHandler handler = source.findCommand(CommandId.IP_STATUS_RESULTS_WINDOW);
                        if (handler != null && handler.isExecutable()) {
                            handler.execute();
                        }
                    });
                }
            }
            else
            if (ipComponent != null) {
                // Sub-cores are not looked up as instances. For other IPs the instance's source
                // file is selected, and a missing instance ends the action without a popup.
                if (!ipComponent.isSubCore()) {
                    IpInstance ipInst = projectView.getProject().getIpInstances().findByName(ipComponent.getInstanceName());
                    if (ipInst == null) return;

                    SrcFile f = projectView.getProject().getFileManager().findFile(ipInst.getLocation(), ipInst.getName());
                    selectObjectItem(f);
                }

                if (StringUtils2.isNotEmpty(ipComponent.getRecommendation(true))) {
                    Popup2.TitledContent content = new Popup2.TitledContent()
                    {
                        public String getTitle() {
                            return String.format("Recommendation for %s", ipComponent.getIPComponentName());
                        }

                        public Component getComponent() {
                            return Popup2.createScrollingContent(ipComponent.getRecommendation(true));
                        }
                    };

                    recommendationDialog = new Popup2(content, IPStatusTablePanel.this);
                    recommendationDialog.setTransient(true);
                    recommendationDialog.show();
                }
            }
        }

        @Override
        public Component createTableCellEditorRendererComponent(JTable table, int row, int id) {
            resetRendererComponent();

            // Remembered so actionPerformed can read this row's IP later.
            this.rowIndex = row;
            // Use the Jlabel for the ips without a custom string.
            Object value = table.getValueAt(row, id);
            String needs_license = "";
            // Row values are treated as block-design rows, with getValue2 cast to SrcFile. If any
            // child IP is IPDEF_NOT_FOUND, a notice label is shown. Otherwise an unlocked project
            // with no block design found under the base file name gets an Open Block Design
            // button, and any other case falls through to an empty label.
            if(value instanceof UpgradeRow) {
                // Don't create a button if any IP of the block design has no IP definition
                boolean createButton = true;
                String fileName = ((SrcFile)((UpgradeRow)value).getValue2()).getName();
                if (((SrcFile)((UpgradeRow)value).getValue2()).getFileType().isBlockDesign()) {
                    if (((UpgradeRow) value).getChildren3().size() > 0 ) {
                        for (UpgradeRow child : ((UpgradeRow) value).getChildren3()) {
                            if (child.getItem() != null ) {
                                if (child.getItem().getCoreState() == IpComponent.IpCoreState.IPDEF_NOT_FOUND) {
                                    createButton = false;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (!createButton) {
                    needs_license = "One or more of the IP in the BD cannot be upgraded";
                } else if (!getOwner().getProject().isLocked()
                        && getOwner().getProject().findBlockDesign(fileName.substring(0, fileName.indexOf('.'))) == null) {
                    MoreInfoButton button = new MoreInfoButton(OPEN_BLOCK_DESIGN_TEXT,PAResource2.IPStatusTablePanel_OPEN_BLOCK_DESIGN);
                    button.addActionListener(this);
                    return button;
                }
            } else if (value instanceof IpComponent ) {
                // IP values get a button labelled with the formatted short recommendation, but
                // only when the long recommendation is non-empty; every other value becomes a
                // formatted label.
                if(StringUtils2.isNotEmpty(((IpComponent)value).getRecommendation(true))){
                    String recommendationText = StringUtils2.formatText(((IpComponent)value).getRecommendation(false), true);
                    MoreInfoButton button = new MoreInfoButton(recommendationText, PAResource2.IPStatusTablePanel_MORE_INFO);
                    button.setToolTipText(IpStatusSectionPanel.getDescription((IpComponent)value));
                    button.addActionListener(this);
                    return button;
                }
                else{
                    needs_license = StringUtils2.formatText(((IpComponent) value).getRecommendation(false), true);
                }
            } else {
                needs_license = StringUtils2.formatText(value.toString(), true);
            }

            JLabel btn = new JLabel(StringUtils2.isNotEmpty(needs_license) ? needs_license : "");
            btn.setRequestFocusEnabled(false);
            btn.setOpaque(true);
            btn.setFocusable(false);
            return btn;
        }

        @Override
        public void configureTableCellEditorRendererComponent(JTable table, Component rendererComponent, boolean isSelected, Object value, boolean isRowSelected, boolean hasFocus, int row, int column) {
            this.rowIndex = row;
            if (rendererComponent instanceof AbstractButton) {
                // Unlike the other renderers, any non-String value enables the button. For row
                // values it reads Open Block Design only when the row's IP can open it, and is
                // blank otherwise.
                boolean visible = (!(value instanceof String));
                boolean textVisible = visible;
                if (value instanceof UpgradeRow) {
                    if (!isSelected) {
                        item = ((UpgradeRow)value).getValue2();
                    }
                    IpComponent ip = ((UpgradeRow)value).getItem();
                    if (ip != null && ip.canOpenBlockDesign()) {
                        ((AbstractButton)rendererComponent).setText(OPEN_BLOCK_DESIGN_TEXT);
                    } else {
                        ((AbstractButton)rendererComponent).setText("");
                    }
                } else if (value instanceof IpComponent) {
                    if (!isSelected) {
                        ipComponent = (IpComponent)value;
                    }
                    String recommendationText = StringUtils2.formatText(((IpComponent)value).getRecommendation(false), true);
                    ((AbstractButton)rendererComponent).setText(recommendationText);
                }
                rendererComponent.setEnabled(textVisible);
                ((AbstractButton)rendererComponent).setRolloverEnabled(textVisible);
            }
            rendererComponent.setForeground(isRowSelected ? table.getSelectionForeground() : table.getForeground());
            CellStyleTable tbl = table instanceof CellStyleTable ? (CellStyleTable)table : null;
            CellStyle cs = tbl != null ? tbl.getCellStyleAt(row, column) : null;
            Color bg = cs != null ? cs.getBackground() : table.getBackground();
            if (isRowSelected) {
                bg = table.getSelectionBackground();
            }
            rendererComponent.setBackground(bg);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Painting builds a fresh component and passes true as isSelected, so painting never
            // overwrites item or ipComponent; the table's own selection state goes in as
            // isRowSelected.
            Component c = createTableCellEditorRendererComponent(table, row, column);
            configureTableCellEditorRendererComponent(table, c, true, value, isSelected, hasFocus, row, column);
            return c;
        }

        public boolean isRollover(JTable table, MouseEvent event, int row, int column) {
            return !(table.getValueAt(row, column) instanceof String);
        }
    }

    /**
     * Value of the group nodes that buildTree creates for containers; it carries the
     * BLOCK_CONTAINER_INST type and the container icon, and its toString() names the group row.
     */
    public static class BlockContainerItem extends NoneObject {

        public BlockContainerItem(String name) {
            super (ObjectType.BLOCK_CONTAINER_INST, name);
            setIcon(Icons.BLOCK_CONTAINER);
        }
    }

    /**
     * Flat, left-aligned, non-focusable button drawn inside table cells; its foreground is pinned
     * for two states, and it never shows a hover colour.
     */
    private static class MoreInfoButton extends ToolbarButton
    {
        private MoreInfoButton(String text, Resource2 resource)
        {
            super(text, resource);
            setHorizontalAlignment(SwingConstants.LEADING);
            setContentAreaFilled(false);
            setOpaque(true);
            setRequestFocusEnabled(false);
            setBorder(ComponentUtils.createEmptyInsetsBorder(1, 1, 1, 1));

            setRecordable(false);
            setForegroundOfState(2, getForeground());
            setForegroundOfState(1, getForeground());

            // A press on the button is converted into the parent table's coordinates and handed to
            // the table's processMousePressedEvent. Nothing happens when the button is not inside
            // a FilterableTreeTable.
            addMouseListener(new MouseAdapter()
            {
                public void mousePressed(MouseEvent e)
                {
                    Object eventSrc = e.getSource();
                    if (!(eventSrc instanceof MoreInfoButton)) {
                        return;
                    }
                    MoreInfoButton butt = (MoreInfoButton)eventSrc;
                    if (!(butt.getParent() instanceof FilterableTreeTable))
                        return;

                    // Convert this mouse event to the table's coordinates and pass the press on to the table.
                    MouseEvent e2 = SwingUtilities.convertMouseEvent(butt, e, (FilterableTreeTable) butt.getParent());
                    ((FilterableTreeTable) butt.getParent()).processMousePressedEvent(e2);
                }
            });
        }

        @Override
        public boolean isRolloverActive()
        {
            // No hover color
            return false;
        }
    }

    protected BlockDesign findBlockByFileName(String fileName) {
        // Returns the block of the first IP integrator design whose block file name equals the
        // file-name part of fileName, or null when none matches.
        BlockDesign foundBlock = null;
        java.util.List<Design> designs = new java.util.ArrayList<>(getOwner().getProject().getProjectsOfType(Design.DesignMode.IP_INTEGRATOR));

        for (Design design : designs) {
            if (design.getIpBlock().getFileName().equals(FileUtils3.getFileName(fileName))) {
                foundBlock = design.getIpBlock();
                break;
            }
        }

        return foundBlock;
    }


    private class UpgradeCommand extends MessageDialogBase
    {
        /**
         * Work to run after a successful finish; the panel passes the runnable that starts the
         * upgrade handler.
         */
        private Runnable onFinished;

        private UpgradeCommand(Runnable onFinished)
        {
            super(source);
            this.onFinished = onFinished;
        }

        @Override
        public String getDialogKey()
        {
            return "SHOW_CW_MSG_DIALOG_UPGRADE_IP";
        }

        @Override
        public String getDialogTitle()
        {
            return "Upgrade IP";
        }

        @Override
        public String getProgressText()
        {
            return "Upgrading IP...";
        }

        @Override
        public void initialize()
        {
            super.initialize();
        }

        @Override
        public void onStatusChanged(int status)
        {
            super.onStatusChanged(status);

            // onFinished runs only on the DONE status with no recorded errors; any other status,
            // or an error, leaves the upgrade undone.
            if (status == TaskStatus.STATUS_DONE && !messageList.hasErrors() && (onFinished != null)) {
                onFinished.run();
            }
        }
    }

    @Override
    public void cleanup()
    {
        // After clearing, rowMap and treeModel are dropped, so methods that use the model, such as
        // buildNode or upgradeSelected, can't be used afterwards.
        onCleanup();
        rowMap = null;
        if (treeModel != null) {
            treeModel.cleanup();
        }
        treeModel = null;
        super.cleanup();
    }
}
