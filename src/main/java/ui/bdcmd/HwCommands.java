/*
 * Turns user actions into hardware-session and project operations by two routes. One route is
 * direct native calls that take the native pointer of wrapper objects such as devices, probe
 * lists, links and scans. The other is Tcl command strings built here and handed to
 * TclCommandManager.evalAndPrint. DeviceUtils holds the shared state: a disconnecting flag, plus
 * the current target and device. Opening and refreshing operations clear the flag, while closing
 * operations set it and reset hardware state before the native close runs. Several methods first
 * make a target or device current before sending a command that does not name it, and
 * refreshAllDevices restores the previously current device afterwards.
 */
package ui.bdcmd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import ui.TclCommandManager;
import ui.data.common.filter.LinkFilter;
import ui.data.common.filter.StringList;
import ui.data.design.DesignGraphManager;
import ui.data.design.FileSet;
import ui.data.chipscope.DebugProbe;
import ui.data.chipscope.ProbeList;
import ui.data.device.oracle.DeviceInfo;
import ui.data.labtools.DeviceIterator;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.EnumValue;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwServer;
import ui.data.labtools.HwTarget;
import ui.data.labtools.IlaCore;
import ui.data.labtools.Wcfg;
import ui.data.labtools.ltcmdsi;
import ui.data.labtools.sio.Device;
import ui.data.labtools.sio.Gt;
import ui.data.labtools.sio.GtCommon;
import ui.data.labtools.sio.GtCommonList;
import ui.data.labtools.sio.GtLinkSet;
import ui.data.labtools.sio.GtList;
import ui.data.labtools.sio.HwScan;
import ui.data.labtools.sio.HwSweep;
import ui.data.labtools.sio.Link;
import ui.data.labtools.sio.LinkGroup;
import ui.data.labtools.sio.LinkGroupList;
import ui.data.labtools.sio.LinkList;
import ui.data.labtools.sio.ScanList;
import ui.data.labtools.sio.SioCommonGroup;
import ui.data.labtools.sio.SioDevice;
import ui.data.labtools.sio.SioGroup;
import ui.data.labtools.sio.SweepList;
import ui.data.labtools.ddrmc.DdrMcDevice;
import ui.data.labtools.hbm.HbmDevice;
import ui.data.labtools.hbm.HbmMcItem;
import ui.data.labtools.mig.DataSample;
import ui.data.labtools.pcie.PcieLinkData;
import ui.data.labtools.softmc.SoftMcItem;
import ui.data.labtools.sysmon.SysMon;
import ui.data.labtools.cfgmem.ConfigMemory;
import ui.data.labtools.cfgmem.ConfigMemoryPart;
import ui.data.labtools.vio.HwVio;
import ui.data.labtools.vio.VioItem;
import ui.data.labtoolsRT.ltrtdatai;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.saltcmdsi;
import ui.frmwork.saltprojecti;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair2;
import ui.views.messages.MessageDialogBase;

public class HwCommands {

    /**
     * A null project skips the project switch and leaves whichever project is current in place.
     * The disconnecting flag is cleared before the native open is issued.
     */
    public static void openHardware(ProjectManager project) {
        if (project != null) {
            ProjectCommands.makeCurrentProject(project);
        }

        DeviceUtils.setDisconnecting(false);
        ltcmdsi.LTTTCommands_openHardware();
    }

    /**
     * Unlike openHardware there is no null check, so the project is always handed to
     * makeCurrentProject. The flag is set and hardware state reset before the native close, in
     * that order, so both are already in effect while the close runs.
     */
    public static void closeHardware(ProjectManager project) {
        ProjectCommands.makeCurrentProject(project);
        DeviceUtils.setDisconnecting(true);
        DeviceUtils.resetHardwareState();
        ltcmdsi.LTTTCommands_closeHardware();
    }

    /**
     * Success rests only on the native return code: 0 maps to true and any other value to false.
     * Both booleans are forwarded unchanged.
     */
    public static boolean archiveProject(String projectName, String archivePath, boolean option1, boolean option2) {
        return saltcmdsi.SALTCmds_archiveProject(projectName, archivePath, option1, option2) == 0;
    }

    public static void closeProject() {
        // The native close is always called with false here; callers of this method cannot select
        // the other mode.
        saltcmdsi.SALTCmds_closeProject(false);
    }

    /**
     * The disconnecting flag is cleared whether or not creation is allowed. When AppEnvironment
     * permits it, the native create runs with two zero arguments and the flag is cleared a second
     * time, so it is false when the method returns in that case.
     */
    public static void createProject(String projectName, String projectDir) {
        DeviceUtils.setDisconnecting(false);
        if (AppEnvironment.canCreateProject()) {
            saltcmdsi.SALTCmds_createProject(projectName, projectDir, 0L, 0L);
            DeviceUtils.setDisconnecting(false);
        }

    }

    /**
     * Returns null in two cases: the project is not open, or the native lookup hands back a zero
     * pointer. The project itself must be non-null, because isOpen is called on it without a
     * check.
     */
    public static DesignGraphManager getFileMgr(ProjectManager project) {
        if (project.isOpen()) {
            long fileMgr = saltprojecti.SALTProject_getFileMgr(project.getNativePointer());
            if (fileMgr != 0L) {
                return new DesignGraphManager(fileMgr, project);
            }
        }

        return null;
    }

    /**
     * Follows the same pattern as getFileMgr. It returns null unless the project is open and the
     * native default source set pointer is non-zero.
     */
    public static FileSet getDefaultSrcSet(ProjectManager project) {
        if (project.isOpen()) {
            long srcSet = saltprojecti.SALTProject_getDefaultSrcSet(project.getNativePointer());
            if (srcSet != 0L) {
                return new FileSet(srcSet);
            }
        }

        return null;
    }

