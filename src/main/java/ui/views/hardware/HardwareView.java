/*
 * Shows the open hardware (servers, targets, devices and cores) as a tree under a toolbar, and
 * keeps that tree in step with hardware events from the event bus. Events arrive in
 * handleTclEvent, which does one of three things: it rebuilds the whole tree through refreshView,
 * patches single rows through the tree's refreshObject and remove methods, or batches GT changes
 * in pendingValues for a timer to apply. The suspended and serverClosing flags block rebuilds
 * while a dialog picks devices or a server is going away. refreshPending marks a finished device
 * update so that refreshTargets can offer serial I/O link auto-detection. Closing a target or
 * server stops the background poll and GT timer first and restarts them later on the event thread.
 * cleanup detaches every listener and nulls the tree and frame references, so the view cannot be
 * used after it.
 */
package ui.views.hardware;

import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwServer;
import ui.data.labtools.HwTarget;
import ui.data.labtools.HwTargetList;
import ui.data.labtools.IlaCore;
import ui.data.labtools.LinkIterator;
import ui.data.labtools.axi.MasterCore;
import ui.data.labtools.cfgmem.ConfigCore;
import ui.data.labtools.hbm.HbmBoardCore;
import ui.data.labtools.hbm.HbmMcCore;
import ui.data.labtools.mig.MigBoardCore;
import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.Gt;
import ui.data.labtools.sio.GtCommon;
import ui.data.labtools.sio.GtUpdate;
import ui.data.labtools.chart.Device;
import ui.data.labtools.vio.VioCore;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.BaseDialog.OptionType;
import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.busplot.UpdateBusPlotAction;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.ObjectDeleteEvent;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.hints.OverlayPanel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.timer.ActionTimer;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.UnconnectedHardwareView;
import ui.views.ViewType2;
import ui.views.listitems.ChartView;
import ui.views.calibration.HardwareDashboardView;
import ui.views.ila.IlaStatusPanel;
import ui.views.plot.LinkState;
import ui.views.hardware.svf.options.TargetViewEntry;
import ui.views.tclobject.TclObjectView;
import ui.views.propertyeditor.PropertyAccess;
import ui.views.waveform.WaveformView;
import ui.views.workspace.HardwareViewManager;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * View to show open hardware and view status of cores.
 */
public class HardwareView extends DockableView implements ActionListener, GuiEventListener, TclEventListener {

	/**
	 * View key passed to the search action and every toolbar button built in buildToolbar.
	 */
	private static final String HARDWARE_VIEW_KEY = "_hardware_view";
	/**
	 * Serves both as the command of the toolbar's auto refresh button and as a case label in
	 * actionPerformed, so the two stay matched through this one constant.
	 */
	private static final String AUTO_REFRESH_KEY = "Auto Refresh";
	private ProjectManager project;
	private UnconnectedHardwareView projectFrame;
	private HardwareTreeTable hardwareTree;

	// Buttons.
	private JideButton expandButton;
	private JideButton collapseButton;
	private JideButton toggleButton;
	private JideButton autoRefreshButton;
	private JideButton filterButton;
	private JideButton connectButton;

	// Trigger buttons.
	private JideButton runTriggerButton;
	private JideButton triggerImmediateButton;
	private JideButton stopTriggerButton;
	/**
	 * Both target flags are recomputed by refreshTargets after each bus event handled on the event
	 * thread.
	 */
	private boolean hasActiveTargets;

	// Flags.
	private boolean noActiveTargets;
	/**
	 * Loop condition of the background refresh worker. stopRefreshTask sets it to true and
	 * startRefreshTask sets it back to false.
	 */
	private boolean refreshStopped = false;

	// Thread to refresh the GTs.
	private BackgroundWorker refreshTask;

	/**
	 * While true, target, device and server update events skip rebuilding the tree. It is set
	 * through setSuspended or setDeviceSelectionEnabled.
	 */
	private boolean suspended = false;
	private boolean locked = false;
	private final TargetActions targetActions = new TargetActions();
	/**
	 * Volatile because the background refresh worker reads it. It turns true on HW_SERVER_CLOSE
	 * and on the pre-event of HW_SERVER_UPDATE. Only the post-event of HW_SERVER_UPDATE clears it.
	 */
	private volatile boolean serverClosing = false;
	private boolean pendingSuppressed = false;
	private boolean suppressRefresh = false;
	/**
	 * Set to true only by the post-event of HW_DEVICE_UPDATE or by setRefreshPending. Most other
	 * event cases clear it, and refreshTargets reads it once and then clears it.
	 */
	private boolean refreshPending = false;
	/**
	 * String-keyed switches set by callers. A key that was never put reads as false through
	 * isEnabledFlag and isDisabledFlag. Closing a server always clears the enabled set; closing a
	 * target clears it when DeviceUtils.hasTarget accepts the event's pointer.
	 */
	private HashMap<String, Boolean> enabledFlags;
	private HashMap<String, Boolean> disabledFlags;
	private OverlayPanel overlay;
	/**
	 * Per-device store of target view entries. putView refuses null keys and values, and getView
	 * returns null for a null device.
	 */
	private HashMap<HwDevice, TargetViewEntry> viewMap;
	private transient PropertyAccess viewModel;
	private ActionTimer updateTimer;
	/**
	 * The keys act as a concurrent set of GT objects waiting for a row refresh, and the Boolean
	 * values carry no meaning. queueValueUpdate fills the set and flushPendingValues empties it.
	 */
	private ConcurrentHashMap<GtUpdate,Boolean> pendingValues = new ConcurrentHashMap<>();

	private DockableFrameAdapter frameListener5;
	private CheckBox autoScrollToggle;
	private CheckBox autoRefreshToggle;
	private ResourceToggleButton toggleGroup;
	private UpdateBusPlotAction waveExportDialog;

