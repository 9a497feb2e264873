/*
 * Builds a single-column, header-less tree of the NoC traffic instances in the current design,
 * grouped by the kind of site each instance uses. populateTree clears the shared tree model and
 * adds the Master, Slave and DDR group rows up front. It creates the High Bandwidth Memory, Math
 * Engine and Others groups only when a matching instance appears, then expands everything.
 * CellNode leaves sit under DesignGroupNode parents, and every row spans the one column and is
 * drawn by StyledLabelRenderer. The popup menu is filled only when a floorplan session exists and
 * the selected cell instance maps back to a traffic instance in the NoC model.
 */
package ui.views.noc;

import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPopupMenu;
import javax.swing.table.TableCellRenderer;

import ui.data.CellInstance;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.noc.NocModel;
import ui.data.noc.NocSite;
import ui.data.traffic.NocTrafficInst;
import ui.data.traffic.PathRecord;
import ui.data.traffic.TrafficNet;
import ui.dlg.base.ScrollableTreePanel;
import ui.frmwork.events.GuiEvent;
import ui.menu.InstanceContextMenu;
import ui.menu.ResourceMenu;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;

public class NocDesignObjectsPanel extends ScrollableTreePanel {

    /**
     * Window that supplies both the base project data (NoC presence, path record) and the optional
     * floorplan session used for instances and menu actions.
     */
    private ProjectDesignWindow editor;
    private ProjectManager project;

    public NocDesignObjectsPanel(ProjectDesignWindow editor) {
        super(editor, true, PAResource2.NocDesignObjectsPanel_NOC_DESIGN_OBJECTS);

        String s = "NoC Design Objects";

        this.editor = editor;
        this.project = editor.getProject();

        // The column model must be installed before populateTree runs, because populateTree writes
        // its rows into treeModel.
        setModel4(new DesignColumnModel());
        // Registers this panel as a listener on the window's selection model.
        editor.getProjectDataJ().addListener(this);

        table3.getTableHeader().setVisible(false);
        // Hiding the header can still leave its height reserved; a zero preferred size removes
        // that space so the first row starts at the top.
        table3.getTableHeader().setPreferredSize(new Dimension(0, 0));
        // A stripe provider with a single colour equal to the table background gives every row the
        // same colour, so rows show no striping.
        table3.setTableStyleProvider(new RowStripeTableStyleProvider(new Color[] {table3.getBackground()}));
        populateTree();

        setDragEnabled2(true);
    }

    //~ Methods ....................................................................................

    @Override
    public void handleGuiEvent(GuiEvent event) {
        // Only forwards to the base panel; no NoC-specific event handling is added.
        super.handleGuiEvent(event);
    }

    @SuppressWarnings("rawtypes")
    public void populateTree() {
        // The tree is rebuilt from scratch on every call. It is left empty when the project has no
        // NoC data or when the path record holds zero entries.
        treeModel.clear();
        if (!editor.getProjectBase().hasNocData()) {
            return;
        }
        PathRecord path = editor.getProjectBase().getPathRecord();
        if (path.getCount() == 0) {
            return;
        }

        // Master, Slave and DDR always appear at the top level in that order, even when empty.
        // Groups created later in the loop are added after them.
        DesignGroupNode master = new DesignGroupNode(new NoneObject(ObjectType.NONE, "Master"));
        addRowAfter(null, master);
        DesignGroupNode slave = new DesignGroupNode(new NoneObject(ObjectType.NONE, "Slave"));
        addRowAfter(null, slave);
        // These groups stay null until an instance needs them, so they never show up empty.
        DesignGroupNode hbm = null;
        DesignGroupNode math = null;
        DesignGroupNode others = null;
        DesignGroupNode ddr = new DesignGroupNode(new NoneObject(ObjectType.NONE, "DDR"));
        addRowAfter(null, ddr);
        ArrayList<NocTrafficInst> list = new ArrayList<>();
        // Instances come from the floorplan session's NoC model when a session is open, otherwise
        // from the path record itself.
        if (editor.getProjectData() != null) {
            list.addAll(editor.getProjectData().getFloorplanConstraints().getNocModel().getTrafficInsts());
        } else {
            list.addAll(path.getInstances());
        }
        for (NocTrafficInst inst : list) {
            NocSite site = inst.getSite();
            CellNode cnode = new CellNode(inst);
            // The checks run in a fixed order: DDR, HBM, math, master, slave. A site that reports
            // more than one kind lands only in the first matching group; for example, a site that
            // is both DDR and master goes under DDR.
            if (site.isDdr()) {
                addRowAfter(ddr, cnode);
            } else if (site.isHbm()) {
                if (hbm == null) {
                    hbm = new DesignGroupNode(new NoneObject(ObjectType.NONE, "High Bandwidth Memory"));
                    addRowAfter(null, hbm);
                }
                addRowAfter(hbm, cnode);
            } else if (site.isMath()) {
                if (math == null) {
                    math = new DesignGroupNode(new NoneObject(ObjectType.NONE, "Math Engine"));
                    addRowAfter(null, math);
                }
                addRowAfter(math, cnode);
            } else if (site.isMaster()) {
                addRowAfter(master, cnode);
            } else if (site.isSlave()) {
                addRowAfter(slave, cnode);
            } else {
                if (others == null) {
                    others = new DesignGroupNode(new NoneObject(ObjectType.NONE, "Others"));
                    addRowAfter(null, others);
                }
                addRowAfter(others, cnode);
            }
        }

        // Expanding before reloadRows makes the rebuilt tree show every instance under its group.
        expandAll();
        reloadRows();
    }

