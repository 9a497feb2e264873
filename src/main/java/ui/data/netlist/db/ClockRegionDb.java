package ui.data.netlist.db;

import java.util.ArrayList;

import ui.data.CellInstance;
import ui.data.ahier.AHInstTerm;
import ui.data.common.NativeWrapper;
import ui.data.netlist.iter.InstanceIterator;
import ui.data.netlist.netlisti;
import ui.data.device.site.Site;

/**
 * The netlist store of a floorplan: the placed instances that the floorplan views draw, kept by
 * clock region.
 */
public class ClockRegionDb extends NativeWrapper
{
  public ClockRegionDb(long handle)
  {
    super(handle);
  }

  /**
    The instances of the store.
    */
  public ArrayList<CellInstance> getInstances()
  {
    ArrayList<CellInstance> instances = new ArrayList<CellInstance>();
    InstanceIterator iter = new InstanceIterator(netlisti.ClockRegionDb_createInstanceIter(handle));
    while (iter.hasNext())
    {
      instances.add(iter.nextInstance());
    }
    return instances;
  }

  /**
    The instances of the store that the pin connects.
    */
  public ArrayList<CellInstance> getCells(AHInstTerm pin)
  {
    ArrayList<CellInstance> instances = new ArrayList<CellInstance>();
    InstanceIterator iter =
        new InstanceIterator(netlisti.ClockRegionDb_createPinCellIter(handle, pin.getPointer()));
    while (iter.hasNext())
    {
      instances.add(iter.nextInstance());
    }
    return instances;
  }

  /**
    The site the instance is placed at in the store, or null.
    */
  public Site getSiteOf(CellInstance instance)
  {
    long site = netlisti.ClockRegionDb_getSiteOf(handle, instance.getPointer());
    return (site != 0) ? new Site(site) : null;
  }
}
