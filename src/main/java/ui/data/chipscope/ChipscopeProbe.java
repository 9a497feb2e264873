/*
 * Presents a native debug probe as a selectable object. Its name, type label and Tcl value all
 * come from native calls on the stored handle, and the probed cell is wrapped only when it is
 * asked for.
 */
package ui.data.chipscope;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.CellInstance;

/**
 * Wraps a native debug probe placed on a cell of a block design: its name and the cell it probes.
 */
public class ChipscopeProbe extends NativeWrapper implements SelectableObject, Self {
   public ChipscopeProbe(long handle) {
      super(handle);
   }

   @Override
   public String getSelectableName(Object context) {
      return getName();
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.DEBUG_PROBE;
   }

   @Override
   public String getTypeName() {
      return getObjectType().getName();
   }

   @Override
   public String getInfo(boolean details) {
      // With details the text reads "type: name"; without them it is only the type name.
      return details ? getTypeName()+": "+getName() : getTypeName();
   }

   @Override
   public String toString() {
      return getName();
   }

   @Override
   public TclAny self() {
      TclAny result = new TclAny();
      // The native call fills the new TclAny through its pointer, which is why the object is
      // created first and returned afterwards.
      debugprobei.getTclAnyForDebugObject(this.handle,result.getPointer());
      return result;
   }

   @Override
   public String getName() {
      return debugprobei.ChipscopeProbe_getName(this.handle);
   }

   public String getProbeName() {
      return getName();
   }

   public CellInstance getCell() {
      long ptr = debugprobei.ChipscopeProbe_getCell(this.handle);
      // A zero pointer means the probe has no cell, so null is returned rather than a wrapper
      // around a zero handle.
      return ptr != 0 ? new CellInstance(ptr) : null;
   }
}
