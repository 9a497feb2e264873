/*
 * Turns one native Tcl object handle into a UI data object by calling typed conversion probes in a
 * fixed order. Each probe returns zero when the object is not of its type, so the first nonzero
 * pointer decides the result and later probes are never tried. toObject covers netlist, device,
 * timing, source, block-design, board, clock and isolation types, running the netlist and device
 * probes only when the design has a floorplan. toHwObject covers hardware-session types and needs
 * no design. Some matches are passed through the floorplan's resolveObject or device grid instead
 * of being wrapped directly, and both methods return null when nothing matches.
 */
package ui.frmwork;

import ui.data.SelectableObject;
import ui.data.CellInstance;
import ui.data.BoardComponent;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelProxy;
import ui.data.device.board.BoardBusIf;
import ui.data.device.chip.Chip;
import ui.data.device.clock.ClockRegion;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.iobank.IOBank;
import ui.data.device.node.Node2;
import ui.data.device.packaging.PackagePin;
import ui.data.device.site.Site;
import ui.data.device.site.SitePin;
import ui.data.device.site.SiteType;
import ui.data.device.tile.Tile;
import ui.data.floorplan.pblock.Pblock;
import ui.data.chipscope.DebugCoreInst;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.data.experiment.Experiment;
import ui.data.isolation.model.IsolationAccess;
import ui.data.isolation.model.IsolationCell;
import ui.data.isolation.model.IsolationDomain;
import ui.data.isolation.model.IsolationMaster;
import ui.data.isolation.model.IsolationProtectionUnit;
import ui.data.isolation.model.IsolationSlave;
import ui.data.addr.BusEndpoint;
import ui.data.addr.BlockPort;
import ui.data.addr.BlockContainerData;
import ui.data.addr.ReposBlock;
import ui.data.addr.AddrBase;
import ui.data.addr.Port;
import ui.data.addr.Endpoint;
import ui.data.addr.BifPort;
import ui.data.addr.InterfaceConnection;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwServer;
import ui.data.labtools.HwTarget;
import ui.data.labtools.IlaCore;
import ui.data.labtools.lthwdatai;
import ui.data.labtools.ltsiodatai;
import ui.data.labtools.axi.AxiItem;
import ui.data.labtools.mig.DataSample;
import ui.data.labtools.chart.Device;
import ui.data.labtools.vio.HwVio;
import ui.data.netlist.CellView;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.data.signal.Signal2;
import ui.data.signal.SignalInterface;
import ui.data.timing.DesignClock;
import ui.data.timing.TimingPath;
import ui.project.Design;
import ui.views.routing.style.RouteStyles;

// Checks the native Tcl object against each known type and creates a data object
// for the first one that matches.
public class TclObjectResolver {
  /**
   * Native handle of the Tcl object; it is only read by the probes, and this class never frees it.
   */
  private long swigHandle;

  /**
   * Stores the handle as given, for example one returned by TclAnyIterator.nextAny; no check is
   * made on it.
   */
  public TclObjectResolver(long handle) {
    swigHandle = handle;
  }

