package ui.data.labtools.gt;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ui.data.labtools.sio.GtUpdate;

/**
 * The GTs and GT commons whose bring-up phases the hardware tree follows. There is one tracker.
 */
public class GtTracker {
   private static final GtTracker INSTANCE = new GtTracker();

   private final Set<GtUpdate> tracked = ConcurrentHashMap.newKeySet();

   private GtTracker() {
   }

   public static GtTracker getInstance() {
      return INSTANCE;
   }

   public void track(GtUpdate object) {
      this.tracked.add(object);
   }

   public void untrack(GtUpdate object) {
      this.tracked.remove(object);
   }
}
