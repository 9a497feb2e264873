package ui.data.chipscope;

import java.util.ArrayList;

import ui.data.common.OwnedWrapper;

/**
 * A native list of debug probes, as commands on several probes take it and as events about
 * deleted probes carry it.
 */
public class ProbeList extends OwnedWrapper implements Iterable<DebugProbe> {
   public ProbeList() {
      super(debugprobei.new_DebugProbeVector(),true);
   }

   /** A new list of the given probes. */
   public ProbeList(java.util.Collection<? extends DebugProbe> probes) {
      this();
      for (DebugProbe probe: probes) {
         add(probe);
      }
   }

   /** A new list of one probe. */
   public ProbeList(DebugProbe probe) {
      this();
      add(probe);
   }

   /** Wraps a list an event carries; it is not deleted with the wrapper. */
   public ProbeList(long handle) {
      super(handle,false);
   }

   @Override
   public void releaseNative() {
      debugprobei.delete_DebugProbeVector(this.handle);
   }

   public long getNativePointer() {
      return this.handle;
   }

   public void add(DebugProbe probe) {
      debugprobei.DebugProbeVector_push_back(this.handle,probe.getPointer());
   }

   public void addProbe(DebugProbe probe) {
      add(probe);
   }

   public int size() {
      return debugprobei.DebugProbeVector_size(this.handle);
   }

   public DebugProbeIterator getProbeIterator() {
      return new DebugProbeIterator(debugprobei.DebugProbeVector_createIter(this.handle),this);
   }

   /** The probes of the list, each wrapped anew. */
   public ArrayList<DebugProbe> getProbes() {
      ArrayList<DebugProbe> probes = new ArrayList<DebugProbe>();
      for (DebugProbeIterator it = getProbeIterator(); it.hasNext();) {
         probes.add(it.nextProbe());
      }
      return probes;
   }

   /** Walks the probes of the list, each wrapped anew. */
   @Override
   public java.util.Iterator<DebugProbe> iterator() {
      return getProbes().iterator();
   }

   /** The probes of a list of deleted probes. */
   public ArrayList<DebugProbe> getDeletedProbes() {
      return getProbes();
   }
}
