package ui.data.ahier;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class ahieri
{
    public static int AHBusNet_bitCount(Object jarg1) {
        return 0;
    }
    public static long AHBusNet_createNetBitIter(Object jarg1) {
        return EngineStore.iter(EngineStore.handle(jarg1), "NetBit");
    }
    public static long AHBusNet_getNetBit(Object jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.get(EngineStore.handle(jarg1), "NetBit" + "/" + jarg2));
    }
    public static long AHBusNet_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    public static void delete_AHInstTermIter(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long AHTerminal_getNet(Object jarg1) {
        return EngineStore.asLong(EngineStore.get(EngineStore.handle(jarg1), "Net"));
    }
    public static int AHTerminal_getTermType(Object jarg1) {
        return EngineStore.asInt(EngineStore.get(EngineStore.handle(jarg1), "TermType"));
    }
    public static long AHTerminal_SWIGUpcast(long jarg1) {
        return jarg1;
    }

    public static boolean AHTerminalIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long AHTerminalIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static long get_LogPhyTypes_CIT_BITWISE() {
        return 0L;
    }
    public static int get_LogPhyTypes_ST_CASE_SENSITIVE() {
        return 1;
    }
}
