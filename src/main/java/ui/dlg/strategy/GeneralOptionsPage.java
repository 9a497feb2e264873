/*
 * Builds the General page of the options dialog as a scrolling stack of titled panels. The
 * controls are seeded from the shared preference store returned by ColorScheme.getInstance().
 * Every control reports edits through fireResetEvents, apply writes the control values back to the
 * store, and reset2 and reloadSettings read them in again. initComponents must run first, because
 * every control field stays null until then; in lab mode several panels are skipped and their
 * fields stay null for apply to check. The static resolveProjectDirectory and
 * resolveIpExampleDirectory turn the stored location preferences into directories for other
 * callers.
 */
package ui.dlg.strategy;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.AppWindow;
import ui.PlanAhead;
import ui.data.coregen.IpRepositoryPaths;
import ui.data.common.FeatureFlags;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.DialogPage;
import ui.dlg.base.FileListDialog;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.launch.LaunchOptionsPanel;
import ui.e.icon.Icons;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.project.ProjectManager;
import ui.resources.PaResourceKey;
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.AppSettings;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.hints.LayoutUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.views.properties.PathReportTableView.DelayAction;

/**
 * Overrides initComponents, apply and reset2 of DialogPage and calls its addContent, isInitialized
 * and fireResetEvents; the page is only usable after initComponents has built the controls.
 */
public class GeneralOptionsPage extends DialogPage
{
    /**
     * Tab title handed to the DialogPage constructor together with the page icon.
     */
    private static final String GENERAL_TAB_TITLE    = "General"; 
    /**
     * Passed to each FilePathField and to LaunchOptionsPanel, and used as the parent of the
     * invalid-directory error dialogs in apply.
     */
    private OptionsDialog owner;
    private ResourceSpinner numRecentProjectsField;
    private ResourceSpinner numRecentDirectoriesField;
    private ResourceSpinner numRecentFilesField;
    private CheckBox reopenLastProjectCheck;
    private CheckBox spareCheck;
    private CheckBox spareCheck2;
    private CheckBox enforceLegalIoPlacementCheck;
    private CheckBox copySourcesCheck;
    private CheckBox addSubdirSourcesCheck;
    private CheckBox showFullPathCheck;
    /**
     * These four radios share one ButtonGroup in buildProjectDirectoryPanel, and apply maps the
     * selected one to CWD, LAST, HOME or a directory path for PROJECT_LOCATION_PREFERENCE.
     */
    private ResourceRadioButton startInDirRadio;
    private ResourceRadioButton lastProjectDirRadio;
    private ResourceRadioButton homeDirRadio;
    private ResourceRadioButton specifyProjectDirRadio;
    /**
     * Enabled only while specifyProjectDirRadio is selected; radioListener, the builder and reset2
     * switch it on for that case.
     */
    private FilePathField projectDirField;
    /**
     * Radio pair that apply maps to ROOT or a directory path for DEFAULT_IP_EXAMPLE_LOCATION;
     * ipExampleDirField is enabled only with the second radio selected.
     */
    private ResourceRadioButton ipExampleRootRadio;
    private ResourceRadioButton ipExampleSpecifyRadio;
    private FilePathField ipExampleDirField;  
    /**
     * Both stay null in lab mode, which is why apply tests them before writing
     * DEFAULT_TARGET_LANGUAGE.
     */
    private ResourceRadioButton verilogRadio;
    private ResourceRadioButton vhdlRadio;
    
    /**
     * Null in lab mode. iesInstallField and vcsInstallField also need
     * FeatureFlags.isIesVcsSupported(), and rivieraInstallField and activeHdlInstallField
     * additionally need FeatureFlags.isRivieraActiveHdlSupported(), following the nesting in
     * build3rdPartyToolsPanel.
     */
    private FilePathField modelSimInstallField;
    private FilePathField questaSimInstallField;
    private FilePathField iesInstallField;
    private FilePathField vcsInstallField;
    private FilePathField rivieraInstallField;
    private FilePathField activeHdlInstallField;
    /**
     * Created together by buildCompiledLibraryPanel outside lab mode, so apply tests only
     * modelSimCompiledLibField to decide whether all six exist.
     */
    private FilePathField modelSimCompiledLibField;
    private FilePathField questaCompiledLibField;
    private FilePathField iesCompiledLibField;
    private FilePathField vcsCompiledLibField;
    private FilePathField rivieraCompiledLibField;
    private FilePathField activeHdlCompiledLibField;
    /**
     * This pair of radio buttons maps to CONFIRM_SAVE_TEXT_EDITS; true means promptToSaveCheck is
     * selected.
     */
    private ResourceRadioButton promptToSaveCheck;
    private ResourceRadioButton autoSaveCheck;
    /**
     * Radio pair for OPEN_PDF_WITH_DOCNAV; true means openWithDocNavCheck is selected.
     */
    private ResourceRadioButton openWithDocNavCheck;
    private ResourceRadioButton openWithBrowserCheck;
    /**
     * Offers the LanguageList strings, and the selected string is stored verbatim under
     * LANGUAGE_LOCALE.
     */
    private ResourceComboBox languageCombo;
    /**
     * Items come from DelayAction.getTitles(), and the selected text is stored under
     * TIMING_PATH_DELAY_ACTION.
     */
    private ResourceComboBox pathDelayActionCombo;
    private CheckBox selectClocksCheck;
    /**
     * Values are milliseconds, kept to 0 through 100000 by the spinner models; apply pushes them
     * into the shared ToolTipManager.
     */
    private ResourceSpinner tooltipInitialDelaySpinner;
    private ResourceSpinner tooltipDismissDelaySpinner;
    
    /**
     * Shown only while the selected language starts with "Chinese (Simplified)". It is assigned
     * after languageCombo gets its item listener, so it can still be null when that listener first
     * runs.
     */
    private JComponent quickHelpNote;

    /**
     * Shared preference store read and written by the instance methods; the static resolve methods
     * call ColorScheme.getInstance() themselves. Being transient, it is left out of Java
     * serialization.
     */
    transient private ColorScheme prefs = ColorScheme.getInstance();
    
    /**
     * Sentinel values for PROJECT_LOCATION_PREFERENCE. Any other stored value is treated as a
     * directory path in portable form and converted with FileUtils3.toNativePath before use.
     */
    public static final String CWD_LOCATION = "CWD";
    public static final String LAST_LOCATION = "LAST";
    public static final String HOME_LOCATION = "HOME";
    /**
     * ROOT is the only sentinel for DEFAULT_IP_EXAMPLE_LOCATION; other values stored there are
     * directory paths.
     */
    public static final String ROOT_LOCATION = "ROOT";

    /**
     * Read once when the class is initialized, then used in the text and title of the restart
     * notice shown by apply.
     */
    private static final String productName = AppEnvironment.getProductName();
     
    String helpText = "";
    /**
     * Null in lab mode; apply copies its entries to IpRepositoryPaths only when it exists.
     */
    private FileListDialog ipRepoSearchPaths;
    private ResourceSpinner messageLimitSpinner;
    /**
     * Outer scrolling container holding every panel; scrollToMessagesAndFocus scrolls its
     * viewport.
     */
    private StatisticsTablePanel tabbedPanel;
    /**
     * Null in lab mode; when it exists, apply delegates to its own apply.
     */
    private LaunchOptionsPanel ipCatalogPanel;
    
    /**
     * Stores the owner only. The controls are created later in initComponents, so nothing else on
     * the page is usable before that call.
     */
    public GeneralOptionsPage(OptionsDialog owner) {
        super(GENERAL_TAB_TITLE, Icons.PROJECT_SETTINGS.getIcon());
        this.owner = owner;
    }
    
    @Override
    public void initComponents() {
        // The base class initializes first; this page's content is added at the end with
        // addContent.
        super.initComponents();

        tabbedPanel = new StatisticsTablePanel();
        tabbedPanel.getScrollPane().setBorder(ComponentUtils.createEmptyBorder());
        FormPanel form = tabbedPanel.getTable();
        // row is the next free form row, and each panel takes one, so the panels appear top to
        // bottom in the order they are added.
        int row = 0;

        JPanel projectDirPanel = buildProjectDirectoryPanel();
        form.addComponentRow(0, row, projectDirPanel, true); row++;

        JPanel ipExamplePanel = buildIpExamplePanel();
        form.addComponentRow(0, row, ipExamplePanel, true); row++;
        
        // Lab mode skips the source files, IP catalog and language panels, which leaves
        // copySourcesCheck, addSubdirSourcesCheck, showFullPathCheck, ipCatalogPanel, verilogRadio
        // and vhdlRadio null.
        if (!AppEnvironment.isVivadoLab()) {
            JPanel sourcesPanel = buildSourceFilesPanel();
            form.addComponentRow(0, row, sourcesPanel, true); row++;
            
            ipCatalogPanel = new LaunchOptionsPanel(owner);
            form.addComponentRow(0, row, ipCatalogPanel, true); row++;          
            
            JPanel languagePanel = buildTargetLanguagePanel();
            form.addComponentRow(0, row, languagePanel, true); row++;
        }
        
        JPanel recentPanel = buildRecentPanel();
        form.addComponentRow(0, row, recentPanel, true); row++;
        
        JPanel messagesPanel = buildMessagesPanel();
        form.addComponentRow(0, row, messagesPanel, true); row++;

        JPanel fileSavingPanel = buildFileSavingPanel();
        form.addComponentRow(0, row, fileSavingPanel, true); row++;
        
        JPanel tooltipsPanel = buildTooltipsPanel();
        form.addComponentRow(0, row, tooltipsPanel, true); row++;

        JPanel docNavPanel = buildDocumentationPanel();
        form.addComponentRow(0, row, docNavPanel, true); row++;

        // Lab mode also skips the IP repository, I/O placement, timing, tool path and compiled
        // library panels; apply and reloadSettings guard the fields these panels create.
        if (!AppEnvironment.isVivadoLab()) {
            JPanel ipRepoPanel = buildIpRepositoryPanel();
            form.addComponentRow(0, row, ipRepoPanel, true); row++;
            
            JPanel ioPlacementPanel = buildIoPlacementPanel();
            form.addComponentRow(0, row, ioPlacementPanel, true); row++;

            JPanel timingPanel = buildTimingPanel();
            form.addComponentRow(0, row, timingPanel, true); row++;

            JPanel thirdPartyPanel = build3rdPartyToolsPanel();
            form.addComponentRow(0, row, thirdPartyPanel, true); row++;
            
            JPanel compiledLibPanel = buildCompiledLibraryPanel();
            // Last panel, so row is not advanced.
            form.addComponentRow(0, row, compiledLibPanel, true);
        }

        // Hands the finished form to the base page; the panels are not shown until this runs.
        addContent(tabbedPanel);
    }
   
