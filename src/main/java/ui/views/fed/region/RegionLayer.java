package ui.views.fed.region;

import java.util.Collection;

/**
 * A layer of the floorplan editor that draws regions, such as clock regions or pblocks, over
 * the device.
 */
public interface RegionLayer {

    /** The regions the layer draws. */
    Collection<?> getRegions();
}
