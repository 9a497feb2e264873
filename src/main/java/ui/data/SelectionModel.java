package ui.data;

public class SelectionModel {
}
