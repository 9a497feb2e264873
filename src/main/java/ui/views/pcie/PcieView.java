/*
 * Shows one PCIe link in a dockable view and lets the user refresh or reset it. The constructor
 * builds a PcieBody panel first, then a toolbar whose collapse and expand buttons use the body's
 * state tree, and loads the body. Toolbar "refresh" and "reset" commands run a PcieRefreshTask in
 * a ProgressDialog, which sends the hardware command. The body is reloaded only when a matching
 * HW_PCIE_REFRESH or HW_PCIE_RESET event arrives through handleTclEvent. Zoom calls are forwarded
 * to the body, and cleanup unregisters the listeners and releases the data.
 */
package ui.views.pcie;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.data.labtools.pcie.PcieLinkData;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PAResource3;
import ui.utils.timer.ActionTimer;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewItem;
import ui.views.ViewType2;
import ui.views.messages.MessageDialogBase;
import ui.e.icon.Icons;

/**
 * View for monitoring & debugging PCIe.
 * 
 */
public class PcieView extends DockableView implements ActionListener, GuiEventListener, TclEventListener, ZoomableComponent {
	/**
	 * Passed as the key for every button and command that createToolbar adds.
	 */
	protected static String viewKey ="_pcie_view";

	protected ProjectDesignWindow owner;
	protected PcieLinkData pcieData;
	protected PcieBody pcieBody;

	protected JLayeredPane layers;

	/**
	 * Constructor.
	 * 
	 * @param viewItem  View metadata
	 * @param owner   Parent window
	 * @param pcieData PCIe link data for this view.
	 */
	public PcieView(ViewItem viewItem, ProjectDesignWindow owner, PcieLinkData pcieData) {
		super(viewItem, owner);
		
		this.owner = owner;
		this.pcieData = pcieData;

		setTitle(viewItem.getName() + " - " + pcieData.getName());

		layers = new JLayeredPane();
		layers.setLayout(new BorderLayout());
		
		// createPanel must run before createToolbar because it assigns pcieBody, and createToolbar
		// reads pcieBody.getStateTree(); in the other order that call would hit a null pcieBody.
		layers.add(createPanel(), BorderLayout.CENTER);

		viewHelper = createToolbar();
		viewHelper.setOrientation(SwingConstants.HORIZONTAL);
		layers.add(viewHelper, BorderLayout.NORTH);

		add(layers, BorderLayout.CENTER);

		this.owner.getProjectDataJ().addListener(this);
		pcieBody.load();
		
		// schedule a zoomFit
		new ActionTimer(250, true, false, "Zoom Fit PCIe Debugger") {
			@Override
			public void timerActionPerformed() {
				zoomFit();
			}
		};
		
		EventBus eb = EventBus.getInstance();
		// Both event types go to handleTclEvent, which filters them by link name so that each open
		// PCIe view reloads only its own link.
		eb.addListener(EventType.HW_PCIE_REFRESH, null, this);
		eb.addListener(EventType.HW_PCIE_RESET, null, this);
	}

	/**
	 * @return the PCIe link the view debugs; null after cleanup
	 */
	public PcieLinkData getData() {
		return pcieData;
	}

	/**
	 * Set the toolbar items.
	 */
	private ToolBarPanel createToolbar() {
		viewHelper = new ToolBarPanel(ViewType2.PCIE, this, host);
		owner.addToolBar(viewHelper);
		viewHelper.setOrientation(SwingConstants.HORIZONTAL);

		// collapse all
		StateTreePanel sTree = pcieBody.getStateTree();
		Action taCollapse = sTree.getTreeAction();
		String collapseKey = "collapse_all";
		viewHelper.addNamedButton(collapseKey, "Collapse All", 
				PAResource3.PCIeView_COLLAPSE_ALL, sTree, taCollapse, viewKey);

		// expand all
		String expandKey = "expand_all";
		viewHelper.addNamedButton(expandKey, "Expand All", 
				PAResource3.PCIeView_EXPAND_ALL, sTree, taCollapse, viewKey);

		// zoom in, zoom out, zoom fit toggle buttons
		viewHelper.addCommandToComponent(CommandId.ZOOM_IN, this, viewKey);
		viewHelper.addCommandToComponent(CommandId.ZOOM_OUT, this, viewKey);
		viewHelper.addCommandToComponent(CommandId.ZOOM_FIT, this, viewKey);
		viewHelper.addNamedIconButton("refresh", Icons.REFRESH, CommandId.REFRESH_PCIE.getDisplayName(true), CommandId.REFRESH_PCIE.getResource());
		viewHelper.addNamedIconButton("reset", Icons.RESET, CommandId.RESET_PCIE.getDisplayName(true), CommandId.RESET_PCIE.getResource());

		return viewHelper;
	}