    public static void addFiles(ProjectManager project, Collection<File> files, boolean flag) {
        // Builds a single add_files Tcl command from absolute paths. Each path is wrapped in
        // braces so Tcl reads it as one word even when it contains spaces. Example: /p/a.v and
        // /p/b.v give add_files  {/p/a.v} {/p/b.v}, with two spaces after the command name. An
        // empty collection sends a bare add_files.
        String command = "add_files ";

        String path;
        // The loop body reads the next path, and the update clause then appends it, so each
        // iteration appends exactly the path it just read.
        for(Iterator iterator = files.iterator(); iterator.hasNext(); command = command + " {" + path + "}") {
            path = ((File)iterator.next()).getAbsolutePath();
        }

        TclCommandManager.getInstance().evalAndPrint(command);
    }

    public static void removeFiles(ProjectManager project, FileSet fileSet, StringList fileNames, boolean deleteFromDisk) {
        // Collects the names as space-separated braced words. Every appended name brings a leading
        // space, which the trim below removes.
        String fileArgs = "";

        String fileName;
        for(Iterator iterator = fileNames.getItems().iterator(); iterator.hasNext(); fileArgs = fileArgs + " {" + fileName + "}") {
            fileName = (String)iterator.next();
        }

        fileArgs = fileArgs.trim();
        String command = "remove_files ";
        // With more than one name the braced words are wrapped once more, so remove_files receives
        // a single Tcl list. Example: a and b give remove_files {{a} {b}}, while a alone gives
        // remove_files {a}.
        if (fileNames.size() > 1) {
            command = command + "{";
        }

        command = command + fileArgs;
        if (fileNames.size() > 1) {
            command = command + "}";
        }

        TclCommandManager.getInstance().evalAndPrint(command);
        // The disk delete runs only after the remove command has been evaluated. It reuses the
        // names without the outer list braces so that each becomes its own argument, for example
        // file delete -force {a} {b}.
        if (deleteFromDisk) {
            TclCommandManager.getInstance().evalAndPrint("file delete -force " + fileArgs);
        }

    }

    public static void importFiles(ProjectManager project, Collection<File> files, boolean flag, boolean force) {
        String command = "import_files ";
        // -force is appended before any path so that it is read as an option rather than as a
        // file.
        if (force) {
            command = command + "-force ";
        }

        String path;
        for(Iterator iterator = files.iterator(); iterator.hasNext(); command = command + " {" + path + "}") {
            path = ((File)iterator.next()).getAbsolutePath();
        }

        // With no files given, all project files are imported
        if (files.size() == 0) {
            // The square brackets are Tcl command substitution, so get_files runs first and its
            // result becomes the argument. Example: force true and no files give import_files
            // -force  [get_files].
            command = command + " [get_files]";
        }

        TclCommandManager.getInstance().evalAndPrint(command);
    }

    public static void importFiles(ProjectManager project, boolean flag, boolean force) {
        // Passes an empty list, so the command always takes the [get_files] branch.
        importFiles(project, new ArrayList(), flag, force);
    }

    public static void deleteProbes(ProbeList probes) {
        // The probe wrappers here pass only the list's native pointer. The Java list is not read
        // or changed on this side.
        ltcmdsi.LTTTCommands_deleteProbes(probes.getNativePointer());
    }

    public static void addProbes(String name, ProbeList probes) {
        ltcmdsi.LTTTCommands_addProbes(name, probes.getNativePointer());
    }

    public static void openWaveformForIla(String ilaName) {
        ltcmdsi.LTTTCommands_openWaveformForILA(ilaName);
    }

    public static void addProbesToWaveform(ProbeList probes, Wcfg wcfg) {
        ltcmdsi.LTTTCommands_addProbesToWaveform(probes.getNativePointer(), wcfg.getNativePointer());
    }

    public static boolean hasCurrentWaveform() {
        return ltcmdsi.LTTTCommands_haveCurrentWcfg();
    }

    public static void removeProbes(String name, ProbeList probes) {
        ltcmdsi.LTTTCommands_removeProbes(name, probes.getNativePointer());
    }

    public static void setActiveProbeSet(String probeSetName) {
        ltcmdsi.LTTTCommands_setActiveProbeSet(probeSetName);
    }

    /**
     * The settings are wrapped in a StringList only to obtain a native pointer for the call.
     */
    public static void configProbe(DebugProbe probe, ArrayList<String> settings) {
        StringList settingList = new StringList(settings);
        ltcmdsi.LTTTCommands_configProbe(probe.getNativePointer(), settingList.getNativePointer());
    }

    public static void createProbeSet(String probeSetName, ProbeList probes) {
        ltcmdsi.LTTTCommands_createProbeSet(probeSetName, probes.getNativePointer());
    }

    public static void deleteProbeSets(ArrayList<String> probeSetNames) {
        // Each name is deleted by its own native call, in list order. An exception partway through
        // stops the loop after the earlier names have already been sent.
        Iterator iterator = probeSetNames.iterator();

        while(iterator.hasNext()) {
            String probeSetName = (String)iterator.next();
            ltcmdsi.LTTTCommands_deleteProbeSet(probeSetName);
        }

    }

    public static void setProbeCustomName(DebugProbe probe, String customName) {
        ltcmdsi.LTTTCommands_setProbeCustomName(probe.getNativePointer(), customName);
    }

    public static void setProbeDisplayType(ProbeList probes, int displayType) {
        ltcmdsi.LTTTCommands_setProbeDisplayType(probes.getNativePointer(), displayType);
    }

    public static void addProbeEnum(DebugProbe probe, String displayName, String value) {
        ltcmdsi.LTTTCommands_addProbeEnum(probe.getNativePointer(), displayName, value);
    }

    public static void addProbeEnumDict(DebugProbe probe, ArrayList<EnumValue> enumValues) {
        // Builds two parallel lists in which the display name and value at the same index belong
        // to the same EnumValue. Example: entries (IDLE,0) and (RUN,1) give names [IDLE, RUN] and
        // values [0, 1].
        StringList displayNames = new StringList();
        StringList values = new StringList();

        EnumValue enumValue;
        // The value is appended in the update clause after the body appends the display name,
        // which keeps both lists the same length and in step.
        for(Iterator iterator = enumValues.iterator(); iterator.hasNext(); values.add(enumValue.getValueString())) {
            enumValue = (EnumValue)iterator.next();
            displayNames.add(enumValue.getDisplayName());
        }

        ltcmdsi.LTTTCommands_addProbeEnumDict(probe.getNativePointer(), displayNames.getNativePointer(), values.getNativePointer());
    }

