/*
 * A JIDE find-and-replace dialog that searches text across the project's source, constraint,
 * simulation and report files. createContentPanel builds a FindAndReplacePanel subclass that finds
 * the stock combos and option widgets by walking their children, hides origin and direction, and
 * adds scope check boxes whose defaults come from ColorScheme preferences. The Find action records
 * pending combo text, saves panel data into the model, validates it, then startSearch registers a
 * FindProgressListener and runs FindInFilesTask inside a ProgressDialog; onComplete shows a
 * message or the results view. The progress listener reads the package-private
 * searchProgressDialog and fileCount fields. hide() writes scope and option settings back to
 * preferences, and the static histories carry over to the next dialog instance.
 */
package ui.views.findinfiles;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.search.FindAndReplace;
import com.jidesoft.search.FindAndReplaceDialog;
import com.jidesoft.search.FindAndReplacePanel;
import com.jidesoft.search.FindAndReplaceTarget;
import com.jidesoft.search.FindResult;
import com.jidesoft.search.FindResults;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.data.common.TaskStatus;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.combo.ComboBoxUtils;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.codeedit.SourceEditor;
import ui.views.codeedit.SourceEditor2;
import ui.views.messages.MessageDialogBase;
import ui.views.workspace.Workspace2;
import ui.e.icon.Icons;

/**
 * The Find In Files dialog.
 *
 *
 */
@SuppressWarnings("serial")
public class FindInFilesDialog extends FindAndReplaceDialog implements ItemListener {
	/* Keys for various widgets */
	private static final String FIND_IN_FILES_TITLE = "Find in Files";
	/**
	 * The *_LABEL constants become check box names, and setScopeLabel builds the visible text from
	 * name plus count; the *_KEY constants are ColorScheme preference keys read in
	 * createOptionsPanel and written in hide.
	 */
	private static final String DISABLED_DESIGN_SOURCES_LABEL = "Disabled design sources";
	private static final String DISABLED_DESIGN_SOURCES_KEY = "FindInFilesDisabledDesignSources";
	private static final String ENABLED_DESIGN_SOURCES_LABEL = "Enabled design sources";
	private static final String ENABLED_SIMULATION_SOURCES_LABEL = "Enabled simulation sources";
	private static final String ENABLED_DESIGN_SOURCES_KEY = "FindInFilesEnabledDesignSources";
	private static final String ENABLED_SIMULATION_KEY = "FindInFilesEnabledSimulation";
	private static final String DISABLED_CONSTRAINTS_LABEL = "Disabled constraints";
	private static final String DISABLED_CONSTRAINTS_KEY = "FindInFilesDisabledConstraints";
	private static final String DISABLED_SIMULATION_KEY = "FindInFilesDisabledSimulation";
	private static final String DISABLED_SIMULATION_SOURCES_LABEL = "Disabled simulation sources";
	private static final String ENABLED_CONSTRAINTS_LABEL = "Enabled constraints";
	private static final String ENABLED_CONSTRAINTS_KEY = "FindInFilesEnabledConstraints";
	private static final String REPORTS_LABEL = "Reports";
	private static final String REPORTS_KEY = "FindInFilesReports";
	private static final String OPEN_IN_NEW_TAB_LABEL = "Open in a new tab";
	private static final String OPEN_IN_NEW_TAB_KEY = "FindInFilesOpenNewTab";

	// CheckBoxPanel options
	private static final String MATCH_CASE_KEY = "FindInFilesMatchCase";
	/**
	 * Option keys, read in loadSearchOptions and written back in hide.
	 */
	private static final String MATCH_WHOLE_WORD_KEY = "FindInFilesMatchWholeWord";
	private static final String USE_REGEX_KEY = "FindInFilesUseRegex";
	private static final String USE_WILDCARD_KEY = "FindInFilesUseWildcard";
	private static final String USE_REGEX_OR_WILDCARD_KEY = "FindInFilesUseRegexOrWildcard";

	/* The owning project window */
	ProjectDesignWindow project;

	/* Progress dialog of the running search */
	ProgressDialog searchProgressDialog;

	/* The check boxes */
	private CheckBox designDisabledBox;
	/**
	 * Each scope box is hidden by setScopeLabel when its file count is zero, and validateFindInput
	 * only counts boxes that are both checked and visible.
	 */
	private CheckBox designEnabledBox;
	private CheckBox simulationEnabledBox;
	private CheckBox constraintsDisabledBox;
	private CheckBox simulationDisabledBox;
	private CheckBox constraintsEnabledBox;
	private CheckBox reportsBox;
	private CheckBox openInNewTabBox;

	/* Some combo boxes */
	private JComboBox findCombo;
	/**
	 * Located inside the stock replace combo wrapper by createReplaceComboBox;
	 * commitComboText(null, ...) reads it together with findCombo.
	 */
	private JComboBox replaceCombo;

	// some options subcomponents
	private JRadioButton regexRadio;
	/**
	 * useCheckBox and regexRadio are found in createOptionsPanel by matching their text to the
	 * target's resource strings; isRegexMode reads both.
	 */
	private JCheckBox useCheckBox;

	/* Direction and origin panels */
	private JComponent directionPanel;
	/**
	 * Kept so installComponents can hide the direction panel's parent and remove the origin panel
	 * after the stock layout is built.
	 */
	private JComponent originPanel;

	/* File count */
	int fileCount = 0;

	/**
	 * Static, so the histories carry over from one dialog instance to the next; saveData writes
	 * them and initializeDialog restores them.
	 */
	private static Vector<String> findHistory;

	/**
	 * Same lifetime as findHistory, but only written by saveData.
	 */
	private static Vector<String> replaceHistory;

	/**
	 * Also clicked by the window-closing handler, and its m_strRunnable is run when Escape is
	 * pressed in a combo editor.
	 */
	private ResourceJButton closeButton;
	private ResourceJButton findButton;

	/**
	 * Set by any key other than Enter or Escape in a combo editor and cleared by commitComboText,
	 * so combo text is recorded at most once per edit.
	 */
	private boolean comboEdited;

