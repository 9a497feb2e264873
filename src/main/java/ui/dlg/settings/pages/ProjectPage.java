/*
 * Builds the Project settings page from five titled sections stacked in a scrolling form: default
 * project directory, target language, recent-list sizes, highlight and mark recording, and RPM
 * support. Each section reads its starting values from the shared settings singleton, and every
 * change to a control calls onOk. isActive writes all controls back into the settings, and
 * refresh5 re-reads only the location choice and the three spinner counts. The static
 * resolveProjectLocation maps the stored location preference to an actual directory. That
 * preference is either one of four tokens or a directory path, and a path that is not a readable
 * directory is replaced by a platform-dependent fallback.
 */
package ui.dlg.settings.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.settings.SectionDialogPanel;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.resources.help.Descriptions;

/**
 * Settings for the Project page 
 *
 */
public class ProjectPage extends SectionDialogPanel {

	// UI components
	private ResourceRadioButton startInDirectoryButton;
	private ResourceRadioButton lastProjectDirButton;
	private ResourceRadioButton homeDirButton;
	private ResourceRadioButton desktopDirButton;
	private ResourceRadioButton specifyDirButton;
	/**
	 * Enabled only while specifyDirButton is selected, either by the location listener or when a
	 * stored path proves to be a readable directory.
	 */
	private FilePathField projectDirField;
	private ResourceRadioButton verilogButton;
	private ResourceRadioButton vhdlButton;
	private ResourceSpinner recentProjectsSpinner;
	private ResourceSpinner recentDirsSpinner;
	private ResourceSpinner recentFilesSpinner;
	private CheckBox reopenLastProjectCheckBox;
	private CheckBox recordTclCheckBox;
	private CheckBox rpmCheckBox;

    /** settings model */
    private transient ColorScheme settings = ColorScheme.getInstance();
    
    /* constant tokens for Default Project Directory */
    private static final String CWD_OPTION = "CWD";
    /**
     * Any stored PROJECT_LOCATION_PREFERENCE value other than these four tokens is treated as a
     * directory path by the switches in this class.
     */
    private static final String LAST_OPTION = "LAST";
    private static final String HOME_OPTION = "HOME";
    private static final String DESKTOP_OPTION = "DESKTOP";

	/**
	 * Create a 'Project' settings page
	 * @param dlg  the Settings Dialog
	 */
	public ProjectPage(final SettingsDialog dlg) {
		super(dlg, TITLE);
	}

	/**
	 * Initialize page contents
	 */
	@Override protected void initContent() {
        
		StatisticsTablePanel container = new StatisticsTablePanel();    
        container.getScrollPane().setBorder(ComponentUtils.createEmptyBorder()); 
        FormPanel content = container.createFormPanel();
        // Counts the rows of the outer form, so on lab editions the recent, record and RPM rows
        // each sit one row higher.
        int row = 0;

        // build default project location panel
        JPanel defaultLocationPanel = buildProjectLocationPanel();
        content.addComponentRow(0, row++, defaultLocationPanel, true);
        
        // build default target language panel - not displayed for Vivado Lab editions
    	if (!AppEnvironment.isVivadoLab()) {
            // When this panel is skipped, verilogButton and vhdlButton stay null, and isActive
            // checks for that before writing the language.
            JPanel targetLanguagePanel = buildTargetLanguagePanel();
            content.addComponentRow(0, row++, targetLanguagePanel, true);
    	}
    	
        JPanel recentPanel = buildRecentPanel();
        content.addComponentRow(0, row++, recentPanel, true);
        
        // build record highlight mark commands panel
        JPanel recordPanel = buildRecordPanel();
        content.addComponentRow(0, row++, recordPanel, true);
        
        // build RPM panel
        JPanel rpmPanel = buildRpmPanel();
        content.addComponentRow(0, row++, rpmPanel, true);

        // The body is assigned only after all rows are added, so the container is complete when it
        // is published.
        bodyPanel = container;
	}
	
