/*
 * Shows a dialog of checkboxes, one for each restorable group of preferences, laid out by category
 * in two columns, and restores the checked groups to defaults when confirmed. restoreItems drives
 * everything: addOptionChecks turns each row into a checkbox mapped to a key, a key list or an
 * action name, and restoreSelected dispatches on that mapped value. The OK button follows whether
 * any box is checked, and all boxes are checked by a click queued while the body is built. With
 * every box checked, the framework root path is deleted instead of restoring item by item; either
 * way the user is told to restart and the parent dialog is hidden.
 */
package ui.dlg.strategy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.VerticalLayout;

import ui.PlanAhead;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Triple;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.layout.VerticalFlowLayout;

/**
 * Custom 'Restore Defaults' dialog.
 */
public class RestoreOptionsDialog extends StandardDialog2 {

	/**
	 * One titled panel per category, created on first use so that rows sharing a category share a
	 * panel.
	 */
	private HashMap<String,TextPanel> categoryPanels = new HashMap<String,TextPanel>();
	/**
	 * Maps each checkbox to the third element of its restoreItems row: a preference key String, a
	 * List of keys, or one of the action names that restoreSelected handles. HashMap iteration
	 * order is unspecified, so the loops below visit checkboxes in no fixed order.
	 */
	private HashMap<CheckBox, Object> optionChecks = new HashMap<CheckBox, Object>();
	private JPanel optionsPanel = new JPanel(new BorderLayout());
	/**
	 * Built in addOptionChecks, which createBodyComponent calls before adding it to the south of
	 * optionsPanel.
	 */
	private TextPanel buttonPanel3;
	/**
	 * Kept so that submit can hide the dialog this one was opened from.
	 */
	private Dialog parentDialog = null;


	public RestoreOptionsDialog(Dialog parent) {
		super(parent, "Restore " + AppEnvironment.getProductName() + " Options");
		parentDialog = parent;
		init();       
		// OK starts disabled until some box is checked; the queued Check All click enables it when
		// it runs.
		okButton.setEnabled(false);         
	}

	@Override
	protected String getTitleText() {
		return "Please select all options you would like to restore to factory default settings.";
	}

	@Override
	protected Component createBodyComponent() {
		StatisticsTablePanel p = new StatisticsTablePanel();
		addOptionChecks(p.getTable());
		optionsPanel.add(p, BorderLayout.CENTER);
		optionsPanel.add(buttonPanel3, BorderLayout.SOUTH);
		return optionsPanel;
	}

	private boolean isExcludedFromRestore(String category, String option) {
		// True only for the listed General options. Matching is exact string equality on the
		// category and the label, so renaming a label in restoreItems changes whether that row is
		// excluded.
		return category.equals("General") &&
				(option.equals("Source Files") || option.equals("Target Language") ||
					option.equals("IP Catalog") || option.equals("I/O Placement") ||
					option.equals("Package Pins") || option.equals("Timing") || 
					option.equals("3rd Party Tools"));
	}
	
