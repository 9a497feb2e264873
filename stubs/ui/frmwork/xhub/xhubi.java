package ui.frmwork.xhub;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class xhubi
{
    /** The catalogs known to the stand-in: none is downloaded, so the list stays empty. */
    private static final long CATALOGS = EngineStore.create("CatalogList");

    public static String XHubSwigIntf_getHttpProxy() {
        return "";
    }
    public static void XHubSwigIntf_setHttpProxy(String jarg1) {
    }

    public static void AppInfo_delete(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String AppInfo_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String AppInfo_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static String AppInfo_getLabel(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Label"));
    }
    public static String AppInfo_getHtmlName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "HtmlName"));
    }
    public static String AppInfo_getVersion(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Version"));
    }
    public static String AppInfo_getSummary(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Summary"));
    }
    public static String AppInfo_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String AppInfo_getDescriptionHtml(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DescriptionHtml"));
    }
    public static String AppInfo_getDescriptionText(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DescriptionText"));
    }
    public static String AppInfo_getCategoriesText(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CategoriesText"));
    }
    public static String AppInfo_getCompany(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Company"));
    }
    public static String AppInfo_getVendor(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Vendor"));
    }
    public static String AppInfo_getGroup(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Group"));
    }
    public static String AppInfo_getLocation(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Location"));
    }
    public static String AppInfo_getUrl(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Url"));
    }
    public static String AppInfo_getInstallPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "InstallPath"));
    }
    public static String AppInfo_getRevisionHistory(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RevisionHistory"));
    }
    public static String AppInfo_getSize(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Size"));
    }
    public static String AppInfo_getStoreName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "StoreName"));
    }
    public static boolean AppInfo_isInstalled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Installed"));
    }
    public static boolean AppInfo_isNotInstalled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "NotInstalled"));
    }
    public static boolean AppInfo_isUpdatable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Updatable"));
    }
    public static long AppInfo_getCategories(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Categories"));
    }
    public static long AppInfo_getDependencies(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Dependencies"));
    }
    public static long AppInfo_getSource(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Source"));
    }
    public static long AppInfo_getStore(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Store"));
    }
    public static int AppInfo_getStatus(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Status"));
    }

    public static int AppDependencies_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long AppDependencies_first(long jarg1) {
        return EngineStore.asLong(EngineStore.at(jarg1, 0));
    }
    public static long AppDependencies_getFirst(long jarg1) {
        return EngineStore.asLong(EngineStore.at(jarg1, 0));
    }
    public static long AppDependencies_categoryIterator(long jarg1) {
        return EngineStore.iter(jarg1);
    }

    public static String BoardCatalog_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String BoardCatalog_getDirectory(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Directory"));
    }
    public static String BoardCatalog_getRepositoryUrl(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RepositoryUrl"));
    }
    public static long BoardCatalog_appIterator(long jarg1) {
        return EngineStore.iter(jarg1, "Apps");
    }

    public static int get_AppStatus_INSTALLED() {
        return 1;
    }
    public static int get_AppStatus_NOT_INSTALLED() {
        return 2;
    }
    public static int get_AppStatus_UPDATABLE() {
        return 3;
    }
    public static int get_AppStatus_UNAVAILABLE() {
        return 0;
    }

    public static boolean AppIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long AppIterator_nextApp(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static boolean DependencyIterator_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long DependencyIterator_nextItem(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static int CatalogList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long CatalogList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }

    public static long new_ActionSpec(String jarg1) {
        long handle = EngineStore.create("ActionSpec");
        EngineStore.set(handle, "Name", jarg1);
        return handle;
    }

    public static long new_InstallOptions() {
        return EngineStore.create("InstallOptions");
    }

    public static long XHubSwigIntf_getCatalogs() {
        return CATALOGS;
    }
    public static long XHubSwigIntf_findCatalog(String jarg1) {
        int n = EngineStore.size(CATALOGS);
        for (int i = 0; i < n; i++) {
            long catalog = EngineStore.asLong(EngineStore.at(CATALOGS, i));
            if (EngineStore.asString(EngineStore.get(catalog, "Name")).equals(jarg1)) {
                return catalog;
            }
        }
        return 0L;
    }
    public static long XHubSwigIntf_getLastUpdateTime(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LastUpdateTime"));
    }
    public static boolean XHubSwigIntf_isStale(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Stale"));
    }
    public static boolean XHubSwigIntf_isValid(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Valid"));
    }
    public static String XHubSwigIntf_getStatus() {
        return "";
    }
    public static boolean XHubSwigIntf_isAvailable(String jarg1) {
        return false;
    }
    public static boolean XHubSwigIntf_install(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean XHubSwigIntf_update(long jarg1, long jarg2, long jarg3) {
        return false;
    }
    public static boolean XHubSwigIntf_uninstall(long jarg1, long jarg2, long jarg3) {
        return false;
    }
}
