/*
 * A list renderer that styles each element through one shared DefaultListCellRenderer and picks an
 * icon from the element's string form, caching the choice per string. Strings wrapped in angle
 * brackets get the source-root icon, strings containing Choose Location get no icon, and all
 * others get the closed-folder icon.
 */
package ui.utils.swing.renderer;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import ui.e.icon.Icons;


public class ListIconRenderer implements ListCellRenderer {
    protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();
    protected HashMap<java.lang.String,Icon> iconCache = new HashMap<String,Icon>(15);

    @Override
    public Component getListCellRendererComponent(JList list, Object elem,
                                                  int index, boolean isSelected, boolean cellHasFocus) {
        JLabel label = (JLabel)defaultRenderer.getListCellRendererComponent(list, elem, index, isSelected, cellHasFocus);
        // A null element becomes an empty string and so gets the closed-folder icon.
        String str = elem == null ? "" : elem.toString();
        // Uses containsKey instead of a null check because the Choose Location case caches a null
        // icon.
        if(iconCache.containsKey(str)) {
            label.setIcon(iconCache.get(str));
            label.setText(str);
            label.setToolTipText(str);
            return label;
        }

        ImageIcon icon = Icons.CLOSED_FOLDER.getImageIcon();
        if(str.startsWith("<") && str.endsWith(">")) {
            icon = Icons.SOURCE_ROOT.getImageIcon();
        }else if(str.contains("Choose Location")) {
            icon = null;
        }

        label.setIcon(icon);
        label.setText(str);
        label.setToolTipText(str);
        iconCache.put(str, icon);

        return label;
    }
}
