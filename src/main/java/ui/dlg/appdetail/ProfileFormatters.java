package ui.dlg.appdetail;

import ui.frmwork.xhub.AppInfo;

/**
 * Tree-node payload describing one store app. Its text is the app's display name, which is how
 * tree selections are matched to list items and restored.
 */
public class ProfileFormatters {

  protected AppInfo m_appInfo;

  public ProfileFormatters(AppInfo appInfo) {
    m_appInfo = appInfo;
  }

  public String getDisplayName() {
    return m_appInfo != null ? m_appInfo.getDisplayName() : "";
  }

  public boolean isInstalledApp() {
    return m_appInfo != null && m_appInfo.isInstalled();
  }

  @Override
  public String toString() {
    return getDisplayName();
  }
}
