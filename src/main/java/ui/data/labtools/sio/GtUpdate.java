package ui.data.labtools.sio;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A GT or GT common whose changes the hardware tree follows: the values that changed, and the
 * phases of its bring-up that have become active, which the program keeps per object for as
 * long as it runs.
 */
public interface GtUpdate {
   /** The active phases of each object, by native pointer, so every wrapper of it shares them. */
   Map<Long, List<String>> PHASES = new ConcurrentHashMap<Long, List<String>>();

   long getPointer();

   /** The values the object reports as changed. */
   List<String> getValues();

   default List<String> getPhases() {
      return PHASES.computeIfAbsent(getPointer(),p -> new CopyOnWriteArrayList<String>());
   }

   default void addPhase(String phase) {
      PHASES.compute(getPointer(), (p, l) -> {
         List<String> phases = l != null ? l : new CopyOnWriteArrayList<String>();
         if (!phases.contains(phase)) {
            phases.add(phase);
         }
         return phases;
      });
   }

   default void removePhase(String phase) {
      getPhases().remove(phase);
   }

   default void resetPhases() {
      PHASES.remove(getPointer());
   }
}
