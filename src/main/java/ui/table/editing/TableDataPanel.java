/*
 * Hosts an editable grid table whose cells are checked while being edited and whose edits leave
 * and arrive as change sets. createTable builds a ValidatingTable and attaches a validator. For
 * the edited cell's model column class, that validator checks the editor text against the cell's
 * integer or float bounds, or against StringUtils2.isValidValue. buildChangeSet drains the map
 * from getObjectMap into a ChangeSetProto through writeCellValue. applyCellUpdates and
 * applyHeaderUpdates decode incoming protos through readCellValue into CellState objects stored in
 * rows or columns. Focus and selection handlers keep the navigation tree and other tables in step
 * with this one.
 */
package ui.table.editing;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.validation.TableValidationObject;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.MouseWheelListener;
import java.util.HashMap;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import ui.LayoutHolderPanel;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.pdm.gui.AppContext2;
import ui.pdm.menu.resource.PdmResource;
import ui.pdm.changes.proto.CellProto;
import ui.pdm.changes.proto.ChangeSetProto;
import ui.pdm.changes.proto.FloatValueProto;
import ui.pdm.changes.proto.IntValueProto;
import ui.pdm.changes.proto.StringValueProto;
import ui.grid.table.cell.GridTableModel;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.table.JTableUtils;
import ui.utils.swing.table.GenericTreeTableView;
import ui.utils.swing.table.GridTable;
import ui.utils.swing.table.TablePanel;
import ui.utils.swing.table.model.CellState;
import ui.utils.swing.table.model.ConfigurableTableModel;
import ui.utils.swing.table.tree.config.proto.ColumnClassType;
import ui.utils.swing.table.tree.config.proto.ColumnRange;
import ui.utils.swing.table.tree.config.proto.TableConfig;

/**
 * Table panel with validated cell editing whose edits are exchanged as change sets.
 */
public class TableDataPanel extends TablePanel {

    /**
     * Wheel listener now installed on the table and its header; it is kept so installMouseWheel
     * can remove it before adding a new one when the config is set again.
     */
    private MouseWheelListener mouseWheelListener;

    /**
     * The superclass constructor runs first, and initTable then reads isRowHeightFixed and
     * getTable3, so it has to come after it.
     */
    public TableDataPanel(TreeTableComponent tableController, 
             LayoutHolderPanel layoutHolder, 
             TableConfig config,
                          boolean compact, Resource2 res) {
        super(tableController, layoutHolder, config, compact, res);
        
        initTable();
    }
    

