package ui.data.coregen.editors;

public class ImageCellEditor {
}
