/*
 * Builds a header-less, single-column tree of the device's NoC site components, grouped by site
 * kind. populateTree clears the tree, adds Master, Slave, Switch and DDR group rows, and creates
 * an HBM group only when an HBM site appears. DDR, HBM and all remaining sites are added in device
 * order as they are met. Master and slave sites are first collected, sorted by name with
 * StringUtils2's name comparator, and then appended. The popup menu gets no items.
 */
package ui.views.noc;

import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.device.oracle.DeviceInfo;
import ui.data.noc.NocChannel;
import ui.data.noc.NocComponent;
import ui.data.noc.NocPort;
import ui.dlg.base.ScrollableTreePanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.utils.StringUtils2;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;

public class NocDeviceObjectsPanel extends ScrollableTreePanel {

    private ProjectDesignWindow editor;
    private ProjectManager project;

    public NocDeviceObjectsPanel(ProjectDesignWindow editor) {
        // The cast fixes the parameter type of the null resource argument.
        super(editor, true, (Resource2) null);

        String s = "NoC Device Objects";

        this.editor = editor;
        this.project = editor.getProject();

        // The column model must be set before populateTree writes rows into treeModel.
        setModel4(new SiteColumnModel());
        // Registers this panel as a listener on the window's selection model.
        editor.getProjectDataJ().addListener(this);

        table3.getTableHeader().setVisible(false);
        // A zero preferred size removes the space the hidden header could still reserve.
        table3.getTableHeader().setPreferredSize(new Dimension(0,0));
        // A single-colour stripe provider matching the background gives every row the same colour.
        table3.setTableStyleProvider(new RowStripeTableStyleProvider(new Color[] {table3.getBackground()}));
        populateTree();

    }

    @Override
    public void handleGuiEvent(GuiEvent event) {
        super.handleGuiEvent(event);
    }

    @SuppressWarnings("rawtypes")
    public void populateTree() {
        // Leaves the tree empty when there is no NoC data or no device info. Unlike the design
        // panel, it does not call expandAll after rebuilding.
        treeModel.clear();
        if (!editor.getProjectBase().hasNocData()) {
            return;
        }
        DeviceInfo device = editor.getProjectBase().getDeviceInfo();
        if (device == null) {
            return;
        }

        SiteGroupNode master = new SiteGroupNode(new NoneObject(ObjectType.NONE, "Master Sites"));
        addRowAfter(null, master);
        SiteGroupNode slave = new SiteGroupNode(new NoneObject(ObjectType.NONE, "Slave Sites"));
        addRowAfter(null, slave);
        SiteGroupNode switchSites = new SiteGroupNode(new NoneObject(ObjectType.NONE, "Switch Sites"));
        addRowAfter(null, switchSites);
        SiteGroupNode ddr = new SiteGroupNode(new NoneObject(ObjectType.NONE, "DDR Sites"));
        addRowAfter(null, ddr);
        SiteGroupNode hbm = null;
        // Masters and slaves are buffered so they can be sorted before insertion; every other kind
        // is inserted directly in device order.
        ArrayList<SiteNode> masters = new ArrayList<SiteNode>();
        ArrayList<SiteNode> slaves = new ArrayList<SiteNode>();
        for (NocComponent comp : device.getSites()) {
            SiteNode node = new SiteNode(comp);
            // DDR and HBM are tested on the component's site first, so such a site never goes
            // under Master or Slave. The master and slave tests then ask the component itself, and
            // anything left goes under Switch Sites.
            if (comp.getSite().isDdr()) {
                addRowAfter(ddr, node);
            } else if (comp.getSite().isHbm()) {
                if (hbm == null) {
                    hbm = new SiteGroupNode(new NoneObject(ObjectType.NONE, "HBM Sites"));
                    addRowAfter(null, hbm);
                }
                addRowAfter(hbm, node);
            } else if (comp.isMaster()) {
                masters.add(node);
            } else if (comp.isSlave()) {
                slaves.add(node);
            } else {
                addRowAfter(switchSites, node);
            }
        }
        Comparator<SiteNode> sc = new Comparator<SiteNode>() {
            @Override
            public int compare(SiteNode o1, SiteNode o2) {
                // The name comparator is fetched again on each comparison and compares the
                // components' names.
                Comparator<String> snc = StringUtils2.getNameComparator();
                return snc.compare(o1.getSite().getName(), o2.getSite().getName());
            }
        };
        Collections.sort(masters, sc);
        Collections.sort(slaves, sc);
        for (SiteNode node : masters) {
            addRowAfter(master, node);
        }
        for (SiteNode node : slaves) {
            addRowAfter(slave, node);
        }

        reloadRows();
        // With one column, last-column mode makes that column take up any change in table width.
        table3.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    }
    

