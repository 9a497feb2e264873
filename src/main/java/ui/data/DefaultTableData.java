package ui.data;

public class DefaultTableData {
}
