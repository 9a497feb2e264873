package ui.data.common;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class utils
{
    public static void registerGuiEvents(long jarg1) {
    }

    public static void delete_EnvUtils(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String EnvUtils_getCopyRight(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CopyRight"));
    }
    public static String EnvUtils_getDomainName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DomainName"));
    }
    public static String EnvUtils_getFullBuildStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullBuildStr"));
    }
    public static String EnvUtils_getFullIPBuildStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullIPBuildStr"));
    }
    public static String EnvUtils_getFullProductStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullProductStr"));
    }
    public static String EnvUtils_getHDIAppDataDir(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "HDIAppDataDir"));
    }
    public static String EnvUtils_getHDIAppRoot(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "HDIAppRoot"));
    }
    public static String EnvUtils_getHDIInstallRoot(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "HDIInstallRoot"));
    }
    public static String EnvUtils_getHDITmpDir(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "HDITmpDir"));
    }
    public static String EnvUtils_getInstallRoot(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "InstallRoot"));
    }
    public static String EnvUtils_getISEVersion(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ISEVersion"));
    }
    public static String EnvUtils_getMajor(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Major"));
    }
    public static String EnvUtils_getMinor(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Minor"));
    }
    public static int EnvUtils_getPid(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Pid"));
    }
    public static String EnvUtils_getProductMajorMinorVersion(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProductMajorMinorVersion"));
    }
    public static String EnvUtils_getProductName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProductName"));
    }
    public static String EnvUtils_getProductVersion(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProductVersion"));
    }
    public static String EnvUtils_getRDIAppRoot(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "RDIAppRoot" + "/" + jarg2));
    }
    public static String EnvUtils_getRDIDataDir(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "RDIDataDir" + "/" + jarg2));
    }
    public static boolean EnvUtils_getRegressMode(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RegressMode"));
    }
    public static String EnvUtils_getUserDocsDir(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "UserDocsDir"));
    }
    public static int EnvUtils_getUserId(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "UserId"));
    }
    public static String EnvUtils_getXilinxDir(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "VendorDir"));
    }
    public static String EnvUtils_getXsetupPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "XsetupPath"));
    }
    public static boolean EnvUtils_isDebug(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Debug"));
    }
    public static boolean EnvUtils_isInternalTA(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InternalTA"));
    }
    public static boolean EnvUtils_matchISEVersion(long jarg1) {
        return false;
    }
    public static void EnvUtils_setProductName(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "ProductName", jarg2);
    }
    public static void EnvUtils_setRegressMode(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "RegressMode", jarg2);
    }
    public static long new_EnvUtils() {
        return EngineStore.create("EnvUtils");
    }

    public static long GuiEventBase_getDataPtr(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DataPtr" + "/" + jarg2));
    }
    public static long GuiEventBase_getKey(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Key"));
    }
    public static int GuiEventBase_getType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Type"));
    }
    public static boolean GuiEventBase_isPostEvent(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PostEvent"));
    }

    public static boolean HUTDocUtils_openDOCNAV(String jarg1, long jarg2) {
        return false;
    }
    public static boolean HUTDocUtils_openDOCNAVInstall(String jarg1, String jarg2, long jarg3) {
        return false;
    }
    public static boolean HUTDocUtils_openDOCNavWithContextAndTarget(String jarg1, String jarg2, long jarg3, String jarg4, String jarg5) {
        return false;
    }
    public static boolean HUTDocUtils_openHTML(String jarg1, long jarg2) {
        return false;
    }
    public static boolean HUTDocUtils_openPDF(String jarg1, long jarg2) {
        return false;
    }

    public static void delete_HUTFile(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long get_HUTFile_CM_OVERWRITE() {
        return 0L;
    }
    public static boolean HUTFile_copyToRecursive(long jarg1, String jarg2, long jarg3) {
        return false;
    }
    public static boolean HUTFile_exists(String jarg1) {
        return false;
    }
    public static int HUTFile_fileCount(long jarg1) {
        return 0;
    }
    public static String HUTFile_getBaseName(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "BaseName" + "/" + jarg2));
    }
    public static String HUTFile_getCanonicalName(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "CanonicalName" + "/" + jarg2));
    }
    public static String HUTFile_getExt(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Ext" + "/" + jarg2));
    }
    public static String HUTFile_getFullPath(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullPath" + "/" + jarg2));
    }
    public static String HUTFile_getName(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name" + "/" + jarg2));
    }
    public static String HUTFile_getNativeCanonicalName(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "NativeCanonicalName" + "/" + jarg2));
    }
    public static String HUTFile_getNonNativeCanonicalName(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "NonNativeCanonicalName" + "/" + jarg2));
    }
    public static String HUTFile_getParent(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Parent" + "/" + jarg2));
    }
    public static boolean HUTFile_isAbsolutePath(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AbsolutePath"));
    }
    public static boolean HUTFile_isDir(String jarg1) {
        return false;
    }
    public static boolean HUTFile_isExecutable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Executable"));
    }
    public static boolean HUTFile_isFile(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "File"));
    }
    public static boolean HUTFile_isWriteable(String jarg1) {
        return false;
    }
    public static boolean HUTFile_mkDir(long jarg1) {
        return false;
    }
    public static boolean HUTFile_mkDirRecursive(String jarg1) {
        return false;
    }
    public static boolean HUTFile_mkExecutable(long jarg1) {
        return false;
    }
    public static boolean HUTFile_mkReadOnly(long jarg1) {
        return false;
    }
    public static boolean HUTFile_mv(long jarg1, String jarg2) {
        return false;
    }
    public static boolean HUTFile_rm(long jarg1) {
        return false;
    }
    public static boolean HUTFile_rmRecursive(long jarg1) {
        return false;
    }
    public static void HUTFile_setPathname(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "Pathname", jarg2);
    }
    public static int HUTFile_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long new_HUTFile(String jarg1) {
        return EngineStore.create("HUTFile");
    }

    public static long MemUtils_getHeapSize() {
        return 0L;
    }
}
