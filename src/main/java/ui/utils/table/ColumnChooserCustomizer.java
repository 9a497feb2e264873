/*
 * Adjusts the column chooser popup of a table header after the library has built it. When the
 * table has no selected rows, the select-none item is removed. On a FilterableTreeTable, that item
 * instead calls the table's clearRowSelection. The popup is scanned from the last component down,
 * so removing an item does not shift the indexes still to be visited.
 */
package ui.utils.table;

import com.jidesoft.grid.SelectTablePopupMenuCustomizer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

/**
 * Customizes the column chooser popup menu.
 */
public class ColumnChooserCustomizer extends SelectTablePopupMenuCustomizer
{
    @Override
    public void customizePopupMenu(final JTableHeader header, JPopupMenu popup, int hiddenColumnCount)
    {
        super.customizePopupMenu(header, popup, hiddenColumnCount);
        final boolean empty = header.getTable().getSelectionModel().isSelectionEmpty();
        for (int i = popup.getComponentCount() - 1; i >= 0; i--)
        {
            final Component comp = popup.getComponent(i);
            final String name = comp.getName();
            if (comp instanceof JMenuItem && (name != null) && name.equals("TableColumnChooser.selectNone"))
            {
                final JMenuItem item = (JMenuItem) comp;
                if (empty)
                    popup.remove(item);
                else if (header.getTable() instanceof FilterableTreeTable)
                {
                    // The listener at index 0 is swapped for one that calls clearRowSelection on
                    // the header's table. Any further listeners the item has stay attached.
                    item.removeActionListener(item.getActionListeners()[0]);
                    item.addActionListener(new ActionListener() 
                    {
                        @Override
                        public void actionPerformed(ActionEvent e) { ((FilterableTreeTable) header.getTable()).clearRowSelection(); }
                    });
                }
            }
        }
    }
}
