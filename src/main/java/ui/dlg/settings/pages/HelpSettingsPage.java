/*
 * Builds a settings page with two titled groups: the tooltip language with tooltip delays, and the
 * choice of how documentation is opened. Every control change calls onOk from its listener.
 * isActive writes the language, delays and documentation choice to the shared ColorScheme
 * preferences and applies the delays to Swing's shared ToolTipManager. refresh5 reloads the
 * controls from those preferences. The language combo drives updateNoteVisibility, which shows one
 * note per language and forces the web browser choice for Japanese.
 */
package ui.dlg.settings.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.settings.SectionDialogPanel;
import ui.dlg.settings.SettingsDialog;
import ui.e.icon.Icons;
import ui.frmwork.ColorScheme;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.AppSettings;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.radio.ResourceRadioButton;

public class HelpSettingsPage extends SectionDialogPanel {
	private static final String TITLE = "Help";
	private ResourceRadioButton docNavButton;
	private ResourceRadioButton webBrowserButton;
	private ResourceComboBox languageCombo;
	private ResourceSpinner initialDelaySpinner;
	private ResourceSpinner dismissDelaySpinner;
	private JComponent quickHelpNote;
	private RecordableLabel japaneseNote;
	/**
	 * Read once when the class loads; it fills both the message and the title of the restart
	 * prompt in isActive.
	 */
	private static final String appName = AppEnvironment.getProductName();
	/**
	 * Singleton preference store. Every key this page reads or writes goes through it:
	 * LANGUAGE_LOCALE, TOOLTIP_INITIAL_DELAY, TOOLTIP_DISMISS_DELAY and OPEN_PDF_WITH_DOCNAV.
	 */
	private transient ColorScheme preferences = ColorScheme.getInstance();
	/**
	 * One instance is attached to both documentation radio buttons, so a click on either one
	 * reports the change through onOk.
	 */
	private transient ActionListener refreshListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent event) {
			HelpSettingsPage.this.onOk();
		}
	};

	public HelpSettingsPage(SettingsDialog host) {
		super(host, TITLE);
	}

	@Override
	protected void initContent() {
		StatisticsTablePanel tablePanel = new StatisticsTablePanel();
		tablePanel.getScrollPane().setBorder(ComponentUtils.createEmptyBorder());
		FormPanel mainPanel = tablePanel.getTable();
		int i = 0;
		// The tooltip group is built first so the language combo exists before
		// createDocumentationPanel calls updateNoteVisibility. The two groups fill rows 0 and 1 of
		// the scrollable table.
		mainPanel.addComponentRow(0, i++, createTooltipPanel(), true);
		mainPanel.addComponentRow(0, i++, createDocumentationPanel(), true);
		this.bodyPanel = tablePanel;
	}

	@Override
	protected String getDescription() {
		return "Specify various settings related to tooltips, quick help and documentation.";
	}

	private JPanel createTooltipPanel() {
		FormPanel groupPanel = new TitledPanel("Tooltips and Quick Help");
		// A stored language wins. With nothing stored, the locale default from defaultLanguage is
		// used, for example "Japanese" on a Japanese locale.
		String defaultLanguage = preferences.getString("LANGUAGE_LOCALE", defaultLanguage());
		FormPanel contentPanel = new FormPanel(false);

		String languageTooltip = "Choose the preferred language for tooltips";
		languageCombo = contentPanel.addComboBoxWithLabel(
			0,
			0,
			"Language:",
			Strings2.SettingsHelpPage_CHOOSE_PREFERRED_LANGUAGE_FOR_TOOLTIPS,
			new LanguageList().iterator(),
			false,
			false
		);
		// A change of selection fires a DESELECTED event for the old item and a SELECTED event for
		// the new one. So onOk runs twice per change, while the notes are refreshed only once.
		languageCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					HelpSettingsPage.this.updateNoteVisibility();
				}
				HelpSettingsPage.this.onOk();
			}
		});

		// Placed on the combo's row, after the combo; updateNoteVisibility shows it only while
		// "Chinese (Simplified)" is selected.
		quickHelpNote = contentPanel.addIconLabel(
			2,
			0,
			"Note: Quick Help is English",
			Icons.STATUS.getIcon(),
			true
		);
		// The note is created before this selection so that the item listener can set its
		// visibility. The explicit call below covers the case where the default is already
		// selected and no event fires.
		languageCombo.setSelectedItem(defaultLanguage);
		updateNoteVisibility();

		// With no stored value, the spinner starts at ToolTipManager's current initial delay, so a
		// first isActive keeps Swing's own setting.
		int defaultInitialDelay = preferences.getInt("TOOLTIP_INITIAL_DELAY", ToolTipManager.sharedInstance().getInitialDelay());
		String initialDelayTooltip = "Specify the number of milliseconds to delay (after the cursor has paused) before displaying the tooltip";
		// Range is 0 to 100000 ms. The step set below moves the arrows by 50 ms, for example 750
		// to 800.
		initialDelaySpinner = contentPanel.addSpinnerWithLabel(
			0,
			1,
			"Tooltips initial delay:",
			null,
			"ms   ",
			Strings2.SettingsHelpPage_SPECIFY_NUMBER_OF_MILLISECONDS,
			0,
			100000,
			defaultInitialDelay,
			true,
			false
		);

		((SpinnerNumberModel) initialDelaySpinner.getModel()).setStepSize(50);
		// Both spinners take the combo's preferred width so the three controls line up in one
		// column.
		ComponentUtils.setPreferredWidth(initialDelaySpinner, languageCombo.getPreferredSize().width);
		initialDelaySpinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent event) {
				HelpSettingsPage.this.onOk();
			}
		});

		int defaultDismissDelay = preferences.getInt("TOOLTIP_DISMISS_DELAY", ToolTipManager.sharedInstance().getDismissDelay());
		String dismissDelayTooltip = "Specify the number of milliseconds to delay before taking away the tooltip";
		// Same 0 to 100000 ms range, but stepped by 500 ms, for example 4000 to 4500.
		dismissDelaySpinner = contentPanel.addSpinnerWithLabel(
			0,
			2,
			"Tooltips dismiss delay:",
			null,
			"ms",
			Strings2.SettingsHelpPage_SPECIFY_NUMBER_OF_MILLISECONDS_TO_DELAY,
			0,
			100000,
			defaultDismissDelay,
			true,
			true
		);

		((SpinnerNumberModel) dismissDelaySpinner.getModel()).setStepSize(500);
		ComponentUtils.setPreferredWidth(dismissDelaySpinner, languageCombo.getPreferredSize().width);
		dismissDelaySpinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent event) {
				HelpSettingsPage.this.onOk();
			}
		});

		groupPanel.addComponentRow(0, 0, contentPanel, false);
		groupPanel.addEmptyRow(1, 0);
		return groupPanel;
	}

	private JPanel createDocumentationPanel() {
		FormPanel groupPanel = new TitledPanel("Documentation");
		int row = 0;
		// The group keeps the two choices exclusive. The docNav button starts from the stored
		// OPEN_PDF_WITH_DOCNAV value and the browser button starts as its opposite.
		ButtonGroup buttonGroup = new ButtonGroup();
		String docNavTooltip = "Open documentation with Northwind Documentation Navigator";
		docNavButton = groupPanel.addRadioButton(
			0,
			row,
			"Open with Northwind Documentation Navigator",
			Strings2.SettingsHelpPage_OPEN_DOCUMENTATION_WITH_XILINX_DOCUMENTATION,
			buttonGroup,
			true,
			getOpenWithDocNav(),
			false
		);
		docNavButton.addActionListener(refreshListener);

		String webBrowserTooltip = "Open documentation with your web browser";
		webBrowserButton = groupPanel.addRadioButton(
			1,
			row,
			"Open with your web browser",
			Strings2.SettingsHelpPage_OPEN_DOCUMENTATION_WITH_YOUR_WEB_BROWSER,
			buttonGroup,
			true,
			!docNavButton.isSelected(),
			true
		);
		// Sits on row 1 under the buttons and is shown only while Japanese is selected; auto wrap
		// keeps its text within the panel width.
		japaneseNote = groupPanel.addIconLabel(
			0,
			1,
			TextFormatter.format(webBrowserTooltip),
			Icons.STATUS.getIcon(),
			true
		);
		japaneseNote.setAutoWrap(true);
		// Called again now that japaneseNote and webBrowserButton exist. A stored Japanese
		// language then both shows the note and selects the browser choice.
		updateNoteVisibility();

		webBrowserButton.addActionListener(refreshListener);
		// The 550 width passes through ComponentUtils.scaleFloat before it is applied.
		groupPanel.setPreferredWidth(ComponentUtils.scaleFloat(550.0f));
		return groupPanel;
	}

	/**
	 * Prefix test, so any entry starting with "Chinese (Simplified)" matches. Null or empty text
	 * yields false instead of throwing.
	 */
	private boolean isChineseSimplified(String language) {
		return StringUtils2.isNotEmpty(language)
			? language.startsWith("Chinese (Simplified)")
			: false;
	}

	/**
	 * Same prefix rule as isChineseSimplified, applied to "Japanese".
	 */
	private boolean isJapanese(String language) {
		return StringUtils2.isNotEmpty(language)
			? language.startsWith("Japanese")
			: false;
	}

	/**
	 * The null checks let this run during construction, when the combo listener and
	 * createTooltipPanel call it before the documentation controls exist. Choosing Japanese
	 * selects the web browser button, but choosing another language later does not switch it back.
	 */
	private void updateNoteVisibility() {
		if (quickHelpNote != null) {
			quickHelpNote.setVisible(isChineseSimplified(languageCombo.getSelectedText()));
		}

		if (japaneseNote != null) {
			japaneseNote.setVisible(isJapanese(languageCombo.getSelectedText()));
		}

		if (webBrowserButton != null && isJapanese(languageCombo.getSelectedText())) {
			webBrowserButton.setSelected(true);
		}
	}

	/**
	 * The combo is selected with these exact strings, so they must match those returned by
	 * defaultLanguage and stored under LANGUAGE_LOCALE.
	 */
	private static class LanguageList extends ArrayList<String> {
		private LanguageList() {
			add("English");
			add("Japanese");
			add("Chinese (Simplified)");
		}
	}

	/**
	 * The Chinese locale is checked first, so it wins if both checks pass; any other locale gives
	 * "English".
	 */
	private static String defaultLanguage() {
		String language = "English";
		if (AppSettings.isChineseLocale()) {
			language = "Chinese (Simplified)";
		} else if (AppSettings.isJapaneseLocale()) {
			language = "Japanese";
		}
		return language;
	}

	/**
	 * True when the stored OPEN_PDF_WITH_DOCNAV and the buttons disagree. For example, stored true
	 * with the browser button selected makes the first test differ, so it returns true. Stored
	 * true with docNav selected returns false.
	 */
	private boolean needsDocNavSync() {
		boolean savedPreference = getOpenWithDocNav();
		return savedPreference != docNavButton.isSelected()
			|| savedPreference == webBrowserButton.isSelected();
	}

	private boolean getOpenWithDocNav() {
		// Defaults to true, so the docNav choice applies until a value has been saved.
		return preferences.getBoolean("OPEN_PDF_WITH_DOCNAV", true);
	}

	private void setOpenWithDocNav(boolean useDocNav) {
		preferences.putBoolean("OPEN_PDF_WITH_DOCNAV", useDocNav);
	}

	@Override
	protected boolean isActive() {
		// The documentation choice is written only when it differs from the stored one.
		if (needsDocNavSync()) {
			setOpenWithDocNav(docNavButton.isSelected());
		}

		String selectedLanguage = (String) languageCombo.getSelectedItem();
		// The language is stored, and the restart prompt shown, only when the selection differs
		// from the stored value, or from the locale default when nothing is stored.
		if (!selectedLanguage.equals(preferences.getString("LANGUAGE_LOCALE", defaultLanguage()))) {
			preferences.putString("LANGUAGE_LOCALE", selectedLanguage);
			HOptionPane.showTranslated(
				this,
				"For the new language setting to take effect, please save your work and restart " + appName,
				appName + " Settings",
				1
			);
		}

		int initialDelay = (Integer) initialDelaySpinner.getValue();
		ToolTipManager.sharedInstance().setInitialDelay(initialDelay);
		// The initial delay is reused as the reshow delay, so moving between components waits as
		// long as a first tooltip does.
		ToolTipManager.sharedInstance().setReshowDelay(initialDelay);
		preferences.putInt("TOOLTIP_INITIAL_DELAY", initialDelay);

		int dismissDelay = (Integer) dismissDelaySpinner.getValue();
		// Applied to the shared manager right away, so every tooltip in the application uses it;
		// it is then stored under TOOLTIP_DISMISS_DELAY.
		ToolTipManager.sharedInstance().setDismissDelay(dismissDelay);
		preferences.putInt("TOOLTIP_DISMISS_DELAY", dismissDelay);
		// Always accepts the page; no input on this page is rejected.
		return true;
	}

	@Override
	protected void refresh5() {
		// Each control is reloaded from the stored value, with the same defaults the build methods
		// use.
		String language = preferences.getString("LANGUAGE_LOCALE", defaultLanguage());
		languageCombo.setSelectedItem(language);
		int initialDelay = preferences.getInt("TOOLTIP_INITIAL_DELAY", ToolTipManager.sharedInstance().getInitialDelay());
		initialDelaySpinner.setValue(initialDelay);
		int dismissDelay = preferences.getInt("TOOLTIP_DISMISS_DELAY", ToolTipManager.sharedInstance().getDismissDelay());
		dismissDelaySpinner.setValue(dismissDelay);
		// The stored documentation choice is passed to docNavButton only when it no longer matches
		// the buttons.
		if (needsDocNavSync()) {
			boolean useDocNav = preferences.getBoolean("OPEN_PDF_WITH_DOCNAV", docNavButton.isSelected());
			docNavButton.setSelected(useDocNav);
		}
	}
}
