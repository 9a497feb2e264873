package ui.data;

public class CellValue {
}
