package ui.data.labtools;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import ui.PlanAheadTab;
import ui.data.ObjectMarkHandler;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.chipscope.DebugProbe;
import ui.data.labtools.cfgmem.ConfigMemory;
import ui.data.labtools.cfgmem.ConfigMemoryPart;
import ui.data.labtools.cfgmem.ConfigMemoryPartIterator;
import ui.data.labtools.cfgmem.ConfigMemoryPartVector;
import ui.data.labtools.chart.Device;
import ui.data.labtools.ddrmc.DdrMcDevice;
import ui.data.labtools.hbm.HbmDevice;
import ui.data.labtools.hbm.HbmIterator;
import ui.data.labtools.hbm.HbmMcItem;
import ui.data.labtools.mig.DataSample;
import ui.data.labtools.pcie.PcieLinkData;
import ui.data.labtools.pcie.PcieLinkIterator;
import ui.data.labtools.softmc.SoftMc;
import ui.data.labtools.softmc.Softmc;
import ui.data.labtools.vio.HwVio;
import ui.data.labtools.vio.HwVioIterator;
import ui.data.labtools.vio.HwVioProbe;
import ui.data.labtools.vio.Probe;
import ui.data.labtools.vio.ProbeInfo;
import ui.data.labtools.vio.VioHandle;
import ui.data.labtools.vio.VioIterator;
import ui.data.labtools.vio.VioProbe;
import ui.data.labtools.vio.VioProbeValue;
import ui.project.ProjectManager;
import ui.views.UnconnectedHardwareView;
import ui.views.messages.CmdMessageDialog;

/**
 * Lookups over the hardware the engine's hardware manager reaches: its servers, their targets,
 * the devices of the targets and the debug cores of the devices. Also keeps the state of the
 * hardware session that the views share: the current device, the known devices, and the busy,
 * refreshing and disconnecting flags.
 */
public class DeviceUtils {
   /** The messages dialog of a server connection in progress; at most one is shown. */
   public static CmdMessageDialog activeMessageDialog = null;

   /** The messages dialog of a target being opened; at most one is shown. */
   public static CmdMessageDialog openTargetDialog = null;

   /** The name given to a new user-defined target when no other is chosen. */
   private static final String DEFAULT_TARGET_NAME = "svf_target";

   private static HwDevice currentDevice = null;
   private static final List<HwDevice> knownDevices = new ArrayList<HwDevice>();
   private static boolean busy = false;
   private static boolean disconnecting = false;
   private static boolean resetTargets = false;
   private static boolean refreshing = false;

   private DeviceUtils() {
   }

   // ---------------------------------------------------------------------------------------
   //  Servers, targets and devices
   // ---------------------------------------------------------------------------------------

   /** The connected hardware servers. */
   public static HwServerList getServers() {
      return new HwServerList(lthwdatai.HWManager_getServerList());
   }

   public static HwServerList getHwServerList() {
      return getServers();
   }

   private static List<HwServer> servers() {
      List<HwServer> result = new ArrayList<HwServer>();
      for (HwServerIterator it = getServers().iterator(); it.hasNext();) {
         result.add(it.next());
      }
      return result;
   }

   /** The targets of all servers, server by server. */
   public static ArrayList<HwTarget> getTargets() {
      return new ArrayList<HwTarget>(getServers().getTargets());
   }

   public static ArrayList<HwTarget> getAllTargets() {
      return getTargets();
   }

   public static Iterator<HwTarget> getTargetIterator() {
      return getTargets().iterator();
   }

   /** The targets that are open. */
   public static ArrayList<HwTarget> getOpenTargets() {
      ArrayList<HwTarget> result = new ArrayList<HwTarget>();
      for (HwTarget target: getTargets()) {
         if (target.isOpen()) {
            result.add(target);
         }
      }
      return result;
   }

   /** The targets of the servers that are not open yet. */
   public static Collection<HwTarget> getAvailableTargets() {
      ArrayList<HwTarget> result = new ArrayList<HwTarget>();
      for (HwTarget target: getTargets()) {
         if (!target.isOpen()) {
            result.add(target);
         }
      }
      return result;
   }

   public static int countTargets() {
      return getTargets().size();
   }

   public static int countActiveTargets() {
      return getOpenTargets().size();
   }

   public static boolean hasTarget(long targetPtr) {
      for (HwTarget target: getTargets()) {
         if (target.getPointer() == targetPtr) {
            return true;
         }
      }
      return false;
   }

