package ui.aie.buffer;

import java.awt.Rectangle;

import ui.aie.array.options.CanvasLayout;

/**
 * A site (mapped location of aie resource on the physical aie array).
 */

public interface PlacedSite {

    int getRow();
    int getColumn();
    boolean isOnEdge();
    /**
     * Returns the site's rectangle in the given canvas layout.
     */
    Rectangle getBounds(CanvasLayout layout);

}
