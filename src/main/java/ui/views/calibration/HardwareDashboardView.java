package ui.views.calibration;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.AppWindow;
import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwServer;
import ui.data.labtools.HwTarget;
import ui.data.labtools.IlaCore;
import ui.data.labtools.IlaIterator;
import ui.data.labtools.LayoutUtils;
import ui.data.labtools.chart.Device;
import ui.data.labtools.hbm.HbmDevice;
import ui.data.labtools.hbm.HbmIterator;
import ui.data.labtools.vio.HwVio;
import ui.data.labtools.vio.VioIterator;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.ActionButtonBar;
import ui.utils.swing.components.PlainPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.options.ViewEvent;
import ui.utils.swing.options.ViewEventListener;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.hyperlink.PopupHyperlinkButton;
import ui.utils.popup.Popup2;
import ui.utils.tooltip.TooltipBalloon;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.hardware.HwUtils;
import ui.views.hbm.HbmDashboardView;
import ui.views.ila.DebugProbeTablePanel;
import ui.views.ila.IlaCoreWaveformView;
import ui.views.ila.TriggerCaptureControlPanel;
import ui.views.ila.TriggerStateMachinePanel;
import ui.views.ila.TriggerStatusPanel;
import ui.views.ila.TriggerTabPanel;
import ui.views.sysmon.ChartSettingsView;
import ui.views.sysmon.SysMonView;
import ui.views.vio.probes.ProbeTreeTablePanel;
import ui.views.propertyeditor.PropertyAccess;
import ui.views.tclobject.TclObjectView;
import ui.views.workspace.DockingWorkspacePanel;
import ui.views.workspace.HardwareViewManager;

/**
 * Dashboard of hardware debug windows in a docking workspace. The options panel on the left lists
 * window paths. Each checked path is shown in one of ten pre-built frames per window type.
 */