   /** True when the pointer is that of the current target. */
   public static boolean isHwTarget(long targetPtr) {
      HwTarget target = getCurrentTarget();
      return target != null && target.getPointer() == targetPtr;
   }

   public static HwTarget findTarget(String name) {
      for (HwTarget target: getTargets()) {
         if (name.equals(target.getName()) || name.equals(target.getTargetName())) {
            return target;
         }
      }
      return null;
   }

   /**
    * A target name is valid when it is not empty and has no white space, braces or brackets,
    * which would break the Tcl command that creates it.
    */
   public static boolean isValidTargetName(String name) {
      return name != null && !name.isEmpty() && name.matches("[^\\s{}\\[\\]\"]+");
   }

   /** The default name, with a number added until no target has it. */
   public static String getDefaultTargetName() {
      String name = DEFAULT_TARGET_NAME;
      for (int i = 1; findTarget(name) != null; i++) {
         name = DEFAULT_TARGET_NAME+"_"+i;
      }
      return name;
   }

   /** The devices of all targets, target by target, in chain order. */
   public static ArrayList<HwDevice> getDevices() {
      ArrayList<HwDevice> result = new ArrayList<HwDevice>();
      for (HwTarget target: getTargets()) {
         DeviceIterator devices = target.getDevices();
         while (devices.hasNext()) {
            result.add(devices.next());
         }
      }
      return result;
   }

   public static List<HwDevice> getAllDevices() {
      return getDevices();
   }

   /** The devices of the open targets. */
   public static Collection<HwDevice> getAttachedDevices() {
      ArrayList<HwDevice> result = new ArrayList<HwDevice>();
      for (HwTarget target: getOpenTargets()) {
         DeviceIterator devices = target.getDevices();
         while (devices.hasNext()) {
            result.add(devices.next());
         }
      }
      return result;
   }

   /**
    * The devices; with programmableOnly, only those that can be programmed.
    */
   public static List<HwDevice> getChainDevices(boolean programmableOnly) {
      ArrayList<HwDevice> result = new ArrayList<HwDevice>();
      for (HwDevice device: getDevices()) {
         if (!programmableOnly || device.isProgrammable()) {
            result.add(device);
         }
      }
      return result;
   }

   /**
    * The devices; with cfgMemOnly, only those that can have a configuration memory.
    */
   public static Collection<HwDevice> getDevices(boolean cfgMemOnly) {
      ArrayList<HwDevice> result = new ArrayList<HwDevice>();
      for (HwDevice device: getDevices()) {
         if (!cfgMemOnly || device.isConfigMemoryDevice()) {
            result.add(device);
         }
      }
      return result;
   }

   /** The devices that can have a configuration memory. */
   public static List<HwDevice> getDeviceList() {
      return new ArrayList<HwDevice>(getDevices(true));
   }

   public static HwDevice findDevice(String name) {
      for (HwDevice device: getDevices()) {
         if (name.equals(device.getName())) {
            return device;
         }
      }
      return null;
   }

   public static HwDevice findDevice(HwTarget target, String name) {
      if (target == null) {
         return findDevice(name);
      }
      DeviceIterator devices = target.getDevices();
      while (devices.hasNext()) {
         HwDevice device = devices.next();
         if (name.equals(device.getName())) {
            return device;
         }
      }
      return null;
   }

   /** The device selected in the view, else the current device. */
   public static HwDevice findDevice(PlanAheadTab view) {
      HwDevice device = getSelectedDevice(view);
      return device != null ? device : getCurrentDevice();
   }

   /** The device an object of the hardware tree belongs to, or null. */
   public static HwDevice findDeviceFor(SelectableObject object) {
      if (object instanceof HwDevice) {
         return (HwDevice) object;
      } else if (object instanceof IlaCore) {
         return ((IlaCore) object).getDevice();
      } else if (object instanceof HwVio) {
         return ((HwVio) object).getDevice();
      }
      return null;
   }

   public static void registerDevice(HwDevice device) {
      if (device != null && !knownDevices.contains(device)) {
         knownDevices.add(device);
      }
   }

   /** Reads the known devices again from the targets. */
   public static void reloadDevices() {
      knownDevices.clear();
      knownDevices.addAll(getDevices());
      if (currentDevice != null && !knownDevices.contains(currentDevice)) {
         currentDevice = null;
      }
   }

