package ui.data.labtools.pcie;

import java.util.List;

/**
 * A loop of link training states that a PCIe link went through more than once.
 */
public class PcieLoopData {
   private final String name;
   private final List<PcieStateData> states;

   public PcieLoopData(String name, List<PcieStateData> states) {
      this.name = name;
      this.states = states;
   }

   public String getName() {
      return this.name;
   }

   public List<PcieStateData> getStates() {
      return this.states;
   }

   @Override
   public String toString() {
      return this.name;
   }
}
