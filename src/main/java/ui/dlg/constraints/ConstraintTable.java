/*
 * Provides the table used by the constraints views, built on FilterableTable2 and tied to a
 * ConstraintsSelectableTablePanel. It picks renderers and editors per column from the underlying
 * AbstractConstraintsTableModel, found through wrapper models and column and row index conversion.
 * Numeric cells get rounded values, and dynamic-value cells get a read-only combo of the model's
 * allowed values. The panel acts as caret listener while a cell is edited and supplies the balloon
 * tip for validation errors. Rows that are not selected render disabled except in the first
 * column. Suspending listeners also suppresses constraint-model events, and resuming fires one
 * change event and refreshes the panel buttons.
 */
package ui.dlg.constraints;
import ui.utils.Alignment;

import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.converter.NumberConverter;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.CellEditorValueProvider;
import com.jidesoft.grid.EditingNotStoppedException;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.grid.NumberCellEditor;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.tooltip.BalloonTip;
import com.jidesoft.validation.ValidationResult;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.EventObject;

import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import ui.data.SelectableObject;
import ui.data.timing.constraint.Constraint;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.utils.NumberUtils;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.propertyeditor.TableCells.ComboBoxRenderer;

public class ConstraintTable extends FilterableTable2 {
    protected ConstraintsSelectableTablePanel model;

    /**
     * Lets the very first layout use the normal JTable path; later layouts use the custom resize
     * in doLayout.
     */
    private boolean firstLayout = true;
    private boolean filterApplied;

    public ConstraintTable( ConstraintsSelectableTablePanel model, Resource2 resource) {
        super( resource );
        setTableStyleProvider(new RowStripeTableStyleProvider(new Color[]{getBackground()}));
        this.model = model;
        this.filterApplied = false;
    }

