package ui.data.device.tile;

public class TileRegion {
}
