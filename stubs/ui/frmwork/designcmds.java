/*
 * Backs the design commands with the in-memory store. Most setters file their argument under a key
 * of the handle they are given, and the matching getters read that key back from the same handle,
 * so a value is seen only after its setter has run on that handle. For example,
 * setIncrementalSimulation(h, true) makes isIncrementalSimulation(h) answer true.
 * setFileSetSourceSet also sets the IncludeDesignSourcesForSim key that
 * isIncludeDesignSourcesForSim reads. The file-list commands turn the given string list into Java
 * strings and pass them to the file-set helpers. updateGraph rebuilds the root nodes from the top
 * module that each file set holds.
 */
package ui.frmwork;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * addSources adds the files to the file set, createSources makes the named files and adds them,
 * importSources adds copies of the files in the project (of all outside sources for an empty list), removeSources removes files from the
 * set, setTopModule sets its top module, createConstrFileSet makes a constraints set and
 * setConstrsType sets a constraints set's type ({@link enginestub.EngineFileSets}); generateSubDesignTargets
 * generates the files' targets and createTopHdl makes a block design's HDL wrapper
 * ({@link enginestub.EngineBlockDesigns}); createSimFileSet makes a simulation set ({@link enginestub.EngineFileSets#createSims}). The uppercase option
 * is kept in the set's source options, a set's source set (included design sources) also in its simulation
 * options, the IP simulation scripts flag on the current project and the scripts' GUI mode for all projects.
 * setLibrary, setEnabled and setUsedInSynthesis/Implementation/Simulation set each file of the list they are given, as
 * set_property does ({@link enginestub.EngineFileSets#setProperty}).
 * launchSdk records launch_sdk and sends an error message, shown in the Tcl console, that the software tool can't be started here.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class designcmds
{
    /** Whether the simulation scripts run the simulator in GUI mode, for all projects. */
    private static volatile boolean configureForGuiMode;

    public static int get_HTCDesignCommands_DFV_DATAFLOW_FOLLOWED_BY_ELAB() {
        return 3;
    }
    public static int get_HTCDesignCommands_DFV_DATAFLOW_ONLY() {
        return 1;
    }
    public static int get_HTCDesignCommands_DFV_ELAB_DATAFLOW_IN_PARALLEL() {
        return 4;
    }
    public static int get_HTCDesignCommands_DFV_ELAB_FOLLOWED_BY_DATAFLOW() {
        return 2;
    }
    public static int get_HTCDesignCommands_DFV_ELAB_ONLY() {
        return 0;
    }
    public static int get_HTCDesignCommands_DFV_UNKNOWN() {
        return 5;
    }
    public static void HTCDesignCommands_absorbBlockFileset(long jarg1, int jarg2) {
    }
    public static void HTCDesignCommands_addSources(long jarg1, long jarg2, boolean jarg3, boolean jarg4, String jarg5, boolean jarg6) {
        java.util.List<String> paths = new java.util.ArrayList<>();
        for (int i = 0; i < EngineStore.size(jarg2); i++) {
            paths.add(EngineStore.asString(EngineStore.at(jarg2, i)));
        }
        enginestub.EngineFileSets.addFiles(jarg1, paths);
    }
    public static void HTCDesignCommands_autoOrderSources(long jarg1, boolean jarg2) {
    }
    public static boolean HTCDesignCommands_canBeCovertedToCoreContainer(long jarg1) {
        return false;
    }
    public static boolean HTCDesignCommands_canExportAsDSA() {
        return false;
    }
    public static boolean HTCDesignCommands_canExportAsHDF() {
        return false;
    }
    public static boolean HTCDesignCommands_canMigrateIoPlanningToRtl(String jarg1, String jarg2, boolean jarg3, long jarg4) {
        return false;
    }
    public static void HTCDesignCommands_closeDesign() {
    }
    public static void HTCDesignCommands_combineHardwarePlatforms(String jarg1, String jarg2, String jarg3) {
    }
    public static void HTCDesignCommands_convertCoreContainers(long jarg1) {
    }
    public static void HTCDesignCommands_createBlockFromNodeInfo(String jarg1, long jarg2, String jarg3, boolean jarg4) {
    }
    public static void HTCDesignCommands_createConstrFileSet(String jarg1) {
        enginestub.EngineFileSets.createConstrs(jarg1);
    }
    public static void HTCDesignCommands_createSimFileSet(String jarg1) {
        enginestub.EngineFileSets.createSims(jarg1);
    }
    public static void HTCDesignCommands_createSources(long jarg1, long jarg2, String jarg3, boolean jarg4) {
        enginestub.EngineFileSets.createFiles(jarg1, strings(jarg2), jarg3);
    }
    public static void HTCDesignCommands_createSourcesWithoutImport(long jarg1, long jarg2, String jarg3) {
        enginestub.EngineFileSets.createFiles(jarg1, strings(jarg2), jarg3);
    }
    public static void HTCDesignCommands_createSysGen(long jarg1, String jarg2, String jarg3) {
    }
    public static void HTCDesignCommands_createTestbench(long jarg1, long jarg2) {
    }
    public static void HTCDesignCommands_createTopHdl(long jarg1) {
        enginestub.EngineBlockDesigns.wrap(jarg1);
    }
    public static String HTCDesignCommands_createTopHdlv2(long jarg1) {
        return enginestub.EngineBlockDesigns.wrap(jarg1);
    }
    public static String HTCDesignCommands_dataflowViewerSettings(long jarg1) {
        return "";
    }
    public static void HTCDesignCommands_deleteFileset(long jarg1, boolean jarg2) {
    }
    public static void HTCDesignCommands_exportHardwareAndLaunchSDK(String jarg1, long jarg2, boolean jarg3, String jarg4, boolean jarg5, boolean jarg6, String jarg7) {
    }
    public static void HTCDesignCommands_exportHardwareAsDSA(long jarg1, boolean jarg2, boolean jarg3, String jarg4, String jarg5) {
    }
    public static void HTCDesignCommands_exportHardwareAsDSAEx(long jarg1, boolean jarg2, boolean jarg3, boolean jarg4, boolean jarg5, String jarg6, String jarg7) {
    }
    public static void HTCDesignCommands_exportHardwareEmuPlatform(String jarg1) {
    }
    public static void HTCDesignCommands_exportSimulation(long jarg1) {
    }
    public static boolean HTCDesignCommands_findAndSetTop(long jarg1) {
        return false;
    }
    public static void HTCDesignCommands_findFilesNeedGenerateTargetForExport(long jarg1) {
    }
    public static void HTCDesignCommands_generateSubDesignTargets(long jarg1, long jarg2, long jarg3) {
        enginestub.EngineBlockDesigns.generate(jarg1);
    }
    public static boolean HTCDesignCommands_getDisplayAllChildGraphs() {
        return false;
    }
    public static String HTCDesignCommands_getExportedHardwareDesignFile(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ExportedHardwareDesignFile" + "/" + jarg2));
    }
    public static String HTCDesignCommands_getExportedHardwareSystemFile(String jarg1, String jarg2, String jarg3) {
        return "";
    }
    public static String HTCDesignCommands_getIncludeDirCmdForExportSim(Object jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(EngineStore.handle(jarg1), "IncludeDirCmdForExportSim" + "/" + jarg2));
    }
    public static void HTCDesignCommands_getIPsToBeConverted(boolean jarg1, long jarg2) {
    }
    public static String HTCDesignCommands_getResourceDataForIp(String jarg1, long jarg2) {
        return "";
    }
    public static String HTCDesignCommands_getResourceDataUsed(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ResourceDataUsed"));
    }
    public static String HTCDesignCommands_getSdxInteractiveMode() {
        return "";
    }
    public static boolean HTCDesignCommands_getSimIpAutoExportScripts(Object jarg1) {
        return EngineStore.asBoolean(EngineStore.get(EngineStore.handle(jarg1), "SimIpAutoExportScripts"));
    }
    public static String HTCDesignCommands_getStaleBitstreamMessage(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "StaleBitstreamMessage"));
    }
    public static String HTCDesignCommands_getStaleBlockDesignsMessage() {
        return "";
    }
    public static String HTCDesignCommands_getStaleExportFileMessage(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "StaleExportFileMessage" + "/" + jarg2));
    }
    public static String HTCDesignCommands_getVerilogDefineCmdForExportSim(Object jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(EngineStore.handle(jarg1), "VerilogDefineCmdForExportSim" + "/" + jarg2));
    }
    public static String HTCDesignCommands_getVHDLGenericCmdForExportSim(Object jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(EngineStore.handle(jarg1), "VHDLGenericCmdForExportSim" + "/" + jarg2));
    }
    public static boolean HTCDesignCommands_hasSdxInteractiveResults() {
        return false;
    }
    public static String HTCDesignCommands_hwHandoffFileExists() {
        return "";
    }
    public static void HTCDesignCommands_importSources(long jarg1, long jarg2, boolean jarg3, boolean jarg4, String jarg5) {
        enginestub.EngineFileSets.importFiles(jarg1, strings(jarg2), jarg3);
    }
    public static void HTCDesignCommands_includeEmulationContent(boolean jarg1) {
    }
    public static boolean HTCDesignCommands_isBitstreamStale(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BitstreamStale"));
    }
    public static boolean HTCDesignCommands_isBlockRunRunning(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BlockRunRunning"));
    }
    public static boolean HTCDesignCommands_isConfigureForGuiMode() {
        return configureForGuiMode;
    }
    public static boolean HTCDesignCommands_isExportedSystemStale(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ExportedSystemStale" + "/" + jarg2));
    }
    public static boolean HTCDesignCommands_isIncludeDesignSourcesForSim(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IncludeDesignSourcesForSim"));
    }
    public static boolean HTCDesignCommands_isIncrementalSimulation(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IncrementalSimulation"));
    }
    public static boolean HTCDesignCommands_isOutOfContextValid(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "OutOfContextValid"));
    }
    /** launch_sdk: the command is recorded; an error message (as launch_runs') says the software tool is not on this machine. */
    public static void HTCDesignCommands_launchSdk(long jarg1, String jarg2, String jarg3) {
        EngineStore.runCommand("launch_sdk -hwspec {" + jarg2 + "}" + (jarg3 == null || jarg3.isEmpty() ? "" : " -workspace {" + jarg3 + "}"));
        enableGuiMessages(false);
        ui.data.msgmgr.messagemanageri.sendMessage__SWIG_0(ui.data.msgmgr.messagemanageri.new_Message((int) ui.data.msgmgr.messagemanageri.get_MSGTYPE_ERROR(),
                "ERROR: launch_sdk: the software tool is not installed on this machine and can't be started here.\n", ""));
        enableGuiMessages(true);
    }
    /** ENABLE_GUI_MESSAGES, as the engine raises it around messages of a command run outside Tcl: the console shows them, and the post event flushes them. */
    public static void enableGuiMessages(boolean post) {
        long event = EngineStore.create("GuiEventBase");
        EngineStore.set(event, "Type", ui.frmwork.events.TclEventType.ENABLE_GUI_MESSAGES.getTypeId());
        EngineStore.set(event, "PostEvent", post);
        ui.utils.ToolUtils.runOnEdt(() -> ui.frmwork.EventBus.getInstance().dispatch(new ui.frmwork.events.TclEvent(event)));
    }
    public static boolean HTCDesignCommands_launchVitis() {
        return false;
    }
    public static void HTCDesignCommands_linkDesign(long jarg1, long jarg2, long jarg3, String jarg4) {
    }
    public static void HTCDesignCommands_migrateIoPlanningToRtl(String jarg1, String jarg2, boolean jarg3) {
    }
    public static void HTCDesignCommands_moveSources(long jarg1, long jarg2) {
    }
    public static void HTCDesignCommands_openDfvDesignNew(long jarg1, long jarg2, Object jarg3, String jarg4, String jarg5, String jarg6, int jarg7, String jarg8) {
    }
    public static void HTCDesignCommands_openExampleProject(long jarg1, String jarg2, String jarg3, boolean jarg4, long jarg5) {
    }
    public static void HTCDesignCommands_openIODesign(long jarg1, long jarg2, long jarg3, String jarg4) {
    }
    public static void HTCDesignCommands_openRtlDesignNew(long jarg1, long jarg2, Object jarg3, String jarg4, String jarg5) {
    }
    public static void HTCDesignCommands_openRun(long jarg1, long jarg2, Object jarg3, String jarg4) {
    }
    public static void HTCDesignCommands_packageRTLKernelFromPackager(String jarg1, String jarg2, String jarg3, String jarg4) {
    }
    public static void HTCDesignCommands_packageRTLKernelNetlist(boolean jarg1, long jarg2, String jarg3) {
    }
    public static void HTCDesignCommands_packageRTLKernelPreSynthizedKernel(long jarg1, String jarg2) {
    }
    public static void HTCDesignCommands_packageRTLKernelSourceOnly(long jarg1, String jarg2) {
    }
    public static void HTCDesignCommands_refreshDesign() {
    }
    public static void HTCDesignCommands_reimportAllFiles(boolean jarg1) {
    }
    public static void HTCDesignCommands_reimportFiles(long jarg1, boolean jarg2) {
    }
    public static void HTCDesignCommands_removeSources(long jarg1, long jarg2, boolean jarg3) {
        enginestub.EngineFileSets.removeFiles(jarg1, strings(jarg2), jarg3);
    }
    public static void HTCDesignCommands_reorderSources(long jarg1, long jarg2, boolean jarg3, boolean jarg4, long jarg5) {
    }
    public static void HTCDesignCommands_resetSubDesignTargets(long jarg1) {
        enginestub.EngineBlockDesigns.reset(jarg1);
    }
    public static String HTCDesignCommands_runExportHardwareDRC() {
        return "";
    }
    public static void HTCDesignCommands_saveDesign(Object jarg1) {
    }
    public static void HTCDesignCommands_saveDesignAs(String jarg1, String jarg2, String jarg3) {
    }
    public static void HTCDesignCommands_setConfigModes(long jarg1) {
    }
    public static void HTCDesignCommands_setConfigureForGuiMode(boolean jarg1) {
        configureForGuiMode = jarg1;
    }
    public static void HTCDesignCommands_setConstrsType(long jarg1, int jarg2) {
        EngineStore.set(enginestub.EngineFileSets.constrsOptions(jarg1), "ConstrsType", jarg2);
    }
    public static void HTCDesignCommands_setDataflowViewerSettings(String jarg1, long jarg2) {
    }
    public static void HTCDesignCommands_setDefines(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "Defines", jarg2);
    }
    public static void HTCDesignCommands_setDesignMode(long jarg1, int jarg2) {
        enginestub.EngineProjects.setDesignMode(jarg1, jarg2);
    }
    public static void HTCDesignCommands_setDisplayAllChildGraphs(boolean jarg1) {
    }
    public static void HTCDesignCommands_setEdifTopFile(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "EdifTopFile", jarg2);
    }
    public static void HTCDesignCommands_setEnabled(long jarg1, boolean jarg2) {
        enginestub.EngineFileSets.setProperty(jarg1, "is_enabled", jarg2, jarg2 ? ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_EnabledFiles()
                : ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_DisabledFiles(), file -> EngineStore.set(ui.data.design.dai.SrcFile_getAttrs(file), "UserDisabled", !jarg2));
    }
    public static void HTCDesignCommands_setFileSetRuntime(long jarg1, int jarg2, String jarg3) {
        EngineStore.set(jarg1, "FileSetRuntime" + "/" + jarg2, jarg3);
    }
    public static void HTCDesignCommands_setFileSetSourceSet(long jarg1, Object jarg2) {
        EngineStore.set(jarg1, "FileSetSourceSet", jarg2);
        // the set takes the design sources for simulation, as its simulation options list them
        EngineStore.set(jarg1, "IncludeDesignSourcesForSim", EngineStore.handle(jarg2) != 0L);
        long included = ui.data.rtl.rtli.RtlOptions_getStrings(options(jarg1, "SimOptions"), "included_source");
        EngineStore.clear(included);
        if (EngineStore.handle(jarg2) != 0L) {
            EngineStore.push(included, EngineStore.get(EngineStore.handle(jarg2), "Name"));
        }
    }
    public static void HTCDesignCommands_setFileSetUUT(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "FileSetUUT", jarg2);
    }
    public static void HTCDesignCommands_setGenerateReferenceFiles(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "GenerateReferenceFiles", jarg2);
    }
    public static void HTCDesignCommands_setGenerateSynthCheckpoint(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "GenerateSynthCheckpoint", jarg2);
    }
    public static void HTCDesignCommands_setGenerics(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "Generics", jarg2);
    }
    public static void HTCDesignCommands_setGlobalInclude(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "GlobalInclude", jarg2);
    }
    public static void HTCDesignCommands_setIncrementalSimulation(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "IncrementalSimulation", jarg2);
    }
    public static void HTCDesignCommands_setIPHDL(String jarg1) {
    }
    public static void HTCDesignCommands_setIsManaged(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "IsManaged", jarg2);
    }
    public static void HTCDesignCommands_setLibrary(long jarg1, String jarg2) {
        enginestub.EngineFileSets.setProperty(jarg1, "library", jarg2, ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_LibChangedFiles(),
                file -> EngineStore.set(file, "Library", jarg2));
    }
    public static void HTCDesignCommands_setLinkDCPsForElaboration(boolean jarg1, long jarg2) {
    }
    public static void HTCDesignCommands_setLoadTimingConstraintsForElaboration(boolean jarg1, long jarg2) {
    }
    public static void HTCDesignCommands_setLoopCount(Object jarg1) {
    }
    public static void HTCDesignCommands_setPart(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "Part", jarg2);
    }
    public static void HTCDesignCommands_setPartsCompatible(long jarg1) {
    }
    public static void HTCDesignCommands_setSimIpAutoExportScripts(boolean jarg1) {
        EngineStore.set(enginestub.EngineProjects.getCurrent(), "SimIpAutoExportScripts", jarg1);
    }
    public static void HTCDesignCommands_setSimMode(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "SimMode", jarg2);
    }
    public static void HTCDesignCommands_setSynthCheckpointMode(long jarg1, int jarg2) {
        EngineStore.set(jarg1, "SynthCheckpointMode", jarg2);
    }
    public static void HTCDesignCommands_setTargetConstrsFile(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "TargetConstrsFile", jarg2);
    }
    public static void HTCDesignCommands_setTargetPart(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "TargetPart", jarg2);
    }
    public static void HTCDesignCommands_setTop(long jarg1) {
    }
    public static void HTCDesignCommands_setTopFile(String jarg1, long jarg2) {
        enginestub.EngineFileSets.setTopFile(jarg2, jarg1);
    }
    public static void HTCDesignCommands_setTopLibName(String jarg1, long jarg2) {
    }
    public static void HTCDesignCommands_setTopModule(String jarg1, long jarg2) {
        enginestub.EngineFileSets.setTop(jarg2, jarg1);
    }
    public static void HTCDesignCommands_setType(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "Type", jarg2);
    }
    public static void HTCDesignCommands_setupAndConvertAllIPs(boolean jarg1, boolean jarg2) {
    }
    public static void HTCDesignCommands_setUpperCase(Object jarg1, long jarg2) {
        EngineStore.set(options(jarg2, "SrcOptions"), "uppercase", jarg1);
    }
    public static void HTCDesignCommands_setUseBlackBoxStub(boolean jarg1, long jarg2) {
    }
    public static void HTCDesignCommands_setUsedIn(Object jarg1, long jarg2, boolean jarg3) {
        EngineStore.set(EngineStore.handle(jarg1), "UsedIn" + "/" + jarg2, jarg3);
    }
    public static void HTCDesignCommands_setUsedInImplementation(long jarg1, boolean jarg2) {
        usedIn(jarg1, "Implementation", ui.data.design.dai.get_HDDATypes_USEDIN_IMPLEMENTATION(), jarg2);
    }
    public static void HTCDesignCommands_setUsedInSimulation(long jarg1, boolean jarg2) {
        usedIn(jarg1, "Simulation", ui.data.design.dai.get_HDDATypes_USEDIN_SIMULATION(), jarg2);
    }
    public static void HTCDesignCommands_setUsedInSynthesis(long jarg1, boolean jarg2) {
        usedIn(jarg1, "Synthesis", ui.data.design.dai.get_HDDATypes_USEDIN_SYNTHESIS(), jarg2);
    }
    /**
     * The attributes of each file of the list keep the flag, by the usage's name and number, as the readers ask,
     * set as the used_in_NAME property ({@link enginestub.EngineFileSets#setProperty}).
     */
    private static void usedIn(long files, String name, int usage, boolean used) {
        enginestub.EngineFileSets.setProperty(files, "used_in_" + name.toLowerCase(), used,
                ui.data.design.dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_IsUsedInChangedFiles(), file -> {
            long attrs = ui.data.design.dai.SrcFile_getAttrs(file);
            EngineStore.set(attrs, "UsedIn" + name, used);
            EngineStore.set(attrs, "UsedIn/" + usage, used);
        });
    }
    public static void HTCDesignCommands_setVerilogDirs(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "VerilogDirs", jarg2);
    }
    public static void HTCDesignCommands_setVerilogVersion(Object jarg1, long jarg2) {
        EngineStore.set(EngineStore.handle(jarg1), "VerilogVersion", jarg2);
    }
    public static void HTCDesignCommands_setXSimView(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "XSimView", jarg2);
    }
    public static String HTCDesignCommands_sysdefFileExists(long jarg1) {
        return "";
    }
    public static void HTCDesignCommands_updateCompileOrderEcho(long jarg1) {
    }
    public static void HTCDesignCommands_updateFile(long jarg1, String jarg2) {
    }
    /**
     * Updates the design graph's root nodes: the top module of each of its file sets, in the file
     * that declares it (the hierarchy below is not elaborated).
     */
    public static boolean HTCDesignCommands_updateGraph(long jarg1, int jarg2, boolean jarg3, long jarg4) {
        EngineStore.clear(EngineStore.asLong(EngineStore.get(jarg1, "RootNodes")));
        for (long it = EngineStore.iter(jarg1, "FileSet"); EngineStore.hasNext(it);) {
            long set = EngineStore.asLong(EngineStore.next(it));
            String top = EngineStore.asString(EngineStore.get(set, "TopModuleGuiHelper"));
            if (!top.isEmpty()) {
                long node = EngineStore.create("Node");
                EngineStore.set(node, "Name", top);
                EngineStore.set(node, "SrcFile", enginestub.EngineFileSets.find(set, EngineStore.asString(EngineStore.get(set, "TopFileGuiHelper"))));
                EngineStore.add(jarg1, "RootNodes", node);
            }
        }
        return true;
    }
    public static boolean HTCDesignCommands_updateGraphFilesets(long jarg1, int jarg2) {
        return false;
    }
    public static boolean HTCDesignCommands_updatePairOfGraphs(long jarg1, long jarg2, int jarg3, boolean jarg4, long jarg5) {
        return false;
    }
    public static void HTCDesignCommands_updateSwParamChanges(long jarg1, boolean jarg2, boolean jarg3) {
    }
    public static void HTCDesignCommands_viewInstTemplate(long jarg1) {
    }
    public static void HTCDesignCommands_writeSdxInteractiveCheckpoint(String jarg1) {
    }

    /** The options of the set kept under the key (its source or simulation options), made on first use. */
    private static synchronized long options(long fileSet, String key) {
        long options = EngineStore.asLong(EngineStore.get(fileSet, key));
        if (options == 0L) {
            options = ui.data.rtl.rtli.new_RtlOptions();
            EngineStore.set(fileSet, key, options);
        }
        return options;
    }

    /** The strings of the string list. */
    private static java.util.List<String> strings(long list) {
        java.util.List<String> strings = new java.util.ArrayList<>();
        for (int i = 0; i < EngineStore.size(list); i++) {
            strings.add(EngineStore.asString(EngineStore.at(list, i)));
        }
        return strings;
    }

    public static void delete_HTCDesignGraphThreadEventHandler(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long HTCDesignGraphThreadEventHandler_popMsgResetGraph(long jarg1) {
        return 0L;
    }
    public static long HTCDesignGraphThreadEventHandler_popNewGraph(long jarg1) {
        return 0L;
    }
    public static long new_HTCDesignGraphThreadEventHandler(long jarg1) {
        return EngineStore.create("HTCDesignGraphThreadEventHandler");
    }
}
