/*
 * Builds the project-wide General settings form and commits its edits back to the project. The
 * form covers name, device or board, target language, an optional default constraint set, default
 * library, the top-module panel, and platform, boot and migration checkboxes. Most edit listeners
 * only call onOk; isActive is where changes land. It checks preconditions, asks hasPendingChanges
 * whether anything differs, and may require a new run when a run is done or running. It then
 * applies each differing setting through ProjectCommands, DesignActions or Tcl commands.
 * savePreviousState snapshots the RTL OptionSet and restorePreviousState rolls it back from
 * refresh5; widgets built only for some projects stay null otherwise, so most accessors are
 * null-guarded.
 */
package ui.dlg.bitstreamsettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Objects;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.TclCommandManager;
import ui.bdcmd.DesignActions;
import ui.bdcmd.ProjectCommands;
import ui.data.BoardConnectionPairVector;
import ui.data.Board;
import ui.data.common.FeatureFlags;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.data.device.oracle.DeviceInfo;
import ui.data.experiment.Experiment;
import ui.data.rtl.OptionSet;
import ui.data.rtl.RtlOptionValue;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.design.CopyRunDialog;
import ui.dlg.design.TopModulePanel;
import ui.dlg.constraints2.ConstraintSetCombo;
import ui.dlg.devicechooser.DeviceChooserDialog;
import ui.dlg.instprop.NetlistChooserPanel;
import ui.dlg.settings.SettingsDialog;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.designs.MainViewManager;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

public class GeneralPage extends SettingsPageBase {
    public static final String GENERAL_TITLE = "General";
    private NetlistChooserPanel sourceFile;
    private DeviceChooserDialog deviceChooser;
    private ConstraintSetCombo constraintSetChooser;
    private TopModulePanel topModulePanel;
    private ResourceComboBox targetLanguageBox;
    private CheckBox extensibleCheck;
    private CheckBox classicSocBootCheck;
    private CheckBox migrateCheck;

    private Experiment designRun;
    private MainViewManager projectView;
    private JPanel contentPanel3;
    private OptionSet rtlConfig;

    /**
     * savePreviousState writes this snapshot and restorePreviousState writes it back. savedPart
     * holds the current design's top module name and is compared against rtlConfig's top module.
     */
    private String savedPart;
    private String savedTopName;
    private String savedStrategy;
    private boolean savedFlagOption;
    private RtlOptionValue savedListOption;
    private int savedIntOption;
    private OptionSet.Setting savedOption;
    private ResourceTextField defaultLibraryField;

    /**
     * Set when a top-module browse ends; together with the panel's language change, it marks the
     * RTL settings for reapplying. reloadSettings, refresh5 and bindProject clear it.
     */
    protected boolean rtlChanged;

    public GeneralPage(SettingsDialog host, ProjectManager project, MainViewManager projectView) {
        super(host, project, GENERAL_TITLE);
        // Taken before the form exists, so refresh5 can roll the RTL options back to the state
        // seen when the page was created.
        savePreviousState();
        designRun = project.getPrimaryRun();
        this.projectView = projectView;
    }

    @Override
    protected void initContent() {
        buildPage();
    }

    @Override
    protected String getDescription() {
        return "Specify values for various settings used throughout the design flow. These settings apply to the current project.";
    }

    private void buildPage() {
        contentPanel3 = createSectionPanel();
        contentPanel3.add(createForm());
        bodyPanel = contentPanel3;
    }

