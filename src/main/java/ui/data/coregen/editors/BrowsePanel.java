package ui.data.coregen.editors;

public class BrowsePanel extends javax.swing.JPanel {
}
