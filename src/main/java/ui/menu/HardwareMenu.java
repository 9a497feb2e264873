/*
 * Builds the Swing menu items and submenus for hardware debug commands, and binds each item to a
 * CommandId. Most items are created in onInit and stored in fields that the getters hand out. Each
 * item's enabled state is read once, at build time, from the view's handler for its command. A
 * click goes through CommandListener, which looks up the handler again and runs it. Radio submenus
 * share a ButtonGroup per submenu, so only one choice in each can be selected. populateSelectMenu
 * and addDashboardMenu add entries that depend on the current selection, and they need onInit to
 * have run first.
 */
package ui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPopupMenu;

import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.labtools.sio.Device;
import ui.data.labtools.sio.Gt;
import ui.data.labtools.sio.GtCommon;
import ui.data.labtools.sio.GtGroup;
import ui.data.labtools.sio.HwScan;
import ui.data.labtools.sio.Link;
import ui.data.labtools.sio.Pll;
import ui.data.labtools.sio.Rx;
import ui.data.labtools.sio.SioLinkDevice;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ToolTipUtils;
import ui.views.ProjectDesignWindow;
import ui.views.calibration.HardwareDashboardView;
import ui.views.workspace.HardwareViewManager;

/**
 * Menu builder for hardware views. It uses the inherited view (command handlers, icons, design
 * panel, project data) and dataModel (the current selection), which the superclass receives
 * through the constructor. Items built in onInit are kept in fields and returned by the getters.
 * createHardwareTargetItem and createUserDefinedDebugProbeItem instead return a new item on every
 * call.
 */
public class HardwareMenu extends HighlightMenuBuilder {
   /**
    * Holds the same text that createAutoRefreshItem sets as the check box's action command. A
    * listener can therefore recognise that item by comparing event.getActionCommand() with "Auto
    * Refresh".
    */
   private static final String autoRefreshActionCommand = "Auto Refresh";
   /**
    * Every field from here down is assigned in onInit, directly or through one of its build
    * helpers, except the Name submenu fields. Only buildNameMenu assigns those. Any getter called
    * before the matching method has run returns null.
    */
   private ResourceMenuItem addProbesToWaveform;
   private ResourceMenuItem addProbesToBasicTriggerSetup;
   private ResourceMenuItem addProbesToBasicCompareSetup;
   private ResourceMenuItem addProbesToVioWindow;
   private ResourceMenuItem openTargetWizard;
   private ResourceMenuItem closeServer;
   private ResourceMenuItem openTarget;
   private ResourceMenuItem closeTarget;
   private ResourceMenuItem addXvcTarget;
   private ResourceMenuItem programFpga;
   private ResourceMenuItem verifyDevice;
   private ResourceMenuItem refreshDevice;
   private ResourceMenuItem refreshServer;
   private ResourceMenuItem refreshTarget;
   private ResourceMenuItem runTrigger;
   private ResourceMenuItem stopTrigger;
   private ResourceMenuItem triggerImmediate;
   private ResourceMenuItem enableAutoRetrigger;
   private ResourceMenuItem disableAutoRetrigger;
   private ResourceMenuItem editProbeEnumeration;
   private ResourceMenuItem setProbeCustomName;
   /**
    * The Name submenu, its group and its four radio items are all replaced by each call to
    * buildNameMenu. References obtained from the getters before a later call keep pointing at the
    * old objects.
    */
   private ResourceMenu nameMenu;
   private ButtonGroup nameGroup;
   private ResourceRadioMenuItem shortNameItem;
   private ResourceRadioMenuItem longNameItem;
   private ResourceRadioMenuItem customNameItem;
   /**
    * Belongs to nameGroup but is never added to nameMenu and is made invisible. Selecting it
    * through buildNameMenu's dummySelected flag leaves no visible name choice marked, because a
    * ButtonGroup lets only one member be selected at a time.
    */
   private ResourceRadioMenuItem dummyNameItem;
   private ResourceMenuItem showBusPlot;
   private ResourceMenuItem openHardwareDashboard;
   private ResourceMenuItem newHardwareDashboard;
   private ResourceMenuItem defaultHardwareDashboards;
   private ResourceMenuItem resetHardwareDashboards;
   private ResourceMenuItem closeHardwareDashboards;
   private ResourceMenuItem refreshVioInputs;
   private ResourceMenuItem refreshVioInputsOutputs;
   private ResourceMenuItem commitVioOutputs;
   private ResourceMenuItem resetVioActivity;
   private ResourceMenuItem resetVioOutputs;
   /**
    * Built together by buildRadixMenu. radixGroup makes the five radix choices mutually exclusive,
    * and binary starts selected.
    */
   private ResourceMenu radixMenu;
   private ButtonGroup radixGroup;
   private ResourceRadioMenuItem binaryRadixItem;
   private ResourceRadioMenuItem octalRadixItem;
   private ResourceRadioMenuItem hexRadixItem;
   private ResourceRadioMenuItem unsignedDecimalRadixItem;
   private ResourceRadioMenuItem signedDecimalRadixItem;
   /**
    * Built together by buildActivityPersistenceMenu. Three mutually exclusive choices, with
    * Infinite starting selected.
    */
   private ResourceMenu activityPersistenceMenu;
   private ButtonGroup persistenceGroup;
   private ResourceRadioMenuItem infinitePersistenceItem;
   private ResourceRadioMenuItem longPersistenceItem;
   private ResourceRadioMenuItem shortPersistenceItem;
   /**
    * Shared by the five value-mode radio items (text, LED, active-low, active-high, toggle). This
    * class puts them in no submenu, so they reach a menu only through their getters.
    */
   private ButtonGroup valueModeGroup;
   private ResourceRadioMenuItem textModeItem;
   private ResourceRadioMenuItem ledModeItem;
   private ResourceRadioMenuItem activeHighButtonItem;
   private ResourceRadioMenuItem activeLowButtonItem;
   private ResourceRadioMenuItem toggleButtonItem;
   private ResourceMenuItem configIbertGtr;
   private ResourceMenuItem createSioLinks;
   private ResourceMenuItem autoDetectSioLinks;
   private ResourceMenuItem createSioLinkGroup;
   private ResourceMenuItem applySioLinkSettings;
   private ResourceMenuItem hardwareSioLinksWindow;
   private ResourceMenuItem commitSioProperties;
   private ResourceMenuItem refreshSioObjects;
   private ResourceMenuItem createSioSweep;
   private ResourceMenuItem createSioScan;
   private ResourceMenuItem runSioSweepOrScan;
   private ResourceMenuItem writeSioScan;
   private ResourceMenuItem readSioScan;
   private ResourceMenuItem stopSioSweepOrScan;
   private ResourceMenuItem hardwareSioScansWindow;
   private ResourceMenuItem displaySioScans;
   private ResourceMenuItem hardwareSioRealTimeScansWindow;
   private ResourceMenuItem setSysmonSensorAlias;
   /**
    * Only the submenus are kept for JTAG scan rate and track time. Their radio items and button
    * groups are locals of the build methods, so their selection is reachable only by walking the
    * submenu's items.
    */
   private ResourceMenu jtagScanRateMenu;
   private ResourceMenu trackTimeMenu;
   private ResourceMenuItem refreshSysmon;
   private ResourceMenuItem addConfigMemory;
   private ResourceMenuItem programConfigMemory;
   private ResourceMenuItem readbackConfigMemory;
   private ResourceMenuItem bootDevice;
   private ResourceMenuItem bbrProgramming;
   private ResourceMenuItem clearBbrKey;
   private ResourceMenuItem efuseProgramming;
   private ResourceMenuItem startAutoRefresh;
   private ResourceMenuItem stopAutoRefresh;
   private ResourceMenuItem refreshDdrmc;
   private ResourceMenuItem refreshSoftmc;
   private ResourceMenuItem refreshHbm;
   private ResourceMenuItem refreshHbmMc;
   /**
    * Unlike every other radio submenu here, none of its four items starts selected.
    */
   private ResourceMenu samplesMenu;
   private ResourceMenuItem refreshPcie;
   private ResourceMenuItem resetPcie;
   private ResourceMenuItem hardwarePcieDebugger;

   /**
    * The window and selection go straight to HighlightMenuBuilder. This constructor builds no
    * items itself.
    */
   public HardwareMenu(ProjectDesignWindow window, Collection<SelectableObject> selection) {
      super(window, selection);
   }

   public ResourceMenuItem getAddProbesToWaveform() {
      return this.addProbesToWaveform;
   }

   public ResourceMenuItem getAddProbesToBasicTriggerSetup() {
      return this.addProbesToBasicTriggerSetup;
   }

   public ResourceMenuItem getAddProbesToBasicCompareSetup() {
      return this.addProbesToBasicCompareSetup;
   }

   public ResourceMenuItem getAddProbesToVioWindow() {
      return this.addProbesToVioWindow;
   }

   public ResourceMenuItem getOpenTargetWizard() {
      return this.openTargetWizard;
   }

   public ResourceMenuItem getCloseServer() {
      return this.closeServer;
   }

   public ResourceMenuItem getOpenTarget() {
      return this.openTarget;
   }

   public ResourceMenuItem getCloseTarget() {
      return this.closeTarget;
   }

   public ResourceMenuItem getAddXvcTarget() {
      return this.addXvcTarget;
   }

