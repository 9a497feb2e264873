/*
 * Shows timing constraints in a filterable table backed by a ConstraintModel, and passes add,
 * remove, clear and contains calls straight to that model. The inner ConstraintTable handles
 * double-click editing, tooltips on the source column, the choice of renderer per column, and
 * custom text, icons and colours for the position, name and source columns. The context menu takes
 * its edit, remove, copy and report-timing actions from the TimingConstraintsPanel given to the
 * constructor, and its apply and discard actions from the parent view's TimingConstraintsEditor.
 * createTable goes through initTable2, which stores the new table in table2, so every method here
 * that uses table2 works on that same instance.
 */
package ui.views.constraints.editor;

import com.jidesoft.grid.NumberCellRenderer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.data.SelectableObject;
import ui.data.common.SourceInfo;
import ui.data.design.SrcFile;
import ui.data.floorplan.BoundConstraint;
import ui.data.timing.constraints.TimingConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.FilterController;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.SourceMenuActions;
import ui.resources.PaResourceKey;
import ui.utils.StringUtils2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.table.TableColumnMenuCustomizer;
import ui.utils.table.TablePreferenceSupport;
import ui.views.ProjectDesignWindow;
import ui.views.constraint.table.TimingConstraintsEditor;

/**
 * Table panel displaying the XDC constraints.
 */
public class XdcViewerTablePanel extends TreeBackedPanel {

    public XdcViewerTablePanel(ProjectDesignWindow source, TimingConstraintsPanel xdcActions) {
        // xdcActions is stored before the model is set, so menus and double-click editing can
        // reach its actions; the filterable model is then taken out of AND mode.
        super(source, true, PaResourceKey.XdcViewerTablePanel_XDC_VIEWER_TABLE);
        String title = "Xdc Viewer Table";

        this.xdcActions = xdcActions;

        constraintModel = new ConstraintModel(source);
        setModel(constraintModel);
        getFilterableModel().setAndMode(false);
    }

    @Override
    public FilterController getFilterController() {
        return super.getFilterController();
    }

    /**
     * Constructs the constraint table.
     * @return the ConstraintTable
     */
    @Override
    protected FilterableTable2 initTable2() {
        // Kept in table2 so that resizing, tooltips and the renderers can read the table's column
        // model and colours later.
        table2 = new ConstraintTable(getResource());
        return table2;
    }

    @Override
    public void removeRows(Iterator iterator) {

    }

    @Override
    public SelectableObject getObjectAt(int index) {
        // The index goes to the model unchanged; the ConstraintTable code uses getObjectAtView
        // when it starts from a view row.
        return constraintModel.getConstraintAt(index);
    }

    public void addConstraint(TimingConstraint timingConstraint) {
        constraintModel.addConstraint(timingConstraint);
    }

    public void resizeColumns() {
        // Capping view column 1 at 1000 pixels before auto-resizing limits how wide that column
        // can grow to fit its longest text.
        table2.getTableColumn(1).setMaxWidth(1000);
        TableUtils.autoResizeAllColumns(table2);
    }

    /**
     * Column widths are recomputed on every call; only when entireTable is true is one insert
     * event sent covering the whole model, for example rows 0 to 4 when there are five rows.
     */
    public void refreshRows(boolean entireTable) {
        resizeColumns();

        if (entireTable) {
            constraintModel.fireTableRowsInserted(0, constraintModel.getRowCount()-1);
        }
    }

    public void removeConstraint(Constraint constraint) {
        constraintModel.removeConstraint(constraint);
    }

    /** Empties the table; the caller adds the constraints again. */
    public void clearConstraints() {
        constraintModel.clear();
    }

    public void removeMarkedRows() {
        constraintModel.removeMarkedRows();
    }

    public boolean containsConstraint(Constraint constraint) {
        return constraintModel.containsConstraint(constraint);
    }

    @Override
    protected TableColumnMenuCustomizer createHeaderCustomizer() {
        return new TableColumnMenuCustomizer(this);
    }