    public static void removeProbeEnums(DebugProbe probe, StringList enumNames) {
        ltcmdsi.LTTTCommands_removeProbeEnums(probe.getNativePointer(), enumNames.getNativePointer());
    }

    public static void setTargetFrequency(String target, String frequency) {
        ltcmdsi.LTTTCommands_setTargetFrequency(target, frequency);
    }

    public static void connectServer(String serverUrl) {
        ltcmdsi.LTTTCommands_connectServer(serverUrl);
    }

    public static void openTarget(String target, String serverName, String properties, ArrayList<String> options) {
        // A null options list becomes an empty one, so a StringList and its pointer always exist
        // for the native call. The server is passed as whatever HwServer.lookup returns for the
        // given name.
        DeviceUtils.setDisconnecting(false);
        if (options == null) {
            options = new ArrayList<>();
        }

        StringList optionList = new StringList(options);
        ltcmdsi.LTTTCommands_openTarget(target, HwServer.lookup(serverName), properties, optionList.getNativePointer());
    }

    public static void setAsCurrentTarget(HwTarget target) {
        HwTarget currentTarget = DeviceUtils.getCurrentTarget();
        // The native switch is skipped when the target already equals the current one. It is
        // issued when no target is current or a different one is.
        if (currentTarget == null || !currentTarget.equals(target)) {
            ltcmdsi.LTTTCommands_setAsCurrentTarget(target.getName());
        }

    }

    public static void refreshTarget(String target) {
        // Refresh, reopen and auto-connect of targets and servers all clear the disconnecting flag
        // before their native call, in the same way openTarget does.
        DeviceUtils.setDisconnecting(false);
        ltcmdsi.LTTTCommands_refreshTarget(target);
    }

    public static void closeTarget(String target) {
        // Uses the same order as closeHardware: set the flag, reset hardware state, then close.
        DeviceUtils.setDisconnecting(true);
        DeviceUtils.resetHardwareState();
        ltcmdsi.LTTTCommands_closeTarget(target);
    }

    public static void closeServer(String server) {
        // Uses non-sourcing mode by default.
        closeServer(server, false);
    }

    public static void closeServer(String server, boolean sourcing) {
        DeviceUtils.setDisconnecting(true);
        DeviceUtils.resetHardwareState();
        // In sourcing mode the native close is bracketed by startSourcing and finishSourcing on
        // the Tcl manager. The same boolean is also forwarded to the native call.
        if (sourcing) {
            TclCommandManager.getInstance().startSourcing();

            try {
                ltcmdsi.LTTTCommands_closeServer(server, sourcing);
            } finally {
                // Placed in finally so the sourcing state is ended even if the native close
                // throws.
                TclCommandManager.getInstance().finishSourcing();
            }
        } else {
            ltcmdsi.LTTTCommands_closeServer(server, sourcing);
        }

    }

    public static void refreshServer(String server) {
        DeviceUtils.setDisconnecting(false);
        ltcmdsi.LTTTCommands_refreshServer(server);
    }

    public static void reopenTarget(String target) {
        DeviceUtils.setDisconnecting(false);
        ltcmdsi.LTTTCommands_reopenTarget(target);
    }

    public static void autoConnectTarget() {
        DeviceUtils.setDisconnecting(false);
        ltcmdsi.LTTTCommands_autoConnectTarget();
    }

    public static void scanJtagChain(String target) {
        ltcmdsi.LTTTCommands_scanJtagChain(target);
    }

    public static void setProgrammingFile(HwDevice device, String fileName) {
        // A null device is sent as pointer 0 instead of being dereferenced, so the native call
        // still runs.
        ltcmdsi.LTTTCommands_setProgrammingFile(device != null ? device.getNativePointer() : 0L, fileName);
    }

    public static void setProbesFile(HwDevice device, String fileName) {
        ltcmdsi.LTTTCommands_setProbesFile(device != null ? device.getNativePointer() : 0L, fileName);
    }

    public static void setHwDeviceFile(HwDevice device, String fileName) {
        // Addresses the device by its index in the get_hw_devices list, so getIndex must match
        // that list's order. Example: index 2 and file a.bit give set_property HWX.FILE {a.bit}
        // [lindex [get_hw_devices] 2].
        String command = "set_property HWX.FILE {" + fileName + "} [lindex [get_hw_devices] " + device.getIndex() + "]";
        TclCommandManager.getInstance().evalAndPrint(command);
    }

    public static void setDefaultProbesProgramFiles() {
        ltcmdsi.LTTTCommands_setDefaultProbesProgramFiles();
    }

    public static void programFpga(HwDevice device, String fileName, boolean flag) {
        // The same null-to-0 mapping as setProgrammingFile applies here and in verifyDevice.
        ltcmdsi.LTTTCommands_programFpga(device != null ? device.getNativePointer() : 0L, fileName, flag);
    }

    public static void verifyDevice(HwDevice device, String fileName, String maskFileName) {
        ltcmdsi.LTTTCommands_verifyDevice(device != null ? device.getNativePointer() : 0L, fileName, maskFileName);
    }

    public static void programHwDevices(HwDevice device, boolean eosCheck) {
        // With eosCheck true the option text is empty, which leaves two spaces in the command.
        // Example: eosCheck false and index 0 give program_hw_devices -disable_eos_check [lindex
        // [get_hw_devices] 0].
        String command = "program_hw_devices " + (eosCheck ? "" : "-disable_eos_check") + " [lindex [get_hw_devices] " + device.getIndex() + "]";
        TclCommandManager.getInstance().evalAndPrint(command);
    }

    public static void setAsCurrentDevice(HwDevice device) {
        ltcmdsi.LTTTCommands_setAsCurrentDevice(device.getNativePointer());
    }