    /**
     * Picks its checks by the model column class of the edited cell. Integer and Float columns
     * read the bounds stored in that cell's ColumnRange. String columns check for disallowed
     * characters. Any other class gives a null result, including the Object class returned for a
     * non-table validation object.
     */
    protected Validator createValidator() {
        return new Validator() {
            @Override
            public ValidationResult validating(ValidationObject validateObject) {
                ValidationResult validationResult = null;
                
                if (getValidationColumnClass(validateObject).equals(Integer.class)) {
                    int rowInModel = getModelRow(validateObject);
                    int colInModel = getModelColumn(validateObject);

                    // MIN_VALUE and MAX_VALUE mark a missing bound, and validateInt skips a bound
                    // equal to them. For a range with only intMax 10, the limits become MIN_VALUE
                    // and 10, so only the upper check can fail.
                    int lowRange = Integer.MIN_VALUE;
                    int highRange = Integer.MAX_VALUE;
                    // The range is read from the cell at the model row and column, so the bounds
                    // stay with the cell even after the view is reordered.
                    ColumnRange range = getRowData(rowInModel).getCell(colInModel).getValue();
                    if (range.hasIntMin()) {
                        lowRange = range.getIntMin();
                    }
                    if (range.hasIntMax()) {
                        highRange = range.getIntMax();
                    }

                    validationResult = validateInt(lowRange, highRange);
                }

                if (getValidationColumnClass(validateObject).equals(Float.class)) {
                    int rowInModel = getModelRow(validateObject);
                    int colInModel = getModelColumn(validateObject);

                    // Same marker scheme as for integers, using Float.MIN_VALUE and
                    // Float.MAX_VALUE as the values validateFloat compares against.
                    float lowRange = Float.MIN_VALUE;
                    float highRange = Float.MAX_VALUE;
                    ColumnRange range = getRowData(rowInModel).getCell(colInModel).getValue();
                    if (range.hasFloatMin()) {
                        lowRange = range.getFloatMin();
                    }
                    if (range.hasFloatMax()) {
                        highRange = range.getFloatMax();
                    }
                    
                    validationResult = validateFloat(lowRange, highRange);
                }

                if (getValidationColumnClass(validateObject).equals(String.class)) {
                    validationResult = validateString();
                }
                return validationResult;
            }

        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected SortableTable createTable() {
        // The table is stored in table3 before the validator is added; the coordinate helpers and
        // validate methods below all go through this field.
        table3 = new ValidatingTable(getResource(), this);
        
        table3.addValidator(createValidator());
        return table3;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void createModel() {
        // getRowData, applyHeaderUpdates and the table's default renderer cast the model to
        // GridTableModel, so it has to stay that type.
        model = new GridTableModel(this, config);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void populateMenu(JPopupMenu popup) {
        super.populateMenu(popup);

        // The export item is added only when AppEnvironment reports a license; the other entries
        // come from the superclass call above.
        if (AppEnvironment.isLicensed()) {
            String EXPORT_TO_SPREADSHEET = "Export to Spreadsheet";
            popup.add(new ResourceMenuItem(JTableUtils.createExportActionFor(table3), PdmResource.PdmGenericTreeTablePanel_EXPORT_TO_SPREADSHEET));
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isFontMenuEnabled() {
        return false;
    }


    /**
     * Turns each entry of the map from getObjectMap into a CellProto whose object id is the
     * entry's Long key. It then clears the map so the same edits are not sent twice. An entry that
     * is not a CellState still yields a cell with only the object id set. A null or empty map
     * gives a change set with no cells and no version.
     */
    protected ChangeSetProto buildChangeSet() {
        ChangeSetProto.Builder csb = ChangeSetProto.newBuilder();

        HashMap<Long, Object> entries = getObjectMap();
        if (entries != null && !entries.isEmpty()) {
            entries.forEach((timestamp, object) -> {
                CellProto.Builder cpb = CellProto.newBuilder();
                cpb.setObjectId(timestamp);
                // For a CellState, the ColumnClassType from the row's column info decides which
                // value message writeCellValue fills. The cell is also saved back into its row, so
                // the row data matches what is sent.
                if (object instanceof CellState) {
                    CellState cell = (CellState) object;

                    cpb.setRowIndex(cell.getRowIndex());
                    cpb.setColumnIndex(cell.getColumnIndex());
                    TreeTableRow rowData = getRowData(cell.getRowIndex());
                    ColumnClassType classType = rowData.getColumnInfo(cell.getColumnIndex()).getClassType();

                    writeCellValue(cpb, cell, classType);

                    rowData.saveCell(cell);
                }
                // The version comes from the current config and is set inside the loop, so it is
                // present only when at least one cell is added.
                csb.setVersion(config.getVersion());
                csb.addCells(cpb.build());
            });
        }
            
        if (entries != null) {
            entries.clear();
        }
        if (entries == null || entries.isEmpty()) {
        }
        return csb.build();
    }
    


    /**
     * Returns the model column class of the validated cell.
     * 
     * @param validationObject
     * @return
     */
    protected Class<?> getValidationColumnClass(ValidationObject validationObject) {
        // Only a TableValidationObject carries a row and column; any other kind gets Object, which
        // matches none of the validator's class checks.
        if (!(validationObject instanceof TableValidationObject)) {
            return Object.class;
        }
        return getModelColumnClass(((TableValidationObject) validationObject).getColumn());
    }

    /**
     * Returns the model class of the given view column, or Object when there is no model.
     * 
     * @param column
     * @return
     */
    protected Class<?> getModelColumnClass(int column) {
        AbstractTableModel model = getModel3();
        if (model == null) {
            return Object.class;
        }
        // The view column is first mapped to the table model's index, then unwrapped through any
        // wrapping models down to getModel3, so the class comes from the underlying model.
        return model.getColumnClass(TableModelWrapperUtils.getActualColumnAt(
                table3.getModel(), table3.convertColumnIndexToModel(column), model));
    }
    

    /**
     * Same view-to-model mapping as getModelColumnClass; returns -1 when there is no model.
     */
    protected int getModelColumnIndex(int column) {
        ConfigurableTableModel model = getModel3();
        if (model == null) {
            return -1;
        }
        return TableModelWrapperUtils.getActualColumnAt(table3.getModel(),
                table3.convertColumnIndexToModel(column), model);
    }

    /**
     * Model column of the validated cell, or -1 for a non-table validation object.
     */
    protected int getModelColumn(ValidationObject validationObject) {
        if (!(validationObject instanceof TableValidationObject)) {
            return -1;
        }
        return getModelColumnIndex(((TableValidationObject) validationObject).getColumn());
    }

    /**
     * Row counterpart of getModelColumnIndex: convertRowIndexToModel, then unwrapping to
     * getModel3; returns -1 without a model.
     */
    protected int getModelRowIndex(int row) {
        ConfigurableTableModel model = getModel3();
        if (model == null) {
            return -1;
        }
        return TableModelWrapperUtils.getActualRowAt(table3.getModel(),
                table3.convertRowIndexToModel(row), model);
    }

    protected int getModelRow(ValidationObject validationObject) {
        if (!(validationObject instanceof TableValidationObject)) {
            return -1;
        }
        return getModelRowIndex(((TableValidationObject) validationObject).getRow());
    }

    /**
     * Expects a model row index such as getModelRow produces, and relies on the model field being
     * a GridTableModel.
     */
    public TreeTableRow getRowData(int row) {
        return ((GridTableModel) model).getRow(row);
    }


    /**
     * Casts the superclass listener, so the panel must have been built with a TreeTableComponent,
     * as the constructor signature requires.
     */
    public TreeTableComponent getTableController() {
        return (TreeTableComponent) super.getListener();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Window getWindow() {
        return listener.getOwner3();
    }    


    /**
     * Applies the cell updates contained in the given change set.
     * 
     * @param resCells
     */
    public void applyCellUpdates(ChangeSetProto resCells) {
        
        // Each incoming cell becomes a fresh CellState. Optional proto fields are copied only when
        // present, so absent insets, tooltip, summary and resizability keep the CellState
        // defaults.
        for (int i = 0; i < resCells.getCellsCount(); i++) {
            CellProto cell = resCells.getCells(i);
            long timestamp = cell.getTimestamp();
            int rowIndex = cell.getRowIndex();
            int colSpan = cell.getColSpan();
            
            CellState cellState = new CellState();

            cellState.setRowIndex(rowIndex);
            cellState.setColSpan(colSpan);
            cellState.setTimestamp(timestamp);
            if (cell.hasRightInset()) {
                cellState.setRightInset(cell.getRightInset());
            }
            if (cell.hasLeftInset()) {
                cellState.setLeftInset(cell.getLeftInset());
            }
            if (cell.hasTooltip()) {
                cellState.setToolTipText(cell.getTooltip());
            }
            if (cell.hasSummary()) {
                cellState.setSummary(cell.getSummary());
            }
            // A present resizable flag also marks the cell visible, whichever value it carries.
            if (cell.hasResizable()) {
                cellState.setVisible(true);
                cellState.setResizable(cell.getResizable());
            }

            /* test for null values */
            readCellValue(cell, cellState);

            // A cell whose row the model does not return is not stored, but the update event below
            // is still fired for it.
            TreeTableRow rowData = getRowData(rowIndex);
            if (rowData != null) {
                rowData.saveCell(cellState);
            }

            getModel3().fireTableCellUpdated(rowIndex, colSpan);
        }

    }

    /**
     * Cells are applied before headers, so the structure change fired for headers comes after all
     * cell update events.
     */
    public void applyUpdates(ChangeSetProto resCells) {
        applyCellUpdates(resCells);
        applyHeaderUpdates(resCells);
    }
    

    /**
     * Headers are decoded like cells but without insets or resizability, and each one is passed to
     * the model's updateColumn.
     */
    public void applyHeaderUpdates(ChangeSetProto resCells) {

        for (int cellIdx = 0; cellIdx < resCells.getHeadersCount(); cellIdx++) {
            CellProto cell = resCells.getHeaders(cellIdx);
            long timestamp = cell.getTimestamp();
            int rowIndex = cell.getRowIndex();
            int colSpan = cell.getColSpan();
            
            CellState cellState = new CellState();

            cellState.setRowIndex(rowIndex);
            cellState.setColSpan(colSpan);
            cellState.setTimestamp(timestamp);
            if (cell.hasTooltip()) {
                cellState.setToolTipText(cell.getTooltip());
            }
            if (cell.hasSummary()) {
                cellState.setSummary(cell.getSummary());
            }
            /* test for null values */
            readCellValue(cell, cellState);
            ((GridTableModel) getModel3()).updateColumn(cellState);
        }

        // A single structure change after the loop, fired only when at least one header arrived,
        // rather than one per header.
        if (resCells.getHeadersCount() > 0)
            getModel3().fireTableStructureChanged();
    }

    /**
     * Left empty so no columns are set up for sorting; setConfig also turns sorting off on the
     * table.
     */
    @Override
    protected void setupSortableColumns(TableModel model) {

    }

    /**
     * Reinstalls the wheel listener for the current tree model, disables sorting, then sizes the
     * ID column. Sizing comes last because the width depends on the row count and first header
     * under the new config.
     */
    @Override
    public void setConfig(TableConfig config) {
        super.setConfig(config);

        installMouseWheel();

        table3.setSortable(false);
        table3.setSortingEnabled(false);

        sizeIdColumn();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onTableSelection(GridTable table, ListSelectionEvent e) {
        // Only events whose selection is still adjusting go on to clear other tables. The clearing
        // is posted to the event queue, so it runs after the current selection handling returns.
        if (!e.getValueIsAdjusting()) {
            return;
        }

        SwingUtilities.invokeLater(() -> {
            JTableUtils.clearOtherTableSelections((Container) AppContext2.getMainWindow(), (JTable) table);
        });
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onTableFocusGained(GridTable table, FocusEvent e) {
        // Selects the navigation tree node matching this table's name. A name such as A/B splits
        // at the first slash into parent label A and label B; a name without a slash leaves the
        // parent null. Nothing happens when there is no tree, when the name is empty, or when the
        // last selected node already prints as the label.
        if (AppContext2.getNavigationTree() == null) {
            return;
        }
        Object tp = AppContext2.getNavigationTree().getLastSelectedPathComponent();

        String label = table.getName();
        if (!StringUtils2.isNotEmpty(label)) {
            return;
        }
        
        String parentLabel = null;
        int idx = label.indexOf("/");
        if (idx != -1) {
            parentLabel = label.substring(0, idx);
            label = label.substring(idx + 1);
        }
        if (tp != null && tp.toString().equals(label)) {
            return;
        }

        // The tree's selection is locked before the deferred selection and unlocked in a second
        // invokeLater. The unlock therefore runs after any events queued while the path is
        // selected and the owner panel is activated.
        AppContext2.getNavigationTree().setSelectionLocked(true);
        
        final String finalParentLabel = parentLabel;
        final String finalLabel = label;
        SwingUtilities.invokeLater(() -> {
            AppContext2.getNavigationTree().selectPath(finalParentLabel, finalLabel);
            
            getTableController().getOwnerPanel().activate();
            
            SwingUtilities.invokeLater(()  -> AppContext2.getNavigationTree().setSelectionLocked(false));
        });
    }

	/**
	 * Checks the current editor text, not a value passed by the validator. Blank text or no text
	 * editor gives null. Commas are removed before parsing, so 1,5 is read as 15. A bound equal to
	 * its marker value is ignored.
	 */
	protected ValidationResult validateFloat(float lowRange, float highRange) {

        ValidationResult validationResult = null;
        
        String message = "Please enter a valid float value or leave blank";
        
        Component editorComp = getTable3().getEditorComponent();
        JTextComponent textComponent = getTable3().getTextComponentForEditorComponent(editorComp);
        if (textComponent == null) {
            return validationResult;
        }
        
        String textFieldValue = textComponent.getText();
        
        if (textFieldValue != null && !textFieldValue.isEmpty()) {
            try {
                float value = Float.parseFloat(StringUtils2.remove(textFieldValue, ","));

                /* NOTE: lowRange == MIN_VALUE or highRange == MAX_VALUE indicate no bounds */
                if (lowRange != Float.MIN_VALUE && value < lowRange) {
                    message = "Please enter a float value greater than or equal to " + lowRange;
                    validationResult = new ValidationResult(0, false, 1, message);
                }
                else if (highRange != Float.MAX_VALUE && value > highRange) {
                    message = "Please enter a float value less than or equal to " + highRange;
                    validationResult = new ValidationResult(0, false, 1, message);
                }
                else if ((lowRange != Float.MIN_VALUE && highRange != Float.MAX_VALUE)
                        && (value < lowRange || value > highRange)) {
                    message = "Please enter a float value in the range : [" + lowRange + " , " + highRange + "]";
                    validationResult = new ValidationResult(0, false, 1, message);
                }

            } catch (NumberFormatException nan) {
                // Unparseable text always fails. Each later check overwrites the message, so with
                // both bounds the range message wins, and with no bounds the generic message
                // stays.
                if (lowRange != Float.MIN_VALUE) {
                    message = "Please enter a float value greater than or equal to " + lowRange;
                }
                if (highRange != Float.MAX_VALUE) {
                    message = "Please enter a float value less than or equal to " + highRange;
                }
                if (lowRange != Float.MIN_VALUE && highRange != Float.MAX_VALUE) {
                    message = "Please enter a float value in the range : [" + lowRange + " , " + highRange + "]";
                }
                validationResult = new ValidationResult(0, false, 1, message);
            }
        }
        
        return validationResult;
    }

    /**
     * Integer counterpart of validateFloat. With bounds 0 and 1000, the text 1,200 becomes 1200;
     * it passes the lower check and fails the upper one with the less-than-or-equal message. The
     * text 500 returns null, and abc fails with the range message.
     */
    protected ValidationResult validateInt(int lowRange, int highRange) {

        ValidationResult validationResult = null;
        
        String message = "Please enter a valid integer value or leave blank";
        
        Component editorComp = getTable3().getEditorComponent();
        JTextComponent textComponent = getTable3().getTextComponentForEditorComponent(editorComp);
        if (textComponent == null) {
            return validationResult;
        }
        
        String textFieldValue = textComponent.getText();
        
        if (textFieldValue != null && !textFieldValue.isEmpty()) {
            try {
                int value = Integer.parseInt(StringUtils2.remove(textFieldValue, ","));

                /* NOTE: lowRange == MIN_VALUE or highRange == MAX_VALUE indicate no bounds */
                if (lowRange != Integer.MIN_VALUE && value < lowRange) {
                    message = "Please enter an integer value greater than or equal to " + lowRange;
                    validationResult = new ValidationResult(0, false, 1, message);
                }
                else if (highRange != Integer.MAX_VALUE && value > highRange) {
                    message = "Please enter an integer value less than or equal to " + highRange;
                    validationResult = new ValidationResult(0, false, 1, message);
                }
                else if ((lowRange != Integer.MIN_VALUE && highRange != Integer.MAX_VALUE)
                        && (value < lowRange || value > highRange)) {
                    message = "Please enter an integer value in the range : [" + lowRange + " , " + highRange + "]";
                    validationResult = new ValidationResult(0, false, 1, message);
                }

            } catch (NumberFormatException nan) {
                // Same message selection as in validateFloat: a later bound overwrites an earlier
                // one, and both together give the range text.
                if (lowRange != Integer.MIN_VALUE) {
                    message = "Please enter an integer value greater than or equal to " + lowRange;
                }
                if (highRange != Integer.MAX_VALUE) {
                    message = "Please enter an integer value less than or equal to " + highRange;
                }
                if (lowRange != Integer.MIN_VALUE && highRange != Integer.MAX_VALUE) {
                    message = "Please enter an integer value in the range : [" + lowRange + " , " + highRange + "]";
                }
                validationResult = new ValidationResult(0, false, 1, message);
            }
        }
        
        return validationResult;
    }

	/**
	 * Non-empty editor text that StringUtils2.isValidValue rejects gives a failed result with the
	 * fixed message; empty text and a missing text editor give null.
	 */
	protected ValidationResult validateString() {

        ValidationResult validationResult = null;
        
        String message = "Valid value cannot contain any of the following characters: { } \\\\ $ * ? # ;";
        
        Component editorComp = getTable3().getEditorComponent();
        JTextComponent textComponent = getTable3().getTextComponentForEditorComponent(editorComp);
        if (textComponent == null) {
            return validationResult;
        }
        
        String textFieldValue = textComponent.getText();
        
        if (textFieldValue != null && !textFieldValue.isEmpty() && !StringUtils2.isValidValue(textFieldValue, (StringBuffer) null, true)) {
            validationResult = new ValidationResult(0, false, 1, message);
        }
        
        return validationResult;
    }        
    
    
    /**
     * Removing the previous listener first keeps one listener each on the table and header across
     * repeated setConfig calls. The header may be null, since initTable removes it for fixed row
     * heights.
     */
    private void installMouseWheel() {
        if (mouseWheelListener != null) {
            table3.removeMouseWheelListener(mouseWheelListener);
            if (table3.getTableHeader() != null) {
                table3.getTableHeader().removeMouseWheelListener(mouseWheelListener);
            }
        }
        MouseWheelListener listener = AppContext2.createMouseWheelListener(this, getTableController().getTreeModel()); 
        mouseWheelListener = listener;
        
        table3.addMouseWheelListener(listener);
        if (table3.getTableHeader() != null) {
            table3.getTableHeader().addMouseWheelListener(listener);
        }
    }

    /**
     * Sets the value based on the {@link ColumnClassType}
     * 
     * @param cpb
     * @param cell
     * @param classType
     */
    private void writeCellValue(CellProto.Builder cpb, CellState cell, ColumnClassType classType) {
        // The cell value's runtime type has to match the class type, since each branch casts it
        // and a mismatch throws ClassCastException. A null value leaves the inner value unset, the
        // state readCellValue turns back into null. Any other class type adds no value to the
        // cell.
        switch (classType) {
        case INTEGER_CLASS_TYPE:
        case INTEGER_DROPDOWN_CLASS_TYPE: {
            IntValueProto.Builder ivb = IntValueProto.newBuilder();
            if (cell.getValue() != null)
                ivb.setValue((Integer) cell.getValue());
            cpb.setIntValue(ivb.build());
            break;
        }
        case STRING_CLASS_TYPE:
        case STRING_DROPDOWN_CLASS_TYPE: {
            StringValueProto.Builder svb = StringValueProto.newBuilder();
            if (cell.getValue() != null)
                svb.setValue((String) cell.getValue());
            cpb.setStringValue(svb.build());
            break;
        }
        case FLOAT_CLASS_TYPE:
        case FLOAT_DROPDOWN_CLASS_TYPE: {
            FloatValueProto.Builder fvb = FloatValueProto.newBuilder();
            if (cell.getValue() != null)
                fvb.setValue((Float) cell.getValue());
            cpb.setFloatValue(fvb.build());
            break;
        }
        default:
            break;
        }
    }

    /**
     * Reads the value based on the packet type and packages them into a {@link CellState}
     * 
     * @param cellProto
     * @param cell
     */
    private void readCellValue(CellProto cellProto, CellState cell) {
        // The proto's value type picks the branch, and a missing value field sets the cell value
        // to null. Value lists are copied only when non-empty, and only the integer and float
        // packets carry a minimum and maximum. Any other value type leaves the cell value as it
        // was.
        switch (cellProto.getValueType()) {
        case INTPACKET: {
            IntValueProto intValue = cellProto.getIntValue();
            if (intValue.hasValue())
                cell.setValue(intValue.getValue());
            else
                cell.setValue(null);

            if (intValue.getValuesCount() > 0) {
                cell.setValues(intValue.getValuesList().toArray());
            }
            if (intValue.hasMinValue())
                cell.setMinValue(intValue.getMinValue());
            if (intValue.hasMaxValue())
                cell.setMaxValue(intValue.getMaxValue());
            break;
        }
        case FLOATPACKET: {
            FloatValueProto floatValue = cellProto.getFloatValue();
            if (floatValue.hasValue())
                cell.setValue(floatValue.getValue());
            else
                cell.setValue(null);

            if (floatValue.getValuesCount() > 0)
                cell.setValues(floatValue.getValuesList().toArray());
            if (floatValue.hasMinValue())
                cell.setMinValue(floatValue.getMinValue());
            if (floatValue.hasMaxValue())
                cell.setMaxValue(floatValue.getMaxValue());
            break;
        }
        case STRINGPACKET: {
            StringValueProto stringValue = cellProto.getStringValue();
            if (stringValue.hasValue())
                cell.setValue(stringValue.getValue());
            else
                cell.setValue(null);

            if (stringValue.getValuesCount() > 0)
                cell.setValues(stringValue.getValuesList().toArray());
            break;
        }
        default:
            break;
        }
    }

    /**
     * Fixes the first column only when its header is a String starting with ID whose letters,
     * after normalize, are exactly ID in any case. Min, max and preferred widths are all set to
     * the same size, so the column keeps that width.
     */
    private void sizeIdColumn() {
        Object headerObject = table3.getColumnModel().getColumn(0).getHeaderValue(); 
        if (!(headerObject instanceof String)) {
            return;
        }
        String header = headerObject.toString();
        if (StringUtils2.startsWith(header, "ID")) {

            header = StringUtils2.normalize(header);
            if (!StringUtils2.lettersOnly(header).equalsIgnoreCase("ID"))
                return;

            TableColumn column = table3.getColumnModel().getColumn(0);
            column.setResizable(false);

            // Width starts at 30 and grows by 10 above 99 rows and by 10 more above 999: 150 rows
            // give 40, and 1500 rows give 50.
            int size = 30;
            if (table3.getRowCount() > 99)
                size += 10;
            if (table3.getRowCount() > 999)
                size += 10;
            column.setMaxWidth(size);
            column.setMinWidth(size);
            column.setPreferredWidth(size);
        }
    }

    /**
     * With fixed row heights the header is removed, so code using getTableHeader has to allow
     * null.
     */
    private void initTable() {
        if (isRowHeightFixed()) {            
            /* Remove header */
            getTable3().setTableHeader(null);
        }
    }

    /**
     * Returns the same object as getTableController, typed as a GenericTreeTableView.
     */
    @Override
    public GenericTreeTableView getListener() {
        return getTableController();
    }
}
