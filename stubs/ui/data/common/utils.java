/*
 * Serves the engine's utility calls over EngineStore handles: environment lookups, document and
 * file calls, event accessors, and many list, set, iterator and option types. IndexSet_insert
 * scans the entries already pushed and skips a value that is present, so the set keeps
 * first-insertion order without duplicates. An option set holds option handles: findOption matches
 * each one's stored Name, and a value sits under "Value/" plus the option's handle number.
 * SpecIter_advance stores the next element as Current, which getSpec and getKey read, so call it
 * before the first read. File actions and the document openers other than openHTML answer false.
 */
package ui.data.common;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * A page to show in a browser goes to the desktop's browse call (see HUTDocUtils_openHTML), and the
 * user's data folder lies in the user's home. Every other call answers a neutral value (0, false,
 * an empty string or list, null).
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
    /**
     * The engine's folder of the user's data (layouts, shortcuts): the stand-in keeps it in the
     * user's home, unless one was stored.
     */
    public static String EnvUtils_getHDIAppDataDir(long jarg1) {
        String dir = EngineStore.asString(EngineStore.get(jarg1, "HDIAppDataDir"));
        return dir.isEmpty() ? System.getProperty("user.home") + java.io.File.separator + ".engine-stand-in" : dir;
    }
    /**
     * The folder of the product's shipped data (layouts): unless one was stored, the folder that
     * the setting engine.appRoot names (the README start line and the tests name the repository's
     * src/main/app), else none.
     */
    public static String EnvUtils_getHDIAppRoot(long jarg1) {
        return EngineStore.orElse(EngineStore.get(jarg1, "HDIAppRoot"), System.getProperty("engine.appRoot", ""));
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
    /** The stand-in engine's version numbers are 0 unless set: it is no released version. */
    public static String EnvUtils_getMajor(long jarg1) {
        return EngineStore.orElse(EngineStore.get(jarg1, "Major"), "0");
    }
    public static String EnvUtils_getMinor(long jarg1) {
        return EngineStore.orElse(EngineStore.get(jarg1, "Minor"), "0");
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
    /**
     * The engine shows the page in the desktop's web browser: the stand-in reports the address as
     * the engine's command and hands it to the desktop's browse call. Without a browser it answers
     * false with the reason in the message list.
     */
    public static boolean HUTDocUtils_openHTML(String jarg1, long jarg2) {
        EngineStore.runCommand("open_html " + jarg1);
        try {
            if (java.awt.Desktop.isDesktopSupported() && java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.BROWSE)) {
                java.awt.Desktop.getDesktop().browse(new java.net.URI(jarg1));
                return true;
            }
            EngineStore.push(jarg2, "No web browser to open '" + jarg1 + "'.");
        } catch (Exception e) {
            EngineStore.push(jarg2, "Unable to open '" + jarg1 + "': " + e.getMessage());
        }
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

    public static boolean GuiEventBase_isValid(long jarg1) {
        return jarg1 != 0;
    }
    public static boolean GuiEventBase_isRemoval(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Removal"));
    }
    public static boolean GuiEventBase_isUndo(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Undo"));
    }
    public static boolean GuiEventBase_isPropertyChange(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PropertyChange"));
    }
    public static void delete_NameIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean NameIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static String NameIter_next(long jarg1) {
        return EngineStore.asString(EngineStore.next(jarg1));
    }
    public static long new_StringList() {
        return EngineStore.create("StringList");
    }
    public static void delete_StringList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void StringList_add(long jarg1, String jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static void StringList_clear(long jarg1) {
        EngineStore.clear(jarg1);
    }
    public static int StringList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static String StringList_get(long jarg1, int jarg2) {
        return EngineStore.asString(EngineStore.at(jarg1, jarg2));
    }
    public static long StringList_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static long new_IndexSet() {
        return EngineStore.create("IndexSet");
    }
    public static void delete_IndexSet(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void IndexSet_insert(long jarg1, int jarg2) {
        if (!IndexSet_contains(jarg1, jarg2)) EngineStore.push(jarg1, jarg2);
    }
    public static boolean IndexSet_contains(long jarg1, int jarg2) {
        for (int i = 0; i < EngineStore.size(jarg1); i++) { if (EngineStore.asInt(EngineStore.at(jarg1, i)) == jarg2) return true; } return false;
    }
    public static int IndexSet_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long IndexSet_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void delete_IntIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean IntIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static int IntIter_next(long jarg1) {
        return EngineStore.asInt(EngineStore.next(jarg1));
    }
    public static long new_DoubleList() {
        return EngineStore.create("DoubleList");
    }
    public static void delete_DoubleList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int DoubleList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static double DoubleList_get(long jarg1, int jarg2) {
        return EngineStore.asDouble(EngineStore.at(jarg1, jarg2));
    }
    public static void delete_OptionSet(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String OptionSet_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String OptionSet_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static String OptionSet_getToolName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ToolName"));
    }
    public static String OptionSet_getMacroName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "MacroName"));
    }
    public static int OptionSet_getOptionCount(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long OptionSet_getOption(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static long OptionSet_findOption(long jarg1, String jarg2) {
        for (int i = 0; i < EngineStore.size(jarg1); i++) { long o = EngineStore.asLong(EngineStore.at(jarg1, i)); if (CommonOption_getName(o).equals(jarg2)) return o; } return 0L;
    }
    public static boolean OptionSet_isSet(long jarg1, long jarg2) {
        return EngineStore.get(jarg1, "Value/" + jarg2) != null;
    }
    public static boolean OptionSet_isValid(long jarg1, long jarg2) {
        for (int i = 0; i < EngineStore.size(jarg1); i++) { if (EngineStore.asLong(EngineStore.at(jarg1, i)) == jarg2) return true; } return false;
    }
    public static String OptionSet_getValue(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "Value/" + jarg2));
    }
    public static void OptionSet_setValue(long jarg1, long jarg2, String jarg3) {
        EngineStore.set(jarg1, "Value/" + jarg2, jarg3);
    }
    public static String CommonOption_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String CommonOption_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static int CommonOption_getType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Type"));
    }
    public static int CommonOption_getValueType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ValueType"));
    }
    public static String CommonOption_getSubType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SubType"));
    }
    public static String CommonOption_getTag(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Tag"));
    }
    public static boolean CommonOption_isVisible(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Visible"));
    }
    public static boolean CommonOption_isReadOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReadOnly"));
    }
    public static boolean CommonOption_isRequired(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Required"));
    }
    public static boolean CommonOption_isComputed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Computed"));
    }
    public static boolean CommonOption_isMultiValued(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "MultiValued"));
    }
    public static boolean CommonOption_isEditorLinked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "EditorLinked"));
    }
    public static boolean CommonOption_hasDefault(long jarg1) {
        return EngineStore.get(jarg1, "Default") != null;
    }
    public static String CommonOption_getDefault(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Default"));
    }
    public static String CommonOption_getValue(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Value"));
    }
    public static boolean CommonOption_hasRange(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Range"));
    }
    public static double CommonOption_getMin(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Min"));
    }
    public static double CommonOption_getMax(long jarg1) {
        return EngineStore.asDouble(EngineStore.get(jarg1, "Max"));
    }
    public static int CommonOption_getBitWidth(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "BitWidth"));
    }
    /** A copy of the option's valid values, which the caller's list deletes when released. */
    public static long CommonOption_getValidValues(long jarg1) {
        long copy = EngineStore.create("StringList");
        for (int i = 0; i < EngineStore.size(EngineStore.asLong(EngineStore.get(jarg1, "ValidValues"))); i++) {
            EngineStore.push(copy, EngineStore.at(EngineStore.asLong(EngineStore.get(jarg1, "ValidValues")), i));
        }
        return copy;
    }
    public static long CommonOption_getEnabledValues(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "EnabledValues"));
    }
    public static long CommonOption_createIntIter(long jarg1) {
        return EngineStore.iter(jarg1, "Int");
    }
    public static long CommonOption_createDoubleIter(long jarg1) {
        return EngineStore.iter(jarg1, "Double");
    }
    public static int CommonOption_getEnumCount(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long CommonOption_getEnum(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static String CommonOption_getFileFilter(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FileFilter"));
    }
    public static long CommonOption_getExtensions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Extensions"));
    }
    public static int EnumOption_getId(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Id"));
    }
    public static String EnumOption_getValue(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Value"));
    }
    public static String EnumOption_getLabel(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Label"));
    }
    public static String EnumOption_getDescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Description"));
    }
    public static boolean EnumOption_isHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hidden"));
    }
    public static void delete_DoubleIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean DoubleIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static double DoubleIter_next(long jarg1) {
        return EngineStore.asDouble(EngineStore.next(jarg1));
    }
    public static long new_DataValue(int jarg1) {
        long h = EngineStore.create("DataValue"); EngineStore.set(h, "Type", jarg1); return h;
    }
    public static void delete_DataValue(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int DataValue_getType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Type"));
    }
    public static void DataValue_setString(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "String", jarg2);
    }
    public static long DataValue_getSourceInfo(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SourceInfo"));
    }
    public static String DataValue_getString(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "String"));
    }
    public static void delete_SpecIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean SpecIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static void SpecIter_advance(long jarg1) {
        EngineStore.set(jarg1, "Current", EngineStore.next(jarg1));
    }
    public static String SpecIter_getKey(long jarg1) {
        return CommonOption_getName(SpecIter_getSpec(jarg1));
    }
    public static long SpecIter_getSpec(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Current"));
    }
    public static long new_AttrMap() {
        return EngineStore.create("AttrMap");
    }
    public static void delete_AttrMap(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long AttrMap_get(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, jarg2));
    }
    public static void AttrMap_put(long jarg1, String jarg2, long jarg3) {
        EngineStore.set(jarg1, jarg2, jarg3);
    }
    public static long new_AttrTable() {
        return EngineStore.create("AttrTable");
    }
    public static void delete_AttrTable(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_IntList() {
        return EngineStore.create("IntList");
    }
    public static void delete_IntList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void IntList_add(long jarg1, int jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int IntList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long IntList_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static long new_ChangeReport() {
        return EngineStore.create("ChangeReport");
    }
    public static void delete_ChangeReport(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long ChangeReport_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static long ChangeReport_getMessages(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Messages"));
    }
    public static String ChangeReport_getSummary(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Summary"));
    }
    public static void delete_ChangeIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean ChangeIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ChangeIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static int ChangeEntry_getKind(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Kind"));
    }
    public static String ChangeEntry_getMessage(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Message"));
    }
    public static long ChangeEntry_getDetails(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Details"));
    }
    public static long ChangeDetails_createFileIter(long jarg1, String jarg2) {
        return EngineStore.iter(jarg1, "Files/" + jarg2);
    }
    public static boolean ChangeDetails_isFileOrderChanged(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FileOrderChanged"));
    }
    public static boolean ChangeDetails_arePropertiesChanged(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PropertiesChanged"));
    }
    public static int ChangeDetails_getOptionCount(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long ChangeDetails_getOption(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static String OptionChange_getStepName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "StepName"));
    }
    public static String OptionChange_getOptionName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "OptionName"));
    }
    public static String OptionChange_getRunValue(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RunValue"));
    }
    public static String OptionChange_getCurrentValue(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CurrentValue"));
    }
    public static void delete_OptionSetIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean OptionSetIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long OptionSetIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long new_IdList() {
        return EngineStore.create("IdList");
    }
    public static void IdList_add(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static void delete_IdList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int IdList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long IdList_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static long IdList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
    public static void delete_IdIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean IdIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long IdIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long new_LinkFilter() {
        return EngineStore.create("LinkFilter");
    }
    public static void delete_LinkFilter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void DoubleList_add(long jarg1, double jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static long new_OptionSetVec() {
        return EngineStore.create("OptionSetVec");
    }
    public static void delete_OptionSetVec(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void OptionSetVec_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static void initCommon() {
    }
    public static void delete_FloatList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int FloatList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static float FloatList_get(long jarg1, int jarg2) {
        return (float) EngineStore.asDouble(EngineStore.at(jarg1, jarg2));
    }
    public static int IntList_get(long jarg1, int jarg2) {
        return EngineStore.asInt(EngineStore.at(jarg1, jarg2));
    }
    public static long new_BooleanList() {
        return EngineStore.create("BooleanList");
    }
    public static void delete_BooleanList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int BooleanList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static boolean BooleanList_get(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.at(jarg1, jarg2));
    }
    public static void BooleanList_add(long jarg1, boolean jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static long new_FloatList() {
        return EngineStore.create("FloatList");
    }
    public static void FloatList_add(long jarg1, float jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static long new_FloatSet() {
        return EngineStore.create("FloatSet");
    }
    public static void delete_FloatSet(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long FloatSet_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void delete_FloatIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean FloatIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static float FloatIter_next(long jarg1) {
        return (float) EngineStore.asDouble(EngineStore.next(jarg1));
    }
}