    public void clearTable() {
        // Expands and clears only when rows exist; an empty table is left untouched.
        if (getTable3().getModel().getRowCount() > 0) {
            expandTreeModel();
            getTable3().getTreeModel().clear();
        }
    }

    public void refreshTable() {
        // Expands an existing tree, rebuilds it, then collapses it again.
        if (getTable3().getTreeModel().getRowCount() > 0) {
            expandTreeModel();
        }
        populateTree();
        collapseTreeModel();
    }

    @Override
    protected SortableTable createTable() {
        table3 = new FilterableTreeTable(getResource()) {
            @Override
            public String getLabel() {
                return "RSB_ADDRESS_TREE_EDITOR_COLUMNS";
            }

            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                return new StyledLabelRenderer(NocDeviceObjectsPanel.this);
            }

        };
        return table3;
    }

    /**
     * Adds no items, so the popup stays as the caller built it.
     */
    @Override
    protected void populateMenu(JPopupMenu menu) {
    }

    //~ Inner Classes ..............................................................................

    private abstract class SiteBaseNode extends TreeRow {
    }

    /**
     * Leaf row for one device site component; getSite gives the name sort access to the component.
     */
    private class SiteNode extends SiteBaseNode {

        private NocComponent site;

        public SiteNode(NocComponent site) {
            this.site = site;
        }

        @Override
        public String getLabel(boolean forFind) {
            return site.getName();
        }

        @Override
        public Object getRawValue(int vColIndex) {
            return this;
        }

        @Override
        public SelectableObject getValue2() {
            return site;
        }

        @Override
        public boolean isFullSpan() {
            return true;
        }

        public NocComponent getSite() {
            return site;
        }

    }

    /**
     * Row wrapping a NoC port; selecting it yields the port.
     */
    private class PortNode extends SiteBaseNode {

        private NocPort port;

        public PortNode(NocPort port) {
            this.port = port;
        }

        @Override
        public String getLabel(boolean forFind) {
            return port.getName();
        }

        @Override
        public Object getRawValue(int vColIndex) {
            return this;
        }

        @Override
        public SelectableObject getValue2() {
            return port;
        }

        @Override
        public boolean isFullSpan() {
            return true;
        }

    }

    /**
     * Row wrapping a NoC channel; selecting it yields the channel.
     */
    private class PinNode extends SiteBaseNode {

        private NocChannel pin;

        public PinNode(NocChannel pin) {
            this.pin = pin;
        }

        @Override
        public String getLabel(boolean forFind) {
            return pin.getName();
        }

        @Override
        public Object getRawValue(int vColIndex) {
            return this;
        }

        @Override
        public SelectableObject getValue2() {
            return pin;
        }

        @Override
        public boolean isFullSpan() {
            return true;
        }

    }

    private class SiteGroupNode extends SiteBaseNode {

        private NoneObject group;

        public SiteGroupNode(NoneObject group) {
            this.group = group;
        }

        @Override
        public String getLabel(boolean forFind) {
            // The count suffix is added only when forFind is true and the count is non-negative.
            // Example: "DDR Sites" with count 4 gives "DDR Sites (4)" when forFind is true, and
            // plain "DDR Sites" otherwise.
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
    private class SiteColumnModel extends ExpandableTableModel<SiteBaseNode> {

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
