package ui.data.coregen.blockdesign;

public class ConfirmCheckBox extends javax.swing.JCheckBox {
}