    private FormPanel createForm() {
        FormPanel form = new FormPanel(true);
        // Advances once per form row. Example: with no pin planning, name is row 0, device 1,
        // target language 2 and default library 3, and the top-module panel starts at 4.
        int row = 0;
        form.addLabeledText(0, row++, "Name: ",
                project.getName(), true);
        JLabel label = form.addLabel(0, row, "Project device: ", false);
        String toolTip = "Choose a device for your project";
        deviceChooser = new DeviceChooserDialog(project, host, project.getPart(),
                Strings2.SettingsProjectGeneralPage_CHOOSE_DEVICE_FOR_YOUR_PROJECT,
                project.getDeviceArch(),
                project.getTargetDevice(), true);
        if (project.isBlockDesign()) {
            deviceChooser.setEnabledSelective(false, true);
        }
        deviceChooser.setBrowseListener(new BrowsableTextField.BrowseListener() {
            @Override
            public void onBrowseStart(BrowsableTextField field) { }

            @Override
            public void onBrowseEnd(BrowsableTextField field) {
                // Browse results are ignored while the host dialog is hidden, and onOk runs only
                // when the chosen object differs from the project's target device.
                if (!host.isVisible()) {
                    return;
                }
                if (!deviceChooser.getSelectedObject().equals(project.getTargetDevice())) {
                    onOk();
                }
            }
        });
        form.addComponentRow(1, row++, deviceChooser, true);
        // Binding the label to the browse button makes its P mnemonic move focus to that button.
        label.setLabelFor(deviceChooser.getBrowseButton());
        label.setDisplayedMnemonic('P');
        targetLanguageBox = createTargetLanguageRow(form, row++);
        // Only pin-planning projects get the constraint-set chooser; elsewhere it stays null, and
        // each later use checks for that.
        if (project.isPinPlanning()) {
            String chooserTitle;
            chooserTitle = "";
            chooserTitle = "Constraint Set Chooser";
            constraintSetChooser = new ConstraintSetCombo(project, project.getDesignSource(designRun),
                    Strings2.SettingsProjectGeneralPage_CONSTRAINT_SET_CHOOSER);
            // Any selection made while the host is visible calls onOk, even one matching the
            // stored set; hasPendingChanges decides later whether it differs.
            constraintSetChooser.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (!host.isVisible()) {
                        return;
                    }
                    onOk();
                }
            });
            form.addLabelFor(0, row, "Default constraint set: ",
                    constraintSetChooser, null);
            form.addComponentRow(1, row++, constraintSetChooser, false);
        }
        defaultLibraryField = form.addTextFieldWithLabel(0, row++, "Default library:",
                project.getDefaultLibrary(),
                Strings2.SettingsProjectGeneralPage_DEFAULT_LIBRARY,
                true, true);
        defaultLibraryField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                String currLibraryName = defaultLibraryField.getText();
                // Checked on every key release; onOk runs only when the text differs from the
                // project's default library.
                if (currLibraryName.equals(project.getDefaultLibrary())) {
                    return;
                }
                onOk();
            }
        });
        topModulePanel = new TopModulePanel(host, project, form, row);
        topModulePanel.setListener(new BrowsableTextField.BrowseListener() {
            @Override
            public void onBrowseStart(BrowsableTextField field) { }

            @Override
            public void onBrowseEnd(BrowsableTextField field) {
                if (!host.isVisible()) {
                    return;
                }
                // Flagged before onOk; hasPendingChanges and isActive read this flag to decide
                // whether the RTL settings are reapplied.
                rtlChanged = true;
                onOk();
            }
        });
        // The top-module panel adds its own rows starting at row, so the counter is resynced from
        // the panel before the checkboxes are added.
        row = topModulePanel.getRow();
        extensibleCheck = form.addCheckBox(0, row++,
                "Project is an extensible Vitis platform",
                project.isDsaExtensible(),
                Strings2.SettingsProjectGeneralPage_PROJECT_EXTENSIBLE_VITIS_PLATFORM, true, true);
        extensibleCheck.addActionListener(e -> onOk());
        // Only projects for which isI2Arch holds get this checkbox, and it stays disabled unless
        // the feature flag makes it editable.
        if (project.isI2Arch()) {
            classicSocBootCheck = form.addCheckBox(0, row++,
                    "Project is a Classic SoC Boot project",
                    project.isClassicSocBootFlow(),
                    Strings2.SettingsProjectGeneralPage_PROJECT_CLASSIC_SOC_BOOT_PROJECT, true, true);
            classicSocBootCheck.addActionListener(e -> onOk());
            classicSocBootCheck.setEnabled(FeatureFlags.isClassicSocBootEditable());
        }
        // Built only when isEnabledDefault holds, otherwise migrateCheck stays null, and
        // migrationChanged checks the same condition before reading it. Once the project uses the
        // revised directory structure the box is disabled, so the form can only migrate one way.
        if (AppEnvironment.isEnabledDefault()) {
            migrateCheck = form.addCheckBox(0, row++,
                    "Migrate the output products to .gen directory structure",
                    project.isRevisedDirStruct(),
                    Strings2.SettingsProjectGeneralPage_MIGRATE_OUTPUT_PRODUCTS_TO_GEN, true, true);
            migrateCheck.setEnabled(!project.isRevisedDirStruct());
            migrateCheck.addActionListener(e -> onOk());
        }

        form.setBorder(new PaddingBorder(4, 4, 4, 4));
        form.setPreferredSize(ComponentUtils.scaledDimension(475, 450));
        return form;
    }

    /**
     * Re-snapshots the RTL options, gives that set to the top-module panel and clears rtlChanged,
     * so the current project state becomes the new baseline.
     */
    public void reloadSettings() {
        savePreviousState();
        if (topModulePanel != null) {
            topModulePanel.setRtlSettings(rtlConfig);
        }
        rtlChanged = false;
    }

    private ResourceComboBox createTargetLanguageRow(FormPanel form, int row) {
        ResourceComboBox combo = form.addComboBoxWithLabel(
                0,
                row,
                "Target language:",
                Strings2.SettingsProjectGeneralPage_TARGET_LANGUAGE,
                SrcFile.getTargetLanguages().iterator(),
                false,
                true);
        // The selection is set before the listener is attached, so the initial selection does not
        // trigger onOk.
        combo.setSelectedItem(project.getTargetLangName());
        combo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onOk();
            }
        });
        return combo;
    }

    protected String getSourceFileName() {
        return sourceFile == null ? null : sourceFile.getFileName();
    }

    protected OptionSet getRtlConfig() {
        return topModulePanel == null ? null : topModulePanel.getRtlSettings();
    }

    /**
     * Re-reads the primary run and realigns the device and constraint-set widgets with the
     * project.
     */
    public void onSessionChanged(ProjectDesignWindow designWindow, Experiment run) {
        designRun = project.getPrimaryRun();
        if (deviceChooser != null) {
            deviceChooser.setSelectedObject(project.getTargetDevice());
        }

        if (constraintSetChooser != null) {
            constraintSetChooser.refresh();
            constraintSetChooser.setConstraintSet(project.getDesignSource(designRun));
        }
    }

    @Override
    protected boolean isActive() {
        // A read-only project with the apply button disabled has nothing to commit and reports
        // success at once. A closed project, a busy view or an invalid top module each block the
        // commit by returning false.
        if (project.isReadOnlyProject() && !host.getApplyButton().isEnabled()) {
            return true;
        }

        if (!projectView.isProjectOpen()) {
            return false;
        }

        if (projectView.isBusy()) {
            return false;
        }

        if (topModulePanel != null && !topModulePanel.isTopModuleValid()) {
            return false;
        }

        Experiment synthRun = project.getSecondaryRun();
        if (hasPendingChanges()) {
            // Runs that are done or running need a new run before the settings change
            if ((designRun != null && (designRun.isDone() || designRun.isRunning()))
                    || (synthRun != null && (synthRun.isDone() || synthRun.isRunning()))) {

                // Pending flags on the synthesis and implementation pages are cleared before the
                // prompt; both are static references on SettingsDialog and may be null.
                if (SettingsDialog.synthesisSettingsPage != null) {
                    SettingsDialog.synthesisSettingsPage.settingsChanged = false;
                }

                if (SettingsDialog.implementationPage != null) {
                    SettingsDialog.implementationPage.settingsChanged = false;
                }

                // The prompt is based on the secondary run when it is done or running and not
                // stale, otherwise on the primary run. Example: primary done, secondary running
                // and not stale gives the secondary run.
                Experiment expForUsage = designRun;

                if (synthRun != null && (synthRun.isDone() || synthRun.isRunning())
                        && !synthRun.isStale()) {

                    expForUsage = synthRun;
                }

                // Declining the new-run prompt returns false before anything is applied.
                if (!CopyRunDialog.promptCreateNewRun(projectView.getActiveView(), expForUsage, true)) {
                    return false;
                }
                // After a new run is created, the primary run is re-read and both sibling pages
                // are pointed at the current runs.
                designRun = project.getPrimaryRun();
                if (SettingsDialog.synthesisSettingsPage != null) {
                    SettingsDialog.synthesisSettingsPage.setRun(designRun);
                }

                if (SettingsDialog.implementationPage != null) {
                    SettingsDialog.implementationPage.setRun(project.getSecondaryRun());
                }
            }

            // Re-read from the panel so the applied settings match what it holds now.
            rtlConfig = topModulePanel.getRtlSettings();
            if (sourceFile != null) {
                String srcFileName = sourceFile.getFileName();
                if (!srcFileName.equals(getCurrentSourceFileName())) {
                    ProjectCommands.setEdifTopFile(project, null, srcFileName);
                }
            }
            // RTL settings are applied only when something RTL-related changed and a top module is
            // set; a null top module skips the call.
            if ((rtlChanged || topModulePanel.isLanguageChanged()) && rtlConfig.getTopModule() != null) {
                DesignActions.applyRtlSettings(project, rtlConfig, true);
            }

            // The property values differ: platform.extensible takes true or false, while
            // classic_soc_boot below takes 1 or 0.
            if (project.isDsaExtensible() != extensibleCheck.isSelected()) {
                String extensibleValue = extensibleCheck.isSelected() ? "true" : "false";
                TclCommandManager.getInstance().evalAndPrint("set_property platform.extensible " + extensibleValue + " [current_project]");
            }

            if (classicSocBootCheck != null) {
                if (project.isClassicSocBootFlow() != classicSocBootCheck.isSelected()) {
                    String classicSocBootValue = classicSocBootCheck.isSelected() ? "1" : "0";
                    TclCommandManager.getInstance().evalAndPrint("set_property classic_soc_boot " + classicSocBootValue + " [current_project]");
                }
            }

            // A nonempty board-connection selection triggers this even when the chosen device
            // equals the project's. The work runs in a blocking progress task. A Board sets the
            // board and any selected connections; any other value is cast to DeviceInfo and set as
            // the part.
            if (deviceChooser != null &&
                (!project.getTargetDevice().equals(getChosenValue()) || hasDeviceSelection())) {
                MessageDialogBase changeTask = new MessageDialogBase() {
                    @Override
                    public String getTitle() {
                        return "Change Settings";
                    }

                    @Override
                    public String getMessage() {
                        return "Committing changes...";
                    }

                    @Override
                    public boolean isBlocking() {
                        return true;
                    }

                    @Override
                    public void execute() {
                        super.execute();
                        if (getChosenValue() instanceof Board) {
                            ProjectCommands.setBoard(project, (Board) getChosenValue());
                            if (hasDeviceSelection()) {
                                ProjectCommands.setBoardConnections(project, getDeviceSelection());
                            }
                        } else {
                            ProjectCommands.setPart(project, (DeviceInfo) getChosenValue());
                        }
                    }
                };
                ProgressDialog progressDlg = new ProgressDialog(changeTask, false);
                progressDlg.start();
            }

            // Runs after the device change so the chooser reflects the project's constraint set
            // for the current design run.
            if (constraintSetChooser != null) {
                constraintSetChooser.refresh();
                constraintSetChooser.setConstraintSet(project.getDesignSource(designRun));
            }

            // Target language and default library are written only when they differ from the
            // project values.
            if (!targetLanguageBox.getSelectedItem().equals(project.getTargetLangName())) {
                ProjectCommands.setTargetLang(project, (String) targetLanguageBox.getSelectedItem());
            }
            if (!defaultLibraryField.getText().equals(project.getDefaultLibrary())) {
                ProjectCommands.setDefaultLibrary(project, defaultLibraryField.getText());
            }
        }

        // Checked outside the pending-changes block because hasPendingChanges does not look at
        // migration; migrationChanged also covers the case where migrateCheck was never built.
        if (migrationChanged() && project.isRevisedDirStruct() != migrateCheck.isSelected()) {
            MessageDialogBase changeTask = new MessageDialogBase() {
                @Override
                public String getTitle() {
                    return "Migrate Project Sources";
                }

                @Override
                public String getMessage() {
                    return "Migrating project sources";
                }

                @Override
                public boolean isBlocking() {
                    return true;
                }

                @Override
                public void execute() {
                    super.execute();
                    TclCommandManager.getInstance().evalAndPrint("upgrade_project -migrate_output_products");
                }

                // After the task finishes, the checkbox is disabled if the project now uses the
                // revised directory structure.
                @Override
                public void onFinished(int state) {
                    super.onFinished(state);
                    migrateCheck.setEnabled(!project.isRevisedDirStruct());
                }
            };
            ProgressDialog dlg = new ProgressDialog(AppEnvironment.getActiveWindow2(), changeTask);
            dlg.start();
        }
        return true;
    }

    /**
     * Returns null when no device chooser exists; otherwise isActive treats the value as either a
     * Board or a DeviceInfo.
     */
    protected Object getChosenValue() {
        return deviceChooser == null
                ? null
                : deviceChooser.getSelectedObject();
    }

    /**
     * Callers check deviceChooser for null before calling this.
     */
    private BoardConnectionPairVector getDeviceSelection() {
        return deviceChooser.getSelection();
    }

    /**
     * True when the chooser holds at least one board-connection pair.
     */
    private boolean hasDeviceSelection() {
        return !getDeviceSelection().isEmpty();
    }

    protected FileSet getConstraintSet() {
        return constraintSetChooser == null ? null
                : constraintSetChooser.getSelectedConstraintSet();
    }

    /**
     * Each focus helper does nothing while its widget has not been built.
     */
    public void focusDevice() {
        if (deviceChooser != null) {
            deviceChooser.getBrowseButton().requestFocusInWindow();
        }
    }

    public void focusRtlOptions() {
        if (topModulePanel != null) {
            topModulePanel.focusTopModule();
        }
    }

    public void focusTargetLanguage() {
        if (targetLanguageBox != null) {
            targetLanguageBox.requestFocusInWindow();
        }
    }

    /**
     * Discards edits: the RTL options roll back to the snapshot, the device and constraint-set
     * widgets are realigned with the project, and rtlChanged is cleared.
     */
    @Override
    protected void refresh5() {
        if (sourceFile != null) {
            sourceFile.setFileName(getCurrentSourceFileName());
        }
        if (topModulePanel != null) {
            restorePreviousState();
        }
        if (deviceChooser != null) {
            deviceChooser.setSelectedObject(project.getTargetDevice());
        }
        if (constraintSetChooser != null) {
            constraintSetChooser.setConstraintSet(project.getDesignSource(designRun));
        }
        rtlChanged = false;
    }

    @Override
    public void bindProject(SettingsDialog host, ProjectManager project, MainViewManager projectView) {
        // Before the page is built there is nothing to rebuild, so the call is ignored entirely,
        // new project included.
        if (contentPanel3 == null) {
            return;
        }
        this.project = project;
        savePreviousState();
        designRun = this.project.getPrimaryRun();
        this.projectView = projectView;
        // The form is rebuilt against the new project, and revalidate makes Swing lay out the
        // replaced content.
        contentPanel3.removeAll();
        contentPanel3.add(createForm());
        contentPanel3.revalidate();
        rtlChanged = false;
    }

    protected String getCurrentSourceFileName() {
        return project.getDesigns().getCurrentDesign().getEdifOptions().getSourceFileName();
    }

    /**
     * Returns true at the first setting that differs from the project, checked in this order: RTL,
     * source file, device, constraint set, target language, default library, extensible flag,
     * classic boot flag. Example: an unchanged device with a selected board connection gives true.
     * As side effects, rtlConfig is replaced by the panel's current settings and the
     * constraint-set chooser is refreshed.
     */
    protected boolean hasPendingChanges() {
        if (!projectView.isProjectOpen()) {
            return false;
        }

        if (topModulePanel != null) {
            rtlConfig = topModulePanel.getRtlSettings();
        }
        // RTL edits count only for RTL designs.
        if (project.isRtlDesign()
                && (rtlChanged || topModulePanel.isLanguageChanged())) {
            return true;
        }

        if (sourceFile != null && !sourceFile.getFileName().equals(getCurrentSourceFileName())) {
            return true;
        }

        if (deviceChooser != null &&
            (!project.getTargetDevice().equals(getChosenValue()) || hasDeviceSelection())) {
            return true;
        }

        if (constraintSetChooser != null) {
            constraintSetChooser.refresh();
            if (!project.getDesignSource(designRun).equals(constraintSetChooser.getSelectedConstraintSet())) {
                return true;
            }
        }

        if (targetLanguageBox != null &&
                !targetLanguageBox.getSelectedItem().equals(project.getTargetLangName())) {
            return true;
        }

        if (!defaultLibraryField.getText().equals(project.getDefaultLibrary())) {
            return true;
        }

        if (project.isDsaExtensible() != extensibleCheck.isSelected()) {
           return true;
        }

       if (classicSocBootCheck != null) {
           if (project.isClassicSocBootFlow() != classicSocBootCheck.isSelected()) {
               return true;
           }
       }

        return false;
    }

    /**
     * False when the migration checkbox was never built; otherwise true when the box differs from
     * the project's directory-structure flag.
     */
    private boolean migrationChanged() {
        if (!AppEnvironment.isEnabledDefault()) {
            return false;
        }

        if (project.isRevisedDirStruct() != migrateCheck.isSelected()) {
            return true;
        }

        return false;
    }

    /**
     * Records the current design's top module name and six values of its source OptionSet, and
     * points rtlConfig at that set.
     */
    private void savePreviousState() {
        rtlConfig = project.getDesigns().getCurrentDesign().getSrcOptions();
        savedPart = project.getDesigns().getCurrentDesign().getTopModuleName();
        savedTopName = rtlConfig.getTopName();
        savedStrategy = rtlConfig.getStrategy();
        savedFlagOption = rtlConfig.isFlagOption();
        savedListOption = rtlConfig.getListOption();
        savedIntOption = rtlConfig.getIntOption();
        savedOption = rtlConfig.getSetting();
    }

    /**
     * Writes back only the values that differ from the snapshot, into whichever set rtlConfig
     * refers to at call time; after hasPendingChanges that may be the panel's settings. The top
     * module uses Objects.equals because isActive allows it to be null; the other checks call
     * equals on the current value.
     */
    private void restorePreviousState() {
        if (!Objects.equals(rtlConfig.getTopModule(), savedPart)) {
            rtlConfig.setTopModule(savedPart);
        }
        if (!rtlConfig.getTopName().equals(savedTopName)) {
            rtlConfig.setTopName(savedTopName);
        }
        if (!rtlConfig.getStrategy().equals(savedStrategy)) {
            rtlConfig.setStrategy(savedStrategy);
        }
        if (rtlConfig.isFlagOption() != savedFlagOption) {
            rtlConfig.setFlagOption(savedFlagOption);
        }
        if (!rtlConfig.getListOption().equals(savedListOption)) {
            rtlConfig.setListOption(savedListOption);
        }
        if (rtlConfig.getIntOption() != savedIntOption) {
            rtlConfig.setIntOption(savedIntOption);
        }
        if (!rtlConfig.getSetting().equals(savedOption)) {
            rtlConfig.setSetting(savedOption);
        }
    }
}
