/*
 * Wraps a native ILA core and reads every value from the native side on each call, keeping no
 * state of its own. The static helpers fill a StringList through native calls and classify trigger
 * mode strings by their text. The instance getters combine raw values into derived states. For
 * example, isBuffering uses the core status, the captured sample count and the buffer size. The
 * overridden capture-status methods answer from these same getters.
 */
package ui.data.labtools;

import java.util.ArrayList;
import java.util.List;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.chipscope.DebugProbe;
import ui.data.common.filter.StringList;

/**
 * Wraps a native ILA core of a device: its trigger and capture settings and the state of its
 * capture. Every getter reads through to the native object.
 */
public class IlaCore extends HwObject implements BoardSelection {
   /** The state the core reports when no capture runs. */
   private static final String IDLE = "IDLE";

   public IlaCore(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_ILA;
   }

   /** The trigger modes the core offers. */
   public static List<String> getTriggerModes(IlaCore core) {
      // With a null core the native call is skipped and an empty list comes back.
      StringList modes = new StringList();
      if (core != null) {
         lthwdatai.HWIla_getTriggerModes(core.getPointer(),modes.getPointer());
      }
      return modes.toArrayList();
   }

   /** The trigger output modes the core offers. */
   public static List<String> getTrigOutModes(IlaCore core) {
      // As with getTriggerModes, a null core gives an empty list.
      StringList modes = new StringList();
      if (core != null) {
         lthwdatai.HWIla_getTrigOutModes(core.getPointer(),modes.getPointer());
      }
      return modes.toArrayList();
   }

   /** True for a mode that reacts to the trigger input, such as BASIC_OR_TRIG_IN. */
   public static boolean isTrigInMode(String mode) {
      // This is a case-insensitive substring test, and a null mode counts as false. For example,
      // "basic_or_trig_in" matches but "BASIC_ONLY" does not.
      return mode != null && mode.toUpperCase().contains("TRIG_IN");
   }

   /** True for a mode of the advanced trigger, which runs a trigger state machine. */
   public static boolean usesStateMachine(String mode) {
      // This is a case-insensitive prefix test. "Advanced_Only" matches, but a mode that only
      // contains ADVANCED later does not.
      return mode != null && mode.toUpperCase().startsWith("ADVANCED");
   }

   /**
    * This and getCorePtr both return the wrapper's own handle, the same value getDataPtr gives.
    */
   public long getNativePointer() {
      return this.handle;
   }

   public long getCorePtr() {
      return this.handle;
   }

   public String getCoreName() {
      // Returns the inherited getName, not the native value of getHwCoreName.
      return getName();
   }

   public String getFullName() {
      return lthwdatai.HWIla_getFullName(this.handle);
   }

   public String getLabel() {
      return lthwdatai.HWIla_getLabel(this.handle);
   }

   public String getHwCoreName() {
      return lthwdatai.HWIla_getHwCoreName(this.handle);
   }

   public String getInstanceName() {
      return lthwdatai.HWIla_getInstanceName(this.handle);
   }

   public String getCellName() {
      return lthwdatai.HWIla_getCellName(this.handle);
   }

   public String getNetlistName() {
      return lthwdatai.HWIla_getNetlistName(this.handle);
   }

   public HwDevice getDevice() {
      // A zero native pointer means the core has no device and gives null.
      long ptr = lthwdatai.HWIla_getDevice(this.handle);
      return ptr != 0 ? new HwDevice(ptr) : null;
   }

   public HwDevice getHwDevice() {
      return getDevice();
   }

   /** True when the core captures the probe. */
   public boolean hasProbe(DebugProbe probe) {
      // A null probe is reported as not captured without calling native code.
      return probe != null && lthwdatai.HWIla_hasProbe(this.handle,probe.getPointer());
   }

   // status

   public String getCoreStatus() {
      return lthwdatai.HWIla_getCoreStatus(this.handle);
   }

   public String getStatusText() {
      return getCoreStatus();
   }

   public String getCaptureStatus() {
      return lthwdatai.HWIla_getCaptureStatus(this.handle);
   }

   public boolean isTriggerRunning() {
      String status = getCoreStatus();
      // An empty status, or IDLE in any letter case, counts as not running; any other status text
      // counts as running.
      return !status.isEmpty() && !IDLE.equalsIgnoreCase(status);
   }

   public boolean isBusy() {
      return isTriggerRunning();
   }

   public boolean isConnected() {
      return lthwdatai.HWIla_isConnected(this.handle);
   }

   /** True while the core fills its buffer after the trigger. */
   public boolean isBuffering() {
      // All three must hold: the trigger runs, samples have arrived, and the buffer has room. With
      // 4 windows of depth 1024, 2000 captured samples gives true and 4096 gives false.
      return isTriggerRunning() && getCapturedSampleCount() > 0 && !isBufferFull();
   }

   public boolean isBufferFull() {
      // The buffer size in samples is the window count times the window depth, computed in long.
      long total = (long) getCaptureWindowCount()*getCaptureWindowDepth();
      // A size of zero or less never counts as full, whatever the captured count.
      return total > 0 && getCapturedSampleCount() >= total;
   }

