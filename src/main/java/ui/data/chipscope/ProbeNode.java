package ui.data.chipscope;

import ui.data.CellInstance;
import ui.data.common.NativeWrapper;

/**
 * Wraps a native node of the debug probe tree: a cell instance of the design with the channels
 * and debug ports under it, and its child nodes.
 */
public class ProbeNode extends NativeWrapper {
   public ProbeNode(long handle) {
      super(handle);
   }

   public boolean isValid() {
      return this.handle != 0 && getCellInstance() != null;
   }

   public CellInstance getCellInstance() {
      long ptr = debugprobei.ProbeNode_getCellInstance(this.handle);
      return ptr != 0 ? new CellInstance(ptr) : null;
   }

   /** Reads the node's channels and ports again from the design. */
   public void getNodeInfo() {
      debugprobei.ProbeNode_loadInfo(this.handle);
   }

   public ProbeChannelIterator getChannels() {
      return new ProbeChannelIterator(debugprobei.ProbeNode_createChannelIter(this.handle),null);
   }

   public boolean hasChannels() {
      return getChannels().hasNext();
   }

   public ProbeIterator getPorts() {
      return new ProbeIterator(debugprobei.ProbeNode_createPortIter(this.handle),null);
   }

   public boolean hasPorts() {
      return getPorts().hasNext();
   }

   public ProbeNodeIterator getChildNodes() {
      return new ProbeNodeIterator(debugprobei.ProbeNode_createChildIter(this.handle),null);
   }
}
