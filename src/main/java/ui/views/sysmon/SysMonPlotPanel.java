/*
 * Displays a device's system monitor sensors as a live chart, with a legend panel beside it in a
 * proportional split pane. A ChartView plots sensors, and this panel keeps its own map from
 * parameter to plot for toolbar state and the add-sensor popup. Sensors arrive from drag and drop,
 * the add-sensor popup or restored settings, and all three routes go through addSensors or
 * addSensorPlot. Every sensor change, color change or removal calls saveSettings, which writes
 * colors, scan rate and track time under a per-view key; restoreSettings parses that string back.
 * cleanup must run on close to detach the listeners that initLayout installs.
 */
package ui.views.sysmon;

import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.bdcmd.HwCommands;
import ui.data.DataTransferUtils;
import ui.data.Highlighter2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.chart.Device;
import ui.data.labtools.chart.Parameter;
import ui.frmwork.EventBus;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.undo.UndoState;
import ui.frmwork.undo.Undoable;
import ui.project.ProjectManager;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.hints.chart.ChartAxis;
import ui.utils.popup.Popup2;
import ui.views.OwningViewHolder;
import ui.views.ProjectDesignWindow;
import ui.views.hardware.HwUtils;
import ui.views.listitems.ChartView;
import ui.views.listitems.SensorColors;
import ui.views.listitems.SensorPlot;
import ui.views.listitems.SysMonLegendPanel;
import ui.resources.Strings2;
import ui.e.icon.Icons;

/**
 * A chart panel that plots system monitoring data.
 */
