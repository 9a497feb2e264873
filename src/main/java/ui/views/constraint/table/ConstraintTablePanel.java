/*
 * Shows timing constraints as rows of an editable table and routes the user's clicks, keys and
 * context-menu choices to the TimingConstraintsEditor passed to the constructor. The constructor
 * installs a CommandTableModel, a validator and the mouse and key wiring. setModel moves the
 * editor's model and selection listeners from the old model to the new one. Most lookups reach the
 * CommandTableModel beneath any JIDE wrappers by converting a view row or column to the model
 * index and then to the actual index. ConstraintCellRenderer draws the cells, and the browse
 * callbacks restart an edit after an object-picking dialog closes.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.JideCellEditorListener;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.validation.TableValidationObject;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import ui.data.SelectableObject;
import ui.data.common.SourceInfo;
import ui.data.design.SrcFile;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.node.ClockNode;
import ui.dlg.timing.ObjectListDialog;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.clock.AbstractTableConstraintDialog;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.GuiEventListener;
import ui.menu.ResourceMenuItem;
import ui.menu.SourceMenuActions;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.table.TableColumnMenuCustomizer;
import ui.utils.tooltip.TooltipBalloon;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.constraints.editor.TimingConstraintsPanel;
import ui.views.constraints.xdc.XdcConstraintsView;

/**
 * Table panel listing constraints with in-place cell editing.
 */
public class ConstraintTablePanel extends TreeBackedPanel implements JideCellEditorListener, CaretListener, BrowsableTextField.BrowseListener, GuiEventListener {

    /**
     * Supplies the create, remove and edit actions, the project data and the context-menu entries;
     * setModel also registers it as a listener on the command model and on the selection model.
     */
    protected TimingConstraintsEditor constraintActions;

    /** The design window the constraints belong to; the panels open their dialogs over it. */
    protected ProjectDesignWindow designWindow;

    /** The same design window, under the name the editing panels use. */
    protected ProjectDesignWindow window;
    /**
     * Created on first use by getHintPopup and hidden whenever the caret moves in an editor.
     */
    protected TooltipBalloon hintPopup;

    /**
     * Snapshot taken by onBrowseStart and compared in onBrowseEnd; onBrowseStart must run first,
     * because onBrowseEnd dereferences this field.
     */
    private TableCellEditor editorBeforeEdit;
    /**
     * Row and column of the cell being edited when browsing began, so that editing can restart on
     * that same cell afterwards.
     */
    private int editingRow;
    private int editingColumn;

    //////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTOR
    //////////////////////////////////////////////////////////////////////////////

    public ConstraintTablePanel(TimingConstraintsEditor c, CommandTableModel model, Resource2 rx) {
        // The editor's view context serves as both the window passed to the base panel and the
        // designWindow/window fields.
        super(c.getViewContext(), true, rx);

        constraintActions = c;
        designWindow = c.getViewContext();
        window = designWindow;

        // With no model given, falls back to one whose only command type is UNSUPPORTED;
        // createConstraintFor and editSelectedConstraint return early for that type, so such a
        // panel can neither create constraints nor open the edit dialog.
        if (model == null) {
            model = new CommandTableModel(constraintActions.getProjectData().getTimingModel()) {
                @Override
                public ConstraintType getCommandType() {
                    return ConstraintType2.UNSUPPORTED;
                }

                @Override public ArrayList<ConstraintType2> getCommands() {
                    ArrayList<ConstraintType2> a = new ArrayList<>(1);
                    a.add(ConstraintType2.UNSUPPORTED);
                    return a;
                }
            };
        }

        // setModel runs before the table is configured, so the editor's listeners are attached
        // from the start.
        setModel(model);

        setBorder(getRowBorder(0));

        FilterableTable2 t2 = getTable2();
        t2.setSortable(false);
        // A single click starts editing and selects the existing text, so typing replaces the old
        // value instead of appending to it.
        t2.setAutoStartCellEditing(true);
        t2.setAutoSelectTextWhenStartsEditing(true);
        t2.setClickCountToStart(1);
        t2.setAlwaysRequestFocusForEditor(true);
        t2.setEditorAutoCompletionMode(1);
        t2.addCellEditorListener(this);
        // The validator checks the editor's text against the column class before the edit is
        // accepted; see createValidator.
        t2.addValidator(createValidator());

        // forward mouse events on the parent to the table
        t2.getParent().addMouseListener(new MouseAdapter() {
            // Clicks on the container around the table, such as the empty area below the last row,
            // reach this listener; only a double left click passes on to onMouseClicked.
            @Override
            public void mouseClicked(MouseEvent e) {
                if (ComponentUtils.isDoubleLeftClick(e))
                    onMouseClicked(e);
            }

            // Replays each press to every mouse listener of the table, so a press below the rows
            // behaves like a press on the table itself.
            @Override public void mousePressed(MouseEvent e) {
                MouseListener[] mls = t2.getMouseListeners();
                for (MouseListener ml : mls)
                    ml.mousePressed(e);
            }
        });

        // wire up keyboard actions
        t2.registerKeyboardAction(
            c.getRemoveAction(),
            (KeyStroke)c.getRemoveAction().getValue(Action.ACCELERATOR_KEY),
            JComponent.WHEN_FOCUSED);
        // Each action's own accelerator key is bound, and only while the table has focus, so the
        // same keys elsewhere in the window do not delete or create constraints.
        t2.registerKeyboardAction(
            c.getCreateAction(),
            (KeyStroke)c.getCreateAction().getValue(Action.ACCELERATOR_KEY),
            JComponent.WHEN_FOCUSED);

        // reloadRows fills the table at construction; subclasses that return false from
        // allowsNewRow skip this step.
        if (allowsNewRow()) {
            reloadRows();
        }

        // isReadOnly returns false in this class, so model column 1 is widened to a scaled 800
        // pixels unless a subclass overrides it.
        if (!isReadOnly()) {
            int colidx = model.toViewColumn(1);
            JTableUtils.setColumnPreferredWidth(table2, colidx, ComponentUtils.scaleFloat(800.0F));
        }
    }

