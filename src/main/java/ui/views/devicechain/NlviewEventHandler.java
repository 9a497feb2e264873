package ui.views.devicechain;

import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import de.concept.nlview.NlviewBindCallbackEvent;
import de.concept.nlview.NlviewEvent;
import de.concept.nlview.NlviewHierDownEvent;
import de.concept.nlview.NlviewListener;
import de.concept.nlview.NlviewMsgEvent;
import de.concept.nlview.NlviewPageNotifyEvent;
import de.concept.nlview.NlviewProgressNotifyEvent;
import de.concept.nlview.NlviewSelectionNotifyEvent;
import de.concept.nlview.NlviewViewportNotifyEvent;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;

/**
 * Forwards selection changes in the netlist viewer to the shared selection model, and turns stroke
 * gestures into zoom commands.
 */
public class NlviewEventHandler implements NlviewListener {

	private HardwareTargetView view;
	private DeviceChainView viewHost;
	private SelectionModel2 selectionManager;
	private boolean busy = false;
	private NlviewAdapter nlviewAdapter;
	private boolean rightClicked = false;
	private boolean ctrlDown;

	public NlviewEventHandler(DeviceChainView deviceChainView) {
		view = deviceChainView.getContext();
		this.viewHost = deviceChainView;
		selectionManager = view.getProjectData();
		nlviewAdapter = viewHost.getRenderer();
	}

	/**
	 * Records the Ctrl state and right-button state of the last mouse event. The next
	 * selectionNotify uses them.
	 */
	public void processMouseEvent(MouseEvent evt) {
		ctrlDown = evt.isControlDown();
		rightClicked = SwingUtilities.isRightMouseButton(evt);
	}

	@Override
	public void pageNotify(NlviewPageNotifyEvent event) {
		// nop
	}

	/**
	 * Notification is sent whenever the selection changes in the netlist module
	 * and enqueued in the selectionManager. Selection Manager builds the active
	 * selection and notifies other views
	 */
	@Override
	public void selectionNotify(NlviewSelectionNotifyEvent event) {
		// guard against re-entrant notifications while a selection is ongoing
		if (busy)
			return;
		// busy is cleared before updateSelection and refreshToolbar, so any notifications they
		// cause are handled again.
		busy = true;

		// get the currently selected objects of the netlist nlviewAdapter
		try {
			String sel = nlviewAdapter.runCommand("selection");
			NlviewArgList argList = new NlviewArgList();
			argList.split(sel);

			int numOfSelectedObjects = argList.length();

			if (numOfSelectedObjects == 0) {
				// An empty selection after a right click leaves the model selection as it was.
				if (!rightClicked)
					selectionManager.clearSelection(this);
			} else if (numOfSelectedObjects > 0) {
				selectionManager.beginUpdate();
				// click-3 is bound to select only while exactly one object is selected. With
				// several, it gets an empty action so a right click keeps the group.
				if (numOfSelectedObjects == 1) {
					// set the selection binding command
					nlviewAdapter.runCommandLine("bind click-3 -action selection");
				}
				// more than one object selected
				else {
					// set the selection binding command
					nlviewAdapter.runCommandLine("bind click-3 -action \"\"");
				}
				SelectableObject lastSelected = null;
				// Without Ctrl, the model selection is replaced. With Ctrl, the earlier model
				// selection is re-selected in the viewer and kept, and its last-selected object is
				// remembered.
				if (!ctrlDown) {
					selectionManager.clearSelection(this);
				} else {
					// control is pressed so add to current selection
					// get the already selected components in SelectionManger
					// and
					// select them in the nlviewer instance which called this
					// method
					ArrayList<SelectableObject> nlviewSelection = new ArrayList<SelectableObject>();
					lastSelected = selectionManager.getLastSelected();
					for (SelectableObject selectableObject : selectionManager.getSelection()) {
						if (nlviewAdapter.selectObject(viewHost.getObjectName(selectableObject))) {
							nlviewSelection.add(selectableObject);
						}
					}
					if (nlviewSelection.size() > 0)
						selectionManager.restoreSelection(nlviewSelection
								.iterator(), viewHost);
				}
				// The Ctrl flag applies to one non-empty selection only.
				ctrlDown = false;

				// sync all other netlist nlviewAdapter with the current
				// selection
				ArrayList<SelectableObject> selectedObjects = new ArrayList<SelectableObject>();
				// Each viewer name may resolve to several objects, all appended to
				// selectedObjects.
				for (int i = 0; i < numOfSelectedObjects; i++) {
					String obj = argList.item(i);
					// add the selected object to the selection manager
					viewHost.findObjects(obj, selectedObjects);
				}

				if (selectedObjects.size() > 0) {
					selectionManager.addToSelection(selectedObjects
							.iterator(), this);
				}

				// Puts back the previous anchor, but only if it is still selected, so adding
				// objects with Ctrl does not move it.
				if (lastSelected != null) {
					if (selectionManager.contains(lastSelected)) {
						if (!lastSelected.equals(selectionManager.getLastSelected())) {
							selectionManager
									.setLastSelected(lastSelected);
						}
					}
				}

				// notify other views that selection has been changed
				selectionManager.fireSelectionChanged(this);
			}

			busy = false;
			viewHost.updateSelection();

			viewHost.refreshToolbar();
		} catch (NlviewArgListException ae) {
			busy = false;
		}
	}

	@Override
	public void hierarchyUp(NlviewEvent event) {
		// nop
	}

	@Override
	public void hierarchyDown(NlviewHierDownEvent event) {
		// nop
	}

	@Override
	public void bindCallback(NlviewBindCallbackEvent event) {

		int x1 = event.getDownX();
		int y1 = event.getDownY();
		int x2 = event.getUpX();
		int y2 = event.getUpY();

		// North-east zooms into the dragged box, south-west zooms out, north-west fits everything,
		// and south-east does nothing. The view is refreshed in every case.
		if (event.getType().equalsIgnoreCase("stroke-ne-1")) {
			nlviewAdapter.zoomInBy(nlviewAdapter.zoomLevelFor(x1, y1,
					x2, y2));
		} else if (event.getType().equalsIgnoreCase("stroke-sw-1")) {
			nlviewAdapter.zoomOutBy(nlviewAdapter.zoomLevelFor(x1, y1, x2, y2));
		} else if (event.getType().equalsIgnoreCase("stroke-nw-1")) {
			nlviewAdapter.zoomFit();
		} else if (event.getType().equalsIgnoreCase("stroke-se-1")) {
			// no action
		}
		nlviewAdapter.updateChipImages();

		// refresh the toolbar to reflect the states
		view.getDeviceChainPanel().refreshToolbar();
	}

	@Override
	public void progressNotify(NlviewProgressNotifyEvent event) {
		// nop
	}

	@Override
	public void viewportNotify(NlviewViewportNotifyEvent event) {
		// nop
	}

	@Override
	public void messageOutput(NlviewMsgEvent event) {
		// nop
	}

}
