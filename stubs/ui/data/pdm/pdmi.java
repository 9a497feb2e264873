package ui.data.pdm;

import enginestub.EngineStore;
import enginestub.PowerProjects;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * The part drop-downs and the handshake of requests are those of {@link PowerProjects}.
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
        PowerProjects.architectureLabels(jarg1, jarg2);
    }
    public static int PDMEGuiInterface_getArchitectureDropDownValues(long jarg1, int jarg2, long jarg3) {
        return PowerProjects.architectureValues(jarg1, jarg2, jarg3);
    }
    public static String PDMEGuiInterface_getCurrentDesignName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CurrentDesignName"));
    }
    public static void PDMEGuiInterface_getDeviceSelectionDropDownsList(long jarg1, long jarg2) {
        PowerProjects.deviceLabels(jarg1, jarg2);
    }
    public static int PDMEGuiInterface_getDeviceSelectionDropDownValues(long jarg1, int jarg2, long jarg3) {
        return PowerProjects.deviceValues(jarg1, jarg2, jarg3);
    }
    public static void PDMEGuiInterface_getPdmHandshakeDataByteArray(long jarg1, byte[] jarg2, int jarg3) {
        PowerProjects.answer(jarg1, jarg2, jarg3);
    }
    public static int PDMEGuiInterface_getPdmHandshakeDataSize(long jarg1, byte[] jarg2, int jarg3, Object jarg4, Object jarg5, Object jarg6, boolean jarg7) {
        return PowerProjects.request(jarg1, jarg2, jarg3);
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
        return PowerProjects.selectedName(jarg1);
    }
    public static String PDMEGuiInterface_getSelectedDeviceToolTip(long jarg1) {
        return PowerProjects.selectedToolTip(jarg1);
    }
    public static boolean PDMEGuiInterface_hasPartForSelectedArchitecture(long jarg1) {
        return PowerProjects.hasParts(jarg1);
    }
    public static void PDMEGuiInterface_resetDeviceSelectionDropDowns(long jarg1) {
        PowerProjects.resetSelection(jarg1);
    }
    public static void PDMEGuiInterface_setArchitectureDropDownCurrentValue(long jarg1, int jarg2, String jarg3) {
        PowerProjects.setArchitecture(jarg1, jarg2, jarg3);
    }
    public static void PDMEGuiInterface_setDeviceSelectionDropDownCurrentValue(long jarg1, int jarg2, String jarg3) {
        PowerProjects.setDeviceValue(jarg1, jarg2, jarg3);
    }
}
