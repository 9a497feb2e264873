/*
 * Lets the user resize columns by dragging cell borders in the table body, not only in the header,
 * by driving the header's resizing-column state from mouse events on the table. mouseMoved swaps
 * in the resize cursor near a border. mousePressed picks the column and records dragOffset,
 * mouseDragged sets the width from that offset, and mouseReleased clears the header state. Each
 * handler unregisters this listener from the table once the table has no header.
 */
package ui.utils.table;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;

/** 
 * Allows users to resize columns with the mouse.
 */
public class ColumnResizer extends MouseInputAdapter
{
    /**
     * A single shared cursor instance, which mouseMoved and toggleCursor compare against by
     * identity.
     */
    private static Cursor resizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
    private JTable table;
    private int dragOffset;
    /**
     * Holds whichever of the two cursors is not currently on the table; it starts as the resize
     * cursor because that is the first one toggleCursor puts on.
     */
    private Cursor savedCursor = resizeCursor;
    /**
     * Records that toggleCursor turned table drag off while the resize cursor showed, so drag can
     * be turned back on when the cursor is swapped back.
     */
    private boolean dragWasEnabled = false;

    public ColumnResizer(JTable table)
    {
        this.table = table;
        table.addMouseListener(this);
        table.addMouseMotionListener(this);
    }

    private boolean isResizable(TableColumn column)
    {
        return column != null 
                && table.getTableHeader() != null
                && table.getTableHeader().getResizingAllowed()
                && column.getResizable();
    }

    private TableColumn getResizableColumnAt(Point p)
    {
        return findBorderColumn(p, table.columnAtPoint(p));
    }

    /**
     * Returns the column whose right edge lies under the point, or null when the point is off any
     * row or column or more than 3 pixels inside the cell. In left-to-right layout, for a
     * 100-pixel cell at x 0 the shrunk rectangle spans x 3 to 96 with midpoint 50, so x 2 picks
     * column i-1 and x 98 picks column i.
     */
    private TableColumn findBorderColumn(Point p, int i)
    {
        if (i == -1) return null;

        int row = table.rowAtPoint(p);
        if (row == -1) return null;

        Rectangle r = table.getCellRect(row, i, true);
        r.grow(-3, 0);
        if (r.contains(p)) return null;

        // choose which column to use: then force left or right
        int midPoint = r.x +(r.width / 2);
        int j;
        if (table.getTableHeader().getComponentOrientation() .isLeftToRight())
            j = (p.x < midPoint) ? i - 1: i;
        else
            j = (p.x < midPoint) ? i: i - 1;
        // A point on the left edge of the first column has no column to its left to resize.
        if (j == -1) return null;

        return table.getTableHeader().getColumnModel().getColumn(j);
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        if (table.getTableHeader() == null)
        {
            removeListeners();
            return;
        }
        // Clears leftover drag or resize state before deciding whether this press starts a resize.
        table.getTableHeader().setDraggedColumn(null);
        table.getTableHeader().setResizingColumn(null);
        table.getTableHeader().setDraggedDistance(0);

        Point p = e.getPoint();

        int i = table.columnAtPoint(p);
        if (i == -1) return;

        TableColumn column = findBorderColumn(p, i);  // may be null if not on border
        if (!isResizable(column)) {
            return;
        }

        table.getTableHeader().setResizingColumn(column);
        if(table.getTableHeader().getComponentOrientation() .isLeftToRight()) {
            // dragOffset is where the column's edge would sit at zero width, so mouseDragged gets
            // the width as mouseX minus dragOffset. For example, a press at x 250 on an 80-pixel
            // column gives 170, and dragging to 300 gives a width of 130. Right-to-left adds the
            // width instead, since the moving edge is on the left.
            dragOffset = p.x - column.getWidth();
        }
        else {
            dragOffset = p.x + column.getWidth();
        }
    }

