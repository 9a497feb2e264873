package ui.data.netlist.me;

import java.util.ArrayList;

import ui.data.CellInstance;
import ui.data.common.NativeWrapper;
import ui.data.device.bel.Bel;
import ui.data.device.site.Site;
import ui.data.netlist.netlisti;

/**
 * A memory solution: the buffers it places in memory bels, with the offset and size of each, and
 * the bels of the memory instances.
 */
public class MeSolution extends NativeWrapper
{
  public MeSolution(long handle)
  {
    super(handle);
  }

  /**
    The buffers of the solution.
    */
  public ArrayList<MeSolutionInst> getSolutionInsts()
  {
    ArrayList<MeSolutionInst> insts = new ArrayList<MeSolutionInst>();
    long iter = netlisti.MeSolution_createInstIter(handle);
    while (netlisti.MeSolutionInstIter_hasNext(iter))
    {
      insts.add(new MeSolutionInst(netlisti.MeSolutionInstIter_next(iter)));
    }
    netlisti.delete_MeSolutionInstIter(iter);
    return insts;
  }

  /**
    The memory bel of the buffer, or null when it is not placed.
    */
  public Bel getLocation(MeSolutionInst inst)
  {
    long bel = netlisti.MeSolution_getInstBel(handle, inst.getPointer());
    return (bel != 0) ? new Bel(bel) : null;
  }

  public boolean isPlaced(MeSolutionInst inst)
  {
    return getLocation(inst) != null;
  }

  /**
    Whether the buffer is reserved rather than holding data.
    */
  public boolean isReserved(MeSolutionInst inst)
  {
    return netlisti.MeSolution_isReserved(handle, inst.getPointer());
  }

  public long getOffset(MeSolutionInst inst)
  {
    return netlisti.MeSolution_getOffset(handle, inst.getPointer());
  }

  public long getSize(MeSolutionInst inst)
  {
    return netlisti.MeSolution_getSize(handle, inst.getPointer());
  }

  /**
    The memory bel the solution gives the instance, or null.
    */
  public Bel getBel(CellInstance instance)
  {
    long bel = netlisti.MeSolution_getBel(handle, instance.getPointer());
    return (bel != 0) ? new Bel(bel) : null;
  }

  /**
    The memory instances the solution places in the bel.
    */
  public ArrayList<CellInstance> getInstances(Bel bel)
  {
    ArrayList<CellInstance> instances = new ArrayList<CellInstance>();
    long vec = netlisti.MeSolution_getInstancesAt(handle, bel.getPointer());
    for (int i = 0, n = netlisti.InstanceVector_size(vec); i < n; i++)
    {
      instances.add(new CellInstance(netlisti.InstanceVector_get(vec, i)));
    }
    netlisti.delete_InstanceVector(vec);
    return instances;
  }

  /**
   * The instances the solution places on the site.
   */
  public ArrayList<CellInstance> getInstances(Site site)
  {
    ArrayList<CellInstance> instances = new ArrayList<CellInstance>();
    long vec = netlisti.MeSolution_getInstancesAtSite(handle, site.getPointer());
    for (int i = 0, n = netlisti.InstanceVector_size(vec); i < n; i++)
    {
      instances.add(new CellInstance(netlisti.InstanceVector_get(vec, i)));
    }
    netlisti.delete_InstanceVector(vec);
    return instances;
  }
}
