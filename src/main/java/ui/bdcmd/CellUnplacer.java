/*
 * Wraps native location and placement operations. These cover reading UCF and XDC files, fixing,
 * clearing and swapping instance placements, DCI cascades and bank voltage settings, and placing
 * or removing HDPP pins and terminals. Most public methods first check the session or design with
 * CommandExecutor.requireFloorplan or requireDesign, and those that edit placement also call
 * prepareFloorplan before the native call. Java collections are packed into native list wrappers
 * such as BlockQuery, CellEditCommand, ResourceGroup, NetFilter or NetList, and only the wrapper's
 * pointer is passed to loccmdi, writecmdi or propertyi. placeAt and canPlaceAt share tryPlaceAt,
 * which lets evaluatePlacement handle clock-group instances first and otherwise falls back to
 * generic site checks.
 */
package ui.bdcmd;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.NetlistTreeView;
import ui.data.ahier.PrimGroupTree;
import ui.data.common.lists.ConstraintList;
import ui.data.device.bel.Bel;
import ui.data.device.lists.ResourceGroup;
import ui.data.device.iobank.IOBank;
import ui.data.device.site.Site;
import ui.data.device.tile.Tile;
import ui.data.floorplan.Floorplan;
import ui.data.floorplan.pblock.BlockQuery;
import ui.data.floorplan.pblock.Pblock;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Terminal;
import ui.data.netlist.lists.CellEditCommand;
import ui.data.netlist.collections.NetFilter;
import ui.data.netlist.model.NetList;
import ui.data.place.PlaceRequest;
import ui.data.signal.Signal2;
import ui.sdc.objects.CommandExecutor;
import ui.frmwork.loccmdi;
import ui.frmwork.propertyi;
import ui.frmwork.writecmdi;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.utils.collections.tuples.Pair2;

/**
 * Placement and location constraint commands.
 *
 */
public class CellUnplacer {

    public void importUcf(FloorplanSession aSession, String aUcfFile, CellInstance anItem, boolean aImpl) {
        CommandExecutor.requireFloorplan(aSession);
        // A null anItem is passed as the 0L pointer, so the import is not tied to any instance.
        writecmdi.ReadHelper_importUcf(aSession.getPointer(), aUcfFile, 
                anItem != null ? anItem.getPointer() : 0L);
    }

    public void importXdc(FloorplanSession aSession, String aXDCFile) {
        CommandExecutor.requireFloorplan(aSession);
        writecmdi.ReadHelper_importXdc(aSession.getPointer(), aXDCFile);
    }

    public void fixInstances(FloorplanSession aSession, Collection<Pblock> aPblockObjects,
            Collection<CellInstance> aInstances, ConstraintList aConstraints, boolean fixPinnedOnly) {
        CommandExecutor.requireFloorplan(aSession);
        CommandExecutor.prepareFloorplan();

        // With no pblocks, the instance list decides what is fixed. When at least one pblock is
        // given, only the pblocks reach the native call.
        if (aPblockObjects == null || aPblockObjects.size() == 0) {
            loccmdi.HTCLocPlaceHelper_fixInstances(new CellEditCommand(aInstances).getPointer(), fixPinnedOnly);
        } else {
            BlockQuery blockQuery = new BlockQuery();
            // Each element is cast to Pblock, so any other object in the collection throws
            // ClassCastException here.
            for (Object object : aPblockObjects) {
                blockQuery.add((Pblock) object);
            }
            loccmdi.HTCLocPlaceHelper_fixPblockInstances(blockQuery.getPointer(), fixPinnedOnly);
        }
    }

    /**
     * HTCLocHelper inst(s) only
     */
    public static void placeInstance(FloorplanSession aSession, CellInstance anInstance,
            Site aSite, Bel aBel, boolean fixPinnedOnly) {
        CommandExecutor.requireFloorplan(aSession);
        CommandExecutor.prepareFloorplan();
        // An empty BEL name asks for site-only placement. When a BEL with a placement is given,
        // its name and its own site replace aSite, so aSite may be null only in that case.
        String belName = "";
        Site siteRef = aSite;
        if (aBel != null && aBel.getPlacement() != null) {
            belName = aBel.getPlacement().getName();
            siteRef = aBel.getSite();
        }
        loccmdi.HTCLocPlaceHelper_placeInstance(aSession.getPointer(),
                anInstance.getPointer(),
                siteRef.getPointer(),
                belName, fixPinnedOnly);
    }

