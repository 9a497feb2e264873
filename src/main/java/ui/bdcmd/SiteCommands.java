/*
 * Sets, clears and queries site and bel prohibitions for whatever the user selected.
 * collectSiteObjects flattens a selection into an ordered, duplicate-free list of prohibitable
 * BelProxy, Site and PackagePin objects. The selection can be a single object or a list, bank,
 * signal, bus, group, multi-selection, collection or array. setProhibits splits that list into
 * bels and sites and maps package pins onto one or both, depending on whether the part is
 * bel-based. It then sends at most two native calls inside one Tcl command group. isProhibited
 * checks the same list against the floorplan constraints.
 */
package ui.bdcmd;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import ui.TclCommandManager;
import ui.data.FloorplanSession;
import ui.data.ahier.AHNetBundle;
import ui.data.common.NoneObject;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelProxy;
import ui.data.device.iobank.IOBank;
import ui.data.device.lists.BelProhibitList;
import ui.data.device.lists.ClockRegionModel;
import ui.data.device.lists.DeviceList;
import ui.data.device.lists.ResourceGroup;
import ui.data.signal.SignalCollection;
import ui.data.device.packaging.ByteGroup;
import ui.data.device.packaging.PackagePin;
import ui.data.device.site.Site;
import ui.data.netlist.Terminal;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.signal.SignalGroup;
import ui.data.signal.SignalInterface;
import ui.sdc.objects.CommandExecutor;
import ui.frmwork.sitecmds;
import ui.utils.collections.CollectionUtils;

public class SiteCommands {
  /**
   * Wraps the pins in a SignalCollection so that one pointer carries the whole set to the native
   * call.
   */
  public static void setUserColumn(FloorplanSession floorplanSession, Collection<PackagePin> signalCollection, String userColumnName, String data) {
    SignalCollection collection = new SignalCollection(signalCollection);
    sitecmds.HTCSiteCommands_setUserColumn(collection.getPointer(), userColumnName, data);
  }

  public static void setProhibits(final FloorplanSession session, boolean disabled, Object selection) {
    List<Object> targetSelection = collectSiteObjects(session, selection);
    List<BelProxy> bels = FloorplanSession.collect(session, targetSelection, BelProxy.class);
    List<Site> sites = FloorplanSession.collect(session, targetSelection, Site.class);
    // detailedCip holds isBelBased() and decides whether pins map to bels or to sites.
    boolean detailedCip = session.getPartAccess().isBelBased();

    List<PackagePin> pins = FloorplanSession.collect(session, targetSelection, PackagePin.class);
    // For each pin, a bel-based part adds the pin's bel, or its site when it has no bel; any other
    // part adds the site. E.g. setting a prohibit on a bel-based part for a pin with a bel adds
    // only that bel.
    for (PackagePin pin : pins) {
      BelProxy bel = pin.getBelProxy();
      Site site = pin.getSite();
      boolean addBel = detailedCip && bel != null;
      boolean addSite = detailedCip ? bel == null : (site != null);
      // On a site-based part, clearing a pin whose bel is prohibited therefore clears both its
      // site and its bel.
      if (!detailedCip && !disabled && bel != null) {
        if (session.getFloorplanConstraints().isProhibited(bel)) {
          // when clearing, a currently prohibited bel is included as well
          addBel = true;
        }
      }

      if (!disabled && site != null) {
        if (session.getFloorplanConstraints().isProhibited(site)) {
          // when clearing, a currently prohibited site is included as well
          addSite = true;
        }
      }

      // The contains checks keep a bel or site already collected from the selection from being
      // sent twice.
      if (addBel && !bels.contains(bel)) {
        bels.add(bel);
      }
      if (addSite && !sites.contains(site)) {
        sites.add(site);
      }
    }

    // With nothing to change, the method returns before any command group is opened or the session
    // is prepared.
    if (bels.isEmpty() && sites.isEmpty()) {
      return;
    }

    TclCommandManager tcl = TclCommandManager.getInstance();
    // A group is opened only when not already inside one and both lists are non-empty, so the two
    // native calls below become one group. E.g. 3 bels and no sites make a single call without a
    // group.
    boolean batchLocalLocking = !tcl.isInCommandGroup() && !bels.isEmpty() && !sites.isEmpty();
    try {
      if (batchLocalLocking) {
        tcl.beginCommandGroup();
      }

      CommandExecutor.beforeSessionCommand(session);
      {
        if (!bels.isEmpty()) {
          // The bel list is copied before it is wrapped in BelProhibitList.
          BelProhibitList prohibitList = new BelProhibitList((Collection)CollectionUtils.copyList((ArrayList)bels));
          sitecmds.HTCSiteCommands_setBelProhibit(prohibitList.getPointer(), disabled);
        }

        if (!sites.isEmpty()) {
          ClockRegionModel restrictions = new ClockRegionModel(sites);
          sitecmds.HTCSiteCommands_setProhibit(restrictions.getPointer(), disabled);
        }
      }
    } finally {
      // Ends the group only if this call opened it and it is still open, including when a native
      // call throws.
      if (batchLocalLocking && tcl.isInCommandGroup()) {
        tcl.endCommandGroup();
      }
    }
  }

