package ui.dlg.appdetail;

/**
 * Tree-node payload describing one store app.
 */
public class ProfileFormatters {

  public String getDisplayName() {
    return null;
  }
  public boolean isInstalledApp() {
    return false;
  }
  protected boolean m_appInfo;
}