   public static void refreshHwDevice(HwDevice device) {
      if (device != null && device.isRefreshable()) {
         device.refreshStatus();
      }
      registerDevice(device);
   }

   /** Reads the devices again and drops a current device that has gone. */
   public static void refreshSetup() {
      reloadDevices();
   }

   public static void refreshTargets() {
      resetTargets = false;
      reloadDevices();
   }

   /** Forgets the devices of a target that is closing. */
   public static void removeTarget(HwTarget target) {
      for (Iterator<HwDevice> it = knownDevices.iterator(); it.hasNext();) {
         HwDevice device = it.next();
         if (target.equals(device.getTarget())) {
            it.remove();
         }
      }
      if (currentDevice != null && target.equals(currentDevice.getTarget())) {
         currentDevice = null;
      }
   }

   /** Forgets the devices of a server that is closing. */
   public static void removeServer(HwServer server) {
      for (Iterator<HwDevice> it = knownDevices.iterator(); it.hasNext();) {
         HwDevice device = it.next();
         if (server.equals(device.getServer())) {
            it.remove();
         }
      }
      if (currentDevice != null && server.equals(currentDevice.getServer())) {
         currentDevice = null;
      }
   }

   // ---------------------------------------------------------------------------------------
   //  Current objects
   // ---------------------------------------------------------------------------------------

   /**
    * The device set as current; when none is set, the first device that can be programmed, or
    * else the first device.
    */
   public static HwDevice getCurrentDevice() {
      if (currentDevice != null) {
         return currentDevice;
      }
      List<HwDevice> devices = getDevices();
      for (HwDevice device: devices) {
         if (device.isProgrammable()) {
            return device;
         }
      }
      return devices.isEmpty() ? null : devices.get(0);
   }

   /** The device selected in the view, else the current device. */
   public static HwDevice getCurrentDevice(PlanAheadTab view) {
      return findDevice(view);
   }

   public static void setCurrentDevice(HwDevice device) {
      currentDevice = device;
      registerDevice(device);
   }

   public static HwDevice getDefaultDevice() {
      return getCurrentDevice();
   }

   public static HwDevice findDefaultDevice(PlanAheadTab view) {
      return findDevice(view);
   }

   public static HwDevice getDevice(PlanAheadTab view) {
      return findDevice(view);
   }

   public static HwDevice getDeviceFor(PlanAheadTab view) {
      return findDevice(view);
   }

   /** The first device that can be programmed. */
   public static HwDevice getProgrammableDevice() {
      for (HwDevice device: getDevices()) {
         if (device.isProgrammable()) {
            return device;
         }
      }
      return null;
   }

   /** The target of the current device, else the first open target. */
   public static HwTarget getCurrentTarget() {
      HwDevice device = currentDevice;
      if (device != null && device.getTarget() != null) {
         return device.getTarget();
      }
      List<HwTarget> open = getOpenTargets();
      return open.isEmpty() ? null : open.get(0);
   }

   public static HwTarget currentTarget() {
      return getCurrentTarget();
   }

   public static HwTarget getDefaultTarget() {
      return getCurrentTarget();
   }

   /** The current target, standing for the hardware the views show. */
   public static HwTarget getCurrentHardware() {
      return getCurrentTarget();
   }

   /** The server of the current target, else the first server. */
   public static HwServer getCurrentServer() {
      HwTarget target = getCurrentTarget();
      if (target != null && target.getServer() != null) {
         return target.getServer();
      }
      List<HwServer> servers = servers();
      return servers.isEmpty() ? null : servers.get(0);
   }

   public static HwServer currentServer() {
      return getCurrentServer();
   }

   public static HwServer getCurrentHwServer() {
      return getCurrentServer();
   }

   public static HwServer getHwServer() {
      return getCurrentServer();
   }

   public static HwServer getActiveServer() {
      return getCurrentServer();
   }

   public static HwServer getOpenServer() {
      return getCurrentServer();
   }

   // ---------------------------------------------------------------------------------------
   //  Selection in a view
   // ---------------------------------------------------------------------------------------

   private static <T extends SelectableObject> T firstSelected(PlanAheadTab view, ObjectType type) {
      if (view == null || view.getProjectDataJ() == null) {
         return null;
      }
      List<T> selected = view.getProjectDataJ().getObjectsOfType(type);
      return selected.isEmpty() ? null : selected.get(0);
   }

   public static HwDevice getSelectedDevice(PlanAheadTab view) {
      return firstSelected(view,ObjectType.HW_DEVICE);
   }

