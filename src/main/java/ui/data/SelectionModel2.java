package ui.data;

public abstract class SelectionModel2 {
}
