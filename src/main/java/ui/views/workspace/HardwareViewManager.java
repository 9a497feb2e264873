package ui.views.workspace;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.chipscope.DebugProbe;
import ui.data.common.FeatureFlags;
import ui.data.labtools.DeviceIterator;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwServer;
import ui.data.labtools.HwTarget;
import ui.data.labtools.IlaCore;
import ui.data.labtools.LabData;
import ui.data.labtools.LinkIterator;
import ui.data.labtools.chart.HwTrigger;
import ui.data.labtools.chart.TriggerIterator;
import ui.data.labtools.chart.TriggerSet;
import ui.data.labtools.ddrmc.DdrMcDevice;
import ui.data.labtools.hbm.HbmDevice;
import ui.data.labtools.mig.DataSample;
import ui.data.labtools.pcie.PcieLinkData;
import ui.data.labtools.pcie.PcieLinkIterator;
import ui.data.labtools.plot.PlotSet;
import ui.data.labtools.scan.DataProvider;
import ui.data.labtools.sio.Device;
import ui.data.labtools.sio.Gt;
import ui.data.labtools.sio.HwScan;
import ui.data.labtools.softmc.Softmc;
import ui.data.labtools.vio.HwVio;
import ui.data.labtools.vio.HwVioProbe;
import ui.dlg.clockdomain.NetBit;
import ui.frmwork.EventBus;
import ui.frmwork.ObjectDeleteEvent;
import ui.frmwork.TclAnyIterator;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.views.DockableView;
import ui.views.UnconnectedHardwareView;
import ui.views.ViewType2;
import ui.views.editor.CodeView;
import ui.views.hardware.HardwareView;
import ui.views.calibration.HardwareDashboardView;
import ui.views.ddrmc.DdrMcDashboardView;
import ui.views.hbm.HbmDashboardView;
import ui.views.ila.IlaCoreWaveformView;
import ui.views.ila.TriggerStateMachinePanel;
import ui.views.mig.MigDashboardView;
import ui.views.pcie.PcieView;
import ui.views.hardware.dashboard.softmc.SoftmcDashboardView;
import ui.views.devicechain.HardwareTargetView;
import ui.views.plot.LinkState;
import ui.views.hardware2.ScanPlotsView;
import ui.views.hardware.sioscan.chart.RealtimeScanPlotsView;
import ui.views.sioscan.chart.TickMath;
import ui.views.waveform.WaveformView;
import ui.views.sysmon.SysMonView;

/**
 * Workspace that opens, finds and closes the hardware views of the host: target plots, SIO scan
 * plots, dashboards, MIG, DDR MC, soft MC, PCIE, real-time and ILA bus plot views. It follows
 * hardware events and opens the views of a device only after the device has been applied.
 */
public class HardwareViewManager extends WorkspaceView {
	
	// Fields ////////////////////////////////////////////////////////////
	
	/**
	 * Hardware host view that owns this manager.
	 */
	private UnconnectedHardwareView host;
	
	/**
	 * Pending counts per device and trigger.  The counts are registered
	 * when a device is updated and are applied once by consumeTriggerCount.
	 */
	HashMap<Pair2<HwDevice, HwTrigger>, Integer> triggerCounts =
		new HashMap<Pair2<HwDevice, HwTrigger>, Integer>();
	
	/**
	 * Listener added to the TCL manager while it is sourcing.  When it is
	 * notified it removes itself and applies the pending device.
	 */
	private TclCommandManager.TclCommandListener scanListener;
	
	/**
	 * Id of a device whose views are opened once the device can be applied.
	 */
	private String pendingDeviceName = null;
	
	/**
	 * Staged waveform windows by name, waiting to be collected for
	 * placement.
	 */
	private HashMap<String,IlaCoreWaveformView> pendingWindows = new HashMap<>();
	
	/**
	 * Set by scheduleRefresh; while true, later refresh requests are skipped until a server close completes.
	 */
	private boolean refreshPending = false;
	
	/**
	 * Plot sets of the open ILA bus plots by their key.
	 */
	private HashMap<String, PlotSet> busPlotKeys = new HashMap<>();

	/**
	 * Set while the hardware manager is torn down; hardware events then open or close no views.
	 */
	private boolean locked = false;

	// Constructors ////////////////////////////////////////////////////////////
	
	/**
	 * Build a new hardware view manager for the host and register it
	 * for the hardware events it handles.
	 * @param host	The application host for the manager.
	 */
	public HardwareViewManager(UnconnectedHardwareView host) {
		super(host);
		this.host = host;
		EventBus bus = EventBus.getInstance();
		bus.register(EventType.HW_MIG_DELETE, null, this);
		bus.register(EventType.HW_SIO_SCAN_DELETE, null, this);
		bus.register(EventType.HW_SIO_SCAN_DISPLAY, null, this);
		bus.register(EventType.HW_SERVER_CLOSE, null, this);
		bus.register(EventType.HW_DEVICE_UPDATE, null, this);
		bus.register(EventType.HW_TARGET_CHANGE, null, this);
		bus.register(EventType.HW_OBJECT_DELETE, null, this);
		bus.register(EventType.HW_TARGET_CLOSE, null, this);
		bus.register(EventType.HW_SESSION_CLOSE, null, this);
		bus.register(EventType.HW_SERVER_UPDATE, null, this);
		// The listener is added only while the TCL manager is sourcing, in the HW_DEVICE_UPDATE
		// branch of handleTclEvent, and is removed here and in cleanup.
		scanListener = new TclCommandManager.TclCommandListener() {
			@Override
			public void onCommandStarted(String command) {
			}
			@Override
			public void onCommandFinished(String command) {
			}
			@Override
			public void onSourcingStarted() {
				// The listener removes itself before anything else, so each registration fires at
				// most once.
				TclCommandManager.getInstance().removeCommandListener(scanListener);
				// The pending device is applied later on the event dispatch thread, not inside the
				// TCL callback.
				SwingUtilities.invokeLater(() -> {
					// The manager can be disposed between queuing this task and running it, so a
					// disposed manager does nothing.
					if (isDisposed()) return;
					applyPendingDevice();
				});
			}
		};
	}
	
	/**
	 * Stage a window by its name so it can be retrieved later for placement.
	 * @param name	Name to select the window from the map.
	 * @param window	The window to stage until placement.
	 */
	public void addPendingWindow(String name, IlaCoreWaveformView window) {
		pendingWindows.put(name, window);
	}
	
	/**
	 * Remove and return a staged window by its name.  If the window
	 * is not staged a null object is returned.
	 * @param name	Name of the staged window.
	 */
	public IlaCoreWaveformView removePendingWindow(String name) {
		return pendingWindows.remove(name);
	}
	
	/**
	 * Report if there are any pending windows.
	 * @return	True when pending windows are present.
	 */
	public boolean hasPendingWindows() {
		return !pendingWindows.isEmpty();
	}
	
	/**
	 * Return a copy of the staged windows and clear the staged set.
	 * @return	A map of the staged windows by name.
	 */
	public HashMap<String, IlaCoreWaveformView> takePendingWindows() {
		// The caller gets its own map, so staging windows after this call does not change the
		// returned map.
		HashMap<String, IlaCoreWaveformView> result;
		result = new HashMap<>(pendingWindows.size());
		for (Map.Entry<String, IlaCoreWaveformView> entry : pendingWindows.entrySet()) {
			result.put(entry.getKey(), entry.getValue());
		}
		pendingWindows.clear();
		return result;
	}
	
	/**
	 * Remove the first staged window that equals the view provided.
	 * @param parent	The view to remove.
	 */
	public void removeWindowOf(WaveformView parent) {
		for (Map.Entry<String, IlaCoreWaveformView> entry : pendingWindows.entrySet()) {
			if (entry.getValue().equals(parent)) {
				// Removing from the map inside the entry-set loop is allowed only because the loop
				// breaks at once. Another iteration step would throw
				// ConcurrentModificationException.
				pendingWindows.remove(entry.getKey());
				break;
			}
		}
	}

