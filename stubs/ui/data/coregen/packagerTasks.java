/*
 * Static entry points for the packager that almost all ignore their arguments and return 0L or
 * false, so a handle from an add, create or open call is always zero and stored nowhere. Only the
 * current-core lookup, component unload and component save reach enginestub.EnginePackager. A save
 * first passes the Tcl command that saves the current core to EngineStore.runCommand, then hands
 * the handle to EnginePackager.save and returns its result.
 */
package ui.data.coregen;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null). The current
 * core, unloading and saving a component are done by {@link enginestub.EnginePackager}.
 */
public class packagerTasks
{
    public static long PackagerTasks_addAddressBlockParameter(long jarg1, String jarg2) {
        return 0L;
    }
    public static long PackagerTasks_addAddressSpace(long jarg1, String jarg2) {
        return 0L;
    }
    public static long PackagerTasks_addAddressSpaceParameter(long jarg1, String jarg2) {
        return 0L;
    }
    public static long PackagerTasks_addBusAbstractionPort(long jarg1, String jarg2) {
        return 0L;
    }
    public static long PackagerTasks_addBusInterface(long jarg1, String jarg2) {
        return 0L;
    }
    public static long PackagerTasks_addBusParameter(long jarg1, String jarg2) {
        return 0L;
    }
    public static long PackagerTasks_addFile(long jarg1, String jarg2) {
        return 0L;
    }
    public static long PackagerTasks_addFileGroup(long jarg1, String jarg2, String jarg3) {
        return 0L;
    }
    public static long PackagerTasks_addLicenseKey(long jarg1, String jarg2) {
        return 0L;
    }
    public static long PackagerTasks_addMemoryMap(long jarg1, String jarg2) {
        return 0L;
    }
    public static long PackagerTasks_addParameterAbstraction(long jarg1, String jarg2) {
        return 0L;
    }
    public static long PackagerTasks_addPortMap(long jarg1, String jarg2) {
        return 0L;
    }
    public static long PackagerTasks_addRegister(long jarg1, String jarg2) {
        return 0L;
    }
    public static long PackagerTasks_addRegisterParameter(long jarg1, String jarg2) {
        return 0L;
    }
    public static long PackagerTasks_addSegment(long jarg1, String jarg2) {
        return 0L;
    }
    public static long PackagerTasks_addSubcore(long jarg1, String jarg2) {
        return 0L;
    }
    public static long PackagerTasks_addUserParameter(long jarg1, String jarg2) {
        return 0L;
    }
    public static int PackagerTasks_archiveComponent(long jarg1, String jarg2, boolean jarg3, String jarg4) {
        return 0;
    }
    public static boolean PackagerTasks_copyContentsFrom(long jarg1, long jarg2) {
        return false;
    }
    public static boolean PackagerTasks_copyDefinitionPortsFrom(long jarg1, long jarg2) {
        return false;
    }
    public static long PackagerTasks_createAbstractionDefinition(String jarg1, String jarg2, String jarg3, String jarg4, boolean jarg5) {
        return 0L;
    }
    public static long PackagerTasks_createBusDefinition(String jarg1, String jarg2, String jarg3, String jarg4, boolean jarg5) {
        return 0L;
    }
    public static long PackagerTasks_createComponent(String jarg1, String jarg2, String jarg3, String jarg4, boolean jarg5) {
        return 0L;
    }
    public static long PackagerTasks_createParameterDefinition(String jarg1, String jarg2, String jarg3, String jarg4, boolean jarg5) {
        return 0L;
    }
    public static long PackagerTasks_currentCore(String jarg1) {
        return enginestub.EnginePackager.currentCore(jarg1);
    }
    public static boolean PackagerTasks_inferUserParameters(long jarg1) {
        return false;
    }
    public static long PackagerTasks_openBusDefinition(String jarg1, boolean jarg2) {
        return 0L;
    }
    public static long PackagerTasks_openParameterDefinition(String jarg1, boolean jarg2) {
        return 0L;
    }
    public static boolean PackagerTasks_removeAddressBlockParameter(long jarg1, String jarg2) {
        return false;
    }
    public static boolean PackagerTasks_removeAddressSpace(long jarg1, String jarg2) {
        return false;
    }
    public static boolean PackagerTasks_removeAddressSpaceParameter(long jarg1, String jarg2) {
        return false;
    }
    public static boolean PackagerTasks_removeAllFile(long jarg1) {
        return false;
    }
    public static boolean PackagerTasks_removeAllHdlParameter(long jarg1, boolean jarg2) {
        return false;
    }
    public static boolean PackagerTasks_removeAllPort(long jarg1) {
        return false;
    }
    public static boolean PackagerTasks_removeBusAbstractionPort(long jarg1, String jarg2) {
        return false;
    }
    public static boolean PackagerTasks_removeBusInterface(long jarg1, String jarg2) {
        return false;
    }
    public static boolean PackagerTasks_removeBusParameter(long jarg1, String jarg2) {
        return false;
    }
    public static boolean PackagerTasks_removeFile(long jarg1, String jarg2) {
        return false;
    }
    public static boolean PackagerTasks_removeFileGroup(long jarg1, String jarg2) {
        return false;
    }
    public static boolean PackagerTasks_removeHdlParameter(long jarg1, String jarg2) {
        return false;
    }
    public static boolean PackagerTasks_removeLicenseKey(long jarg1, String jarg2) {
        return false;
    }
    public static boolean PackagerTasks_removeMemoryMap(long jarg1, String jarg2) {
        return false;
    }
    public static boolean PackagerTasks_removeParameterAbstraction(long jarg1, String jarg2) {
        return false;
    }
    public static boolean PackagerTasks_removePort(long jarg1, String jarg2) {
        return false;
    }
    public static boolean PackagerTasks_removePortMap(long jarg1, String jarg2) {
        return false;
    }
    public static boolean PackagerTasks_removeRegister(long jarg1, String jarg2) {
        return false;
    }
    public static boolean PackagerTasks_removeRegisterParameter(long jarg1, String jarg2) {
        return false;
    }
    public static boolean PackagerTasks_removeSegment(long jarg1, String jarg2) {
        return false;
    }
    public static boolean PackagerTasks_removeSubcore(long jarg1, String jarg2) {
        return false;
    }
    public static boolean PackagerTasks_removeSupportedFamily(long jarg1, String jarg2) {
        return false;
    }
    public static boolean PackagerTasks_removeUserParameter(long jarg1, String jarg2) {
        return false;
    }
    public static boolean PackagerTasks_saveAbstractionDefinition(long jarg1) {
        return false;
    }
    public static boolean PackagerTasks_saveBusDefinition(long jarg1) {
        return false;
    }
    public static boolean PackagerTasks_saveComponent(long jarg1) {
        enginestub.EngineStore.runCommand("ipx::save_core [ipx::current_core]");
        return enginestub.EnginePackager.save(jarg1);
    }
    public static boolean PackagerTasks_saveParameterDefinition(long jarg1) {
        return false;
    }
    public static boolean PackagerTasks_unloadAbstractionDefinition(String jarg1) {
        return false;
    }
    public static boolean PackagerTasks_unloadBusDefinition(String jarg1) {
        return false;
    }
    public static boolean PackagerTasks_unloadComponent(String jarg1) {
        return enginestub.EnginePackager.unload(jarg1);
    }
    public static boolean PackagerTasks_activateComponent(String jarg1) {
        return false;
    }
    public static boolean PackagerTasks_releaseComponent(String jarg1) {
        return false;
    }
    public static boolean PackagerTasks_unloadParameterDefinition(String jarg1) {
        return false;
    }
    public static boolean PackagerTasks_updateDocsFilegroup(long jarg1, boolean jarg2) {
        return false;
    }
}
