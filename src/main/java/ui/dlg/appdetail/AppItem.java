package ui.dlg.appdetail;

import ui.frmwork.xhub.AppInfo;
import ui.views.designs.MainViewManager;

/**
 * An app entry of the store list: the item panel of one app, with the vendor and details under
 * the names the store panel groups and shows them by.
 */
public class AppItem extends AppItemPanel {

  public AppItem(MainViewManager mainViewManager, AppInfo appInfo) {
    super(mainViewManager, appInfo);
  }

  public AppDetailPanel getDetailsPanel() {
    return getDetailPanel();
  }

  /**
   * The vendor the store tree groups the app under; empty when the app has none.
   */
  public String getVendor() {
    AppInfo appInfo = getAppInfo();
    String vendor = appInfo != null ? appInfo.getVendor() : null;
    return vendor != null ? vendor : "";
  }
}