	private void addOptionChecks(FormPanel formPanel) {
		// Two equal columns with 8-pixel gaps. The first category created goes left and every
		// later one goes right: General lands left, while Colors, Text Editor and Window Behavior
		// stack on the right.
		TextPanel pnlCols = new TextPanel(new GridLayout(1, 2, 8, 8));
		formPanel.addComponentRow(0, 0, pnlCols, true);
		TextPanel pnlLeft = new TextPanel(new VerticalLayout(8));
		TextPanel pnlRight = new TextPanel(new VerticalLayout(8));
		pnlCols.add(pnlLeft);
		pnlCols.add(pnlRight);
		for(Triple<String,String,Object> item : restoreItems) {
			String category = item.getFirst();
			String option = item.getSecond();
			
			// When the AppEnvironment check here is true, rows matched by isExcludedFromRestore
			// get no checkbox and so cannot be restored.
			if (AppEnvironment.isVivadoLab() && isExcludedFromRestore(category, option)) {
				continue;
			}

			// Add category panel if not already created
			TextPanel pnl = categoryPanels.get(category);
			if (pnl==null) {
				pnl = new TextPanel(category);
				pnl.setLayout(new VerticalFlowLayout());
				categoryPanels.put(category, pnl);
				if (pnlLeft.getComponentCount()==0) {
					pnlLeft.add(pnl);
				} else {
					pnlRight.add(pnl);
				}
			}

			// The label is the option name; the cast gives the null argument the Resource2 type so
			// the call resolves to that constructor.
			CheckBox optionCheck = new CheckBox(option, (Resource2)null);
			optionChecks.put(optionCheck, item.getThird());
			pnl.add(optionCheck);
		}

		ResourceJButton checkAllButton = new ResourceJButton("Check All", PaResourceKey.ToolOptionsRestoreDialog_CHECK_ALL);
		checkAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (CheckBox check : optionChecks.keySet()) {
					check.setSelected(true);
				}
				// OK is set directly because the result is known: with every box checked, a
				// selection exists.
				okButton.setEnabled(true);
			}
		});

		ResourceJButton uncheckAllButton = new ResourceJButton("Uncheck All", PaResourceKey.ToolOptionsRestoreDialog_UNCHECK_ALL);
		uncheckAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (CheckBox check : optionChecks.keySet()) {
					check.setSelected(false);
				}
				// Nothing is left checked, so OK is disabled without calling hasSelection.
				okButton.setEnabled(false);
			}
		});

		buttonPanel3 = new TextPanel();
		buttonPanel3.add(checkAllButton);
		buttonPanel3.add(uncheckAllButton);

		// Listeners are attached after the loop so every checkbox in optionChecks gets one, and
		// each click recomputes OK from all the boxes.
		for (CheckBox check : optionChecks.keySet()) {
			check.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					okButton.setEnabled(hasSelection());
				}
			});      
		}

		// Deferred to a later event so the click happens after the dialog has been built, starting
		// it with every box checked and OK enabled.
		SwingUtilities.invokeLater(() -> checkAllButton.doClick());
	}
    
  private boolean hasSelection() {
    // Stops at the first checked box; returns false when there are no checkboxes at all.
    for (CheckBox check : optionChecks.keySet()) {
      if (check.isSelected()) return true;
    }
    return false;
  }

	@Override
	public void submit() {
		// One pass computes both flags: allSelected stays true only if every box is checked, and
		// noneSelected only if none is.
		boolean allSelected = true;
		boolean noneSelected = true;

		for (CheckBox check : optionChecks.keySet()) {
			allSelected = allSelected && check.isSelected();
			noneSelected = noneSelected && !check.isSelected();      
		}
		// With nothing checked, super.submit is not reached and nothing is restored.
		if (noneSelected) return;

		//Bring up a confirmation dialog asking if its 'ok to restore options'
		int choice = HOptionPane.showMessageOfType(getParent(), "OK to restore the selected items?",
				"Restore Vivado Options", 0,
				3);
		// Any answer other than 0 returns before anything is changed.
		if (choice != 0) return;

		// With every box checked, the file at the framework root path is deleted instead of
		// restoring item by item, and ColorScheme's autoSave flag is cleared.
		if (allSelected) {
			File f = new File(AppEnvironment.getFrameworkRoot());
			f.delete();	
			ColorScheme.autoSave = false;
		} else {
			restoreSelected();
		}
		
		// Both paths end with the restart notice and hide the parent dialog before super.submit
		// runs.
		HOptionPane.showTranslated(getParent(), "For the default setting to take effect, please save your work and restart " + AppEnvironment.getProductName() + ".", "Restart " + AppEnvironment.getProductName(), 1);
		parentDialog.setVisible(false);
		
		super.submit();
	}

	/**
	 * Dispatches on each checked box's mapped value: the three action names call the matching
	 * ColorScheme restore method, and restoring fonts also has the application update its windows.
	 * Any other String restores that one setting, and a List restores all of its keys. Example:
	 * checking Recent calls restoreList with its four keys, while checking Messages calls
	 * restoreSetting with MSG_DISPLAY_LIMIT.
	 */
	private void restoreSelected() {
		ColorScheme scheme = ColorScheme.getInstance();
		for (CheckBox check : optionChecks.keySet()) {
			if (check.isSelected()) {
				if (optionChecks.get(check) instanceof String) {
					if (optionChecks.get(check).equals("restoreColors")) {
						scheme.restoreColors();
					} else if (optionChecks.get(check).equals("restoreFonts")) {
						scheme.restoreFonts();
						PlanAhead.getInstance().updateWindows();
					} else if (optionChecks.get(check).equals("restoreEditorColors")) {
						scheme.restoreEditorColors();
					} else {
						scheme.restoreSetting((String)optionChecks.get(check));  
					}
				} else {
					// Non-String values are treated as List<String>; restoreItems holds only
					// Strings and lists built by Arrays.asList.
					scheme.restoreList((List<String>)optionChecks.get(check));
				}
			}
		}
	}
	
	// Items that can be restored: category, option label, and the preference
	// key(s) or restore action behind the option's checkbox
	private static final List<Triple<String,String,Object>> restoreItems = 
			Collections.unmodifiableList(new ArrayList<Triple<String,String,Object>>() {{
	
		// Double-brace initialization: an anonymous ArrayList subclass fills itself in its
		// initializer and is then wrapped read-only. Row order sets checkbox order within each
		// category and decides which category takes the left column.
		add(new Triple<String,String,Object>("General", "Default Project Directory", "PROJECT_LOCATION_PREFERENCE"));
		add(new Triple<String,String,Object>("General", "Default IP Example Project Directory", "DEFAULT_IP_EXAMPLE_LOCATION"));
		add(new Triple<String,String,Object>("General", "Source Files", Arrays.asList("COPY_SOURCES_INTO_PROJECT", "RECURSIVE_ADD_SOURCES_INTO_PROJECT", "SHOW_PATH_IN_EDITOR")));
		add(new Triple<String,String,Object>("General", "Target Language", "DEFAULT_TARGET_LANGUAGE"));
		add(new Triple<String,String,Object>("General", "Recent", Arrays.asList("NUM_RECENT_PROJECTS", "NUM_RECENT_DIRECTORIES", "NUM_RECENT_FILES", "REOPEN_LAST_PROJECT_ON_STARTUP")));
		add(new Triple<String,String,Object>("General", "Messages", "MSG_DISPLAY_LIMIT"));
		add(new Triple<String,String,Object>("General", "File Saving", "CONFIRM_SAVE_TEXT_EDITS"));
		add(new Triple<String,String,Object>("General", "Tooltips and Quick Help", Arrays.asList("LANGUAGE_LOCALE", "TOOLTIP_INITIAL_DELAY", "TOOLTIP_DISMISS_DELAY")));
		add(new Triple<String,String,Object>("General", "Documentation", "OPEN_PDF_WITH_DOCNAV"));
		add(new Triple<String,String,Object>("General", "IP Catalog", "DEFAULT_IP_REPOS"));
		add(new Triple<String,String,Object>("General", "I/O Placement", "ENFORCE_LEGAL_IO_PLACEMENT"));
		add(new Triple<String,String,Object>("General", "Timing", "TIMING_PATH_DELAY_ACTION"));
		add(new Triple<String,String,Object>("General", "3rd Party Tools", Arrays.asList("MODELSIM_INSTALL_PATH", "QUESTASIM_INSTALL_PATH")));
		
		// An action name rather than a preference key; restoreSelected matches restoreColors,
		// restoreFonts and restoreEditorColors literally, so these strings must match its checks.
		add(new Triple<String,String,Object>("Colors", "Colors and Display Properties", "restoreColors"));
		
		// These rows share the Text Editor panel; the option labelled General here is a separate
		// checkbox from the General category.
		String TEXT_EDITOR = "Text Editor";
		add(new Triple<String,String,Object>(TEXT_EDITOR, "General", Arrays.asList("CODE_EDITOR", "CODE_EDITOR_UNDO_LIMIT", "CODE_EDITOR_MAX_FIND_HISTORY_LENGTH", "CODE_EDITOR_ENABLE_SYNTAX_CHECKING", "CODE_EDITOR_ENABLE_CODE_FOLDING", "CODE_EDITOR_DISPLAY_LINE_NUMBERS", "CODE_EDITOR_DISPLAY_MATCHING_WORDS", "CODE_EDITOR_CODE_COMPLETION", "CODE_EDITOR_AUTO_INTELLIHINTS_DELAY", "CODE_EDITOR_SKIP_EMPTY_LINES_ON_LINE_COMMENTS", "CODE_EDITOR_USE_ALT_KEY_FOR_COLUMN_SELECTION", "CODE_EDITOR_SYNCHRONIZE_SPLIT_VIEW_SCROLLING", "CODE_EDITOR_USE_TAB_CHARACTER", "CODE_EDITOR_TAB_SIZE", "CODE_EDITOR_ALWAYS_TAB_IF_SELECTION")));
		add(new Triple<String,String,Object>(TEXT_EDITOR, "Font and Styles", "restoreFonts"));
		add(new Triple<String,String,Object>(TEXT_EDITOR, "Colors", "restoreEditorColors"));
		add(new Triple<String,String,Object>(TEXT_EDITOR, "Code Completion", Arrays.asList("CODE_EDITOR_CODE_COMPLETION", "CODE_EDITOR_AUTO_INTELLIHINTS_DELAY")));

		// The three Window Behavior rows form one panel in the right column, and each row is a key
		// list that restoreList restores together.
		add(new Triple<String,String,Object>("Window Behavior", "Warnings and Confirmations", Arrays.asList("CONFIRM_CLOSE_DESIGN", "CONFIRM_CLOSE_PLANNER_BEFORE_SWITCH", "CONFIRM_CLOSE_PROJECT", "CONFIRM_UPGRADE_OLD_PROJECT", "CONFIRM_EXIT_APPLICATION", "CONFIRM_RESET_RUN", "ELABORATION", "SIMULATION_CONFIRM_RELAUNCH", "SIMULATION_CONFIRM_CLOSE", "SIMULATION_CONFIRM_RESET", "CONFIRM_RERUN_SYNTHESIS", "CONFIRM_RERUN_IMPLEMENTATION", "SHOW_EDIT_LAUNCH_OPTIONS", "CONFIRM_RERUN_STALE_PARENT_RUNS", "PROMPT_CREATE_NEW_RUN", "PROMPT_FOR_UNMAPPED_SLAVE_ADDR_BLOCKS", "ASK_UPDATE_CREATE_CONSTRS_FILE", "WARN_S6_SELECTIO_GT_CROSSTALK", "CONFIRM_READ_ONLY_PROJECT", "CONFIRM_SELECTION_TOO_MANY_OBJECTS", "ASK_MIGRATE_DEBUG_COMMANDS", "WAVEFORM_ADD_WCFG_TO_PROJECT",  "IES_INSTALL_PATH", "VCSMX_INSTALL_PATH", "RIVIERA_INSTALL_PATH", "ACTIVEHDL_INSTALL_PATH", "PROMPT_AUTO_DETECT_SIO_LINKS", "CONFIRM_PROGRAM_EFUSE", "CONFIRM_SHOW_IP_HIERARCHY", "CONFIRM_DELETE_HW_DASHBOARD", "CONFIRM_CLOSE_WAVEFORMS", "CONFIRM_SAVE_EDITED_SOURCES", "PROMPT_CLOSE_TARGET_ERROR")));
		add(new Triple<String,String,Object>("Window Behavior", "Notifications", Arrays.asList("NOTIFY_SYNTHESIS_FAIL", "NOTIFY_IMPLEMENTATION_FAIL", "NOTIFY_SYNTHESIS_SUCCESS", "NOTIFY_IMPLEMENTATION_SUCCESS", "NOTIFY_GENERATE_SCRIPTSS_SUCCESS", "NOTIFY_BITGEN_SUCCESS", "NOTIFY_BITGEN_FAIL", "SKIP_RUN_SETUP_DEBUG","CONFIRM_CONFIG_CHANGES_FOUND", "NOTIFY_MANAGE_IP_INFO","SHOW_CW_MSG_DIALOG_DESIGN","SHOW_CW_MSG_DIALOG_PACKAGER","FED_SHOW_HIGH_NUMBER_NETS_MSG","FED_SHOW_UNROUTE_REROUTE_ON_PLACEMENT_CHANGE_MSG","DISPLAY_TCLAPP_INFO_DIALOG", "SHOW_BAD_STALE_ON_SAVE_MSG", "CONFIRM_SET_CFGMEM", "DISPLAY_XHUBAPP_INFO_DIALOG")));
		add(new Triple<String,String,Object>("Window Behavior", "Alerts", Arrays.asList("ALERT_RUN_SUCCESS", "ALERT_RUN_FAIL", "SHOW_TOUCHPOINT_SURVEY_BITGEN", "ALERT_UNSUPPORTED_OS")));
	}});
}