    public static void refreshDevice(HwDevice device, boolean flag) {
        // The flag is forwarded as is; refreshAllDevices supplies device.shouldRefreshAll() for
        // it.
        ltcmdsi.LTTTCommands_refreshDevice(device.getNativePointer(), flag);
    }

    public static void writeHwFile(HwTarget target, String fileName) {
        // The Tcl command names no target, so it relies on the current target set here.
        setAsCurrentTarget(target);
        String command = "write_hw_svf -force {" + fileName + "}";
        // SVF output is the default, and STAPL replaces it only when the target reports usesStapl.
        // Example: file out.stp on such a target gives write_hw_stapl -force {out.stp}.
        if (target.usesStapl()) {
            command = "write_hw_stapl -force {" + fileName + "}";
        }

        TclCommandManager.getInstance().evalAndPrint(command);
    }

    public static void runIla(ArrayList<String> ilaNames, boolean flag1, boolean flag2, ArrayList<String> options) {
        // Null option and ILA name lists are replaced with empty ones, so both StringList pointers
        // can always be built.
        if (options == null) {
            options = new ArrayList<>();
        }

        if (ilaNames == null) {
            ilaNames = new ArrayList<>();
        }

        StringList optionList = new StringList(options);
        ltcmdsi.LTTTCommands_runIla((new StringList(ilaNames)).getNativePointer(), flag1, flag2, optionList.getNativePointer());
    }

    public static void stopUploadIla(ArrayList<String> ilaNames, int mode, ArrayList<String> options, boolean flag) {
        // Uses the same null-to-empty handling as runIla. The mode integer and flag are forwarded
        // unchanged.
        if (options == null) {
            options = new ArrayList<>();
        }

        if (ilaNames == null) {
            ilaNames = new ArrayList<>();
        }

        StringList optionList = new StringList(options);
        ltcmdsi.LTTTCommands_stopUploadIla((new StringList(ilaNames)).getNativePointer(), mode, optionList.getNativePointer(), flag);
    }

    public static void configIla(IlaCore ila, ArrayList<String> settings) {
        StringList settingList = new StringList(settings);
        ltcmdsi.LTTTCommands_configIla(ila.getNativePointer(), settingList.getNativePointer());
    }

    public static void configVio(HwVio vio, ArrayList<String> settings) {
        StringList settingList = new StringList(settings);
        ltcmdsi.LTTTCommands_configVio(vio.getNativePointer(), settingList.getNativePointer());
    }

    public static void setDeviceIRLengths(ArrayList<Pair2<String, String>> irLengths) {
        // A null list is a no-op. Each pair produces one native call, with its first element as
        // the first argument and its second as the second, in list order.
        if (irLengths != null) {
            Iterator iterator = irLengths.iterator();

            while(iterator.hasNext()) {
                Pair2 pair = (Pair2)iterator.next();
                ltcmdsi.LTTTCommands_setDeviceIRLength((String)pair.getFirst(), (String)pair.getSecond());
            }

        }
    }

    public static void refreshAllDevices() {
        // Refreshes every refreshable device on the current target one at a time, then puts back a
        // current device. Example: devices A (not refreshable), B and C, with A current
        // beforehand: B is made current and refreshed, then C, and A is made current again. If no
        // device was current beforehand, B stays current at the end. With no current target or no
        // iterator nothing happens beyond clearing the flag.
        DeviceUtils.setDisconnecting(false);
        HwDevice previousDevice = DeviceUtils.getCurrentDevice();
        HwDevice firstRefreshed = null;
        HwTarget target = DeviceUtils.getCurrentTarget();
        if (target != null) {
            DeviceIterator devices = target.getDeviceIterator();
            if (devices != null) {
                while(devices.hasNext()) {
                    HwDevice device = devices.nextDevice();
                    // Devices that are not refreshable are skipped entirely and never become
                    // current.
                    if (device.isRefreshable()) {
                        if (firstRefreshed == null) {
                            firstRefreshed = device;
                        }

                        // The device is made current before its refresh, so each refresh happens
                        // while that device is current.
                        setAsCurrentDevice(device);
                        refreshDevice(device, device.shouldRefreshAll());
                    }
                }

                // With no device current at the start, the first refreshed device becomes the one
                // left current. If none were refreshed this stays null and nothing is restored.
                if (previousDevice == null) {
                    previousDevice = firstRefreshed;
                }

                // Restore the device that was current before the refresh
                if (previousDevice != null && !previousDevice.equals(DeviceUtils.getCurrentDevice())) {
                    setAsCurrentDevice(previousDevice);
                }
            }

        }
    }

    public static void removeLinks(LinkList links) {
        // The remove, run and stop wrappers for links, scans and sweeps each make one native call
        // with the list's pointer.
        ltcmdsi.LTTTCommands_removeLinks(links.getNativePointer());
    }

    public static void removeScans(ScanList scans) {
        ltcmdsi.LTTTCommands_removeScans(scans.getNativePointer());
    }

    public static void removeSweeps(SweepList sweeps) {
        ltcmdsi.LTTTCommands_removeSweeps(sweeps.getNativePointer());
    }

    public static void deleteHwTargets(Collection<HwTarget> targets) {
        // Builds a single delete command over all target names. Example: t1 and t2 give
        // delete_hw_target [get_hw_target {t1 t2}], while t1 alone gives delete_hw_target
        // [get_hw_target t1]. An empty collection gives delete_hw_target [get_hw_target].
        String command = "delete_hw_target [get_hw_target ";
        if (targets.size() > 1) {
            command = command + "{";
        }

        // The update clause adds a space after every name. The trim below removes the last one, so
        // the closing brace sits directly after the final name.
        for(Iterator iterator = targets.iterator(); iterator.hasNext(); command = command + " ") {
            HwTarget target = (HwTarget)iterator.next();
            command = command + target.getName();
        }

        command = command.trim();
        if (targets.size() > 1) {
            command = command + "}";
        }

        command = command + "]";
        TclCommandManager.getInstance().evalAndPrint(command);
    }

    public static void removeLinkGroups(LinkGroupList linkGroups) {
        ltcmdsi.LTTTCommands_removeLinkGroups(linkGroups.getNativePointer());
    }