    /**
     * Hook read only by the constructor, to decide whether reloadRows runs there.
     */
    protected boolean allowsNewRow() {
        return true;
    }

    @Override
    protected FilterableTable2 initTable2() {
        // The EditorTable is stored in table2 as well as returned; createTable calls this method,
        // so the base panel builds its table through it.
        table2 = new EditorTable(this, getResource());
        return table2;
    }


    @Override protected TableColumnMenuCustomizer createHeaderCustomizer() {
        return new TableColumnMenuCustomizer(this) {
            @Override
            public String[] getDisplayColumnNames() {
                // The names are rebuilt from the live model on every call, so header menus follow
                // column changes. Empty names become three spaces, which keeps the entry visible;
                // other names are trimmed, so " Period " shows as "Period".
                TableModel tm = table2.getModel();
                if (tm != null) {
                    String[] headerColName = new String[tm.getColumnCount()];
                    for (int colIndex = 0; colIndex < tm.getColumnCount(); colIndex++) {
                        headerColName[colIndex] = tm.getColumnName(colIndex);
                        if (!StringUtils2.isNotEmpty(headerColName[colIndex]))
                            headerColName[colIndex] = "   ";
                        else
                            headerColName[colIndex] = headerColName[colIndex].trim();
                    }
                    setDisplayColumnNames(headerColName);
                }
                return super.getDisplayColumnNames();
            }
        };
    }

    /**
     * Returns null when the actual model is any other type; callers must check for null.
     */
    public CommandTableModel getConstraintModel() {
        TableModel m = getActualModel();
        return m instanceof CommandTableModel ? (CommandTableModel)m : null;
    }

    /**
     * Turns a view column into the column id of the CommandTableModel: view index, then the index
     * in the wrapped model, then the actual column, then toModelColumn. Returns -1 without a
     * command model.
     */
    protected int getColumnTypeAt(int col)
    {
        CommandTableModel m = getConstraintModel();
        if (m == null) return -1;
        int newCol = TableModelWrapperUtils.getActualColumnAt(table2.getModel(), table2.convertColumnIndexToModel(col), m);
        return m.toModelColumn(newCol);
    }

    /**
     * Returns -1 for validation objects that do not come from a table cell.
     */
    protected int getColumnTypeOfValidation(ValidationObject obj)
    {
        if (!(obj instanceof TableValidationObject)) return -1;
        return getColumnTypeAt(((TableValidationObject)obj).getColumn());
    }

    protected int getColumnTypeOfChange(ChangeEvent e)
    {
        if (!(e instanceof CellChangeEvent)) return -1;
        return getColumnTypeAt(((CellChangeEvent)e).getColumn());
    }

    /**
     * Maps the event's view row through the wrappers to the row in the CommandTableModel, or
     * returns -1 if the event is not a cell event or no command model is installed.
     */
    protected int getRowOfChange(ChangeEvent e)
    {
        CommandTableModel m = getConstraintModel();
        if (m == null ||
            !(e instanceof CellChangeEvent)) return -1;
        int row1 = ((CellChangeEvent)e).getRow();
        return TableModelWrapperUtils.getActualRowAt(table2.getModel(), table2.convertRowIndexToModel(row1), m);
    }

    ///////////////////////////
    // Validator
    //////////////////////////