	/**
	 * Build Project Location Panel
	 *
	 * @return JPanel with project location radio buttons
	 */
	private JPanel buildProjectLocationPanel() {
		
		FormPanel content = new TitledPanel("Default Project Directory");
    	int row = 0;

		// group the radio buttons
		ButtonGroup buttonGroup = new ButtonGroup();

		// The label shows the working directory cut to 65 characters, while the tooltip below
		// shows the full path.
		String startInDirPath = StringUtils2.shortenPath(AppEnvironment.getUserDir(), 65, true);

		startInDirectoryButton = content.addRadioButton(0, row++, "Start in directory (" + startInDirPath + ')', 
		        Strings2.SettingsOptionsProjectPage_USE_STARTED_IN_DIRECTORY_AS_DEFAULT, 
		        buttonGroup, true, true, true);
		startInDirectoryButton.setToolTipText(Descriptions.getDescription(Strings2.SettingsOptionsProjectPage_USE_STARTED_IN_DIRECTORY_AS_DEFAULT) + 
		        " (" + AppEnvironment.getUserDir() + ')');
		
		lastProjectDirButton = content.addRadioButton(0, row++, "Last project's directory", 
		        Strings2.SettingsOptionsProjectPage_USE_LAST_PROJECTS_DIRECTORY_AS_DEFAULT, 
		        buttonGroup, true, false, true);
		
		
		homeDirButton = content.addRadioButton(0, row++, "Home directory ("+AppEnvironment.getUserHomeDir()+')', 
		        Strings2.SettingsOptionsProjectPage_USE_YOUR_HOME_DIRECTORY_AS_DEFAULT_PROJECT, 
		        buttonGroup, true, false, true);
		
		desktopDirButton = content.addRadioButton(0, row++, "Desktop directory ("+AppEnvironment.getDesktopDir()+')', 
		        Strings2.SettingsOptionsProjectPage_USE_YOUR_DESKTOP_DIRECTORY_AS_DEFAULT, 
		        buttonGroup, true, false, true);
		// Row is not incremented here because the path field goes in column 1 of the same row, and
		// the field's row call ends that row.
		specifyDirButton = content.addRadioButton(0, row, "Specify project directory:", 
		        Strings2.SettingsOptionsProjectPage_SPECIFY_DIRECTORY_AS_DEFAULT_PROJECT, 
		        buttonGroup, true, false, false);
		projectDirField = new FilePathField(host, "Specify project directory", null, true, true, 
		        Strings2.SettingsOptionsProjectPage_SPECIFY_DIRECTORY_AS_DEFAULT_PROJECT_DIRECTORY);
		content.addComponentRow(1, row, projectDirField, true); // terminate row
		// Starts disabled; the switch below enables it only for a stored path that is a readable
		// directory.
		projectDirField.setEnabled(false);
		
		// The default is platform dependent: CWD on Linux and LAST elsewhere, which refresh5 and
		// resolveProjectLocation repeat.
		String pref = settings.getStringSetting("PROJECT_LOCATION_PREFERENCE", (AppEnvironment.isLinuxRun()) ? CWD_OPTION : LAST_OPTION);
		switch (pref) {
        	case CWD_OPTION:
        		startInDirectoryButton.setSelected(true);
        		break;
        	case LAST_OPTION:
        		lastProjectDirButton.setSelected(true);
        		break;
        	case HOME_OPTION:
        		homeDirButton.setSelected(true);
        		break;
        	case DESKTOP_OPTION:
        		desktopDirButton.setSelected(true);
        		break;
        	default:
        		// Any value that is not a token is expanded as a path; for example, a stored
        		// readable directory selects the Specify button and shows that directory in the
        		// field.
        		File dir = new File(FileUtils3.expandPath(pref));
        		// valid directory?
        		if (dir.exists() && dir.isDirectory() && dir.canRead()) {
            		specifyDirButton.setSelected(true);
            		projectDirField.setEnabled(true);
            		projectDirField.getEditor().setText(FileUtils3.pathOf(dir, false));
        		} else {
        			// An unusable stored path is overwritten in the settings so it is not retried.
        			// The location listener is attached only further down, so this doClick selects
        			// the button without calling onOk.
        			if (AppEnvironment.isLinuxRun()) {
                		settings.setStringSetting("PROJECT_LOCATION_PREFERENCE", CWD_OPTION);
            			startInDirectoryButton.doClick();
        			} else {
                		settings.setStringSetting("PROJECT_LOCATION_PREFERENCE", LAST_OPTION);
        				lastProjectDirButton.doClick();
        			}
        		}
        		break;
		}
		
		// Shared by all five location buttons; it reports the change, then enables the path field
		// only while Specify is selected.
		ActionListener locationActionListener = new java.awt.event.ActionListener() {
		    public void actionPerformed(final java.awt.event.ActionEvent evt) {
			    onOk();
				if (specifyDirButton.isSelected()) {
					projectDirField.setEnabled(true);
				} else {
					projectDirField.setEnabled(false);
				}
		    }
		};
		// Each key release in the path editor counts as a change, so typed paths are reported
		// without using the browse dialog.
		projectDirField.getEditor().addKeyListener(
		        new java.awt.event.KeyAdapter() {
		    public void keyReleased(final java.awt.event.KeyEvent evt) {
		        onOk();
		    }
		});		
		startInDirectoryButton.addActionListener(locationActionListener);
		lastProjectDirButton.addActionListener(locationActionListener);
		homeDirButton.addActionListener(locationActionListener);
		desktopDirButton.addActionListener(locationActionListener);
		specifyDirButton.addActionListener(locationActionListener);
		// Finishing a browse is reported as a change through projectDirListener.
		projectDirField.setChangeListener(projectDirListener);
		
    	return content;
	}
	
