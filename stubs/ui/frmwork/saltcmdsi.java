package ui.frmwork;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class saltcmdsi
{
    public static int SALTCmds_archiveProject(String jarg1, String jarg2, boolean jarg3, boolean jarg4) {
        return 0;
    }
    /** The lab edition's close_project, as the project stand-in runs it. */
    public static void SALTCmds_closeProject(boolean jarg1) {
        enginestub.EngineProjects.close();
    }
    /** The lab edition's create_project (NAME.lpr), as the project stand-in runs it. */
    public static void SALTCmds_createProject(String jarg1, String jarg2, long jarg3, long jarg4) {
        enginestub.EngineProjects.create(jarg1, jarg2, jarg3, false);
    }
    /** The lab edition's open_project of a hardware project (.lpr), as the project stand-in runs it. */
    public static long SALTCmds_openProject(String jarg1, boolean jarg2, long jarg3) {
        return enginestub.EngineProjects.open(jarg1, jarg2, jarg3);
    }
    /** The lab edition's save_project_as (NAME.lpr), as the project stand-in runs it; it takes no -force. */
    public static void SALTCmds_saveProjectAs(String jarg1, String jarg2, boolean jarg3) {
        enginestub.EngineProjectFiles.saveAs(jarg1, jarg2, false);
    }
    public static void SALTCmds_setCurrentProject(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "CurrentProject", jarg2);
    }
}
