package ui.data.coregen.editors;

public class SelectableTextWidget extends javax.swing.JPanel {
}