    protected Validator createValidator()
    {
        // Returns null, which lets the edit through, when no command model is installed, the
        // object is not a table cell, no text editor is open or the text is empty; blank cells are
        // always accepted.
        return new Validator() {
            @Override
            public ValidationResult validating(ValidationObject vo) {
                CommandTableModel m = getConstraintModel();
                if(m == null)
                    return null;
                if (!(vo instanceof TableValidationObject))
                    return null;

                ValidationResult rc = null;
                Component editor = table2.getEditorComponent();
                JTextComponent text = table2.getTextComponentForEditorComponent(editor);

                if (text != null) {

                    String s = text.getText();
                    if (s == null || s.isEmpty())
                        return null;

                    // The view column is mapped down to the CommandTableModel so that the check
                    // uses that model's column class, not the class reported by a wrapper.
                    int col0 = ((TableValidationObject)vo).getColumn();
                    int col1 = table2.convertColumnIndexToModel(col0);
                    int col2 = TableModelWrapperUtils.getActualColumnAt(table2.getModel(), col1, m);
                    Class cls = m.getColumnClass(col2);
                    // Float and Double columns both use Float.parseFloat: "2.5" passes, while
                    // "2.5ns" is rejected with the message below.
                    if (cls == Float.class || cls == Double.class) {
                        try {
                            Float.parseFloat(s);
                        } catch (NumberFormatException e) {
                            rc = new ValidationResult(0, false, 1, "Enter a numerical value or leave blank.");
                        }
                    }
                    else if (cls == Integer.class) {
                        // Integer columns reject anything Integer.parseInt refuses, including
                        // decimals such as "3.0".
                        try {
                            Integer.parseInt(s);
                        } catch (NumberFormatException e) {
                            rc = new ValidationResult(0, false, 1, "Enter a integer value or leave blank.");
                        }
                    }
                }

                return rc;
            }
        };
    }

    // returns null if the model is not a command table model
    public ConstraintType getSelectedType()
    {
        TableModel tm = getActualModel();
        if (tm != null && tm instanceof CommandTableModel)
            return ((CommandTableModel)tm).getCommandType();
        return null;
    }

    /**
     * The row is handed straight to the model's getItemAt without any view-to-model conversion.
     */
    @Override
    public SelectableObject getObjectAt(int row) {
        TableModel tm = getActualModel();
        if (tm != null && tm instanceof CommandTableModel)
            return ((CommandTableModel)tm).getItemAt(row);
        return null;
    }

    @Override protected void doRemove(Iterator it) {
    }

    // When a nodes is selected, the popup menu shows both base
    // menu and the derived menu.
    @Override
    protected void populateMenu(JPopupMenu menu) {

        // add common source actions
        SourceMenuActions sma = new SourceMenuActions(
            source,
            getAllObjects());

        String CREATE_CONSTRAINT_TEXT = "Create Constraint";
        // Create, remove and edit entries reuse the editor's actions, so their enabled state is
        // the same as on the toolbar and keyboard; the string locals above are not used.
        menu.add(new ResourceMenuItem(constraintActions.getCreateAction(), PAResource.EditXdcSelectableTablePanel_CREATE_CONSTRAINT));

        String REMOVE_CONSTRAINT_TEXT = "Remove Constraint";
        menu.add(new ResourceMenuItem(constraintActions.getRemoveAction(), PAResource.EditXdcSelectableTablePanel_REMOVE_CONSTRAINT));

        String EDIT_CONSTRAINT_TEXT = "Edit Constraint";
        menu.add(new ResourceMenuItem(constraintActions.getEditAction(), PAResource.EditXdcSelectableTablePanel_EDIT_CONSTRAINT));

        menu.addSeparator();

        menu.add(sma.gotoXdcSourceItem());

        // The editor appends the entries for the panel's current constraint type after the common
        // ones.
        constraintActions.fillContextMenu(menu, getSelectedType(), false);
    }


    @Override
    public void setModel(TableModel model)
    {
        // Callers must pass a CommandTableModel; the assert only trips when assertions are
        // enabled.
        assert(model instanceof CommandTableModel);

        // Detaches the editor from the old model and selection model before switching, so it is
        // not registered twice.
        TableModel tm = TableModelWrapperUtils.getActualTableModel(getTable2().getModel(), CommandTableModel.class);
        if (tm != null)
            ((CommandTableModel)tm).removeListener(constraintActions);
        ListSelectionModel sm = getTable2().getSelectionModel();
        if (sm != null)
            sm.removeListSelectionListener(constraintActions);

        super.setModel(model);

        // The model is looked up again through the wrapper chain of the new table model, since
        // super.setModel may wrap the one that was passed in.
        tm = TableModelWrapperUtils.getActualTableModel(getTable2().getModel(), CommandTableModel.class);
        if (tm != null)
            ((CommandTableModel)tm).addListener(constraintActions);
        sm = getTable2().getSelectionModel();
        if (sm != null)
            sm.addListSelectionListener(constraintActions);
    }

