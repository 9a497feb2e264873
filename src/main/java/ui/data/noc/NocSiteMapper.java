package ui.data.noc;

import java.util.ArrayList;
import java.util.List;

import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.common.NativeWrapper;
import ui.data.device.site.Site;
import ui.data.traffic.NocTrafficInst;

/**
 * Maps the traffic instances of a design onto the network-on-chip units of the device they are
 * placed on, and the channels between units onto their bandwidth.
 */
public class NocSiteMapper extends NativeWrapper
{
  public NocSiteMapper(long handle)
  {
    super(handle);
  }

  public NocComponent getComponent(NocTrafficInst inst)
  {
    long ptr = inst != null ? noci.NocSiteMapper_getComponent(handle, inst.getPointer()) : 0;
    return ptr != 0 ? new NocComponent(ptr) : null;
  }

  public NocTrafficInst getTrafficInst(NocComponent component)
  {
    long ptr = component != null ? noci.NocSiteMapper_getTrafficInst(handle, component.getPointer()) : 0;
    return ptr != 0 ? new NocTrafficInst(ptr) : null;
  }

  /**
   * The unit the instance is placed on: the unit of its cell in the open session, else the unit
   * the map gives.
   */
  public NocComponent getPlacedComponent(FloorplanSession session, NocTrafficInst inst)
  {
    CellInstance cell = getCell(inst);
    NocComponent placed = cell != null ? getCellComponent(session, cell) : null;
    return placed != null ? placed : getComponent(inst);
  }

  /** The instance placed on the unit, in the open session or else in the map. */
  public NocTrafficInst getInstanceAt(FloorplanSession session, NocComponent component)
  {
    CellInstance cell = getCellAt(session, component);
    NocTrafficInst inst = cell != null ? getCellInstance(cell) : null;
    return inst != null ? inst : getTrafficInst(component);
  }

  /** The cell of the session placed on the unit; null when none is. */
  public CellInstance getCellAt(FloorplanSession session, NocComponent component)
  {
    long ptr = component != null ? noci.NocSiteMapper_getCellAt(handle, component.getPointer()) : 0;
    return ptr != 0 ? new CellInstance(ptr) : null;
  }

  /** The unit that a cell of the session is placed on; null when it is not placed on one. */
  public NocComponent getCellComponent(FloorplanSession session, CellInstance cell)
  {
    long ptr = cell != null ? noci.NocSiteMapper_getCellComponent(handle, cell.getPointer()) : 0;
    return ptr != 0 ? new NocComponent(ptr) : null;
  }

  /** The traffic instance a cell stands for. */
  public NocTrafficInst getCellInstance(CellInstance cell)
  {
    long ptr = cell != null ? noci.NocSiteMapper_getCellInstance(handle, cell.getPointer()) : 0;
    return ptr != 0 ? new NocTrafficInst(ptr) : null;
  }

  /** The cell that stands for a traffic instance. */
  public CellInstance getCell(NocTrafficInst inst)
  {
    long ptr = inst != null ? noci.NocSiteMapper_getCell(handle, inst.getPointer()) : 0;
    return ptr != 0 ? new CellInstance(ptr) : null;
  }

  /** The unit on the device site; null when the site holds none. */
  public NocComponent getSiteComponent(Site site)
  {
    long ptr = site != null ? noci.NocSiteMapper_getSiteComponent(handle, site.getPointer()) : 0;
    return ptr != 0 ? new NocComponent(ptr) : null;
  }

  /** The instances whose placement is fixed by the constraints. */
  public List<NocTrafficInst> getFixedInstances()
  {
    ArrayList<NocTrafficInst> result = new ArrayList<>();
    int n = noci.NocSiteMapper_getNumFixedInstances(handle);
    for (int i = 0; i < n; i++) {
      long ptr = noci.NocSiteMapper_getFixedInstance(handle, i);
      if (ptr != 0) {
        result.add(new NocTrafficInst(ptr));
      }
    }
    return result;
  }

  /** The instances the constraints assign to NoC sites. */
  public ArrayList<NocTrafficInst> getAssignedInstances()
  {
    ArrayList<NocTrafficInst> result = new ArrayList<>();
    int n = noci.NocSiteMapper_getNumAssignedInstances(handle);
    for (int i = 0; i < n; i++) {
      long ptr = noci.NocSiteMapper_getAssignedInstance(handle, i);
      if (ptr != 0) {
        result.add(new NocTrafficInst(ptr));
      }
    }
    return result;
  }

  public List<NocChannel> getChannels()
  {
    ArrayList<NocChannel> result = new ArrayList<>();
    int n = noci.NocSiteMapper_getNumChannels(handle);
    for (int i = 0; i < n; i++) {
      long ptr = noci.NocSiteMapper_getChannel(handle, i);
      if (ptr != 0) {
        result.add(new NocChannel(ptr));
      }
    }
    return result;
  }

  /** The bandwidth of the channel in MB/s, or -1 when the map has no entry for it. */
  public int getBandwidth(NocChannel channel)
  {
    return channel != null ? noci.NocSiteMapper_getBandwidth(handle, channel.getPointer()) : -1;
  }
}