    public static void createLinks(StringList names, GtList gts, GtCommonList gtCommons, LinkFilter filter, boolean flag, String description) {
        // Every list and filter argument is dereferenced for its pointer, so none of them may be
        // null.
        ltcmdsi.LTTTCommands_createLinks(names.getNativePointer(), gts.getNativePointer(), gtCommons.getNativePointer(), filter.getNativePointer(), flag, description);
    }

    public static void autoDetectLinks() {
        ltcmdsi.LTTTCommands_autoDetectLinks();
    }

    public static void applyLinkSettings(HwScan scan) {
        ltcmdsi.LTTTCommands_applyLinkSettings(scan.getNativePointer());
    }

    public static void createLinkGroup(String groupName, LinkList links) {
        ltcmdsi.LTTTCommands_createLinkGroup(groupName, links.getNativePointer());
    }

    public static void commitSioObjects(SioDevice sioDevice, SioGroup sioGroup, SioCommonGroup sioCommonGroup, GtList gts, GtCommonList gtCommons, GtLinkSet gtLinkSet, LinkList links, LinkGroupList linkGroups) {
        // All eight arguments are dereferenced for their pointers and passed positionally, so each
        // must be non-null. refreshSioObjects takes the same arguments in the same order.
        ltcmdsi.LTTTCommands_commitSioObjects(sioDevice.getNativePointer(), sioGroup.getNativePointer(), sioCommonGroup.getNativePointer(), gts.getNativePointer(), gtCommons.getNativePointer(), gtLinkSet.getNativePointer(), links.getNativePointer(), linkGroups.getNativePointer());
    }

    public static void refreshSioObjects(SioDevice sioDevice, SioGroup sioGroup, SioCommonGroup sioCommonGroup, GtList gts, GtCommonList gtCommons, GtLinkSet gtLinkSet, LinkList links, LinkGroupList linkGroups) {
        ltcmdsi.LTTTCommands_refreshSioObjects(sioDevice.getNativePointer(), sioGroup.getNativePointer(), sioCommonGroup.getNativePointer(), gts.getNativePointer(), gtCommons.getNativePointer(), gtLinkSet.getNativePointer(), links.getNativePointer(), linkGroups.getNativePointer());
    }

    public static void refreshLinks(LinkList links) {
        ltcmdsi.LTTTCommands_refreshLinks(links.getNativePointer());
    }

    public static void refreshGTs(SioGroup sioGroup, SioCommonGroup sioCommonGroup, boolean flag) {
        ltcmdsi.LTTTCommands_refreshGTs(sioGroup.getNativePointer(), sioCommonGroup.getNativePointer(), flag);
    }

    public static void resetLinkProperty(Link link, String propertyName) {
        // The property setters and resetters pass names and values as plain strings, with no
        // checking on this side.
        ltcmdsi.LTTTCommands_resetLinkProperty(link.getNativePointer(), propertyName);
    }

    public static void resetLinkGroupProperty(LinkGroup linkGroup, String propertyName) {
        ltcmdsi.LTTTCommands_resetLinkGroupProperty(linkGroup.getNativePointer(), propertyName);
    }

    public static void setLinkProperty(Link link, String propertyName, String value) {
        ltcmdsi.LTTTCommands_setLinkProperty(link.getNativePointer(), propertyName, value);
    }

    public static void setLinkGroupProperty(LinkGroup linkGroup, String propertyName, String value) {
        ltcmdsi.LTTTCommands_setLinkGroupProperty(linkGroup.getNativePointer(), propertyName, value);
    }

    public static void setIBERTProperty(Device device, String propertyName, String value) {
        ltcmdsi.LTTTCommands_setIBERTProperty(device.getNativePointer(), propertyName, value);
    }

    public static void resetSioGtProperty(Gt gt, String propertyName) {
        ltcmdsi.LTTTCommands_resetSioGtProperty(gt.getNativePointer(), propertyName);
    }

    public static void resetSioGtCommonProperty(GtCommon gtCommon, String propertyName) {
        ltcmdsi.LTTTCommands_resetSioGtCommonProperty(gtCommon.getNativePointer(), propertyName);
    }

    public static void createScan(int scanType, boolean flag, Link link, String description, String horizontalIncrement, String horizontalRange, String verticalIncrement, String verticalRange, boolean option, String dwellSetting, int count) {
        // Default values are passed as empty; scan type 0 takes no vertical settings
        if (horizontalRange.equalsIgnoreCase(HwScan.getDefaultHorizontalRange())) {
            horizontalRange = "";
        }

        if (horizontalIncrement.equalsIgnoreCase(HwScan.getDefaultHorizontalIncrement())) {
            horizontalIncrement = "";
        }

        if (verticalRange.equalsIgnoreCase(HwScan.getDefaultVerticalRange()) || scanType == 0) {
            verticalRange = "";
        }

        if (verticalIncrement.equalsIgnoreCase(HwScan.getDefaultVerticalIncrement()) || scanType == 0) {
            verticalIncrement = "";
        }

        if (dwellSetting.equalsIgnoreCase(HwScan.getDefaultDwellSetting())) {
            dwellSetting = "";
        }

        // The native call receives each range before its increment, which is the reverse of this
        // method's parameter order. It also receives a fixed false after flag and an empty final
        // string.
        ltcmdsi.LTTTCommands_createScan(scanType, flag, false, link.getNativePointer(), description, horizontalRange, horizontalIncrement, verticalRange, verticalIncrement, option, dwellSetting, count, "");
    }

