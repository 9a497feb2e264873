package ui.data.pdm;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class pdmi
{
    public static void delete_PDMEGuiInterface(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_PDMEGuiInterface() {
        return EngineStore.create("PDMEGuiInterface");
    }
    public static void PDMEGuiInterface_getArchitectureDropDownsList(long jarg1, long jarg2) {
    }
    public static int PDMEGuiInterface_getArchitectureDropDownValues(long jarg1, int jarg2, long jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ArchitectureDropDownValues" + "/" + jarg2 + "/" + jarg3));
    }
    public static String PDMEGuiInterface_getCurrentDesignName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CurrentDesignName"));
    }
    public static void PDMEGuiInterface_getDeviceSelectionDropDownsList(long jarg1, long jarg2) {
    }
    public static int PDMEGuiInterface_getDeviceSelectionDropDownValues(long jarg1, int jarg2, long jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "DeviceSelectionDropDownValues" + "/" + jarg2 + "/" + jarg3));
    }
    public static void PDMEGuiInterface_getPdmHandshakeDataByteArray(long jarg1, byte[] jarg2, int jarg3) {
    }
    public static int PDMEGuiInterface_getPdmHandshakeDataSize(long jarg1, byte[] jarg2, int jarg3, Object jarg4, Object jarg5, Object jarg6, boolean jarg7) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PdmHandshakeDataSize" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4 + "/" + jarg5 + "/" + jarg6 + "/" + jarg7));
    }
    public static String PDMEGuiInterface_getProjectFileName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProjectFileName"));
    }
    public static String PDMEGuiInterface_getProjectName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProjectName"));
    }
    public static String PDMEGuiInterface_getProjectPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProjectPath"));
    }
    public static String PDMEGuiInterface_getSelectedDeviceName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SelectedDeviceName"));
    }
    public static String PDMEGuiInterface_getSelectedDeviceToolTip(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SelectedDeviceToolTip"));
    }
    public static boolean PDMEGuiInterface_hasPartForSelectedArchitecture(long jarg1) {
        return false;
    }
    public static void PDMEGuiInterface_resetDeviceSelectionDropDowns(long jarg1) {
    }
    public static void PDMEGuiInterface_setArchitectureDropDownCurrentValue(long jarg1, int jarg2, String jarg3) {
        EngineStore.set(jarg1, "ArchitectureDropDownCurrentValue" + "/" + jarg2, jarg3);
    }
    public static void PDMEGuiInterface_setDeviceSelectionDropDownCurrentValue(long jarg1, int jarg2, String jarg3) {
        EngineStore.set(jarg1, "DeviceSelectionDropDownCurrentValue" + "/" + jarg2, jarg3);
    }
}
