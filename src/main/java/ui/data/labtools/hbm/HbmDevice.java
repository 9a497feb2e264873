/*
 * Most methods pass the core's handle to a native getter of lthwdatai, while delete and nothing
 * else goes through ltcmdsi. Static helpers classify status texts, and the instance checks
 * isFailed, isStatusOk and isStatusError apply them to getStatusText. The isMc helpers look up a
 * memory controller's state by name alone. Several methods are plain aliases, such as getHwDevice
 * and getHardwareDevice for getDevice.
 */
package ui.data.labtools.hbm;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.HwObject;
import java.util.List;
import ui.data.common.filter.StringList;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwTarget;
import ui.data.labtools.lthwdatai;
import ui.data.labtools.ltcmdsi;

/**
 * Wraps a native HBM core of a device: its status, its channels, and the bandwidth and
 * temperature its activity monitor reads. Every getter reads through to the native object.
 */
public class HbmDevice extends HwObject {
   public HbmDevice(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_HBM;
   }

   /** The status text of a core or memory controller that works. */
   public static boolean isOkStatus(String status) {
      // The test trims and ignores case, so "ok", " PASSED " and "pass" all count as OK; null
      // counts as neither OK nor an error.
      return status != null && (status.trim().equalsIgnoreCase("OK") || status.trim().toUpperCase().startsWith("PASS"));
   }

   /** The status text of a core or memory controller that reports an error. */
   public static boolean isErrorStatus(String status) {
      // Any nonblank text that is not OK counts as an error, so "IDLE" is an error here; blank or
      // null text is neither.
      return status != null && !status.trim().isEmpty() && !isOkStatus(status);
   }

   /** The state of a memory controller, as its name's status property holds it. */
   public static boolean isMcIdle(String mcName) {
      // The state comes from a static native lookup by name rather than from a core's handle, so
      // these helpers work on a name alone; the comparison ignores case.
      return "IDLE".equalsIgnoreCase(lthwdatai.HWHBM_getMcState(mcName));
   }

   public static boolean isMcRunning(String mcName) {
      return "RUNNING".equalsIgnoreCase(lthwdatai.HWHBM_getMcState(mcName));
   }

   public static boolean isMcFailed(String mcName) {
      return "FAILED".equalsIgnoreCase(lthwdatai.HWHBM_getMcState(mcName));
   }

   public long getNativePointer() {
      return this.handle;
   }

   public String getDisplayName() {
      return getName();
   }

   public String getLabel() {
      return lthwdatai.HWHBM_getLabel(this.handle);
   }

   public String getInstanceName() {
      return lthwdatai.HWHBM_getInstanceName(this.handle);
   }

   public String getMessage() {
      return lthwdatai.HWHBM_getMessage(this.handle);
   }

   public String getStatusText() {
      return lthwdatai.HWHBM_getStatusText(this.handle);
   }

   public String getLogPath() {
      return lthwdatai.HWHBM_getLogPath(this.handle);
   }

   public HwDevice getDevice() {
      // A zero pointer means no device and yields null; each call wraps the pointer in a new
      // HwDevice.
      long ptr = lthwdatai.HWHBM_getDevice(this.handle);
      return ptr != 0 ? new HwDevice(ptr) : null;
   }

   public HwDevice getHwDevice() {
      return getDevice();
   }

   public HwDevice getHardwareDevice() {
      return getDevice();
   }

   /** The target of the device the core is on. */
   public HwTarget getTarget() {
      // A core with no device has no target, so this returns null instead of throwing.
      return getDevice() != null ? getDevice().getTarget() : null;
   }

   /** The ids of the core's channels, as in "MC0_PC0". */
   public List<String> getChannelIds() {
      return channelIds();
   }

   public boolean isAvailable() {
      return lthwdatai.HWHBM_isAvailable(this.handle);
   }

   public boolean isEnabled() {
      return lthwdatai.HWHBM_isEnabled(this.handle);
   }

   public boolean isHidden() {
      return lthwdatai.HWHBM_isHidden(this.handle);
   }