	/**
	 * Ctor.
	 * @param proj        The owning project window.
	 * @param title       Title of the dialog.
	 * @param finder      Find and replace implementation.
	 */
	public FindInFilesDialog(ProjectDesignWindow proj, String title, FindAndReplace finder) {
		super(JideSwingUtilities.getFrame(proj.getFrameComponent()), title, finder);
		this.project = proj;
		// Restores any saved histories into the model and installs the window listener.
		initializeDialog();
	}

	private void initializeDialog() {
		// Null until saveData or addFindHistoryEntry has stored a history, so the first dialog
		// keeps the model's own history.
		if (findHistory != null) {
			_findAndReplace.setFindHistory(findHistory);
		}

		if (replaceHistory != null) {
			_findAndReplace.setReplaceHistory(replaceHistory);
		}

		String searchDisabledText = "Search disabled files";
		String searchSourceText = "Search source files";
		String searchConstraintText = "Search constraint files";
		String searchReportText = "Search report files";
		String openInNewTabText = "Open in a new tab";
		String matchCaseText = "Match case";
		String matchWholeWordText = "Match whole word";
		String useText = "Use";
		String regexText = "Regular Expressions";
		String wildcardText = "Wildcards";
		String findText = "Find";
		String closeText = "Close";

		// Closing via the title bar is routed through the Close button so the same hide path runs.
		installWindowListener();
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.search.FindAndReplaceDialog#createBannerPanel()
	 */
	@Override
	public JComponent createBannerPanel() {
		/* Main banner panel */
		JPanel panel = new JPanel(new BorderLayout());
		// The 3-pixel colored rule sits at the top in the dark theme and at the bottom otherwise,
		// with 12/15 pixel padding inside.
		panel.setBorder(BorderFactory.createCompoundBorder(
				AppEnvironment.isDarkTheme() ? ComponentUtils.createColoredBorder(3, 0, 0, 0, ThemeColors.getBorderColor()) : ComponentUtils.createColoredBorder(0,0,3,0, ThemeColors.getBorderColor()),
				ComponentUtils.createEmptyInsetsBorder(12, 15, 12, 15)));
		panel.setBackground(AppEnvironment.isDarkTheme() ? ThemeColors.getBannerBackground() : Color.white);

		/* Logo panel */
		JPanel logoPanel = new JPanel(new BorderLayout());
		logoPanel.setOpaque(false);

		// add logo
		RecordableLabel icon = new RecordableLabel(Icons.LOGO_FLAT.getIcon());

		logoPanel.add(icon, BorderLayout.CENTER);

		logoPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 7, 0, 0));

		// Logo on the right, description text filling the rest.
		panel.add(logoPanel, BorderLayout.EAST);

		/* Text panel */
		JPanel textPanel = new JPanel(new BorderLayout());
		textPanel.setOpaque(false);

		// The banner wording depends on whether the model is in replace mode.
		String sampleText = _findAndReplace.isReplace() ? "Find and replace text in multiple files." : "Find text in multiple files.";
		HtmlTextPanel textComponent = new HtmlTextPanel(sampleText);
		ComponentUtils.setOpaqueRecursive(textComponent, false);
		textPanel.add(textComponent);

		panel.add(textPanel, BorderLayout.CENTER);

