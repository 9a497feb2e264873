package ui.data.labtools;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.cfgmem.ConfigMemory;
import ui.data.labtools.chart.ChartData;
import ui.data.labtools.chart.ChartSource;
import ui.data.labtools.chart.TriggerSet;

/**
 * Wraps a native hardware device: one device in the chain of a target, with the files it is
 * programmed with and the debug cores found on it. Every getter reads through to the native
 * object.
 */
public class HwDevice extends HwObject {
   public HwDevice(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_DEVICE;
   }

   /**
    * Whether a device is locked or busy with an operation.
    */
   public static class DeviceState {
      private final boolean locked;
      private final boolean busy;

      public DeviceState(boolean locked, boolean busy) {
         this.locked = locked;
         this.busy = busy;
      }

      public boolean isLocked() {
         return this.locked;
      }

      public boolean isBusy() {
         return this.busy;
      }
   }

   public DeviceState getDeviceState() {
      return new DeviceState(lthwdatai.HWDevice_isLocked(this.handle),lthwdatai.HWDevice_isBusy(this.handle));
   }

   public long getNativePointer() {
      return this.handle;
   }

   public String getDeviceName() {
      return getName();
   }

   /** The name by which the device is found among the hardware devices in Tcl. */
   public String getTclName() {
      return getName();
   }

   /** The id that probe names are unique within. */
   public String getDeviceId() {
      return lthwdatai.HWDevice_getDeviceId(this.handle);
   }

   /** The position of the device among the target's devices. */
   public int getIndex() {
      return lthwdatai.HWDevice_getIndex(this.handle);
   }

   public String getPart() {
      return lthwdatai.HWDevice_getPart(this.handle);
   }

   public String getPartName() {
      return lthwdatai.HWDevice_getPartName(this.handle);
   }

   public String getIdCode() {
      return lthwdatai.HWDevice_getIdCode(this.handle);
   }

   public String getIdCodeMask() {
      return lthwdatai.HWDevice_getIdCodeMask(this.handle);
   }

   /** The ID code mask, as a user-defined device records it. */
   public String getMask() {
      return getIdCodeMask();
   }

   public int getIrLength() {
      return lthwdatai.HWDevice_getIrLength(this.handle);
   }

   public int getUserChainCount() {
      return lthwdatai.HWDevice_getUserChainCount(this.handle);
   }

   public String getStatus() {
      return lthwdatai.HWDevice_getStatus(this.handle);
   }

   public HwTarget getTarget() {
      long ptr = lthwdatai.HWDevice_getTarget(this.handle);
      return ptr != 0 ? new HwTarget(ptr) : null;
   }

   public HwTarget getLinkedTarget() {
      return getTarget();
   }

   public HwTarget getParentTarget() {
      return getTarget();
   }

   public HwTarget getLocation() {
      return getTarget();
   }

   public HwServer getServer() {
      HwTarget target = getTarget();
      return target != null ? target.getServer() : null;
   }

   /**
    * The device of the same target that programs this one; the device itself when it is
    * programmable or nothing else is.
    */
   public HwDevice getProgrammableDevice() {
      if (isProgrammable()) {
         return this;
      }
      HwTarget target = getTarget();
      if (target != null) {
         DeviceIterator devices = target.getDevices();
         while (devices.hasNext()) {
            HwDevice device = devices.next();
            if (device.isProgrammable()) {
               return device;
            }
         }
      }
      return this;
   }

   // programming files

   public String getProgrammingFile() {
      return lthwdatai.HWDevice_getProgrammingFile(this.handle);
   }

   public String getProgrammingFilePath() {
      return getProgrammingFile();
   }

   /** The file the device is active with: its programming file. */
   public String getActiveDevice() {
      return getProgrammingFile();
   }

   public String getDefaultProgrammingFile() {
      return lthwdatai.HWDevice_getDefaultProgrammingFile(this.handle);
   }

   public String getBitstreamPath() {
      return getProgrammingFile();
   }

   public String getProbesFile() {
      return lthwdatai.HWDevice_getProbesFile(this.handle);
   }

   public String getProbesPath() {
      return getProbesFile();
   }

   public String getFullProbesFile() {
      return lthwdatai.HWDevice_getFullProbesFile(this.handle);
   }

   /** The probes file name without its directory. */
   public String getProbesFileName() {
      return new java.io.File(getProbesFile()).getName();
   }

   /** The file of the hardware device description (the container the device was loaded from). */
   public String getHwDeviceFile() {
      return lthwdatai.HWDevice_getHwDeviceFile(this.handle);
   }

   public String getContainerFile() {
      return getHwDeviceFile();
   }

   public String getInitPdiFile() {
      return lthwdatai.HWDevice_getInitPdiFile(this.handle);
   }

   public ProgrammingFiles getProgrammingFiles() {
      return new ProgrammingFiles(getProgrammingFile(),lthwdatai.HWDevice_getMaskFile(this.handle));
   }

   public boolean hasProgrammingFiles() {
      return !getProgrammingFile().isEmpty();
   }

   /** True when the device reads its configuration from files rather than from the cable. */
   public boolean isFileBased() {
      return lthwdatai.HWDevice_isFileBased(this.handle);
   }

   // capabilities

