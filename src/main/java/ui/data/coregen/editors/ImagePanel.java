package ui.data.coregen.editors;

public class ImagePanel extends javax.swing.JPanel {
}
