package ui.data.chipscope;

import ui.data.common.CommonOptionSet;
import ui.data.common.NativeWrapper;

/**
 * Wraps a native debug core template: the kind of core a debug core is made from, with its
 * options and port types.
 */
public class DebugCoreTemplate extends NativeWrapper {
   public DebugCoreTemplate(long handle) {
      super(handle);
   }

   public String getName() {
      return debugprobei.DebugCoreTemplate_getName(this.handle);
   }

   /** The options a core made from the template has. */
   public CommonOptionSet getOptions() {
      return new CommonOptionSet(debugprobei.DebugCoreTemplate_getOptions(this.handle),false);
   }

   public CommonOptionSet getOptionGroup() {
      return getOptions();
   }

   public CommonOptionSet getOptionList() {
      return getOptions();
   }

   /** A new cursor over the port types of the template. */
   public DebugPortCursor getPortTypeCursor() {
      return new DebugPortCursor(debugprobei.DebugCoreTemplate_createPortTypeIter(this.handle),null);
   }

   /** The port types of the template. */
   public java.util.List<ProbeState> getPortTypes() {
      java.util.List<ProbeState> types = new java.util.ArrayList<ProbeState>();
      for (DebugPortCursor cursor = getPortTypeCursor(); cursor.hasNext();) {
         types.add(cursor.next());
      }
      return types;
   }

   @Override
   public String toString() {
      return getName();
   }
}
