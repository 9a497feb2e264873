/*
 * Keeps one catalog entry, created when the class loads. List getters hand back a new StringList
 * copied from the catalog's list. install adds a name only when isInstalled does not find it, and
 * uninstall rebuilds the installed list without entries equal to the name. update copies the
 * stored RepoRevision detail into the Revision key that getAppRevision reads. download only stamps
 * LastUpdated with the current time, and reload does nothing.
 */
package ui.data.tclapp;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of the Tcl app catalog. The catalog is one
 * object in {@link enginestub.EngineStore}: its apps and their details are read from what was
 * stored there, installing and removing an app keeps the list of installed apps, and anything never
 * stored answers neutral values (empty lists, "", false).
 */
public class tclappi
{
    private static final long CATALOG = EngineStore.create("TclAppCatalog");

    private static long copy(String key) {
        long list = EngineStore.create("StringList");
        long it = EngineStore.iter(CATALOG, key);
        while (EngineStore.hasNext(it)) {
            EngineStore.push(list, EngineStore.next(it));
        }
        EngineStore.delete(it);
        return list;
    }

    private static String detail(String app, String key) {
        return EngineStore.asString(EngineStore.get(CATALOG, key + "/" + app));
    }

    public static long Catalog_getAllApps() {
        return copy("Apps");
    }
    public static long Catalog_getInstalledApps() {
        return copy("InstalledApps");
    }
    public static String Catalog_getLastUpdated() {
        return EngineStore.asString(EngineStore.get(CATALOG, "LastUpdated"));
    }
    public static void Catalog_download() {
        EngineStore.set(CATALOG, "LastUpdated", new java.util.Date().toString());
    }
    public static void Catalog_reload() {
    }
    public static boolean Catalog_hasGitAccess() {
        return EngineStore.asBoolean(EngineStore.get(CATALOG, "GitAccess"));
    }
    public static boolean Catalog_isShutDown() {
        return EngineStore.asBoolean(EngineStore.get(CATALOG, "ShutDown"));
    }
    public static String Catalog_getSupportPage() {
        return EngineStore.asString(EngineStore.get(CATALOG, "SupportPage"));
    }
    public static String Catalog_getAppTitle(String jarg1) {
        return detail(jarg1, "Title");
    }
    public static String Catalog_getAppSummary(String jarg1) {
        return detail(jarg1, "Summary");
    }
    public static String Catalog_getAppAuthor(String jarg1) {
        return detail(jarg1, "Author");
    }
    public static String Catalog_getAppCompany(String jarg1) {
        return detail(jarg1, "Company");
    }
    public static String Catalog_getAppRevision(String jarg1) {
        return detail(jarg1, "Revision");
    }
    public static String Catalog_getRepoAppRevision(String jarg1) {
        return detail(jarg1, "RepoRevision");
    }
    public static String Catalog_getRequirement(String jarg1) {
        return detail(jarg1, "Requirement");
    }
    public static String Catalog_getRevisionHistory(String jarg1) {
        return detail(jarg1, "RevisionHistory");
    }
    public static String Catalog_getWhatsNew(String jarg1) {
        return detail(jarg1, "WhatsNew");
    }
    public static String Catalog_getAppPage(String jarg1) {
        return detail(jarg1, "Page");
    }
    public static long Catalog_getAppProcs(String jarg1) {
        return copy("Procs/" + jarg1);
    }
    public static String Catalog_getProcLocation(String jarg1, String jarg2) {
        return detail(jarg1 + "/" + jarg2, "ProcLocation");
    }
    public static String Catalog_getProcSource(String jarg1, String jarg2) {
        return detail(jarg1 + "/" + jarg2, "ProcSource");
    }
    public static boolean Catalog_isInstalled(String jarg1) {
        long it = EngineStore.iter(CATALOG, "InstalledApps");
        try {
            while (EngineStore.hasNext(it)) {
                if (jarg1 != null && jarg1.equals(EngineStore.next(it))) {
                    return true;
                }
            }
            return false;
        } finally {
            EngineStore.delete(it);
        }
    }
    public static void Catalog_install(String jarg1) {
        if (!Catalog_isInstalled(jarg1)) {
            EngineStore.add(CATALOG, "InstalledApps", jarg1);
        }
    }
    public static void Catalog_update(String jarg1) {
        EngineStore.set(CATALOG, "Revision/" + jarg1, detail(jarg1, "RepoRevision"));
    }
    public static void Catalog_uninstall(String jarg1) {
        long it = EngineStore.iter(CATALOG, "InstalledApps");
        EngineStore.set(CATALOG, "InstalledApps", null);
        while (EngineStore.hasNext(it)) {
            Object app = EngineStore.next(it);
            if (jarg1 == null || !jarg1.equals(app)) {
                EngineStore.add(CATALOG, "InstalledApps", app);
            }
        }
        EngineStore.delete(it);
    }
}