    @Override
    protected void populateMenu(JPopupMenu popupMenu) {
        String label;
        // The menu actions work on all objects in the panel, while the lead object decides which
        // optional groups appear.
        SourceMenuActions sma = new SourceMenuActions(source, this.getAllObjects());
        SelectableObject selObject = this.getLeadObject();

        // Source file menu items
        if (selObject instanceof SrcFile) {
            // File properties and open items are added only when the lead object is a source file.
            popupMenu.add(sma.propertiesItem());
            popupMenu.add(sma.getOpenSelectedSourceFiles());
            popupMenu.addSeparator();
        }

        // Constraint-related menu items
        label = "Edit selected constraint";
        // Edit, remove and copy are added whatever the selection is; whether they can run depends
        // on the actions' own enabled state.
        popupMenu.add(new ResourceMenuItem(xdcActions.getEditAction(), PaResourceKey.XdcViewerTablePanel_EDIT_SELECTED_CONSTRAINT));                      // Edit
        label = "Remove selected constraints";
        popupMenu.add(new ResourceMenuItem(xdcActions.getRemoveAction(), PaResourceKey.XdcViewerTablePanel_REMOVE_SELECTED_CONSTRAINTS));                 // Remove
        label = "Copy text from selected constraints";
        popupMenu.add(new ResourceMenuItem(xdcActions.getCopyAction(), PaResourceKey.XdcViewerTablePanel_COPY_TEXT_FROM_SELECTED_CONSTRAINTS));           // Copy

        // Apply/Discard menu items
        popupMenu.addSeparator();
        // Apply and discard act on the parent view's constraint editor rather than on xdcActions,
        // because they cover all pending changes, not only the selected rows.
        TimingConstraintsEditor tce = xdcActions.getParentView().getConstraintTable();
        label = "Apply all changes to XDC constraints";
        popupMenu.add(new ResourceMenuItem(tce.getApplyAction(), PaResourceKey.XdcViewerTablePanel_APPLY_ALL_CHANGES_TO_XDC_CONSTRAINTS));                // Apply
        label = "Discard all changes to XDC constraints";
        popupMenu.add(new ResourceMenuItem(tce.getCancelAction(), PaResourceKey.XdcViewerTablePanel_DISCARD_ALL_CHANGES_TO_XDC_CONSTRAINTS));             // Discard

        // Report timing
        if (selObject instanceof TimingConstraint) {
            // Going to the XDC source and reporting timing are only offered when the lead object
            // is a TimingConstraint.
            popupMenu.addSeparator();
            popupMenu.add(sma.gotoXdcSourceItem());
            label = "Report timing for this constraint";
            popupMenu.add(new ResourceMenuItem(xdcActions.getReportTimingAction(), PaResourceKey.XdcViewerTablePanel_REPORT_TIMING_FOR_THIS_CONSTRAINT)); // Report Timing
        }
    }

    @Override
    public void onCleanup() {
        // The model is cleaned up before the superclass so it is released while the panel is still
        // intact; the null check covers the case where no model was ever built.
        if (constraintModel != null) {
            constraintModel.cleanup();
        }

        super.onCleanup();
    }

    public TimingConstraintsPanel getXdcActions() {
        return xdcActions;
    }

    @Override
    public boolean isColumnSortable(int column) {
        // Sorting is off for every column, so rows keep the order the model holds them in.
        return false;
    }

    @Override
    protected SortableTable createTable() {
        return initTable2();
    }

    private class ConstraintTable extends FilterableTable2 {
        private String columnConfigKey;

        private ConstraintTable(Resource2 resource) {
            super(resource);
            // The listener is installed once, from the constructor.
            installMouseListener();
        }

