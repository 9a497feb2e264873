/*
 * Builds the debug-core and debug-port context items for a selection that can mix DebugPort,
 * ProbeBit and other objects. Four items forward to view command handlers. Three run logic here:
 * disconnecting selected ports and bits inside a ProgressDialog, removing the selection from
 * unassigned debug nets through UnmarkDebugAction, and removing or resizing unconnected ports. A
 * probe-type submenu is built lazily. Every change goes through a new DebugCoreManager acting on
 * the view's project and project base. onInit must run before the item getters return anything;
 * with no project state it returns early and every item stays null.
 */
package ui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import ui.bdcmd.DebugCoreManager;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.chipscope.DebugCoreInst;
import ui.data.chipscope.DebugNetManager;
import ui.data.chipscope.DebugPort;
import ui.data.chipscope.DebugPort.ProbeKindValue;
import ui.data.chipscope.ProbeBit;
import ui.data.chipscope.ProbeGroupIterator;
import ui.data.chipscope.ProbeIterator;
import ui.data.common.NoneObject;
import ui.data.common.filter.StringList;
import ui.data.experiment.Experiment;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.actions.UnmarkDebugAction;
import ui.views.messages.MessageDialogBase;
import ui.resources.PaResource;

public class DebugPortMenu extends HighlightMenuBuilder {

	private ResourceMenuItem createDebugCoreItem;
	private ResourceMenuItem createDebugPortItem;
	private ResourceMenuItem assignDebugNetItem;
	private ResourceMenuItem disconnectDebugPortItem;
	private ResourceMenuItem debugWizardItem;
	
	private ResourceMenuItem removeFromUnassignedItem;
	private ResourceMenuItem removeUnconnectedItem;
	private ResourceMenu probeTypeMenu;
	
	/**
	 * When true, removeUnconnectedPortsAndChannels scans every non-hidden core and port known to
	 * the net manager. When false, it scans only those collected from the view's project data.
	 */
	private boolean showAll = false;
	
	public DebugPortMenu(ProjectDesignWindow view, Collection<SelectableObject> selection) {
		super(view, selection);
	}
	
	public ResourceMenuItem getCreateDebugCoreItem() {
		return createDebugCoreItem;
	}

	public ResourceMenuItem getCreateDebugPortItem() {
		return createDebugPortItem;
	}

	public ResourceMenuItem getAssignDebugNetItem() {
		return assignDebugNetItem;
	}

	public ResourceMenuItem getDebugWizardItem() {
		return debugWizardItem;
	}

	public ResourceMenuItem getDisconnectDebugPortItem() {
		return disconnectDebugPortItem;
	}
	
	public ResourceMenuItem getRemoveFromUnassignedItem() {
		return removeFromUnassignedItem;
	}
	