	/**
	 * Build Target Language Panel
	 *
	 * @return JPanel with target language radio buttons
	 */
	private JPanel buildTargetLanguagePanel() {
		
		// The stored name is compared exactly with "Verilog" and "VHDL"; any other value leaves
		// both buttons unselected at first.
		String pref = settings.getStringSetting("DEFAULT_TARGET_LANGUAGE", ProjectManager.getDefaultTargetLangName());
		
		FormPanel content = new TitledPanel("Target Language");
    	int row = 0;
		// group the radio buttons
		ButtonGroup bg = new ButtonGroup();
		// Verilog takes column 0 and VHDL column 1 of the same row, and only the VHDL call
		// advances the row.
		verilogButton = content.addRadioButton(0, row, "Verilog", 
		        Strings2.SettingsOptionsProjectPage_VERILOG_LANGUAGE, bg, true, pref.equals("Verilog"), false);
		verilogButton.addActionListener(changeListener);
		vhdlButton = content.addRadioButton(1, row++, "VHDL", 
		        Strings2.SettingsOptionsProjectPage_VHDL_LANGUAGE, bg, true, pref.equals("VHDL"), true);
		vhdlButton.addActionListener(changeListener);

		return content;
	}
	
	/**
	 * Build the Recent panel
	 * 
	 * @return the panel
	 */
	private JPanel buildRecentPanel() {
		
		FormPanel content = new TitledPanel("Recent");
    	int row = 0;

    	boolean checked = settings.getBoolSetting("REOPEN_LAST_PROJECT_ON_STARTUP", false);
    	reopenLastProjectCheckBox = content.addCheckBox(0, row++, "Reopen last project on startup", 
    	        checked, Strings2.SettingsOptionsProjectPage_REOPEN_LAST_PROJECT_ON_STARTUP, true, true);
    	reopenLastProjectCheckBox.setName("reopen_last_project_on_startup");
    	reopenLastProjectCheckBox.addActionListener(changeListener);
    	
    	// Each spinner is limited to 1 to 50. The defaults 10, 15 and 10 must match those read
    	// back in refresh5.
    	int spinVal = settings.getIntSetting("NUM_RECENT_PROJECTS", 10);
    	recentProjectsSpinner = content.addSpinner(0, row, "Number of recent projects to list: ", null,
    	        Strings2.SettingsOptionsProjectPage_NUMBER_OF_RECENT_PROJECTS_TO_LIST, 1, 50, spinVal, true, false);
    	// The empty cell fills column 1 beside the spinner so the row is complete.
    	content.addEmptyRow(1, row++);
    	recentProjectsSpinner.addChangeListener(new ChangeListener() {
    	    public void stateChanged(final ChangeEvent e) {
                onOk();
            }            
        });

    	spinVal = settings.getIntSetting("NUM_RECENT_DIRECTORIES", 15);
    	recentDirsSpinner = content.addSpinner(0, row, "Number of recent directories to list: ", null,
    	        Strings2.SettingsOptionsProjectPage_NUMBER_OF_RECENT_DIRECTORIES_TO_LIST, 1, 50, spinVal, true, false);
    	content.addEmptyRow(1, row++);
    	recentDirsSpinner.addChangeListener(new ChangeListener() {
    	    public void stateChanged(final ChangeEvent e) {
                onOk();
            }            
        });

    	spinVal = settings.getIntSetting("NUM_RECENT_FILES", 10);
    	recentFilesSpinner = content.addSpinner(0, row, "Number of recent files to list: ", null,
    	        Strings2.SettingsOptionsProjectPage_NUMBER_OF_RECENT_FILES_TO_LIST, 1, 50, spinVal, true, false);
    	// The row is not advanced after the last spinner because nothing follows it in this panel.
    	content.addEmptyRow(1, row);
    	recentFilesSpinner.addChangeListener(new ChangeListener() {
    	    public void stateChanged(final ChangeEvent e) {
                onOk();
            }            
        });

    	return content;
	}

