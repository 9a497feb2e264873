package ui.frmwork.tracker;

public class StatusCellRenderer {
}
