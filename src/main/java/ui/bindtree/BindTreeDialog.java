package ui.bindtree;

import com.autoesl.autopilot.ui.models.bindinfo.PragmaDetail;
import com.autoesl.autopilot.ui.models.bindinfo.PragmaDetailManager;
import com.autoesl.autopilot.ui.models.bindinfo.PragmaFunction;
import com.autoesl.autopilot.ui.models.bindinfo.PragmaLoop;
import com.autoesl.autopilot.ui.models.bindinfo.PragmaOpType;
import com.autoesl.autopilot.ui.models.bindinfo.PragmaStorageType;
import com.autoesl.autopilot.ui.models.module.ModuleInfo;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import ui.dlg.base.ScrollableTreePanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.resource.Resource2;
import ui.hls.view.node.PragmaDetailNode;
import ui.hls.view.node.PragmaFunctionNode;
import ui.hls.view.node.PragmaLoopNode;
import ui.hls.view.node.PragmaOpNode;
import ui.hls.view.node.PragmaStorageNode;
import ui.menu.ResourceMenuItem;
import ui.report.actions.ReportActions;
import ui.utils.StringUtils2;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.FilterableTreeTable;

public class BindTreeDialog extends ScrollableTreePanel {

    //-------------------------------------------------------------------------------------------------
    // Instance variable(s)...
    //-------------------------------------------------------------------------------------------------

    private final PragmaFunction pragmaRoot;
    /**
     * True for the op table. It decides which leaf detail types createRowItem accepts. It is set
     * from the same flag that picks the table model, so rows and columns stay in the same mode.
     */
    private final boolean opMode;

    //-------------------------------------------------------------------------------------------------
    // Constructor...
    //-------------------------------------------------------------------------------------------------

    /**
     * Initializes a new instance of this class.
     */
    public BindTreeDialog(ModuleInfo moduleInfo, boolean isOpTable) {
        // The panel is created with a null resource; BindTreeTable later receives whatever
        // getResource returns.
        super(ReportActions.getSessionContext(), true, false, false, (Resource2) null);
        String title = "Tree Table";
        this.opMode = isOpTable;

        // This may be null, in which case buildTree adds no rows and the table stays empty.
        pragmaRoot = PragmaDetailManager.getInstance().getAllPragmaDetailAsTree(moduleInfo);

        // The list starts empty; all rows are added later through addRowAfter in buildTree.
        ArrayList<BindTreeRow> treeList = new ArrayList<>();
        // isOpTable picks seven columns (OpTableModel) or eight (StorageTableModel). Each
        // BindTreeRow later reads the mode back from the class of this model.
        treeModel = (isOpTable) ? new OpTableModel(treeList) : new StorageTableModel(treeList);

        // treeModel has to be assigned before buildTree, because every BindTreeRow is created with
        // it and takes its column layout from the model's class.
        setModel4(treeModel);

        buildTree();
    }

    //-------------------------------------------------------------------------------------------------
    // ScrollableTreePanel override(s)...
    //-------------------------------------------------------------------------------------------------

    /*
     * @see ui.dlg.base.ScrollableTreePanel#createTable()
     */
    @Override
    protected SortableTable createTable() {
        // Column 0 is the expandable tree column, and createColumnRenderer gives it the
        // icon-drawing BindTreeCellRenderer.
        table3 = new BindTreeTable(getResource());
        table3.setExpandableColumn(0);
        table3.setColumnListenerActive(false);

        return table3;
    }

    /**
     * Returns the row at the table's selected row index, or null when nothing is selected (index
     * -1).
     */
    public BindTreeRow getSelectedNode() {
        BindTreeRow selNode = null;
        int selRow = table3.getSelectedRow();
        if (selRow != -1) {
            selNode = (BindTreeRow) table3.getRowAt(selRow);
        }
        return selNode;
    }

    @Override
    protected void populateMenu(JPopupMenu menu) {
        final BindTreeRow treeNode = getSelectedNode();
        // With no selected row the popup gets no item from this method.
        if (treeNode == null) return;

        // The item is always added, but it is enabled only when the row's source file is
        // non-blank.
        JMenuItem mi = createGotoItem(StringUtils2.hasText(treeNode.getSourceFile()));
        menu.add(mi);
    }


    /**
     * Builds the pragma tree, starting at the root function.
     */
    private void buildTree() {

        if (pragmaRoot == null) return;

        PragmaDetailNode detItem = createRowItem(pragmaRoot);
        BindTreeRow rootRow = new BindTreeRow(detItem, treeModel);
        // A null parent makes this the top-level row.
        addRowAfter(null, rootRow);

        //Add the children...
        ArrayList<PragmaDetail> childList = pragmaRoot.getChildren();
        if (childList != null) {
            addChildRows(rootRow, childList);
        }

        // Queued on the Swing event thread, so expandAll and reloadRows run after construction
        // returns and see every row added above.
        SwingUtilities.invokeLater(() -> {
            expandAll();
            reloadRows();
        });

    }

