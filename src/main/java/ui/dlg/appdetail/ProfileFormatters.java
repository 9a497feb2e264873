package ui.dlg.appdetail;

/**
 * Tree-node payload describing one store app.
 */
public class ProfileFormatters {

  public String getDisplayName() {
    return null;
  }
  public Object isInstalledApp() {
    return null;
  }
  protected boolean m_appInfo;
}
