/*
 * Gives access to the probes and probe sets of one native manager handle by creating native
 * iterators and draining them into lists. It also checks probe names per device through the
 * lab-tools lookup, where a non-zero result means the probe exists.
 */
package ui.data.chipscope;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.NativeWrapper;
import ui.data.labtools.lthwdatai;

public class DebugProbeManager extends NativeWrapper {
   public DebugProbeManager(long pointer) {
      super(pointer);
   }

   public ProbeSetIterator getProbeSetIterator() {
      return new ProbeSetIterator(debugprobei.DebugProbeManager_createProbeSetIter(this.handle),null);
   }

   public List<ProbeSet> getAllProbeSets() {
      List probeSets = new ArrayList();
      ProbeSetIterator iter = this.getProbeSetIterator();
      while (iter.hasNext()) {
         probeSets.add(iter.nextProbeSet());
      }
      return probeSets;
   }

   public boolean probeExists(String probeName, String deviceId) {
      return lthwdatai.getProbeForDevice(this.handle,probeName,deviceId) != 0;
   }

   /**
    * Tries base_0, base_1 and so on, and returns the first name that has no probe on that device.
    * With trig_0 and trig_1 taken, trig_2 is returned. Each try is a separate native lookup.
    */
   public String findFreeProbeName(String baseProbeName, String deviceId) {
      int newIndex = 0;
      String newName = baseProbeName+"_"+newIndex;
      while (probeExists(newName,deviceId)) {
         newIndex++;
         newName = baseProbeName+"_"+newIndex;
      }
      return newName;
   }

   public DebugProbeIterator getProbeIterator() {
      return new DebugProbeIterator(debugprobei.DebugProbeManager_createProbeIter(this.handle),null);
   }

   public DebugProbeIterator probeIterator() {
      return this.getProbeIterator();
   }

   public ArrayList<DebugProbe> getAllProbes() {
      ArrayList probes = new ArrayList();
      DebugProbeIterator iter = this.getProbeIterator();
      while (iter.hasNext()) {
         probes.add(iter.nextProbe());
      }
      return probes;
   }

   /**
    * Stops at the first ILA probe instead of building the full list.
    */
   public boolean hasIlaProbe() {
      DebugProbeIterator iter = this.getProbeIterator();
      while (iter.hasNext()) {
         DebugProbe probe = iter.nextProbe();
         if (probe.isIla()) {
            return true;
         }
      }
      return false;
   }
}
