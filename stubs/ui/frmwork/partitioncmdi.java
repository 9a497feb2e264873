package ui.frmwork;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class partitioncmdi
{
    public static void HTCPRCmds_addFilesToRM(long jarg1, String jarg2, boolean jarg3, boolean jarg4, String jarg5, boolean jarg6) {
    }
    public static void HTCPRCmds_convertToPRFlowProject() {
    }
    public static void HTCPRCmds_createConfiguration(String jarg1, long jarg2, long jarg3) {
    }
    public static void HTCPRCmds_createPartitionDefinition(String jarg1, String jarg2, String jarg3) {
    }
    public static void HTCPRCmds_createRM(String jarg1, String jarg2, String jarg3, String jarg4, boolean jarg5, String jarg6) {
    }
    public static void HTCPRCmds_deleteConfiguration(String jarg1) {
    }
    public static void HTCPRCmds_deletePartitionDefinition(String jarg1, boolean jarg2, String jarg3) {
    }
    public static void HTCPRCmds_importFilesToRM(long jarg1, String jarg2, boolean jarg3, boolean jarg4, String jarg5) {
    }
    public static void HTCPRCmds_modifyConfiguration(String jarg1, long jarg2, long jarg3) {
    }
    public static void HTCPRCmds_removeFiles(long jarg1, String jarg2) {
    }
    public static void HTCPRCmds_removeRM(String jarg1, boolean jarg2, String jarg3) {
    }
    public static void HTCPRCmds_renameConfiguration(String jarg1, String jarg2) {
    }
    public static void HTCPRCmds_renameRM(String jarg1, String jarg2) {
    }
    public static void HTCPRCmds_runPRVerify(String jarg1, long jarg2, boolean jarg3) {
    }
    public static void HTCPRCmds_setCurrentPRConfig(String jarg1) {
    }
    public static void HTCPRCmds_setRMProperty(String jarg1, String jarg2, String jarg3) {
    }

    public static void HTCPRUtils_areConfigurationsValid(long jarg1, long jarg2, long jarg3, long jarg4) {
    }
    public static boolean HTCPRUtils_checkPRLicense() {
        return false;
    }
    public static void HTCPRUtils_getPartitionDefInstancePaths(long jarg1, long jarg2, long jarg3, long jarg4) {
    }
    public static boolean HTCPRUtils_isPRVerifyEnabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PRVerifyEnabled"));
    }
    public static boolean HTCPRUtils_isTopBDGenerated(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TopBDGenerated"));
    }
}