  /**
   * The design must be non-null because getFloorplanHandle is called on it first. Order matters:
   * when an earlier probe matches, the method returns before any later one, so a cell view is
   * tried before an instance and a net before a terminal.
   */
  public SelectableObject toObject(Design design) {
    // Each probe overwrites this single variable; the starting zero is never returned.
    long swigPtr = 0;
    // Everything from here through the timing path needs the floorplan, so without one the method
    // jumps straight to the source-file probe.
    if (design.getFloorplanHandle() != null) {
      swigPtr = selectioni.SWIGLHCellviewFromTclAny(swigHandle);
      if (swigPtr != 0) {
        return new CellView(swigPtr);
      }
      swigPtr = selectioni.SWIGLHInstanceFromTclAny(swigHandle);
      if (swigPtr != 0) {
        return new CellInstance(swigPtr);
      }
      swigPtr = selectioni.SWIGLHInstTermFromTclAny(swigHandle);
      if (swigPtr != 0) {
        return new InstTerm(swigPtr);
      }
      swigPtr = selectioni.SWIGPHBlockFromTclAny(swigHandle);
      if (swigPtr != 0) {
        // Pblocks, sites, clock regions and package pins are handed to the floorplan's
        // resolveObject, and its result is returned rather than the new wrapper itself.
        return design.getFloorplanHandle().resolveObject((SelectableObject) new Pblock(swigPtr));
      }

      swigPtr = selectioni.SWIGLHNetFromTclAny(swigHandle);
      if (swigPtr != 0) {
        return new Net(swigPtr);
      }
      swigPtr = selectioni.SWIGLHTerminalFromTclAny(swigHandle);
      if (swigPtr != 0) {
        // A terminal is replaced by the signal the design's signal tree finds for it; only when
        // findSignal returns null is the plain terminal returned.
        ui.data.netlist.Terminal term = new ui.data.netlist.Terminal(swigPtr);
        Signal2 signal = design.getSigTree().findSignal(term);
        if (signal != null) {
          return signal;
        }
        return term;
      }
      swigPtr = selectioni.SWIGHDDMSiteFromTclAny(swigHandle);
      if (swigPtr != 0) {
        return design.getFloorplanHandle().resolveObject(new Site(swigPtr));
      }
      swigPtr = selectioni.SWIGHDARPkgBankFromTclAny(swigHandle);
      if (swigPtr != 0) {
        return new IOBank(swigPtr);
      }
      swigPtr = selectioni.SWIGHDARClockRegionFromTclAny(swigHandle);
      if (swigPtr != 0) {
        return design.getFloorplanHandle().resolveObject(new ClockRegion(swigPtr));
      }
      swigPtr = selectioni.SWIGDebugCoreInstFromTclAny(swigHandle);
      if (swigPtr != 0) {
        return new DebugCoreInst(swigPtr);
      }
      swigPtr = selectioni.SWIGDebugPortFromTclAny(swigHandle);
      if (swigPtr != 0) {
        return new ui.data.chipscope.DebugPort(swigPtr);
      }
      swigPtr = selectioni.SWIGSigIfcFromTclAny(swigHandle);
      if (swigPtr != 0) {
        return new SignalInterface(swigPtr);
      }
      swigPtr = selectioni.SWIGSignalFromTclAny(swigHandle);
      if (swigPtr != 0) {
        return new Signal2(swigPtr);
      }

      // Bad proxies, and test proxies unless RouteStyles.isUnbonded(), give no object.
      swigPtr = selectioni.SWIGSitePinProxyTclAny(swigHandle);
      // The proxy pointer is turned into a site pin by the floorplan's device grid, not wrapped
      // directly.
      if (swigPtr != 0) {
        DeviceGrid grid = design.getFloorplanHandle().getDeviceGrid();
        SitePin sp = null;
        sp = grid.getSitePinProxy(swigPtr);
        // Returning here ends the whole search, so a filtered pin gives null even if a later probe
        // could match the same handle.
        if (sp.isBad() || (sp.isTest() && !RouteStyles.isUnbonded())) {
          return null;
        }
        // Pins on a bel are returned as their element pin info instead of the site pin.
        if (sp.isBelPin()) {
          return sp.getElementPinInfo();
        }
        // Re-point the site pin when the site's type differs from the floorplan's site type
        Site s = sp.getSite();
        // The type from getSitePrimitive is compared by reference with the site's own type; on a
        // mismatch the pin is looked up again by its site-type pin on the primitive's type, so the
        // returned pin belongs to that type.
        SiteType st = design.getFloorplanHandle().getPlaceApi().getSitePrimitive(s);
        if (s.getSiteType() != st) {
          sp.setSitePin(s, grid.findSitePin(st, sp.getSiteTypePin()));
        }
        return sp;
      }
      swigPtr = selectioni.SWIGBelPinProxyFromTclAny(swigHandle);
      if (swigPtr != 0) {
        // Bel pin proxies get the same bad and test filtering as site pins but no site-type
        // remapping.
        SitePin sp = design.getFloorplanHandle().getDeviceGrid().getBelPinProxy(swigPtr);
        if (sp.isBad() || (sp.isTest() && !RouteStyles.isUnbonded())) {
          return null;
        }
        if (sp.isBelPin()) {
          return sp.getElementPinInfo();
        }
        return sp;
      }

      swigPtr = selectioni.SWIGBelProxyFromTclAny(swigHandle);
      if (swigPtr != 0) {
        // A bad bel proxy gives null and, like bad pins, stops the search.
        BelProxy bp = design.getFloorplanHandle().getDeviceGrid().getBelProxy(swigPtr);
        if (bp.isBad()) {
          return null;
        }
        Site s = bp.getSite();
        // The site is bound to the floorplan's device model before the Bel is built from it and
        // the proxy's element.
        s.bindTo(design.getFloorplanHandle().getDeviceModel());
        return new Bel(s, bp.getElement());
      }
      swigPtr = selectioni.SWIGTileFromTclAny(swigHandle);
      if (swigPtr != 0) {
        return new Tile(swigPtr);
      }
      swigPtr = selectioni.SWIGHDARPkgPinFromTclAny(swigHandle);
      if (swigPtr != 0) {
        PackagePin pp = new PackagePin(swigPtr);
        return design.getFloorplanHandle().resolveObject(pp);
      }
      swigPtr = selectioni.SWIGNodeProxyFromTclAny(swigHandle);
      if (swigPtr != 0) {
        Node2 node = design.getFloorplanHandle().getDeviceGrid().getNodeProxy(swigPtr);
        // A bad node is not returned but, unlike bad pins and bels, does not end the search:
        // control falls through to the wire probe and those after it.
        if (!node.isBad()) {
          return node;
        }
      }

      swigPtr = selectioni.SWIGWireInstanceProxyFromTclAny(swigHandle);
      if (swigPtr != 0) {
        // Wires and arcs come from the device grid's proxy lookups and are returned without a bad
        // check.
        return design.getFloorplanHandle().getDeviceGrid().getWireProxy(swigPtr);
      }
      swigPtr = selectioni.SWIGArcInstanceProxyFromTclAny(swigHandle);
      if (swigPtr != 0) {
        return design.getFloorplanHandle().getDeviceGrid().getArcProxy(swigPtr);
      }
      swigPtr = selectioni.SWIGStaPathFromTclAny(swigHandle);
      if (swigPtr != 0) {
        // The path is built with a fixed second argument of 0 and the floorplan handle.
        return new TimingPath(swigPtr, 0, design.getFloorplanHandle());
      }

    }
    // Probes from here run whether or not the design has a floorplan.
    swigPtr = selectioni.SWIGSrcFileFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new SrcFile(swigPtr);
    }
    swigPtr = selectioni.SWIGFileSetFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new FileSet(swigPtr);
    }
    swigPtr = selectioni.SWIGChipFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new Chip(swigPtr);
    }

    swigPtr = selectioni.SWIGRSBBlkFromTclAny(swigHandle);
    if (swigPtr != 0) {
      // A block that also converts to a hierarchical block becomes BlockContainerData; otherwise
      // it is wrapped as a ReposBlock built from SWIGReposBlkFromBlk.
      long swigPtr2 = selectioni.SWIGHierBlkFromBlk(swigPtr);
      if (swigPtr2 != 0) {
        return new BlockContainerData(swigPtr2);
      }
      return new ReposBlock(selectioni.SWIGReposBlkFromBlk(swigPtr));
    }
    swigPtr = selectioni.SWIGRSBBlkPortFromTclAny(swigHandle);
    if (swigPtr != 0) {
      Port port = new ui.data.addr.Pin(swigPtr);
      // A port whose owner has no parent is swapped for its external-port form; either form is
      // then cast to SelectableObject for the return type.
      if (((ui.data.addr.Pin) port).getOwner().getParent() == null) {
        port = ((ui.data.addr.Pin) port).toExternalPort();
      }
      return (SelectableObject) port;
    }
    swigPtr = selectioni.SWIGRSBExtPortFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return (SelectableObject) new BlockPort(swigPtr);
    }
    swigPtr = selectioni.SWIGRSBBlkBifFromTclAny(swigHandle);
    if (swigPtr != 0) {
      Endpoint port = new BifPort(swigPtr);
      // Same top-level test as for block ports, here turning the interface port into its external
      // interface.
      if (((BifPort) port).getOwner().getParent() == null) {
        port = ((BifPort) port).toExternalInterface();
      }
      return (SelectableObject) port;
    }
    swigPtr = selectioni.SWIGRSBExtBifFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return (SelectableObject) new BusEndpoint(swigPtr);
    }
    swigPtr = selectioni.SWIGRSBBifConnFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new InterfaceConnection(swigPtr);
    }
    swigPtr = selectioni.SWIGRSBNetFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new ui.data.addr.Net(swigPtr);
    }
    swigPtr = selectioni.SWIGRSBAddrBaseFromTclAny(swigHandle);
    if (swigPtr != 0) {
      // Address bases and elements are built through AddrBase factory methods, not constructors,
      // and cast to SelectableObject.
      return (SelectableObject) AddrBase.createAddrBase(swigPtr);
    }
    swigPtr = selectioni.SWIGRSBAddrElementFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return (SelectableObject) AddrBase.createAddrElement(swigPtr);
    }
    swigPtr = selectioni.SWIGRSBDiagramFromTclAny(swigHandle);
    if (swigPtr != 0) {
      // A diagram resolves to its IP block only when the design has a project and the project
      // knows this diagram; otherwise null is returned and no later probe is tried.
      if (design.getProject() != null && design.getProject().getDiagram(swigPtr) != null) {
        return design.getProject().getDiagram(swigPtr).getIpBlock();
      }
      return null;
    }
    swigPtr = selectioni.SWIGExpRunFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new Experiment(swigPtr);
    }
    swigPtr = selectioni.SWIGBoardBusIfFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new BoardBusIf(swigPtr);
    }
    swigPtr = selectioni.SWIGBoardCompFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new BoardComponent(swigPtr);
    }
    swigPtr = selectioni.SWIGXilinxClockFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new DesignClock(swigPtr);
    }
    // The isolation probes come last in toObject, so they only run when every probe above returned
    // zero.
    swigPtr = selectioni.SWIGIsoCellFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new IsolationCell(swigPtr);
    }
    swigPtr = selectioni.SWIGIsoAccessFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new IsolationAccess(swigPtr);
    }
    swigPtr = selectioni.SWIGIsoDomainFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new IsolationDomain(swigPtr);
    }
    swigPtr = selectioni.SWIGIsoMasterFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new IsolationMaster(swigPtr);
    }
    swigPtr = selectioni.SWIGIsoSlaveFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new IsolationSlave(swigPtr);
    }
    swigPtr = selectioni.SWIGIsoProtectionUnitFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new IsolationProtectionUnit(swigPtr);
    }

    // Reached when no probe matches, which includes floorplan-only types when the design has no
    // floorplan.
    return null;
  }

  /**
   * Uses the same first-match order as toObject but only for hardware-session types, and returns
   * null when none matches.
   */
  public SelectableObject toHwObject() {
    long swigPtr;

    // Server, target and device are probed first, then debug and monitor cores, all through
    // lthwdatai.
    swigPtr = lthwdatai.SWIGHWServerFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new HwServer(swigPtr);
    }
    swigPtr = lthwdatai.SWIGHWTargetFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new HwTarget(swigPtr);
    }
    swigPtr = lthwdatai.SWIGHWDeviceFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new HwDevice(swigPtr);
    }
    swigPtr = lthwdatai.SWIGHWIlaFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new IlaCore(swigPtr);
    }
    swigPtr = lthwdatai.SWIGHWVIOFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new HwVio(swigPtr);
    }
    swigPtr = lthwdatai.SWIGHWAXIFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new AxiItem(swigPtr);
    }
    swigPtr = lthwdatai.SWIGHWMIGFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new DataSample(swigPtr);
    }
    swigPtr = lthwdatai.SWIGHWSysMonFromTclAny(swigHandle);
    if (swigPtr != 0) {
      // A system-monitor match is wrapped as the chart Device class, not the serial I/O Device
      // class used next.
      return new Device(swigPtr);
    }
    // From IBERT through sweep the probes use ltsiodatai and wrap results in the serial I/O data
    // classes.
    swigPtr = ltsiodatai.SWIGHWIBERTFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new ui.data.labtools.sio.Device(swigPtr);
    }
    swigPtr = ltsiodatai.SWIGHWGTGroupFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new ui.data.labtools.sio.GtGroup(swigPtr);
    }
    swigPtr = ltsiodatai.SWIGHWGTFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new ui.data.labtools.sio.Gt(swigPtr);
    }
    swigPtr = ltsiodatai.SWIGHWGTCommonFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new ui.data.labtools.sio.GtCommon(swigPtr);
    }
    swigPtr = ltsiodatai.SWIGHWLinkGroupFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new ui.data.labtools.sio.LinkGroup(swigPtr);
    }
    swigPtr = ltsiodatai.SWIGHWLinkFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new ui.data.labtools.sio.Link(swigPtr);
    }
    swigPtr = ltsiodatai.SWIGHWPLLFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new ui.data.labtools.sio.Pll(swigPtr);
    }
    swigPtr = ltsiodatai.SWIGHWRXFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new ui.data.labtools.sio.Rx(swigPtr);
    }
    swigPtr = ltsiodatai.SWIGHWTXFromTclAny(swigHandle);
    if (swigPtr != 0) {
      // A TX match is wrapped as SioLinkDevice rather than a class of its own.
      return new ui.data.labtools.sio.SioLinkDevice(swigPtr);
    }
    swigPtr = ltsiodatai.SWIGHWScanFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new ui.data.labtools.sio.HwScan(swigPtr);
    }
    swigPtr = ltsiodatai.SWIGHWSweepFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new ui.data.labtools.sio.HwSweep(swigPtr);
    }
    // The configuration-memory probes switch back to lthwdatai and run only after every serial I/O
    // probe has returned zero.
    swigPtr = lthwdatai.SWIGHWCfgMemFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new ui.data.labtools.cfgmem.ConfigMemory(swigPtr);
    }
    swigPtr = lthwdatai.SWIGCfgMemPartFromTclAny(swigHandle);
    if (swigPtr != 0) {
      return new ui.data.labtools.cfgmem.ConfigMemoryPart(swigPtr);
    }
    // No hardware probe matched; the handle is not tried against the design types of toObject.
    return null;
  }

}
