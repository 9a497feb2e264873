package ui.data.labtools;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Opening and closing the hardware manager run as the engine's open_hw_manager and
 * close_hw_manager commands; the hardware server, its target and device are those of the
 * stand-in {@link enginestub.EngineHardware}. Every other call answers a neutral value (0, false,
 * an empty string or list, null).
 */
public class ltcmdsi
{
    public static void LTTTCommands_addHbmChannelSelector(long jarg1, int jarg2, int jarg3) {
    }
    public static void LTTTCommands_addProbeEnum(long jarg1, String jarg2, String jarg3) {
    }
    public static void LTTTCommands_addProbeEnumDict(long jarg1, long jarg2, long jarg3) {
    }
    public static void LTTTCommands_addProbes(String jarg1, long jarg2) {
    }
    public static void LTTTCommands_addProbesToWaveform(long jarg1, long jarg2) {
        EngineStore.add(jarg1, "ProbesToWaveform", jarg2);
    }
    /** Apply Link Settings: each setting that the scan keeps (NAME=value, ...) is set on its link. */
    public static void LTTTCommands_applyLinkSettings(long jarg1) {
        // The scan's LINK_SETTINGS property is read as ", "-separated NAME=value pairs and applied
        // to the handle stored under "Link". The split keeps at most two parts, so "A=1, B=x=y"
        // sets A to "1" and B to "x=y"; a piece with no "=" is skipped.
        for (String setting : EngineStore.asString(EngineStore.get(jarg1, "Property/LINK_SETTINGS")).split(", ")) {
            String[] s = setting.split("=", 2);
            if (s.length == 2) {
                LTTTCommands_setLinkProperty(EngineStore.asLong(EngineStore.get(jarg1, "Link")), s[0], s[1]);
            }
        }
    }
    /** Auto Connect: connects the local hardware server (connect_hw_server) and opens its first target. */
    public static void LTTTCommands_autoConnectTarget() {
        enginestub.EngineHardware.open("");
    }
    public static void LTTTCommands_autoDetectLinks() {
        enginestub.EngineSerialIo.autoDetectLinks();
    }
    public static void LTTTCommands_autoRefreshMig(boolean jarg1) {
    }
    public static void LTTTCommands_autoRefreshSpecificMig(boolean jarg1, long jarg2) {
    }
    public static void LTTTCommands_bootFrCfgMem(long jarg1, boolean jarg2) {
        enginestub.EngineHardware.boot(jarg1);
    }
    public static void LTTTCommands_clearBBRkey(long jarg1) {
        EngineStore.runCommand("program_hw_devices -key {bbr_clear} [get_hw_devices " + EngineStore.asString(EngineStore.get(jarg1, "Name")) + "]");
        EngineStore.set(jarg1, "BbrKey", null);
    }
    /**
     * close_hw_manager: the engine closes the hardware session of the current project and tells
     * the program before and after (HW_SESSION_CLOSE), which takes the hardware manager down; then
     * that the project changed (PROJECT_CHANGE), its hardware design gone.
     */
    public static void LTTTCommands_closeHardware() {
        EngineStore.runCommand("close_hw_manager");
        long project = enginestub.EngineProjects.getCurrent();
        long session = project != 0 ? EngineStore.asLong(EngineStore.get(project, "HWSessionMgr")) : 0;
        raiseSession(ui.frmwork.events.EventType.HW_SESSION_CLOSE, session, false);
        // The project's link is cleared before the entry is deleted. openHardware makes a session
        // only when that link is 0, so a later open starts a fresh one.
        if (session != 0) {
            EngineStore.set(project, "HWSessionMgr", 0L);
            EngineStore.delete(session);
        }
        raiseSession(ui.frmwork.events.EventType.HW_SESSION_CLOSE, session, true);
        raiseSession(ui.frmwork.events.EventType.PROJECT_CHANGE, project, false);
        raiseSession(ui.frmwork.events.EventType.PROJECT_CHANGE, project, true);
    }
    /**
     * Raises a hardware session event on the event thread, where its listeners open and close the
     * hardware manager's views.
     */
    private static void raiseSession(ui.frmwork.events.EventType type, long session, boolean post) {
        // Key carries the session or project handle, and PostEvent separates the notice raised
        // before the change (false) from the one raised after it (true).
        long event = EngineStore.create("GuiEventBase");
        EngineStore.set(event, "Type", type.getTypeId());
        EngineStore.set(event, "Key", session);
        EngineStore.set(event, "PostEvent", post);
        ui.utils.ToolUtils.runOnEdt(() -> ui.frmwork.EventBus.getInstance().dispatch(new ui.frmwork.events.TclEvent(event)));
    }
    public static void LTTTCommands_closeServer(String jarg1, boolean jarg2) {
        enginestub.EngineHardware.disconnect(enginestub.EngineHardware.find("Server", jarg1));
    }
    public static void LTTTCommands_closeTarget(String jarg1) {
        enginestub.EngineHardware.close(enginestub.EngineHardware.find("Target", jarg1));
    }
    public static void LTTTCommands_commitOutputs(long jarg1, long jarg2) {
        enginestub.EngineDebugCores.commitOutputs(jarg2);
    }
    /** commit_hw_sio on each object handed (IBERTs, GTs, commons, TXs, RXs, PLLs, links, link groups). */
    public static void LTTTCommands_commitSioObjects(long jarg1, long jarg2, long jarg3, long jarg4, long jarg5, long jarg6, long jarg7, long jarg8) {
        // The two arrays run in step: each lists[k] is named in the command through kinds[k], so
        // the eight arguments must come in this order.
        long[] lists = { jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8 };
        String[] kinds = { "iberts", "gts", "commons", "txs", "rxs", "plls", "links", "linkgroups" };
        for (int k = 0; k < lists.length; k++) {
            for (int i = 0; i < EngineStore.size(lists[k]); i++) {
                EngineStore.runCommand("commit_hw_sio [get_hw_sio_" + kinds[k] + " " + EngineStore.asString(EngineStore.get(EngineStore.asLong(EngineStore.at(lists[k], i)), "Name")) + "]");
                // Index 6 is the links list, jarg7, so only links are also reported to
                // EngineSerialIo as changed.
                if (k == 6) {
                    enginestub.EngineSerialIo.changed(EngineStore.asLong(EngineStore.at(jarg7, i)));
                }
            }
        }
    }
    public static void LTTTCommands_commitSysMon(long jarg1) {
    }
    public static void LTTTCommands_configIla(long jarg1, long jarg2) {
        enginestub.EngineDebugCores.configIla(jarg1, jarg2);
    }
    public static void LTTTCommands_configProbe(long jarg1, long jarg2) {
    }
    public static void LTTTCommands_configVio(long jarg1, long jarg2) {
    }
    /** connect_hw_server: the stand-in server of this machine (EngineHardware). */
    public static void LTTTCommands_connectServer(String jarg1) {
        enginestub.EngineHardware.connect(jarg1);
    }
    public static void LTTTCommands_createCfgMem(long jarg1, String jarg2) {
        enginestub.EngineHardware.createCfgMem(jarg1, jarg2);
    }
    public static void LTTTCommands_createLinkGroup(String jarg1, long jarg2) {
    }
    public static void LTTTCommands_createLinks(long jarg1, long jarg2, long jarg3, long jarg4, boolean jarg5, String jarg6) {
        enginestub.EngineSerialIo.createLinks(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6);
    }
    public static void LTTTCommands_createProbeSet(String jarg1, long jarg2) {
    }
    public static void LTTTCommands_createScan(int jarg1, boolean jarg2, boolean jarg3, long jarg4, String jarg5, String jarg6, String jarg7, String jarg8, String jarg9, boolean jarg10, String jarg11, int jarg12, String jarg13) {
        enginestub.EngineSerialIo.createScan(jarg1, jarg2, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9, jarg11, 0L);
    }
    public static void LTTTCommands_createSvfFile(long jarg1, boolean jarg2, boolean jarg3, String jarg4) {
    }
    public static void LTTTCommands_createSweep(int jarg1, boolean jarg2, long jarg3, String jarg4, String jarg5, String jarg6, String jarg7, String jarg8, boolean jarg9, String jarg10, int jarg11, long jarg12, boolean jarg13) {
        enginestub.EngineSerialIo.createSweep(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg10, jarg12);
    }
    public static void LTTTCommands_deleteCfgMem(long jarg1) {
        enginestub.EngineHardware.deleteCfgMem(jarg1);
    }
    public static void LTTTCommands_deleteProbes(long jarg1) {
    }
    public static void LTTTCommands_deleteProbeSet(String jarg1) {
    }
    public static void LTTTCommands_displayScan(long jarg1, boolean jarg2) {
        enginestub.EngineSerialIo.display(jarg1);
    }
    public static void LTTTCommands_enableAuxChannels(long jarg1) {
    }
    public static boolean LTTTCommands_haveCurrentWcfg() {
        return false;
    }
    /**
     * open_hw_manager: the engine opens the hardware session of the current project and tells the
     * program, which shows the hardware manager; with no project open it first makes an empty one
     * in memory (PROJECT_NEW). No hardware server is reached: the session holds no targets.
     */
    public static void LTTTCommands_openHardware() {
        EngineStore.runCommand("open_hw_manager");
        if (enginestub.EngineProjects.getCurrent() == 0) {
            enginestub.EngineProjects.createInMemory();
        }
        long project = enginestub.EngineProjects.getCurrent();
        // An existing session is reused, so opening twice raises the open event with the same
        // handle.
        if (project != 0 && EngineStore.asLong(EngineStore.get(project, "HWSessionMgr")) == 0) {
            EngineStore.set(project, "HWSessionMgr", EngineStore.create("HWSessionMgr"));
        }
        openingHardware = true;
        try {
            raiseSession(ui.frmwork.events.EventType.HW_SESSION_OPEN, EngineStore.asLong(EngineStore.get(project, "HWSessionMgr")), true);
        } finally {
            openingHardware = false;
        }
    }
    /** True while the hardware manager opens: the design the program then makes is the session's hardware design. */
    public static volatile boolean openingHardware;
    public static void LTTTCommands_openTarget(String jarg1, Object jarg2, String jarg3, long jarg4) {
        // A non-empty third argument wins over the first, so ("t1", x, "", 0) opens "t1" and
        // ("t1", x, "t2", 0) opens "t2".
        enginestub.EngineHardware.open(jarg3 != null && !jarg3.isEmpty() ? jarg3 : jarg1);
    }
    public static void LTTTCommands_openWaveformForILA(String jarg1) {
    }
    public static void LTTTCommands_pauseHbmAmon(long jarg1) {
    }
    public static void LTTTCommands_programBBR(long jarg1, boolean jarg2, String jarg3) {
        EngineStore.runCommand("program_hw_devices -key {bbr} [get_hw_devices " + EngineStore.asString(EngineStore.get(jarg1, "Name")) + "]");
        EngineStore.set(jarg1, "BbrKey", jarg3);
    }
    public static void LTTTCommands_programCfgMem(long jarg1) {
        enginestub.EngineHardware.programCfgMem(jarg1);
    }
    /**
     * program (jarg2), AES key, user bits [31:0] and [127:0], RSA key digest, -, AES, user bits and
     * RSA enabled (jarg8, jarg9, jarg12), export file, overwrite: the registers are programmed when
     * asked, and the settings are always written to the export file, one "NAME VALUE" line each.
     */
    public static void LTTTCommands_programEFuse(long jarg1, boolean jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7, boolean jarg8, boolean jarg9, String jarg10, boolean jarg11, boolean jarg12) {
        if (jarg2) {
            EngineStore.runCommand("program_hw_devices -key {efuse} [get_hw_devices " + EngineStore.asString(EngineStore.get(jarg1, "Name")) + "]");
            EngineStore.set(jarg1, "EfuseKey", jarg3);
        }
        // Only enabled settings get a line, and user bits also need a non-empty value. With jarg9
        // set, jarg4 "" and jarg5 "1F", only the line USER_128 1F follows the DEVICE line.
        String settings = "DEVICE " + EngineStore.asString(EngineStore.get(jarg1, "Name")) + "\n"
                + (jarg8 ? "AES_KEY " + jarg3 + "\n" : "") + (jarg9 && !jarg4.isEmpty() ? "USER_32 " + jarg4 + "\n" : "")
                + (jarg9 && !jarg5.isEmpty() ? "USER_128 " + jarg5 + "\n" : "") + (jarg12 ? "RSA_KEY_DIGEST " + jarg6 + "\n" : "");
        java.io.File file = new java.io.File(jarg10);
        // An existing file is left as it is unless overwrite (jarg11) is set; the registers may
        // already have been programmed above by this point.
        if (file.exists() && !jarg11) {
            return;
        }
        try {
            java.nio.file.Files.writeString(file.toPath(), settings);
        } catch (java.io.IOException e) {
            EngineStore.answer(1, "ERROR: " + e.getMessage());
        }
    }
    public static void LTTTCommands_programFpga(Object jarg1, String jarg2, boolean jarg3) {
        enginestub.EngineHardware.program(EngineStore.handle(jarg1), jarg2);
    }
    public static void LTTTCommands_readbackCfgMem(long jarg1, String jarg2, boolean jarg3, boolean jarg4, String jarg5, String jarg6, String jarg7) {
        enginestub.EngineHardware.readbackCfgMem(jarg1, jarg2);
    }
    public static void LTTTCommands_readScan(String jarg1) {
        enginestub.EngineSerialIo.readScan(jarg1);
    }
    public static void LTTTCommands_refreshBothInputsOutputs(long jarg1) {
    }
    public static void LTTTCommands_refreshDDRMC(long jarg1) {
        enginestub.EngineSerialIo.refreshMemoryController(jarg1);
    }
    public static void LTTTCommands_refreshDevice(long jarg1, boolean jarg2) {
        enginestub.EngineHardware.refresh(jarg1, "refresh_hw_device", null);
    }
    public static void LTTTCommands_refreshGTs(long jarg1, long jarg2, boolean jarg3) {
    }
    public static void LTTTCommands_refreshHbm(long jarg1) {
    }
    public static void LTTTCommands_refreshHbmMc(long jarg1) {
    }
    public static void LTTTCommands_refreshInputs(long jarg1) {
        enginestub.EngineDebugCores.refreshInputs(jarg1);
    }
    public static void LTTTCommands_refreshLinks(long jarg1) {
    }
    public static void LTTTCommands_refreshPcie(long jarg1) {
        enginestub.EngineSerialIo.pcie(jarg1, false);
    }
    public static void LTTTCommands_refreshServer(String jarg1) {
        enginestub.EngineHardware.refresh("Server", jarg1);
    }
    /** refresh_hw_sio on each object handed, of the kinds commitSioObjects takes. */
    public static void LTTTCommands_refreshSioObjects(long jarg1, long jarg2, long jarg3, long jarg4, long jarg5, long jarg6, long jarg7, long jarg8) {
        long[] lists = { jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8 };
        String[] kinds = { "iberts", "gts", "commons", "txs", "rxs", "plls", "links", "linkgroups" };
        for (int k = 0; k < lists.length; k++) {
            for (int i = 0; i < EngineStore.size(lists[k]); i++) {
                EngineStore.runCommand("refresh_hw_sio [get_hw_sio_" + kinds[k] + " " + EngineStore.asString(EngineStore.get(EngineStore.asLong(EngineStore.at(lists[k], i)), "Name")) + "]");
            }
        }
    }
    public static void LTTTCommands_refreshSoftMC(long jarg1) {
    }
    public static void LTTTCommands_refreshSysMon(long jarg1) {
        enginestub.EngineSysMon.refresh(jarg1);
    }
    public static void LTTTCommands_refreshTarget(String jarg1) {
        enginestub.EngineHardware.refresh("Target", jarg1);
    }
    public static void LTTTCommands_removeHbmChannelSelector(long jarg1, int jarg2, int jarg3) {
    }
    public static void LTTTCommands_removeLinkGroups(long jarg1) {
    }
    public static void LTTTCommands_removeLinks(long jarg1) {
    }
    public static void LTTTCommands_removeProbeEnums(long jarg1, long jarg2) {
    }
    public static void LTTTCommands_removeProbes(String jarg1, long jarg2) {
    }
    public static void LTTTCommands_removeScans(long jarg1) {
    }
    public static void LTTTCommands_removeSweeps(long jarg1) {
    }
    public static void LTTTCommands_reopenTarget(String jarg1) {
        enginestub.EngineHardware.open(enginestub.EngineHardware.find("Target", jarg1));
    }
    public static void LTTTCommands_resetActivity(long jarg1) {
        enginestub.EngineDebugCores.resetActivity(jarg1);
    }
    /** The reset on each link of the group (EngineSerialIo.reset). */
    public static void LTTTCommands_resetLinkGroupProperty(long jarg1, String jarg2) {
        for (long it = EngineStore.iter(jarg1, "Link"); EngineStore.hasNext(it);) {
            enginestub.EngineSerialIo.reset(EngineStore.asLong(EngineStore.next(it)), jarg2);
        }
    }
    /** A reset on the link (BERT Reset: its bit and error counts back to 0, EngineSerialIo.reset). */
    public static void LTTTCommands_resetLinkProperty(long jarg1, String jarg2) {
        enginestub.EngineSerialIo.reset(jarg1, jarg2);
    }
    public static void LTTTCommands_resetOutputs(long jarg1) {
        enginestub.EngineDebugCores.resetOutputs(jarg1);
    }
    public static void LTTTCommands_resetPcie(long jarg1) {
        enginestub.EngineSerialIo.pcie(jarg1, true);
    }
    public static void LTTTCommands_resetSioGtCommonProperty(long jarg1, String jarg2) {
    }
    public static void LTTTCommands_resetSioGtProperty(long jarg1, String jarg2) {
    }
    public static void LTTTCommands_resumeHbmAmon(long jarg1) {
    }
    public static void LTTTCommands_runIla(long jarg1, boolean jarg2, boolean jarg3, long jarg4) {
        enginestub.EngineDebugCores.runIla(jarg1, jarg2);
    }
    public static void LTTTCommands_runScan(long jarg1) {
        enginestub.EngineSerialIo.runScan(jarg1);
    }
    public static void LTTTCommands_runSweep(long jarg1) {
        enginestub.EngineSerialIo.runSweep(jarg1);
    }
    public static void LTTTCommands_scanJtagChain(String jarg1) {
    }
    public static void LTTTCommands_setActiveProbeSet(String jarg1) {
    }
    public static void LTTTCommands_setActivityPersistence(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "ActivityPersistence", jarg2);
    }
    public static void LTTTCommands_setAsCurrentDevice(long jarg1) {
    }
    public static void LTTTCommands_setAsCurrentTarget(String jarg1) {
    }
    public static void LTTTCommands_setBinOffset(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "BinOffset", jarg2);
    }
    /** The configuration memory of a device, which keeps what its setters set. */
    private static long cfgmem(long device) {
        return EngineStore.asLong(EngineStore.get(device, "CfgMem"));
    }
    public static void LTTTCommands_setCfgMemFile(long jarg1, String jarg2, int jarg3) {
        // Index 0 sets the first file; any other index, 1 or 2 alike, sets ProgramFile2.
        EngineStore.set(cfgmem(jarg1), jarg3 == 0 ? "ProgramFile" : "ProgramFile2", jarg2);
    }
    public static void LTTTCommands_setCfgMemFiles(long jarg1, int jarg2, long jarg3) {
        EngineStore.set(cfgmem(jarg1), "ProgramFiles", jarg3);
        // The first item of the list is also kept as ProgramFile, the key that setCfgMemFile fills
        // for index 0.
        EngineStore.set(cfgmem(jarg1), "ProgramFile", EngineStore.at(jarg3, 0));
    }
    public static void LTTTCommands_setCfgMemMode(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "CfgMemMode", jarg2);
    }
    public static void LTTTCommands_setCfgMemPart(long jarg1, long jarg2) {
        EngineStore.set(cfgmem(jarg1), "CfgMemPart", jarg2);
    }
    public static void LTTTCommands_setCfgMemPrmFile(long jarg1, String jarg2) {
        EngineStore.set(cfgmem(jarg1), "ProgramPrmFile", jarg2);
    }
    public static void LTTTCommands_setCfgMemPrmFiles(long jarg1, int jarg2, long jarg3) {
        EngineStore.set(jarg1, "CfgMemPrmFiles" + "/" + jarg2, jarg3);
    }
    /** erase, program, verify, blank check, checksum */
    public static void LTTTCommands_setCfgMemProgramOptions(long jarg1, boolean jarg2, boolean jarg3, boolean jarg4, boolean jarg5, boolean jarg6) {
        String[] keys = { "ProgramErase", "ProgramCfg", "ProgramVerify", "ProgramBlankCheck", "ProgramChecksum" };
        boolean[] values = { jarg2, jarg3, jarg4, jarg5, jarg6 };
        for (int i = 0; i < keys.length; i++) {
            EngineStore.set(cfgmem(jarg1), keys[i], values[i]);
        }
    }
    public static void LTTTCommands_setCfgMemRsPins(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "CfgMemRsPins", jarg2);
    }
    public static void LTTTCommands_setDefaultProbesProgramFiles() {
    }
    public static void LTTTCommands_setDeviceIRLength(String jarg1, String jarg2) {
    }
    public static void LTTTCommands_setDpaCount(long jarg1, int jarg2) {
        EngineStore.set(jarg1, "DpaCount", jarg2);
    }
    public static void LTTTCommands_setDpaMode(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "DpaMode", jarg2);
    }
    public static void LTTTCommands_setDpaProtect(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "DpaProtect", jarg2);
    }
    public static void LTTTCommands_setEmmcClockFreq(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "EmmcClockFreq", jarg2);
    }
    public static void LTTTCommands_setEmmcPartitionSize(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "EmmcPartitionSize", jarg2);
    }
    public static void LTTTCommands_setEmmcPartitionType(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "EmmcPartitionType", jarg2);
    }
    public static void LTTTCommands_setIBERTProperty(long jarg1, String jarg2, String jarg3) {
        EngineStore.set(jarg1, "IBERTProperty" + "/" + jarg2, jarg3);
    }
    public static void LTTTCommands_setIOTerminationChoice(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "IOTerminationChoice", jarg2);
    }
    /** set_property on the links of the group: each link keeps the value (EngineSerialIo.changed). */
    public static void LTTTCommands_setLinkGroupProperty(long jarg1, String jarg2, String jarg3) {
        EngineStore.runCommand("set_property " + jarg2 + " {" + jarg3 + "} [get_hw_sio_links -of_objects [get_hw_sio_linkgroups {" + EngineStore.asString(EngineStore.get(jarg1, "Name")) + "}]]");
        for (long it = EngineStore.iter(jarg1, "Link"); EngineStore.hasNext(it);) {
            long link = EngineStore.asLong(EngineStore.next(it));
            EngineStore.set(link, "Property/" + jarg2, jarg3);
            enginestub.EngineSerialIo.changed(link);
        }
    }
    /** set_property on the link: the link keeps the value (EngineSerialIo.changed). */
    public static void LTTTCommands_setLinkProperty(long jarg1, String jarg2, String jarg3) {
        EngineStore.runCommand("set_property " + jarg2 + " {" + jarg3 + "} [get_hw_sio_links " + EngineStore.asString(EngineStore.get(jarg1, "Name")) + "]");
        EngineStore.set(jarg1, "Property/" + jarg2, jarg3);
        enginestub.EngineSerialIo.changed(jarg1);
    }
    public static void LTTTCommands_setNCommitVIOOutputValue(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "NCommitVIOOutputValue", jarg2);
    }
    public static void LTTTCommands_setProbeCustomName(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "CustomName", jarg2);
        enginestub.EngineDebugCores.showName(jarg1);
    }
    public static void LTTTCommands_setProbeDisplayType(long jarg1, int jarg2) {
        // Here jarg1 is a vector of probes: each item gets the type, and its name is shown again.
        for (int i = 0; i < EngineStore.size(jarg1); i++) {
            EngineStore.set(EngineStore.asLong(EngineStore.at(jarg1, i)), "DisplayNameType", jarg2);
            enginestub.EngineDebugCores.showName(EngineStore.asLong(EngineStore.at(jarg1, i)));
        }
    }
    public static void LTTTCommands_setProbesFile(Object jarg1, String jarg2) {
        EngineStore.set(EngineStore.handle(jarg1), "ProbesFile", jarg2);
    }
    public static void LTTTCommands_setProgrammingFile(Object jarg1, String jarg2) {
        EngineStore.set(EngineStore.handle(jarg1), "ProgrammingFile", jarg2);
    }
    public static void LTTTCommands_setSysMonRefreshRate(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "SysMonRefreshRate", jarg2);
    }
    public static void LTTTCommands_setTargetFrequency(String jarg1, String jarg2) {
    }
    public static void LTTTCommands_setVIOInputValueRadix(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "VIOInputValueRadix", jarg2);
    }
    public static void LTTTCommands_setVIOOutputValue(long jarg1, String jarg2) {
        enginestub.EngineDebugCores.setOutput(jarg1, jarg2);
    }
    public static void LTTTCommands_setVIOOutputValueRadix(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "VIOOutputValueRadix", jarg2);
    }
    public static void LTTTCommands_setZynqFsblFile(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "ZynqFsblFile", jarg2);
    }
    public static void LTTTCommands_setPdiFile(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "PdiFile", jarg2);
    }
    public static void LTTTCommands_startHbmAmon(long jarg1) {
    }
    public static void LTTTCommands_stopHbmAmon(long jarg1) {
    }
    public static void LTTTCommands_stopScans(long jarg1) {
    }
    public static void LTTTCommands_stopSweeps(long jarg1) {
    }
    public static void LTTTCommands_stopUploadIla(long jarg1, int jarg2, long jarg3, boolean jarg4) {
        enginestub.EngineDebugCores.stopUploadIla(jarg1);
    }
    public static void LTTTCommands_updateSmartLynq(String jarg1) {
    }
    /** verify_hw_devices with a mask file; given a key file (.nky, BBR Programming), the key is programmed as programBBR does. */
    public static void LTTTCommands_verifyDevice(Object jarg1, String jarg2, String jarg3) {
        if (jarg3 != null && jarg3.endsWith(".nky")) {
            // The key file's path is stored as the BbrKey, and no verify runs.
            LTTTCommands_programBBR(EngineStore.handle(jarg1), false, jarg3);
            return;
        }
        enginestub.EngineHardware.refresh(EngineStore.handle(jarg1), "verify_hw_devices", jarg2);
    }
    public static void LTTTCommands_writeScan(long jarg1, String jarg2) {
        enginestub.EngineSerialIo.writeScan(jarg1, jarg2);
    }

    public static void LTTTHWSessionUtil_saveHWSession(long jarg1) {
    }

    public static void LTTTCommands_closeHWTarget(long jarg1) {
        enginestub.EngineHardware.close(jarg1);
    }
    public static void LTTTCommands_connectHWTarget(long jarg1) {
    }
    public static void LTTTCommands_openHWTarget(long jarg1) {
        enginestub.EngineHardware.open(jarg1);
    }

    public static void LTTTCommands_deleteHbm(long jarg1) {
    }
    public static void LTTTCommands_setHbmMaxSamples(long jarg1, int jarg2) {
        EngineStore.set(jarg1, "HbmMaxSamples", jarg2);
    }
}
