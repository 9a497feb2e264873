package ui.data.coregen.blockdesign;

import com.jidesoft.grid.Row;
import com.jidesoft.plaf.UIDefaultsLookup;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;

import ui.data.SelectableObject;
import ui.data.coregen.editors.CheckBoxEditor;
import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.table.FilterableTreeTable;

/**
 * Cell renderer that shows the component of the row for each column.
 *
 */
public class ComponentCellRenderer extends SelectableTablePanel.BaseCellRenderer {

    Color selectionColor;
    RecordableLabel label = null;

    public ComponentCellRenderer(SelectableTablePanel table) {
        super(table);
        selectionColor = UIDefaultsLookup.getColor("Table.selectionBackground");
    }

    /**
     * Returns the component of the row for the given column, or a label with the row's text if the row has no
     * component for that column.
     *
     * @param table
     *            the JTable that is asking the renderer to draw
     * @param value
     *            - the value of the cell to be rendered
     * @param isSelected
     *            - true if the cell is to be rendered with the selection highlighted; otherwise false
     * @param hasFocus
     *            - true if the cell has the focus
     * @param row
     *            - the row index of the cell being drawn
     * @param column
     *            - the column index of the cell being drawn
     * @return the component used for drawing the cell.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The base renderer's component is kept for rows whose value is not a DescribedText.
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        Row r = ((FilterableTreeTable) table).getRowAt(row);
        assert r instanceof EditableRow;
        EditableRow row1 = (EditableRow) r;
        SelectableObject row2 = row1.getValue2();

        // A new label is made on every call, so this field holds only the last label returned.
        label = new RecordableLabel();
        if (row2 instanceof DescribedText) {
            DescribedText describedText = (DescribedText) row2;
            JComponent compo = row1.getComponent(column);
            // adjustComponent is a hook for subclasses. If it returns null, the cell falls back to
            // plain text.
            JComponent comp = adjustComponent(compo, column);
            if (comp == null) {
                label.setText(((DescribedText) row2).getText(column));
                label.setEnabled(describedText.isEnabled());
                return label;
            }

            if (isSelected) {
                // new Color(int) ignores alpha, so the selection colour is painted fully opaque as
                // a plain Color.
                setCellBackground(comp, new Color(selectionColor.getRGB()));
            } else {
                // Alpha 0 makes the component fully transparent so the table background shows.
                setCellBackground(comp, new Color(0, 0, 0, 0));
            }

            // Only column 0 keeps check box text; other columns show the box alone.
            if (column != 0 && comp instanceof CheckBox) {
                ((CheckBox) comp).setText("");
            }
            
            // In column 0 a CheckBoxEditor is labelled with the raw value. A null raw value leaves
            // its text unchanged.
            if (comp instanceof CheckBoxEditor) {
                if (column == 0) {
                    Object rawValue = row1.getRawValue(column);
                    if (rawValue != null) {
                        ((CheckBoxEditor) comp).getWidget().setText(rawValue.toString());
                    }

                } else if (column != 0) {
                    ((CheckBoxEditor) comp).getWidget().setText("");
                }

            }
            // Combo boxes outside column 0 get the default combo background, which replaces the
            // selection colour set above.
            if (column != 0 && comp instanceof ResourceComboBox) {
                ((ResourceComboBox) comp).setBackground(UIManager.getColor("ComboBox.background"));
            }

            // Values that fail isValid are drawn in red.
            if (!describedText.isValid()) {
                comp.setForeground(Color.RED);
            } else {
                comp.setForeground(compo.getForeground());
            }
            
            // The tooltip is copied from the row's own component so that an adjusted component
            // keeps it. ToolTipTable reads it back.
            comp.setToolTipText(compo.getToolTipText());
            
            return comp;
        }

        return component;
    }

    protected JComponent adjustComponent(JComponent compo, int column) {
        if (compo == null) {
            return null;
        }

        // nothing to adjust
        return compo;
    }

    private void setCellBackground(JComponent comp, Color color) {
        if (comp == null) {
            return;
        }

        comp.setBackground(color);
    }

}
