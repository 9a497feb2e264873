package ui.data.device.layout;

public class TileItem {
}