   /** The selected server, else the server of the selected target. */
   public static HwServer getSelectedServer(PlanAheadTab view) {
      HwServer server = firstSelected(view,ObjectType.HW_SERVER);
      if (server == null) {
         HwTarget target = getSelectedTarget(view);
         server = target != null ? target.getServer() : null;
      }
      return server;
   }

   /** The selected target, else the target of the selected device. */
   public static HwTarget getSelectedTarget(PlanAheadTab view) {
      HwTarget target = firstSelected(view,ObjectType.HW_TARGET);
      if (target == null) {
         target = firstSelected(view,ObjectType.HW_TARGET_XVC);
      }
      if (target == null) {
         HwDevice device = getSelectedDevice(view);
         target = device != null ? device.getTarget() : null;
      }
      return target;
   }

   /** The selected target, else the current one. */
   public static HwTarget getTargetFor(PlanAheadTab view) {
      HwTarget target = getSelectedTarget(view);
      return target != null ? target : getCurrentTarget();
   }

   /** The selected server, else the current one. */
   public static HwServer getServerFor(PlanAheadTab view) {
      HwServer server = getSelectedServer(view);
      return server != null ? server : getCurrentServer();
   }

   /** The selected configuration memory, else that of the selected device. */
   public static ConfigMemory getSelectedConfigMemory(PlanAheadTab view) {
      ConfigMemory memory = firstSelected(view,ObjectType.HW_CONFIG_MEMORY);
      if (memory == null) {
         HwDevice device = getSelectedDevice(view);
         memory = device != null ? device.getConfigMemory() : null;
      }
      return memory;
   }

   public static ConfigMemory getSelectedCfgMem(UnconnectedHardwareView view) {
      return getSelectedConfigMemory(view);
   }

   /** The configuration memory of the device the view works on. */
   public static ConfigMemory getConfigMemory(PlanAheadTab view) {
      HwDevice device = findDevice(view);
      return device != null ? device.getConfigMemory() : null;
   }

   /** The names of the selected ILA cores. */
   public static ArrayList<String> getSelectedIlaNames(ObjectMarkHandler selection) {
      ArrayList<String> names = new ArrayList<String>();
      if (selection != null) {
         for (SelectableObject core: selection.getObjectsOfType(ObjectType.HW_ILA)) {
            names.add(core.getName());
         }
      }
      return names;
   }

   /** The ILA cores auto re-triggering applies to: the selected ones. */
   public static List<String> getAutoRetriggerNames(ObjectMarkHandler selection) {
      return getSelectedIlaNames(selection);
   }

   public static int countSelectedProbes(PlanAheadTab view) {
      if (view == null || view.getProjectDataJ() == null) {
         return 0;
      }
      return view.getProjectDataJ().getObjectsOfType(ObjectType.DEBUG_PROBE).size();
   }

   /** The probe windows a command can act on: the selected probes. */
   public static int countChipscopeViews(PlanAheadTab view) {
      return countSelectedProbes(view);
   }

   // ---------------------------------------------------------------------------------------
   //  Debug cores
   // ---------------------------------------------------------------------------------------

   private static List<LinkEntry> entries(HwDevice device) {
      List<LinkEntry> result = new ArrayList<LinkEntry>();
      List<HwDevice> devices = new ArrayList<HwDevice>();
      if (device != null) {
         devices.add(device);
      } else {
         devices.addAll(getDevices());
      }
      for (HwDevice d: devices) {
         for (LinkEntryIterator it = d.getLinkEntries(); it.hasNext();) {
            result.add(it.next());
         }
      }
      return result;
   }

   public static IlaCoreIterator getIlaCores() {
      return new IlaCoreIterator(lthwdatai.HWManager_createIlaIter(),null);
   }

   public static IlaIterator ilaIterator() {
      return new IlaIterator(lthwdatai.HWManager_createIlaIter(),null);
   }

   private static List<IlaCore> ilaCores() {
      List<IlaCore> result = new ArrayList<IlaCore>();
      for (IlaCoreIterator it = getIlaCores(); it.hasNext();) {
         result.add(it.next());
      }
      return result;
   }

   public static int countIlaCores() {
      return ilaCores().size();
   }

   public static int getIlaCount() {
      return countIlaCores();
   }

   /** The ILA and VIO cores that probes are shown for. */
   public static int getChipscopeCount() {
      return countIlaCores()+getVioCount();
   }