    @Override
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        Rectangle rect = super.getCellRect(row, column, includeSpacing);
        if(row < 0 || column < 0 || getRowCount() <= row || getColumnCount() <= column) {
            return rect;
        }
        TableCellRenderer renderer = getCellRenderer(row, column);
        if(renderer instanceof NumberCellRenderer2) {
            Icon icon = ((NumberCellRenderer2) renderer).getIcon();
            if(icon != null) {
                rect.width -= 2 * icon.getIconWidth();
            }
        }
        return rect;
    }
    
    public ConstraintsSelectableTablePanel getTimingModel() {
        return model;
    }

    @Override
    protected void setListenerSuspended(boolean suspended) {
        super.setListenerSuspended(suspended);
        filterApplied = suspended;
        model.getConstraintsModel().setSuppressEvents(suspended);
        if(!suspended){
            TableModelEvent event = new TableModelEvent(model.getConstraintsModel(), 0);
            model.getConstraintsModel().fireTableChanged(event);
        }
        model.updateButtons();
    }

    public boolean isFilterApplied() {
        return filterApplied;
    }


    @Override
    public String getToolTipText(final MouseEvent e) {

        return super.getToolTipText(e);
    }
    
    /**
     * Returns 0 for columns whose class extends Number directly, such as Float, Integer or
     * BigDecimal. Otherwise, or when no AbstractConstraintsTableModel sits under the wrappers, it
     * returns the table-wide mode.
     */
    protected int getEditorAutoCompletionMode(int row, int col) {

        TableModel model = TableModelWrapperUtils.getActualTableModel(getModel(), AbstractConstraintsTableModel.class);
        if(model != null) {
            AbstractConstraintsTableModel absModel = (AbstractConstraintsTableModel) model;
            int modelIndex = convertColumnIndexToModel(col);
            // The view column is first mapped to the wrapper's model index and then to the column
            // of the actual constraints model, so hidden or reordered columns resolve correctly.
            int actualColIndex = TableModelWrapperUtils.getActualColumnAt(getModel(), modelIndex, absModel);
            Class cellClass = absModel.getColumnClass(actualColIndex);
            Class superCellClass = cellClass.getSuperclass();
            // no auto completion for numeric columns
            if(superCellClass == Number.class) {
                return 0;
            }
        }
        return getEditorAutoCompletionMode();
    }

    @Override
    public TableCellRenderer createColumnRenderer(int col) {
        // The elide alignment comes from the color scheme property, with "Middle" when it is
        // unset.
        Alignment alignment = Alignment.parse(ColorScheme.getInstance().getProperty("TIMING_CONSTRAINTS_WIZARD_ELIDE_SETTING", "Middle"));
        TableModel model = TableModelWrapperUtils.getActualTableModel(getModel(), AbstractConstraintsTableModel.class);
        if(model != null) {
            AbstractConstraintsTableModel absModel = (AbstractConstraintsTableModel) model;
            int actualColIndex = TableModelWrapperUtils.getActualColumnAt(getModel(),convertColumnIndexToModel(col), absModel);
            Class cellClass = absModel.getColumnClass(actualColIndex);
            // Boolean columns get a check box renderer; all other columns use the panel's
            // constraints renderer with the configured alignment.
            if(cellClass == Boolean.class || cellClass==boolean.class) return new BooleanCheckBoxCellRenderer();
        }
        NumberCellRenderer2 renderer = new ConstraintsSelectableTablePanel.ConstraintsCellRenderer(this.model);
        renderer.setAlignment(alignment);
        return renderer;
    }
    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        // The panel listens to caret moves only while an editor with a text component is active;
        // removeEditor detaches it again.
        boolean editResult = super.editCellAt(row, column, e);
        JTextComponent text = getTextComponentForEditorComponent(getEditorComponent());
        if(editResult && text!=null)
            text.addCaretListener(model);
        return editResult;
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        try {
            super.editingStopped(e);
        } catch(EditingNotStoppedException ex) {
            ValidationResult result = ex.getValidationResult();
            if(result==null || result.isValid()) return;
            String message = result.getMessage();
            if(message == null || message.isEmpty()) return;
            BalloonTip  tooltip = model.getTooltip();
            JLabel tempLabel = new JLabel(message);
            int width = tempLabel.getPreferredSize().width;
            int heightLine = tempLabel.getPreferredSize().height;
            MultilineLabel label = (MultilineLabel) tooltip.getContent();
            label.setText(message);
            // this is not the very correct, but a reasonable attempt at showing the error in a sane location
            JComponent tempComp = (JComponent) getEditorComponent();
            if(tempComp!= null) {
                // Sizes the tip from the editor's position. Example: editor x 100 and width 200
                // give (100 + 40) * 1.8 = 252 as maxWidth. A 600-pixel message then gets width 252
                // and round(0.5 + 600/252) = 3 lines of height.
                int maxWidth = (int)((tempComp.getX() + (int)(tempComp.getWidth()*0.20))*1.8);
                int minWidth = Math.min(width, maxWidth);
                int totalHeightLines = heightLine * (int) Math.round(0.5 + (double) width / maxWidth);
                label.setPreferredSize(new Dimension(minWidth,totalHeightLines ));
            }
            // The tip is shown on a later event-loop pass, after the current editing call returns,
            // and only if an editor component still exists then.
            Runnable runner = () -> {
                JComponent component = (JComponent) getEditorComponent();
                if(component!= null) {
                    model.getTooltip().showAt(component);
                }
            };
            SwingUtilities.invokeLater(runner);
        }
    }
    @Override
    public void removeEditor() {
        JTextComponent text = getTextComponentForEditorComponent(getEditorComponent());
        if(text!=null)
            text.removeCaretListener(model);
        // Hides any open error popup so it does not stay on screen once the editor is gone.
        if(model.tooltipPopup!=null) model.tooltipPopup.hide();
        super.removeEditor();
    }

    public void stopEditing() {
        TableCellEditor editor = getCellEditor();
        if(editor!=null) editor.stopCellEditing();
    }

    @Override
    protected TableCellEditor getCellEditorFromManager(int row, int column) {
        TableCellEditor editor = null;

        Class cellClass = getCellClassAt(row, column);
        if (cellClass != null) {
            EditorContext context = getEditorContextAt(row, column);
            if (EditorContext.DEFAULT_CONTEXT_DYNAMIC_VALUE.equals(context)) {
                AbstractConstraintsTableModel model = (AbstractConstraintsTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), AbstractConstraintsTableModel.class);
                if (model != null) {
                    final CellEditorValueProvider valueProvider = model;
                    int modelRowIndex = TableModelWrapperUtils.getActualRowAt(getModel(),convertRowIndexToModel(row), model);
                    int modelColumnIndex = TableModelWrapperUtils.getActualColumnAt(getModel(),convertColumnIndexToModel(column), model);
                    Object[] listData = valueProvider.getPossibleValues(modelRowIndex, modelColumnIndex);
                    if (listData != null) {
                        // Final copies let the anonymous editor look up the converter for this
                        // exact cell when the combo is created.
                        final int finalModelRowIndex = modelRowIndex;
                        final int finalModelColumnIndex = modelColumnIndex;
                        editor = new ListComboBoxCellEditor(listData, cellClass) {
                            @Override
                            protected ListExComboBox createListComboBox(ComboBoxModel model, Class type) {
                                ListExComboBox comboBox = new ListExComboBox(model, type);
                                ObjectConverter converter = valueProvider.getConverter(finalModelRowIndex, finalModelColumnIndex);
                                comboBox.setConverter(converter);
                                comboBox.setEditable(false);
                                return comboBox;
                            }
                        };
                    }
                }
            }
        }
        if (editor == null) {
            //Default stuff for nullEditors
            editor = super.getCellEditorFromManager(row, column);
        }
        // Number editors get a NumberConverter whose format is NumberUtils.DecimalFormatter,
        // matching the rounding in getValueAt.
        if (editor instanceof NumberCellEditor) {
            ObjectConverter objectConverter = ObjectConverterManager.getConverter(cellClass, getConverterContextAt(row, column));
            if (objectConverter instanceof NumberConverter) {
                ((NumberConverter) objectConverter).setNumberFormat(new NumberUtils.DecimalFormatter());
            }
        }
        return editor;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        if(rowIndex < 0 || columnIndex < 0 ) return null;
        Object result = super.getValueAt(rowIndex, columnIndex);
        if(result instanceof Float) {
            Float result2 = (Float)result;
            if(!Float.isInfinite(result2) && !Float.isNaN(result2) ) {
                // Building the BigDecimal from Float.toString keeps the short decimal form; for
                // example 0.1f becomes 0.1, not its longer binary expansion.
                BigDecimal bd = new BigDecimal(Float.toString(result2));
                NumberFormat format = new NumberUtils.DecimalFormatter();
                format.setRoundingMode(RoundingMode.HALF_UP);
                Float converted = Float.parseFloat(format.format(bd));
                // When HALF_UP formatting changes the value, the rounded value is written back
                // through super.setValueAt, so the model then holds what the cell shows.
                if(!result2.equals(converted)) {
                    super.setValueAt(converted, rowIndex, columnIndex);
                }

                result = Float.parseFloat(format.format(bd));
            }
        }
        return result;

    }
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
        Component comp = super.prepareRenderer(renderer, rowIndex, vColIndex);
        SelectableObject object = model.getObjectAtView(rowIndex);
        TableColumn tableColumn = model.getTable2().getColumnModel().getColumn(vColIndex);
        boolean isFirstColumn = tableColumn.getModelIndex()==0;
        // Cells are enabled in the first model column, for rows that are not Constraint objects,
        // or for selected constraint rows; all other cells render disabled.
        boolean enabled = isFirstColumn || !(object instanceof Constraint) || model.isRowSelected((Constraint)object);
        comp.setEnabled(enabled);
        if(renderer instanceof ComboBoxRenderer) {
                boolean isSelected =  (model.getSelectionState().isMatched(object));

                // Combo renderer text color: disabled foreground for disabled cells, selection
                // foreground for matched rows, normal foreground otherwise.
                Color newColor = enabled ? (isSelected) ? getSelectionForeground():getForeground():getDisabledForeground();
                ((ComboBoxRenderer)renderer).setForeground(newColor);
        }
        return comp;
    }

    @Override
    public void doLayout() {
        TableColumn resizingColumn = getTableHeader().getResizingColumn();

        // When no column is being dragged after the first layout, columns are fitted with
        // AUTO_RESIZE_LAST_COLUMN and the previous mode is restored afterwards. During a drag or
        // on the first layout, the normal JTable layout runs.
        if(resizingColumn == null && !firstLayout) {
                int autoResizeMode = getAutoResizeMode();
                setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
                sizeColumnsToFit(1);
                setAutoResizeMode(autoResizeMode);
        } else {
            super.doLayout();
        }

        firstLayout = false;
    }
}
