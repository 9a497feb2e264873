/*
 * Static entry points for file sets, source files, composite files and the type manager, answered
 * from enginestub.EngineStore entries. Lookups that take a name or a second handle read a key
 * built from the property name and those arguments joined by "/". The HDDATypes getters return
 * fixed integer codes. The file set type codes 0 to 6 index the name table in
 * HDDATypes_getFileSetTypeAsPrettyName. The language and simulator lookups give an empty string
 * for any index outside their tables. FileSet_importSrcs passes only its first two arguments on to
 * EngineFileSets and returns that result.
 */
package ui.data.design;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * The file set types are numbered in the order the program lists them, and a file manager gives
 * the file sets kept in its list; a file set's files, and whether it holds HDL sources, are those
 * that {@link enginestub.EngineFileSets} keeps, and a test run of an import finds as conflicting the
 * files whose copies are in the project already; a constraints set's options (its constraints
 * type) are those that EngineFileSets gives it; a composite file needs its targets generated until
 * {@link enginestub.EngineBlockDesigns#generate} generated them. The target languages, simulator languages and simulator are the engine's fixed lists below. Every
 * other call answers a neutral value (0, false, an empty string or list, null).
 */
public class dai
{
    /** The engine's target languages, by number. */
    private static final String[] TARGET_LANGUAGES = { "Verilog", "VHDL" };
    /** The engine's simulator languages, by number. */
    private static final String[] SIMULATOR_LANGUAGES = { "Verilog", "VHDL", "Mixed" };

    public static void getTclAnyForFileSet(long jarg1, long jarg2) {
    }
    public static void getTclAnyForSrcFile(long jarg1, long jarg2) {
    }
    public static long getUnfilteredSrcFileIter(long jarg1) {
        return EngineStore.iter(jarg1, "GUISrcFile");
    }

    public static long FileSet_createGUISrcFileIter(long jarg1) {
        return EngineStore.iter(jarg1, "GUISrcFile");
    }
    public static long FileSet_getConstrsOptions(long jarg1) {
        return enginestub.EngineFileSets.constrsOptions(jarg1);
    }
    public static int FileSet_getDesignMode(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "DesignMode"));
    }
    public static long FileSet_getEDIFOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "EDIFOptions"));
    }
    public static long FileSet_getFileMgr(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FileMgr"));
    }
    public static String FileSet_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String FileSet_getNewSrcsDir(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "NewSrcsDir"));
    }
    public static long FileSet_getOOCRootCompositeFile(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OOCRootCompositeFile"));
    }
    public static String FileSet_getRelSrcDir(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RelSrcDir"));
    }
    public static long FileSet_getSimOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SimOptions"));
    }
    public static long FileSet_getSrcFile(long jarg1, String jarg2) {
        return enginestub.EngineFileSets.find(jarg1, jarg2);
    }
    public static long FileSet_getSrcOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SrcOptions"));
    }
    public static int FileSet_getType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Type"));
    }
    public static long FileSet_GuiFindSrcFile(long jarg1, String jarg2) {
        return 0L;
    }
    public static int FileSet_guiSrcFileCount(long jarg1) {
        return EngineStore.size(EngineStore.asLong(EngineStore.get(jarg1, "GUISrcFile")));
    }
    public static boolean FileSet_importSrcs(long jarg1, long jarg2, Object jarg3, boolean jarg4, long jarg5) {
        return enginestub.EngineFileSets.findImportConflicts(jarg1, jarg2);
    }
    public static boolean FileSet_isStale(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Stale"));
    }
    public static void FileSet_setLibrary(long jarg1, long jarg2, String jarg3) {
        EngineStore.set(jarg1, "Library" + "/" + jarg2, jarg3);
    }
    public static void FileSet_setType(long jarg1, long jarg2, long jarg3) {
        EngineStore.set(jarg1, "Type" + "/" + jarg2, jarg3);
    }
    public static void FileSet_setUserDisabled(long jarg1, long jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "UserDisabled" + "/" + jarg2, jarg3);
    }
    public static boolean FileSet_useBlackboxStub(long jarg1) {
        return false;
    }

    public static void delete_FileSetIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean FileSetIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long FileSetIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_FileSetVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long FileSetVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void FileSetVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int FileSetVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long new_FileSetVector() {
        return EngineStore.create("FileSetVector");
    }

    public static void delete_GenerateTargetIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean GenerateTargetIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long GenerateTargetIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_GFFIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean GFFIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long GFFIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static int HADAConstrsOptions_getConstrsType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ConstrsType"));
    }
    public static String HADAConstrsOptions_getTargetFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TargetFile"));
    }
    public static long HADAConstrsOptions_getTargetPart(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TargetPart"));
    }

    public static boolean HADAFileMgr_containsSrcFileType(long jarg1, long jarg2) {
        return false;
    }
    public static void HADAFileMgr_getGUIFileSets(long jarg1, long jarg2) {
        for (long it = EngineStore.iter(jarg1, "FileSets"); EngineStore.hasNext(it);) {
            EngineStore.push(jarg2, EngineStore.next(it));
        }
    }
    public static void HADAFileMgr_refreshFileSets(long jarg1) {
    }

    public static boolean HADAUtils_containsEmbeddedSources(long jarg1) {
        return false;
    }
    public static boolean HADAUtils_containsIPIBlocks(long jarg1, long jarg2) {
        return false;
    }
    public static boolean HADAUtils_fileNeedsGenerateSynthCheckpoint(long jarg1) {
        return false;
    }
    public static boolean HADAUtils_fileNeedsGenerateTarget(long jarg1, long jarg2) {
        return !EngineStore.asBoolean(EngineStore.get(jarg1, "Generated"));
    }
    public static void HADAUtils_getOrderedConstraintFiles(long jarg1, int jarg2, long jarg3, long jarg4, boolean jarg5, boolean jarg6) {
    }
    public static String HADAUtils_getTopFileGuiHelper(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TopFileGuiHelper"));
    }
    public static String HADAUtils_getTopModuleGuiHelper(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TopModuleGuiHelper"));
    }
    public static void HADAUtils_needsGenerateTarget(long jarg1, long jarg2, long jarg3) {
    }
    public static void HADAUtils_setEDIFTopFile(long jarg1, Object jarg2, long jarg3) {
        EngineStore.set(jarg1, "EDIFTopFile" + "/" + jarg2, jarg3);
    }

    public static long HDDABlockContainer_getVariantSource(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "VariantSource" + "/" + jarg2));
    }

    public static boolean HDDACompositeFile_behaviorSimulatorLanguageSupported(long jarg1) {
        return false;
    }
    public static long HDDACompositeFile_createGenerationStringTargetsIter(long jarg1) {
        return EngineStore.iter(jarg1, "GenerationStringTargets");
    }
    public static long HDDACompositeFile_createGenerationTargetsIter(long jarg1) {
        return EngineStore.iter(jarg1, "GenerationTargets");
    }
    public static long HDDACompositeFile_createGUIGeneratedBySrcIter(long jarg1, String jarg2) {
        return 0L;
    }
    public static long HDDACompositeFile_createSrcFileIter(long jarg1) {
        return EngineStore.iter(jarg1, "SrcFile");
    }
    public static long HDDACompositeFile_getAssociatedBlkCon(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AssociatedBlkCon"));
    }
    public static String HDDACompositeFile_getCompositeFileLockedReason(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CompositeFileLockedReason"));
    }
    public static void HDDACompositeFile_getExternallyAddedSources(long jarg1, long jarg2) {
    }
    public static int HDDACompositeFile_getGeneratedStateFor(long jarg1, String jarg2, boolean jarg3) {
        return EngineStore.asInt(EngineStore.get(jarg1, "GeneratedStateFor" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean HDDACompositeFile_getGenerateSynthCheckpoint(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "GenerateSynthCheckpoint"));
    }
    public static String HDDACompositeFile_getGenerateSynthCheckpointReadOnlyReason(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "GenerateSynthCheckpointReadOnlyReason"));
    }
    public static int HDDACompositeFile_getGenerationState(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "GenerationState"));
    }
    public static String HDDACompositeFile_getGenerationTargetPrettyName(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "GenerationTargetPrettyName" + "/" + jarg2));
    }
    public static long HDDACompositeFile_getModuleReferenceSrcFile(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ModuleReferenceSrcFile"));
    }
    public static long HDDACompositeFile_getOriginalBDFile(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OriginalBDFile"));
    }
    public static int HDDACompositeFile_getOutOfContextMode(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "OutOfContextMode"));
    }
    public static long HDDACompositeFile_getParentSrcFile(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParentSrcFile"));
    }
    public static String HDDACompositeFile_getSubDesignPart(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SubDesignPart"));
    }
    public static long HDDACompositeFile_GuiFindSrcFile(long jarg1, String jarg2) {
        return 0L;
    }
    public static boolean HDDACompositeFile_hasBlockContainer(long jarg1) {
        return false;
    }
    public static boolean HDDACompositeFile_hasReferences(long jarg1) {
        return false;
    }
    public static boolean HDDACompositeFile_isCompositeFileLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CompositeFileLocked"));
    }
    public static boolean HDDACompositeFile_isCopiedBDFile(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CopiedBDFile"));
    }
    public static boolean HDDACompositeFile_isGenerateSynthCheckpointReadOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "GenerateSynthCheckpointReadOnly"));
    }
    public static boolean HDDACompositeFile_isManaged(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Managed"));
    }
    public static boolean HDDACompositeFile_isTargetSupported(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TargetSupported" + "/" + jarg2));
    }
    public static void HDDACompositeFile_launchExternalEditor(long jarg1, long jarg2) {
    }
    public static void HDDACompositeFile_setSubDesignPart(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "SubDesignPart", jarg2);
    }

    public static long HDDAGUIFileFilter_createTypeExtIter(long jarg1) {
        return EngineStore.iter(jarg1, "TypeExt");
    }
    public static String HDDAGUIFileFilter_getPrettyName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PrettyName"));
    }
    public static int HDDAGUIFileFilter_typeExtCount(long jarg1) {
        return 0;
    }

    public static long HDDASrcAttrs_createGeneratedByIter(long jarg1) {
        return EngineStore.iter(jarg1, "GeneratedBy");
    }
    public static boolean HDDASrcAttrs_generateReferenceFiles(long jarg1) {
        return false;
    }
    public static long HDDASrcAttrs_getType(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Type"));
    }
    public static int HDDASrcAttrs_getXdcType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "XdcType"));
    }
    public static boolean HDDASrcAttrs_isAutoDisabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AutoDisabled"));
    }
    public static boolean HDDASrcAttrs_isEditable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Editable"));
    }
    public static boolean HDDASrcAttrs_isGenerated(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Generated"));
    }
    public static boolean HDDASrcAttrs_isGlobalInclude(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "GlobalInclude"));
    }
    public static boolean HDDASrcAttrs_isLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Locked"));
    }
    public static boolean HDDASrcAttrs_isUsedIn(long jarg1, Object jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UsedIn" + "/" + jarg2));
    }
    public static boolean HDDASrcAttrs_isUsedInImplementation(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UsedInImplementation"));
    }
    public static boolean HDDASrcAttrs_isUsedInSimulation(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UsedInSimulation"));
    }
    public static boolean HDDASrcAttrs_isUsedInSynthesis(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UsedInSynthesis"));
    }
    public static boolean HDDASrcAttrs_isUserDisableable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UserDisableable"));
    }
    public static boolean HDDASrcAttrs_isUserDisabled(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UserDisabled"));
    }
    public static boolean HDDASrcAttrs_isVisible(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Visible"));
    }

    public static String HDDASrcFileType_getPrettyName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PrettyName"));
    }

    public static long HDDATypeMgr_createGUIFileFilterIter(long jarg1) {
        return EngineStore.iter(jarg1, "GUIFileFilter");
    }
    public static String HDDATypeMgr_getDefaultLibrary(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefaultLibrary"));
    }
    public static long HDDATypeMgr_getGlobal() {
        return 0L;
    }
    public static long HDDATypeMgr_getSFTForDbId(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SFTForDbId" + "/" + jarg2));
    }
    public static int HDDATypeMgr_guiFileFilterCount(long jarg1) {
        return 0;
    }

    public static int get_HDDATypes_CT_SDC() {
        return 46;
    }
    public static int get_HDDATypes_CT_UCF() {
        return 47;
    }
    /** Also the index of the unknown file set type, as FileSetType.getUnknown reads it. */
    public static int get_HDDATypes_CT_UNKNOWN() {
        return 6;
    }
    public static int get_HDDATypes_DM_GATELVL() {
        return 42;
    }
    public static int get_HDDATypes_DM_PINAHEAD() {
        return 43;
    }
    public static int get_HDDATypes_DM_RTL() {
        return 41;
    }
    public static int get_HDDATypes_DM_SCRATCH_IOPLANNER() {
        return 44;
    }
    public static int get_HDDATypes_DM_UNKNOWN() {
        return 45;
    }
    public static int get_HDDATypes_ET_ARCHITECTURE() {
        return 30;
    }
    public static int get_HDDATypes_ET_BLOCK() {
        return 39;
    }
    public static int get_HDDATypes_ET_COMPONENT_INSTANTIATION() {
        return 31;
    }
    public static int get_HDDATypes_ET_ENTITY() {
        return 29;
    }
    public static int get_HDDATypes_ET_ENTITY_INSANTIATION() {
        return 32;
    }
    public static int get_HDDATypes_ET_GENERIC() {
        return 36;
    }
    public static int get_HDDATypes_ET_HIDDEN_INSTANTIATION() {
        return 38;
    }
    public static int get_HDDATypes_ET_MISSING_INSTANTIATION() {
        return 37;
    }
    public static int get_HDDATypes_ET_MODULE() {
        return 35;
    }
    public static int get_HDDATypes_ET_PACKAGE_BODY() {
        return 34;
    }
    public static int get_HDDATypes_ET_PACKAGE_DECL() {
        return 33;
    }
    public static int get_HDDATypes_ET_UNKNOWN() {
        return 40;
    }
    public static int get_HDDATypes_FST_BLOCK_SRCS() {
        return 4;
    }
    public static int get_HDDATypes_FST_CONSTRS() {
        return 1;
    }
    public static int get_HDDATypes_FST_DESIGN_SRCS() {
        return 0;
    }
    public static int get_HDDATypes_FST_RECONFIG() {
        return 2;
    }
    public static int get_HDDATypes_FST_SIMULATION_SRCS() {
        return 3;
    }
    public static int get_HDDATypes_FST_UNKNOWN() {
        return 6;
    }
    public static int get_HDDATypes_FST_UTILITY_SRCS() {
        return 5;
    }
    public static int get_HDDATypes_GS_GENERATED() {
        return 3;
    }
    public static int get_HDDATypes_GS_RESET() {
        return 1;
    }
    public static int get_HDDATypes_GS_STALE() {
        return 2;
    }
    public static int get_HDDATypes_GS_UNSUPPORTED() {
        return 0;
    }
    public static int get_HDDATypes_MT_BD() {
        return 26;
    }
    public static int get_HDDATypes_MT_HDL() {
        return 25;
    }
    public static int get_HDDATypes_MT_PD() {
        return 27;
    }
    public static int get_HDDATypes_MT_UNKNOWN() {
        return 28;
    }
    public static int get_HDDATypes_OOC_HIERARCHICAL() {
        return 5;
    }
    public static int get_HDDATypes_OOC_NONE() {
        return 4;
    }
    public static int get_HDDATypes_OOC_SINGULAR() {
        return 6;
    }
    public static int get_HDDATypes_OOC_UNKNOWN() {
        return 7;
    }
    public static int get_HDDATypes_SMM_ALL() {
        return 56;
    }
    public static int get_HDDATypes_SMM_DISPLAY_ONLY() {
        return 57;
    }
    public static int get_HDDATypes_SMM_NONE() {
        return 58;
    }
    public static int get_HDDATypes_SMM_UNKNOWN() {
        return 59;
    }
    public static int get_HDDATypes_USEDIN_BOARD() {
        return 21;
    }
    public static int get_HDDATypes_USEDIN_IMPLEMENTATION() {
        return 9;
    }
    public static int get_HDDATypes_USEDIN_IPSHAREDLOGIC() {
        return 23;
    }
    public static int get_HDDATypes_USEDIN_OPT_DESIGN() {
        return 12;
    }
    public static int get_HDDATypes_USEDIN_OUT_OF_CONTEXT() {
        return 11;
    }
    public static int get_HDDATypes_USEDIN_PHYS_OPT_DESIGN() {
        return 15;
    }
    public static int get_HDDATypes_USEDIN_PLACE_DESIGN() {
        return 14;
    }
    public static int get_HDDATypes_USEDIN_POST_WRITE_BITSTREAM() {
        return 18;
    }
    public static int get_HDDATypes_USEDIN_POWER_OPT_DESIGN() {
        return 13;
    }
    public static int get_HDDATypes_USEDIN_ROUTE_DESIGN() {
        return 16;
    }
    public static int get_HDDATypes_USEDIN_SIMULATION() {
        return 10;
    }
    public static int get_HDDATypes_USEDIN_SINGLE_LANGUAGE() {
        return 22;
    }
    public static int get_HDDATypes_USEDIN_SYNTH_BLACKBOX_STUB() {
        return 19;
    }
    public static int get_HDDATypes_USEDIN_SYNTHESIS() {
        return 8;
    }
    public static int get_HDDATypes_USEDIN_TESTBENCH() {
        return 20;
    }
    public static int get_HDDATypes_USEDIN_UNKNOWN() {
        return 24;
    }
    public static int get_HDDATypes_USEDIN_WRITE_BITSTREAM() {
        return 17;
    }
    public static String HDDATypes_getConstrsTypeAsString(int jarg1) {
        return "";
    }
    /** The engine's names of the file set types, by type code. */
    public static String HDDATypes_getFileSetTypeAsPrettyName(int jarg1) {
        String[] names = { "Design Sources", "Constraints", "Reconfigurable Module", "Simulation Sources",
                "Block Sources", "Utility Sources", "Unknown" };
        return jarg1 >= 0 && jarg1 < names.length ? names[jarg1] : "";
    }
    public static int HDDATypes_getNumLanguageTypes() {
        return TARGET_LANGUAGES.length;
    }
    public static int HDDATypes_getNumSimulatorLanguageTypes() {
        return SIMULATOR_LANGUAGES.length;
    }
    /** The engine's one target simulator, its own. */
    public static int HDDATypes_getNumSimulatorTypes() {
        return 1;
    }
    public static String HDDATypes_getSimulatorLanguageAsStr(int jarg1) {
        return jarg1 >= 0 && jarg1 < SIMULATOR_LANGUAGES.length ? SIMULATOR_LANGUAGES[jarg1] : "";
    }
    public static String HDDATypes_getTargetLangAsStr(long jarg1) {
        return jarg1 >= 0 && jarg1 < TARGET_LANGUAGES.length ? TARGET_LANGUAGES[(int) jarg1] : "";
    }
    public static String HDDATypes_getTargetSimAsStr(int jarg1) {
        return jarg1 == 0 ? ui.utils.AppEnvironment.getProductName() + " Simulator" : "";
    }

    public static boolean HDDAUtils_canBeRemovedFromProject(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FileSet")) != 0L;
    }
    public static boolean HDDAUtils_hasSynthesizableSources(long jarg1) {
        return enginestub.EngineFileSets.hasHdlSources(jarg1);
    }
    public static boolean HDDAUtils_isEquivalent(long jarg1, long jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Equivalent" + "/" + jarg2));
    }
    public static boolean HDDAUtils_isOOCSubdesign(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "OOCSubdesign"));
    }

    public static boolean SrcFile_checkIfSrcExists(long jarg1) {
        return !SrcFile_getFullPath(jarg1).isEmpty() && new java.io.File(SrcFile_getFullPath(jarg1)).exists();
    }
    public static long SrcFile_getAttrs(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Attrs"));
    }
    public static long SrcFile_getCompositeExtension(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CompositeExtension"));
    }
    public static long SrcFile_getFileSet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FileSet"));
    }
    public static String SrcFile_getFullPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FullPath"));
    }
    public static String SrcFile_getImportedPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ImportedPath"));
    }
    public static long SrcFile_getImportedTime(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ImportedTime"));
    }
    public static String SrcFile_getImportTargetFullPath(long jarg1, String jarg2, String jarg3) {
        return EngineStore.asString(EngineStore.get(jarg1, "ImportTargetFullPath" + "/" + jarg2 + "/" + jarg3));
    }
    public static String SrcFile_getInternalRelPathNameInCoreContainer(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "InternalRelPathNameInCoreContainer"));
    }
    public static String SrcFile_getLibrary(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Library"));
    }
    public static long SrcFile_getParentCompFile(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ParentCompFile"));
    }
    public static String SrcFile_getPathNameToCoreContainer(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PathNameToCoreContainer"));
    }
    public static String SrcFile_getRelPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RelPath"));
    }
    public static boolean SrcFile_hasImportedInfo(long jarg1) {
        return false;
    }
    public static boolean SrcFile_isAvailable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Available"));
    }
    public static boolean SrcFile_isCoreContainer(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "CoreContainer"));
    }
    public static boolean SrcFile_isEditable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Editable"));
    }
    public static boolean SrcFile_isEncrypted(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Encrypted"));
    }
    public static boolean SrcFile_isLocal(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Local"));
    }
    public static boolean SrcFile_isStale(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Stale"));
    }
    public static boolean SrcFile_isViewable(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Viewable"));
    }
    public static boolean SrcFile_residesInCoreContainer(long jarg1, boolean jarg2) {
        return false;
    }

    public static void delete_SrcFileIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean SrcFileIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long SrcFileIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static long new_HDDAConflictSet() {
        return EngineStore.create("HDDAConflictSet");
    }
    public static void delete_HDDAConflictSet(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void HDDAConflictSet_addPath(long jarg1, String jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static void HDDAConflictSet_setRecordPath(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "RecordPath", jarg2);
    }
    public static void HDDAConflictSet_setOverwriteExisting(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "OverwriteExisting", jarg2);
    }
    public static boolean HDDAConflictSet_isOverwriteExisting(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "OverwriteExisting"));
    }
    public static int HDDAConflictSet_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void HDDAConflictSet_getConflictingPaths(long jarg1, long jarg2) {
        for (long it = EngineStore.iter(jarg1, "Conflicts"); EngineStore.hasNext(it);) {
            EngineStore.push(jarg2, EngineStore.next(it));
        }
    }
    public static boolean HDDAUtils_isOptionalFilesFilterEnabled() {
        return false;
    }
    public static boolean HDDAUtils_isXdcImportEnabled() {
        return false;
    }
    public static long new_SrcFileVector() {
        return EngineStore.create("SrcFileVector");
    }
    public static void delete_SrcFileVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static void SrcFileVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int SrcFileVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long SrcFileVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static int get_HDDASrcAttrs_XdcType_XDC_DEBUG() {
        return 0;
    }
    public static String HDDAUtils_getDefaultSourceRoot() {
        return "";
    }
    public static int get_HDDATypes_IM_IMPORT() {
        return 0;
    }
    public static int get_HDDATypes_IM_TEST_RUN_ONLY() {
        return 1;
    }
    public static int get_HDDATypes_DF_IMPLEMENTATION() {
        return 0;
    }
    public static int get_HDDATypes_DF_BEHAV_SIMULATION() {
        return 1;
    }
    public static void HADAFileMgr_markOpened(long jarg1, long jarg2) {
    }
    public static void HADAFileMgr_getProcessorInstances(long jarg1, long jarg2) {
    }
    public static boolean HADAFileMgr_isHierarchyTruncated(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HierarchyTruncated"));
    }
    public static boolean HADAFileMgr_isReadOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReadOnly"));
    }
    public static String HDDAObjectSnapshot_getPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Path"));
    }
    public static boolean HADAFileMgr_isLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Locked"));
    }
    public static boolean HADAFileMgr_isArchived(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Archived"));
    }
    public static int get_HDDATypes_FK_EXCLUDED() {
        return 1;
    }
    public static int get_HDDATypes_FK_RESTRICTED() {
        return 2;
    }
    public static long HDDACompositeFile_getSrcFile(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SrcFile"));
    }
    public static long HDDACompositeFile_getSourceDesign(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SourceDesign"));
    }
    public static String SrcFile_getId(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Id"));
    }
    public static long SrcFile_getImportedRef(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ImportedRef"));
    }
    public static boolean SrcFile_isSysgenDesign(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "SysgenDesign"));
    }
    public static int SrcFile_getFileKind(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "FileKind"));
    }
    public static String SrcFile_getRootFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RootFile"));
    }
    public static String FileSet_getDirectory(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Directory"));
    }
    public static boolean FileSet_isModified(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Modified"));
    }
    public static boolean HDDASrcAttrs_isExternalMemorySimulation(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ExternalMemorySimulation"));
    }
    public static boolean HDDASrcAttrs_isLibraryLocked(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "LibraryLocked"));
    }
    public static boolean HDDASrcAttrs_isUnreferenced(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Unreferenced"));
    }
    public static boolean HDDAUtils_isRtlFile(String jarg1) {
        return jarg1 != null && jarg1.matches("(?i).*\\.(v|vh|sv|svh|vhd|vhdl)$");
    }
}
