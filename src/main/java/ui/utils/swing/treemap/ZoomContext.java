package ui.utils.swing.treemap;

import java.awt.Graphics2D;

/**
 * What an overlay painter sees of the zoomed canvas it paints over.
 */
public interface ZoomContext {

    /** The canvas graphics, with the zoom transform applied. */
    Graphics2D getGraphics();
}
