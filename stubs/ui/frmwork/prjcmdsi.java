/*
 * Project commands are served by the enginestub project classes: create, open, close,
 * current-project and part calls go to EngineProjects, and save-as, archive, target language and
 * default library go to EngineProjectFiles. Several setters store a value on the current project
 * (EngineProjects.getCurrent()) under a fixed key, and the getters read keys from the handle of
 * the object passed in. Keys join a name and the arguments with "/", so a getter finds a stored
 * value only when both build the same key: setProjectSimExportDir writes "ProjSimExportDir/",
 * which getProjSimExportDir on that project reads back only with an empty second argument.
 */
package ui.frmwork;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * The create, open, close and current-project commands act on the projects of
 * {@link enginestub.EngineProjects}; its part too; save as, archive, the target language and the default
 * library on the current one ({@link enginestub.EngineProjectFiles}); an IP location holds its project
 * manage_ip_project as {@link enginestub.EngineProjects} makes it. The upgrade log flag, the IP simulation export
 * directory, the simulator language, the target simulator and a simulator's compiled library directory set are
 * kept on the current project; the active simulation set is set as current_fileset -simset sets it
 * ({@link enginestub.EngineFileSets}). Every other call answers a neutral value (0, false, an empty
 * string or list, null).
 */
public class prjcmdsi
{
    public static int ProjectCmds_archiveProject(String jarg1, String jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6, boolean jarg7) {
        return enginestub.EngineProjectFiles.archive(jarg1);
    }
    public static void ProjectCmds_closeProject(boolean jarg1) {
        enginestub.EngineProjects.close();
    }
    public static long ProjectCmds_createProject(String jarg1, String jarg2, long jarg3, long jarg4, boolean jarg5) {
        return enginestub.EngineProjects.create(jarg1, jarg2, jarg3, jarg5);
    }
    public static long ProjectCmds_createProjectWithBoardConnections(String jarg1, String jarg2, long jarg3, long jarg4, boolean jarg5, long jarg6) {
        return enginestub.EngineProjects.create(jarg1, jarg2, jarg3, jarg5);
    }
    public static boolean ProjectCmds_doesIPProjectExist(String jarg1) {
        return new java.io.File(ProjectCmds_getIPProjectPath(jarg1)).isFile();
    }
    public static String ProjectCmds_getCompiledLibDirPath__SWIG_0(Object jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(EngineStore.handle(jarg1), "CompiledLibDirPath" + "/" + jarg2));
    }
    public static String ProjectCmds_getCompiledLibDirPath__SWIG_1(Object jarg1, String jarg2, String jarg3) {
        return EngineStore.asString(EngineStore.get(EngineStore.handle(jarg1), "CompiledLibDirPath" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean ProjectCmds_getConfigureDesignForHierAccess(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ConfigureDesignForHierAccess"));
    }
    public static boolean ProjectCmds_getEnableCoreContainer(Object jarg1) {
        return EngineStore.asBoolean(EngineStore.get(EngineStore.handle(jarg1), "EnableCoreContainer"));
    }
    public static boolean ProjectCmds_getEnableResourceEstimation(Object jarg1) {
        return EngineStore.asBoolean(EngineStore.get(EngineStore.handle(jarg1), "EnableResourceEstimation"));
    }
    public static String ProjectCmds_getExportSimBaseDir(Object jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(EngineStore.handle(jarg1), "ExportSimBaseDir" + "/" + jarg2));
    }
    public static String ProjectCmds_getExportSynthBaseDir(Object jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(EngineStore.handle(jarg1), "ExportSynthBaseDir" + "/" + jarg2));
    }
    public static boolean ProjectCmds_getGenerateUpgradeLog(Object jarg1) {
        return EngineStore.asBoolean(EngineStore.get(EngineStore.handle(jarg1), "GenerateUpgradeLog"));
    }
    public static String ProjectCmds_getIPProjectPath(String jarg1) {
        return enginestub.EngineProjects.ipProjectFile(jarg1).getPath();
    }
    public static String ProjectCmds_getIPStaticFilesDirCmdForExportSim(Object jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(EngineStore.handle(jarg1), "IPStaticFilesDirCmdForExportSim" + "/" + jarg2));
    }
    public static boolean ProjectCmds_getIpStaticUsePreCompiledLibs(Object jarg1) {
        return EngineStore.asBoolean(EngineStore.get(EngineStore.handle(jarg1), "IpStaticUsePreCompiledLibs"));
    }
    public static String ProjectCmds_getIPUserFilesDirCmdForExportSim(Object jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(EngineStore.handle(jarg1), "IPUserFilesDirCmdForExportSim" + "/" + jarg2));
    }
    public static void ProjectCmds_getPreferredSimModels(long jarg1, long jarg2) {
    }
    public static String ProjectCmds_getProjSimExportDir(Object jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(EngineStore.handle(jarg1), "ProjSimExportDir" + "/" + jarg2));
    }
    public static void ProjectCmds_getUnifiedSimulators(long jarg1) {
    }
    public static int ProjectCmds_importSynplify(String jarg1, boolean jarg2) {
        return 0;
    }
    public static int ProjectCmds_importXise(String jarg1, boolean jarg2) {
        return 0;
    }
    public static int ProjectCmds_importXst(String jarg1, boolean jarg2) {
        return 0;
    }
    public static boolean ProjectCmds_isRTLOnlyProject(Object jarg1) {
        return EngineStore.asBoolean(EngineStore.get(EngineStore.handle(jarg1), "RTLOnlyProject"));
    }
    public static boolean ProjectCmds_isValidArchForHierAcessSimulation(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ValidArchForHierAcessSimulation"));
    }
    public static boolean ProjectCmds_isXPMProject(Object jarg1) {
        return EngineStore.asBoolean(EngineStore.get(EngineStore.handle(jarg1), "XPMProject"));
    }
    public static long ProjectCmds_openProject(String jarg1, boolean jarg2, long jarg3) {
        return enginestub.EngineProjects.open(jarg1, jarg2, jarg3);
    }
    public static void ProjectCmds_saveProjectAs(String jarg1, String jarg2, boolean jarg3, boolean jarg4) {
        enginestub.EngineProjectFiles.saveAs(jarg1, jarg2, jarg4);
    }
    public static void ProjectCmds_setActiveSimSet(String jarg1) {
        enginestub.EngineFileSets.setCurrent("-simset", jarg1);
    }
    public static void ProjectCmds_setBoard(long jarg1) {
    }
    /**
     * The key is what getCompiledLibDirPath__SWIG_1 builds from an empty second argument and the
     * simulator name as its third, so simulator "x" is stored and read under
     * "CompiledLibDirPath//x".
     */
    public static void ProjectCmds_setCompiledLibDirPath__SWIG_1(String jarg1, String jarg2) {
        EngineStore.set(enginestub.EngineProjects.getCurrent(), "CompiledLibDirPath//" + jarg1, jarg2);
    }
    public static void ProjectCmds_setConfigureDesignForHierAccess(boolean jarg1) {
    }
    public static void ProjectCmds_setCurrentProject(long jarg1, boolean jarg2) {
        enginestub.EngineProjects.setCurrent(jarg1);
    }
    public static void ProjectCmds_setDefaultLibrary(String jarg1) {
        enginestub.EngineProjectFiles.setDefaultLibrary(jarg1);
    }
    public static void ProjectCmds_setEnableCoreContainer(boolean jarg1) {
    }
    public static void ProjectCmds_setEnableResourceEstimation(boolean jarg1) {
    }
    public static void ProjectCmds_setGenerateUpgradeLog(boolean jarg1) {
        EngineStore.set(enginestub.EngineProjects.getCurrent(), "GenerateUpgradeLog", jarg1);
    }
    public static void ProjectCmds_setIpStaticUsePreCompiledLibs(boolean jarg1) {
    }
    public static void ProjectCmds_setPart(long jarg1) {
        enginestub.EngineProjects.setPart(jarg1);
    }
    public static void ProjectCmds_setPreferredSimModel(String jarg1) {
    }
    public static void ProjectCmds_setProjectSimExportDir(String jarg1) {
        EngineStore.set(enginestub.EngineProjects.getCurrent(), "ProjSimExportDir/", jarg1);
    }
    public static void ProjectCmds_setSimulatorLanguage(String jarg1) {
        EngineStore.set(enginestub.EngineProjects.getCurrent(), "SimulatorLanguage", jarg1);
    }
    public static void ProjectCmds_setSourceMgmtMode(int jarg1) {
    }
    public static void ProjectCmds_setTargetLang(String jarg1) {
        enginestub.EngineProjectFiles.setTargetLang(jarg1);
    }
    public static void ProjectCmds_setTargetSim(String jarg1) {
        EngineStore.set(enginestub.EngineProjects.getCurrent(), "TargetSimGui", jarg1);
    }
    public static boolean ProjectCmds_useIPStaticLibraryForExportSim(Object jarg1) {
        return false;
    }

    public static void delete_SimulatorPair(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String get_SimulatorPair_first(long jarg1) {
        return "";
    }
    public static String get_SimulatorPair_second(long jarg1) {
        return "";
    }

    public static void delete_UnifiedSimIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean UnifiedSimIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long UnifiedSimIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_UnifiedSimVec(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_UnifiedSimVec() {
        return EngineStore.create("UnifiedSimVec");
    }
    public static long UnifiedSimVec_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
}
