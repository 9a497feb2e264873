/*
 * Builds an options page of checkboxes that mirror yes/no preferences held in the ColorScheme
 * settings store, grouped into titled warnings, notifications and alerts sections, and writes the
 * boxes back to that store. initComponents calls buildPanel, which builds the three sections and
 * then attaches one shared listener; each section creates its checkboxes from the stored values
 * and assigns them to fields that are null until then. loadValues, also reached through reset2,
 * re-reads every setting into the boxes and does nothing before initialization. apply writes every
 * box back, including boxes hidden in the lab environment. Two preferences are not plain booleans:
 * the constraints-file prompt and the survey prompt are stored as strings and translated both when
 * read and when written.
 */
package ui.dlg.strategy;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ui.dlg.base.DialogPage;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.data.ProductEnvironment;
import ui.e.icon.Icons;
import ui.frmwork.ColorScheme;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.filter.CheckBox;

/**
 * The Window Behavior page; it holds the checkboxes for the confirmation, notification and alert dialog prompts.
 */
public class WindowBehaviorPage
    extends DialogPage {

  /** The title for this dialog */
  private static final String windowBehaviorTitle = "Window Behavior";

  /** A reference to the ColorScheme */
  private ColorScheme settings = ColorScheme.getInstance();

  /** All of the components of this dialog */
  private CheckBox confirmCloseDesign;
  /**
   * Every checkbox field is assigned by one of the build*Section methods during initComponents and
   * stays null before then, which is why loadValues returns early when the page isn't initialized;
   * apply and registerListeners dereference these fields without null checks, so they rely on the
   * page having been built first.
   */
  private CheckBox confirmSwitchDesign;
  private CheckBox confirmCloseProject;
  private CheckBox confirmUpgradeProject;
  private CheckBox confirmExitApplication;
  private CheckBox confirmResetRun;
  private CheckBox confirmRerunSynthesis;
  private CheckBox confirmRerunImplementation;
  private CheckBox confirmRerunParentRuns;
  private CheckBox showLaunchRunsDialog;
  private CheckBox confirmElaboration;
  private CheckBox confirmRelaunchSimulation;
  private CheckBox confirmResetSimulation;
  private CheckBox confirmCloseSimulation;
  private CheckBox confirmAddWaveformConfig;
  private CheckBox promptCreateNewRun;
  private CheckBox warnSsnResults;
  private CheckBox saveReadOnlyProject;
  private CheckBox confirmTooManySelection;
  private CheckBox promptUnmappedSlaveAddrBlocks;
  /**
   * Unlike most boxes, this one is backed by a string setting: it is checked when
   * ASK_UPDATE_CREATE_CONSTRS_FILE is null or empty, and apply stores either an empty string or
   * "always_update" depending on its state.
   */
  private CheckBox askUpdateConstraintsFile;
  private CheckBox promptAutoDetectSerialIo;
  private CheckBox confirmProgramEfuse;
  private CheckBox confirmShowIpHierarchy;
  private CheckBox askEnableCoreContainer;
  private CheckBox confirmDeleteDashboard;
  private CheckBox notifyWaveformsClosed;
  private CheckBox askSaveSourcesBeforeAnalysis;
  private CheckBox promptHardwareTargetError;
  private CheckBox notifySynthesisFail;
  private CheckBox notifyImplementationFail;
  private CheckBox notifySynthesisSuccess;
  private CheckBox notifyImplementationSuccess;
  private CheckBox notifyGenerateScriptsSuccess;
  private CheckBox notifyBitstreamSuccess;
  private CheckBox notifyBitstreamFail;
  private CheckBox spareCheckBox;
  private CheckBox promptSetUpDebug;
  private CheckBox notifyConfigChangesFound;
  private CheckBox notifyManageIpInfo;
  private CheckBox notifyCriticalDesignMessages;
  private CheckBox notifyCriticalPackagerMessages;
  private CheckBox notifyHighUnroutedNets;
  private CheckBox notifyUnrouteRerouteBranches;
  /**
   * Only one of tclAppInfoDialog and its store-apps counterpart on the next line is created,
   * chosen by AppEnvironment.isStoreAppsEnabled() in buildNotificationsSection; the other stays
   * null, so every use of either one is guarded by a null check.
   */
  private CheckBox tclAppInfoDialog;
  private CheckBox vivadoAppInfoDialog;
  private CheckBox notifyBadStaleOnSave;
  private CheckBox notifyCfgMemAdded;
  private CheckBox alertRunFail;
  private CheckBox alertRunSuccess;
  /**
   * Backed by the string setting SHOW_TOUCHPOINT_SURVEY_BITGEN rather than a boolean;
   * isTouchpointSurveyEnabled derives the box state from it, and apply writes either the current
   * project id or an empty string.
   */
  private CheckBox touchpointSurvey;
  private CheckBox alertUnsupportedOs;

  /**
   * Although declared apart from the other fields, this box is laid out in the warnings section
   * between the constraints-file row and the serial I/O row, and it is read and written under
   * ASK_MIGRATE_DEBUG_COMMANDS in loadValues and apply.
   */
  private CheckBox askMigrateDebugCommands;

  /**
   * Constructor
   */
  public WindowBehaviorPage() {
    // Only the title and icon are handed to DialogPage here; no widgets are built, so every
    // checkbox field is still null when the constructor returns.
    super(windowBehaviorTitle, Icons.CLEAN_UP_THIS_CODE.getIcon());
  }

  /**
   * Builds the whole page: the hosting table, the three sections through buildPanel and the
   * listeners. The checkbox fields become non-null only from here on, and loadValues and apply
   * depend on that.
   */
  @Override
  public void initComponents() {
    // The superclass setup runs first so the base page exists before content is added to it
    // through addContent below.
    super.initComponents();

    // A StatisticsTablePanel with zero insets hosts the page, and its scroll pane's border is set
    // to null so no border is drawn around the scrolled content.
    StatisticsTablePanel statTable = new StatisticsTablePanel(false, false, new Insets(0, 0, 0, 0));
    statTable.getScrollPane().setBorder(null);

    // add each section to the table
    statTable.getTable().addComponentRow(0, 0, buildPanel(), true);

    // buildPanel has already run by this point, so all checkbox fields are assigned and the shared
    // listener is attached when the table is added as the page content.
    addContent(statTable);
  }

  /**
   * Creates and contract the entire Window Behavior dialog
   * 
   * @return The full JPanel
   */
  private JPanel buildPanel() {
    FormPanel generalPanel = new FormPanel();
    // row++ yields the current value and then increments it, so the three sections land on rows 0,
    // 1 and 2 of this FormPanel, in warnings, notifications, alerts order.
    int row = 0;

    // add each section
    generalPanel.addComponentRow(0, row++, buildWarningsSection(), true);
    generalPanel.addComponentRow(0, row++, buildNotificationsSection(), true);
    generalPanel.addComponentRow(0, row++, buildAlertsSection(), true);

    // register all of the listeners
    registerListeners();

    // registerListeners, called just above, has to stay after the three build calls: it
    // dereferences the fields those methods assign and would throw a NullPointerException if it
    // ran first.
    return generalPanel;
  }

  /**
   * Create the Warnings and Confirmations section, this contains all of the checkboxes for warnings confrimation
   * 
   * @return The full JPanel
   */
  private JPanel buildWarningsSection() {
    // A TitledPanel is used as the FormPanel; each addCheckBox call returns the checkbox it
    // created, and that box is kept in a field so loadValues, apply and registerListeners can
    // reach it later.
    FormPanel warningsPanel = new TitledPanel("Warnings and Confirmations");
    // Rows run from 0 to 29 in the order of the calls below, 30 boxes in all; the final call
    // passes row without incrementing because nothing is added after it.
    int row = 0;

    // Each initial state comes from getBoolSetting with a default of true, so a key never stored
    // shows as checked. loadValues and apply repeat the same key, so a key changed in one of these
    // three places must be changed in the other two, or the page will read one setting and write
    // another.
    confirmCloseDesign =
        warningsPanel.addCheckBox(0, row++, "Show warning dialog before closing a design",
                                  settings.getBoolSetting("CONFIRM_CLOSE_DESIGN", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_WARNING_DIALOG_BEFORE_CLOSING,
                                  true, true);
    confirmSwitchDesign =
        warningsPanel.addCheckBox(0, row++, "Show dialog before switching to a different design",
                                  settings.getBoolSetting("CONFIRM_CLOSE_PLANNER_BEFORE_SWITCH", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_DIALOG_BEFORE_SWITCHING_TO_DIFFERENT,
                                  true, true);
    confirmCloseProject =
        warningsPanel.addCheckBox(0, row++, "Show warning dialog before closing a project",
                                  settings.getBoolSetting("CONFIRM_CLOSE_PROJECT", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_WARNING_DIALOG_BEFORE_CLOSING_PROJECT,
                                  true, true);
    confirmUpgradeProject =
        warningsPanel.addCheckBox(0, row++, "Show warning dialog before upgrading an old project",
                                  settings.getBoolSetting("CONFIRM_UPGRADE_OLD_PROJECT", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_WARNING_DIALOG_BEFORE_UPGRADING,
                                  true, true);
    // The label is built at run time from ProductEnvironment's application name, so its text
    // varies with that name while the setting key stays CONFIRM_EXIT_APPLICATION.
    confirmExitApplication =
        warningsPanel.addCheckBox(0, row++, "Show warning dialog before exiting " + ProductEnvironment.getInstance().getApplicationName(),
                                  settings.getBoolSetting("CONFIRM_EXIT_APPLICATION", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_WARNING_DIALOG_BEFORE_EXITING,
                                  true, true);
    confirmResetRun =
        warningsPanel.addCheckBox(0, row++, "Ask before overwriting synthesis or implementation results",
                                  settings.getBoolSetting("CONFIRM_RESET_RUN", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_ASK_BEFORE_OVERWRITING_SYNTHESIS,
                                  true, true);
    confirmRerunSynthesis =
        warningsPanel.addCheckBox(0, row++, "Ask to rerun out-of-date synthesis before implementation",
                                  settings.getBoolSetting("CONFIRM_RERUN_SYNTHESIS", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_ASK_TO_RERUN_OUT_OF_DATE_SYNTHESIS_BEFORE,
                                  true, true);
    confirmRerunImplementation =
        warningsPanel.addCheckBox(0, row++, "Ask to rerun out-of-date implementation",
                                  settings.getBoolSetting("CONFIRM_RERUN_IMPLEMENTATION", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_ASK_TO_RERUN_OUT_OF_DATE_IMPLEMENTATION,
                                  true, true);
    confirmRerunParentRuns =
        warningsPanel.addCheckBox(0, row++, "Ask to rerun out-of-date parent runs",
                                  settings.getBoolSetting("CONFIRM_RERUN_STALE_PARENT_RUNS", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_ASK_TO_RERUN_OUT_OF_DATE_PARENT_RUNS,
                                  true, true);
    showLaunchRunsDialog =
        warningsPanel.addCheckBox(0, row++, "Show Launch Runs dialog when launching run",
                                  settings.getBoolSetting("SHOW_EDIT_LAUNCH_OPTIONS", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_LAUNCH_RUNS_DIALOG_WHEN_LAUNCHING,
                                  true, true);
    confirmElaboration =
        warningsPanel.addCheckBox(0, row++, "Ask before elaboration ",
                                  settings.getBoolSetting("ELABORATION", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_ASK_BEFORE_ELABORATION,
                                  true, true);
    confirmRelaunchSimulation =
        warningsPanel.addCheckBox(0, row++, "Ask before relaunching simulation that's already running",
                                  settings.getBoolSetting("SIMULATION_CONFIRM_RELAUNCH", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_ASK_BEFORE_RELAUNCHING_SIMULATION_THATS,
                                  true, true);
    confirmResetSimulation =
        warningsPanel.addCheckBox(0, row++, "Ask before resetting simulation",
                                  settings.getBoolSetting("SIMULATION_CONFIRM_RESET", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_ASK_BEFORE_RESETTING_SIMULATION,
                                  true, true);
    confirmCloseSimulation =
        warningsPanel.addCheckBox(0, row++, "Ask before closing simulation",
                                  settings.getBoolSetting("SIMULATION_CONFIRM_CLOSE", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_ASK_BEFORE_CLOSING_SIMULATION,
                                  true, true);
    confirmAddWaveformConfig = 
        warningsPanel.addCheckBox(0, row++, "Ask before adding waveform configuration file (wcfg) to project",
                                  settings.getBoolSetting("WAVEFORM_ADD_WCFG_TO_PROJECT", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_ASK_BEFORE_ADDING_WAVEFORM_CONFIGURATION,
                                  true, true);
    promptCreateNewRun = 
        warningsPanel.addCheckBox(0, row++, "Prompt to create new run for project property changes",
                                  settings.getBoolSetting("PROMPT_CREATE_NEW_RUN", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_PROMPT_TO_CREATE_NEW_RUN_FOR_PROJECT,
                                  true, true);
    warnSsnResults = 
        warningsPanel.addCheckBox(0, row++, "Warn before viewing SSN results",
                                  settings.getBoolSetting("WARN_S6_SELECTIO_GT_CROSSTALK", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_WARN_BEFORE_VIEWING_SSN_RESULTS,
                                  true, true);
    saveReadOnlyProject = 
        warningsPanel.addCheckBox(0, row++, "Ask to do a 'Save Project As' after opening a read-only project",
                                  settings.getBoolSetting("CONFIRM_READ_ONLY_PROJECT", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_ASK_TO_DO_SAVE_PROJECT_AS_AFTER,
                                  true, true);
    confirmTooManySelection =
        warningsPanel.addCheckBox(0, row++, "Ask before selecting too many objects",
                                  settings.getBoolSetting("CONFIRM_SELECTION_TOO_MANY_OBJECTS", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_ASK_BEFORE_SELECTING_TOO_MANY_OBJECTS,
                                  true, true);
    promptUnmappedSlaveAddrBlocks =
        warningsPanel.addCheckBox(0, row++, "Prompt for automatic assignment of unmapped slave address blocks",
                                  settings.getBoolSetting("PROMPT_FOR_UNMAPPED_SLAVE_ADDR_BLOCKS", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_PROMPT_FOR_AUTOMATIC_ASSIGNMENT_OF_UNMAPPED,
                                  true, true);
    // The initial state inverts a string check. If ASK_UPDATE_CREATE_CONSTRS_FILE is unset
    // (default null) or empty, isNotEmpty is false and the box starts checked; if a value such as
    // "always_update" is stored, the box starts unchecked.
    askUpdateConstraintsFile =
        warningsPanel.addCheckBox(0, row++, "Ask to update existing or create new file when saving constraints",
                                  !StringUtils2.isNotEmpty(settings.getStringSetting("ASK_UPDATE_CREATE_CONSTRS_FILE", null)),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_ASK_TO_UPDATE_EXISTING_OR_CREATE_NEW,
                                  true, true);
    // Here the stored boolean is passed through StringUtils2.isFalse and negated before use, while
    // loadValues reads the same key with getBoolSetting directly.
    askMigrateDebugCommands =
        warningsPanel.addCheckBox(0, row++, "Ask to migrate debug commands",
                                  !StringUtils2.isFalse(settings.getBoolSetting("ASK_MIGRATE_DEBUG_COMMANDS", true)),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_ASK_TO_MIGRATE_DEBUG_COMMANDS,
                                  true, true);

    // With askMigrateDebugCommands inserted above, this row takes index 22; its setting is a plain
    // boolean read with a default of true.
    promptAutoDetectSerialIo =
        warningsPanel.addCheckBox(0, row++, "Prompt for automatic detection of serial I/O links",
                                  settings.getBoolSetting("PROMPT_AUTO_DETECT_SIO_LINKS", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_PROMPT_FOR_AUTOMATIC_DETECTION_OF_SERIAL,
                                  true, true);
    confirmProgramEfuse = 
        warningsPanel.addCheckBox(0, row++, "Ask before programming eFUSE",
                                  settings.getBoolSetting("CONFIRM_PROGRAM_EFUSE", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_ASK_BEFORE_PROGRAMMING_EFUSE,
                                  true, true);
    confirmShowIpHierarchy = 
        warningsPanel.addCheckBox(0, row++, "Confirm before expanding IP hierarchy",
                                  settings.getBoolSetting("CONFIRM_SHOW_IP_HIERARCHY", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_CONFIRM_BEFORE_EXPANDING_IP_HIERARCHY,
                                  true, true);
    askEnableCoreContainer = 
        warningsPanel.addCheckBox(0, row++, "Ask to enable core container when upgrading IP",
                                  settings.getBoolSetting("CONFIRM_ENABLE_CORE_CONTAINER", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_ASK_TO_ENABLE_CORE_CONTAINER_WHEN_UPGRADING,
                                  true, true);
    confirmDeleteDashboard = 
        warningsPanel.addCheckBox(0, row++, "Confirm before deleting dashboard",
                                  settings.getBoolSetting("CONFIRM_DELETE_HW_DASHBOARD", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_CONFIRM_BEFORE_DELETING_DASHBOARD,
                                  true, true);
    // The last three rows of this section (waveforms, source saving, hardware target) get no
    // component name and no action listener, but they are loaded and saved like the rest.
    notifyWaveformsClosed =
        warningsPanel.addCheckBox(0, row++, "Notify when waveforms will be closed", 
                                  settings.getBoolSetting("CONFIRM_CLOSE_WAVEFORMS", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_NOTIFY_WHEN_WAVEFORMS_WILL_BE_CLOSED,
                                  true, true);
    askSaveSourcesBeforeAnalysis =
        warningsPanel.addCheckBox(0, row++, "Ask to save sources before source analysis",
                                  settings.getBoolSetting("CONFIRM_SAVE_EDITED_SOURCES", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_ASK_TO_SAVE_SOURCES_BEFORE_SOURCE_ANALYSIS,
                                  true, true);
    // This is the last row of the section (index 29), so row is passed without ++ since no later
    // call needs the next index.
    promptHardwareTargetError = 
        warningsPanel.addCheckBox(0, row, "Prompt when error occurred while closing hardware target", 
                                  settings.getBoolSetting("PROMPT_CLOSE_TARGET_ERROR", true),
                                  PaResourceKey.ToolOptionsWindowBehaviorPage_PROMPT_WHEN_ERROR_OCCURRED_WHILE_CLOSING,
                                  true, true);

    // set names of the checkboxes
    confirmCloseDesign.setName("confirm_close_floorplan");
    // Component names are set only for 26 of the 30 warnings boxes. They are separate from the
    // settings keys: confirmCloseDesign is named "confirm_close_floorplan" while its value lives
    // under CONFIRM_CLOSE_DESIGN, so renaming a component doesn't change which setting it writes.
    confirmSwitchDesign.setName("confirm_close_planner_before_switch");
    confirmCloseProject.setName("confirm_close_project");
    confirmUpgradeProject.setName("confirm_upgrade_project");
    confirmExitApplication.setName("confirm_exit_planahead");
    confirmResetRun.setName("confirm_reset_run");
    confirmRerunSynthesis.setName("confirm_rerun_synthesis");
    confirmRerunImplementation.setName("confirm_rerun_implementation");
    confirmRerunParentRuns.setName("confirm_rerun_parent_runs");
    showLaunchRunsDialog.setName("show_edit_launch_Options");
    confirmElaboration.setName("confirm_elaboration");
    confirmRelaunchSimulation.setName("confirm_relaunch_simulation");
    confirmResetSimulation.setName("confirm_reset_simulation");
    confirmCloseSimulation.setName("confirm_close_simulation");
    confirmAddWaveformConfig.setName("confirm_add_wcfg");
    promptCreateNewRun.setName("prompt_create_new_run");
    warnSsnResults.setName("warn_selectio_gt_crosstalk");
    saveReadOnlyProject.setName("save_read_only_project");
    confirmTooManySelection.setName("confirm_selection_too_many_objects");
    promptUnmappedSlaveAddrBlocks.setName("prompt_for_unmapped_slave_addrblks");
    askUpdateConstraintsFile.setName("ask_to_update_or_create_constrs_file");
    promptAutoDetectSerialIo.setName("prompt_for_auto_detect_links");
    confirmProgramEfuse.setName("confirm_program_efuse");
    confirmShowIpHierarchy.setName("confirm_show_ip_hierarchy");
    askEnableCoreContainer.setName("ask_to_enable_core_container");
    confirmDeleteDashboard.setName("confirm_delete_hw_dashboard");

    // Vivado Lab doesn't need certain checkboxes
    if (AppEnvironment.isVivadoLab()) {
      // In the lab environment these boxes are hidden but are still created, loaded and written by
      // apply, so the boolean ones are rewritten with the value they were read with rather than
      // cleared. Boxes such as confirmCloseProject, confirmExitApplication, confirmProgramEfuse
      // and confirmDeleteDashboard stay visible.
      confirmCloseDesign.setVisible(false);
      confirmSwitchDesign.setVisible(false);
      confirmResetRun.setVisible(false);  
      confirmRerunSynthesis.setVisible(false);
      confirmRerunImplementation.setVisible(false);
      confirmRerunParentRuns.setVisible(false);
      showLaunchRunsDialog.setVisible(false);
      confirmElaboration.setVisible(false);
      confirmRelaunchSimulation.setVisible(false);
      confirmResetSimulation.setVisible(false);
      confirmCloseSimulation.setVisible(false);
      promptCreateNewRun.setVisible(false);
      warnSsnResults.setVisible(false);
      saveReadOnlyProject.setVisible(false);
      confirmCloseDesign.setVisible(false);
      promptUnmappedSlaveAddrBlocks.setVisible(false);
      askUpdateConstraintsFile.setVisible(false);
      confirmShowIpHierarchy.setVisible(false);
      askEnableCoreContainer.setVisible(false);
    }

    return warningsPanel;
  }

  /**
   * Create the Notifications section, this contains all of the checkboxes for notifications form the tool
   * 
   * @return The full JPanel
   */
  private JPanel buildNotificationsSection() {
    // Rows 0 to 16 follow the call order. The app-info row at index 14 is filled by whichever of
    // the two branches below runs, so the later rows keep the same positions in both modes.
    FormPanel notificationsPanel = new TitledPanel("Notifications");
    int row = 0;

    // Same pattern as the warnings section: a boolean default of true, with the key repeated in
    // loadValues and apply.
    notifySynthesisFail =
        notificationsPanel.addCheckBox(0, row++, "Show warning dialog when synthesis fails",
                                       settings.getBoolSetting("NOTIFY_SYNTHESIS_FAIL", true),
                                       PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_WARNING_DIALOG_WHEN_SYNTHESIS_FAILS,
                                       true, true);
    notifyImplementationFail =
        notificationsPanel.addCheckBox(0, row++, "Show warning dialog when implementation fails",
                                       settings.getBoolSetting("NOTIFY_IMPLEMENTATION_FAIL", true),
                                       PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_WARNING_DIALOG_WHEN_IMPLEMENTATION,
                                       true, true);
    notifySynthesisSuccess =
        notificationsPanel.addCheckBox(0, row++, "Show information dialog when synthesis completes successfully",
                                       settings.getBoolSetting("NOTIFY_SYNTHESIS_SUCCESS", true),
                                       PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_INFORMATION_DIALOG_WHEN_SYNTHESIS,
                                       true, true);
    notifyImplementationSuccess =
        notificationsPanel.addCheckBox(0, row++, "Show information dialog when implementation completes successfully",
                                       settings.getBoolSetting("NOTIFY_IMPLEMENTATION_SUCCESS", true),
                                       PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_INFORMATION_DIALOG_WHEN_IMPLEMENTATION,
                                       true, true);
    notifyGenerateScriptsSuccess =
        notificationsPanel.addCheckBox(0, row++, "Show information dialog when generate scripts completes successfully",
                                       settings.getBoolSetting("NOTIFY_GENERATE_SCRIPTSS_SUCCESS", true),
                                       PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_INFORMATION_DIALOG_WHEN_GENERATE,
                                       true, true);
    notifyBitstreamSuccess =
        notificationsPanel.addCheckBox(0, row++, "Show information dialog when bitstream completes successfully",
                                       settings.getBoolSetting("NOTIFY_BITGEN_SUCCESS", true),
                                       PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_INFORMATION_DIALOG_WHEN_BITSTREAM,
                                       true, true);
    notifyBitstreamFail =
        notificationsPanel.addCheckBox(0, row++, "Show information dialog when bitstream fails",
                                       settings.getBoolSetting("NOTIFY_BITGEN_FAIL", true),
                                       PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_INFORMATION_DIALOG_WHEN_BITSTREAM_FAILS,
                                       true, true);
    promptSetUpDebug = 
        notificationsPanel.addCheckBox(0, row++, "Show dialog when set up debug is required",
                                       settings.getBoolSetting("SKIP_RUN_SETUP_DEBUG", true),
                                       PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_DIALOG_WHEN_SET_UP_DEBUG_REQUIRED,
                                       true, true);
    notifyConfigChangesFound =
        notificationsPanel.addCheckBox(0, row++, "Show information dialog after 'Set Configuration Modes'",
                                       settings.getBoolSetting("CONFIRM_CONFIG_CHANGES_FOUND", true),
                                       PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_INFORMATION_DIALOG_AFTER_SET_CONFIGURATION,
                                       true, true);
    notifyManageIpInfo =
        notificationsPanel.addCheckBox(0, row++, "Show initial settings dialog when opening 'IP Catalog' from 'Getting Started'",
                                       settings.getBoolSetting("NOTIFY_MANAGE_IP_INFO", true),
                                       PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_INITIAL_SETTINGS_DIALOG_WHEN_OPENING,
                                       true, true);
    notifyCriticalDesignMessages =
        notificationsPanel.addCheckBox(0, row++, "Show critical warning and error messages dialog for designs",
                                       settings.getBoolSetting("SHOW_CW_MSG_DIALOG_DESIGN", true),
                                       PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_CRITICAL_WARNING_AND_ERROR_MESSAGES,
                                       true, true);
    notifyCriticalPackagerMessages =
        notificationsPanel.addCheckBox(0, row++, "Show critical warning and error messages dialog for 'IP Packager'",
                                       settings.getBoolSetting("SHOW_CW_MSG_DIALOG_PACKAGER", true),
                                       PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_CRITICAL_WARNING_AND_ERROR_MESSAGES_DIALOG,
                                       true, true);
    notifyHighUnroutedNets =
         notificationsPanel.addCheckBox(0, row++, "Show high number of unrouted and partially routed nets message dialog",
                                        settings.getBoolSetting("FED_SHOW_HIGH_NUMBER_NETS_MSG", true),
                                        PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_HIGH_NUMBER_OF_UNROUTED_AND_PARTIALLY,
                                        true, true);
    notifyUnrouteRerouteBranches =
        notificationsPanel.addCheckBox(0, row++, "Show unroute and reroute branches on placement change message dialog",
                                       settings.getBoolSetting("FED_SHOW_UNROUTE_REROUTE_ON_PLACEMENT_CHANGE_MSG", true),
                                       PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_UNROUTE_AND_REROUTE_BRANCHES_ON,
                                       true, true);

    // In store-apps mode only the store-apps box is created, under its own key; otherwise only
    // tclAppInfoDialog is created, under DISPLAY_TCLAPP_INFO_DIALOG. The key for the mode not in
    // use is never read or written by this page.
    if (AppEnvironment.isStoreAppsEnabled()) {
      // XHub apps
      String text = "Show dialog before installing Vivado Store Applications";
      // The label includes the product name from AppEnvironment.getProductName(), so its text
      // follows that value.
      text = "Show dialog before installing " + AppEnvironment.getProductName() + " Store Applications";
      vivadoAppInfoDialog =
          notificationsPanel.addCheckBox(0, row++, text,
                                         settings.getBoolSetting("DISPLAY_XHUBAPP_INFO_DIALOG", true),
                                         PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_DIALOG_BEFORE_INSTALLING_VIVADO,
                                         true, true);
    } else {
      // TCL apps
      tclAppInfoDialog =
          notificationsPanel.addCheckBox(0, row++, "Show dialog before installing Tcl Applications",
                                         settings.getBoolSetting("DISPLAY_TCLAPP_INFO_DIALOG", true),
                                         PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_DIALOG_BEFORE_INSTALLING_TCL_APPLICATIONS,
                                         true, true);
    }
    // These two rows follow the app-info row, so they take indexes 15 and 16 in either mode.
    notifyBadStaleOnSave =
        notificationsPanel.addCheckBox(0, row++, "Show dialog before saving design constraints",
                                       settings.getBoolSetting("SHOW_BAD_STALE_ON_SAVE_MSG", true),
                                       PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_DIALOG_BEFORE_SAVING_DESIGN_CONSTRAINTS,
                                       true, true);
    notifyCfgMemAdded =
        notificationsPanel.addCheckBox(0, row++, "Show information dialog when configuration memory device is added successfully",
                                       settings.getBoolSetting("CONFIRM_SET_CFGMEM", true),
                                       PaResourceKey.ToolOptionsWindowBehaviorPage_SHOW_INFORMATION_DIALOG_WHEN_CONFIGURATION,
                                       true, true);

    // Hide the whole section for Vivado Lab
    if (AppEnvironment.isVivadoLab()) {
      // The whole section is hidden in the lab environment, but its checkboxes exist and are still
      // loaded and saved like visible ones, so loadValues and apply need no lab check.
      notificationsPanel.setVisible(false);
    }

    return notificationsPanel;
  }

  /**
   * Create the Alerts section, this contains all of the checkboxes for alerts form the tool
   * 
   * @return The full JPanel
   */
  private JPanel buildAlertsSection() {
    // Rows are alertRunSuccess 0, alertRunFail 1, the survey box 2 and alertUnsupportedOs 3. The
    // success alert is laid out first, while apply writes ALERT_RUN_FAIL before ALERT_RUN_SUCCESS;
    // the order of writes has no effect on layout.
    FormPanel alertsPanel = new TitledPanel("Alerts");
    int row = 0;

    alertRunSuccess =
      alertsPanel.addCheckBox(0, row++, "Alert when non-active synthesis or implementation completes successfully",
      settings.getBoolSetting("ALERT_RUN_SUCCESS", true),
      PaResourceKey.ToolOptionsWindowBehaviorPage_ALERT_WHEN_NON_ACTIVE_SYNTHESIS_OR_IMPLEMENTATION,
      true, true);
    alertRunFail =
        alertsPanel.addCheckBox(0, row++, "Alert when non-active synthesis or implementation fails",
                                settings.getBoolSetting("ALERT_RUN_FAIL", true),
                                PaResourceKey.ToolOptionsWindowBehaviorPage_ALERT_WHEN_NON_ACTIVE_SYNTHESIS_OR_IMPLEMENTATION_FAILS,
                                true, true);
    // The initial state comes from isTouchpointSurveyEnabled rather than a boolean setting, so
    // building this section needs a current project from AppEnvironment.getProject().
    touchpointSurvey =
        alertsPanel.addCheckBox(0, row++, "Display Touchpoint survey dialog after 5th successful bitstream generation",
                                isTouchpointSurveyEnabled(),
                                PaResourceKey.ToolOptionsWindowBehaviorPage_DISPLAY_TOUCHPOINT_SURVEY_DIALOG_AFTER,
                                true, true);
    // Last alert row (index 3), so row is passed without ++ since nothing follows.
    alertUnsupportedOs =
        alertsPanel.addCheckBox(0, row, "Alert when running on an unsupported operating system",
                                settings.getBoolSetting("ALERT_UNSUPPORTED_OS", true),
                                PaResourceKey.ToolOptionsWindowBehaviorPage_ALERT_WHEN_RUNNING_ON_UNSUPPORTED,
                                true, true);
    // hide some of the Alerts for Vivado Lab
    if (AppEnvironment.isVivadoLab()) {
      // Only the two run alerts and the survey box are hidden; the unsupported-OS alert stays
      // visible in the lab environment, and all four are still loaded and saved.
      alertRunFail.setVisible(false);
      alertRunSuccess.setVisible(false);
      touchpointSurvey.setVisible(false);;
    }

    return alertsPanel;
  }

  /**
   * Reloads all of the settings and loads them into the widgets
   */
  public void loadValues() {
    // The fields are null until initComponents has run buildPanel, so reloading earlier would
    // throw; returning early is enough because no widgets exist yet to update.
    if (!isInitialized()) {
      return;
    }

    // Each read uses the same key and the same default of true as the build method, so a key
    // missing from the settings store shows as checked again after a reload.
    confirmCloseDesign.setSelected(settings.getBoolSetting("CONFIRM_CLOSE_DESIGN", true));
    confirmSwitchDesign.setSelected(settings.getBoolSetting("CONFIRM_CLOSE_PLANNER_BEFORE_SWITCH", true));
    confirmCloseProject.setSelected(settings.getBoolSetting("CONFIRM_CLOSE_PROJECT", true));
    confirmUpgradeProject.setSelected(settings.getBoolSetting("CONFIRM_UPGRADE_OLD_PROJECT", true));
    confirmExitApplication.setSelected(settings.getBoolSetting("CONFIRM_EXIT_APPLICATION", true));
    confirmResetRun.setSelected(settings.getBoolSetting("CONFIRM_RESET_RUN", true));
    confirmRerunSynthesis.setSelected(settings.getBoolSetting("CONFIRM_RERUN_SYNTHESIS", true));
    confirmRerunImplementation.setSelected(settings.getBoolSetting("CONFIRM_RERUN_IMPLEMENTATION", true));
    confirmRerunParentRuns.setSelected(settings.getBoolSetting("CONFIRM_RERUN_STALE_PARENT_RUNS", true));
    showLaunchRunsDialog.setSelected(settings.getBoolSetting("SHOW_EDIT_LAUNCH_OPTIONS", true));
    confirmElaboration.setSelected(settings.getBoolSetting("ELABORATION", true));
    confirmRelaunchSimulation.setSelected(settings.getBoolSetting("SIMULATION_CONFIRM_RELAUNCH", true));
    confirmResetSimulation.setSelected(settings.getBoolSetting("SIMULATION_CONFIRM_RESET", true));
    confirmCloseSimulation.setSelected(settings.getBoolSetting("SIMULATION_CONFIRM_CLOSE", true));
    confirmAddWaveformConfig.setSelected(settings.getBoolSetting("WAVEFORM_ADD_WCFG_TO_PROJECT", true));
    promptCreateNewRun.setSelected(settings.getBoolSetting("PROMPT_CREATE_NEW_RUN", true));
    warnSsnResults.setSelected(settings.getBoolSetting("WARN_S6_SELECTIO_GT_CROSSTALK", true));
    saveReadOnlyProject.setSelected(settings.getBoolSetting("CONFIRM_READ_ONLY_PROJECT", true));
    confirmTooManySelection.setSelected(settings.getBoolSetting("CONFIRM_SELECTION_TOO_MANY_OBJECTS", true));
    promptUnmappedSlaveAddrBlocks.setSelected(settings.getBoolSetting("PROMPT_FOR_UNMAPPED_SLAVE_ADDR_BLOCKS", true));
    // Same inverted string test as at creation. After apply has stored "always_update", isNotEmpty
    // is true and the box is cleared; after it has stored "", the box is checked.
    askUpdateConstraintsFile.setSelected(!StringUtils2.isNotEmpty(settings.getStringSetting("ASK_UPDATE_CREATE_CONSTRS_FILE", null)));
    askMigrateDebugCommands.setSelected(settings.getBoolSetting("ASK_MIGRATE_DEBUG_COMMANDS", true));
    promptAutoDetectSerialIo.setSelected(settings.getBoolSetting("PROMPT_AUTO_DETECT_SIO_LINKS", true));
    confirmProgramEfuse.setSelected(settings.getBoolSetting("CONFIRM_PROGRAM_EFUSE", true));
    confirmShowIpHierarchy.setSelected(settings.getBoolSetting("CONFIRM_SHOW_IP_HIERARCHY", true));
    askEnableCoreContainer.setSelected(settings.getBoolSetting("CONFIRM_ENABLE_CORE_CONTAINER", true));
    confirmDeleteDashboard.setSelected(settings.getBoolSetting("CONFIRM_DELETE_HW_DASHBOARD", true));
    notifyWaveformsClosed.setSelected(settings.getBoolSetting("CONFIRM_CLOSE_WAVEFORMS", true));
    askSaveSourcesBeforeAnalysis.setSelected(settings.getBoolSetting("CONFIRM_SAVE_EDITED_SOURCES", true));
    promptHardwareTargetError.setSelected(settings.getBoolSetting("PROMPT_CLOSE_TARGET_ERROR", true));
    
    // From here on the notification boxes are reloaded; they exist even when their section is
    // hidden, so no lab check is needed.
    notifySynthesisFail.setSelected(settings.getBoolSetting("NOTIFY_SYNTHESIS_FAIL", true));
    notifyImplementationFail.setSelected(settings.getBoolSetting("NOTIFY_IMPLEMENTATION_FAIL", true));
    notifySynthesisSuccess.setSelected(settings.getBoolSetting("NOTIFY_SYNTHESIS_SUCCESS", true));
    notifyImplementationSuccess.setSelected(settings.getBoolSetting("NOTIFY_IMPLEMENTATION_SUCCESS", true));
    notifyGenerateScriptsSuccess.setSelected(settings.getBoolSetting("NOTIFY_GENERATE_SCRIPTSS_SUCCESS", true));
    notifyBitstreamSuccess.setSelected(settings.getBoolSetting("NOTIFY_BITGEN_SUCCESS", true));
    notifyBitstreamFail.setSelected(settings.getBoolSetting("NOTIFY_BITGEN_FAIL", true));
    promptSetUpDebug.setSelected(settings.getBoolSetting("SKIP_RUN_SETUP_DEBUG", true));
    notifyConfigChangesFound.setSelected(settings.getBoolSetting("CONFIRM_CONFIG_CHANGES_FOUND", true));
    notifyManageIpInfo.setSelected(settings.getBoolSetting("NOTIFY_MANAGE_IP_INFO", true));
    notifyCriticalDesignMessages.setSelected(settings.getBoolSetting("SHOW_CW_MSG_DIALOG_DESIGN", true));
    notifyCriticalPackagerMessages.setSelected(settings.getBoolSetting("SHOW_CW_MSG_DIALOG_PACKAGER", true));
    notifyHighUnroutedNets.setSelected(settings.getBoolSetting("FED_SHOW_HIGH_NUMBER_NETS_MSG", true));
    notifyUnrouteRerouteBranches.setSelected(settings.getBoolSetting("FED_SHOW_UNROUTE_REROUTE_ON_PLACEMENT_CHANGE_MSG", true));
    // Only the app-info box created for the current mode exists; these null checks skip the other
    // one instead of throwing.
    if (null != tclAppInfoDialog) {
      tclAppInfoDialog.setSelected(settings.getBoolSetting("DISPLAY_TCLAPP_INFO_DIALOG", true));
    }
    if (null != vivadoAppInfoDialog) {
      vivadoAppInfoDialog.setSelected(settings.getBoolSetting("DISPLAY_XHUBAPP_INFO_DIALOG", true));
    }
    notifyBadStaleOnSave.setSelected(settings.getBoolSetting("SHOW_BAD_STALE_ON_SAVE_MSG", true));
    notifyCfgMemAdded.setSelected(settings.getBoolSetting("CONFIRM_SET_CFGMEM", true));
    // Alerts are reloaded in success-then-fail order, matching their row order in
    // buildAlertsSection.
    alertRunSuccess.setSelected(settings.getBoolSetting("ALERT_RUN_SUCCESS", true));
    alertRunFail.setSelected(settings.getBoolSetting("ALERT_RUN_FAIL", true));
    // Recomputed from the current project id on each reload, so the box can show as checked again
    // under a different project even if it was cleared under an earlier one.
    touchpointSurvey.setSelected(isTouchpointSurveyEnabled());
    alertUnsupportedOs.setSelected(settings.getBoolSetting("ALERT_UNSUPPORTED_OS", true));
  }

  // The 'touchpointSurvey' option is not stored as a boolean:
  // the checkbox is selected unless the stored SHOW_TOUCHPOINT_SURVEY_BITGEN
  // value equals the current project id (apply() stores that id when the
  // checkbox is cleared, and an empty string when it is selected).
  protected boolean isTouchpointSurveyEnabled() {
    String prevSetting = settings.getStringSetting("SHOW_TOUCHPOINT_SURVEY_BITGEN", "");
    // getId is called on the returned project directly, so this method, and through it
    // buildAlertsSection and loadValues, expects a current project to be available.
    String currSetting = AppEnvironment.getProject().getId();
    // Example: if the stored value is "A" and the open project's id is "A", this returns false and
    // the box shows cleared; with project "B" open the ids differ and the box shows checked.
    return (!prevSetting.equals(currSetting));
  }

  /**
   * Applies all of the current values of the widget into the settings
   * 
   * @return Whether or not the values were applied successfully
   */
  @Override
  protected boolean apply() {
    // reset the cached pages
    OptionsDialog.resetPagesCreated();

    //apply all of the current values of all of the checkboxes
    settings.setBoolSetting("CONFIRM_CLOSE_DESIGN", confirmCloseDesign.isSelected());
    // Every box is written in one pass, visible or not, with no validation. Hidden boxes keep the
    // state they were loaded with, so their boolean settings are written back unchanged.
    settings.setBoolSetting("CONFIRM_CLOSE_PLANNER_BEFORE_SWITCH", confirmSwitchDesign.isSelected());
    settings.setBoolSetting("CONFIRM_CLOSE_PROJECT", confirmCloseProject.isSelected());
    settings.setBoolSetting("CONFIRM_UPGRADE_OLD_PROJECT", confirmUpgradeProject.isSelected());
    settings.setBoolSetting("CONFIRM_EXIT_APPLICATION", confirmExitApplication.isSelected());
    settings.setBoolSetting("CONFIRM_RESET_RUN", confirmResetRun.isSelected());
    settings.setBoolSetting("CONFIRM_RERUN_SYNTHESIS", confirmRerunSynthesis.isSelected());
    settings.setBoolSetting("CONFIRM_RERUN_IMPLEMENTATION", confirmRerunImplementation.isSelected());
    settings.setBoolSetting("CONFIRM_RERUN_STALE_PARENT_RUNS", confirmRerunParentRuns.isSelected());
    settings.setBoolSetting("SHOW_EDIT_LAUNCH_OPTIONS", showLaunchRunsDialog.isSelected());
    settings.setBoolSetting("ELABORATION", confirmElaboration.isSelected());
    settings.setBoolSetting("SIMULATION_CONFIRM_RELAUNCH", confirmRelaunchSimulation.isSelected());
    settings.setBoolSetting("SIMULATION_CONFIRM_RESET", confirmResetSimulation.isSelected());
    settings.setBoolSetting("SIMULATION_CONFIRM_CLOSE", confirmCloseSimulation.isSelected());
    settings.setBoolSetting("WAVEFORM_ADD_WCFG_TO_PROJECT", confirmAddWaveformConfig.isSelected());
    settings.setBoolSetting("PROMPT_CREATE_NEW_RUN", promptCreateNewRun.isSelected());
    settings.setBoolSetting("WARN_S6_SELECTIO_GT_CROSSTALK", warnSsnResults.isSelected());
    settings.setBoolSetting("CONFIRM_READ_ONLY_PROJECT", saveReadOnlyProject.isSelected());
    settings.setBoolSetting("CONFIRM_SELECTION_TOO_MANY_OBJECTS", confirmTooManySelection.isSelected());
    settings.setBoolSetting("PROMPT_FOR_UNMAPPED_SLAVE_ADDR_BLOCKS", promptUnmappedSlaveAddrBlocks.isSelected());
    // Translates the box back to a string: checked stores "" and unchecked stores "always_update".
    // A stored "always_update" loads as unchecked and, if left alone, is written back as
    // "always_update"; any other non-empty stored string also loads unchecked and is likewise
    // written back as "always_update".
    settings.setStringSetting("ASK_UPDATE_CREATE_CONSTRS_FILE", askUpdateConstraintsFile.isSelected()? "" : "always_update");
    settings.setBoolSetting("ASK_MIGRATE_DEBUG_COMMANDS", askMigrateDebugCommands.isSelected());
    settings.setBoolSetting("PROMPT_AUTO_DETECT_SIO_LINKS", promptAutoDetectSerialIo.isSelected());
    settings.setBoolSetting("CONFIRM_PROGRAM_EFUSE", confirmProgramEfuse.isSelected());
    settings.setBoolSetting("CONFIRM_SHOW_IP_HIERARCHY", confirmShowIpHierarchy.isSelected());
    settings.setBoolSetting("CONFIRM_ENABLE_CORE_CONTAINER", askEnableCoreContainer.isSelected());
    settings.setBoolSetting("CONFIRM_DELETE_HW_DASHBOARD", confirmDeleteDashboard.isSelected());
    settings.setBoolSetting("CONFIRM_CLOSE_WAVEFORMS", notifyWaveformsClosed.isSelected());
    settings.setBoolSetting("CONFIRM_SAVE_EDITED_SOURCES", askSaveSourcesBeforeAnalysis.isSelected());
    settings.setBoolSetting("PROMPT_CLOSE_TARGET_ERROR", promptHardwareTargetError.isSelected());
    
    // These notification keys are saved even while the section is hidden, using whatever values
    // the hidden boxes were loaded with.
    settings.setBoolSetting("NOTIFY_SYNTHESIS_FAIL", notifySynthesisFail.isSelected());
    settings.setBoolSetting("NOTIFY_IMPLEMENTATION_FAIL", notifyImplementationFail.isSelected());
    settings.setBoolSetting("NOTIFY_SYNTHESIS_SUCCESS", notifySynthesisSuccess.isSelected());
    settings.setBoolSetting("NOTIFY_IMPLEMENTATION_SUCCESS", notifyImplementationSuccess.isSelected());
    settings.setBoolSetting("NOTIFY_GENERATE_SCRIPTSS_SUCCESS", notifyGenerateScriptsSuccess.isSelected());
    settings.setBoolSetting("NOTIFY_BITGEN_SUCCESS", notifyBitstreamSuccess.isSelected());
    settings.setBoolSetting("NOTIFY_BITGEN_FAIL", notifyBitstreamFail.isSelected());
    settings.setBoolSetting("SKIP_RUN_SETUP_DEBUG", promptSetUpDebug.isSelected());
    settings.setBoolSetting("CONFIRM_CONFIG_CHANGES_FOUND", notifyConfigChangesFound.isSelected());
    settings.setBoolSetting("NOTIFY_MANAGE_IP_INFO", notifyManageIpInfo.isSelected());
    settings.setBoolSetting("SHOW_CW_MSG_DIALOG_DESIGN", notifyCriticalDesignMessages.isSelected());
    settings.setBoolSetting("SHOW_CW_MSG_DIALOG_PACKAGER", notifyCriticalPackagerMessages.isSelected());
    settings.setBoolSetting("FED_SHOW_HIGH_NUMBER_NETS_MSG", notifyHighUnroutedNets.isSelected());
    settings.setBoolSetting("FED_SHOW_UNROUTE_REROUTE_ON_PLACEMENT_CHANGE_MSG", notifyUnrouteRerouteBranches.isSelected());
    // Same guard as in loadValues: only the app-info box for the current mode is saved, and the
    // other mode's key is left as it was.
    if (null != tclAppInfoDialog) {
      settings.setBoolSetting("DISPLAY_TCLAPP_INFO_DIALOG", tclAppInfoDialog.isSelected());
    }
    if (null != vivadoAppInfoDialog) {
      settings.setBoolSetting("DISPLAY_XHUBAPP_INFO_DIALOG", vivadoAppInfoDialog.isSelected());
    }
    settings.setBoolSetting("SHOW_BAD_STALE_ON_SAVE_MSG", notifyBadStaleOnSave.isSelected());
    settings.setBoolSetting("CONFIRM_SET_CFGMEM", notifyCfgMemAdded.isSelected());
    
    settings.setBoolSetting("ALERT_RUN_FAIL", alertRunFail.isSelected());
    settings.setBoolSetting("ALERT_RUN_SUCCESS", alertRunSuccess.isSelected());
    // Clearing the box stores the current project id, so the opt-out holds only while a project
    // with that same id is open (see isTouchpointSurveyEnabled); checking the box stores ""
    // instead. Like isTouchpointSurveyEnabled, this calls getId on the current project directly.
    settings.setStringSetting("SHOW_TOUCHPOINT_SURVEY_BITGEN", 
                              touchpointSurvey.isSelected() ? "" : AppEnvironment.getProject().getId());
    settings.setBoolSetting("ALERT_UNSUPPORTED_OS", alertUnsupportedOs.isSelected());
    // No step in this method reports a failure, so it returns true unconditionally.
    return true;
  }

  /**
   * Registers all of the listeners for the widgets
   */
  private void registerListeners() {
    // A single listener instance is shared by every box registered below; any toggle of those
    // boxes only calls the inherited fireResetEvents, with no per-box logic.
    ActionListener warningActionListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        fireResetEvents();
      }
    };
    // notifyWaveformsClosed, askSaveSourcesBeforeAnalysis, promptHardwareTargetError and
    // askMigrateDebugCommands are built in the warnings section but are not given this listener,
    // so toggling them doesn't call fireResetEvents.
    confirmCloseDesign.addActionListener(warningActionListener);
    confirmSwitchDesign.addActionListener(warningActionListener);
    confirmCloseProject.addActionListener(warningActionListener);
    confirmUpgradeProject.addActionListener(warningActionListener);
    confirmExitApplication.addActionListener(warningActionListener);
    confirmResetRun.addActionListener(warningActionListener);
    confirmRerunSynthesis.addActionListener(warningActionListener);
    confirmRerunImplementation.addActionListener(warningActionListener);
    confirmRerunParentRuns.addActionListener(warningActionListener);
    showLaunchRunsDialog.addActionListener(warningActionListener);
    confirmElaboration.addActionListener(warningActionListener);
    confirmRelaunchSimulation.addActionListener(warningActionListener);
    confirmResetSimulation.addActionListener(warningActionListener);
    confirmCloseSimulation.addActionListener(warningActionListener);
    confirmAddWaveformConfig.addActionListener(warningActionListener);
    promptCreateNewRun.addActionListener(warningActionListener);
    warnSsnResults.addActionListener(warningActionListener);
    saveReadOnlyProject.addActionListener(warningActionListener);
    confirmTooManySelection.addActionListener(warningActionListener);
    promptUnmappedSlaveAddrBlocks.addActionListener(warningActionListener);
    askUpdateConstraintsFile.addActionListener(warningActionListener);
    promptAutoDetectSerialIo.addActionListener(warningActionListener);
    confirmProgramEfuse.addActionListener(warningActionListener);
    confirmShowIpHierarchy.addActionListener(warningActionListener);
    askEnableCoreContainer.addActionListener(warningActionListener);
    confirmDeleteDashboard.addActionListener(warningActionListener);
    
    notifySynthesisFail.addActionListener(warningActionListener);
    notifyImplementationFail.addActionListener(warningActionListener);
    notifySynthesisSuccess.addActionListener(warningActionListener);
    notifyImplementationSuccess.addActionListener(warningActionListener);
    notifyGenerateScriptsSuccess.addActionListener(warningActionListener);
    notifyBitstreamSuccess.addActionListener(warningActionListener);
    notifyBitstreamFail.addActionListener(warningActionListener);
    promptSetUpDebug.addActionListener(warningActionListener);
    notifyConfigChangesFound.addActionListener(warningActionListener);
    notifyManageIpInfo.addActionListener(warningActionListener);
    notifyCriticalDesignMessages.addActionListener(warningActionListener);
    notifyCriticalPackagerMessages.addActionListener(warningActionListener);
    notifyHighUnroutedNets.addActionListener(warningActionListener);
    notifyUnrouteRerouteBranches.addActionListener(warningActionListener);
    // Guarded because buildNotificationsSection created only one of the two app-info boxes.
    if (null != tclAppInfoDialog) {
      tclAppInfoDialog.addActionListener(warningActionListener);
    }
    if (null != vivadoAppInfoDialog) {
      vivadoAppInfoDialog.addActionListener(warningActionListener);
    }
    notifyBadStaleOnSave.addActionListener(warningActionListener);
    notifyCfgMemAdded.addActionListener(warningActionListener);
    
    alertRunSuccess.addActionListener(warningActionListener);
    alertRunFail.addActionListener(warningActionListener);
    // The survey box gets the same listener; its string-backed storage is handled only in apply,
    // not here.
    touchpointSurvey.addActionListener(warningActionListener);
    alertUnsupportedOs.addActionListener(warningActionListener);
  }

  /**
   * Reloads the settings
   */
  @Override
  protected void reset2() {
    // Reset reloads the widgets from the stored settings, overwriting any edits that were not
    // applied; before initialization loadValues returns without doing anything.
    loadValues();
  }
}
