package ui.data.place;

import ui.data.device.bel.Bel;
import ui.data.device.oracle.DeviceInfo;
import ui.data.signal.Signal2;

/**
 * A command to place ports: each port on a BEL, or staying where it is when none is given.
 */
public class PlacementData extends MsgNode
{
  /**
   * Adds the port to the command, to be placed on the BEL; with no BEL the port keeps its
   * placement. The part names the BEL when one is given.
   */
  public void addSignal(Signal2 port, Bel bel, DeviceInfo part)
  {
    placeapii.PlaceCommand_addPortAtBel(handle, port.getPointer(), bel != null ? bel.getPointer() : 0L,
        part != null ? part.getPointer() : 0L);
  }
}