		/* Final return wrapper */
		JPanel JPanel = new JPanel(new BorderLayout(0, 0));
		// An extra BorderLayout wrapper around the banner is returned.
		JPanel.add(panel, BorderLayout.CENTER);
		return JPanel;
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.search.FindAndReplaceDialog#createContentPanel()
	 */
	@Override
	public JComponent createContentPanel() {

		// Stored match-case, whole-word, regex and wildcard flags go into the model before the
		// panel is built from it.
		loadSearchOptions();

		// Every override below keeps the stock behavior by calling super first, then captures or
		// adjusts the widgets it built.
		_findAndReplacePanel = new FindAndReplacePanel(_findAndReplace) {
			/* (non-Javadoc)
			 * @see com.jidesoft.search.FindAndReplacePanel#createFindComboBox()
			 */
			@Override
			protected JComponent createFindComboBox() {
				// The stock method returns a wrapper; the first JComboBox child is the editable
				// find combo kept in findCombo.
				JComponent findComboBox = super.createFindComboBox();

				// Now find out the combo
				for (Component component : findComboBox.getComponents()) {
					if (component instanceof JComboBox) {
						findCombo = (JComboBox)component;
						break;
					}
				}
				assert (findCombo != null);

				// The name of the selected source or editor tab, when there is one, is moved to
				// the front of the find history so it shows up as a choice.
				String findText = findSelectedSourceName();
				addFindHistoryEntry(findText);

				// Fixed component name used to identify the combo.
				findCombo.setName("pa.FindAndReplaceAllDialog_FIND_COMBO_BOX");
				installComboListeners(findCombo);

				// Deferred so the focus request runs after the current event finishes, rather than
				// while the panel is still being built.
				SwingUtilities.invokeLater(() -> findCombo.requestFocus());
				return findComboBox;
			}

			/* (non-Javadoc)
			 * @see com.jidesoft.search.FindAndReplacePanel#createReplaceComboBox()
			 */
			@Override
			protected JComponent createReplaceComboBox() {
				// Same child search as for the find combo, here for the replace combo.
				JComponent replaceComboBox = super.createReplaceComboBox();

				// Now find out the combo
				for (Component component : replaceComboBox.getComponents()) {
					if (component instanceof JComboBox) {
						replaceCombo = (JComboBox) component;
						break;
					}
				}
				assert (replaceCombo != null);

				replaceCombo.setName("pa.FindAndReplaceAllDialog_REPLACE_COMBO_BOX");
				installComboListeners(replaceCombo);
				return replaceComboBox;
			}

			/* (non-Javadoc)
			 * @see com.jidesoft.search.FindAndReplacePanel#createOptionsPanel()
			 */
			@Override
			protected JComponent createOptionsPanel() {
				// After the stock options panel is built, its 'Use' check box and the
				// regular-expression radio button are located; the radios sit one level down
				// inside nested JPanels.
				JComponent optionsPanel = super.createOptionsPanel();
				optionsPanel.setBorder(ComponentUtils.createTitledBorder("Options"));

				// Find the 'Use' check box
				for (Component component : optionsPanel.getComponents()) {
					if (component instanceof JCheckBox) {
						JCheckBox cb = (JCheckBox)component;
						if (cb.getText().equals(FindInFilesDialog.this._findAndReplace.getTarget().getResourceString("FindAndReplace.use"))) {
							useCheckBox = cb;
						}
					}

					if (component instanceof JPanel) {
						JPanel panel = (JPanel)component;
						for (Component radioComponent : panel.getComponents()) {
							if (radioComponent instanceof JRadioButton) {
								JRadioButton radio = (JRadioButton)radioComponent;
								if (radio.getText().equals(FindInFilesDialog.this._findAndReplace.getTarget().getResourceString("FindAndReplace.regularExpressions"))) {
									regexRadio = radio;
								}
							}
						}
					}
				}


				// ColorScheme acts as the preference store; getBoolean(key, default) supplies the
				// default when nothing is stored.
				ColorScheme colors = ColorScheme.getInstance();

				// row advances once per added box, so the grid stays contiguous even when the
				// reports box is left out.
				int row = 0;
				FormPanel scopePanel = new FormPanel(ComponentUtils.createTitledBorder("Scope"), new Insets(3, 3, 3, 3));
				designDisabledBox = new CheckBox("Search disabled design source files", PAResource.FindAndReplaceAllDialog_SEARCH_DISABLED_DESIGN_SOURCE_FILES);
				designDisabledBox.setName(DISABLED_DESIGN_SOURCES_LABEL);
				// Disabled design sources default to unchecked; every other scope defaults to
				// checked.
				boolean b = colors.getBoolean(DISABLED_DESIGN_SOURCES_KEY, false);
				designDisabledBox.setSelected(b);
				scopePanel.addComponent(0, row++, designDisabledBox, true);
				designEnabledBox = new CheckBox("Search enabled design source files", PAResource.FindAndReplaceAllDialog_SEARCH_ENABLED_DESIGN_SOURCE_FILES);
				designEnabledBox.setName(ENABLED_DESIGN_SOURCES_LABEL);
				b = colors.getBoolean(ENABLED_DESIGN_SOURCES_KEY, true);
				designEnabledBox.setSelected(b);
				scopePanel.addComponent(0, row++, designEnabledBox, true);
				constraintsDisabledBox = new CheckBox("Search disabled constraint files", PAResource.FindAndReplaceAllDialog_SEARCH_DISABLED_CONSTRAINT_FILES);
				constraintsDisabledBox.setName(DISABLED_CONSTRAINTS_LABEL);
				b = colors.getBoolean(DISABLED_CONSTRAINTS_KEY, true);
				constraintsDisabledBox.setSelected(b);
				scopePanel.addComponent(0, row++, constraintsDisabledBox, true);
				simulationDisabledBox = new CheckBox("Search disabled simulation files", PAResource.FindAndReplaceAllDialog_SEARCH_DISABLED_SIMULATION_FILES);
				simulationDisabledBox.setName(DISABLED_SIMULATION_SOURCES_LABEL);
				b = colors.getBoolean(DISABLED_SIMULATION_KEY, true);
				simulationDisabledBox.setSelected(b);
				scopePanel.addComponent(0, row++, simulationDisabledBox, true);

				constraintsEnabledBox = new CheckBox("Search enabled constraint files", PAResource.FindAndReplaceAllDialog_SEARCH_ENABLED_CONSTRAINT_FILES);
				constraintsEnabledBox.setName(ENABLED_CONSTRAINTS_LABEL);
				b = colors.getBoolean(ENABLED_CONSTRAINTS_KEY, true);
				constraintsEnabledBox.setSelected(b);
				scopePanel.addComponent(0, row++, constraintsEnabledBox, true);

				simulationEnabledBox = new CheckBox("Search enabled simulation files", PAResource.FindAndReplaceAllDialog_SEARCH_ENABLED_SIMULATION_FILES);
				simulationEnabledBox.setName(ENABLED_SIMULATION_SOURCES_LABEL);
				b = colors.getBoolean(ENABLED_SIMULATION_KEY, true);
				simulationEnabledBox.setSelected(b);
				scopePanel.addComponent(0, row++, simulationEnabledBox, true);

				// Always created because itemStateChanged, validateFindInput and hide read it even
				// in replace mode.
				reportsBox = new CheckBox("Search report files", PAResource.FindAndReplaceAllDialog_SEARCH_REPORT_FILES);

				// In replace mode the box is forced unchecked, gets no name and is never added to
				// the panel, so it never adds to the scope.
				if (FindInFilesDialog.this._findAndReplace.isReplace()) {
					// don't allow search in reports
					reportsBox.setSelected(false);
				} else {
					reportsBox.setName(REPORTS_LABEL);
					b = colors.getBoolean(REPORTS_KEY, true);
					reportsBox.setSelected(b);

					scopePanel.addComponent(0, row++, reportsBox, true);
				}

				// This preference is written by the Find action when a search starts, not by hide.
				b = colors.getBoolean(OPEN_IN_NEW_TAB_KEY, true);
				openInNewTabBox = new CheckBox(OPEN_IN_NEW_TAB_LABEL, b, PAResource.FindAndReplaceAllDialog_OPEN_IN_NEW_TAB);
				openInNewTabBox.setMnemonic('B');

				// Options go at the top, scopes in the middle and the new-tab box at the bottom;
				// refreshScopeCounts then fills in the counts and hides empty scopes before the
				// panel is returned.
				JPanel newMainPanel = new JPanel(new BorderLayout());
				newMainPanel.add(optionsPanel, BorderLayout.NORTH);
				newMainPanel.add(scopePanel, BorderLayout.CENTER);
				newMainPanel.add(openInNewTabBox, BorderLayout.SOUTH);

				// refresh the counts
				refreshScopeCounts();
				return newMainPanel;
			}

			/* (non-Javadoc)
			 * @see com.jidesoft.search.FindAndReplacePanel#installComponents()
			 */
			@Override
			protected void installComponents() {
				// The direction panel's whole parent container is hidden, while the origin panel
				// is removed from its parent; both null checks cover a stock layout that never
				// built them.
				super.installComponents();

				// hide the 'Origin' and 'Direction' components
				if (directionPanel != null) {
					Container parent = directionPanel.getParent();
					if (parent != null) {
						parent.setVisible(false);
					}
				}
				if (originPanel != null) {
					Container parent = originPanel.getParent();
					if (parent != null) {
						parent.remove(originPanel);
					}
				}
			}

			/* (non-Javadoc)
			 * @see com.jidesoft.search.FindAndReplacePanel#installListeners()
			 */
			@Override
			protected void installListeners() {
				super.installListeners();
			}

			/* (non-Javadoc)
			 * @see com.jidesoft.search.FindAndReplacePanel#createOriginPanel()
			 */
			@Override
			protected JComponent createOriginPanel() {
				// Kept in originPanel for installComponents and hidden at once.
				originPanel = super.createOriginPanel();
				originPanel.setVisible(false);
				return originPanel;
			}

			/* (non-Javadoc)
			 * @see com.jidesoft.search.FindAndReplacePanel#createDirectionPanel()
			 */
			@Override
			protected JComponent createDirectionPanel() {
				// Kept in directionPanel for installComponents and hidden at once.
				directionPanel = super.createDirectionPanel();
				directionPanel.setVisible(false);
				return directionPanel;
			}

			@Override
			protected JComponent createTargetPanel(){
				JComponent targetPanel = super.createTargetPanel();
				return targetPanel;
			}

			@Override
			public void saveData() {
				//Check if we need to add text to the find history
				String findText = ((JTextField) findCombo.getEditor().getEditorComponent()).getText();
				// Text typed into the editor but not yet committed to the combo model is copied
				// into the model, so a search works without pressing Enter; blank text keeps the
				// model's previous find text.
				if (StringUtils2.hasText(findText)) {
					_findAndReplace.setFindText(findText);
				}

				// super.saveData must run before the histories are read so they include this
				// search.
				super.saveData();

				//Save the histories
				findHistory = FindInFilesDialog.this._findAndReplace.getFindHistory();
				// Stored statically so the next dialog instance can restore both histories in
				// initializeDialog.
				replaceHistory = FindInFilesDialog.this._findAndReplace.getReplaceHistory();
			}
		};

		// Layout wrapper and application fonts are applied after the panel subclass has built its
		// children.
		ComponentUtils.installLayoutWrapper(_findAndReplacePanel);
		
		LookAndFeelFonts.initContainer(_findAndReplacePanel);

		_findAndReplacePanel.setBorder(ComponentUtils.createEmptyInsetsBorder(10, 10, 10, 10));

		return _findAndReplacePanel;
	}