	/**
	 * Constructor to build view.
	 * 
	 * @param projectFrame2, common context to the hardware nodes.
	 */
	public HardwareView(UnconnectedHardwareView projectFrame2) {
		super(ViewType2.HARDWARE, projectFrame2);
		projectFrame = projectFrame2;
		project = projectFrame2.getProject();
		hasActiveTargets = noActiveTargets = false;
		enabledFlags = new HashMap<String, Boolean>();
		disabledFlags = new HashMap<String, Boolean>();
		viewMap = new HashMap<HwDevice, TargetViewEntry>();
		viewModel = new TclObjectView(projectFrame.getProjectBase());
		// init3 must run before refreshView, because refreshView uses the tree and, through
		// refreshHelper, the toolbar buttons that init3 creates.
		init3();
		refreshView();
	}

	/**
	 * Build the view.
	 */
	private void init3() {
		setLayout(new BorderLayout());
		// The tree is created before the overlay that wraps it and before buildToolbar, which
		// hands it the auto refresh button and reads its emptiness in refreshHelper.
		hardwareTree = new HardwareTreeTable(projectFrame);
		overlay = new OverlayPanel(hardwareTree);
		overlay.showMessage("No content");
		// Re-evaluates the "No content" overlay on every table model change, so the overlay shows
		// exactly while the tree is empty.
		hardwareTree.getTable10().getModel().addTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {
				overlay.setOverlayVisible(isHardwareEmpty());
			}
		});
		// Sets the initial overlay state, because no model event has fired yet.
		overlay.setOverlayVisible(isHardwareEmpty());
		add(overlay, BorderLayout.CENTER);		
		add(buildToolbar(), BorderLayout.NORTH);
		// getSearchButton reads the toolbar, so this binding has to come after buildToolbar.
		SearchPanel.bindSearchButton(getSearchButton(), hardwareTree);
		_installListeners();
		// Under BBV this returns at once without starting a worker.
		startRefreshTask();

		// Every change in the dock frame's shown, hidden, tab or restored state resyncs the tree's
		// toggle state. The listener is kept in a field so that cleanup can remove it from the
		// same frame.
		frameListener5 = new DockableFrameAdapter() {

			@Override
			public void dockableFrameShown(DockableFrameEvent e) {
				hardwareTree.syncToggleState();
			}

			@Override
			public void dockableFrameHidden(DockableFrameEvent e) {
				hardwareTree.syncToggleState();			
			}

			@Override
			public void dockableFrameTabHidden(DockableFrameEvent e) {
				hardwareTree.syncToggleState();							
			}

			@Override
			public void dockableFrameTabShown(DockableFrameEvent e) {
				hardwareTree.syncToggleState();			
			}

			@Override
			public void dockableFrameRestored(DockableFrameEvent e) {
				hardwareTree.syncToggleState();
			}
		};
		projectFrame.getHost2().getDockingManager().getFrame(ViewType2.HARDWARE.getName()).addDockableFrameListener(frameListener5);	
	}

	private boolean isHardwareEmpty() {
		// Treats a missing tree, as before init3 builds it or after cleanup nulls it, as empty, so
		// the table listener never dereferences null.
		return hardwareTree==null || hardwareTree.isEmpty();
	}

	/**
	 * Install all the needed listeners for this view.
	 */
	private void _installListeners() {
		// Types registered here without a case in handleTclEvent, such as HW_SYSMON_ADD and
		// HW_SYSMON_DELETE, fall to its default branch, which only clears refreshPending. cleanup
		// removes all of these registrations with a single removeListener call.
		EventBus eventBus = EventBus.getInstance();
		eventBus.addListener(EventType.HW_TARGET_UPDATE, null, this);
		eventBus.addListener(EventType.HW_TARGET_CLOSE, null, this);
		eventBus.addListener(EventType.HW_TARGET_DELETE, null, this);
		eventBus.addListener(EventType.HW_TARGET_CHANGE, null, this);
		eventBus.addListener(EventType.HW_SERVER_NEEDS_CLOSE, null, this);
		eventBus.addListener(EventType.HW_TARGET_NEEDS_CLOSE, null, this);
		eventBus.addListener(EventType.HW_DEVICE_UPDATE, null, this);
		eventBus.addListener(EventType.HW_DEVICE_CHANGE, null, this);
		eventBus.addListener(EventType.HW_AXI_CHANGE, null, this);
		eventBus.addListener(EventType.HW_ILA_CHANGE, null, this);
		eventBus.addListener(EventType.HW_MIG_ADD, null, this);
		eventBus.addListener(EventType.HW_MIG_DELETE, null, this);
		eventBus.addListener(EventType.HW_MIG_REFRESH, null, this);
		eventBus.addListener(EventType.HW_VIO_CHANGE, null, this);
		eventBus.addListener(EventType.HW_SERVER_CLOSE, null, this);
		eventBus.addListener(EventType.HW_SERVER_UPDATE, null, this);
		eventBus.addListener(EventType.HW_SIO_GT_CHANGE, null, this, false);
		eventBus.addListener(EventType.HW_SIO_GT_COMMON_CHANGE, null, this, false);
		eventBus.addListener(EventType.HW_SYSMON_ADD, null, this);
		eventBus.addListener(EventType.HW_SYSMON_CHANGE, null, this, false);
		eventBus.addListener(EventType.HW_SYSMON_DELETE, null, this);
		eventBus.addListener(EventType.HW_OBJECT_DELETE, null, this);
		eventBus.addListener(EventType.HW_CFGMEM_CREATE, null, this);
		eventBus.addListener(EventType.HW_CFGMEM_DELETE, null, this);
		eventBus.addListener(EventType.HW_HBM_DELETE, null, this);
		eventBus.addListener(EventType.HW_WAVE_ZIP_EXPORT_DONE, null, this);
		eventBus.addListener(EventType.HW_WAVE_ZIP_EXPORT_DONE, null, this, false);
		// These three registrations are undone one by one in cleanup.
		projectFrame.getProjectDataJ().addListener(this);
		projectFrame.getProjectLite().addListener(this);
		project.addEventListener(this);
	}

	public void setRefreshPending(boolean refreshPending) {
		this.refreshPending=refreshPending;
	}

	/**
	 * @return whether a rebuild of the tree is pending
	 */
	public boolean hasPendingTree() {
		return refreshPending;
	}
	/**
	 * Rebuilds the tree and refreshes the toolbar and title.
	 */
	public void refreshView() {
		// Filters are reset before the rebuild so that the new tree is not built under stale
		// filter settings.
		FilterSettings.resetFilters();
		hardwareTree.rebuildTree();
		refreshHelper();
		updateTitle();
		// refreshView always clears the pending flag. The post-event branch of HW_DEVICE_UPDATE
		// therefore sets refreshPending again after calling this method.
		refreshPending = false;
		// Under BBV, a rebuild with at least one target turns the filter back on, so an earlier
		// setFilterEnabled(false) lasts only until the next rebuild.
		if(AppEnvironment.isBbvEnabled()) {
			if(DeviceUtils.countTargets()>0) {
				hardwareTree.syncToggleState();
				FilterSettings.setActive(true);
			}
		}
	}

	public void addTarget(HwTarget tar) {
		// Any result of the route lookup is discarded; only the call on the tree has an effect.
		hardwareTree.findRouteNode(tar);
	}

	/**
	 * @param suppressRefresh the suppressRefresh to set
	 */
	public void setSuppressRefresh(boolean suppressRefresh) {
		this.suppressRefresh = suppressRefresh;
	}
	
	/**
	 * @return the suppressRefresh
	 */
	public boolean isSuppressRefresh() {
		return suppressRefresh;
	}
	/**
	 * @param pendingSuppressed the pendingSuppressed to set
	 */
	public void setPendingSuppressed(boolean pendingSuppressed) {
		// While suppression is on, the call is ignored and pendingSuppressed keeps its old value.
		if(suppressRefresh) {
			return;
		}
		this.pendingSuppressed = pendingSuppressed;
	}

	/**
	 * @return the pendingSuppressed
	 */
	public boolean isPendingSuppressed() {
		return pendingSuppressed;
	}

	@Override
	public void handleGuiEvent(GuiEvent evt) {
		// Type 7 refreshes the toolbar state and repaints, types 80 and 81 only repaint, and every
		// other type is ignored.
		switch(evt.getType()) {
		case 7:
			refreshHelper();
			repaint();
			return;
		case 80:
		case 81:
			repaint();
			break;
		}		
	}
	
	/**
	 * Clear all contents in the view.
	 */
	public void clearHardware() {
		// Empties the tree and the chart data but does not rebuild anything. A later refreshView
		// fills the tree again.
		FilterSettings.resetFilters();
		hardwareTree.onCleanup();
		ChartView.clearChartData(null);
		ChartView.clearChart((ChartView) null);
		refreshPending = false;
	}

	/**
	 * Updates the target state flags and the dependent views.
	 * 
	 * @param dataUpdated skip rebuilding the view when true.
	 */
	public void refreshTargets(boolean dataUpdated) {
		// Trace with targets A (running) and B (finished): A sets hasActiveTargets; B clears it,
		// sets noActiveTargets, rebuilds unless dataUpdated, and stops the loop. If no target is
		// finished, hasActiveTargets is true when at least one target exists. With no server or no
		// targets, both flags stay false.
		noActiveTargets = hasActiveTargets = false; 
		HwServer server = DeviceUtils.currentServer();
		if (server != null) {
			LinkIterator targs = server.getTargets();
			while(targs.hasNext()) {
				hasActiveTargets = true;
				HwTarget next = targs.next();
				if (next.isFinished()) {
					hasActiveTargets = false;
					noActiveTargets = true;
					if (!dataUpdated) {
						refreshView();
					}
					break;
				}
			}
		}
		// The console and the SIO links and scans views are refreshed on every call, whatever the
		// target state.
		projectFrame.getConsoleFrame().refreshFor(projectFrame);
		projectFrame.getHardwareSioLinksView().refreshHelper();
		projectFrame.getHardwareSioScansView().refreshHelper();
		// Auto-detection is offered only after a post device update has set refreshPending, only
		// when FilterSettings asks for auto-detection, and only when no task is running.
		if (refreshPending) {
			if (FilterSettings.isAutoDetect()) {
				if (!AppEnvironment.isTaskRunning()) {
					new ActionTimer(500,true, false, ComponentUtils.getComponentPath(this, true)+"Auto Detect Links Timer") {

						@Override
						public void timerActionPerformed() {
							// The timer may fire after the view is disposed, so it checks
							// isDisposed first and does nothing in that case.
							if (HardwareView.this.isDisposed()) return;
							// The dialog shows only while its prompt preference is on (default
							// true), and its isHalted result is stored as the
							// AUTO_DETECT_SIO_LINKS setting.
							if (layoutStore.getBoolSetting("PROMPT_AUTO_DETECT_SIO_LINKS",true)) {
								PreferenceConfirmDialog berr = new PreferenceConfirmDialog(projectFrame.getWindow(), 3, 
										"Do you want to auto-detect serial I/O links for IBERT cores?",
										"PROMPT_AUTO_DETECT_SIO_LINKS", "Auto-detect Serial I/O Links", false, OptionType.YES_NO_OPTION,
												PAResource.HardwareView_DO_YOU_WANT_TO_AUTO_DETECT_SERIAL_IO);
								berr.showCentered();
								ColorScheme.getInstance().setBoolSetting("AUTO_DETECT_SIO_LINKS",berr.isHalted());
							}
							// The auto-detect command runs when that setting is true (default
							// true), and only if the command exists and is executable.
							if (ColorScheme.getInstance().getBoolSetting("AUTO_DETECT_SIO_LINKS",true)) {
								CommandHandler autoDetectCmd = projectFrame.findCommand(CommandId.AUTO_DETECT_SIO_LINKS);
								if (autoDetectCmd != null && autoDetectCmd.isExecutable()) {
									autoDetectCmd.execute();
								}
							}
						}

					};				
				}
			}
		}
		// Cleared on every path, so one device update leads to at most one auto-detect prompt.
		refreshPending = false;
	}

	/**
	 * Handles the hardware TCL events to maintain the state of the table.
	 * 
	 * @param evt the event.
	 */
	@Override
	public void handleTclEvent(TclEvent evt) {
		EventType evtType = (EventType) evt.getType();

		switch(evtType) {

		case HW_TARGET_UPDATE:
		case HW_DEVICE_CHANGE:
		case HW_TARGET_CHANGE:
			// Rebuilds are skipped while device selection suspends the view or a server is
			// closing.
			if(!suspended && !serverClosing) {
				refreshView();
			}			
			break;

		case HW_DEVICE_UPDATE:
			if (!suspended && !serverClosing) {
				// The pre-event empties the tree. The post-event rebuilds it and then marks
				// refreshPending, so that the refreshTargets call at the end of this handler can
				// offer auto-detection.
				if(evt.isNotPostEvent()) {
					clearHardware();
				} else {
					refreshView();
					refreshPending=true;
				}
			}
			break;

		case HW_TARGET_NEEDS_CLOSE:
			refreshPending = false;
			// Per-target filter state and the enabled flags are handled only when the pointer
			// names a known target.
			if (DeviceUtils.hasTarget(evt.getFirstDataPtr())) {
				FilterSettings.applyTarget(DeviceUtils.currentTarget());
				clearEnabledFlags();
			}
			// Background refresh is stopped and the busy flag is held while the target closes, so
			// no poll touches it mid-close. The restart is queued on the event thread and runs
			// after this handler returns.
			DeviceUtils.setBusyFlag(true);
			stopAllRefresh();
			DeviceUtils.closeTarget(project, projectFrame,evt.getFirstDataPtr());
			restartRefreshLater();
			DeviceUtils.setBusyFlag(false);
			break;

		case HW_SERVER_NEEDS_CLOSE:
			// Unlike a target close, this always clears the enabled flags and resets every filter
			// before the server closes.
			refreshPending = false;
			clearEnabledFlags();
			DeviceUtils.setBusyFlag(true);
			stopAllRefresh();
			FilterSettings.resetFilters();
			DeviceUtils.closeServer(project, projectFrame, evt.getFirstDataPtr());
			restartRefreshLater();
			DeviceUtils.setBusyFlag(false);
			break;

		case HW_TARGET_CLOSE:
			long firstDataPtr = evt.getFirstDataPtr();
			// A zero pointer carries no target and is ignored. The pre-event drops the target from
			// DeviceUtils and reloads the device list; both phases then pass the target to
			// addTarget.
			if(firstDataPtr!=0) {
				HwTarget target = new HwTarget(firstDataPtr);
				if(evt.isNotPostEvent()) {
					FilterSettings.applyTarget(target);
					DeviceUtils.removeTarget(target);
					refreshPending = false;
					DeviceUtils.reloadDevices();
				} 
				addTarget(target);
			}
			break;

		case HW_TARGET_DELETE:
			// Each listed target is removed from the DeviceUtils registry and from the tree.
			HwTargetList sources = new HwTargetList(evt.getFirstDataPtr());
			for (Iterator iterator = sources.getTargets().iterator(); iterator.hasNext();) {
				HwTarget next2 = (HwTarget) iterator.next();
				DeviceUtils.removeTarget(next2);
				hardwareTree.removeTarget(next2);
			}
			break;

		case HW_SERVER_CLOSE:
			// The busy flag set here is cleared only by the post-event of HW_SERVER_UPDATE. The
			// pre-event also drops the server from DeviceUtils and reloads the device list.
			DeviceUtils.setBusyFlag(true);
			if(evt.isNotPostEvent()) {
				HwServer server = new HwServer(evt.getKey());
				
				if (server != null) {
					FilterSettings.applyServer(server);
					DeviceUtils.removeServer(server);
				}
				refreshPending = false;
				DeviceUtils.reloadDevices();
			}

			// Blocks rebuilds until the post-event of HW_SERVER_UPDATE. The feature flag chooses
			// between removing only this server's node and clearing the whole tree.
			serverClosing = true;
			if(FeatureFlags.isEnabled()) {
				HwServer server = new HwServer(evt.getKey());			
				hardwareTree.removeServer(server);
			} else {
				clearHardware();
			}
			projectFrame.setTitle("unconnected");
			break;

		case HW_SERVER_UPDATE:
			// The pre-event empties the tree unless the view is suspended, marks the server as
			// closing and leaves early, keeping the busy flag set. The post-event rebuilds, clears
			// both states and ends busy.
			if (evt.isNotPostEvent()) {
				if (!suspended) {
					hardwareTree.onCleanup();
				}
				serverClosing = true;
				break;
			} 
			if (!suspended) {
				refreshView();
			}
			serverClosing = false;
			DeviceUtils.setBusyFlag(false);
			break;

		case HW_SIO_GT_CHANGE:
			// GT changes are not applied at once. They are queued and applied in batches by the
			// timer, and they are skipped entirely while DeviceUtils is locked.
			if(!DeviceUtils.isLocked()) {
				Gt gt = new Gt(evt.getFirstDataPtr());
				queueValueUpdate(gt);
			}
			break;

		case HW_SIO_GT_COMMON_CHANGE:
			if(!DeviceUtils.isLocked()) {
				GtCommon comm = new GtCommon(evt.getFirstDataPtr());
				queueValueUpdate(comm);
			}
			break;

		case HW_AXI_CHANGE:
			if(!DeviceUtils.isLocked()) {
				MasterCore icn = new MasterCore(evt.getFirstDataPtr());
				hardwareTree.refreshObject(icn);
			}
			break;

		case HW_ILA_CHANGE:
			// Besides the row refresh, any open waveform window of this ILA core is refreshed.
			if(!DeviceUtils.isLocked()) {
				hardwareTree.refreshObject(new IlaCore(evt.getFirstDataPtr()));
				refreshIlaWaveforms(new IlaCore(evt.getFirstDataPtr()));
			}
			break;

		case HW_VIO_CHANGE:
			refreshPending = false;
			if(!DeviceUtils.isLocked()) {
				VioCore vnd = new VioCore(evt.getFirstDataPtr());
				hardwareTree.refreshObject(vnd);
			}
			break;

		case HW_SYSMON_CHANGE:
			// The row refresh is posted to the event thread. The pointer is copied into a final
			// local for the lambda. The null check covers a cleanup that nulls the tree before the
			// posted task runs.
			if (!DeviceUtils.isLocked()) {
				refreshPending = false;
				try {
					final long dataPtr = evt.getFirstDataPtr();
					SwingUtilities.invokeLater( () -> {
						if (hardwareTree != null) {
							hardwareTree.refreshObject(new Device(dataPtr));
						}
					});
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			break;

		case HW_OBJECT_DELETE:
			refreshPending = false;
			// After the rows go, the GT queue is applied and emptied at once instead of waiting
			// for the timer.
			ObjectDeleteEvent ode = new ObjectDeleteEvent(evt.getFirstDataPtr());
			hardwareTree.removeSelectedObjects(ode);
			flushPendingValues();
			break;

		case HW_CFGMEM_DELETE:
			refreshPending = false;
			// Configuration memory rows are removed only on the pre-event.
			if (evt.isNotPostEvent()) {
				ConfigCore ccn = new ConfigCore(evt.getFirstDataPtr());
				hardwareTree.removeConfigMemory(ccn);
			}
			break;
			
		case HW_CFGMEM_CREATE:
			refreshPending = false;
			refreshView();
			break;

		case HW_MIG_DELETE:
			refreshPending = false;
			// MIG rows are removed only on the pre-event.
			if (evt.isNotPostEvent()) {
				MigBoardCore mcn = new MigBoardCore(evt.getFirstDataPtr());
				hardwareTree.removeDataSample(mcn);
			}
			break;

		case HW_MIG_REFRESH:
			refreshPending = false;
			refreshView();
			break;

		case HW_MIG_ADD:
			refreshPending = false;
			// After the rebuild, a MIG core gets a dashboard view only when it is ready and not
			// stale.
			refreshView();
			MigBoardCore mnd = new MigBoardCore(evt.getFirstDataPtr());
			if (!mnd.isStale() && mnd.isReady()) {
				projectFrame.getDashboardLayout().addMigView(mnd);
			}
			break;

		case HW_HBM_ADD:
			refreshPending = false;
			refreshView();
			break;

		case HW_HBM_DELETE:
			refreshPending = false;
			// HBM rows are removed only on the pre-event.
			if (evt.isNotPostEvent()) {
				HbmBoardCore hcn = new HbmBoardCore(evt.getFirstDataPtr());
				hardwareTree.removeHbm(hcn);
			}
			break;

		case HW_HBMMC_ADD:
		case HW_HBMMC_REFRESH:
			refreshPending = false;
			refreshView();
			break;

		case HW_HBMMC_DELETE:
			refreshPending = false;
			// HBM memory controller rows are removed only on the pre-event.
			if (evt.isNotPostEvent()) {
				HbmMcCore hcn = new HbmMcCore(evt.getFirstDataPtr());
				hardwareTree.removeObjectRow(hcn);
			}
			break;

		case HW_WAVE_ZIP_EXPORT_DONE:
			// Acts only on the post-event, when an export path exists and the dashboard has an ILA
			// bus plot for it. On the event thread the plot is cleared; on any other thread an
			// UpdateBusPlotAction is run and kept in a field. Exceptions are printed, not thrown.
			if (evt.isPostEvent()) {
				String exp = HwUtils.getExportPath(project);
				if (StringUtils2.isNonEmpty(exp)) {
					String hwDesPathKey = null;
					HardwareViewManager dash = projectFrame.getDashboardLayout();
					LinkState plot;
					if (dash != null && (plot = dash.findIlaBusPlot(exp)) != null) {
						if (SwingUtilities.isEventDispatchThread()) {
							plot.clearPlot();
							waveExportDialog = null;
						} else {
							waveExportDialog = new UpdateBusPlotAction(projectFrame, exp, plot);
							try {
								waveExportDialog.runAction();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}
			}
			break;

		default:
			// Any other event type only clears the pending flag.
			refreshPending = false;
			break;
		}
		
		// Target flags are recomputed after every event, but only on the event thread. dataUpdated
		// is true, so this call never triggers a rebuild.
		if(SwingUtilities.isEventDispatchThread()) {
			refreshTargets(true);		
		}
	}

	private synchronized void queueValueUpdate(GtUpdate update) {
		// Under BBV, an update that carries no values is dropped before it is queued.
		if(AppEnvironment.isBbvEnabled() && update.getValues().size()==0) {
			return;
		}
		pendingValues.put(update,true);
		// The first queued update creates the timer, which flushes when it fires. Later updates
		// restart it only if it is not running. Because a flush nulls the field, the next update
		// after a flush creates a fresh timer.
		if(updateTimer == null) {
			updateTimer = new ActionTimer(2000, true, false, "Hardware View Update Values Timer") {

				@Override
				public void timerActionPerformed() {
					if (HardwareView.this.isDisposed()) return;
					flushPendingValues();
				}

			};
		} else {
			if(!updateTimer.isRunning()) {
				updateTimer.start();
			}
		}
	}

	/**
	 * Apply values directly to model.
	 */
	private synchronized void flushPendingValues() {
		// The timer field is nulled first so that the next queued update builds a new one. This
		// method is synchronized with queueValueUpdate, so that method cannot add an entry between
		// the loop and the clear.
		updateTimer = null;
		Set<GtUpdate> keySet = pendingValues.keySet();
		for (GtUpdate gt : keySet) {
			// Every queued GtUpdate is cast to SelectableObject, so each type queued must also be
			// one.
			hardwareTree.refreshObject((SelectableObject) gt);			
		}
		pendingValues.clear();
	}

	/**
	 * Has a core dashboard window which could be refreshed?
	 * 
	 * @param ila
	 */
	private void refreshIlaWaveforms(IlaCore ila) {
		// For each dashboard with a waveform window for this core name, the first waveform whose
		// title contains the instance name gets its status panel refreshed. Matching is by
		// substring, in list order, one panel per dashboard.
		String hwDesPathKey = ila.getCoreName();
		String iName = ila.getInstanceName();
		for (HardwareDashboardView dash : projectFrame.getDashboardLayout().dashboards()) {
			if (dash.hasWaveformWindow(hwDesPathKey)) {
				for (WaveformView wave : dash.getWaveformViews()) {
					if (wave.getTitle().contains(iName)) {
						((IlaStatusPanel)wave.getSignalPanel()).refresh();
						break;
					} 
				}
			}
		}
	}

	/**
	 * On close tight security via suspended and serverClosing to coordinate
	 * TCL command event processing.
	 * 
	 * @return status.
	 */
	public boolean isBusy() {
		// True while device selection has suspended the view or a server close is in progress.
		return suspended || serverClosing;
	}

	/**
	 * Builds a panel announcing that the MIG is refreshed after a calibration
	 * status change.
	 * 
	 * @return the panel.
	 */
	private JComponent buildStatusPanel() {
		FormPanel p = new FormPanel(true,new Insets(20,50,20,50));
		p.setOpaque(false);
		int row = 0;
		String iconText = "Calibration status change detected, refreshing MIG...";
		Icon icon = Icons.RUN_SUCCESSFUL.getIcon();
		p.addIconLabel(0, row++, iconText, icon,true);
		// The width is at least the scaled 300: a preferred width of 240 becomes 300, while 420
		// stays 420. The height is kept.
		int q = Math.max(ComponentUtils.scaleFloat(300.0F), p.getPreferredSize().width);
		p.setPreferredSize(new Dimension(q, p.getPreferredSize().height));
		JPanel pm = new JPanel(new BorderLayout(40, 40));
		// The border draws only a 1 pixel top line, in the theme's border colour.
		pm.setBorder(ComponentUtils.createColoredBorder(1, 0, 0, 0, ThemeColors.borderColor));
		pm.add(p, BorderLayout.CENTER);
		return pm;
	}

	/**
	 * @return the viewModel
	 */
	public PropertyAccess getViewModel() {
		return viewModel;
	}

	public ProjectDesignWindow getContext() {
		return projectFrame;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		String cmd = evt.getActionCommand();
		HardwareTreeTable ht = hardwareTree;
		switch(cmd) {

		case "expand_next":
			// Expanding needs an expandable tree and a FilterableTreeTable. Collapsing needs only
			// a non-empty view and the same table type.
			if (canExpandNext() && hardwareTree.getTable10() instanceof FilterableTreeTable) {
				hardwareTree.getTable3().expandNextLevel();
			}
			break;
			
		case "collapse_next":
			if (!isEmpty() && hardwareTree.getTable10() instanceof FilterableTreeTable) {
				hardwareTree.getTable3().collapseLastLevel();
			}
			break;
			
		case "autoscroll_to_selection":
			// The popup checkbox is used when it exists. Otherwise the toolbar's auto-scroll
			// toggle is read by its command name.
			if(autoScrollToggle != null) {
				((AbstractTreeTablePanel)ht).setAutoSelect(autoScrollToggle.isSelected());
			} else {
				AbstractButton toggle = viewHelper.getButton("autoscroll_to_selection");
				((AbstractTreeTablePanel)ht).setAutoSelect(toggle.isSelected());
			}
			break;
			
		case AUTO_REFRESH_KEY:
			// Same fallback as auto-scroll. Only the toolbar path shows a wait cursor while the
			// state is applied.
			if(autoRefreshToggle != null) {
				applyAutoRefresh(autoRefreshToggle.isSelected());
			} else {
				ComponentUtils.setWaitCursor(autoRefreshButton);
				AbstractButton toggle2 = viewHelper.getButton(AUTO_REFRESH_KEY);
				applyAutoRefresh(toggle2.isSelected());
				ComponentUtils.setDefaultCursor(autoRefreshButton);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Build the Hardware sub view toolbar to control the view.
	 * 
	 * @return the toolbar.
	 */
	private ToolBarPanel buildToolbar() {
		// Assigns the inherited viewHelper. Every button below is added to it in this order, which
		// sets the toolbar layout.
		viewHelper  = new ToolBarPanel(ViewType2.HARDWARE, this, host);
		filterButton = SearchPanel.createSearchAction(viewHelper, this,HARDWARE_VIEW_KEY);
		String tip = "Collapse Next Level";
		String NA = "collapse_next";
		// Install collapse child button.
		collapseButton = viewHelper.addNamedButton(NA,"Collapse",PAResource.HardwareView_COLLAPSE_NEXT_LEVEL,this,this,HARDWARE_VIEW_KEY);
		tip = "Expand Next Level";
		// Install expand child button.
		NA = "expand_next";
		expandButton = viewHelper.addNamedButton(NA,"Expand",PAResource.HardwareView_EXPAND_NEXT_LEVEL,this,this,HARDWARE_VIEW_KEY);
		toggleButton = viewHelper.addAutoScrollItem(true, this, this, HARDWARE_VIEW_KEY);
		Descriptions.pendingDescription = "Automatically refresh GTs when Hardware view is visible";
		autoRefreshButton = viewHelper.addIconButton(AUTO_REFRESH_KEY,Icons.REFRESH,"Automatically refresh",PAResource.HardwareView_AUTOMATICALLY_REFRESH,true);
		// The tree gets the auto refresh button so that it can read and sync that button's state.
		hardwareTree.setToggleButton(autoRefreshButton);

		// Add connect target button and separator.
		viewHelper.addSeparator();
		// The connect and trigger buttons are bound to commands, not to this view's action switch.
		connectButton = viewHelper.addCommandToComponent(CommandId.AUTO_CONNECT_TARGET, this,HARDWARE_VIEW_KEY);
		viewHelper.addSeparator();

		runTriggerButton = viewHelper.addCommandToComponent(CommandId.RUN_TRIGGER, this,HARDWARE_VIEW_KEY);
		triggerImmediateButton = viewHelper.addCommandToComponent(CommandId.TRIGGER_IMMEDIATE, this,HARDWARE_VIEW_KEY);
		stopTriggerButton = viewHelper.addCommandToComponent(CommandId.STOP_TRIGGER, this,HARDWARE_VIEW_KEY);
		
		// Handle toggle buttons for proping
		ArrayList<CheckBox> l = new ArrayList<CheckBox>();
		// Both popup checkboxes start selected. Each one has its own action, and those actions
		// call back into this view.
		autoScrollToggle = new CheckBox(new AutoScrollAction(), (Resource2)null);
		autoScrollToggle.setSelected(true);
		l.add(autoScrollToggle);
		autoRefreshToggle = new CheckBox(new AutoRefreshAction(), (Resource2)null);
		autoRefreshToggle.setSelected(true);
		l.add(autoRefreshToggle);
		toggleGroup = viewHelper.addPopupButton(l);
		
		// Set horizontal layout
		viewHelper.setOrientation(BoxLayout.X_AXIS);
		
		// Set tool state
		refreshHelper();
		return viewHelper;
	}

	@Override
	public void refreshHelper() {
		// Search, expand, collapse, auto-scroll and the popup group are enabled only while the
		// tree has content. The trigger buttons are always shown.
		viewHelper.refreshAll();
		filterButton.setEnabled(!hardwareTree.isEmpty());
		expandButton.setEnabled(!hardwareTree.isEmpty());
		collapseButton.setEnabled(!hardwareTree.isEmpty());
		autoRefreshButton.setVisible(hardwareTree.hasCoreSelectionFlag());
		toggleButton.setVisible(false);
		autoRefreshButton.setVisible(false);
		toggleButton.setEnabled(!hardwareTree.isEmpty());
		runTriggerButton.setVisible(true);
		triggerImmediateButton.setVisible(true);
		stopTriggerButton.setVisible(true);
		if (toggleGroup != null) {
			toggleGroup.setEnabled(!hardwareTree.isEmpty());
		}
		super.refreshHelper();
	}

	private AbstractButton getSearchButton() {
		// Falls back to the filter button when the helper has no button named "search".
		AbstractButton button = getViewHelper().getButton("search");
		if(button==null) {
			button = filterButton;
		}
		return button;
	}
	
	/**
	 * Is the hardware tree empty?
	 * 
	 * @return flag.
	 */
	@Override
	public boolean isEmpty() {
		return hardwareTree.isEmpty();
	}

	/**
	 * Is it possible to apply expanding the nodes?
	 * 
	 * @return flag.
	 */
	public boolean canExpandNext() {
		return hardwareTree.getTable3().isExpandable();
	}

	private void stopAllRefresh() {
		// Stops this view's worker and GT timer, then stops the SIO links view's thread if that
		// view exists.
		stopRefreshTask();
		if (projectFrame.getHardwareSioLinksView() != null) {
			projectFrame.getHardwareSioLinksView().stopRefreshThread();
		}
	}

	private void restartRefreshLater() {
		// Posted to the event queue so the restart happens after the closing handler returns. It
		// does nothing if cleanup has already nulled the frame.
		SwingUtilities.invokeLater( () -> {
			if (projectFrame == null) return;
			startRefreshTask();
			if (projectFrame.getHardwareSioLinksView() != null) {
				projectFrame.getHardwareSioLinksView().startRefreshThread();
			}
		});		
	}

	@Override
	public void cleanup() {
		// The worker is stopped and joined first, because it reads the tree and the button that
		// are nulled below.
		stopRefreshTask();
		// Uses the same frame lookup as init3 so that the same listener instance is removed.
		projectFrame.getHost2().getDockingManager().getFrame(ViewType2.HARDWARE.getName()).removeDockableFrameListener(frameListener5);
		frameListener5 = null;
		EventBus.getInstance().removeListener(this);
		project.removeEventListener(this);
		projectFrame.getProjectDataJ().removeListener(this);
		projectFrame.getProjectLite().removeListener(this);
		hardwareTree.cleanup();
		hardwareTree = null;
		project = null;
		projectFrame = null;
		expandButton = null;
		collapseButton = null;
		toggleButton = null;
		autoRefreshButton = null;
		filterButton = null;
		runTriggerButton = null;
		triggerImmediateButton = null;
		stopTriggerButton = null;
		viewMap = null;
		disabledFlags.clear();
		super.cleanup();
		removeAll();
	}

	public void putView(HwDevice selectedDevice, TargetViewEntry dynamic) {
		if(selectedDevice!=null && dynamic!=null) { 
			viewMap.put(selectedDevice, dynamic);
		}
	}

	public TargetViewEntry getView(HwDevice d) {
		if(d!=null) {
			return viewMap.get(d);
		} else {
			return null;
		}
	}

	private void updateActiveState(boolean b) {
		// Acts only while this project frame is the active console frame. Passing true always
		// shows the hardware view; passing false hides it only if it is currently visible.
		if (projectFrame.getConsoleFrame().getActiveFrame() == projectFrame && (b || projectFrame.getConsoleFrame().getLayout().isViewVisible(ViewType2.HARDWARE))) {
			projectFrame.getConsoleFrame().getLayout().setViewVisible(ViewType2.HARDWARE, b);
		}
	}

	public HwTarget findTarget(HwTarget target) {
		// Returns null for a null target or once cleanup has removed the tree.
		if(target!=null) {
			if(getTree()!=null) {
				return getTree().findSiblingRoute(target);
			}
		}
		return null;
	}

	/**
	 * @return the hardwareTree
	 */
	public HardwareTreeTable getTree() {
		return hardwareTree;
	}

	/**
	 * Used to signal what types of node exist in tree. This status is used
	 * internal.
	 * 
	 * @return status.
	 */
	public boolean isOnlyCores() {
		return hardwareTree.isOnlyCores();
	}

	/**
	 * @return the noActiveTargets
	 */
	public boolean isNoActiveTargets() {
		return noActiveTargets;
	}

	/**
	 * @return the hasActiveTargets
	 */
	public boolean hasActiveTargetsFlag() {
		return hasActiveTargets;
	}

	/**
	 * @return whether the core view is selected.
	 */
	public boolean isAnyCoreFlagged() {
		return hardwareTree.isAnyCoreFlagged();
	}

	public void resetTreeView() {
		hardwareTree.bootFirstUnboundCore();
	}

	public void setSuspended(boolean b) {
		this.suspended = b;
	}

	/**
	 * Marks the view as locked on its current target, as after a target was added and the view
	 * refreshed for it.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * The actions offered on a selected target item.
	 */
	public TargetActions getTargetActions() {
		return targetActions;
	}

	/**
	 * The actions of the hardware tree that other views offer on a selected configuration memory
	 * device: its removal.
	 */
	public class TargetActions {
		public ui.menu.ResourceMenuItem createMenuItem() {
			// Each call builds a new menu item that wraps the tree's remove-device action.
			return new ui.menu.ResourceMenuItem(hardwareTree.getRemoveDeviceAction(), (Resource2) null);
		}
	}

	/**
	 * While a dialog picks the devices, the view keeps its tree: target and device events do not
	 * rebuild it until selection ends (see refreshDeviceList).
	 */
	public void setDeviceSelectionEnabled(boolean enabled) {
		// Device selection and suspension share the same flag, so enabling selection suspends
		// rebuilds.
		setSuspended(enabled);
	}

	/**
	 * Reloads the devices of the current server and rebuilds the tree.
	 */
	public void refreshDeviceList() {
		// Devices are reloaded before the rebuild so that the tree shows the fresh list.
		DeviceUtils.reloadDevices();
		refreshView();
	}

	/**
	 * Turns the filter of the tree on or off. A rebuild with BBV enabled turns it on again.
	 */
	public void setFilterEnabled(boolean enabled) {
		FilterSettings.setActive(enabled);
	}

	/**
	 * Brings the hardware view to the front so that the connected targets show.
	 */
	public void setTargetsShown(boolean shown) {
		// Passing false does nothing and does not hide the frame.
		if (shown) {
			projectFrame.getHost2().getDockingManager().showFrame(ViewType2.HARDWARE.getName());
		}
	}

	/**
	 * Brings the hardware view to the front so that the connected devices show.
	 */
	public void setShowConnected(boolean show) {
		setTargetsShown(show);
	}
	
	private void updateTitle() {
		HwTarget currentTarget = DeviceUtils.currentTarget();
		// The title becomes "unconnected" when there is no current target, the same text a server
		// close sets.
		String tit = currentTarget == null ? "unconnected" : currentTarget.getDisplayName();
		projectFrame.setTitle(tit);
	}

	/**
	 * This task refreshes the core list about once per second.
	 */
	private void startRefreshTask() {
		// Under BBV no poll worker exists, and refreshStopped keeps its previous value.
		if(AppEnvironment.isBbvEnabled()) {
			return;
		}
		// Cleared before the worker is created, or the new loop would exit at once after an
		// earlier stop.
		refreshStopped = false;
		refreshTask = new BackgroundWorker("Refresh GTs") {

			@Override
			public Object doInBackground() {
				while (!refreshStopped) {
					try {
						// Ten 100 ms naps make one poll about every second, while a stop request
						// is noticed within about 100 ms.
						for (int i = 0; i < 10; i++) { // these go in 100 msec (0.1 second) intervals
							Thread.sleep(100);
							if (refreshStopped) {
								return null;
							}
						}
						// A poll happens only when auto refresh is selected, the GUI is not busy,
						// no server is closing, the tree is non-empty, SIO refresh is allowed and
						// DeviceUtils is not locked.
						if (autoRefreshButton != null && autoRefreshButton.isSelected() && !AppEnvironment.isGuiBusy() && !serverClosing) {
							if (hardwareTree != null && ! hardwareTree.isEmpty()) {
								if (!AppEnvironment.isSioRefreshDisabled() && !DeviceUtils.isLocked()) {
									hardwareTree.applyDeviceSelection(HardwareView.this);
								}
							}
						}
					} catch (InterruptedException e) {
						return null;
					}
				}
				return null;
			}
		};
		refreshTask.startWithPriority(Thread.MIN_PRIORITY);
	}

	/**
	 * @return the refreshStopped
	 */
	public boolean isRefreshStopped() {
		return refreshStopped;
	}

	/**
	 * Stop the GT refresh thread.
	 */
	public synchronized void stopRefreshTask() {
		// The flag is set first so the loop exits. Stopping the timer leaves queued GT updates in
		// pendingValues until the next flush. The join waits for the worker thread to exit.
		refreshStopped = true;
		if(updateTimer!=null) {
			updateTimer.stop();
			updateTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancelWorker();
			refreshTask.joinThread();
			refreshTask = null;
		}
	}

	/**
	 * The selected state goes to the tool bar's auto refresh button, which the refresh task and the
	 * GT tracking read. With BBV enabled only the toggle state is resynced. Otherwise queued GT
	 * updates are applied at once, whatever the selected state.
	 */
	public void applyAutoRefresh(boolean selectedState) {
		// The button state is set before the tree sync or flush, so both see the new selection.
		autoRefreshButton.setSelected(selectedState);
		if(AppEnvironment.isBbvEnabled()) {
			hardwareTree.syncToggleState();
		} else {
			flushPendingValues();
		}
	}

	public void putEnabledFlag(String string, boolean b) {
		enabledFlags.put(string, b);
	}

	public void putDisabledFlag(String string, boolean b) {
		disabledFlags.put(string, b);
	}

	public void clearDisabledFlags() {
		disabledFlags.clear();
	}

	public void clearEnabledFlags() {	
		enabledFlags.clear();
	}
	
	public boolean isDisabledFlag(String key) {
		// A missing key reads as false, the same as a key stored as false.
		if(disabledFlags.containsKey(key)) {
			return disabledFlags.get(key).booleanValue();
		} else {
			return false;
		}
	}

	public boolean isEnabledFlag(String key) {
		// A missing key reads as false, the same as a key stored as false.
		if(enabledFlags.containsKey(key)) {
			return enabledFlags.get(key).booleanValue();
		} else {
			return false;
		}
	}

	/**
	 * Action toggling the automatic refresh.
	 */
	private class AutoRefreshAction extends AbstractAction {

		public AutoRefreshAction() {
			putValue(Action.NAME, "Auto Refresh");
			// The command "auto_refresh" differs from AUTO_REFRESH_KEY, so this checkbox's work
			// happens in the action's own actionPerformed, not in the view's switch.
			putValue(ACTION_COMMAND_KEY, "auto_refresh");
			putValue(Action.SHORT_DESCRIPTION, "Automatically refresh");
			putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(PAResource.HardwareView_AUTOMATICALLY_REFRESH));
		}

		@Override
		public void actionPerformed(ActionEvent evt) {
			// Applies the popup checkbox's state through the same path as the toolbar button.
			if (autoRefreshToggle != null) {
				applyAutoRefresh(autoRefreshToggle.isSelected());
			}
		}
	}

	/**
	 * Handler for automatically updating node selection.
	 */
	private class AutoScrollAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent evt) {
			// Passes the popup checkbox's state straight to the tree's auto-select.
			if (autoScrollToggle != null) {
				hardwareTree.setAutoSelect(autoScrollToggle.isSelected());
			}
		}
	}


}