    /*
     * label to show next to the icon representing a selectable object
     */
    @Override
    protected String labelOf(SelectableObject o)
    {
        // Passes true to getInfo; the result is the text shown beside the object's icon.
        return o.getInfo(true);
    }


    // Clears the uncommitted values of the model.
    @Override
    public void onCleanup()
    {
        // Clears only a CommandTableModel; other models are left as they are.
        super.onCleanup();
        if (getActualModel() instanceof CommandTableModel)
            ((CommandTableModel)getActualModel()).clear();
    }

    // return true if there is any uncommitted column value
    public boolean isModified()
    {
        return (getActualModel() instanceof CommandTableModel)
            && ((CommandTableModel)getActualModel()).isModified();
    }

    ////////////////////////////////////////////////////
    // Mapper from view row to model row/column
    ////////////////////////////////////////////////////

    public Constraint getConstraintAt(int vrow)
    {
        // vrow is a view row; it is mapped through the wrappers before the command lookup. With no
        // model it returns null.
        CommandTableModel m = (CommandTableModel)getActualModel();
        int row = m != null ? TableModelWrapperUtils.getActualRowAt(getTable2().getModel(), vrow, m) : -1;
        return m != null ? m.getCommandAt(row) : null;
    }

    public int indexOfFolder(ClockNode folder) {
        TableModel tm = getActualModel();
        // Only ClockNode folders are looked up with indexOfObject; indexOfConstraint sends them
        // here.
        return tm instanceof CommandTableModel ? ((CommandTableModel)tm).indexOfObject(folder) : -1;
    }

    public int indexOfConstraint(Constraint constraint) {
        // Clock nodes are folder rows, so they are found as objects rather than as commands.
        if (constraint instanceof ClockNode)
            return indexOfFolder((ClockNode)constraint);
        TableModel tm = getActualModel();
        return tm instanceof CommandTableModel ? ((CommandTableModel)tm).indexOfCommand(constraint) : -1;
    }

    /**
     * The number of command rows, which come first in the table; rows at this index or later hold
     * no command.
     */
    public int getLeadingRowCount()
    {
        CommandTableModel m = (CommandTableModel)getActualModel();
        return m != null ? m.getCommandCount() : 0;
    }

    // selected rows that has constraint instances
    public boolean hasSelectedBuiltin()
    {
        // Checks the selected indices against the command count. With 3 commands, selecting rows 1
        // and 3 gives true through row 1, while selecting only row 3 gives false.
        int idx[] = getSelectedRowIndices();
        if (idx != null && idx.length > 0) {
            TableModel tm = getActualModel();
            int n = tm instanceof CommandTableModel ? ((CommandTableModel)tm).getCommandCount() : 0;
            for (int row : idx)
                if (row < n) return true;
        }
        return false;
    }

    public boolean hasSelectedRemovable()
    {
        // Is any one of the selected items removable?
        int idx[] = getSelectedRowIndices();
        if (idx == null || idx.length <= 0) return false;

        TableModel tm = getActualModel();
        int n = tm instanceof CommandTableModel ? ((CommandTableModel)tm).getCommandCount() : 0;

        for (int row : idx) {
            // isSelected on the constraint marks it as removable; the check on n keeps
            // getConstraintAt away from rows that hold no command.
            if (row < n && getConstraintAt(row).isSelected())
                return true;
        }

        return false;
    }

    public boolean hasSingleSelectedEditable()
    {
        // You can edit as long as there is a single row selected and its
        // constraint is valid.
        int idx[] = getSelectedRowIndices();
        // Exactly one row must be selected; with two or more rows selected this returns false even
        // when both are valid.
        if (idx == null || idx.length != 1) return false;

        TableModel tm = getActualModel();

        int n = tm instanceof CommandTableModel ? ((CommandTableModel)tm).getCommandCount() : 0;
        for (int row : idx) {
            if (row < n && getConstraintAt(row).isValid())
                return true;
        }
        return false;
    }

    /**
     * With scrollTo the row becomes the only selection and is scrolled into view; without it the
     * row is only scrolled to and the selection is left as it is.
     */
    public void showConstraint(Constraint constraint, boolean scrollTo) {
        int row = indexOfConstraint(constraint);
        // A constraint not found in the model (index -1) or beyond the rows now shown is ignored
        // without error.
        if (row < 0 || row >= getRowCount2())
            return;

        if (scrollTo)
            selectRow(row, true, true);
        else
            getTable2().scrollRowToVisible(row);
    }

