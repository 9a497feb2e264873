package ui.dlg.appdetail;

/**
 * An app entry of the store list.
 */
public class AppItem extends javax.swing.JPanel {

  public Object getAppInfo() {
    return null;
  }
  public Object getCategory() {
    return null;
  }
  public ui.dlg.appdetail.AppDetailPanel getDetailsPanel() {
    return null;
  }
  public String getDisplayName() {
    return null;
  }
  public ui.utils.filter.FilterPanel.HighlightPanel getHighlightPanel() {
    return null;
  }
  public String getVendor() {
    return null;
  }
}