    /**
     * Exactly one of three native calls runs: pblocks given (clear pblock instances); else
     * aConstraints given (clear by instance types); else clear the listed instances. fixPinnedOnly
     * reaches only the pblock call.
     */
    public void clearInstances(FloorplanSession aSession, Collection<Pblock> aPblockObjects,
            Collection<CellInstance> aInstances, boolean syncSelection, ConstraintList aConstraints, boolean fixPinnedOnly) {
        CommandExecutor.requireFloorplan(aSession);
        CommandExecutor.prepareFloorplan();

        if (aPblockObjects != null && aPblockObjects.size() > 0) {
            BlockQuery blockQuery = new BlockQuery();
            for (Object object : aPblockObjects) {
                blockQuery.add((Pblock) object);
            }

            // The pblock call always needs a filter pointer, so a null aConstraints becomes an
            // empty ConstraintList instead of 0L.
            ConstraintList filterList = aConstraints != null ? aConstraints : new ConstraintList();
            loccmdi.HTCLocPlaceHelper_clearLocPblockInstances(
                    blockQuery.getPointer(), filterList.getPointer(), syncSelection, fixPinnedOnly);
        } else {
            if (aConstraints != null) {
                loccmdi.HTCLocPlaceHelper_clearLocForInstanceTypes(
                        aConstraints.getPointer(), syncSelection);
            } else {
                loccmdi.HTCLocPlaceHelper_clearLocInstances(
                        new CellEditCommand(aInstances).getPointer(), syncSelection);
            }
        }
    }

    public void clearBelOnlyInstances(FloorplanSession aSession,
            Collection<CellInstance> aInstances, ConstraintList aConstraints) {
        CommandExecutor.requireFloorplan(aSession);
        CommandExecutor.prepareFloorplan();

        // A non-null constraint list takes precedence and aInstances is not consulted.
        if (aConstraints != null) {
            loccmdi.HTCLocPlaceHelper_clearBelOnlyForInstanceTypes(aConstraints.getPointer());
        } else {
            loccmdi.HTCLocPlaceHelper_clearBelOnlyInstances(
                    new CellEditCommand(aInstances).getPointer());
        }
    }

    public void unloadUcf(FloorplanSession aSession,
            String aFileToUnload) {
        CommandExecutor.requireFloorplan(aSession);
        // Only the session is checked; prepareFloorplan is not called before unloading.
        loccmdi.HTCLocPlaceHelper_unloadUcfFile(aFileToUnload);
    }

    /**
     * DCI cascade commands
     */
    public void addDciCascade(FloorplanSession aSession, IOBank aMaster,
            Iterable<IOBank> aMembers) {
        CommandExecutor.requireFloorplan(aSession);
        // Members are added one at a time because aMembers is only an Iterable. setVccoSenseModes,
        // by contrast, passes its Collection straight to the ResourceGroup constructor.
        ResourceGroup rgMembers = new ResourceGroup();
        for (IOBank member : aMembers) {
            rgMembers.add(member);
        }
        loccmdi.HTCLocPlaceHelper_addDciCascade(aMaster.getPointer(), rgMembers.getPointer());
    }

    public void removeDciCascade(FloorplanSession aSession,
            IOBank aMaster) {
        CommandExecutor.requireFloorplan(aSession);
        loccmdi.HTCLocPlaceHelper_removeDciCascade(aMaster.getPointer());
    }

    public void setVccoSenseModes(FloorplanSession aSession,
            String aMode, Collection<IOBank> aBanks) {
        CommandExecutor.requireFloorplan(aSession);
        ResourceGroup rgMembers = new ResourceGroup(aBanks);
        propertyi.setVccoSenseModes(rgMembers.getPointer(), aMode);
    }

    public void setInternalVrefs(FloorplanSession aSession,
            float aMode, Collection<IOBank> aBanks) {
        CommandExecutor.requireFloorplan(aSession);
        ResourceGroup rgMembers = new ResourceGroup(aBanks);
        // The same float value is applied to every bank in the group.
        propertyi.setInternalVrefs(rgMembers.getPointer(), aMode);
    }

    /**
     * Swap commands
     */
    public void swapInstances(Design aDesign, CellInstance aInst1, CellInstance aInst2) {
        CommandExecutor.requireDesign(aDesign);
        // A design, not a floorplan session, is required here, yet prepareFloorplan still runs
        // before the swap.
        CommandExecutor.prepareFloorplan();
        loccmdi.HTCLocPlaceHelper_swapInsts(aInst1.getPointer(), aInst2.getPointer());
    }