	/**
	 * @return the text used to prefill the find field, or null
	 */
	protected String findSelectedSourceName() {
		// Prefers the status text of the active view in the main tab; the active workspace
		// editor's status text wins only when keyboard focus is on a SourceEditor2 inside the
		// workspace, and is also used when the main tab gave null. Example: sources tree on
		// "top.v", workspace tab "a.xdc" with focus in its editor gives "a.xdc"; with focus in the
		// tree it gives "top.v".
		DockableView dockedSelectedView;
		DockableView editedSelectedView;

		String findText = null;

		// Consider files from the sources tree
		dockedSelectedView = project.getMainFrame().getViewManager().getPlanAheadTab().getActiveContent();
		if (dockedSelectedView != null) {
			findText = dockedSelectedView.getStatusText();
		}

		// Consider files from the workspace editors
		String tabText = null;
		Workspace2 workspace = project.getWorkspace();
		editedSelectedView = workspace.getActiveView();
		if (editedSelectedView != null) {
			// A tab has been selected
			tabText = editedSelectedView.getStatusText();
		}
		if (tabText != null) {
			// The workspace tab wins when the focus owner is a source editor inside the workspace
			Component comp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			if (comp != null && SwingUtilities.isDescendingFrom(comp, workspace)) {
				if (comp instanceof SourceEditor2) {
					// Workspace tab file prevails
					findText = tabText;
				}
			}
		}
		// Falls back to the workspace tab text, which may itself be null.
		if (findText == null) {
			findText = tabText;
		}
		return findText;

	}

	protected void addFindHistoryEntry(String newEntry) {
		// Null or empty entries leave the history untouched.
		if ((newEntry == null) || newEntry.isEmpty()) return;
		// The static field is rebound to the model's current history so later instances see the
		// entry too.
		findHistory = _findAndReplace.getFindHistory();
		if (findHistory != null) {
			// Vector.remove(Object) drops one occurrence per call and returns false when none is
			// left, so the loop removes every duplicate; e.g. ["b","a","b"] plus "b" becomes
			// ["b","a"].
			while (findHistory.remove(newEntry)) {
				// Remove all equivalent entries from history
			}
			// Newest entry first.
			findHistory.insertElementAt(newEntry, 0);
			_findAndReplace.setFindHistory(findHistory);
		}
	}

