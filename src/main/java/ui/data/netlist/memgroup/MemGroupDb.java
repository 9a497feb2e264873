package ui.data.netlist.memgroup;

import java.util.ArrayList;

import ui.data.CellInstance;
import ui.data.common.NativeWrapper;
import ui.data.device.bel.Bel;
import ui.data.device.site.Site;
import ui.data.netlist.netlisti;

/**
 * The memory groups of a design: which memory instances share which memory bels, and where in the
 * bel each group cell sits.
 */
public class MemGroupDb extends NativeWrapper
{
  public MemGroupDb(long handle)
  {
    super(handle);
  }

  /**
    Whether any memory group is placed.
    */
  public boolean hasPlacement()
  {
    return netlisti.MemGroupDb_hasPlacement(handle);
  }

  /**
    The memory instances placed at the site.
    */
  public ArrayList<CellInstance> getInstances(Site site)
  {
    ArrayList<CellInstance> instances = new ArrayList<CellInstance>();
    long vec = netlisti.MemGroupDb_getInstancesAt(handle, site.getPointer());
    for (int i = 0, n = netlisti.InstanceVector_size(vec); i < n; i++)
    {
      instances.add(new CellInstance(netlisti.InstanceVector_get(vec, i)));
    }
    netlisti.delete_InstanceVector(vec);
    return instances;
  }

  /**
    The instances of the memory group.
    */
  public ArrayList<CellInstance> getGroupInstances(int groupId)
  {
    ArrayList<CellInstance> instances = new ArrayList<CellInstance>();
    long vec = netlisti.MemGroupDb_getGroupInstances(handle, groupId);
    for (int i = 0, n = netlisti.InstanceVector_size(vec); i < n; i++)
    {
      instances.add(new CellInstance(netlisti.InstanceVector_get(vec, i)));
    }
    netlisti.delete_InstanceVector(vec);
    return instances;
  }

  /**
    The group cells placed at the site.
    */
  public ArrayList<MemGroupCell> getCells(Site site)
  {
    ArrayList<MemGroupCell> cells = new ArrayList<MemGroupCell>();
    long iter = netlisti.MemGroupDb_createCellIter(handle, site.getPointer());
    while (netlisti.MemGroupCellIter_hasNext(iter))
    {
      cells.add(new MemGroupCell(netlisti.MemGroupCellIter_next(iter)));
    }
    netlisti.delete_MemGroupCellIter(iter);
    return cells;
  }

  /**
    The memory bel the instance is assigned to, or null.
    */
  public Bel getBel(CellInstance instance)
  {
    long bel = netlisti.MemGroupDb_getInstanceBel(handle, instance.getPointer());
    return (bel != 0) ? new Bel(bel) : null;
  }

  /**
    The memory bel the group cell is placed in, or null.
    */
  public Bel getBel(MemGroupCell cell)
  {
    long bel = netlisti.MemGroupDb_getCellBel(handle, cell.getPointer());
    return (bel != 0) ? new Bel(bel) : null;
  }

  public boolean isPlaced(MemGroupCell cell)
  {
    return getBel(cell) != null;
  }

  /**
    The first slot of the bel that the cell fills.
    */
  public int getStartIndex(MemGroupCell cell)
  {
    return netlisti.MemGroupDb_getStartIndex(handle, cell.getPointer());
  }

  /**
    The number of slots the cell fills.
    */
  public int getSpan(MemGroupCell cell)
  {
    return netlisti.MemGroupDb_getSpan(handle, cell.getPointer());
  }
}
