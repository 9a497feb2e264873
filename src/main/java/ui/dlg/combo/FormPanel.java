package ui.dlg.combo;

/**
 * Panel holding the parameter fields of a combo.
 */
public class FormPanel extends javax.swing.JPanel {

  public Object getGuiObject() {
    return null;
  }
  public java.util.List getInnerPanel() {
    return null;
  }
  public Object getLayoutModel() {
    return null;
  }
  public void notifyIndexChanged(int number) {
  }
  public FormPanel(ui.frmwork.TemplateObject templateObject, ui.frmwork.HCEDGuiParam hCEDGuiParam) {
  }
  public FormPanel(ui.frmwork.TemplateObject templateObject, ui.frmwork.HCEDGuiCommonParent hCEDGuiCommonParent) {
  }
  public FormPanel(ui.frmwork.TemplateObject templateObject, ui.frmwork.GuiObject guiObject) {
  }
  public FormPanel(ui.frmwork.TemplateObject templateObject, ui.frmwork.HCEDGuiData hCEDGuiData) {
  }
}
