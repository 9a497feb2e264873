package ui.frmwork;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * The IP cache of the current project is kept on it: disabled, or enabled at the project's cache
 * location (NAME.cache/ip in its folder) or at the global repository given. Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class ipcmds
{
    public static void addInterfacetoRepo(String jarg1, String jarg2) {
    }
    public static void addIPtoRepo(String jarg1, String jarg2) {
    }
    public static void clearIpCache() {
    }
    public static void copyIP(long jarg1, String jarg2, String jarg3, long jarg4) {
    }
    /** create_ip in the file set: jarg2 the module name, then library, display name, vendor, version and location. */
    public static void createIP(long jarg1, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7) {
        enginestub.EngineIpCustomizer.createIp(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7);
    }
    public static void deleteIPfromRepo(String jarg1, String jarg2) {
    }
    public static void deleteMultIPFromRepo(long jarg1, String jarg2) {
    }
    public static void enableIPinIPRepo(String jarg1, String jarg2, boolean jarg3) {
    }
    public static void guiDone(String jarg1, long jarg2) {
    }
    public static void importAndNameIP(long jarg1, String jarg2, String jarg3) {
    }
    public static void importIP(long jarg1, long jarg2) {
    }
    public static void importSharedLogicFiles(String jarg1, long jarg2, String jarg3, boolean jarg4) {
    }
    public static void ipCacheDisable() {
        EngineStore.set(enginestub.EngineProjects.getCurrent(), "IpCacheEnabled", false);
    }
    public static String ipCacheGetGlobalRepo(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "IpCacheGlobalRepo"));
    }
    public static boolean ipCacheIsEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IpCacheEnabled"));
    }
    public static boolean ipCacheIsProjectCache(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IpCacheProject"));
    }
    public static boolean ipCacheIsReadable(long jarg1) {
        return false;
    }
    public static String ipCacheOutputRepo(long jarg1) {
        return ipCacheIsProjectCache(jarg1) ? ipCacheProjectLocation(jarg1) : ipCacheGetGlobalRepo(jarg1);
    }
    public static String ipCacheProjectLocation(long jarg1) {
        java.io.File file = new java.io.File(EngineStore.asString(EngineStore.get(jarg1, "ProjectFile")));
        return file.getParent() == null ? "" : file.getParent() + "/" + EngineStore.asString(EngineStore.get(jarg1, "Alias")) + ".cache/ip";
    }
    public static void ipCacheUseGlobal(String jarg1) {
        long project = enginestub.EngineProjects.getCurrent();
        EngineStore.set(project, "IpCacheEnabled", true);
        EngineStore.set(project, "IpCacheProject", false);
        EngineStore.set(project, "IpCacheGlobalRepo", jarg1);
    }
    public static void ipCacheUseProject() {
        EngineStore.set(enginestub.EngineProjects.getCurrent(), "IpCacheEnabled", true);
        EngineStore.set(enginestub.EngineProjects.getCurrent(), "IpCacheProject", true);
    }
    public static boolean isOutputRepoImplicitLastRepoPath(long jarg1) {
        return false;
    }
    public static void postGuiIPCreate(String jarg1) {
    }
    public static void refreshRepo(String jarg1, boolean jarg2) {
    }
    /** Re-customize IP's reset of the IP's parameters to their defaults. */
    public static void resetIPParam(String jarg1) {
        enginestub.EngineIpCustomizer.resetParams(jarg1);
    }
    public static void setIPLockedByUser(String jarg1, boolean jarg2) {
    }
    public static void setIPParam(String jarg1, String jarg2, String jarg3) {
    }
    public static void setIPParams(String jarg1, long jarg2, long jarg3) {
    }
    /** set_property ip_repo_paths: the current project's repository configuration keeps (a copy of) the paths, and its project file. */
    public static void setIPRepoPaths(long jarg1) {
        long paths = EngineStore.create("StringList");
        for (int i = 0; i < EngineStore.size(jarg1); i++) {
            EngineStore.push(paths, EngineStore.at(jarg1, i));
        }
        long fileMgr = EngineStore.asLong(EngineStore.get(enginestub.EngineProjects.getCurrent(), "FileMgr"));
        EngineStore.set(EngineStore.asLong(EngineStore.get(fileMgr, "RepositoryConfiguration")), "Paths", paths);
        enginestub.EngineProjectFiles.keepSettings(enginestub.EngineProjects.getCurrent());
    }
    /** update_ip_catalog: the catalog's listeners hear that it is made again from the repositories. */
    public static void updateIPCatalog(boolean jarg1, boolean jarg2) {
        enginestub.EnginePackager.updateCatalog();
    }
    public static void updateStaleIPCatalog() {
    }
    public static boolean upgradeIP(long jarg1, String jarg2, String jarg3, long jarg4) {
        return false;
    }
}
