package ui.data.coregen.editors;

public class CheckMenuItem extends javax.swing.JPanel {
}
