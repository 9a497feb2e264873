/*
 * Activates the hardware dashboards of the objects in the hardware view's project data, and builds
 * a menu of HBM and MIG debug cores that registers cores with the project data and runs the
 * open-hardware-dashboard command. run copies the objects and sends each, by object type or by
 * class, to one of the open helpers. The ILA, VIO, sysmon and HBM helpers activate an existing
 * dashboard or set the shared dashboardMissing flag, which run turns into one
 * new-hardware-dashboard command after the loop. The MIG, DDRMC and SoftMC helpers add a missing
 * view themselves. buildMenuItems is static and needs no instance.
 */
package ui.views.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.chipscope.DebugProbe;
import ui.data.common.FeatureFlags;
import ui.data.labtools.DebugCore;
import ui.data.labtools.DebugCoreIterator;
import ui.data.labtools.DeviceIterator;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwServer;
import ui.data.labtools.IlaCore;
import ui.data.labtools.LinkIterator;
import ui.data.labtools.chart.Device;
import ui.data.labtools.chart.Parameter;
import ui.data.labtools.ddrmc.DdrMcDevice;
import ui.data.labtools.hbm.HbmDevice;
import ui.data.labtools.mig.DataSample;
import ui.data.labtools.softmc.SoftMcDevice;
import ui.data.labtools.vio.HwVio;
import ui.data.labtools.vio.VioHandle;
import ui.dlg.clockdomain.NetBit;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair2;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.UnconnectedHardwareView;
import ui.views.project.ProjectAwareCommand;
import ui.views.ddrmc.DdrMcDashboardView;
import ui.views.mig.MigDashboardView;
import ui.views.hardware.dashboard.softmc.SoftmcDashboardView;
import ui.views.workspace.HardwareViewManager;
import ui.e.icon.Icons;

/** Provides a command for opening the hardware dashboards of the selected objects. */
public class OpenHardwareDashboardCmd extends ProjectAwareCommand {
  /**
   * Creates the object
   *
   * @param projectWindow The main Planahead window.
   */
  public OpenHardwareDashboardCmd(ProjectDesignWindow projectWindow) {
    super(projectWindow);
    // The cast requires the window to be an UnconnectedHardwareView; every later instance method
    // reaches the project data and dashboard layout through this field.
    view = (UnconnectedHardwareView)projectWindow;
  }

  /** @return True if the command should be active based on the current state of the application */
  @Override
  public boolean isAvailable() {
    // Enabled exactly when visible, so enablement also hangs on the object types listed below.
    return isVisibleDefault();
  }

  @Override
  public boolean isVisibleDefault() {
    // Visible if there are any objects of the hardware and debug types below
    ArrayList<ObjectType2> typeList = new ArrayList<ObjectType2>(5);
    typeList.add(ObjectType.HW_ILA);
    typeList.add(ObjectType.HW_VIO);
    typeList.add(ObjectType.HW_IBERT);
    typeList.add(ObjectType.HW_MIG);
    typeList.add(ObjectType.HW_DDRMC);
    typeList.add(ObjectType.HW_SOFTMC);
    typeList.add(ObjectType.HW_HBM);
    typeList.add(ObjectType.HW_DEVICE);
    typeList.add(ObjectType.DEBUG_PROBE);
    typeList.add(ObjectType.HW_SYSMON);
    typeList.add(ObjectType.HW_SYSMON_SENSOR);
    // The result of hasObjectsOfTypes alone decides visibility; the two false flags are passed
    // through unchanged.
    return view.getProjectDataJ().hasObjectsOfTypes(typeList, false, false);
  }

