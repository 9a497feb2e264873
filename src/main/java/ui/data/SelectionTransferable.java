package ui.data;

public class SelectionTransferable {
}