    private void addChildRows(final BindTreeRow parentRow, ArrayList<PragmaDetail> children) {
        for (PragmaDetail value : children) {
            PragmaDetailNode itm = createRowItem(value);
            if (itm == null) continue;

            BindTreeRow childNode = new BindTreeRow(itm, treeModel);
            addRowAfter(parentRow, childNode);
            ArrayList<PragmaDetail> children2 = value.getChildren();
            // A null or empty child list ends the recursion for this branch.
            if (children2 != null && children2.size() > 0) {
                addChildRows(childNode, children2);
            }
        }
    }

    /**
     * Functions and loops appear in both modes. Storage types appear only when opMode is false,
     * and op types only when it is true. Any other detail type gives null, and the caller skips
     * it.
     */
    private PragmaDetailNode createRowItem(final PragmaDetail value) {
        PragmaDetailNode itm = null;
        if (value instanceof PragmaFunction) {
            itm = new PragmaFunctionNode((PragmaFunction) value);
        } else if (value instanceof PragmaLoop) {
            itm = new PragmaLoopNode((PragmaLoop) value);
        } else if (!opMode && value instanceof PragmaStorageType) {
            itm = new PragmaStorageNode((PragmaStorageType) value);
        } else if (opMode && value instanceof PragmaOpType) {
            itm = new PragmaOpNode((PragmaOpType) value);
        }
        return itm;
    }

    @Override
    public void onCleanup() {
        //Do nothing extra...
    }

    /**
     * The click is deferred with invokeLater, and gotoSource reads the selection again when it
     * runs instead of using the row from the time the menu was built.
     */
    public ResourceMenuItem createGotoItem(boolean isEnabled) {
        final ResourceMenuItem rmi = new ResourceMenuItem("Goto Source", (Resource2) null);
        rmi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(() -> gotoSource());
            }
        });
        rmi.setEnabled(isEnabled);
        return rmi;
    }

    /*
     * @see ui.dlg.base.ScrollableTreePanel#handleGuiEvent(ui.frmwork.events.GuiEvent)
     */
    @Override
    public void handleGuiEvent(GuiEvent e) {
        super.handleGuiEvent(e);
    }

    private void gotoSource()
    {
        final BindTreeRow treeNode = getSelectedNode();
        if (treeNode == null) return;

        final String filePath = treeNode.getSourceFile();
        final int lineNumber = treeNode.getLineNumber();
        // A blank path opens nothing. The line number is passed on unchecked.
        if (!StringUtils2.hasText(filePath)) {
            return;
        }
        ReportActions.createReportTab(this, new File(filePath), lineNumber);
    }



    //-------------------------------------------------------------------------------------------------
    // Inner class(s)...
    //-------------------------------------------------------------------------------------------------

    private class BindTreeTable extends FilterableTreeTable {

        private BindTreeTable(Resource2 res) {
            super(res);
        }

        @Override
        public String getLabel() {
            // Returns this fixed label key for the table.
            return "HLS_REPORT_BIND_TREE_COLUMNS";
        }

        @Override
        public TableCellRenderer createColumnRenderer(int column) {
            // Only column index 0 gets the tree renderer. Every other column gets a new
            // ReportCellRenderer bound to this dialog.
            if (column == 0) {
                return new BindTreeCellRenderer();
            }

            // DEFAULT RENDERER
            return new ReportCellRenderer(BindTreeDialog.this);

        }
    }


    private class BindTreeCellRenderer extends StyledLabelRenderer {

        private BindTreeCellRenderer() {
            // The dialog is passed to the StyledLabelRenderer base.
            super(BindTreeDialog.this);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column)
        {
            // The base call fills in the label text and style; this override only adds the icon.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // The view column index is first converted to a model index and then unwrapped to the
            // actual column of treeModel. This keeps the icon on the Name column even when columns
            // are moved or the model is wrapped.
            int realIndex = TableModelWrapperUtils.getActualColumnAt(treeModel, table3.convertColumnIndexToModel(column));
            if (realIndex == 0) {
                // row is a row index of table3, and getRowAt returns the BindTreeRow shown there.
                BindTreeRow treeNode = (BindTreeRow) table3.getRowAt(row);
                setIcon(treeNode.getIcon());
            }
            return this;
        }
    }


}