   public static List<String> getIlaNames() {
      List<String> names = new ArrayList<String>();
      for (IlaCore core: ilaCores()) {
         names.add(core.getName());
      }
      return names;
   }

   public static IlaCore findIlaCore(String name) {
      for (IlaCore core: ilaCores()) {
         if (core.getName().equals(name)) {
            return core;
         }
      }
      return null;
   }

   public static IlaCore findIla(String name) {
      return findIlaCore(name);
   }

   public static IlaCore findIlaByName(String name) {
      return findIlaCore(name);
   }

   public static IlaCore findCoreByName(String name) {
      return findIlaCore(name);
   }

   public static IlaCore findIlaCoreOnDevice(String name, HwDevice device) {
      IlaCore core = findIlaCore(name);
      return core != null && (device == null || device.equals(core.getDevice())) ? core : null;
   }

   /** The ILA core that captures a probe. */
   public static IlaCore getIlaCore(DebugProbe probe) {
      for (IlaCore core: ilaCores()) {
         if (core.hasProbe(probe)) {
            return core;
         }
      }
      return null;
   }

   public static IlaCore getIlaOf(DebugProbe probe) {
      return getIlaCore(probe);
   }

   public static IlaCore getIlaFor(DebugProbe probe) {
      return getIlaCore(probe);
   }

   public static SelectableObject findIlaFor(DebugProbe probe) {
      IlaCore core = getIlaCore(probe);
      return core != null ? core : probe;
   }

   /** The name of the device of the ILA core that captures a probe; empty when there is none. */
   public static String getDeviceName(DebugProbe probe) {
      IlaCore core = getIlaCore(probe);
      HwDevice device = core != null ? core.getDevice() : null;
      return device != null ? device.getName() : "";
   }

   /** The net a probe is mapped to: its MAP parameter, else its name. */
   public static String getProbeNetName(DebugProbe probe) {
      String map = probe.getMapString();
      return map.isEmpty() ? probe.getName() : DebugProbe.stripBitRange(map);
   }

   /**
    * The core name shown in the title of a waveform window: the text after the last " - ",
    * trimmed.
    */
   public static String getCoreName(String title) {
      if (title == null) {
         return "";
      }
      int dash = title.lastIndexOf(" - ");
      return (dash >= 0 ? title.substring(dash+3) : title).trim();
   }

   /** The key ILA data is stored under for a waveform window: its core name. */
   public static String toIlaKey(String title) {
      return getCoreName(title);
   }

   /** The file ILA data of a waveform window is exported to by default. */
   public static String getExportPathFor(String title) {
      return new File(getCoreName(title)+".ila").getAbsolutePath();
   }

   /** An ILA data file is an existing, readable file. */
   public static boolean isValidIlaDataFile(String path) {
      File file = path != null ? new File(path) : null;
      return file != null && file.isFile() && file.canRead();
   }

   /** The device whose ILA data a bus plot is loaded for: the current device. */
   public static HwDevice getBusPlotSource() {
      return getCurrentDevice();
   }

   /** Debug cores can be shown once a target is open. */
   public static boolean isDebugCoreSupported() {
      return countActiveTargets() > 0;
   }

   public static HwVioIterator getVioCores() {
      return new HwVioIterator(lthwdatai.HWManager_createVioIter(),null);
   }

   public static VioIterator vioIterator() {
      return new VioIterator(lthwdatai.HWManager_createVioIter(),null);
   }

   private static List<HwVio> vioCores() {
      List<HwVio> result = new ArrayList<HwVio>();
      for (HwVioIterator it = getVioCores(); it.hasNext();) {
         result.add(it.next());
      }
      return result;
   }

   public static int getVioCount() {
      return vioCores().size();
   }

   public static int getVioCoreCount() {
      return getVioCount();
   }

   public static HwVio findVio(String name) {
      for (HwVio vio: vioCores()) {
         if (vio.getName().equals(name)) {
            return vio;
         }
      }
      return null;
   }

   /** The VIO core a probe value belongs to. */
   public static HwVio findVio(VioProbeValue value) {
      return value != null ? getVio(new VioHandle(value.getPointer())) : null;
   }

   public static HwVio findVioOnDevice(String name, HwDevice device) {
      HwVio vio = findVio(name);
      return vio != null && (device == null || device.equals(vio.getDevice())) ? vio : null;
   }

