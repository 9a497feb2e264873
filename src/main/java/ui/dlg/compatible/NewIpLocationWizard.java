/*
 * Two-page wizard that creates a Manage IP project in a chosen directory: an intro page that only
 * moves forward, then a settings page for part or board, target language, simulator, simulator
 * language and IP location. Finish either reopens an IP project already at that location or asks
 * how to open a new one and calls createProject. createProject saves part and location as defaults
 * and runs a task that creates the project and sets compiled library paths; on success the page's
 * choices go into the project and settings, then the IP catalog opens. The shared ColorScheme
 * supplies and stores these defaults.
 */
package ui.dlg.compatible;

import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageList;
import com.jidesoft.dialog.PageListener;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import ui.PlanAhead;
import ui.PlanAheadTab;
import ui.bdcmd.ProjectCommands;
import ui.data.Board;
import ui.data.ProductEnvironment;
import ui.data.design.DesignDialogHandler;
import ui.data.design.SrcFile;
import ui.data.device.oracle.DeviceInfo;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.devicechooser.DeviceChooserDialog;
import ui.dlg.project.newproject.NewProjectWizard;
import ui.dlg.settings.pages.ProjectPage;
import ui.dlg.strategy.GeneralOptionsPage;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandFailedException;
import ui.project.ProjectManager;
import ui.project.SimulatorIter;
import ui.project.projecti;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.hints.LayoutUtils;
import ui.utils.wizard.WelcomePage;
import ui.utils.wizard.WizardPage2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.views.ipcommands.NewIpLocationHandler;

public class NewIpLocationWizard extends NewProjectWizard {

    //************************************************************
    // Member data
    //************************************************************

    // ========================================
    // Pages
    // ========================================

    private SettingsPage settingsPage;

    // ========================================
    // Incoming Data
    // ========================================
    private ColorScheme settings = ColorScheme.getInstance();

    /**
     * Set in configurePages; it links to settingsPage as its next page when its wizard buttons are
     * set up.
     */
    protected IntroPage introPage; // Main page overriden to configure Manage IP flow.

    //************************************************************
    // Constructors
    //************************************************************

    public NewIpLocationWizard() {
        super(CommandId.NEW_IP_LOCATION.getDisplayName(true));
    }

    //************************************************************
    // Public Methods
    //************************************************************

    @Override
    protected void configurePages(PageList pages) {

        // First define the welcome page.
        introPage = new IntroPage();

        // Both pages are created before either is appended, because the intro page's
        // setupWizardButtons passes settingsPage to setNextPage.
        settingsPage = new SettingsPage();

        // Append order is page order: intro first, settings second.
        pages.append(introPage);
        pages.append(settingsPage);
    }


    //************************************************************
    // Main Page (Intro Page)
    //************************************************************

    private class IntroPage extends WelcomePage {

        // ========================================
        // Member data
        // ========================================

        // ---------------------------------------
        // Constants
        // ---------------------------------------
        private static final String DESCRIPTION = "This wizard will guide you through the creation of a new customized IP location";

        //************************************************************
        // Ctors
        //************************************************************

        public IntroPage() {
            super("Create a New Customized IP Location", DESCRIPTION);

            addPageListener(new PageListener() {
                @Override
                public void pageEventFired(PageEvent pe) {
                    if (pe.getID() == 3199) {
                        reset();
                    }
                }

            });
        }

        //************************************************************
        // Public methods
        //************************************************************

        @Override
        protected void initContentPane() {
            super.initContentPane();

            addText("The Manage IP flow requires a directory for your IP files to be specified. Additional options you will be able to " +
                    "specify include the targeted part, preferred language for IP files as well as supported simulator.");
        }

        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();

            // On the intro page Next gets button event 3299 and becomes the default button, while
            // Finish is disabled, since nothing can be created before the settings page is filled
            // in.
            fireButtonEvent(3299, "NEXT");
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
            fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "NEXT");

