package ui.data.constr;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class mconstr_i
{
    public static String MiscConstr_getConstrValueAsStr(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ConstrValueAsStr"));
    }

    public static long MiscConstrMgr_createConstrIter(long jarg1) {
        return EngineStore.iter(jarg1, "Constr");
    }
    public static String MiscConstrMgr_getConstraintCollectionsSingleScope(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ConstraintCollectionsSingleScope" + "/" + jarg2));
    }
    public static boolean MiscConstrMgr_getConstraintHasSingleScopeCollections(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ConstraintHasSingleScopeCollections" + "/" + jarg2));
    }
    public static String MiscConstrMgr_getConstraintOriginalString(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ConstraintOriginalString" + "/" + jarg2));
    }
    public static boolean MiscConstrMgr_hasConstraintOriginalString(long jarg1, long jarg2) {
        return false;
    }
    public static boolean MiscConstrMgr_isEmpty(long jarg1) {
        return EngineStore.size(jarg1) == 0;
    }
    public static boolean MiscConstrMgr_isInvalidTimingConstraint(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "InvalidTimingConstraint" + "/" + jarg2));
    }
    public static int MiscConstrMgr_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void MiscConstrMgr_unloadInvalidTimingConstr(long jarg1) {
    }
    public static boolean MiscConstrIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long MiscConstrIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_MiscConstrIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
}
