/*
 * Shows serial I/O sweeps and scans as a tree table: a fixed "Scans" root row holds scans that
 * have no sweep, and sweeps sit at top level with their scans as children. Callers add, move and
 * remove rows as scans and sweeps change, while pendingSelection holds the newest row until
 * restoreSelection selects it. When only the root row remains, an overlay placeholder offers link,
 * scan or sweep creation commands chosen from FilterSettings. Cell edits go through the nested
 * checkbox and combo editors, which read and write properties through columnDataProvider by column
 * title, and through editor listener callbacks that bound numeric input and hide the tooltip.
 */
package ui.views.hardware2;

import ui.resources.PAResource;
import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.IntegerCellEditor;
import com.jidesoft.grid.JideCellEditorListener;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.StyledLabel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.EnumOption;
import ui.data.common.NoneObject;
import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.HwScan;
import ui.data.labtools.sio.HwSweep;
import ui.dlg.base.ScrollableTreePanel;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.menu.HardwareMenu;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.table.editor.BooleanCellEditor;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.utils.tooltip.TooltipBalloon;
import ui.views.ProjectDesignWindow;
import ui.views.actions.sio.CreateSioScanAction;
import ui.views.propertyeditor.TableCells;
import ui.views.tclobject.TclObjectView;

/**
 * Tree table of serial I/O scans and sweeps.
 */
public class SioSweepTreePanel extends ScrollableTreePanel implements JideCellEditorListener, CaretListener {

    /**
     * Objects to reselect at the end of rebuildAndExpand; the list is cleared once they are handed
     * to the selection state.
     */
    private ArrayList<SelectableObject> pendingNodes;
    /**
     * Rows that rebuildAndExpand expands along with their parents; rebuildTree clears it each time
     * it runs.
     */
    private ArrayList<ItemTableModel> rowsToExpand;
    /**
     * Root row object for scans with no sweep; each rebuild adds it as a top-level row, and
     * isEmpty counts it.
     */
    private NoneObject scansRoot;
    /**
     * Created lazily by getTooltip, so every use checks it for null first.
     */
    protected TooltipBalloon tooltipPopup;
    /**
     * Row added most recently by addLink or addScan, selected and then cleared by
     * restoreSelection.
     */
    private ItemTableModel pendingSelection;
    /**
     * Supplies property types and options and writes checkbox values for scan and sweep rows,
     * keyed by column title; every ItemTableModel row is also built with it.
     */
    private TclObjectView columnDataProvider;

    /**
     * Sets up screen
     */
    public SioSweepTreePanel(ProjectDesignWindow source3) {
        super(source3, true, PAResource.HardwareSioSweepTreePanel_HARDWARE_SIO_SWEEP_TREE_TABLE);
        // Must exist before any row is created, because each ItemTableModel receives it.
        this.columnDataProvider = new TclObjectView(source3.getProjectBase());
        String title = "Hardware Sio Sweep Tree Table";
        pendingNodes = new ArrayList<>();
        rowsToExpand = new ArrayList<>();
        scansRoot = new NoneObject(ObjectType.HW_SIO_SCAN, "Scans");
        pendingSelection = null;

        // Installs an empty ProfileFormatters model; rows appear only when rebuildTree or the add
        // methods run.
        createModel();

        // Runs after createModel because it calls refreshOverlay, which reads treeModel through
        // isEmpty.
        installKeyBindings();
    }


    /**
     * Refreshes the placeholder, then binds Delete for the whole focused window, not just the
     * table, to the DELETE command, which runs only if it exists and is executable.
     */
    private void installKeyBindings() {
        refreshOverlay();

        table3.registerKeyboardAction(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                CommandHandler cmd = source.findCommand(StandardCommand.DELETE);

                if (cmd != null && cmd.isExecutable())
                    cmd.execute();
            }

        }, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected JComponent createEmptyPlaceholder() {
        // Picks one of three messages: links still need creating, links exist so scans can be
        // created, or nothing to show. In the first case the auto-detect button and its "or"
        // appear only when auto-detect is available.
        JPanel panel = OverlayPanel.createEmptyPanel();

        if (FilterSettings.isLinkCreationNeeded()) {
            String actionText = "Auto-detect links";

            if (!FilterSettings.isAutoDetectUnavailable()) {
                panel.add(OverlayPanel.createActionButton(actionText, PAResource.HardwareSioSweepTreePanel_AUTO_DETECT_LINKS, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        CommandHandler cmd = source.findCommand(CommandId.AUTO_DETECT_SIO_LINKS);

                        if (cmd != null && cmd.isExecutable())
                            cmd.execute();
                    }
                }));

                panel.add(OverlayPanel.createTextLabel("or"));
            }

