package ui.data.noc;

import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.common.NativeWrapper;
import ui.data.device.bel.Bel;
import ui.data.device.site.Site;
import ui.data.traffic.NocTrafficInst;

/**
 * The network-on-chip side of an open netlist: where its traffic instances sit on the device.
 */
public class NocNetlistView extends NativeWrapper
{
  public NocNetlistView(long handle)
  {
    super(handle);
  }

  public NocModel getNocModel()
  {
    long ptr = noci.NocNetlistView_getNocModel(handle);
    return ptr != 0 ? new NocModel(ptr) : null;
  }

  public NocSiteMapper getNocSiteMap()
  {
    long ptr = noci.NocNetlistView_getNocSiteMap(handle);
    return ptr != 0 ? new NocSiteMapper(ptr) : null;
  }

  public Bel getBel(FloorplanSession session, NocComponent component)
  {
    NocModel model = getNocModel();
    return model != null ? model.getBel(session, component) : null;
  }

  public Site getDeviceSite(NocComponent component)
  {
    NocModel model = getNocModel();
    return model != null ? model.getSite(component) : null;
  }

  public CellInstance getCellInstance(NocTrafficInst inst)
  {
    NocModel model = getNocModel();
    return model != null ? model.toCellInstance(inst) : null;
  }

  /** The device site the instance's cell is placed on; null when it is not placed. */
  public Site getPlacedSite(FloorplanSession session, NocTrafficInst inst)
  {
    CellInstance cell = getCellInstance(inst);
    long ptr = cell != null ? noci.NocNetlistView_getPlacedSite(handle, cell.getPointer()) : 0;
    return ptr != 0 ? new Site(ptr) : null;
  }

  /** The unit on the device site; null when the site holds none. */
  public NocComponent getComponentAt(Site site)
  {
    NocSiteMapper map = getNocSiteMap();
    return map != null ? map.getSiteComponent(site) : null;
  }

  /** The unit the instance is placed on in the session, or else the unit the site map gives. */
  public NocComponent findComponent(FloorplanSession session, NocTrafficInst inst)
  {
    NocSiteMapper map = getNocSiteMap();
    return map != null ? map.getPlacedComponent(session, inst) : null;
  }
}
