/*
 * Abstract base for commands that act on probe selections. Each query walks the probes passed to
 * the constructor or, when that collection is null, the project's current selectable objects, and
 * tests the items for nets, bus terminals and debug marks. The probe filter is the project's
 * DebugNetManager for the window's project state.
 */
package ui.views.actions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import ui.data.SelectableObject;
import ui.data.ahier.AHBusInstTerm;
import ui.data.ahier.BusNet;
import ui.data.ahier.HierItem;
import ui.data.chipscope.DebugNetManager;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public abstract class ProbeSelectionAction extends ProjectAwareCommand {
	
	/**
	 * Null means every query reads the live selection when it runs, instead of a fixed collection.
	 */
	private Collection<? extends SelectableObject> probes;

	public ProbeSelectionAction(ProjectDesignWindow view, Collection<? extends SelectableObject> probes) {
		super(view);
		this.probes = probes;
	}
	
	/**
	 * Return true if the selected objects include nets or bus instance terminals with net bits
	 */
	public boolean hasNetlistItems() {
		boolean found = false;
		for (SelectableObject item: probes != null ? probes : projectView.getProjectDataJ().getSelectableObjects()) {
			if (item instanceof Net || item instanceof InstTerm) {
				found = true;
				break;
			} else if (item instanceof AHBusInstTerm) {
				AHBusInstTerm busTerm = (AHBusInstTerm) item;
				// A bus terminal counts only if it has bits and its first bit is an InstTerm. A
				// zero-width bus is skipped before getBitTerm is called.
				if (busTerm.getBitCount() > 0 && busTerm.getBitTerm(0) instanceof InstTerm) {
					found = true;
					break;
				}
			}
		}
		return found;
	}
	
	/**
	 * Return true if the project's debug net manager has debug nets
	 */
	public boolean isCaptureReady() {
		DebugNetManager manager = projectView.getProject().getDebugNetManager(projectView.getProjectState());
		return manager != null && manager.hasDebugNets();
	}
	
	/**
	 * Return the list of selectable items that are nets
	 */
	public ArrayList<SelectableObject> getNetlistItems() {
		// The set keeps each net once, even when it is selected directly and also reached through
		// a bus. The returned list follows HashSet iteration order, not selection order.
		HashSet<SelectableObject> matchingNets = new HashSet<SelectableObject>();
		for (SelectableObject item: probes != null ? probes : projectView.getProjectDataJ().getSelectableObjects()) {
			if (item instanceof BusNet) {
				BusNet bus = (BusNet) item;
				for (Iterator it = bus.getBitIterator(); it.hasNext(); ) {
					ui.data.ahier.Net net = (ui.data.ahier.Net) it.next();
					// Bus bits are hierarchy nets; only those that are also netlist Net instances
					// are kept.
					if (net instanceof Net) {
						if (!matchingNets.contains(net))
							matchingNets.add((Net) net);
					}
				}
				
			} else if (item instanceof Net) {
				if (!matchingNets.contains(item))
					matchingNets.add((Net) item);
			}
		}
		ArrayList<SelectableObject> results = new ArrayList<SelectableObject>();
		results.addAll(matchingNets);
		return results;
	}
	
	public boolean hasItemsInState(boolean marked) {
		for (SelectableObject item: probes != null ? probes : projectView.getProjectDataJ().getSelectableObjects()) {
			// Only buses and hierarchy nets take part. The result is true when at least one of
			// them has its debug mark equal to marked; an empty selection gives false.
			if (item instanceof BusNet || item instanceof ui.data.ahier.Net) {
				if (projectView.hasDebugMark(item) == marked)
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Return true if any unmarked net matches the probe filter
	 */
	public boolean hasMatchingProbe() {
		DebugNetManager filters = getProbeFilter();
		if (filters == null)
			return false;
		for (SelectableObject item: probes != null ? probes : projectView.getProjectDataJ().getSelectableObjects()) {
			// A marked bus is skipped as a whole; an unmarked bus matches if any one of its bits
			// passes the filter.
			if (item instanceof BusNet && !projectView.hasDebugMark(item)) {
				BusNet bus = (BusNet) item;
				for (Iterator it = bus.getBitIterator(); it.hasNext(); ) {
					ui.data.ahier.Net net = (ui.data.ahier.Net) it.next();
					if (filters.matches(net))
						return true;
				}
			} else if (item instanceof ui.data.ahier.Net && !projectView.hasDebugMark(item) &&
					filters.matches((HierItem) item))
				return true;
		}
		return false;
	}
	
	public DebugNetManager getProbeFilter() {
		DebugNetManager filters = null;
		// With no project or no project state there is no filter, and hasMatchingProbe then
		// returns false.
		if (project != null && projectView.getProjectState() != null)
			filters= project.getDebugNetManager(projectView.getProjectState());
		return filters;
	}
}
