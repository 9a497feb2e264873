/*
 * Sets or clears prohibits on selected package pins, sites and placement locations, with the
 * direction fixed by the boolean each subclass passes in. Availability groups the selection by
 * object type and reports true as soon as one object could change state. Package pins are checked
 * through the netlist's signal tree, while sites and locations are checked against the floorplan
 * constraints. Running swaps each selected Bel for its proxy when it has one, passes the whole
 * list to SiteCommands.setProhibits and refreshes the menus.
 */
package ui.views.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import ui.bdcmd.SiteCommands;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelProxy;
import ui.data.device.packaging.PackagePin;
import ui.data.device.packaging.BankNamer;
import ui.data.device.site.Site;
import ui.data.floorplan.Floorplan;
import ui.data.signal.SignalTree;
import ui.views.FloorplanView;

/**
 * Sets or clears prohibits on the selected package pins, sites or place locations.
 */
public abstract class ProhibitCommand extends ProjectCommand {

	/**
	 * True for the set direction and false for the clear direction; each availability test
	 * compares an object's current state against it.
	 */
	private boolean prohibit;
	
	public ProhibitCommand(FloorplanView designView, boolean prohibit) {
		super(designView);
		this.prohibit = prohibit;
	}

	@Override
	public boolean isAvailable() { 
		return matchesProhibitTargets();
	}
	
	private boolean matchesProhibitTargets() {
		FloorplanSession designData = getDesignData();
		Floorplan floorplanConstraints = designData.getFloorplanConstraints();
		// When clearing and the floorplan holds no prohibits, nothing can change, so the selection
		// is not inspected.
		if (!(floorplanConstraints.hasProhibits() || prohibit))
			return false;
		Map<ui.data.ObjectType2, java.util.List<SelectableObject>> selected = SelectionModel2.groupByType(getSelectedObjects());
		SignalTree sigTree = designData.getNetlistApi().getSigTree();
		if (selected.containsKey(ObjectType.PACKAGE_PIN)) {
			for (SelectableObject pinObj : selected.get(ObjectType.PACKAGE_PIN)) {
				if (sigTree.canProhibit(designData, (PackagePin) pinObj)
						&& sigTree.isProhibited(designData, (PackagePin) pinObj) != prohibit)
					return true;
			}
		}
		if (selected.containsKey(ObjectType.SITE)) {
			BankNamer device = designData.getPartDevice();
			for (SelectableObject site : selected.get(ObjectType.SITE)) {
				// A site that has a package pin and is already prohibited makes the command
				// available in either direction.
				if (device.getPackagePin((Site) site) != null && floorplanConstraints.isProhibited((Site) site))
					return true;
				// Otherwise a site counts only if it can be prohibited and its state differs from
				// the target, e.g. clearing a prohibited site gives true != false.
				if (floorplanConstraints.canProhibit((Site) site) 
						&& (floorplanConstraints.isProhibited((Site) site)) != prohibit)
					return true;
			} 
		}
		if (selected.containsKey(ObjectType.PLACE_LOC)) {
			for (SelectableObject soj : (selected.get(ObjectType.PLACE_LOC))) {
				if (floorplanConstraints.canProhibit((Bel) soj)
						&& (floorplanConstraints.isProhibited((Bel) soj)) != prohibit)
					return true;
			}
		}
		return false;
	}
	
	@Override
	protected void run() { 
		if (!designView.checkDesignModified()) 
			return;
		List<SelectableObject> objs = new ArrayList<SelectableObject>();
		for (SelectableObject obj : getSelectedObjects()) {
			// A Bel with a proxy is replaced by that proxy, a Bel without one stays as is, and
			// other objects pass through unchanged.
			if (obj instanceof Bel) {
				BelProxy proxy = ((Bel) obj).getProxy();
				objs.add((proxy != null) ? proxy : obj);
			} else
				objs.add(obj);
		}
		SiteCommands.setProhibits(getDesignData(), prohibit, objs);
		// Menus are refreshed so availability is recomputed against the new prohibit state.
		frame.refreshMenus();		
	}

	public static class SetProhibitCommand extends ProhibitCommand {
		
		public SetProhibitCommand(FloorplanView designView) {
			super(designView, true);
		}
		
		@Override
		public String getHandlerName() {
			return "SetProhibit";
		}
	}

	public static class ClearProhibitCommand extends ProhibitCommand {
		
		public ClearProhibitCommand(FloorplanView designView) {
			super(designView, false);
		}
		
		@Override
		public String getHandlerName() {
			return "ClearProhibit";
		}
	}
}
