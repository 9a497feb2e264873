package ui.data.place;

import ui.data.CellInstance;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.site.Site;

/**
 * A command to place one cell in a site.
 */
public class PlaceRequest extends MsgNode
{
  /** Makes the command place the cell in the site of the part. */
  public void set(CellInstance cell, Site site, DeviceInfo part)
  {
    placeapii.PlaceCommand_clear(handle);
    placeapii.PlaceCommand_addCellAtSite(handle, cell.getPointer(), site.getPointer(), part != null ? part.getPointer() : 0L);
  }
}
