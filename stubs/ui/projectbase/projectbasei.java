package ui.projectbase;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class projectbasei
{
    public static long IMgr_createIProjectIter(long jarg1) {
        return EngineStore.iter(jarg1, "IProject");
    }
    public static long IMgr_getCurrentIProject(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CurrentIProject"));
    }
    public static int IMgr_projectCount(long jarg1) {
        return 0;
    }

    public static String IProject_getAlias(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Alias"));
    }
    public static long IProject_getHWSessionMgr(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "HWSessionMgr"));
    }
    public static long IProject_getMessageHandle(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MessageHandle"));
    }
    public static String IProject_getProjectFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProjectFile"));
    }
    public static String IProject_getProjectID(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProjectID"));
    }
    public static boolean IProject_isDiskless(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Diskless"));
    }
    public static boolean IProject_isReadOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReadOnly"));
    }

    public static long new_ProjectLiteData() {
        return EngineStore.create("ProjectLiteData");
    }
    public static void delete_ProjectLiteData(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String ProjectLiteData_getPart(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Part"));
    }
    public static int ProjectLiteData_getVersion(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Version"));
    }

    public static long ProjectMgrMgr_getGlobalMgr() {
        return 0L;
    }
}
