/*
 * Static methods match the native entry points one for one and share no state of their own. Some
 * read or write keys in EngineStore under the given handle. Setters such as setCoreRevision and
 * setProperty store their value but still return false. The packaging, edit-IP and inferCore calls
 * go to EnginePackager and pass on only some of their arguments. getIPRootDirectory ignores its
 * argument and reads the current project's file.
 */
package ui.data.coregen;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null). Packaging a
 * project or a directory and editing an IP in a project are done by {@link enginestub.EnginePackager}.
 */
public class packagerMisc
{
    public static long MiscCommands_addAddressBlock(long jarg1, String jarg2) {
        return 0L;
    }
    public static boolean MiscCommands_addBoardSupport(long jarg1) {
        return false;
    }
    public static boolean MiscCommands_addDefaultGenerators(long jarg1, boolean jarg2, long jarg3, long jarg4) {
        return false;
    }
    public static void MiscCommands_addFilesToProject(long jarg1, boolean jarg2, boolean jarg3, String jarg4, boolean jarg5) {
    }
    public static boolean MiscCommands_addGroup__SWIG_0(String jarg1, long jarg2, long jarg3, long jarg4) {
        return false;
    }
    public static boolean MiscCommands_addGroup__SWIG_1(String jarg1, long jarg2, long jarg3, long jarg4, boolean jarg5) {
        return false;
    }
    public static boolean MiscCommands_addModelParametersFromHdl(long jarg1, String jarg2, String jarg3, long jarg4, boolean jarg5) {
        return false;
    }
    public static boolean MiscCommands_addPage(String jarg1, long jarg2, long jarg3, long jarg4) {
        return false;
    }
    public static boolean MiscCommands_addParameter(String jarg1, long jarg2, long jarg3, long jarg4) {
        return false;
    }
    public static long MiscCommands_addPeripheralInterface(String jarg1, String jarg2, String jarg3, long jarg4) {
        return 0L;
    }
    public static boolean MiscCommands_addPortsFromHdl(long jarg1, String jarg2, String jarg3, long jarg4, boolean jarg5) {
        return false;
    }
    public static long MiscCommands_addSubspaceMap(long jarg1, String jarg2) {
        return 0L;
    }
    public static boolean MiscCommands_addText(String jarg1, long jarg2, long jarg3, long jarg4) {
        return false;
    }
    public static boolean MiscCommands_associateBusInterfaces(long jarg1, String jarg2, String jarg3, String jarg4, boolean jarg5) {
        return false;
    }
    public static boolean MiscCommands_checkForStaleChecksums(long jarg1) {
        return false;
    }
    public static boolean MiscCommands_checkIntegrity(long jarg1, boolean jarg2, boolean jarg3, boolean jarg4, boolean jarg5) {
        return false;
    }
    public static boolean MiscCommands_closeProjectAndDeleteProjDir(String jarg1) {
        return false;
    }
    public static boolean MiscCommands_createDefaultGuiFiles(long jarg1) {
        return false;
    }
    public static long MiscCommands_createPeripheral(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5) {
        return 0L;
    }
    public static boolean MiscCommands_createXguiFiles(long jarg1, String jarg2, int jarg3, int jarg4, String jarg5) {
        return false;
    }
    public static long MiscCommands_editIpInProject(String jarg1, boolean jarg2, String jarg3, String jarg4, boolean jarg5) {
        return enginestub.EnginePackager.editIpInProject(jarg1, jarg3, jarg4);
    }
    public static String MiscCommands_evaluateToBitstringValue(long jarg1, String jarg2, int jarg3) {
        return "";
    }
    public static boolean MiscCommands_evaluateToBooleanValue(long jarg1, String jarg2) {
        return false;
    }
    public static double MiscCommands_evaluateToDoubleValue(long jarg1, String jarg2) {
        return 0.0;
    }
    public static long MiscCommands_evaluateToLongValue(long jarg1, String jarg2) {
        return 0L;
    }
    public static String MiscCommands_evaluateToStringValue(long jarg1, String jarg2, String jarg3) {
        return "";
    }
    public static boolean MiscCommands_generatePeripheral(long jarg1, boolean jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6) {
        return false;
    }
    public static String MiscCommands_getBasicExpression(String jarg1) {
        return "";
    }
    public static void MiscCommands_getBDNamesAndRootDirs(long jarg1, long jarg2, boolean jarg3) {
    }
    public static long MiscCommands_getBusParameter(String jarg1, long jarg2) {
        return 0L;
    }
    /** The folder of the current project (of that name), where packaging it puts its IP by default. */
    public static String MiscCommands_getIPRootDirectory(String jarg1) {
        return new java.io.File(EngineStore.asString(EngineStore.get(enginestub.EngineProjects.getCurrent(), "ProjectFile"))).getParent();
    }
    public static String MiscCommands_getIpxactFileType(String jarg1) {
        return "";
    }
    public static void MiscCommands_getModelOnlyParameters(long jarg1, long jarg2) {
    }
    public static boolean MiscCommands_getProjectChangeStatus(String jarg1, long jarg2, int jarg3) {
        return false;
    }
    public static String MiscCommands_getVitisCtrlProtocol(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PlatformCtrlProtocol"));
    }
    public static String MiscCommands_getXpathExpression(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "XpathExpression" + "/" + jarg2));
    }
    public static boolean MiscCommands_hasIPRepoPath(String jarg1, long jarg2) {
        return false;
    }
    public static boolean MiscCommands_hasSourceProjectArchive(String jarg1) {
        return false;
    }
    public static boolean MiscCommands_ignoreFreqHzIfNeeded(long jarg1) {
        return false;
    }
    public static long MiscCommands_importFile(long jarg1, String jarg2) {
        return 0L;
    }
    public static boolean MiscCommands_importRemoteFiles(String jarg1, String jarg2) {
        return false;
    }
    public static boolean MiscCommands_importTopLevelHdl(long jarg1, String jarg2, String jarg3, long jarg4, boolean jarg5, boolean jarg6, boolean jarg7) {
        return false;
    }
    public static boolean MiscCommands_inferAddressSpace(long jarg1) {
        return false;
    }
    public static long MiscCommands_inferBlock(String jarg1) {
        return 0L;
    }
    public static long MiscCommands_inferBusInterface__SWIG_0(long jarg1, long jarg2, String jarg3) {
        return 0L;
    }
    public static long MiscCommands_inferBusInterface__SWIG_1(long jarg1, long jarg2, String jarg3) {
        return 0L;
    }
    public static boolean MiscCommands_inferBusInterfaces(long jarg1, long jarg2) {
        return false;
    }
    public static long MiscCommands_inferCore(String jarg1, boolean jarg2, boolean jarg3, String jarg4, String jarg5, String jarg6, String jarg7, long jarg8, String jarg9) {
        return enginestub.EnginePackager.inferCore(jarg1, jarg4, jarg5);
    }
    public static boolean MiscCommands_inferMemoryAddressBlock(long jarg1) {
        return false;
    }
    public static boolean MiscCommands_inferPortMaps(long jarg1) {
        return false;
    }
    public static boolean MiscCommands_insertFile(long jarg1, String jarg2, int jarg3) {
        return false;
    }
    public static boolean MiscCommands_ipguiAddAllParameters(long jarg1) {
        return false;
    }
    public static boolean MiscCommands_ipguiResetAll(long jarg1) {
        return false;
    }
    public static boolean MiscCommands_isEditIPProject(String jarg1) {
        return false;
    }
    public static boolean MiscCommands_isIpxactFile(String jarg1) {
        return false;
    }
    public static boolean MiscCommands_isIpxactFileOpened(String jarg1) {
        return false;
    }
    public static boolean MiscCommands_isIpxactFileValid(String jarg1, long jarg2) {
        return false;
    }
    public static boolean MiscCommands_isOpeningEditInIP(String jarg1) {
        return false;
    }
    public static boolean MiscCommands_isTclExprValid(long jarg1, String jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TclExprValid" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean MiscCommands_isUserCategory(String jarg1) {
        return false;
    }
    public static boolean MiscCommands_mergeProjectChanges(long jarg1, int jarg2) {
        return false;
    }
    public static boolean MiscCommands_moveControl__SWIG_0(long jarg1, long jarg2, int jarg3, long jarg4) {
        return false;
    }
    public static boolean MiscCommands_moveControl__SWIG_1(long jarg1, long jarg2, int jarg3, long jarg4, boolean jarg5) {
        return false;
    }
    public static boolean MiscCommands_moveGroup(long jarg1, int jarg2, long jarg3) {
        return false;
    }
    public static boolean MiscCommands_movePage(long jarg1, int jarg2, long jarg3) {
        return false;
    }
    public static boolean MiscCommands_moveParameter(long jarg1, int jarg2, long jarg3) {
        return false;
    }
    public static boolean MiscCommands_moveTempComponentBack(long jarg1) {
        return false;
    }
    public static boolean MiscCommands_moveText(long jarg1, int jarg2, long jarg3) {
        return false;
    }
    public static long MiscCommands_openCore(String jarg1, boolean jarg2, boolean jarg3) {
        return 0L;
    }
    public static boolean MiscCommands_openIpxactFile(String jarg1) {
        return false;
    }
    public static long MiscCommands_packageProject(long jarg1, String jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6, String jarg7, String jarg8, long jarg9, String jarg10, boolean jarg11) {
        return enginestub.EnginePackager.packageProject(jarg2, jarg4, jarg7, jarg8);
    }
    public static boolean MiscCommands_removeAddressBlock(long jarg1, String jarg2) {
        return false;
    }
    public static boolean MiscCommands_removeAllAddressBlock(long jarg1) {
        return false;
    }
    public static boolean MiscCommands_removeAllSubspaceMap(long jarg1) {
        return false;
    }
    public static boolean MiscCommands_removeBoardSupport(long jarg1) {
        return false;
    }
    public static boolean MiscCommands_removeGroup__SWIG_0(long jarg1, long jarg2) {
        return false;
    }
    public static boolean MiscCommands_removeGroup__SWIG_1(long jarg1, long jarg2, boolean jarg3) {
        return false;
    }
    public static boolean MiscCommands_removePage__SWIG_0(long jarg1, long jarg2) {
        return false;
    }
    public static boolean MiscCommands_removePage__SWIG_1(long jarg1, long jarg2, boolean jarg3) {
        return false;
    }
    public static boolean MiscCommands_removeParameter__SWIG_0(long jarg1, long jarg2) {
        return false;
    }
    public static boolean MiscCommands_removeParameter__SWIG_1(long jarg1, long jarg2, boolean jarg3) {
        return false;
    }
    public static boolean MiscCommands_removeSubspaceMap(long jarg1, String jarg2) {
        return false;
    }
    public static boolean MiscCommands_removeText__SWIG_0(long jarg1, long jarg2) {
        return false;
    }
    public static boolean MiscCommands_removeText__SWIG_1(long jarg1, long jarg2, boolean jarg3) {
        return false;
    }
    public static boolean MiscCommands_reorderBusInterfaces(long jarg1, long jarg2, long jarg3, boolean jarg4) {
        return false;
    }
    public static boolean MiscCommands_reorderFiles(long jarg1, long jarg2, long jarg3, boolean jarg4) {
        return false;
    }
    public static boolean MiscCommands_reorderPorts(long jarg1, long jarg2, long jarg3, boolean jarg4) {
        return false;
    }
    public static boolean MiscCommands_setCoreRevision(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "CoreRevision", jarg2);
        return false;
    }
    public static long MiscCommands_setModelParameterVisible(long jarg1) {
        return 0L;
    }
    public static boolean MiscCommands_setPreviousVersionsForUpgrade(String jarg1, long jarg2) {
        return false;
    }
    public static boolean MiscCommands_setProperty(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "Property", jarg2);
        return false;
    }
    public static boolean MiscCommands_setPropertyOnBusParam(String jarg1, long jarg2) {
        return false;
    }
    public static boolean MiscCommands_setTooltipProperty(String jarg1, int jarg2, String jarg3) {
        return false;
    }
    public static boolean MiscCommands_setUserParameterHidden(long jarg1) {
        return false;
    }
    public static boolean MiscCommands_sourceTclFile(String jarg1) {
        return false;
    }
    public static void MiscCommands_syncUserAndHdlParameters(long jarg1) {
    }
    public static boolean MiscCommands_updateBoardFiles(long jarg1) {
        return false;
    }
    public static boolean MiscCommands_updateChecksums(long jarg1) {
        return false;
    }
    public static boolean MiscCommands_updateDependency(long jarg1) {
        return false;
    }
    public static boolean MiscCommands_updateIPInstances(boolean jarg1, boolean jarg2) {
        return false;
    }
    public static boolean MiscCommands_updateSourceProjectArchive(long jarg1, boolean jarg2) {
        return false;
    }
    public static boolean MiscCommands_upgradeCore(long jarg1, boolean jarg2, boolean jarg3, boolean jarg4) {
        return false;
    }
    public static boolean MiscCommands_writePeripheral(long jarg1) {
        return false;
    }

    public static void MiscCommands_associateClock(long jarg1, String jarg2, String jarg3, String jarg4, boolean jarg5) {
    }
    public static void MiscCommands_clearCreateFlag(long jarg1) {
    }
    public static void MiscCommands_closeAndDeploy(boolean jarg1, boolean jarg2) {
    }
    public static void MiscCommands_createSignalInterface(long jarg1, long jarg2, String jarg3) {
    }
    public static String MiscCommands_getSourceManagement(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SourceManagement"));
    }
    public static void MiscCommands_inferAddressBlock(long jarg1) {
    }
    public static long MiscCommands_inferBusInterfaceFromBp(long jarg1, long jarg2, String jarg3) {
        return 0L;
    }
    public static boolean MiscCommands_isAlreadyPackaged(String jarg1, long jarg2) {
        return false;
    }
    public static boolean MiscCommands_isBeingPackaged(String jarg1) {
        return false;
    }
    public static boolean MiscCommands_isIpxactComponent(String jarg1) {
        return false;
    }
    public static boolean MiscCommands_isNamedAt(String jarg1, long jarg2, int jarg3) {
        return false;
    }
    public static boolean MiscCommands_isReservedName(String jarg1) {
        return false;
    }
    public static void MiscCommands_makeBoardInterface(long jarg1) {
    }
    public static void MiscCommands_prepareSave(long jarg1) {
    }
    public static void MiscCommands_registerWithRepository(long jarg1) {
    }
    public static void MiscCommands_setIncludeSourceProject(long jarg1, boolean jarg2) {
    }
    public static void MiscCommands_setPackageCount(long jarg1, int jarg2) {
    }
    public static void MiscCommands_setSaveOptions(long jarg1, boolean jarg2, boolean jarg3, boolean jarg4, boolean jarg5) {
    }
    public static void MiscCommands_updateBoardFlags(long jarg1) {
    }
    public static void MiscCommands_updateGuiFiles(long jarg1, String jarg2, int jarg3, int jarg4, String jarg5) {
    }
    public static boolean MiscCommands_validateComponent(long jarg1, String jarg2, boolean jarg3, boolean jarg4, boolean jarg5) {
        return false;
    }

    public static long MiscCommands_createInterface(long jarg1, long jarg2, String jarg3) {
        return 0L;
    }
}
