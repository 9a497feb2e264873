package ui.views.objects;

import java.util.Iterator;

import ui.data.ahier.Hierarchy;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.base.TreeBackedPanel;
import ui.views.FloorplanView;
import ui.views.browser.ViewSwitcherPanel;

/**
 * Tab of the find results that lists objects of one kind, as a flat table or, for the kinds that
 * have a hierarchy, as a tree.
 */
@SuppressWarnings("serial")
public class ObjectsView extends ViewSwitcherPanel {

	/** True while the shown card is a tree. */
	private boolean hierMode;

	public ObjectsView(FloorplanView project) {
		super(project);
	}

	/** @return true when the objects are shown as a tree */
	public boolean isHierMode() {
		return hierMode;
	}

	/** @return the tree shown, or null */
	public ScrollableTreePanel getHierTree() {
		return getCurrentTreeView();
	}

	/** @return the table shown, or null */
	public TreeBackedPanel getTable() {
		return getCurrentView();
	}

	@Override
	public void showInstances(Hierarchy parentModule, Iterator iter) {
		hierMode = false;
		super.showInstances(parentModule, iter);
	}

	public void showInstancesHier(Hierarchy parentModule, Iterator iter) {
		hierMode = true;
		showInstancesTree(parentModule, iter);
	}

	@Override
	public void showNets(Hierarchy parentModule, Iterator iter) {
		hierMode = false;
		super.showNets(parentModule, iter);
	}

	public void showNetsHier(Hierarchy parentModule, Iterator iter) {
		hierMode = true;
		showNetsTree(parentModule, iter);
	}

	@Override
	public void showPins(Hierarchy partition, Iterator iter) {
		hierMode = false;
		super.showPins(partition, iter);
	}

	public void showPinsHier(Hierarchy partition, Iterator iter) {
		hierMode = true;
		showPinsTree(partition, iter);
	}

	@Override
	public void showPblocks(Iterator iter) {
		hierMode = false;
		super.showPblocks(iter);
	}

	public void showPblocksHier(Iterator iter) {
		hierMode = true;
		showPblocksTree(iter);
	}

	/** Shows signals (the ports of the design) in a table. */
	public void showSignals(Iterator iter) {
		hierMode = false;
		showPorts(iter);
	}

	/** Shows signals (the ports of the design) as a tree of buses and bits. */
	public void showSignalsHier(Iterator iter) {
		hierMode = true;
		showPortsTree(iter);
	}

	/** Shows the pin instances of the package in the package pin table. */
	public void showPinInstances(Iterator iter) {
		hierMode = false;
		showPackagePins(iter);
	}
}
