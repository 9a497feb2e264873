package ui.data.coregen;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class coregenCommon
{
    public static String OutputCategory_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static boolean OutputCategory_isCheckpoint(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Checkpoint"));
    }
    public static boolean OutputCategory_isConstraint(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Constraint"));
    }
    public static boolean OutputCategory_isCustomization(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Customization"));
    }
    public static boolean OutputCategory_isDocumentation(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Documentation"));
    }
    public static boolean OutputCategory_isElaboration(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Elaboration"));
    }
    public static boolean OutputCategory_isExamples(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Examples"));
    }
    public static boolean OutputCategory_isGeneration(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Generation"));
    }
    public static boolean OutputCategory_isKnown(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Known"));
    }
    public static boolean OutputCategory_isLanguageDependent(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LanguageDependent"));
    }
    public static boolean OutputCategory_isMisc(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Misc"));
    }
    public static boolean OutputCategory_isSelectable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Selectable"));
    }
    public static boolean OutputCategory_isSimulation(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Simulation"));
    }
    public static boolean OutputCategory_isSynthesis(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Synthesis"));
    }
    public static boolean OutputCategory_isWrapper(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Wrapper"));
    }

    public static String OutputLanguage_getDisplayName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DisplayName"));
    }
    public static boolean OutputLanguage_isHDL(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HDL"));
    }
    public static boolean OutputLanguage_isHybrid(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hybrid"));
    }
    public static boolean OutputLanguage_isSystemC(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SystemC"));
    }
}
