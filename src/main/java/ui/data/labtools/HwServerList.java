/*
 * Hands out new native cursors over the servers of a native server list, as either
 * HwServerIterator or ServerIterator. The size and getTargets methods each open their own cursor
 * and walk it to the end.
 */
package ui.data.labtools;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.NativeWrapper;

/**
 * Wraps the native list of connected hardware servers.
 */
public class HwServerList extends NativeWrapper {
   public HwServerList(long handle) {
      super(handle);
   }

   public HwServerIterator iterator() {
      return new HwServerIterator(lthwdatai.HWServerList_createServerIter(this.handle),null);
   }

   public ServerIterator serverIterator() {
      return new ServerIterator(lthwdatai.HWServerList_createServerIter(this.handle),null);
   }

   public ServerIterator getIterator() {
      return serverIterator();
   }

   public int size() {
      int count = 0;
      // Counts by walking a new cursor to its end, so each call costs one full pass over the list.
      for (HwServerIterator it = iterator(); it.hasNext(); it.next()) {
         count++;
      }
      return count;
   }

   /**
    * The targets of all servers of the list, server by server.
    */
   public List<HwTarget> getTargets() {
      List<HwTarget> targets = new ArrayList<HwTarget>();
      for (HwServerIterator it = iterator(); it.hasNext();) {
         // Targets are appended server by server, in cursor order, and next is called once per
         // outer loop turn.
         for (HwTarget target: it.next().getTargets()) {
            targets.add(target);
         }
      }
      return targets;
   }
}
