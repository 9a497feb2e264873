package ui.data.place;

import java.util.ArrayList;

import ui.data.CellInstance;
import ui.data.device.bel.Bel;
import ui.data.device.lists.DeviceIterator;
import ui.data.device.lists.DeviceList2;
import ui.data.device.oracle.DeviceInfo;
import ui.data.netlist.lists.CellEditCommand;

/**
 * A command to place several cells, each on its BEL.
 */
public class PlacementPlan extends MsgNode
{
  private final ArrayList<CellInstance> cells = new ArrayList<CellInstance>();
  private final ArrayList<Bel> bels = new ArrayList<Bel>();

  /** Adds the placement of the cell on the BEL of the part. */
  public void addPlacement(CellInstance cell, Bel bel, DeviceInfo part)
  {
    cells.add(cell);
    bels.add(bel);
    placeapii.PlaceCommand_addCellAtBel(handle, cell.getPointer(), bel.getPointer(), part != null ? part.getPointer() : 0L);
  }

  /** The cells of the command, in the order they were added. */
  public CellEditCommand getInstances()
  {
    return new CellEditCommand(cells);
  }

  /** The locations of the command, in the order of the cells. */
  public DeviceList2 getSiteMap()
  {
    return new DeviceList2(new DeviceIterator(placeapii.PlaceCommand_createLocIter(handle)));
  }

  /** The BELs the command places cells on, as the part names them. */
  public ArrayList<Bel> getAssignedBels(DeviceInfo part)
  {
    return new ArrayList<Bel>(bels);
  }
}
