/*
 * Makes the selected blocks, block ports and interfaces external in a block design, then places
 * each new external item next to what it connects to. run rejects the whole selection if any pin
 * or interface belongs to an IP, keeps the objects that can be made external one by one, and
 * starts a blocking task. The task compares the design's new ports and pins before and after
 * makeExternal to find what was created. onComplete places each created item near its partner when
 * both are shown in the same view.
 */
package ui.views.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import javax.swing.JOptionPane;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockPort;
import ui.data.addr.BusEndpoint;
import ui.data.addr.DesignItem;
import ui.data.addr.Direction;
import ui.data.addr.Pin;
import ui.data.addr.Port;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.utils.swing.HOptionPane;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.SystemBuilderView;

public class AutoConnectPort extends ProjectAwareCommand {

	private BlockDesignView designView;

	public AutoConnectPort(BlockDesignView designView) {
		super(designView);
		this.designView = designView;

	}

	@Override
	public boolean isVisibleDefault() {
		return true;
	}

	@Override
	protected boolean isAvailable() {
		// Available when the gathered objects of the four kinds can be made external as a group.
		return BlockDesignCommands.canMakeExternal(collectConnectableItems());
	}

	private Collection<SelectableObject> collectConnectableItems() {
		// Objects of these four types form the candidate set for both availability and run.
		RsbObjectType[] types = new RsbObjectType[] { RsbObjectType.RSB_BLOCK, RsbObjectType.RSB_HIERBLOCK,
				RsbObjectType.RSB_BLOCK_PORT, RsbObjectType.RSB_BLOCK_INTERFACE };
		return designView.getProjectDataJ().getObjectsByType(types);
	}

	@Override
	public String getHandlerName() {
		return "AutoConnectPort";
	}

	/**
	 * From all unconnected objects, collect pins and interface ports that are not yet connected.
	 *
	 * @return the pins
	 */
	private Collection<SelectableObject> collectUnconnectedPins() {
		final ArrayList<SelectableObject> unconnected = new ArrayList<>();
		final Collection<SelectableObject> unconnectedItems = designView.getProjectDataJ().getUnconnectedObjects();
		for (final SelectableObject obj : unconnectedItems) {
			if (obj instanceof Pin) {
				final Pin pin = (Pin) obj;
				// Pins that are not inputs are always kept; input pins only when they have no net.
				if (pin.getNet() == null || !pin.getDirection().equals(Direction.INPUT)) {
					unconnected.add(obj);
				}
				continue;
			}
			if (obj instanceof BifPort) {
				final BifPort bif = (BifPort) obj;
				// Interface ports are kept only while not on a bus, and objects of any other kind
				// are dropped.
				if (bif.getBus() == null) {
					unconnected.add(obj);
				}
			}
		}
		return unconnected;
	}

