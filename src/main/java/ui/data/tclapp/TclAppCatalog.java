package ui.data.tclapp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ui.data.common.filter.StringList;
import ui.frmwork.Task;
import ui.views.designs.MainViewManager;

/**
 * The catalog of Tcl apps: the apps in the repository and those installed, their details and
 * procs, and installing, updating and removing them. The catalog lives on the native side.
 */
public final class TclAppCatalog
{
  /** A task that changes the catalog, run under a progress dialog of the view. */
  public abstract static class CatalogTask implements Task
  {
    private final MainViewManager view;

    public CatalogTask(MainViewManager view)
    {
      this.view = view;
    }

    public MainViewManager getView()
    {
      return view;
    }

    /**
     * Whether the tool must be restarted for the change of the catalog to take effect; yes unless
     * the task says otherwise.
     */
    public boolean isRestartRequired()
    {
      return true;
    }
  }

  /** The procs an app defines. */
  public static final class AppProcs implements Iterable<String>
  {
    private final List<String> procNames;

    AppProcs(List<String> procNames)
    {
      this.procNames = procNames;
    }

    public List<String> getProcNames()
    {
      return procNames;
    }

    @Override
    public Iterator<String> iterator()
    {
      return procNames.iterator();
    }
  }

  private TclAppCatalog()
  {
  }

  private static List<String> list(long nativeList)
  {
    return nativeList == 0 ? new ArrayList<String>() : new StringList(nativeList, true).toArrayList();
  }

  private static String text(String s)
  {
    return s == null ? "" : s;
  }

  // ------------------------------------------------------------------ the catalog

  public static List<String> getAllApps()
  {
    return list(tclappi.Catalog_getAllApps());
  }

  public static List<String> getInstalledApps()
  {
    return list(tclappi.Catalog_getInstalledApps());
  }

  /** The installed apps that have a newer revision in the repository. */
  public static List<String> getUpdatableApps()
  {
    List<String> apps = new ArrayList<String>();
    for (String app : getInstalledApps()) {
      if (hasUpdate(app)) {
        apps.add(app);
      }
    }
    return apps;
  }

  public static List<String> getUpdateApps()
  {
    return getUpdatableApps();
  }

  public static String getLastUpdated()
  {
    return text(tclappi.Catalog_getLastUpdated());
  }

  public static String getCatalogTimestamp()
  {
    return getLastUpdated();
  }

  /** Fetches the catalog from the repository. */
  public static void downloadCatalog()
  {
    tclappi.Catalog_download();
  }

  public static void refreshCatalog()
  {
    downloadCatalog();
  }

  /** Reads the local copy of the catalog again. */
  public static void reloadCatalog()
  {
    tclappi.Catalog_reload();
  }

  public static boolean hasGitAccess()
  {
    return tclappi.Catalog_hasGitAccess();
  }

  public static boolean isTclStoreShutDown()
  {
    return tclappi.Catalog_isShutDown();
  }

  public static String getTclStoreSupportPage()
  {
    return text(tclappi.Catalog_getSupportPage());
  }

  // ------------------------------------------------------------------ apps

  public static String getAppTitle(String app)
  {
    return text(tclappi.Catalog_getAppTitle(app));
  }

  /** The title, with the company in front when withCompany is true. */
  public static String getAppTitle(String app, boolean withCompany)
  {
    String title = getAppTitle(app);
    return withCompany ? getAppCompany(app) + " " + title : title;
  }

  public static String getDisplayName(String app, boolean withCompany)
  {
    return getAppTitle(app, withCompany);
  }

  public static String getAppDisplayName(String app)
  {
    return getAppTitle(app, false);
  }

  public static String getAppSummary(String app)
  {
    return text(tclappi.Catalog_getAppSummary(app));
  }

  public static String getAppAuthor(String app)
  {
    return text(tclappi.Catalog_getAppAuthor(app));
  }

  public static String getAppCompany(String app)
  {
    return text(tclappi.Catalog_getAppCompany(app));
  }

  /** The installed revision. */
  public static String getAppRevision(String app)
  {
    return text(tclappi.Catalog_getAppRevision(app));
  }

  /** The revision in the repository. */
  public static String getRepoAppRevision(String app)
  {
    return text(tclappi.Catalog_getRepoAppRevision(app));
  }

  public static String getRequirement(String app)
  {
    return text(tclappi.Catalog_getRequirement(app));
  }

  public static String getRevisionHistory(String app)
  {
    return text(tclappi.Catalog_getRevisionHistory(app));
  }

  public static String getWhatsNew(String app)
  {
    return text(tclappi.Catalog_getWhatsNew(app));
  }

  public static String getTclStoreAppPage(String app)
  {
    return text(tclappi.Catalog_getAppPage(app));
  }

  public static AppProcs getAppProcs(String app)
  {
    return new AppProcs(list(tclappi.Catalog_getAppProcs(app)));
  }

  public static String getProcLocation(String app, String proc)
  {
    return text(tclappi.Catalog_getProcLocation(app, proc));
  }

  public static String getProcSource(String app, String proc)
  {
    return text(tclappi.Catalog_getProcSource(app, proc));
  }

  public static boolean isLoaded(String app)
  {
    return tclappi.Catalog_isInstalled(app);
  }

  /** Whether the repository has a newer revision of an installed app. */
  public static boolean hasUpdate(String app)
  {
    return isLoaded(app) && !getRepoAppRevision(app).equals(getAppRevision(app));
  }

  public static boolean canInstall(String app)
  {
    return !isLoaded(app);
  }

  public static boolean canUninstall(String app)
  {
    return isLoaded(app);
  }

  public static void install(String app)
  {
    tclappi.Catalog_install(app);
  }

  public static void update(String app)
  {
    tclappi.Catalog_update(app);
  }

  public static void uninstallApp(String app)
  {
    tclappi.Catalog_uninstall(app);
  }
}
