/*
 * Shows the design's signals in a sortable, filterable table inside a tree-backed panel, and sends
 * cell edits, drags and context-menu actions back to the floorplan. The panel owns a SignalTable
 * whose real model is a SignalTableModel, reached by unwrapping whatever models wrap it. The
 * panel's add, remove, clear and row lookup all go through that unwrapped model. Each renderer,
 * editor and write rule is picked by matching the view column's header text to a
 * SignalTableModel.Column title, so headers and titles must stay in step. The panel registers with
 * the design context when it is built and unregisters in cleanup.
 */
package ui.views.signals;

import com.google.common.primitives.Ints;
import com.jidesoft.grid.NumberCellRenderer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.TransferHandler;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.TclCommandManager;
import ui.data.DataTransferUtils;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.device.InTermType;
import ui.data.device.OffChipTerm;
import ui.data.device.SlewType;
import ui.data.device.OutTermType;
import ui.data.device.packaging.PackagePin;
import ui.data.signal.SignalBus;
import ui.data.signal.Signal2;
import ui.data.signal.SignalTree;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.dlg.ports.ParenStyleCellRenderer;
import ui.dlg.ports.PortNameCellEditor;
import ui.dlg.ports.PropertyValueCellEditor;
import ui.dlg.ports.SignalCellEditor;
import ui.dlg.ports.TermTypeEditor;
import ui.dlg.ports.TermTypeRenderer;
import ui.dlg.ports.VoltageLevelCellEditor;
import ui.frmwork.CommandId;
import ui.menu.PortContextMenu;
import ui.menu.ResourceMenuItem;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.i.i.render.TableCellEditors;
import ui.utils.tooltip.TooltipBalloon;
import ui.views.DataLoader;
import ui.views.FloorplanView;
import ui.views.propertyeditor.TableCells;
import ui.views.signals.PinAssignment;
import ui.views.signals.SignalListProvider;

/**
 * Panel for displaying a table of signals
 */
public class SignalTablePanel extends TreeBackedPanel
{
    /**
     * Set once in the constructor. Supplies the floorplan session, netlist, design context and
     * signal tree to every method below.
     */
    private FloorplanView floorplanView;

    /**
     * Order matters here: the model must be set before columns are created from it, and the
     * listener is added only after all the checks and setup steps.
     */
    public SignalTablePanel(FloorplanView floorplanView) {
        super(floorplanView, Strings2.SignalTablePanel_SIGNAL_TABLE);
        String title = "Signal Table";
        // Thrown before the field, model or listener is set, so a failed construction leaves
        // nothing registered with the design context.
        if (floorplanView.getFloorplan() == null)
            throw new IllegalStateException("SignalTablePanel needs a Floorplan");
        this.floorplanView = floorplanView;
        setModel(new SignalTableModel(floorplanView));
        // SignalTable turns off automatic column creation, so columns have to be built from the
        // model here and again in refreshColumns2.
        table.createDefaultColumnsFromModel();
        setDragEnabled2(true);
        // This registration is undone only by cleanup, not by onCleanup.
        floorplanView.getDesignContext().addListener(this);
        JTableUtils.installAutoResize(table);
    }

    /**
     * Loads every signal in the netlist's signal set. doRemove passes the iterator on to
     * SignalTable.addItems, which hands it to the model's setSignals. When the netlist has no
     * signal tree, nothing is loaded.
     */
    public void loadCurrentSelection() {
        if (floorplanView.getNetlist().getSigTree() != null)
            doRemove(floorplanView.getFloorplan().getNetlistApi().getSigTree().getSignalSet().signalIterator());
    }

    /**
     * realRow is a model row index. The result is null when the table's model does not unwrap to a
     * SignalTableModel.
     */
    @Override
    public SelectableObject getObjectAt(int realRow) {
        return ((SignalTable) table).getSignalAt(realRow);
    }

    /**
     * Passes the iterator to SignalTable.addItems and does not remove anything itself. It does
     * nothing when the model cannot be unwrapped.
     */
    @Override
    protected void doRemove(Iterator it) {
        ((SignalTable) table).addItems(it);
    }

    /**
     * Adds the specified signal to SignalTable.
     *
     * @param signal Signal to be added to SignalTable.
     */
    public void addSignal(Signal2 signal) {
        ((SignalTable) table).addSignals(Collections.singleton(signal));
    }