        protected void installMouseListener() {
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // Only double left clicks start editing; single clicks keep their normal
                    // selection behaviour.
                    if (ComponentUtils.isDoubleLeftClick(e)) {
                        ConstraintTable.this.editOnClick(e);
                    }
                }
            });
        }

        protected void editOnClick(MouseEvent e) {
            Point cellPosition = JTableUtils.getCellAtPoint(this, e.getPoint());
            // The y value of the cell position is used as the view row when looking up the clicked
            // object.
            SelectableObject selObject = XdcViewerTablePanel.this.getObjectAtView((int) cellPosition.getY());

            // Bound constraints are not edited from this table
            if (XdcViewerTablePanel.this.source.getCurrentDesign() != null && !(selObject instanceof BoundConstraint)) {
                // The edit action is run only when a design is open, the clicked object is not a
                // BoundConstraint and the action is enabled; the clicked object is passed as the
                // source of the event.
                AbstractAction rAction = XdcViewerTablePanel.this.getXdcActions().getEditAction();
                if (rAction.isEnabled()) {
                    rAction.actionPerformed(new ActionEvent(selObject, ActionEvent.ACTION_FIRST, ""));
                }
            }
        }

        /**
         * Returns the full file name as tooltip for the source column.
         * @param e the mouse event that triggered the tooltip
         * @return the tooltip for the cell under the mouse
         */
        @Override
        public String getToolTipText(MouseEvent e) {
            // Row/column under the mouse position
            Point cellPosition = JTableUtils.getCellAtPoint(this, e.getPoint());
            // The column under the mouse is turned into a view column index and then mapped to a
            // model column, so the check below still holds after columns are moved or hidden.
            int viewColumn = TableColumnChooser.getColumnIndex(XdcViewerTablePanel.this.table2.getColumnModel(), (int) cellPosition.getX());
            int modelColumn = XdcViewerTablePanel.this.constraintModel.getColumnType(viewColumn);
            if (modelColumn == 2) {
                ui.data.SelectableObject selObject = XdcViewerTablePanel.this.getObjectAtView((int) cellPosition.getY());
                if (selObject instanceof TimingConstraint) {
                    TimingConstraint constraint = (TimingConstraint)selObject;
                    String filenameString = constraint.getFileName();
                    // An empty file name gives null, meaning no tooltip; other objects and other
                    // columns fall back to the default tooltip.
                    return StringUtils2.isNotEmpty(filenameString) ? filenameString : null;
                }
            }

            return super.getToolTipText(e);
        }

        @Override
        public void setModel(TableModel dataModel) {
            // The same preference key is used for every model set on this table.
            columnConfigKey = "TIMING_CONSTRAINTS_TABLE_COLUMNS";

            // Apply the column configuration key to the table state, if available
            TablePreferenceSupport pref = XdcViewerTablePanel.this.table2 == null ? null : XdcViewerTablePanel.this.table2.getTableState();
            // table2 is still unassigned while this table's own constructor runs, so the key is
            // applied only once table2 already holds a table with a table state.
            if (pref != null) {
                pref.setPreferenceName(columnConfigKey);
            }

            super.setModel(dataModel);
        }

        @Override
        public TableCellRenderer createColumnRenderer(int viewColumn) {
            int modelColumn = XdcViewerTablePanel.this.constraintModel.getColumnType(viewColumn);
            // Model columns 1 and 2 always get NumberCellRenderer2; other columns with a numeric
            // class get a leading-aligned number renderer, and the rest use the default.
            switch (modelColumn) {
                case 1:
                case 2:
                    return new NumberCellRenderer2();

                default:
                    // Numeric columns get a number renderer
                    if (Number.class.isAssignableFrom(getModel().getColumnClass(viewColumn))) {
                        NumberCellRenderer numberCellRenderer = new NumberCellRenderer();
                        numberCellRenderer.setHorizontalAlignment(SwingConstants.LEADING);
                        return numberCellRenderer;
                    }

                    return super.createColumnRenderer(viewColumn);
            }
        }

        /**
         * Custom display for the position, name and source columns.
         * @param rowIndex the view row index
         * @param columnIndex the view column index
         * @return the component indicated by the super class
         */
        @Override
        public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int columnIndex) {
            // The superclass prepares the component first, and the code below then replaces its
            // text, icon and colour for TimingConstraint rows only.
            Component comp = super.prepareRenderer(renderer, rowIndex, columnIndex);

            ui.data.SelectableObject selObject = XdcViewerTablePanel.this.getObjectAtView(rowIndex);
            TimingConstraint constraint = (selObject instanceof TimingConstraint ? (TimingConstraint) selObject : null);
            int modelColumn = SelectableTablePanel.toViewRow(this, columnIndex);
            if (constraint != null) {
                if (XdcViewerTablePanel.this.constraintModel.getColumnType(modelColumn) == 0) {
                    if (comp instanceof JLabel) {
                        // Add icon and show sequence number
                        Icon icon = XdcViewerTablePanel.this.source.getIcon(constraint, true);
                        ((JLabel) comp).setIcon(icon);
                        // The gap is the scaled 27 minus the icon width, so text starts at the
                        // same offset for any icon; for example, a 16-pixel icon with a scaled
                        // value of 27 gives a gap of 11.
                        if (icon != null) {
                            ((JLabel) comp).setIconTextGap(ComponentUtils.scaleFloat(27.0f) - icon.getIconWidth());
                        }
                        if (selObject instanceof Constraint) {
                            // Invalid timing constraints show no position; others show their uid,
                            // with -1 shown as blank.
                            if (constraint.getPriority() == ConstraintType2.SC_INVALID_TIMING.getId()) {
                                ((JLabel) comp).setText("");
                            } else {
                                long seqNum = ((Constraint) constraint).getUid();
                                ((JLabel) comp).setText((seqNum == -1L) ? "" : StringUtils2.format(seqNum));
                            }
                        } else {
                            ((JLabel) comp).setText("");
                        }
                    }
                } else if (XdcViewerTablePanel.this.constraintModel.getColumnType(modelColumn) == 1) {
                    // Flag any bad ones in red
                    if (comp instanceof JLabel) {
                        if (selObject instanceof Constraint) {
                            // Invalid constraints show the invalid prefix before their name, and a
                            // style range over exactly the length of the prefix makes only that
                            // part red.
                            if (constraint.getPriority() == ConstraintType2.SC_INVALID_TIMING.getId()) {
                                String constraintTypeString = constraint.getName();
                                ((JLabel) comp).setText( TimingConstraintsPanel.invalidPrefix + constraintTypeString);
                                comp.setForeground(XdcViewerTablePanel.this.selectionState.isMatched(selObject) ? XdcViewerTablePanel.this.table2.getSelectionForeground() : XdcViewerTablePanel.this.table2.getForeground());
                                if (comp instanceof StyledLabel) {
                                    ((StyledLabel) comp).addStyleRange(new StyleRange(0, TimingConstraintsPanel.invalidPrefix.length(), 0, Color.RED));
                                }
                            } else {
                                ((JLabel) comp).setText(constraint.getName());
                                // Constraints whose edit state is anything other than committed
                                // and unmodified are drawn in blue; otherwise the colour follows
                                // whether the row is selected.
                                comp.setForeground(((Constraint) constraint).getEditState() != ConstraintChange.COMMITTED_UNMODIFIED ? Color.BLUE :
                                        XdcViewerTablePanel.this.selectionState.isMatched(selObject) ? XdcViewerTablePanel.this.table2.getSelectionForeground() : XdcViewerTablePanel.this.table2.getForeground());
                            }
                        } else if (selObject instanceof BoundConstraint) {
                            BoundConstraint boundConstraint = (BoundConstraint) selObject;
                            // The display name comes from the bound constraint manager; if it is
                            // empty, the constraint's own name is used, and bound constraints
                            // always carry the red invalid prefix.
                            String constraintTypeString = XdcViewerTablePanel.this.source.getProjectData().getFloorplanConstraints().getBoundConstraintManager().getDisplayName(boundConstraint);
                            if (constraintTypeString.isEmpty()) {
                                constraintTypeString = constraint.getName();
                            }
                            ((JLabel) comp).setText(TimingConstraintsPanel.invalidPrefix + constraintTypeString);
                            comp.setForeground(XdcViewerTablePanel.this.selectionState.isMatched(selObject) ? XdcViewerTablePanel.this.table2.getSelectionForeground() : XdcViewerTablePanel.this.table2.getForeground());
                            if (comp instanceof StyledLabel) {
                                ((StyledLabel) comp).addStyleRange(new StyleRange(0, TimingConstraintsPanel.invalidPrefix.length(), 0, Color.RED));
                            }
                        }
                    }
                } else if (XdcViewerTablePanel.this.constraintModel.getColumnType(modelColumn) == 2) {
                    // The file name is worked out in three steps: a matching source file's name,
                    // then a scoped or recorded file name with its directory removed, and
                    // otherwise the unsaved label.
                    SrcFile sourceFile = TimingConstraintsPanel.findConstraintFile(XdcViewerTablePanel.this.source, constraint);
                    String fileName = "";
                    if (sourceFile != null) {
                        fileName = sourceFile.getName();
                    } else if (constraint.getLine() == SourceInfo.SRC_SCOPED_XDC || StringUtils2.isNotEmpty(constraint.getFileName())) {
                        fileName = constraint.getFileName();
                        if (StringUtils2.isNotEmpty(fileName)) {
                            // Lop off anything before last slash (whether \ or /)
                            int lastSlash = fileName.lastIndexOf(fileName.contains("/") ? "/" : "\\");
                            fileName = fileName.substring(lastSlash + 1, fileName.length());
                        }
                    } else {
                        fileName = TimingConstraintsPanel.unsavedLabel;
                    }

                    if (comp instanceof JLabel) {
                        ((JLabel) comp).setText(fileName);
                        // As in the other columns, the foreground matches the table's selection
                        // colour for matched rows and its normal colour for the rest.
                        comp.setForeground(XdcViewerTablePanel.this.selectionState.isMatched(selObject) ? XdcViewerTablePanel.this.table2.getSelectionForeground() : XdcViewerTablePanel.this.table2.getForeground());
                    }
                }
            }
            return comp;
        }

        @Override
        public void setModel2(Object objects) {
            // The object must be a TableModel; anything else fails the cast.
            setModel((TableModel) objects);
        }
    }

    /**
     * This is the provider of the edit, remove, copy and report-timing actions used by the menu
     * and by double-click editing.
     */
    private TimingConstraintsPanel xdcActions;

    /**
     * This model holds every row shown; it is created in the constructor and released in
     * onCleanup.
     */
    private ConstraintModel constraintModel;
}