	@Override
	protected void run() {
		// Nothing happens when the design is not writable.
		if (!designView.checkWritable()) {
			return;
		}
		final Collection<SelectableObject> selected = new ArrayList<>();
		for (final SelectableObject obj : collectConnectableItems()) {
			// A single pin or interface that belongs to an IP aborts the whole command after the
			// warning from validatePinConnection.
			if (!validatePinConnection(obj)) {
				return;
			}
			// Each object is tested alone, so one that cannot be made external is dropped instead
			// of blocking the rest.
			if (!BlockDesignCommands.canMakeExternal(Collections.singletonList(obj))) {
				continue;
			}
			selected.add(obj);
		}
		final ArrayList<DesignItem> netsBefore = new ArrayList<>();
		final ArrayList<DesignItem> newNets = new ArrayList<>();
		final Task task = new Task() {
			@Override
			public String getTitle() {
				return "Create External Connection";
			}

			@Override
			public String getStatusText() {
				return "Creating external connection...";
			}

			@Override
			public boolean isCancellable() {
				return false;
			}

			@Override
			public void executeTask() {
				TclCommandManager.getInstance().startSourcing();
				// New ports and pins are captured before the call; removing them afterwards leaves
				// only the items that makeExternal created.
				netsBefore.addAll(designView.getBlockDesign().getNetManager().getNewPorts());
				netsBefore.addAll(designView.getBlockDesign().getNetManager().getNewPins());
				BlockDesignCommands.makeExternal(project, designView.getBlockDesign(), selected);
				newNets.addAll(designView.getBlockDesign().getNetManager().getNewPorts());
				newNets.addAll(designView.getBlockDesign().getNetManager().getNewPins());
				newNets.removeAll(netsBefore);
			}

			@Override
			public void onComplete(final int status) {
				// Ends the sourcing started in executeTask.
				TclCommandManager.getInstance().finishSourcing();
				for (final DesignItem newNet : newNets) {
					SelectableObject other = null;
					final SystemBuilderView portView = findViewFor((SelectableObject) newNet);
					// For a block port, the partner is the first other pin on its net when it is
					// an input, otherwise the owner of the net's driver; ports without a net are
					// skipped.
					if (newNet instanceof BlockPort) {
						final BlockPort port = (BlockPort) newNet;
						if (port.getNet() == null) {
							continue;
						}
						if (port.getDirection().equals(Direction.INPUT)) {
							for (final Port toPort : port.getNet().getPins()) {
								if (!toPort.equals(port)) {
									other = (SelectableObject) toPort;
									break;
								}
							}
						} else {
							other = (SelectableObject) port.getNet().getDriverRef().getOwner();
						}
					} else if (newNet instanceof BusEndpoint) {
						// For a bus endpoint, the partner is the opposite end of its bus.
						final BusEndpoint ep = (BusEndpoint) newNet;
						if (ep.equals(ep.getBus().getFirstEnd())) {
							other = (SelectableObject) ep.getBus().getSecondEnd();
						} else {
							other = (SelectableObject) ep.getBus().getFirstEnd();
						}
					}

					final SystemBuilderView otherView = findViewFor(other);
					// Placement happens only when both items resolve to the same view; a missing
					// partner gives a null view and is skipped.
					if (portView != null && otherView != null && portView == otherView) {
						portView.placeNear((SelectableObject) newNet, other);
					}
				}
			}

			@Override
			public boolean isBlocking() {
				return true;
			}

			@Override
			public boolean isSilent() {
				return false;
			}
		};
		new ProgressDialog(designView.getParentFrame(), task).start();
	}

	/**
	 * Find system builder view for container of the object.
	 *
	 * @param object the object
	 * @return the system builder view
	 */
	private SystemBuilderView findViewFor(final SelectableObject object) {
		// Pins and interface ports reach their container through their anchor, while bus endpoints
		// and block ports hold it directly; any other object, including null, has no view.
		BlockContainer container = null;
		if (object instanceof Pin) {
			container = ((Pin) object).getAnchor().getContainer();
		} else if (object instanceof BifPort) {
			container = ((BifPort) object).getAnchor().getContainer();
		} else if (object instanceof BusEndpoint) {
			container = ((BusEndpoint) object).getContainer();
		} else if (object instanceof BlockPort) {
			container = ((BlockPort) object).getContainer();
		} else {
			return null;
		}
		final SystemBuilderView owningView = designView.getDesignPanel2().findViewFor(container);
		return owningView;
	}

	/**
	 * Validate pin connection.
	 *
	 * @param source the source
	 * @return true, if successful
	 */
	public boolean validatePinConnection(final SelectableObject source) {

		// Only pins and interface ports are checked; when their anchor is part of an IP, a warning
		// is shown and false is returned.
		final String title = "Connect Pin";
		String message = "";
		AnchorNode anchor = null;String srcName = "";
		if (source instanceof Pin) {
			anchor = ((Pin)source).getAnchor();
			srcName = ((Pin)source).getFullName();
		}
		else if (source instanceof BifPort) {
			anchor = ((BifPort)source).getAnchor();
			srcName = ((BifPort)source).getFullName();
		} else {
			return true;
		}

		if (designView.getBlockDesign().isPartOfIp(anchor)) {
			message = "Unable to connect pin '" + srcName + "' as it is part of an IP.";
		}

		if (message.length() > 0) {
			HOptionPane.showTranslated(designView.getHost2(), message, title, JOptionPane.WARNING_MESSAGE);
			return false;
		}

		return true;

	}
}