  /** @see ui.views.project.ProjectAwareCommand#run() */
  @Override
  public synchronized void run() {

    // Activate the dashboard of each selected object; if one is missing,
    // a new dashboard is created afterwards.
    dashboardMissing = false;

    // Objects are copied into a list first: the loop walks this copy, and the same list is handed
    // to registerUsers at the end.
    ArrayList<Object> notifyList = new ArrayList<>();

    for (SelectableObject selectable : view.getProjectDataJ().getObjects()) {
      notifyList.add(selectable);
    }

    for (Object obj : notifyList) {
      SelectableObject selectable = (SelectableObject)obj;
      ObjectType2 type = selectable.getObjectType();
      // Object-type checks come before the instanceof checks, and every branch is an else-if, so
      // each object takes at most one branch.
      if (type == ObjectType.HW_ILA) {
        IlaCore core = (IlaCore)selectable;
        openIlaDashboard(core);
      } else if (type == ObjectType.HW_VIO) {
        HwVio vio = (HwVio)selectable;
        openVioDashboard(vio);
      } else if (type == ObjectType.HW_SYSMON) {
        Device device = (Device)selectable;
        openSysmonDashboard(device);
      } else if (type == ObjectType.HW_MIG) {
        DataSample mig = (DataSample)selectable;
        // A MIG sample that is hidden or not ready is skipped, so it neither opens a view nor
        // marks a dashboard as missing.
        if (!mig.isHidden() && mig.isReady()) {
          openMigDashboard(mig);
        }
      } else if (type == ObjectType.HW_DDRMC) {
        DdrMcDevice mc = (DdrMcDevice)selectable;
        // DDRMC devices open only when AppEnvironment.isAlwaysTrueX() returns true and the device
        // is not transient.
        if (AppEnvironment.isAlwaysTrueX() && !mc.isTransient()) {
          openDdrmcDashboard(mc);
        }
      } else if (type == ObjectType.HW_SOFTMC) {
        SoftMcDevice mc = (SoftMcDevice)selectable;
        // Transient SoftMC devices are skipped.
        if (!mc.isTransient()) {
          openSoftMcDashboard(mc);
        }
      } else if (type == ObjectType.HW_HBM) {
        HbmDevice hbm = (HbmDevice)selectable;
        openHbmDashboard(hbm);
      }
      // If a sysmon sensor was selected, open the dashboard of its device
      else if (type == ObjectType.HW_SYSMON_SENSOR) {
        Parameter sensor = (Parameter)selectable;
        openSysmonDashboard(sensor.getDevice());
      } else if (selectable instanceof HwDevice) {
        HwDevice dev = (HwDevice)selectable;
        if (dev.hasDebugCores()) {
          DebugCoreIterator iter = dev.getDebugCoreIterator();
          while (iter.hasNext()) {
            DebugCore core = iter.next();
            if (core.isIla() && (core.getIla() != null)) {
              openIlaDashboard(core.getIla());
            } else if (core.isVio() && (core.getVio() != null)) {
              openVioDashboard(core.getVio());
            } else if (core.isMig() && (core.getMig() != null)) {
              openMigDashboard(core.getMig());
            }
            else if (AppEnvironment.isAlwaysTrueX() && core.isDdrmc() && core.getDdrmc() != null) {
              openDdrmcDashboard(core.getDdrmc());
            }
          }
        }
      } else if (selectable instanceof DebugProbe) {
        DebugProbe probe = (DebugProbe)selectable;
        if (probe.isIla()) {
          // A null result from getIlaFor or getVioFor is ignored by the helper it is passed to.
          IlaCore core = DeviceUtils.getIlaFor(probe);
          openIlaDashboard(core);
        } else if (probe.isVioInput() || probe.isVioOutput()) {
          // The VIO is looked up through a handle built from the probe's pointer.
          HwVio vio = DeviceUtils.getVioFor(new VioHandle(probe.getPointer()));
          openVioDashboard(vio);
        }
      } else if (selectable instanceof NetBit) {
        NetBit bit = (NetBit)selectable;
        // A net bit is mapped to its VIO through its probe.
        HwVio vio = DeviceUtils.getVioFor(bit.getProbe());
        openVioDashboard(vio);
      }
    }

    // The flag is checked once after the loop, so several objects without dashboards still launch
    // a single new-dashboard command, and none missing launches nothing.
    if (dashboardMissing) {
      CommandHandler command = view.findCommand(CommandId.NEW_HARDWARE_DASHBOARD);
      if (command.isExecutable()) {
        command.execute();
      }
    }

    // The same copied objects, in their original order, go to registerUsers with this command as
    // the second argument.
    view.getProjectDataJ().registerUsers(notifyList, this);
  }

  /** @see ui.views.project.ProjectAwareCommand#getHandlerName() */
  @Override
  public String getHandlerName() {
    return "OpenHardwareDashboard";
  }

