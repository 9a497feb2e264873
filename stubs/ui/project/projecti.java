package ui.project;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * The version check and the data read from a project file come from
 * {@link enginestub.EngineProjects}, the graph of a run manager's runs from
 * {@link enginestub.EngineRuns}, a part by name and the global default part (the first) from
 * {@link enginestub.PartCatalog}. Every other call answers a neutral value (0, false, an empty
 * string or list, null).
 */
public class projecti
{
    public static void delete_BoardConnectionPair(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long get_BoardConnectionPair_first(long jarg1) {
        return 0L;
    }
    public static long get_BoardConnectionPair_second(long jarg1) {
        return 0L;
    }
    public static long new_BoardConnectionPair() {
        return EngineStore.create("BoardConnectionPair");
    }

    public static boolean BoardConnectionPairIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long BoardConnectionPairIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static void delete_BoardConnectionPairIter(long jarg1) {
        EngineStore.delete(jarg1);
    }

    public static long BoardConnectionPairVec_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void BoardConnectionPairVec_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int BoardConnectionPairVec_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void delete_BoardConnectionPairVec(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long new_BoardConnectionPairVec() {
        return EngineStore.create("BoardConnectionPairVec");
    }

    public static long Design_getGripMgr(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "GripMgr"));
    }

    public static String HAPRGetResourceEstimate_getResourceDataForBD(long jarg1, long jarg2, long jarg3, long jarg4) {
        return EngineStore.asString(EngineStore.get(jarg1, "ResourceDataForBD" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static String HAPRGetResourceEstimate_getResourceDataForIp(String jarg1, long jarg2) {
        return "";
    }
    public static String HAPRGetResourceEstimate_getResourceDataUsed(long jarg1, long jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "ResourceDataUsed" + "/" + jarg2));
    }

    public static long HAPRRunMgr_createExpGraph(long jarg1) {
        return enginestub.EngineRuns.graph(jarg1);
    }
    public static long HAPRRunMgr_createSynthRun(long jarg1, String jarg2, long jarg3, long jarg4, long jarg5, long jarg6) {
        return 0L;
    }
    public static long HAPRRunMgr_createTemplatizedExpGraph(long jarg1) {
        return 0L;
    }
    public static void HAPRRunMgr_getAllRuns(long jarg1, long jarg2) {
    }
    public static long HAPRRunMgr_getCurrImplRun(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CurrImplRun"));
    }
    public static long HAPRRunMgr_getCurrSynthRun(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CurrSynthRun"));
    }
    public static boolean HAPRRunMgr_isUniqueRunName(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UniqueRunName" + "/" + jarg2));
    }
    public static int HAPRRunMgr_runCount(long jarg1) {
        return 0;
    }
    public static void HAPRRunMgr_updateAllRuns(long jarg1) {
    }

    public static long Project_createDesignIter(long jarg1) {
        return EngineStore.iter(jarg1, "Design");
    }
    public static boolean Project_filesAddedToUtilsOnOpenProject(long jarg1) {
        return false;
    }
    public static String Project_getActiveSimSet(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ActiveSimSet"));
    }
    public static String Project_getAlias(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Alias"));
    }
    public static long Project_getBDMgr(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BDMgr"));
    }
    public static long Project_getBoard(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Board"));
    }
    public static long Project_getBootPmcSettings(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BootPmcSettings"));
    }
    public static boolean Project_getClassicSocBootFlow(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ClassicSocBootFlow"));
    }
    public static long Project_getCurrDesign(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CurrDesign"));
    }
    public static String Project_getCustomizedDefaultIPLocation(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "CustomizedDefaultIPLocation"));
    }
    public static long Project_getDashboardMgr(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DashboardMgr"));
    }
    public static String Project_getDefaultLaunchDir(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefaultLaunchDir"));
    }
    public static String Project_getDefaultLibrary(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefaultLibrary"));
    }
    public static String Project_getDefaultPromoteDir(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DefaultPromoteDir"));
    }
    public static long Project_getDesignGraphMgr(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DesignGraphMgr"));
    }
    public static long Project_getDesignLoadFailedMessageHandle(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DesignLoadFailedMessageHandle"));
    }
    public static String Project_getDSABoardId(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSABoardId"));
    }
    public static String Project_getDSADescription(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSADescription"));
    }
    public static String Project_getDSAFlashInterfaceType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAFlashInterfaceType"));
    }
    public static String Project_getDSAFlashOffsetAddress(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAFlashOffsetAddress"));
    }
    public static String Project_getDSAFlashSize(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAFlashSize"));
    }
    public static void Project_getDSAImplConstrFiles(long jarg1, long jarg2) {
    }
    public static String Project_getDSAName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAName"));
    }
    public static String Project_getDSAOCLInstPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAOCLInstPath"));
    }
    public static String Project_getDSAPlatformState(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAPlatformState"));
    }
    public static String Project_getDSAPostInitTclHook(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAPostInitTclHook"));
    }
    public static String Project_getDSAPostOptTclHook(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAPostOptTclHook"));
    }
    public static String Project_getDSAPostPhysOptTclHook(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAPostPhysOptTclHook"));
    }
    public static String Project_getDSAPostPlaceTclHook(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAPostPlaceTclHook"));
    }
    public static String Project_getDSAPostPostPlacePowerOptTclHook(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAPostPostPlacePowerOptTclHook"));
    }
    public static String Project_getDSAPostPostRoutePhysOptTclHook(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAPostPostRoutePhysOptTclHook"));
    }
    public static String Project_getDSAPostPowerOptTclHook(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAPostPowerOptTclHook"));
    }
    public static String Project_getDSAPostRouteTclHook(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAPostRouteTclHook"));
    }
    public static String Project_getDSAPostSysLinkOverlayTclHook(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAPostSysLinkOverlayTclHook"));
    }
    public static String Project_getDSAPostSysLinkTclHook(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAPostSysLinkTclHook"));
    }
    public static String Project_getDSAPreInitTclHook(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAPreInitTclHook"));
    }
    public static String Project_getDSAPreOptTclHook(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAPreOptTclHook"));
    }
    public static String Project_getDSAPrePhysOptTclHook(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAPrePhysOptTclHook"));
    }
    public static String Project_getDSAPrePlaceTclHook(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAPrePlaceTclHook"));
    }
    public static String Project_getDSAPrePostPlacePowerOptTclHook(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAPrePostPlacePowerOptTclHook"));
    }
    public static String Project_getDSAPrePostRoutePhysOptTclHook(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAPrePostRoutePhysOptTclHook"));
    }
    public static String Project_getDSAPrePowerOptTclHook(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAPrePowerOptTclHook"));
    }
    public static String Project_getDSAPreRouteTclHook(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAPreRouteTclHook"));
    }
    public static String Project_getDSAPreSysLinkOverlayTclHook(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAPreSysLinkOverlayTclHook"));
    }
    public static String Project_getDSAPreSysLinkTclHook(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAPreSysLinkTclHook"));
    }
    public static void Project_getDSARomCDMABaseAddresses(long jarg1, long jarg2) {
    }
    public static boolean Project_getDSARomClockThrottling(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DSARomClockThrottling"));
    }
    public static String Project_getDSARomDebugType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSARomDebugType"));
    }
    public static String Project_getDSARomMaxPowerLimit(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSARomMaxPowerLimit"));
    }
    public static String Project_getDSARomMaxTempLimit(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSARomMaxTempLimit"));
    }
    public static boolean Project_getDSARomPassthruTrans(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DSARomPassthruTrans"));
    }
    public static String Project_getDSARomPromType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSARomPromType"));
    }
    public static boolean Project_getDSARomUsesAuroraLink(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DSARomUsesAuroraLink"));
    }
    public static boolean Project_getDSARomUsesBoardMgmt(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DSARomUsesBoardMgmt"));
    }
    public static boolean Project_getDSARomUsesPeerToPeer(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DSARomUsesPeerToPeer"));
    }
    public static boolean Project_getDSARomUsesScheduler(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DSARomUsesScheduler"));
    }
    public static void Project_getDSASynthConstrFiles(long jarg1, long jarg2) {
    }
    public static String Project_getDSAVendor(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAVendor"));
    }
    public static String Project_getDSAVersion(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DSAVersion"));
    }
    public static boolean Project_getExampleProject(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ExampleProject"));
    }
    public static String Project_getFactoryDefaultLaunchDir(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "FactoryDefaultLaunchDir"));
    }
    public static long Project_getFileMgr(Object jarg1) {
        return EngineStore.asLong(EngineStore.get(EngineStore.handle(jarg1), "FileMgr"));
    }
    public static long Project_getHWSessionMgr(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "HWSessionMgr"));
    }
    public static long Project_getIPMgr(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "IPMgr"));
    }
    public static long Project_getMessageHandle(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MessageHandle"));
    }
    public static long Project_getNetlistForElem(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NetlistForElem" + "/" + jarg2));
    }
    public static long Project_getPart(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Part"));
    }
    public static long Project_getPartitionMgr(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PartitionMgr"));
    }
    public static String Project_getPlatformDefaultOutputType(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PlatformDefaultOutputType"));
    }
    public static String Project_getPlatformDesignIntentDatacenter(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PlatformDesignIntentDatacenter"));
    }
    public static String Project_getPlatformDesignIntentEmbedded(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PlatformDesignIntentEmbedded"));
    }
    public static String Project_getPlatformDesignIntentExternalHost(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PlatformDesignIntentExternalHost"));
    }
    public static String Project_getPlatformDesignIntentServerManaged(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PlatformDesignIntentServerManaged"));
    }
    public static String Project_getPreferredSimModel(Object jarg1) {
        return EngineStore.asString(EngineStore.get(EngineStore.handle(jarg1), "PreferredSimModel"));
    }
    public static String Project_getProjectFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProjectFile"));
    }
    public static String Project_getProjectID(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "ProjectID"));
    }
    public static boolean Project_getRevisedDirStruct(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RevisedDirStruct"));
    }
    public static long Project_getRunMgr(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "RunMgr"));
    }
    public static long Project_getSimMgr(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SimMgr"));
    }
    /** The simulation's message source, made on first ask: a source of its own, which holds no message as no simulator runs. */
    public static long Project_getSimulationMessageHandle(long jarg1) {
        if (EngineStore.get(jarg1, "SimulationMessageHandle") == null) {
            long handle = EngineStore.create("ComMsgMgrSrcHandle");
            EngineStore.set(handle, "Source", handle);
            EngineStore.set(jarg1, "SimulationMessageHandle", handle);
        }
        return EngineStore.asLong(EngineStore.get(jarg1, "SimulationMessageHandle"));
    }
    public static String Project_getSimulatorLanguage(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SimulatorLanguage"));
    }
    public static int Project_getSourceMgmtMode(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SourceMgmtMode"));
    }
    public static long Project_getTargetLang(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "TargetLang"));
    }
    public static String Project_getTargetSim(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TargetSim"));
    }
    public static String Project_getTargetSimGui(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "TargetSimGui"));
    }
    public static boolean Project_hasConstraintsToMigrate(long jarg1, long jarg2) {
        return false;
    }
    public static boolean Project_isAnySWReportStale(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AnySWReportStale"));
    }
    public static boolean Project_isARelativeLaunchDir(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ARelativeLaunchDir" + "/" + jarg2));
    }
    public static boolean Project_isDiskless(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Diskless"));
    }
    public static boolean Project_isDSAExtensible(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DSAExtensible"));
    }
    public static boolean Project_isDSAUsingPR(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DSAUsingPR"));
    }
    public static boolean Project_isOnlyHwHandoffTargetStale(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "OnlyHwHandoffTargetStale"));
    }
    public static boolean Project_isReadOnly(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReadOnly"));
    }
    public static boolean Project_isWDIStale(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "WDIStale"));
    }
    public static void Project_setCustomizedDefaultIPLocation(long jarg1, String jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "CustomizedDefaultIPLocation" + "/" + jarg2, jarg3);
    }
    public static void Project_setDefaultLaunchDir(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "DefaultLaunchDir", jarg2);
    }
    public static void Project_setRevisedDirStruct(long jarg1, boolean jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "RevisedDirStruct" + "/" + jarg2, jarg3);
    }

    public static int ProjectMgr_checkVersionOnDisk(long jarg1, String jarg2) {
        return enginestub.EngineProjects.checkVersion(jarg2);
    }
    public static long ProjectMgr_createProjectIter(long jarg1) {
        return EngineStore.iter(jarg1, "Project");
    }
    /** The project that the stand-in's project commands made current, whichever manager asks. */
    public static long ProjectMgr_getCurrProject(long jarg1) {
        return enginestub.EngineProjects.getCurrent();
    }
    /** The engine's one project manager, made on first use. */
    private static long globalProjectMgr;
    public static synchronized long ProjectMgr_getGlobal() {
        if (globalProjectMgr == 0) {
            globalProjectMgr = EngineStore.create("ProjectMgr");
        }
        return globalProjectMgr;
    }
    public static long ProjectMgr_getPart(long jarg1, String jarg2) {
        return enginestub.PartCatalog.find(jarg2);
    }
    public static int ProjectMgr_projectCount(long jarg1) {
        return 0;
    }
    public static void ProjectMgr_setCurrProject(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "CurrProject", jarg2);
    }

    public static long ProjUtils_createBoardPartIter(Object jarg1) {
        return EngineStore.iter(EngineStore.handle(jarg1), "BoardPart");
    }
    public static long ProjUtils_createLatestVerBoardPartIter(Object jarg1) {
        return EngineStore.iter(EngineStore.handle(jarg1), "LatestVerBoardPart");
    }
    public static boolean ProjUtils_enableSourcesAndPreSynthKernelPackaging(long jarg1) {
        return false;
    }
    public static void ProjUtils_extractProjectData(String jarg1, long jarg2) {
        enginestub.EngineProjects.extractData(jarg1, jarg2);
    }
    public static void ProjUtils_getAllCompatibleConnectorsList(long jarg1, long jarg2, long jarg3) {
    }
    public static long ProjUtils_getBaseBoard(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "BaseBoard"));
    }
    public static void ProjUtils_getBoardConnections(long jarg1, long jarg2, long jarg3) {
    }
    public static long ProjUtils_getConnectorConnected(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ConnectorConnected" + "/" + jarg2 + "/" + jarg3));
    }
    public static long ProjUtils_getDefaultArch(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DefaultArch"));
    }
    public static long ProjUtils_getDefaultConstrsSet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DefaultConstrsSet"));
    }
    public static long ProjUtils_getDefaultPartForArch(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DefaultPartForArch"));
    }
    public static long ProjUtils_getDefaultSimSet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DefaultSimSet"));
    }
    public static String ProjUtils_getDefaultSimulatorLanguage() {
        return "";
    }
    public static int ProjUtils_getDefaultSourceMgmtMode() {
        return 0;
    }
    public static long ProjUtils_getDefaultSrcSet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DefaultSrcSet"));
    }
    public static long ProjUtils_getDefaultTargetLang() {
        return 0L;
    }
    public static String ProjUtils_getDefaultTargetSim() {
        return "";
    }
    public static void ProjUtils_getDisklessProjIfNoCurrProj() {
    }
    public static long ProjUtils_getGlobalDefaultPart() {
        return EngineStore.asLong(EngineStore.get(enginestub.PartCatalog.family(0), "Part/0"));
    }
    public static void ProjUtils_getLatestCompatibleConnectorsList(long jarg1, long jarg2, long jarg3) {
    }
    public static void ProjUtils_getResEstSupportedIPs(long jarg1) {
    }
    public static void ProjUtils_getResEstZeroUtilizationIPs(long jarg1) {
    }
    public static boolean ProjUtils_hasModuleReferences(long jarg1) {
        return false;
    }
    public static boolean ProjUtils_isAbsShellSupported(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "AbsShellSupported"));
    }
    public static boolean ProjUtils_isConnectorConnected(long jarg1, long jarg2, long jarg3) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ConnectorConnected" + "/" + jarg2 + "/" + jarg3));
    }
    public static boolean ProjUtils_isI2FlowSupported(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "I2FlowSupported"));
    }
    public static boolean ProjUtils_isIPOnlyProject(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "IPOnlyProject"));
    }
    public static boolean ProjUtils_isPRFlowProject(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PRFlowProject"));
    }
    public static boolean ProjUtils_isPRFlowSupported(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PRFlowSupported" + "/" + jarg2));
    }
    public static boolean ProjUtils_isRTLKernelOnlyProject(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "RTLKernelOnlyProject"));
    }
    public static String ProjUtils_searchForPart(String jarg1) {
        return "";
    }
    public static void ProjUtils_setBoardConnections(long jarg1, long jarg2, long jarg3) {
        EngineStore.set(jarg1, "BoardConnections" + "/" + jarg2, jarg3);
    }

    public static void set_BoardConnectionPair_first(long jarg1, long jarg2) {
    }
    public static void set_BoardConnectionPair_second(long jarg1, long jarg2) {
    }

    public static boolean HAPRRunMgr_canSetupRun(long jarg1) {
        return false;
    }

    /**
     * A new design; the hardware session's (made while the hardware manager opens) has an empty
     * netlist and constraints with their root node.
     */
    public static long new_Design(long jarg1) {
        long design = EngineStore.create("Design");
        if (ui.data.labtools.ltcmdsi.openingHardware) {
            EngineStore.set(design, "Netlist", ui.data.netlist.netlisti.new_Netlist());
            long constraints = EngineStore.create("ConstraintsHandler");
            EngineStore.set(constraints, "RootNode", EngineStore.create("ConstraintNode"));
            EngineStore.set(design, "ConstraintsHandler", constraints);
            // the part of the devices that the session finds (EngineHardware.open): the project's, else the catalogue's first
            long part = EngineStore.asLong(EngineStore.get(enginestub.EngineProjects.getCurrent(), "Part"));
            EngineStore.set(design, "Part", enginestub.PartCatalog.nameOf(part != 0 ? part : EngineStore.asLong(EngineStore.get(enginestub.PartCatalog.family(0), "Part/0"))));
        }
        return design;
    }
    public static String Design_getPartFromDcp(String jarg1) {
        return "";
    }
    public static String Design_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String Design_getDcpPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "DcpPath"));
    }
    public static int Design_getResultsType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ResultsType"));
    }
    public static boolean Design_isModified(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Modified"));
    }
    public static boolean Design_isStale(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Stale"));
    }
    public static boolean Design_hasStaleConstraints(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "StaleConstraints"));
    }
    public static boolean Design_isBlackBox(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "BlackBox"));
    }
    public static long Design_getNetlist(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Netlist"));
    }
    public static long Design_getSignalTree(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SignalTree"));
    }
    public static String Design_getPart(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Part"));
    }
    public static long Design_getSpec(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Spec"));
    }
    public static long Design_getMessageHandles(long jarg1) {
        return EngineStore.iter(jarg1, "MessageHandles");
    }
    public static long Design_getDesignGraph(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DesignGraph"));
    }

    public static boolean DesignIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long DesignIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static long DesignSpec_getImplRun(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ImplRun"));
    }
    public static long DesignSpec_getSynthNetlistSpec(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SynthNetlistSpec"));
    }
    public static long DesignSpec_getSynthRun(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SynthRun"));
    }
    public static long DesignSpec_getSrcSet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SrcSet"));
    }
    public static long DesignSpec_getConstrSet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ConstrSet"));
    }

    public static boolean ProjectIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long ProjectIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static boolean Project_isLocked(long jarg1) {
        return false;
    }
    public static boolean Project_isTemporary(long jarg1) {
        return false;
    }
    public static boolean Project_isRdiMode(long jarg1) {
        return false;
    }
    public static boolean Project_isManagedIpProject(long jarg1) {
        return false;
    }
    public static boolean Project_isIpCacheProject(long jarg1) {
        return false;
    }
    public static boolean Project_isImported(long jarg1) {
        return false;
    }
    public static boolean Project_isRemote(long jarg1) {
        return false;
    }
    public static boolean Project_isVersal(long jarg1) {
        return false;
    }

    public static void ProjectMgr_removeProject(long jarg1, long jarg2) {
        long list = EngineStore.asLong(EngineStore.get(jarg1, "Project"));
        java.util.List<Object> kept = new java.util.ArrayList<>();
        for (int i = 0; i < EngineStore.size(list); i++) {
            if (EngineStore.asLong(EngineStore.at(list, i)) != jarg2) {
                kept.add(EngineStore.at(list, i));
            }
        }
        EngineStore.clear(list);
        for (Object o : kept) {
            EngineStore.push(list, o);
        }
    }

    public static void HAPRRunMgr_collectRunsToReset(long jarg1, long jarg2, long jarg3, long jarg4, long jarg5) {
    }
    public static boolean Project_isChR(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ChR"));
    }
    public static String ProjUtils_estimateResources(long jarg1, long jarg2) {
        return "";
    }
}
