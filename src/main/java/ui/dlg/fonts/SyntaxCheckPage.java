/*
 * Builds a settings page for the editor's syntax checking: a checker selector, toggles for showing
 * warnings and notes, a cache section, an optional pair of extra editor toggles, and a style list
 * for colors, all above a read-only preview editor. initContent builds the form through
 * createSyntaxPanel and then the preview, and most later methods rely on the fields both of them
 * assign. One SettingsListener is shared by most controls; each event re-renders the preview with
 * simulated markers and marks the page modified when isModified finds a difference from stored
 * settings. isActive writes the chosen values into settings, copies style edits into every scheme
 * type and saves.
 */
package ui.dlg.fonts;

import com.jidesoft.combobox.ColorComboBox;
import com.jidesoft.editor.SyntaxStyle;
import com.jidesoft.editor.SyntaxStyleSchema;
import com.jidesoft.editor.tokenmarker.PlainTokenMarker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.BrowsableTextField.BrowseListener;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.base.StyleListPanel;
import ui.dlg.settings.ComponentFinder;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme;
import ui.resources.Strings2;
import ui.texteditor.lsp.LanguageServerLauncher;
import ui.utils.Alignment;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.panels.TitledPanel;
import ui.views.codeedit.EditActions;
import ui.views.codeedit.EditActions.SyntaxChecker;
import ui.views.codeedit.EditorStyles;
import ui.views.codeedit.EditorStyles.SchemeType;
import ui.views.codeedit.InfoPanel;
import ui.views.codeedit.SourceEditor;
import ui.views.codeedit.SyntaxSettings;

public class SyntaxCheckPage extends TextEditorSettingsPage {
	public static final String TITLE = "Syntax Checking";

	/**
	 * A single instance is registered on the check boxes, the cache field and the controls inside
	 * the style list, so they all share its updatesEnabled flag.
	 */
	private SettingsListener settingsListener = new SettingsListener();

	private FormPanel displaySettingsPanel;
	private CheckBox showWarningsBox;
	private CheckBox showNotesBox;
	private StyleListPanel colorSettings;
	private TextPanel previewPanel;
	private SourceEditor editor;
	/**
	 * Set to SchemeType.SyntaxCheck in the constructor; every scheme lookup on this page
	 * (getSchema, applySchema, colorSettingsChanged) reads it.
	 */
	private SchemeType schemaType;
	private ResourceComboBox checkerCombo;
	private InfoPanel styleDescription;
	private TextPanel colorPanel;
	private FormPanel cachePanel;
	private FilePathField cacheDirField;
	private CheckBox cacheSizeCheck;

	// Monaco editor controls, only built when monacoVisible is set
	private CheckBox monacoCheck;
	private CheckBox monacoDarkCheck;
	private TitledPanel monacoPanel;
	private boolean monacoVisible = false;

	public SyntaxCheckPage(SettingsDialog dlg) {
		super(dlg, TITLE);
		schemaType = SchemeType.SyntaxCheck;
	}

	@Override
	protected void initContent() {
		StatisticsTablePanel tablePanel = new StatisticsTablePanel(false, false, new Insets(5, 5, 0, 0));
		tablePanel.getScrollPane().setBorder(null);
		FormPanel tablePanel2 = tablePanel.getTable();

		int y = 0;

		// createSyntaxPanel assigns checkerCombo, displaySettingsPanel, colorPanel and cachePanel,
		// so it must run before the visibility call below.
		tablePanel2.addComponentRow(0, y++, createSyntaxPanel(), false);

		displaySettingsPanel.setVisible(ColorScheme.isSyntaxCheckingEnabled());

		// buildPreviewPanel assigns previewPanel and editor, which applyCheckerType and the
		// listeners use; 0.7 is passed as the split proportion.
		bodyPanel = ComponentFinder.createSplitPanel(tablePanel, buildPreviewPanel(), JSplitPane.VERTICAL_SPLIT, 0.7);

		// JComboBox fires its action listeners from setSelectedItem, so this can run
		// applyCheckerType and setRestorable now that previewPanel exists.
		checkerCombo.setSelectedItem(EditActions.getSyntaxChecker());
	}

