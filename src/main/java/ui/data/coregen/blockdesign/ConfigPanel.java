package ui.data.coregen.blockdesign;

public abstract class ConfigPanel extends javax.swing.JPanel {
}