    /**
     * Wraps a FileListDialog seeded from IpRepositoryPaths.getDefaultSearchPaths(); apply writes
     * its entries back through setDefaultSearchPaths.
     */
    private JPanel buildIpRepositoryPanel() {
        FormPanel form = new TitledPanel("IP Catalog");
        ArrayList ipRepoSearchPathList = IpRepositoryPaths.getDefaultSearchPaths();
        int row = 1;
        
        ipRepoSearchPaths = new FileListDialog(this, "Default IP Repository Search Paths", PaResourceKey.ToolOptionsGeneralPage_DEFAULT_IP_REPOSITORY_SEARCH_PATHS, null, true);
        // Mnemonic D goes to the list dialog's second add button.
        ipRepoSearchPaths.getAddButton2().setMnemonic('D');
        ipRepoSearchPaths.setEntries(ipRepoSearchPathList);
        form.addComponentRow(0, row, ipRepoSearchPaths, true); row++;
        
        JComponent noteLabel = LayoutUtils.createTitleLabel("Note: Default IP repository search paths will be applied only at new project creation.");
        form.addComponentRow(0, row, noteLabel, true);
        return form;
    }
    
    /**
     * Builds the reopen check box and three count spinners, each limited to 1 through 50. The
     * defaults 10, 15 and 10 used here must match those in reset2, or a reset would show different
     * values when nothing is stored.
     */
    private JPanel buildRecentPanel() {
        boolean flag;
        int num;
        FormPanel form = new TitledPanel("Recent");
        
        int row = 0;
        
        // Defaults to false when nothing is stored; apply writes the box state back under the same
        // key.
        flag = prefs.getBoolean("REOPEN_LAST_PROJECT_ON_STARTUP", false);
        reopenLastProjectCheck = form.addCheckBox(0, row, "Reopen last project on startup", flag, PaResourceKey.ToolOptionsGeneralPage_REOPEN_LAST_PROJECT_ON_STARTUP, true, true); row++;
        // setName gives the box a component name that does not depend on its label text.
        reopenLastProjectCheck.setName("reopen_last_project_on_startup");

        // Register a listener to track the setting or unsetting of this option
        reopenLastProjectCheck.addActionListener(notifyListener);
        
        // With no stored value this spinner starts at 10; a stored value outside 1 to 50 is handed
        // to a model whose bounds do not include it.
        num = prefs.getInt("NUM_RECENT_PROJECTS", 10);
        numRecentProjectsField = form.addSpinner(
            0, row, "Number of recent projects to list: ", null, PaResourceKey.ToolOptionsGeneralPage_NUMBER_OF_RECENT_PROJECTS_TO_LIST,
            1, 50, num, true, false
        );
        // Empty cell in column 1 on the spinner's row.
        form.addEmptyRow(1, row); row++;
        
        // Every value change, including arrow clicks and typed edits that commit, calls
        // fireResetEvents.
        numRecentProjectsField.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                fireResetEvents();
            }
        });
        
        // Default 15 directories, unlike the two lists of 10 on either side.
        num = prefs.getInt("NUM_RECENT_DIRECTORIES", 15);
        numRecentDirectoriesField = form.addSpinner(
            0, row, "Number of recent directories to list: ", null, PaResourceKey.ToolOptionsGeneralPage_NUMBER_OF_RECENT_DIRECTORIES_TO_LIST,
            1, 50, num, true, false
        );
        form.addEmptyRow(1, row); row++;
        
        numRecentDirectoriesField.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent evt) {
                    fireResetEvents();
                }
        });
            
        num = prefs.getInt("NUM_RECENT_FILES", 10);
        numRecentFilesField = form.addSpinner(
            0, row, "Number of recent files to list: ", null, PaResourceKey.ToolOptionsGeneralPage_NUMBER_OF_RECENT_FILES_TO_LIST,
            1, 50, num, true, false
        );
        form.addEmptyRow(1, row);

        numRecentFilesField.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                fireResetEvents();
            }
        });
        return form;
    }
    
    /**
     * Build the Timing panel
     * 
     * @return the panel
     */
    private JPanel buildTimingPanel() {

        boolean isSelected;        
        int row = 0;
        FormPanel form = new TitledPanel("Timing");
                
        pathDelayActionCombo = form.addComboBox(0, row, "Action when path delay hyperlink is clicked: ", PaResourceKey.ToolOptionsGeneralPage_ACTION_WHEN_PATH_DELAY_HYPERLINK, DelayAction.getTitles(), false, false); row++;
        // Restores the stored action text, defaulting to DelayAction.Display_menu.toString();
        // reloadSettings repeats this with the same default.
        pathDelayActionCombo.setSelectedItem(prefs.getString("TIMING_PATH_DELAY_ACTION", DelayAction.Display_menu.toString()));
        // JComboBox sends a DESELECTED and a SELECTED event for each change, so fireResetEvents
        // runs twice per new selection.
        pathDelayActionCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                fireResetEvents();
            }
        });
        // [Select clocks when timing paths are selected checkbox]
        isSelected = prefs.getBoolean("TIMING_PATH_INCLUDE_CLOCK_PATH", false);
        // Seeded from TIMING_PATH_INCLUDE_CLOCK_PATH with default false, as in reloadSettings.
        selectClocksCheck = form.addCheckBox(0, row, "Select Clocks when Timing Paths are selected", isSelected, PaResourceKey.ToolOptionsGeneralPage_SELECT_CLOCKS_WHEN_TIMING_PATHS_ARE, true, true); row++;
        // Register a listener to track the setting or unsetting of this option
        selectClocksCheck.addActionListener(notifyListener);

        form.addEmptyRow(1, 0);
        return form;
    }

    /**
     * The spinner allows 0 through Integer.MAX_VALUE. Its value comes from ColorScheme's static
     * display-limit accessors rather than a named preference key, and returns there through
     * applyMessageLimitAndNotify.
     */
    private JPanel buildMessagesPanel() {
        int num;
        FormPanel form = new TitledPanel("Messages");
        int row = 0;
        num = ColorScheme.getMessageDisplayLimit();
        messageLimitSpinner = form.addSpinner(0, row, "Message display limit: ", null, PaResourceKey.ToolOptionsGeneralPage_MESSAGE_DISPLAY_LIMIT, 0, Integer.MAX_VALUE, num, true, false);
        form.addEmptyRow(1, row); 
        messageLimitSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                fireResetEvents();
            }
        });
        return form;
    }
    
    // Notifies the dialog whenever a check box or radio button is toggled
    private transient ActionListener notifyListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            fireResetEvents();
         }
    };
    
    /**
     * Builds three check boxes with defaults false for copying and true for recursing into
     * subdirectories; apply writes each back only when the box exists.
     */
    private JPanel buildSourceFilesPanel() {
        boolean flag;
        FormPanel form = new TitledPanel("Source Files");
        
        int row = 0;
        
        flag = prefs.getBoolean("COPY_SOURCES_INTO_PROJECT", false);
        copySourcesCheck = form.addCheckBox(0, row, "Copy sources into project", flag, PaResourceKey.ToolOptionsGeneralPage_COPY_SOURCES_INTO_PROJECT, true, true); row++;
        
        // [Add sources from subdirectories]
        Descriptions.pendingDescription = "Recurse all subdirectories and add found HDL files to your project";
        flag = prefs.getBoolean("RECURSIVE_ADD_SOURCES_INTO_PROJECT", true);
        addSubdirSourcesCheck = form.addCheckBox(0, row, "Add sources from subdirectories", flag, PaResourceKey.ToolOptionsGeneralPage_ADD_SOURCES_FROM_SUBDIRECTORIES, true, true); row++;
        
        // The path box is seeded from ColorScheme.isShowPathInEditor(), while apply writes it
        // under the SHOW_PATH_IN_EDITOR key.
        flag = ColorScheme.isShowPathInEditor();
        showFullPathCheck = form.addCheckBox(0, row, "Show file path in text editor", flag, PaResourceKey.ToolOptionsGeneralPage_SHOW_FILE_PATH_IN_TEXT_EDITOR, true, true); row++;
        
        copySourcesCheck.setName("copy_sources_in_project");
        addSubdirSourcesCheck.setName("add_sources_from_subdirectories");
        showFullPathCheck.setName("show_full_path");
        
        copySourcesCheck.addActionListener(notifyListener);
        addSubdirSourcesCheck.addActionListener(notifyListener);
        showFullPathCheck.addActionListener(notifyListener);
        
        return form;
    }
  
    /**
     * Builds four radios and a path field for the default project location. With nothing stored,
     * the default is CWD on Linux and LAST elsewhere, the same default used by reset2 and
     * resolveProjectDirectory.
     */
    private JPanel buildProjectDirectoryPanel() {
        FormPanel form = new TitledPanel("Default Project Directory");
        String location = prefs.getString("PROJECT_LOCATION_PREFERENCE", 
                AppEnvironment.isLinuxRun() ? CWD_LOCATION : LAST_LOCATION);
        ButtonGroup group = new ButtonGroup();
        
        int row = 0;
        
        // The label shows the started-in directory shortened by StringUtils2.abbreviate with limit
        // 65, while the tooltip set below carries the full path.
        String abbreviatedStartDir = StringUtils2.abbreviate(AppEnvironment.getUserDir(), 65, true);
        Descriptions.pendingDescription = "Use the 'started-in' directory as default project directory";       
        startInDirRadio = form.addRadioButton(0, row, "Start in directory (" + abbreviatedStartDir + ")", PaResourceKey.ToolOptionsGeneralPage_START_IN_DIRECTORY, group, true, true, true); row++;
        startInDirRadio.setToolTipText( Descriptions.getDescription(PaResourceKey.ToolOptionsGeneralPage_START_IN_DIRECTORY) + " (" + AppEnvironment.getUserDir() + ")");

        Descriptions.pendingDescription = "Use last project's directory as default project directory";
        lastProjectDirRadio = form.addRadioButton(0, row, "Last project's directory", PaResourceKey.ToolOptionsGeneralPage_LAST_PROJECTS_DIRECTORY, group, true, false, true); row++;
       
        Descriptions.pendingDescription = "Use your home directory as default project directory";
        homeDirRadio = form.addRadioButton(0, row, "Home directory (" + AppEnvironment.getUserHomeDir() + ")", PaResourceKey.ToolOptionsGeneralPage_HOME_DIRECTORY, group, true, false, true); row++;
        
        Descriptions.pendingDescription = "Specify directory as default project directory";
        specifyProjectDirRadio = form.addRadioButton(0, row, "Specify project directory:", PaResourceKey.ToolOptionsGeneralPage_SPECIFY_DIRECTORY_AS_DEFAULT_PROJECT, group, true, false, false);

        helpText = "Specify directory as default project directory";
        // The field is built disabled. It is enabled below only when the stored preference names a
        // readable directory, or later when the user picks specifyProjectDirRadio.
        projectDirField = new FilePathField(owner, "Specify project directory", null, true, true, PaResourceKey.ToolOptionsGeneralPage_SPECIFY_DIRECTORY_AS_DEFAULT_PROJECT);
        form.addComponentRow(1, row, projectDirField, true);
        // The stored value is matched against the three sentinels first. Any other value must be
        // an existing, readable directory; for example, a stored portable path to a present folder
        // selects specifyProjectDirRadio and fills the field with that folder's native path.
        projectDirField.setEnabled(false);

        // set the button value based on the preference
        if (location.equals(CWD_LOCATION)) {
            startInDirRadio.setSelected(true);
        } else if (location.equals(LAST_LOCATION)) {
            lastProjectDirRadio.setSelected(true);
        } else if (location.equals(HOME_LOCATION)) {
            homeDirRadio.setSelected(true);
        } else {
            // If location is an existing directory enable field and set value
            File projectDir = new File(FileUtils3.toNativePath(location));
            if (projectDir.exists() &&
                projectDir.isDirectory() && projectDir.canRead()) {
                specifyProjectDirRadio.setSelected(true);
                projectDirField.setEnabled(true);
                projectDirField.getEditor().setText(FileUtils3.getPath(projectDir, false));
            } else {
                // An unusable stored directory is overwritten in the store at once, even if the
                // dialog is later cancelled, and the platform default radio is clicked.
                // radioListener is attached further down, so this click does not reach it.
                if (AppEnvironment.isLinuxRun()) {
                    prefs.putString("PROJECT_LOCATION_PREFERENCE", CWD_LOCATION);
                    startInDirRadio.doClick();
                } else {
                    prefs.putString("PROJECT_LOCATION_PREFERENCE", LAST_LOCATION);
                    lastProjectDirRadio.doClick();
                }
            }
        }

        // Create a listener for the radio buttons to enable or disable the Specify project directory component
        ActionListener radioListener = new ActionListener() {
            // Shared by all four radios: it reports the change, then enables the path field only
            // for the specify option and disables it otherwise.
            @Override
            public void actionPerformed(ActionEvent e) {
                fireResetEvents();
                if (specifyProjectDirRadio.isSelected()) {
                    projectDirField.setEnabled(true);
                } else {
                    projectDirField.setEnabled(false);
                }
            }
        };
        
        // Typed edits are reported on key release; paths chosen with the browse button arrive
        // through changeObserver instead.
        projectDirField.getEditor().addKeyListener(
            new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    fireResetEvents();
                }
            }
        );
        
        startInDirRadio.addActionListener(radioListener);
        lastProjectDirRadio.addActionListener(radioListener);
        homeDirRadio.addActionListener(radioListener);
        specifyProjectDirRadio.addActionListener(radioListener);
        projectDirField.setChangeListener(changeObserver);
 
        return form;
    }
    
    /**
     * Uses the same scheme as the project directory panel with two options, ROOT (the default when
     * nothing is stored) or a specified directory. An unusable stored directory is replaced by
     * ROOT in the store, and the first radio is clicked before radioListener is attached.
     */
    private JPanel buildIpExamplePanel() {
        FormPanel form = new TitledPanel("Default IP Example Project Directory");
        String location = prefs.getString("DEFAULT_IP_EXAMPLE_LOCATION", ROOT_LOCATION);
        ButtonGroup group = new ButtonGroup();
        
        int row = 0;
        
        helpText = "Use the 'started-in' directory as default project directory";
        ipExampleRootRadio = form.addRadioButton(0, row, "Last project's directory", PaResourceKey.ToolOptionsGeneralPage_USE_STARTED_IN_DIRECTORY_AS_DEFAULT, group, true, true, true); row++;
        
        ipExampleSpecifyRadio = form.addRadioButton(0, row, "Specify project directory:", PaResourceKey.ToolOptionsGeneralPage_SPECIFY_PROJECT_DIRECTORY, group, true, false, false);

        helpText = "Specify directory as default example IP project directory";
        ipExampleDirField = new FilePathField(owner, "Specify project directory", null, true, true, PaResourceKey.ToolOptionsGeneralPage_SPECIFY_DIRECTORY_AS_DEFAULT_EXAMPLE);
        form.addComponentRow(1, row, ipExampleDirField, true);
        ipExampleDirField.setEnabled(false);

        // set the button value based on the preference
        if (location.equals(ROOT_LOCATION)) {
            ipExampleRootRadio.setSelected(true);
        } else {
            // If location is an existing directory enable field and set value
            File projectDir = new File(FileUtils3.toNativePath(location));
            if (projectDir.exists() && projectDir.isDirectory() && projectDir.canRead()) {
                ipExampleSpecifyRadio.setSelected(true);
                ipExampleDirField.setEnabled(true);
                ipExampleDirField.getEditor().setText(FileUtils3.getPath(projectDir, false));
            } else {
                // The stored preference is rewritten while the page is built, not when the user
                // applies.
                prefs.putString("DEFAULT_IP_EXAMPLE_LOCATION", ROOT_LOCATION);
                ipExampleRootRadio.doClick();
            }
        }
         
        // Create a listener for the radio buttons to enable or disable the Specify project directory component
        ActionListener radioListener = new ActionListener() {
            // Enables ipExampleDirField only while ipExampleSpecifyRadio is selected and reports
            // every toggle.
            public void actionPerformed(ActionEvent e) {
                fireResetEvents();
               if (ipExampleSpecifyRadio.isSelected()) {
                    ipExampleDirField.setEnabled(true);
                } else {
                    ipExampleDirField.setEnabled(false);
                }
            }
        };
        
        ipExampleDirField.getEditor().addKeyListener(
            new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    fireResetEvents();
                }
            }
        );

        ipExampleRootRadio.addActionListener(radioListener);
        ipExampleSpecifyRadio.addActionListener(radioListener);
        ipExampleDirField.setChangeListener(changeObserver);

        return form;
    }
    
    /**
     * Build the Default Target Language panel
     * 
     * @return the panel
     */
    private JPanel buildTargetLanguagePanel() {

        // The default comes from ProjectManager.getDefaultTargetLangName(). The stored name is
        // compared exactly with "Verilog" and "VHDL", so any other value leaves both radios
        // unselected.
        String currentLang = prefs.getString("DEFAULT_TARGET_LANGUAGE", ProjectManager.getDefaultTargetLangName());
        FormPanel form = new TitledPanel("Target Language");
        int row = 0;
       
        ButtonGroup group = new ButtonGroup();
        // Verilog and VHDL radio buttons
        String tooltip = "Verilog Language";
        verilogRadio = form.addRadioButton(0, row, "Verilog", PaResourceKey.ToolOptionsGeneralPage_VERILOG_LANGUAGE, group, 
                true, currentLang.equals("Verilog"), false);
        verilogRadio.addActionListener(notifyListener);
        
        tooltip = "VHDL Language";
        // VHDL sits in column 1 of the same row as Verilog, and row moves on only after this
        // second radio.
        vhdlRadio = form.addRadioButton(1, row, "VHDL", PaResourceKey.ToolOptionsGeneralPage_VHDL_LANGUAGE, group, 
                true, currentLang.equals("VHDL"), true); row++;
        
        vhdlRadio.addActionListener(notifyListener);
       
        // note
        JComponent noteLabel = LayoutUtils.createTitleLabel("Note: Default target language will be applied only at new project creation.");
        // The note takes the row below both radios.
        form.addComponentRow(0, row, noteLabel, true);
        
        return form;
    }
    
    /**
     * Default true, the same default reloadSettings uses when it re-reads
     * ENFORCE_LEGAL_IO_PLACEMENT.
     */
    private JPanel buildIoPlacementPanel() {
        boolean flag;
        FormPanel form = new TitledPanel("I/O Placement");        
        int row = 0;
        flag = prefs.getBoolean("ENFORCE_LEGAL_IO_PLACEMENT", true);
        enforceLegalIoPlacementCheck = form.addCheckBox(0, row, "Automatically enforce legal I/O placement", flag, PaResourceKey.ToolOptionsGeneralPage_AUTOMATICALLY_ENFORCE_LEGAL_IO_PLACEMENT, true, false);
        enforceLegalIoPlacementCheck.addActionListener(notifyListener);
        
        form.addEmptyRow(1, row);
        return form;
    }

    private JPanel buildFileSavingPanel() {
        FormPanel form = new TitledPanel("File Saving");
        int row = 0;
        ButtonGroup group = new ButtonGroup();
       
        // Save Option
        Descriptions.pendingDescription = "Ask before saving modified files";
        // The prompt radio is seeded from CONFIRM_SAVE_TEXT_EDITS with default true, matching
        // getConfirmSaveEdits.
        promptToSaveCheck = form.addRadioButton(0, row, "Prompt to save files", PaResourceKey.ToolOptionsGeneralPage_PROMPT_TO_SAVE_FILES, group, true, prefs.getBoolean("CONFIRM_SAVE_TEXT_EDITS", true), false);
        promptToSaveCheck.addActionListener(notifyListener);

        // Save Option
        Descriptions.pendingDescription = "Save modified files without asking";
        // Starts with the opposite of the prompt radio, so exactly one of the pair is selected
        // when the panel opens.
        autoSaveCheck = form.addRadioButton(1, row, "Automatically save files", PaResourceKey.ToolOptionsGeneralPage_AUTOMATICALLY_SAVE_FILES, group, true, !promptToSaveCheck.isSelected(), true);
        autoSaveCheck.addActionListener(notifyListener);
        
        return form;
    } 
     
    private JPanel buildDocumentationPanel() {
        FormPanel form = new TitledPanel("Documentation");
        int row = 0;
        ButtonGroup group = new ButtonGroup();

        // Use DocNav radio button
        Descriptions.pendingDescription = "Open documentation with Xilinx Documentation Navigator";
        // Seeded from getOpenPdfWithDocNav(); the browser radio below takes the opposite value, so
        // the group starts with one selection.
        openWithDocNavCheck = form.addRadioButton(0, row, "Open with Xilinx Documentation Navigator", PaResourceKey.ToolOptionsGeneralPage_OPEN_WITH_XILINX_DOCUMENTATION_NAVIGATOR, group, true, getOpenPdfWithDocNav(), false);
        openWithDocNavCheck.addActionListener(notifyListener);

        // Use browser radio button
        Descriptions.pendingDescription = "Open documentation with your web browser";
        openWithBrowserCheck = form.addRadioButton(1, row, "Open with your web browser", PaResourceKey.ToolOptionsGeneralPage_OPEN_WITH_YOUR_WEB_BROWSER, group, true, !openWithDocNavCheck.isSelected(), true);
        openWithBrowserCheck.addActionListener(notifyListener);

        return form;
    }

    /* Return a Boolean value depending on language selection match */
    private boolean isChineseSimplified(String language) {
        // Null or empty text gives false; otherwise this is a prefix test, so "Chinese
        // (Simplified)" from LanguageList matches while "Japanese" and "English" do not.
        return StringUtils2.isNotEmpty(language) ? language.startsWith("Chinese (Simplified)") : false;
    }
    
    /* Show/Hide the note based on the language selection */
    private void updateQuickHelpVisibility() {
        // The null check covers item events fired before quickHelpNote is assigned in
        // buildTooltipsPanel.
        if (quickHelpNote != null) {
            quickHelpNote.setVisible(isChineseSimplified(languageCombo.getSelectedText()));
        }
    }
    
    /**
     * Builds the language combo, the quick-help note and two delay spinners in an inner FormPanel.
     * The language defaults to getDefaultLanguage(), and the delays default to the
     * ToolTipManager's current values when nothing is stored.
     */
    private JPanel buildTooltipsPanel() {

        String tooltipDescription = "Properties for configuring tooltips preference";

        FormPanel form = new TitledPanel("Tooltips and Quick Help");
        String preferredLanguage = prefs.getString("LANGUAGE_LOCALE", getDefaultLanguage());

        // The inner form keeps its own grid, so its rows 0 to 2 are independent of the outer
        // panel's rows.
        FormPanel tooltipFormPanel = new FormPanel(false);
        
        // language combo box modeling
        tooltipDescription = "Choose the preferred language for tooltips";
        languageCombo = tooltipFormPanel.addComboBoxWithLabel(0, 0, "Language:", PaResourceKey.ToolOptionsGeneralPage_CHOOSE_PREFERRED_LANGUAGE_FOR_TOOLTIPS, new LanguageList().iterator(), false, false);
        // The listener is added before the stored language is selected, so setSelectedItem below
        // also reaches it. The note updates only on SELECTED, while fireResetEvents runs for both
        // the deselect and the select half of a change.
        languageCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent itemEvent) {

                // Show/Hide a note based on user selection 
                if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                    updateQuickHelpVisibility();
                }
                fireResetEvents();
            }
        });

        // The note sits in column 2 beside the combo, on row 0 of the inner form.
        quickHelpNote = tooltipFormPanel.addIconLabel(2, 0, "Note: Quick Help is English", Icons.STATUS.getSmallIcon(), true);

        // JComboBox fires no item event when the item is already selected, which is why the
        // explicit update call follows.
        languageCombo.setSelectedItem(preferredLanguage);

        // Show/hide the note based on the preferred language 
        updateQuickHelpVisibility();

        // Setup the viewer with the current tooltip timing values.
        int initialDelay = prefs.getInt("TOOLTIP_INITIAL_DELAY", ToolTipManager.sharedInstance().getInitialDelay());
        Descriptions.pendingDescription = "Specify the number of milliseconds to delay (after the cursor has paused) before displaying the tooltip";
        // The step is 50 ms within 0 to 100000; for example, a stored 750 shows as 750, and one
        // arrow press moves it to 800 or 700.
        tooltipInitialDelaySpinner = tooltipFormPanel.addSpinnerWithLabel(0, 1, "Tooltips initial delay:", null, "ms   ", PaResourceKey.ToolOptionsGeneralPage_TOOLTIPS_INITIAL_DELAY, 0, 100000, initialDelay, true, false);
        ((SpinnerNumberModel) tooltipInitialDelaySpinner.getModel()).setStepSize(50);
        ComponentUtils.setPreferredWidth(tooltipInitialDelaySpinner, languageCombo.getPreferredSize().width); // Match the width of the language combo box
        tooltipInitialDelaySpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                fireResetEvents();
            }
        });

        int dismissDelay = prefs.getInt("TOOLTIP_DISMISS_DELAY", ToolTipManager.sharedInstance().getDismissDelay());
        Descriptions.pendingDescription = "Specify the number of milliseconds to delay before taking away the tooltip";
        // The same scheme with a 500 ms step, so a stored 4000 moves to 4500 or 3500.
        tooltipDismissDelaySpinner = tooltipFormPanel.addSpinnerWithLabel(0, 2, "Tooltips dismiss delay:", null, "ms", PaResourceKey.ToolOptionsGeneralPage_TOOLTIPS_DISMISS_DELAY, 0, 100000, dismissDelay, true, true);
        ((SpinnerNumberModel) tooltipDismissDelaySpinner.getModel()).setStepSize(500);
        ComponentUtils.setPreferredWidth(tooltipDismissDelaySpinner, languageCombo.getPreferredSize().width); // Match the width of the language combo box
        tooltipDismissDelaySpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                fireResetEvents();
            }
        });

        form.addComponentRow(0, 0, tooltipFormPanel, false);

        form.addEmptyRow(1, 0);

        return form;
    }

    /**
     * The three strings are also the values stored under LANGUAGE_LOCALE and returned by
     * getDefaultLanguage, so they must stay identical for the combo to reselect a stored value.
     */
    private static class LanguageList extends ArrayList<String> {
        private LanguageList() {
            add("English");
            add("Japanese");
            add("Chinese (Simplified)");
        }
    }

    /**
     * Builds one labelled path field per simulator. modelSimInstallField and questaSimInstallField
     * always appear, the next two only when FeatureFlags.isIesVcsSupported() is true, and the last
     * two only when FeatureFlags.isRivieraActiveHdlSupported() is also true; apply follows the
     * same nesting.
     */
    private JPanel build3rdPartyToolsPanel() {

        // MODELSIM Install Path
        FormPanel form = new TitledPanel("3rd Party Tools");
        int row = 0;
        form.addLabel(0, row, "ModelSim install path: "); 
        String installDir = prefs.getString("MODELSIM_INSTALL_PATH", "");
        // A stored empty string becomes null, so the field starts without a path; otherwise the
        // stored portable path is converted to native form.
        String altModelSimPath = StringUtils2.isNotEmpty(installDir) ? FileUtils3.toNativePath(installDir) : null; 
        modelSimInstallField = new FilePathField(owner, "Specify ModelSim install path", altModelSimPath, true, true, PaResourceKey.ToolOptionsGeneralPage_SPECIFY_MODELSIM_INSTALL_PATH);
        
        form.addComponentRow(1, row, modelSimInstallField, true); row++;
        
        modelSimInstallField.getEditor().addKeyListener(
            new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    fireResetEvents();
                }
            }
        );
       
        modelSimInstallField.setChangeListener(changeObserver);
        // initialize is called last, after the key and browse listeners are attached.
        modelSimInstallField.getEditor().initialize();

        // QuestaSim Install Path
        
        form.addLabel(0, row, "QuestaSim install path: "); 
        installDir = prefs.getString("QUESTASIM_INSTALL_PATH", "");
        String altQuestaSimPath = StringUtils2.isNotEmpty(installDir) ? FileUtils3.toNativePath(installDir) : null; 
        questaSimInstallField = new FilePathField(owner, "Specify QuestaSim install path", altQuestaSimPath, true, true, PaResourceKey.ToolOptionsGeneralPage_SPECIFY_QUESTASIM_INSTALL_PATH);
        
        form.addComponentRow(1, row, questaSimInstallField, true); row++;
        
        questaSimInstallField.getEditor().addKeyListener(
            new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    fireResetEvents();
                }
            }
        );
       
        questaSimInstallField.setChangeListener(changeObserver);
        questaSimInstallField.getEditor().initialize();
        
        
        // Inside this block row keeps counting, so the optional fields stack directly below
        // questaSimInstallField.
        if (FeatureFlags.isIesVcsSupported()) {
            form.addLabel(0, row, "IES Simulator install path: ");
            installDir = prefs.getString("IES_INSTALL_PATH", "");
            String altIesPath = StringUtils2.isNotEmpty(installDir) ? FileUtils3.toNativePath(installDir) : null; 
            iesInstallField = new FilePathField(owner, "Specify IES Simulator install path", altIesPath, true, true, PaResourceKey.ToolOptionsGeneralPage_SPECIFY_IES_SIMULATOR_INSTALL_PATH);
            
            form.addComponentRow(1, row, iesInstallField, true); row++;
            
            iesInstallField.getEditor().addKeyListener(
                new KeyAdapter() {
                    public void keyReleased(KeyEvent e) {
                        fireResetEvents();
                    }
                }
            );
            
            iesInstallField.setChangeListener(changeObserver);
            iesInstallField.getEditor().initialize();
            
            form.addLabel(0, row, "VCS Simulator install path: ");
            installDir = prefs.getString("VCSMX_INSTALL_PATH", "");
            String altVcsPath = StringUtils2.isNotEmpty(installDir) ? FileUtils3.toNativePath(installDir) : null; 
            vcsInstallField = new FilePathField(owner, "Specify VCS Simulator install path", altVcsPath, true, true, PaResourceKey.ToolOptionsGeneralPage_SPECIFY_VCS_SIMULATOR_INSTALL_PATH);
            
            form.addComponentRow(1, row, vcsInstallField, true); row++;
            
            vcsInstallField.getEditor().addKeyListener(
                new KeyAdapter() {
                    public void keyReleased(KeyEvent e) {
                        fireResetEvents();
                    }
                }
            );
        
            vcsInstallField.setChangeListener(changeObserver);
            vcsInstallField.getEditor().initialize();
            
            if(FeatureFlags.isRivieraActiveHdlSupported()){
                form.addLabel(0, row, "Riviera Simulator install path: ");
                // Unlike the other install fields, these two fall back to FeatureFlags default
                // paths when nothing is stored, so the field can show a path the user never
                // entered.
                installDir = prefs.getString("RIVIERA_INSTALL_PATH", FeatureFlags.getDefaultRivieraInstallPath());
                String altRivieraPath = StringUtils2.isNotEmpty(installDir) ? FileUtils3.toNativePath(installDir) : null; 
                rivieraInstallField = new FilePathField(owner, "Specify Riviera Simulator install path", altRivieraPath, true, true, PaResourceKey.ToolOptionsGeneralPage_SPECIFY_RIVIERA_SIMULATOR_INSTALL_PATH);
                
                form.addComponentRow(1, row, rivieraInstallField, true); row++;
                
                rivieraInstallField.getEditor().addKeyListener(
                    new KeyAdapter() {
                        @Override
                        public void keyReleased(KeyEvent e) {
                            fireResetEvents();
                        }
                    }
                );
            
                rivieraInstallField.setChangeListener(changeObserver);
                rivieraInstallField.getEditor().initialize();
                
                form.addLabel(0, row, "ActiveHDL Simulator install path: ");
                installDir = prefs.getString("ACTIVEHDL_INSTALL_PATH", FeatureFlags.getDefaultActiveHdlInstallPath());
                String altActiveHdlPath = StringUtils2.isNotEmpty(installDir) ? FileUtils3.toNativePath(installDir) : null; 
                activeHdlInstallField = new FilePathField(owner, "Specify ActiveHDL Simulator install path", altActiveHdlPath, true, true, PaResourceKey.ToolOptionsGeneralPage_SPECIFY_ACTIVEHDL_SIMULATOR_INSTALL);
                
                form.addComponentRow(1, row, activeHdlInstallField, true); row++;
                
                activeHdlInstallField.getEditor().addKeyListener(
                    new KeyAdapter() {
                        @Override
                        public void keyReleased(KeyEvent e) {
                            fireResetEvents();
                        }
                    }
                );
            
                activeHdlInstallField.setChangeListener(changeObserver);
                activeHdlInstallField.getEditor().initialize();
            }
        }
        return form;
    }
   
    /**
     * Builds six compiled library path fields, all of them unconditionally once the panel is
     * built. Each is seeded like the install fields: empty stored text gives null, and other text
     * is converted to native form. apply relies on all six existing together.
     */
    private JPanel buildCompiledLibraryPanel() {
        FormPanel form = new TitledPanel("Default Compiled Library Location");
        
        // MODELSIM compiled library
        int row = 0;
        form.addLabel(0, row, "ModelSim Compiled Library path: "); 
        String modelSimLibDir = prefs.getString("MODELSIM_COMPILED_LIBRARY_DIR", "");
        String altModelSimLibPath = StringUtils2.isNotEmpty(modelSimLibDir) ? FileUtils3.toNativePath(modelSimLibDir) : null; 
        modelSimCompiledLibField = new FilePathField(owner, "Specify ModelSim Compiled Library path", altModelSimLibPath, true, true, PaResourceKey.ToolOptionsGeneralPage_SPECIFY_MODELSIM_COMPILED_LIBRARY_PATH );
        
        form.addComponentRow(1, row, modelSimCompiledLibField, true); row++;
        
        modelSimCompiledLibField.getEditor().addKeyListener(
            new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    fireResetEvents();
                }
            }
        );
       
        modelSimCompiledLibField.setChangeListener(changeObserver);
        modelSimCompiledLibField.getEditor().initialize();
        
        // QUESTA compiled library
        form.addLabel(0, row, "Questa Compiled Library path: "); 
        String questaLibDir = prefs.getString("QUESTA_COMPILED_LIBRARY_DIR", "" );
        String altQuestaLibPath = StringUtils2.isNotEmpty(questaLibDir) ? FileUtils3.toNativePath(questaLibDir) : null; 
        questaCompiledLibField = new FilePathField(owner, "Specify Questa Compiled Library path", altQuestaLibPath, true, true, PaResourceKey.ToolOptionsGeneralPage_SPECIFY_QUESTA_COMPILED_LIBRARY_PATH);
        
        form.addComponentRow(1, row, questaCompiledLibField, true); row++;
        
        questaCompiledLibField.getEditor().addKeyListener(
            new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    fireResetEvents();
                }
            }
        );
       
        questaCompiledLibField.setChangeListener(changeObserver);
        questaCompiledLibField.getEditor().initialize();
        
        // IES compiled library
        form.addLabel(0, row, "IES Compiled Library path: "); 
        String iesLibDir = prefs.getString("IES_COMPILED_LIBRARY_DIR", "" );
        String altIesLibPath = StringUtils2.isNotEmpty(iesLibDir) ? FileUtils3.toNativePath(iesLibDir) : null; 
        iesCompiledLibField = new FilePathField(owner, "Specify IES Compiled Library path", altIesLibPath, true, true, PaResourceKey.ToolOptionsGeneralPage_SPECIFY_IES_COMPILED_LIBRARY_PATH);
        
        form.addComponentRow(1, row, iesCompiledLibField, true); row++;
        
        iesCompiledLibField.getEditor().addKeyListener(
            new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    fireResetEvents();
                }
            }
        );
       
        iesCompiledLibField.setChangeListener(changeObserver);
        iesCompiledLibField.getEditor().initialize();
        
        // VCS compiled library
        form.addLabel(0, row, "VCS Compiled Library path: "); 
        String vcsLibDir = prefs.getString("VCS_COMPILED_LIBRARY_DIR", "" );
        String altVcsLibPath = StringUtils2.isNotEmpty(vcsLibDir) ? FileUtils3.toNativePath(vcsLibDir) : null; 
        vcsCompiledLibField = new FilePathField(owner, "Specify VCS Compiled Library path", altVcsLibPath, true, true, PaResourceKey.ToolOptionsGeneralPage_SPECIFY_VCS_COMPILED_LIBRARY_PATH);
        
        form.addComponentRow(1, row, vcsCompiledLibField, true); row++;
        
        vcsCompiledLibField.getEditor().addKeyListener(
            new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    fireResetEvents();
                }
            }
        );
       
        vcsCompiledLibField.setChangeListener(changeObserver);
        vcsCompiledLibField.getEditor().initialize();
        
        // Riviera compiled library
        form.addLabel(0, row, "Riviera Compiled Library path: "); 
        String rivieraLibDir = prefs.getString("RIVIERA_COMPILED_LIBRARY_DIR", "" );
        String altRivieraLibPath = StringUtils2.isNotEmpty(rivieraLibDir) ? FileUtils3.toNativePath(rivieraLibDir) : null; 
        rivieraCompiledLibField = new FilePathField(owner, "Specify Riviera Compiled Library path", altRivieraLibPath, true, true, PaResourceKey.ToolOptionsGeneralPage_SPECIFY_RIVIERA_COMPILED_LIBRARY_PATH);
        
        form.addComponentRow(1, row, rivieraCompiledLibField, true); row++;
        
        rivieraCompiledLibField.getEditor().addKeyListener(
            new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    fireResetEvents();
                }
            }
        );
       
        rivieraCompiledLibField.setChangeListener(changeObserver);
        rivieraCompiledLibField.getEditor().initialize();
        
        // ActiveHDL compiled library
        form.addLabel(0, row, "ActiveHDL Compiled Library path: "); 
        String activeHdlLibDir = prefs.getString("ACTIVEHDL_COMPILED_LIBRARY_DIR", "" );
        String altActiveHdlLibPath = StringUtils2.isNotEmpty(activeHdlLibDir) ? FileUtils3.toNativePath(activeHdlLibDir) : null; 
        activeHdlCompiledLibField = new FilePathField(owner, "Specify ActiveHDL Compiled Library path", altActiveHdlLibPath, true, true, PaResourceKey.ToolOptionsGeneralPage_SPECIFY_ACTIVEHDL_COMPILED_LIBRARY_PATH);
        
        form.addComponentRow(1, row, activeHdlCompiledLibField, true); row++;
        
        // note
        JComponent noteLabel = LayoutUtils.createTitleLabel("Note: Default compiled library path will be applied only at new project creation.");
        // The note takes the row after the last field. The last field's listeners are wired
        // afterwards, which does not change the layout.
        form.addComponentRow(0, row, noteLabel, true); row++;
        
        activeHdlCompiledLibField.getEditor().addKeyListener(
            new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    fireResetEvents();
                }
            }
        );
        activeHdlCompiledLibField.setChangeListener(changeObserver);
        activeHdlCompiledLibField.getEditor().initialize();
        
        return form;
    }
    
    /**
     * Created during construction and registered with every path field, so finishing a browse is
     * reported just as typing is. Starting a browse does nothing.
     */
    private transient BrowsableTextField.BrowseListener changeObserver = new BrowsableTextField.BrowseListener() {
        @Override
        public void onBrowseStart(BrowsableTextField field) {}
      
        @Override
        public void onBrowseEnd(BrowsableTextField field) {
            fireResetEvents();
        }
    };
    
    /** Writes the page's pending control values back to the preferences, as Apply does. */
    public void saveChanges() {
        // Before initComponents every control field is null and apply would dereference them, so
        // an uninitialized page is skipped.
        if (isInitialized()) {
            apply();
        }
    }

    /**
     * Re-reads only the I/O placement box and the two timing controls, using the same defaults as
     * their builders.
     */
    public void reloadSettings() {
        // Those three controls exist only outside lab mode, hence the second condition.
        if (isInitialized() && !AppEnvironment.isVivadoLab()) {
            enforceLegalIoPlacementCheck.setSelected(prefs.getBoolean("ENFORCE_LEGAL_IO_PLACEMENT", true));
            pathDelayActionCombo.setSelectedItem(prefs.getString("TIMING_PATH_DELAY_ACTION", DelayAction.Display_menu.toString()));
            selectClocksCheck.setSelected(prefs.getBoolean("TIMING_PATH_INCLUDE_CLOCK_PATH", false));
        }
    }
    
    @Override
    protected boolean apply() {
    	// prepareApply is a static call on OptionsDialog and runs before any preference is
    	// written.
    	OptionsDialog.prepareApply();
    	
        // These three check boxes and ipCatalogPanel are null in lab mode, hence the guards.
        if (copySourcesCheck != null) {
            prefs.putBoolean("COPY_SOURCES_INTO_PROJECT", copySourcesCheck.isSelected());
        }
        if (ipCatalogPanel != null) {
            ipCatalogPanel.apply();
        }
        if (addSubdirSourcesCheck != null) {
            prefs.putBoolean("RECURSIVE_ADD_SOURCES_INTO_PROJECT", addSubdirSourcesCheck.isSelected());
        }
        if (showFullPathCheck != null) {
            prefs.putBoolean("SHOW_PATH_IN_EDITOR", showFullPathCheck.isSelected());
        }
        if (enforceLegalIoPlacementCheck != null) {
            prefs.putBoolean("ENFORCE_LEGAL_IO_PLACEMENT", enforceLegalIoPlacementCheck.isSelected());
        }

        // Apply recent files/recent folder count changes.
        prefs.putInt("NUM_RECENT_PROJECTS", (Integer)numRecentProjectsField.getValue());
        // The recent panel is built in every mode, so these spinners need no null check; their
        // values are Integer, hence the casts.
        prefs.putInt("NUM_RECENT_DIRECTORIES", (Integer)numRecentDirectoriesField.getValue());
        prefs.putInt("NUM_RECENT_FILES", (Integer)numRecentFilesField.getValue());
        prefs.putBoolean("REOPEN_LAST_PROJECT_ON_STARTUP", reopenLastProjectCheck.isSelected());

        // Apply message limit
        applyMessageLimitAndNotify();
        
        // Null in lab mode.
        if (ipRepoSearchPaths != null) {
            IpRepositoryPaths.setDefaultSearchPaths(ipRepoSearchPaths.getEntries());
        }

        // Apply default location change to preferences
        String location = null;
        // The radios share a ButtonGroup, so at most one branch matches; the final branch stands
        // for specifyProjectDirRadio.
        if (startInDirRadio.isSelected()) {
            location = GeneralOptionsPage.CWD_LOCATION;
        } else if (lastProjectDirRadio.isSelected()) {
            location = GeneralOptionsPage.LAST_LOCATION;
        } else if (homeDirRadio.isSelected()) {
            location = GeneralOptionsPage.HOME_LOCATION;
        } else { // Directory
            
            String dir = projectDirField.getCheckedText(false, true);
            // An empty or missing path returns false at once: nothing after this point is written,
            // but the writes issued above are not undone.
            if (dir == null || dir.isEmpty()) {
                return false;
            }
            File projectdir = new File(dir);
            // A path that is no longer a readable directory falls back to CWD on Linux and HOME
            // elsewhere, while the panel builder falls back to LAST on non-Linux platforms.
            if (projectdir.exists() &&
                projectdir.isDirectory() && projectdir.canRead()) {
                location = FileUtils3.toPortablePath(dir);
            } else {
                if(AppEnvironment.isLinuxRun()){
                    location = CWD_LOCATION;
                }else{
                    location = HOME_LOCATION;
                }
            }
        }
        if (location != null) {
            prefs.putString("PROJECT_LOCATION_PREFERENCE", location);
        }

        // Apply default IP Example directory location to preferences
        String ipExampleLocation = null;
        // Same rules for the IP example location, with ROOT as the fallback; an empty path again
        // returns false before any later setting is written.
        if (ipExampleRootRadio.isSelected()) {
            ipExampleLocation = ROOT_LOCATION;
        } else {
            String dir = ipExampleDirField.getCheckedText(false, true);
            if (dir == null || dir.isEmpty()) {
                return false;
            }
            File projectdir = new File(dir);
            if (projectdir.exists() &&
                projectdir.isDirectory() && projectdir.canRead()) {
                ipExampleLocation = FileUtils3.toPortablePath(dir);
            } else {
                ipExampleLocation = ROOT_LOCATION;
            }
        }
        if (ipExampleLocation != null) {
            prefs.putString("DEFAULT_IP_EXAMPLE_LOCATION", ipExampleLocation);
        }

        // Update if changed
        if (savePromptChanged()) {
            // Writes only when the radios differ from the stored value; for example, stored true
            // with autoSaveCheck selected gives true != false, so false is written.
            setConfirmSaveEdits(promptToSaveCheck.isSelected());
        }
        // Same comparison for the documentation radios against OPEN_PDF_WITH_DOCNAV.
        if (docNavChanged()) {
            setOpenPdfWithDocNav(openWithDocNavCheck.isSelected());
        }
        
        // Apply the change of the preferred language for tooltips preference
        String preferredLanguage = (String) languageCombo.getSelectedItem();
        // Nothing is stored when the selection equals the stored value, or the locale default
        // when no value is stored. The restart notice appears only when a new value is written.
        if (!preferredLanguage.equals(prefs.getString("LANGUAGE_LOCALE", getDefaultLanguage()))) {
            prefs.putString("LANGUAGE_LOCALE", preferredLanguage);
            // This notice is parented to the page itself, while the error dialogs below use owner.
            HOptionPane.showTranslated(
                this, "For the new language setting to take effect, please save your work and restart "+productName, 
                productName + " Options", JOptionPane.INFORMATION_MESSAGE);
        }
        
        // Apply the change of the tooltip timing values.
        
        // Apply the initial delay
        int initialDelay = ((Integer) tooltipInitialDelaySpinner.getValue()).intValue();
        // The reshow delay is set equal to the initial delay, so 750 gives 750 ms for both; the
        // delays take effect in the running session and are also stored.
        ToolTipManager.sharedInstance().setInitialDelay(initialDelay);
        ToolTipManager.sharedInstance().setReshowDelay(initialDelay);// Update the reshow delay as well
        prefs.putInt("TOOLTIP_INITIAL_DELAY", initialDelay);

        // Apply the dismiss delay
        int dismissDelay = ((Integer) tooltipDismissDelaySpinner.getValue()).intValue();
        ToolTipManager.sharedInstance().setDismissDelay(dismissDelay);
        prefs.putInt("TOOLTIP_DISMISS_DELAY", dismissDelay);
        
        // Both timing controls are null in lab mode.
        if (pathDelayActionCombo != null) {
            prefs.putString("TIMING_PATH_DELAY_ACTION", pathDelayActionCombo.getSelectedText());
        }
        
        if (selectClocksCheck != null) {
            prefs.putBoolean("TIMING_PATH_INCLUDE_CLOCK_PATH", selectClocksCheck.isSelected());
        }
        
        // apply default target language preference
        if (verilogRadio != null && verilogRadio.isSelected()) {
            // In lab mode both radios are null and nothing is stored. Otherwise, when Verilog is
            // not selected, VHDL is stored.
            prefs.putString("DEFAULT_TARGET_LANGUAGE", "Verilog");
        } else if (vhdlRadio != null) {
            // Reached also when neither radio is selected, since only verilogRadio's state is
            // tested.
            prefs.putString("DEFAULT_TARGET_LANGUAGE", "VHDL");
        }
        
        // apply ModelSim install path preference
        if(modelSimInstallField != null){
            // An empty field yields "", which clears both the stored path and the FeatureFlags
            // value. A non-empty value must be an existing, readable directory; it is stored in
            // portable form, while FeatureFlags receives the text as returned by getCheckedText.
            // Otherwise an error dialog appears and apply returns false, skipping every later
            // setting.
            String dir = !modelSimInstallField.isEmpty() ? modelSimInstallField.getCheckedText(false, false) : "";
            if (StringUtils2.isNotEmpty(dir)) {
                File projectdir = new File(dir);
                if (projectdir.exists() && projectdir.isDirectory() && projectdir.canRead()) {
                    prefs.putString("MODELSIM_INSTALL_PATH",FileUtils3.toPortablePath(dir));
                    FeatureFlags.setModelSimInstallPath(dir);
                } else {
                    HOptionPane.showTranslated(owner, "Please specify a valid ModelSim directory name.", "Invalid Directory Name", JOptionPane.ERROR_MESSAGE);
                    return false;
                } 
            } else {
                prefs.putString("MODELSIM_INSTALL_PATH", "");
                FeatureFlags.setModelSimInstallPath("");
            }    
        }
        
        // Same rules for questaSimInstallField and the QUESTASIM_INSTALL_PATH key.
        if(questaSimInstallField != null){
            String dir = !questaSimInstallField.isEmpty() ? questaSimInstallField.getCheckedText(false, false) : "";
            if (StringUtils2.isNotEmpty(dir)) {
                File projectdir = new File(dir);
                if (projectdir.exists() && projectdir.isDirectory() && projectdir.canRead()) {
                    prefs.putString("QUESTASIM_INSTALL_PATH",FileUtils3.toPortablePath(dir));
                    FeatureFlags.setQuestaSimInstallPath(dir);
                } else {
                    HOptionPane.showTranslated(owner, "Please specify a valid QuestaSim directory name.", "Invalid Directory Name", JOptionPane.ERROR_MESSAGE);
                    return false;
                } 
            } else {
                prefs.putString("QUESTASIM_INSTALL_PATH", "");
                FeatureFlags.setQuestaSimInstallPath("");
            }    
        }
        
        // This block uses iesInstallField and vcsInstallField without null checks, so it relies on
        // FeatureFlags.isIesVcsSupported() giving the same answer as when build3rdPartyToolsPanel
        // ran; the nested Riviera check carries the same requirement.
        if(!AppEnvironment.isVivadoLab() && FeatureFlags.isIesVcsSupported()){
            String dir = !iesInstallField.isEmpty() ? iesInstallField.getCheckedText(false, false) : "";
            if (StringUtils2.isNotEmpty(dir)) {
                File projectdir = new File(dir);
                if (projectdir.exists() && projectdir.isDirectory() && projectdir.canRead()) {
                    prefs.putString("IES_INSTALL_PATH",FileUtils3.toPortablePath(dir));
                    FeatureFlags.setIesInstallPath(dir);
                } else {
                    HOptionPane.showTranslated(owner, "Please specify a valid IES Simulator directory name.", "Invalid Directory Name", JOptionPane.ERROR_MESSAGE);
                    return false;
                } 
            } else {
                prefs.putString("IES_INSTALL_PATH", "");
                FeatureFlags.setIesInstallPath("");
            }
            
            // dir is reused for each field in turn; each one is validated independently, and the
            // first invalid one ends apply.
            dir = !vcsInstallField.isEmpty() ? vcsInstallField.getCheckedText(false, false) : "";
            if (StringUtils2.isNotEmpty(dir)) {
                File projectdir = new File(dir);
                if (projectdir.exists() && projectdir.isDirectory() && projectdir.canRead()) {
                    prefs.putString("VCSMX_INSTALL_PATH",FileUtils3.toPortablePath(dir));
                    FeatureFlags.setVcsInstallPath(dir);
                } else {
                    HOptionPane.showTranslated(owner, "Please specify a valid VCS Simulator directory name.", "Invalid Directory Name", JOptionPane.ERROR_MESSAGE);
                    return false;
                } 
            } else {
                prefs.putString("VCSMX_INSTALL_PATH", "");
                FeatureFlags.setVcsInstallPath("");
            }
            
            if(FeatureFlags.isRivieraActiveHdlSupported()){
                dir = !rivieraInstallField.isEmpty() ? rivieraInstallField.getCheckedText(false, false) : "";
                if (StringUtils2.isNotEmpty(dir)) {
                    File projectdir = new File(dir);
                    if (projectdir.exists() && projectdir.isDirectory() && projectdir.canRead()) {
                        prefs.putString("RIVIERA_INSTALL_PATH",FileUtils3.toPortablePath(dir));
                        FeatureFlags.setRivieraInstallPath(dir);
                    } else {
                        HOptionPane.showTranslated(owner, "Please specify a valid Riviera Simulator directory name.", "Invalid Directory Name", JOptionPane.ERROR_MESSAGE);
                        return false;
                    } 
                } else {
                    prefs.putString("RIVIERA_INSTALL_PATH", "");
                    FeatureFlags.setRivieraInstallPath("");
                }
                
                dir = !activeHdlInstallField.isEmpty() ? activeHdlInstallField.getCheckedText(false, false) : "";
                if (StringUtils2.isNotEmpty(dir)) {
                    File projectdir = new File(dir);
                    if (projectdir.exists() && projectdir.isDirectory() && projectdir.canRead()) {
                        prefs.putString("ACTIVEHDL_INSTALL_PATH",FileUtils3.toPortablePath(dir));
                        FeatureFlags.setActiveHdlInstallPath(dir);
                    } else {
                        HOptionPane.showTranslated(owner, "Please specify a valid ActiveHDL Simulator directory name.", "Invalid Directory Name", JOptionPane.ERROR_MESSAGE);
                        return false;
                    } 
                } else {
                    prefs.putString("ACTIVEHDL_INSTALL_PATH", "");
                    FeatureFlags.setActiveHdlInstallPath("");
                }
            }
        }
        
        // The compiled library fields are not built in lab mode
        if (modelSimCompiledLibField == null) {
            // In lab mode this is the successful end of apply.
            return true;
        }
        
        //Apply Compiled Library Path preferences
        String dir = !modelSimCompiledLibField.isEmpty() ? modelSimCompiledLibField.getCheckedText(false,false) : "";
        // Compiled library paths follow the install-path rules, but only the store is updated,
        // with no FeatureFlags call; the first invalid directory stops apply with false.
        if (StringUtils2.isNotEmpty(dir)) {
            File projectdir = new File(dir);
            if (projectdir.exists() && projectdir.isDirectory() && projectdir.canRead()) {
                prefs.putString("MODELSIM_COMPILED_LIBRARY_DIR",FileUtils3.toPortablePath(dir));
            } else {
                HOptionPane.showTranslated(owner, "Please specify a valid ModelSim Compiled Library directory name.", "Invalid Directory Name", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } else {
            prefs.putString("MODELSIM_COMPILED_LIBRARY_DIR", "");
        }
        
        dir = !questaCompiledLibField.isEmpty() ? questaCompiledLibField.getCheckedText(false,false) : "";
        if (StringUtils2.isNotEmpty(dir)) {
            File projectdir = new File(dir);
            if (projectdir.exists() && projectdir.isDirectory() && projectdir.canRead()) {
                prefs.putString("QUESTA_COMPILED_LIBRARY_DIR",FileUtils3.toPortablePath(dir));
            } else {
                HOptionPane.showTranslated(owner, "Please specify a valid Questa Compiled Library directory name.", "Invalid Directory Name", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } else {
            prefs.putString("QUESTA_COMPILED_LIBRARY_DIR", "");
        }
        
        dir = !iesCompiledLibField.isEmpty() ? iesCompiledLibField.getCheckedText(false,false) : "";
        if (StringUtils2.isNotEmpty(dir)) {
            File projectdir = new File(dir);
            if (projectdir.exists() && projectdir.isDirectory() && projectdir.canRead()) {
                prefs.putString("IES_COMPILED_LIBRARY_DIR",FileUtils3.toPortablePath(dir));
            } else {
                HOptionPane.showTranslated(owner, "Please specify a valid IES Compiled Library directory name.", "Invalid Directory Name", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } else {
            prefs.putString("IES_COMPILED_LIBRARY_DIR", "");
        }
        
        dir = !vcsCompiledLibField.isEmpty() ? vcsCompiledLibField.getCheckedText(false,false) : "";
        if (StringUtils2.isNotEmpty(dir)) {
            File projectdir = new File(dir);
            if (projectdir.exists() && projectdir.isDirectory() && projectdir.canRead()) {
                prefs.putString("VCS_COMPILED_LIBRARY_DIR",FileUtils3.toPortablePath(dir));
            } else {
                HOptionPane.showTranslated(owner, "Please specify a valid VCS Compiled Library directory name.", "Invalid Directory Name", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } else {
            prefs.putString("VCS_COMPILED_LIBRARY_DIR", "");
        }
        
        dir = !rivieraCompiledLibField.isEmpty() ? rivieraCompiledLibField.getCheckedText(false,false) : "";
        if (StringUtils2.isNotEmpty(dir)) {
            File projectdir = new File(dir);
            if (projectdir.exists() && projectdir.isDirectory() && projectdir.canRead()) {
                prefs.putString("RIVIERA_COMPILED_LIBRARY_DIR",FileUtils3.toPortablePath(dir));
            } else {
                HOptionPane.showTranslated(owner, "Please specify a valid Riviera Compiled Library directory name.", "Invalid Directory Name", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } else {
            prefs.putString("RIVIERA_COMPILED_LIBRARY_DIR", "");
        }
        
        dir = !activeHdlCompiledLibField.isEmpty() ? activeHdlCompiledLibField.getCheckedText(false,false) : "";
        if (StringUtils2.isNotEmpty(dir)) {
            File projectdir = new File(dir);
            if (projectdir.exists() && projectdir.isDirectory() && projectdir.canRead()) {
                prefs.putString("ACTIVEHDL_COMPILED_LIBRARY_DIR",FileUtils3.toPortablePath(dir));
            } else {
                HOptionPane.showTranslated(owner, "Please specify a valid ActiveHDL Compiled Library directory name.", "Invalid Directory Name", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } else {
            prefs.putString("ACTIVEHDL_COMPILED_LIBRARY_DIR", "");
        }
        
        // Reached only when every check above has passed.
        return true;
    }
    
    /**
     * Writes the limit through ColorScheme.setMessageDisplayLimit, then posts a GuiEvent with code
     * 205 to the project of each application window; windows whose project state is null are
     * skipped.
     */
    private void applyMessageLimitAndNotify()
    {
        int msgLimit = ((Integer)messageLimitSpinner.getValue()).intValue();
        ColorScheme.setMessageDisplayLimit(msgLimit);

        // Notify every open project of the changed option.
        for (AppWindow window : PlanAhead.getInstance().getWindows()) {
            ProjectManager project = window.getProjectState();
            if (project != null)
            {
                project.postEvent(new GuiEvent(205, project));
            }
        }
    }
    
    private boolean savePromptChanged() {
        boolean promptForSaves = getConfirmSaveEdits();
        // With the two radios in one group exactly one is selected, so both comparisons agree; for
        // example, stored true with promptToSaveCheck selected gives false || false, and nothing
        // is written.
        return promptForSaves != promptToSaveCheck.isSelected() || promptForSaves == autoSaveCheck.isSelected();
    }
    
    private boolean getConfirmSaveEdits() {
        return prefs.getBoolean("CONFIRM_SAVE_TEXT_EDITS", true);
    }
    
    private void setConfirmSaveEdits(boolean b) {
        prefs.putBoolean("CONFIRM_SAVE_TEXT_EDITS", b);
    }
    
    private boolean docNavChanged() {
        boolean usesDocNav = getOpenPdfWithDocNav();
        // Same two-sided comparison as savePromptChanged, applied to the documentation radios.
        return usesDocNav != openWithDocNavCheck.isSelected() || usesDocNav == openWithBrowserCheck.isSelected();
    }
    
    /**
     * Default true; used both to seed the radios and to detect changes, so both places see the
     * same default.
     */
    private boolean getOpenPdfWithDocNav() {
        return prefs.getBoolean("OPEN_PDF_WITH_DOCNAV", true);
    }
    
    private void setOpenPdfWithDocNav(boolean b) {
        prefs.putBoolean("OPEN_PDF_WITH_DOCNAV", b);
    }
    
    /**
     * Scrolls to a 20-pixel-wide rectangle starting 10 pixels above the bottom of the viewport's
     * preferred height; for example, a height of 1200 gives y = 1190. Focus is requested through
     * invokeLater, so it runs after the events already queued, and the text field request comes
     * last.
     */
    public void scrollToMessagesAndFocus() {
        final Dimension scrollPos = tabbedPanel.getScrollPane().getViewport().getPreferredSize();
        tabbedPanel.getScrollPane().getViewport().scrollRectToVisible(new Rectangle(0, scrollPos.height - 10, 20, scrollPos.height));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                messageLimitSpinner.requestFocusInWindow();
                messageLimitSpinner.getTextField3().requestFocusInWindow();
            }
        });
    }

    /**
     * Get the preferred directory to which projects will be loaded or created.
     *
     */
    public static String resolveProjectDirectory(String project_dir) {

        // Init dir with last open project dir.
        String dir = project_dir;
        // Uses the same default as the builder, CWD on Linux and LAST elsewhere. CWD and HOME
        // return the started-in or home directory without using project_dir. Every other value
        // first checks project_dir, which must then be non-null, because new File(null) throws
        // NullPointerException.
        String location = ColorScheme.getInstance().getString("PROJECT_LOCATION_PREFERENCE",
                AppEnvironment.isLinuxRun() ? CWD_LOCATION : LAST_LOCATION);

        // Get user preference for default dialog location.
        if (location.equals(GeneralOptionsPage.CWD_LOCATION)) { // Current working directory
            dir = AppEnvironment.getUserDir();
        } else if (location.equals(GeneralOptionsPage.HOME_LOCATION)) { // Home
            dir = AppEnvironment.getUserHomeDir();
        } else { // Directory
            File projectdir = new File(dir);
            // An unusable project_dir is replaced by the started-in directory on Linux or the home
            // directory elsewhere; with LAST, that replacement is the result.
            if (!projectdir.exists() || !projectdir.isDirectory() || !projectdir.canRead()) {
                // Use a default location if last open project dir doesn't
                // exist.
                if (AppEnvironment.isLinuxRun()) {
                    dir = AppEnvironment.getUserDir();
                } else {
                    dir = AppEnvironment.getUserHomeDir();
                }
            }
            if (location.equals(LAST_LOCATION)) {
                return dir;
            } else {
                // A stored directory that is still readable wins. Otherwise the preference is
                // reset to the platform default, and the result is the started-in directory on
                // Linux or, elsewhere, the already-checked project_dir or its fallback; for
                // example, on a non-Linux platform with the stored folder deleted and a valid
                // project_dir, project_dir is returned.
                projectdir = new File(FileUtils3.toNativePath(location));
                if (projectdir.exists() && projectdir.isDirectory() && projectdir.canRead()) {
                    dir = FileUtils3.getPath(projectdir, false);
                    return dir;
                } else {
                    if (AppEnvironment.isLinuxRun()) {
                        ColorScheme.getInstance().putString("PROJECT_LOCATION_PREFERENCE", CWD_LOCATION);
                    } else {
                        ColorScheme.getInstance().putString("PROJECT_LOCATION_PREFERENCE", LAST_LOCATION);
                    }
                    if (AppEnvironment.isLinuxRun()) {
                        dir = AppEnvironment.getUserDir();
                    }
                    return dir;
                }
            }
        }
        return dir;
    }


    /**
     * Checks ip_example_dir first in every case, so it must be non-null; an unusable one becomes
     * the started-in directory on Linux or the home directory elsewhere. ROOT returns that value,
     * and a readable stored directory overrides it. An unreadable stored directory resets the
     * preference to ROOT and yields the started-in directory on Linux, or the checked fallback
     * elsewhere.
     */
    public static String resolveIpExampleDirectory(String ip_example_dir) {

        // Init dir with last open project dir.
        String dir = ip_example_dir;
        String location = ColorScheme.getInstance().getString("DEFAULT_IP_EXAMPLE_LOCATION", ROOT_LOCATION);

        // Get user preference for default IP Example dialog location
        File projectdir = new File(dir);
        if (!projectdir.exists() || !projectdir.isDirectory() || !projectdir.canRead()) {
            // Use a default location if last open project dir doesn't exist.
            if (AppEnvironment.isLinuxRun()) {
                dir = AppEnvironment.getUserDir();
            } else {
                dir = AppEnvironment.getUserHomeDir();
            }
        }
        if (location.equals(ROOT_LOCATION)) {
            return dir;
        } else {
            projectdir = new File(FileUtils3.toNativePath(location));
            if (projectdir.exists() && projectdir.isDirectory() && projectdir.canRead()) {
                dir = FileUtils3.getPath(projectdir, false);
                return dir;
            } else {
                ColorScheme.getInstance().putString("DEFAULT_IP_EXAMPLE_LOCATION", ROOT_LOCATION);
                if (AppEnvironment.isLinuxRun()) {
                    dir = AppEnvironment.getUserDir();
                }
                return dir;
            }
        }
    }
    
    /**
     * Restores the recent counts, the message limit, both location panels, the language and the
     * tooltip delays from the store; the check boxes, file-saving and documentation radios and
     * path fields are left as they are.
     */
    @Override
    protected void reset2() {
        // default values for recent panel
        int num = prefs.getInt("NUM_RECENT_PROJECTS", 10);
        numRecentProjectsField.setValue(num);

        num = prefs.getInt("NUM_RECENT_DIRECTORIES", 15);
        numRecentDirectoriesField.setValue(num);

        num = prefs.getInt("NUM_RECENT_FILES", 10);
        numRecentFilesField.setValue(num);
       
        // default value for message panel
        num = ColorScheme.getMessageDisplayLimit();
        messageLimitSpinner.setValue(num);
        
        
        // default values for ProjectDirectory panel
        projectDirField.getEditor().setText(null); 
        // The text was cleared just above, so only a readable stored directory refills the field.
        String location = prefs.getString("PROJECT_LOCATION_PREFERENCE",
        AppEnvironment.isLinuxRun() ? CWD_LOCATION : LAST_LOCATION);
        if(location.equals(CWD_LOCATION)){
            // setSelected, unlike doClick in the builder, fires no ActionEvent, so radioListener
            // does not run and fireResetEvents is not called for these changes.
            startInDirRadio.setSelected(true);
        } else if (location.equals(LAST_LOCATION)) {
            lastProjectDirRadio.setSelected(true);
        } else if (location.equals(HOME_LOCATION)) {
            homeDirRadio.setSelected(true);
        } else { // existing directory
                File projectDir = new File(FileUtils3.toNativePath(location));
                if (projectDir.exists() &&
                    projectDir.isDirectory() && projectDir.canRead()) {
                    specifyProjectDirRadio.setSelected(true);
                    projectDirField.setEnabled(true);
                    projectDirField.getEditor().setText(FileUtils3.getPath(projectDir, false));
                } else {
                    // As in the builder, an unusable stored directory is replaced in the store at
                    // once.
                    if(AppEnvironment.isLinuxRun()){
                        prefs.putString("PROJECT_LOCATION_PREFERENCE", CWD_LOCATION);
                        startInDirRadio.setSelected(true);
                    }else{
                        prefs.putString("PROJECT_LOCATION_PREFERENCE", LAST_LOCATION);
                        lastProjectDirRadio.setSelected(true);
                    }
                }
        }
        
        // default values for Default IP Example Project Directory panel
        ipExampleDirField.getEditor().setText(null); 
        // Same two-way check for the IP example location, with ROOT written back when the stored
        // directory is unusable.
        String ipExampleLocation = prefs.getString("DEFAULT_IP_EXAMPLE_LOCATION", ROOT_LOCATION);
        if (ipExampleLocation.equals(ROOT_LOCATION)) {
            ipExampleRootRadio.setSelected(true);
        } else { // existing directory

            File projectDir = new File(FileUtils3.toNativePath(ipExampleLocation));
            if (projectDir.exists() && projectDir.isDirectory() && projectDir.canRead()) {
                ipExampleSpecifyRadio.setSelected(true);
                ipExampleDirField.setEnabled(true);
                ipExampleDirField.getEditor().setText(FileUtils3.getPath(projectDir, false));
            } else {
                prefs.putString("DEFAULT_IP_EXAMPLE_LOCATION", ROOT_LOCATION);
                ipExampleRootRadio.setSelected(true);
            }
        }

        // default value for tooltips panel
        String pref = prefs.getString("LANGUAGE_LOCALE", getDefaultLanguage());
        // Unlike the radios, the combo fires its item listener here when the value changes, which
        // also updates the quick-help note.
        languageCombo.setSelectedItem(pref);
        
        // The defaults are the shared ToolTipManager's current delays, which apply may already
        // have changed in this session.
        int initialDelay = prefs.getInt("TOOLTIP_INITIAL_DELAY", ToolTipManager.sharedInstance().getInitialDelay());
        tooltipInitialDelaySpinner.setValue(initialDelay);
        int dismissDelay = prefs.getInt("TOOLTIP_DISMISS_DELAY", ToolTipManager.sharedInstance().getDismissDelay());
        tooltipDismissDelaySpinner.setValue(dismissDelay);
    }

    /**
     * Checks the Simplified Chinese locale before the Japanese one and falls back to English, so
     * each result is one of the LanguageList strings.
     */
    private static String getDefaultLanguage() {
        String defaultLanguage = "English";
        // The default language depends on the locale
        if (AppSettings.isSimplifiedChineseLocale()) {
            defaultLanguage = "Chinese (Simplified)";
        } else if (AppSettings.isJapaneseLocale()) {
            defaultLanguage = "Japanese";
        }
        return defaultLanguage;
    }
}