	/**
	 * Assigns the pcieBody field as a side effect; the constructor and the toolbar depend on it.
	 */
	protected Component createPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		
		pcieBody = new PcieBody(ViewType2.PCIE.getDescription(), owner, pcieData, getResource());
		panel.add(pcieBody, BorderLayout.CENTER);
		
		return panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Compares the command string with the names passed to addNamedIconButton; both cases run
		// non-cancelable tasks, and any other command is ignored.
		switch (e.getActionCommand()) {
			case "refresh":  {
				PcieRefreshTask rTask = new PcieRefreshTask(false);
				new ProgressDialog(this, rTask).start();
				break;
			} case "reset":  {
				PcieRefreshTask rTask = new PcieRefreshTask(true);
				new ProgressDialog(this, rTask).start();
				break;
			}
		}
	}

	/**
	 * Removes the listeners and releases the view's data.
	 */
	@Override
	public void cleanup() {
		EventBus eb = EventBus.getInstance();
		// Listeners are removed before pcieData is cleared, because handleTclEvent reads
		// pcieData.getName().
		eb.removeListener(this);
		owner.getProjectDataJ().removeListener(this);
		
		// From here on, getData and getPcieData return null.
		pcieData = null;
		owner.removeToolBar(viewHelper);
		pcieBody.cleanup();

		super.cleanup();
	}

	@Override
	public void handleGuiEvent(GuiEvent e) {
		if (e.getType() == 7)
			refreshHelper();
	}

	@Override
	public void handleTclEvent(TclEvent e) {
		EventType type = (EventType)e.getType();
		switch (type) {
		case HW_PCIE_REFRESH:
		case HW_PCIE_RESET:
			// Wraps the event's data pointer and matches by name, so refresh or reset events for
			// other links leave this view unchanged.
			PcieLinkData pData= new PcieLinkData(e.getFirstDataPtr());
			if (pData != null && pcieBody != null) {
				if (pData.getName().equals(pcieData.getName()))
					pcieBody.reloadData();
			}
			break;
		default:
		}
	}

	/**
	 * The can* checks return false while there is no body, and the zoom actions below do nothing
	 * in that case.
	 */
	@Override
	public boolean canZoomIn() {
		return pcieBody != null && pcieBody.canZoomIn();
	}

	@Override
	public boolean canZoomOut() {
		return pcieBody != null && pcieBody.canZoomOut();
	}

	@Override
	public boolean canZoomFit() {
		return pcieBody != null && pcieBody.canZoomFit();
	}

	@Override
	public void zoomIn() {
		 if (pcieBody != null)
			 pcieBody.zoomIn();
	}

	@Override
	public void zoomOut() {
		 if (pcieBody != null)
			 pcieBody.zoomOut();
	}

	@Override
	public void zoomFit() {
		 if (pcieBody != null)
			 pcieBody.zoomFit();
	}

	@Override
	public void zoomReset() {
		 if (pcieBody != null)
			 pcieBody.zoomReset();
	}

	/**
	 * Progress task for the refresh and reset commands; its flags stop the ProgressDialog from
	 * cancelling, retrying or dismissing it while the command runs.
	 */
	private class PcieRefreshTask extends MessageDialogBase {
		private boolean reset;
		PcieRefreshTask(boolean reset) {
			this.reset = reset;
		}
		@Override
		public String getActionName() {
			return reset ? CommandId.RESET_PCIE.getDisplayName(true) : CommandId.REFRESH_PCIE.getDisplayName(true);
		}
		@Override
		public String getProgressText() {
			return reset ? "Resetting PCIe core" : "Refreshing PCIe core";
		}
		@Override
		public boolean isCancelable() {
			return false;
		}
		@Override
		public void runTask() {
			// The status is indeterminate because the hardware call reports no progress; its text
			// is the same as getProgressText.
			new TaskStatus(getProgressText()).setDeterminate(false);
			// Only sends the command to the link; runTask does not reload the tree, which is left
			// to the matching event.
			if (reset)
				HwCommands.resetPcie(pcieData);
			else
				HwCommands.refreshPcie(pcieData);
		}
		@Override
		public boolean isRetryable() {
			return false;
		}
		@Override
		public boolean isDismissible() {
			return false;
		}
	}

	public PcieLinkData getPcieData() {
		return pcieData;
	}


}