    public void selectConstraint(Constraint constraint, boolean newSelection, boolean scrollTo) {
        int row = indexOfConstraint(constraint);
        if (row < 0 || row >= getRowCount2())
            return;

        selectRow(row, newSelection, scrollTo);
    }

    /**
     * row is a view index; newSelection replaces the selection, otherwise the row is added to it.
     */
    public void selectRow(int row, boolean newSelection, boolean scrollTo) {
        // Use row number to find the target row in this table
        ListSelectionModel model = getTable2().getSelectionModel();
        if (model == null) return;

        if (newSelection)
            model.setSelectionInterval(row, row);
        else
            model.addSelectionInterval(row, row);

        if (scrollTo)
            getTable2().scrollRowToVisible(row);
    }

    public void deselectConstraint(Constraint constraint) {
        int row = indexOfConstraint(constraint);
        if (row < 0 || row >= getRowCount2())
            return;

        deselectRow(row);
    }

    /**
     * removeSelectionInterval takes the row out of the selection; other selected rows keep their
     * indices. For example, with rows 3 and 5 selected, removing 3 leaves row 5 selected.
     */
    public void deselectRow(int row) {
        // Use row number to find the target row in this table
        ListSelectionModel model = getTable2().getSelectionModel();
        if (model == null) return;

        model.removeSelectionInterval(row, row);
    }

    public void clearSelection() {
        // Use row number to find the target row in this table
        ListSelectionModel model = getTable2().getSelectionModel();
        if (model == null) return;

        model.clearSelection();
    }

    /**
     * Does nothing unless the actual model is a SpannedTableModel; the same guard applies to
     * remove, move and update below.
     */
    public void insertConstraint(Constraint constraint) {
        TableModel tm = getActualModel();

        if (!(tm instanceof SpannedTableModel)) return;

        ((CommandTableModel)tm).addCommand(constraint);
    }

    public void removeConstraint(Constraint constraint) {
        TableModel tm = getActualModel();

        if (!(tm instanceof SpannedTableModel)) return;

        ((CommandTableModel)tm).removeCommand(constraint);
    }

    public void moveConstraint(Constraint constraint, int index) {
        TableModel tm = getActualModel();

        if (!(tm instanceof SpannedTableModel)) return;

        ((CommandTableModel)tm).moveCommandTo(constraint, index);
    }

    public void updateConstraint(Constraint constraint) {
        TableModel tm = getActualModel();

        if (!(tm instanceof SpannedTableModel)) return;

        ((CommandTableModel)tm).updateCommand(constraint);
    }


    /**
     * Always false here, so the renderer's hint row and the add-on-empty-area branch in
     * onMouseClicked only run when a subclass returns true.
     */
    public boolean isReadOnly()
    {
        // always writtable
        return false;
    }

    /**
     * Whether the panel's constraints can be edited in a dialog; the panels that supply one say
     * so.
     */
    public boolean allowsEdit()
    {
        // isEditable returns this result unchanged.
        return false;
    }

    /** Same as {@link #allowsEdit()}. */
    public boolean isEditable()
    {
        return allowsEdit();
    }

    ///////////////////////////
    // 1. Create constraint instances
    ///////////////////////////

    // runs the create command for the selected constraint type
    public void createConstraintFor()
    {
        ConstraintType ct = getSelectedType();
        // Returns early unless the panel has a concrete ConstraintType2 that is not UNSUPPORTED;
        // XdcConstraintsView then runs the create command for that type.
        if (!(ct instanceof ConstraintType2) || ct == ConstraintType2.UNSUPPORTED) return;

        XdcConstraintsView.executeConstraintCommand(source, (ConstraintType2)ct);
    }

    ///////////////////////////
    // 2. Edit constraint instances
    ///////////////////////////

    // brings up the dialog box for editing the selected constraints
    public void editSelectedConstraint()
    {

        ConstraintType ct = getSelectedType();
        if (!(ct instanceof ConstraintType2) || ct == ConstraintType2.UNSUPPORTED) return;

        // createDialog returns null in this class, so nothing opens unless a subclass supplies a
        // dialog; the dialog receives every selected constraint.
        AbstractTableConstraintDialog dlg = createDialog(source.asDebuggableView());
        if (dlg != null) {
            dlg.setConstraints(getSelectedConstraints());
            dlg.showCentered();
        }
    }


    ///////////////////////////
    // 3. Delete constraint instances
    ///////////////////////////

