/*
 * Table of IE rows in the tracker. The sdx flag decides which owner table and which row list
 * (sdxIeRows or vivadoIeRows) every lookup goes through. A header click builds a popup with two
 * actions: a copy action for the clicked cell and a remove action for the current selection.
 * Tooltips show the row's text from index 6.
 */
package ui.frmwork.tracker;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.table.FilterableTable2;
import ui.frmwork.resource.Resource2;

/**
* Sortable, filterable table shared by both vivadoIeTable and sdxIeTable
*/
class IeTable extends FilterableTable2
{
    /**
     * Fixed at construction; it selects the sdx lists when true and the vivado lists when false.
     */
    final boolean sdx;

    final TestTracker owner;

    IeTable(TestTracker tracker, Resource2 style, boolean sdx)
    {
        super(style);
        this.owner = tracker;
        this.sdx = sdx;
    }

    protected void onHeaderClick(MouseEvent e)
    {
        super.onHeaderClick(e);

        Point pt = e.getPoint();
        // rowAtPoint gives a view row, and getActualRowAt maps it to the row-list index, so
        // sorting or filtering does not change which row is copied.
        int r = sdx ? owner.sdxIeTable.getActualRowAt(rowAtPoint(pt)) : owner.vivadoIeTable.getActualRowAt(rowAtPoint(pt));
        // These stay as view indices; RemoveIeListener maps each one itself.
        int []sel = sdx ? owner.sdxIeTable.getSelectedRows() : owner.vivadoIeTable.getSelectedRows();
            int c = columnAtPoint(pt);

        ResourcePopupMenu menu = new ResourcePopupMenu();
        ResourceMenuItem copy = new ResourceMenuItem("Copy to clipboard", (Resource2)null);
        menu.add(copy);
        copy.addActionListener(new CopyIeListener(this, r, c));
        ResourceMenuItem remove = new ResourceMenuItem("Remove permanently", (Resource2)null);
        menu.add(remove);
        remove.addActionListener(new RemoveIeListener(this, sel));
        menu.show((Component)e.getSource(), e.getX(), e.getY());
    }

    public String getToolTipText(MouseEvent e)
    {
        Point pt = e.getPoint();
        int r = sdx ? owner.sdxIeTable.getActualRowAt(rowAtPoint(pt)) : owner.vivadoIeTable.getActualRowAt(rowAtPoint(pt));
        int c = columnAtPoint(pt);

        // Columns past 7 get no tooltip, while columns 0 to 7 all show the same text from index 6.
        if (c > 7)
        {
            return null;
        }

        List<String> row = sdx ? (List<String>) (List<?>) owner.sdxIeRows.get(r) : (List<String>) (List<?>) owner.vivadoIeRows.get(r);

        // Each newline becomes a <br> plus spaces, so multi-line text keeps its line breaks inside
        // the HTML tooltip.
        return TextFormatter.toHtml(
            StringUtils2.replace(row.get(6), "\n", "<br>       "));
    }
}