	@Override
	public void refreshControl(String key) {
		// The null checks let this run before initContent has built the controls.
		if (checkerCombo != null) {
			// Both keys are the two booleans isActive writes for the checker choice, so either one
			// resyncs the combo.
			if (key.equals("CODE_EDITOR_ENABLE_SYNTAX_CHECKING") || key.equals("CODE_EDITOR_LSP_ENABLE_2022_2__")) {
				checkerCombo.setSelectedItem(EditActions.getSyntaxChecker());
			}
		}
		if (showWarningsBox != null) {
			if (key.equals("CODE_EDITOR_DISPLAY_SYNTAX_WARNINGS")) {
				showWarningsBox.setSelected(ColorScheme.isDisplaySyntaxWarnings());
			}
		}
		if (showNotesBox != null) {
			if (key.equals("CODE_EDITOR_DISPLAY_SYNTAX_NOTES")) {
				showNotesBox.setSelected(ColorScheme.isDisplaySyntaxNotes());
			}
		}
		// Section visibility is recomputed for every key, not only the checker keys.
		applyCheckerType(EditActions.getSyntaxChecker());
	}

	@Override
	public void refreshAllControls() {
		if (checkerCombo != null) {
			checkerCombo.setSelectedItem(EditActions.getSyntaxChecker());
		}
		if (showWarningsBox != null) {
			showWarningsBox.setSelected(ColorScheme.isDisplaySyntaxWarnings());
		}
		if (showNotesBox != null) {
			showNotesBox.setSelected(ColorScheme.isDisplaySyntaxNotes());
		}
		applyCheckerType(EditActions.getSyntaxChecker());
	}

	public void updateFont() {
		getEditor().setFont(getPreferences().getEditorFont());
		SyntaxSettings.applyTheme(editor, getPreferences());
		getEditor().repaint();
		// itemStateChanged never reads its event, so null is accepted; it pushes the style-list
		// schema into preferences and the editor, then re-renders the preview.
		settingsListener.itemStateChanged(null);
	}

	@Override
	protected String getDescription() {
		return "Specify syntax checking settings for Vivado text editor.";
	}