    public void swapPorts(Design aDesign, Signal2 aPort1, Signal2 aPort2) {
        CommandExecutor.requireDesign(aDesign);
        // Ports are swapped through their base signals, so both Signal2 arguments must have one.
        loccmdi.HTCLocPlaceHelper_swapPorts(aPort1.getBaseSignal().getPointer(),
                aPort2.getBaseSignal().getPointer());
    }

    public static void placeHDPPInstTerms(Design aProject, ArrayList<InstTerm> aInstTerms,
            Tile aSite) {
        CommandExecutor.requireDesign(aProject);
        // The target is a Tile even though the parameter is named aSite; the pins are wrapped in a
        // NetFilter.
        loccmdi.HTCLocPlaceHelper_placeHDPPLocInstTerms(new NetFilter(aInstTerms).getPointer(),
                aSite.getPointer());
    }

    public static void deleteHDPPInstTerms(Design aProject, Collection<InstTerm> aSignals) {
        CommandExecutor.requireDesign(aProject);
        loccmdi.HTCLocPlaceHelper_deleteHDPPLocInstTerms(
                new NetFilter(aSignals).getPointer());
    }

    public static void placeHDPPTerminals(Design aProject, ArrayList<Signal2> aTerminals,
            Tile site) {
        CommandExecutor.requireDesign(aProject);
        loccmdi.HTCLocPlaceHelper_placeHDPPLocTerminals(new NetList(aTerminals).getPointer(),
                site.getPointer());
    }

    public static void deleteHDPPTerminals(Design aProject, Collection<Signal2> aSignals) {
        CommandExecutor.requireDesign(aProject);
        loccmdi.HTCLocPlaceHelper_deleteHDPPLocTerminals(
                new NetList(aSignals).getPointer());
    }

    public static void placeHDPPNetTerminals(Design aProject, ArrayList<Terminal> aTerminals,
            Tile aSite) {
        CommandExecutor.requireDesign(aProject);
        // Uses the same native call as placeHDPPTerminals. The only difference is that the NetList
        // is built from Terminal objects with the extra true argument.
        loccmdi.HTCLocPlaceHelper_placeHDPPLocTerminals(
                new NetList(aTerminals, true).getPointer(), aSite.getPointer());
    }

    public static void deleteHDPPNetInstTerms(Design aProject, Collection<Terminal> aSignals) {
        CommandExecutor.requireDesign(aProject);
        // Unlike deleteHDPPInstTerms, which wraps its pins in a NetFilter, this wraps Terminals in
        // a NetList before the same native delete.
        loccmdi.HTCLocPlaceHelper_deleteHDPPLocInstTerms(
                new NetList(aSignals, true).getPointer());
    }

    // Device/Site interface
    public void swapSites(Design aProject, Site aSite1, Site aSite2) {
        CommandExecutor.requireDesign(aProject);
        loccmdi.HTCLocPlaceHelper_swapSites(aSite1.getPointer(), aSite2.getPointer());
    }

    public void placeAt(FloorplanSession aSession, CellInstance aInst, Site aSite) {
        // The boolean result is dropped, so callers cannot tell from this method whether placement
        // happened.
        tryPlaceAt(aSession, aInst, aSite, true /* place */);
    }

    public boolean canPlaceAt(FloorplanSession aSession, CellInstance aInst, Site aSite) {
        // Runs exactly the checks placeAt runs, but with try2place false, so nothing is changed.
        return tryPlaceAt(aSession, aInst, aSite, false /* dont place */);
    }