public class SysMonPlotPanel extends TextPanel implements DropTargetListener,
		ActionListener, GuiEventListener, TclEventListener, ZoomableComponent,
		Undoable, OwningViewHolder {

	/**
	 * Owning design window; supplies the project, selection model, highlighter, view context and
	 * hardware view model used throughout.
	 */
	protected ProjectDesignWindow host;
	private ProjectManager project;

	/**
	 * Source view shared with the chart: it receives the ChartView and keeps sensor data, and when
	 * it is a ChartSettingsView it also supplies the key under which settings are saved.
	 */
	protected SysMonView plotSource;
	
	/**
	 * Created once in initChartPanel and set to null by cleanup; many methods dereference it
	 * without a null check, so they must not run after cleanup.
	 */
	private ChartView chartView;
	
	protected JPanel chartPanel;
	
	protected SysMonLegendPanel sensorListPanel;
	
	/**
	 * Null while the device is disconnected; setDeviceActive replaces it, and most chart and
	 * settings methods check it before doing anything.
	 */
	protected Device device;
	/**
	 * Captured once in the constructor and used by setDeviceActive to look the device up again on
	 * reconnect, so a reconnected device is found by its original name.
	 */
	protected String deviceName = "";

	/** The selection model of the owning ProjectDesignWindow */
	protected SelectionModel2 selectionModel;
	
	protected Highlighter2 dataModel;
	
	/**
	 * The drop target is wired to this inner handler, not to this panel, so the panel's own empty
	 * DropTargetListener methods are not called by it.
	 */
	private DropHandler dropHandler;
	private DropTarget dropTarget;
	
	/**
	 * Opaque state string kept for callers; cleanup sets it to null.
	 */
	private String savedState = "";

	/**
	 * This panel's own record of plotted sensors, keyed by parameter; it drives the add limit, the
	 * remove check and which sensors the add popup leaves out. Several methods recreate it lazily
	 * if it is null.
	 */
	private Map<Parameter, SensorPlot> selectedSensors = null;

	protected ToolBarPanel toolbar;
	protected JideButton addButton;
	
	// Used to suppress changes to settings which are being reloaded
	private boolean suppressSettingsSave = false;

	/**
	 * Reserved entry names in the saved settings string; parseSensorColors skips entries with
	 * these names so they are not taken as sensors.
	 */
	public static final String TRACK_TIME_KEY = "TRACK_TIME";
	public static final String SCAN_RATE_KEY = "SCAN_RATE";

	/**
	 * TransferHandler.COPY has the same value as DnDConstants.ACTION_COPY, matching the action the
	 * drop target registers for.
	 */
	public static final int DEFAULT_DROP_ACTION = TransferHandler.COPY;

	/**
	 * Scan rate used when a saved settings string has no SCAN_RATE entry.
	 */
	public static final int DEFAULT_SCAN_RATE = 1000;

	/**
	 * Holds the legend on the left and the chart on the right; getPanel returns it.
	 */
	private ProportionalSplitPane splitPane;
	private ChartAxis chartScrollPane;

	/**
	 * The device name is read only when the source already has a device; otherwise it stays empty
	 * until the panel is rebuilt.
	 */
	public SysMonPlotPanel(ProjectDesignWindow host, SysMonView plotSource) {
		super();

		setOpaque(false);

		this.host = host;
		this.plotSource = plotSource;
		device = plotSource.getDevice();
		
		if(device != null) {
			deviceName = device.getDeviceInfo().getName();
		}

		// initLayout needs host and plotSource, so it runs only after both are assigned.
		initLayout();
	}

	public ProjectDesignWindow getHost() {
		return host;
	}

	public void setSavedState(String s){
		savedState = s;
	}

	public String getSavedState() {
		return savedState;
	}
	
	
	public SysMonLegendPanel getSensorListPanel(){
		return sensorListPanel;
	}
	public SysMonView getPlotSource() {
		return plotSource;
	}

	/**
	 * Order matters: the models are read from the host first, the chart is built before the
	 * legend, and listeners are installed last, once every component they touch exists.
	 */
	private void initLayout() {
		project = host.getProject();
		selectionModel = host.getSelectionModel();
		dataModel = host.getHighlighter();
		chartPanel = null;
		chartView = null;
		// Starts empty, so the legend built by initSensorList has no entries at construction time.
		selectedSensors = new HashMap<Parameter, SensorPlot>();

		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(650, 500));

		// Create the main chart panel.
		initChartPanel();
		
		// Create sensor list panel.
		initSensorList();

		splitPane = new ProportionalSplitPane();
		splitPane.add(sensorListPanel);
		splitPane.add(chartPanel);
		splitPane.setProportionalLayout(true);
		// A single proportion of .2 gives the legend about a fifth of the width and the chart the
		// rest.
		splitPane.setProportions(new double[]{.2});

		add(splitPane, BorderLayout.CENTER);

		refreshToolbar();

		// For DnD support
		dropHandler = new DropHandler();
		// The final true argument makes the drop target active as soon as it is created.
		dropTarget = new DropTarget(this, DnDConstants.ACTION_COPY,
				dropHandler, true);
		
		// Registers for selection changes, project events and HW_SYSMON_CHANGE; cleanup removes
		// all three.
		this._installListeners();
	}

	/**
	 * Builds the vertical toolbar with the "new" and "remove" commands that actionPerformed
	 * handles, then sets their enabled state through refreshToolbar.
	 */
	private ToolBarPanel createToolbar() {
		
		toolbar = new ToolBarPanel("System Monitor", this, host);
		toolbar.setOrientation(SwingConstants.VERTICAL);
		
		addButton = toolbar.addLargeButton("new",  //$NON-NLS-1$
				"Add selected sensor(s)",
				Strings2.SysMonPlotPanel_ADD_SELECTED_SENSOR);

		toolbar.addNamedIconButton("remove",  //$NON-NLS-1$
				Icons.REMOVE_ROW,
				"Remove selected sensor(s)",
				Strings2.SysMonPlotPanel_REMOVE_SELECTED_SENSOR);

		refreshToolbar();
		
		return toolbar;
	}

	/**
	 * Removes and re-adds one sensor in the same color while settings saves are suppressed, so the
	 * reload does not write settings halfway through. Does nothing without a chart view.
	 */
	public void reloadSensor(Parameter p) {
		if (chartView != null) {
			suppressSettingsSave = true;

			// The plot is read before clearPlots so its color can be reused when the sensor is
			// added again.
			SensorPlot sensorPlot = chartView.getSensorPlot(p);
			chartView.clearPlots();


			if (sensorPlot != null) {
				Color c = sensorPlot.getColor();
				// isReloading true also stops removeSensor from refreshing the toolbar, which
				// would call back into reloadSensor.
				removeSensor(p, true);
				chartView.addSensor(p, c, false);
			}

			// Cleared again so later user changes are saved.
			suppressSettingsSave = false;

		}
	}

	/**
	 * Does nothing until createToolbar has set toolbar. With exactly one selected item that is a
	 * Parameter, it first reloads that sensor, then recomputes the enabled state of each command.
	 */
	public void refreshToolbar() {
		if (toolbar != null) {
			if (selectionModel.getSelectedItems().size() == 1) {
				SelectableObject o = selectionModel.getSelectedItem(0);
				if (o instanceof Parameter) {
					reloadSensor((Parameter) o);
				}
			}
			
			toolbar.setCommandEnabled("new", canAddSensor()); //$NON-NLS-1$
			toolbar.setCommandEnabled("remove", canRemoveSensor()); //$NON-NLS-1$
			// The refresh command is enabled only when a device is present and its scan rate is 0.
			toolbar.setCommandEnabled("System Monitor_refresh", device != null && device.getScanRate() == 0);
			toolbar.refreshAll();
		}
	}

	/**
	 * True while fewer sensors are plotted than the device allows; for example, with a maximum of
	 * 4 and 4 sensors plotted, adding is disabled.
	 */
	public boolean canAddSensor() {
		return selectedSensors != null && device != null && selectedSensors.size() < device.getMaxSensorCount();
	}

	/**
	 * True only if at least two sensors are plotted and at least one selected parameter has a plot
	 * in the chart.
	 */
	public boolean canRemoveSensor() {
		
		if (selectedSensors == null || device == null) return false;
		if (chartView == null) return false;
		// With a single plotted sensor this returns false, so the last sensor cannot be removed
		// from the toolbar.
		if (selectedSensors.size() < 2) return false;
		
		for (SelectableObject o : this.selectionModel.getSelectedItems()) {
			if (o instanceof Parameter) {
				if (chartView != null && chartView.getSensorPlot((Parameter) o) != null)
					return true;
			}
		}
		return false;
    }


	public void removeAllItems() {
	}

	private void _installListeners() {
		host.getSelectionModel().addListener(this);
		project.addListener(this);
		EventBus.getInstance().addListener(EventType.HW_SYSMON_CHANGE, null, this, false);
	}

	/**
	 * Returns the split pane holding legend and chart rather than this panel itself.
	 */
	public JPanel getPanel() {
		return this.splitPane;
	}

	// Init routine for panel that displays the chart. Called during initial
	// panel setup
	private void initChartPanel() {
		
		// Runs only while chartPanel is null, so a second call does not build a second chart view.
		if (chartPanel == null) {
			chartPanel = new JPanel(new BorderLayout()) {
				@Override
				public Dimension getMinimumSize() {
					return new Dimension(240, 40);
				}
			};
			chartPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(4, 4,
					4, 4));

			// The ChartView gets this panel as a back reference, and is then handed to the plot
			// source so both share the same chart.
			chartView = new ChartView(host.getViewContext(), plotSource, this);

			plotSource.setChart(chartView);

			// The chart is wrapped in the axis pane, and that wrapper, not the bare chart view,
			// goes into the panel.
			chartScrollPane = new ChartAxis(chartView);
            
			chartView.getXAxis().setPlacement(AxisPlacement.LEADING);
			
			chartPanel.add(chartScrollPane, BorderLayout.CENTER);
	        
	        // Replaces the empty 4-pixel border set above with a one-pixel left border in the
	        // theme border color.
	        chartPanel.setBorder(ComponentUtils.createColoredBorder(0, 1, 0, 0, ThemeColors.getBorderColor()));
	        
	        ComponentUtils.clearBordersRecursive(chartScrollPane);
		}

	}

	// Init routine for panel that lists the sensors. Called during initial
	// panel setup
	private JPanel initSensorList() {
	
		// Builds the legend and adds an entry for each sensor already in the map with that
		// sensor's color.
		sensorListPanel = new SysMonLegendPanel(this);
		for (Map.Entry<Parameter, SensorPlot> sensor : selectedSensors.entrySet()) {
			sensorListPanel.addSensor(sensor.getKey(), sensor.getValue().getColor());
		}

		return sensorListPanel;
	}

	

	/**
	 * Named for a refresh, but it is removeSensor with isReloading false, which refreshes the
	 * toolbar after a removal and saves settings.
	 */
	public void removeSensorAndRefresh(Parameter p) {
		removeSensor(p, false);
	}

	/**
	 * Removes the sensor from the plot source's sensor data, the chart and the local map, in that
	 * order, when the chart has a plot for it. A null parameter or one with no plot changes
	 * nothing.
	 */
	public void removeSensor(Parameter p, boolean isReloading) {
		boolean refreshToolbar = false;
		if (p != null) {
			SensorPlot sensorPlot = chartView.getSensorPlot(p);

			if (sensorPlot != null) {
				if(getPlotSource() != null){
					getPlotSource().getSensorData().removeSensorPlot(p, sensorPlot, isReloading);
				}
				chartView.removeModel(sensorPlot);

				selectedSensors.remove(p);
				refreshToolbar = true;
			}

		}

		// The toolbar is refreshed only when something was removed and this is not a reload;
		// settings are saved in every case, unless suppressed.
		if (toolbar != null && refreshToolbar && !isReloading) {
			this.refreshToolbar();
		}

		// Save the new settings
		this.saveSettings();
	}

	/**
	 * Changes the plot color, the chart style and the legend swatch together, and only when the
	 * new color differs from the current one. Settings are saved even when nothing changed.
	 */
	public void setSensorColor(Parameter p, Color c) {
		if (p != null && c != null) {
			SensorPlot sensorPlot = chartView.getSensorPlot(p);
			if ((sensorPlot != null) && !c.equals(sensorPlot.getColor())) {
				sensorPlot.setColor(c);
				ChartStyle cs = new ChartStyle(c, false, true);
				chartView.setStyle(sensorPlot, cs);

				sensorListPanel.setSensorColor(p, c);
			}
		}
		this.saveSettings();
	}

	/**
	 * Returns white when the parameter is null or has no plot, so saveSettings always gets a
	 * color.
	 */
	public Color getSensorColor(Parameter p) {
		if (p != null) {
			SensorPlot sensorPlot = chartView.getSensorPlot(p);
			if (sensorPlot != null) {
				return sensorPlot.getColor();
			}
		}
		return Color.WHITE;
	}

	public String getDeviceName() {
		return device.getName();
	}

	//Get a device reference containing current sensor information
	public Device getDevice() {
		return device;
	}

	/**
	 * When connected, the device is looked up again by the name captured at construction; when
	 * disconnected, the chart gets a null device and all sensors are cleared.
	 */
	public void setDeviceActive(boolean connected) {
		
		device = connected ? (Device) DeviceUtils.findSysMonOnDevice(deviceName, null) : null;
		if(chartView != null)
			chartView.setDevice(device);

		if (device == null) {
			clearSensors();
		}
	}

	// Get the current track time value from the chart
	public String getTrackTimeText() {
		// Returns "1" without a chart, the same default that parseTrackTime uses when no track
		// time is stored.
		if (chartView == null) {
			return "1"; //$NON-NLS-1$
		}

		return String.valueOf(chartView.getTrackTime());
	}

	// Set a track time in the chart
	public void setTrackTime(int trackTime) {
		// Ignored without a device, so track time restored for an absent device is dropped.
		if (chartView != null && device != null) {
			chartView.setTrackTime(trackTime);
		}
	}

	public void refreshChart() {
		if (this.chartView != null && device != null) {
			chartView.refreshSensors();
		}
	}

	// Add a default sensor to the chart
	public SensorPlot addDefaultSensorPlot(String sensor) {
		return addSensorPlot(sensor, null);
	}

	// Add a sensor to the chart with a given color. Called when saved settings are restored
	// or to add a default sensor to the plot panel.
	public SensorPlot addSensorPlot(String sensor, Color color) {
		
		// The check is case sensitive: "Temp_1" becomes "TEMPERATURE", while "TEMPERATURE" and
		// "DEVICE_TEMP" pass through unchanged.
		if(sensor.startsWith("Temp")) //$NON-NLS-1$
		{
			sensor = "TEMPERATURE";
		}
		
		return chartView.addSensorPlot(sensor, color);
	}

	// Add a sensor into the list of selected sensors
	public void putSensorPlot(Parameter sensor, SensorPlot sp) {
		// Recreates the map if it is null, so this can be called before initLayout has built it.
		if (selectedSensors == null)
			selectedSensors = new HashMap<>();

		selectedSensors.put(sensor, sp);
	}

	// Test whether the sensor is within the list of selected sensors
	public boolean hasSensorPlot(Parameter p) {
		// Returns false for a null map (after creating it) or an empty map; otherwise a parameter
		// counts as present only if it maps to a non-null plot.
		if (selectedSensors == null) {
			selectedSensors = new HashMap<>();
			return false;
		} else if (selectedSensors.size() > 0) {
			return (selectedSensors.get(p) != null);
		}
		return false;
	}

	// Clear the selected sensor list
	public void clearSensors() {
		// Clears all three views of the sensor set: the local map, the chart's models and the
		// legend, each when it exists.
		if (selectedSensors == null) {
			selectedSensors = new HashMap<>();
		} else if (selectedSensors.size() > 0) {
			selectedSensors.clear();
		}
		
		if(chartView != null)
			chartView.removeModels();
		
		if(this.sensorListPanel != null){
			sensorListPanel.clearSensors();
		}
	}
	
	/**
	 * Get the sensor list panel
	 */
	public SysMonLegendPanel getSensorList() {
		return this.sensorListPanel;
	}

	// Get the selection model
	public SelectionModel2 getSelectionModel() {
		return selectionModel;
	}

	// Get the highlight model
	public Highlighter2 getDataModel() {
		return dataModel;
	}

	// Get the current device object
	public SelectableObject getCurrentDevice() {
		return device;
	}

	// Get a selection containing the current device
	public ArrayList<SelectableObject> getCurrentSelection() {
		// The list holds the device even when it is null, so it always has exactly one element.
		ArrayList<SelectableObject> selection = new ArrayList<>();
		selection.add(this.device);
		return selection;
	}
	
	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	@Override
	public void dragExit(DropTargetEvent dte) {
	}

	@Override
	public void drop(DropTargetDropEvent dtde) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The "new" and "remove" commands come from the toolbar built in createToolbar.
		switch (e.getActionCommand()) {
		case "refresh": //$NON-NLS-1$
			refreshSensors();
			break;
		case "new": //$NON-NLS-1$
			showAddSensorDialog();
			break;
		case "remove": //$NON-NLS-1$
			removeSelectedSensors();
			break;
		default:
			break;
		}
	}

	public void refreshSensors() {
		chartView.refreshSensors();
	}

	public void removeSelectedSensors() {
		// The selected parameters are copied first, so the set being removed is fixed before any
		// removal runs.
		Collection<Parameter> selectedParams = new ArrayList<Parameter>();

		for (Object so : selectionModel.getSelectedItems()) {
			if (so instanceof Parameter) {
				selectedParams.add((Parameter)so);
			}
		}

		// Each removal goes through the legend panel, not removeSensor directly.
		for (Parameter p : selectedParams) {
			sensorListPanel.removeSensor(p);
		}

		// The legend panel is passed as the source of the selection clear.
		selectionModel.clearSelection(this.sensorListPanel);
	}

	public void showAddSensorDialog() {
		Point location;
		Dimension dialogSize;
		// Anchors the popup on the add button when it is on screen, otherwise on the toolbar;
		// either way its size comes from the button.
		if(toolbar != null && addButton != null) {
			// If possible get location and size from button
			location = addButton.isShowing() 
					? addButton.getLocationOnScreen()
					: toolbar.getLocationOnScreen();
			dialogSize = addButton.getSize();
		} else {
			// Otherwise just get it from the plot panel
			location = this.getLocationOnScreen();
			// Without a toolbar the anchor is the panel, and the size is a third of its preferred
			// size: 650x500 gives 216x166.
			dialogSize = new Dimension(getPreferredSize().width / 3,
					getPreferredSize().height / 3);
		}
		showAddSensorPopup(location, dialogSize);
	}

	/**
	 * Opens the add-sensor popup for the current device, listing only sensors not already in the
	 * local map.
	 */
	public void showAddSensorPopup(Point location, Dimension size) {

		ArrayList<Parameter> selectedParams = new ArrayList<Parameter>();

		for (Map.Entry<Parameter, SensorPlot> entry : selectedSensors.entrySet()) {
			selectedParams.add(entry.getKey());
		}
		
		AddSensorsDialog dialog = new AddSensorsDialog(this,
				device, selectedParams);
		dialog.setFocusable(true);
		
		dialog.setDefaultFocusComponent(dialog.sensorList);
		
		dialog.updatePreferredHeight();
		// The popup opens right of the anchor and centered on it vertically: anchor (100,200) with
		// size 216x166 gives (316,283), then showClamped adjusts the position.
		dialog.showClamped(location.x + (int) size.getWidth(), 
				location.y + (int) (size.getHeight() / 2.0));
	}

	@Override
	public void handleGuiEvent(GuiEvent event) {
		// Three event types, 7, 80 and 81, cause a repaint; all others are ignored.
		switch (event.getType()) {
		case 7:
			repaint();
			break;

		case 80:
		case 81:
			repaint();
			break;

		default:
			break;
		}

	}

	// Adds the given buttons to the toolbar
	public void addToolbarButtons(Collection<AbstractButton> buttons) {
		// Returns at once for an empty collection, so the toolbar is not refreshed when nothing
		// was added.
		if (buttons.isEmpty()) {
			return;
		}

		for (AbstractButton b : buttons) {
			toolbar.addButton(b);
		}
		toolbar.refreshAll();
	}

	// Callback function for handling hardware change events. The chart
	// refresh is run on the Swing thread.
	@Override
	public void handleTclEvent(TclEvent event) {

		EventType type = (EventType) event.getType();

		switch (type) {

		case HW_SYSMON_CHANGE:
			//If we are in the middle of updating the sysmon, don't refresh
			if(!DeviceUtils.isUpdating()){
				try{
					// The refresh is posted to the Swing event thread because Tcl events may
					// arrive on another thread.
					SwingUtilities.invokeLater(() -> refreshChart());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;

		}
	}

	@Override
	public Component getOwningView() {
		return null;
	}

	@Override
	public UndoState getState() {
		// Undo state belongs to the chart view; this panel only forwards it.
		return chartView.getState();
	}

	@Override
	public void handleGuiEvent(UndoState us) {
		// This overload takes an UndoState and restores it into the chart; it is separate from the
		// GuiEvent handler above.
		chartView.setState(us);
	}

	// Utility function to get the chartView reference
	public ChartView getChartView() {
		return chartView;
	}
	
	@Override
	public boolean canZoomIn() {
		return true;
	}

	@Override
	public boolean canZoomOut() {
		return true;
	}

	@Override
	public boolean canFitToView() {
		return true;
	}

	@Override
	public void zoomIn() {
		chartView.zoomIn();
	}

	@Override
	public void zoomOut() {
		chartView.zoomOut();
	}

	@Override
	public void fitToView() {
		chartView.fitToView();
	}

	@Override
	public void zoomToSelection() {
		
	}

	/**
	 * Reads only the local map, so a plot that exists in the chart but not in the map returns null
	 * here.
	 */
	public SensorPlot getSensorPlot(Parameter p) {
		return p != null ? selectedSensors.get(p) : null;
	}

	// Clean up references for closing
	@Override
	public void cleanup() {
		// Listeners are removed first so no event reaches fields that the steps below set to null.
		EventBus.getInstance().removeListener(this);

		host.getSelectionModel().removeListener(this);
		project.removeListener(this);

		// The axis pane is disposed before its panel is emptied, and the chart view is cleaned up
		// separately after that.
		if (chartPanel != null) {
			if(chartScrollPane != null)
				chartScrollPane.dispose();
			chartPanel.removeAll();
			chartPanel = null;
		}

		if (chartView != null) {
			chartView.cleanup();
			chartView = null;
		}

		// Only the listener is detached; the DropTarget object itself stays attached to this
		// panel.
		dropTarget.removeDropTargetListener(dropHandler);
		savedState = null;

		if (sensorListPanel != null) {
			sensorListPanel.cleanup();
			sensorListPanel = null;
		}

		// The superclass cleanup runs last, after this panel's own resources are released.
		super.cleanup();

	}

	// Adds the given sensors, or all sensors of a given device, to the chart
	public void addSensors(List items) {
		// Asks about auxiliary channels before plotting when they are disabled on the device; the
		// sensors are plotted whatever the answer.
		if (!device.isAuxiliaryChannelsEnabled()) {
			confirmAuxiliaryChannels(items);
		}
		// Only parameters of this panel's device, or this device itself, are plotted; items for
		// any other device are skipped. A device item adds every one of its parameters.
		for (Object o : items) {
			if (o instanceof Parameter && device.equals(((Parameter) o).getDevice())) {
				selectedSensors.put((Parameter) o, chartView.plotSensor((Parameter) o));

			} else if (o instanceof Device && device.equals((Device) o)) {
				for (Parameter p : ((Device) o).getParameters()) {
					selectedSensors.put(p, chartView.plotSensor(p));
				}
			}
		}

		// Save the new settings
		this.saveSettings();
	}
	
	/**
	 * If any of the sensors being added is an auxiliary channel, asks the
	 * user whether to enable the auxiliary channels on the device.
	 */
	private void confirmAuxiliaryChannels(List items) {
		
		// Counts auxiliary sensors among the items, using the same device filter as addSensors,
		// and keeps the first one found so the message can name it.
		int nAdded = 0;
		Parameter firstAdded = null;
		
		for (Object o : items) {
			// A single parameter is checked through the device, while parameters of a dropped
			// device are checked on the parameter itself.
			if (o instanceof Parameter && device.equals(((Parameter) o).getDevice())) {
				if (device.isAuxiliaryChannel((Parameter)o)) {
					firstAdded = (firstAdded == null) ? (Parameter)o : firstAdded;
					++nAdded;
				}
			} else if (o instanceof Device && device.equals((Device) o)) {
				for (Parameter p : ((Device) o).getParameters()) {
					if (p.isAuxiliaryChannel()) {
						firstAdded = (firstAdded == null) ? p : firstAdded;
						++nAdded;
					}
				}
			}
		}
		
		// If you're adding auxiliary channels, offer to enable them at the device:
		if (nAdded > 0) {
			// One auxiliary sensor gives a message naming it; two or more, for example a device
			// dropped with three auxiliary parameters, give the plural message.
			String msg = nAdded == 1 
					? "Displaying sensor " + firstAdded.getName()
							+ " requires enabling the ENABLE_ALL_AUXILIARY_CHANNELS system monitor property in the device. Do you wish to enable it?"
					: "Displaying these sensors requires enabling the ENABLE_ALL_AUXILIARY_CHANNELS system monitor property in the device. Do you wish to enable it?"
					;
					
			int result = HOptionPane.showConfirmDialog(this, 
					msg,
					"Add Sensor", 
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.QUESTION_MESSAGE);
			
			// Only a Yes answer enables the channels; No or closing the dialog leaves the device
			// unchanged.
			if (result == JOptionPane.YES_OPTION) {
				DeviceUtils.enableAuxiliaryChannels(host, device);
			}
		}
		
	}

	/**
	 * Keeps only Parameters that the chart has no plot for yet, then adds them through addSensors,
	 * so a sensor is never plotted twice from the popup.
	 */
	public void addNewSensors(Collection<SelectableObject> itemTypes) {
		ArrayList<Parameter> arr = new ArrayList<Parameter>();
		for (Object iT : itemTypes) {
			if (iT instanceof Parameter) {
				Parameter newParam = ((Parameter) iT);
				if (this.chartView.getSensorPlot(newParam) == null) { // only add 
															// new
															// ones
					arr.add(newParam);
				}
			}
		}

		this.addSensors(arr);
	}

	// Get the saved key string
	private String getSavedKey() {
		// Empty unless the plot source is a ChartSettingsView; an empty key disables both saving
		// and restoring.
		return plotSource != null && plotSource instanceof ChartSettingsView
				? ((ChartSettingsView)plotSource).getSavedKey() 
				: "";
	}

	// Saves the current sensor colors, scan rate and track time of the device
	public void saveSettings() {
		// Skipped with no key, no device, a plot source of another type, or while reloadSensor has
		// suppressed saves.
		if (getSavedKey().isEmpty() || device == null || !(plotSource instanceof ChartSettingsView) || suppressSettingsSave){
			return;
		}
		
		// Create the settings entry for sensor colors, scan rate and track time
		StringBuilder str = new StringBuilder();
		// Format is "[name=rgb;...;SCAN_RATE=n;TRACK_TIME=t;]"; one red TEMPERATURE sensor at 1000
		// and track time 1 gives "[TEMPERATURE=-65536;SCAN_RATE=1000;TRACK_TIME=1;]".
		str.append("["); //$NON-NLS-1$
		for (Parameter p : this.chartView.getSensors()) {
			Color c = this.getSensorColor(p);
			str.append(p.getName()).append("=").append(c.getRGB()).append(";"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		str.append(SCAN_RATE_KEY).append("=").append(device.getScanRate()).append(";");
		str.append(TRACK_TIME_KEY).append("=").append(this.getTrackTimeText()).append(";");
		str.append("]"); //$NON-NLS-1$

		String savedKey = ((ChartSettingsView)this.plotSource).getSavedKey();

		// Stores the string under the key in the hardware view model, then saves the hardware
		// session so the change is persisted at once.
		HwUtils.saveDeviceSetting(
				host.getHardwareView().getViewModel(), savedKey, str.toString(), device.getDeviceInfo(), device);
		HwCommands.saveHWSession();

	}

	// Restores the saved device settings
	public void restoreSettings() {
		
		// Clears all current sensors first, then applies each stored entry whose key matches this
		// view's key.
		if (getSavedKey().isEmpty() || device == null) {
			return;
		}

		this.clearSensors();

		final String savedKey = ((ChartSettingsView)this.plotSource).getSavedKey();
		

		// Iterate through the list of saved properties and apply the entry
		// stored under the saved key
		for (Pair2 props : HwUtils.getDeviceSettings(
				host.getHardwareView().getViewModel(), device.getDeviceInfo(), device)) {
			
			// Entries stored under other keys belong to other views and are skipped.
			if (!((String) props.getFirst()).equals(savedKey)){
				continue;
			}
			
			final String propStr = (String) props.getSecond();
			
			// Each sensor entry has a sensor name and color encoded. Parse
			// these pairs.
			Collection<SensorColorSpec> colorSpecs = parseSensorColors(propStr);

			for (SensorColorSpec colorSpec : colorSpecs) {
				SensorPlot sensorPlot = addSensorPlot(colorSpec.getName(), colorSpec.getColor());
				if(sensorPlot != null)
					plotSource.getSensorData().addSensorPlot(sensorPlot.getParameter(), sensorPlot);
			}

			// The plot source always gets the parsed rate, while the device is set only when it
			// differs, so an unchanged rate is not sent to the device.
			int scanRate = parseScanRate(propStr);
			plotSource.setScanRate(scanRate);
			if (device.getScanRate() != scanRate) {
				device.setScanRate(scanRate);
			}

			setTrackTime(parseTrackTime(propStr));
		}

		// If nothing was restored, a default sensor is added: DEVICE_TEMP when the device reports
		// its own temperature, otherwise TEMPERATURE.
		if (this.selectedSensors.isEmpty()) {
			SensorPlot sensorPlot = addDefaultSensorPlot(DeviceUtils.usesDeviceTemperature(device.getDeviceInfo()) ? "DEVICE_TEMP" : "TEMPERATURE");
			if(sensorPlot != null) {
				plotSource.getSensorData().addSensorPlot(sensorPlot.getParameter(), sensorPlot);
			}
		}

		// Writes the restored or default state back, so a view with no stored entry gets one.
		saveSettings();
	}

	private static Collection<SensorColorSpec> parseSensorColors(String propStr) {

		// A string without both "[" and ";" gives an empty list, so no sensors are restored from
		// it.
		if (!(propStr.contains("[") && propStr.contains(";"))) //$NON-NLS-1$ //$NON-NLS-2$
			return new ArrayList<>();

		// The text after "[" is taken with its last two characters dropped, the trailing ";]", so
		// "[A=1;SCAN_RATE=1000;]" becomes "A=1;SCAN_RATE=1000".
		ArrayList<SensorColorSpec> colorSpecs = new ArrayList<>();
		
		// Scan props string and pick out the individual entries
		propStr = propStr.substring(propStr.indexOf("[") + 1, propStr.length() - 2); //$NON-NLS-1$
		int i = 0;//colorIndex
		// Each entry is split at its first '=': the left part is the sensor name, the right part a
		// packed RGB integer.
		for (String val : StringUtils2.split(propStr, ";")) { //$NON-NLS-1$

			String sensor = val.substring(0, val.indexOf('='));
			
			// Skip the scan rate and track time entries
			if(sensor.equals(TRACK_TIME_KEY) || sensor.equals(SCAN_RATE_KEY)){
				continue;
			}

			// The color is the right hand side of =
			int colorVal = Integer.parseInt(val.substring(val.indexOf('=') + 1,
					val.length()));
			Color color = null;
			
			// new Color(int) reads the low 24 bits as RGB with full alpha, so -65536 restores
			// opaque red; the palette color is used only if construction throws.
			try {
				color = new Color(colorVal);
			} catch (Exception e1) {
				// Fall back to a color from the palette
				color = SensorColors.getColor(i);
			}

			colorSpecs.add(new SensorColorSpec(sensor, color));
		}
		
		return colorSpecs;
	}
	
	/**
	 * Immutable pair of a sensor name and its restore color, produced by parseSensorColors.
	 */
	private static class SensorColorSpec {
		private String name;
		private Color color;
		
		public SensorColorSpec(String name, Color color) {
			this.name = name;
			this.color = color;
		}
		
		public String getName() { return name; }
		public Color getColor() { return color; }
	}
	
	/**
	 * The value starts just past the key and its '=' and runs to the next ';': in
	 * "SCAN_RATE=1000;" that gives 1000. Without the key it returns 1000.
	 */
	private static int parseScanRate(String propStr) {
		if (!propStr.contains(SCAN_RATE_KEY)) return DEFAULT_SCAN_RATE;
		
		int idx = propStr.indexOf(SCAN_RATE_KEY) + SCAN_RATE_KEY.length() + 1;
		int endIdx = propStr.indexOf(';', idx);
		
		return Integer.valueOf(propStr.substring(idx, endIdx));
	}
	
	private static int parseTrackTime(String propStr) {
		// Same parsing as parseScanRate for TRACK_TIME; returns 1 when the key is absent.
		if (!propStr.contains(TRACK_TIME_KEY)) return 1;
		
		int idx = propStr.indexOf(TRACK_TIME_KEY) + TRACK_TIME_KEY.length() + 1;
		int endIdx = propStr.indexOf(';', idx);
		
		return Integer.valueOf(propStr.substring(idx, endIdx));
	}

	/**
	 * Accepts drags and drops of parameters or devices, using the selectable data flavor when the
	 * transfer offers it and the host's selection otherwise.
	 */
	private class DropHandler implements DropTargetListener {

		@Override
		public void dragEnter(DropTargetDragEvent dtde) {
			// Any failure while reading the transfer leaves this false, so the drag is rejected.
			boolean accepted = false;

			// Fast-check the transferred objects
			if (dtde.isDataFlavorSupported(DataTransferUtils.selectableFlavor)) {
				try {
					Transferable t = dtde.getTransferable();
					Collection<?> data = (Collection<?>) t
							.getTransferData(DataTransferUtils.selectableFlavor);

					// Accepted once any single item is a parameter of this device or is this
					// device; other items do not block acceptance.
					for (Object item : data) {
						SelectableObject o = (SelectableObject) item;
						if (o instanceof Parameter) {
							if (device.equals(((Parameter) o).getDevice())) {
								accepted = true;
								break;
							}
						}
						else if (o instanceof Device) {
							if (device.equals((Device) o)) {
								accepted = true;
								break;
							}
						}
					}

				} catch (Exception e) {

					// Silently reject the drop if it can't be transferred
				}
			} else {
				// Otherwise check the selection model
				Collection<SelectableObject> selList = host.getSelectionModel()
						.getSelectedItems();
				// Without the flavor, any selected Parameter or Device is enough, whichever device
				// it belongs to; addSensors filters by device later.
				for (Object o : selList) {
					if ((o instanceof Parameter) || (o instanceof Device)) {
						accepted = true;
						break;
					}
				}
			}

			if (accepted) {
				dtde.acceptDrag(DnDConstants.ACTION_COPY);
			} else {
				dtde.rejectDrag();
			}
		}

		@Override
		public void dragOver(DropTargetDragEvent dtde) {

		}

		@Override
		public void dropActionChanged(DropTargetDragEvent dtde) {

		}

		@Override
		public void dragExit(DropTargetEvent dte) {

		}

		@Override
		public void drop(DropTargetDropEvent event) {
			// Set only after sensors were added and the drop accepted; dropComplete reports it.
			boolean dropped = false;

			// Try to get a collection of selectable objects out of the
			// transferable
			if (event.isDataFlavorSupported(DataTransferUtils.selectableFlavor)) {
				Transferable t = event.getTransferable();
				try {
					Object obj = t
							.getTransferData(DataTransferUtils.selectableFlavor);
					// A transfer that is not a Collection leaves dropped false and falls through
					// to the selection model.
					if (obj instanceof Collection<?>) {
						ArrayList<?> objList = new ArrayList<Object>(
								(Collection<?>) obj);
						addSensors(objList);
						event.acceptDrop(DEFAULT_DROP_ACTION);
						dropped = true;
					}
				} catch (UnsupportedFlavorException ufe) {
					ufe.printStackTrace();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}

			// If we couldn't get a collection of selectable objects, get the
			// current selection from the model
			if (!dropped) {

				// Falls back to the current selection when the transfer gave nothing usable; with
				// no selection the drop is rejected.
				if (host.getSelectionModel().hasSelection()) {
					addSensors(host.getSelectionModel().getSelectedList());
					event.acceptDrop(DEFAULT_DROP_ACTION);
					dropped = true;
				} else {
					event.rejectDrop();
				}
			}

			event.dropComplete(dropped);

		}

	}
	
	/**
	 * Dialog for adding sensors to the sensor display.
	 */
	private class AddSensorsDialog extends Popup2 {
		
		/**
		 * Popup listing the device's sensors that are not plotted yet; OK or a double click adds
		 * the chosen ones through addNewSensors.
		 */
		private static final String DIALOG_TITLE = "Add Sensors";
		
		// GUI components
		private FilterableList sensorList;
		protected ResourceJButton okButton;

		private Device dialogDevice;
		
		/**
		 * Parameters already plotted, which initComponents leaves out of the list.
		 */
		private Collection<Parameter> alreadyAddedSensors;
		
		public AddSensorsDialog(Component parent, Device device, 
				Collection<Parameter> alreadyAddedSensors) {
			super(DIALOG_TITLE, parent);
			dialogDevice = device;
			this.alreadyAddedSensors = alreadyAddedSensors;
			initComponents();
		}
		
		/**
		 * Uses the taller of the plot panel's preferred height and the legend's preferred height.
		 */
		protected void updatePreferredHeight() {
			int listHeight = SysMonPlotPanel.this.getSensorList()
					.getPreferredSize().height;
			
			setPreferredHeight(Math.max(
					SysMonPlotPanel.this.getPreferredHeight(), listHeight));
		}
		
		private void initComponents() {
			
			JPanel mainPanel = new TextPanel(new BorderLayout());
			final String sensorListName = "System monitor sensor list"; //$NON-NLS-1$
			
			// A double left click adds the current selection and closes the popup before the event
			// reaches normal list handling.
			sensorList = new FilterableList(Strings2.SysMonPlotPanel_SYSTEM_MONITOR_SENSOR_LIST) {
				@Override
				protected void processMouseEvent(MouseEvent e) {
					// Fire alert to parent dialog on double-click
					if (ComponentUtils.isDoubleLeftClick(e)) {
						onOk();
					}
					super.processMouseEvent(e);
				}
			};
			// Multiple selection lets one OK add several sensors.
			sensorList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

			sensorList.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						@Override
						public void valueChanged(ListSelectionEvent e) {
							updateOkEnabled();
						}
					});
			// Every row gets the same icon beside the default text.
			sensorList.setCellRenderer(new DefaultListCellRenderer() {
				@Override
				public Component getListCellRendererComponent(JList list,
						Object value, int index, boolean isSelected,
						boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index,
							isSelected, cellHasFocus);
					setIcon(Icons.getIcon(3));
                    return this;
				}
			});

			// Vector is used because setListData takes a Vector here.
			Vector<Parameter> sensors = new Vector<>();
			for (Parameter s : dialogDevice.getParameters()) {
				if(!alreadyAddedSensors.contains(s)) {
					// Each listed parameter is bound to the dialog's device, which addSensors
					// relies on when it compares devices.
					s.setDevice(dialogDevice);
					sensors.add(s);
				}
			}
			// The list is sorted by name before display.
			Collections.sort(sensors, StringUtils2.getNameComparator());
			sensorList.setListData(sensors);
			
			// A list with a single sensor gets 20 extra pixels of preferred height.
			if (sensors.size() == 1) {
				// add extra height when there is only a single entry
				Dimension d = sensorList.getPreferredSize();
				d.setSize(d.width, d.height + 20);
				sensorList.setPreferredSize(d);
			}

			ScrollPane listScroll = new ScrollPane(sensorList);
			listScroll.setBorder(ComponentUtils.createEmptyBorder());
			mainPanel.add(listScroll, BorderLayout.CENTER);
			
			okButton = new ResourceJButton("OK", Strings2.SysMonPlotPanel_OK); //$NON-NLS-1$
			okButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					onOk();
				}
			});

			ResourceJButton cancelButton = new ResourceJButton("Cancel", Strings2.SysMonPlotPanel_CANCEL); //$NON-NLS-1$
			cancelButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					close();
				}
			});
			
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			mainPanel.add(buttonPanel, BorderLayout.SOUTH);

			setContent(mainPanel);
			updateOkEnabled();
		}

		/**
		 * Passes only SelectableObject values on, then closes the popup even when nothing was
		 * added.
		 */
		private void onOk() {
			ArrayList<SelectableObject> selectedList = new ArrayList<SelectableObject>();
			for (Object o : sensorList.getSelectedValuesList()) {
				if (o instanceof SelectableObject) {
					selectedList.add((SelectableObject) o);
				}
			}

			SysMonPlotPanel.this.addNewSensors(selectedList);
			close();
		}
		
		/**
		 * OK is enabled only while at least one sensor is selected; it is called after every
		 * selection change and once at setup.
		 */
		private void updateOkEnabled() {
			okButton.setEnabled(!sensorList.isSelectionEmpty());
		}

	}
}
