package ui.data.noc;

import java.util.ArrayList;
import java.util.List;

import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.common.NativeWrapper;
import ui.data.device.bel.Bel;
import ui.data.device.site.Site;
import ui.data.traffic.NocTrafficInst;

/**
 * The network-on-chip view of an open design: its traffic instances, the cells that stand for
 * them and the device units they are placed on.
 */
public class NocModel extends NativeWrapper
{
  public NocModel(long handle)
  {
    super(handle);
  }

  /** Whether the NoC constraints changed since they were last saved. */
  public boolean isDirty()
  {
    return noci.NocModel_isDirty(handle);
  }

  /** The power estimate of the NoC, which the model itself answers. */
  public NocModel getPowerReport()
  {
    return this;
  }

  /** The estimated power of the NoC traffic, in watts. */
  public float getEstimatedPower()
  {
    return noci.NocModel_getEstimatedPower(handle);
  }

  public List<NocTrafficInst> getTrafficInsts()
  {
    ArrayList<NocTrafficInst> result = new ArrayList<>();
    int n = noci.NocModel_getNumTrafficInsts(handle);
    for (int i = 0; i < n; i++) {
      long ptr = noci.NocModel_getTrafficInst(handle, i);
      if (ptr != 0) {
        result.add(new NocTrafficInst(ptr));
      }
    }
    return result;
  }

  /** The cell of the netlist that stands for the traffic instance; null when there is none. */
  public CellInstance toCellInstance(NocTrafficInst inst)
  {
    long ptr = inst != null ? noci.NocModel_getCellInstance(handle, inst.getPointer()) : 0;
    return ptr != 0 ? new CellInstance(ptr) : null;
  }

  public CellInstance getInstanceFor(NocTrafficInst inst)
  {
    return toCellInstance(inst);
  }

  /** The traffic instance that a cell stands for; null when the cell is no NoC cell. */
  public NocTrafficInst findTrafficInst(CellInstance cell)
  {
    long ptr = cell != null ? noci.NocModel_findTrafficInst(handle, cell.getPointer()) : 0;
    return ptr != 0 ? new NocTrafficInst(ptr) : null;
  }

  /** The device site of the unit; null when the unit has none. */
  public Site getSite(NocComponent component)
  {
    long ptr = component != null ? noci.NocModel_getSite(handle, component.getPointer()) : 0;
    return ptr != 0 ? new Site(ptr) : null;
  }

  public Site getSiteFor(NocComponent component)
  {
    return getSite(component);
  }

  /** The BEL of the unit in the session's device; null when the unit has none. */
  public Bel getBel(FloorplanSession session, NocComponent component)
  {
    long ptr = component != null ? noci.NocModel_getBel(handle, component.getPointer()) : 0;
    return ptr != 0 ? new Bel(ptr) : null;
  }

  /** The units whose traffic is placed on a BEL. */
  public NocElementPool getBelModel()
  {
    return new NocElementPool(noci.NocModel_getElementPool(handle));
  }

  /** The units whose traffic is placed on a site. */
  public NocElementPool getDeviceModel()
  {
    return new NocElementPool(noci.NocModel_getElementPool(handle));
  }
}