   public boolean isProgrammable() {
      return lthwdatai.HWDevice_isProgrammable(this.handle);
   }

   /**
    * With checkFile, the device must also have a programming file.
    */
   public boolean isProgrammable(boolean checkFile) {
      return isProgrammable() && (!checkFile || hasProgrammingFiles());
   }

   public boolean canProgram() {
      return isProgrammable();
   }

   public boolean isReadyToProgram() {
      return isProgrammable() && !getDeviceState().isBusy();
   }

   public boolean isProgrammed() {
      return lthwdatai.HWDevice_isProgrammed(this.handle);
   }

   public boolean isVerifiable() {
      return isProgrammable() && hasProgrammingFiles() && !isFileBased();
   }

   public boolean isRefreshable() {
      return lthwdatai.HWDevice_isRefreshable(this.handle);
   }

   /** True when a refresh should read every core of the device, not only its status. */
   public boolean shouldRefreshAll() {
      return hasDebugCores();
   }

   public boolean isEditable() {
      HwTarget target = getTarget();
      return target != null && target.isVirtual();
   }

   public boolean isKnownDevice() {
      return lthwdatai.HWDevice_isKnownDevice(this.handle);
   }

   public boolean isXilinxDevice() {
      return lthwdatai.HWDevice_isXilinxDevice(this.handle);
   }

   public boolean isDebuggable() {
      return lthwdatai.HWDevice_isDebuggable(this.handle);
   }

   public boolean isIlaEnabled() {
      return lthwdatai.HWDevice_isIlaEnabled(this.handle);
   }

   public boolean isZynqUltraScalePlus() {
      return lthwdatai.HWDevice_isZynqUltraScalePlus(this.handle);
   }

   public boolean requiresFsbl() {
      return lthwdatai.HWDevice_requiresFsbl(this.handle);
   }

   public boolean requiresPdi() {
      return lthwdatai.HWDevice_requiresPdi(this.handle);
   }

   public boolean supportsPdi() {
      return lthwdatai.HWDevice_supportsPdi(this.handle);
   }

   public boolean supportsMultiboot() {
      return lthwdatai.HWDevice_supportsMultiboot(this.handle);
   }

   public boolean supportsSvf() {
      return lthwdatai.HWDevice_supportsSvf(this.handle);
   }

   public boolean supportsVerifyChecksum() {
      return lthwdatai.HWDevice_supportsVerifyChecksum(this.handle);
   }

   public boolean hasIbertConfig() {
      return lthwdatai.HWDevice_hasIbertConfig(this.handle);
   }

   public void refreshStatus() {
      ltcmdsi.LTTTCommands_refreshDevice(this.handle,false);
   }

   // configuration memory

   public ConfigMemory getConfigMemory() {
      long ptr = lthwdatai.HWDevice_getCfgMem(this.handle);
      return ptr != 0 ? new ConfigMemory(ptr) : null;
   }

   /** True when the device supports a configuration memory, attached or not. */
   public boolean hasConfigMemory() {
      return isConfigMemoryDevice();
   }

   public boolean isConfigMemoryDevice() {
      return lthwdatai.HWDevice_isCfgMemSupported(this.handle);
   }

   public boolean isCfgMemSupported() {
      return isConfigMemoryDevice();
   }

   public boolean isConfigMemoryEnabled() {
      return isConfigMemoryDevice() && getConfigMemory() != null;
   }

   // debug cores

   public DebugCoreIterator getDebugCoreIterator() {
      return new DebugCoreIterator(lthwdatai.HWDevice_createDebugCoreIter(this.handle),null);
   }

   public boolean hasDebugCores() {
      return getDebugCoreIterator().hasNext();
   }

   public LinkEntryIterator getLinkEntries() {
      return new LinkEntryIterator(lthwdatai.HWDevice_createLinkEntryIter(this.handle),null);
   }

   public boolean hasLinkEntries() {
      return getLinkEntries().hasNext();
   }

   public ProbeIterator getProbes() {
      return new ProbeIterator(lthwdatai.HWDevice_createProbeIter(this.handle),null);
   }

   public ProbeMappingIterator getProbeMappings() {
      return new ProbeMappingIterator(lthwdatai.HWDevice_createProbeMappingIter(this.handle),null);
   }

   // charts and trigger counts

   /** The system monitor of the device; null when it has none. */
   public ui.data.labtools.chart.Device getSysMon() {
      long ptr = lthwdatai.HWDevice_getSysMon(this.handle);
      return ptr != 0 ? new ui.data.labtools.chart.Device(ptr) : null;
   }

   public ChartSource getChartSource() {
      long ptr = lthwdatai.HWDevice_getChartSource(this.handle);
      return ptr != 0 ? new ChartSource(ptr) : null;
   }

   public boolean hasChartSource() {
      return getChartSource() != null;
   }

   public ChartData getChartData() {
      long ptr = lthwdatai.HWDevice_getChartData(this.handle);
      return ptr != 0 ? new ChartData(ptr) : null;
   }

   public boolean hasChart() {
      return getChartData() != null;
   }

   public TriggerSet getCounts() {
      long ptr = lthwdatai.HWDevice_getTriggerCounts(this.handle);
      return ptr != 0 ? new TriggerSet(ptr) : null;
   }

   public boolean hasCounts() {
      return getCounts() != null;
   }
}