	public ResourceMenuItem getRemoveUnconnectedItem() {
		return removeUnconnectedItem;
	}
	
	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
	}

	/**
	 * Returns false for an empty selection, for an open project, for any locked Experiment or for
	 * any NoneObject in the selection. Any other object type does not affect the result.
	 */
	private boolean isDebugMenuAllowed() {
		if (view.getProject().isOpen() || getSelection().size() == 0) 
			return false;
		
		for (SelectableObject obj : getSelection()) {
			if (obj instanceof Experiment) {
				if (((Experiment)obj).isLocked())
					return false;
			} else if (obj instanceof NoneObject) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * A missing handler counts as not executable.
	 */
	private boolean isCommandExecutable(Command command) {
		CommandHandler handler = view.findCommand(command);
		return handler != null && handler.isExecutable();
	}
	
	@Override
	protected void onInit() {
		// This early return skips all item creation, so every getter returns null afterwards.
		if (view.getProjectState() == null)
			return;
		
		this.createDebugCoreItem = new ResourceMenuItem(CommandId.CREATE_DEBUG_CORE);
		this.createDebugCoreItem.addActionListener(new CommandListener(CommandId.CREATE_DEBUG_CORE));
		this.createDebugCoreItem.setEnabled(isCommandExecutable(CommandId.CREATE_DEBUG_CORE));
		
		this.createDebugPortItem = new ResourceMenuItem(CommandId.CREATE_DEBUG_PORT);
		this.createDebugPortItem.addActionListener(new CommandListener(CommandId.CREATE_DEBUG_PORT));
		this.createDebugPortItem.setEnabled(isCommandExecutable(CommandId.CREATE_DEBUG_PORT));
		
		this.assignDebugNetItem = new ResourceMenuItem(CommandId.ASSIGN_DEBUG_NET);
		this.assignDebugNetItem.addActionListener(new CommandListener(CommandId.ASSIGN_DEBUG_NET));
		this.assignDebugNetItem.setEnabled(isCommandExecutable(CommandId.ASSIGN_DEBUG_NET));
		
		this.debugWizardItem = new ResourceMenuItem(CommandId.DEBUG_WIZARD);
		this.debugWizardItem.addActionListener(new CommandListener(CommandId.DEBUG_WIZARD));
		this.debugWizardItem.setEnabled(isCommandExecutable(CommandId.DEBUG_WIZARD));
		
		// Unlike the command items, this one has a literal label plus a resource key and runs
		// local logic instead of a command handler.
		disconnectDebugPortItem = new ResourceMenuItem("Disconnect Debug Port", PaResource.DebugMenu_DISCONNECT_DEBUG_PORT);
		disconnectDebugPortItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				DisconnectDebugPortAction action = new DisconnectDebugPortAction();
				// The ProgressDialog drives the action, whose runAction calls disconnectDebugPorts
				// on this menu's current selection.
				new ProgressDialog(DebugPortMenu.this.resources, action).start();
			}
		});
		// The three local items get their state once here, from the selection as it is now.
		updateDisconnectState();

		removeFromUnassignedItem = new ResourceMenuItem("Remove from Unassigned Debug Nets", PaResource.DebugMenu_REMOVE_FROM_UNASSIGNED_DEBUG_NETS);
		removeFromUnassignedItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				removeFromUnassigned();
			}
		});
		updateRemoveFromUnassignedState();
		
		removeUnconnectedItem = new ResourceMenuItem("Remove Unconnected Debug Ports and Channels", PaResource.DebugMenu_REMOVE_UNCONNECTED_DEBUG_PORTS_AND_CHANNELS);
		removeUnconnectedItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				removeUnconnectedPortsAndChannels();
			}
		});
		updateRemoveUnconnectedState();
	}
	
	/**
	 * Built on the first call and cached, so later calls return the same submenu with the same
	 * listeners. Each of its three entries is labelled by a ProbeKindValue's toString and passes
	 * that kind to setProbeType.
	 */
	public ResourceMenu getProbeTypeMenu() {
		if (probeTypeMenu == null) {
			probeTypeMenu = new ResourceMenu("Set Probe Type", PaResource.DebugMenu_SET_PROBE_TYPE);
			String s = "Data and Trigger";
			ResourceMenuItem m = new ResourceMenuItem(ProbeKindValue.DATA_AND_TRIGGER.toString(), PaResource.DebugMenu_DATA_AND_TRIGGER);
			probeTypeMenu.add(m);
			m.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					setProbeType(ProbeKindValue.DATA_AND_TRIGGER);
				}
			});
			s = "Data";
			m = new ResourceMenuItem(ProbeKindValue.DATA.toString(), PaResource.DebugMenu_DATA);
			probeTypeMenu.add(m);
			m.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					setProbeType(ProbeKindValue.DATA);
				}
			});
			s = "Trigger";
			m = new ResourceMenuItem(ProbeKindValue.TRIGGER.toString(), PaResource.DebugMenu_TRIGGER);
			probeTypeMenu.add(m);
			m.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					setProbeType(ProbeKindValue.TRIGGER);
				}
			});
		}
		
		return probeTypeMenu;		
	}
	
	/**
	 * Builds a key/value pair such as ["PROBE_TYPE", "DATA"] for ProbeKindValue.DATA. It applies
	 * the pair to each selected DebugPort that is connected and whose core is not hidden. Any
	 * other selected object is skipped silently.
	 */
	protected void setProbeType(ProbeKindValue k) {
		ArrayList<String> values = new ArrayList<String>();
		values.add("PROBE_TYPE");
		values.add(k.name());
		DebugCoreManager dbm = new DebugCoreManager();
		for (SelectableObject obj : getSelection()) {
			if (!(obj instanceof DebugPort)) 
				continue;
			DebugPort port = (DebugPort) obj;
			if (port.isConnected() && !port.getCore().isHidden()) {
				dbm.configDebugPort(view.getProject(), view.getProjectBase(), port, values);
			}
		}
	}
	
	
	protected void disconnectDebugPorts() {
		// Stops when checkReadOnlyProject returns false or debug is unavailable.
		if (!view.checkReadOnlyProject() || !view.isDebugAvailable())
			return;
		DebugCoreManager dbm = new DebugCoreManager();
		// Two passes: first every selected DebugPort whose getWidth(0) is positive, then every
		// selected ProbeBit that has a net. So ports are disconnected before bits.
		for (SelectableObject obj : getSelection()) {
			if (!(obj instanceof DebugPort)) 
				continue;
			DebugPort port = (DebugPort) obj;
			if (port.getWidth(0) > 0) {
				dbm.disconnectDebugPort(view.getProject(), view.getProjectBase(), port);
			}
		}
		for (SelectableObject obj : getSelection()) {
			if (!(obj instanceof ProbeBit)) 
				continue;
	
			ProbeBit b = (ProbeBit) obj;
			if (b.getNet() != null) {
				dbm.disconnectDebugCorePort(view.getProject(), view.getProjectBase(), b);
			}
		}		
	}
	
	/**
	 * The item is visible if the selection has a DebugPort with positive getWidth(0), or a
	 * ProbeBit with a signal or trigger. It is enabled only if such an object belongs to an
	 * unassigned core. Example: for [port of width 4 on an assigned core, bit with a signal on an
	 * unassigned core], the first object makes it visible, the second enables it, and the loop
	 * stops there because visible is already true.
	 */
	protected void updateDisconnectState() {
		boolean visible = false;
		boolean enabled = false;
		for (SelectableObject obj : getSelection()) {
			if (obj instanceof DebugPort) {
				DebugPort port = (DebugPort) obj;
				if (port.getWidth(0) > 0) {
					visible = true;
					if (port.getCore().isUnassigned()) {
						enabled = true;
						break;
					} 
				}
			} 
			if (obj instanceof ProbeBit) {
				ProbeBit bit = (ProbeBit) obj;
				if (bit.getSignal() != null || bit.getTrigger() != null) {
					visible = true;
					if (bit.getPort().getCore().isUnassigned()) {
						enabled = true;
						break;
					}
				}
			}
		}
		disconnectDebugPortItem.setEnabled(enabled);
		disconnectDebugPortItem.setVisible(visible);
	}
		
	protected void removeFromUnassigned() {
		new UnmarkDebugAction(view, getSelection()).run();
	}
	
	/**
	 * A separate UnmarkDebugAction is built over the same selection just to read its availability
	 * and visibility.
	 */
	protected void updateRemoveFromUnassignedState() {
		UnmarkDebugAction action = new UnmarkDebugAction(view, getSelection());
		removeFromUnassignedItem.setEnabled(action.isAvailable());
		removeFromUnassignedItem.setVisible(action.isVisibleState());
	}
	
	@SuppressWarnings("unchecked")
	private void removeUnconnectedPortsAndChannels() {
		if (!view.checkReadOnlyProject() || !view.isDebugAvailable()) 
			return;
	
		DebugCoreManager dbm = new DebugCoreManager();
		
		DebugNetManager netMgr = view.getProject().getDebugNetManager(view.getProjectState());
		ArrayList<SelectableObject> validPorts = new ArrayList<SelectableObject>();

		Collection<SelectableObject> cores = view.getProjectDataJ().getObjects(ObjectType.DEBUG_CORE);
		// With no debug-core objects the core list starts empty, and cores are then added only
		// through ports and channels.
		if (cores == null) {
			cores = new ArrayList<SelectableObject>();
		} else {
			for (SelectableObject obj : cores) {
				if (obj instanceof DebugCoreInst) {
					DebugCoreInst core = (DebugCoreInst) obj;
					for (DebugPort port : core.getPorts()) {
						// Ports of known cores with a positive getSize(0) are kept so they can be
						// appended to allPorts below.
						if (port.getSize(0) > 0) {
							validPorts.add(port);
						}
					}
				}
			}			
		}
		
		// all ports and cores
		Collection<SelectableObject> allPorts = view.getProjectDataJ().getObjects(ObjectType.DEBUG_PORT);
		for (SelectableObject obj : allPorts) {
			if (obj instanceof DebugPort) {
				DebugPort port = (DebugPort) obj;
				DebugCoreInst core = port.getCore();
				// Each debug port contributes its core once; contains keeps the list free of
				// duplicates.
				if (!cores.contains(core))
					cores.add(core);
			}
		}
			
		if (validPorts.size() > 0) {
			for (SelectableObject obj : validPorts) {
				allPorts.add(obj);
			}
		}
		
		// for each channel, add its port and core
		Collection<SelectableObject> allChannels = view.getProjectDataJ().getObjects(ObjectType.DEBUG_CHANNEL);
		
		// A channel pulls in its port and, if the port is new, that port's core, so channels alone
		// can put a core in scope.
		for (SelectableObject obj : allChannels) {
			if (obj instanceof ProbeBit) {
				ProbeBit bit = (ProbeBit) obj;
				DebugPort port = bit.getPort();
				if (!allPorts.contains(port)) {
					allPorts.add(port);
					DebugCoreInst core = port.getCore();
					if (!cores.contains(core))
						cores.add(core);
				}
			}
		}
		
		ArrayList<DebugPort> removablePorts = new ArrayList<DebugPort>();
		DebugPort unconnectedPort = null;
		int unconnectedPortCount = 0;
		// Without a net manager nothing is changed or reported.
		if (netMgr != null) {
			ProbeGroupIterator coreIt = netMgr.groupIterator();
			while (coreIt.hasNext()) {
				DebugCoreInst core = coreIt.next();
				if (core.isHidden()) 
					continue;
				if (!showAll && !cores.contains(core))
					continue;
				ProbeIterator portIt = core.probeIterator();
				while (portIt.hasNext()) {
					DebugPort p = portIt.next();
					
					if (!showAll && !allPorts.contains(p))
						continue;
					
					int portWidth = p.getWidth(0);
					int newWidth = p.getSize(0);
					// A port is removable only when its width is 0, it is unassigned and the net
					// manager allows removal. The StringList passed here collects the refusal
					// reasons, which are not used.
					if (portWidth == 0 && p.isUnassigned() && netMgr.canRemovePort(p, new StringList())) {
						removablePorts.add(p);
					} else if (newWidth > 0) {
						// Otherwise a port with positive size gets a width set. It keeps its
						// current width if that is positive, else its kind's default width.
						// Example: width 8 and size 3 sets 8, while width 0 and size 3 on an
						// assigned port sets the default width.
						dbm.setDebugPortWidth(view.getProject(), view.getProjectBase(), p, portWidth > 0 ? portWidth : p.getKind().getDefaultWidth());
					}
				} 
			}
			
			if (removablePorts.size() > 0) {
				// Removable ports are collected during the scan and removed in a single call
				// afterwards.
				dbm.removeDebugPorts(view.getProject(), view.getProjectBase(), removablePorts);
			}
			
			// check if any connected ports in cores
			if (hasConnectedPortIn(cores)) {
				coreIt = netMgr.groupIterator();
				while (coreIt.hasNext()) {
					DebugCoreInst core = coreIt.next();
					if (core.isHidden()) 
						continue;
					if (!showAll && !cores.contains(core))
						continue;
					ProbeIterator portIt = core.probeIterator();
					while (portIt.hasNext()) {
						DebugPort p = portIt.next();
						if (showAll || allPorts.contains(p)) {
							if (p.getSize(0) > 0) {
								// Only the last matching port is remembered; the count covers all
								// of them.
								unconnectedPort = p;
								unconnectedPortCount++;
							}
						}
					} 
				}
				String msg = "";
				// With one port the message names it; with more it gives the count, e.g. "from 3
				// Debug Ports".
				if (unconnectedPortCount == 1) {
					msg = "Could not remove unconnected Debug Channels from '" + unconnectedPort.getName(view.getProject().getDevice()) + "'. " ; 
				} else if (unconnectedPortCount > 1) {
					msg = "Could not remove unconnected Debug Channels from " + unconnectedPortCount + " Debug Ports. ";
				}
				StringList cantRemoveMessages = new StringList();
				// The extra reasons come only from the last counted port.
				if (unconnectedPort != null)
					netMgr.canRemovePort(unconnectedPort, cantRemoveMessages);
				if (cantRemoveMessages.size() > 0)
					msg += cantRemoveMessages.toText();
				// No dialog is shown when the message is empty, which is the case when no
				// considered port has a positive size.
				if (!StringUtils2.isEmpty(msg))
					HOptionPane.showTranslated(view.getWindow(), msg, "Remove unconnected Debug Ports and Channels", 2);
			}
		}
	}
	
	/**
	 * Enablement is set once at init and is independent of the selection. Visibility is not
	 * changed here.
	 */
	private void updateRemoveUnconnectedState() {
		removeUnconnectedItem.setEnabled(hasUnconnectedChannels());
	}
	
	/**
	 * Scans every non-hidden core the net manager holds and returns true at the first port with a
	 * positive getSize(0). With a null manager it returns false.
	 */
	private boolean hasUnconnectedChannels() {
		DebugNetManager netMgr = view.getProject().getDebugNetManager(view.getProjectState());
		if (netMgr != null) {
			ProbeGroupIterator coreIt = netMgr.groupIterator();
			while (coreIt.hasNext()) {
				DebugCoreInst core = coreIt.next();
				if (core.isHidden()) 
					continue;
				ProbeIterator portIt = core.probeIterator();
				while (portIt.hasNext()) {
					DebugPort p = portIt.next();
					if (p.getSize(0) > 0)
						return true;
				} 
			}
		}
		return false;
	}
	
	/**
	 * The same scan as hasUnconnectedChannels, but limited to non-hidden cores found in the given
	 * collection.
	 */
	private boolean hasConnectedPortIn(Collection<SelectableObject> cores) {
		DebugNetManager netMgr = view.getProject().getDebugNetManager(view.getProjectState());
		if (netMgr != null) {
			ProbeGroupIterator coreIt = netMgr.groupIterator();
			while (coreIt.hasNext()) {
				DebugCoreInst core = coreIt.next();
				if (core.isHidden()) 
					continue;
				if (!cores.contains(core))
					continue;
				ProbeIterator portIt = core.probeIterator();
				while (portIt.hasNext()) {
					DebugPort p = portIt.next();
					if (p.getSize(0) > 0)
						return true;
				} 
			}
		}
		return false;
	}
	
	/**
	 * Resolves the handler at click time and does nothing when the view has none.
	 */
	private class CommandListener implements ActionListener {
		private Command command;

		CommandListener(Command command) {
			this.command = command;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			CommandHandler handler = view.findCommand(command);
			if (handler != null) {
				handler.execute();
			}
		}
	}

	/**
	 * Adapts disconnectDebugPorts to MessageDialogBase so ProgressDialog can run it. isEnabled
	 * always returns true, so whether it can be reached depends on the menu item's state.
	 */
	private class DisconnectDebugPortAction extends MessageDialogBase {
		private final static String DISCONNECT_TITLE = "Disconnect Debug Port(s)...";

		public DisconnectDebugPortAction() {
			super();
		}

		@Override
		public String getName() {
			return "Disconnect Debug Port(s)";
		}

		@Override
		public String getTitle() {
			return DISCONNECT_TITLE;
		}

		@Override
		public boolean isEnabled() {
			return true;
		}

		@Override
		public void runAction() {
			disconnectDebugPorts();
		}
	};

}
