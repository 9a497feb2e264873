package ui.data.chipscope;

import ui.data.common.CommonOptionSet;
import ui.data.common.NativeWrapper;

/**
 * Wraps a native port type of a debug core: its name, the widths and number of ports it
 * allows, and the options of a new port.
 */
public class ProbeState extends NativeWrapper {
   public ProbeState(long handle) {
      super(handle);
   }

   public String getName() {
      return debugprobei.DebugPortType_getName(this.handle);
   }

   public int getDefaultWidth() {
      return debugprobei.DebugPortType_getDefaultWidth(this.handle);
   }

   public int getMaxWidth() {
      return debugprobei.DebugPortType_getMaxWidth(this.handle);
   }

   /** The number of channels all ports of the type can have together. */
   public int getCapacity() {
      return debugprobei.DebugPortType_getCapacity(this.handle);
   }

   /** The number of ports of the type a core can have. */
   public int getMaxCount() {
      return debugprobei.DebugPortType_getMaxCount(this.handle);
   }

   /** The options a new port of the type is created with. */
   public CommonOptionSet getOptionGroup() {
      return new CommonOptionSet(debugprobei.DebugPortType_getOptionGroup(this.handle),false);
   }

   public boolean isActive() {
      return debugprobei.DebugPortType_isActive(this.handle);
   }

   public boolean isCreatable() {
      return debugprobei.DebugPortType_isCreatable(this.handle);
   }

   public boolean isShown() {
      return debugprobei.DebugPortType_isShown(this.handle);
   }

   /** True when ports of the type are not offered by the named dialog. */
   public boolean isExcludedFrom(String dialog) {
      return debugprobei.DebugPortType_isExcludedFrom(this.handle,dialog);
   }

   @Override
   public String toString() {
      return getName();
   }
}