    @Override
    protected SortableTable createTable() {
        // Every column, of which the model defines one, gets the same styled label renderer bound
        // to this panel.
        table3 = new FilterableTreeTable(getResource()) {
            @Override
            public String getLabel() {
                return "NOC_DESIGN_OBJECTS_COLS";
            }

            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                return new StyledLabelRenderer(NocDesignObjectsPanel.this);
            }

        };
        return table3;
    }

    public void clearTable() {
        // Expands and clears only when rows exist; an empty table is left untouched.
        if (getTable3().getModel().getRowCount() > 0) {
            expandTreeModel();
            getTable3().getTreeModel().clear();
        }
    }

    public void refreshTable() {
        // Expands an existing tree, rebuilds it, then collapses. The collapse runs after
        // populateTree's own expandAll, so the refreshed tree ends up collapsed as far as
        // collapseTreeModel goes.
        if (getTable3().getTreeModel().getRowCount() > 0) {
            expandTreeModel();
        }
        populateTree();
        collapseTreeModel();
    }

    @Override
    protected void populateMenu(JPopupMenu menu) {
        // Adds nothing unless a session is open, the primary selection is a CellInstance and the
        // NoC model finds its traffic instance; otherwise the menu stays as the caller passed it.
        if (editor.getProjectData() == null) {
            return;
        }
        SelectableObject sob = getSelectionState().getSelectedObject();
        if (!(sob instanceof CellInstance)) {
            return;
        }
        CellInstance inst = (CellInstance)sob;

        NocModel model = editor.getProjectData().getFloorplanConstraints().getNocModel();
        NocTrafficInst traffic = model.findTrafficInst(inst);
        if (traffic == null) {
            return;
        }
        // Menu actions act on all selected instances, not only the primary one used for the checks
        // above.
        ArrayList<SelectableObject> list = getSelectionState().getObjectsOfType(ObjectType.INSTANCE);
        InstanceContextMenu main = new InstanceContextMenu(editor, editor.getProjectState(), list);

        menu.add(main.unplaceItem());
        menu.add(main.swapLocationsItem());
        menu.add(main.deleteCellsItem());
        main.populateMenu2(menu);

        menu.addSeparator();
        // Groups the four pblock actions into one Floorplanning submenu.
        ResourceMenu rm = new ResourceMenu(
            "Floorplanning",
            PAResource2.NocDesignObjectsPanel_FLOORPLANNING,
            main.getAssignPblockItem(),
            main.drawPblockModeItem(),
            main.setPblockSizeModeItem(),
            main.newPblockItem());
        menu.add(rm);

        menu.addSeparator();
        menu.add(main.schematicItem());
        menu.add(main.showConnectivityItem());
        menu.add(main.showHierarchyItem());
        main.populateIfAssigned(menu);
    }

    //~ Inner Classes ..............................................................................

    private abstract class DesignBaseNode extends TreeRow {
    }

    /**
     * Leaf row for one traffic instance. Selecting it yields the session's cell instance when one
     * was found, and otherwise the traffic instance itself.
     */
    private class CellNode extends DesignBaseNode {

        private NocTrafficInst cell;
        private CellInstance instance;

        public CellNode(NocTrafficInst cell) {
            this.cell = cell;
            if (editor.getProjectData() != null) {
                // The mapping is made once, when the node is built. A row created while no session
                // was open keeps yielding the traffic instance until the tree is rebuilt.
                instance = editor.getProjectData().getFloorplanConstraints().getNocModel().toCellInstance(this.cell);
            }
        }

        @Override
        public String getLabel(boolean forFind) {
            return cell.getName();
        }

        @Override
        public Object getRawValue(int vColIndex) {
            // Returns the row itself for every column index.
            return this;
        }

        @Override
        public SelectableObject getValue2() {
            return instance != null ? instance : cell;
        }

        @Override
        public boolean isFullSpan() {
            return true;
        }

    }

    /**
     * Leaf row wrapping a traffic net; selecting it yields the net.
     */
    private class ItemNode extends DesignBaseNode {

        private TrafficNet item;

        public ItemNode(TrafficNet item) {
            this.item = item;
        }

        @Override
        public String getLabel(boolean forFind) {
            return item.getName();
        }

        @Override
        public Object getRawValue(int vColIndex) {
            return this;
        }

        @Override
        public SelectableObject getValue2() {
            return item;
        }

        @Override
        public boolean isFullSpan() {
            return true;
        }

    }

    private class DesignGroupNode extends DesignBaseNode {

        private NoneObject group;

        public DesignGroupNode(NoneObject group) {
            this.group = group;
        }

        @Override
        public String getLabel(boolean forFind) {
            // The count suffix is added only when forFind is true and the count is non-negative.
            // Example: name "Slave" with count 3 gives "Slave (3)" when forFind is true, and plain
            // "Slave" when it is false.
            int n = group.getCount();
            String s = group.getName();
            if (forFind && n >= 0) {
                s += " (" + n + ")";
            }
            return s;
        }

        @Override
        public Object getRawValue(int vColIndex) {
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

    /**
     * One String column named "Name", which every node spans fully.
     */
    private class DesignColumnModel extends ExpandableTableModel<DesignBaseNode> {

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public String getColumnName(int column) {
            return "Name";
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return String.class;
        }

    }

}
