package ui.data.coregen.editors;

public class ImageCellRenderer {
}