   public boolean isWaveformReady() {
      return lthwdatai.HWIla_isWaveformReady(this.handle);
   }

   public boolean hasUnsavedChanges() {
      return lthwdatai.HWIla_hasUnsavedChanges(this.handle);
   }

   public boolean isToolEnabled() {
      // The tool is enabled exactly when the core is connected.
      return isConnected();
   }

   // sizes

   public long getDepth() {
      return lthwdatai.HWIla_getDepth(this.handle);
   }

   public long getDataDepth() {
      return lthwdatai.HWIla_getDataDepth(this.handle);
   }

   public long getWindowDataDepth() {
      return lthwdatai.HWIla_getWindowDataDepth(this.handle);
   }

   public long getWidth() {
      return lthwdatai.HWIla_getWidth(this.handle);
   }

   public long getSampleCount() {
      return lthwdatai.HWIla_getSampleCount(this.handle);
   }

   public long getCapturedSampleCount() {
      return lthwdatai.HWIla_getCapturedSampleCount(this.handle);
   }

   public int getWindowCount() {
      return lthwdatai.HWIla_getWindowCount(this.handle);
   }

   public long getWindowDepth() {
      return lthwdatai.HWIla_getWindowDepth(this.handle);
   }

   public int getCaptureWindowCount() {
      return lthwdatai.HWIla_getCaptureWindowCount(this.handle);
   }

   public long getCaptureWindowDepth() {
      return lthwdatai.HWIla_getCaptureWindowDepth(this.handle);
   }

   public int getTriggerPosition() {
      return lthwdatai.HWIla_getTriggerPosition(this.handle);
   }

   public int getRefreshRate() {
      return lthwdatai.HWIla_getRefreshRate(this.handle);
   }

   // trigger and capture settings

   public String getTriggerMode() {
      return lthwdatai.HWIla_getTriggerMode(this.handle);
   }

   public String getTrigOutMode() {
      return lthwdatai.HWIla_getTrigOutMode(this.handle);
   }

   public boolean hasTrigOut() {
      // Counts as having trigger output when the core offers at least one trigger output mode.
      return !getTrigOutModes(this).isEmpty();
   }

   public boolean isAdvancedTrigger() {
      return usesStateMachine(getTriggerMode());
   }

   public String getTsmFile() {
      return lthwdatai.HWIla_getTsmFile(this.handle);
   }

   /** The trigger state machine file, when the trigger uses one. */
   public String getTriggerStateMachine() {
      // Only an ADVANCED mode exposes the state machine file; any other mode gives an empty
      // string.
      return isAdvancedTrigger() ? getTsmFile() : "";
   }

   public String getCaptureMode() {
      return lthwdatai.HWIla_getCaptureMode(this.handle);
   }

   public List<String> getCaptureModes() {
      StringList modes = new StringList();
      lthwdatai.HWIla_getCaptureModes(this.handle,modes.getPointer());
      return modes.toArrayList();
   }

   public boolean isCaptureModeEnabled() {
      // The capture mode is only selectable when more than one mode is offered.
      return getCaptureModes().size() > 1;
   }

   /** True for a core that samples on both clock edges. */
   public boolean isDdr() {
      return lthwdatai.HWIla_isDdr(this.handle);
   }

   public boolean hasTriggerSetup() {
      return lthwdatai.HWIla_hasTriggerSetup(this.handle);
   }

   public boolean hasCaptureSetup() {
      return lthwdatai.HWIla_hasCaptureSetup(this.handle);
   }

   // capture status

   @Override
   public long getDataPtr() {
      return this.handle;
   }

   @Override
   public String getTriggerState() {
      return lthwdatai.HWIla_getTriggerState(this.handle);
   }

   @Override
   public int getActiveWindowCount() {
      // Active window values come from the capture settings, not from getWindowCount or
      // getWindowDepth.
      return getCaptureWindowCount();
   }

   @Override
   public long getActiveWindowDepth() {
      return getCaptureWindowDepth();
   }

   /** True when the trigger sits after the first sample of a window. */
   @Override
   public boolean hasPreTrigger() {
      // Position 0 leaves no samples before the trigger; any larger position, such as 512, has
      // some.
      return getTriggerPosition() > 0;
   }

   /** True when the trigger sits before the last sample of a window. */
   @Override
   public boolean hasPostTrigger() {
      // The position is compared with the last index, depth minus one. With a window data depth of
      // 1024, position 1023 gives false and 1022 gives true.
      return getTriggerPosition() < getWindowDataDepth()-1;
   }

   @Override
   public boolean hasTriggerStateMachine() {
      return isAdvancedTrigger();
   }

   @Override
   public boolean hasCounters() {
      // Each call fetches the counter list anew; one value is enough to count.
      return !getCounterValues().isEmpty();
   }

   @Override
   public ArrayList<String> getCounterValues() {
      StringList values = new StringList();
      lthwdatai.HWIla_getCounterValues(this.handle,values.getPointer());
      return values.toArrayList();
   }

   @Override
   public boolean isFlagSet(int index) {
      // The index goes to native code as is.
      return lthwdatai.HWIla_isFlagSet(this.handle,index);
   }
}