    public void deleteSelectedConstraints()
    {


        // Only removable constraints are collected; fixed ones and rows past the command count are
        // skipped.
        int[] idx = getSelectedRowIndices();

        ArrayList<Constraint> cmds = new ArrayList<>(idx.length);

        for (int row : idx) {
            Constraint cmd = getConstraintAt(row);
            if (cmd != null && cmd.isSelected())  // filter out the fixed (non-removal) ones
                cmds.add(cmd);
        }
        if (cmds.size() > 0) {
            // The constraints leave the shared selection state first, then the timing model
            // removes their underlying command objects.
            getSelectionState().removeObjects(cmds.iterator(), this);
        }


        ConstraintManager cm = constraintActions.getProjectData().getTimingModel();
        for (Constraint constraint : cmds)
            cm.removeConstraint(constraint.getCommandObject());
    }


    ///////////////////////////
    // 4. Populate dialog
    ///////////////////////////

    protected int[] getSelectedRowIndices()
    {
        return getTable2().getSelectedRows();
    }

    public ArrayList<Constraint> getSelectedConstraints()
    {
        int[] idx = getSelectedRowIndices();
        // Each selected view row is passed to getConstraintAt in selection order.
        ArrayList<Constraint> cmds = new ArrayList<>(idx.length);

        for (int row: idx)
            cmds.add(getConstraintAt(row));
        return cmds;
    }

    // return a dialog box if we are allowed to entering values
    protected AbstractTableConstraintDialog createDialog(FloorplanView view)
    {
        // Returns null here, which makes editSelectedConstraint do nothing.
        return null;
    }

    @Override protected void onMouseClicked(MouseEvent e)
    {
        super.onMouseClicked(e);
        FilterableTable2 t = getTable2();

        // create new constraint on double click on an empty area or a new row,
        // otherwise edit the existing constraint.

        Point pt = e.getPoint();
        // Both values are -1 when the click misses every row or column, for example below the last
        // row.
        int r = t.rowAtPoint(pt);
        int c = t.columnAtPoint(pt);

        // Adding on a click outside the cells needs isReadOnly to be true; otherwise an editable
        // row reported by isRowEditable triggers creation.
        boolean doAdd = isReadOnly() && (r < 0 || c < 0);
        if (!doAdd) {
            TableModel tm = TableModelWrapperUtils.getActualTableModel(t.getModel(), CommandTableModel.class);
            if (tm != null)
                doAdd = ((CommandTableModel)tm).isRowEditable(r);
        }
        // A create click returns here; otherwise a click outside the cells ends the method.
        if (doAdd) {
            createConstraintFor();
            return;
        }
        else if (r < 0 || c < 0) return;

        // The edit action fires only when it is enabled; the clicked constraint is then passed to
        // the editor's updateConstraint with true.
        if (constraintActions.getEditAction().isEnabled()) {

            ActionEvent actionEvent = new ActionEvent(
                this,
                0,
                "Edit Constraint");

            constraintActions.getEditAction().actionPerformed(actionEvent);

        }

        Constraint cmd = (Constraint)getObjectAtView(r);
        if (cmd != null)
            constraintActions.updateConstraint(cmd, true);
    }

    ///////////////////////////
    // Cell Editor Support
    ///////////////////////////

    @Override
    public void onBrowseStart(BrowsableTextField btf) {
        // Records the editor and cell before the browse dialog opens, because the dialog can end
        // the table edit.
        editorBeforeEdit = table2.getCellEditor();
        editingRow = table2.getEditingRow();
        editingColumn = table2.getEditingColumn();
    }

    @Override
    public void onBrowseEnd(BrowsableTextField btf) {
        TableCellEditor afterEditor = table2.getCellEditor();

        // does the object name enabled CellEditor match the original editor
        // if the CellEditor changes, that mean the user picked an object from the dialog
        // if the CellEditor is the same as before, that means the used cancelled the object search dialog
        if (!editorBeforeEdit.equals(afterEditor) ) {
            String objectName = "";
            if (btf instanceof ObjectListDialog) {
                objectName = ((ObjectListDialog) btf).getObjectName();
            }
            table2.editCellAt(editingRow, editingColumn);
            TableCellEditor newEditor = table2.getCellEditor();

            if (newEditor instanceof ComponentCellEditor) {
                ComponentCellEditor componentCellEditor = (ComponentCellEditor)newEditor;
                componentCellEditor.setCellEditorValue(objectName);
            }
        }
        // Runs in both cases, so a cancelled browse also ends the edit.
        repaintLater();
    }


    public void repaintLater() {
        if (table2 != null) {
            // invokeLater delays stopEditing until pending events have run, so the value just set
            // in the editor is committed and not lost.
            SwingUtilities.invokeLater(() -> {
                ((EditorTable)table2).stopEditing();
            });
        }
    }


