package ui.data.coregen.editors;

public class WidgetCanvas extends javax.swing.JPanel {
}