	/**
	 * Specific validation of the find-what entry field.
	 * @return boolean          True if input is valid.
	 */
	protected boolean validateFindInput()
	{
		// Cannot accept empty strings entries
		if (!StringUtils2.hasText(_findAndReplace.getFindText())) {
			// Rejects a find text that is null or has no text, as judged by StringUtils2.hasText.
			HOptionPane.showTranslated(this,
					"Nothing to find. The 'Find what' field is empty.",
					FIND_IN_FILES_TITLE, JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		// Validate regular expressions if necessary
		if (isRegexMode()) {
			// The pattern is compiled from the model's find text, which saveData has just set.
			String regex = _findAndReplace.getFindText();
			// Compiled only to check the syntax; the exception message is shown to the user and
			// the search does not start.
			try {
				Pattern.compile(regex);
			} catch (PatternSyntaxException exception) {
				HOptionPane.showTranslated(this,
						exception.getMessage(), FIND_IN_FILES_TITLE, JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
		}

		// Need at least one visible scope box checked
		if ((constraintsEnabledBox.isSelected() && constraintsEnabledBox.isVisible()) ||
			(constraintsDisabledBox.isSelected() && constraintsDisabledBox.isVisible()) ||
					(simulationDisabledBox.isSelected() && simulationDisabledBox.isVisible()) ||
			(designDisabledBox.isSelected() && designDisabledBox.isVisible()) ||
			(reportsBox.isSelected() && reportsBox.isVisible()) ||
			(designEnabledBox.isSelected() && designEnabledBox.isVisible()) ||
					(simulationEnabledBox.isSelected() && simulationEnabledBox.isVisible())){
			// Reached only when some box is both checked and visible; a checked box hidden because
			// its count is zero does not count.
			return true;
		}
		else
		{
			// No valid scope pages selected
			HOptionPane.showTranslated(this,
					"Nothing to find. All of the 'Scope' check boxes are unchecked.",
					FIND_IN_FILES_TITLE, JOptionPane.INFORMATION_MESSAGE);
			// Every visible scope box is unchecked, so nothing would be searched.
			return false;
		}

	}

	/* (non-Javadoc)
	 * @see com.jidesoft.search.FindAndReplaceDialog#createButtonPanel()
	 */
	@Override
	public ButtonPanel createButtonPanel() {

		ButtonPanel buttonPanel = new ButtonPanel(SwingConstants.RIGHT);
		// Gap scaled for the display.
		buttonPanel.setGroupGap(ComponentUtils.scaleFloat(23f));

		AbstractAction middle = new AbstractAction("Find") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Pending combo edits are recorded first, even when the search is then refused.
				commitComboText(null, false);
				// No search while another task runs, except in the timing wizard.
				if (AppEnvironment.isTaskRunning() && !AppEnvironment.isTimingWizard()) {
					return;
				}
				// saveData must come before validateFindInput, which reads the find text from the
				// model.
				_findAndReplacePanel.saveData();
				if (validateFindInput()) {
					// The new-tab preference is stored only when a search actually starts, and
					// onComplete reads it back.
					ColorScheme.getInstance().setBoolean(OPEN_IN_NEW_TAB_KEY, openInNewTabBox.isSelected());
					startSearch();
				}
			}
		};

		// A mouse press records any pending combo edit before the button's action.
		findButton = new ResourceJButton(middle, PAResource.FindAndReplaceAllDialog_FIND) {
			@Override
			public void processMousePressedEvent(MouseEvent event) {
				commitComboText(null, false);
			}
		};
		findButton.setMnemonic('F');
		buttonPanel.addButton(findButton, ButtonPanel.AFFIRMATIVE_BUTTON);

		AbstractAction right = new AbstractAction("Close") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Hiding goes through hide(), which saves the scope and option settings.
				setVisible(false);
			}
		};

		closeButton = new ResourceJButton(right, PAResource.FindAndReplaceAllDialog_CLOSE) {
			@Override
			public void processMousePressedEvent(MouseEvent event) {
				commitComboText(null, false);
			}
		};

		buttonPanel.addButton(closeButton, ButtonPanel.CANCEL_BUTTON);
		buttonPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(10, 10, 10, 20));
		LookAndFeelFonts.initContainer(buttonPanel);
		// Enter triggers Find and Escape triggers Close in the dialog.
		setDefaultAction(findButton.getAction());
		setDefaultCancelAction(closeButton.getAction());
		getRootPane().setDefaultButton(findButton);