    /**
     * Removes the specified signal from SignalTable.
     *
     * @param signal Signal to be removed from SignalTable.
     */
    public void removeSignal(Signal2 signal) {
        ((SignalTable) table).removeSignals(Collections.singleton(signal));
    }

    /**
     * Adds all of the bus's signals in one model call rather than one signal at a time.
     */
    public void addSignals(SignalBus signalBus) {
        ((SignalTable) table).addSignals(signalBus.getSignals());
    }

    /**
     * Removes all of the bus's signals in one model call.
     */
    public void removeSignals(SignalBus signalBus) {
        ((SignalTable) (table)).removeSignals(signalBus.getSignals());
    }

    /**
     * Leaves the design-context listener registered, so the panel can be loaded again with
     * refresh.
     */
    @Override
    public void onCleanup() {
        super.onCleanup();

        SignalTableModel model = (SignalTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel());
        if (model != null) {
            // The list returned by getSignals is emptied in place, so the structure-change event
            // below is what makes the view drop its rows.
            model.getSignals().clear();
            model.fireTableStructureChanged();
        }
    }

    /**
     * Clears the table and then reloads every signal from the signal tree, so the rows match the
     * current signal set.
     */
    public void refresh() {
        onCleanup();
        loadCurrentSelection();
    }

    /**
     * After the model recomputes its column set, the table's columns are recreated, because
     * SignalTable never creates them on its own.
     */
    public void refreshColumns2() {
        SignalTableModel model = (SignalTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel());
        if (model != null) {
            model.rebuildColumns();
            table.createDefaultColumnsFromModel();
        }
    }

    /**
     * Assigns the shared table field as a side effect, which is what lets the rest of the panel
     * cast table to SignalTable. createTable delegates here.
     */
    @Override
    protected FilterableTable2 initTable2() {
        table = new SignalTable();
        return (SignalTable) table;
    }

    /**
     * The export-pinout item is added only if it can be built for this view. An
     * IllegalStateException from its constructor just leaves it out, and the item is visible only
     * while the source is editable.
     */
    @Override
    protected void populateExtraMenu(JPopupMenu menu) {
        ResourceMenuItem menuItem = null;
        try {
            menuItem = new ResourceMenuItem(CommandId.EXPORT_PINOUT, floorplanView);
        } catch (IllegalStateException ignored) {
        }
        if (menuItem != null) {
            menu.add(menuItem);
            menuItem.setVisible(source.isEditable());
        }
    }

    /**
     * Builds the right-click menu from a PortContextMenu over getAllObjects(). Separators split
     * the menu into groups, and PortContextMenu also adds items of its own through the populate
     * and selection calls.
     */
    @Override
    protected void populateMenu(JPopupMenu menu) {
        final ArrayList allObjects = getAllObjects();

        final PortContextMenu portMenu = new PortContextMenu(floorplanView, allObjects);

        menu.add(portMenu.propertiesItem());
        menu.add(portMenu.deleteItem());
        menu.addSeparator();

        menu.add(portMenu.createPortInterfaceItem());
        menu.add(portMenu.createPortsItem());

        menu.add(portMenu.getAssignToInterfaceItem());
        menu.add(portMenu.unassignFromInterfaceItem());
        menu.addSeparator();

        menu.add(portMenu.getConfigureIoPortsItem());
        menu.add(portMenu.getResetInvalidPortItem());
        // Called in the middle of the list, so whatever it adds lands between the
        // reset-invalid-port item and the diff-pair items.
        portMenu.populatePopupMenu(menu);
        menu.add(portMenu.getMakeDiffPairItem());
        menu.add(portMenu.getSplitDiffPairItem());
        menu.add(portMenu.autoplacePortsItem());

        menu.addSeparator();

        menu.add(portMenu.placePortsBankModeItem());
        menu.add(portMenu.placePortsAreaModeItem());
        menu.add(portMenu.sequentialPlacePortsModeItem());

        menu.addSeparator();
        menu.add(portMenu.unplaceItem());
        menu.add(portMenu.swapLocationsItem());
        menu.add(portMenu.fixPortsItem());
        menu.add(portMenu.unfixPortsItem());
        menu.add(portMenu.schematicItem());

        // These calls come last, so their items follow the schematic item.
        portMenu.populateMenu(menu);
        portMenu.addSelectionMenus(menu);
    }

