package ui.data.labtools;

import java.util.ArrayList;

/**
 * The state of the capture of a core, as the trigger and capture status panel shows it: the
 * windows and samples captured, the trigger state and the flags and counters of the trigger
 * state machine.
 */
public interface BoardSelection {
   /** The pointer that events about the core carry. */
   long getDataPtr();

   String getCoreStatus();

   String getTriggerState();

   long getCapturedSampleCount();

   /** The windows and window depth set up for the next capture. */
   int getWindowCount();

   long getWindowDepth();

   /** The windows and window depth of the capture that runs. */
   int getActiveWindowCount();

   long getActiveWindowDepth();

   boolean hasPreTrigger();

   boolean hasPostTrigger();

   boolean hasTriggerStateMachine();

   boolean hasCounters();

   /** The values of the trigger state machine's counters. */
   ArrayList<String> getCounterValues();

   /** True when the trigger state machine has set the flag of the given index. */
   boolean isFlagSet(int index);
}
