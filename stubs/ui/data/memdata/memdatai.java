/*
 * Keeps memory-data objects as EngineStore entries keyed by long handles. The new_ and delete_
 * calls create and drop these entries. The add and set calls record simulation files, source
 * files, a tree's file set and data type, and ELF lists. The count, at, getter and iterator calls
 * read back only what earlier calls stored. MemTree_load records its file set and data type and
 * ignores its last argument. MemData_setSrcFile stores the source file on the file handle jarg2
 * and ignores jarg1.
 */
package ui.data.memdata;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of the memory data module (ELF files of memory instances). Each long handle is a key
 * into {@link enginestub.EngineStore}: getters read what was stored under the handle, list getters
 * walk its items, and unknown handles answer neutral values (0, false, "").
 */
public class memdatai
{
    public static long new_MemData() {
        return EngineStore.create("MemData");
    }
    public static void delete_MemData(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int MemData_getFileCount(long jarg1, boolean jarg2) {
        return EngineStore.size(EngineStore.asLong(EngineStore.get(jarg1, jarg2 ? "SimulationFiles" : "Files")));
    }
    public static long MemData_getFile(long jarg1, boolean jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.at(EngineStore.asLong(EngineStore.get(jarg1, jarg2 ? "SimulationFiles" : "Files")), jarg3));
    }
    public static String MemData_getDisplayPath(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayPath" + "/" + jarg2));
    }
    public static int MemData_getCandidateCount(long jarg1, long jarg2) {
        return EngineStore.size(EngineStore.asLong(EngineStore.get(jarg1, "Candidates" + "/" + jarg2)));
    }
    public static long MemData_getCandidate(long jarg1, long jarg2, int jarg3) {
        return EngineStore.asLong(EngineStore.at(EngineStore.asLong(EngineStore.get(jarg1, "Candidates" + "/" + jarg2)), jarg3));
    }
    public static void MemData_setSrcFile(long jarg1, long jarg2, long jarg3) {
        EngineStore.set(jarg2, "SrcFile", jarg3);
    }
    public static void MemData_addSimulationFile(long jarg1, long jarg2) {
        EngineStore.add(jarg1, "SimulationFiles", jarg2);
    }
    public static void MemData_markChanged(long jarg1) {
        EngineStore.set(jarg1, "Changed", Boolean.TRUE);
    }
    public static String MemFile_getFileName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FileName"));
    }
    public static long MemFile_getFileSet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FileSet"));
    }
    public static long MemFile_getSrcFile(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SrcFile"));
    }
    public static long new_MemTree() {
        return EngineStore.create("MemTree");
    }
    public static void delete_MemTree(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void MemTree_load(long jarg1, long jarg2, int jarg3, long jarg4) {
        EngineStore.set(jarg1, "FileSet", jarg2);
        EngineStore.set(jarg1, "DataType", jarg3);
    }
    public static long MemTree_createInstanceIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void MemTree_clearCache(long jarg1) {
        EngineStore.clear(jarg1);
    }
    public static void delete_MemTreeIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean MemTreeIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static void MemTreeIter_next(long jarg1) {
        EngineStore.set(jarg1, "Current", EngineStore.next(jarg1));
    }
    public static String MemTreeIter_getKey(long jarg1) {
        return EngineStore.asString(EngineStore.get(EngineStore.asLong(EngineStore.get(jarg1, "Current")), "Key"));
    }
    public static long MemTreeIter_getInstance(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Current"));
    }
    public static String MemInstance_getSrcFileType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SrcFileType"));
    }
    public static long MemInstance_createAssocIter(long jarg1) {
        return EngineStore.iter(jarg1, "AddressMaps");
    }
    public static void delete_MemAssocIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean MemAssocIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long MemAssocIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static String MemAddressMap_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String MemAddressMap_getPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Path"));
    }
    public static long MemAddressMap_createElfIter(long jarg1) {
        return EngineStore.iter(jarg1, "ElfFiles");
    }
    public static void MemAddressMap_addElfFile(long jarg1, long jarg2) {
        EngineStore.add(jarg1, "ElfFiles", jarg2);
    }
    public static void MemAddressMap_clearElfFiles(long jarg1) {
        EngineStore.set(jarg1, "ElfFiles", null);
    }
}