    /**
     * A fixed display name, separate from the string resource passed to the superclass.
     */
    @Override
    public String getName() {
        return "I/O Ports";
    }

    /**
     * Removes the listener added in the constructor, after the superclass cleanup has run.
     */
    @Override
    public void cleanup() {
        super.cleanup();
        floorplanView.getDesignContext().removeListener(this);
    }

    /**
     * Builds the [min, max] bounds for the delay spinner from the session's signal tree. A bound
     * of -1 or lower falls back to a default. For example, min -1 and max 40 give [0, 40], and
     * both -1 give [0, 255].
     */
    private Integer[] getDelayRange(int row) {
        Integer[] range = new Integer[2];

        FloorplanSession session = floorplanView.getFloorplan();
        SignalTree defaultSignalTree = session.getNetlistApi().getSigTree();
        int lowerVal = defaultSignalTree.getMinDelay(session);
        int upperVal = defaultSignalTree.getMaxDelay(session);
        range[0] = (lowerVal > -1) ? lowerVal : 0;
        range[1] = (upperVal > -1) ? upperVal : 255;
        return range;
    }

    /**
     * Delegates, so the table field and the returned table are the same SignalTable.
     */
    @Override
    protected SortableTable createTable() {
        return initTable2();
    }

    /**
     * The table view itself. It handles drag-out, picks renderers and editors by header title, and
     * controls how edits are written. It answers SignalListProvider queries by passing the single
     * signal on a row to the signal tree.
     */
    private class SignalTable extends FilterableTable2 implements SignalListProvider {
        public SignalTable() {
            super(Strings2.SignalTablePanel_SIGNAL_TABLE);
            // Columns are created only when the panel calls createDefaultColumnsFromModel.
            setAutoCreateColumnsFromModel(false);
            setTransferHandler(new TransferHandler() {
                @Override
                public int getSourceActions(JComponent c) {
                    return TransferHandler.MOVE | TransferHandler.COPY;
                }

                @Override
                protected Transferable createTransferable(JComponent c) {
                    FloorplanSession fp = floorplanView.getFloorplan();
                    // A HashSet, so a signal returned by collectSignals that is already selected
                    // appears only once.
                    Set all = new HashSet(SignalTablePanel.this.getSelectedObjects());
                    if (PackagePin.isBlocked(fp, all)) {
                        return null;
                    } else {
                        final String selectedObjectsStr = DataTransferUtils.SelectionTransferable.formatItems(all);
                        all.addAll(fp.collectSignals(all));
                        return new DataTransferUtils.SelectionTransferable(selectedObjectsStr, all);
                    }
                }
            });

        }

        public void addItems(Iterator it) {
            if (getSignalModel() != null) {
                getSignalModel().setSignals(it);
            }
        }

        /**
         * Returns null when no SignalTableModel can be unwrapped. Otherwise realRow must be a
         * valid model row.
         */
        private Signal2 getSignalAt(int realRow) {
            return (getSignalModel() != null) ? getSignalModel().getSignal(realRow) : null;
        }

        /**
         * Adds signals to the model.
         *
         * @param floorPlanSignals A collection of signals to be added.
         */
        public void addSignals(Collection<Signal2> floorPlanSignals) {
            // Requires the table's model to unwrap to a SignalTableModel.
            getSignalModel().addSignals(floorPlanSignals);
        }

        /**
         * Removes the specified signals from the SignalTable.
         *
         * @param floorPlanSignals Signals to be removed.
         */
        public void removeSignals(Collection<Signal2> floorPlanSignals) {
            getSignalModel().removeSignals(floorPlanSignals);
        }

        /**
         * Unwraps any sorting or filtering wrappers to reach the base model. Row indices given to
         * that model are model rows, not view rows.
         */
        private SignalTableModel getSignalModel() {
            return (SignalTableModel) TableModelWrapperUtils.getActualTableModel(getModel());
        }

        @Override
        public String getLabel() {
            return "SIGNAL_TABLE_COLUMNS";
        }

