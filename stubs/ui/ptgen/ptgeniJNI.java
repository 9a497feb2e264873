package ui.ptgen;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class ptgeniJNI
{
    public static long Peripheral_addPeripheralInterface(long jarg1, String jarg2, String jarg3, String jarg4) {
        return 0L;
    }
    public static long Peripheral_createAxiPeripheral(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5, long jarg6) {
        return 0L;
    }
    public static boolean Peripheral_disableInterrupt(long jarg1) {
        return false;
    }
    public static boolean Peripheral_enableInterrupt(long jarg1) {
        return false;
    }
    public static int Peripheral_getAllAxiInterfaceCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "AllAxiInterfaceCount"));
    }
    public static long Peripheral_getAllAxiPeripheralInterfaces(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AllAxiPeripheralInterfaces"));
    }
    public static long Peripheral_getAllInterfaceModes() {
        return 0L;
    }
    public static long Peripheral_getAllInterfaceTypes() {
        return 0L;
    }
    public static String Peripheral_getDebugHwExampleDesignFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DebugHwExampleDesignFile"));
    }
    public static String Peripheral_getSimExampleDesignFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SimExampleDesignFile"));
    }
    public static boolean Peripheral_isPeriIPExistsOnDisk(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PeriIPExistsOnDisk"));
    }
    public static boolean Peripheral_removePeripheralInterface(long jarg1, long jarg2) {
        return false;
    }
    public static boolean Peripheral_setPeripheralCompatiblity(long jarg1, String jarg2, String jarg3) {
        EngineStore.set(jarg1, "PeripheralCompatiblity" + "/" + jarg2, jarg3);
        return false;
    }
    public static boolean Peripheral_validateFacet(long jarg1, String jarg2, long jarg3) {
        return false;
    }
}
