package ui.data.coregen.editors;

public class PinoutPanel extends javax.swing.JPanel {
}
