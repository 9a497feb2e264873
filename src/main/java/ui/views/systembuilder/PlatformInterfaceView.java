/*
 * Shows a block design's platform interfaces in a one-column tree. The tree has a platform row, an
 * External Interfaces group for interfaces with an external port, and one row per owning block for
 * the rest. A toolbar offers search, expand and collapse, a show-enabled-only toggle and a popup
 * of per-type checkboxes. Each filter change clears the rows and rebuilds them from the design
 * through resetRows and refreshTree, saving and restoring the scroll position around the rebuild.
 * Clicking an interface row flips its enabled state, and selection events select matching rows.
 * System changes rebuild the tree and show or hide the view as the design gains or loses platform
 * status.
 */
package ui.views.systembuilder;

import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import ui.bdcmd.BlockDesignCommands;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.addr.AnchorNode;
import ui.data.addr.BlockDesign;
import ui.data.addr.Interface;
import ui.data.addr.InterfaceType;
import ui.data.addr.Platform;
import ui.data.common.FeatureFlags;
import ui.data.common.NoneObject;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.wrap.ScrollPosition;
import ui.utils.hints.OverlayPanel;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;
import ui.views.DockableView;
import ui.views.ViewType2;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

public class PlatformInterfaceView
        extends DockableView
        implements BlockDesign.BlockDesignListener, GuiEventListener, TclEventListener    {

    /**
     * Help topic attached to each toolbar control.
     */
    private static final String helpTopic2 = "_platform_intf_view";

    BlockDesignView designContext;
    private BlockDesign design;
    private InterfaceTreePanel tree;
    private ResourceToggleButton showEnabledAction;
    /**
     * Filter checkbox per interface type, including UNKNOWN. isInterfaceShown and rebuildTree look
     * up every interface's type here, so no type may be missing.
     */
    HashMap<InterfaceType, CheckBox> checkBoxes = new HashMap<InterfaceType, CheckBox>();
    private CheckBox checkAllBox;
    /**
     * True while Check All copies its state to every type checkbox, so a per-type handler that
     * fires meanwhile returns early and only the single rebuild after the loop runs.
     */
    private boolean syncing = false;
    /**
     * Platform state seen at the last system change; notifyRSBSystemChange compares it with the
     * design to detect a switch.
     */
    private boolean platformEnabled = false;
    /**
     * Saves and restores the table's scroll position around clearing and rebuilding rows; the tree
     * panel's constructor creates it.
     */
    private ScrollPosition tableFilter;

    public PlatformInterfaceView(BlockDesignView dv) {
        super(ViewType2.PLATFORMINTERFACES, dv);
        this.designContext = dv;
        design = designContext.getBlockDesign();
        platformEnabled = design.isPlatform();
        // The tree is created before buildControls because the search action is bound to it, and
        // after designContext is set because its constructor uses it.
        tree = new InterfaceTreePanel();
        buildControls();
        add(viewHelper, BorderLayout.NORTH);
        add(tree, BorderLayout.CENTER);

        // Builds the rows, then leaves only the first level under the platform row open.
        tree.rebuildTree();
        tree.collapseAll();
        tree.expandFirstLevel();
        tree.refreshVisibility();
        designContext.getSelectionModel().addListener(this);
    }
    
    private class ExpandCollapseAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Any other command collapses everything and then reopens the first level.
            if ("expand_all".equals(e.getActionCommand())) {
                tree.expandAll();
            } else {
                tree.collapseAll();
                tree.expandFirstLevel();
            }

        }
    }

    private void buildControls() {
        viewHelper = new ToolBarPanel(ViewType2.PLATFORMINTERFACES, designContext);

        SearchPanel.createSearchAction(tree, viewHelper, this, helpTopic2);

        ExpandCollapseAction a = new ExpandCollapseAction();
        viewHelper.addNamedButton("collapse_all", "Collapse All", PAResource3.PlatformInterfaceView_COLLAPSE_ALL,
                this, a, helpTopic2);
        viewHelper.addNamedButton("expand_all", "Expand All", PAResource3.PlatformInterfaceView_EXPAND_ALL, this, a,
                helpTopic2);
        viewHelper.addSeparator();

        showEnabledAction = viewHelper.addActionItem(new ToggleEnabledAction(), this, helpTopic2);

        ArrayList<CheckBox> popupCheckBoxes = new ArrayList<CheckBox>();

        // Check All starts selected, matching every type checkbox.
        checkAllBox = new CheckBox("Check All", true, PAResource3.PlatformInterfaceView_CHECK_ALL);
        checkAllBox.addActionListener(  new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                syncing =  true;
                for (CheckBox cb: checkBoxes.values()) {
                    cb.setSelected(checkAllBox.isSelected());
                }
                syncing =  false;

                // Rows are cleared, with the scroll position captured, before refreshTree so the
                // rebuild starts from an empty model.
                tree.resetRows();
                tree.refreshTree();
                tree.expandFirstLevel();
            }
        });
        popupCheckBoxes.add(checkAllBox);
        for(InterfaceType t : InterfaceType.values()) { 
            if(t.equals( InterfaceType.UNKNOWN))
                continue;

            // Every type starts selected, so all interfaces are shown at first.
            CheckBox checkBox = new CheckBox(t.getName(), true, (Resource2) null);
            checkBox.addActionListener( new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent e) {
                    if(syncing) return;

                    tree.resetRows();
                    tree.refreshTree();
                    tree.expandFirstLevel();
                }

            });

            checkBoxes.put(t, checkBox);
            popupCheckBoxes.add(checkBox);
        }

        // The unknown type gets a checkbox that is not shown in the popup
        CheckBox unknownCheckBox = new CheckBox("unknown", true, PAResource3.PlatformInterfaceView_UNKNOWN);
        // Because it is in the map, this hidden box still follows Check All, so unchecking Check
        // All also hides interfaces of unknown type.
        checkBoxes.put(InterfaceType.UNKNOWN, unknownCheckBox);

        viewHelper.addPopupButton(popupCheckBoxes);

        design.addListener( this);
    }
    
    /**
     * An interface is shown when its type's checkbox is selected and, while show-enabled-only is
     * on, when it is also enabled. So a disabled interface of a checked type appears only with the
     * toggle off.
     */
    public boolean isInterfaceShown(Interface i) { 
        if (showEnabledAction.isSelected()) {
            HashMap<InterfaceType, CheckBox> b = checkBoxes;
            return (i.isEnabled() && b.get(i.getType()).isSelected());
        } else {
            return (checkBoxes.get(i.getType()).isSelected());
        }
    }
    
    /**
     * One column whose cells receive the row node itself through getRawValue.
     */
    private class InterfaceTableModel extends ExpandableTableModel<Node2> {

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return "Name";
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return String.class;
        }
    }

    @Override
    public boolean isEmpty() {
        return tree.getTable3().getRowCount() == 0;
    }

    @Override
    public boolean isTransient() {
        // Transient when the platform feature flag is off or the design is not a platform;
        // refreshVisibility and the empty placeholder depend on this.
        if (!FeatureFlags.isPlatformFeatureEnabled() || !design.isPlatform()) {
            return true;
        }
        return false;
    }

    @Override
    public void handleGuiEvent(GuiEvent ev) {
        switch (ev.getType()) {

            // For event type 7, blocks and platform interfaces selected in the selection model are
            // selected in the tree. This happens only when the table holds more than one row, that
            // is, more than the platform row alone.
            case 7: {
                if (tree.getTable3().getRowCount() > 1) {
                    RsbObjectType[] t = new RsbObjectType[] {RsbObjectType.RSB_BLOCK, RsbObjectType.RSB_PLATFORM_INTERFACE};
                    ArrayList<SelectableObject> objs = designContext.getSelectionModel().getSelected(t);
                    for (SelectableObject obj : objs) {
                        tree.selectRowFor(obj);
                    }           

                }
                break;
            }
            default:
        }
    }

    @Override
    public void handleTclEvent(TclEvent ev) {

    }

    @Override
    public void notifyRSBSystemChange(boolean reloadRequired) {
        // A reload only clears the rows; rebuilding is left to a later refresh.
        if (reloadRequired) {
            tree.resetRows();
        } else {
            // Rebuilds while the view is not transient or was a platform, and then shows or hides
            // the view on a switch. For example, if platformEnabled was true and the design is no
            // longer a platform, the flag becomes false and the view is hidden; the reverse shows
            // it.
            if(!isTransient() || platformEnabled) {
                tree.refreshTree();
                if (platformEnabled && !designContext.getBlockDesign().isPlatform()) {
                    platformEnabled = false;
                    designContext.getMainViewManager().getViewManager().hideView(ViewType2.PLATFORMINTERFACES);
                } else if(!platformEnabled && designContext.getBlockDesign().isPlatform()) {
                    platformEnabled = true;
                    designContext.getMainViewManager().getViewManager().showView(ViewType2.PLATFORMINTERFACES);
                }
            }
            // Runs after any non-reload change so the overlay and toolbar match the new state.
            tree.refreshVisibility();
        }
    }

    @Override
    public void cleanup() {
        if (designContext != null) {
            designContext.getSelectionModel().removeListener(this);
        }
        EventBus.getInstance().unregister(this);
        if (design != null) {
            design.removeListener(this);
        }
        if (tree != null) {
            tree.cleanup();
        }
        super.cleanup();
    }

    /**
     * Common base for the tree rows handled by the table model.
     */
    private abstract class Node2 extends TreeRow {
    }

    private class CountGroupNode extends Node2 {
        private NoneObject group;

        public CountGroupNode(NoneObject o) {
            this.group = o;
        }

        /**
         * For a group named External Interfaces with count 3, the label is External Interfaces
         * (3); a negative count or includeCount false leaves off the suffix.
         */
        @Override
        public String getLabel(boolean includeCount) {
            int count = group.getCount();
            String label = group.getName();
            if (includeCount && count >= 0) {
                label = label + " (" + count + ")";
            }
            return label;
        }

        /**
         * Returns the node itself so that the renderer can tell row kinds apart, as
         * InterfaceCellRenderer does for block rows.
         */
        @Override
        public Object getRawValue(int columnIndex) {
            return this;
        }

        @Override
        public boolean isFullSpan() {
            return true;
        }
        @Override
        public SelectableObject getValue2() {
            return group;
        }
    }

    private class PlatformNode extends Node2 {
        private Platform platform;

        public PlatformNode(Platform platform) {
            this.platform = platform;
        }

        @Override
        public String getLabel(boolean includeCount) {
            return "Platform - " + platform.getName();
        }

        @Override
        public Object getRawValue(int columnIndex) {
            return this;
        }

        @Override
        public boolean isFullSpan() {
            return true;
        }
        @Override
        public SelectableObject getValue2() {
            return platform;
        }
    }

    /**
     * Package-visible because InterfaceCellRenderer checks for it and reads its block to get the
     * display name.
     */
    class BlockNode extends Node2 {
        private AnchorNode block;

        public BlockNode(AnchorNode b) {
            block = b;
        }

        public AnchorNode getBlock() {
            return block;
        }

        @Override
        public String getLabel(boolean includeCount) {
            return block.getName();
        }

        @Override
        public Object getRawValue(int columnIndex) {
            return this;
        }

        @Override
        public SelectableObject getValue2() {
            return block;
        }

        @Override
        public boolean isFullSpan() {
            return true;
        }
    }

    private class InterfaceNode extends Node2 {
        private Interface iface;

        public InterfaceNode(Interface iface) {
            this.iface = iface;
        }

        @Override
        public String getLabel(boolean includeCount) {
            return iface.getName();
        }

        @Override
        public Object getRawValue(int columnIndex) {
            return this;
        }

        @Override
        public SelectableObject getValue2() {
            return iface;
        }

        @Override
        public boolean isFullSpan() {
            return true;
        }
    };

    /**
     * Tree panel holding the interface rows; it also listens to the selection model and supplies
     * the empty-state overlay.
     */
    class InterfaceTreePanel extends ScrollableTreePanel {

        public InterfaceTreePanel() {
            super(designContext, true, PAResource3.PlatformInterfaceView_PLATFORM_INTERFACES);
            String title = "Platform Interfaces";
            setModel4(new InterfaceTableModel());
            designContext.getSelectionModel().addListener(this);

            // The header is hidden and given zero height since the single column needs no title.
            table3.getTableHeader().setVisible(false);
            table3.getTableHeader().setPreferredSize(new Dimension(0, 0));
            // A one-colour stripe array gives every row the table's own background.
            table3.setTableStyleProvider(new RowStripeTableStyleProvider(new Color[] { table3.getBackground() }));
            setContentListening(true);

            
            tableFilter = new ScrollPosition( table3, getScrollPane(), true);
        }

        /**
         * A transient design gets an enable button between two text lines, and a platform design
         * without interfaces gets a message; otherwise the panel is left empty.
         */
        @Override
        protected JComponent createEmptyPlaceholder() {
            JPanel p = OverlayPanel.createEmptyPanel();

            if (PlatformInterfaceView.this.isTransient()) {
                String buttonLabel = "Enable platform interfaces";

                p.add(OverlayPanel.createTextLabel("If you are creating a Vitis IDE platform,"));
                p.add(OverlayPanel.createActionButton(buttonLabel, PAResource3.PlatformInterfaceView_ENABLE_PLATFORM_INTERFACES, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The enable command runs only if the source finds it and reports it
                        // executable.
                        CommandHandler h = source.findCommand(CommandId.ENABLE_PLATFORM_INTERFACES);
                        if (h != null && h.isExecutable()) {
                            h.execute();
                        }
                    }
                }));
                p.add(OverlayPanel.createTextLabel("for this block design"));
            } else
                    if (design.getInterfaces().size() == 0) {
                p.add( OverlayPanel.createTextLabel("Platform interfaces not available in this design"));
            }

            return p;
        }

        public void refreshVisibility() {
            refreshEmptyContent();
            
            // The overlay is shown and the toolbar hidden when the design is transient or has no
            // interfaces.
            boolean transOrEmpty = PlatformInterfaceView.this.isTransient() || design.getInterfaces().size() == 0;
            setOverlayVisible(transOrEmpty);
            PlatformInterfaceView.this.viewHelper.setVisible(!transOrEmpty && designContext.getBlockDesign().getInterfaces().size() > 0);
        }

        /**
         * Clicking an interface row flips its enabled state through a block design command. Other
         * rows do nothing, and nothing happens while warnIfBusy returns true.
         */
        @Override
        protected void onClicked() {
            Object o = getLeadObject();
            if (o != null && o instanceof Interface ) {
                if( AppEnvironment.warnIfBusy(this))
                    return;
                BlockDesignCommands.setPfmInterface(source.getProject(), source.getProjectBase().getBlockDesign(),
                        (Interface) o, !((Interface) o).isEnabled());
            }
        }

        @Override
        protected void populateMenu(JPopupMenu m) {
            ObjectType2[] t = new ObjectType2[] {RsbObjectType.RSB_BLOCK, RsbObjectType.RSB_BLOCK,
                    RsbObjectType.RSB_HIERBLOCK, RsbObjectType.RSB_PLATFORM_INTERFACE};
            
            SelectionModel2 sm = source.getSelectionModel();
            ArrayList<SelectableObject> objs = sm.getSelected(t);
            
            SystemBuilderMenus bmg = new SystemBuilderMenus(designContext, objs);
 
  
            // Enable and disable items appear only when a platform interface is among the
            // selection; export is turned off for this menu in every case.
            if (sm.getFirstSelected(RsbObjectType.RSB_PLATFORM_INTERFACE) != null) {
                m.add(bmg.createEnableItem());
                m.add(bmg.createDisableItem());
            }
            setExportEnabled(false);
        }

        @Override
        public void onCleanup() {
            // On a non-empty tree, the scroll position and expanded state are saved before the
            // rows and row map are cleared.
            if (treeModel.getRowCount() > 0) {
                tableFilter.capture();

                treeModel.pushExpandedState();
                treeModel.clear();
                clearRowMap();
            }
        }

        /**
         * Rebuilds every row from the design. All filter checkboxes are first disabled and only
         * the types that occur are re-enabled, so a non-platform design returns early with every
         * checkbox disabled. If show-enabled-only is on but no shown interface is enabled, the
         * toggle is cleared and the tree rebuilt once more. That second pass cannot recurse,
         * because the toggle is then off.
         */
        public void rebuildTree() {
            onCleanup();
            for (CheckBox cb: checkBoxes.values()) {
                cb.setEnabled(false);
            }
            checkAllBox.setEnabled(false);


            if (!design.isPlatform()) {
                return;
            }
            CountGroupNode ifaceGroup = null;
            HashMap<AnchorNode, BlockNode> blocks = new HashMap<AnchorNode, BlockNode>();
            BlockNode blockRow;
            int enabledItems = 0;
            
            PlatformNode platformNode = new PlatformNode(design.getPlatform());
            // The platform row is added first; the group and block rows are added relative to it.
            addRowAfter((TreeRow) null, platformNode);
            for (Interface iface : designContext.getBlockDesign().getInterfaces()) {
                if (iface == null) {
                    continue;
                }
                // The type's checkbox is enabled before filtering, so a type the user has hidden
                // can still be checked again.
                checkBoxes.get(iface.getType()).setEnabled(true);
                if (!isInterfaceShown(iface)) {
                    continue;
                }
                // Interfaces with an external port go under one External Interfaces group, created
                // with the first such shown interface; the rest are grouped by owning block.
                if (iface.getExternalPort() != null) {
                    // External Interfaces
                    if (ifaceGroup == null) {
                         ifaceGroup = new CountGroupNode(new NoneObject(ObjectType.NONE, "External Interfaces"));
                        addRowAfter(platformNode, ifaceGroup);
                    }
                    addRowAfter(ifaceGroup, new InterfaceNode(iface));
                    if (iface.isEnabled()) {
                        enabledItems++;
                    }
                } else {
                    // BlockInterfaces
                    AnchorNode blk = iface.getBlock();
                    // One row per block: the first shown interface of a block creates its row, and
                    // later ones reuse it through the map.
                    blockRow = blocks.get(blk);
                    if (blockRow == null) {
                        blockRow = new BlockNode(blk);
                        blocks.put(blk, blockRow);
                        addRowAfter(platformNode, blockRow);
                    }
                    addRowAfter(blockRow, new InterfaceNode(iface));
                    
                    if (iface.isEnabled()) {
                        enabledItems++;
                    }
                }
            }
            
            expandAll();
            refreshRows();
            checkAllBox.setEnabled(design.getInterfaces().size() > 0);
           
            
            // With the toggle on, only enabled interfaces pass the filter, so a count of zero
            // means no checked type has an enabled interface; the toggle is then cleared and the
            // tree rebuilt. Otherwise the toggle is enabled only when something is enabled.
            if (enabledItems == 0 && showEnabledAction.isSelected()) {
                // no enabled items, turn off show enabled
                showEnabledAction.setSelected(false);
                rebuildTree();
            } else {
                showEnabledAction.setEnabled(enabledItems > 0);
            }
        }

        @Override
        protected SortableTable createTable() {

            // An InterfaceTable is used so that its renderer can reach this panel and the owning
            // view.
            table3 = new InterfaceTable(this, getResource());

            return table3;
        }

        public void resetRows() {
            // Does nothing on an empty table; otherwise the scroll position is captured and the
            // tree model expanded before it is cleared.
            if (getTable3().getModel().getRowCount() > 0) {
                tableFilter.capture();

                expandTreeModel();
                getTable3().getTreeModel().clear();
            }
        }

        /**
         * Expands the model if it has rows, rebuilds, and collapses it. It then opens the first
         * level when only one row remains and restores the saved scroll position.
         */
        public void refreshTree() {

            if (getTable3().getTreeModel().getRowCount() > 0) {
                expandTreeModel();
            }
            rebuildTree();
            collapseTreeModel();
            if (getTable3().getTreeModel().getRowCount() == 1) {
                expandFirstLevel();
            }
            tableFilter.restore(false);
            
        }

        // Gives the cell renderer access to the owning view
        PlatformInterfaceView getOwnerView() {
            return PlatformInterfaceView.this;
        }
    }

    /**
     * Toolbar toggle for show-enabled-only. isInterfaceShown reads its button state, and each
     * click clears and rebuilds the rows, then refreshes the toolbar.
     */
    private class ToggleEnabledAction extends AbstractAction {
        public ToggleEnabledAction() {
            String desc = "Show enabled platform interfaces only";
            putValue(ACTION_COMMAND_KEY, "PlatformInterfaceView.ToggleShowEnabledInterfaces");
            putValue(SHORT_DESCRIPTION, desc);
            putValue(LONG_DESCRIPTION, Descriptions.getLongDescription(PAResource3.PlatformInterfaceView_SHOW_ENABLED_PLATFORM_INTERFACES_ONLY));
            putValue(SMALL_ICON, Icons.RSB_PLATFORM_INTF_ENABLE.getIcon());
        }
        
        @Override
        public void actionPerformed(ActionEvent e) {
            tree.resetRows();
            tree.refreshTree();
            refreshHelper();
        }
    }

}
