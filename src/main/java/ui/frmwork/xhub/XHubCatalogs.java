package ui.frmwork.xhub;

/**
 * The catalogs of apps and boards that the engine downloads from the repositories, and the
 * actions on their apps.
 */
public class XHubCatalogs
{
  private XHubCatalogs()
  {
  }

  public static CatalogList getCatalogs()
  {
    long cPtr = xhubi.XHubSwigIntf_getCatalogs();
    return (cPtr == 0) ? null : new CatalogList(cPtr, false);
  }

  /**
   * @return the catalog of that name, or null
   */
  public static BoardCatalog findCatalog(String name)
  {
    long cPtr = xhubi.XHubSwigIntf_findCatalog(name);
    return (cPtr == 0) ? null : new BoardCatalog(cPtr, false);
  }

  /**
   * @return the time of the last update of a catalog, in seconds since 1970
   */
  public static long getLastUpdateTime(BoardCatalog catalog)
  {return xhubi.XHubSwigIntf_getLastUpdateTime(BoardCatalog.getCPtr(catalog));}

  public static boolean isStale(BoardCatalog catalog)
  {return xhubi.XHubSwigIntf_isStale(BoardCatalog.getCPtr(catalog));}

  public static boolean isValid(BoardCatalog catalog)
  {return xhubi.XHubSwigIntf_isValid(BoardCatalog.getCPtr(catalog));}

  /**
   * @return the state of the repositories, as text
   */
  public static String getStatus()
  {return xhubi.XHubSwigIntf_getStatus();}

  public static boolean isAvailable(String definition)
  {return xhubi.XHubSwigIntf_isAvailable(definition);}

  public static boolean install(AppInfo app, ActionSpec action, InstallOptions options)
  {return xhubi.XHubSwigIntf_install(AppInfo.getCPtr(app), ActionSpec.getCPtr(action), InstallOptions.getCPtr(options));}

  public static boolean update(AppInfo app, ActionSpec action, InstallOptions options)
  {return xhubi.XHubSwigIntf_update(AppInfo.getCPtr(app), ActionSpec.getCPtr(action), InstallOptions.getCPtr(options));}

  public static boolean uninstall(AppInfo app, ActionSpec action, InstallOptions options)
  {return xhubi.XHubSwigIntf_uninstall(AppInfo.getCPtr(app), ActionSpec.getCPtr(action), InstallOptions.getCPtr(options));}
}