	private JPanel createSyntaxPanel() {
		FormPanel panel = new FormPanel(false);
		int y = 0;

		// The order returned by getAvailableTypes becomes the order of the combo entries.
		List<SyntaxChecker> items = Arrays.asList(SyntaxChecker.getAvailableTypes());
		checkerCombo = panel.addComboBoxWithLabel(0, y, "Syntax checking:", Strings2.SettingsEditorSyntaxCheckingPage_SYNTAX_CHECKING, items.iterator(), false, false);
		// The restart note sits in column 2 of the combo's row; y advances only here, so the combo
		// and note share a row.
		panel.addLabel(2, y++, "(requires a restart of " + AppEnvironment.getProductName() + ")");
		checkerCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Any action on the combo, including a programmatic selection, marks the page
				// modified.
				SyntaxCheckPage.this.markModified();
				SyntaxChecker selectedItem = (SyntaxChecker) checkerCombo.getSelectedItem();

				if (selectedItem != null) {
					applyCheckerType(selectedItem);
					// The host is restorable only while SyntaxChecker.SIGASI is selected; any
					// other entry passes false.
					host.setRestorable(selectedItem.equals(SyntaxChecker.SIGASI));
				}
			}
		});
		checkerCombo.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof SyntaxChecker) {
					label.setText(((SyntaxChecker) value).getName());
				}
				return label;
			}
		});
		SyntaxChecker checker = EditActions.getSyntaxChecker();
		// The description starts from the stored checker; updateStyleDescription replaces text and
		// icon when the selection changes.
		styleDescription = new InfoPanel(SyntaxChecker.getDescription(checker), checker.getIcon());
		panel.addComponentRow(0, y++, styleDescription, true);

		panel.addComponentRow(0, y++, createDisplayPanel2(), true);

		panel.addComponentRow(0, y++, createCachePanel(), true);

		// Rows run description, display, cache, optional extra panel, then colors; y grows per
		// row, so the optional row pushes colors down one.
		if (monacoVisible) {
			panel.addComponentRow(0, y++, createMonacoPanel(), true);
		}

		panel.addComponentRow(0, y++, createColorPanel(), true);

		return panel;
	}

	/**
	 * Visibility rules: NONE hides the display, color and cache panels; SIGASI shows all three;
	 * any other checker shows display and color but hides cache. The preview stays visible in
	 * every case.
	 */
	private void applyCheckerType(SyntaxChecker type) {
		boolean enabled = !type.equals(SyntaxChecker.NONE);
		boolean isLSP = enabled && type.equals(SyntaxChecker.SIGASI);
		displaySettingsPanel.setVisible(enabled);
		colorPanel.setVisible(enabled);
		previewPanel.setVisible(true);
		cachePanel.setVisible(isLSP);
		updateStyleDescription(type);
	}

	private void updateStyleDescription(SyntaxChecker checker) {
		styleDescription.setIcon(checker.getIcon());
		styleDescription.setText(SyntaxChecker.getDescription(checker));
	}

	private FormPanel createDisplayPanel2() {
		int y = 0;
		FormPanel displayPanel = new TitledPanel("Display Settings");
		String tip = "Check to display warnings";
		// Initial states come from ColorScheme, and listeners are added after creation, so
		// building the boxes does not trigger an update.
		showWarningsBox = displayPanel.addCheckBox(0, y++, "Display warnings", ColorScheme.isDisplaySyntaxWarnings(), Strings2.SettingsEditorSyntaxCheckingPage_CHECK_TO_DISPLAY_WARNINGS, true, true);
		showWarningsBox.setName("show_full_path");
		showWarningsBox.addActionListener(settingsListener);
		String tip1 = "Check to display notes";
		showNotesBox = displayPanel.addCheckBox(0, y++, "Display notes", ColorScheme.isDisplaySyntaxNotes(), Strings2.SettingsEditorSyntaxCheckingPage_CHECK_TO_DISPLAY_NOTES, true, true);
		showNotesBox.addActionListener(settingsListener);

		// Kept so initContent and applyCheckerType can hide the whole group at once.
		displaySettingsPanel = displayPanel;
		return displayPanel;
	}

	@SuppressWarnings("serial")
	private JPanel createColorPanel() {
		// colorPanel keeps the titled wrapper so applyCheckerType can hide the whole color
		// section.
		colorPanel = ComponentUtils.createTitledPanelFull("Color Settings", false, true);
		colorSettings = new StyleListPanel();
		loadColorSettings();
		colorSettings.setBorder(ComponentUtils.createEmptyBorder());
		colorPanel.add(colorSettings);
		JPanel p2 = new JPanel(new BorderLayout(5, 5)) {

			@Override
			public Insets getInsets() {
				return new Insets(5, 5, 5, 1);
			}
		};
		p2.add(colorPanel, BorderLayout.CENTER);

		// Listeners go on only after loadColorSettings has filled the list, so populating it
		// neither refreshes the preview nor marks the page modified.
		attachColorListeners();
		return colorPanel;
	}

	private JPanel createCachePanel() {
		int y = 0;
		cachePanel = new TitledPanel("Cache Settings");
		cacheDirField = new FilePathField(cachePanel, "Specfiy cache directory", ColorScheme.getLspCacheDir(), true, true, Strings2.SettingsEditorSyntaxCheckingPage_SPECFIY_CACHE_DIRECTORY);
		cacheDirField.setBrowseListener(new BrowseListener() {

			@Override
			public void onBrowseStart(BrowsableTextField source) {
			}

			@Override
			public void onBrowseEnd(BrowsableTextField source) {
				// fall back to the default cache directory when the field is left empty
				SwingUtilities.invokeLater(() -> {
					String txt = cacheDirField.getValidatedText(false);
					if (txt == null || txt.isBlank()) {
						// A blank field is reset to the default LSP cache path; isActive then
						// stores that default as an empty string.
						cacheDirField.setNormalizedPath(SyntaxSettings.getInstance().getLspCache());
					}
					// Marks the page modified after every browse, whether or not the path changed.
					SyntaxCheckPage.this.markModified();
				});
				;
			}
		});
		// Property changes reach update, but isModified does not compare the directory, so this
		// path marks the page modified only when another compared setting differs; onBrowseEnd
		// marks it directly.
		cacheDirField.addPropertyChangeListener(settingsListener);
		cachePanel.placeComponentX(0, y++, 2, 10, GridBagConstraints.HORIZONTAL, 0.0, cacheDirField);

		cacheSizeCheck = new CheckBox("Check cache size on startup", ColorScheme.isLspCacheSizeCheckEnabled(), null);
		// The check box in column 0 and the Clear button in column 1 share row y; y advances only
		// after the button.
		cachePanel.addComponentRow(0, y, cacheSizeCheck, false);
		cacheSizeCheck.addActionListener(settingsListener);

		ResourceJButton clearCacheButton = new ResourceJButton("Clear", null);
		cachePanel.addComponentRow(1, y++, clearCacheButton, false);
		clearCacheButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				// Clearing acts at once through LanguageServerLauncher, independent of applying
				// the page, and does not mark the page modified.
				LanguageServerLauncher.cleanStaleCaches();
			}
		});
		return cachePanel;
	}

	private Component createMonacoPanel() {
		int y = 0;
		monacoPanel = new TitledPanel("Monaco Settings");
		boolean monaco = ColorScheme.isMonacoEnabled();
		monacoCheck = monacoPanel.addCheckBox(0, y++, "Use Monaco Editor", monaco, null, true, true);
		// These boxes use the inherited updateListener rather than settingsListener, so they skip
		// the preview refresh and the isModified check.
		monacoCheck.addActionListener(updateListener);

		boolean monacoTheme = ColorScheme.isMonacoThemeEnabled();
		monacoDarkCheck = monacoPanel.addCheckBox(0, y++, "Use Monaco Dark Theme", monacoTheme, null, true, true);
		monacoDarkCheck.addActionListener(updateListener);
		return monacoPanel;
	}

	protected void loadColorSettings() {
		getColorPanel().setStyleIdNames(EditorStyles.getStyleIdNames(schemaType));
		getColorPanel().setStyleNames(EditorStyles.getStyleNames(schemaType));
		getColorPanel().setMatchNames(EditorStyles.getMatchNames());
		SyntaxStyleSchema schema = EditorStyles.copySchema(getSchema());
		getColorPanel().setSchema(schema);
		// Runs after the id names, display names, match names and schema are set, so the rebuilt
		// list sees all of them.
		getColorPanel().refreshList();
	}

	protected void applyStylesToEditor() {
		getEditor().setStyles(getSchema());
	}

	/**
	 * In plain mode there is one line per marker refreshPreview adds: the error always, then
	 * warning and note only when their boxes are checked. With warnings on and notes off the text
	 * has two lines.
	 */
	protected String getSimulatedText(boolean useVhdl) {
		if (useVhdl) {
			// The sample text is fixed; the boxes then affect only which markers are added.
			return getSampleVhdl();
		}

		String text = "This is a simulated error,\n";
		if (showWarningsBox.isSelected()) {
			text += "This is a simulated warning.\n";
		}
		if (showNotesBox.isSelected()) {
			text += "This is a simulated note.\n";
		}
		return text;
	}

	private String getSampleVhdl() {
		return "library IEEE;\n" + "use IEEE.STD_LOGIC_1164.ALL;\n" + "entity example is\n" + "    Port ( inport : in STD_LOGIC;\n" + "         outport : out STD_LOGIC);\n" + "end example;\n" + "architecture Behavioral of example is\n" + "    signal sig: STD_LOGIC;\n" + "begin\n" + "    process (inport)\n" + "    begin\n" + "        if inport = '0' then\n" + "            sig <= '0';\n" + "        else\n" + "            sig <= '1';\n" + "        end if;\n" + "    end process;\n" + "    outport <= sig;\n" + "end architecture;\n";
	}

	protected void refreshPreview(boolean useVhdl) {
		setTextSafely(getEditor(), getSimulatedText(useVhdl));
		if (useVhdl) {
			addSimulatedMarkers();
		} else {
			int p = 0;
			int n = getEditor().getLineStartOffset(p);
			int m = getEditor().getLineEndOffset(p++);
			getEditor().getMarkerModel().addMarker(n, m, 0, "a simulated error");
			if (showWarningsBox.isSelected()) {
				n = getEditor().getLineStartOffset(p);
				m = getEditor().getLineEndOffset(p++);
				getEditor().getMarkerModel().addMarker(n, m, 1, "a simulated warning");
			}
			if (showNotesBox.isSelected()) {
				n = getEditor().getLineStartOffset(p);
				m = getEditor().getLineEndOffset(p++);
				getEditor().getMarkerModel().addMarker(n, m, 3, "a simulated note");
			}
		}
	}

	/**
	 * Calls setText twice; a second RuntimeException is caught, so the editor keeps whatever text
	 * it had and the page carries on. Logging happens only when AppEnvironment.isAlwaysFalseQ
	 * returns true.
	 */
	static void setTextSafely(SourceEditor editor, String text) {
		// retry once before logging the failure
		try {
			editor.setText(text);
		} catch (RuntimeException ex) {
			try {
				editor.setText(text);
			} catch (RuntimeException ex2) {
				if (AppEnvironment.isAlwaysFalseQ()) {
					AppEnvironment.logException(ex2);
					AppEnvironment.logText("Text throwing exception was: " + text);
				}
			}
		}
	}

	private void addSimulatedMarkers() {
		int p = 0;
		// Replaces the PlainTokenMarker set in buildPreviewPanel, then adds markers with the same
		// line-walking rule as the plain path in refreshPreview.
		getEditor().setTokenMarker(new TokenStyleMarker());
		int n = getEditor().getLineStartOffset(p);
		int m = getEditor().getLineEndOffset(p++);
		getEditor().getMarkerModel().addMarker(n, m, 0, "a simulated error");
		if (showWarningsBox.isSelected()) {
			n = getEditor().getLineStartOffset(p);
			m = getEditor().getLineEndOffset(p++);
			getEditor().getMarkerModel().addMarker(n, m, 1, "a simulated warning");
		}
		if (showNotesBox.isSelected()) {
			n = getEditor().getLineStartOffset(p);
			m = getEditor().getLineEndOffset(p++);
			getEditor().getMarkerModel().addMarker(n, m, 3, "a simulated note");
		}
	}

	/**
	 * Returns a panel that shows how the current settings format an example of Vhdl.
	 */
	protected JPanel buildPreviewPanel() {
		previewPanel = ComponentUtils.createTitledPanelFull("Preview", false, false);
		// The preview uses the sample text when the stored checker, not the combo, is SIGASI, and
		// the simulated lines otherwise.
		boolean ivProductIndex = EditActions.getSyntaxChecker().equals(SyntaxChecker.SIGASI);

		editor = host.createSourceEditor();
		getEditor().setEditable(false); // preview only, the user can't type text in this editor
		getEditor().setLineNumberVisible(true);
		getEditor().setWordSelection(true);
		// Styles are applied before text is loaded, so the first render already uses the current
		// scheme.
		applyStylesToEditor();
		// A plain token marker is the starting point; refreshPreview swaps in TokenStyleMarker
		// when ivProductIndex is true.
		getEditor().setTokenMarker(new PlainTokenMarker());
		refreshPreview(ivProductIndex);
		// Returns the caret to the start after the text is loaded.
		getEditor().moveToDocumentStart(false);
		previewPanel.add(editor, BorderLayout.CENTER);

		JPanel previewPanel2 = createSectionPanel();
		previewPanel2.add(previewPanel, BorderLayout.CENTER);

		getEditor().repaint();

		return previewPanel2;
	}

	protected SourceEditor getEditor() {
		return editor;
	}

	private void attachColorListeners() {
		wrapSelectionListener();

		// Finds controls inside the style list by type and routes their item events to
		// settingsListener, so any style edit updates preferences, the preview editor and the
		// modified state.
		for (JComboBox box : ComponentFinder.findComboBoxes(colorSettings)) {
			box.addItemListener(settingsListener);
		}
		for (ColorComboBox box : ComponentFinder.findColorComboBoxes(colorSettings)) {
			box.setInvalidValueAllowed(true);
			box.addItemListener(settingsListener);
		}
		for (JCheckBox box : ComponentFinder.findCheckBoxes(colorSettings)) {
			box.addItemListener(settingsListener);
		}
	}

	@SuppressWarnings("serial")
	private void wrapSelectionListener() {
		// Takes the list's first selection listener, removes it and re-adds it inside a wrapper.
		// With no listener registered and assertions off, listeners[0] throws
		// ArrayIndexOutOfBoundsException.
		JList list = colorSettings.getStyleList();
		ListSelectionListener[] listeners = list.getListSelectionListeners();
		assert listeners.length != 0;
		final ListSelectionListener plafListener = listeners[0];
		assert plafListener != null;
		list.removeListSelectionListener(plafListener);
		list.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// suppress change tracking while the original listener runs
				settingsListener.setUpdatesEnabled(false);
				// Selecting another style fills the editing controls and fires their item events;
				// with updates off, update still refreshes the preview but skips markModified.
				plafListener.valueChanged(e);
				settingsListener.setUpdatesEnabled(true);
			}
		});
	}

	@Override
	protected boolean isActive() {
		// Applies every control's value to settings and always returns true.
		SyntaxChecker selected = (SyntaxChecker) checkerCombo.getSelectedItem();
		boolean isLSP = selected.equals(SyntaxChecker.SIGASI);
		String cache = cacheDirField.getValidatedText(false);
		if (SyntaxSettings.getInstance().getLspCache().equals(cache)) {
			// A path equal to the default LSP cache is stored as an empty string.
			cache = "";
		}

		// The restart message appears only when the selection differs from the active checker and
		// is not NONE; switching to NONE shows none.
		if (EditActions.getSyntaxChecker() != selected && selected != SyntaxChecker.NONE) {
			String productName = AppEnvironment.getProductName();
			HOptionPane.showTranslated(this, Alignment.RESTART_REQUIRED_MESSAGE, productName + " Settings", JOptionPane.INFORMATION_MESSAGE);
		}
		// Two booleans encode the choice: NONE gives (false, false), SIGASI gives (true, true),
		// any other checker gives (true, false).
		settings.setBoolSetting("CODE_EDITOR_ENABLE_SYNTAX_CHECKING", !selected.equals(SyntaxChecker.NONE));
		settings.setBoolSetting("CODE_EDITOR_LSP_ENABLE_2022_2__", isLSP);
		settings.setBoolSetting("CODE_EDITOR_LSP_CACHE_SIZE_CHECK_ENABLED", cacheSizeCheck.isSelected());
		settings.setStringSetting("CODE_EDITOR_LSP_CACHE", cache);
		// The extra editor settings are written only when their panel was built; otherwise those
		// check boxes are null.
		if (monacoVisible) {
			settings.setBoolSetting("CODE_EDITOR_MONACO", monacoCheck.isSelected());
			settings.setBoolSetting("CODE_EDITOR_MONACO_THEME", monacoDarkCheck.isSelected());
		}
		settings.setBoolSetting("CODE_EDITOR_DISPLAY_SYNTAX_WARNINGS", showWarningsBox.isSelected());
		settings.setBoolSetting("CODE_EDITOR_DISPLAY_SYNTAX_NOTES", showNotesBox.isSelected());

		// For every scheme type, each style whose id is an Integer key in the list's id names gets
		// font style, colors, effect and stripe copied from the dialog schema, so edits made here
		// reach all scheme types.
		for (SchemeType type : SchemeType.values()) {
			SyntaxStyleSchema schema = getPreferences().getSchema(type);
			for (Map.Entry entry : colorSettings.getStyleIdNames().entrySet()) {
				if (!(entry.getKey() instanceof Integer)) {
					continue;
				}
				int id = (Integer) entry.getKey();
				SyntaxStyle style = schema.getStyle(id);
				SyntaxStyle style2 = colorSettings.getSchema().getStyle(id);
				style.setFontStyle(style2.getFontStyle());
				style.setForeground(style2.getForeground());
				style.setBackground(style2.getBackground());
				style.setEffect(style2.getEffect());
				style.setEffectColor(style2.getEffectColor());
				style.setStripeColor(style2.getStripeColor());
			}
			getPreferences().setSchema(type, schema);
		}
		SyntaxSettings.applyThemeColors();

		// Flushes pending edits of the selected style into the list's schema, which then replaces
		// the stored schemaType entry before saving.
		colorSettings.saveCurrentStyle();
		applySchema(colorSettings.getSchema());
		settings.saveIfEnabled();
		return true;
	}

	@Override
	protected void refresh5() {

	}
	/**
	 * Compares the two display boxes, the cache-size box and the styles with ColorScheme; the
	 * checker combo and cache directory mark the page modified from their own listeners instead.
	 */
	private boolean isModified() {
		return colorSettingsChanged() || showWarningsBox.isSelected() != ColorScheme.isDisplaySyntaxWarnings() || showNotesBox.isSelected() != ColorScheme.isDisplaySyntaxNotes() || cacheSizeCheck.isSelected() != ColorScheme.isLspCacheSizeCheckEnabled();
	}

	/**
	 * Compares the stored scheme with the dialog's by index; a different style count counts as
	 * changed at once. saveCurrentStyle runs first so edits in progress are included.
	 */
	private boolean colorSettingsChanged() {
		SyntaxStyleSchema current = ColorScheme.getInstance().getSchema(schemaType);
		colorSettings.saveCurrentStyle();
		SyntaxStyleSchema dlg = colorSettings.getSchema();
		int n = current.getStyleCount();
		if (n != dlg.getStyleCount()) {
			return true;
		}
		for (int i = 0; i < n; i++) {
			SyntaxStyle cur = current.getStyleByIndex(i);
			SyntaxStyle dlgStyle = dlg.getStyleByIndex(i);
			if (cur.getFontStyle() != dlgStyle.getFontStyle() || cur.isBold() != dlgStyle.isBold() || cur.isItalic() != dlgStyle.isItalic() || !colorsEqual(cur.getForeground(), dlgStyle.getForeground()) || !colorsEqual(cur.getBackground(), dlgStyle.getBackground()) || cur.getEffect() != dlgStyle.getEffect() || !colorsEqual(cur.getEffectColor(), dlgStyle.getEffectColor()) || !colorsEqual(cur.getStripeColor(), dlgStyle.getStripeColor())) {
				return true;
			}
		}
		return false;
	}

	private boolean colorsEqual(Color a, Color b) {
		// Two nulls count as equal; exactly one null counts as different.
		return a == null ? b == null : a.equals(b);
	}

	protected StyleListPanel getColorPanel() {
		return colorSettings;
	}

	protected ColorScheme getPreferences() {
		return host.getUiSettings();
	}

	protected SyntaxStyleSchema getSchema() {
		return getPreferences().getSchema(schemaType);
	}

	private void applySchema(SyntaxStyleSchema schema) {
		getPreferences().setSchema(schemaType, schema);
	}

	/**
	 * Every event path ends in update; itemStateChanged first pushes the style-list schema into
	 * preferences and the editor so style edits show live.
	 */
	class SettingsListener implements ActionListener, ItemListener, PropertyChangeListener, ChangeListener {
		private boolean updatesEnabled = true;

		@Override
		public void actionPerformed(ActionEvent e) {
			update();
		}

		@Override
		public void itemStateChanged(ItemEvent e) {
			SyntaxStyleSchema schema = colorSettings.getSchema();
			getPreferences().setSchema(schemaType, schema);
			getEditor().setStyles(schema);
			update();
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			update();
		}

		@Override
		public void stateChanged(ChangeEvent e) {
			update();
		}

		/**
		 * Toggled by the wrapper in wrapSelectionListener around the original selection listener.
		 */
		public void setUpdatesEnabled(boolean updatesEnabled) {
			this.updatesEnabled = updatesEnabled;
		}

		private void update() {
			// The preview mode follows the stored checker, so changing the combo does not switch
			// the sample text until settings change.
			boolean ivProductIndex = EditActions.getSyntaxChecker().equals(SyntaxChecker.SIGASI);
			refreshPreview(ivProductIndex);
			getEditor().setFont(getPreferences().getEditorFont());
			getEditor().repaint();
			// The preview refresh above runs even while updates are disabled; only markModified is
			// gated.
			if (updatesEnabled && isModified()) {
				markModified();
			}
		}
	}

	@SuppressWarnings("serial")
	private static class TokenStyleMarker extends SegmentTokenMarker {

		TokenStyleMarker() {
			addToken2(3, 11, 0x06, 4);
			addToken2(3, 23, 0x09, 22);
			addToken2(4, 9, 0x07, 4);
			addToken2(4, 23, 0x09, 22);
			addToken2(7, 11, 0x03, 25);
			addToken2(7, 16, 0x09, 22);
			addToken2(9, 13, 0x06, 4);
			addToken2(11, 11, 0x06, 4);
			addToken2(11, 20, 0x01, 13);
			addToken2(11, 21, 0x01, 13);
			addToken2(11, 22, 0x01, 13);
			addToken2(12, 12, 0x03, 25);
			addToken2(12, 19, 0x01, 13);
			addToken2(12, 20, 0x01, 13);
			addToken2(12, 21, 0x01, 13);
			addToken2(14, 12, 0x03, 25);
			addToken2(14, 19, 0x01, 13);
			addToken2(14, 20, 0x01, 13);
			addToken2(14, 21, 0x01, 13);
			addToken2(17, 4, 0x07, 4);
			addToken2(17, 15, 0x03, 25);
			keywordSets.add(Collections.singletonList("Covergroup"));
			keywordSets.add(Collections.singletonList("label"));
			keywordSets.add(Collections.singletonList("Type"));
			keywordSets.add(Collections.singletonList("task"));
			keywordSets.add(Collections.singletonList("port"));
			keywordSets.add(Collections.singletonList("Class"));
			keywordSets.add(Collections.singletonList("Parameter"));
			keywordSets.add(Collections.singletonList("punctuation"));
			keywordSets.add(Collections.singletonList("comment"));
			keywordSets.add(Collections.singletonList("Net"));
			keywordSets.add(Collections.singletonList("variable"));
			keywordSets.add(Collections.singletonList("Macro"));
			keywordSets.add(Collections.singletonList("error"));
			keywordSets.add(Collections.singletonList("constant"));
			keywordSets.add(Collections.singletonList("string"));
			keywordSets.add(Collections.singletonList("subprogram"));
			keywordSets.add(Collections.singletonList("Port"));
			keywordSets.add(Collections.singletonList("Macro.directive"));
			keywordSets.add(Collections.singletonList("Macro.name"));
			keywordSets.add(Collections.singletonList("VirtualClass"));
			keywordSets.add(Collections.singletonList("InterfaceClass"));
			keywordSets.add(Collections.singletonList("Localparam"));
			keywordSets.add(Collections.singletonList("type"));
			keywordSets.add(Collections.singletonList("number"));
			keywordSets.add(Collections.singletonList("Macro.disabled"));
			keywordSets.add(Collections.singletonList("signal"));
			keywordSets.add(Collections.singletonList("default"));
			keywordSets.add(Collections.singletonList("attribute"));
			keywordSets.add(Collections.singletonList("keyword"));
		}
	}

}
