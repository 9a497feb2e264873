package ui.utils.swing.treemap;

import java.awt.Graphics2D;

/**
 * A canvas drawn through a transform, as seen by the painters of its highlights.
 */
public interface TransformedCanvas {

    /** The graphics the canvas paints with, carrying the canvas transform. */
    Graphics2D getCanvasGraphics();
}