   /**
    * Returns a fresh, unstored item each time. When FeatureFlags.isHardwareTargetSupported() is
    * false, only the label changes to "Create SVF Target...". The command, the listener and the
    * handler checks stay CREATE_HARDWARE_TARGET either way. Visibility comes from the handler's
    * isVisibleDefault(), whereas the probe items in onInit use isVisibleState().
    */
   public ResourceMenuItem createHardwareTargetItem() {
      ResourceMenuItem item = new ResourceMenuItem(CommandId.CREATE_HARDWARE_TARGET);
      if (!FeatureFlags.isHardwareTargetSupported()) {
         item.setText("Create SVF Target...");
      }

      item.addActionListener(new HardwareMenu.CommandListener(CommandId.CREATE_HARDWARE_TARGET));
      // Enabled and visible states are read once here. Later changes in the handler are not
      // reflected on this item.
      item.setEnabled(this.view.getCommandHandler(CommandId.CREATE_HARDWARE_TARGET).isExecutable());
      item.setVisible(this.view.getCommandHandler(CommandId.CREATE_HARDWARE_TARGET).isVisibleDefault());
      return item;
   }

   public ResourceMenuItem getConfigIbertGtr() {
      return this.configIbertGtr;
   }

   public ResourceMenuItem getProgramFpga() {
      return this.programFpga;
   }

   public ResourceMenuItem getVerifyDevice() {
      return this.verifyDevice;
   }

   public ResourceMenuItem getRefreshDevice() {
      return this.refreshDevice;
   }

   public ResourceMenuItem getRefreshServer() {
      return this.refreshServer;
   }

   public ResourceMenuItem getRefreshTarget() {
      return this.refreshTarget;
   }

   public ResourceMenuItem getRunTrigger() {
      return this.runTrigger;
   }

   public ResourceMenuItem getStopTrigger() {
      return this.stopTrigger;
   }

   public ResourceMenuItem getTriggerImmediate() {
      return this.triggerImmediate;
   }

   public ResourceMenuItem getEnableAutoRetrigger() {
      return this.enableAutoRetrigger;
   }

   public ResourceMenuItem getDisableAutoRetrigger() {
      return this.disableAutoRetrigger;
   }

   /**
    * Also a new item per call. Only the enabled state is taken from the handler; visibility stays
    * at the Swing default.
    */
   public ResourceMenuItem createUserDefinedDebugProbeItem() {
      ResourceMenuItem item;
      (item = new ResourceMenuItem(CommandId.CREATE_USER_DEFINED_DEBUG_PROBE)).addActionListener(new HardwareMenu.CommandListener(CommandId.CREATE_USER_DEFINED_DEBUG_PROBE));
      item.setEnabled(this.view.getCommandHandler(CommandId.CREATE_USER_DEFINED_DEBUG_PROBE).isExecutable());
      return item;
   }

   public ResourceMenuItem getEditProbeEnumeration() {
      return this.editProbeEnumeration;
   }

   public ResourceMenuItem getSetProbeCustomName() {
      return this.setProbeCustomName;
   }

   /**
    * Null until buildNameMenu has been called; onInit does not build the Name submenu.
    */
   public ResourceMenu getNameMenu() {
      return this.nameMenu;
   }

   public ResourceRadioMenuItem getShortNameItem() {
      return this.shortNameItem;
   }

   public ResourceRadioMenuItem getLongNameItem() {
      return this.longNameItem;
   }

   public ResourceRadioMenuItem getCustomNameItem() {
      return this.customNameItem;
   }

   /**
    * Returns the hidden group member. Selecting it clears the mark from whichever visible name
    * item held it.
    */
   public ResourceRadioMenuItem getDummyNameItem() {
      return this.dummyNameItem;
   }

   public ResourceMenuItem getOpenHardwareDashboard() {
      return this.openHardwareDashboard;
   }

   public ResourceMenuItem getNewHardwareDashboard() {
      return this.newHardwareDashboard;
   }

   public ResourceMenuItem getResetHardwareDashboards() {
      return this.resetHardwareDashboards;
   }

   public ResourceMenuItem getCloseHardwareDashboards() {
      return this.closeHardwareDashboards;
   }

   public ResourceMenuItem getShowBusPlot() {
      return this.showBusPlot;
   }

   public ResourceMenuItem getRefreshVioInputs() {
      return this.refreshVioInputs;
   }

   public ResourceMenuItem getRefreshVioInputsOutputs() {
      return this.refreshVioInputsOutputs;
   }

   public ResourceMenuItem getCommitVioOutputs() {
      return this.commitVioOutputs;
   }

   public ResourceMenuItem getResetVioActivity() {
      return this.resetVioActivity;
   }

   public ResourceMenuItem getResetVioOutputs() {
      return this.resetVioOutputs;
   }

   /**
    * A caller can read or change which of the five value modes is marked through the ButtonGroup
    * getSelection/setSelected API, without touching the items one by one.
    */
   public ButtonGroup getValueModeGroup() {
      return this.valueModeGroup;
   }

   public ButtonGroup getRadixGroup() {
      return this.radixGroup;
   }

   public ButtonGroup getPersistenceGroup() {
      return this.persistenceGroup;
   }

   public ResourceRadioMenuItem getTextModeItem() {
      return this.textModeItem;
   }

   public ResourceRadioMenuItem getLedModeItem() {
      return this.ledModeItem;
   }

   public ResourceRadioMenuItem getBinaryRadixItem() {
      return this.binaryRadixItem;
   }

   public ResourceMenu getRadixMenu() {
      return this.radixMenu;
   }

   public ResourceRadioMenuItem getOctalRadixItem() {
      return this.octalRadixItem;
   }

   public ResourceRadioMenuItem getHexRadixItem() {
      return this.hexRadixItem;
   }

   public ResourceRadioMenuItem getUnsignedDecimalRadixItem() {
      return this.unsignedDecimalRadixItem;
   }

   public ResourceRadioMenuItem getSignedDecimalRadixItem() {
      return this.signedDecimalRadixItem;
   }

   public ResourceMenu getActivityPersistenceMenu() {
      return this.activityPersistenceMenu;
   }

   public ResourceRadioMenuItem getInfinitePersistenceItem() {
      return this.infinitePersistenceItem;
   }

   public ResourceRadioMenuItem getLongPersistenceItem() {
      return this.longPersistenceItem;
   }

   public ResourceRadioMenuItem getShortPersistenceItem() {
      return this.shortPersistenceItem;
   }

   public ResourceRadioMenuItem getActiveHighButtonItem() {
      return this.activeHighButtonItem;
   }

   public ResourceRadioMenuItem getActiveLowButtonItem() {
      return this.activeLowButtonItem;
   }

   public ResourceRadioMenuItem getToggleButtonItem() {
      return this.toggleButtonItem;
   }

   public ResourceMenuItem getCreateSioLinks() {
      return this.createSioLinks;
   }

   public ResourceMenuItem getCreateSioLinkGroup() {
      return this.createSioLinkGroup;
   }

   public ResourceMenuItem getAutoDetectSioLinks() {
      return this.autoDetectSioLinks;
   }

   public ResourceMenuItem getApplySioLinkSettings() {
      return this.applySioLinkSettings;
   }

   public ResourceMenuItem getHardwareSioLinksWindow() {
      return this.hardwareSioLinksWindow;
   }

   public ResourceMenuItem getCommitSioProperties() {
      return this.commitSioProperties;
   }

   public ResourceMenuItem getRefreshSioObjects() {
      return this.refreshSioObjects;
   }

   public ResourceMenuItem getRunSioSweepOrScan() {
      return this.runSioSweepOrScan;
   }

   public ResourceMenuItem getWriteSioScan() {
      return this.writeSioScan;
   }

   public ResourceMenuItem getReadSioScan() {
      return this.readSioScan;
   }

   public ResourceMenuItem getStopSioSweepOrScan() {
      return this.stopSioSweepOrScan;
   }

   public ResourceMenuItem getCreateSioScan() {
      return this.createSioScan;
   }

   public ResourceMenuItem getCreateSioSweep() {
      return this.createSioSweep;
   }

   public ResourceMenuItem getHardwareSioScansWindow() {
      return this.hardwareSioScansWindow;
   }

   public ResourceMenuItem getDisplaySioScans() {
      return this.displaySioScans;
   }

   public ResourceMenuItem getHardwareSioRealTimeScansWindow() {
      return this.hardwareSioRealTimeScansWindow;
   }

   public ResourceMenuItem getSetSysmonSensorAlias() {
      return this.setSysmonSensorAlias;
   }

   public ResourceMenuItem getRefreshSysmon() {
      return this.refreshSysmon;
   }

   public ResourceMenu getJtagScanRateMenu() {
      return this.jtagScanRateMenu;
   }

   public ResourceMenu getTrackTimeMenu() {
      return this.trackTimeMenu;
   }

   public ResourceMenuItem getAddConfigMemory() {
      return this.addConfigMemory;
   }

   public ResourceMenuItem getProgramConfigMemory() {
      return this.programConfigMemory;
   }

   public ResourceMenuItem getReadbackConfigMemory() {
      return this.readbackConfigMemory;
   }

   public ResourceMenuItem getBootDevice() {
      return this.bootDevice;
   }

   public ResourceMenuItem getBbrProgramming() {
      return this.bbrProgramming;
   }

   public ResourceMenuItem getClearBbrKey() {
      return this.clearBbrKey;
   }

   public ResourceMenuItem getEfuseProgramming() {
      return this.efuseProgramming;
   }

   public ResourceMenuItem getStartAutoRefresh() {
      return this.startAutoRefresh;
   }

   public ResourceMenuItem getStopAutoRefresh() {
      return this.stopAutoRefresh;
   }

   public ResourceMenuItem getRefreshHbm() {
      return this.refreshHbm;
   }

   public ResourceMenuItem getRefreshHbmMc() {
      return this.refreshHbmMc;
   }

