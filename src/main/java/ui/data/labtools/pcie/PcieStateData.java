package ui.data.labtools.pcie;

import java.util.ArrayList;
import java.util.List;

/**
 * A state of the link training and status state machine that a PCIe link went through, with the
 * encoding (value) it was in, its substates, and whether it was expected.
 */
public class PcieStateData {
   /** The states of the link training and status state machine. */
   public enum StateId {
      DETECT_QUIET,
      DETECT_ACTIVE,
      POLLING_ACTIVE,
      POLLING_COMPLIANCE,
      POLLING_CONFIGURATION,
      CONFIG_LINKWIDTH_START,
      CONFIG_LINKWIDTH_ACCEPT,
      CONFIG_LANENUM_WAIT,
      CONFIG_LANENUM_ACCEPT,
      CONFIG_COMPLETE,
      CONFIG_IDLE,
      RECOVERY_RCVRLOCK,
      RECOVERY_SPEED,
      RECOVERY_RCVRCFG,
      RECOVERY_IDLE,
      RECOVERY_EQUALIZATION_PHASE0,
      RECOVERY_EQUALIZATION_PHASE1,
      RECOVERY_EQUALIZATION_PHASE2,
      RECOVERY_EQUALIZATION_PHASE3,
      L0,
      L0S,
      L1_ENTRY,
      L1_IDLE,
      L2_IDLE,
      L2_TRANSMITWAKE,
      DISABLED,
      LOOPBACK_ENTRY,
      LOOPBACK_ACTIVE,
      LOOPBACK_EXIT,
      HOT_RESET,
      UNKNOWN;
   }

   /** How a state is known: it was visited by the link. */
   public enum StateKind {
      VISITED;
   }

   private final StateId id;
   private final StateKind kind;
   private final String encoding;
   private final String description;
   private final List<PcieSubstateData> substates;
   private boolean expected = true;

   public PcieStateData(StateId id, StateKind kind, String encoding, String description, List<PcieSubstateData> substates) {
      this.id = id;
      this.kind = kind;
      this.encoding = encoding;
      this.description = description;
      this.substates = substates != null ? substates : new ArrayList<PcieSubstateData>();
   }

   /** The state of a name, as in "CONFIG_LINKWIDTH_START", ignoring case; UNKNOWN for others. */
   public static StateId toStateId(String name) {
      if (name != null) {
         for (StateId id: StateId.values()) {
            if (id.name().equalsIgnoreCase(name.trim())) {
               return id;
            }
         }
      }
      return StateId.UNKNOWN;
   }

   public String getName() {
      return this.id.name();
   }

   public String getEncoding() {
      return this.encoding;
   }

   public List<PcieSubstateData> getSubstates() {
      return this.substates;
   }

   /** A state is valid when its name is one of the state machine's states. */
   public boolean isValid() {
      return this.id != StateId.UNKNOWN;
   }

   public boolean isExpected() {
      return this.expected;
   }

   public void setExpected(boolean expected) {
      this.expected = expected;
   }

   @Override
   public String toString() {
      return getName();
   }
}
