/*
 * Shows a user-named dashboard of hardware debug windows (ILA status, settings, trigger, capture
 * and waveform views, VIO probe tables, XADC/SysMon charts and HBM plots) inside a docking
 * workspace, with a checkable options panel beside it. Each window path such as
 * "device/core/window" is mapped in windowKeys to one of a fixed set of pre-built placeholder
 * frames, ten per window type. refreshWindows fills frames for checked paths and turns unchecked
 * ones back into placeholders. Waveform views are not destroyed but moved between frames and the
 * design panel's pending pool. The dashboard persists as a "title[path=frameId;...]" spec in a
 * per-device property store, plus a layout file named after the title, while event-bus
 * notifications update cell-name titles and HBM windows until cleanup unsubscribes.
 */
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
import java.awt.Font;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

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

public class HardwareDashboardView extends DockableView
  implements ActionListener, GuiEventListener, TclEventListener, ViewEventListener
{
  public static final String DASHBOARD_PREFIX = "dashboard_";
  /**
   * Same text as the literal title this class gives every empty frame; any frame whose title
   * equals it is treated as a free slot by refreshWindows, clearFrame and
   * setPlaceholdersAvailable.
   */
  public static final String PLACEHOLDER = "placeholder";
  /**
   * Options tree whose checked paths decide which windows refreshWindows shows; paths that cannot
   * be shown or are closed by the user are handed back to it through relocatePath.
   */
  protected HardwareDashboardOptionsPanel windowList;
  private ProjectDesignWindow session;
  private ActionButtonBar optionsButton;
  private DockingWorkspacePanel dockingPane;
  /**
   * Given to the docking panel in createDockingPanel; its hide callback returns a closed frame to
   * placeholder state and its move callback marks the layout as modified.
   */
  private transient DockableFrameAdapter frameListener;
  /**
   * While true, viewChanged ignores every event from the options tree.
   */
  private boolean frozen = false;
  /**
   * True only for the span of refreshWindows, so that hides and moves caused by the rebuild itself
   * are not treated as user actions.
   */
  private boolean restoring = false;
  /**
   * When true, detach deletes the layout file and the stored dashboard entry.
   */
  private boolean clearLayoutOnClose = true;
  /**
   * Set by user frame moves; saveLayoutIfModified writes the layout only while it is true and
   * clears it afterwards.
   */
  private boolean layoutModified = false;
  /**
   * Property view over the project base through which stored dashboard specs are written and
   * removed for the current device.
   */
  private transient PropertyAccess dashboardStore;
  /**
   * Number of placeholder frames built per window type, and the highest index allocateWindowId
   * will try before giving up.
   */
  private static final int MAX_WINDOWS_PER_TYPE = 10;
  /**
   * Maps a window path (device name, core name and, for ILA windows, a window name, joined by "/")
   * to the frame id holding it; allocateWindowId only hands out ids not already used as values.
   */
  private HashMap<String, String> windowKeys;
  /**
   * Balloon created lazily and hidden by getOrCreatePopup.
   */
  protected TooltipBalloon popup;
  /**
   * Set at the very end of cleanup and reported by isDisposed.
   */
  private boolean disposed = false;

  /**
   * Order matters here: windowKeys is filled from the entries before the options panel is built,
   * createDockingPanel runs while the split pane is assembled so dockingPane exists, placeholders
   * are built before refreshWindows fills them, and layoutModified is cleared in between so that
   * loading placeholders does not count as a user change.
   */
  public HardwareDashboardView(ProjectDesignWindow designWindow, String title, Collection<String> entries)
  {
    super(ViewType2.HARDWARE_DASHBOARD, designWindow, title);
    this.session = ((ProjectDesignWindow)this.host);
    this.dashboardStore = new TclObjectView(this.session.getProjectBase());
    this.windowKeys = new HashMap();
    this.frameListener = new DockableFrameAdapter()
    {
      public void dockableFrameHidden(DockableFrameEvent event)
      {
        // refreshWindows hides frames itself; ignoring those hides keeps its own bookkeeping from
        // being undone.
        if (!HardwareDashboardView.this.restoring)
        {
          DockableFrame frame = event.getDockableFrame();
          // The key is looked up before clearFrame because clearFrame needs the mapping to return
          // a waveform to the pending pool; only then is the mapping dropped and the path handed
          // back to the options tree.
          String path = HardwareDashboardView.this.findKeyForFrame(frame.getName());
          HardwareDashboardView.this.clearFrame(frame);
          // An empty key means the frame was not mapped to any path, so there is nothing to unmap
          // or relocate.
          if (!path.isEmpty())
          {
            HardwareDashboardView.this.windowKeys.remove(path);
            HardwareDashboardView.this.windowList.relocatePath(path);
          }
        }
      }

      @Override
      public void dockableFrameMoved(DockableFrameEvent event)
      {
        // Only user moves mark the layout dirty, so saveLayoutIfModified later writes it.
        if (!HardwareDashboardView.this.restoring)
          HardwareDashboardView.this.layoutModified = true;
      }
    };
    // Entries are either a window path or "path=frameId"
    ArrayList paths = new ArrayList();
    // Example: entry "dev0/hw_vio_1=X" adds path "dev0/hw_vio_1" and pre-maps it to frame id "X";
    // the split uses the first "=" and keeps everything after it as the id. An entry without "="
    // gets its id later from allocateWindowId.
    Iterator it = entries.iterator();
    while (it.hasNext())
    {
      String entry = (String)it.next();
      if (entry.contains("="))
      {
        String path = entry.substring(0, entry.indexOf("="));
        paths.add(path);
        String frameId = entry.substring(entry.indexOf("=") + 1, entry.length());
        this.windowKeys.put(path, frameId);
      }
      else
      {
        paths.add(entry);
      }
    }
    this.windowList = new HardwareDashboardOptionsPanel(this.session, this, paths);
    // The options panel goes in first and the docking panel second; createDockingPanel also sets
    // dockingPane as a side effect.
    JideSplitPane splitPane = new ProportionalSplitPane();
    splitPane.setShowGripper(true);
    splitPane.addPane(this.windowList);
    splitPane.addPane(createDockingPanel());
    add(splitPane);
    // Button shown while the options panel is hidden; pressing it reveals the panel, and
    // setOptionsVisible keeps exactly one of the two visible.
    this.optionsButton = new ActionButtonBar("Dashboard Options", new AbstractAction("")
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        HardwareDashboardView.this.setOptionsVisible(true);
      }
    }
    , PAResource.HardwareDashboardView_SHOW_DASHBOARD_OPTIONS);
    setBackground(ThemeColors.getViewBackground());
    this.optionsButton.setOpaque(false);
    this.optionsButton.getButton().setBackground(ThemeColors.getButtonBackground());
    add(this.optionsButton, "West");
    // Registered as a selection listener here and removed again in cleanup.
    this.session.getSelectionManager().addListener(this);
    setOptionsVisible(false);
    // Viewable events from the tree model reach viewChanged, which rebuilds the frames.
    this.windowList.getTreeModel().addViewEventListener(this);
    rebuildPlaceholders();
    this.layoutModified = false;
    refreshWindows();
    // These four event types reach handleTclEvent; cleanup unsubscribes from all of them.
    EventBus bus = EventBus.getInstance();
    bus.subscribe(EventType.HW_ILA_CHANGE, null, this);
    bus.subscribe(EventType.HW_VIO_CHANGE, null, this);
    bus.subscribe(EventType.HW_HBM_ADD, null, this);
    bus.subscribe(EventType.HW_HBM_DELETE, null, this);
  }

  /**
   * Reads the stored (name, spec) pairs for the current device and returns (title, paths) pairs,
   * the title being the spec text before "[". Example: spec "Dash 1[dev0/hw_vio_1=X;]" yields
   * ("Dash 1", ["dev0/hw_vio_1=X"]); the paths keep their "=frameId" suffix. Every spec must
   * contain "[", since indexOf returns -1 otherwise and substring throws. With validOnly,
   * dashboards without any resolvable device window are dropped.
   */
  public static Collection<Pair2<String, Collection<String>>> listDashboards(PropertyAccess store, boolean validOnly)
  {
    HwDevice device = DeviceUtils.getCurrentDevice();
    ArrayList dashboards = new ArrayList();
    for (Pair2 stored : HwUtils.readDashboards(store, device, device))
    {
      String spec = (String)stored.getSecond();
      String name = spec.substring(0, spec.indexOf('['));
      ArrayList paths = parseWindowKeys(spec);
      if ((validOnly) && (!hasValidDeviceWindow(paths)))
        continue;
      dashboards.add(new Pair2(name, paths));
    }
    return dashboards;
  }

  // True if an ILA, VIO or HBM window resolves on its device, or if the only windows are XADC/SysMon ones and one of them resolves.
  private static boolean hasValidDeviceWindow(Collection<String> paths)
  {
    boolean sysMonResolves = false;
    boolean hasOtherWindows = false;
    for (String path : paths)
    {
      // Stored paths carry a "=frameId" suffix, which is cut off before splitting into segments.
      if (path.contains("="))
        path = path.substring(0, path.indexOf("="));
      String[] parts = StringUtils2.split(path, "/").toArray(new String[0]);
      // Paths with fewer than two segments name no core and are ignored; so are paths whose first
      // segment is not a known device.
      if (parts.length < 2)
        continue;
      HwDevice device = DeviceUtils.findDevice(parts[0]);
      if (device == null)
        continue;
      String coreName = parts[1];
      if (coreName.contains("="))
        coreName = coreName.substring(0, coreName.indexOf("="));
      // Only the core segment's prefix decides the kind. An ILA, VIO or HBM core returns true at
      // once if it resolves on its device, and even when it does not, it marks the dashboard as
      // having non-SysMon windows.
      if (coreName.startsWith("hw_ila"))
      {
        hasOtherWindows = true;
        if (DeviceUtils.findIlaCoreOnDevice(coreName, device) != null)
          return true;
      }
      else if (coreName.startsWith("hw_vio"))
      {
        hasOtherWindows = true;
        if (DeviceUtils.findVioOnDevice(coreName, device) != null)
          return true;
      }
      else if ((coreName.startsWith("XADC")) || (coreName.startsWith("SysMon")))
      {
        if (DeviceUtils.findSysMonOnDevice(coreName, device) != null)
          sysMonResolves = true;
      }
      else if ((coreName.startsWith("HBM")) || (coreName.startsWith("hbm")))
      {
        hasOtherWindows = true;
        if (DeviceUtils.findHbmOnDevice(coreName, device) != null)
          return true;
      }
    }
    // Example: ["d/hw_ila_1/Status", "d/SysMon"] with the ILA core gone and the SysMon present
    // gives false, because the unresolved ILA set hasOtherWindows; ["d/SysMon"] alone with a
    // resolving SysMon gives true.
    return (sysMonResolves) && (!hasOtherWindows);
  }

  /**
   * Checks syntax first, then uniqueness against open and stored dashboards through isNameTaken;
   * each failure shows its own warning only when showError is true.
   */
  @Override
  public boolean validateTitle(String title, boolean showError)
  {
    if (!StringUtils2.isValidName(title))
    {
      if (showError)
        HOptionPane.showTranslated(this.session.getMainFrame(), "The dashboard name is invalid. Please correct the name.", "Change Title", JOptionPane.WARNING_MESSAGE);
      return false;
    }
    boolean valid = !isNameTaken(this.session, title);
    if ((!valid) && (showError))
      HOptionPane.showTranslated(this.session.getMainFrame(), "The dashboard name is already used. Please correct the name.", "Change Title", JOptionPane.WARNING_MESSAGE);
    return valid;
  }

  @Override
  public void setTitle(String title)
  {
    // Captured before super.setTitle, because getLayoutFilePath derives the file name from the
    // current title; after a rename the old title's layout file is deleted. An empty path means no
    // file existed.
    String oldLayoutPath = getLayoutFilePath();
    boolean titleChanged = !title.equals(getTitle());
    super.setTitle(title);
    if (titleChanged)
    {
      resetLayoutModified(this.session);
      if (!oldLayoutPath.isEmpty())
        FileUtils3.deleteFile(oldLayoutPath);
    }
  }

  /**
   * Builds one entry per ILA core, with its five window paths, then at most one combined VIO entry
   * and one combined HBM entry; a null device accepts cores from every device. VIO and HBM names
   * are joined with ", " so buildVioEntry and buildHbmEntry can split them back: VIOs "a" and "b"
   * on dev0 give ("hw_vios", ["dev0/a", "dev0/b"]).
   */
  public static Collection<Pair2<String, Collection<String>>> collectDeviceWindows(HwDevice device)
  {
    ArrayList entries = new ArrayList();
    for (IlaIterator ilas = DeviceUtils.ilaIterator(); ilas.hasNext(); )
    {
      IlaCore ila = ilas.nextIla();
      if ((device != null) && (!ila.getDevice().equals(device)))
        continue;
      entries.add(buildIlaEntry(ila.getName()));
    }
    StringBuilder vioNames = new StringBuilder();
    for (VioIterator vios = DeviceUtils.vioIterator(); vios.hasNext(); )
    {
      HwVio vio = vios.nextVio();
      if ((device != null) && (!vio.getDevice().equals(device)))
        continue;
      vioNames.append(vio.getName());
      if (vios.hasNext())
        vioNames.append(", ");
    }
    // No VIO passed the device filter, so no VIO entry is added; the HBM block below follows the
    // same rule.
    if (vioNames.length() > 0)
      entries.add(buildVioEntry(vioNames.toString()));
    StringBuilder hbmNames = new StringBuilder();
    for (HbmIterator hbms = DeviceUtils.hbmIterator(); hbms.hasNext(); )
    {
      HbmDevice hbm = hbms.nextHbm();
      if ((device != null) && (!hbm.getDevice().equals(device)))
        continue;
      hbmNames.append(hbm.getName());
      if (hbms.hasNext())
        hbmNames.append(", ");
    }
    if (hbmNames.length() > 0)
      entries.add(buildHbmEntry(hbmNames.toString()));
    return entries;
  }

  /**
   * An unknown core still yields a pair keyed by its name, but with an empty path list. Each path
   * is "device/core/" plus a window display name; refreshWindows dispatches on that third segment,
   * so a display name matching none of its case labels leaves an empty frame.
   */
  public static Pair2<String, Collection<String>> buildIlaEntry(String coreName)
  {
    ArrayList paths = new ArrayList();
    IlaCore ila = DeviceUtils.findIlaCore(coreName);
    if (ila != null)
    {
      String prefix = ila.getDevice().getName() + "/" + coreName + "/";
      paths.add(prefix + DashboardWindowType.ILA_STATUS.getDisplayName());
      paths.add(prefix + DashboardWindowType.ILA_SETTINGS.getDisplayName());
      paths.add(prefix + DashboardWindowType.ILA_TRIGGER.getDisplayName());
      paths.add(prefix + DashboardWindowType.ILA_CAPTURE.getDisplayName());
      paths.add(prefix + DashboardWindowType.ILA_WAVE.getDisplayName());
    }
    return new Pair2(coreName, paths);
  }

  /**
   * Names are looked up one by one; unresolved ones are skipped. VIO paths have only two segments,
   * device and VIO name, so refreshWindows gives them an empty window name.
   */
  public static Pair2<String, Collection<String>> buildVioEntry(String vioNames)
  {
    ArrayList paths = new ArrayList();
    Iterator it = StringUtils2.splitTrimmed(vioNames, ",").iterator();
    while (it.hasNext())
    {
      String name = (String)it.next();
      HwVio vio = DeviceUtils.findVio(name);
      if (vio != null)
        paths.add(vio.getDevice().getName() + "/" + name);
    }
    return new Pair2("hw_vios", paths);
  }

  /**
   * Same scheme as buildVioEntry, producing two-segment "device/hbmName" paths under the key
   * "hw_hbms".
   */
  private static Pair2<String, Collection<String>> buildHbmEntry(String hbmNames)
  {
    ArrayList paths = new ArrayList();
    Iterator it = StringUtils2.splitTrimmed(hbmNames, ",").iterator();
    while (it.hasNext())
    {
      String name = (String)it.next();
      HbmDevice hbm = DeviceUtils.findHbm(name);
      if (hbm != null)
        paths.add(hbm.getDevice().getName() + "/" + name);
    }
    return new Pair2("hw_hbms", paths);
  }

  // Parses the entries of a stored spec of the form "title[key=frame;...;]"
  private static ArrayList<String> parseWindowKeys(String spec)
  {
    // Requires "[", "]" and ";" and a non-empty bracket body; the substring drops the trailing
    // ";]" written by buildDashboardSpec. Example: "T[a=X;b=Y;]" gives "a=X;b=Y", then ["a=X",
    // "b=Y"]; "T[]" fails the adjacency test and gives an empty list.
    if ((spec.contains("[")) && (spec.contains("]")) && (spec.contains(";")) && (spec.indexOf("[") != spec.indexOf("]") - 1))
      return StringUtils2.splitToList(spec.substring(spec.indexOf("[") + 1, spec.length() - 2), ";");
    return new ArrayList();
  }

  /**
   * Passes a fresh store view over the project base to HwUtils.refreshDashboards, with the current
   * device in both device arguments.
   */
  public static void refreshStore(ProjectDesignWindow designWindow)
  {
    HwUtils.refreshDashboards(new TclObjectView(designWindow.getProjectBase()), DeviceUtils.getCurrentDevice(), DeviceUtils.getCurrentDevice());
  }

  /**
   * Called from the constructor while the split pane is assembled. A saved layout is attached only
   * if a file for the current title already exists, and the vetoer gives waveform frames a say
   * before they are hidden.
   */
  protected JPanel createDockingPanel()
  {
    this.dockingPane = new DockingWorkspacePanel((AppWindow)this.host.getAppWindow(), this.frameListener, "hardware");
    String layoutPath = getLayoutFilePath();
    if (!layoutPath.isEmpty())
      this.dockingPane.setLayoutFilePath(layoutPath);
    this.dockingPane.getDockingManager().setUsePref(false);
    this.dockingPane.setFrameVetoer(new FrameAvailabilityFilter());
    return this.dockingPane;
  }

  /**
   * A frame that already has a cell-name title only gets its popup text replaced; its title and
   * core name stay as first built. Otherwise a new CellTitlePanel replaces the title component.
   */
  private void updateFrameTitle(DockableFrame frame, String title, String coreName, String cellName)
  {
    if ((frame.getTitleLabelComponent() instanceof CellTitlePanel))
    {
      ((CellTitlePanel)frame.getTitleLabelComponent()).setLabelText(cellName);
    }
    else
    {
      CellTitlePanel titlePanel = new CellTitlePanel(title, cellName, coreName);
      frame.setTitleLabelComponent(titlePanel);
    }
  }

  /**
   * Reverts a cell-name title to a plain label with the frame's title once a core no longer
   * reports a cell name; other title components are left as they are.
   */
  private static void resetFrameTitle(DockableFrame frame)
  {
    if ((frame.getTitleLabelComponent() instanceof CellTitlePanel))
      frame.setTitleLabelComponent(new JLabel(frame.getTitle()));
  }

  /**
   * Only Viewable events rebuild the frames, after which waveforms are reopened for checked ILA
   * waveform paths.
   */
  @Override
  public void viewChanged(ViewEvent event)
  {
    if (this.frozen)
      return;
    if (event.getKind() == ViewEvent.Kind.Viewable)
    {
      refreshWindows();
      refreshWaveforms();
    }
  }

  public void setFrozen(boolean freeze)
  {
    this.frozen = freeze;
  }

  /**
   * Rebuilds the fixed pool of frames inside one begin/load layout bracket: every existing frame
   * is removed, then MAX_WINDOWS_PER_TYPE frames per window type are created with ids made of the
   * type, "_" and an index from 1 to 10, each titled "placeholder" and holding an empty panel.
   * With N window types this gives 10 * N frames.
   */
  private void rebuildPlaceholders()
  {
    this.dockingPane.beginLoadLayout();
    this.dockingPane.getDockingManager().removeAllFrames();
    // MAX_WINDOWS_PER_TYPE matches the ten-window limit stated in refreshWindows' message.
    for (int i = 1; i <= MAX_WINDOWS_PER_TYPE; i++)
    {
      DashboardWindowType[] types = DashboardWindowType.values();
      int j = types.length;
      for (int k = 0; k < j; k++)
      {
        String frameId = types[k] + "_" + i;
        this.dockingPane.showPanel(new JPanel(), frameId, "placeholder");
      }
    }
    this.dockingPane.loadLayout();
  }

  /**
   * Returns a fresh list of the mapped paths (the keys), in HashMap order; frame ids are not
   * included.
   */
  public Collection<String> getWindowKeys()
  {
    ArrayList keys = new ArrayList();
    for (Map.Entry entry : this.windowKeys.entrySet())
      keys.add((String)entry.getKey());
    return keys;
  }

  /**
   * Rebuilds the docking area from the options panel in two passes. The first pass fills the
   * frames of checked paths that are still placeholders. The second pass, after loadLayout,
   * empties frames whose paths are no longer checked and shows the rest. Paths that find no free
   * frame are reported once at the end.
   */
  private void refreshWindows()
  {
    // Suppresses the frame listener until the end of this method.
    this.restoring = true;
    ArrayList overLimitPaths = new ArrayList();
    // Persists user moves made since the last save before the frames are reloaded.
    if (this.layoutModified)
      saveLayoutIfModified();
    this.dockingPane.beginLoadLayout();
    ArrayList shownFrameIds = new ArrayList();
    for (String path : this.windowList.getCheckedPaths())
    {
      // Every checked path needs at least a device and a core segment, because parts[1] is read
      // unconditionally; only three-segment ILA paths carry a window name.
      String[] parts = StringUtils2.split(path, "/").toArray(new String[0]);
      String coreName = parts[1];
      String windowName = parts.length == 3 ? parts[2] : "";
      // allocateWindowId returns "" once all ten ids of the type are taken; getFrame then finds no
      // frame and the path is queued for the over-limit warning.
      String frameId = allocateWindowId(path);
      DockableFrame frame = this.dockingPane.getDockingManager().getFrame(frameId);
      if (frame == null)
      {
        overLimitPaths.add(path);
        continue;
      }
      shownFrameIds.add(frameId);
      // Frames that already hold content are left alone, so open views and their state survive a
      // refresh.
      if (!frame.getTitle().equals("placeholder"))
        continue;
      frame.setAvailable(true);
      Container content = frame.getContentPane();
      content.removeAll();
      // The core name is matched by substring in a fixed order: "hw_vio" first, then "hw_ila",
      // then "XADC"/"SysMon", then "HBM". A core matching none of them leaves the frame with no
      // content and a "placeholder" title.
      if (coreName.contains("hw_vio"))
      {
        // VIO frames are titled with the bare core name; a cell-name title panel is used only when
        // the core reports a non-empty cell name.
        String title = coreName;
        HwVio vio = DeviceUtils.findVio(coreName);
        String cellName = vio != null ? vio.getCellName() : "";
        if ((vio != null) && (!cellName.isEmpty()))
          updateFrameTitle(frame, title, vio.getName(), cellName);
        frame.setTitle(title);
        frame.setTabTitle(title);
        ProbeTreeTablePanel probesPanel = new ProbeTreeTablePanel(this.session, getTitle() + "/" + coreName);
        content.add(ComponentUtils.wrapWithHeaderOptional(probesPanel.getToolBar(), probesPanel, false));
      }
      else if (coreName.contains("hw_ila"))
      {
        // Example: window "Status" on core "hw_ila_1" gives the title "Status - hw_ila_1";
        // CellTitlePanel then shows "Status - " in bold followed by a "hw_ila_1" link.
        String title = windowName + " - " + coreName;
        IlaCore ila = DeviceUtils.findIlaCore(coreName);
        String cellName = ila != null ? ila.getCellName() : "";
        if ((ila != null) && (!cellName.isEmpty()))
          updateFrameTitle(frame, title, ila.getName(), cellName);
        frame.setTitle(title);
        frame.setTabTitle(title);
        switch (windowName)
        {
        case "Status":
        {
          TriggerStatusPanel statusPanel = new TriggerStatusPanel(this.session, ila);
          content.add(ComponentUtils.wrapWithHeaderOptional(statusPanel.getToolBar(), statusPanel, false));
          break;
        }
        case "Settings":
        {
          content.add(new TriggerCaptureControlPanel(this.session, ila));
          break;
        }
        case "Trigger Setup":
        {
          TriggerTabPanel triggerPanel = new TriggerTabPanel(this.session, ila, getTitle() + "/" + windowName, frame);
          content.add(ComponentUtils.wrapWithHeaderOptional(triggerPanel.getToolBar(), triggerPanel, false));
          break;
        }
        case "Capture Setup":
        {
          DebugProbeTablePanel capturePanel = new DebugProbeTablePanel(this.session, ila, true, PAResource.HardwareDashboardView_CAPTURE_SETUP);
          content.add(ComponentUtils.wrapWithHeaderOptional(capturePanel.getToolBar(), capturePanel, false));
          break;
        }
        case "Waveform":
        {
          // The frame first gets a "No content" panel. An existing waveform is then looked for in
          // the options panel and, failing that, taken out of the manager's pending pool;
          // attachWaveform replaces the empty panel when one is found.
          content.add(createEmptyPanel());
          IlaCoreWaveformView waveform = this.windowList.getWaveformFrame(path);
          if (waveform == null)
            waveform = ((HardwareViewManager)this.session.getDesignPanel()).removePendingWindow(path);
          if (waveform != null)
            attachWaveform(waveform, ila.getName());
          break;
        }
        default:
          break;
        }
      }
      else if ((coreName.contains("XADC")) || (coreName.contains("SysMon")))
      {
        // The chart goes to the first SysMon device whose hardware device has this path's device
        // name, titled e.g. "SysMon (dev0)". If none matches, the title stays "placeholder" and
        // setPlaceholdersAvailable(false) below makes the frame unavailable again.
        String deviceName = parts[0];
        String title = coreName + " (" + deviceName + ")";
        for (Device sysMon : DeviceUtils.getSysMonDevices())
        {
          if (!sysMon.getDevice().getName().equals(deviceName))
            continue;
          ChartSettingsView chartView = new ChartSettingsView(this.session, sysMon);
          chartView.setDashboardName(getTitle());
          chartView.initialize();
          frame.setTitle(title);
          frame.setTabTitle(title);
          content.add(chartView);
          break;
        }
      }
      else if (coreName.contains("HBM"))
      {
        String deviceName = parts[0];
        String title = coreName + " (" + deviceName + ")";
        for (HbmDevice hbm : DeviceUtils.getHbmDevices((HwDevice)null))
        {
          // An HBM that is still initializing, a missing session, or a device or core name
          // mismatch skips the candidate; the first full match fills the frame.
          if (((hbm.isInitializing()) && (!hbm.isInitialized())) ||
            (this.session == null) || (!hbm.getDevice().getName().equals(deviceName)) ||
            (!hbm.getName().equals(coreName)))
            continue;
          HbmDashboardView hbmView = new HbmDashboardView(this.session, hbm);
          hbmView.setDashboardName(getTitle());
          frame.setTitle(title);
          frame.setTabTitle(title);
          content.add(hbmView);
          break;
        }
      }
    }
    this.dockingPane.loadLayout();
    // Second pass over every frame, including those just filled.
    for (String frameId : (Collection<String>)(Collection)this.dockingPane.getDockingManager().getAllFrames())
    {
      DockableFrame frame = this.dockingPane.getDockingManager().getFrame(frameId);
      if (!shownFrameIds.contains(frameId))
      {
        // An unused frame that is still a placeholder needs no work.
        if (frame.getTitle().equals("placeholder"))
          continue;
        // A frame that was filled but whose path is no longer checked: a waveform goes to the
        // pending pool and its path is unchecked, while any other content is cleaned up and
        // replaced. In both cases the mapping is removed so the id becomes free.
        String path = findKeyForFrame(frameId);
        IlaCoreWaveformView waveform = takeWaveform(path);
        if (waveform == null)
        {
          clearFrame(frame);
        }
        else
        {
          ((HardwareViewManager)this.session.getDesignPanel()).addPendingWindow(path, waveform);
          getWindowList().setPathChecked(path, false);
        }
        unmapWindow(frameId);
      }
      else
      {
        // Frames of checked paths are made available, and shown again if they were hidden.
        this.dockingPane.getDockingManager().setFrameAvailable(frameId);
        if (!frame.isHidden())
          continue;
        this.dockingPane.getDockingManager().showFrame(frameId);
      }
    }
    // Leaves every remaining placeholder unavailable so only filled frames take part in docking.
    setPlaceholdersAvailable(false);
    if (!overLimitPaths.isEmpty())
    {
      HOptionPane.showTranslated(this.session.getMainFrame(), "Unable to display all dashboard windows. Each dashboard is limited to ten windows of a given type, for example ten VIO probes windows. To view additional windows please create a new dashboard.", "Show Dashboard Windows", JOptionPane.WARNING_MESSAGE);
      // Each path that did not fit is handed back to the options tree after a single warning for
      // the whole batch.
      for (String path : (ArrayList<String>)overLimitPaths)
        this.windowList.relocatePath(path);
    }
    this.restoring = false;
  }

  /**
   * Removes the first key found whose value is frameId; with values kept unique by
   * allocateWindowId, that is the only one. An unmapped id leaves the map unchanged.
   */
  private void unmapWindow(String frameId)
  {
    if (!this.windowKeys.containsValue(frameId))
      return;
    String key = "";
    for (Map.Entry entry : this.windowKeys.entrySet())
      if (((String)entry.getValue()).equals(frameId))
      {
        key = (String)entry.getKey();
        break;
      }
    if (!key.isEmpty())
      this.windowKeys.remove(key);
  }

  /**
   * Only filled frames are touched. A waveform is moved to the pending pool under its path rather
   * than disposed, any other content is cleaned up, and the frame is reset to an empty panel
   * titled "placeholder". The path mapping is left for the caller to remove.
   */
  private void clearFrame(DockableFrame frame)
  {
    if (!frame.getTitle().equals("placeholder"))
    {
      Container content = frame.getContentPane();
      if (getFirstComponent(content) instanceof IlaCoreWaveformView)
      {
        String key = findKeyForFrame(frame.getName());
        IlaCoreWaveformView waveform = takeWaveform(key);
        if (waveform != null)
          ((HardwareViewManager)this.session.getDesignPanel()).addPendingWindow(key, waveform);
      }
      else
      {
        cleanupComponent(content);
      }
      content.removeAll();
      content.add(new JPanel());
      frame.setTitle("placeholder");
    }
  }

  // Unwraps a plain JPanel wrapper (toolbar plus content) to return the content component
  private static Component getFirstComponent(Container container)
  {
    // An empty container gives null. The class test is exact, so subclasses of JPanel are returned
    // as they are rather than unwrapped. Example: a wrapper holding [toolbar, panel] returns the
    // panel; a wrapper with one child returns the wrapper itself.
    Component first = container.getComponentCount() > 0 ? container.getComponent(0) : null;
    if ((first != null) && (first.getClass().equals(JPanel.class)))
    {
      JPanel wrapper = (JPanel)first;
      if (wrapper.getComponentCount() > 1)
        return wrapper.getComponent(1);
    }
    return first;
  }

  /**
   * Gives the content of a frame being emptied a chance to release what it holds: each known view
   * type gets its own cleanup call, and a waveform is asked to confirm closing. Unknown components
   * are simply dropped by the caller.
   */
  private void cleanupComponent(Container container)
  {
    Component component = getFirstComponent(container);
    if ((component instanceof TriggerCaptureControlPanel))
      ((TriggerCaptureControlPanel)component).cleanup();
    else if ((component instanceof TriggerStatusPanel))
      ((TriggerStatusPanel)component).cleanup();
    else if ((component instanceof TriggerTabPanel))
      ((TriggerTabPanel)component).cleanup();
    else if ((component instanceof DebugProbeTablePanel))
      ((DebugProbeTablePanel)component).cleanup();
    else if ((component instanceof IlaCoreWaveformView))
      ((IlaCoreWaveformView)component).confirmClose();
    else if ((component instanceof ProbeTreeTablePanel))
      ((ProbeTreeTablePanel)component).cleanup();
    else if ((component instanceof ChartSettingsView))
      ((ChartSettingsView)component).cleanup();
    else if ((component instanceof HbmDashboardView))
      ((HbmDashboardView)component).cleanup();
  }

  // Returns the frame id mapped to the path, or maps it to the first free id of its window type
  public String allocateWindowId(String path)
  {
    // An existing mapping wins, so repeated calls for the same path return the same id. Otherwise
    // the map is changed as a side effect. Example: if ids 1 and 2 of the path's type are taken,
    // the path is mapped to the prefix plus "3"; with all ten taken, "" is returned and nothing is
    // mapped.
    if (this.windowKeys.containsKey(path))
      return this.windowKeys.get(path);
    String prefix = DashboardWindowType.getFramePrefix(path);
    for (int i = 1; i <= MAX_WINDOWS_PER_TYPE; i++)
    {
      String frameId = prefix + i;
      if (!this.windowKeys.containsValue(frameId))
      {
        this.windowKeys.put(path, frameId);
        return frameId;
      }
    }
    return "";
  }

  /**
   * Reverse lookup by a linear scan of windowKeys; returns "" when no path maps to the id.
   */
  private String findKeyForFrame(String frameId)
  {
    for (Map.Entry entry : this.windowKeys.entrySet())
    {
      if (entry.getValue().equals(frameId))
        return entry.getKey().toString();
    }
    return "";
  }

  /**
   * Toggles availability for placeholder frames only. A runtime failure from the docking manager
   * is logged with the dashboard title and frame id, and is rethrown only in debug mode.
   */
  private void setPlaceholdersAvailable(boolean available)
  {
    for (String frameId : (Collection<String>)(Collection)this.dockingPane.getDockingManager().getAllFrames())
    {
      if (!this.dockingPane.getDockingManager().getFrame(frameId).getTitle().equals("placeholder"))
        continue;
      try
      {
        if (available)
          this.dockingPane.getDockingManager().setFrameAvailable(frameId);
        else
          this.dockingPane.getDockingManager().setFrameUnavailable(frameId);
      }
      catch (RuntimeException ex)
      {
        AppEnvironment.log("Dashboard: " + getTitle() + " Window key: " + frameId + " setFrameAvailable : " + available + "\n Exception : " + ex.toString());
        if (AppEnvironment.isDebugMode())
          throw ex;
      }
    }
  }

  /**
   * Reports whether the path is checked in the options tree, which can differ from whether a frame
   * currently holds it.
   */
  public boolean containsWindow(String path)
  {
    return this.windowList.isPathChecked(path);
  }

  /**
   * Reopens the waveform for each checked path that contains "hw_ila_" and ends with "/Waveform".
   * The core name runs from "hw_ila_" to the next "/": "dev0/hw_ila_2/Waveform" gives "hw_ila_2".
   * Cores that no longer resolve are skipped.
   */
  public void refreshWaveforms()
  {
    Iterator it = this.windowList.getCheckedPaths().iterator();
    while (it.hasNext())
    {
      String path = (String)it.next();
      int i = path.indexOf("hw_ila_");
      if ((i < 0) || (!path.endsWith("/Waveform")))
        continue;
      String coreName = path.substring(i, path.indexOf("/", i));
      if (DeviceUtils.findIlaCore(coreName) == null)
        continue;
      HwCommands.openWaveformForIla(coreName);
    }
  }

  /**
   * Black panel with a centered grey "No content" label, used as a waveform frame's content until
   * a waveform is attached.
   */
  private JPanel createEmptyPanel()
  {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBackground(Color.black);
    JLabel label = new RecordableLabel("No content");
    label.setDoubleBuffered(false);
    label.setForeground(Color.gray);
    label.setHorizontalAlignment(SwingConstants.CENTER);
    label.setVerticalAlignment(SwingConstants.CENTER);
    panel.add(label);
    return panel;
  }

  /**
   * True if any mapped path's first two segments equal the given device and core names; after
   * cleanup windowKeys is null and the answer is false.
   */
  public boolean hasWindowFor(String deviceName, String coreName)
  {
    if (this.windowKeys == null)
      return false;
    for (Map.Entry entry : this.windowKeys.entrySet())
    {
      String[] parts = StringUtils2.split((String)entry.getKey(), "/").toArray(new String[0]);
      if ((parts.length > 1) && (parts[0].equals(deviceName)) && (parts[1].equals(coreName)))
        return true;
    }
    return false;
  }

  /**
   * The key is built from the core's current device, so an unknown core gives an empty key and
   * false.
   */
  public boolean hasWaveformWindow(String coreName)
  {
    String key = buildWindowKey(coreName, DashboardWindowType.ILA_WAVE);
    return (!key.isEmpty()) && (this.windowKeys.containsKey(key));
  }

  /**
   * An unknown VIO gives an empty key, no frame id, and a null result; the same holds when the
   * frame holds no probe table.
   */
  public ProbeTreeTablePanel getVioProbesView(String vioName)
  {
    String key = buildVioKey(vioName);
    String frameId = this.windowKeys.get(key);
    return StringUtils2.isNotEmpty(frameId) ? getVioViewFromFrame(this.dockingPane.getDockingManager().getFrame(frameId)) : null;
  }

  /**
   * Only capture and trigger windows contain a probe table; every other window type returns null.
   */
  public DebugProbeTablePanel getIlaView(String coreName, DashboardWindowType type)
  {
    if ((!type.equals(DashboardWindowType.ILA_CAPTURE)) && (!type.equals(DashboardWindowType.ILA_TRIGGER)))
      return null;
    String key = buildWindowKey(coreName, type);
    String frameId = this.windowKeys.get(key);
    return StringUtils2.isNotEmpty(frameId) ? getCaptureViewFromFrame(this.dockingPane.getDockingManager().getFrame(frameId)) : null;
  }

  /**
   * Detaches the waveform from its previous frame before anything else. If the path has no frame
   * yet, checking it in the options panel is expected to map it; the id is then read again, and if
   * still missing the method returns with the waveform detached. A missing frame also leaves it
   * detached.
   */
  public void attachWaveform(IlaCoreWaveformView waveform, String coreName)
  {
    if (waveform == null)
      return;
    waveform.setDockableFrame2(null);
    String key = buildWindowKey(coreName, DashboardWindowType.ILA_WAVE);
    if (key.isEmpty())
      return;
    String frameId = this.windowKeys.get(key);
    if (!StringUtils2.isNotEmpty(frameId))
    {
      this.windowList.setPathChecked(key, true);
      frameId = this.windowKeys.get(key);
    }
    if (!StringUtils2.isNotEmpty(frameId))
      return;
    DockableFrame frame = this.dockingPane.getDockingManager().getFrame(frameId);
    if (frame != null)
    {
      Container content = frame.getContentPane();
      content.removeAll();
      content.add(waveform);
      waveform.setDockableFrame2(frame);
    }
  }

  /**
   * Removes the waveform from its frame and leaves an empty panel in its place, so the same view
   * is never shown in two frames. The path mapping is kept; an unmapped key or non-waveform
   * content returns null and changes nothing.
   */
  public IlaCoreWaveformView takeWaveform(String key)
  {
    String frameId = this.windowKeys.get(key);
    if (!StringUtils2.isNotEmpty(frameId))
      return null;
    Container content = this.dockingPane.getDockingManager().getFrame(frameId).getContentPane();
    Component component = getFirstComponent(content);
    if ((component instanceof IlaCoreWaveformView))
    {
      IlaCoreWaveformView waveform = (IlaCoreWaveformView)component;
      content.removeAll();
      content.add(new JPanel());
      return waveform;
    }
    return null;
  }

  /**
   * Builds the path "device/core/<display name>" using the core's current device; an unknown core
   * gives "", which callers treat as no window.
   */
  private String buildWindowKey(String coreName, DashboardWindowType type)
  {
    IlaCore ila = DeviceUtils.findIlaCore(coreName);
    return ila != null ? ila.getDevice().getName() + "/" + coreName + "/" + type.getDisplayName() : "";
  }

  private String buildVioKey(String vioName)
  {
    HwVio vio = DeviceUtils.findVio(vioName);
    return vio != null ? vio.getDevice().getName() + "/" + vioName : "";
  }

  private IlaCore findIlaFromKey(String key)
  {
    ArrayList parts = StringUtils2.splitToList(key, "/");
    return parts.size() >= 2 ? DeviceUtils.findIlaCore((String)parts.get(1)) : null;
  }

  @Override
  public void handleGuiEvent(GuiEvent event)
  {
  }

  /**
   * Text before the first "/": "dev0/hw_vio_1" gives "dev0". A key without "/" makes substring
   * throw.
   */
  public static String getDeviceName(String key)
  {
    return key.substring(0, key.indexOf('/'));
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
  }

  /**
   * Keeps exactly one of the options panel and the "Dashboard Options" button visible.
   */
  public void setOptionsVisible(boolean shown)
  {
    this.windowList.setVisible(shown);
    this.optionsButton.setVisible(!shown);
  }

  /**
   * Refreshes every hosted view type across all devices (a null device disables the device filter)
   * before the base refresh runs.
   */
  @Override
  public void refreshHelper()
  {
    for (DebugProbeTablePanel capturePanel : getCaptureViews(null))
      capturePanel.updateButtons();
    for (TriggerStatusPanel statusPanel : getStatusViews(null))
      statusPanel.refreshState();
    for (ProbeTreeTablePanel probesPanel : getVioProbeViews())
      probesPanel.updateToolbarState();
    for (ChartSettingsView chartView : getXadcPlotViews(null))
      chartView.refreshHelper();
    for (HbmDashboardView hbmView : getHbmPlotViews(null))
      hbmView.refreshHelper();
    for (IlaCoreWaveformView waveform : getWaveformViews())
      waveform.refreshHelper();
    super.refreshHelper();
  }

  public HardwareDashboardOptionsPanel getWindowList()
  {
    return this.windowList;
  }

  @Override
  public boolean canClose()
  {
    // During application shutdown the dashboard closes without asking.
    if (AppEnvironment.isShuttingDown())
      return true;
    // The prompt can be turned off through the CONFIRM_DELETE_HW_DASHBOARD preference. When it is
    // shown, an unfinished dialog cancels the close, and a confirmed one returns waveforms to the
    // pending pool first.
    if (this.layoutStore.getBoolean("CONFIRM_DELETE_HW_DASHBOARD", true))
    {
      String question = "OK to delete dashboard '" + getTitle() + "'?";
      PreferenceConfirmDialog dialog = new PreferenceConfirmDialog(this.session.getMainFrame(), JOptionPane.QUESTION_MESSAGE, question, "CONFIRM_DELETE_HW_DASHBOARD", "Delete Dashboard", false, BaseDialog.OptionType.OK_CANCEL_OPTION, PAResource.HardwareDashboardView_OK_TO_DELETE_DASHBOARD);
      dialog.showCentered();
      if (!dialog.isFinished())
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
   * Tears down in dependency order: event subscriptions first, then each mapped frame is emptied,
   * then the map, docking panel, options panel and session are released. Afterwards only
   * hasWindowFor and getAllHbmPlotViews guard against the null windowKeys; other methods expect it
   * to be set.
   */
  @Override
  public void cleanup()
  {
    super.cleanup();
    EventBus.getInstance().unsubscribe(this);
    for (Map.Entry entry : this.windowKeys.entrySet())
    {
      DockableFrame frame = this.dockingPane.getDockingManager().getFrame(((String)entry.getValue()).toString());
      // The waveform is taken out before clearFrame, so clearFrame then sees only an empty panel
      // and neither pools nor closes the waveform a second time.
      IlaCoreWaveformView waveform = takeWaveform((String)entry.getKey());
      if (waveform != null)
        ((HardwareViewManager)this.session.getDesignPanel()).addPendingWindow((String)entry.getKey(), waveform);
      clearFrame(frame);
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
   * Writes the layout only when something moved and the project is neither read-only nor closing.
   * Placeholders are made available just for the duration of the save. The base name is the title
   * with spaces turned into underscores ("My Dash" becomes "My_Dash"), which getLayoutFilePath
   * looks for with ".layout" appended. The dirty flag is cleared even when nothing is written.
   */
  public void saveLayoutIfModified()
  {
    if ((this.layoutModified) && (!this.session.getProject().isReadOnly()) && (!this.session.getProject().isClosing()))
    {
      setPlaceholdersAvailable(true);
      DockingManager dockingManager = this.dockingPane.getDockingManager();
      LayoutUtils layoutInfo = this.session.getProject().getLayoutInfo();
      dockingManager.setLayoutDirectory(layoutInfo != null ? layoutInfo.getDirectory() : ".");
      dockingManager.saveLayoutDataAs(getTitle().replaceAll(" ", "_"));
      String layoutPath = getLayoutFilePath();
      if (!layoutPath.isEmpty())
        this.dockingPane.setLayoutFilePath(layoutPath);
      setPlaceholdersAvailable(false);
    }
    this.layoutModified = false;
  }

  /**
   * Uses the project's layout directory, or "." without layout info, and returns the absolute path
   * only if the file exists, otherwise "".
   */
  private String getLayoutFilePath()
  {
    LayoutUtils layoutInfo = this.session.getProject().getLayoutInfo();
    String directory = layoutInfo != null ? layoutInfo.getDirectory() : ".";
    String fileName = getTitle().replaceAll(" ", "_") + ".layout";
    File file = new File(directory + "/" + fileName);
    return file.exists() ? file.getAbsolutePath() : "";
  }

  /**
   * Stores the spec under "dashboard" plus the slot number (slot 3 gives "dashboard3") for the
   * current device, then closes the waveform views; without a current device nothing is stored or
   * closed.
   */
  public void saveDashboardSlot(int slot)
  {
    HwDevice device = DeviceUtils.getCurrentDevice();
    if (device == null)
      return;
    HwUtils.writeDashboard(this.dashboardStore, "dashboard" + slot, buildDashboardSpec(), device, device);
    closeWaveforms();
  }

  public void closeWaveforms()
  {
    for (IlaCoreWaveformView waveform : getWaveformViews())
      waveform.confirmClose();
  }

  /**
   * Asks every advanced trigger panel to prompt for saving, passing true.
   */
  public void enableTriggers()
  {
    for (TriggerStateMachinePanel triggerPanel : getTriggerPanels())
      if (triggerPanel != null)
        triggerPanel.promptSave(true);
  }

  /**
   * The layout is written before the spec, so the stored frame ids match the saved arrangement.
   */
  public void saveAndStoreDashboard(int slot)
  {
    saveLayoutIfModified();
    saveDashboardSlot(slot);
  }

  /**
   * Produces the format parseWindowKeys reads back: title "Dash" with one mapping gives
   * "Dash[dev0/hw_vio_1=X;]", and no mappings give "Dash[]". Entries appear in HashMap order.
   */
  private String buildDashboardSpec()
  {
    StringBuilder spec = new StringBuilder(getTitle()).append("[");
    for (Map.Entry entry : this.windowKeys.entrySet())
    {
      String path = (String)entry.getKey();
      String frameId = (String)entry.getValue();
      spec.append(path).append("=").append(frameId).append(";");
    }
    spec.append("]");
    return spec.toString();
  }

  /**
   * Unlike the other collectors, scans every frame name containing the trigger type's text rather
   * than only mapped frames, and keeps only trigger tabs that have an advanced panel.
   */
  public Collection<TriggerStateMachinePanel> getTriggerPanels()
  {
    ArrayList panels = new ArrayList();
    for (String frameName : (List<String>)(List)this.dockingPane.getDockingManager().getAllFrameNames())
    {
      if (!frameName.contains(DashboardWindowType.ILA_TRIGGER.toString()))
        continue;
      Component component = getFirstComponent(this.dockingPane.getDockingManager().getFrame(frameName).getContentPane());
      if (!(component instanceof TriggerTabPanel))
        continue;
      TriggerStateMachinePanel triggerPanel = ((TriggerTabPanel)component).getAdvancedPanel();
      if (triggerPanel == null)
        continue;
      panels.add(triggerPanel);
    }
    return panels;
  }

  /**
   * Resolves the path to its frame and returns the trigger tab's advanced panel, or null when the
   * path is unmapped, the frame holds something else, or no advanced panel exists.
   */
  public TriggerStateMachinePanel getTriggerPanel(String key)
  {
    if (!this.windowKeys.containsKey(key))
      return null;
    Component component = getFirstComponent(this.dockingPane.getDockingManager().getFrame(this.windowKeys.get(key)).getContentPane());
    if ((component instanceof TriggerTabPanel))
    {
      TriggerStateMachinePanel triggerPanel = ((TriggerTabPanel)component).getAdvancedPanel();
      if (triggerPanel != null)
        return triggerPanel;
    }
    return null;
  }

  /**
   * ILA, chart and HBM views are filtered to the given device by the first segment of their path;
   * VIO probe toolbars are switched for every device. The options panel's editable mode follows
   * the same flag.
   */
  public void setDeviceEnabled(HwDevice device, boolean active)
  {
    for (TriggerTabPanel triggerPanel : getTriggerViews(device))
      triggerPanel.setActive(active);
    for (DebugProbeTablePanel capturePanel : getCaptureViews(device))
      capturePanel.setActive2(active);
    for (TriggerStatusPanel statusPanel : getStatusViews(device))
      statusPanel.setActive(active);
    for (TriggerCaptureControlPanel settingsPanel : getSettingsViews(device))
      settingsPanel.setConnected(active);
    for (ProbeTreeTablePanel probesPanel : getVioProbeViews())
      probesPanel.setToolbarVisible(active);
    for (ChartSettingsView chartView : getXadcPlotViews(device))
      chartView.setActive(active);
    for (HbmDashboardView hbmView : getHbmPlotViews(device))
      hbmView.onVisibilityChanged(active);
    this.windowList.setEditableMode(active);
  }

  /**
   * A trigger window holds its probe table inside a TriggerTabPanel, while a capture window holds
   * the table directly; both shapes are handled, and anything else gives null.
   */
  public DebugProbeTablePanel getCaptureViewByKey(String key)
  {
    String frameId = this.windowKeys.get(key);
    if (!StringUtils2.isNotEmpty(frameId))
      return null;
    Component component = getFirstComponent(this.dockingPane.getDockingManager().getFrame(frameId).getContentPane());
    DebugProbeTablePanel capturePanel = null;
    if ((component instanceof TriggerTabPanel))
      capturePanel = ((TriggerTabPanel)component).getTablePanel();
    else if ((component instanceof DebugProbeTablePanel))
      capturePanel = (DebugProbeTablePanel)component;
    return capturePanel;
  }

  /**
   * Collects probe tables from trigger and capture frames, chosen by frame id prefix; a null
   * device accepts all devices, otherwise the path's first segment must match the device name.
   */
  private Collection<DebugProbeTablePanel> getCaptureViews(HwDevice device)
  {
    String deviceName = device != null ? device.getName() : "";
    ArrayList views = new ArrayList();
    for (Map.Entry entry : this.windowKeys.entrySet())
    {
      String frameId = entry.getValue().toString();
      if ((!frameId.startsWith(DashboardWindowType.ILA_TRIGGER.name())) && (!frameId.startsWith(DashboardWindowType.ILA_CAPTURE.name())))
        continue;
      if ((!deviceName.isEmpty()) && (!deviceName.equals(getDeviceName(entry.getKey().toString()))))
        continue;
      Component component = getFirstComponent(this.dockingPane.getDockingManager().getFrame(frameId).getContentPane());
      DebugProbeTablePanel capturePanel = null;
      if ((component instanceof TriggerTabPanel))
      {
        capturePanel = ((TriggerTabPanel)component).getTablePanel();
      }
      else if ((component instanceof DebugProbeTablePanel))
      {
        capturePanel = (DebugProbeTablePanel)component;
      }
      if (capturePanel == null)
        continue;
      views.add(capturePanel);
    }
    return views;
  }

  /**
   * Same id-prefix and device-name filtering as getCaptureViews, limited to ILA status frames.
   */
  private Collection<TriggerStatusPanel> getStatusViews(HwDevice device)
  {
    String deviceName = device != null ? device.getName() : "";
    ArrayList views = new ArrayList();
    for (Map.Entry entry : this.windowKeys.entrySet())
    {
      if ((!deviceName.isEmpty()) && (!deviceName.equals(getDeviceName(entry.getKey().toString()))))
        continue;
      String frameId = entry.getValue().toString();
      if (!frameId.startsWith(DashboardWindowType.ILA_STATUS.name()))
        continue;
      Component component = getFirstComponent(this.dockingPane.getDockingManager().getFrame(frameId).getContentPane());
      if (!(component instanceof TriggerStatusPanel))
        continue;
      views.add((TriggerStatusPanel)component);
    }
    return views;
  }

  /**
   * Same filtering as getStatusViews, limited to ILA settings frames.
   */
  private Collection<TriggerCaptureControlPanel> getSettingsViews(HwDevice device)
  {
    String deviceName = device != null ? device.getName() : "";
    ArrayList views = new ArrayList();
    for (Map.Entry entry : this.windowKeys.entrySet())
    {
      if ((!deviceName.isEmpty()) && (!deviceName.equals(getDeviceName(entry.getKey().toString()))))
        continue;
      String frameId = entry.getValue().toString();
      if (!frameId.startsWith(DashboardWindowType.ILA_SETTINGS.name()))
        continue;
      Component component = getFirstComponent(this.dockingPane.getDockingManager().getFrame(frameId).getContentPane());
      if (!(component instanceof TriggerCaptureControlPanel))
        continue;
      views.add((TriggerCaptureControlPanel)component);
    }
    return views;
  }

  /**
   * Same filtering, limited to trigger frames, returning the whole tab panels rather than their
   * probe tables.
   */
  private Collection<TriggerTabPanel> getTriggerViews(HwDevice device)
  {
    String deviceName = device != null ? device.getName() : "";
    ArrayList views = new ArrayList();
    for (Map.Entry entry : this.windowKeys.entrySet())
    {
      if ((!deviceName.isEmpty()) && (!deviceName.equals(getDeviceName(entry.getKey().toString()))))
        continue;
      String frameId = entry.getValue().toString();
      if (!frameId.startsWith(DashboardWindowType.ILA_TRIGGER.name()))
        continue;
      Component component = getFirstComponent(this.dockingPane.getDockingManager().getFrame(frameId).getContentPane());
      if (!(component instanceof TriggerTabPanel))
        continue;
      views.add((TriggerTabPanel)component);
    }
    return views;
  }

  /**
   * Collects VIO probe tables from every mapped VIO frame, without a device filter.
   */
  private Collection<ProbeTreeTablePanel> getVioProbeViews()
  {
    ArrayList views = new ArrayList();
    for (Map.Entry entry : this.windowKeys.entrySet())
    {
      String frameId = entry.getValue().toString();
      if (!frameId.startsWith(DashboardWindowType.VIO_PROBES.name()))
        continue;
      ProbeTreeTablePanel probesPanel = getVioViewFromFrame(this.dockingPane.getDockingManager().getFrame(frameId));
      if (probesPanel == null)
        continue;
      views.add(probesPanel);
    }
    return views;
  }

  private static ProbeTreeTablePanel getVioViewFromFrame(DockableFrame frame)
  {
    Component component = getFirstComponent(frame.getContentPane());
    return (component instanceof ProbeTreeTablePanel) ? (ProbeTreeTablePanel)component : null;
  }

  /**
   * Returns the probe table inside a trigger tab, a bare probe table, or null for any other
   * content.
   */
  public static DebugProbeTablePanel getCaptureViewFromFrame(DockableFrame frame)
  {
    Component component = getFirstComponent(frame.getContentPane());
    return (component instanceof TriggerTabPanel) ? ((TriggerTabPanel)component).getTablePanel() : (component instanceof DebugProbeTablePanel) ? (DebugProbeTablePanel)component : null;
  }

  private Collection<ChartSettingsView> getXadcPlotViews(HwDevice device)
  {
    String deviceName = device != null ? device.getName() : "";
    ArrayList views = new ArrayList();
    for (Map.Entry entry : this.windowKeys.entrySet())
    {
      if ((!deviceName.isEmpty()) && (!deviceName.equals(getDeviceName(entry.getKey().toString()))))
        continue;
      String frameId = entry.getValue().toString();
      if (!frameId.startsWith(DashboardWindowType.XADC_PLOT.name()))
        continue;
      Component component = getFirstComponent(this.dockingPane.getDockingManager().getFrame(frameId).getContentPane());
      if (!(component instanceof ChartSettingsView))
        continue;
      views.add((ChartSettingsView)component);
    }
    return views;
  }

  /**
   * Waveform views that report themselves disposed are left out.
   */
  public Collection<IlaCoreWaveformView> getWaveformViews()
  {
    ArrayList views = new ArrayList();
    for (Map.Entry entry : this.windowKeys.entrySet())
    {
      String frameId = entry.getValue().toString();
      if (!frameId.startsWith(DashboardWindowType.ILA_WAVE.name()))
        continue;
      Component component = getFirstComponent(this.dockingPane.getDockingManager().getFrame(frameId).getContentPane());
      if ((!(component instanceof IlaCoreWaveformView)) || (((IlaCoreWaveformView)component).isDisposed()))
        continue;
      views.add((IlaCoreWaveformView)component);
    }
    return views;
  }

  public Collection<HbmDashboardView> getHbmPlotViews(HwDevice device)
  {
    String deviceName = device != null ? device.getName() : "";
    ArrayList views = new ArrayList();
    for (Map.Entry entry : this.windowKeys.entrySet())
    {
      if ((!deviceName.isEmpty()) && (!deviceName.equals(getDeviceName(entry.getKey().toString()))))
        continue;
      String frameId = entry.getValue().toString();
      if (!frameId.startsWith(DashboardWindowType.HBM_PLOT.name()))
        continue;
      Component component = getFirstComponent(this.dockingPane.getDockingManager().getFrame(frameId).getContentPane());
      if (!(component instanceof HbmDashboardView))
        continue;
      views.add((HbmDashboardView)component);
    }
    return views;
  }

  /**
   * Returns the plot whose device equals the given HBM, taking the first match in HashMap order; a
   * null HBM returns null at once.
   */
  public HbmDashboardView getHbmPlotView(HbmDevice hbm)
  {
    if (hbm != null)
      for (Map.Entry entry : this.windowKeys.entrySet())
      {
        String frameId = entry.getValue().toString();
        if (!frameId.startsWith(DashboardWindowType.HBM_PLOT.name()))
          continue;
        Component component = getFirstComponent(this.dockingPane.getDockingManager().getFrame(frameId).getContentPane());
        if ((!(component instanceof HbmDashboardView)) || (!hbm.equals(((HbmDashboardView)component).getDevice())))
          continue;
        return (HbmDashboardView)component;
      }
    return null;
  }

  /**
   * Null-safe after cleanup and on an empty map, where it returns an empty list.
   */
  public Collection<HbmDashboardView> getAllHbmPlotViews()
  {
    ArrayList views = new ArrayList();
    if ((this.windowKeys != null) && (this.windowKeys.size() > 0))
      for (Map.Entry entry : this.windowKeys.entrySet())
      {
        String frameId = entry.getValue().toString();
        if (!frameId.startsWith(DashboardWindowType.HBM_PLOT.name()))
          continue;
        Component component = getFirstComponent(this.dockingPane.getDockingManager().getFrame(frameId).getContentPane());
        if (!(component instanceof HbmDashboardView))
          continue;
        views.add((HbmDashboardView)component);
      }
    return views;
  }

  /**
   * The edit actions below all go to the first active frame found in windowKeys order. An HBM plot
   * answers for itself, while a SysMon chart maps undo to zoom support, redo to pan support and
   * copy to export support. A frame with neither answers nothing, and the scan continues.
   */
  public boolean canUndo()
  {
    DockingManager dockingManager = this.dockingPane.getDockingManager();
    if (dockingManager != null)
      for (String frameId : this.windowKeys.values())
      {
        DockableFrame frame = dockingManager.getFrame(frameId);
        if (!frame.isActive())
          continue;
        Component component = getFirstComponent(frame.getContentPane());
        if ((component instanceof HbmDashboardView))
          return ((HbmDashboardView)component).canUndo();
        if ((component instanceof SysMonView))
          return ((SysMonView)component).supportsZoom();
      }
    return false;
  }

  public boolean canRedo()
  {
    DockingManager dockingManager = this.dockingPane.getDockingManager();
    if (dockingManager != null)
      for (String frameId : this.windowKeys.values())
      {
        DockableFrame frame = dockingManager.getFrame(frameId);
        if (!frame.isActive())
          continue;
        Component component = getFirstComponent(frame.getContentPane());
        if ((component instanceof HbmDashboardView))
          return ((HbmDashboardView)component).canRedo();
        if ((component instanceof SysMonView))
          return ((SysMonView)component).supportsPan();
      }
    return false;
  }

  public boolean canCopy()
  {
    DockingManager dockingManager = this.dockingPane.getDockingManager();
    if (dockingManager != null)
      for (String frameId : this.windowKeys.values())
      {
        DockableFrame frame = dockingManager.getFrame(frameId);
        if (!frame.isActive())
          continue;
        Component component = getFirstComponent(frame.getContentPane());
        if ((component instanceof HbmDashboardView))
          return ((HbmDashboardView)component).canCopy();
        if ((component instanceof SysMonView))
          return ((SysMonView)component).supportsExport();
      }
    return false;
  }

  /**
   * For a SysMon chart, undo zooms out; HBM plots get a real undo.
   */
  public void undo()
  {
    DockingManager dockingManager = this.dockingPane.getDockingManager();
    if (dockingManager != null)
      for (String frameId : this.windowKeys.values())
      {
        DockableFrame frame = dockingManager.getFrame(frameId);
        if (!frame.isActive())
          continue;
        Component component = getFirstComponent(frame.getContentPane());
        if ((component instanceof HbmDashboardView))
          ((HbmDashboardView)component).undo();
        else if ((component instanceof SysMonView))
          ((SysMonView)component).zoomOut();
      }
  }

  /**
   * For a SysMon chart, redo fits the zoom; HBM plots get a real redo.
   */
  public void redo()
  {
    DockingManager dockingManager = this.dockingPane.getDockingManager();
    if (dockingManager != null)
      for (String frameId : this.windowKeys.values())
      {
        DockableFrame frame = dockingManager.getFrame(frameId);
        if (!frame.isActive())
          continue;
        Component component = getFirstComponent(frame.getContentPane());
        if ((component instanceof HbmDashboardView))
          ((HbmDashboardView)component).redo();
        else if ((component instanceof SysMonView))
          ((SysMonView)component).zoomFit();
      }
  }

  /**
   * For a SysMon chart, paste resets the pan; HBM plots get a real paste.
   */
  public void paste()
  {
    DockingManager dockingManager = this.dockingPane.getDockingManager();
    if (dockingManager != null)
      for (String frameId : this.windowKeys.values())
      {
        DockableFrame frame = dockingManager.getFrame(frameId);
        if (!frame.isActive())
          continue;
        Component component = getFirstComponent(frame.getContentPane());
        if ((component instanceof HbmDashboardView))
          ((HbmDashboardView)component).paste();
        else if ((component instanceof SysMonView))
          ((SysMonView)component).resetPan();
      }
  }

  /**
   * For a SysMon chart, copy zooms in; HBM plots get a real copy.
   */
  public void copy()
  {
    DockingManager dockingManager = this.dockingPane.getDockingManager();
    if (dockingManager != null)
      for (String frameId : this.windowKeys.values())
      {
        DockableFrame frame = dockingManager.getFrame(frameId);
        if (!frame.isActive())
          continue;
        Component component = getFirstComponent(frame.getContentPane());
        if ((component instanceof HbmDashboardView))
          ((HbmDashboardView)component).copy();
        else if ((component instanceof SysMonView))
          ((SysMonView)component).zoomIn();
      }
  }

  /**
   * Gives the same answer as canCopy for the first active HBM plot or SysMon chart.
   */
  public boolean canCopyAny()
  {
    DockingManager dockingManager = this.dockingPane.getDockingManager();
    if (dockingManager != null)
      for (String frameId : this.windowKeys.values())
      {
        DockableFrame frame = dockingManager.getFrame(frameId);
        if (!frame.isActive())
          continue;
        Component component = getFirstComponent(frame.getContentPane());
        if ((component instanceof HbmDashboardView))
          return ((HbmDashboardView)component).canCopy();
        else if ((component instanceof SysMonView))
          return ((SysMonView)component).supportsExport();
      }
    return false;
  }

  /**
   * Only asks the design panel's manager to schedule a refresh, passing false.
   */
  public static void resetLayoutModified(ProjectDesignWindow designWindow)
  {
    ((HardwareViewManager)designWindow.getDesignPanel()).scheduleRefresh(false);
  }

  /**
   * True as soon as any open dashboard holds a waveform view that is not disposed.
   */
  public static boolean hasWaveformsInProject(ProjectDesignWindow designWindow)
  {
    for (HardwareDashboardView dashboard : ((HardwareViewManager)designWindow.getDesignPanel()).dashboards())
    {
      if (!dashboard.getWaveformViews().isEmpty())
        return true;
    }
    return false;
  }

  @Override
  public void detach()
  {
    // With the flag set, closing discards everything persisted for this dashboard: waveforms are
    // closed, the layout file is deleted and the stored spec entry is removed. With it cleared,
    // all three are kept.
    if (this.clearLayoutOnClose)
    {
      closeWaveforms();
      String layoutPath = this.dockingPane.getLayoutFilePath();
      if (!layoutPath.isEmpty())
        new File(layoutPath).delete();
      removeLayoutEntry();
    }
    super.detach();
  }

  public void setClearLayoutOnClose(boolean clear)
  {
    this.clearLayoutOnClose = clear;
  }

  public boolean isClearLayoutOnClose()
  {
    return this.clearLayoutOnClose;
  }

  /**
   * Null windows and null or empty names count as free. Otherwise a name is taken if an open
   * dashboard has it or any stored spec has it as title, including specs whose windows no longer
   * resolve.
   */
  public static boolean isNameTaken(ProjectDesignWindow designWindow, String name)
  {
    if ((designWindow == null) || (designWindow.getDesignPanel() == null) || (!StringUtils2.isNotEmpty(name)))
      return false;
    if (((HardwareViewManager)designWindow.getDesignPanel()).findDashboard(name) != null)
      return true;
    for (Pair2 dashboard : listDashboards(new TclObjectView(designWindow.getProjectBase()), false))
    {
      if (((String)dashboard.getFirst()).equals(name))
        return true;
    }
    return false;
  }

  @Override
  public void handleTclEvent(TclEvent event)
  {
    // All four events are ignored while device data is being refreshed.
    if (DeviceUtils.isRefreshing())
      return;
    EventType type = (EventType)event.getType();
    switch (type)
    {
    case HW_ILA_CHANGE:
    {
      // The event's data pointer is wrapped to read the core's name and current cell name; frame
      // titles follow the new cell name and the options tree is refreshed.
      IlaCore ila = new IlaCore(event.getFirstDataPtr());
      updateWindowsForDevice(ila.getName(), ila.getCellName());
      this.windowList.refreshTree();
      break;
    }
    case HW_VIO_CHANGE:
    {
      HwVio vio = new HwVio(event.getFirstDataPtr());
      updateWindowsForDevice(vio.getName(), vio.getCellName());
      this.windowList.refreshTree();
      break;
    }
    case HW_HBM_ADD:
    {
      // An added HBM is offered in the options panel and the frames are rebuilt.
      HbmDevice hbm = new HbmDevice(event.getFirstDataPtr());
      this.windowList.addWaveform(hbm);
      refreshWindows();
      break;
    }
    case HW_HBM_DELETE:
      // A deletion is acted on only when event.isNotPostEvent() is true.
      if (event.isNotPostEvent())
      {
        HbmDevice hbm = new HbmDevice(event.getFirstDataPtr());
        this.windowList.removeWaveform(hbm);
        refreshWindows();
      }
      break;
    default:
      break;
    }
  }

  /**
   * Updates the title of every mapped frame whose path has coreName as a whole segment; an empty
   * cell name restores the plain title.
   */
  private void updateWindowsForDevice(String coreName, String cellName)
  {
    for (Map.Entry entry : this.windowKeys.entrySet())
    {
      String key = entry.getKey().toString();
      // Only the first occurrence is checked. Example: for key "dev0/hw_ila_10/Status" and
      // coreName "hw_ila_1" the match runs to the next "/", giving "hw_ila_10", so the frame is
      // skipped.
      int i = key.indexOf(coreName);
      if (i < 0)
        continue;
      String segment = "";
      if (key.indexOf("/", i) > i)
        segment = key.substring(i, key.indexOf("/", i));
      else
        segment = key.substring(i);
      if (!segment.equals(coreName))
        continue;
      DockableFrame frame = this.dockingPane.getDockingManager().getFrame(entry.getValue().toString());
      if (cellName.isEmpty())
        resetFrameTitle(frame);
      else
        updateFrameTitle(frame, frame.getTitle(), coreName, cellName);
    }
  }

  /**
   * Removes the first stored dashboard whose spec starts with this title and "[". Nothing is done without
   * a current device.
   */
  private void removeLayoutEntry()
  {
    HwDevice device = DeviceUtils.getCurrentDevice();
    if (device == null)
      return;
    int i = 0;
    String name = "";
    for (Pair2 stored : HwUtils.readDashboards(this.dashboardStore, device, device))
    {
      // Specs are matched by title plus "[", so "Dash" does not match "Dash 2[...]"; the stored
      // pair's first element is the name used for removal.
      if (((String)stored.getSecond()).startsWith(getTitle() + "["))
      {
        name = (String)stored.getFirst();
        break;
      }
      i++;
    }
    if (!name.isEmpty())
      HwUtils.removeDashboard(this.dashboardStore, name, device, device);
  }

  /**
   * Created on first use with empty transparent content, anchored top right and hidden at once;
   * later calls return the same balloon.
   */
  private TooltipBalloon getOrCreatePopup()
  {
    if (this.popup == null)
    {
      JPanel content = new JPanel();
      content.setOpaque(false);
      this.popup = new TooltipBalloon(content, TooltipBalloon.BalloonPosition.TOP_RIGHT);
      this.popup.hide();
    }
    return this.popup;
  }

  public void onActivate()
  {
  }

  /**
   * Moves every waveform in a checked, framed path back to the design panel's pending pool,
   * unchecks its path and frees its frame id; frames holding other content stay as they are.
   * allocateWindowId may map paths that had no id yet.
   */
  public void returnWaveformsToList()
  {
    ArrayList frameIds = new ArrayList();
    if (this.windowList != null)
    {
      for (String path : this.windowList.getCheckedPaths())
      {
        StringUtils2.split(path, "/");
        String frameId = allocateWindowId(path);
        if (this.dockingPane.getDockingManager().getFrame(frameId) == null)
          continue;
        frameIds.add(frameId);
      }
    }
    for (String frameId : (Collection<String>)(Collection)this.dockingPane.getDockingManager().getAllFrames())
    {
      DockableFrame frame = this.dockingPane.getDockingManager().getFrame(frameId);
      // Frames not belonging to a checked path, and frames still holding a placeholder, are
      // skipped.
      if ((!frameIds.contains(frameId)) || (frame.getTitle().equals("placeholder")))
        continue;
      String path = findKeyForFrame(frameId);
      IlaCoreWaveformView waveform = takeWaveform(path);
      if (waveform == null)
        continue;
      ((HardwareViewManager)this.session.getDesignPanel()).addPendingWindow(path, waveform);
      getWindowList().setPathChecked(path, false);
      unmapWindow(frameId);
    }
  }

  /**
   * Frame title showing the title text without the core name in bold, followed by a link named
   * after the core. The link's popup shows the current cell name, and clicking it selects the ILA
   * core or, failing that, the VIO with that name. Example: title "Status - hw_ila_1" with core
   * "hw_ila_1" shows "Status - " then the link.
   */
  private class CellTitlePanel extends PlainPanel
  {
    private String labelText = "";
    private String coreName;

    CellTitlePanel(String title, String label, String core)
    {
      this.labelText = label;
      this.coreName = core;
      setOpaque(false);
      setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
      setBorder(ComponentUtils.createEmptyBorder(0, 0, 10, 3));
      // For VIO frames the title equals the core name, so only the link is shown.
      if (!title.equals(core))
      {
        JLabel titleLabel = new JLabel(title.replace(core, ""));
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        add(titleLabel);
      }
      PopupHyperlinkButton link = new PopupHyperlinkButton(core, PAResource.HardwareDashboardView_CELL_NAME_FOR_DEBUG_CORE, new Popup2.TitledContent()
      {
        @Override
        public Component getComponent()
        {
          JPanel panel = new JPanel(new BorderLayout());
          panel.setOpaque(false);
          panel.setBorder(ComponentUtils.createEmptyBorder(5, 5, 5, 5));
          panel.add(new JLabel(HardwareDashboardView.CellTitlePanel.this.labelText));
          return panel;
        }

        @Override
        public String getTitle()
        {
          return "Cell Name for " + HardwareDashboardView.CellTitlePanel.this.coreName;
        }
      });
      link.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          SelectableObject target = DeviceUtils.findIlaCore(HardwareDashboardView.CellTitlePanel.this.coreName);
          if (target == null)
            target = DeviceUtils.findVio(HardwareDashboardView.CellTitlePanel.this.coreName);
          if (target != null)
            HardwareDashboardView.this.session.getSelectionManager().select(target, this);
        }
      });
      add(link);
    }

    /**
     * labelText is read each time the popup content is built, so the next popup shows the new cell
     * name.
     */
    public void setLabelText(String text)
    {
      this.labelText = text;
    }
  }

  /**
   * Before a frame is hidden: any content other than a waveform returns true, and a waveform
   * returns whatever its confirmClose answers.
   */
  private class FrameAvailabilityFilter
    implements DockingWorkspacePanel.FrameVetoer
  {
    @Override
    public boolean vetoHiding(String frameId)
    {
      Component component = HardwareDashboardView.getFirstComponent(HardwareDashboardView.this.dockingPane.getDockingManager().getFrame(frameId).getContentPane());
      return (!(component instanceof IlaCoreWaveformView)) || (((IlaCoreWaveformView)component).confirmClose());
    }
  }

  /**
   * Finds a device only through the SysMon list: the first mapped path, in HashMap order, whose
   * device name matches a SysMon device's hardware device wins. Dashboards on devices without a
   * SysMon give null.
   */
  public HwDevice getDevice()
  {
    for (Map.Entry entry : this.windowKeys.entrySet())
    {
      String deviceName = getDeviceName(entry.getKey().toString());
      if (StringUtils2.isNotEmpty(deviceName))
      {
        for (Device sysMon : DeviceUtils.getSysMonDevices())
        {
          if (sysMon.getDevice().getName().equals(deviceName))
          {
            HwDevice hwDevice = sysMon.getDevice();
            if (hwDevice != null)
              return hwDevice;
          }
        }
      }
    }
    return null;
  }

  /**
   * Null when getDevice finds no device.
   */
  public HwServer getServer()
  {
    HwDevice device = getDevice();
    if (device == null)
      return null;
    return device.getServer();
  }

  /**
   * Null when getDevice finds no device.
   */
  public HwTarget getTarget()
  {
    HwDevice device = getDevice();
    if (device == null)
      return null;
    return device.getTarget();
  }
}