        /**
         * Returns model indices of the four signal-integrity columns that are currently in the
         * view. A column the model left out gives -1 and is dropped, so the array can be empty.
         */
        @Override
        public int[] getHiddenColumns() {
            List columns = new ArrayList();
            columns.add(findColumnIndex(SignalTableModel.Column.OFFSET_CNTRL_COL));
            columns.add(findColumnIndex(SignalTableModel.Column.PRE_EMPHASIS_COL));
            columns.add(findColumnIndex(SignalTableModel.Column.EQUALIZATION_COL));
            columns.add(findColumnIndex(SignalTableModel.Column.LVDS_PRE_EMPHASIS_COL));
            // removeAll with a singleton list removes every -1 marker, not just the first.
            columns.removeAll(Collections.singleton(-1));
            return Ints.toArray(columns);
        }

        /**
         * Scans the view columns for a header equal to the column's title and converts the first
         * match to a model index. It returns -1 when nothing matches, and a null title matches a
         * null header.
         */
        private int findColumnIndex(SignalTableModel.Column column) {
            String title = column.getTitle();
            for (int i = 0; i < getColumnCount(); i++) {
                String colName = getColumnName(i);
                if (title != null ? title.equals(colName) : colName == null) {
                    return convertColumnIndexToModel(i);
                }
            }
            return -1;
        }

        /**
         * A linear search over all constants by title. It returns null when no title matches.
         */
        private SignalTableModel.Column columnByTitle(String title) {

            SignalTableModel.Column[] allColumns = SignalTableModel.Column.values();
            for (SignalTableModel.Column column : allColumns) {
                if (column.getTitle().equals(title))
                    return column;

            }
            return null;
        }

        /**
         * Creates renderers for a given column.
         *
         * @param viewColumn The column index
         * @return The renderer
         */
        @Override
        public TableCellRenderer createColumnRenderer(int viewColumn) {
            // This floorplan is only passed to the renderers for the IO standard and terminal-type
            // columns.
            FloorplanDesign floorplan = floorplanView.getFloorplan();

            // The header text is the only link back to the enum. The same lookup drives
            // createColumnEditor and setValueAt.
            SignalTableModel.Column column = columnByTitle(getColumnName(viewColumn));
            switch (column) {
                case PACKAGE_PIN_COL:
                    return new TableCells.ComboBoxRenderer();
                case DIR_COL:
                    return new TableCells.ComboBoxRenderer();
                case DRIVE_STRENGTH_COL:
                    return new TableCells.ComboBoxRenderer();
                case VOH_COL:
                    return new TableCells.ComboBoxRenderer();
                case IO_STD_COL:
                    return new TableCellEditors.ButtonPanelRenderer(new ParenStyleCellRenderer(SignalTablePanel.this, floorplan));
                case SLEW_TYPE_COL:
                    return new TableCells.ComboBoxRenderer();
                case PULL_TYPE_COL:
                    return new TableCells.ComboBoxRenderer();
                case DC_BIAS_COL:
                    return new TableCells.ComboBoxRenderer();
                case IN_TERM_TYPE_COL:
                    return new TableCellEditors.ButtonPanelRenderer(new TermTypeRenderer(SignalTablePanel.this, floorplan, InTermType.class));
                case OUT_TERM_TYPE_COL:
                    return new TableCellEditors.ButtonPanelRenderer(new TermTypeRenderer(SignalTablePanel.this, floorplan, OutTermType.class));
                case OFFCHIPTERM_COL:
                    return new TableCells.ComboBoxRenderer();
                case FIXED_COL: {
                    return new TableCells.CheckBoxCellRenderer();
                }
                case SLR_COL: {
                    NumberCellRenderer renderer = new NumberCellRenderer();
                    renderer.setHorizontalAlignment(SwingConstants.TRAILING);
                    return renderer;
                }
                case OUTPUT_IMPEDANCE_COL:
                case ODT_COL:
                case OFFSET_CNTRL_COL:
                case PRE_EMPHASIS_COL:
                case EQUALIZATION_COL:
                case DIFF_TERM_ADV_COL:
                case LVDS_PRE_EMPHASIS_COL:
                    return new TableCells.ComboBoxRenderer();
                default:
                    // Columns without a case, such as the name, bank or delay columns, get the
                    // panel's base renderer. Its override only sets or clears the icon.
                    return new SelectableTablePanel.BaseCellRenderer(SignalTablePanel.this) {
                        @Override
                        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                            // The icon is set after the base call, and on every cell, so a reused
                            // renderer shows no stale icon outside the name column.
                            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                            // only the name column shows the object's icon
                            setIcon(SignalTableModel.Column.NAME_COL.getTitle().equals(SignalTable.this.getColumnName(column)) ? SignalTablePanel.this.getIcon3(SignalTablePanel.this.getObjectAtView(row)) : null);
                            return this;
                        }
                    };
            }
        }


