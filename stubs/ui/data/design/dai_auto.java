/*
 * Gives fixed ints for the change-summary collection ids (0 to 15, with 16 as the count) and
 * status ids (17 to 19, with 20 as the count). Files, the file set and status flags are read from
 * EngineStore entries keyed "Files/<id>", "ImportedFiles", "FileSet" and "Status/<id>".
 * createDeletedFilesIter walks the same "Files/3" entry that createFilesIter gives for id 3.
 */
package ui.data.design;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class dai_auto
{
    public static int get_HADAFileSetChangeSummary_kFSCSCID_AvailableFiles() {
        return 0;
    }
    public static int get_HADAFileSetChangeSummary_kFSCSCID_CompositeFileChangedFiles() {
        return 15;
    }
    public static int get_HADAFileSetChangeSummary_kFSCSCID_DeletedFiles() {
        return 3;
    }
    public static int get_HADAFileSetChangeSummary_kFSCSCID_DisabledFiles() {
        return 6;
    }
    public static int get_HADAFileSetChangeSummary_kFSCSCID_EnabledFiles() {
        return 7;
    }
    public static int get_HADAFileSetChangeSummary_kFSCSCID_GlobalIncChangedFiles() {
        return 12;
    }
    public static int get_HADAFileSetChangeSummary_kFSCSCID_ImportedFiles() {
        return 8;
    }
    public static int get_HADAFileSetChangeSummary_kFSCSCID_IsUsedInChangedFiles() {
        return 13;
    }
    public static int get_HADAFileSetChangeSummary_kFSCSCID_IsVisableChangedFiles() {
        return 14;
    }
    public static int get_HADAFileSetChangeSummary_kFSCSCID_LibChangedFiles() {
        return 9;
    }
    public static int get_HADAFileSetChangeSummary_kFSCSCID_MissingFiles() {
        return 1;
    }
    public static int get_HADAFileSetChangeSummary_kFSCSCID_ModifiedFiles() {
        return 4;
    }
    public static int get_HADAFileSetChangeSummary_kFSCSCID_NewFiles() {
        return 2;
    }
    public static int get_HADAFileSetChangeSummary_kFSCSCID_NUM_OF_FILE_COLLECTIONS() {
        return 16;
    }
    public static int get_HADAFileSetChangeSummary_kFSCSCID_RelocatedFiles() {
        return 11;
    }
    public static int get_HADAFileSetChangeSummary_kFSCSCID_StaleFiles() {
        return 5;
    }
    public static int get_HADAFileSetChangeSummary_kFSCSCID_TypeChangedFiles() {
        return 10;
    }
    public static int get_HADAFileSetChangeSummary_kFSCSSID_FileOrderChanged() {
        return 19;
    }
    public static int get_HADAFileSetChangeSummary_kFSCSSID_HasChanges() {
        return 17;
    }
    public static int get_HADAFileSetChangeSummary_kFSCSSID_NUM_OF_STATUS_PROPERTIES() {
        return 20;
    }
    public static int get_HADAFileSetChangeSummary_kFSCSSID_PropChanged() {
        return 18;
    }
    public static long HADAFileSetChangeSummary_createDeletedFilesIter(long jarg1) {
        return EngineStore.iter(jarg1, "Files/" + get_HADAFileSetChangeSummary_kFSCSCID_DeletedFiles());
    }
    public static long HADAFileSetChangeSummary_createFilesIter(long jarg1, int jarg2) {
        return EngineStore.iter(jarg1, "Files/" + jarg2);
    }
    public static long HADAFileSetChangeSummary_createImportedFilesIter(long jarg1) {
        return EngineStore.iter(jarg1, "ImportedFiles");
    }
    public static int HADAFileSetChangeSummary_filesCount(long jarg1, int jarg2) {
        return EngineStore.size(EngineStore.asLong(EngineStore.get(jarg1, "Files/" + jarg2)));
    }
    public static long HADAFileSetChangeSummary_getFileSet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FileSet"));
    }
    public static boolean HADAFileSetChangeSummary_getStatus(long jarg1, int jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Status" + "/" + jarg2));
    }
}
