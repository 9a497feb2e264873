/*
 * Builds the Swing table cell renderer for one parameter, picking the kind from the parameter's
 * widget type. Checkbox, combobox or IO_CONFIG, and text field types get anonymous renderer
 * subclasses. Each lets its base renderer draw the value, then reads the owning parameter's
 * enabled and error flags on every paint, so the cell follows later state changes without a new
 * renderer. Any other widget type gets a plain default renderer that ignores this state.
 */
package ui.data.coregen.boardparams;

import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import ui.data.coregen.sysmon.table.ValueTable;
import ui.utils.StringUtils2;
import ui.utils.table.FilterableTreeTable;
import ui.views.propertyeditor.TableCells.ComboBoxWithButton;
import ui.views.propertyeditor.TableCells.HotspotRenderer;
import ui.views.propertyeditor.cells.TextFieldCellRenderer;

public class CellRendererFactory {

    private ParamInfo owner = null;

    public CellRendererFactory(ParamInfo owner) {
        this.owner = owner;
    }

    public TableCellRenderer createCellRenderer(int column) {
        ParamInfo.WidgetType wtype = owner.getWidgetType();

        if (wtype == ParamInfo.WidgetType.CHECKBOX) {

            BooleanCheckBoxCellRenderer bcbcr = new BooleanCheckBoxCellRenderer() {

                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                        boolean hasFocus, int row, int column) {

                    JComponent jcomp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected,
                                                                                        hasFocus, row, column);

                    // The view column is mapped to the table model column, then through any JIDE
                    // model wrappers to the underlying model's column. The label test below
                    // therefore still finds the first data column after columns are moved; for
                    // example, a first column dragged to view position 2 still resolves to 0.
                    int actual_col = table.convertColumnIndexToModel(column);
                    int actual_col2 = TableModelWrapperUtils.getActualColumnAt(table.getModel(), actual_col);

                    // Only that first column shows the parameter's display name as the checkbox
                    // text, and only when the name is non-empty; other columns show the bare box.
                    if (actual_col2 == 0 && StringUtils2.isNotEmpty(owner.getDisplayName())) {

                        JCheckBox cbox = (JCheckBox) jcomp;

                        cbox.setText(owner.getDisplayName());

                        // In a ValueTable the labeled box is left-aligned, and its border is
                        // replaced with JIDE's no-focus border.
                        if (table instanceof ValueTable) {

                            setHorizontalAlignment(SwingConstants.LEFT);

                            jcomp.setBorder(ContextSensitiveCellRenderer.getNoFocusBorder());
                        }
                    }

                    jcomp.setEnabled(owner.isEnabled());

                    // Foreground is set in both branches so the cell turns black again once the
                    // parameter's error clears.
                    if (owner.hasError())
                        jcomp.setForeground(Color.RED);
                    else
                        jcomp.setForeground(Color.BLACK);

                    return jcomp;
                }
            };

            // The column passed to createCellRenderer decides wrapping, not the paint-time column:
            // for column 0 the checkbox renderer is placed inside an AlignedTreeCellRenderer, and
            // for other columns it is returned directly.
            if (column == 0) {

                FilterableTreeTable.AlignedTreeCellRenderer atcr =
                        new FilterableTreeTable.AlignedTreeCellRenderer();

                atcr.setActualCellRenderer(bcbcr);

                return atcr;

            } else {

                return bcbcr;
            }

        } else if (wtype == ParamInfo.WidgetType.COMBOBOX || wtype == ParamInfo.WidgetType.IO_CONFIG) {

            return new HotspotRenderer() {

                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                        boolean hasFocus, int row, int column) {

                    JComponent jcomp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected,
                                                                                        hasFocus, row, column);

                    // The cast requires the base renderer's component to be a ComboBoxWithButton;
                    // the enabled flag goes to its label only, not to the whole component.
                    ComboBoxWithButton cbox = (ComboBoxWithButton) jcomp;

                    cbox.setLabelEnabled(owner.isEnabled());

                    if (owner.hasError())
                        jcomp.setForeground(Color.RED);
                    else
                        jcomp.setForeground(Color.BLACK);

                    return jcomp;
                }

            };

        } else if (wtype == ParamInfo.WidgetType.TEXTFIELD) {

            return new TextFieldCellRenderer() {

                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                        boolean hasFocus, int row, int column) {

                    JComponent jcomp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected,
                                                                                        hasFocus, row, column);

                    jcomp.setEnabled(owner.isEnabled());

                    if (owner.hasError())
                        jcomp.setForeground(Color.RED);
                    else
                        jcomp.setForeground(Color.BLACK);

                    return jcomp;
                }
            };

        } else {

            // Fallback for any other widget type: no enabled flag or error color is applied.
            return new DefaultTableCellRenderer();
        }
    }
}
