package ui.data.device.layout;

/**
 * An item drawn inside a tile of the device view.
 */
public interface TileItem {
}
