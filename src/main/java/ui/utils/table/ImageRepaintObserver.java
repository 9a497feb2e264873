/*
 * Repaints table cells while an ImageIcon's image loads or animates. Registering an icon routes
 * its image updates here, and addCell records which cells show each icon and which table they are
 * in. imageUpdate then repaints those cells when a frame or the full image is ready. Map access is
 * synchronized on the observer, since image updates can arrive on an image loading thread.
 */
package ui.utils.table;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;

/**
 * An image observer that repaints the table cells showing an icon while its image loads.
 */
public class ImageRepaintObserver implements ImageObserver
{
    /**
     * Cell position used as a set key, with equality on row and column. The hash row*10+column
     * repeats for different cells, such as (1,0) and (0,10).
     */
    private static class CellKey { int row, column; CellKey(int row, int column) { this.row = row; this.column = column; }
        @Override
        public boolean equals(Object obj) { return (obj != null) && (obj instanceof CellKey) &&
            ((CellKey)obj).column == column && ((CellKey)obj).row == row; }
        @Override
        public int hashCode() { return row * 10 + column; }
    };

    /**
     * Only the table from the latest addCell call is kept, and all recorded cells are repainted in
     * it.
     */
    private JTable table;
    private HashMap<ImageIcon,HashSet<CellKey>> iconCells = new HashMap<>();
    
    public ImageRepaintObserver(ImageIcon icon) { registerIcon(icon); }

    /** 
     * @return For each icon, the keys for the cells showing that icon 
     * (this is necessary so that we know which cells need to be repainted).
     */
    public synchronized HashSet<CellKey> registerIcon(ImageIcon icon)
    {
        icon.setImageObserver(this);
        final HashSet<CellKey> cellKeys = new HashSet<>();
        iconCells.put(icon, cellKeys);
        return cellKeys;
    }
    
    /** Registers a table cell that shows the given icon. */
    public synchronized void addCell(ImageIcon icon, JTable table, int row, int column)
    { 
        this.table = table; 
        HashSet<CellKey> cellKeys = iconCells.get(icon);
        // An icon that is not yet registered is registered here, which also directs its image
        // updates to this observer.
        if (cellKeys == null) cellKeys = registerIcon(icon);
        cellKeys.add(new CellKey(row, column)); 
    }

    public synchronized void clear()
    {
        for (ImageIcon icon : iconCells.keySet()) 
        { 
            // Detaching the observer stops these icons from sending further updates here.
            icon.setImageObserver(null); 
            iconCells.get(icon).clear(); 
        }
        iconCells.clear();
    }
    
    public synchronized void removeCell(int column, int row)
    {
        if (iconCells.isEmpty()) return;
        for (ImageIcon icon : iconCells.keySet())
        {
            final HashSet<CellKey> cellKeys = iconCells.get(icon);
            if (cellKeys.isEmpty()) continue;
            // The parameters arrive as column then row, the reverse of addCell's order, and the
            // cell is removed from every icon's set.
            cellKeys.remove(new CellKey(row, column));
        }
    }
    
    private boolean iconHasImage(Icon icon, Image image)
    {
        final Image imageObj = ((icon != null) && (icon instanceof ImageIcon)) ? 
                ((ImageIcon) icon).getImage() : null;
        // Matches by Image identity; a null or non-ImageIcon icon matches only a null image.
        return imageObj == image;
    }
    
    private boolean hasObservedIcon(Image img)
    {
        if (img == null) return false;
        for (ImageIcon icon : iconCells.keySet())
            if (iconHasImage(icon, img) && (icon.getImageObserver() != null))
                return true;
        return false;
    }

    @Override
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) 
    {
        synchronized (this)
        {
            // Returning false tells the image producer that no more updates are wanted. This
            // happens when no table is set, the table is not showing, or the image belongs to no
            // icon that is still observed.
            if ((table == null) || !table.isShowing() || !hasObservedIcon(img)) return false;
            // Repaint the cells once a frame or the whole image is available.
            if ((infoflags & (FRAMEBITS | ALLBITS)) != 0)
                for (ImageIcon icon : iconCells.keySet())
                    for (CellKey cell : iconCells.get(icon))
                    {
                        // Every recorded cell of every icon is repainted, not only the cells
                        // showing the updated image.
                        final Rectangle rect = table.getCellRect(cell.row, cell.column, false);
                        if (rect != null) table.repaint(rect); 
                    }
        }
        {
            // Pauses the calling thread for 100 ms after each update, outside the lock, which
            // spaces out repaint requests.
            try { Thread.sleep(100); } 
            catch (InterruptedException e) { return false; }
            // Asks for more updates until the image is complete or its loading is aborted.
            return (infoflags & (ALLBITS | ABORT)) == 0;
        }
    }
}