    public static void createSweep(int scanType, boolean flag, Link link, String description, String horizontalRange, String horizontalIncrement, String verticalRange, String verticalIncrement, boolean option, String dwellSetting, int count, ArrayList<String> sweepSettings, boolean sweepFlag) {
        // Uses the same default-to-empty normalization as createScan, including blanking the
        // vertical values for scan type 0. Here the parameters are already in range-then-increment
        // order.
        if (horizontalRange.equalsIgnoreCase(HwScan.getDefaultHorizontalRange())) {
            horizontalRange = "";
        }

        if (horizontalIncrement.equalsIgnoreCase(HwScan.getDefaultHorizontalIncrement())) {
            horizontalIncrement = "";
        }

        if (verticalRange.equalsIgnoreCase(HwScan.getDefaultVerticalRange()) || scanType == 0) {
            verticalRange = "";
        }

        if (verticalIncrement.equalsIgnoreCase(HwScan.getDefaultVerticalIncrement()) || scanType == 0) {
            verticalIncrement = "";
        }

        if (dwellSetting.equalsIgnoreCase(HwScan.getDefaultDwellSetting())) {
            dwellSetting = "";
        }

        // The sweep settings are wrapped for their pointer and passed together with sweepFlag at
        // the end of the native call.
        StringList settingList = new StringList(sweepSettings);
        ltcmdsi.LTTTCommands_createSweep(scanType, flag, link.getNativePointer(), description, horizontalRange, horizontalIncrement, verticalRange, verticalIncrement, option, dwellSetting, count, settingList.getNativePointer(), sweepFlag);
    }

    public static void runScan(HwScan scan) {
        ltcmdsi.LTTTCommands_runScan(scan.getNativePointer());
    }

    public static void runSweep(HwSweep sweep) {
        ltcmdsi.LTTTCommands_runSweep(sweep.getNativePointer());
    }

    public static void writeScan(HwScan scan, String fileName) {
        ltcmdsi.LTTTCommands_writeScan(scan.getNativePointer(), fileName);
    }

    public static void readScan(String fileName) {
        ltcmdsi.LTTTCommands_readScan(fileName);
    }

    public static void displayScan(HwScan scan, boolean flag) {
        ltcmdsi.LTTTCommands_displayScan(scan.getNativePointer(), flag);
    }

    public static void stopScans(ScanList scans) {
        ltcmdsi.LTTTCommands_stopScans(scans.getNativePointer());
    }

    public static void stopSweeps(SweepList sweeps) {
        ltcmdsi.LTTTCommands_stopSweeps(sweeps.getNativePointer());
    }

    public static void refreshInputs(VioItem vio) {
        // The VIO wrappers dereference the item or probe, so the argument must be non-null.
        ltcmdsi.LTTTCommands_refreshInputs(vio.getNativePointer());
    }

    public static void refreshBothInputsOutputs(VioItem vio) {
        ltcmdsi.LTTTCommands_refreshBothInputsOutputs(vio.getNativePointer());
    }

    public static void commitOutputs(VioItem vio, ProbeList probes) {
        ltcmdsi.LTTTCommands_commitOutputs(vio.getNativePointer(), probes.getNativePointer());
    }

    public static void resetActivity(VioItem vio) {
        ltcmdsi.LTTTCommands_resetActivity(vio.getNativePointer());
    }

    public static void resetOutputs(VioItem vio) {
        ltcmdsi.LTTTCommands_resetOutputs(vio.getNativePointer());
    }

    public static void setVIOOutputValue(DebugProbe probe, String value) {
        ltcmdsi.LTTTCommands_setVIOOutputValue(probe.getNativePointer(), value);
    }

    public static void setNCommitVIOOutputValue(DebugProbe probe, String value) {
        // On this side it differs from setVIOOutputValue only in which native entry it calls.
        ltcmdsi.LTTTCommands_setNCommitVIOOutputValue(probe.getNativePointer(), value);
    }

    public static void setVIOInputValueRadix(DebugProbe probe, String radix) {
        ltcmdsi.LTTTCommands_setVIOInputValueRadix(probe.getNativePointer(), radix);
    }

    public static void setVIOOutputValueRadix(DebugProbe probe, String radix) {
        ltcmdsi.LTTTCommands_setVIOOutputValueRadix(probe.getNativePointer(), radix);
    }

    public static void setActivityPersistence(DebugProbe probe, String persistence) {
        ltcmdsi.LTTTCommands_setActivityPersistence(probe.getNativePointer(), persistence);
    }

    public static void createCfgMem(HwDevice device, String partName) {
        // Like the other config-memory and device-option setters below, a null device becomes
        // pointer 0 rather than an exception.
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        ltcmdsi.LTTTCommands_createCfgMem(devicePtr, partName);
    }