    /**
     * Swaps the table's cursor with savedCursor. While the resize cursor shows, table drag is
     * turned off so that a press resizes instead of starting a drag; it is turned back on after
     * the swap back.
     */
    private void toggleCursor() 
    {
        Cursor cur = table.getCursor();
        table.setCursor(savedCursor);
        savedCursor = cur;
        if (table.getCursor() == resizeCursor) 
        {
            if (table.getDragEnabled()) 
            {
                dragWasEnabled = true;
                table.setDragEnabled(false);
            }
        } 
        else if (dragWasEnabled) 
        {
            table.setDragEnabled(true);
            dragWasEnabled = false;
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) 
    {
        if (table.getTableHeader() == null)
        {
            removeListeners();
            return;
        }
        // Toggles only when the wanted cursor differs from the shown one, which keeps savedCursor
        // holding the other of the two cursors.
        boolean givenCursor = table.getCursor() == resizeCursor;
        boolean canGiveCursor = isResizable(getResizableColumnAt(e.getPoint()));
        if (canGiveCursor != givenCursor) toggleCursor();
    }

    @Override
    public void mouseDragged(MouseEvent e) 
    {
        if (table.getTableHeader() == null)
        {
            removeListeners();
            return;
        }
        int mouseX = e.getX();
        TableColumn resizingColumn = table.getTableHeader().getResizingColumn();
        boolean headerLeftToRight 
                = table.getTableHeader() .getComponentOrientation().isLeftToRight();
        if (resizingColumn != null) 
        {
            int oldWidth = resizingColumn.getWidth();
            int newWidth;
            if (headerLeftToRight) 
            {
                newWidth = mouseX - dragOffset;
            } 
            else 
            {
                newWidth = dragOffset - mouseX;
            }
            // TableColumn.setWidth keeps the width within the column's minimum and maximum, so the
            // width actually applied can differ from newWidth.
            resizingColumn.setWidth(newWidth);

            Container container;
            // The rest applies only when the header's parent sits inside a JScrollPane.
            if ((table.getTableHeader().getParent() == null) ||
               ((container = table.getTableHeader() .getParent().getParent()) == null) ||
               !(container instanceof JScrollPane)) 
            {
                return;
            }
            // In right-to-left layout, the table is grown by the width change. With auto-resize
            // off and a horizontal scrollbar, the view also shifts by the same amount, clamped to
            // 0 through the table width minus the viewport width, and dragOffset moves with it so
            // the next drag event measures from the shifted view.
            if (!container.getComponentOrientation() .isLeftToRight() &&
                !headerLeftToRight) 
            {
                JViewport viewport = ((JScrollPane)container) .getViewport();
                int viewportWidth = viewport.getWidth();
                int diff = newWidth - oldWidth;
                int newHeaderWidth = table.getWidth() + diff;

                /* Resize a table */
                Dimension tableSize = table.getSize();
                tableSize.width += diff;
                table.setSize(tableSize);

                /* If this table is in AUTO_RESIZE_OFF mode and has a horizontal
                        scrollbar, we need to update a view's position.
                    */
                if ((newHeaderWidth >= viewportWidth) &&
                    (table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF)) 
                {
                    Point p = viewport.getViewPosition();
                    p.x =
                    Math.max(0, Math.min(newHeaderWidth  - viewportWidth, p.x + diff));
                    viewport.setViewPosition(p);

                    /* Update the original X pos value.
                     */
                    dragOffset += diff;
                }
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) 
    {
        if (table.getTableHeader() == null)
        {
            removeListeners();
            return;
        }
        // Ends any resize; mouseDragged does nothing while the header has no resizing column.
        table.getTableHeader().setResizingColumn(null);
        table.getTableHeader().setDraggedColumn(null);
    }
    
    /**
     * Called by each handler once the table has lost its header, so the table stops sending events
     * here.
     */
    private void removeListeners()
    {
        table.removeMouseListener(this);
        table.removeMouseMotionListener(this);
    }
}
