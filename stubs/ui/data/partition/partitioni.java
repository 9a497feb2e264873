/*
 * List getters read a list handle stored under the key. They copy each item of that list into a
 * new array as long as the list's size, turning handles through EngineStore.handle and names
 * through asString. ConfigurationData_add pushes one "name=value" string onto the entry. The
 * getTclAny calls do nothing, and PartitionUtils_findTopFile ignores its second and third
 * arguments.
 */
package ui.data.partition;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of reconfigurable partitions. Each long
 * handle is a key into {@link enginestub.EngineStore}: getters read what was stored under the
 * handle, lists answer the handles pushed under their key, and delete calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list).
 */
public class partitioni
{
    private static long[] handles(long jarg1, String key) {
        long list = EngineStore.asLong(EngineStore.get(jarg1, key));
        int n = EngineStore.size(list);
        long[] out = new long[n];
        for (int i = 0; i < n; i++) {
            out[i] = EngineStore.handle(EngineStore.at(list, i));
        }
        return out;
    }
    private static String[] names(long jarg1, String key) {
        long list = EngineStore.asLong(EngineStore.get(jarg1, key));
        int n = EngineStore.size(list);
        String[] out = new String[n];
        for (int i = 0; i < n; i++) {
            out[i] = EngineStore.asString(EngineStore.at(list, i));
        }
        return out;
    }

    public static long[] PartitionSet_getDefinitions(long jarg1) {
        return handles(jarg1, "Definitions");
    }
    public static long[] PartitionSet_getConfigurations(long jarg1) {
        return handles(jarg1, "Configurations");
    }
    public static long[] PartitionSet_getFileSets(long jarg1) {
        return handles(jarg1, "FileSets");
    }
    public static long PartitionSet_getActiveConfiguration(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ActiveConfiguration"));
    }
    public static boolean PartitionSet_hasModule(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Module/" + jarg2));
    }
    public static boolean PartitionSet_isLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Locked"));
    }
    public static void delete_PartitionSet(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static String PartitionDef_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long[] PartitionDef_getModules(long jarg1) {
        return handles(jarg1, "Modules");
    }
    public static long PartitionDef_getActiveModule(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ActiveModule"));
    }
    public static String PartitionDef_getDefaultModuleName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefaultModuleName"));
    }
    public static long PartitionDef_getSource(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Source"));
    }
    public static boolean PartitionDef_isFromBlockContainer(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FromBlockContainer"));
    }
    public static boolean PartitionDef_isReadOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReadOnly"));
    }
    public static String PartitionDef_getTopModuleName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TopModuleName"));
    }
    public static void PartitionDef_getTclAny(long jarg1, long jarg2) {
    }
    public static void delete_PartitionDef(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static String[] Partition_getModuleEntryNames(long jarg1) {
        return names(jarg1, "ModuleEntryNames");
    }
    public static long Partition_getModule(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Module/" + jarg2));
    }
    public static String[] Partition_getGreyboxNames(long jarg1) {
        return names(jarg1, "GreyboxNames");
    }
    public static String[] Partition_getUnresolvedNames(long jarg1) {
        return names(jarg1, "UnresolvedNames");
    }

    public static String PartitionModule_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static long PartitionModule_getDefinition(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Definition"));
    }
    public static long PartitionModule_getFileSet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FileSet"));
    }
    public static String PartitionModule_getTopModuleName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TopModuleName"));
    }
    public static boolean PartitionModule_isSynthesized(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Synthesized"));
    }
    public static void delete_PartitionModule(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long new_ConfigurationData() {
        return EngineStore.create("ConfigurationData");
    }
    public static void ConfigurationData_add(long jarg1, String jarg2, String jarg3) {
        EngineStore.push(jarg1, jarg2 + "=" + jarg3);
    }

    public static long PartitionUtils_findTopFile(long jarg1, long jarg2, boolean jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TopFile"));
    }
    public static void PartitionModule_getTclAny(long jarg1, long jarg2) {
    }
}