  /**
   * A null core returns at once, so callers may pass lookup results unchecked; the VIO, sysmon and
   * HBM helpers below follow this same shape.
   */
  private void openIlaDashboard(IlaCore core) {
    if (core == null) {
      return;
    }
    HardwareViewManager dashboardView = view.getDashboardLayout();
    Collection<? extends DockableView> dashboards = dashboardView.dashboardsFor(core);
    // Activate the first dashboard found
    if (!dashboards.isEmpty()) {
      // When several dashboards show the object, only the first from the collection's iterator is
      // activated.
      dashboardView.activate(dashboards.iterator().next());
    } else {
      dashboardMissing = true;
    }
  }

  private void openVioDashboard(HwVio vio) {
    if (vio == null) {
      return;
    }
    HardwareViewManager dashboardView = view.getDashboardLayout();
    Collection<? extends DockableView> dashboards = dashboardView.dashboardsFor(vio);
    // Activate the first dashboard found
    if (!dashboards.isEmpty()) {
      dashboardView.activate(dashboards.iterator().next());
    } else {
      dashboardMissing = true;
    }
  }

  private void openSysmonDashboard(Device sysmon) {
    // With the sysmon feature flag off, sysmon objects and sensors never activate a dashboard or
    // set dashboardMissing.
    if (!FeatureFlags.isSysmonEnabled() || sysmon == null) {
      return;
    }
    HardwareViewManager dashboardView = view.getDashboardLayout();
    Collection<? extends DockableView> dashboards = dashboardView.dashboardsFor(sysmon);
    // Activate the first dashboard found
    if (!dashboards.isEmpty()) {
      dashboardView.activate(dashboards.iterator().next());
    } else {
      dashboardMissing = true;
    }
  }

  private void openHbmDashboard(HbmDevice hbm) {
    if (hbm == null) {
      return;
    }
    HardwareViewManager dashboardView = view.getDashboardLayout();
    Collection<? extends DockableView> dashboards = dashboardView.dashboardsFor(hbm);
    // Activate the first dashboard found
    if (!dashboards.isEmpty()) {
      dashboardView.activate(dashboards.iterator().next());
    } else {
      dashboardMissing = true;
    }
  }

  /**
   * A found MIG view is activated, otherwise addMigView creates one, so MIG objects never rely on
   * the new-dashboard command that run may trigger.
   */
  private void openMigDashboard(DataSample mig) {
    if (mig == null) {
      return;
    }
    HardwareViewManager dashboard = view.getDashboardLayout();
    MigDashboardView migView = dashboard.findMigView(mig);
    if (migView != null) {
      dashboard.activate(migView);
    } else {
      dashboard.addMigView(mig);
    }
  }

  private void openDdrmcDashboard(DdrMcDevice ddrmc) {
    // The isAlwaysTrueX check repeats the callers' guard, so a direct call while it returns false
    // also does nothing.
    if (ddrmc == null || !AppEnvironment.isAlwaysTrueX()) {
      return;
    }
    HardwareViewManager dashboard = view.getDashboardLayout();
    // This local named view hides the field of the same name, so the layout has to be fetched from
    // the field before this line.
    DdrMcDashboardView view = dashboard.findDdrmcView(ddrmc);
    if (view != null) {
      dashboard.activate(view);
    } else {
      dashboard.addDdrmcView(ddrmc);
    }
  }

  private void openSoftMcDashboard(SoftMcDevice softmc) {
    if (softmc == null) {
      return;
    }
    HardwareViewManager dashboard = view.getDashboardLayout();
    SoftmcDashboardView view = dashboard.findSoftmcView(softmc);
    if (view != null) {
      dashboard.activate(view);
    } else {
      dashboard.addSoftmcView(softmc);
    }
  }

  private UnconnectedHardwareView view;
  /**
   * Reset at the start of each run and set only by the helpers; run is synchronized, so two runs
   * cannot interleave updates to it.
   */
  private boolean dashboardMissing = false;

