package ui.utils.swing.tree;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JTree;

/**
 * Keeps an animated icon moving in the tree rows that show it: each new frame of the image
 * repaints the registered rows.
 */
public class IconAnimator implements ImageObserver {

    private final Map<Integer, JTree> rows = new HashMap<Integer, JTree>();

    public IconAnimator(ImageIcon icon) {
        icon.setImageObserver(this);
    }

    /** Registers the row of the tree to be repainted on each frame. */
    public synchronized void add(JTree tree, int row) {
        rows.put(row, tree);
    }

    public void animate(JTree tree, int row) {
        add(tree, row);
    }

    /** Stops repainting the row. */
    public synchronized void remove(int row) {
        rows.remove(row);
    }

    /** Stops repainting every row. */
    public synchronized void clear() {
        rows.clear();
    }

    @Override
    public synchronized boolean imageUpdate(Image img, int flags, int x, int y, int width, int height) {
        if ((flags & (FRAMEBITS | ALLBITS)) != 0) {
            for (Map.Entry<Integer, JTree> e : rows.entrySet()) {
                JTree tree = e.getValue();
                Rectangle bounds = tree.getRowBounds(e.getKey());
                if (bounds != null) {
                    tree.repaint(bounds);
                }
            }
        }
        return (flags & (ALLBITS | ABORT)) == 0;
    }
}