   /** The VIO core with the probe behind the handle. */
   public static HwVio getVio(VioHandle handle) {
      for (HwVio vio: vioCores()) {
         if (vio.hasProbe(handle.getPointer())) {
            return vio;
         }
      }
      return null;
   }

   public static HwVio getVioFor(VioHandle handle) {
      return getVio(handle);
   }

   public static HwVio getVioFor(ProbeInfo probe) {
      return probe != null ? getVio(new VioHandle(probe.getPointer())) : null;
   }

   public static HwVio getVioOf(VioProbe probe) {
      return probe != null ? getVio(new VioHandle(probe.getPointer())) : null;
   }

   public static SelectableObject findByProbe(HwVioProbe probe) {
      HwVio vio = getVio(new VioHandle(probe.getPointer()));
      return vio != null ? vio : probe;
   }

   public static SelectableObject findByProbe(ProbeInfo probe) {
      HwVio vio = getVioFor(probe);
      return vio != null ? vio : probe;
   }

   /** The name of the VIO core a probe belongs to, as the VIO column shows it; empty for none. */
   public static String getProbeStatus(Probe probe) {
      HwVio vio = probe != null ? getVio(new VioHandle(probe.getPointer())) : null;
      return vio != null ? vio.getName() : "";
   }

   public static String getProbeStatus(ProbeInfo probe) {
      return getProbeStatus((Probe) probe);
   }

   public static HbmIterator hbmIterator() {
      return new HbmIterator(lthwdatai.HWManager_createHbmIter(),null);
   }

   private static List<HbmDevice> hbmCores() {
      List<HbmDevice> result = new ArrayList<HbmDevice>();
      for (HbmIterator it = hbmIterator(); it.hasNext();) {
         result.add(it.next());
      }
      return result;
   }

   public static int getHbmCount() {
      return hbmCores().size();
   }

   /** The HBM cores of a device; of every device for null. */
   public static List<HbmDevice> getHbmDevices(HwDevice device) {
      List<HbmDevice> result = new ArrayList<HbmDevice>();
      for (LinkEntry entry: entries(device)) {
         if (entry.isHbm() && entry.getHbm() != null) {
            result.add(entry.getHbm());
         }
      }
      return result;
   }

   public static HbmDevice findHbm(String name) {
      for (HbmDevice hbm: hbmCores()) {
         if (hbm.getName().equals(name)) {
            return hbm;
         }
      }
      return null;
   }

   public static HbmDevice findHbmOnDevice(String name, HwDevice device) {
      for (HbmDevice hbm: getHbmDevices(device)) {
         if (hbm.getName().equals(name)) {
            return hbm;
         }
      }
      return null;
   }

   /** The HBM core selected in the view. */
   public static HbmDevice getHbmDevice(PlanAheadTab view) {
      return firstSelected(view,ObjectType.HW_HBM);
   }

   /** The HBM memory controller selected in the view. */
   public static HbmMcItem getHbmMcDevice(PlanAheadTab view) {
      return firstSelected(view,ObjectType.HW_HBM_MC);
   }

   /** The memory interface core selected in the view. */
   public static DataSample getDataSample(PlanAheadTab view) {
      return firstSelected(view,ObjectType.HW_MIG);
   }

   /** The memory interface cores of a device; of every device for null. */
   public static List<DataSample> getMigs(HwDevice device) {
      List<DataSample> result = new ArrayList<DataSample>();
      for (LinkEntry entry: entries(device)) {
         if (entry.isSample() && entry.getSample() != null) {
            result.add(entry.getSample());
         }
      }
      return result;
   }

   public static int getMigCount() {
      return getMigs(null).size();
   }

   /** The DDR memory controllers of a device; with visibleOnly, those not hidden. */
   public static List<DdrMcDevice> getDdrMcs(HwDevice device, boolean visibleOnly) {
      List<DdrMcDevice> result = new ArrayList<DdrMcDevice>();
      for (LinkEntry entry: entries(device)) {
         DdrMcDevice ddrmc = entry.isDdrMc() ? entry.getDdrMc() : null;
         if (ddrmc != null && (!visibleOnly || !ddrmc.isTransient())) {
            result.add(ddrmc);
         }
      }
      return result;
   }

   public static int getDdrmcCount() {
      return getDdrMcs(null,false).size();
   }

   public static DdrMcDevice getDdrMcDevice(PlanAheadTab view) {
      return firstSelected(view,ObjectType.HW_DDRMC);
   }