		return buttonPanel;

	}

	/**
	 * The event is ignored, and refreshScopeCounts calls this with null. Only FindReplaceTarget
	 * targets get the scope and update the labels.
	 */
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		// Pass the checked scopes to the targets and update the scope labels
		for (FindAndReplaceTarget target : _findAndReplace.getTargets()) {
			if (target instanceof FindReplaceTarget) {
				boolean des = designDisabledBox.isSelected();
				boolean desEnabled = designEnabledBox.isSelected();
				boolean desSimEnabled = simulationEnabledBox.isSelected();
				boolean con = constraintsDisabledBox.isSelected();
				boolean desSimDisabled = simulationDisabledBox.isSelected();
				boolean conEnabled = constraintsEnabledBox.isSelected();
				boolean report = reportsBox.isSelected();

				FindReplaceTarget dtarget = (FindReplaceTarget) target;

				// The argument order differs from the order the booleans are read above: design
				// disabled, design enabled, constraints disabled, constraints enabled, simulation
				// disabled, simulation enabled, reports.
				dtarget.setScope(	des, desEnabled, con, conEnabled, desSimDisabled, desSimEnabled, report);

				// Update checkboxes labels to reflect how many files
				// are covered by each check box
				int n = dtarget.getDisabledDesignCount();
				setScopeLabel(designDisabledBox, n);

				// Enabled count is the total minus the disabled count; e.g. 10 design files with 3
				// disabled gives labels (3) and (7).
				n = dtarget.getDesignCount() - dtarget.getDisabledDesignCount();
				setScopeLabel(designEnabledBox, n);

				// The disabled constraint count includes the "other" disabled constraints, and the
				// enabled count below subtracts this combined value.
				int disabledConstraints = dtarget.getDisabledConstraintCount();
				disabledConstraints += dtarget.getDisabledOtherConstraintCount();
				setScopeLabel(constraintsDisabledBox, disabledConstraints);

				n = dtarget.getDisabledSimulationCount();
				n += dtarget.getDisabledOtherSimulationCount();
				setScopeLabel(simulationDisabledBox, n);

				// E.g. 4 constraints plus 2 others with 1 disabled gives (5).
				n = dtarget.getConstraintCount()+dtarget.getOtherConstraintCount() - disabledConstraints;
				setScopeLabel(constraintsEnabledBox, n);

				// E.g. 8 simulation files with 2 disabled gives (6); only
				// getDisabledSimulationCount is subtracted here.
				n = dtarget.getSimulationCount() - dtarget.getDisabledSimulationCount();
				setScopeLabel(simulationEnabledBox, n);

				n = dtarget.getReportCount();
				setScopeLabel(reportsBox, n);
			}
		}
	}

	/**
	 * Text is the box's name plus the count, e.g. "Reports (0)", and a zero count hides the box.
	 */
	private void setScopeLabel(JCheckBox widget, int n)
	{
		widget.setText(widget.getName() + " (" + n + ")");
		widget.setVisible(n > 0);
	}

	/**
	 * re-count files in each tabbed pane
	 */
	private void refreshScopeCounts()
	{
		// textChanged is called on the model before the counts are read back from the targets.
		_findAndReplace.textChanged();

		// Update the scope pane check box labels
		itemStateChanged(null);
	}

	/**
	 * Both widgets come from createOptionsPanel.
	 */
	private boolean isRegexMode() {
		// Regular expressions apply only when 'Use' is checked and the regex radio is selected
		return useCheckBox.isSelected() && regexRadio.isSelected();
	}

	/**
	 * Counts are refreshed and a FindProgressListener is added to the model before the dialog
	 * hides.
	 */
	private void startSearch() {
		// Refresh the scope pane check box counts first
		refreshScopeCounts();

		//Add listener for Find in Files
		_findAndReplace.addFindAndReplaceListener(new FindProgressListener(this));

		// The dialog hides before the replace check below, so it is hidden even when no search
		// starts.
		setVisible(false);
		// Replace mode stops here when any editor has unsaved changes.
		if (_findAndReplace.isReplace() && project.getViewManager().hasUnsavedFiles()) {
			return;
		}
		// The ProgressDialog runs the task; FindProgressListener reads searchProgressDialog for
		// cancellation and percent updates, and onComplete clears it.
		FindInFilesTask task = new FindInFilesTask();
		searchProgressDialog = new ProgressDialog(project.getFrameComponent(), task);

		// Determinate progress, because the listener reports percentages.
		TclCommandManager.getCurrentStatus().setDeterminate(true);

		FindAndReplaceTarget target = _findAndReplace.getTarget();
		// The progress dialog only gets a search target when the current target is a FindReplaceTarget.
		if (target instanceof FindReplaceTarget){
			// With any other target type, the progress dialog gets no search target.
			searchProgressDialog.setSearchTarget((FindReplaceTarget) target);
		}
		searchProgressDialog.start();
	}

	/**
	 * Walks nested FindResults recursively, registering the interpreter of the group and of every
	 * FindResult with the target; it casts to SourceEditor and FindReplaceTarget without checking.
	 */
	private void applyFindResults(FindResults findResults) {

		SourceEditor userObject = (SourceEditor) findResults.getIntepreter();
		((FindReplaceTarget)_findAndReplace.getTarget()).registerInterpreter(userObject);

		// Elements are either single FindResult entries or nested FindResults groups, handled by
		// recursion.
		for (int i = 0; i < findResults.getElementCount(); i++) {
			Object object = findResults.getElementAt(i);

			if (object instanceof FindResult) {
				FindResult findResult = (FindResult) object;
				userObject = (SourceEditor) findResult.getIntepreter();

				((FindReplaceTarget)_findAndReplace.getTarget()).registerInterpreter(userObject);

			} else if (object instanceof FindResults) {
				applyFindResults((FindResults) object);
			}
		}
	}

	/****************************************************
	 * Private class extends MessageDialogBase
	 ****************************************************/
	private class FindInFilesTask extends MessageDialogBase {
		/**
		 * Set by runSearch and read by onComplete; it may be null, which onComplete treats as no
		 * matches.
		 */
		private FindResults findResults;

		/* (non-Javadoc)
		 * @see ui.views.messages.MessageDialogBase#getTitle()
		 */
		@Override
		public String getTitle() {
			return FIND_IN_FILES_TITLE;
		}

		/* (non-Javadoc)
		 * @see ui.views.messages.MessageDialogBase#getStatusMessage()
		 */
		@Override
		public String getStatusMessage() {
			return "Finding in files...";
		}

		/* (non-Javadoc)
		 * @see ui.views.messages.MessageDialogBase#runSearch()
		 */
		@Override
		public void runSearch() {
			// searchAll returns the grouped results for the whole run.
			findResults = _findAndReplacePanel.getFindAndReplace().searchAll();

			// The model's textChanged is called again after the search, as refreshScopeCounts also
			// does.
			_findAndReplacePanel.getFindAndReplace().textChanged();
		}

		/* (non-Javadoc)
		 * @see ui.views.messages.MessageDialogBase#onComplete(int)
		 */
		@Override
		public void onComplete(int status) {
			// Assumes the model's target is a FindReplaceTarget; each outcome below either cleans
			// the target up or shows results.
			FindReplaceTarget target = (FindReplaceTarget)_findAndReplace.getTarget();

			// Also reset again after the results view is docked.
			AppEnvironment.resetJsonTimers();

			if (status != TaskStatus.STATUS_CANCELED){
				// No matches at all: message, then cleanup.
				if (findResults == null || findResults.getNumberOfFindResults() == 0) {
					String message = "No occurrences of \"" + _findAndReplace.getFindText() + "\" found in files";
					HOptionPane.showTranslated(project.getFrameComponent(), message, FIND_IN_FILES_TITLE, JOptionPane.INFORMATION_MESSAGE);
					target.cleanup();
				} else if (_findAndReplace.isReplace() && !hasEditableResults(findResults)) {

					// Replace mode where every match lies in a file that is not editable and
					// writable.
					String message = "No occurrences of \"" + _findAndReplace.getFindText() + "\" found in editable files";
					HOptionPane.showTranslated(project.getFrameComponent(), message, FIND_IN_FILES_TITLE, JOptionPane.INFORMATION_MESSAGE);
					target.cleanup();
				} else {

					// Show the search results in the find-in-files view
					FindInFilesView dock = project.getViewManager().getFindResultsView();

					// When the new-tab preference is off, the view's last tab is passed to addTab
					// before results are shown; when it is on, or there is no last tab, that step
					// is skipped.
					Component dockComponent = null;
					if (!ColorScheme.getInstance().getBoolean(OPEN_IN_NEW_TAB_KEY, true)) {
						dockComponent = dock.getLastTab();
					}

					if (dockComponent != null) {
						dock.addTab(dockComponent);
					}

					// showResults takes a list; this run adds one FindResults group.
					ArrayList<FindResults> list = new ArrayList<FindResults>(1);
					list.add(findResults);
					dock.showResults(_findAndReplace, list);

					// dock the results view
					SwingUtilities.invokeLater(() -> {
						// Docking is deferred until after the results have been shown.
						project.getViewManager().dockFindResults();
						AppEnvironment.resetJsonTimers();
					});
				}
			} else {
				target.cleanup();
			}
			// Runs for every outcome; with searchProgressDialog null, FindProgressListener ignores
			// any later events.
			_findAndReplace.setTarget(null);
			searchProgressDialog = null;
		}

		/* Whether any file with matches is editable and writable */
		private boolean hasEditableResults(FindResults findResults) {
			// Looks at nested per-file groups with at least one match, using the editor's file or
			// its temp file, and stops at the first one that the project's file manager marks
			// editable, is writable on disk and belongs to a project that is not read-only.
			boolean hasEditableResults = false;
			for (int i = 0; i < findResults.getElementCount(); i++) {
				Object object = findResults.getElementAt(i);
				if (object instanceof FindResults) {
					FindResults file = (FindResults)object;
					if (file.getElementCount()==0)
						continue;
					SourceEditor sourceEditor = (SourceEditor)file.getIntepreter();
					File f = sourceEditor.getFile();
					if (f == null) {
						f = sourceEditor.getTempEditorFile();
					}
					if (f != null && project.getProject() != null && project.getProject().getFileManager() != null) {
						boolean isEditable = project.getProject().getFileManager().getFileEntry(f).isEditable();
						boolean isWriteable = f.canWrite();
						if (isEditable && isWriteable && !project.getProject().isReadOnly()) {
							hasEditableResults = true;
							break;
						}
					}
				}

			}
			return hasEditableResults;
		}

		/** @see ui.views.messages.MessageDialogBase#isCancelable() */
		@Override
		public boolean isCancelable() {
			// The task reports no cancel support; cancellation is instead checked through the
			// progress dialog's task state in FindProgressListener.
			return false;
		}

		/** @see ui.views.messages.MessageDialogBase#showsProgress() */
		@Override
		public boolean showsProgress() {
			// Progress is shown.
			return true;
		}
	}

	/**
	 * Load search options from user preferences
	 */
	protected void loadSearchOptions() {
		// Defaults when nothing is stored: regex on, every other option off.
		ColorScheme colors = ColorScheme.getInstance();

		_findAndReplace.setMatchCase(colors.getBoolean(MATCH_CASE_KEY, false));
		_findAndReplace.setMatchWholeWord(colors.getBoolean(MATCH_WHOLE_WORD_KEY, false));
		_findAndReplace.setUseRegex(colors.getBoolean(USE_REGEX_KEY, true));
		_findAndReplace.setUseWildcards(colors.getBoolean(USE_WILDCARD_KEY, false));
		_findAndReplace.setUseRegexOrWildcards(colors.getBoolean(USE_REGEX_OR_WILDCARD_KEY, false));
	}

	/**
	 * Shows or hides the dialog
	 *
	 * @param flag Set to <Code>true</code> to show the dialog
	 */
	@Override
	public void setVisible(boolean flag) {
		// Tooltips and recording listeners are attached on each show, after the widgets exist.
		if (flag) {
			localizeButtons();
		}
		super.setVisible(flag);
	}

	/**
	 * Install listener for closing window (as opposed to closing by means of closeButton)
	 */
	private void installWindowListener() {
		// Closing from the title bar calls onDialogClose, then clicks Close so the same hide path
		// runs; windowClosed records the dismissal.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				onDialogClose();
				closeButton.doClick();
			}

			/** @see java.awt.event.WindowAdapter#windowClosed(java.awt.event.WindowEvent) */
			@Override
			public void windowClosed(WindowEvent e) {
				// The focused field is committed before the dismiss statement, and the statement
				// is logged after the current event finishes.
				STRLog.commitFocusedField();
				StringBuilder buf = RobotScriptWriter.buildStatementLine(RobotScriptWriter.dismissDialog2(FindInFilesDialog.this), null);
				SwingUtilities.invokeLater(() -> STRLog.logBuilder(buf));
			}
		});
	}

	/**
	 * Localize buttons
	 */
	private void localizeButtons() {

		// Every button in the dialog is matched by its English label to a resource tooltip;
		// buttons without text are skipped.
		for (Component component : ComponentFinder.getAllComponents(this)) {
			if (component instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) component;
				String label = button.getText();
				if (label == null || label.isEmpty()) {
					/* No text label on button */
					continue;
				} else if (label.equals("Match case")) {
					ToolTipUtils.setDescriptionTip(button, PAResource.FindAndReplaceAllDialog_MATCH_CASE);
				} else if (label.equals("Match whole word")) {
					ToolTipUtils.setDescriptionTip(button, PAResource.FindAndReplaceAllDialog_MATCH_WHOLE_WORD);
				} else if (label.equals("Use:")) {
					ToolTipUtils.setDescriptionTip(button, PAResource.FindAndReplaceAllDialog_USE);
				} else if (label.equals("Regular Expressions")) {
					ToolTipUtils.setDescriptionTip(button, PAResource.FindAndReplaceAllDialog_REGULAR_EXPRESSIONS);
				} else if (label.equals("Wildcards")) {
					ToolTipUtils.setDescriptionTip(button, PAResource.FindAndReplaceAllDialog_WILDCARDS);
				} else if (label.equals("Find")) {
					ToolTipUtils.setDescriptionTip(button, PAResource.FindAndReplaceAllDialog_FIND);
				} else if (label.equals("Close")) {
					ToolTipUtils.setDescriptionTip(button, PAResource.FindAndReplaceAllDialog_CLOSE);
				}

				// Only check boxes and radio buttons get the recording listener, and the
				// application's own CheckBox and ResourceRadioButton types are skipped.
				if (component instanceof JCheckBox || component instanceof JRadioButton) {
					((AbstractButton)component).addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent event) {
							Object source = event.getSource();
							if (source instanceof JCheckBox) {
								JCheckBox checkBox = (JCheckBox)source;
								if (!(checkBox instanceof CheckBox)) {
									STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.selectCheckBox2(checkBox, false), null));
								}
							} else if (source instanceof JRadioButton) {
								JRadioButton radioButton = (JRadioButton)source;
								if (!(radioButton instanceof ResourceRadioButton)) {
									STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.selectRadioButton3(radioButton), null));
								}
							}
						}
					});
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.dialog.JideBasicDialog#hide()
	 */
	@Override
	public void hide() {
		// Scope and option choices are saved to preferences whenever the dialog hides, including
		// from the Close button.
		super.hide();

		ColorScheme colors = ColorScheme.getInstance();

		colors.setBoolean(DISABLED_DESIGN_SOURCES_KEY, designDisabledBox.isSelected());
		colors.setBoolean(ENABLED_DESIGN_SOURCES_KEY, designEnabledBox.isSelected());
		colors.setBoolean(ENABLED_SIMULATION_KEY, simulationEnabledBox.isSelected());
		colors.setBoolean(DISABLED_SIMULATION_KEY,simulationDisabledBox.isSelected());
		colors.setBoolean(DISABLED_CONSTRAINTS_KEY, constraintsDisabledBox.isSelected());
		colors.setBoolean(ENABLED_CONSTRAINTS_KEY, constraintsEnabledBox.isSelected());
		// Reports are saved only in find mode, so the forced-off box in replace mode never
		// overwrites the find-mode choice.
		if(!_findAndReplace.isReplace())
			colors.setBoolean(REPORTS_KEY, reportsBox.isSelected());

		colors.setBoolean(MATCH_CASE_KEY, _findAndReplace.isMatchCase());
		colors.setBoolean(MATCH_WHOLE_WORD_KEY, _findAndReplace.isMatchWholeWord());
		colors.setBoolean(USE_REGEX_KEY, _findAndReplace.isUseRegex());
		colors.setBoolean(USE_WILDCARD_KEY, _findAndReplace.isUseWildcards());
		colors.setBoolean(USE_REGEX_OR_WILDCARD_KEY, _findAndReplace.isUseRegexOrWildcards());
	}

	/**
	 * This method is called when the dialog window is closing, before the
	 * {@link #closeButton} is clicked.
	 * This is useful in case any cleanup has to be done.
	 */
	public void onDialogClose() {
		// Hook that does nothing here; windowClosing calls it before clicking Close.
		return;
	}

	/**
	 * Gives the search progress listener access to the find and replace model.
	 */
	FindAndReplace getSearchModel() {
		// Exposes the protected model to FindProgressListener in this package.
		return _findAndReplace;
	}

	private void installComboListeners(final JComboBox combo) {
		// Listeners are installed only when the combo editor is a JTextField.
		Component editorComponent = combo.getEditor().getEditorComponent();
		if (!(editorComponent instanceof JTextField)) return;
		final JTextField field = (JTextField) editorComponent;
		field.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Enter records any edit, then runs the Find button's m_strRunnable.
				if (ComponentUtils.isEnterKeyCode(e)) {
					if (comboEdited) {
						commitComboText(combo, false);
					}
					findButton.m_strRunnable.run();
				} else if (ComponentUtils.isEscapeKey(e)) {
					// Escape records any edit, then runs the Close button's m_strRunnable.
					if (comboEdited) {
						commitComboText(combo, false);
					}
					closeButton.m_strRunnable.run();
				} else {
					// Any other key marks the combo as edited.
					comboEdited = true;
				}
			}
		});
		field.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				// Losing focus records the edit only when comboEdited is set, because
				// commitComboText checks that flag.
				commitComboText(combo, false);
			}
		});
		// A click on a popup entry forces recording, deferred until the selection has reached the
		// combo; a press with nothing selected is ignored.
		final JList popupList = ComboBoxUtils.getPopupList(combo);
		if (popupList != null) {
			popupList.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent mouseEvent) {
					if (popupList.getSelectedValue() == null) return;
					SwingUtilities.invokeLater(() -> commitComboText(combo, true));
				}
			});
		}
	}

	private void commitComboText(JComboBox combo, boolean bForce) {
		// Does nothing unless an edit is pending or bForce is set.
		if (comboEdited || bForce) {
			// Cleared first, so a failed or empty commit does not repeat.
			comboEdited = false;
			// For a single combo, nothing is logged when both the selection and the editor item
			// are null.
			if (combo != null && combo.getSelectedItem() == null && combo.getEditor().getItem() == null) {
				// Nothing changed -- return
				return;
			}
			// A null combo means both find and replace combos, as the buttons call it; each is
			// logged only when it has a value and the statement is not blank.
			if (combo == null) {
				if (findCombo.getSelectedItem() != null || findCombo.getEditor().getItem() != null) {
					String stmt = RobotScriptWriter.selectComboBox2(findCombo);
					if (StringUtils2.hasText(stmt)) STRLog.logBuilder(RobotScriptWriter.buildStatementLine(stmt, null));
				}
				if (replaceCombo.getSelectedItem() != null || replaceCombo.getEditor().getItem() != null) {
					String stmt = RobotScriptWriter.selectComboBox2(replaceCombo);
					if (StringUtils2.hasText(stmt)) STRLog.logBuilder(RobotScriptWriter.buildStatementLine(stmt, null));
				}
			} else {
				String stmt = RobotScriptWriter.selectComboBox2(combo);
				if (StringUtils2.hasText(stmt)) STRLog.logBuilder(RobotScriptWriter.buildStatementLine(stmt, null));
			}
		}
	 }

}
