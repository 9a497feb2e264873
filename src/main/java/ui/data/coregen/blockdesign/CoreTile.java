package ui.data.coregen.blockdesign;

public interface CoreTile {
}
