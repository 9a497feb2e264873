/*
 * Shows the package-pin table for a floorplan view: the panel builds a PackageTableModel, places
 * it in the inner PackageFlatTable, and adds context menus and drag-and-drop. Drops and drag exits
 * are handed to the view's package pins view. The table resolves each column from its header
 * through Column.fromTitle to choose renderers and editors, and screens edits before they reach
 * the model. Port placements go through the cell editor helpers, prohibiting an occupied pin asks
 * to unplace its ports first, and unchanged I/O standards are dropped. Failures show as a
 * short-lived balloon under the cell, and an open Tcl command group is ended after each edit.
 */
package ui.views.packagetree;

import com.google.common.primitives.Ints;
import com.jidesoft.grid.NumberCellRenderer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.TclCommandManager;
import ui.bdcmd.PortCommands;
import ui.data.DataTransferUtils;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.device.packaging.PackagePin;
import ui.data.signal.Signal2;
import ui.data.signal.SignalTree;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.dlg.ports.ParenStyleCellRenderer;
import ui.dlg.ports.PortTypeCellEditor;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.menu.PortContextMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.SelectionObjectMenu;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.i.i.render.TableCellEditors;
import ui.utils.tooltip.TooltipBalloon;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.renderer.NumberCellRenderer2;
import ui.utils.swing.components.HtmlTextPanel;
import ui.views.DataLoader;
import ui.views.FloorplanView;
import ui.views.packagetree.PackageTableModel.Column;
import ui.views.propertyeditor.TableCells;
import ui.views.signals.PinAssignment;
import ui.resources.PAResource3;

public class PackageTablePanel extends TreeBackedPanel {

    /**
     * Assigned only after the superclass constructor returns, so code run during that constructor
     * sees null; getHiddenColumns checks for that.
     */
    private transient FloorplanView floorplan;

    public PackageTablePanel(FloorplanView floorPlan) {
        super(floorPlan,
                PAResource3.PackageTablePanel_PACKAGE_TABLE);
        // The model constructor needs the session too, so a view without one is rejected before
        // the model is built.
        if (null == floorPlan.getSession()) {
            throw new
                    IllegalStateException("PackageTablePanel needs a Floorplan");
        }
        this.floorplan = floorPlan;
        PackageTableModel model = new PackageTableModel(this.floorplan);
        setModel(model);
        installDropTargets(true);
        setExportEnabled(false);
        JTableUtils.installAutoResize(table2);
    }

    
    /**
     * Hands the pins to the inherited removeRows; doRemove below replaces the model's rows with
     * whatever iterator it receives instead of deleting anything.
     */
    public void setItems(Collection<PackagePin> row) {
        removeRows(row.iterator());
    }

    @Override
    public SelectableObject getObjectAt(int row) {
        // The row index is used as-is on the model list; the cast holds because initTable2 stores
        // a PackageFlatTable in table2.
        return ((PackageFlatTable) table2).getRow(row);
    }

    @Override
    protected void doRemove(Iterator iterator) {
        ((PackageFlatTable) table2).setRows(iterator);
    }

    /**
     * Rebuilds the model's columns while keeping the saved table layout; see
     * PackageFlatTable.refreshModel.
     */
    public void refreshModel() {
        ((PackageFlatTable) table2).refreshModel();
    }
    
    @Override
    protected FilterableTable2 initTable2() {
        // Stores the new table in table2 as well as returning it, so the casts in this class see
        // the same table; createTable also goes through here.
        return table2 = new PackageFlatTable();
    }


    @Override
    protected void populateExtraMenu(JPopupMenu menu) {
        // ResourceMenuItem throws IllegalStateException when the command cannot be built, and the
        // export item is then left out of the menu.
        ResourceMenuItem exportItem = null;
        try {
            exportItem = new ResourceMenuItem(
                CommandId.EXPORT_PINOUT, floorplan);
        }
        catch (IllegalStateException ex) {
            // the export item is optional
        }
        if (exportItem != null) {
            menu.add(exportItem);
            // Shown only while the source is editable.
            exportItem.setVisible(source.isEditable());
        }
    }