    @Override
    public boolean editingStarting(ChangeEvent changeEvent) {
        return true;
    }

    @Override
    public boolean editingStopping(ChangeEvent changeEvent) {
        return true;
    }

    @Override
    public void editingStarted(ChangeEvent changeEvent) {

    }

    @Override
    public void editingStopped(ChangeEvent changeEvent) {
    }

    @Override
    public void editingCanceled(ChangeEvent changeEvent) {

    }

    @Override
    public void caretUpdate(CaretEvent e)
    {
        // Any caret move, including typing, hides the hint.
        if (hintPopup != null)
            hintPopup.hide();
    }

    public TooltipBalloon getHintPopup()
    {
        // Created hidden on first request; later calls return the same balloon.
        if (hintPopup == null) {
            hintPopup = new TooltipBalloon(new RecordableLabel(""));
            hintPopup.hide();
        }
        return hintPopup;
    }

    ////////////////////////////////
    // Validator
    ///////////////////////////////

    protected ValidationResult validateNonNegative() {
        return validateNumber(true);
    }

    /**
     * nn means non-negative. "-2" fails with the non-negative message and "abc" fails with the
     * general one. Empty text or no text editor returns null, which means valid.
     */
    protected ValidationResult validateNumber(boolean nn)
    {
        ValidationResult rc = null;
        Component editor = table2.getEditorComponent();
        JTextComponent text = table2.getTextComponentForEditorComponent(editor);

        if (text != null) {
            String s = text.getText();
            if (s != null && !s.isEmpty()) {
                try {
                    float f = Float.parseFloat(s);
                    if (nn && f < 0.0f)
                        rc = new ValidationResult(0, false, 1, "Enter a non-negative number or leave blank.");
                } catch (NumberFormatException e) {
                    rc = new ValidationResult(0, false, 1, "Enter a " + (nn ? "non-negative " : "") + "number or leave blank.");
                }
            }
        }
        return rc;
    }

    protected ValidationResult validatePercent()
    {
        ValidationResult rc = null;
        Component editor = table2.getEditorComponent();
        JTextComponent text = table2.getTextComponentForEditorComponent(editor);

        if (text != null) {
            String s = text.getText();
            if (s != null && !s.isEmpty()) {
                try {
                    float f = Float.parseFloat(s);
                    // Both ends are allowed: "0" and "100" pass, "100.5" and "-1" fail, and text
                    // that does not parse gets the same message.
                    if (f < 0.0 || f > 100.0)
                        rc = new ValidationResult(0, false, 1, "Enter a number between 0 and 100 or leave blank.");
                } catch (NumberFormatException e) {
                    rc = new ValidationResult(0, false, 1, "Enter a number between 0 and 100 or leave blank.");
                }
            }
        }
        return rc;
    }


    protected ValidationResult validateTclName()
    {
        ValidationResult rc = null;
        Component editor = table2.getEditorComponent();
        JTextComponent text = table2.getTextComponentForEditorComponent(editor);

        if (text != null) {
            String s = text.getText();
            if (s != null && !s.isEmpty()) {
                // Blank text is never checked; the message lists the characters
                // StringUtils2.isValidTclName is meant to reject.
                if (!StringUtils2.isValidTclName(s))
                    rc = new ValidationResult(0, false, 1, "Tcl object names cannot contain white space or any of the following characters: { } \\\\ $ * ? # ;");
            }
        }
        return rc;
    }



    //////////////////////////////////////////////////////////////////////
    // Renderer
    //////////////////////////////////////////////////////////////////////

    @Override
    protected SortableTable createTable() {
        // Routes table creation through initTable2 so that the base panel uses the EditorTable.
        return initTable2();
    }

    /**
     * Renders each cell from the Constraint at the actual model row; the appearance depends on the
     * column id from toModelColumn and on whether the constraint is locked.
     */
    public static class ConstraintCellRenderer extends SelectableTablePanel.BaseCellRenderer {

        public ConstraintCellRenderer(ConstraintTablePanel panel) {
            super(panel);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
            Component cmp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);


            // The row and column are mapped through the wrappers, since row and column here are
            // view indices.
            CommandTableModel ctm = (CommandTableModel)TableModelWrapperUtils.getActualTableModel(table.getModel(), CommandTableModel.class);

            // Row/column specific info over this model
            int row1 = TableModelWrapperUtils.getActualRowAt(table.getModel(), row, ctm);
            Constraint c = ctm.getCommandAt(row1);
            Color color = isSelected? table.getSelectionForeground() : table.getForeground();

