package ui.utils.swing.combo.render;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * List renderer of a combo box that draws its items in the combo's own font.
 */
public class ResourceComboRenderer extends DefaultListCellRenderer {

    private final JComboBox combo;

    public ResourceComboRenderer(JComboBox combo) {
        this.combo = combo;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (combo != null) {
            setFont(combo.getFont());
        }
        return this;
    }
}