	/**
	 * Receiver for the hardware events registered in the constructor.
	 * @param event	The event to process.
	 */
	@Override
	public void handleTclEvent(TclEvent event) {
		if (locked) return;
		EventType type = (EventType) event.getType();
		
		switch (type) {
		case HW_SIO_SCAN_DISPLAY:
			applyScanPlot(new HwScan(event.getFirstDataPtr()), false);
			break;
			
		case HW_SIO_SCAN_DELETE:
			for (DockableView view : getAllViews()) {
				if (isScanPlot(view)) {
					ScanPlotsView plotView = (ScanPlotsView) view;
					// The views are matched by native scan pointer, not by name.
					if (plotView.getScanData().getPointer() == event.getFirstDataPtr()) {
						closeView(view);
					}
				}
			}
			break;
			
		case HW_SERVER_CLOSE:
		case HW_TARGET_CLOSE:
			// With no current target, every target close is handled. With a current target, only
			// its own close goes on.
			if (type.equals(EventType.HW_TARGET_CLOSE)) {
				// Ignore the close of a target other than the current one.
				if (DeviceUtils.getCurrentTarget() != null &&
					DeviceUtils.getCurrentTarget().getPointer() != event.getFirstDataPtr()) break;
			}
			// Server views and server real-time views are closed for both the pre and the post
			// event of a server close.
			if (type.equals(EventType.HW_SERVER_CLOSE)) {
				HwServer server = new HwServer(event.getKey());
				removeServerViews(server);
				removeServerRealtime(server);
				if (event.isPostEvent()) refreshPending = false;
			}
			// The steps below run only before the close completes, while the server or target
			// objects can still be walked.
			if (event.isNotPostEvent()) {
				// Before the close completes, remove the affected views.
				ComponentUtils.hideOpenPopup();
				if (FeatureFlags.isSessionPersistenceEnabled()) {
					if (type.equals(EventType.HW_SERVER_CLOSE)) {
						HwServer server = new HwServer(event.getKey());
						removeServerScans(server);
						// In this branch the argument is always true, so refreshPending becomes
						// true and later scheduleRefresh calls return early until the close completes.
						scheduleRefresh(type==EventType.HW_SERVER_CLOSE);
						closeServerDashboards(server, false);
					} else {
						long ptr = event.getFirstDataPtr();
						// A zero pointer carries no target, so nothing is walked or closed.
						if (ptr != 0) {
							HwTarget run = new HwTarget(ptr);
							removeRunScans(run);
							// In this branch the argument is always false.
							scheduleRefresh(type==EventType.HW_SERVER_CLOSE);
							closeRunDashboards(run, false);
						}
					}
				} else {
					// A null device closes every device-linked view, not only the views of one
					// device.
					refreshDevice(null);
					scheduleRefresh(type == EventType.HW_SERVER_CLOSE);
					closeDashboards(false);
				}
			}
			break;
		case HW_OBJECT_DELETE:
			ObjectDeleteEvent deleteEvent;
			deleteEvent = new ObjectDeleteEvent(event.getFirstDataPtr());
			TclAnyIterator deletes = deleteEvent.getIterator();
			while (deletes.hasNext()) {
				SelectableObject obj = deletes.nextAny().toHwObject();
				if (obj instanceof IlaCore) {
					// The keys are copied first because entries are removed while the loop runs.
					ArrayList<String> keys = new ArrayList<>();
					keys.addAll(pendingWindows.keySet());
					for (String key : keys) {
						// Keys are matched by substring. Every staged key that contains the core
						// name is cleaned up and removed, not only an exact match.
						if (key.contains(obj.getName())) {
							pendingWindows.get(key).cleanup();
							pendingWindows.remove(key);
						}
					}
				}
			}
			break;
		case HW_TARGET_CHANGE:
			HwTarget target = new HwTarget(event.getFirstDataPtr());
			if (target.isValid()) {
				if (target.isConnected()) {
					// An existing plot is left as it is. openPlot would activate it.
					if (findPlot(target) == null) {
						openPlot(target);
					}
				}
			}
			break;
		case HW_SERVER_UPDATE:
			// Dashboards are opened on server update only when the "svf" feature flag is set, and
			// only on the post event.
			if (AppEnvironment.hasFeatureFlag("svf") && event.isPostEvent()) {
				HwServer hwServer = new HwServer(event.getKey());
				openDashboardsFor(hwServer);
			}
			break;
		case HW_DEVICE_UPDATE:
			HwDevice hwDevice = new HwDevice(event.getFirstDataPtr());
			// Trigger counts are registered on both the pre and the post event, before
			// refreshDevice disables the device and closes its views.
			registerTriggerCounts(hwDevice);
			refreshDevice(hwDevice);
			if (event.isPostEvent()) {
				// Only the first device seen while nothing is pending is remembered. Later updates
				// do not replace it until it is applied.
				if (pendingDeviceName == null) {
					// A device is remembered only when at least one ILA, VIO, HBM, MIG, DDR MC or
					// PCIE instance exists.
					if (DeviceUtils.getIlaCount() > 0 || 
						DeviceUtils.getVioCount() > 0 ||
						DeviceUtils.getHbmCount() > 0 ||
						DeviceUtils.getMigCount() > 0 ||
						DeviceUtils.getDdrmcCount() > 0 || 
						DeviceUtils.getPcieCount() > 0) {
						pendingDeviceName = hwDevice.getDeviceId();
					}
				}
				// While a script is being sourced, applying is deferred to scanListener. Otherwise
				// it runs at once.
				if (!TclCommandManager.getInstance().isSourcing()) {
					applyPendingDevice();
				} else {
					TclCommandManager manager = TclCommandManager.getInstance();
					manager.addCommandListener(scanListener);
				}
			}
			break;
			
		case HW_MIG_DELETE:
			if (event.isNotPostEvent()) {
				// Before the MIG is deleted, close its view.
				removeMigView(new DataSample(event.getFirstDataPtr()));
			}
			break;
			
		case HW_SESSION_CLOSE:
			refreshDevice(null);
			resetScanPlots();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected String tabTitleFor(DockableView view) {
		if (isScanPlot(view)) {
			ScanPlotsView plots = (ScanPlotsView) view;
			String newName = ViewType2.HARDWARE_SIO_SCAN_PLOTS.getName() + 
							  " - " + plots.getTitle();
			return uniqueViewName(newName);
		} else {
			return super.tabTitleFor(view);
		}
	}
	
	/**
	 * Open or activate the plot of every valid and connected target
	 * of the server.
	 * @param server	The server to search for connected targets.
	 */
	private void openDashboardsFor(HwServer server) {
		for (HwTarget target : server.getTargets()) {
			if (target.isValid()) {
				if (target.isConnected()) {
					openPlot(target);
				}
			}
		}
	}
	
	/**
	 * Activate and return a new or existing hardware plot for
	 * the target provided.
	 * @param target	The target of the plot.
	 */
	public HardwareTargetView openPlot(HwTarget target) {
		// One plot per target. A second call for the same target activates the first plot and
		// returns it.
		HardwareTargetView plot = findPlot(target);
		if (plot == null) {
			plot = new HardwareTargetView(host, target);
			addView(plot);
		} else {
			activate(plot);
		}
		return plot;
	}
	
	/**
	 * Activate the scan plot of the scan with the name provided, when one is open.
	 * @param scanName	The scan name.
	 * @return	The activated plot, or null when none is open.
	 */
	public ScanPlotsView openPlot(String scanName) {
		ScanPlotsView plot = findScanPlot(scanName);
		if (plot != null) {
			activate(plot);
		}
		return plot;
	}

	/**
	 * Find the hardware plot view for the target provided.
	 * If no view is found, null is returned.
	 * @param target	The target of the plot.
	 */
	public HardwareTargetView findPlot(HwTarget target) {
		HardwareTargetView result = null;
		for (DockableView view : getAllViews()) {
			if (view instanceof HardwareTargetView) {
				HardwareTargetView plot = (HardwareTargetView) view;
				if (plot.getTarget().equals(target)) {
					result = plot;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Use the pending device name (if any) to open the dashboards and the
	 * device views.  This can be postponed while the TCL manager is sourcing.
	 */
	private void applyPendingDevice() {
		// The pending name is cleared only after the device is found. If the lookup fails, the
		// name stays pending and blocks other device names until it resolves.
		if (pendingDeviceName == null) return;
		HwDevice device = DeviceUtils.findDevice(pendingDeviceName);
		if (device == null) return;
		pendingDeviceName = null;
		// The first newly created dashboard is the one activated at the end. Dashboards that were
		// already open are never chosen.
		HardwareDashboardView init = null;

		// Create the dashboards listed by the hardware view model that are
		// not open yet.
		Collection<Pair2<String,Collection<String>>> dbs =
			HardwareDashboardView.listDashboards(host.getHardwareView().getViewModel(), true);
		for (Pair2<String,Collection<String>> db : dbs) {
			String name = db.getFirst();
			HardwareDashboardView view = findDashboard(name);
			if (view == null) {
				view = createDashboard(name, db.getSecond());
				if (init == null) {
					init = view;
				}
			}
		}
		// The detected device windows are used only when the view model lists no dashboards and
		// none is open yet.
		if (dbs.isEmpty()) {
			if (dashboards().size() == 0) {
				// Find the detected device windows
				Collection<Pair2<String,Collection<String>>> wins =
					HardwareDashboardView.collectDeviceWindows(device);
				for (Pair2<String,Collection<String>> win : wins) {
					HardwareDashboardView view = 
						createDashboard(win.getFirst(), win.getSecond());
					if (init == null) {
						init = view;
					}
				}
			}
		}
		// The layout-modified state is reset only when at least one dashboard exists after the
		// steps above.
		if (dashboards().size() != 0) {
			HardwareDashboardView.resetLayoutModified(host);
		}
		if (init != null) {
			activate(init);
			// onActivate is called directly only for dashboards built from the detected device
			// windows.
			if (dbs.isEmpty()) {
				init.onActivate();
			}
		}
		// create the new PCIE views
		addPcieViews(device);
		refreshMigs(device);
		refreshDdrmcViews(device, true);
		refreshSoftmcViews(device, true);
		queueSetupCheck(device);
		// This re-enables the device in the dashboards, the counterpart of the disable done by
		// refreshDevice.
		HardwareViewManager.this.updateDashboards(device, true);
	}
	
	/**
	 * Open a PCIE view for every PCIE link, or activate the existing one.
	 */
	public void addPcieViews(HwDevice device) {
		PcieLinkIterator links;
		links = DeviceUtils.getPcieLinks();
		while (links.hasNext()) {
			PcieLinkData instance = links.nextLink();
			PcieView view = findPcieView(instance);
			if (view == null) {
				addView(new PcieView(ViewType2.PCIE, host, instance));
			} else {
				activate(view);
			}
		}
	}
	
	/**
	 * Create a new PCIE view for the instance provided, or activate the
	 * existing view for it.
	 * @param pcie	The pcie instance for the view.
	 */
	public void addPcieView(PcieLinkData pcie) {
		PcieView view = findPcieView(pcie);
		if (view == null) {
			addView(new PcieView(ViewType2.PCIE, host, pcie));
		} else {
			activate(view);
		}
		return;
	}

	/**
	 * Return the view of the PCIE instance if defined otherwise return null.
	 * @param pcie	The PCIE instance requested.
	 * @return	The pcie view or null.
	 */
	public PcieView findPcieView(PcieLinkData pcie) {
		PcieView result = null;
		for (DockableView view : getAllViews()) {
			if (isPcieView(view)) {
				PcieView pcieView = (PcieView) view;
				if (pcie.equals(pcieView.getData())) {
					result = pcieView;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns true if the view is a PCIE dashboard.
	 * @param view	The view to examine.
	 * @return	True if this is a PCIE view.
	 */
	private boolean isPcieView(DockableView view) {
		// Views are told apart by their descriptor, not by their class.
		return view.getDescriptor() == ViewType2.PCIE;
	}

	/**
	 * Close all PCIE views.  The device is not used.
	 * @param device	The device association or null.
	 */
	public void removePcieViews(HwDevice device) {
		// Every PCIE view is closed whatever device is passed.
		for (DockableView view : getAllViews()) {
			if (isPcieView(view)) {
				closeView(view);
			}
		}
	}
	
	/**
	 * Disable the device in the dashboards, refresh its setup and close the
	 * views linked to it.  A null device closes all of these views.
	 * @param device
	 */
	private void refreshDevice(HwDevice device) {
		updateDashboards(device, false);
		HardwareView hardwareView = host.getHardwareView();
		// Refresh of the hardware view is held off during the bulk closes and released at the end.
		if (hardwareView != null) hardwareView.setSuppressRefresh(true);
		refreshDeviceSetup(device);
		removeMigViews(device);
		refreshDdrmcViewsRemoval(device);
		removeSoftmcViews(device);
		removeRealtimeViews(device);
		removePcieViews(device);
		if (hardwareView != null) host.getHardwareView().setSuppressRefresh(false);
	}
	
	/**
	 * Go through all tabs and remove any DDR MC views linked
	 * to the device. When the device is null, all of the
	 * MC views are closed.
	 * @param device	The device for which the MC's should be removed.
	 */
	public void refreshDdrmcViewsRemoval(HwDevice device) {
		for (DockableView view : getAllViews()) {
			if (isDdrmcView(view)) {
				// A null device closes every DDR MC view.
				if (device == null) {
					closeView(view);
				} else {
					DdrMcDevice ddrmc = ((DdrMcDashboardView)view).getDdrMcData();
					HwDevice linked = ddrmc.getDevice();
					if (device.equals(linked)) {
						closeView(view);
					}
				}
			}
		}
	}
	
	/**
	 * Refresh all devices of the run target.
	 * @param run	The target containing the devices.
	 */
	private void removeRunScans(HwTarget run) {
		DeviceIterator devices = run.getDevices();
		while (devices.hasNext()) {
			// Each device is refreshed on its own, so the device-linked views are closed device by
			// device.
			refreshDevice(devices.nextDevice());
		}
	}
	
	/**
	 * Refresh all devices on all run targets for the server.
	 * @param server	The server containing the runs.
	 */
	private void removeServerScans(HwServer server) {
		LinkIterator links = server.getLinks();
		while (links.hasNext()) {
			// Each device of every linked target is refreshed in turn.
			DeviceIterator devices = links.getTarget().getDevices();
			while (devices.hasNext()) {
				refreshDevice(devices.nextDevice());
			}
		}
	}
	
	/**
	 * Return the scan plot view with the scan name provided.
	 * If none exists a null view is returned.
	 * @param scanName	The scan name to search
	 * @return	The found scan plot
	 */
	public ScanPlotsView findScanPlot(String scanName) {
		ScanPlotsView plot = null;
		for (DockableView view : getAllViews()) {
			if (isScanPlot(view)) {
				ScanPlotsView findPlot = (ScanPlotsView) view;
				// Scan names are compared exactly, with case.
				if (findPlot.getScanName().equals(scanName)) {
					plot = findPlot;
					break;
				}
			}
		}
		return plot;
	}
	
	/**
	 * Query the view provided and return true if it is a SIO
	 * scan plot view.
	 * @param view	The view to test
	 * @return	True when the view is a scan plot view, false otherwise
	 */
	public boolean isScanPlot(DockableView view) {
		return view.getDescriptor() == ViewType2.HARDWARE_SIO_SCAN_PLOTS;
	}

	/**
	 * Return the scan plot that comes last in view order, or null when none is open.
	 */
	public ScanPlotsView lastScanPlot() {
		ScanPlotsView plot = null;
		for (DockableView view : getAllViews()) {
			if (isScanPlot(view)) {
				plot = (ScanPlotsView) view;
			}
		}
		return plot;
	}
	
	/**
	 * Close the scan plot view with the name provided.
	 * @param name	The scan name.
	 */
	public void reloadScanPlot(String name) {
		ScanPlotsView view = findScanPlot(name);
		if (view != null) {
			// Refresh is disabled only for the close and then enabled again on the closed view.
			view.setRefreshEnabled(false);
			closeView(view);
			view.setRefreshEnabled(true);
		}
	}

	/**
	 * Add or update the scan plot view and show it.
	 * @param scan	The scan reference.
	 */
	public void addScanPlot(HwScan scan) {
		applyScanPlot(scan, true);
	}
	
	/**
	 * Apply an enabled, complete and displayable scan to the views,
	 * creating its plot view when needed.
	 * @param scan	The scan desired.
	 * @param show	Passed on when a new view is added.
	 */
	public void applyScanPlot(HwScan scan, boolean show) {
		// A scan that is disabled, incomplete or not displayable is ignored without any message.
		if (!scan.isEnabled() || !scan.isComplete() || !scan.isDisplayable()) return;
		ScanPlotsView plot = findScanPlot(scan.getName());
		if (plot == null) {
			plot = new ScanPlotsView(scan, host);
			// Only a new view uses the show flag. An existing view is updated and always
			// activated.
			addViewOpt(plot, show);
		} else {
			plot.setScanData(scan);
			activate(plot);
		}
	}
	
	/**
	 * Close all scan plot views.
	 */
	public void resetScanPlots() {
		for (DockableView view : getAllViews()) {
			if (isScanPlot(view)) {
				view.setRefreshEnabled(false);
				closeView(view);
				view.setRefreshEnabled(true);
			}
		}
	}

	// Data view management supports MIG and dashboard views
	/**
	 * Return true if the view is a MIG or a dashboard view.
	 * @param view	The view to test.
	 * @return
	 */
	private boolean isDataView(DockableView view) {
		// True for MIG views and for hardware dashboard views.
		return isMigView(view) || isDashboardView(view);
	}
	
	/**
	 * Return a collection of the active dashboards.   The size of the collection
	 * may be zero.
	 * @return	The active dashboards.
	 */
	public Collection<HardwareDashboardView> dashboards() {
		ArrayList<HardwareDashboardView> result = new ArrayList<>();
		for (DockableView view : getAllViews()) {
			if (isDashboardView(view)) {
				HardwareDashboardView base = (HardwareDashboardView) view;
				result.add(base);
			}
		}
		return result;
	}
	
	/**
	 * Update all dashboards with the new device settings.
	 * @param device	The device associated with the dashboard.
	 * @param status	The enabled status for the device.
	 */
	public void updateDashboards(HwDevice device, boolean status) {
		for (HardwareDashboardView dashboard : dashboards()) {
			dashboard.setDeviceEnabled(device, status);
		}
	}

	/**
	 * Return the dashboard with the given title, if found.   If no
	 * match is found a null object is returned.
	 * @param title		The title to match.
	 * @return	The dashboard or null if not found.
	 */
	public HardwareDashboardView findDashboard(String title) {
		HardwareDashboardView found = null;
		for (DockableView view : getAllViews()) {
			if (isDashboardView(view) && view.getTitle().equals(title)) {
				found = (HardwareDashboardView) view;
				break;
			}
		}
		return found;
	}

	/**
	 * Return a plot object for the HBM instance provided.   The name
	 * is resolved within its device for the match.
	 * @param hbm	The HBM object to search.
	 * @return	The HBM plot view or null if not found.
	 */
	public HbmDashboardView findDashboardPlot(HbmDevice hbm) {
		if (hbm == null) return null;
		HwDevice device = hbm.getDevice();
		if (device == null) return null;
		// Localize comparison strings
		String name = hbm.getName();
		String hwName = device.getName();
		Collection<HardwareDashboardView> list = dashboards();
		for (HardwareDashboardView dashboard : list) {
			// The first dashboard that holds a window for the device and HBM name and yields a
			// plot wins.
			if (dashboard.hasWindowFor(hwName, name)) {
				HbmDashboardView plot = dashboard.getHbmPlotView(hbm);
				if (plot != null) return plot;
			}
		}
		return null;
	}
	
	/**
	 * Locate a trigger code view for the file provided.
	 * @param path	The file to search.
	 * @return	The code view for the file.
	 */
	public CodeView findPlotForFile(File path) {
		CodeView view = null;
		for (DockableView dview : getAllViews()) {
			if (isDashboardView(dview)) {
				HardwareDashboardView dashboard = (HardwareDashboardView) dview;
				for (TriggerStateMachinePanel panel : dashboard.getTriggerPanels()) {
					if (panel != null) {
						view = panel.findDocument(path);
						if (view != null) break;
					}
				}
				if (view != null) break;
			}
		}
		return view;
	}

	/**
	 * Return the first trigger panel of any dashboard for the name provided.
	 * @param name
	 * @return
	 */
	public TriggerStateMachinePanel findDashboardPanel(String name) {
		Collection<HardwareDashboardView> list = dashboards();
		for (HardwareDashboardView dashboard : list) {
			TriggerStateMachinePanel panel = dashboard.getTriggerPanel(name);
			if (panel != null) return panel;
		}
		return null;
	}
	
	/**
	 * Return true if any dashboard depends on the object.
	 * @param obj	The object to examine.
	 * @return
	 */
	public boolean hasDependents(SelectableObject obj) {
		Collection<HardwareDashboardView> dependents =
			host.getDashboardLayout().dashboardsFor(obj);
		// A null collection from the layout counts as no dependents.
		if (dependents != null) return dependents.size() > 0;
		return false;
	}
	
	/**
	 * Return a collection of the dashboards that depend on the object
	 * provided.   The collection may be empty but never null.  Other
	 * objects than ILA cores, VIOs, triggers, HBMs, debug probes and
	 * net bits give an empty collection.
	 * @param obj	The object to examine.
	 * @return	The collection of dependent dashboards.
	 */
	public Collection<HardwareDashboardView> dashboardsFor(SelectableObject obj) {
		ArrayList<HardwareDashboardView> results = new ArrayList<>();
		// Only these types can have dependent dashboards. Everything else returns the empty list
		// at once.
		if (!(obj instanceof IlaCore) &&
			!(obj instanceof HwVio) &&
			!(obj instanceof HwTrigger) &&
			!(obj instanceof HbmDevice) &&
			!(obj instanceof DebugProbe) &&
			!(obj instanceof NetBit) ) {
			return results;
		}
		
		SelectableObject refers = obj;
		
		// Reduce probes and net bits to the core they belong to.
		if (obj instanceof DebugProbe) {
			DebugProbe probe = (DebugProbe) obj;
			// ILA probes reduce to their ILA core and VIO probes to their VIO. Any other probe
			// type is kept as the probe itself.
			if (probe.getType() == DebugProbe.ProbeType.ILA) {
				refers = DeviceUtils.findIlaFor(probe);
			} else if (probe.isVioInput() || probe.isVioOutput()) {
				HwVioProbe vio = new HwVioProbe(probe.getPointer());
				refers = DeviceUtils.findByProbe(vio);
			}
		} else if (obj instanceof NetBit) {
			NetBit netBit = (NetBit) obj;
			refers = DeviceUtils.findByProbe(netBit.getProbe());
		}
		
		// A probe or net bit whose owner cannot be found has no dependents.
		if (refers == null) return results;
		String label = refers.getName();
		HwDevice device = DeviceUtils.findDeviceFor(refers);
		if (device == null) return results;
		String deviceName = device.getName();
		for (HardwareDashboardView dashboard : dashboards()) {
			// Dashboards are matched by device name and object name, not by object identity.
			if (dashboard.hasWindowFor(deviceName, label)) {
				results.add(dashboard);
			}
		}
		return results;
	}
	
	/**
	 * Scan the views and locate the MIG view of the MIG provided, if
	 * found.
	 * @param mig	The mig to search.
	 */
	public MigDashboardView findMigView(DataSample mig) {
		if (mig != null) {
			for (DockableView view : getAllViews()) {
				if (isMigView(view)) {
					MigDashboardView canvas = (MigDashboardView)view;
					// MIG views are matched with equals on the MIG data object.
					if (canvas.getMigDevice().equals(mig)) return canvas;
				}
			}
		}
		return null;
	}
	
	/**
	 * Return true when the view is a MIG view.
	 * @param view	The view to detect
	 * @return	True if the view is a MIG.
	 */
	public boolean isMigView(DockableView view) {
		return view.getDescriptor() == ViewType2.MIG;
	}
	
	/**
	 * Close the MIG view of the MIG provided, if found.
	 * @param mig	The mig to remove.
	 */
	public void removeMigView(DataSample mig) {
		MigDashboardView canvas = findMigView(mig);
		if (canvas != null) {
			canvas.setRefreshEnabled(false);
			closeView(canvas);
			canvas.setRefreshEnabled(true);
		}
	}
	
	/**
	 * Add or activate a MIG view for the MIG provided.
	 * @param mig	The mig to construct.
	 */
	public void addMigView(DataSample mig) {
		MigDashboardView canvas = findMigView(mig);
		if (canvas == null) {
			addView(new MigDashboardView(host, mig));
		} else {
			activate(canvas);
		}
	}
	
	/**
	 * Add a view for every MIG of the device that is not hidden and
	 * is preferred, then lay out the window.
	 * @param device	The device as source for the MIG's
	 */
	public void refreshMigs(HwDevice device) {
		for (DataSample mig : DeviceUtils.getMigs(device)) {
			// Only MIGs that are not hidden and are preferred get a view.
			if (!mig.isHidden() && mig.isPreferred()) {
				host.getDashboardLayout().addMigView(mig);
			}
		}
		// The window is laid out once after all MIG views are added.
		getViewContainer().layoutWindow();
	}
	
	/**
	 * Clear all MIG views
	 */
	public void clearMigs() {
		removeMigViews(null);
	}
	
	/**
	 * Close all MIG views matching the device provided. If
	 * null is given, all MIG views are closed.
	 * @param device	The device for which migs are removed, or null for all
	 */
	public void removeMigViews(HwDevice device) {
		for (DockableView view : getAllViews()) {
			if (isMigView(view)) {
				// A null device closes every MIG view.
				if (device == null) {
					closeView(view);
				} else {
					MigDashboardView canvas = (MigDashboardView) view;
					if (device.equals(canvas.getMigDevice().getDevice())) {
						closeView(view);
					}
				}
			}
		}
	}

	/**
	 * Return true if at least one MIG view is present.
	 * @return	A boolean status value.
	 */
	public boolean hasMigViews() {
		for (DockableView view : getAllViews()) {
			if (isMigView(view)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Add a view for every non-transient DDR MC of the device, then lay out
	 * the window.
	 * @param device		The device as source for the DDR MC's
	 * @param visible		Passed on when listing the MCs of the device.
	 */
	public void refreshDdrmcViews(HwDevice device, boolean visible) {
		for (DdrMcDevice ddrmc : DeviceUtils.getDdrMcs(device, visible)) {
			// Transient DDR MCs never get a view.
			if (ddrmc.isTransient()) continue;
			host.getDashboardLayout().addDdrmcView(ddrmc);
		}
		getViewContainer().layoutWindow();
	}
	
	/**
	 * Add or activate the DDRMC view if it does not exist. A null
	 * DDRMC instance is ignored.
	 * @param mc	To control and place on the window.
	 */
	/**
	 * Adds the waveform window of an ILA core that no dashboard holds.
	 */
	public void addIlaCoreWaveform(IlaCoreWaveformView waveform) {
		addView(waveform);
	}

	public void addDdrmcView(DdrMcDevice mc) {
		if (mc == null) return;
		// When the MC dashboard is disabled, nothing is opened or activated, even for a new MC.
		if (AppEnvironment.isMcDashboardEnabled()) {
			DdrMcDashboardView view = findDdrmcView(mc);
			if (view == null) {
				addView(new DdrMcDashboardView(host, mc));
			} else {
				activate(view);
			}
		}
	}
	/**
	 * Scan the views and locate a DDRMC dashboard instance otherwise return null.
	 * @param mc	The DDR MC to locate or return.
	 */
	public DdrMcDashboardView findDdrmcView(DdrMcDevice mc) {
		if (mc != null) {
			for (DockableView view : getAllViews()) {
				if (isDdrmcView(view)) {
					DdrMcDashboardView vio = (DdrMcDashboardView) view;
					if (mc.equals(vio.getDdrMcData())) return vio;
				}
			}
		}
		return null;
	}
	private boolean isDdrmcView(DockableView view) {
		return view.getDescriptor() == ViewType2.DDRMC;
	}

	/**
	 * Add a view for every non-transient SMC of the device, then lay out
	 * the window.
	 * @param device		The device as source for the SMCs
	 * @param visible		Passed on when listing the SMCs of the device.
	 */
	public void refreshSoftmcViews(HwDevice device, boolean visible) {
		for (Softmc smc :DeviceUtils.getSoftmcs(device, visible)) {
			// Transient soft MCs never get a view.
			if (smc.isTransient()) continue;
			host.getDashboardLayout().addSoftmcView(smc);
		}
		getViewContainer().layoutWindow();
	}
	
	/**
	 * Add or activate the SMC view if it does not exist. A null SMC instance
	 * is ignored.
	 * @param smc	The soft MC to control and place on the window.
	 */
	public void addSoftmcView(Softmc smc) {
		if (smc == null) return;
		// When the MC dashboard is disabled, nothing is opened or activated.
		if (AppEnvironment.isMcDashboardEnabled()) {
			SoftmcDashboardView view = findSoftmcView(smc);
			if (view == null) {
				addView(new SoftmcDashboardView(host, smc));
			} else {
				activate(view);
			}
		}
	}
	/**
	 * Scan the views and locate the SMC view otherwise
	 * return null.
	 * @param smc	The soft MC to locate.
	 */
	public SoftmcDashboardView findSoftmcView(Softmc smc) {
		if (smc != null) {
			for (DockableView view : getAllViews()) {
				if (isSoftmcView(view)) {
					SoftmcDashboardView vio = (SoftmcDashboardView) view;
					if (smc.equals(vio.getDevice())) 
						return vio;
				}
			}
		}
		return null;
	}
	private boolean isSoftmcView(DockableView view) {
		return view.getDescriptor() == ViewType2.SOFTMC;
	}
	
	/**
	 * Close all SMC views matching the device provided. If
	 * null is given, all SMC views are closed.
	 * @param device	The device for which SMC are removed, or null for all
	 */
	private void removeSoftmcViews(HwDevice device) {
		for (DockableView view : getAllViews()) {
			if (isSoftmcView(view)) {
				if (device == null) {
					closeView(view);
				} else {
					SoftmcDashboardView canvas = (SoftmcDashboardView) view;
					// The view device is read through LabData to reach its hardware device.
					if (device.equals(((LabData) canvas.getDevice()).getDevice())) {
						closeView(view);
					}
				}
			}
		}
	}

	/**
	 * Search the open bus plots for the key provided, ignoring case,
	 * and return the plot when found, otherwise return null.
	 * @param title		The bus or reference name.		
	 * @return	The matching bus plot.
	 */
	public LinkState findIlaBusPlot(String title) {
		// An empty or missing title never matches.
		if (StringUtils2.hasText(title)) {
			for (DockableView view : getAllViews()) {
				// Keys are compared ignoring case, so "Bus0" finds a plot with key "bus0".
				if (isIlaBusPlot(view) && title.compareToIgnoreCase(((LinkState) view).getKey()) == 0) {
					return (LinkState) view;
				}
			}
		}
		return null;
	}
	
	/**
	 * Return true when the view is an ILA bus plots view.
	 * @param view	The view to examine.
	 * @return	True when the view is a bus plot view.
	 */
	public boolean isIlaBusPlot(DockableView view) {
		return view.getDescriptor() == ViewType2.ILA_BUS_PLOTS;
	}
	
	/**
	 * Close the bus plot view with the name provided.
	 * @param title		The bus or reference name.		
	 */
	public void reloadIlaBusPlot(String title) {
		LinkState plot = findIlaBusPlot(title);
		if (plot != null) {
			plot.setRefreshEnabled(false);
			closeView(plot);
			plot.setRefreshEnabled(true);
		}
	}
	
	/**
	 * Open the named ILA bus plot if none exists and it is valid.  An
	 * existing valid plot is reset and activated; an invalid one is closed.
	 * @param title		The bus or reference name.		
	 */
	public void toggleIlaBusPlot(String title) {
		LinkState plot = findIlaBusPlot(title);
		if (plot == null) {
			plot = new LinkState(host, title);
			// An invalid new plot is dropped and never added.
			if (plot.isValid()) {
				PlotSet set = plot.getPlotSet();
				// The plot set is stored under the title as given, with its case.
				busPlotKeys.put(title, set);
				addView(plot);
			}
		} else {
			if (plot.isValid()) {
				plot.reset();
				activate(plot);
			} else {
				// An existing plot that is no longer valid is closed instead of reset.
				closeView(plot);
			}
		}
	}
	
	/**
	 * Assuming none exist, add a single ILA bus plots view. The 
	 * name is the key of the plot set.
	 * @param set		The plot set of the new plot.		
	 */
	public void addIlaBusPlot(PlotSet set) {
		if (set != null) {
			String title = set.getKey();
			if (StringUtils2.hasText(title)) {
				// At most one bus plot per key. An existing plot is left as it is.
				if (findIlaBusPlot(title) == null) {
					LinkState plot = new LinkState(host, set);
					if (plot.isValid()) {
						busPlotKeys.put(title, set);
						addView(plot);
					}
				}
			}
		}
	}
	
	/**
	 * Close and remove any open bus plots.
	 */
	public void removeIlaBusPlots() {
		for (DockableView view : getAllViews()) {
			if (isIlaBusPlot(view)) {
				closeView(view);
			}
		}
		// The plot set registry is cleared along with the views.
		busPlotKeys.clear();
	}
	
	/**
	 * Return true when an open bus plot view exists.
	 * @return	True when an open bus plot exists.
	 */
	public boolean hasIlaBusPlots() {
		for (DockableView view : getAllViews()) {
			if (isIlaBusPlot(view)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Refresh the setup of the device when dashboards are enabled.
	 */
	public void refreshDeviceSetup(HwDevice device) {
		// Device setup is refreshed only when dashboards are enabled.
		if (FeatureFlags.isDashboardEnabled()) {
			DeviceUtils.refreshHwDevice(device);
		}
	}
	
	/**
	 * Refresh the setup when dashboards are enabled.
	 */
	public void refreshSetup() {
		if (FeatureFlags.isDashboardEnabled()) {
			DeviceUtils.refreshSetup();
		}
	}
	
	/**
	 * Return true if the view is a hardware dashboard view.
	 * @param view		The view to test.
	 * @return
	 */
	public static boolean isDashboardView(DockableView view) {
		return view.getDescriptor() == ViewType2.HARDWARE_DASHBOARD;
	}
	
	/**
	 * Create and add a dashboard view.
	 * @param title		The tab (a.k.a dashboard) title.
	 * @param deps		The dashboard dependents from the layout.
	 */
	public HardwareDashboardView createDashboard(String title, Collection<String> deps) {
		HardwareDashboardView view;
		view = new HardwareDashboardView(host, title, deps);
		addView(view);
		return view;
	}

	/**
	 * Close and remove all dashboards. The staged waveform windows are also cleaned up and removed.
	 * @param clearLayout	Passed to the dashboards; when set the hardware session is saved.
	 */
	public void closeDashboards(boolean clearLayout) {
		HardwareView hardwareView = host.getHardwareView();
		if (hardwareView != null) {
			hardwareView.setSuppressRefresh(true);
		}
		for (HardwareDashboardView dashboard : dashboards()) {
			// The clear-layout flag is set before the close so that the dashboard sees it while
			// closing.
			dashboard.setClearLayoutOnClose(clearLayout);
			closeView(dashboard);
			// closeView can dispose the dashboard already. cleanup runs only when it did not, so
			// it never runs twice.
			if (!dashboard.isDisposed()) {
				dashboard.cleanup();
			}
		}
		// All staged waveform windows are cleaned up and dropped here.
		for (IlaCoreWaveformView win : pendingWindows.values()) {
			win.cleanup();
		}
		pendingWindows.clear();
		if (hardwareView != null) {
			hardwareView.setSuppressRefresh(false);
		}
		// The session is saved after all closes, so it is saved without these dashboards.
		if (clearLayout) {
			HwCommands.saveHWSession();
		}
	}

	/**
	 * Close and remove all dashboards connected to the server provided. The staged waveform
	 * windows are also cleaned up and removed.
	 * @param clearLayout	Passed to the dashboards; when set the hardware session is saved.
	 */
	public void closeServerDashboards(HwServer server, boolean clearLayout) {
		if (server == null) return;
		
		HardwareView hardwareView = host.getHardwareView();
		if (hardwareView != null) {
			hardwareView.setSuppressRefresh(true);
		}
		for (HardwareDashboardView dashboard : dashboards()) {
			// Dashboards are matched to the server through their device settings.
			if (server.equals(dashboard.getServer())) {
				dashboard.setClearLayoutOnClose(clearLayout);
				closeView(dashboard);
				if (!dashboard.isDisposed()) {
					dashboard.cleanup();
				}
			}
		}
		// All staged windows are cleaned up, not only those of this server.
		for (IlaCoreWaveformView win : pendingWindows.values()) {
			win.cleanup();
		}
		pendingWindows.clear();
		if (hardwareView != null) {
			hardwareView.setSuppressRefresh(false);
		}
		if (clearLayout) {
			HwCommands.saveHWSession();
		}
	}

	/**
	 * Close and remove all dashboards matching the run target provided. The staged 
	 * waveform windows are also cleaned up and removed.
	 * @param  run		The run target for removing any dashboard.
	 * @param clearLayout	Passed to the dashboards; when set the hardware session is saved.
	 */
	public void closeRunDashboards(HwTarget run, boolean clearLayout) {
		if (run == null) return;
		
		HardwareView hardwareView = host.getHardwareView();
		if (hardwareView != null) {
			hardwareView.setSuppressRefresh(true);
		}
		for (HardwareDashboardView dashboard : dashboards()) {
			// Dashboards are matched to the run target through their device info.
			if (run.equals(dashboard.getTarget())) {
				dashboard.setClearLayoutOnClose(clearLayout);
				closeView(dashboard);
				if (!dashboard.isDisposed()) {
					dashboard.cleanup();
				}
			}
		}
		// All staged windows are cleaned up, not only those of this run target.
		for (IlaCoreWaveformView win : pendingWindows.values()) {
			win.cleanup();
		}
		pendingWindows.clear();
		if (hardwareView != null) {
			hardwareView.setSuppressRefresh(false);
		}
		if (clearLayout) {
			HwCommands.saveHWSession();
		}
	}
	
	/**
	 * Close the plot views of the valid targets of the server provided.
	 * @param server		The server of the plots to remove.
	 */
	public void removeServerViews(HwServer server) {
		for (HwTarget target : server.getTargets()) {
			// Plots of targets that are not valid are left open.
			if (target.isValid()) {
				HardwareTargetView plot = findPlot(target);
				if (plot != null) {
					closeView(plot);
				}
			}
		}
	}
	
	/**
	 * Return true if the view is a real time plot view.
	 * @param view		The view to test.
	 * @return	The view status is returned
	 */
	public boolean isRealtimeView(DockableView view) {
		return view.getDescriptor() == ViewType2.HARDWARE_SIO_REAL_TIME_SCAN_PLOTS;
	}
	
	/**
	 * Return the first real-time view found, otherwise null.
	 * @return	The real-time view otherwise null.
	 */
	public RealtimeScanPlotsView findRealtimeView() {
		for (DockableView view : getAllViews()) {
			if (isRealtimeView(view)) {
				return (RealtimeScanPlotsView) view;
			}
		}
		return null;
	}
	
	/**
	 * Enable real time on every real-time view.
	 * @param enabled	Not used; the views are always enabled.
	 */
	public void setRealtimeEnabled(boolean enabled) {
		for (DockableView view : getAllViews()) {
			if (isRealtimeView(view)) {
				RealtimeScanPlotsView realtime = (RealtimeScanPlotsView)view;
				// The views are set to true whatever value is passed.
				realtime.setRealtimeEnabled(true);
			}
		}
	}
	
	/**
	 * Search the views for a real-time view for the device provided. If
	 * none is found a null object is returned.  A null device matches a
	 * view without a device.
	 * @param device		The device to match.
	 * @return	The view of the device.
	 */
	public RealtimeScanPlotsView findRealtimeViewFor(Device device) {
		for (DockableView view : getAllViews()) {
			if (isRealtimeView(view)) {
				RealtimeScanPlotsView realtime = (RealtimeScanPlotsView)view;
				// Objects.equals lets a null device match a view whose device is null.
				if (Objects.equals(realtime.getDevice(), device)) return realtime;
			}
		}
		return null;
	}
	
	/**
	 * Find a real time view for the GT instance provided. If
	 * none is located a null object is returned.
	 * @param gt		The GT to search for. Nulls are ignored.
	 * @return	The View matching the GT provided
	 */
	public RealtimeScanPlotsView findRealtimeViewForFile(Gt gt) {
		if (gt != null) {
			for (DockableView view : getAllViews()) {
				if (isRealtimeView(view)) {
					RealtimeScanPlotsView realtime = (RealtimeScanPlotsView)view;
					// Matched by GT equality, not by device.
					if (gt.equals(realtime.getGt())) return realtime;
				}
			}
		}
		return null;
	}
	
	/**
	 * Close the real-time view for the device provided if the view
	 * exists.
	 * @param device		The device view to remove.
	 */
	public void closeRealtimeView(Device device) {
		RealtimeScanPlotsView realtime = findRealtimeViewFor(device);
		if (realtime != null) {
			realtime.setRefreshEnabled(false);
			closeView(realtime);
			realtime.setRefreshEnabled(true);
		}
	}

	/**
	 * On the EDT, open the real-time view for the first root device of the
	 * hardware device provided.  A null device does nothing.
	 * @param device		The hardware device to examine.
	 */
	public void queueSetupCheck(HwDevice device) {
		if (device == null) return;
		// The search runs later on the event dispatch thread, after the current event is done.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Collection<Device> devices;
				devices = DeviceUtils.getDevices(device);
				for (Device devi : devices) {
					// Only the first root device is opened. Other root devices are skipped.
					if (devi.isRoot()) {
						openRealtimeView(devi);
						break;
					}
				}
			}
		});
	}
	
	/**
	 * Activate the real-time view of the root device provided, reuse a view
	 * without a device, or create a new view when a GT is found for it.
	 * @param real		A real-time device to use for the search.
	 */
	public void openRealtimeView(Device real) {
		if (real == null) return;
		// Non-root devices never open a real-time view.
		if (!real.isRoot()) return;
		RealtimeScanPlotsView rtv = findRealtimeViewFor(real);
		if (rtv == null) {
			// A view may exist without a device.
			rtv = findRealtimeViewFor(null);
			if (rtv == null) {
				// No view exists, create one when a GT is found for the device
				Gt gt = TickMath.getGtFor(real);
				// Without a GT for the device, no view is created.
				if (gt != null) {
					rtv = new RealtimeScanPlotsView(host, gt);
					addView(rtv);
				}
			} else {
				// Update the view to the GT of the device and activate it.
				Gt gt = TickMath.getGtFor(real);
				// The reused view is activated only when updateGt returns true.
				if (rtv.updateGt(gt, true, true, true)) {
					activate(rtv);
				}
			}
		} else {
			activate(rtv);
		}
	}
	
	/**
	 * Activate the real-time view of the GT provided, update the view of
	 * its device, or create a new view.
	 * @param gt		The SIO GT to use for the search.
	 */
	public void openRealtimeFile(Gt gt) {
		if (gt == null) return;
		
		RealtimeScanPlotsView rt = findRealtimeViewForFile(gt);
		if (rt != null) {
			activate(rt);
		} else {
			// A view of the same device is switched to this GT rather than a second view being
			// opened.
			RealtimeScanPlotsView rtv = findRealtimeViewFor(gt.getDevice());
			if (rtv != null) {
				// A view of the same device exists, update it to this GT.
				rtv.updateGt(gt, true, true, true);
				activate(rtv);
			} else {
				rtv = new RealtimeScanPlotsView(host, gt);
				addView(rtv);
			}
		}
	}

	/**
	 * Close the real-time views of the hardware device provided.  When no
	 * device is given, all real-time views are closed.
	 * @param device		The device being closed and removed or null.
	 */
	public void removeRealtimeViews(HwDevice device) {
		// When no real-time view is open, nothing is searched.
		if (!hasRealtimeViews()) return;
		for (DockableView view : getAllViews()) {
			if (isRealtimeView(view)) {
				if (device == null) {
					closeView(view);
				} else {
					RealtimeScanPlotsView realtime = (RealtimeScanPlotsView)view;
					Device devi = realtime.getDevice();
					// Views without a device are closed only when the device passed is null.
					if (devi != null) {
						if (device.equals(devi.getDevice())) {
							closeView(view);
						}
					}
				}
			}
		}
	}

	/**
	 * Close the real-time views of every device on every target of the
	 * server.
	 * @param server	The containing server for the top level targets.
	 */
	public void removeServerRealtime(HwServer server) {
		// When no real-time view is open, no target or device is walked.
		if (!hasRealtimeViews()) return;
		
		LinkIterator links = server.getLinks();
		while (links.hasNext()) {
			HwTarget target = links.getTarget();
			DeviceIterator devices = target.getDevices();
			while (devices.hasNext()) {
				HwDevice device = devices.nextDevice();
				removeRealtimeViews(device);
			}
		}
	}

	/**
	 * Returns true if a real time plot view exists.
	 * @return	True when at least one realtime plot view is present. 
	 */
	public boolean hasRealtimeViews() {
		for (DockableView view : getAllViews()) {
			if (isRealtimeView(view)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Apply a registered positive count to the trigger and remove it from
	 * the registry, so each count is used once.
	 * @param device	The source device for the trigger.
	 * @param trigger	The trigger to update.
	 */
	public void consumeTriggerCount(HwDevice device, HwTrigger trigger) {
		if (device == null || trigger == null) return;
		
		Pair2<HwDevice, HwTrigger> key;
		key = new Pair2<>(device, trigger);
		Integer recordCount = triggerCounts.get(key);
		if (recordCount != null) {
			int count = recordCount.intValue();
			// Only counts above zero are applied. The entry is removed before the trigger is set,
			// so each count is applied once.
			if (count > 0) {
				triggerCounts.remove(key);
				trigger.setCount(count);
			}
		}
	}

	/**
	 * Return the data provider of the real-time view of the device.
	 * @param device	The device of the view.
	 * @return	The data provider, if any, otherwise null.
	 */
	public DataProvider notifyEditorClosed(Device device) {
		if (device != null) {
			RealtimeScanPlotsView view = findRealtimeViewFor(device);
			if (view != null) {
				return view.getDataProvider();
			}
		}
		return null;
	}

	/**
	 * Close and remove the dashboard provided, cleaning it up if it is
	 * not disposed yet.
	 * @param dashboard		The dashboard to close and remove.
	 * @param clearLayout	Passed to the dashboard; when set the hardware session is saved.
	 */
	public void closeDashboard(HardwareDashboardView dashboard, boolean clearLayout) {
		HardwareView hardwareView = host.getHardwareView();
		if (hardwareView != null) {
			hardwareView.setSuppressRefresh(true);
		}
		dashboard.setClearLayoutOnClose(clearLayout);
		closeView(dashboard);
		if (!dashboard.isDisposed()) {
			dashboard.cleanup();
		}
		if (hardwareView != null) {
			hardwareView.setSuppressRefresh(false);
		}
		if (clearLayout) {
			HwCommands.saveHWSession();
		}
	}

	/**
	 * Update all dashboards by closing their waveforms and enabling their
	 * triggers.
	 */
	public void rescanDashboards() {
		for (HardwareDashboardView dashboard : dashboards()) {
			dashboard.closeWaveforms();
			dashboard.enableTriggers();
		}
	}

	/**
	 * Store every open dashboard and save the hardware session, unless a
	 * refresh is pending, the host has no views or the hardware view is
	 * missing or busy.
	 */
	public void scheduleRefresh(boolean refresh) {
		// Nothing happens while a refresh is pending, or when the host is missing, has no views,
		// or its hardware view is missing or busy.
		if (refreshPending || 
			host == null ||
			!host.hasViews() ||
			host.getHardwareView() == null ||
			host.getHardwareView().isBusy()) return;
		
		// refreshPending is set to true only by a caller that passes true, and it is set back to
		// false on the post event of a server close.
		refreshPending = refresh;
		// With no dashboards open, nothing is stored and the session is not saved.
		if (dashboards().size() > 0) {
			HardwareDashboardView.refreshStore(host);
			// Dashboards are numbered from 1 in view order. Three dashboards are stored as 1, 2
			// and 3.
			int ndx = 0;
			for (HardwareDashboardView dashboard : dashboards()) {
				dashboard.saveAndStoreDashboard(++ndx);
			}
			HwCommands.saveHWSession();
		}
	}
	
	/**
	 * Scan the tabs and return the next tab name    The returned 
	 * name follows the following pattern:
	 * 
	 * 'dashboard_' + n (the first unused sequence below 100)
	 * 
	 * @return The next available name (not in use), or an empty string
	 */
	public String nextDashboardName() {
		ArrayList<String> names = new ArrayList<>();
		for (DockableView view : getAllViews()) {
			if (isDashboardView(view) && 
				view.getTitle().startsWith("dashboard_")) {
				names.add(view.getTitle());
			}
		}
		// Only dashboard_1 to dashboard_99 are tried. With dashboard_1 and dashboard_3 open, the
		// result is dashboard_2. With all 99 in use, the result is the empty string.
		for (int i = 1; i < 100; i++) {
			String name = "dashboard_" + i;
			if (!names.contains(name)) return name;
		}
		return "";
	}
	
	/**
	 * Register the positive counts of the triggers of the device so they
	 * can be applied later by consumeTriggerCount.
	 * @param device	The device to scan for counts.
	 */
	private void registerTriggerCounts(HwDevice device) {
		// Counts are registered only for a device that reports counts, and only when dashboards
		// are enabled.
		if (device == null || 
			!FeatureFlags.isDashboardEnabled() ||
			!device.hasCounts()) return;
		
		TriggerSet counts = 
			device.getCounts();
		if (counts != null) {
			TriggerIterator iterator;
			iterator = counts.iterator();
			while (iterator.hasNext()) {
				HwTrigger trigger;
				trigger = iterator.next();
				int count = trigger.getCount();
				// Zero and negative counts are never registered.
				if (count > 0) {
					Pair2<HwDevice, HwTrigger> key;
					key = new Pair2<>(device, trigger);
					// A later count for the same device and trigger pair replaces the earlier one.
					triggerCounts.put(key, count);
				}
			}
		}
	}

	// Undo Management Interface ////////////////////////////////////////////////////
	
	/**
	 * Return true if the view can be undone, otherwise return false.
	 * @param view		The view to undo.
	 * @return	The undo status
	 */
	@Override
	public boolean canUndo(DockableView view) {
		if (view instanceof HardwareDashboardView) {
			HardwareDashboardView dashboard = (HardwareDashboardView) view;
			return dashboard.canUndo();
		}
		return super.canUndo(view);
	}
	
	/**
	 * Return true if the view can perform a redo operation.
	 * @param view		The view to check if a redo op is possible.
	 * @return	The redo status
	 */
	@Override
	public boolean canRedo(DockableView view) {
		if (view instanceof HardwareDashboardView) {
			HardwareDashboardView dashboard = (HardwareDashboardView) view;
			return dashboard.canRedo();
		}
		return super.canRedo(view);
	}
	
	/**
	 * Return true if the active view can be copied.
	 * @return	The copy status
	 */
	@Override
	public boolean canCopy() {
		DockableView view = getActiveView();
		// With no active view, the copy status comes from the base class.
		if (view != null) return canCopy(view);
		return super.canCopy();
	}
	
	/**
	 * Return true if the view can be copied.
	 * @return	The copy status
	 */
	@Override
	public boolean canCopy(DockableView view) {
		if (view instanceof HardwareDashboardView) {
			HardwareDashboardView dashboard = (HardwareDashboardView) view;
			return dashboard.canCopy();
		}
		return super.canCopy(view);
	}
	

	/**
	 * Returns true if the view can be cut.  A dashboard uses its copy status.
	 * @return	The cut status
	 */
	@Override
	public boolean canCut(DockableView view) {
		if (view instanceof HardwareDashboardView) {
			HardwareDashboardView dashboard = (HardwareDashboardView) view;
			// A dashboard allows cut exactly when it allows copy.
			return dashboard.canCopy();
		}
		return super.canCut(view);
	}
	
	/**
	 * Perform an undo operation. If this is a dashboard view pass the undo to the
	 * dashboard first.
	 * @param view
	 */
	@Override
	public void undo(DockableView view) {
		if (view instanceof HardwareDashboardView) {
			HardwareDashboardView dashboard = (HardwareDashboardView) view;
			// The dashboard undo runs first, and the base undo then runs for every view.
			dashboard.undo();
		}
		super.undo(view);
	}
	
	/**
	 * Perform the redo on the view provided.  If it is a dashboard, pass the redo to it first.
	 * @param view
	 */
	@Override
	public void redo(DockableView view) {
		if (view instanceof HardwareDashboardView) {
			HardwareDashboardView dashboard = (HardwareDashboardView) view;
			// The dashboard redo runs first, and the base redo then runs for every view.
			dashboard.redo();
		}
		super.redo(view);
	}

	
	/**
	 * Perform the copy after passing it to the dashboard, if the view is one.
	 */
	@Override
	public void copy(DockableView view) {
		if (view instanceof HardwareDashboardView) {
			HardwareDashboardView dashboard = (HardwareDashboardView) view;
			// The dashboard copy runs first, and the base copy then runs for every view.
			dashboard.copy();
		}
		super.copy(view);
	}
	
	/**
	 * Perform the paste after passing it to the dashboard, if the view is one.
	 */
	@Override
	public void paste(DockableView view) {
		if (view instanceof HardwareDashboardView) {
			HardwareDashboardView dashboard = (HardwareDashboardView) view;
			// The dashboard paste runs first, and the base paste then runs for every view.
			dashboard.paste();
		}
		super.paste(view);
	}

	// Cleanup
	
	/**
	 * The workspace that holds the views of this manager, laid out again
	 * after views are added in a batch.
	 */
	protected Workspace2 getViewContainer() {
		return this;
	}
	
	/**
	 * Drop the staged entry of a waveform window and take the window out
	 * of the workspace without asking it.  The caller cleans it up.
	 * @param waveform	The waveform window that closes.
	 */
	public void closeWaveform(WaveformView waveform) {
		removeWindowOf(waveform);
		if (getAllViews().contains(waveform)) {
			removeView(waveform);
		}
	}
	
	/**
	 * Show the wait cursor over the hardware views while a hardware
	 * command runs, or take it away.
	 * @param busy	True while the command runs.
	 */
	public void setBusy(boolean busy) {
		setCursor(busy ? ComponentUtils.WAIT_CURSOR : null);
	}
	
	/**
	 * Return true when a system monitor view of the device is open.
	 * @param device	The system monitor device.
	 */
	public boolean containsDevice(ui.data.labtools.chart.Device device) {
		if (device == null) return false;
		for (DockableView view : getAllViews()) {
			if (view instanceof SysMonView && device.equals(((SysMonView) view).getDevice())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Return the bus plot view whose plot set was loaded from the file.
	 * Plot sets are keyed by the name of their file.
	 * @param filePath	The path of the plot set file.
	 */
	public LinkState findLinkState(String filePath) {
		if (!StringUtils2.hasText(filePath)) return null;
		return findIlaBusPlot(new File(filePath).getName());
	}
	
	/**
	 * Lock the manager while the hardware manager closes: hardware events
	 * no longer open or close views.
	 * @param locked	True to lock.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	/**
	 * Let the views close without asking them, as the hardware manager
	 * closes.
	 * @param autoClose	True to close without asking.
	 */
	public void setAutoClose(boolean autoClose) {
		setClosing(autoClose);
	}
	
	/**
	 * Whether the window may go on with the next task: its callers go on only on true, which
	 * holds while no Tcl command runs.
	 */
	public boolean isTclBusy() {
		return !TclCommandManager.getInstance().isBusy();
	}
	
	/**
	 * Clear the registries, remove the command listener and clean up the
	 * staged windows.
	 */
	@Override
	public void cleanup() {
		triggerCounts.clear();
		busPlotKeys.clear();
		// The listener is removed so that no sourcing callback can apply a device after cleanup. A
		// task already queued checks isDisposed.
		TclCommandManager.getInstance().removeCommandListener(scanListener);
		super.cleanup();
		// Staged windows are cleaned up after the base cleanup, then dropped.
		for (IlaCoreWaveformView win : pendingWindows.values()) {
			win.cleanup();
		}
		pendingWindows.clear();
	}
	

}