            // The hint row only appears when the panel is read-only, where it replaces the cell
            // with italic text in the hint color, for example "Double click to create a <type
            // name> constraint".
            if (ctm.isRowEditable(row1) && ((ConstraintTablePanel)owner).isReadOnly()) {
                cmp.setForeground(ThemeColors.getHintForeground());
                ((JLabel)cmp).setIcon(null);
                ((JLabel)cmp).setHorizontalAlignment(SwingConstants.LEADING);
                cmp.setFont(getFont().deriveFont(Font.ITALIC));
                String txt = "Double click to create a ";
                if (((ConstraintTablePanel)owner).getSelectedType() != null)
                    txt += ((ConstraintTablePanel)owner).getSelectedType().getName() + " ";
                txt += "constraint";
                ((JLabel)cmp).setText(txt);
                cmp.setEnabled(true);
            }
            else {

                // Use the actual column index with model
                int column1 = table.convertColumnIndexToModel(column);
                int column2 = TableModelWrapperUtils.getActualColumnAt(table.getModel(), column1, ctm);
                int colId = ctm.toModelColumn(column2);

                // For the first column, we have icon and text.
                if (colId == 0) {
                    // Column 0 becomes a panel with the icon on the left and the text after it;
                    // locked constraints and rows with no constraint get no icon.
                    Object oldValue = null;
                    Icon icon = c == null ? null : c.isLocked() ? null : owner.getIcon3(c);

                    JPanel panel = new JPanel(new BorderLayout());
                    panel.setBackground(cmp.getBackground());

                    JLabel iconLabel = new JLabel(icon, SwingConstants.LEADING);
                    iconLabel.setOpaque(false);
                    panel.add(iconLabel, BorderLayout.WEST);

                    String text = getText();
                    // A value of "-1" is shown as an empty cell.
                    if (text.equals("-1")) text = "";
                    JLabel textLabel = new JLabel(text, SwingConstants.LEADING);
                    textLabel.setOpaque(false);
                    textLabel.setForeground(color);
                    textLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 5, 0, 0));
                    panel.add(textLabel, BorderLayout.CENTER);
                    cmp = panel;
                }
                else {
                    Class<?> cls =  ctm.getColumnClass(column2);
                    // Only classes whose direct superclass is Number, such as Float and Integer,
                    // are right aligned; every other class is left aligned.
                    if (cls.getSuperclass() == Number.class)
                        ((JLabel)cmp).setHorizontalAlignment(SwingConstants.TRAILING);
                    else
                        ((JLabel)cmp).setHorizontalAlignment(SwingConstants.LEADING);
                }

                // The renderer's font is reset to plain, since it may still be italic from an
                // earlier hint row.
                setFont(getFont().deriveFont(Font.PLAIN));
                cmp.setForeground(color);

                // Column ids 0 and 1 look disabled for locked constraints and rows with no
                // constraint; ids 2 and up always look enabled.
                cmp.setEnabled(colId >= 2 || c != null && !c.isLocked());

                // Show the constraint file name
                if (colId == 98 && ( c != null ) ) {
                    // The constraint's file is first looked up in the host window; the stored file
                    // name is used only when no SrcFile is found.
                    ProjectDesignWindow hostView = (table instanceof EditorTable) ? ((EditorTable) table).getHostPanel().getViewContext() : null;
                    SrcFile constraintFile = hostView != null ? TimingConstraintsPanel.findConstraintFile(hostView, c) : null;
                    if (constraintFile != null)
                        ((JLabel)cmp).setText(constraintFile.getName());
                    else if (c.getSrcType() == SourceInfo.SRC_SCOPED_XDC || StringUtils2.isNotEmpty(c.getFileName())) {
                        String name = c.getFileName();
                        if(StringUtils2.isNotEmpty(name)){
                            // Keeps the text after the last '/' (or '\' if there is no '/'):
                            // "a/b/top.xdc" shows as "top.xdc", and a name with no separator is
                            // shown whole because lastIndexOf returns -1.
                            int sepIndex = name.lastIndexOf(name.contains("/")?"/":"\\");
                            String nameUpdate = name.substring(sepIndex + 1, name.length());
                            ((JLabel)cmp).setText(nameUpdate);
                        }

                    } else
                        ((JLabel)cmp).setText(TimingConstraintsPanel.unsavedLabel);
                }
            }

            return cmp;
        }
    }


    /** Ends a cell edit in progress, keeping the value typed so far. */
    public void commit() {
        // Does nothing when no cell is being edited.
        FilterableTable2 t = getTable2();
        if (t != null && t.isEditing() && t.getCellEditor() != null) {
            t.getCellEditor().stopCellEditing();
        }
    }

    /** The design window the constraints belong to. */
    public ProjectDesignWindow getViewContext() {
        // Returns the view context fixed at construction.
        return designWindow;
    }
}
