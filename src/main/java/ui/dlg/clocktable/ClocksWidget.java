package ui.dlg.clocktable;

/**
 * Widget listing the clocks of a parameter.
 */
public class ClocksWidget extends javax.swing.JPanel {

  public static int toIntValue(java.lang.Object value) {
    return 0;
  }
  protected Object model;
  public ClocksWidget(ui.frmwork.TemplateObject templateObject, ui.frmwork.HCEDGuiCustomWidget hCEDGuiCustomWidget) {
  }
}