        /**
         * Creates editors for a given column.
         *
         * @param viewColumn The column index
         * @return The editor
         */
        @Override
        public TableCellEditor createColumnEditor(int viewColumn) {
            // Like the renderer, the editor comes from the header's Column. Columns with no case,
            // such as bank or VCCO, return null here.
            FloorplanSession fp = floorplanView.getFloorplan();

            SignalTableModel.Column column = columnByTitle(getColumnName(viewColumn));
            SignalTableModel.Column col = column;
            switch (col) {
                case PACKAGE_PIN_COL:
                    return new PinAssignment.PackagePinEditor(floorplanView);
                case DIR_COL:
                    return new PropertyValueCellEditor(SignalTableModel.forColumn(column));
                case DRIVE_STRENGTH_COL:
                    return new PropertyValueCellEditor(SignalTableModel.forColumn(column));
                case VOH_COL:
                    return new VoltageLevelCellEditor(floorplanView, SignalTableModel.forColumn(column));
                case IO_STD_COL:
                    return new PinAssignment.IoStdEditor(floorplanView);
                case SLEW_TYPE_COL:
                    return new PropertyValueCellEditor(SignalTableModel.forColumn(column));
                case PULL_TYPE_COL:
                    return new PropertyValueCellEditor(SignalTableModel.forColumn(column));
                case DC_BIAS_COL:
                    return new PropertyValueCellEditor(SignalTableModel.forColumn(column));
                case IN_TERM_TYPE_COL:
                    return new TermTypeEditor(fp.getPartDevice(), InTermType.class);
                case OUT_TERM_TYPE_COL:
                    return new TermTypeEditor(fp.getPartDevice(), OutTermType.class);
                case OFFCHIPTERM_COL:
                    return new PropertyValueCellEditor(SignalTableModel.forColumn(column));
                case FIXED_COL:
                    return new TableCells.CheckBoxEditor();
                case OUTPUT_IMPEDANCE_COL:
                case ODT_COL:
                case OFFSET_CNTRL_COL:
                case PRE_EMPHASIS_COL:
                case EQUALIZATION_COL:
                case DIFF_TERM_ADV_COL:
                case LVDS_PRE_EMPHASIS_COL:
                    return new PropertyValueCellEditor(SignalTableModel.forColumn(column));
                case NAME_COL:
                    return new SignalCellEditor();
                case DELAY_VALUE_COL:
                    // The spinner's range is rebuilt from getDelayRange each time it is asked for,
                    // so its limits follow the current signal tree.
                    return new TableCells.SpinnerCellEditor() {
                        @Override
                        public Integer[] getRange(int row, int col) {
                            Integer[] result = getDelayRange(row);
                            return Arrays.copyOf(result, result.length, Integer[].class);
                        }
                    };
                case DIFF_PAIR_COL:
                    return new PortNameCellEditor();
                default:
                    return null;
            }
        }

        /**
         * An editor that implements DataLoader.SignalLoader gets the row's single signal and the
         * view before it is returned. The cast assumes the row holds a Signal2.
         */
        @Override
        public TableCellEditor getCellEditor(int row, int column) {
            TableCellEditor editor = super.getCellEditor(row, column);
            if (editor instanceof DataLoader.SignalLoader) {
                SelectableObject obj = getObjectAtRow(row);
                assert obj instanceof Signal2;
                ((DataLoader.SignalLoader) editor).load(Arrays.asList((Signal2) obj), floorplanView);
            }
            return editor;
        }

        /**
         * Wraps the single object on the row in a one-element list. The SignalListProvider queries
         * below pass this list to the signal tree.
         */
        @Override
        public List<Signal2> getSignalsAt(int row) {
            SelectableObject obj = getObjectAtRow(row);
            assert obj instanceof Signal2;
            return Arrays.asList((Signal2) obj);
        }

