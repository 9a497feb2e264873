/*
 * A table cell editor that edits a value through a given SegmentedTextPanel. Array values are
 * turned into text by the converter registered for their class in the default context; other
 * values use toString; null, or an array with no converter, gives null text. The edited result is
 * the panel's formatted text.
 */
package ui.views.constraint.table;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;

import java.awt.Component;

import javax.swing.JTable;

import ui.utils.swing.table.editor.BaseCellEditor;

public class SegmentedTextCellEditor extends BaseCellEditor {

    /**
     * Per instance, so constructing an editor or calling setPanel changes the panel for that
     * instance only.
     */
    private SegmentedTextPanel panel;

    public SegmentedTextCellEditor(SegmentedTextPanel panel) {
        setPanel(panel);
    }

    public void setPanel(SegmentedTextPanel panel) {
        this.panel = panel;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Returns null; this class supplies only the editing component.
        return null;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        String v = null;
        if (value != null) {
            if (value.getClass().isArray()) {
                ObjectConverter converter = ObjectConverterManager.getConverter(value.getClass(), ConverterContext.DEFAULT_CONTEXT);
                if (converter != null) {
                    v = converter.toString(value, ConverterContext.DEFAULT_CONTEXT);
                }
            } else {
                v = value.toString();
            }
        }
        // The same panel is returned for every cell, refilled from that cell's value, and parsed
        // by the panel's setText.
        panel.setText(v);

        return panel;
    }

    @Override
    public Object getCellEditorValue() {
        // Always a String from the panel's formatter, even for a cell that held an array.
        return panel.getText();
    }
}