            panel.add(OverlayPanel.createActionButton("Create links", PAResource.HardwareSioSweepTreePanel_CREATE_LINKS, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    CommandHandler cmd = source.findCommand(CommandId.CREATE_SIO_LINKS);

                    if (cmd != null && cmd.isExecutable())
                        cmd.execute();
                }
            }));

            panel.add(OverlayPanel.createTextLabel("to add serial I/O links before creating scans for the links."));

        } else if (FilterSettings.hasLinks()) {
            // Scan and sweep buttons appear only when eye scan is supported; otherwise a notice
            // says it is not.
            if (FilterSettings.isEyeScanSupported()) {
                panel.add(OverlayPanel.createActionButton("Create scan", PAResource.HardwareSioSweepTreePanel_CREATE_SCAN, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        CommandHandler cmd = source.findCommand(CommandId.CREATE_SIO_SCAN);

                        // This handler skips the null and isExecutable checks used by the other
                        // buttons and calls run directly whenever the command is a
                        // CreateSioScanAction.
                        if (cmd instanceof CreateSioScanAction)
                            ((CreateSioScanAction) cmd).run();
                    }
                }));

                panel.add(OverlayPanel.createTextLabel("or"));

                panel.add(OverlayPanel.createActionButton("create sweep", PAResource.HardwareSioSweepTreePanel_CREATE_SWEEP, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        CommandHandler cmd = source.findCommand(CommandId.CREATE_SIO_SWEEP);

                        if (cmd != null && cmd.isExecutable())
                            cmd.execute();
                    }
                }));

                panel.add(OverlayPanel.createTextLabel("to add serial I/O scans to this window."));
            } else {
                panel.add(OverlayPanel.createTextLabel("IBERT GTM does not support Eye Scan."));
            }

        } else {
            panel.add(OverlayPanel.createTextLabel("No content"));
        }


        return panel;
    }


    /**
     * Rebuilds the placeholder when the tree is empty, or when it has rows but the overlay is
     * still up, so the overlay hides once content arrives. Example: after the first scan is added,
     * isEmpty is false and the overlay is showing, so the content refreshes and
     * setOverlayVisible(false) runs; with rows and no overlay nothing happens.
     */
    public void refreshOverlay() {
        boolean empty = isEmpty();

        if (empty || (!empty) && isOverlayShowing()) {
            refreshEmptyContent();
            setOverlayVisible(isEmpty());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected SortableTable createTable() {
        // SweepTreeTable keeps this panel to reach its model, selection state and nested editor
        // classes.
        table3 = new SweepTreeTable(this, getResource());
        RolloverTableUtils.install(table3);

        // Editing starts on a single click without forcing focus onto the editor; the panel
        // listens to editor events to bound numeric input and hide the tooltip.
        table3.setAutoStartCellEditing(true);
        table3.setClickCountToStart(1);
        table3.setAlwaysRequestFocusForEditor(false);
        table3.setEditorAutoCompletionMode(1);
        table3.addCellEditorListener(this);

        return table3;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void populateMenu(JPopupMenu popup) {
        // Menu items act on the objects returned by getAllObjects; separators group properties,
        // run and stop, scan read and write, delete, and selection.
        HardwareMenu hwMenu = new HardwareMenu(source, getAllObjects());

        // Add items
        popup.add(hwMenu.propertiesItem());
        popup.addSeparator();

        popup.add(hwMenu.getRunSioSweepOrScan());
        popup.add(hwMenu.getStopSioSweepOrScan());
        popup.addSeparator();

        popup.add(hwMenu.getDisplaySioScans());
        popup.add(hwMenu.getWriteSioScan());
        popup.add(hwMenu.getReadSioScan());
        popup.add(hwMenu.getApplySioLinkSettings());
        popup.addSeparator();

        popup.add(hwMenu.deleteItem());
        popup.addSeparator();

        hwMenu.populateSelectMenu(popup);
        popup.addSeparator();
    }

    private void createModel() {
        ArrayList objects = new ArrayList<>();

        setModel4(new ProfileFormatters(objects));
    }

    /**
     * Resets the tree to just the expanded "Scans" root and refits the columns; sweeps and scans
     * must be added afterwards. It also empties rowsToExpand.
     */
    public void rebuildTree() {
        // Clear model
        treeModel.clear();
        rowsToExpand.clear();

        // Add root
        addRowAfter((TreeRow) null, new ItemTableModel(columnDataProvider, scansRoot, treeModel));

        // Keep it expanded
        if (!table3.isEmpty())
            table3.expandFirstLevel();

        refreshTreeLayout();
    }

    @Override
    public void reloadRows() {
        // The fixed width of the progress column is reapplied after the superclass reload.
        super.reloadRows();
        updateColumnWidth();
    }

    private void refreshTreeLayout() {
        // Fit columns to their content
        JTableUtils.fitAllColumnWidths(table3);
        updateColumnWidth();
    }

    private void updateColumnWidth() {
        // Force reasonable width to prevent the column from occupying whole space
        int index = ((ProfileFormatters) treeModel).columnIndex(6);
        TableColumn column = JTableUtils.getTableColumnByIndex(table3, index);

        // If no column of that kind is found, widths are left as fitted.
        if (column != null)
            column.setPreferredWidth(ComponentUtils.scaleFloat(130.0F));
    }

    @Override
    public void onCleanup() {
        treeModel.clear();
    }

    @Override
    public boolean isEmpty() {
        // At most one row means only the "Scans" root remains, which counts as empty for the
        // overlay.
        return treeModel.getRowCount(true) <= 1;
    }

    /**
     * Adds a scan under its sweep, or under the scans root.
     *
     * @param link scan
     */
    public ItemTableModel addLink(HwScan link) {
        ItemTableModel node;
        ItemTableModel parent = null;

        // Create node
        node = new ItemTableModel(columnDataProvider, link, treeModel);
        // A scan with a sweep goes under that sweep's row, otherwise under the Scans root; both
        // lookups expect that row to be present.
        HwSweep sweep = link.getSweep();

        // Place to proper parent
        if (sweep != null)
            parent = (ItemTableModel) getRowFor(sweep);
        else
            parent = (ItemTableModel) getRowFor(scansRoot);

        addRowAfter(parent, node);
        // The parent is expanded after insertion so the new row shows; pendingSelection lets
        // restoreSelection select it later, and the columns are refitted to the new content.
        table3.expandNode(parent);
        pendingSelection = node;
        refreshTreeLayout();
        return node;
    }

    /**
     * Adds sweep.
     *
     * @param scan sweep
     */
    public ItemTableModel addScan(HwSweep scan) {
        ItemTableModel node;

        // Create node
        node = new ItemTableModel(columnDataProvider, scan, treeModel);

        // A null parent puts the sweep at top level, beside the Scans root rather than under it.
        addRowAfter((TreeRow) null, node);
        pendingSelection = node;
        refreshTreeLayout();
        return node;
    }

    /**
     * Finds and moves a scan to its associated sweep.
     *
     * @param scan sweep
     */
    public void reparentScan(HwSweep scan) {
        ItemTableModel target;

        // Find scan actually
        for (Object rowObject : treeModel.getRows()) {
            if (rowObject instanceof ItemTableModel) {
                ItemTableModel node = (ItemTableModel) rowObject;

                if (node.isGroupItem()) {
                    // Group rows hold HwScan values and device rows hold HwSweep values, as these
                    // casts rely on.
                    HwScan l = (HwScan) node.getValue2();

                    // Find scan to move
                    if (l.getSweep() != null && (l.getSweep().getId() == scan.getId())) {
                        ItemTableModel parent = (ItemTableModel) node.getParent();

                        if (parent.isDeviceItem() && ((HwSweep) parent.getValue2()).getId() == scan.getId()) {
                            // Already under this sweep
                            continue;
                        } else {
                            // Associate with candidate
                            target = (ItemTableModel) getRowFor(scan);


                            if (target != null) {
                                // The scan is added to the new parent before it is removed from
                                // the old one, and only when the sweep row exists; with no row the
                                // scan stays where it is.
                                target.addChild(node);
                                table3.expandNode(target);
                                parent.removeChild(node);
                            }

                            break;
                        }
                    }
                }
            }
        }
    }

    public void restoreSelection() {
        // Selects the pending row once, then forgets it, so a second call does nothing.
        if (pendingSelection != null)
            table3.setSelectedRow(pendingSelection);

        pendingSelection = null;
    }

    /**
     * Removes scan.
     *
     * @param link scan
     */
    public void refreshLink(HwScan link) {
        ItemTableModel telemetricLinkNode;

        // Reclaim selection to manager
        if (selectionState.isSelected(link))
            selectionState.deselect(link, this);

        // Delete
        telemetricLinkNode = (ItemTableModel) getRowFor(link);

        // A scan with no row is ignored.
        if (telemetricLinkNode != null) {
            removeRow(telemetricLinkNode);
        }
    }

    /**
     * Removes sweep.
     *
     * @param scan sweep
     */
    public void refreshScan(HwSweep scan) {
        // Same order as refreshLink: deselect, then remove the row only if one exists.
        ItemTableModel scanNode;

        // Reclaim selection to manager
        if (selectionState.isSelected(scan))
            selectionState.deselect(scan, this);

        // Delete
        scanNode = (ItemTableModel) getRowFor(scan);

        if (scanNode != null) {
            removeRow(scanNode);
        }
    }

    /**
     * Only opens a batch update on the model; rebuildAndExpand closes it with endUpdate, so the
     * two must be called in that order.
     */
    public void expandAll3() {
        treeModel.beginUpdate();
    }

    /**
     * Clears and rebuilds the tree inside the batch opened by expandAll3 and collapses everything.
     * It then ends the update before expanding the queued rows with their parents and reselecting
     * pendingNodes.
     */
    public void rebuildAndExpand() {
        treeModel.clear();
        rebuildTree();
        treeModel.collapseAll();
        treeModel.endUpdate();

        for (ItemTableModel expandable : rowsToExpand) {
            // Expand the row
            treeModel.expandRow(expandable, true);

            // Expand parent node
            Expandable parentNode = expandable.getParent();

            // Top-level rows have no parent, so only the row itself is expanded.
            if (parentNode != null) {
                treeModel.expandRow((ItemTableModel) parentNode, true);
            }
        }

        // Restore selection if any
        if (!pendingNodes.isEmpty()) {
            // Reselection passes this panel as the source, then the queue is emptied so it runs
            // only once.
            getSelectionState().select(pendingNodes.iterator(), this);
            pendingNodes.clear();
        }

        rowsToExpand.clear();
    }

    @Override
    protected void onClicked() {
        // Only a click on a scan row runs the display command; sweep and root rows do nothing.
        Object lead = getLeadObject();

        // Display the scans
        if (lead instanceof HwScan) {
            CommandHandler cmd = source.findCommand(CommandId.DISPLAY_SIO_SCANS);

            if (cmd != null && cmd.isExecutable())
                cmd.execute();
        }
    }

    /**
     * Unlike refreshLink and refreshScan, this removes the row through the model's removeRowNode
     * without deselecting the object first.
     */
    public void removeItem(SelectableObject object) {
        ItemTableModel node = (ItemTableModel) getRowFor(object);

        if (node != null) {
            ((ProfileFormatters) treeModel).removeRowNode(node);
        }
    }

    /**
     * Passes the same value to each row through setActiveId; rows that are not ItemTableModel are
     * skipped.
     */
    public void setTimestamp(long timestamp) {
        for (Object rowObject : treeModel.getRows()) {
            if (rowObject instanceof ItemTableModel) {
                ((ItemTableModel) rowObject).setActiveId(timestamp);
            }
        }
    }

    /**
     * Returns an empty opaque label in selection colours when the flag is true.
     * SweepTreeCheckRenderer uses it to show no checkbox on the root row and passes the selected
     * state as the flag.
     */
    final Component createRenderedLabel(JTable table, boolean hasFocus) {
        StyledLabel styledLabel = new StyledLabel();
        styledLabel.setOpaque(true);
        styledLabel.setForeground(hasFocus ? table.getSelectionForeground() : table.getForeground());
        styledLabel.setBackground(hasFocus ? table.getSelectionBackground() : table.getBackground());
        return styledLabel;
    }

    /**
     * Checkbox editor that SweepTreeTable installs for column kind 3; a sweep row reads as checked
     * when all of its scan children are.
     */
    class CheckboxSelectionHandler extends BooleanCellEditor {

        @Override
        protected boolean isCheckedAt(int row, int column) {
            column = table3.convertColumnIndexToModel(column);
            int columnType = ((ProfileFormatters) treeModel).columnKind(column);
            String columnName;

            columnName = ProfileFormatters.columnTitle(columnType);
            ItemTableModel tableModel = (ItemTableModel) table3.getRowAt(row);

            if (tableModel.isDeviceItem()) {
                int checked = 0, count = 0;
                HwSweep sweep = (HwSweep) tableModel.getValue2();

                // Count checked scans
                for (Object ch : tableModel.getChildren()) {
                    if ((ch instanceof ItemTableModel) && ((ItemTableModel) ch).isGroupItem()) {
                        ++count;

                        if (((HwScan) ((ItemTableModel) ch).getValue2()).isChecked())
                            ++checked;
                    }
                }

                // Example: 2 of 3 scans checked gives false; a sweep with no scan children gives 0
                // == 0, so true.
                return checked == count;
            } else if (tableModel.isGroupItem()) {
                HwScan scan = (HwScan) tableModel.getValue2();

                return scan.isChecked();
            }

            // The Scans root and any other row never read as checked.
            return false;
        }

        @Override
        protected void commit(int row, int col, boolean value) {
            int ix = table3.convertColumnIndexToModel(col);
            // The view column is converted to the model and then unwrapped to the underlying
            // model's column, whose title names the property that is written.
            String colName = ProfileFormatters.columnTitle(
                    TableModelWrapperUtils.getActualColumnAt(table3.getModel(), ix));
            ItemTableModel tableModel = (ItemTableModel) table3.getRowAt(row);

            if (null != tableModel) {
                SelectableObject sweep = tableModel.getValue2();

                if (sweep instanceof HwScan || sweep instanceof HwSweep) {
                    // The provider writes the value by column title; rows that are neither scans
                    // nor sweeps are ignored.
                    columnDataProvider.setBooleanValue(sweep, colName, value);
                }
            }
        }

    }

    /**
     * Combo editor for column kinds 9 to 14; for enum-typed properties it replaces the choices
     * with the options the provider lists for the row's object.
     */
    class ComboBoxCellEditor extends TableCells.ComboCellEditor {

        @Override
        public Component getTableCellEditorComponent(JTable table2, Object value, boolean isSelected,
                                                     int row, int column) {
            Component c = super.getTableCellEditorComponent(table2, value, isSelected, row, column);
            int ix = table2.convertColumnIndexToModel(column);
            String colName = ProfileFormatters.columnTitle(
                    TableModelWrapperUtils.getActualColumnAt(table2.getModel(), ix));
            SelectableObject sweep = getObjectAtView(row);

            if (sweep instanceof HwScan || sweep instanceof HwSweep) {
                Class<?> type = columnDataProvider.getPropertyType(sweep, colName);

                // True when the property type is EnumOption or a supertype of it; other types keep
                // the superclass's model.
                if (type.isAssignableFrom(EnumOption.class)) {
                    List<Object> options = new ArrayList<>();
                    Collections.addAll(options, columnDataProvider.getPropertyOptions(sweep, colName));

                    // The current value is selected in the new model so getValue returns it if the
                    // user changes nothing.
                    DefaultComboBoxModel combo = new DefaultComboBoxModel(options.toArray());
                    setModel3(combo);

                    // Select value for getValue()
                    combo.setSelectedItem(value);
                }
            }

            return c;
        }

    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // After the superclass handles the change, the placeholder is refreshed so it appears or
        // hides as rows come and go.
        super.tableChanged(e);
        refreshOverlay();
    }

    /**
     * Hides the tooltip, then allows editing only on scan and sweep rows; root rows and events
     * that are not CellChangeEvents are vetoed by returning false. For a ValidatingCellEditor the
     * value is bounded to 0 through 1,000,000 inclusive, and the panel starts listening to caret
     * moves so typing hides the tooltip.
     */
    public boolean editingStarting(ChangeEvent ce) {
        if (tooltipPopup != null)
            tooltipPopup.hide();

        if (ce instanceof CellChangeEvent) {
            CellChangeEvent changeEvent = (CellChangeEvent) ce;

            if (((ItemTableModel) table3.getRowAt(changeEvent.getRow())).isGroupItem()) {
                ItemTableModel tableModel = (ItemTableModel) table3.getRowAt(changeEvent.getRow());
                HwScan link = (HwScan) tableModel.getValue2();

                if (link != null) {
                    Object source2 = ce.getSource();

                    // Limit the value range and hide the tooltip while typing
                    if (source2 instanceof ValidatingCellEditor) {
                        ((IntegerCellEditor) source2).setMaxInclusive(1000000);
                        ((IntegerCellEditor) source2).setMinInclusive(0);
                        ((ValidatingCellEditor) source2).getTextField().addCaretListener(this);
                    }
                }

                // The edit is allowed even when the row holds no scan; only the bounds and the
                // listener are skipped.
                return true;
            } else if (((ItemTableModel) table3.getRowAt(changeEvent.getRow())).isDeviceItem()) {
                ItemTableModel tableModel = (ItemTableModel) table3.getRowAt(changeEvent.getRow());
                HwSweep scan = (HwSweep) tableModel.getValue2();

                if (scan != null) {
                    Object source2 = ce.getSource();

                    // Limit the value range and hide the tooltip while typing
                    if (source2 instanceof ValidatingCellEditor) {
                        ((IntegerCellEditor) source2).setMaxInclusive(1000000);
                        ((IntegerCellEditor) source2).setMinInclusive(0);
                        ((ValidatingCellEditor) source2).getTextField().addCaretListener(this);
                    }
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Never vetoes the end of an edit.
     */
    public boolean editingStopping(ChangeEvent ce) {
        return true;
    }

    public void editingStarted(ChangeEvent e) {
    }

    /**
     * Removes the caret listener added in editingStarting so it does not pile up over repeated
     * edits.
     */
    public void editingStopped(ChangeEvent e) {
        if (e.getSource() instanceof ValidatingCellEditor)
            ((ValidatingCellEditor) e.getSource()).getTextField().removeCaretListener(this);
    }

    /**
     * Cancelled edits remove the listener too, matching editingStopped.
     */
    public void editingCanceled(ChangeEvent e) {
        if (e.getSource() instanceof ValidatingCellEditor)
            ((ValidatingCellEditor) e.getSource()).getTextField().removeCaretListener(this);
    }

    @Override
    public void caretUpdate(CaretEvent e) {
        // Hide tool-tip
        hideTooltip();
    }

    /**
     * Created on first request and hidden at once, so callers decide when it shows.
     */
    public TooltipBalloon getTooltip() {
        if (tooltipPopup == null) {
            tooltipPopup = new TooltipBalloon(new RecordableLabel(""));
            tooltipPopup.hide();
        }

        return tooltipPopup;
    }

    public void hideTooltip() {
        if (tooltipPopup != null)
            tooltipPopup.hide();
    }

    public Component getEditorComponent() {
        return table3.getEditorComponent();
    }


    /** The model of the sweep rows, for the table's column renderers. */
    ui.utils.table.ExpandableTableModel getSweepModel() {
        // SweepTreeTable casts this to ProfileFormatters to map columns to kinds.
        return treeModel;
    }
}