        /**
         * Each provider query takes the session's signal tree and asks it about the row's
         * one-signal list.
         */
        @Override
        public List<Integer> getIntValues(int row) {
            FloorplanSession fp = floorplanView.getFloorplan();
            return fp.getNetlistApi().getSigTree().getIntValues(fp, getSignalsAt(row));
        }

        @Override
        public List<Integer> getBankIndices(int row) {
            FloorplanSession fp = floorplanView.getFloorplan();
            return fp.getNetlistApi().getSigTree().getBankIndices(fp, getSignalsAt(row));
        }

        @Override
        public List<SlewType> getDevicePins(int row) {
            FloorplanSession fp = floorplanView.getFloorplan();
            return fp.getNetlistApi().getSigTree().getDevicePins(fp, getSignalsAt(row));
        }

        @Override
        public List<OffChipTerm> getPackagePins(int row) {
            FloorplanSession fp = floorplanView.getFloorplan();
            return fp.getNetlistApi().getSigTree().getOffChipTerms(fp, getSignalsAt(row));
        }

        /**
         * Writes an edited value. A package-pin value is first converted by PinAssignment; if that
         * throws, a non-empty message goes into a balloon and nothing is written. An IO standard
         * equal to the current value, with two nulls counted as equal, is skipped. Any other
         * failure during the write shows a balloon, and an open Tcl command group is ended either
         * way.
         */
        @Override
        public void setValueAt(Object obj, int row, int column) {
            Object newObj = obj;
            SignalTableModel.Column col = columnByTitle(getColumnName(column));
            FloorplanDesign fp = floorplanView.getFloorplan();
            if (col == SignalTableModel.Column.PACKAGE_PIN_COL) {
                try {
                    // The editor component and the row's object give assignPlacement its context,
                    // and the value it returns is what gets written.
                    newObj = PinAssignment.assignPlacement(getEditorComponent(), fp, newObj, getObjectAtView(row));
                } catch (IllegalStateException e) {
                    if (StringUtils2.isNotEmpty(e.getMessage()))
                        showErrorBubble(row, column, e.getMessage());
                    requestFocusInWindow();
                    return;
                }
            } else if (col == SignalTableModel.Column.IO_STD_COL) {
                Object oldObj = getValueAt(row, column);
                // Returning here also skips the command-group check in the finally block below.
                if (newObj == null ? oldObj == null : newObj.equals(oldObj)) {
                    // no change
                    return;
                }
            }
            try {
                super.setValueAt(newObj, row, column);
            } catch (Exception e) {
                showErrorBubble(row, column, e.getMessage());
            } finally {
                // Placed in finally so an open group is ended even when super.setValueAt throws.
                if (TclCommandManager.getInstance().isInCommandGroup())
                    TclCommandManager.getInstance().endCommandGroup();
            }
            requestFocusInWindow();
        }

        /**
         * Cancels any edit in progress, then shows an error balloon under the cell, but only if
         * some of the cell is visible. The balloon closes on a click inside it or after 4000 ms,
         * whichever comes first, and both paths remove the click listener.
         */
        private void showErrorBubble(int row, int column, String text) {
            if (isEditing()) {
                cellEditor.cancelCellEditing();
            }

            // With includeSpacing set to false, the rectangle is the cell's inner bounds.
            final Rectangle rect = getCellRect(row, column, false);
            final Rectangle visible = getVisibleRect();
            if (visible.intersects(rect)) {
                final HtmlTextPanel messagePanel = new HtmlTextPanel(text);
                messagePanel.setSize(new Dimension(600, 100));
                messagePanel.setText(text);
                final TooltipBalloon tip = new TooltipBalloon(messagePanel);
                tip.setStyle(TooltipBalloon.BalloonStyle.ERROR);

                MouseAdapter dismiss = new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent e) {
                        tip.hide();
                        messagePanel.removeMouseListener(this);
                    }
                };
                messagePanel.addMouseListener(dismiss);
                // The anchor is the cell's horizontal center and its bottom edge. For example, a
                // cell at y=40 with height 20 puts the balloon at y=60.
                tip.show(SignalTable.this, (int) rect.getCenterX(), (int) rect.getY() + (int) rect.getHeight());
                // The timer fires only once, because its handler stops it on the first tick.
                new Timer(4000, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        ((Timer) e.getSource()).stop();
                        tip.hide();
                        messagePanel.removeMouseListener(dismiss);
                    }
                }).start();
            }
        }
    }
}