	/**
	 * Build the Record panel
	 * 
	 * @return the panel
	 */
	private JPanel buildRecordPanel() {

		// record highlight mark commands options
		FormPanel content = new TitledPanel("Record Highlight and Mark actions");
		int row = 0;
     	boolean checked = settings.getBoolSetting("RECORD_HIGHLIGHT_MARK_COMMANDS", false);
     	recordTclCheckBox = content.addCheckBox(0, row++, 
     			"Record Tcl commands for Highlight and Mark actions on netlist objects",  
     			checked, Strings2.SettingsOptionsProjectPage_RECORD_TCL_COMMANDS_FOR_HIGHLIGHT, true, true);
     	recordTclCheckBox.addActionListener(changeListener);
     	
     	return content;
	}
	
	/**
	 * Build the RPM panel
	 * 
	 * @return the panel
	 */
	private JPanel buildRpmPanel() {

		// RPM options
		FormPanel content = new TitledPanel("Relationally Placed Macro (RPM)");
		int row = 0;
     	boolean checked = settings.getBoolSetting("ENABLE_RPM_SUPPORT_IN_GUI", false);
     	rpmCheckBox = content.addCheckBox(0, row++, 
     			"Enable RPM support in Vivado GUI",  
     			checked, Strings2.SettingsOptionsProjectPage_ENABLE_RPM_SUPPORT_IN_VIVADO_GUI, true, true);
     	rpmCheckBox.addActionListener(changeListener);
     	
     	return content;
	}
	
	/**
	 * Return the page description
	 */
	@Override protected String getDescription() {
		return "Specify various settings related to project.";
	}

