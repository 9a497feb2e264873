/*
 * Presents a native probe set as a selectable object: its name serves as selectable name, display
 * text and toString, and its probes are read through a native probe iterator into a fresh list on
 * each call.
 */
package ui.data.chipscope;

import java.util.ArrayList;
import java.util.List;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;

/**
 * Wraps a native named set of debug probes.
 */
public class ProbeSet extends NativeWrapper implements SelectableObject {
   public ProbeSet(long handle) {
      super(handle);
   }

   @Override
   public String getName() {
      return debugprobei.ProbeSet_getName(this.handle);
   }

   /** The probes of the set, each wrapped anew. */
   public List<DebugProbe> getAllProbes() {
      List<DebugProbe> probes = new ArrayList<DebugProbe>();
      // The iterator gets no owner, and the list is rebuilt on every call.
      DebugProbeIterator it = new DebugProbeIterator(debugprobei.ProbeSet_createProbeIter(this.handle),null);
      while (it.hasNext()) {
         probes.add(it.nextProbe());
      }
      return probes;
   }

   public List<DebugProbe> getProbeList() {
      return getAllProbes();
   }

   @Override
   public String getSelectableName(Object context) {
      return getName();
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.DEBUG_PROBE_SET;
   }

   @Override
   public String getTypeName() {
      return getObjectType().getName();
   }

   @Override
   public String getInfo(boolean details) {
      // The details flag is not used: the text is the type name, a colon and a space, then the set
      // name.
      return getTypeName()+": "+getName();
   }

   @Override
   public String toString() {
      return getName();
   }
}