    public static void deleteCfgMem(HwDevice device) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        ltcmdsi.LTTTCommands_deleteCfgMem(devicePtr);
    }

    public static void deleteCfgMems(ArrayList<ConfigMemory> configMemories) {
        ConfigMemory configMemory;
        // The update clause makes one native delete per entry, using the pointer of that entry's
        // device. Unlike deleteCfgMem, this path has no null handling for the device.
        for(Iterator iterator = configMemories.iterator(); iterator.hasNext(); ltcmdsi.LTTTCommands_deleteCfgMem(configMemory.getDevice().getNativePointer())) {
            configMemory = (ConfigMemory)iterator.next();
        }

    }

    public static void setCfgMemFile(HwDevice device, String fileName, int index) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        ltcmdsi.LTTTCommands_setCfgMemFile(devicePtr, fileName, index);
    }

    public static void setCfgMemPart(HwDevice device, ConfigMemoryPart part) {
        // The device and the part are each mapped independently: a null one becomes 0 while the
        // other keeps its pointer.
        long devicePtr = 0L;
        long partPtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        if (part != null) {
            partPtr = part.getNativePointer();
        }

        ltcmdsi.LTTTCommands_setCfgMemPart(devicePtr, partPtr);
    }

    public static void setCfgMemFiles(HwDevice device, int index, ArrayList<String> fileNames) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        // A null or empty file list makes no native call at all. Otherwise the names are wrapped
        // for their pointer along with the index.
        if (fileNames != null && fileNames.size() > 0) {
            ltcmdsi.LTTTCommands_setCfgMemFiles(devicePtr, index, (new StringList(fileNames)).getNativePointer());
        }

    }

    public static void setZynqFsblFile(HwDevice device, String fileName) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        ltcmdsi.LTTTCommands_setZynqFsblFile(devicePtr, fileName);
    }

    public static void setPdiFile(HwDevice device, String fileName) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        ltcmdsi.LTTTCommands_setPdiFile(devicePtr, fileName);
    }

    public static void setCfgMemPrmFile(HwDevice device, String fileName) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        ltcmdsi.LTTTCommands_setCfgMemPrmFile(devicePtr, fileName);
    }

    public static void setCfgMemPrmFiles(HwDevice device, int index, ArrayList<String> fileNames) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        // Uses the same skip rule as setCfgMemFiles: no native call for a null or empty list.
        if (fileNames != null && fileNames.size() > 0) {
            ltcmdsi.LTTTCommands_setCfgMemPrmFiles(devicePtr, index, (new StringList(fileNames)).getNativePointer());
        }

    }

    public static void setCfgMemMode(HwDevice device, boolean mode) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        ltcmdsi.LTTTCommands_setCfgMemMode(devicePtr, mode);
    }

    public static void setCfgMemProgramOptions(HwDevice device, boolean option1, boolean option2, boolean option3, boolean option4, boolean option5) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        // The five booleans are forwarded positionally, so their order must match the native
        // signature.
        ltcmdsi.LTTTCommands_setCfgMemProgramOptions(devicePtr, option1, option2, option3, option4, option5);
    }

    public static void setCfgMemRsPins(HwDevice device, String rsPins) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        ltcmdsi.LTTTCommands_setCfgMemRsPins(devicePtr, rsPins);
    }

    public static void setBinOffset(HwDevice device, String offset) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        ltcmdsi.LTTTCommands_setBinOffset(devicePtr, offset);
    }

    public static void setIOTerminationChoice(HwDevice device, String choice) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        ltcmdsi.LTTTCommands_setIOTerminationChoice(devicePtr, choice);
    }

    public static void setEmmcClockFreq(HwDevice device, String frequency) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        ltcmdsi.LTTTCommands_setEmmcClockFreq(devicePtr, frequency);
    }

    public static void setEmmcPartitionSize(HwDevice device, String size) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        ltcmdsi.LTTTCommands_setEmmcPartitionSize(devicePtr, size);
    }

    public static void setEmmcPartitionType(HwDevice device, String type) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        ltcmdsi.LTTTCommands_setEmmcPartitionType(devicePtr, type);
    }

    public static void readbackCfgMem(HwDevice device, String fileName, boolean option1, boolean option2, String format, String offset, String size) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        // Format, offset and size are forwarded as strings without parsing on this side.
        ltcmdsi.LTTTCommands_readbackCfgMem(devicePtr, fileName, option1, option2, format, offset, size);
    }

    public static void programCfgMem(HwDevice device) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        ltcmdsi.LTTTCommands_programCfgMem(devicePtr);
    }

    public static void bootFrCfgMem(HwDevice device, boolean flag) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        ltcmdsi.LTTTCommands_bootFrCfgMem(devicePtr, flag);
    }

    public static void programBBR(HwDevice device, boolean flag, String key) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        // The key string is passed through unchanged, after the usual null-device-to-0 mapping.
        ltcmdsi.LTTTCommands_programBBR(devicePtr, flag, key);
    }

    public static void programEFuse(HwDevice device, boolean flag1, String value1, String value2, String value3, String value4, String value5, boolean flag2, boolean flag3, String value6, boolean flag4, boolean flag5) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        // All twelve option arguments are forwarded in the order received.
        ltcmdsi.LTTTCommands_programEFuse(devicePtr, flag1, value1, value2, value3, value4, value5, flag2, flag3, value6, flag4, flag5);
    }

    public static void createSvfFile(HwDevice device, boolean flag1, boolean flag2, String fileName) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        ltcmdsi.LTTTCommands_createSvfFile(devicePtr, flag1, flag2, fileName);
    }

    public static void clearBBRkey(HwDevice device) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        ltcmdsi.LTTTCommands_clearBBRkey(devicePtr);
    }

    public static void setDpaProtect(HwDevice device, boolean protect) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        ltcmdsi.LTTTCommands_setDpaProtect(devicePtr, protect);
    }

    public static void setDpaCount(HwDevice device, int count) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        ltcmdsi.LTTTCommands_setDpaCount(devicePtr, count);
    }

    public static void setDpaMode(HwDevice device, String mode) {
        long devicePtr = 0L;
        if (device != null) {
            devicePtr = device.getNativePointer();
        }

        ltcmdsi.LTTTCommands_setDpaMode(devicePtr, mode);
    }

    public static void saveHWSession() {
        // Always passes pointer 0 to the session save.
        ltcmdsi.LTTTHWSessionUtil_saveHWSession(0L);
    }

    public static void setSysMonRefreshRate(ui.data.labtools.chart.Device sysMon, String rate) {
        // A null device makes this a silent no-op, as it does for the other monitor and
        // memory-controller refreshers below.
        if (sysMon != null) {
            ltcmdsi.LTTTCommands_setSysMonRefreshRate(sysMon.getNativePointer(), rate);
        }

    }

    public static void refreshSysMon(ui.data.labtools.chart.Device sysMon) {
        if (sysMon != null) {
            ltcmdsi.LTTTCommands_refreshSysMon(sysMon.getNativePointer());
        }

    }

    public static void commitSysMon(ui.data.labtools.chart.Device sysMon) {
        if (sysMon != null) {
            ltcmdsi.LTTTCommands_commitSysMon(sysMon.getNativePointer());
        }

    }

    public static void autoRefreshMig(boolean enable) {
        ltcmdsi.LTTTCommands_autoRefreshMig(enable);
    }

    public static void autoRefreshSpecificMig(boolean enable, DataSample mig) {
        // mig is dereferenced without a null check, so it must be non-null.
        ltcmdsi.LTTTCommands_autoRefreshSpecificMig(enable, mig.getNativePointer());
    }

    public static void refreshDDRMC(DdrMcDevice ddrmc) {
        if (ddrmc != null) {
            ltcmdsi.LTTTCommands_refreshDDRMC(ddrmc.getNativePointer());
        }

    }

    public static void refreshSoftMC(SoftMcItem softMc) {
        if (softMc != null) {
            ltcmdsi.LTTTCommands_refreshSoftMC(softMc.getNativePointer());
        }

    }

    public static void refreshPcie(PcieLinkData pcie) {
        if (pcie != null) {
            ltcmdsi.LTTTCommands_refreshPcie(pcie.getNativePointer());
        }

    }

    public static void resetPcie(PcieLinkData pcie) {
        if (pcie != null) {
            ltcmdsi.LTTTCommands_resetPcie(pcie.getNativePointer());
        }

    }

    public static void disconnectHWServer(long server) {
        // Takes a raw native handle rather than a wrapper, goes through ltrtdatai, and leaves the
        // disconnecting flag untouched. closeHWTarget follows the same pattern.
        ltrtdatai.disconnectHWServer(server);
    }

    public static void closeHWTarget(long target) {
        ltrtdatai.closeHWTarget(target);
    }

    public static void createHwDeviceFromPart(HwTarget target, DeviceInfo deviceInfo) {
        // Ensures the name begins with xc before creating the device. Example: xa7a12t becomes
        // xc7a12t because the second character is replaced, 7k70t becomes xc7k70t by prefixing,
        // and xc7z020 is left unchanged.
        String partName = deviceInfo.getPartName();
        // Normalize the part name to begin with "xc"
        if (partName.startsWith("x")) {
            if (!partName.startsWith("xc")) {
                partName = "xc" + partName.substring(2);
            }
        } else {
            partName = "xc" + partName;
        }

        createHwDeviceByPart(target, partName);
    }

    public static void createHwDeviceByPart(HwTarget target, String partName) {
        // The target is made current first because create_hw_device here names no target.
        setAsCurrentTarget(target);
        String command = "create_hw_device -part " + partName;
        TclCommandManager.getInstance().evalAndPrint(command);
    }

    public static void createHwDeviceWithIds(HwTarget target, String partName, String idCode, String irLength, String mask) {
        // Each optional flag is added only when its string is non-empty, and -part always comes
        // last. Example: idCode abc with empty irLength and mask gives create_hw_device -idcode
        // abc -part p.
        setAsCurrentTarget(target);
        String command = "create_hw_device";
        if (idCode.length() > 0) {
            command = command + " -idcode " + idCode;
        }

        if (irLength.length() > 0) {
            command = command + " -irlength " + irLength;
        }

        if (mask.length() > 0) {
            command = command + " -mask " + mask;
        }

        command = command + " -part " + partName;
        TclCommandManager.getInstance().evalAndPrint(command);
    }

    public static void updateSmartLynq(String fileName) {
        ltcmdsi.LTTTCommands_updateSmartLynq(fileName);
    }

    public static void enableAuxChannels(SysMon sysMon) {
        // A null argument is a silent no-op here and in the HBM methods below.
        if (sysMon != null) {
            ltcmdsi.LTTTCommands_enableAuxChannels(sysMon.getNativePointer());
        }

    }

    public static void refreshHbm(HbmDevice hbm) {
        if (hbm != null) {
            ltcmdsi.LTTTCommands_refreshHbm(hbm.getNativePointer());
        }

    }

    public static void refreshHbmMc(HbmMcItem hbmMc) {
        if (hbmMc != null) {
            ltcmdsi.LTTTCommands_refreshHbmMc(hbmMc.getNativePointer());
        }

    }

    public static void startHbmAmon(HbmDevice hbm) {
        if (hbm != null) {
            ltcmdsi.LTTTCommands_startHbmAmon(hbm.getNativePointer());
        }

    }

    public static void stopHbmAmon(HbmDevice hbm) {
        if (hbm != null) {
            ltcmdsi.LTTTCommands_stopHbmAmon(hbm.getNativePointer());
        }

    }

    public static void pauseHbmAmon(HbmDevice hbm) {
        if (hbm != null) {
            ltcmdsi.LTTTCommands_pauseHbmAmon(hbm.getNativePointer());
        }

    }

    public static void resumeHbmAmon(HbmDevice hbm) {
        if (hbm != null) {
            ltcmdsi.LTTTCommands_resumeHbmAmon(hbm.getNativePointer());
        }

    }

    public static void addHbmChannelSelector(HbmDevice hbm, int stack, int channel) {
        if (hbm != null) {
            // Stack and channel are forwarded without range checks on this side.
            ltcmdsi.LTTTCommands_addHbmChannelSelector(hbm.getNativePointer(), stack, channel);
        }

    }

    public static void removeHbmChannelSelector(HbmDevice hbm, int stack, int channel) {
        if (hbm != null) {
            ltcmdsi.LTTTCommands_removeHbmChannelSelector(hbm.getNativePointer(), stack, channel);
        }

    }

    public static void runRefreshDeviceTask(Runnable callback) {
        // Hands the refresh to a ProgressDialog driving a RefreshDeviceTask, which runs the
        // callback once the task reports that it has finished.
        RefreshDeviceTask task = new RefreshDeviceTask(callback);
        (new ProgressDialog(task)).start();
    }

    /**
     * A progress-dialog task whose work is refreshAllDevices, with a fixed title and message.
     */
    private static class RefreshDeviceTask extends MessageDialogBase {
        /**
         * May be null, in which case finishing runs nothing extra.
         */
        private Runnable callback;

        public RefreshDeviceTask(Runnable callback) {
            this.callback = callback;
        }

        @Override
        public void runTask() {
            HwCommands.refreshAllDevices();
        }

        @Override
        public String getTitle() {
            return "Refresh Device";
        }

        @Override
        public String getMessage() {
            return "Refreshing Device...";
        }

        @Override
        public void onFinished(int result) {
            // The base handling runs first, and only then the optional callback.
            super.onFinished(result);
            if (this.callback != null) {
                this.callback.run();
            }

        }
    }

    /**
     * Runs the task once the hardware refresh command has finished.
     */
    public static void runAfterRefresh(Runnable task) {
        // Timing rests entirely on TclCommandManager.runWhenIdle; this method keeps no refresh
        // bookkeeping of its own.
        TclCommandManager.runWhenIdle(task);
    }
}
