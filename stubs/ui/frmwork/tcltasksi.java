package ui.frmwork;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * The check of a file name, and of a file set name, follows the engine's rule (see NEWisLegalFileName). A command run with
 * echo (task_manager_eval_in_tcl_or_bad_alloc) is echoed to the message log first, as the
 * interpreter does; a command run without echo (eval_in_tcl_dont_echo) is journalled, and set_property
 * ip_repo_paths does its work there too (see enginestub.EnginePackager); exit ends the program as the engine does (see enginestub.EngineExit); puts,
 * source and write_project_tcl do their work (see enginestub.EngineTcl), copy_run makes the copy
 * of a run (see enginestub.EngineRuns), create_bd_cell -type hier a hierarchical block (see
 * enginestub.EngineBlockDesigns). Every
 * other call answers a neutral value (0, false, an empty string or list, null).
 */
public class tcltasksi
{
    public static void abortNow() {
    }
    public static String brace(String jarg1) {
        return "{" + jarg1 + "}";
    }
    public static String braceForListOption(String jarg1) {
        return "{" + jarg1 + "}";
    }
    public static String exportAbsolutePathForTcl(String jarg1) {
        return jarg1;
    }
    public static String exportPathForTcl(String jarg1) {
        return jarg1;
    }
    public static String formatPathForEval(String jarg1) {
        return jarg1;
    }
    public static void getTaskNames(long jarg1) {
    }
    public static boolean hasVivadoSynthImplLicense() {
        return false;
    }
    public static boolean isLegalFilePath(String jarg1) {
        return false;
    }
    public static boolean isLegalFileSetName(String jarg1) {
        return NEWisLegalFileName(jarg1, 0L);
    }
    public static String makeRelativeTclFileList(long jarg1, String jarg2, String jarg3) {
        return "";
    }
    public static String makeTclFileList(long jarg1, String jarg2) {
        return "";
    }
    public static String makeTclList(long jarg1, String jarg2) {
        return "";
    }
    /**
     * The engine's check of a file name: legal when it is not empty, does not end with a period
     * and holds no white space and none of the characters Tcl gives a meaning to. Why a name is
     * refused goes into the list of messages given (0: none), which the callers show.
     */
    public static boolean NEWisLegalFileName(String jarg1, long jarg2) {
        String reason = jarg1 == null || jarg1.isEmpty() ? "is empty" : jarg1.endsWith(".") ? "ends with a period" : null;
        for (int i = 0; reason == null && i < jarg1.length(); i++) {
            char c = jarg1.charAt(i);
            if (Character.isWhitespace(c) || "[]{}$\"\\;#".indexOf(c) >= 0) {
                reason = Character.isWhitespace(c) ? "holds white space" : "holds the character " + c;
            }
        }
        if (reason != null) {
            EngineStore.push(jarg2, "The name '" + jarg1 + "' " + reason + ", which is not allowed.");
        }
        return reason == null;
    }
    public static boolean NEWisLegalObjectName(String jarg1, boolean jarg2, long jarg3) {
        return false;
    }
    public static void tclSendSigInt() {
    }

    public static void eval_in_tcl_dont_echo(String jarg1) {
        EngineStore.runCommand(jarg1);
        enginestub.EnginePackager.runTcl(jarg1);
    }

    public static boolean history_manager_can_redo() {
        return false;
    }
    public static boolean history_manager_can_undo() {
        return false;
    }
    public static boolean history_manager_is_in_group() {
        return false;
    }
    public static int history_manager_redo_size() {
        return 0;
    }
    public static void history_manager_reset() {
    }
    public static int history_manager_undo_size() {
        return 0;
    }

    public static void delete_HTclAnyIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean HTclAnyIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long HTclAnyIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    /** Tcl event ids, after UNKNOWN's 1000: apart from the GUI event ids (EventType, 1 to its count), as both share one registry. */
    public static int get_HTCTclEventTypes_COMMAND_FINISH() {
        return 1002;
    }
    public static int get_HTCTclEventTypes_COMMAND_START() {
        return 1001;
    }
    public static int get_HTCTclEventTypes_ENABLE_GUI_MESSAGES() {
        return 1004;
    }
    public static int get_HTCTclEventTypes_EVAL_IN_TCL() {
        return 1003;
    }
    public static int get_HTCTclEventTypes_UNDO_REDO_STACK() {
        return 1005;
    }

    public static String get_task_name(long jarg1) {
        return "";
    }
    public static void task_manager_eval_in_tcl_or_bad_alloc(String jarg1) {
        ui.data.msgmgr.messagemanageri.echoCommand(jarg1);
        if (enginestub.EngineProjects.runTcl(jarg1) || enginestub.EngineExit.runTcl(jarg1)
                || enginestub.EngineFileSets.runTcl(jarg1) || enginestub.EngineRuns.runTcl(jarg1)
                || enginestub.EngineBlockDesigns.runTcl(jarg1) || enginestub.EngineHardware.runTcl(jarg1)
                || enginestub.EnginePackager.runTcl(jarg1) || enginestub.EngineDebugCores.runTcl(jarg1)
                || enginestub.EngineNdpa.runTcl(jarg1)) {
            return;
        }
        if (enginestub.EngineTcl.runTcl(jarg1)) {
            return;
        }
        EngineStore.runCommand(jarg1);
    }
    public static boolean task_manager_is_forwarding_output_to_file() {
        return false;
    }
    public static int task_manager_isGUIEventActive() {
        return 0;
    }
    public static boolean task_manager_isTclCommandComplete(String jarg1) {
        return EngineStore.isCompleteCommand(jarg1);
    }
    public static int task_manager_tcl_get_completion_code() {
        return EngineStore.lastCompletionCode();
    }
    public static String task_manager_tcl_get_result() {
        return EngineStore.lastResult();
    }

    public static void delete_tclany(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_tclany() {
        return EngineStore.create("tclany");
    }

    public static long new_HTclAnyList() {
        return EngineStore.create("HTclAnyList");
    }
    public static void delete_HTclAnyList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void HTclAnyList_add(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int HTclAnyList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long HTclAnyList_createIterator(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void HTclAnyList_clear(long jarg1) {
        EngineStore.clear(jarg1);
    }
}