    private boolean tryPlaceAt(FloorplanSession aSession, CellInstance aInst, Site aSite, boolean try2place) {
        // If the second flag is set, true is returned. Otherwise, if the first is set, false is
        // returned without the generic checks. If neither is set, the generic checks below decide.
        Pair2<Boolean, Boolean> result = evaluatePlacement(aSession, aInst, aSite, try2place);
        if (result.getSecond()) {
            return true;
        } else if (result.getFirst()) {
            return false;
        }
        // Generic path. If the instance drives signals and the site is clock or global, only the
        // first driver signal is tested and placed as a port. Otherwise a PlaceRequest for the
        // instance at the site is checked against the floorplan constraints.
        Floorplan constraints = aSession.getFloorplanConstraints();
        StringBuilder reason = new StringBuilder();
        ArrayList<Signal2> driverSignals = aSession.getNetlistApi().getSignals(aInst);
        if (!driverSignals.isEmpty() && (aSite.isClock() || aSite.isGlobal())) {
            if (constraints.canPlaceSignalAtSite(driverSignals.get(0), aSite, reason)) {
                if (try2place) {
                    PortCommands.placePortOnSite(aSession, driverSignals.get(0), aSite);
                }
                return true;
            }
        } else {
            PlaceRequest aRequest = new PlaceRequest();
            aRequest.set(aInst, aSite, aSession.getPart());
            if (constraints.canPlace(aRequest, reason)) {
                if (try2place) {
                    // Placed at the site with no BEL and with fixPinnedOnly true.
                    placeInstance(aSession, aInst, aSite, null, true);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns (first, second). second is true when a fitting site use was found, and made when
     * try2place is true. first is true when a shared alias was resolved to its parent. For
     * example, if an alias resolves to its parent but no master signal fits a clock site, the
     * result is (true, false), so tryPlaceAt returns false without the generic checks.
     */
    private Pair2<Boolean, Boolean> evaluatePlacement(FloorplanSession aSession, CellInstance aInst, Site aSite, boolean try2place) {
        Pair2<Boolean, Boolean> returnVal = new Pair2<>(false, false);
        StringBuilder reason = new StringBuilder();
        CellInstance anchorInst = aInst;
        // Returning (false, false) leaves the decision to tryPlaceAt's generic checks. This
        // happens, among other cases, when isClockNet reports false.
        if (anchorInst.getKind() == anchorInst.isShared() || !isClockNet(aSession, anchorInst)) {
            return returnVal;
        }

        NetlistTreeView netlist = aSession.getNetlistApi();
        // An alias is replaced by its parent instance; a null parent gives (false, false) and the
        // generic path.
        if(anchorInst.isShared() && anchorInst.isSharedAlias()) {
            anchorInst = netlist.getParentInstance(anchorInst);
            if(anchorInst == null)
                return returnVal;
            returnVal.setFirst(true);
        }
        
        Floorplan constraints = aSession.getFloorplanConstraints();
        if (aSite.isClock() || aSite.isGlobal()) {
            // Candidates are the anchor's master instances, or aInst alone when it has none. For
            // each candidate in order, every signal it drives is tried until one fits the site.
            ArrayList<CellInstance> masterInsts = anchorInst.getMasterInstances();
            if(masterInsts.isEmpty()) {
                masterInsts.add(aInst);
            } else if(masterInsts.contains(aInst) && !masterInsts.get(0).equals(aInst)) {
                // move the requested instance to the front so its signals are tried first
                masterInsts.remove(aInst);
                // For example, masters [M1, A, M2] with aInst A become [A, M1, M2].
                masterInsts.add(0, aInst);
            }
                
            // The labelled break stops both loops at the first signal that fits, so at most one
            // port is placed.
            outerloop:
            for (CellInstance anInst : masterInsts) {
                ArrayList<Signal2> slaveSignals = netlist.getSignals(anInst);
                for (Signal2 aSignal : slaveSignals) {
                    if (constraints.canPlaceSignalAtSite(aSignal, aSite, reason)) {
                        if (try2place) {
                            PortCommands.placePortOnSite(aSession, aSignal, aSite);
                        }
                        returnVal.setSecond(true);
                        break outerloop;
                    }
                }
            }
            return returnVal;
        }
        // For non-clock sites, the anchor (the parent when an alias was resolved) is placed as a
        // whole instance.
        PlaceRequest aRequest = new PlaceRequest();
        aRequest.set(anchorInst, aSite, aSession.getPart());
        if (constraints.canPlace(aRequest, reason)) {
            if (try2place) {
                placeInstance(aSession, anchorInst, aSite, null, true);
            }
            returnVal.setSecond(true);
        }
        return returnVal;
    }

    private boolean isClockNet(FloorplanSession aSession, CellInstance anInst) {
        // Null and placeable instances are never treated as clock nets. Any other instance is
        // judged by a fresh PrimGroupTree comparing its group code with the CLOCK code.
        if (anInst == null || (anInst != null && anInst.isPlaceable(aSession))) {
            return false;
        }
        PrimGroupTree primGroupTree = new PrimGroupTree(aSession);
        return primGroupTree.getInstanceGroupType(anInst) == PrimGroupTree.PrimGroup.CLOCK.getGroupCode();
    }

    /** Unplaces the ports from their part pins in the current design of the project. */
    public static void unplacePorts(ProjectManager project, List<Signal2> ports) {
        // The current design of the project is passed on, and deleteHDPPTerminals requires it
        // before deleting.
        deleteHDPPTerminals(project.getCurrentProject(), ports);
    }

    /** Unplaces the pins from their part pins in the current design of the project. */
    public static void unplaceInstTerms(ProjectManager project, List<InstTerm> pins) {
        deleteHDPPInstTerms(project.getCurrentProject(), pins);
    }
}
