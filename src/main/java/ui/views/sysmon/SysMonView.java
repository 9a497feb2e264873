/*
 * Shows a live system-monitor view for one hardware device: it builds a toolbar and a content
 * area, polls the device at a chosen interval, and redraws when the event bus reports sensor
 * changes. The constructor sets up the sensor cache, the options pane and its chart controller,
 * then lays out the content with the toolbar above it. Sensor-change events for this device
 * refresh the cache and the toolbar on the Swing thread. Zoom actions are passed to the chart that
 * setChart supplies, and cleanup stops polling, unsubscribes and releases the cache.
 */
package ui.views.sysmon;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.bdcmd.HwCommands;
import ui.data.common.FeatureFlags;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwServer;
import ui.data.labtools.chart.ChartDataCache;
import ui.data.labtools.chart.Device;
import ui.data.labtools.chart.Parameter;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.menu.HardwareMenu;
import ui.menu.ResourceMenu;
import ui.menu.ResourcePopupMenu;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.UnconnectedHardwareView;
import ui.views.ViewType2;
import ui.views.listitems.ChartView;
import ui.views.listitems.UnitUtils;
import ui.e.icon.Icons;

public class SysMonView extends DockableView implements GuiEventListener,
    TclEventListener, ActionListener, ZoomableComponent
{
  /**
   * Shared id constant for subclasses; no code here reads it.
   */
  protected static final String DASHBOARD_ID = "_sysmon_dashboard_view";
  protected Device device;
  /**
   * Sensor cache for this device; cleanup sets it to null, so deferred work must check it before
   * use.
   */
  protected ChartDataCache sensorData; 
  protected UnconnectedHardwareView frame;
  protected ChartView chart;
  protected String deviceName = "";
  protected ResourceJideButton refreshButton;
  protected String sysmonId;
  /**
   * Poll period in milliseconds; the constructor replaces this default of 1000 with the device's
   * refresh interval when that interval is positive.
   */
  protected int updateInterval = 1000;
  /**
   * Counter that only incrementRefCount raises; nothing here lowers it.
   */
  protected int refCount = 0;
  protected OptionsSplitPane optionsPanel;
  protected final ChartController chartController;
  protected ResourceToggleButton optionsButton;
  protected ResourceJideButton addButton;
  protected ResourceJideButton removeButton;
  private JideButton zoomInButton;
  private JideButton zoomOutButton;
  private JideButton zoomFitButton;

  public SysMonView(ProjectDesignWindow parentFrame, Device device)
  {
    super(ViewType2.SYSMON,parentFrame);
    setTitle(ViewType2.SYSMON.getName() + " - " + device.getName());
    frame = (UnconnectedHardwareView) parentFrame;
    this.device = device;
    this.deviceName = device.getHwServer().getName();
    this.sensorData = new ChartDataCache(this.device);
    this.sysmonId = this.device.getDeviceInfo().getSysmonId();
    this.optionsPanel = new OptionsSplitPane(parentFrame);
    this.chartController = new ChartController(optionsPanel, parentFrame);
    // A layered pane with a BorderLayout, so the content fills the center and the toolbar can sit
    // on top.
    JLayeredPane content = new JLayeredPane();
    content.setLayout(new BorderLayout());
    // The center panel is added before addContent runs, so subclasses can add their layers on top
    // of it.
    content.add(createContentPanel(), BorderLayout.CENTER);
    addContent(content);
    ToolBarPanel toolbar = createToolbar();
    // horizontal toolbar above the content
    toolbar.setOrientation(SwingConstants.HORIZONTAL);
    content.add(toolbar, BorderLayout.NORTH);
    // A device refresh interval of 0 or less keeps the 1000 ms default.
    int interval = this.device.getRefreshInterval();
    if (interval>0)
      updateInterval=interval;
    // Polling is switched off while the listeners are registered and switched back on at the end
    // with the chosen interval.
    this.device.setPollInterval(0);
    add(content, BorderLayout.CENTER);
    EventBus eventBus = EventBus.getInstance();
    eventBus.subscribe(EventType.HW_SYSMON_CHANGE, null, this, false);
    eventBus.subscribe(EventType.HW_SERVER_CLOSE, null, this);
    eventBus.subscribe(EventType.HW_DEVICE_UPDATE,null,this);
    this.device.setPollInterval(updateInterval);
  }

  /**
   * Hook that runs once during construction, before the toolbar is added; the base version adds
   * nothing.
   */
  protected void addContent(JLayeredPane content)
  {
    // To be implemented by the sub-classes
  }
  
  /**
   * Hook for HW_SERVER_CLOSE; the base version does nothing.
   */
  protected void onServerClosed()
  {}

  public int getUpdateInterval()
  {
    return updateInterval;
  }

  /**
   * Stores the interval only; unlike setScanRate it does not change the device's poll interval.
   */
  public void setUpdateInterval(int updateInterval)
  {
    this.updateInterval = updateInterval;
  }

  /**
   * Polls the device at the given scan rate, in milliseconds; a rate of 0 or less keeps the
   * current interval.
   */
  public void setScanRate(int scanRate)
  {
    if (scanRate > 0)
    {
      updateInterval = scanRate;
      if (device != null)
        device.setPollInterval(updateInterval);
    }
  }

  protected Component createContentPanel()
  {
    JPanel content = new JPanel(new BorderLayout());
    return content;
  }

  /* (non-Javadoc)
   * 
   * @see
   * ui.frmwork.events.GuiEventListener#handleGuiEvent(ui.frmwork.events.GuiEvent
   * )
   */
  @Override
  public void handleGuiEvent(GuiEvent ge)
  {
    // Event type 7 refreshes the toolbar state and repaints, types 80 and 81 only repaint, and any
    // other type is ignored.
    switch (ge.getType())
    {
      case 7:
        refreshHelper();
        repaint();
        break;
      case 80:
      case 81:
    	repaint();
    	break;
    }
  }

  /* (non-Javadoc)
   * 
   * @see
   * ui.frmwork.events.TclEventListener#handleTclEvent(ui.frmwork.events.TclEvent)
   */
  @Override
  public void handleTclEvent(TclEvent tclEvent)
  {
    EventType eventType = (EventType) tclEvent.getType();
    switch (eventType)
    {
    case HW_SYSMON_CHANGE:
      // Only change events for this device count, and none while DeviceUtils reports a busy state;
      // the device key is wrapped in a Device so equals can compare it with ours.
      if (!DeviceUtils.isBusy() && new Device(tclEvent.getFirstDataPtr()).equals(device))
          try
          {
            // The refresh is put on the Swing event thread because Tcl events may arrive on
            // another thread.
            SwingUtilities.invokeLater(new Runnable() { 
            public void run() {
              // If cleanup ran before this task, the cache is null and the refresh is skipped.
              if( sensorData!=null )
              {
                sensorData.refreshAll();
                refreshHelper();
              }}
            });
          } catch (Exception e)
          {
              e.printStackTrace();
          }
      break;
    case HW_SERVER_CLOSE:
      // With the feature flag off, every server close reaches onServerClosed; with it on, only a
      // close whose key matches this device's server does.
      if (!FeatureFlags.isFeatureEnabled())
        onServerClosed();
      else{
        HwServer presentHwServer = new HwServer(tclEvent.getKey());
        if (device != null && presentHwServer.getKey().equals(device.getHwServer().getKey()))
          onServerClosed();
      }
      break;
    }
  }

  /* (non-Javadoc)
   * 
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(ActionEvent event)
  {
    String actionCommand = event.getActionCommand();
    switch (actionCommand)
    {
    // Only the "refresh" command is handled; the toolbar's other buttons use other action
    // commands.
    case "refresh":
      refreshSensors();
      break;
    }
  }

  protected void refreshSensors()
  {
	// The device is registered with the project data before the refresh command, so the view is
	// tied to the device when new readings come in.
	frame.getProjectDataJ().registerDevice(device, this);
    HwCommands.refreshSysMon(device); 
  }

  private ToolBarPanel createToolbar()
  {
    // viewHelper is an inherited field; refreshHelper and the toolbar buttons rely on it once it
    // is set here.
    this.viewHelper = new ToolBarPanel(ViewType2.SYSMON, this, host);
    // vertical until the caller lays it out
    viewHelper.setOrientation(SwingConstants.VERTICAL);
    // The add and remove buttons start disabled; nothing in this class enables them.
    addButton = this.viewHelper.addLargeButton("new", "Add selected sensor(s)",Strings2.SysMonView_ADD_SELECTED_SENSOR);
    addButton.setEnabled(false);
    removeButton = this.viewHelper.addNamedIconButton("remove", Icons.REMOVE_ROW, "Remove selected sensor(s)",Strings2.SysMonView_REMOVE_SELECTED_SENSOR);
    removeButton.setEnabled(false);
    refreshButton = this.viewHelper.addLargeButton("refresh", "Refresh System Monitor",Strings2.SysMonView_REFRESH_SYSTEM_MONITOR);
    // The zoom commands target this view as a ZoomableComponent, which passes each call on to the
    // chart.
    zoomInButton = this.viewHelper.addCommandToComponent(CommandId.ZOOM_IN, this, "sysmon_chart");
    zoomOutButton = this.viewHelper.addCommandToComponent(CommandId.ZOOM_OUT, this, "sysmon_chart");
    zoomFitButton = this.viewHelper.addCommandToComponent(CommandId.ZOOM_FIT, this, "sysmon_chart");
    
    optionsButton = viewHelper.addSettingsExpansion();
    // Take care of optionsButton action
    optionsButton.addActionListener(new ActionListener()
    {
      // Toggles the options panel and passes device info to the chart controller
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // Each click flips visibility; the chart is bound to the device and the controller only
        // when the pane becomes visible, so the controller sees the current chart.
        if (optionsPanel != null)
        {
          optionsPanel.setOptionsVisible(!optionsPanel.isOptionsVisible());
          if (optionsPanel.isOptionsVisible())
          {
            ChartView.prepare(device);
            ChartView.attach(chart);
            if (chartController != null)
            {
              chartController.setup(device, chart);
            }
          }
        }
      }
    });
    // Take care of optionsButton state
    this.optionsPanel.addPropertyChangeListener(new PropertyChangeListener()
    {
      // Sets optionsButton state matching options panel state
      @Override
      public void propertyChange(PropertyChangeEvent evt)
      {
        // Keeps the toggle button's selection in step when the pane opens or closes by some other
        // route, and only sets it when the two differ.
        if ("optionsOpened".equals(evt.getPropertyName()))
        {
          if (optionsButton.isSelected() != optionsPanel.isOptionsVisible())
          {
            optionsButton.setSelected(optionsPanel.isOptionsVisible());
          }
        }
      }
    });
    // refreshButton is already set here, so this first refresh sets its enabled state.
    refreshHelper();
    return viewHelper;
  }

  protected void onResume(){};
  
  protected void onPause(){};
  
  /**
   * Builds a popup from the scan-rate menu's items; once UnitUtils has applied the device's delay
   * option, each item is moved into the popup.
   */
  private void showPopupMenu(MouseEvent event)
  {
    ChartView.prepare(device);
    JPopupMenu menu = new ResourcePopupMenu();
    HardwareMenu menuBuilder = createMenuBuilder();
    ResourceMenu scanRateMenu = menuBuilder.getJtagScanRateMenu();
    UnitUtils.applyDelayOption(device, scanRateMenu);
    for( Component component : scanRateMenu.getMenuComponents())
      menu.add(component);
    ComponentUtils.showPopupAtEvent(menu, event);
  }
  
  public HardwareMenu createMenuBuilder()
  {
    HardwareMenu menuBuilder = new HardwareMenu(frame,null);
    return menuBuilder;
  }
  
  @Override
  public void refreshHelper()
  {
    if( refreshButton!=null )
      refreshButton.setEnabled(device!=null && this.device.getRefreshInterval() == 0);
    if( viewHelper!=null )
      viewHelper.refreshAll();
  }

  @Override
  public void cleanup()
  {
	// Polling stops only when the frame's dashboard layout exists and no longer holds this device,
	// so a dashboard that still shows it keeps receiving data.
	if (device != null && frame != null && frame.getDashboardLayout() != null && !frame.getDashboardLayout().containsDevice(device))
      device.setPollInterval(0);
	EventBus.getInstance().unsubscribe(this);
	chartController.cleanup();
	optionsPanel = null;
	// The cache is cleaned up and then set to null, which makes pending sensor-change tasks skip
	// their refresh.
	sensorData.cleanup();
	sensorData = null;
    super.cleanup();
  }

  public Device getDevice()
  {
    return device;
  }

  public ChartView getChart()
  {
    return chart;
  }

  public ChartDataCache getSensorData()
  {
    return sensorData;
  }

  public void incrementRefCount()
  {
    refCount += 1;
  }

  public int getRefCount()
  {
    return refCount;
  }
  
  /**
   * Base colour for every sensor curve, whatever the parameter or sequence number.
   */
  public Color getSensorColor(Parameter parameter, int seqNum)
  {
    return Color.YELLOW;
  }
  
  public void setChart(ChartView chart)
  {
    this.chart = chart;
  }
  
  /**
   * The zoom and pan methods need a chart set through setChart before they are called.
   */
  @Override
  public void zoomIn()
  {
    this.chart.zoomIn();
  }

  @Override
  public void zoomOut()
  {
    this.chart.zoomOut();
  }

  @Override
  public void zoomFit()
  {
    this.chart.zoomFit();
  }

  @Override
  public void resetPan()
  {
    this.chart.resetPan();
  }

  @Override
  public boolean supportsZoom()
  {
    return true;
  }

  @Override
  public boolean supportsPan()
  {
    return true;
  }

  @Override
  public boolean supportsExport()
  {
    return true;
  }
}