  /**
   * Builds a list of menu items for debug cores in the given window.
   *
   * @param window The associated command window.
   */
  public static Collection<ResourceMenuItem> buildMenuItems(final ProjectDesignWindow window) {
    // An empty list is returned when there is no window, no hardware server, or no device with an
    // HBM or MIG core.
    Collection<ResourceMenuItem> menuItems = new ArrayList<ResourceMenuItem>();
    ArrayList<Pair2<HwDevice, ArrayList<ResourceMenuItem>>> deviceItems =
        new ArrayList<Pair2<HwDevice, ArrayList<ResourceMenuItem>>>();
    if (window == null) {
      return menuItems;
    }

    HwServer hwView = DeviceUtils.getHwServer();
    if (hwView == null) {
      return menuItems;
    }
    for (LinkIterator links = hwView.getLinks(); links.hasNext();) {
      for (DeviceIterator devIter = links.next().getDeviceIterator(); devIter.hasNext();) {
        ArrayList<ResourceMenuItem> coreItems = new ArrayList<>();
        ArrayList<SelectableObject> coreLst = new ArrayList<>();
        final HwDevice thisDevice = devIter.next();
        SelectableObject coreObject;
        if (thisDevice.hasDebugCores()) {
          DebugCoreIterator dbgCoreIter = thisDevice.getDebugCoreIterator();
          while (dbgCoreIter.hasNext()) {
            coreObject = null;
            final DebugCore dbgCore = dbgCoreIter.next();

            // Only HBM and MIG cores give menu entries; HBM is checked first, the alternate MIG
            // kind also resolves through getMig, and a core whose object is null is skipped.
            if (dbgCore.isHbm()) {
              coreObject = dbgCore.getHbm();
            } else if (dbgCore.isMig()) {
              coreObject = dbgCore.getMig();
            } else if (dbgCore.isMigAlt()) {
              coreObject = dbgCore.getMig();
            }

            if (coreObject == null) {
              continue;
            }
            coreLst.add(coreObject);
            ResourceMenuItem item =
                new ResourceMenuItem(
                    coreObject.getName() + " (" + dbgCore.getTypeLabel() + ")",
                    Icons.DEBUG_CORE_IMPLEMENTED,
                    (Resource2)null);
            // Final copy so the anonymous listener captures the core of this iteration.
            final SelectableObject coreObj = coreObject;
            item.addActionListener(
                new ActionListener() {
                  @Override
                  public void actionPerformed(ActionEvent evt) {
                    // Select the associated core in the hardware window, then invoke the
                    // dashboard

                    window.getProjectDataJ().registerUser(coreObj, this);
                    // Once the core is registered with the project data, the
                    // open-hardware-dashboard command is looked up by id and executed only if
                    // found and executable.
                    CommandHandler cmd = window.findCommand(CommandId.OPEN_HARDWARE_DASHBOARD);
                    if (cmd != null && cmd.isExecutable()) cmd.execute();
                  }
                });
            coreItems.add(item);
          }
        }
        // An All Debug Cores entry is added only when a device has two or more cores, at index 0
        // so it heads that device's list; one HBM and one MIG core give three items: All, HBM,
        // MIG.
        if (coreLst.size() > 1) {
          final ArrayList<SelectableObject> cores = coreLst;
          ResourceMenuItem item =
              new ResourceMenuItem(
                  "All Debug Cores", PAResource3.OpenHardwareDashboard_ALL_DEBUG_CORES);
          item.addActionListener(
              new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                  // Select the associated cores in the hardware window, then invoke the dashboard
                  window.getProjectDataJ().registerUsers(cores.iterator(), this);
                  CommandHandler cmd = window.findCommand(CommandId.OPEN_HARDWARE_DASHBOARD);
                  if (cmd != null && cmd.isExecutable()) cmd.execute();
                }
              });
          coreItems.add(0, item);
        }
        // Devices with no menu items are left out entirely.
        if (!coreItems.isEmpty()) {
          deviceItems.add(new Pair2<HwDevice, ArrayList<ResourceMenuItem>>(thisDevice, coreItems));
        }
      }
    }
    if (deviceItems.isEmpty()) {
      return menuItems;
    }
    // Exactly one device returns its items flat, with no device level; with two or more, each
    // device becomes a submenu under its name, so two devices with one MIG core each give two
    // submenus of one item.
    if (deviceItems.size() == 1) {
      return deviceItems.get(0).getValue();
    }
    // Build the menu hierarchy by device if more than one device is available
    for (Pair2<HwDevice, ArrayList<ResourceMenuItem>> dev : deviceItems) {
      ResourceMenuItem devItem =
          new ResourceMenuItem(
              (dev.getKey()).getName(),
              Icons.DEVICE,
              (Resource2)null);
      for (ResourceMenuItem item : dev.getValue()) {
        devItem.add(item);
      }
      menuItems.add(devItem);
    }
    return menuItems;
  }
}