   public ResourceMenu getSamplesMenu() {
      return this.samplesMenu;
   }

   public ResourceMenuItem getRefreshPcie() {
      return this.refreshPcie;
   }

   public ResourceMenuItem getResetPcie() {
      return this.resetPcie;
   }

   public ResourceMenuItem getHardwarePcieDebugger() {
      return this.hardwarePcieDebugger;
   }

   /**
    * Every stored item is built in the same three steps: construct it from its CommandId, attach a
    * CommandListener for that CommandId, and set enabled from the handler's isExecutable(). Each
    * getCommandHandler result is dereferenced at once, so every CommandId used here needs a
    * handler in the view while onInit runs. The click path, by contrast, tolerates a missing
    * handler. The enabled states are a snapshot taken when onInit runs.
    */
   @Override
   protected void onInit() {
      this.openTargetWizard = new ResourceMenuItem(CommandId.OPEN_TARGET_WIZARD);
      this.openTargetWizard.addActionListener(new HardwareMenu.CommandListener(CommandId.OPEN_TARGET_WIZARD));
      this.openTargetWizard.setEnabled(this.view.getCommandHandler(CommandId.OPEN_TARGET_WIZARD).isExecutable());
      this.closeServer = new ResourceMenuItem(CommandId.CLOSE_SERVER);
      this.closeServer.addActionListener(new HardwareMenu.CommandListener(CommandId.CLOSE_SERVER));
      this.closeServer.setEnabled(this.view.getCommandHandler(CommandId.CLOSE_SERVER).isExecutable());
      this.openTarget = new ResourceMenuItem(CommandId.OPEN_TARGET);
      this.openTarget.addActionListener(new HardwareMenu.CommandListener(CommandId.OPEN_TARGET));
      this.openTarget.setEnabled(this.view.getCommandHandler(CommandId.OPEN_TARGET).isExecutable());
      this.closeTarget = new ResourceMenuItem(CommandId.CLOSE_TARGET);
      this.closeTarget.addActionListener(new HardwareMenu.CommandListener(CommandId.CLOSE_TARGET));
      this.closeTarget.setEnabled(this.view.getCommandHandler(CommandId.CLOSE_TARGET).isExecutable());
      // Bound to CONFIG_IBERT_GTR like the others. Its getter sits with the target items, but
      // nothing here ties its state to theirs.
      this.configIbertGtr = new ResourceMenuItem(CommandId.CONFIG_IBERT_GTR);
      this.configIbertGtr.addActionListener(new HardwareMenu.CommandListener(CommandId.CONFIG_IBERT_GTR));
      this.configIbertGtr.setEnabled(this.view.getCommandHandler(CommandId.CONFIG_IBERT_GTR).isExecutable());
      this.addXvcTarget = new ResourceMenuItem(CommandId.ADD_XVC_TARGET);
      this.addXvcTarget.addActionListener(new HardwareMenu.CommandListener(CommandId.ADD_XVC_TARGET));
      this.addXvcTarget.setEnabled(this.view.getCommandHandler(CommandId.ADD_XVC_TARGET).isExecutable());
      this.addProbesToWaveform = new ResourceMenuItem(CommandId.ADD_PROBES_TO_WAVEFORM);
      this.addProbesToWaveform.addActionListener(new HardwareMenu.CommandListener(CommandId.ADD_PROBES_TO_WAVEFORM));
      this.addProbesToWaveform.setEnabled(this.view.getCommandHandler(CommandId.ADD_PROBES_TO_WAVEFORM).isExecutable());
      this.addProbesToBasicTriggerSetup = new ResourceMenuItem(CommandId.ADD_PROBES_TO_BASIC_TRIGGER_SETUP);
      this.addProbesToBasicTriggerSetup.addActionListener(new HardwareMenu.CommandListener(CommandId.ADD_PROBES_TO_BASIC_TRIGGER_SETUP));
      // This item, the compare-setup and VIO-window items below, and editProbeEnumeration also
      // take visibility from isVisibleState(). Their handlers can therefore hide them, not just
      // grey them out. The other stored items leave visibility at the default.
      this.addProbesToBasicTriggerSetup.setVisible(this.view.getCommandHandler(CommandId.ADD_PROBES_TO_BASIC_TRIGGER_SETUP).isVisibleState());
      this.addProbesToBasicTriggerSetup.setEnabled(this.view.getCommandHandler(CommandId.ADD_PROBES_TO_BASIC_TRIGGER_SETUP).isExecutable());
      this.addProbesToBasicCompareSetup = new ResourceMenuItem(CommandId.ADD_PROBES_TO_BASIC_COMPARE_SETUP);
      this.addProbesToBasicCompareSetup.addActionListener(new HardwareMenu.CommandListener(CommandId.ADD_PROBES_TO_BASIC_COMPARE_SETUP));
      this.addProbesToBasicCompareSetup.setVisible(this.view.getCommandHandler(CommandId.ADD_PROBES_TO_BASIC_COMPARE_SETUP).isVisibleState());
      this.addProbesToBasicCompareSetup.setEnabled(this.view.getCommandHandler(CommandId.ADD_PROBES_TO_BASIC_COMPARE_SETUP).isExecutable());
      this.addProbesToVioWindow = new ResourceMenuItem(CommandId.ADD_PROBES_TO_VIO_WINDOW);
      this.addProbesToVioWindow.addActionListener(new HardwareMenu.CommandListener(CommandId.ADD_PROBES_TO_VIO_WINDOW));
      this.addProbesToVioWindow.setVisible(this.view.getCommandHandler(CommandId.ADD_PROBES_TO_VIO_WINDOW).isVisibleState());
      this.addProbesToVioWindow.setEnabled(this.view.getCommandHandler(CommandId.ADD_PROBES_TO_VIO_WINDOW).isExecutable());
      this.programFpga = new ResourceMenuItem(CommandId.PROGRAM_FPGA);
      // Clears the item's icon so the entry shows text only. openHardwareDashboard and
      // addConfigMemory do the same.
      this.programFpga.setIcon((Icon)null);
      this.programFpga.addActionListener(new HardwareMenu.CommandListener(CommandId.PROGRAM_FPGA));
      this.programFpga.setEnabled(this.view.getCommandHandler(CommandId.PROGRAM_FPGA).isExecutable());
      this.verifyDevice = new ResourceMenuItem(CommandId.VERIFY_DEVICE);
      this.verifyDevice.addActionListener(new HardwareMenu.CommandListener(CommandId.VERIFY_DEVICE));
      this.verifyDevice.setEnabled(this.view.getCommandHandler(CommandId.VERIFY_DEVICE).isExecutable());
      this.refreshDevice = new ResourceMenuItem(CommandId.REFRESH_DEVICE);
      this.refreshDevice.addActionListener(new HardwareMenu.CommandListener(CommandId.REFRESH_DEVICE));
      this.refreshDevice.setEnabled(this.view.getCommandHandler(CommandId.REFRESH_DEVICE).isExecutable());
      this.refreshServer = new ResourceMenuItem(CommandId.REFRESH_SERVER);
      this.refreshServer.addActionListener(new HardwareMenu.CommandListener(CommandId.REFRESH_SERVER));
      this.refreshServer.setEnabled(this.view.getCommandHandler(CommandId.REFRESH_SERVER).isExecutable());
      this.refreshTarget = new ResourceMenuItem(CommandId.REFRESH_TARGET);
      this.refreshTarget.addActionListener(new HardwareMenu.CommandListener(CommandId.REFRESH_TARGET));
      this.refreshTarget.setEnabled(this.view.getCommandHandler(CommandId.REFRESH_TARGET).isExecutable());
      // Run, stop and immediate trigger, and auto-retrigger enable and disable, are independent
      // items. Each reflects only its own handler's isExecutable() at build time; nothing here
      // makes a pair mutually exclusive.
      this.runTrigger = new ResourceMenuItem(CommandId.RUN_TRIGGER);
      this.runTrigger.addActionListener(new HardwareMenu.CommandListener(CommandId.RUN_TRIGGER));
      this.runTrigger.setEnabled(this.view.getCommandHandler(CommandId.RUN_TRIGGER).isExecutable());
      this.stopTrigger = new ResourceMenuItem(CommandId.STOP_TRIGGER);
      this.stopTrigger.addActionListener(new HardwareMenu.CommandListener(CommandId.STOP_TRIGGER));
      this.stopTrigger.setEnabled(this.view.getCommandHandler(CommandId.STOP_TRIGGER).isExecutable());
      this.triggerImmediate = new ResourceMenuItem(CommandId.TRIGGER_IMMEDIATE);
      this.triggerImmediate.addActionListener(new HardwareMenu.CommandListener(CommandId.TRIGGER_IMMEDIATE));
      this.triggerImmediate.setEnabled(this.view.getCommandHandler(CommandId.TRIGGER_IMMEDIATE).isExecutable());
      this.enableAutoRetrigger = new ResourceMenuItem(CommandId.ENABLE_AUTO_RETRIGGER);
      this.enableAutoRetrigger.addActionListener(new HardwareMenu.CommandListener(CommandId.ENABLE_AUTO_RETRIGGER));
      this.enableAutoRetrigger.setEnabled(this.view.getCommandHandler(CommandId.ENABLE_AUTO_RETRIGGER).isExecutable());
      this.disableAutoRetrigger = new ResourceMenuItem(CommandId.DISABLE_AUTO_RETRIGGER);
      this.disableAutoRetrigger.addActionListener(new HardwareMenu.CommandListener(CommandId.DISABLE_AUTO_RETRIGGER));
      this.disableAutoRetrigger.setEnabled(this.view.getCommandHandler(CommandId.DISABLE_AUTO_RETRIGGER).isExecutable());
      this.editProbeEnumeration = new ResourceMenuItem(CommandId.EDIT_PROBE_ENUMERATION);
      this.editProbeEnumeration.addActionListener(new HardwareMenu.CommandListener(CommandId.EDIT_PROBE_ENUMERATION));
      this.editProbeEnumeration.setVisible(this.view.getCommandHandler(CommandId.EDIT_PROBE_ENUMERATION).isVisibleState());
      this.editProbeEnumeration.setEnabled(this.view.getCommandHandler(CommandId.EDIT_PROBE_ENUMERATION).isExecutable());
      this.setProbeCustomName = new ResourceMenuItem(CommandId.SET_PROBE_CUSTOM_NAME);
      this.setProbeCustomName.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_PROBE_CUSTOM_NAME));
      this.setProbeCustomName.setEnabled(this.view.getCommandHandler(CommandId.SET_PROBE_CUSTOM_NAME).isExecutable());
      this.showBusPlot = new ResourceMenuItem(CommandId.SHOW_BUS_PLOT);
      this.showBusPlot.addActionListener(new HardwareMenu.CommandListener(CommandId.SHOW_BUS_PLOT));
      this.showBusPlot.setEnabled(this.view.getCommandHandler(CommandId.SHOW_BUS_PLOT).isExecutable());
      // Dashboard items are created here. addDashboardMenu later reuses newHardwareDashboard as
      // the first entry of its submenu, so that item must exist before addDashboardMenu is called.
      this.openHardwareDashboard = new ResourceMenuItem(CommandId.OPEN_HARDWARE_DASHBOARD);
      this.openHardwareDashboard.setIcon((Icon)null);
      this.openHardwareDashboard.addActionListener(new HardwareMenu.CommandListener(CommandId.OPEN_HARDWARE_DASHBOARD));
      this.openHardwareDashboard.setEnabled(this.view.getCommandHandler(CommandId.OPEN_HARDWARE_DASHBOARD).isExecutable());
      this.newHardwareDashboard = new ResourceMenuItem(CommandId.NEW_HARDWARE_DASHBOARD);
      this.newHardwareDashboard.addActionListener(new HardwareMenu.CommandListener(CommandId.NEW_HARDWARE_DASHBOARD));
      this.newHardwareDashboard.setEnabled(this.view.getCommandHandler(CommandId.NEW_HARDWARE_DASHBOARD).isExecutable());
      this.defaultHardwareDashboards = new ResourceMenuItem(CommandId.DEFAULT_HARDWARE_DASHBOARDS);
      this.defaultHardwareDashboards.addActionListener(new HardwareMenu.CommandListener(CommandId.DEFAULT_HARDWARE_DASHBOARDS));
      this.defaultHardwareDashboards.setEnabled(this.view.getCommandHandler(CommandId.DEFAULT_HARDWARE_DASHBOARDS).isExecutable());
      this.resetHardwareDashboards = new ResourceMenuItem(CommandId.RESET_HARDWARE_DASHBOARDS);
      this.resetHardwareDashboards.addActionListener(new HardwareMenu.CommandListener(CommandId.RESET_HARDWARE_DASHBOARDS));
      this.resetHardwareDashboards.setEnabled(this.view.getCommandHandler(CommandId.RESET_HARDWARE_DASHBOARDS).isExecutable());
      this.closeHardwareDashboards = new ResourceMenuItem(CommandId.CLOSE_HARDWARE_DASHBOARDS);
      this.closeHardwareDashboards.addActionListener(new HardwareMenu.CommandListener(CommandId.CLOSE_HARDWARE_DASHBOARDS));
      this.closeHardwareDashboards.setEnabled(this.view.getCommandHandler(CommandId.CLOSE_HARDWARE_DASHBOARDS).isExecutable());
      // The VIO refresh, commit and reset items follow the common pattern. Each one's enabled
      // state depends only on its own command's handler.
      this.refreshVioInputs = new ResourceMenuItem(CommandId.REFRESH_VIO_INPUTS);
      this.refreshVioInputs.addActionListener(new HardwareMenu.CommandListener(CommandId.REFRESH_VIO_INPUTS));
      this.refreshVioInputs.setEnabled(this.view.getCommandHandler(CommandId.REFRESH_VIO_INPUTS).isExecutable());
      this.refreshVioInputsOutputs = new ResourceMenuItem(CommandId.REFRESH_VIO_INPUTS_OUTPUTS);
      this.refreshVioInputsOutputs.addActionListener(new HardwareMenu.CommandListener(CommandId.REFRESH_VIO_INPUTS_OUTPUTS));
      this.refreshVioInputsOutputs.setEnabled(this.view.getCommandHandler(CommandId.REFRESH_VIO_INPUTS_OUTPUTS).isExecutable());
      this.commitVioOutputs = new ResourceMenuItem(CommandId.COMMIT_VIO_OUTPUTS);
      this.commitVioOutputs.addActionListener(new HardwareMenu.CommandListener(CommandId.COMMIT_VIO_OUTPUTS));
      this.commitVioOutputs.setEnabled(this.view.getCommandHandler(CommandId.COMMIT_VIO_OUTPUTS).isExecutable());
      this.resetVioActivity = new ResourceMenuItem(CommandId.RESET_VIO_ACTIVITY);
      this.resetVioActivity.addActionListener(new HardwareMenu.CommandListener(CommandId.RESET_VIO_ACTIVITY));
      this.resetVioActivity.setEnabled(this.view.getCommandHandler(CommandId.RESET_VIO_ACTIVITY).isExecutable());
      this.resetVioOutputs = new ResourceMenuItem(CommandId.RESET_VIO_OUTPUTS);
      this.resetVioOutputs.addActionListener(new HardwareMenu.CommandListener(CommandId.RESET_VIO_OUTPUTS));
      this.resetVioOutputs.setEnabled(this.view.getCommandHandler(CommandId.RESET_VIO_OUTPUTS).isExecutable());
      // The SIO link items are plain command items. Any link data a command needs is obtained by
      // its handler, not passed through the menu.
      this.createSioLinks = new ResourceMenuItem(CommandId.CREATE_SIO_LINKS);
      this.createSioLinks.addActionListener(new HardwareMenu.CommandListener(CommandId.CREATE_SIO_LINKS));
      this.createSioLinks.setEnabled(this.view.getCommandHandler(CommandId.CREATE_SIO_LINKS).isExecutable());
      this.autoDetectSioLinks = new ResourceMenuItem(CommandId.AUTO_DETECT_SIO_LINKS);
      this.autoDetectSioLinks.addActionListener(new HardwareMenu.CommandListener(CommandId.AUTO_DETECT_SIO_LINKS));
      this.autoDetectSioLinks.setEnabled(this.view.getCommandHandler(CommandId.AUTO_DETECT_SIO_LINKS).isExecutable());
      this.applySioLinkSettings = new ResourceMenuItem(CommandId.APPLY_SIO_LINK_SETTINGS);
      this.applySioLinkSettings.addActionListener(new HardwareMenu.CommandListener(CommandId.APPLY_SIO_LINK_SETTINGS));
      this.applySioLinkSettings.setEnabled(this.view.getCommandHandler(CommandId.APPLY_SIO_LINK_SETTINGS).isExecutable());
      this.hardwareSioLinksWindow = new ResourceMenuItem(CommandId.HARDWARE_SIO_LINKS_WINDOW);
      this.hardwareSioLinksWindow.addActionListener(new HardwareMenu.CommandListener(CommandId.HARDWARE_SIO_LINKS_WINDOW));
      this.hardwareSioLinksWindow.setEnabled(this.view.getCommandHandler(CommandId.HARDWARE_SIO_LINKS_WINDOW).isExecutable());
      this.valueModeGroup = new ButtonGroup();
      // A radio item takes a label, the shared group, an initial selected flag and a resource. The
      // CommandId appears only in the listener and the enabled check, not in the constructor. Of
      // the five value-mode items, only Text starts selected.
      this.textModeItem = new ResourceRadioMenuItem("Text", this.valueModeGroup, true, PAResource2.LabtoolsMenu_TEXT);
      this.textModeItem.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_VIO_VALUE_TEXT_MODE));
      this.textModeItem.setEnabled(this.view.getCommandHandler(CommandId.SET_VIO_VALUE_TEXT_MODE).isExecutable());
      this.ledModeItem = new ResourceRadioMenuItem("LED...", this.valueModeGroup, false, PAResource2.LabtoolsMenu_LED);
      this.ledModeItem.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_VIO_VALUE_LED_MODE));
      this.ledModeItem.setEnabled(this.view.getCommandHandler(CommandId.SET_VIO_VALUE_LED_MODE).isExecutable());
      // Active-low is created before active-high. Creation order does not change exclusivity
      // within valueModeGroup; it only matters for any menu that adds the items in the order the
      // getters are called.
      this.activeLowButtonItem = new ResourceRadioMenuItem("Active-Low Button", this.valueModeGroup, false, PAResource2.LabtoolsMenu_ACTIVE_LOW_BUTTON);
      this.activeLowButtonItem.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_VIO_VALUE_ACTIVE_LOW_MODE));
      this.activeLowButtonItem.setEnabled(this.view.getCommandHandler(CommandId.SET_VIO_VALUE_ACTIVE_LOW_MODE).isExecutable());
      this.activeHighButtonItem = new ResourceRadioMenuItem("Active-High Button", this.valueModeGroup, false, PAResource2.LabtoolsMenu_ACTIVE_HIGH_BUTTON);
      this.activeHighButtonItem.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_VIO_VALUE_ACTIVE_HIGH_MODE));
      this.activeHighButtonItem.setEnabled(this.view.getCommandHandler(CommandId.SET_VIO_VALUE_ACTIVE_HIGH_MODE).isExecutable());
      this.toggleButtonItem = new ResourceRadioMenuItem("Toggle Button", this.valueModeGroup, false, PAResource2.LabtoolsMenu_TOGGLE_BUTTON);
      this.toggleButtonItem.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_VIO_VALUE_TOGGLE_MODE));
      this.toggleButtonItem.setEnabled(this.view.getCommandHandler(CommandId.SET_VIO_VALUE_TOGGLE_MODE).isExecutable());
      // Both helpers assign their own menu, group and item fields and read handlers from this.view
      // in the same way as the items above.
      this.buildRadixMenu();
      this.buildActivityPersistenceMenu();
      this.createSioLinkGroup = new ResourceMenuItem(CommandId.CREATE_SIO_LINK_GROUP);
      this.createSioLinkGroup.addActionListener(new HardwareMenu.CommandListener(CommandId.CREATE_SIO_LINK_GROUP));
      this.createSioLinkGroup.setEnabled(this.view.getCommandHandler(CommandId.CREATE_SIO_LINK_GROUP).isExecutable());
      this.commitSioProperties = new ResourceMenuItem(CommandId.COMMIT_SIO_PROPERTIES);
      this.commitSioProperties.addActionListener(new HardwareMenu.CommandListener(CommandId.COMMIT_SIO_PROPERTIES));
      this.commitSioProperties.setEnabled(this.view.getCommandHandler(CommandId.COMMIT_SIO_PROPERTIES).isExecutable());
      this.refreshSioObjects = new ResourceMenuItem(CommandId.REFRESH_SIO_OBJECTS);
      this.refreshSioObjects.addActionListener(new HardwareMenu.CommandListener(CommandId.REFRESH_SIO_OBJECTS));
      this.refreshSioObjects.setEnabled(this.view.getCommandHandler(CommandId.REFRESH_SIO_OBJECTS).isExecutable());
      // The scan and sweep items (create, run, write, read, stop) are independent. Each click runs
      // only its own command's handler.
      this.createSioScan = new ResourceMenuItem(CommandId.CREATE_SIO_SCAN);
      this.createSioScan.addActionListener(new HardwareMenu.CommandListener(CommandId.CREATE_SIO_SCAN));
      this.createSioScan.setEnabled(this.view.getCommandHandler(CommandId.CREATE_SIO_SCAN).isExecutable());
      this.runSioSweepOrScan = new ResourceMenuItem(CommandId.RUN_SIO_SWEEP_OR_SCAN);
      this.runSioSweepOrScan.addActionListener(new HardwareMenu.CommandListener(CommandId.RUN_SIO_SWEEP_OR_SCAN));
      this.runSioSweepOrScan.setEnabled(this.view.getCommandHandler(CommandId.RUN_SIO_SWEEP_OR_SCAN).isExecutable());
      this.writeSioScan = new ResourceMenuItem(CommandId.WRITE_SIO_SCAN);
      this.writeSioScan.addActionListener(new HardwareMenu.CommandListener(CommandId.WRITE_SIO_SCAN));
      this.writeSioScan.setEnabled(this.view.getCommandHandler(CommandId.WRITE_SIO_SCAN).isExecutable());
      this.readSioScan = new ResourceMenuItem(CommandId.READ_SIO_SCAN);
      this.readSioScan.addActionListener(new HardwareMenu.CommandListener(CommandId.READ_SIO_SCAN));
      this.readSioScan.setEnabled(this.view.getCommandHandler(CommandId.READ_SIO_SCAN).isExecutable());
      this.stopSioSweepOrScan = new ResourceMenuItem(CommandId.STOP_SIO_SWEEP_OR_SCAN);
      this.stopSioSweepOrScan.addActionListener(new HardwareMenu.CommandListener(CommandId.STOP_SIO_SWEEP_OR_SCAN));
      this.stopSioSweepOrScan.setEnabled(this.view.getCommandHandler(CommandId.STOP_SIO_SWEEP_OR_SCAN).isExecutable());
      this.createSioSweep = new ResourceMenuItem(CommandId.CREATE_SIO_SWEEP);
      this.createSioSweep.addActionListener(new HardwareMenu.CommandListener(CommandId.CREATE_SIO_SWEEP));
      this.createSioSweep.setEnabled(this.view.getCommandHandler(CommandId.CREATE_SIO_SWEEP).isExecutable());
      this.hardwareSioScansWindow = new ResourceMenuItem(CommandId.HARDWARE_SIO_SCANS_WINDOW);
      this.hardwareSioScansWindow.addActionListener(new HardwareMenu.CommandListener(CommandId.HARDWARE_SIO_SCANS_WINDOW));
      this.hardwareSioScansWindow.setEnabled(this.view.getCommandHandler(CommandId.HARDWARE_SIO_SCANS_WINDOW).isExecutable());
      this.displaySioScans = new ResourceMenuItem(CommandId.DISPLAY_SIO_SCANS);
      this.displaySioScans.addActionListener(new HardwareMenu.CommandListener(CommandId.DISPLAY_SIO_SCANS));
      this.displaySioScans.setEnabled(this.view.getCommandHandler(CommandId.DISPLAY_SIO_SCANS).isExecutable());
      this.hardwareSioRealTimeScansWindow = new ResourceMenuItem(CommandId.HARDWARE_SIO_REAL_TIME_SCANS_WINDOW);
      this.hardwareSioRealTimeScansWindow.addActionListener(new HardwareMenu.CommandListener(CommandId.HARDWARE_SIO_REAL_TIME_SCANS_WINDOW));
      this.hardwareSioRealTimeScansWindow.setEnabled(this.view.getCommandHandler(CommandId.HARDWARE_SIO_REAL_TIME_SCANS_WINDOW).isExecutable());
      // Sysmon refresh and sensor-alias items follow the same pattern as the other stored items.
      this.refreshSysmon = new ResourceMenuItem(CommandId.REFRESH_SYSMON);
      this.refreshSysmon.addActionListener(new HardwareMenu.CommandListener(CommandId.REFRESH_SYSMON));
      this.refreshSysmon.setEnabled(this.view.getCommandHandler(CommandId.REFRESH_SYSMON).isExecutable());
      this.setSysmonSensorAlias = new ResourceMenuItem(CommandId.SET_SYSMON_SENSOR_ALIAS);
      this.setSysmonSensorAlias.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_SYSMON_SENSOR_ALIAS));
      this.setSysmonSensorAlias.setEnabled(this.view.getCommandHandler(CommandId.SET_SYSMON_SENSOR_ALIAS).isExecutable());
      // These three helpers store only their submenus. Their radio items live on as children of
      // those submenus.
      this.buildJtagScanRateMenu();
      this.buildTrackTimeMenu();
      this.buildSamplesMenu();
      // Config memory, boot, BBR and eFuse items share the build pattern. Each click goes only to
      // its own command's handler.
      this.addConfigMemory = new ResourceMenuItem(CommandId.ADD_CONFIG_MEMORY);
      this.addConfigMemory.setIcon((Icon)null);
      this.addConfigMemory.addActionListener(new HardwareMenu.CommandListener(CommandId.ADD_CONFIG_MEMORY));
      this.addConfigMemory.setEnabled(this.view.getCommandHandler(CommandId.ADD_CONFIG_MEMORY).isExecutable());
      this.programConfigMemory = new ResourceMenuItem(CommandId.PROGRAM_CONFIG_MEMORY);
      this.programConfigMemory.addActionListener(new HardwareMenu.CommandListener(CommandId.PROGRAM_CONFIG_MEMORY));
      this.programConfigMemory.setEnabled(this.view.getCommandHandler(CommandId.PROGRAM_CONFIG_MEMORY).isExecutable());
      this.readbackConfigMemory = new ResourceMenuItem(CommandId.READBACK_CONFIG_MEMORY);
      this.readbackConfigMemory.addActionListener(new HardwareMenu.CommandListener(CommandId.READBACK_CONFIG_MEMORY));
      this.readbackConfigMemory.setEnabled(this.view.getCommandHandler(CommandId.READBACK_CONFIG_MEMORY).isExecutable());
      this.bootDevice = new ResourceMenuItem(CommandId.BOOT_DEVICE);
      this.bootDevice.addActionListener(new HardwareMenu.CommandListener(CommandId.BOOT_DEVICE));
      this.bootDevice.setEnabled(this.view.getCommandHandler(CommandId.BOOT_DEVICE).isExecutable());
      this.bbrProgramming = new ResourceMenuItem(CommandId.BBR_PROGRAMMING);
      this.bbrProgramming.addActionListener(new HardwareMenu.CommandListener(CommandId.BBR_PROGRAMMING));
      this.bbrProgramming.setEnabled(this.view.getCommandHandler(CommandId.BBR_PROGRAMMING).isExecutable());
      this.clearBbrKey = new ResourceMenuItem(CommandId.CLEAR_BBR_KEY);
      this.clearBbrKey.addActionListener(new HardwareMenu.CommandListener(CommandId.CLEAR_BBR_KEY));
      this.clearBbrKey.setEnabled(this.view.getCommandHandler(CommandId.CLEAR_BBR_KEY).isExecutable());
      this.efuseProgramming = new ResourceMenuItem(CommandId.EFUSE_PROGRAMMING);
      this.efuseProgramming.addActionListener(new HardwareMenu.CommandListener(CommandId.EFUSE_PROGRAMMING));
      this.efuseProgramming.setEnabled(this.view.getCommandHandler(CommandId.EFUSE_PROGRAMMING).isExecutable());
      // Start and stop auto refresh are enabled from their own handlers independently. Whether
      // both, one or neither is enabled depends on those handlers at build time.
      this.startAutoRefresh = new ResourceMenuItem(CommandId.START_AUTO_REFRESH);
      this.startAutoRefresh.addActionListener(new HardwareMenu.CommandListener(CommandId.START_AUTO_REFRESH));
      this.startAutoRefresh.setEnabled(this.view.getCommandHandler(CommandId.START_AUTO_REFRESH).isExecutable());
      this.stopAutoRefresh = new ResourceMenuItem(CommandId.STOP_AUTO_REFRESH);
      this.stopAutoRefresh.addActionListener(new HardwareMenu.CommandListener(CommandId.STOP_AUTO_REFRESH));
      this.stopAutoRefresh.setEnabled(this.view.getCommandHandler(CommandId.STOP_AUTO_REFRESH).isExecutable());
      // DDRMC, SoftMC, HBM and HBM MC refresh items follow the same pattern.
      this.refreshDdrmc = new ResourceMenuItem(CommandId.REFRESH_DDRMC);
      this.refreshDdrmc.addActionListener(new HardwareMenu.CommandListener(CommandId.REFRESH_DDRMC));
      this.refreshDdrmc.setEnabled(this.view.getCommandHandler(CommandId.REFRESH_DDRMC).isExecutable());
      this.refreshSoftmc = new ResourceMenuItem(CommandId.REFRESH_SOFTMC);
      this.refreshSoftmc.addActionListener(new HardwareMenu.CommandListener(CommandId.REFRESH_SOFTMC));
      this.refreshSoftmc.setEnabled(this.view.getCommandHandler(CommandId.REFRESH_SOFTMC).isExecutable());
      this.refreshHbm = new ResourceMenuItem(CommandId.REFRESH_HBM);
      this.refreshHbm.addActionListener(new HardwareMenu.CommandListener(CommandId.REFRESH_HBM));
      this.refreshHbm.setEnabled(this.view.getCommandHandler(CommandId.REFRESH_HBM).isExecutable());
      this.refreshHbmMc = new ResourceMenuItem(CommandId.REFRESH_HBM_MC);
      this.refreshHbmMc.addActionListener(new HardwareMenu.CommandListener(CommandId.REFRESH_HBM_MC));
      this.refreshHbmMc.setEnabled(this.view.getCommandHandler(CommandId.REFRESH_HBM_MC).isExecutable());
      // PCIe refresh, reset and debugger items are the last stored items. After this line, every
      // field except the Name submenu fields holds an object.
      this.refreshPcie = new ResourceMenuItem(CommandId.REFRESH_PCIE);
      this.refreshPcie.addActionListener(new HardwareMenu.CommandListener(CommandId.REFRESH_PCIE));
      this.refreshPcie.setEnabled(this.view.getCommandHandler(CommandId.REFRESH_PCIE).isExecutable());
      this.resetPcie = new ResourceMenuItem(CommandId.RESET_PCIE);
      this.resetPcie.addActionListener(new HardwareMenu.CommandListener(CommandId.RESET_PCIE));
      this.resetPcie.setEnabled(this.view.getCommandHandler(CommandId.RESET_PCIE).isExecutable());
      this.hardwarePcieDebugger = new ResourceMenuItem(CommandId.HARDWARE_PCIE_DEBUGGER);
      this.hardwarePcieDebugger.addActionListener(new HardwareMenu.CommandListener(CommandId.HARDWARE_PCIE_DEBUGGER));
      this.hardwarePcieDebugger.setEnabled(this.view.getCommandHandler(CommandId.HARDWARE_PCIE_DEBUGGER).isExecutable());
   }

   /**
    * Builds the Name submenu from scratch using the caller's initial selection flags. All four
    * radio items share one new ButtonGroup, which allows at most one selected member, so only one
    * flag can take effect. Passing all four false leaves nothing marked. Passing only
    * dummySelected true marks the hidden item, so Short, Long and Custom all appear unmarked. The
    * three visible items go into the submenu in the order Short, Long, Custom.
    */
   public void buildNameMenu(boolean shortSelected, boolean longSelected, boolean customSelected, boolean dummySelected) {
      this.nameMenu = new ResourceMenu("Name", PAResource2.LabtoolsMenu_NAME);
      this.nameGroup = new ButtonGroup();
      this.shortNameItem = new ResourceRadioMenuItem("Short", this.nameGroup, shortSelected, PAResource2.LabtoolsMenu_SHORT);
      this.shortNameItem.addActionListener(new HardwareMenu.CommandListener(CommandId.DISPLAY_SHORT_NAME));
      this.shortNameItem.setEnabled(this.view.getCommandHandler(CommandId.DISPLAY_SHORT_NAME).isExecutable());
      this.longNameItem = new ResourceRadioMenuItem("Long", this.nameGroup, longSelected, PAResource2.LabtoolsMenu_LONG);
      this.longNameItem.addActionListener(new HardwareMenu.CommandListener(CommandId.DISPLAY_LONG_NAME));
      this.longNameItem.setEnabled(this.view.getCommandHandler(CommandId.DISPLAY_LONG_NAME).isExecutable());
      this.customNameItem = new ResourceRadioMenuItem("Custom", this.nameGroup, customSelected, PAResource2.LabtoolsMenu_CUSTOM);
      this.customNameItem.addActionListener(new HardwareMenu.CommandListener(CommandId.DISPLAY_CUSTOM_NAME));
      this.customNameItem.setEnabled(this.view.getCommandHandler(CommandId.DISPLAY_CUSTOM_NAME).isExecutable());
      this.dummyNameItem = new ResourceRadioMenuItem("Dummy", this.nameGroup, dummySelected, (Resource2)null);
      // Enabled but hidden, and unlike the other three it is never added to nameMenu and has no
      // listener. It cannot be clicked and runs no command when selected. Its selection can change
      // only through dummySelected, getDummyNameItem, or another group member being selected.
      this.dummyNameItem.setEnabled(true);
      this.dummyNameItem.setVisible(false);
      this.nameMenu.add(this.shortNameItem);
      this.nameMenu.add(this.longNameItem);
      this.nameMenu.add(this.customNameItem);
   }

   /**
    * Five radio items in one group, with Binary selected initially. A click runs the matching
    * SET_VIO_*_RADIX command through CommandListener. Items are added to the submenu in creation
    * order, which fixes their on-screen order.
    */
   private void buildRadixMenu() {
      this.radixMenu = new ResourceMenu("Radix", PAResource2.LabtoolsMenu_RADIX);
      this.radixGroup = new ButtonGroup();
      this.binaryRadixItem = new ResourceRadioMenuItem("Binary", this.radixGroup, true, PAResource2.LabtoolsMenu_BINARY);
      this.binaryRadixItem.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_VIO_BINARY_RADIX));
      this.binaryRadixItem.setEnabled(this.view.getCommandHandler(CommandId.SET_VIO_BINARY_RADIX).isExecutable());
      this.octalRadixItem = new ResourceRadioMenuItem("Octal", this.radixGroup, false, PAResource2.LabtoolsMenu_OCTAL);
      this.octalRadixItem.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_VIO_OCTAL_RADIX));
      this.octalRadixItem.setEnabled(this.view.getCommandHandler(CommandId.SET_VIO_OCTAL_RADIX).isExecutable());
      this.hexRadixItem = new ResourceRadioMenuItem("Hex", this.radixGroup, false, PAResource2.LabtoolsMenu_HEX);
      this.hexRadixItem.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_VIO_HEX_RADIX));
      this.hexRadixItem.setEnabled(this.view.getCommandHandler(CommandId.SET_VIO_HEX_RADIX).isExecutable());
      this.unsignedDecimalRadixItem = new ResourceRadioMenuItem("Unsigned Decimal", this.radixGroup, false, PAResource2.LabtoolsMenu_UNSIGNED_DECIMAL);
      this.unsignedDecimalRadixItem.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_VIO_UNSIGNED_DECIMAL_RADIX));
      this.unsignedDecimalRadixItem.setEnabled(this.view.getCommandHandler(CommandId.SET_VIO_UNSIGNED_DECIMAL_RADIX).isExecutable());
      this.signedDecimalRadixItem = new ResourceRadioMenuItem("Signed Decimal", this.radixGroup, false, PAResource2.LabtoolsMenu_SIGNED_DECIMAL);
      this.signedDecimalRadixItem.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_VIO_SIGNED_DECIMAL_RADIX));
      this.signedDecimalRadixItem.setEnabled(this.view.getCommandHandler(CommandId.SET_VIO_SIGNED_DECIMAL_RADIX).isExecutable());
      this.radixMenu.add(this.binaryRadixItem);
      this.radixMenu.add(this.octalRadixItem);
      this.radixMenu.add(this.hexRadixItem);
      this.radixMenu.add(this.unsignedDecimalRadixItem);
      this.radixMenu.add(this.signedDecimalRadixItem);
   }

   /**
    * Same pattern as the radix submenu, with three choices and Infinite preselected. The sample
    * counts exist only in the labels and resources; the command IDs alone decide what each click
    * runs.
    */
   private void buildActivityPersistenceMenu() {
      this.activityPersistenceMenu = new ResourceMenu("Activity Persistence", PAResource2.LabtoolsMenu_ACTIVITY_PERSISTENCE);
      this.persistenceGroup = new ButtonGroup();
      this.infinitePersistenceItem = new ResourceRadioMenuItem("Infinite", this.persistenceGroup, true, PAResource2.LabtoolsMenu_INFINITE);
      this.infinitePersistenceItem.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_VIO_INFINITE_ACTIVITY_PERSISTENCE));
      this.infinitePersistenceItem.setEnabled(this.view.getCommandHandler(CommandId.SET_VIO_INFINITE_ACTIVITY_PERSISTENCE).isExecutable());
      this.longPersistenceItem = new ResourceRadioMenuItem("Long (80 Samples)", this.persistenceGroup, false, PAResource2.LabtoolsMenu_LONG_80_SAMPLES);
      this.longPersistenceItem.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_VIO_LONG_ACTIVITY_PERSISTENCE));
      this.longPersistenceItem.setEnabled(this.view.getCommandHandler(CommandId.SET_VIO_LONG_ACTIVITY_PERSISTENCE).isExecutable());
      this.shortPersistenceItem = new ResourceRadioMenuItem("Short (8 Samples)", this.persistenceGroup, false, PAResource2.LabtoolsMenu_SHORT_8_SAMPLES);
      this.shortPersistenceItem.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_VIO_SHORT_ACTIVITY_PERSISTENCE));
      this.shortPersistenceItem.setEnabled(this.view.getCommandHandler(CommandId.SET_VIO_SHORT_ACTIVITY_PERSISTENCE).isExecutable());
      this.activityPersistenceMenu.add(this.infinitePersistenceItem);
      this.activityPersistenceMenu.add(this.longPersistenceItem);
      this.activityPersistenceMenu.add(this.shortPersistenceItem);
   }

   /**
    * Seven radio items in one local group, with 1s preselected. The 60s entry issues
    * SET_1M_JTAG_SCAN_RATE, because 60 seconds is one minute. Other belongs to the group but is
    * disabled and has no listener, so clicking it never runs a command.
    */
   private void buildJtagScanRateMenu() {
      this.jtagScanRateMenu = new ResourceMenu("JTAG Scan Rate", PAResource2.LabtoolsMenu_JTAG_SCAN_RATE);
      ButtonGroup group;
      // The group is created inside the first constructor call and reused by the remaining six
      // items.
      ResourceRadioMenuItem rate1sItem = new ResourceRadioMenuItem("1s", group = new ButtonGroup(), true, PAResource2.LabtoolsMenu_1S);
      rate1sItem.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_1S_JTAG_SCAN_RATE));
      rate1sItem.setEnabled(this.view.getCommandHandler(CommandId.SET_1S_JTAG_SCAN_RATE).isExecutable());
      ResourceRadioMenuItem rate5sItem = new ResourceRadioMenuItem("5s", group, false, PAResource2.LabtoolsMenu_5S);
      rate5sItem.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_5S_JTAG_SCAN_RATE));
      rate5sItem.setEnabled(this.view.getCommandHandler(CommandId.SET_5S_JTAG_SCAN_RATE).isExecutable());
      ResourceRadioMenuItem rate10sItem = new ResourceRadioMenuItem("10s", group, false, PAResource2.LabtoolsMenu_10S);
      rate10sItem.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_10S_JTAG_SCAN_RATE));
      rate10sItem.setEnabled(this.view.getCommandHandler(CommandId.SET_10S_JTAG_SCAN_RATE).isExecutable());
      ResourceRadioMenuItem rate30sItem = new ResourceRadioMenuItem("30s", group, false, PAResource2.LabtoolsMenu_30S);
      rate30sItem.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_30S_JTAG_SCAN_RATE));
      rate30sItem.setEnabled(this.view.getCommandHandler(CommandId.SET_30S_JTAG_SCAN_RATE).isExecutable());
      ResourceRadioMenuItem rate60sItem = new ResourceRadioMenuItem("60s", group, false, PAResource2.LabtoolsMenu_60S);
      rate60sItem.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_1M_JTAG_SCAN_RATE));
      rate60sItem.setEnabled(this.view.getCommandHandler(CommandId.SET_1M_JTAG_SCAN_RATE).isExecutable());
      ResourceRadioMenuItem manualItem = new ResourceRadioMenuItem("Manual", group, false, PAResource2.LabtoolsMenu_MANUAL);
      manualItem.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_MANUAL_JTAG_SCAN));
      manualItem.setEnabled(this.view.getCommandHandler(CommandId.SET_MANUAL_JTAG_SCAN).isExecutable());
      ResourceRadioMenuItem otherItem = new ResourceRadioMenuItem("Other", group, false, PAResource2.LabtoolsMenu_OTHER);
      otherItem.setEnabled(false);
      this.jtagScanRateMenu.add(rate1sItem);
      this.jtagScanRateMenu.add(rate5sItem);
      this.jtagScanRateMenu.add(rate10sItem);
      this.jtagScanRateMenu.add(rate30sItem);
      this.jtagScanRateMenu.add(rate60sItem);
      this.jtagScanRateMenu.add(manualItem);
      this.jtagScanRateMenu.add(otherItem);
   }

   /**
    * Four radio items in one local group, with 1m preselected. Each maps to the SET_*_TRACKER_TIME
    * command with the same duration as its label.
    */
   private void buildTrackTimeMenu() {
      this.trackTimeMenu = new ResourceMenu("Track Time", PAResource2.LabtoolsMenu_TRACK_TIME);
      ButtonGroup group = new ButtonGroup();
      ResourceRadioMenuItem time1mItem = new ResourceRadioMenuItem("1m", group, true, PAResource2.LabtoolsMenu_1M);
      time1mItem.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_1M_TRACKER_TIME));
      time1mItem.setEnabled(this.view.getCommandHandler(CommandId.SET_1M_TRACKER_TIME).isExecutable());
      ResourceRadioMenuItem time5mItem = new ResourceRadioMenuItem("5m", group, false, PAResource2.LabtoolsMenu_5M);
      time5mItem.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_5M_TRACKER_TIME));
      time5mItem.setEnabled(this.view.getCommandHandler(CommandId.SET_5M_TRACKER_TIME).isExecutable());
      ResourceRadioMenuItem time10mItem = new ResourceRadioMenuItem("10m", group, false, PAResource2.LabtoolsMenu_10M);
      time10mItem.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_10M_TRACKER_TIME));
      time10mItem.setEnabled(this.view.getCommandHandler(CommandId.SET_10M_TRACKER_TIME).isExecutable());
      ResourceRadioMenuItem time20mItem = new ResourceRadioMenuItem("20m", group, false, PAResource2.LabtoolsMenu_20M);
      time20mItem.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_20M_TRACKER_TIME));
      time20mItem.setEnabled(this.view.getCommandHandler(CommandId.SET_20M_TRACKER_TIME).isExecutable());
      this.trackTimeMenu.add(time1mItem);
      this.trackTimeMenu.add(time5mItem);
      this.trackTimeMenu.add(time10mItem);
      this.trackTimeMenu.add(time20mItem);
   }

   /**
    * Four radio items in one local group, with no item preselected. Each label is the bare count
    * ("50", "100", "500", "1000"), and each maps to the SET_HBM_MAX_COUNT command with that count.
    */
   private void buildSamplesMenu() {
      this.samplesMenu = new ResourceMenu("Samples to Display", PAResource2.LabtoolsMenu_SAMPLES_TO_DISPLAY);
      ButtonGroup group = new ButtonGroup();
      String label50 = "50 samples maximum";
      ResourceRadioMenuItem item50 = new ResourceRadioMenuItem("50", group, false, PAResource2.LabtoolsMenu_50_SAMPLES_MAXIMUM);
      item50.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_HBM_MAX_COUNT_50));
      item50.setEnabled(this.view.getCommandHandler(CommandId.SET_HBM_MAX_COUNT_50).isExecutable());
      String label100 = "100 samples maximum";
      ResourceRadioMenuItem item100 = new ResourceRadioMenuItem("100", group, false, PAResource2.LabtoolsMenu_100_SAMPLES_MAXIMUM);
      item100.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_HBM_MAX_COUNT_100));
      item100.setEnabled(this.view.getCommandHandler(CommandId.SET_HBM_MAX_COUNT_100).isExecutable());
      String label500 = "500 samples maximum";
      ResourceRadioMenuItem item500 = new ResourceRadioMenuItem("500", group, false, PAResource2.LabtoolsMenu_500_SAMPLES_MAXIMUM);
      item500.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_HBM_MAX_COUNT_500));
      item500.setEnabled(this.view.getCommandHandler(CommandId.SET_HBM_MAX_COUNT_500).isExecutable());
      String label1000 = "1000 samples maximum";
      ResourceRadioMenuItem item1000 = new ResourceRadioMenuItem("1000", group, false, PAResource2.LabtoolsMenu_1000_SAMPLES_MAXIMUM);
      item1000.addActionListener(new HardwareMenu.CommandListener(CommandId.SET_HBM_MAX_COUNT_1000));
      item1000.setEnabled(this.view.getCommandHandler(CommandId.SET_HBM_MAX_COUNT_1000).isExecutable());
      this.samplesMenu.add(item50);
      this.samplesMenu.add(item100);
      this.samplesMenu.add(item500);
      this.samplesMenu.add(item1000);
   }

   /**
    * Builds a Select submenu of objects related to the current selection, where each entry selects
    * its object when clicked. The submenu is attached to menu only if at least one entry was
    * added. The instanceof chain runs one branch, chosen by the selection's class. Example: a Link
    * with a Tx, an Rx and no link group produces two entries, because addSelectItem drops the null
    * group.
    */
   public void populateSelectMenu(JPopupMenu menu) {
      ResourceMenu selectMenu = new ResourceMenu("Select", PAResource2.LabtoolsMenu_SELECT);
      SelectableObject selected;
      // For a Device, its target is listed first and then its parent. Either is dropped by
      // addSelectItem if null.
      if ((selected = this.dataModel.getSelectedObject()) instanceof Device) {
         Device device;
         this.addSelectItem((device = (Device)selected).getTarget(), selectMenu);
         this.addSelectItem(device.getParent(), selectMenu);
      } else if (selected instanceof Link) {
         Link link;
         // For a Link, the entries are Tx, Rx and then the link group, in that order.
         this.addSelectItem((link = (Link)selected).getTx(), selectMenu);
         this.addSelectItem(link.getRx(), selectMenu);
         this.addSelectItem(link.getLinkGroup(), selectMenu);
      } else if (selected instanceof HwScan) {
         HwScan scan = (HwScan)selected;
         Rx rx = scan.getRx();
         Link scanLink;
         if ((scanLink = scan.getLink()) != null) {
            this.addSelectItem(scanLink, selectMenu);
            this.addSelectItem(scanLink.getLinkGroup(), selectMenu);
            this.addSelectItem(scanLink.getTx(), selectMenu);
         }

         this.addSelectItem(rx, selectMenu);
      } else {
         GtGroup gtGroup;
         // GtCommon and Gt both lead only to the Ibert of their group, and only when getGtGroup()
         // returns a group.
         if (selected instanceof GtCommon) {
            if ((gtGroup = ((GtCommon)selected).getGtGroup()) != null) {
               this.addSelectItem(gtGroup.getIbert(), selectMenu);
            }
         } else if (selected instanceof Gt) {
            if ((gtGroup = ((Gt)selected).getGtGroup()) != null) {
               this.addSelectItem(gtGroup.getIbert(), selectMenu);
            }
         } else if (selected instanceof SioLinkDevice) {
            // getGt() is used directly for getGtGroup(), so this branch needs a non-null Gt.
            // getGtGroup() itself may return null, and then no Ibert entry is added.
            SioLinkDevice sioLinkDevice = (SioLinkDevice)selected;
            this.addSelectItem(sioLinkDevice.getGt(), selectMenu);
            this.addSelectItem(sioLinkDevice.getLink(), selectMenu);
            if ((gtGroup = sioLinkDevice.getGt().getGtGroup()) != null) {
               this.addSelectItem(gtGroup.getIbert(), selectMenu);
            }
         } else if (selected instanceof Rx) {
            // Mirrors the SioLinkDevice branch: Gt, then link, then Ibert when the Gt has a group.
            // getGt() must be non-null here as well.
            Rx rx = (Rx)selected;
            this.addSelectItem(rx.getGt(), selectMenu);
            this.addSelectItem(rx.getLink(), selectMenu);
            if ((gtGroup = rx.getGt().getGtGroup()) != null) {
               this.addSelectItem(gtGroup.getIbert(), selectMenu);
            }
         } else if (selected instanceof Pll) {
            // For a Pll, only its Gt and GtCommon are offered, and no Ibert entry is added.
            Pll pll = (Pll)selected;
            this.addSelectItem(pll.getGt(), selectMenu);
            this.addSelectItem(pll.getGtCommon(), selectMenu);
         }
      }

      // An empty Select submenu is not shown. For example, a selection of any other class, or a
      // Pll whose Gt and GtCommon are both null, leaves menu unchanged.
      if (selectMenu.getItemCount() > 0) {
         menu.add(selectMenu);
      }

   }

   /**
    * Null objects are skipped, so callers can pass getter results without checking them. The label
    * is the object's name, prefixed with its type name and a space when needed, then truncated
    * with a limit of 64; the tooltip uses the same text. With type "Link": name "link_3" becomes
    * "Link link_3", while "Link 3" and "Link" stay as they are. "My Link 3" also stays, since
    * contains() matches anywhere. "Link_3" becomes "Link Link_3", because only an exact match or
    * the type followed by a space counts.
    */
   private void addSelectItem(final SelectableObject object, ResourceMenu selectMenu) {
      if (object != null) {
         // The second argument asks the view for the icon in its true variant. When the view
         // returns null, the item keeps no icon.
         Icon icon = this.view.getIcon(object, true);
         String label = object.getName();
         String typeName = object.getTypeName();
         // Prefix the type name unless the object name already carries it
         if (!label.equals(typeName) && !label.contains(typeName + " ")) {
            label = typeName + " " + label;
         }

         label = StringUtils2.truncate(label, 64);
         ResourceMenuItem item = new ResourceMenuItem(label, (Resource2)null);
         ToolTipUtils.setTipRecursive(item, label);
         if (icon != null) {
            item.setIcon(icon);
         }

         selectMenu.add(item);
         // The anonymous listener captures the final object parameter. At click time it selects
         // that object in the project data and passes itself as the second argument of select.
         item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
               HardwareMenu.this.view.getProjectDataJ().select(object, this);
            }
         });
      }

   }

   /**
    * Adds a submenu named after CREATE_HARDWARE_DASHBOARDS. It always starts with the stored
    * newHardwareDashboard item, so onInit must have run. The design panel is cast to
    * HardwareViewManager both here and on click, so this requires a hardware design panel.
    * dashboardsFor returns a raw Collection whose elements are cast to HardwareDashboardView,
    * hence the suppressed unchecked warning.
    */
   @SuppressWarnings("unchecked")
   public void addDashboardMenu(JPopupMenu menu) {
      SelectableObject selected = this.dataModel.getSelectedObject();
      Collection dashboards = ((HardwareViewManager)this.view.getDesignPanel()).dashboardsFor(selected);
      ResourceMenu dashboardMenu = new ResourceMenu(CommandId.CREATE_HARDWARE_DASHBOARDS.getDisplayName(true), CommandId.CREATE_HARDWARE_DASHBOARDS.getResource());
      dashboardMenu.setIcon((Icon)null);
      dashboardMenu.add(this.getNewHardwareDashboard());
      // A separator is added only when at least one dashboard follows. A selection with no
      // dashboards yields a submenu holding just the New entry.
      if (dashboards.size() > 0) {
         dashboardMenu.addSeparator();

         for(HardwareDashboardView dashboard : (Collection<HardwareDashboardView>)dashboards) {
            // One entry per dashboard, labelled with its title and built without a resource.
            ResourceMenuItem item = new ResourceMenuItem(dashboard.getTitle(), null, (Resource2)null);
            // The action command is the dashboard title, used to look the dashboard up again
            item.addActionListener(new ActionListener() {
               @Override
               public void actionPerformed(ActionEvent event) {
                  // The title is resolved at click time. If findDashboard finds nothing for it,
                  // the click does nothing. Two dashboards sharing a title both resolve to
                  // whichever one findDashboard returns.
                  String title = event.getActionCommand();
                  HardwareDashboardView found;
                  if ((found = ((HardwareViewManager)HardwareMenu.this.view.getDesignPanel()).findDashboard(title)) != null) {
                     HardwareMenu.this.view.getDesignPanel().activate(found);
                  }

               }
            });
            dashboardMenu.add(item);
         }
      }

      // The dashboard submenu is added even when it holds only the New entry.
      menu.add(dashboardMenu);
   }

   public ResourceMenuItem getRefreshDdrmc() {
      return this.refreshDdrmc;
   }

   public ResourceMenuItem getRefreshSoftmc() {
      return this.refreshSoftmc;
   }

   /**
    * Stores a Command (every caller here passes a CommandId) and looks up its handler each time
    * the item fires, rather than at build time. The view's current handler is therefore used, and
    * a missing handler makes the click a no-op. execute() is called without checking
    * isExecutable(); the only gate is the enabled state set when the item was built.
    */
   private class CommandListener implements ActionListener {
      private Command command;

      CommandListener(Command command) {
         this.command = command;
      }

      @Override
      public void actionPerformed(ActionEvent event) {
         CommandHandler handler;
         if ((handler = HardwareMenu.this.view.getCommandHandler(this.command)) != null) {
            handler.execute();
         }

      }
   }

   /**
    * Static, so it needs no HardwareMenu instance and no command handler. The caller supplies the
    * initial check state and the listener. The action command is set explicitly, so
    * getActionCommand() stays "Auto Refresh" whatever text the item displays; otherwise Swing
    * falls back to the item's text.
    */
   public static ResourceCheckBoxMenuItem createAutoRefreshItem(boolean selected, ActionListener listener) {
      String label = "Automatically Refresh";
      ResourceCheckBoxMenuItem item;
      (item = new ResourceCheckBoxMenuItem("Auto Refresh", selected, PAResource2.LabtoolsMenu_AUTOMATICALLY_REFRESH)).addActionListener(listener);
      item.setActionCommand("Auto Refresh");
      return item;
   }

  /**
   * Delegates to the inherited propertiesItem(). Whether each call returns a new or a shared item
   * depends on that method.
   */
  public ResourceMenuItem getPropertiesMenuItem() {
    return propertiesItem();
  }

  /**
   * Delegates to the inherited deleteItem(); no delete item is built in this class.
   */
  public ResourceMenuItem getDeleteItem() {
    return deleteItem();
  }

  /**
   * Called by createMenu after the Properties item. Here it adds only the stored refreshDevice
   * item, so onInit must have run. As it is public and non-final, a subclass override changes what
   * createMenu adds after Properties.
   */
  public void populateExtraMenu(JPopupMenu menu) {
    addItem(menu, getRefreshDevice());
  }

  /**
   * Builds a new popup on every call, with Properties first and then whatever populateExtraMenu
   * adds. Both additions go through the inherited addItem.
   */
  public JPopupMenu createMenu() {
    JPopupMenu menu = new ResourcePopupMenu();
    addItem(menu, getPropertiesMenuItem());
    populateExtraMenu(menu);
    return menu;
  }

}
