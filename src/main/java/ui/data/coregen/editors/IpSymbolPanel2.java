package ui.data.coregen.editors;

public class IpSymbolPanel2 extends javax.swing.JPanel {
}
