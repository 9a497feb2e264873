package ui.data.labtools.flow;

import ui.data.chipscope.DebugProbe;

/**
 * A probe as the value editors of a probe table edit it: its width and compare values come from
 * the native debug probe.
 */
public class Flow extends DebugProbe {
   public Flow(long handle) {
      super(handle);
   }
}
