package ui.data.coregen.editors;

public class ImageWidget extends javax.swing.JPanel {
}