   /** The soft memory controllers of a device; with visibleOnly, those not hidden. */
   public static List<Softmc> getSoftmcs(HwDevice device, boolean visibleOnly) {
      List<Softmc> result = new ArrayList<Softmc>();
      for (LinkEntry entry: entries(device)) {
         Softmc softmc = entry.isSoftmc() ? entry.getSoftmc() : null;
         if (softmc != null && (!visibleOnly || !softmc.isTransient())) {
            result.add(softmc);
         }
      }
      return result;
   }

   public static SoftMc getSoftMc(PlanAheadTab view) {
      return firstSelected(view,ObjectType.HW_SOFTMC);
   }

   public static PcieLinkIterator getPcieLinks() {
      return new PcieLinkIterator(lthwdatai.HWManager_createPcieIter(),null);
   }

   public static int getPcieCount() {
      int count = 0;
      for (PcieLinkIterator it = getPcieLinks(); it.hasNext(); it.next()) {
         count++;
      }
      return count;
   }

   /** The PCIe debug link selected in the view. */
   public static PcieLinkData getPcieDevice(PlanAheadTab view) {
      if (view == null || view.getProjectDataJ() == null) {
         return null;
      }
      for (SelectableObject object: view.getProjectDataJ().getSelectedObjects()) {
         if (object instanceof PcieLinkData) {
            return (PcieLinkData) object;
         }
      }
      return null;
   }

   /** The system monitors of every device. */
   public static List<Device> getSysMonDevices() {
      List<Device> result = new ArrayList<Device>();
      for (HwDevice d: getDevices()) {
         Device sysmon = d.getSysMon();
         if (sysmon != null) {
            result.add(sysmon);
         }
      }
      return result;
   }

   /** The serial I/O cores of a device; of every device for null. */
   public static List<ui.data.labtools.sio.Device> getDevices(HwDevice device) {
      List<ui.data.labtools.sio.Device> result = new ArrayList<ui.data.labtools.sio.Device>();
      for (HwDevice d: device != null ? java.util.Collections.singletonList(device) : getDevices()) {
         for (LinkEntryIterator it = d.getLinkEntries(); it.hasNext();) {
            LinkEntry entry = it.next();
            ui.data.labtools.gt.IbertCore core = entry.isGroup() ? entry.getGroup() : null;
            if (core != null) {
               result.add(new ui.data.labtools.sio.Device(core.getPointer()));
            }
         }
      }
      return result;
   }

   /** The system monitor selected in the view, else that of the selected device. */
   public static Device getSysMonDevice(PlanAheadTab view) {
      Device sysmon = firstSelected(view,ObjectType.HW_SYSMON);
      if (sysmon == null) {
         HwDevice device = getSelectedDevice(view);
         sysmon = device != null ? device.getSysMon() : null;
      }
      return sysmon;
   }

   public static SelectableObject findSysMonOnDevice(String name, HwDevice device) {
      for (Device sysmon: getSysMonDevices()) {
         if (sysmon.getName().equals(name) && (device == null || device.equals(sysmon.getDevice()))) {
            return sysmon;
         }
      }
      return null;
   }

   /** Turns on the auxiliary channels of a system monitor. */
   public static void enableAuxiliaryChannels(PlanAheadTab view, Device device) {
      if (device != null) {
         ltcmdsi.LTTTCommands_enableAuxChannels(device.getNativePointer());
      }
   }

   /** Devices that report their own temperature sensor name it DEVICE_TEMP. */
   public static boolean usesDeviceTemperature(HwDeviceInfo info) {
      return info != null && lthwdatai.HWSysMon_usesDeviceTemperature(info.getPointer());
   }

   // ---------------------------------------------------------------------------------------
   //  Programming files and configuration memories
   // ---------------------------------------------------------------------------------------

   /** Devices that boot from a programmable device image rather than a bitstream. */
   public static boolean isPdiDevice(HwDevice device) {
      return device != null && device.supportsPdi();
   }

   public static boolean usesPdi(HwDevice device) {
      return isPdiDevice(device);
   }

   public static boolean usesProgrammingFile(HwDevice device) {
      return isPdiDevice(device);
   }

   /** The extensions of the files a device is programmed with. */
   public static String[] getFileExtensions(HwDevice device) {
      return isPdiDevice(device) ? new String[] {"pdi"} : new String[] {"bit","rbt"};
   }

