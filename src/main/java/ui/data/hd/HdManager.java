package ui.data.hd;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.CellInstance;
import ui.data.common.NativeWrapper;
import ui.data.device.tile.Tile;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;

/**
 * Java view of the native hierarchical design manager of a floorplan: its partitions and their
 * pins. The manager belongs to the floorplan, so this wrapper never deletes it.
 */
public class HdManager extends NativeWrapper
{
  private PartPinManager cache;

  public HdManager(long handle)
  {
    super(handle);
  }

  /** The partition pin data of the design. */
  public synchronized PartPinManager getCache()
  {
    if (cache == null) {
      cache = new PartPinManager(hdi.HDManager_getPartPinMgr(handle));
    }
    return cache;
  }

  /** Whether the instance is a partition of the design. */
  public boolean isPartitioned(CellInstance instance)
  {
    return instance != null && hdi.HDManager_isHDPartition(handle, instance.getPointer());
  }

  /** Interrupts a resize of partition regions that is running. */
  public void stopResize()
  {
    hdi.HDManager_setInterrupt(handle);
  }

  /**
   * The pins of the net that are partition pins, those that end in the tile when one is given.
   */
  public Collection<InstTerm> getInstTerms(Net net, Tile tile, boolean forCheckpoint)
  {
    PartPinManager pins = getCache();
    ArrayList<InstTerm> result = new ArrayList<InstTerm>();
    for (InstTerm term : net.getLoads(null))
    {
      if (pins.hasTileForInstTerm(term, forCheckpoint)
          && (tile == null || tile.equals(pins.getPartPinTileForInstTerm(term, forCheckpoint))))
      {
        result.add(term);
      }
    }
    return result;
  }
}