public class HardwareDashboardView extends DockableView
  implements ActionListener, GuiEventListener, TclEventListener, ViewEventListener
{
  public static final String DASHBOARD_PREFIX = "dashboard_";
  public static final String PLACEHOLDER = "placeholder";
  protected HardwareDashboardOptionsPanel windowList;
  private ProjectDesignWindow session;
  private ActionButtonBar optionsButton;
  private DockingWorkspacePanel dockingPane;
  private transient DockableFrameAdapter frameListener;
  private boolean frozen = false;
  private boolean restoring = false;
  private boolean clearLayoutOnClose = true;
  private boolean layoutModified = false;
  private transient PropertyAccess dashboardStore;
  private static final int MAX_WINDOWS_PER_TYPE = 10;
  /**
   * Maps each window path ("device/core" for VIO and HBM, "device/core/window" for ILA) to the
   * frame id that shows it. allocateWindowId never hands out a frame id that is already a value
   * here, and the frame listener, cleanup and unmapWindow remove entries. Set to null by cleanup.
   */
  private HashMap<String, String> windowKeys;
  protected TooltipBalloon popup;
  private boolean disposed = false;

  public HardwareDashboardView(ProjectDesignWindow paramProjectDesignWindow, String paramString, Collection<String> paramCollection)
  {
    super(ViewType2.HARDWARE_DASHBOARD, paramProjectDesignWindow, paramString);
    this.session = ((ProjectDesignWindow)this.host);
    this.dashboardStore = new TclObjectView(this.session.getProjectBase());
    this.windowKeys = new HashMap();
    this.frameListener = new DockableFrameAdapter()
    {
      // A hidden frame gives up its window. The frame's key is looked up first because clearFrame
      // needs the mapping to hand off a waveform, so the mapping is removed only after clearFrame.
      // The path is then passed to relocatePath in the options panel.
      public void dockableFrameHidden(DockableFrameEvent paramAnonymousDockableFrameEvent)
      {
        if (!HardwareDashboardView.this.restoring)
        {
          DockableFrame localDockableFrame = paramAnonymousDockableFrameEvent.getDockableFrame();
          String str = HardwareDashboardView.this.findKeyForFrame(localDockableFrame.getName());
          HardwareDashboardView.this.clearFrame(localDockableFrame);
          if (!str.isEmpty())
          {
            HardwareDashboardView.this.windowKeys.remove(str);
            HardwareDashboardView.this.windowList.relocatePath(str);
          }
        }
      }

      @Override
      public void dockableFrameMoved(DockableFrameEvent paramAnonymousDockableFrameEvent)
      {
        if (!HardwareDashboardView.this.restoring)
          HardwareDashboardView.this.layoutModified = true;
      }
    };
    // Entries are either a window path or "path=frameId"
    ArrayList localArrayList1 = new ArrayList();
    Iterator localIterator = paramCollection.iterator();
    while (localIterator.hasNext())
    {
      String str1 = (String)localIterator.next();
      if (str1.contains("="))
      {
        String str2 = str1.substring(0, str1.indexOf("="));
        localArrayList1.add(str2);
        String str3 = str1.substring(str1.indexOf("=") + 1, str1.length());
        this.windowKeys.put(str2, str3);
      }
      else
      {
        localArrayList1.add(str1);
      }
    }
    this.windowList = new HardwareDashboardOptionsPanel(this.session, this, localArrayList1);
    JideSplitPane localJideSplitPane = new ProportionalSplitPane();
    localJideSplitPane.setShowGripper(true);
    localJideSplitPane.addPane(this.windowList);
    localJideSplitPane.addPane(createDockingPanel());
    add(localJideSplitPane);
    String str4 = "Show Dashboard Options";
    this.optionsButton = new ActionButtonBar("Dashboard Options", new AbstractAction("")
    {
      @Override
      public void actionPerformed(ActionEvent paramAnonymousActionEvent)
      {
        HardwareDashboardView.this.setOptionsVisible(true);
      }
    }
    , PAResource.HardwareDashboardView_SHOW_DASHBOARD_OPTIONS);
    setBackground(ThemeColors.getViewBackground());
    this.optionsButton.setOpaque(false);
    this.optionsButton.getButton().setBackground(ThemeColors.getButtonBackground());
    add(this.optionsButton, "West");
    this.session.getSelectionManager().addListener(this);
    setOptionsVisible(false);
    this.windowList.getTreeModel().addViewEventListener(this);
    // Needs dockingPane, which is created when createDockingPanel() is added to the split pane
    // above.
    rebuildPlaceholders();
    // Discards any layout change recorded while the placeholders were built, so that
    // refreshWindows does not save the layout as if the user had changed it.
    this.layoutModified = false;
    refreshWindows();
    EventBus localEventBus = EventBus.getInstance();
    localEventBus.subscribe(EventType.HW_ILA_CHANGE, null, this);
    localEventBus.subscribe(EventType.HW_VIO_CHANGE, null, this);
    localEventBus.subscribe(EventType.HW_HBM_ADD, null, this);
    localEventBus.subscribe(EventType.HW_HBM_DELETE, null, this);
  }

  /**
   * When the flag is true, dashboards with no window that resolves on a current device are left
   * out. isNameTaken passes false so every stored name counts.
   */
  public static Collection<Pair2<String, Collection<String>>> listDashboards(PropertyAccess paramPropertyAccess, boolean paramBoolean)
  {
    HwDevice localHwDevice = DeviceUtils.getCurrentDevice();
    ArrayList localArrayList = new ArrayList();
    for (Pair2 localPair2 : HwUtils.readDashboards(paramPropertyAccess, localHwDevice, localHwDevice))
    {
      String str1 = (String)localPair2.getSecond();
      // Each stored spec must contain '['; the dashboard name is the text before it.
      String str2 = str1.substring(0, str1.indexOf('['));
      ArrayList localArrayList1 = parseWindowKeys(str1);
      if ((paramBoolean) && (!hasValidDeviceWindow(localArrayList1)))
        continue;
      localArrayList.add(new Pair2(str2, localArrayList1));
    }
    return localArrayList;
  }

  // True if an ILA, VIO or HBM window resolves on its device, or if the only windows are XADC/SysMon ones and one of them resolves.
  private static boolean hasValidDeviceWindow(Collection<String> paramCollection)
  {
    boolean bool1 = false;
    boolean bool2 = false;
    for (String str1 : paramCollection)
    {
      if (str1.contains("="))
        str1 = str1.substring(0, str1.indexOf("="));
      String[] arrayOfString = StringUtils2.split(str1, "/").toArray(new String[0]);
      if (arrayOfString.length < 2)
        continue;
      HwDevice localHwDevice = DeviceUtils.findDevice(arrayOfString[0]);
      if (localHwDevice == null)
        continue;
      String str2 = arrayOfString[1];
      if (str2.contains("="))
        str2 = str2.substring(0, str2.indexOf("="));
      if (str2.startsWith("hw_ila"))
      {
        bool2 = true;
        if (DeviceUtils.findIlaCoreOnDevice(str2, localHwDevice) != null)
          return true;
      }
      else if (str2.startsWith("hw_vio"))
      {
        bool2 = true;
        if (DeviceUtils.findVioOnDevice(str2, localHwDevice) != null)
          return true;
      }
      else if ((str2.startsWith("XADC")) || (str2.startsWith("SysMon")))
      {
        if (DeviceUtils.findSysMonOnDevice(str2, localHwDevice) != null)
          bool1 = true;
      }
      else if ((str2.startsWith("HBM")) || (str2.startsWith("hbm")))
      {
        bool2 = true;
        if (DeviceUtils.findHbmOnDevice(str2, localHwDevice) != null)
          return true;
      }
    }
    return (bool1) && (!bool2);
  }

  @Override
  public boolean validateTitle(String paramString, boolean paramBoolean)
  {
    if (!StringUtils2.isValidName(paramString))
    {
      if (paramBoolean)
        HOptionPane.showTranslated(this.session.getMainFrame(), "The dashboard name is invalid. Please correct the name.", "Change Title", 2);
      return false;
    }
    boolean bool = !isNameTaken(this.session, paramString);
    if ((!bool) && (paramBoolean))
      HOptionPane.showTranslated(this.session.getMainFrame(), "The dashboard name is already used. Please correct the name.", "Change Title", 2);
    return bool;
  }

  @Override
  public void setTitle(String paramString)
  {
    // The layout path is read before the title changes because it is derived from the title. The
    // old file is deleted only when the title really changed.
    String str = getLayoutFilePath();
    int i = !paramString.equals(getTitle()) ? 1 : 0;
    super.setTitle(paramString);
    if (i != 0)
    {
      resetLayoutModified(this.session);
      if (!str.isEmpty())
        FileUtils3.deleteFile(str);
    }
  }

  /**
   * A null device collects windows for all devices. ILA cores give one entry each. All VIOs are
   * merged into one "hw_vios" entry and all HBMs into one "hw_hbms" entry, their names joined with
   * ", " and split again by the entry builders.
   */
  public static Collection<Pair2<String, Collection<String>>> collectDeviceWindows(HwDevice paramHwDevice)
  {
    ArrayList localArrayList = new ArrayList();
    for (IlaIterator localIlaIterator = DeviceUtils.ilaIterator(); localIlaIterator.hasNext(); )
    {
      IlaCore localIlaCore = localIlaIterator.nextIla();
      if ((paramHwDevice != null) && (!localIlaCore.getDevice().equals(paramHwDevice)))
        continue;
      localArrayList.add(buildIlaEntry(localIlaCore.getName()));
    }
    StringBuilder localStringBuilder1 = new StringBuilder();
    for (VioIterator localVioIterator = DeviceUtils.vioIterator(); localVioIterator.hasNext(); )
    {
      HwVio localHwVio = localVioIterator.nextVio();
      if ((paramHwDevice != null) && (!localHwVio.getDevice().equals(paramHwDevice)))
        continue;
      localStringBuilder1.append(localHwVio.getName());
      if (localVioIterator.hasNext())
        localStringBuilder1.append(", ");
    }
    if (localStringBuilder1.length() > 0)
      localArrayList.add(buildVioEntry(localStringBuilder1.toString()));
    StringBuilder localStringBuilder = new StringBuilder();
    for (HbmIterator localHbmIterator = DeviceUtils.hbmIterator(); localHbmIterator.hasNext(); )
    {
      HbmDevice localHbmDevice = localHbmIterator.nextHbm();
      if ((paramHwDevice != null) && (!localHbmDevice.getDevice().equals(paramHwDevice)))
        continue;
      localStringBuilder.append(localHbmDevice.getName());
      if (localHbmIterator.hasNext())
        localStringBuilder.append(", ");
    }
    if (localStringBuilder.length() > 0)
      localArrayList.add(buildHbmEntry(localStringBuilder.toString()));
    return localArrayList;
  }

  /**
   * Gives five paths "device/core/<window>" in a fixed order. An unknown core still gives an entry
   * keyed by its name, with an empty list.
   */
  public static Pair2<String, Collection<String>> buildIlaEntry(String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    IlaCore localIlaCore = DeviceUtils.findIlaCore(paramString);
    if (localIlaCore != null)
    {
      String str = localIlaCore.getDevice().getName() + "/" + paramString + "/";
      localArrayList.add(str + DashboardWindowType.ILA_STATUS.getDisplayName());
      localArrayList.add(str + DashboardWindowType.ILA_SETTINGS.getDisplayName());
      localArrayList.add(str + DashboardWindowType.ILA_TRIGGER.getDisplayName());
      localArrayList.add(str + DashboardWindowType.ILA_CAPTURE.getDisplayName());
      localArrayList.add(str + DashboardWindowType.ILA_WAVE.getDisplayName());
    }
    return new Pair2(paramString, localArrayList);
  }

  /**
   * VIO paths have two parts, "device/vio", with no window part. Names that don't resolve are
   * dropped.
   */
  public static Pair2<String, Collection<String>> buildVioEntry(String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = StringUtils2.splitTrimmed(paramString, ",").iterator();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      HwVio localHwVio = DeviceUtils.findVio(str);
      if (localHwVio != null)
        localArrayList.add(localHwVio.getDevice().getName() + "/" + str);
    }
    return new Pair2("hw_vios", localArrayList);
  }

  private static Pair2<String, Collection<String>> buildHbmEntry(String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = StringUtils2.splitTrimmed(paramString, ",").iterator();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      HbmDevice localHbmDevice = DeviceUtils.findHbm(str);
      if (localHbmDevice != null)
        localArrayList.add(localHbmDevice.getDevice().getName() + "/" + str);
    }
    return new Pair2("hw_hbms", localArrayList);
  }

  // Parses the entries of a stored spec of the form "title[key=frame;...;]"
  private static ArrayList<String> parseWindowKeys(String paramString)
  {
    if ((paramString.contains("[")) && (paramString.contains("]")) && (paramString.contains(";")) && (paramString.indexOf("[") != paramString.indexOf("]") - 1))
      return StringUtils2.splitToList(paramString.substring(paramString.indexOf("[") + 1, paramString.length() - 2), ";");
    return new ArrayList();
  }

  public static void refreshStore(ProjectDesignWindow paramProjectDesignWindow)
  {
    HwUtils.refreshDashboards(new TclObjectView(paramProjectDesignWindow.getProjectBase()), DeviceUtils.getCurrentDevice(), DeviceUtils.getCurrentDevice());
  }

  /**
   * A saved layout file is applied only if one exists for the current title.
   */
  protected JPanel createDockingPanel()
  {
    this.dockingPane = new DockingWorkspacePanel((AppWindow)this.host.getAppWindow(), this.frameListener, "hardware");
    String str = getLayoutFilePath();
    if (!str.isEmpty())
      this.dockingPane.setLayoutFilePath(str);
    this.dockingPane.getDockingManager().setUsePref(false);
    this.dockingPane.setFrameVetoer(new FrameAvailabilityFilter());
    return this.dockingPane;
  }

  /**
   * Reuses an existing CellTitlePanel and only updates its label. The constructor takes (title,
   * labelText, coreName), so the cell name passed here as the third argument becomes the label,
   * and the core name becomes the link text.
   */
  private void updateFrameTitle(DockableFrame paramDockableFrame, String paramString1, String paramString2, String paramString3)
  {
    if ((paramDockableFrame.getTitleLabelComponent() instanceof CellTitlePanel))
    {
      ((CellTitlePanel)paramDockableFrame.getTitleLabelComponent()).setLabelText(paramString3);
    }
    else
    {
      CellTitlePanel localCellTitlePanel = new CellTitlePanel(paramString1, paramString3, paramString2);
      paramDockableFrame.setTitleLabelComponent(localCellTitlePanel);
    }
  }

  private static void resetFrameTitle(DockableFrame paramDockableFrame)
  {
    if ((paramDockableFrame.getTitleLabelComponent() instanceof CellTitlePanel))
      paramDockableFrame.setTitleLabelComponent(new JLabel(paramDockableFrame.getTitle()));
  }

  /**
   * While frozen, view events don't rebuild windows.
   */
  @Override
  public void viewChanged(ViewEvent paramViewEvent)
  {
    if (this.frozen)
      return;
    if (paramViewEvent.getKind() == ViewEvent.Kind.Viewable)
    {
      refreshWindows();
      refreshWaveforms();
    }
  }

  public void setFrozen(boolean paramBoolean)
  {
    this.frozen = paramBoolean;
  }

  /**
   * Creates ten empty frames per window type, named "<type>_1" to "<type>_10" and titled
   * "placeholder", between beginLoadLayout and loadLayout. Every frame id that allocateWindowId
   * can return therefore exists before any layout is applied.
   */
  private void rebuildPlaceholders()
  {
    this.dockingPane.beginLoadLayout();
    this.dockingPane.getDockingManager().removeAllFrames();
    // Ten matches MAX_WINDOWS_PER_TYPE and the ten-window limit stated in refreshWindows' message.
    for (int i = 1; i <= 10; i++)
    {
      DashboardWindowType[] arrayOfDashboardWindowType = DashboardWindowType.values();
      int j = arrayOfDashboardWindowType.length;
      for (int k = 0; k < j; k++)
      {
        String str = arrayOfDashboardWindowType[k] + "_" + i;
        this.dockingPane.showPanel(new JPanel(), str, "placeholder");
      }
    }
    this.dockingPane.loadLayout();
  }

  public Collection<String> getWindowKeys()
  {
    ArrayList localArrayList = new ArrayList();
    for (Map.Entry localEntry : this.windowKeys.entrySet())
      localArrayList.add((String)localEntry.getKey());
    return localArrayList;
  }

  /**
   * Rebuilds frame contents from the checked paths in the options panel. Only frames still titled
   * "placeholder" get new content, so a frame that is already filled keeps its panel and state.
   * Each checked path must have at least two "/" parts.
   */
  private void refreshWindows()
  {
    // Keeps the frame listener from clearing frames or marking the layout modified while frames
    // are hidden, shown and moved here.
    this.restoring = true;
    ArrayList localArrayList1 = new ArrayList();
    // Pending user layout changes are saved before frames are refilled and reshuffled, so the
    // saved layout reflects what the user arranged.
    if (this.layoutModified)
      saveLayoutIfModified();
    this.dockingPane.beginLoadLayout();
    ArrayList localArrayList2 = new ArrayList();
    for (String str1 : this.windowList.getCheckedPaths())
    {
      String[] arrayOfString = StringUtils2.split(str1, "/").toArray(new String[0]);
      String str2 = arrayOfString[1];
      String str3 = arrayOfString.length == 3 ? arrayOfString[2] : "";
      // Returns "" once all ten ids of the path's type are used. No frame is found for it, and the
      // path is reported below as over the limit.
      String str4 = allocateWindowId(str1);
      DockableFrame localDockableFrame = this.dockingPane.getDockingManager().getFrame(str4);
      if (localDockableFrame == null)
      {
        // Over-limit paths are collected and shown to the user once, after the layout is loaded.
        localArrayList1.add(str1);
        continue;
      }
      localArrayList2.add(str4);
      // A non-placeholder title means the frame already shows this path, so its content stays as
      // it is.
      if (!localDockableFrame.getTitle().equals("placeholder"))
        continue;
      localDockableFrame.setAvailable(true);
      Container localContainer1 = localDockableFrame.getContentPane();
      localContainer1.removeAll();
      // VIO paths have only two parts, so the window part is "" and the frame title is the VIO
      // name itself.
      if (str2.contains("hw_vio"))
      {
        String str5 = str2;
        HwVio localHwVio = DeviceUtils.findVio(str2);
        String str6 = localHwVio != null ? localHwVio.getCellName() : "";
        if ((localHwVio != null) && (!str6.isEmpty()))
          updateFrameTitle(localDockableFrame, str5, localHwVio.getName(), str6);
        localDockableFrame.setTitle(str5);
        localDockableFrame.setTabTitle(str5);
        ProbeTreeTablePanel localProbeTreeTablePanel = new ProbeTreeTablePanel(this.session, getTitle() + "/" + str2);
        localContainer1.add(ComponentUtils.wrapWithHeaderOptional(localProbeTreeTablePanel.getToolBar(), localProbeTreeTablePanel, false));
      }
      else if (str2.contains("hw_ila"))
      {
        // ILA titles take the form "<window> - <core>", for example "Status - hw_ila_1".
        // CellTitlePanel strips the core name back out of this title.
        String str5 = str3 + " - " + str2;
        IlaCore localIlaCore = DeviceUtils.findIlaCore(str2);
        String str6 = localIlaCore != null ? localIlaCore.getCellName() : "";
        if ((localIlaCore != null) && (!str6.isEmpty()))
          updateFrameTitle(localDockableFrame, str5, localIlaCore.getName(), str6);
        localDockableFrame.setTitle(str5);
        localDockableFrame.setTabTitle(str5);
        switch (str3)
        {
        case "Status":
        {
          TriggerStatusPanel localTriggerStatusPanel = new TriggerStatusPanel(this.session, localIlaCore);
          localContainer1.add(ComponentUtils.wrapWithHeaderOptional(localTriggerStatusPanel.getToolBar(), localTriggerStatusPanel, false));
          break;
        }
        case "Settings":
        {
          localContainer1.add(new TriggerCaptureControlPanel(this.session, localIlaCore));
          break;
        }
        case "Trigger Setup":
        {
          TriggerTabPanel localTriggerTabPanel = new TriggerTabPanel(this.session, localIlaCore, getTitle() + "/" + str3, localDockableFrame);
          localContainer1.add(ComponentUtils.wrapWithHeaderOptional(localTriggerTabPanel.getToolBar(), localTriggerTabPanel, false));
          break;
        }
        case "Capture Setup":
        {
          String str7 = "Capture Setup";
          DebugProbeTablePanel localDebugProbeTablePanel = new DebugProbeTablePanel(this.session, localIlaCore, true, PAResource.HardwareDashboardView_CAPTURE_SETUP);
          localContainer1.add(ComponentUtils.wrapWithHeaderOptional(localDebugProbeTablePanel.getToolBar(), localDebugProbeTablePanel, false));
          break;
        }
        case "Waveform":
        {
          // A "No content" panel fills the frame until a waveform is attached. The waveform comes
          // first from the options panel, then from the pool the view manager holds.
          localContainer1.add(createEmptyPanel());
          IlaCoreWaveformView localIlaCoreWaveformView = this.windowList.getWaveformFrame(str1);
          if (localIlaCoreWaveformView == null)
            localIlaCoreWaveformView = ((HardwareViewManager)this.session.getDesignPanel()).removePendingWindow(str1);
          if (localIlaCoreWaveformView != null)
            attachWaveform(localIlaCoreWaveformView, localIlaCore.getName());
          break;
        }
        default:
          break;
        }
      }
      else if ((str2.contains("XADC")) || (str2.contains("SysMon")))
      {
        // When no SysMon device matches the device part, the frame keeps its placeholder title and
        // content, and setPlaceholdersAvailable(false) below makes it unavailable again.
        String str5 = arrayOfString[0];
        String str6 = str2 + " (" + str5 + ")";
        for (Device localDevice : DeviceUtils.getSysMonDevices())
        {
          if (!localDevice.getDevice().getName().equals(str5))
            continue;
          ChartSettingsView localChartSettingsView = new ChartSettingsView(this.session, localDevice);
          localChartSettingsView.setDashboardName(getTitle());
          localChartSettingsView.initialize();
          localDockableFrame.setTitle(str6);
          localDockableFrame.setTabTitle(str6);
          localContainer1.add(localChartSettingsView);
          break;
        }
      }
      else if (str2.contains("HBM"))
      {
        String str5 = arrayOfString[0];
        String str6 = str2 + " (" + str5 + ")";
        for (HbmDevice localHbmDevice : DeviceUtils.getHbmDevices((HwDevice)null))
        {
          // HBM devices that are still initializing are skipped, and the frame stays a placeholder
          // for this pass.
          if (((localHbmDevice.isInitializing()) && (!localHbmDevice.isInitialized())) ||
            (this.session == null) || (!localHbmDevice.getDevice().getName().equals(str5)) ||
            (!localHbmDevice.getName().equals(str2)))
            continue;
          HbmDashboardView localHbmDashboardView = new HbmDashboardView(this.session, localHbmDevice);
          localHbmDashboardView.setDashboardName(getTitle());
          localDockableFrame.setTitle(str6);
          localDockableFrame.setTabTitle(str6);
          localContainer1.add(localHbmDashboardView);
          break;
        }
      }
    }
    this.dockingPane.loadLayout();
    // Second pass over every frame. Filled frames whose path is no longer checked are emptied and
    // unmapped. Checked frames are made available and shown if hidden.
    for (String str : (Collection<String>)(Collection)this.dockingPane.getDockingManager().getAllFrames())
    {
      DockableFrame localDockableFrame = this.dockingPane.getDockingManager().getFrame(str);
      if (!localArrayList2.contains(str))
      {
        if (localDockableFrame.getTitle().equals("placeholder"))
          continue;
        String str6 = findKeyForFrame(str);
        // A waveform is not disposed. It is handed to the view manager as a pending window, and
        // its path is unchecked.
        IlaCoreWaveformView localIlaCoreWaveformView = takeWaveform(str6);
        if (localIlaCoreWaveformView == null)
        {
          clearFrame(localDockableFrame);
        }
        else
        {
          ((HardwareViewManager)this.session.getDesignPanel()).addPendingWindow(str6, localIlaCoreWaveformView);
          getWindowList().setPathChecked(str6, false);
        }
        unmapWindow(str);
      }
      else
      {
        this.dockingPane.getDockingManager().setFrameAvailable(str);
        if (!localDockableFrame.isHidden())
          continue;
        this.dockingPane.getDockingManager().showFrame(str);
      }
    }
    // Placeholders must stay unavailable so only filled frames show in the workspace. This runs
    // after the loop because the loop may empty frames back into placeholders.
    setPlaceholdersAvailable(false);
    if (!localArrayList1.isEmpty())
    {
      HOptionPane.showTranslated(this.session.getMainFrame(), "Unable to display all dashboard windows. Each dashboard is limited to ten windows of a given type, for example ten VIO probes windows. To view additional windows please create a new dashboard.", "Show Dashboard Windows", 2);
      for (String str : (ArrayList<String>)localArrayList1)
        this.windowList.relocatePath(str);
    }
    // Cleared only at the end, so every hide and move fired during the rebuild is ignored by the
    // frame listener.
    this.restoring = false;
  }

  /**
   * Reverse lookup by frame id. Since frame ids are unique values, removing the first match is
   * enough.
   */
  private void unmapWindow(String paramString)
  {
    if (!this.windowKeys.containsValue(paramString))
      return;
    String str = "";
    for (Map.Entry localEntry : this.windowKeys.entrySet())
      if (((String)localEntry.getValue()).equals(paramString))
      {
        str = (String)localEntry.getKey();
        break;
      }
    if (!str.isEmpty())
      this.windowKeys.remove(str);
  }

  /**
   * Returns a frame to placeholder state; the "placeholder" title is what marks it as free for
   * refreshWindows. A waveform is not cleaned up but handed to the view manager as a pending
   * window. Other panels get their cleanup call. windowKeys is not changed here.
   */
  private void clearFrame(DockableFrame paramDockableFrame)
  {
    if (!paramDockableFrame.getTitle().equals("placeholder"))
    {
      Container localContainer = paramDockableFrame.getContentPane();
      if (getFirstComponent(localContainer) instanceof IlaCoreWaveformView)
      {
        String str = findKeyForFrame(paramDockableFrame.getName());
        IlaCoreWaveformView localIlaCoreWaveformView = takeWaveform(str);
        if (localIlaCoreWaveformView != null)
          ((HardwareViewManager)this.session.getDesignPanel()).addPendingWindow(str, localIlaCoreWaveformView);
      }
      else
      {
        cleanupComponent(localContainer);
      }
      localContainer.removeAll();
      localContainer.add(new JPanel());
      paramDockableFrame.setTitle("placeholder");
    }
  }

  // Unwraps a plain JPanel wrapper (toolbar plus content) to return the content component
  private static Component getFirstComponent(Container paramContainer)
  {
    Component localComponent = paramContainer.getComponentCount() > 0 ? paramContainer.getComponent(0) : null;
    if ((localComponent != null) && (localComponent.getClass().equals(JPanel.class)))
    {
      JPanel localJPanel = (JPanel)localComponent;
      if (localJPanel.getComponentCount() > 1)
        return localJPanel.getComponent(1);
    }
    return localComponent;
  }

  private void cleanupComponent(Container paramContainer)
  {
    Component localComponent = getFirstComponent(paramContainer);
    if ((localComponent instanceof TriggerCaptureControlPanel))
      ((TriggerCaptureControlPanel)localComponent).cleanup();
    else if ((localComponent instanceof TriggerStatusPanel))
      ((TriggerStatusPanel)localComponent).cleanup();
    else if ((localComponent instanceof TriggerTabPanel))
      ((TriggerTabPanel)localComponent).cleanup();
    else if ((localComponent instanceof DebugProbeTablePanel))
      ((DebugProbeTablePanel)localComponent).cleanup();
    else if ((localComponent instanceof IlaCoreWaveformView))
      ((IlaCoreWaveformView)localComponent).confirmClose();
    else if ((localComponent instanceof ProbeTreeTablePanel))
      ((ProbeTreeTablePanel)localComponent).cleanup();
    else if ((localComponent instanceof ChartSettingsView))
      ((ChartSettingsView)localComponent).cleanup();
    else if ((localComponent instanceof HbmDashboardView))
      ((HbmDashboardView)localComponent).cleanup();
  }

  // Returns the frame id mapped to the path, or maps it to the first free id of its window type
  public String allocateWindowId(String paramString)
  {
    if (this.windowKeys.containsKey(paramString))
      return (String)this.windowKeys.get(paramString);
    String str = DashboardWindowType.getFramePrefix(paramString);
    for (int i = 1; i <= 10; i++)
    {
      String localObject = str + i;
      if (!this.windowKeys.containsValue(localObject))
      {
        this.windowKeys.put(paramString, localObject);
        return localObject;
      }
    }
    // All ten ids of this type are in use. Nothing is recorded, and callers find no frame for "".
    return "";
  }

  /**
   * Returns "" for a frame that has no window mapped to it.
   */
  private String findKeyForFrame(String paramString)
  {
    for (Map.Entry localEntry : this.windowKeys.entrySet())
    {
      if (localEntry.getValue().equals(paramString))
        return localEntry.getKey().toString();
    }
    return "";
  }

  /**
   * A failing frame is logged and the loop goes on with the other frames. In debug mode the
   * exception is rethrown.
   */
  private void setPlaceholdersAvailable(boolean paramBoolean)
  {
    for (String str : (Collection<String>)(Collection)this.dockingPane.getDockingManager().getAllFrames())
    {
      if (!this.dockingPane.getDockingManager().getFrame(str).getTitle().equals("placeholder"))
        continue;
      try
      {
        if (paramBoolean)
          this.dockingPane.getDockingManager().setFrameAvailable(str);
        else
          this.dockingPane.getDockingManager().setFrameUnavailable(str);
      }
      catch (RuntimeException localRuntimeException)
      {
        AppEnvironment.log("Dashboard: " + getTitle() + " Window key: " + str + " setFrameAvailable : " + paramBoolean + "\n Exception : " + localRuntimeException.toString());
        if (AppEnvironment.isDebugMode())
          throw localRuntimeException;
      }
    }
  }

  public boolean containsWindow(String paramString)
  {
    return this.windowList.isPathChecked(paramString);
  }

  /**
   * Reopens the waveform of each checked ILA waveform path whose core still exists. For example,
   * "dev0/hw_ila_2/Waveform" opens "hw_ila_2".
   */
  public void refreshWaveforms()
  {
    Iterator localIterator = this.windowList.getCheckedPaths().iterator();
    while (localIterator.hasNext())
    {
      String str1 = (String)localIterator.next();
      int i = str1.indexOf("hw_ila_");
      if ((i < 0) || (!str1.endsWith("/Waveform")))
        continue;
      String str2 = str1.substring(i, str1.indexOf("/", i));
      if (DeviceUtils.findIlaCore(str2) == null)
        continue;
      HwCommands.openWaveformForIla(str2);
    }
  }

  private JPanel createEmptyPanel()
  {
    JPanel localJPanel = new JPanel(new BorderLayout());
    localJPanel.setBackground(Color.black);
    JLabel localRecordableLabel = new RecordableLabel("No content");
    localRecordableLabel.setDoubleBuffered(false);
    localRecordableLabel.setForeground(Color.gray);
    localRecordableLabel.setHorizontalAlignment(0);
    localRecordableLabel.setVerticalAlignment(0);
    localJPanel.add(localRecordableLabel);
    return localJPanel;
  }

  /**
   * True if any window of the core exists on the device, whatever its window type. Returns false
   * after cleanup.
   */
  public boolean hasWindowFor(String paramString1, String paramString2)
  {
    if (this.windowKeys == null)
      return false;
    for (Map.Entry localEntry : this.windowKeys.entrySet())
    {
      String[] arrayOfString = StringUtils2.split((String)localEntry.getKey(), "/").toArray(new String[0]);
      if ((arrayOfString.length > 1) && (arrayOfString[0].equals(paramString1)) && (arrayOfString[1].equals(paramString2)))
        return true;
    }
    return false;
  }

  /**
   * An unknown core yields an empty key and so false.
   */
  public boolean hasWaveformWindow(String paramString)
  {
    String str = buildWindowKey(paramString, DashboardWindowType.ILA_WAVE);
    return (!str.isEmpty()) && (this.windowKeys.containsKey(str));
  }

  public ProbeTreeTablePanel getVioProbesView(String paramString)
  {
    String str1 = buildVioKey(paramString);
    String str2 = (String)this.windowKeys.get(str1);
    return StringUtils2.isNotEmpty(str2) ? getVioViewFromFrame(this.dockingPane.getDockingManager().getFrame(str2)) : null;
  }

  /**
   * Only capture and trigger windows hold a DebugProbeTablePanel. Other types return null.
   */
  public DebugProbeTablePanel getIlaView(String paramString, DashboardWindowType paramDashboardWindowType)
  {
    if ((!paramDashboardWindowType.equals(DashboardWindowType.ILA_CAPTURE)) && (!paramDashboardWindowType.equals(DashboardWindowType.ILA_TRIGGER)))
      return null;
    String str1 = buildWindowKey(paramString, paramDashboardWindowType);
    String str2 = (String)this.windowKeys.get(str1);
    return StringUtils2.isNotEmpty(str2) ? getCaptureViewFromFrame(this.dockingPane.getDockingManager().getFrame(str2)) : null;
  }

  /**
   * The view is first detached from any previous frame. If the waveform path is not mapped yet, it
   * is checked in the options panel and the mapping read again. If it is still unmapped, the view
   * is left detached.
   */
  public void attachWaveform(IlaCoreWaveformView paramIlaCoreWaveformView, String paramString)
  {
    if (paramIlaCoreWaveformView == null)
      return;
    paramIlaCoreWaveformView.setDockableFrame2(null);
    String str1 = buildWindowKey(paramString, DashboardWindowType.ILA_WAVE);
    if (str1.isEmpty())
      return;
    String str2 = (String)this.windowKeys.get(str1);
    if (!StringUtils2.isNotEmpty(str2))
    {
      this.windowList.setPathChecked(str1, true);
      str2 = (String)this.windowKeys.get(str1);
    }
    if (!StringUtils2.isNotEmpty(str2))
      return;
    DockableFrame localDockableFrame = this.dockingPane.getDockingManager().getFrame(str2);
    if (localDockableFrame != null)
    {
      Container localContainer = localDockableFrame.getContentPane();
      localContainer.removeAll();
      localContainer.add(paramIlaCoreWaveformView);
      paramIlaCoreWaveformView.setDockableFrame2(localDockableFrame);
    }
  }

  public IlaCoreWaveformView takeWaveform(String paramString)
  {
    String str = (String)this.windowKeys.get(paramString);
    if (!StringUtils2.isNotEmpty(str))
      return null;
    Container localContainer = this.dockingPane.getDockingManager().getFrame(str).getContentPane();
    Component localComponent = getFirstComponent(localContainer);
    if ((localComponent instanceof IlaCoreWaveformView))
    {
      IlaCoreWaveformView localIlaCoreWaveformView = (IlaCoreWaveformView)localComponent;
      localContainer.removeAll();
      localContainer.add(new JPanel());
      return localIlaCoreWaveformView;
    }
    return null;
  }

  /**
   * Gives "device/core/<window>", for example "dev0/hw_ila_1/Waveform", or "" when the core is not
   * found.
   */
  private String buildWindowKey(String paramString, DashboardWindowType paramDashboardWindowType)
  {
    IlaCore localIlaCore = DeviceUtils.findIlaCore(paramString);
    return localIlaCore != null ? localIlaCore.getDevice().getName() + "/" + paramString + "/" + paramDashboardWindowType.getDisplayName() : "";
  }

  private String buildVioKey(String paramString)
  {
    HwVio localHwVio = DeviceUtils.findVio(paramString);
    return localHwVio != null ? localHwVio.getDevice().getName() + "/" + paramString : "";
  }

  private IlaCore findIlaFromKey(String paramString)
  {
    ArrayList localArrayList = StringUtils2.splitToList(paramString, "/");
    return localArrayList.size() >= 2 ? DeviceUtils.findIlaCore((String)localArrayList.get(1)) : null;
  }

  @Override
  public void handleGuiEvent(GuiEvent paramGuiEvent)
  {
  }

  /**
   * The key must contain "/". For example, "dev0/hw_vio_1" gives "dev0".
   */
  public static String getDeviceName(String paramString)
  {
    return paramString.substring(0, paramString.indexOf('/'));
  }

  @Override
  public void actionPerformed(ActionEvent paramActionEvent)
  {
  }

  /**
   * The options panel and its show button are never visible together.
   */
  public void setOptionsVisible(boolean paramBoolean)
  {
    this.windowList.setVisible(paramBoolean);
    this.optionsButton.setVisible(!paramBoolean);
  }

  @Override
  public void refreshHelper()
  {
    for (DebugProbeTablePanel localDebugProbeTablePanel : getCaptureViews(null))
      localDebugProbeTablePanel.updateButtons();
    for (TriggerStatusPanel localTriggerStatusPanel : getStatusViews(null))
      localTriggerStatusPanel.refreshState();
    for (ProbeTreeTablePanel localProbeTreeTablePanel : getVioProbeViews())
      localProbeTreeTablePanel.updateToolbarState();
    for (ChartSettingsView localChartSettingsView : getXadcPlotViews(null))
      localChartSettingsView.refreshHelper();
    for (HbmDashboardView localHbmDashboardView : getHbmPlotViews(null))
      localHbmDashboardView.refreshHelper();
    for (IlaCoreWaveformView localIlaCoreWaveformView : getWaveformViews())
      localIlaCoreWaveformView.refreshHelper();
    super.refreshHelper();
  }

  public HardwareDashboardOptionsPanel getWindowList()
  {
    return this.windowList;
  }

  /**
   * A shutting-down session closes without asking. Waveforms are handed back only after the user
   * confirms the dialog. With the preference off, this returns true without doing that.
   */
  @Override
  public boolean canClose()
  {
    if (AppEnvironment.isShuttingDown())
      return true;
    if (this.layoutStore.getBoolean("CONFIRM_DELETE_HW_DASHBOARD", true))
    {
      String str1 = "OK to delete dashboard?";
      String str2 = "OK to delete dashboard '" + getTitle() + "'?";
      PreferenceConfirmDialog localPreferenceConfirmDialog = new PreferenceConfirmDialog(this.session.getMainFrame(), 3, str2, "CONFIRM_DELETE_HW_DASHBOARD", "Delete Dashboard", false, BaseDialog.OptionType.OK_CANCEL_OPTION, PAResource.HardwareDashboardView_OK_TO_DELETE_DASHBOARD);
      localPreferenceConfirmDialog.showCentered();
      if (!localPreferenceConfirmDialog.isFinished())
        return false;
      returnWaveformsToList();
    }
    return true;
  }

  @Override
  public boolean isDisposed()
  {
    return this.disposed;
  }

  /**
   * Unsubscribes before teardown so bus events don't reach frames being cleared. Each waveform is
   * taken out before clearFrame, so clearFrame finds an empty panel and only resets the title.
   * Fields are nulled afterwards, and later calls that use windowKeys or dockingPane fail, except
   * hasWindowFor and getAllHbmPlotViews, which check for null.
   */
  @Override
  public void cleanup()
  {
    super.cleanup();
    EventBus.getInstance().unsubscribe(this);
    for (Map.Entry localEntry : this.windowKeys.entrySet())
    {
      DockableFrame localDockableFrame = this.dockingPane.getDockingManager().getFrame(((String)localEntry.getValue()).toString());
      IlaCoreWaveformView localIlaCoreWaveformView = takeWaveform((String)localEntry.getKey());
      if (localIlaCoreWaveformView != null)
        ((HardwareViewManager)this.session.getDesignPanel()).addPendingWindow((String)localEntry.getKey(), localIlaCoreWaveformView);
      clearFrame(localDockableFrame);
    }
    this.windowKeys.clear();
    this.windowKeys = null;
    this.dockingPane.cleanup();
    this.dockingPane = null;
    this.windowList.cleanup();
    this.windowList = null;
    this.session.getSelectionManager().removeListener(this);
    this.session = null;
    this.disposed = true;
  }

  /**
   * Placeholders are made available only while the layout is saved, so the saved data covers every
   * frame name, then made unavailable again. Read-only or closing projects are not written, but
   * the modified flag is cleared in every case.
   */
  public void saveLayoutIfModified()
  {
    if ((this.layoutModified) && (!this.session.getProject().isReadOnly()) && (!this.session.getProject().isClosing()))
    {
      setPlaceholdersAvailable(true);
      DockingManager localDockingManager = this.dockingPane.getDockingManager();
      LayoutUtils localLayoutUtils = this.session.getProject().getLayoutInfo();
      localDockingManager.setLayoutDirectory(localLayoutUtils != null ? localLayoutUtils.getDirectory() : ".");
      // The layout name is the title with spaces turned into underscores. For example, "My Dash"
      // is saved as "My_Dash", and getLayoutFilePath looks for "My_Dash.layout".
      localDockingManager.saveLayoutDataAs(getTitle().replaceAll(" ", "_"));
      String str = getLayoutFilePath();
      if (!str.isEmpty())
        this.dockingPane.setLayoutFilePath(str);
      setPlaceholdersAvailable(false);
    }
    this.layoutModified = false;
  }

  /**
   * Returns the absolute path only if the file exists, and "" otherwise. Because the name comes
   * from the title, it must be read before a rename.
   */
  private String getLayoutFilePath()
  {
    LayoutUtils localLayoutUtils = this.session.getProject().getLayoutInfo();
    String str1 = localLayoutUtils != null ? localLayoutUtils.getDirectory() : ".";
    String str2 = getTitle().replaceAll(" ", "_") + ".layout";
    File localFile = new File(str1 + "/" + str2);
    return localFile.exists() ? localFile.getAbsolutePath() : "";
  }

  /**
   * The store key is "dashboard" plus the slot number. Without a current device nothing is written
   * and waveforms stay open.
   */
  public void saveDashboardSlot(int paramInt)
  {
    HwDevice localHwDevice = DeviceUtils.getCurrentDevice();
    if (localHwDevice == null)
      return;
    HwUtils.writeDashboard(this.dashboardStore, "dashboard" + paramInt, buildDashboardSpec(), localHwDevice, localHwDevice);
    closeWaveforms();
  }

  public void closeWaveforms()
  {
    for (IlaCoreWaveformView localIlaCoreWaveformView : getWaveformViews())
      localIlaCoreWaveformView.confirmClose();
  }

  public void enableTriggers()
  {
    for (TriggerStateMachinePanel localTriggerStateMachinePanel : getTriggerPanels())
      if (localTriggerStateMachinePanel != null)
        localTriggerStateMachinePanel.promptSave(true);
  }

  /**
   * The layout is saved before the window spec, so both reflect the same state.
   */
  public void saveAndStoreDashboard(int paramInt)
  {
    saveLayoutIfModified();
    saveDashboardSlot(paramInt);
  }

  /**
   * Writes "title[path=frameId;path=frameId;]". Every entry, the last one included, ends with ";",
   * which parseWindowKeys relies on when it strips ";]". With no windows the result is "title[]".
   * Entry order follows HashMap iteration, so it is unspecified.
   */
  private String buildDashboardSpec()
  {
    StringBuilder localStringBuilder = new StringBuilder(getTitle()).append("[");
    for (Map.Entry localEntry : this.windowKeys.entrySet())
    {
      String str1 = (String)localEntry.getKey();
      String str2 = (String)localEntry.getValue();
      localStringBuilder.append(str1).append("=").append(str2).append(";");
    }
    localStringBuilder.append("]");
    return localStringBuilder.toString();
  }

  public Collection<TriggerStateMachinePanel> getTriggerPanels()
  {
    ArrayList localArrayList = new ArrayList();
    // Frames are matched by name, since the trigger type's name appears in every trigger frame id.
    for (String str1 : (List<String>)(List)this.dockingPane.getDockingManager().getAllFrameNames())
    {
      if (!str1.contains(DashboardWindowType.ILA_TRIGGER.toString()))
        continue;
      Component localComponent = getFirstComponent(this.dockingPane.getDockingManager().getFrame(str1).getContentPane());
      if (!(localComponent instanceof TriggerTabPanel))
        continue;
      TriggerStateMachinePanel localTriggerStateMachinePanel = ((TriggerTabPanel)localComponent).getAdvancedPanel();
      if (localTriggerStateMachinePanel == null)
        continue;
      localArrayList.add(localTriggerStateMachinePanel);
    }
    return localArrayList;
  }

  public TriggerStateMachinePanel getTriggerPanel(String paramString)
  {
    if (!this.windowKeys.containsKey(paramString))
      return null;
    Component localComponent = getFirstComponent(this.dockingPane.getDockingManager().getFrame((String)this.windowKeys.get(paramString)).getContentPane());
    if ((localComponent instanceof TriggerTabPanel))
    {
      TriggerStateMachinePanel localTriggerStateMachinePanel = ((TriggerTabPanel)localComponent).getAdvancedPanel();
      if (localTriggerStateMachinePanel != null)
        return localTriggerStateMachinePanel;
    }
    return null;
  }

  public void setDeviceEnabled(HwDevice paramHwDevice, boolean paramBoolean)
  {
    for (TriggerTabPanel localTriggerTabPanel : getTriggerViews(paramHwDevice))
      localTriggerTabPanel.setActive(paramBoolean);
    for (DebugProbeTablePanel localDebugProbeTablePanel : getCaptureViews(paramHwDevice))
      localDebugProbeTablePanel.setActive2(paramBoolean);
    for (TriggerStatusPanel localTriggerStatusPanel : getStatusViews(paramHwDevice))
      localTriggerStatusPanel.setActive(paramBoolean);
    for (TriggerCaptureControlPanel localTriggerCaptureControlPanel : getSettingsViews(paramHwDevice))
      localTriggerCaptureControlPanel.setConnected(paramBoolean);
    for (ProbeTreeTablePanel localProbeTreeTablePanel : getVioProbeViews())
      localProbeTreeTablePanel.setToolbarVisible(paramBoolean);
    for (ChartSettingsView localChartSettingsView : getXadcPlotViews(paramHwDevice))
      localChartSettingsView.setActive(paramBoolean);
    for (HbmDashboardView localHbmDashboardView : getHbmPlotViews(paramHwDevice))
      localHbmDashboardView.onVisibilityChanged(paramBoolean);
    this.windowList.setEditableMode(paramBoolean);
  }

  public DebugProbeTablePanel getCaptureViewByKey(String paramString)
  {
    String str = (String)this.windowKeys.get(paramString);
    if (!StringUtils2.isNotEmpty(str))
      return null;
    Component localComponent = getFirstComponent(this.dockingPane.getDockingManager().getFrame(str).getContentPane());
    DebugProbeTablePanel localDebugProbeTablePanel = null;
    if ((localComponent instanceof TriggerTabPanel))
      localDebugProbeTablePanel = ((TriggerTabPanel)localComponent).getTablePanel();
    else if ((localComponent instanceof DebugProbeTablePanel))
      localDebugProbeTablePanel = (DebugProbeTablePanel)localComponent;
    return localDebugProbeTablePanel;
  }

  /**
   * Frames are told apart by their id prefix, which is the type name. Trigger frames give the
   * table panel inside their TriggerTabPanel. A null device matches every device.
   */
  private Collection<DebugProbeTablePanel> getCaptureViews(HwDevice paramHwDevice)
  {
    String str1 = paramHwDevice != null ? paramHwDevice.getName() : "";
    ArrayList localArrayList = new ArrayList();
    for (Map.Entry localEntry : this.windowKeys.entrySet())
    {
      String str2 = localEntry.getValue().toString();
      if ((!str2.startsWith(DashboardWindowType.ILA_TRIGGER.name())) && (!str2.startsWith(DashboardWindowType.ILA_CAPTURE.name())))
        continue;
      if ((!str1.isEmpty()) && (!str1.equals(getDeviceName(localEntry.getKey().toString()))))
        continue;
      Component localComponent = getFirstComponent(this.dockingPane.getDockingManager().getFrame(str2).getContentPane());
      DebugProbeTablePanel localObject1 = null;
      if ((localComponent instanceof TriggerTabPanel))
      {
        localObject1 = ((TriggerTabPanel)localComponent).getTablePanel();
      }
      else if ((localComponent instanceof DebugProbeTablePanel))
      {
        localObject1 = (DebugProbeTablePanel)localComponent;
      }
      if (localObject1 == null)
        continue;
      localArrayList.add(localObject1);
    }
    return localArrayList;
  }

  private Collection<TriggerStatusPanel> getStatusViews(HwDevice paramHwDevice)
  {
    String str1 = paramHwDevice != null ? paramHwDevice.getName() : "";
    ArrayList localArrayList = new ArrayList();
    for (Map.Entry localEntry : this.windowKeys.entrySet())
    {
      if ((!str1.isEmpty()) && (!str1.equals(getDeviceName(localEntry.getKey().toString()))))
        continue;
      String str2 = localEntry.getValue().toString();
      if (!str2.startsWith(DashboardWindowType.ILA_STATUS.name()))
        continue;
      Component localComponent = getFirstComponent(this.dockingPane.getDockingManager().getFrame(str2).getContentPane());
      if (!(localComponent instanceof TriggerStatusPanel))
        continue;
      localArrayList.add((TriggerStatusPanel)localComponent);
    }
    return localArrayList;
  }

  private Collection<TriggerCaptureControlPanel> getSettingsViews(HwDevice paramHwDevice)
  {
    String str1 = paramHwDevice != null ? paramHwDevice.getName() : "";
    ArrayList localArrayList = new ArrayList();
    for (Map.Entry localEntry : this.windowKeys.entrySet())
    {
      if ((!str1.isEmpty()) && (!str1.equals(getDeviceName(localEntry.getKey().toString()))))
        continue;
      String str2 = localEntry.getValue().toString();
      if (!str2.startsWith(DashboardWindowType.ILA_SETTINGS.name()))
        continue;
      Component localComponent = getFirstComponent(this.dockingPane.getDockingManager().getFrame(str2).getContentPane());
      if (!(localComponent instanceof TriggerCaptureControlPanel))
        continue;
      localArrayList.add((TriggerCaptureControlPanel)localComponent);
    }
    return localArrayList;
  }

  private Collection<TriggerTabPanel> getTriggerViews(HwDevice paramHwDevice)
  {
    String str1 = paramHwDevice != null ? paramHwDevice.getName() : "";
    ArrayList localArrayList = new ArrayList();
    for (Map.Entry localEntry : this.windowKeys.entrySet())
    {
      if ((!str1.isEmpty()) && (!str1.equals(getDeviceName(localEntry.getKey().toString()))))
        continue;
      String str2 = localEntry.getValue().toString();
      if (!str2.startsWith(DashboardWindowType.ILA_TRIGGER.name()))
        continue;
      Component localComponent = getFirstComponent(this.dockingPane.getDockingManager().getFrame(str2).getContentPane());
      if (!(localComponent instanceof TriggerTabPanel))
        continue;
      localArrayList.add((TriggerTabPanel)localComponent);
    }
    return localArrayList;
  }

  private Collection<ProbeTreeTablePanel> getVioProbeViews()
  {
    ArrayList localArrayList = new ArrayList();
    for (Map.Entry localEntry : this.windowKeys.entrySet())
    {
      String str = localEntry.getValue().toString();
      if (!str.startsWith(DashboardWindowType.VIO_PROBES.name()))
        continue;
      ProbeTreeTablePanel localProbeTreeTablePanel = getVioViewFromFrame(this.dockingPane.getDockingManager().getFrame(str));
      if (localProbeTreeTablePanel == null)
        continue;
      localArrayList.add(localProbeTreeTablePanel);
    }
    return localArrayList;
  }

  private static ProbeTreeTablePanel getVioViewFromFrame(DockableFrame paramDockableFrame)
  {
    Component localComponent = getFirstComponent(paramDockableFrame.getContentPane());
    return (localComponent instanceof ProbeTreeTablePanel) ? (ProbeTreeTablePanel)localComponent : null;
  }

  public static DebugProbeTablePanel getCaptureViewFromFrame(DockableFrame paramDockableFrame)
  {
    Component localComponent1 = getFirstComponent(paramDockableFrame.getContentPane());
    return (localComponent1 instanceof TriggerTabPanel) ? ((TriggerTabPanel)localComponent1).getTablePanel() : (localComponent1 instanceof DebugProbeTablePanel) ? (DebugProbeTablePanel)localComponent1 : null;
  }

  private Collection<ChartSettingsView> getXadcPlotViews(HwDevice paramHwDevice)
  {
    String str1 = paramHwDevice != null ? paramHwDevice.getName() : "";
    ArrayList localArrayList = new ArrayList();
    for (Map.Entry localEntry : this.windowKeys.entrySet())
    {
      if ((!str1.isEmpty()) && (!str1.equals(getDeviceName(localEntry.getKey().toString()))))
        continue;
      String str2 = localEntry.getValue().toString();
      if (!str2.startsWith(DashboardWindowType.XADC_PLOT.name()))
        continue;
      Component localComponent = getFirstComponent(this.dockingPane.getDockingManager().getFrame(str2).getContentPane());
      if (!(localComponent instanceof ChartSettingsView))
        continue;
      localArrayList.add((ChartSettingsView)localComponent);
    }
    return localArrayList;
  }

  /**
   * Disposed waveform views are skipped.
   */
  public Collection<IlaCoreWaveformView> getWaveformViews()
  {
    ArrayList localArrayList = new ArrayList();
    for (Map.Entry localEntry : this.windowKeys.entrySet())
    {
      String str = localEntry.getValue().toString();
      if (!str.startsWith(DashboardWindowType.ILA_WAVE.name()))
        continue;
      Component localComponent = getFirstComponent(this.dockingPane.getDockingManager().getFrame(str).getContentPane());
      if ((!(localComponent instanceof IlaCoreWaveformView)) || (((IlaCoreWaveformView)localComponent).isDisposed()))
        continue;
      localArrayList.add((IlaCoreWaveformView)localComponent);
    }
    return localArrayList;
  }

  public Collection<HbmDashboardView> getHbmPlotViews(HwDevice paramHwDevice)
  {
    String str1 = paramHwDevice != null ? paramHwDevice.getName() : "";
    ArrayList localArrayList = new ArrayList();
    for (Map.Entry localEntry : this.windowKeys.entrySet())
    {
      if ((!str1.isEmpty()) && (!str1.equals(getDeviceName(localEntry.getKey().toString()))))
        continue;
      String str2 = localEntry.getValue().toString();
      if (!str2.startsWith(DashboardWindowType.HBM_PLOT.name()))
        continue;
      Component localComponent = getFirstComponent(this.dockingPane.getDockingManager().getFrame(str2).getContentPane());
      if (!(localComponent instanceof HbmDashboardView))
        continue;
      localArrayList.add((HbmDashboardView)localComponent);
    }
    return localArrayList;
  }

  public HbmDashboardView getHbmPlotView(HbmDevice paramHbmDevice)
  {
    if (paramHbmDevice != null)
      for (Map.Entry localEntry : this.windowKeys.entrySet())
      {
        String str = localEntry.getValue().toString();
        if (!str.startsWith(DashboardWindowType.HBM_PLOT.name()))
          continue;
        Component localComponent = getFirstComponent(this.dockingPane.getDockingManager().getFrame(str).getContentPane());
        if ((!(localComponent instanceof HbmDashboardView)) || (!paramHbmDevice.equals(((HbmDashboardView)localComponent).getDevice())))
          continue;
        return (HbmDashboardView)localComponent;
      }
    return null;
  }

  public Collection<HbmDashboardView> getAllHbmPlotViews()
  {
    ArrayList localArrayList = new ArrayList();
    if ((this.windowKeys != null) && (this.windowKeys.size() > 0))
      for (Map.Entry localEntry : this.windowKeys.entrySet())
      {
        String str = localEntry.getValue().toString();
        if (!str.startsWith(DashboardWindowType.HBM_PLOT.name()))
          continue;
        Component localComponent = getFirstComponent(this.dockingPane.getDockingManager().getFrame(str).getContentPane());
        if (!(localComponent instanceof HbmDashboardView))
          continue;
        localArrayList.add((HbmDashboardView)localComponent);
      }
    return localArrayList;
  }

  /**
   * The first active mapped frame decides the result. For SysMon views, undo, redo and copy
   * availability come from zoom, pan and export support.
   */
  public boolean canUndo()
  {
    DockingManager localDockingManager = this.dockingPane.getDockingManager();
    if (localDockingManager != null)
      for (String str : this.windowKeys.values())
      {
        DockableFrame localDockableFrame = localDockingManager.getFrame(str);
        if (!localDockableFrame.isActive())
          continue;
        Component localComponent = getFirstComponent(localDockableFrame.getContentPane());
        if ((localComponent instanceof HbmDashboardView))
          return ((HbmDashboardView)localComponent).canUndo();
        if ((localComponent instanceof SysMonView))
          return ((SysMonView)localComponent).supportsZoom();
      }
    return false;
  }

  public boolean canRedo()
  {
    DockingManager localDockingManager = this.dockingPane.getDockingManager();
    if (localDockingManager != null)
      for (String str : this.windowKeys.values())
      {
        DockableFrame localDockableFrame = localDockingManager.getFrame(str);
        if (!localDockableFrame.isActive())
          continue;
        Component localComponent = getFirstComponent(localDockableFrame.getContentPane());
        if ((localComponent instanceof HbmDashboardView))
          return ((HbmDashboardView)localComponent).canRedo();
        if ((localComponent instanceof SysMonView))
          return ((SysMonView)localComponent).supportsPan();
      }
    return false;
  }

  public boolean canCopy()
  {
    DockingManager localDockingManager = this.dockingPane.getDockingManager();
    if (localDockingManager != null)
      for (String str : this.windowKeys.values())
      {
        DockableFrame localDockableFrame = localDockingManager.getFrame(str);
        if (!localDockableFrame.isActive())
          continue;
        Component localComponent = getFirstComponent(localDockableFrame.getContentPane());
        if ((localComponent instanceof HbmDashboardView))
          return ((HbmDashboardView)localComponent).canCopy();
        if ((localComponent instanceof SysMonView))
          return ((SysMonView)localComponent).supportsExport();
      }
    return false;
  }

  /**
   * Acts on active frames only. On SysMon views, undo zooms out, redo zooms to fit, paste resets
   * the pan and copy zooms in.
   */
  public void undo()
  {
    DockingManager localDockingManager = this.dockingPane.getDockingManager();
    if (localDockingManager != null)
      for (String str : this.windowKeys.values())
      {
        DockableFrame localDockableFrame = localDockingManager.getFrame(str);
        if (!localDockableFrame.isActive())
          continue;
        Component localComponent = getFirstComponent(localDockableFrame.getContentPane());
        if ((localComponent instanceof HbmDashboardView))
          ((HbmDashboardView)localComponent).undo();
        else if ((localComponent instanceof SysMonView))
          ((SysMonView)localComponent).zoomOut();
      }
  }

  public void redo()
  {
    DockingManager localDockingManager = this.dockingPane.getDockingManager();
    if (localDockingManager != null)
      for (String str : this.windowKeys.values())
      {
        DockableFrame localDockableFrame = localDockingManager.getFrame(str);
        if (!localDockableFrame.isActive())
          continue;
        Component localComponent = getFirstComponent(localDockableFrame.getContentPane());
        if ((localComponent instanceof HbmDashboardView))
          ((HbmDashboardView)localComponent).redo();
        else if ((localComponent instanceof SysMonView))
          ((SysMonView)localComponent).zoomFit();
      }
  }

  public void paste()
  {
    DockingManager localDockingManager = this.dockingPane.getDockingManager();
    if (localDockingManager != null)
      for (String str : this.windowKeys.values())
      {
        DockableFrame localDockableFrame = localDockingManager.getFrame(str);
        if (!localDockableFrame.isActive())
          continue;
        Component localComponent = getFirstComponent(localDockableFrame.getContentPane());
        if ((localComponent instanceof HbmDashboardView))
          ((HbmDashboardView)localComponent).paste();
        else if ((localComponent instanceof SysMonView))
          ((SysMonView)localComponent).resetPan();
      }
  }

  public void copy()
  {
    DockingManager localDockingManager = this.dockingPane.getDockingManager();
    if (localDockingManager != null)
      for (String str : this.windowKeys.values())
      {
        DockableFrame localDockableFrame = localDockingManager.getFrame(str);
        if (!localDockableFrame.isActive())
          continue;
        Component localComponent = getFirstComponent(localDockableFrame.getContentPane());
        if ((localComponent instanceof HbmDashboardView))
          ((HbmDashboardView)localComponent).copy();
        else if ((localComponent instanceof SysMonView))
          ((SysMonView)localComponent).zoomIn();
      }
  }

  public boolean canCopyAny()
  {
    DockingManager localDockingManager = this.dockingPane.getDockingManager();
    if (localDockingManager != null)
      for (String str : this.windowKeys.values())
      {
        DockableFrame localDockableFrame = localDockingManager.getFrame(str);
        if (!localDockableFrame.isActive())
          continue;
        Component localComponent = getFirstComponent(localDockableFrame.getContentPane());
        if ((localComponent instanceof HbmDashboardView))
          return ((HbmDashboardView)localComponent).canCopy();
        else if ((localComponent instanceof SysMonView))
          return ((SysMonView)localComponent).supportsExport();
      }
    return false;
  }

  public static void resetLayoutModified(ProjectDesignWindow paramProjectDesignWindow)
  {
    ((HardwareViewManager)paramProjectDesignWindow.getDesignPanel()).scheduleRefresh(false);
  }

  public static boolean hasWaveformsInProject(ProjectDesignWindow paramProjectDesignWindow)
  {
    for (HardwareDashboardView localHardwareDashboardView : ((HardwareViewManager)paramProjectDesignWindow.getDesignPanel()).dashboards())
    {
      if (!localHardwareDashboardView.getWaveformViews().isEmpty())
        return true;
    }
    return false;
  }

  /**
   * When clearLayoutOnClose is set, waveforms are closed, the layout file is deleted and the
   * stored entry is removed before the view detaches.
   */
  @Override
  public void detach()
  {
    if (this.clearLayoutOnClose)
    {
      closeWaveforms();
      String str = this.dockingPane.getLayoutFilePath();
      if (!str.isEmpty())
        new File(str).delete();
      removeLayoutEntry();
    }
    super.detach();
  }

  public void setClearLayoutOnClose(boolean paramBoolean)
  {
    this.clearLayoutOnClose = paramBoolean;
  }

  public boolean isClearLayoutOnClose()
  {
    return this.clearLayoutOnClose;
  }

  /**
   * A null window, a null design panel or an empty name is never taken. Open dashboards are
   * checked first, then every stored name.
   */
  public static boolean isNameTaken(ProjectDesignWindow paramProjectDesignWindow, String paramString)
  {
    if ((paramProjectDesignWindow == null) || (paramProjectDesignWindow.getDesignPanel() == null) || (!StringUtils2.isNotEmpty(paramString)))
      return false;
    if (((HardwareViewManager)paramProjectDesignWindow.getDesignPanel()).findDashboard(paramString) != null)
      return true;
    for (Pair2 localPair2 : listDashboards(new TclObjectView(paramProjectDesignWindow.getProjectBase()), false))
    {
      if (((String)localPair2.getFirst()).equals(paramString))
        return true;
    }
    return false;
  }

  @Override
  public void handleTclEvent(TclEvent paramTclEvent)
  {
    if (DeviceUtils.isRefreshing())
      return;
    EventType localEventType = (EventType)paramTclEvent.getType();
    switch (localEventType)
    {
    case HW_ILA_CHANGE:
    {
      IlaCore localIlaCore = new IlaCore(paramTclEvent.getFirstDataPtr());
      updateWindowsForDevice(localIlaCore.getName(), localIlaCore.getCellName());
      this.windowList.refreshTree();
      break;
    }
    case HW_VIO_CHANGE:
    {
      HwVio localHwVio = new HwVio(paramTclEvent.getFirstDataPtr());
      updateWindowsForDevice(localHwVio.getName(), localHwVio.getCellName());
      this.windowList.refreshTree();
      break;
    }
    case HW_HBM_ADD:
    {
      HbmDevice localHbmDevice = new HbmDevice(paramTclEvent.getFirstDataPtr());
      this.windowList.addWaveform(localHbmDevice);
      refreshWindows();
      break;
    }
    case HW_HBM_DELETE:
      if (paramTclEvent.isNotPostEvent())
      {
        HbmDevice localHbmDevice = new HbmDevice(paramTclEvent.getFirstDataPtr());
        this.windowList.removeWaveform(localHbmDevice);
        refreshWindows();
      }
      break;
    default:
      break;
    }
  }

  /**
   * Despite the name, this matches a core name within each key. The segment beginning at the match
   * must equal the name exactly. For example, looking for "hw_ila_1" finds
   * "dev0/hw_ila_10/Status", but the extracted segment is "hw_ila_10", so that key is skipped.
   */
  private void updateWindowsForDevice(String paramString1, String paramString2)
  {
    for (Map.Entry localEntry : this.windowKeys.entrySet())
    {
      String str1 = localEntry.getKey().toString();
      int i = str1.indexOf(paramString1);
      if (i < 0)
        continue;
      String str2 = "";
      if (str1.indexOf("/", i) > i)
        str2 = str1.substring(i, str1.indexOf("/", i));
      else
        str2 = str1.substring(i);
      if (!str2.equals(paramString1))
        continue;
      DockableFrame localDockableFrame = this.dockingPane.getDockingManager().getFrame(localEntry.getValue().toString());
      // An empty cell name puts back a plain text title. Otherwise the cell name is shown as a
      // link beside the title.
      if (paramString2.isEmpty())
        resetFrameTitle(localDockableFrame);
      else
        updateFrameTitle(localDockableFrame, localDockableFrame.getTitle(), paramString1, paramString2);
    }
  }

  /**
   * Removes the first stored dashboard whose spec starts with this title and "[". Nothing is done without
   * a current device.
   */
  private void removeLayoutEntry()
  {
    HwDevice localHwDevice = DeviceUtils.getCurrentDevice();
    if (localHwDevice == null)
      return;
    int i = 0;
    String str = "";
    for (Pair2 localPair2 : HwUtils.readDashboards(this.dashboardStore, localHwDevice, localHwDevice))
    {
      if (((String)localPair2.getSecond()).startsWith(getTitle() + "["))
      {
        str = (String)localPair2.getFirst();
        break;
      }
      i++;
    }
    if (!str.isEmpty())
      HwUtils.removeDashboard(this.dashboardStore, str, localHwDevice, localHwDevice);
  }

  /**
   * Created on first use and hidden at once.
   */
  private TooltipBalloon getOrCreatePopup()
  {
    if (this.popup == null)
    {
      JPanel localJPanel = new JPanel();
      localJPanel.setOpaque(false);
      this.popup = new TooltipBalloon(localJPanel, TooltipBalloon.BalloonPosition.TOP_RIGHT);
      this.popup.hide();
    }
    return this.popup;
  }

  public void onActivate()
  {
  }

  /**
   * Only frames of checked paths that are not placeholders are visited. Their waveforms go back to
   * the view manager, and their paths are unchecked and unmapped. allocateWindowId also maps any
   * checked path that has no id yet.
   */
  public void returnWaveformsToList()
  {
    ArrayList localArrayList = new ArrayList();
    if (this.windowList != null)
    {
      for (String str1 : this.windowList.getCheckedPaths())
      {
        StringUtils2.split(str1, "/");
        String str2 = allocateWindowId(str1);
        if (this.dockingPane.getDockingManager().getFrame(str2) == null)
          continue;
        localArrayList.add(str2);
      }
    }
    for (String str3 : (Collection<String>)(Collection)this.dockingPane.getDockingManager().getAllFrames())
    {
      DockableFrame localDockableFrame2 = this.dockingPane.getDockingManager().getFrame(str3);
      if ((!localArrayList.contains(str3)) || (localDockableFrame2.getTitle().equals("placeholder")))
        continue;
      String str4 = findKeyForFrame(str3);
      IlaCoreWaveformView localIlaCoreWaveformView = takeWaveform(str4);
      if (localIlaCoreWaveformView == null)
        continue;
      ((HardwareViewManager)this.session.getDesignPanel()).addPendingWindow(str4, localIlaCoreWaveformView);
      getWindowList().setPathChecked(str4, false);
      unmapWindow(str3);
    }
  }

  private class CellTitlePanel extends PlainPanel
  {
    private String labelText = "";
    private String coreName;

    /**
     * The bold label is the title with the core name removed. When the title equals the core name,
     * as it does for VIO frames, only the link is shown.
     */
    CellTitlePanel(String paramString1, String paramString2, String paramString3)
    {
      this.labelText = paramString2;
      this.coreName = paramString3;
      setOpaque(false);
      setLayout(new BoxLayout(this, 2));
      setBorder(ComponentUtils.createEmptyBorder(0, 0, 10, 3));
      if (!paramString1.equals(paramString3))
      {
        JLabel localJLabel = new JLabel(paramString1.replace(paramString3, ""));
        localJLabel.setFont(localJLabel.getFont().deriveFont(1));
        add(localJLabel);
      }
      String str = "Cell name for debug core";
      PopupHyperlinkButton localPopupHyperlinkButton = new PopupHyperlinkButton(paramString3, PAResource.HardwareDashboardView_CELL_NAME_FOR_DEBUG_CORE, new Popup2.TitledContent()
      {
        @Override
        public Component getComponent()
        {
          JPanel localJPanel = new JPanel(new BorderLayout());
          localJPanel.setOpaque(false);
          localJPanel.setBorder(ComponentUtils.createEmptyBorder(5, 5, 5, 5));
          localJPanel.add(new JLabel(HardwareDashboardView.CellTitlePanel.this.labelText));
          return localJPanel;
        }

        @Override
        public String getTitle()
        {
          return "Cell Name for " + HardwareDashboardView.CellTitlePanel.this.coreName;
        }
      });
      localPopupHyperlinkButton.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent paramAnonymousActionEvent)
        {
          // The link selects the core by name, trying ILA cores first and then VIOs. Nothing
          // happens if neither is found.
          SelectableObject localSelectableObject = DeviceUtils.findIlaCore(HardwareDashboardView.CellTitlePanel.this.coreName);
          if (localSelectableObject == null)
            localSelectableObject = DeviceUtils.findVio(HardwareDashboardView.CellTitlePanel.this.coreName);
          if (localSelectableObject != null)
            HardwareDashboardView.this.session.getSelectionManager().select(localSelectableObject, this);
        }
      });
      add(localPopupHyperlinkButton);
    }

    public void setLabelText(String paramString)
    {
      this.labelText = paramString;
    }
  }

  /**
   * Non-waveform frames return true. Waveform frames return whatever confirmClose returns.
   */
  private class FrameAvailabilityFilter
    implements DockingWorkspacePanel.FrameVetoer
  {
    @Override
    public boolean vetoHiding(String paramString)
    {
      Component localComponent = HardwareDashboardView.getFirstComponent(HardwareDashboardView.this.dockingPane.getDockingManager().getFrame(paramString).getContentPane());
      return (!(localComponent instanceof IlaCoreWaveformView)) || (((IlaCoreWaveformView)localComponent).confirmClose());
    }
  }

  /**
   * Returns the first mapped device that is also a SysMon device. HashMap order is unspecified, so
   * with several such devices any one may be returned.
   */
  public HwDevice getDevice()
  {
    for (Map.Entry localEntry : this.windowKeys.entrySet())
    {
      String deviceName = getDeviceName(localEntry.getKey().toString());
      if (StringUtils2.isNotEmpty(deviceName))
      {
        for (Device localDevice : DeviceUtils.getSysMonDevices())
        {
          if (localDevice.getDevice().getName().equals(deviceName))
          {
            HwDevice localHwDevice = localDevice.getDevice();
            if (localHwDevice != null)
              return localHwDevice;
          }
        }
      }
    }
    return null;
  }

  /**
   * Null when no device is found; getTarget works the same way.
   */
  public HwServer getServer()
  {
    HwDevice device = getDevice();
    if (device == null)
      return null;
    return device.getServer();
  }

  public HwTarget getTarget()
  {
    HwDevice device = getDevice();
    if (device == null)
      return null;
    return device.getTarget();
  }
}
