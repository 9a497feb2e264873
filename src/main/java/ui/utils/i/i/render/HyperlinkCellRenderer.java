/*
 * Shows SelectableObject cells as JIDE hyperlink buttons and forwards a click on one to a
 * SelectionModel2 handler. Each cell gets a new SelectButton holding the cell's object, or null
 * for any other value. Configuration then paints cells the handler reports as selected with the
 * table's selection background, and blanks the text of null cells.
 */
package ui.utils.i.i.render;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.utils.hyperlink.SelectButton;

public class HyperlinkCellRenderer extends HyperlinkTableCellEditorRenderer {
    private SelectionModel2 handler;

    public HyperlinkCellRenderer(SelectionModel2 handler) {
        this.handler = handler;
        // Reacts only to SelectButton sources holding a non-null item, and only when a handler is
        // set; the button itself is passed to select as the second argument.
        setActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Object o = e.getSource();
                if (o instanceof SelectButton) {
                    SelectButton button = ((SelectButton) o);
                    SelectableObject object = button.getItem();

                    if (object != null && HyperlinkCellRenderer.this.handler != null) {
                        HyperlinkCellRenderer.this.handler.select(object, o);
                    }
                }
            }
        });
    }

    @Override
    public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
        // JTable.getValueAt takes view indexes and converts them to the model, so sorted or moved
        // columns still yield the right object.
        Object object = table.getValueAt(row, column);
        if (object instanceof SelectableObject) {
            return new SelectButton((SelectableObject) object);
        } else {
            return new SelectButton(null);
        }
    }

    @Override
    public void configureTableCellEditorRendererComponent(JTable table, Component rendererComp, boolean isSelected,
                                                          Object value, boolean isFocus, boolean editable, int row, int column) {
        super.configureTableCellEditorRendererComponent(table, rendererComp, isSelected, value, isFocus, editable, row, column);
        if (value instanceof SelectableObject) {
            if (handler != null) {
                // Only cells the handler reports as selected are recoloured here; others keep the
                // background the superclass set.
                if (handler.isSelected((SelectableObject) value)) {
                    rendererComp.setBackground(table.getSelectionBackground());
                }
            }
        } else if (value == null && rendererComp instanceof AbstractButton) {
            ((AbstractButton) rendererComp).setText("");
        }
    }
}