    @Override
    protected void populateMenu( JPopupMenu menu)
    {
        // Menu actions act on the panel's objects plus the currently selected ports; the list is a
        // new copy, so adding ports leaves the collection from getAllObjects() untouched.
        Collection<SelectableObject> all = new ArrayList(getAllObjects());
    
        all.addAll(getSelectionState().getObjectsOfType(ObjectType.PORT));
    
        // Both helper menus receive the same list, so every item below targets the same objects.
        SelectionObjectMenu selMenu = new SelectionObjectMenu(floorplan, all);
        PortContextMenu portMenu = new PortContextMenu(floorplan, all);
    
        menu.add(selMenu.propertiesItem());
    
        ResourceMenuItem copyItem =
                new ResourceMenuItem(DataTransferUtils.createCopyRowsAction(
                getTable2()),
                PAResource3.PackageTablePanel_COPY_ALL_CONTENT_FROM_SELECTED_ROWS);
    
        menu.add(copyItem);
    
        menu.addSeparator();
        menu.add(selMenu.unplaceItem());
        menu.add(selMenu.swapLocationsItem());
    
        menu.addSeparator();
        menu.add(selMenu.setProhibitItem(all));
        menu.add(selMenu.clearProhibitItem(all));
        // The user columns action comes from the package pins view; user columns appear as
        // bracketed columns after PackageTableModel.refresh().
        menu.add(floorplan.getPackagePinsView().createUserColumnsAction(floorplan));
        menu.addSeparator();
        menu.add(portMenu.getConfigureIoPortsItem());
        menu.add(portMenu.dciCascadeCreateItem());
        menu.add(portMenu.dciCascadeRemoveBanksItem());
        menu.addSeparator();
    
        // Port-specific items are appended last, after the final separator.
        portMenu.addPortItems(menu);
    }

    @Override
    public void dragExit(DropTargetEvent event) {
        // The package pins view is told first, then the base class finishes its own drag handling.
        floorplan.getPackagePinsView().dragExit(event);
        super.dragExit(event);
    }

    @Override
    protected void onDrop(SelectableObject target,
            Collection<SelectableObject> toDrop) {
        // Placement of dropped objects onto the target pin is left to the package pins view.
        floorplan.getPackagePinsView().placeSignals(target, toDrop);
    }

    @Override
    protected Collection<SelectableObject>
            getDropCandidatesFor(SelectableObject selObj) {
        // The package pins view supplies the objects that a drag of selObj would place.
        return floorplan.getPackagePinsView().placeSignal(selObj);
    }

    @Override
    public String getName() {
        return "Package Pins";
    }

    @Override
    protected SortableTable createTable() {
        // Goes through initTable2, so the created table is also kept in table2.
        return initTable2();
    }