	/**
	 * Verify and store contents
	 */
	@Override protected boolean isActive() {

		// Set from whichever location button is selected; the Specify case derives it from the
		// typed path.
		String prefVal = null;
		if (startInDirectoryButton.isSelected()) {
			prefVal = CWD_OPTION;
		} else if (lastProjectDirButton.isSelected()) {
			prefVal = LAST_OPTION;
		} else if (homeDirButton.isSelected()) {
			prefVal = HOME_OPTION;
		} else if (desktopDirButton.isSelected()) {
			prefVal = DESKTOP_OPTION;
		} else {
			// A null or empty path returns false at once, before any setting on this page is
			// written, including the spinners and check boxes.
			String dirPath = projectDirField.getCheckedText(false, true);
			if ((dirPath == null) || (dirPath.isEmpty())) {
				return false;
			}
			File dir = new File(dirPath);
    		// valid directory?
    		if (dir.exists() && dir.isDirectory() && dir.canRead()) {
    			// A readable directory is stored in normalized form, which the load path later
    			// expands and checks again.
    			prefVal = FileUtils3.normalizePath(dirPath);
    		} else {
    			// An unusable typed path is saved as CWD on Linux but HOME elsewhere, which
    			// differs from the LAST fallback used on load.
    			prefVal = (AppEnvironment.isLinuxRun()) ? CWD_OPTION : HOME_OPTION;
    		}
		}
		if (prefVal != null) {
			settings.setStringSetting("PROJECT_LOCATION_PREFERENCE", prefVal);
		}
		
		// verilogButton is null when the language panel was not built (isVivadoLab), and the
		// stored language is then kept.
		if ((verilogButton != null) && (verilogButton.isSelected())) {
    		// When both language buttons exist and neither is selected, the VHDL branch runs. For
    		// example, a stored name that matched neither button is saved as "VHDL".
    		settings.setStringSetting("DEFAULT_TARGET_LANGUAGE", "Verilog");
    	} else if (vhdlButton != null) {
    		settings.setStringSetting("DEFAULT_TARGET_LANGUAGE", "VHDL");
    	}
				
    	// The casts rely on each spinner holding Integer values, as seeded from getIntSetting.
    	settings.setIntSetting("NUM_RECENT_PROJECTS", (Integer) recentProjectsSpinner.getValue());
    	settings.setIntSetting("NUM_RECENT_DIRECTORIES", (Integer) recentDirsSpinner.getValue());
    	settings.setIntSetting("NUM_RECENT_FILES", (Integer) recentFilesSpinner.getValue());

    	// All three check boxes are saved on every call. refresh5 does not reload them, so their
    	// on-screen state stays as the user left it.
    	settings.setBoolSetting("REOPEN_LAST_PROJECT_ON_STARTUP", reopenLastProjectCheckBox.isSelected());
    	settings.setBoolSetting("RECORD_HIGHLIGHT_MARK_COMMANDS", recordTclCheckBox.isSelected());    	
    	settings.setBoolSetting("ENABLE_RPM_SUPPORT_IN_GUI", rpmCheckBox.isSelected());
		
		return true;
	}
	
	/**
	 * Update GUI
	 */
	@Override
    protected void refresh5() {
		// The field is cleared and disabled first, so it stays empty unless the switch finds a
		// usable stored path.
		projectDirField.getEditor().setText(null);
		projectDirField.setEnabled(false);
    	String pref = settings.getStringSetting("PROJECT_LOCATION_PREFERENCE", 
    	        (AppEnvironment.isLinuxRun()) ? CWD_OPTION : LAST_OPTION);
    	// This is the same mapping as on load, but setSelected fires no action event, so onOk is
    	// not called; the path field is disabled above and enabled again only for a usable path.
    	switch (pref) {
        	case CWD_OPTION:
        		startInDirectoryButton.setSelected(true);
        		break;
        	case LAST_OPTION:
        		lastProjectDirButton.setSelected(true);
        		break;
        	case HOME_OPTION:
        		homeDirButton.setSelected(true);
        		break;
        	case DESKTOP_OPTION:
        		desktopDirButton.setSelected(true);
        		break;
        	default:
        		File dir = new File(FileUtils3.expandPath(pref));
        		// valid directory?
        		if (dir.exists() && dir.isDirectory() && dir.canRead()) {
            		specifyDirButton.setSelected(true);
            		projectDirField.setEnabled(true);
            		projectDirField.getEditor().setText(FileUtils3.pathOf(dir, false));
        		} else {
        			if (AppEnvironment.isLinuxRun()) {
                		// This is the same fallback as on load, but setSelected keeps any listener
                		// from firing while the dialog is being refreshed.
                		settings.setStringSetting("PROJECT_LOCATION_PREFERENCE", CWD_OPTION);
                		startInDirectoryButton.setSelected(true);
            		} else {
                		settings.setStringSetting("PROJECT_LOCATION_PREFERENCE", LAST_OPTION);
                		lastProjectDirButton.setSelected(true);
            		}
        		}
        		break;
		}
    	
    	// Only the spinner counts are restored here; the language buttons and check boxes are not
    	// re-read.
    	int spinVal = settings.getIntSetting("NUM_RECENT_PROJECTS", 10);
    	recentProjectsSpinner.setValue(spinVal);
    	spinVal = settings.getIntSetting("NUM_RECENT_DIRECTORIES", 15);
    	recentDirsSpinner.setValue(spinVal);
    	spinVal = settings.getIntSetting("NUM_RECENT_FILES", 10);
    	recentFilesSpinner.setValue(spinVal);
	}
	