   public boolean isVisible() {
      // This is only the negation of isHidden, with no native call of its own.
      return !isHidden();
   }

   /** True for a core whose memory controllers alone are shown. */
   public boolean isMcOnly() {
      return lthwdatai.HWHBM_isMcOnly(this.handle);
   }

   public boolean isReadOnly() {
      return lthwdatai.HWHBM_isReadOnly(this.handle);
   }

   public boolean isInitialized() {
      return lthwdatai.HWHBM_isInitialized(this.handle);
   }

   public boolean isInitializing() {
      return lthwdatai.HWHBM_isInitializing(this.handle);
   }

   public boolean isIdle() {
      // The text must be exactly IDLE in any case, without trimming.
      return "IDLE".equalsIgnoreCase(getStatusText());
   }

   public boolean isFailed() {
      String status = getStatusText();
      // isErrorStatus already counts IDLE as an error, so it is excluded here: "IDLE" gives false,
      // "TIMEOUT" gives true and "PASS" gives false.
      return isErrorStatus(status) && !"IDLE".equalsIgnoreCase(status);
   }

   public boolean isStatusOk() {
      return isOkStatus(getStatusText());
   }

   public boolean isStatusError() {
      return isErrorStatus(getStatusText());
   }

   public boolean isRunning() {
      return lthwdatai.HWHBM_isRunning(this.handle);
   }

   /**
    * The running state is set through the native core; no Java-side copy of it is kept.
    */
   public void setRunning(boolean running) {
      lthwdatai.HWHBM_setRunning(this.handle,running);
   }

   public boolean isMonitorRunning() {
      return isRunning();
   }

   public boolean hasBandwidthData() {
      return lthwdatai.HWHBM_hasBandwidthData(this.handle);
   }

   public boolean hasChannelStatus() {
      return lthwdatai.HWHBM_hasChannelStatus(this.handle);
   }

   public boolean supportsSampleCount() {
      return lthwdatai.HWHBM_supportsSampleCount(this.handle);
   }

   /** Removes the core from the hardware session. */
   public void delete() {
      // This goes through the command interface ltcmdsi, not the data getters, and this wrapper's
      // handle is left as it is.
      ltcmdsi.LTTTCommands_deleteHbm(this.handle);
   }

   public String getReadLatest() {
      // The read, write and temperature values come back from the native core as text, with the
      // latest, minimum, maximum and average each fetched by its own call.
      return lthwdatai.HWHBM_getReadLatest(this.handle);
   }

   public String getReadMin() {
      return lthwdatai.HWHBM_getReadMin(this.handle);
   }

   public String getReadMax() {
      return lthwdatai.HWHBM_getReadMax(this.handle);
   }

   public String getReadAverage() {
      return lthwdatai.HWHBM_getReadAverage(this.handle);
   }

   public String getWriteLatest() {
      return lthwdatai.HWHBM_getWriteLatest(this.handle);
   }

   public String getWriteMin() {
      return lthwdatai.HWHBM_getWriteMin(this.handle);
   }

   public String getWriteMax() {
      return lthwdatai.HWHBM_getWriteMax(this.handle);
   }

   public String getWriteAverage() {
      return lthwdatai.HWHBM_getWriteAverage(this.handle);
   }

   public String getTemperatureLatest() {
      return lthwdatai.HWHBM_getTemperatureLatest(this.handle);
   }

   public String getTemperatureMin() {
      return lthwdatai.HWHBM_getTemperatureMin(this.handle);
   }

   public String getTemperatureMax() {
      return lthwdatai.HWHBM_getTemperatureMax(this.handle);
   }

   public String getTemperatureAverage() {
      return lthwdatai.HWHBM_getTemperatureAverage(this.handle);
   }

   private List<String> channelIds() {
      // The native call fills the list behind the StringList's pointer, and the result is returned
      // through toArrayList; getChannelIds runs this on each use.
      StringList ids = new StringList();
      lthwdatai.HWHBM_getChannelIds(this.handle,ids.getPointer());
      return ids.toArrayList();
   }
}