    /**
     * Resolves renderers and editors from column headers, and intercepts edits before they reach
     * PackageTableModel.
     */
    private class PackageFlatTable
            extends FilterableTable2 {

        public PackageFlatTable() {
            super(PAResource3.PackageTablePanel_PACKAGE_TABLE);
        }

       
        /**
         * Ignored when no model can be found behind the table.
         */
        public void setRows(Iterator packagePins) {
            if ( getPackageModel() != null ) {
                getPackageModel().setRows(packagePins);
            }
        }

        /**
         * The table's stored preference is read before refresh() fires a structure change that
         * recreates every column, and written back afterwards so the user's arrangement survives.
         */
        private void refreshModel() {
            String name = TableUtils.getTablePreferenceByName(this);
            if ( getPackageModel() != null ) {
                getPackageModel().refresh();
            }
            TableUtils.setTablePreferenceByName(this,
                    name);
        }

        private PackagePin getRow(int i) {
            return getPackageModel() != null ?
                getPackageModel().getRow(i) :
                null;
        }

        /**
         * Unwraps the table model wrappers to reach the PackageTableModel underneath; row indexes
         * passed to it must be indexes in that model.
         */
        private PackageTableModel getPackageModel() {
            return (PackageTableModel)
                    TableModelWrapperUtils.getActualTableModel(getModel());
        }

        @Override
        public String getColumnSettingsKey() {
            // Fixed key under which this table's column settings are stored.
            return "PACKAGE_FLAT_TABLE_COLUMNS";
        }

        // Columns to hide when the device does not support them
        @Override
        public int[] getHiddenColumns() {
            // floorplan is null while the superclass constructor runs; nothing is hidden then.
            if (floorplan == null)
                return null;

            // Only the low-cap column can be hidden, when the device has no low-cap pins; with
            // nothing to hide the method returns null rather than an empty array. The indices come
            // from columnIndex as model indexes.
            List<Integer> list = new ArrayList<Integer>();
            if ( !floorplan.getSession().
                getPartDevice().hasLowCapPins() )
            {
                list.add( columnIndex(Column.LOWCAP_COL) );
            }
            return list.isEmpty() ?
                null :
                Ints.toArray(list);
        }

        /**
         * Finds a built-in column by comparing its title with each view header and converts the
         * match to a model index, or gives -1 when no header matches. USER_DEF_COL is excluded
         * because it has no title of its own.
         */
        private int columnIndex(Column col) {
            assert(col != Column.USER_DEF_COL);
            String name = col.getTitle();
            for (int i = 0; i < getColumnCount(); i++) {
                String columnName = getColumnName(i);
                if ((name != null) ? name.equals(columnName) : columnName == null)
                    return convertColumnIndexToModel(i);
            }
            return -1;
        }

        @Override
        public TableCellRenderer createColumnRenderer(int i) {
            String name = getColumnName(i);
            // The header text, not the position, chooses the Column: "[owner]" resolves to
            // USER_DEF_COL and gets the default renderer, and a header no constant knows makes
            // fromTitle throw.
            final Column column = Column.fromTitle(name);

            switch (column) {
                case PORTS_COL:
                    return new TableCells.ComboBoxRenderer();
                case PROHIBIT_COL:
                    return new TableCells.CheckBoxCellRenderer();
                case LOWCAP_COL:
                    return new SelectableTablePanel.CheckmarkCellRenderer(PackageTablePanel.this);
                case IO_STD_COL:
                    return new TableCellEditors.ButtonPanelRenderer(new
                            ParenStyleCellRenderer(PackageTablePanel.this,
                            floorplan.
                            getSession()));
                case MIN_TRACE_DELAY_COL:
                case MAX_TRACE_DELAY_COL: {
                    // Shows at least one integer digit and at most two decimals: 0.5 renders as
                    // "0.5" and 3.14159 as "3.14".
                    NumberFormat format = new DecimalFormat();
                    format.setMinimumIntegerDigits(1);
                    format.setMaximumFractionDigits(2);
                    format.setMaximumFractionDigits(2);
                    NumberCellRenderer2 r = new NumberCellRenderer2(
                            PackageTablePanel.this,
                            format );
                    return r;
                }
                case AVAILABLE_COL:
                case CHIP_COL:
                case BANK_COL:
                    // Right-aligned numeric renderer shared by the available, SLR and bank
                    // columns.
                    NumberCellRenderer r = new NumberCellRenderer();
                    r.setHorizontalAlignment(SwingConstants.TRAILING);
                    return r;
                case VCCO_COL:
                    return new SelectableTablePanel.BaseCellRenderer(PackageTablePanel.this)
                    {
                        @Override
                        public Component getTableCellRendererComponent(JTable
                                table,
                                Object value,
                                boolean isSelected,
                                boolean hasFocus,
                                int row,
                                int column) {
                            super.getTableCellRendererComponent(
                                    table,
                                    value,
                                    isSelected,
                                    hasFocus,
                                    row,
                                    column);
                            // A comma in the Vcco text marks several values, e.g. "1.8,3.3", which
                            // is drawn red whatever the selection; otherwise the usual table
                            // colours apply.
                            boolean multiple = (value != null ?
                                value.toString().contains(",") :
                                false);
                            setForeground(multiple ? Color.red :
                                isSelected ?
                                table.getSelectionForeground() :
                                table.getForeground());
                            return this;
                        }

                    };
                default:
                    return new SelectableTablePanel.BaseCellRenderer(PackageTablePanel.this)
                    {
                        @Override
                        protected boolean isIconColumn(int index) {
                            // The column captured when the renderer was made decides, not the
                            // index argument, so only the name column's renderer draws icons.
                            return ( column == PackageTableModel.Column.NAME_COL ) ;
                        }

                    };
            }
        }

        @Override
        public TableCellEditor createColumnEditor(int i) {
            String name = getColumnName(i);
            TableCellEditor editor = null;
            final Column column = Column.fromTitle(name);

            // Only these four columns get an editor; every other column, user-defined ones
            // included, returns null here.
            switch (column) {
                case PORTS_COL:
                    editor = new CellEditors.PortsEditor(floorplan);
                    break;
                case PROHIBIT_COL:
                    editor = new TableCells.CheckBoxEditor();
                    break;
                case IO_STD_COL:
                    editor = new PinAssignment.PackagePinEditor(floorplan);
                    break;
                case DIR_COL:
                    editor = new PortTypeCellEditor();
                    break;
            }

            return editor;
        }

        @Override
        public TableCellEditor getCellEditor(int row,
                int col) {
            TableCellEditor editor = super.getCellEditor(row,
                    col);
            // Loader editors are filled with the row's object before use: a signal loader expects
            // a Signal2 there and a device loader a PackagePin, checked only by assertions.
            if (editor instanceof DataLoader.SignalLoader) {
                SelectableObject data = getObjectAtRow(row);
                assert(data instanceof Signal2);
                ((DataLoader.SignalLoader) editor).load(
                        Arrays.asList((Signal2) data),
                        floorplan);
            } else if (editor instanceof DataLoader.DeviceLoader) {
                SelectableObject data = getObjectAtRow(row);
                assert(data instanceof PackagePin);
                ((DataLoader.DeviceLoader) editor).load(
                        Arrays.asList((PackagePin) data),
                        floorplan);
            }
            return editor;
        }

        @Override
        public void setValueAt(Object value,
                int row,
                int col) {
            // The column is found from its header; the row goes from view index to sorted model
            // index and then through the wrappers to the underlying model before the object is
            // fetched.
            String name = getColumnName(col);
            Column column = Column.fromTitle(name);

            int rowIndex = convertRowIndexToModel(row);
            int modelIndex =
                    TableModelWrapperUtils.getActualRowAt(getModel(),
                    rowIndex);
            SelectableObject obj = getObjectAt(modelIndex);

            FloorplanSession session =
                floorplan.getSession();

            if (column == PackageTableModel.Column.PORTS_COL) {
                try {
                    // The placement helper may replace the value to be stored. When it throws, a
                    // non-empty message appears in a balloon, focus returns to the table and the
                    // edit is dropped without reaching the model.
                    value =  CellEditors.applyPlacement(getEditorComponent(), 
                            session, 
                            value, 
                            obj);
                }
                catch (IllegalStateException ex) {
                    if (StringUtils2.hasText(ex.getMessage())) {
                        showError(row,
                                col,
                                ex.getMessage(),
                                null);
                    }
                    requestFocusInWindow();
                    return;
                }
            } else if (column ==
                    PackageTableModel.Column.PROHIBIT_COL) {
                // Only Boolean.TRUE, compared by reference, counts as prohibiting; clearing a
                // prohibit never prompts.
                boolean prohibit = (value == Boolean.TRUE);
                if (prohibit) {
                    SignalTree st = 
                        session.getNetlistApi().getSigTree();
                    Collection<Signal2> placedPorts =
                            st.getPlacedPorts(session, 
                                obj);
                    if (!placedPorts.isEmpty()) {
                        // The question lists the port names joined by StringUtils2.joinNames,
                        // followed by "is" for one port and "are" for several.
                        String title = "Prohibiting " + obj;

                        String message =
                                StringUtils2.joinNames(placedPorts);
                        message += (placedPorts.size() == 1 ? " is " : " are ");
                        message = message +
                                " already placed and will be unplaced first. " +
                                "Would you like to continue?";
                        int response =
                                HOptionPane.showMessageOfType(this,
                                message,
                                title,
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE);
                        // Prohibiting a pin unplaces the ports placed on it
                        requestFocusInWindow();
                        // Any answer but Yes, including closing the dialog, cancels the edit; Yes
                        // unplaces the ports before the prohibit command runs through
                        // super.setValueAt.
                        if (response != JOptionPane.YES_OPTION) {
                            return;
                        } else {
                            new PortCommands().unplacePorts(session, 
                                placedPorts);
                        }
                    }
                }
            } else if ( column == PackageTableModel.Column.IO_STD_COL ) {
                // The entered text is normalized by the device; the value must be non-null because
                // toString() is called on it. If it equals the value already shown, no command is
                // issued.
                value = session.getPartDevice().normalizeIoStandard(  
                    value.toString());
                Object currValue = getValueAt(row, col);
                if ( value == null ? 
                    currValue == null : 
                    value.equals(currValue) ) { 
                    return; //No change.
                }
            }
            try {
                // Reaches PackageTableModel.setValueAt through the table; any exception, including
                // a failed port placement, is shown as a balloon instead of propagating.
                super.setValueAt(value,
                        row,
                        col);
            }catch(Exception ex){
                showError(row,
                        col,
                        ex.getMessage(),
                        null);
            }finally{
                // Runs after both success and failure, so a command group still open when the edit
                // ends is closed.
                if(TclCommandManager.getInstance().isInCommandGroup()){
                    TclCommandManager.getInstance().endCommandGroup();
                }
            }
            requestFocusInWindow();
        }

        private void showError(int rowIndex,
                int col,
                String message,
                Resource2 style) {
            // Cancelling discards the rejected input still held by the editor.
            if (isEditing()) {
                cellEditor.cancelCellEditing();
            }
            final Rectangle r =
                    getCellRect(rowIndex,
                    col,
                    false);
            // The balloon appears only if the cell is at least partly visible; otherwise the
            // message is dropped. It is anchored at the cell's bottom centre, so a cell spanning x
            // 100..200 and y 40..60 puts it at (150, 60).
            if (getVisibleRect().intersects(r)) {
                HtmlTextPanel htmlPanel2 =
                        new HtmlTextPanel(message, null);
                htmlPanel2.setSize(new Dimension(600, 100));
                htmlPanel2.setText(message);
                final TooltipBalloon b = new TooltipBalloon(htmlPanel2);
                b.setStyle(TooltipBalloon.BalloonStyle.ERROR);


                // The balloon closes on a click on its text or when the four-second one-shot timer
                // fires, whichever comes first; both paths remove the click listener.
                final MouseAdapter mouseHandler = new MouseAdapter() {

                    @Override
                    public void mousePressed(MouseEvent e) {
                        b.hide();
                        htmlPanel2.removeMouseListener(this);
                    }
                };
                htmlPanel2.addMouseListener(mouseHandler);
                b.show(this,
                        (int) r.getCenterX(),
                        (int) r.getY() + (int) r.getHeight());
                Timer timer = new Timer(4 * 1000, new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        b.hide();
                        htmlPanel2.removeMouseListener(mouseHandler);
                    }
                });
                timer.setRepeats(false);
                timer.start();
            }
        }
    }


}