	/* project Directory FilePathField instance change listener */
	private transient BrowsableTextField.BrowseListener projectDirListener = new BrowsableTextField.BrowseListener() {
	    public void onBrowseStart(final BrowsableTextField sourceField) {
	        // don't care ...
	    }
	    public void onBrowseEnd(final BrowsableTextField field) {
            onOk();
	    }			
	};

	/* action listener */
    private transient ActionListener changeListener = new ActionListener() {        
        public void actionPerformed(final ActionEvent e) {
            onOk();
        }
    };

    /* title */
    private static final String TITLE = "Project";

    /**
     * Return project directory location based on the selected
     * 'Default Project Directory' option and the provided location path.
     * 
     * @param location  a location path settings or a path of the currently
     *                  active new or opened project. 
     * @return  the path of the project directory
     */
    public static String resolveProjectLocation(final String location) {
    	// Set in every branch of the switch below, including the fallback at its end.
    	String result;
		// Read through the singleton because this static method has no page instance; it uses the
		// same platform default as the page.
		String pref = ColorScheme.getInstance().getStringSetting(
				"PROJECT_LOCATION_PREFERENCE",
				(AppEnvironment.isLinuxRun()) ? CWD_OPTION : LAST_OPTION);
		switch (pref) {
		case CWD_OPTION:
			result = AppEnvironment.getUserDir();
			break;
		case HOME_OPTION:
			result = AppEnvironment.getUserHomeDir();
			break;
		case DESKTOP_OPTION:
			result = AppEnvironment.getDesktopDir();
			break;
		default:
			// make sure the last provided location is correct
			String dirPath = location;
			// The given location is checked first for every preference handled by the default
			// branch, so the LAST case and the final Windows fallback both use a validated path.
			File dir = new File(dirPath);
			// valid directory?
			if (! (dir.exists() && dir.isDirectory() && dir.canRead())) {
				// A location that is not a readable directory becomes the user directory on Linux
				// or the home directory elsewhere. For example, a missing folder on Windows
				// resolves to the home directory.
				dirPath = AppEnvironment.isLinuxRun() ? AppEnvironment.getUserDir() : AppEnvironment.getUserHomeDir();
			}
			// For LAST the validated location is the result and no preference path is examined.
			if (pref.equals(LAST_OPTION)) {
				result = dirPath;
				break;
			}
			// Any other value is a stored directory path, expanded the same way the page expands
			// it on load.
			dir = new File(FileUtils3.expandPath(pref));
			// valid directory specified in the preferences?
			if (dir.exists() && dir.isDirectory() && dir.canRead()) {
				result = FileUtils3.pathOf(dir, false);
				break;
			} else {
				// An unusable stored path is replaced in the settings, so later calls take the CWD
				// or LAST branch instead.
				if (AppEnvironment.isLinuxRun()) {
					ColorScheme.getInstance().setStringSetting("PROJECT_LOCATION_PREFERENCE", CWD_OPTION);
				} else {
					ColorScheme.getInstance().setStringSetting("PROJECT_LOCATION_PREFERENCE", LAST_OPTION);
				}
			}
			// This is reached only after an unusable stored path: Linux gets the user directory
			// and other platforms get the validated location, as LAST would give.
			result = (AppEnvironment.isLinuxRun()) ? AppEnvironment.getUserDir() : dirPath;
			break;
		}
		return result;
	}

}
