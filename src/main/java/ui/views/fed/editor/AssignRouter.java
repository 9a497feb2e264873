package ui.views.fed.editor;

import java.util.ArrayList;

import ui.data.ahier.Net;
import ui.data.common.lists.IdList;
import ui.data.device.lists.RouteSegmentList;
import ui.data.netlist.InstTerm;
import ui.data.physdb.PhysSpec;
import ui.frmwork.fedcmdsi;
import ui.utils.collections.tuples.Pair2;
import ui.views.FloorplanView;

/**
 * Finds the routes of assign-routing mode for the device editor: the load cell pins of a net, the
 * branch starts that reach a load, and the routes that close a net gap. The engine works them out
 * through the floorplan commands of the editor's design.
 */
public class AssignRouter {

	private final FloorplanView host;

	public AssignRouter(FloorplanView host) {
		this.host = host;
	}

	private long commands() {
		return host.getFedLazy().getPointer();
	}

	/**
	 * The load cell pins of the net, in the engine's order; empty for a null net.
	 */
	public ArrayList<InstTerm> loadCellsFor(Net net) {
		ArrayList<InstTerm> loads = new ArrayList<>();
		if (net == null) {
			return loads;
		}
		IdList ids = new IdList();
		fedcmdsi.FedCmds_getLoadCells(commands(), net.getPointer(), ids.getPointer());
		for (Long id : ids.toArrayList()) {
			loads.add(new InstTerm(id));
		}
		return loads;
	}

	/**
	 * The routed pins of the net from which a route can branch off towards the load; with a null
	 * load, every branch start of the net.
	 */
	public ArrayList<PhysSpec> routesFor(Net net, InstTerm load) {
		RouteSegmentList starts = new RouteSegmentList();
		if (net != null) {
			fedcmdsi.FedCmds_getBranchStarts(commands(), net.getPointer(),
					load != null ? load.getPointer() : 0L, starts.getPointer());
		}
		return starts.toList();
	}

	/**
	 * True when only one route of its net reaches the load pin.
	 */
	public boolean hasUniqueRoute(InstTerm load) {
		return load != null && fedcmdsi.FedCmds_hasUniqueRoute(commands(), load.getPointer());
	}

	/**
	 * Routes the gap of the net among the candidate route pieces, from the driver side or from the
	 * load side, with the route option given. Gives the error text (empty on success) and the new
	 * candidates.
	 */
	public Pair2<String, ArrayList<PhysSpec>> routeNetGap(int netId, boolean useDriverSide, String routeOption,
			ArrayList<PhysSpec> candidates) {
		RouteSegmentList pieces = new RouteSegmentList(candidates);
		RouteSegmentList routed = new RouteSegmentList();
		String error = fedcmdsi.FedCmds_routeNetGap(commands(), netId, useDriverSide, routeOption,
				pieces.getPointer(), routed.getPointer());
		return new Pair2<>(error != null ? error : "", routed.toList());
	}
}