  /**
   * True when any collected object is prohibited; an empty or null selection gives false.
   */
  public static boolean isProhibited(final FloorplanSession session, Object selection) {
    List<Object> targetSelection = collectSiteObjects(session, selection);
    return Iterables.any(targetSelection, new Predicate() {
      @Override
      public boolean apply(Object obj) {
        return session.getFloorplanConstraints().isProhibited(obj);
      }
    });
  }

  /**
   * Recurses into containers and keeps only the leaf objects the constraints accept. The
   * LinkedHashSet drops repeats reached through different paths while keeping first-seen order.
   * Types not matched by any branch contribute nothing.
   */
  private static List collectSiteObjects(FloorplanSession session, Object obj) {
    LinkedHashSet<Object> result = new LinkedHashSet<Object>();
    if (obj == null) {
      // nothing to collect
    } else if (obj instanceof BelProxy || obj instanceof Site || obj instanceof PackagePin) {
      if (session.getFloorplanConstraints().isProhibitable(obj)) {
        result.add(obj);
      }
    } else if (obj instanceof Bel) {
      // A bel contributes its proxy, tested with isProhibitable, and its site, tested with
      // canProhibit; either may be missing.
      Bel bel = (Bel)obj;
      BelProxy belProxy = bel.getBelProxy();
      if (belProxy != null) {
        if (session.getFloorplanConstraints().isProhibitable(belProxy)) {
          result.add(belProxy);
        }
      }

      Site site = bel.getSite();
      if (site != null) {
        if (session.getFloorplanConstraints().canProhibit(site)) {
          result.add(site);
        }
      }
    } else if (obj instanceof BelProhibitList) {
      BelProhibitList list = (BelProhibitList)obj;
      for (Iterator iter = list.belIterator(); iter.hasNext();) {
        Object element = iter.next();
        Collection collectedElements = collectSiteObjects(session, element);
        result.addAll(collectedElements);
      }
    } else if (obj instanceof ClockRegionModel) {
      ClockRegionModel restrictions = (ClockRegionModel)obj;
      for (Iterator iter = restrictions.siteIterator(); iter.hasNext();) {
        Object element = iter.next();
        Collection collectedElements = collectSiteObjects(session, element);
        result.addAll(collectedElements);
      }
    } else if (obj instanceof SignalCollection) {
      SignalCollection signals = (SignalCollection)obj;
      for (PackagePin pin : signals) {
        Collection collectedElements = collectSiteObjects(session, pin);
        result.addAll(collectedElements);
      }
    } else if (obj instanceof DeviceList) {
      DeviceList bels = (DeviceList)obj;
      for (Bel bel : bels.toList()) {
        List collectedElements = collectSiteObjects(session, bel);
        result.addAll(collectedElements);
      }
    } else if (obj instanceof IOBank) {
      IOBank ioBank = (IOBank)obj;
      for (PackagePin pin : ioBank.getPins()) {
        result.addAll(collectSiteObjects(session, pin));
      }
    } else if (obj instanceof ResourceGroup) {
      ResourceGroup resourceGroup = (ResourceGroup)obj;
      for (IOBank ioBank : resourceGroup.toList()) {
        result.addAll(collectSiteObjects(session, ioBank));
      }
    } else if (obj instanceof Signal2) {
      // A signal counts only through the package pin it is bound to; an unbound signal adds
      // nothing.
      PackagePin boundPin = session.getNetlistApi().getSigTree().findPackagePin(session, (Signal2)obj);
      if (boundPin != null) {
        List collectedElements = collectSiteObjects(session, boundPin);
        result.addAll(collectedElements);
      }
    } else if (obj instanceof SignalBus ||
               obj instanceof SignalInterface ||
               (obj instanceof Terminal) ||
               (obj instanceof AHNetBundle) ) {
      for (Signal2 signal : session.getSignalsOf(obj)) {
        result.addAll(collectSiteObjects(session, signal));
      }
    } else if (obj instanceof ByteGroup || obj instanceof SignalGroup) {
      for (PackagePin pin : session.getPackagePinsOf(obj)) {
        result.addAll(collectSiteObjects(session, pin));
      }
    } else if (obj instanceof NoneObject) {
      NoneObject multiSelection = (NoneObject)obj;
      for (Object element : multiSelection.getObjects()) {
        result.addAll(collectSiteObjects(session, element));
      }
    } else if (obj instanceof Collection) {
      Collection collection = (Collection)obj;
      for (Object element : collection) {
        result.addAll(collectSiteObjects(session, element));
      }
    } else if (obj.getClass().isArray()) {
      Object[] array = (Object[])obj;
      result.addAll(collectSiteObjects(session, Arrays.asList(array)));
    }
    return new ArrayList(result);
  }
}