   public static String[] getBitstreamExtensions(HwDevice device) {
      return getFileExtensions(device);
   }

   /** The configuration memory parts of a name. */
   public static ConfigMemoryPartVector partsOfName(String name) {
      return new ConfigMemoryPartVector(lthwdatai.CfgMemPart_getPartsOfName(name));
   }

   /** The configuration memory parts that a device can be used with. */
   public static ConfigMemoryPartVector partsOfDevice(String deviceName) {
      return new ConfigMemoryPartVector(lthwdatai.CfgMemPart_getPartsOfDevice(deviceName));
   }

   public static boolean isKnownPartName(String name) {
      return partsOfName(name).size() > 0;
   }

   /** A part fits a device when it is among the parts of the device. */
   public static boolean isCompatible(HwDevice device, ConfigMemoryPart part) {
      if (device == null || part == null) {
         return false;
      }
      for (ConfigMemoryPartIterator it = partsOfDevice(device.getName()).createIterator(); it != null && it.hasNext();) {
         if (it.nextPart().getName().equals(part.getName())) {
            return true;
         }
      }
      return false;
   }

   /**
    * The interfaces a part is written over: its memory type with each of its data widths, as in
    * SPIx1 and SPIx4 for an spi part of widths x1_x4.
    */
   public static String[] getSupportedInterfaces(ConfigMemoryPart part) {
      List<String> interfaces = new ArrayList<String>();
      if (part != null) {
         String type = part.getMemType().trim().toUpperCase();
         for (String width: part.getDataWidth().split("[^0-9]+")) {
            if (!width.isEmpty()) {
               interfaces.add(type+"x"+width);
            }
         }
      }
      return interfaces.toArray(new String[0]);
   }

   // ---------------------------------------------------------------------------------------
   //  Session state
   // ---------------------------------------------------------------------------------------

   public static boolean isHardwareConnected() {
      return !servers().isEmpty();
   }

   /** No target is open, so nothing on the hardware can change. */
   public static boolean isHardwareInactive() {
      return countActiveTargets() == 0;
   }

   /** No server is connected. */
   public static boolean isOffline() {
      return !isHardwareConnected();
   }

   public static void setBusyFlag(boolean value) {
      busy = value;
   }

   public static boolean isBusy() {
      return busy;
   }

   /** The hardware is locked while it is busy or disconnecting. */
   public static boolean isLocked() {
      return busy || disconnecting;
   }

   public static boolean isUpdating() {
      return busy;
   }

   public static boolean isUpdatesBlocked() {
      return busy || disconnecting;
   }

   public static boolean isRefreshing() {
      return refreshing;
   }

   public static boolean isRefreshInProgress() {
      return refreshing;
   }

   public static void setDisconnecting(boolean value) {
      disconnecting = value;
   }

   /** Asks that the targets be read again the next time they are refreshed. */
   public static void setResetTargets(boolean value) {
      resetTargets = value;
   }

   /** Forgets the devices and the current device, and clears the flags. */
   public static void resetHardwareState() {
      knownDevices.clear();
      currentDevice = null;
      busy = false;
      refreshing = false;
      resetTargets = false;
   }

   public static boolean hasServerForHost(HwServer server, String host) {
      return server != null && host != null && (host.equals(server.getHost()) || host.equals(server.getUrl()) || host.equals(server.getServerName()));
   }

   public static void closeServer(HwServer server) {
      if (server != null) {
         removeServer(server);
         ltrtdatai_disconnect(server.getPointer());
      }
   }

   /** Closes the server of a close event and drops its devices. */
   public static void closeServer(ProjectManager project, UnconnectedHardwareView view, long serverPtr) {
      if (serverPtr != 0) {
         closeServer(new HwServer(serverPtr));
      }
      reloadDevices();
   }

   /** Closes the target of a close event and drops its devices. */
   public static void closeTarget(ProjectManager project, UnconnectedHardwareView view, long targetPtr) {
      if (targetPtr != 0) {
         HwTarget target = new HwTarget(targetPtr);
         removeTarget(target);
         ui.data.labtoolsRT.ltrtdatai.closeHWTarget(targetPtr);
      }
      reloadDevices();
   }

   /** Lets a server go that a wizard connected only to look at it. */
   public static void releaseServer(HwServer server) {
      closeServer(server);
   }

   private static void ltrtdatai_disconnect(long server) {
      ui.data.labtoolsRT.ltrtdatai.disconnectHWServer(server);
   }
}