            // installNextAction together with setNextPage sends the Next button to the settings
            // page.
            installNextAction();
            setNextPage(settingsPage);
        }
    }

    /**
     * Collects the project options that createProject and the task callbacks read later through
     * the getters. If createWizardContent returned the warning panel, the fields stay null;
     * getSelectedPart copes by returning null, which keeps Finish disabled.
     */
    class SettingsPage extends WizardPage2 {

        // ========================================
        // Member data
        // ========================================

        // ---------------------------------------
        // GUI data
        // ---------------------------------------
        private DeviceChooserDialog partChooser;
        private ResourceComboBox languageBox;
        private ResourceComboBox simulatorBox;
        private FilePathField ipLocationField;
        protected ResourceComboBox simulatorLanguageBox;

        // ---------------------------------------
        // Constants
        // ---------------------------------------
        private static final String TITLE = "Manage IP Settings";
        private static final String DESCRIPTION = "Set options for creating and generating IP.";

        //************************************************************
        // Ctors
        //************************************************************

        private SettingsPage() {
            super(TITLE, DESCRIPTION);
            String subTitleText = "Set options for IP to be displayed in the catalog and IP Customization output products.";
        }

        //************************************************************
        // Public methods
        //************************************************************

        public JComponent createWizardContent() {
            // row counts form rows: each labelled control post-increments it so the next one lands
            // a row lower, and the last row (IP location) uses it without incrementing.
            int row = 0;

            // The part remembered under MANAGE_IP_PART is looked up first. A global default part
            // of 0 counts as no part, and when neither exists the page shows only the install
            // warning instead of the form.
            DeviceInfo part = ProjectManager.findPartByName(settings.getString("MANAGE_IP_PART", ""));
            long currentPart = projecti.ProjUtils_getGlobalDefaultPart();
            if (part == null && currentPart == 0) {
                return LayoutUtils.createWarningPanel("There are no licensed parts currently installed. Please re-run the installer via the Help>Add Design Tools or Devices command to add the appropriate device family.\n");
            }

            FormPanel formPanel = new FormPanel();

            // Part
            DeviceInfo initialPart = (part != null) ? part : new DeviceInfo(projecti.ProjUtils_getGlobalDefaultPart());
            formPanel.addLabel(0, row, "Part:", false);
            String title = "Part";
            // The chooser is seeded with initialPart, which is the remembered part if found and
            // otherwise a DeviceInfo built from the global default part, and with that part's
            // architecture.
            partChooser = new DeviceChooserDialog(project, this, initialPart, PAResource2.NewIPProjectWizard_PART,
                    initialPart.getArchitecture(), initialPart, true);

            // The chooser takes column 1 of the same row as the "Part:" label; row is incremented
            // only here, after both are placed.
            formPanel.addComponentRow(1, row++, partChooser, true);

            // Target language
            ArrayList<String> languages = new ArrayList<String>();
            // Names are read from SrcFile by index, from 0 to getTargetLangTypeCount() - 1, so the
            // combo order follows SrcFile's order.
            for (int i = 0; i < SrcFile.getTargetLangTypeCount(); i++) {
                languages.add(SrcFile.getTargetLangTypeName(i));
            }

            languageBox = formPanel.addComboBoxWithLabel(0, row++, "Target language:",
                    PAResource2.NewIPProjectWizard_TARGET_LANGUAGE,
                    languages.iterator(), false, true);
            // The preselection is DEFAULT_TARGET_LANGUAGE, falling back to the project manager's
            // default; text that is not an entry makes indexOfText return -1, and the combo keeps
            // its initial selection.
            String defLanguage = settings.getString("DEFAULT_TARGET_LANGUAGE",
                                                            ProjectManager.getDefaultTargetLangName());
            int index = languageBox.indexOfText(defLanguage);
            if (index > -1) {
                languageBox.setSelectedIndex(index);
            }

            // Target simulator
            ArrayList<String> simulators = new ArrayList<>();

            // Here the count comes from getSimulatorTypeCount while the names come from
            // getTargetSimName for each index.
            for (int i = 0; i < SrcFile.getSimulatorTypeCount(); i++) {
                simulators.add(SrcFile.getTargetSimName(i));
            }
            simulatorBox = formPanel.addComboBoxWithLabel(0, row++, "Target simulator:",
                                                          PAResource2.NewIPProjectWizard_TARGET_SIMULATOR,
                                                          simulators.iterator(), false, true);
            String defaultSimulator = settings
                    .getString("MANAGE_IP_SIMULATOR",
                                     ProjectManager.getDefaultTargetSim());
            // An empty remembered or default name is replaced by the product name followed by "
            // Simulator". Unlike the two language boxes, this selection is set by value with no
            // index check.
            simulatorBox.setSelectedItem(defaultSimulator.isEmpty() ? AppEnvironment.getProductName() + " Simulator" : defaultSimulator);

            // Simulator language
            ArrayList<String> simulator_languages = new ArrayList<String>();
            for (int i = 0; i < SrcFile.getSimulatorLanguageTypeCount(); i++) {
                simulator_languages.add(SrcFile.getSimulatorLanguageName(i));
            }
            simulatorLanguageBox = formPanel.addComboBoxWithLabel(0, row++, "Simulator language:",
                                                                  PAResource2.NewIPProjectWizard_SIMULATOR_LANGUAGE,
                                                                  simulator_languages.iterator(), false, true);
            // Same pattern as the target language: the remembered MANAGE_IP_SIMULATION_LANGUAGE or
            // the default is selected only if indexOfText finds it.
            String defSimLanguage = settings.getString("MANAGE_IP_SIMULATION_LANGUAGE",
                                                                   ProjectManager.getDefaultSimLanguage());
            index = simulatorLanguageBox.indexOfText(defSimLanguage);

            if (index > -1) {
                simulatorLanguageBox.setSelectedIndex(index);
            }

            // IP Location
            String defIpLocation = settings.getString("DEFAULT_IP_LOCATION",
                                                              PlanAhead.getInstance().getProjectsRoot());
            // The remembered location, or the application's projects root, is resolved through
            // ProjectPage when settings are merged and through GeneralOptionsPage otherwise,
            // before the field shows it.
            if (AppEnvironment.isMergeSettings()) {
                defIpLocation = ProjectPage.resolveProjectLocation(defIpLocation);
            } else {
                defIpLocation = GeneralOptionsPage.resolveProjectDirectory(defIpLocation);
            }
            ipLocationField = new FilePathField(this, "IP location", defIpLocation,
                                                true, true, PAResource2.NewIPProjectWizard_IP_LOCATION);
            // Last row, so row is not incremented.
            formPanel.addLabel(0, row, "IP location:", false);
            formPanel.addComponentRow(1, row, ipLocationField, true);

            return formPanel;
        }

        /**
         * Finish is enabled only while the part chooser reports a selection; setupWizardButtons
         * calls this after installing the finish action.
         */
        private void updateFinishButton() {
            if (getSelectedPart() == null) {
                fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
            } else {
                fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
            }
        }

        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();

            // The reverse of the intro page: Finish gets button event 3299 and becomes the
            // default, and Next is disabled because this is the last page.
            fireButtonEvent(3299, "FINISH");
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
            fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "FINISH");

            setFinishAction(new AbstractAction("Finish") {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    // Each path that abandons the finish queues this runnable with invokeLater, so
                    // Finish is enabled again after the current action event is done and the user
                    // can retry.
                    final Runnable finishLater = new Runnable() {
                        @Override
                        public void run() {
                            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
                        }
                    };

                    // Check for existing project
                    if (getIpLocation() == null) {
                        SwingUtilities.invokeLater(finishLater);
                        return;
                    }
                    // The choice has two options, and index 0 is "Open" because options[0] is
                    // "Open", which is also the initial value; any other result abandons the
                    // finish.
                    if (ProjectCommands.doesIpProjectExist(getIpLocation())) {
                        Object[] options = { "Open",
                                "Cancel" };
                        int choice = HOptionPane.showChoice(
                                NewIpLocationWizard.this,
                                "An IP project already exists at this location. " +
                                "Would you like to open the existing project?",
                                "New IP Location",
                                0, 3,
                                null, options, options[0]);
                        if (choice == 0) {
                            // The wizard is closed before the project opens; the catalog task then
                            // uses the tab active after openProject.
                            NewIpLocationWizard.this.finishAndDispose();
                            // add the location to recent IP
                            PlanAhead.getInstance().getDialogFactory().add(getIpLocation());
                            // Open the project first, then the IP catalog
                            getFrame().getProjectWindow().openProject(ProjectCommands.getIpProjectPath(getIpLocation()));
                            NewIpLocationHandler.OpenIpCatalogTask catalogTask = new NewIpLocationHandler.OpenIpCatalogTask(getFrame().getActiveTab());
                            new ProgressDialog(getFrame().getProjectWindow().getWindow(), catalogTask, true, false).start();
                        } else {
                            SwingUtilities.invokeLater(finishLater);
                            return;
                        }
                    } else {
                        // The mode returned here is passed on to createProject; 2 abandons the
                        // finish and re-enables the button, and every other value goes ahead.
                        int createMode = PlanAheadTab.askOpenMode("New IP Project", getFrame(),
                                                                 getFrame().getTabOpenSetting());

                        if (createMode == 2) {
                            SwingUtilities.invokeLater(finishLater);
                            return;
                        }
                        createProject(createMode);
                    }
                }
            });

            updateFinishButton();
        }

        /**
         * The selection may be a DeviceInfo or a Board, which createProject tells apart with
         * instanceof; null when the chooser was never built.
         */
        public Object getSelectedPart() {
            return partChooser != null ? partChooser.getSelectedObject() : null;
        }

        public String getIpLocation() {
            // May return null, which the Finish action treats as a reason to stop and re-enable
            // the button.
            return ipLocationField.getCheckedText(true, true);
        }

        public String getTargetLanguage() {
            return languageBox.getSelectedItem().toString();
        }

        public String getSimulator() {
            // Cast to String, where the other getters call toString on the selected item.
            return (String)simulatorBox.getSelectedItem();
        }

        public String getSimulatorLanguage() {
            return simulatorLanguageBox.getSelectedItem().toString();
        }
    }

    /**
     * Called from the Finish action with the mode from askOpenMode. When a Board is selected, its
     * own part replaces the part, and the task gives ProjectCommands the part only when no board
     * is set, so a board-based project is created from the board alone.
     */
    protected void createProject(final int createMode) {

        // First ensure the part
        DeviceInfo part = null;
        if (settingsPage.getSelectedPart() instanceof DeviceInfo) {
            part = (DeviceInfo)settingsPage.getSelectedPart();
        }
        Board board = null;
        if (settingsPage.getSelectedPart() instanceof Board) {
            board = (Board)settingsPage.getSelectedPart();
        }
        if (board != null) {
            part = board.getPart();
        }
        String currentPartName = settings.getString("MANAGE_IP_PART", "");
        // The part name is written to MANAGE_IP_PART only when it differs, so the next run of the
        // wizard preselects it.
        if (part != null && !currentPartName.equals(part.getName())) {
            settings.setString("MANAGE_IP_PART", part.getName());
        }

        // Save IP location
        final String ipLocation = settingsPage.getIpLocation();
        // An empty location ends the method here, with no message; a part name saved above stays
        // saved.
        if (! StringUtils2.isNotEmpty(ipLocation)) {
            return;
        }
        // Update settings for the wizard actions
        String defIpLocation = settings.getString("DEFAULT_IP_LOCATION", "");
        // DEFAULT_IP_LOCATION is rewritten only when the location changed; createWizardContent
        // reads it the next time the page is built.
        if (!defIpLocation.equals(ipLocation)) {
            settings.setString("DEFAULT_IP_LOCATION", ipLocation);
        }

        // add the location to recent IP
        PlanAhead.getInstance().getDialogFactory().add(ipLocation);

        // Task that creates the project and then applies the wizard settings to it
        final DeviceInfo finalPart = part; // localvar need to be final for anonymous inner class
        final Board finalBoard = board;
        // The task cannot be cancelled and blocks; execute builds the project and finished reports
        // the result and applies the page's options.
        DesignDialogHandler task = new DesignDialogHandler() {
            public CommandFailedException failure;

            @Override
            public String getTaskTitle() {
                return "Create IP Project";
            }

            @Override
            public String getTaskMessage() {
                return "Creating IP project...";
            }

            @Override
            public boolean canCancel() {
                return false;
            }

            @Override
            public String getDialogKey() {
                return "SHOW_CW_MSG_DIALOG_DUMMY_ALWAYS_SHOW";
            }

            @Override
            public void execute() {
                // Failures are stored in failure instead of thrown, so finished can report them. A
                // null project becomes a failure with a null message, which finished shows as the
                // generic error. Compiled library paths are set only after the project exists,
                // because setupCompiledLibraries reads its simulators.
                try {
                    // Create the project object
                    project= ProjectCommands.createProject("empty_name", ipLocation, (finalBoard == null) ? finalPart : null, finalBoard, true);
                    if (project == null)
                        throw new CommandFailedException(null);

                    // If we have a compiled library setting set it here.
                    setupCompiledLibraries();
                } catch (CommandFailedException e) {
                    failure = e;
                }
            }

            @Override
            public void finished(int byWhom) {
                // An empty message gets the generic text naming the product; otherwise the message
                // lines are joined with spaces. Either way the wizard closes through
                // onWindowClosing and nothing is applied.
                if (failure != null) {
                    // Project creation failed
                    if (! StringUtils2.isNotEmpty(failure.getMessage())) { // there was no error message
                        HOptionPane.showTranslated(getFrame(), "Failed to create project. Please verify the project name, location, product family and project sources.  Also, try restarting " + ProductEnvironment.getInstance().getFullProductName() + ".",
                                                        CommandId.NEW_IP_LOCATION.getDisplayName(true),
                                                        0);
                    } else {
                        HOptionPane.showTranslated(getFrame(), "Error encountered during project creation: " + StringUtils2.joinLines(failure.getMessage(), " "), "Project Error",
                                                        0);
                    }
                    onWindowClosing();
                    return;
                } else {
                    // With no active tab the method stops before disposing the wizard, applying
                    // options or opening the catalog.
                    if (getFrame().getActiveTab() == null)
                        return;

                    // Push the project options made in the wizard into the new project
                    finishAndDispose();

                    // Each language is applied to the project only when it differs from the
                    // project's current value, and stored as a default only when it differs from
                    // the stored value; the stored value falls back to the project's own value, so
                    // an unset key is compared with the project.
                    String nextLang = settingsPage.getTargetLanguage();
                    String oldDefaultLanguage = settings.getString("DEFAULT_TARGET_LANGUAGE",
                                                                  project.getTargetLangName());
                    if (! nextLang.equals(project.getTargetLangName())) {
                        ProjectCommands.setTargetLang(project, nextLang);
                    }
                    if (! oldDefaultLanguage.equals(nextLang)) {
                        settings.setString("DEFAULT_TARGET_LANGUAGE", nextLang);
                    }

                    String newSimLanguage = settingsPage.getSimulatorLanguage();
                    String defaultSimLanguage = settings.getString("MANAGE_IP_SIMULATION_LANGUAGE",
                                                                                          project.getSimulatorLangName());
                    if (!newSimLanguage.equals(project.getSimulatorLangName())) {
                        ProjectCommands.setSimulatorLanguage(project, newSimLanguage);
                    }
                    if (! defaultSimLanguage.equals(newSimLanguage)) {
                        settings.setString("MANAGE_IP_SIMULATION_LANGUAGE", newSimLanguage);
                    }

                    // Unlike the languages, the simulator is set on the project every time; its
                    // stored default falls back to getTargetSimName or getTargetSimGui depending
                    // on isPreviewEnabled.
                    String nextSim = settingsPage.getSimulator();
                    ProjectCommands.setTargetSim(project, nextSim);
                    String oldDefaultSimulator;
                    if (project.isPreviewEnabled()) {
                        oldDefaultSimulator = settings.getString("MANAGE_IP_SIMULATOR",
                                                                  project.getTargetSimName());
                    } else {
                        oldDefaultSimulator = settings.getString("MANAGE_IP_SIMULATOR",
                                                                  project.getTargetSimGui());
                    }
                    if (! oldDefaultSimulator.equals(nextSim)) {
                        settings.setString("MANAGE_IP_SIMULATOR", nextSim);
                    }

                    // The IP catalog opens last, against the active tab, after all options are in
                    // the project.
                    NewIpLocationHandler.OpenIpCatalogTask catalogTask = new NewIpLocationHandler.OpenIpCatalogTask(getFrame().getActiveTab());
                    new ProgressDialog(getFrame(), catalogTask, true, false).start();
                }
            }

            @Override
            public boolean showsProgress() {
                return true;
            }

            @Override
            public boolean isBlocking() {
                return true;
            }
        };

        // The wizard is hidden before the task starts; mode 0 runs the task in the active tab and
        // any other mode runs it in its own progress dialog.
        setVisible(false); // Hide dialog, then run the task now or in a progress dialog

        if (createMode==0) {
            getFrame().getActiveTab().runTask(task);
        } else{
            ProgressDialog pd = new ProgressDialog(getFrame(), task, true, false);
            pd.start();
        }
    }

    /**
     * Runs inside the task once the project exists. For each of the project's simulators the
     * lower-cased name selects a *_COMPILED_LIBRARY_DIR setting, and the path is set only when
     * that setting is not empty. For example "Questa" becomes "questa" and uses
     * QUESTA_COMPILED_LIBRARY_DIR; names other than the seven listed are skipped.
     */
    private void setupCompiledLibraries() {

        // If we have a compiled library setting set it here.
        SimulatorIter simulators = project.getSimMgr().getSimulators();
        while (simulators.hasNext()) {
            String simName = simulators.next().getName().toLowerCase();
            if (simName.equals("modelsim") && StringUtils2.isNotEmpty(settings.getString("MODELSIM_COMPILED_LIBRARY_DIR", "")))
                ProjectCommands.setCompiledLibDirPath(project, settings.getString("MODELSIM_COMPILED_LIBRARY_DIR", ""), simName);
            else if (simName.equals("questa") && (StringUtils2.isNotEmpty(settings.getString("QUESTA_COMPILED_LIBRARY_DIR", ""))))
                ProjectCommands.setCompiledLibDirPath(project, settings.getString("QUESTA_COMPILED_LIBRARY_DIR", ""), simName);
            else if (simName.equals("ies") && (StringUtils2.isNotEmpty(settings.getString("IES_COMPILED_LIBRARY_DIR", ""))))
                ProjectCommands.setCompiledLibDirPath(project, settings.getString("IES_COMPILED_LIBRARY_DIR", ""), simName);
            else if (simName.equals("xcelium") && (StringUtils2.isNotEmpty(settings.getString("XCELIUM_COMPILED_LIBRARY_DIR", ""))))
                ProjectCommands.setCompiledLibDirPath(project, settings.getString("XCELIUM_COMPILED_LIBRARY_DIR", ""), simName);
            else if (simName.equals("vcs") && (StringUtils2.isNotEmpty(settings.getString("VCS_COMPILED_LIBRARY_DIR", ""))))
                ProjectCommands.setCompiledLibDirPath(project, settings.getString("VCS_COMPILED_LIBRARY_DIR", ""), simName);
            else if (simName.equals("riviera") && StringUtils2.isNotEmpty(settings.getString("RIVIERA_COMPILED_LIBRARY_DIR", "")))
                ProjectCommands.setCompiledLibDirPath(project, settings.getString("RIVIERA_COMPILED_LIBRARY_DIR", ""), simName);
            else if (simName.equals("activehdl") && StringUtils2.isNotEmpty(settings.getString("ACTIVEHDL_COMPILED_LIBRARY_DIR", "")))
                ProjectCommands.setCompiledLibDirPath(project, settings.getString("ACTIVEHDL_COMPILED_LIBRARY_DIR", ""), simName);
        }
    }
}
