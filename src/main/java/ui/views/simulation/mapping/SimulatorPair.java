/*
 * Java view of a native pair of two strings, each read from prjcmdsi by handle on every call;
 * releaseNative deletes the native pair.
 */
package ui.views.simulation.mapping;

import ui.data.common.OwnedWrapper;
import ui.frmwork.prjcmdsi;

public class SimulatorPair extends OwnedWrapper {
   public SimulatorPair(long handle) {
      super(handle, false);
   }

   @Override
   public void releaseNative() {
      prjcmdsi.delete_SimulatorPair(handle);
   }

   public String getFirst() {
      return prjcmdsi.get_SimulatorPair_first(handle);
   }

   public String getSecond() {
      return prjcmdsi.get_SimulatorPair_second(handle);
   }
}
