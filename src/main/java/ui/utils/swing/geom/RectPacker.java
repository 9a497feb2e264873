package ui.utils.swing.geom;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lays out items of given sizes in rows inside a rectangle, in the order they were added, each
 * scaled by one factor so that all of them fit.
 */
public class RectPacker {

    private final Map<Object, Dimension> sizes = new LinkedHashMap<Object, Dimension>();
    private final Map<Object, Rectangle> rects = new LinkedHashMap<Object, Rectangle>();

    /** Adds an item of the given size. */
    public void add(Object key, Dimension size) {
        sizes.put(key, size != null ? size : new Dimension(1, 1));
    }

    /**
     * Places the items inside the area less the padding: rows are filled left to right, and all
     * sizes are scaled by the largest factor that keeps every row inside.
     */
    public void layout(Rectangle area, int top, int left, int bottom, int right) {
        rects.clear();
        Rectangle inner = new Rectangle(area.x + left, area.y + top, Math.max(1, area.width - left - right),
                Math.max(1, area.height - top - bottom));
        double totalArea = 0;
        for (Dimension d : sizes.values()) {
            totalArea += (double) Math.max(1, d.width) * Math.max(1, d.height);
        }
        if (totalArea == 0) {
            return;
        }
        double scale = Math.sqrt(inner.getWidth() * inner.getHeight() / totalArea);
        // Shrink until the rows fit in the height.
        for (int attempt = 0; attempt < 50; attempt++) {
            if (place(inner, scale)) {
                return;
            }
            scale *= 0.9;
        }
        place(inner, scale);
    }

    private boolean place(Rectangle inner, double scale) {
        rects.clear();
        int x = inner.x;
        int y = inner.y;
        int rowHeight = 0;
        for (Map.Entry<Object, Dimension> e : sizes.entrySet()) {
            int w = Math.max(1, (int) (e.getValue().width * scale));
            int h = Math.max(1, (int) (e.getValue().height * scale));
            if (x + w > inner.x + inner.width && x > inner.x) {
                x = inner.x;
                y += rowHeight;
                rowHeight = 0;
            }
            rects.put(e.getKey(), new Rectangle(x, y, w, h));
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        return y + rowHeight <= inner.y + inner.height;
    }

    /** Where the item was placed by the last layout, or null. */
    public Rectangle getRect(Object key) {
        return rects.get(key);
    }
}
