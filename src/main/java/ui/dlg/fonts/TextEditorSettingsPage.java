/*
 * Lets the user choose how source files are opened, either with the built-in editor or with an
 * external command taken from a per-platform table or typed by the user, and edit the built-in
 * editor's options. initContent stacks three panels (editor chooser, general settings, display
 * settings); each checkbox, the undo-limit combo, the find-history spinner and the editor combo
 * call onOk when changed. isActive copies every control value into the shared ColorScheme
 * settings, refreshes the application windows and saves. Choosing any editor other than the first
 * combo entry disables the text editor in the host dialog and hides the two option panels, and the
 * custom entry opens a nested dialog whose accepted command is kept in customEditorCommand and
 * shown in argumentsField. A nested abstract token marker caches tokens by line and column and
 * builds each Token's type from a keyword set.
 */
package ui.dlg.fonts;

import com.jidesoft.editor.tokenmarker.Token;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Segment;

import ui.PlanAhead;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.settings.SectionDialogPanel;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.texteditor.lsp.LspTextHighlighter;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.BrowseButton;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.combo.ComboBoxUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.ResourceEditorPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.text.TextFormatter;
import ui.views.codeedit.SyntaxSettings;
import ui.views.codeedit.TokenMarkerBase;
import ui.resources.Strings2;

/**
 * Text Editor settings dialog
 */
public class TextEditorSettingsPage extends SectionDialogPanel {

    // page title
    public static final String TITLE               = "Text Editor";
    /**
     * Writes go through this shared instance, while current values are read back through static
     * ColorScheme getters; isActive ends with saveIfEnabled on it.
     */
    protected transient ColorScheme          settings            = ColorScheme.getInstance();
    /**
     * One listener instance is attached to every checkbox, so toggling any of them calls onOk.
     */
    protected transient ActionListener        updateListener  = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent event) {
            onOk();
        }
    };

    /**
     * Index 0 is the built-in editor and the last item is the custom entry; getArgumentsFor uses
     * the selected index as a row number into desktopEditors or unixEditors, so combo order must
     * match the table order.
     */
    private ResourceComboBox editorCombo;
    /**
     * Raw custom command line; it stays null until createEditorPanel loads a saved custom command
     * or CustomEditorDialog.submit accepts one, and null makes refresh5 and the dialog's cancel
     * fall back to index 0.
     */
    private String customEditorCommand;
    private String statusText = "Custom Editor";
    /**
     * Shown only while the custom entry is in use; pressing it reopens the custom editor dialog.
     */
    private ResourceJButton browseButton = new BrowseButton(Strings2.SettingsEditorPage_CUSTOM_EDITOR);
    private final static String appName = AppEnvironment.getProductName();
    private static final String customEditorLabel = "Custom Editor...";
    /**
     * Placeholder only: createEditorPanel assigns a new pane to this field, and every listener and
     * the nested dialog use that later instance.
     */
    private ResourceEditorPane argumentsField = new ResourceEditorPane("text/html", null, (Resource2) null);

    /**
     * Windows table; each row is {display name, command template}, and formatArguments colours the
     * [file name] and [line number] placeholders. The first row's empty template means the
     * built-in editor and the last row's command comes from customEditorCommand instead.
     */
    public final static String desktopEditors[][] = {
            { appName + " Text Editor (default)", "" },
            { "Ultra Edit", "uedit32.exe [file name] -l[line number]" },
            { "GEdit", "gedit.exe +[line number] [file name]" },
            { "Emacs", "runemacs.exe +[line number] [file name]" },
            { "GVim", "gvim.exe [file name] +[line number]" },
            { "Notepad", "notepad.exe [file name]" },
            { "Wordpad", "wordpad.exe [file name]" },
            { "Notepad++", "notepad++.exe [file name] -n[line number]" },
            { "Eclipse", "eclipse.exe  --launcher.openFile [file name]" },
            { "Sublime", "sublimetext [file name]:[line number]" },
            { customEditorLabel, "" }
    };

    /**
     * Used on every platform for which AppEnvironment.isWindows is false, with the same row layout
     * and the same first and last rows as desktopEditors.
     */
    public final static String unixEditors[][] = {
            { appName + " Text Editor (default)", "" },
            { "Vim (xterm)", "xterm -geometry 100x60 -e vim [file name]" + " +[line number]" },
            { "Vi (xterm)", "xterm -geometry 100x60 -e vi [file name]" + " +[line number]" },
            { "XEmacs", "xemacs +[line number] [file name]" },
            { "Emacs (xterm)", "xterm -e emacs +[line number] [file name] --geometry 100x60" },
            { "GEdit", "gedit +[line number] [file name]" },
            { "GVim", "gvim --servername vivado --remote [file name] +[line number]" },
            { "Ultra Edit", "uex [file name] -l[line number]" },
            { "Eclipse", "eclipse --launcher.openFile [file name]" },
            { "Kate", "kate [file name] -l[line number]" },
            { "Sublime", "sublimetext [file name]:[line number]" },
            { customEditorLabel, "" }
    };

    private CheckBox showPathCheckBox;
    private ResourceComboBox undoLimitCombo;
    private CheckBox codeFoldingCheckBox;
    private CheckBox lineNumbersCheckBox;
    private CheckBox matchingWordsCheckBox;
    private CheckBox indentPasteCheckBox;
    private ResourceSpinner findHistorySpinner;
    private CheckBox skipBlankLinesCheckBox;
    private CheckBox altColumnCheckBox;
    private CheckBox syncSplitCheckBox;
    private CheckBox openOnBreakCheckBox;
    private CheckBox bringToFrontCheckBox;
    private FormPanel generalPanel;
    private FormPanel displayPanel;
    /**
     * getUndoLimitValue maps these texts to 10, 200, 1000 and -1; getUndoLimitText reads
     * "Unlimited" by position length - 1, so it must stay last.
     */
    private static final String[] undoLimitOptions = { "10", "200 (default)", "1000", "Unlimited" };

    public TextEditorSettingsPage(SettingsDialog parent) {
        super(parent, "Text Editor");
    }

    public TextEditorSettingsPage(SettingsDialog parent, String titleStr) {
        super(parent, titleStr, "Text Editor");

    }

    /**
     * create the actual dialog content
     */
    @Override
    protected void initContent() {
        // createEditorPanel must run before the editorCombo read below, because it is what assigns
        // editorCombo; the two later calls assign generalPanel and displayPanel.
        StatisticsTablePanel statisticspanel = new StatisticsTablePanel(false, false, new Insets(5, 5, 0, 0));
        statisticspanel.getScrollPane().setBorder(null);
        FormPanel formPanel = statisticspanel.getTable();
        // f is the next grid row, so the three panels stack top to bottom in call order.
        int f = 0;
        formPanel.addComponentRow(0, f++, createEditorPanel(getBackground()), true);
        formPanel.addComponentRow(0, f++, createGeneralPanel(), true);
        formPanel.addComponentRow(0, f++, createDisplayPanel(), true);
        
        bodyPanel = statisticspanel;
        // Same rule as the combo listener: only index 0 counts as the built-in editor.
        boolean textEditor = editorCombo.getSelectedIndex() == 0; 
        host.setTextEditorEnabled(textEditor);
        onOk();
        
        // Don't show the settings if third part text editor is set
        if (generalPanel != null) {
            // generalPanel and displayPanel are assigned together, so checking one is enough
            // before hiding both when an external editor is chosen.
            generalPanel.setVisible(textEditor);
            displayPanel.setVisible(textEditor);
        }
    }

    /** 
     * refresh the control bound to the given option
     */
    public void refreshControl(String optionName) {
        // check to perform folding of code spans
        if (codeFoldingCheckBox != null && optionName.equals("CODE_EDITOR_ENABLE_CODE_FOLDING")) {
            // Handles only the five keys tested below; any other option name leaves every control
            // unchanged. The null checks cover calls made before the panels have built their
            // controls.
            codeFoldingCheckBox.setSelected(ColorScheme.isCodeFoldingEnabled());
        }
        // show file path in editor
        if (showPathCheckBox != null && optionName.equals("SHOW_PATH_IN_EDITOR")) {
            showPathCheckBox.setSelected(ColorScheme.isShowPathInEditor());
        }
        // display line number
        if (lineNumbersCheckBox != null && optionName.equals("CODE_EDITOR_DISPLAY_LINE_NUMBERS")) {
            lineNumbersCheckBox.setSelected(ColorScheme.isDisplayLineNumbers());
        }
        // display matching words
        if (matchingWordsCheckBox != null && optionName.equals("CODE_EDITOR_DISPLAY_MATCHING_WORDS")) {
            matchingWordsCheckBox.setSelected(ColorScheme.isDisplayMatchingWords());
        }
        // indent on pasting
        if (indentPasteCheckBox != null && optionName.equals("CODE_EDITOR_INDENT_ON_PASTING")) {
            indentPasteCheckBox.setSelected(ColorScheme.isIndentOnPasting());
        }
    }

    /** 
     * refresh all controls
     */
    public void refreshAllControls() {
        // A missing CODE_EDITOR key means the built-in editor, so index 0 is selected; otherwise
        // the saved display name is matched against the combo items.
        if (editorCombo != null) {
            if (getEditorName() == null) {
                editorCombo.setSelectedIndex(0);
            } else {
                editorCombo.setSelectedItem(getEditorName());
            }
        }
        if (codeFoldingCheckBox != null) {
            codeFoldingCheckBox.setSelected(ColorScheme.isCodeFoldingEnabled());
        }
        if (showPathCheckBox != null) {
            showPathCheckBox.setSelected(ColorScheme.isShowPathInEditor());
        }
        if (lineNumbersCheckBox != null) {
            lineNumbersCheckBox.setSelected(ColorScheme.isDisplayLineNumbers());
        }
        if (matchingWordsCheckBox != null) {
            matchingWordsCheckBox.setSelected(ColorScheme.isDisplayMatchingWords());
        }
        if (indentPasteCheckBox != null) {
            indentPasteCheckBox.setSelected(ColorScheme.isIndentOnPasting());
        }
    }

    // page description
    @Override
    protected String getDescription() {
        return "Choose the text editor to use.";
    }

    /**
     * Builds the general panel: each control starts from its ColorScheme getter and reports
     * changes through onOk. The panel is kept in generalPanel so initContent and the editor combo
     * listener can show or hide it.
     */
    protected JPanel createGeneralPanel() {
        // row advances once per control so each one gets its own grid row.
        int row = 0;
        TitledPanel body = new TitledPanel(AppEnvironment.getProductName() + " Editor General Settings");
        
        // folding
        Resource2 tooltip = Strings2.SettingsEditorPage_CHECK_TO_PERFORM_FOLDING_OF_CODE_SPANS;
        boolean status = ColorScheme.isCodeFoldingEnabled();
        codeFoldingCheckBox = body.addCheckBox(0, row++, "Perform code folding", status, tooltip, true, true);
        codeFoldingCheckBox.addActionListener(updateListener);
        // indentPasteCheckBox
        tooltip = Strings2.SettingsEditorPage_CHECK_TO_INDENT_TEXT_WHEN_PASTING;
        status = ColorScheme.isIndentOnPasting();
        indentPasteCheckBox = body.addCheckBox(0, row++, "Indent when pasting text", status, tooltip, true, true);
        indentPasteCheckBox.addActionListener(updateListener);
        // skipBlankLinesCheckBox
        tooltip = Strings2.SettingsEditorPage_SKIP_BLANK_LINES_WHEN_USING_LINE_COMMENTS;
        status = ColorScheme.isSkipEmptyLinesOnLineComments();
        skipBlankLinesCheckBox = body.addCheckBox(0, row++, "Skip blank lines when using line comments", status, tooltip, true, true);
        skipBlankLinesCheckBox.addActionListener(updateListener);
        // altColumnCheckBox
        status = ColorScheme.isUseAltKeyForColumnSelection();
        tooltip = Strings2.SettingsEditorPage_USE_ALT_KEY_FOR_COLUMN_SELECTION;
        altColumnCheckBox = body.addCheckBox(0, row++, "Use 'Alt' key for column selection (default is 'Ctrl')", status, tooltip, true, true);
        altColumnCheckBox.addActionListener(updateListener);
        // syncSplitCheckBox
        status = ColorScheme.isSynchronizeSplitViewScrolling();
        tooltip = Strings2.SettingsEditorPage_SYNCHRONIZE_SCROLLING_ON_EDIT_WHEN;
        syncSplitCheckBox = body.addCheckBox(0, row++, "Synchronize split views when editing", status, tooltip, true, true);
        syncSplitCheckBox.addActionListener(updateListener);
        // openOnBreakCheckBox
        status = ColorScheme.isOpenOnBreakSimulation();
        tooltip = Strings2.SettingsEditorPage_OPEN_EDITOR_AUTOMATICALLY_AND_SHOW_LOCATION;
        openOnBreakCheckBox = body.addCheckBox(0, row++, "Open editor automatically and show location on simulation break", status, tooltip, true, true);
        openOnBreakCheckBox.addActionListener(updateListener);
        // bringToFrontCheckBox
        status = ColorScheme.isGoToBreakpointSimulation();
        tooltip = Strings2.SettingsEditorPage_DISPLAY_LINE_AND_BRING_EDITOR;
        bringToFrontCheckBox = body.addCheckBox(0, row++, "Bring an open editor to the front and show the location on simulation break", 
        		status, tooltip, true, true);
        bringToFrontCheckBox.addActionListener(updateListener);
        // Undo limit combo and label
        tooltip = Strings2.SettingsEditorPage_MAXIMUM_NUMBER_OF_UNDO_OPERATIONS;
        Vector<String> items = new Vector<String>(Arrays.asList(undoLimitOptions));
        undoLimitCombo = body.addComboBoxWithLabel(0, row++, "Maximum number of undo operations to allow:", tooltip, items.iterator(), false, false);
        // The listener is registered before the saved value is selected a few lines below, so that
        // initial selection can also reach onOk.
        undoLimitCombo.addItemListener(new ItemListener() {
      	  	@Override
      	  	public void itemStateChanged(ItemEvent ev) {
      	  		onOk();
      	  	}
        });
        
        // Converts the stored integer into one of the option texts.
        undoLimitCombo.setSelectedItem(getUndoLimitText());

        int findHistoryLength = ColorScheme.getMaxFindHistoryLength();
        tooltip = Strings2.SettingsEditorPage_NUMBER_OF_RECENT_FINDS_TO_LIST;
        // Leaves one grid row empty before the spinner; addEmptyRow then targets the spinner's own
        // row before row advances.
        row++;
        // The spinner is bounded to 1..50 and starts at the stored history length.
        findHistorySpinner = body.addSpinner(0, row, "Number of recent finds to list: ", null, tooltip, 1, 50, findHistoryLength, true, false);
        body.addEmptyRow(0, row++);
        findHistorySpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent event) {
                onOk();
            }
        });
        generalPanel = body;
        return generalPanel;
    }

    /**
     * Inverse of getUndoLimitValue. Example: stored -1 gives "Unlimited", 10 gives "10", 1000
     * gives "1000", and any other value, such as 200 or 500, gives "200 (default)"; a stored 500
     * is therefore written back as 200 on the next isActive.
     */
    private String getUndoLimitText() {
        int undoLimit = ColorScheme.getUndoLimit();
        String text = "200 (default)";
        switch (undoLimit) {
        case -1:
            text = undoLimitOptions[undoLimitOptions.length - 1];
            break;
        case 10:
        case 1000:
            text = StringUtils2.toString(undoLimit);
            break;
        default:
            break;
        }
        return text;
    }

    /**
     * Reads the selected combo text; "Unlimited" becomes -1, "10" and "1000" are parsed, and "200
     * (default)" or any unrecognised text keeps 200.
     */
    private int getUndoLimitValue() {
        int undoLimit = 200;
        String text = undoLimitCombo.getSelectedText();
        switch (text) {
        case "10":
        case "1000":
            undoLimit = Integer.valueOf(text);
            break;
        case "200 (default)":
            break;
        case "Unlimited":
            undoLimit = -1;
            break;
        default:
        }
        return undoLimit;
    }

    /**
     * Builds the display panel the same way as the general panel and keeps it in displayPanel for
     * the same visibility toggling.
     */
    private JPanel createDisplayPanel() {
        int f = 0;
        TitledPanel body = new TitledPanel(AppEnvironment.getProductName() + " Editor Display Settings");
        // Show full path
        statusText = "Show file path in text editor";
        showPathCheckBox = body.addCheckBox(0, f++, statusText, ColorScheme.isShowPathInEditor(), Strings2.SettingsEditorPage_SHOW_FILE_PATH_IN_TEXT_EDITOR, true, true);
        // Gives this checkbox the component name "show_full_path", which lets other code find it
        // by name.
        showPathCheckBox.setName("show_full_path");
        showPathCheckBox.addActionListener(updateListener);
        // line numbers
        statusText = "Check to display line numbers";
        boolean status = ColorScheme.isDisplayLineNumbers();
        lineNumbersCheckBox = body.addCheckBox(0, f++, "Display line numbers", status, Strings2.SettingsEditorPage_CHECK_TO_DISPLAY_LINE_NUMBERS, true, true);
        lineNumbersCheckBox.addActionListener(updateListener);
        // matching words
        statusText = "Check to display matches for the selected word";
        status = ColorScheme.isDisplayMatchingWords();
        matchingWordsCheckBox = body.addCheckBox(0, f++, "Display matches for the selected word", status, Strings2.SettingsEditorPage_CHECK_TO_DISPLAY_MATCHES_FOR_SELECTED, true, true);
        matchingWordsCheckBox.addActionListener(updateListener);
        
        displayPanel = body;
        return displayPanel;
    }

    /**
     * Store the page's values in the preferences and refresh the views
     */
    @Override
    protected boolean isActive() {
        // The editor name and arguments are written only when hasPendingChanges reports a
        // difference; every other option below is written on each call.
        if (hasPendingChanges()) {
            if (editorCombo.getSelectedIndex() == 0) {
                // Removing the key instead of storing the default name makes getEditorName return
                // null, which refreshAllControls and hasPendingChanges treat as the built-in
                // editor.
                settings.remove("CODE_EDITOR");
            } else {
                // The combo's display text is stored, and createEditorPanel later restores the
                // selection by matching this text.
                settings.setString("CODE_EDITOR", (String) editorCombo.getSelectedItem());

                if (AppEnvironment.isLinuxRun()){
                    // The stored arguments come from the displayed HTML text passed through
                    // TextFormatter.add and FileUtils3.normalize; on Linux,
                    // StringUtils2.adjustForLinux is applied as well.
                    settings.setString("CODE_EDITOR_ARGUMENTS", StringUtils2.adjustForLinux(FileUtils3.normalize(TextFormatter.add(argumentsField.getText()))));
                }else{
                    settings.setString("CODE_EDITOR_ARGUMENTS", FileUtils3.normalize(TextFormatter.add(argumentsField.getText())));
                }
            }
        }
        settings.setInt("CODE_EDITOR_UNDO_LIMIT", getUndoLimitValue());
        // The cast assumes the spinner model holds Integer values.
        settings.setInt("CODE_EDITOR_MAX_FIND_HISTORY_LENGTH", ((Integer) findHistorySpinner.getValue()).intValue());
        settings.setBoolean("CODE_EDITOR_ENABLE_CODE_FOLDING", codeFoldingCheckBox.isSelected());
        settings.setBoolean("CODE_EDITOR_DISPLAY_LINE_NUMBERS", lineNumbersCheckBox.isSelected());
        settings.setBoolean("CODE_EDITOR_DISPLAY_MATCHING_WORDS", matchingWordsCheckBox.isSelected());
        settings.setBoolean("CODE_EDITOR_INDENT_ON_PASTING", indentPasteCheckBox.isSelected());
        settings.setBoolean("CODE_EDITOR_SKIP_EMPTY_LINES_ON_LINE_COMMENTS", skipBlankLinesCheckBox.isSelected());
        settings.setBoolean("CODE_EDITOR_USE_ALT_KEY_FOR_COLUMN_SELECTION", altColumnCheckBox.isSelected());
        settings.setBoolean("CODE_EDITOR_SYNCHRONIZE_SPLIT_VIEW_SCROLLING", syncSplitCheckBox.isSelected());
        settings.setBoolean("CODE_EDITOR_OPEN_ON_BREAK_SIMULATION", openOnBreakCheckBox.isSelected());
        settings.setBoolean("CODE_EDITOR_GO_TO_BREAKPOINT_SIMULATION", bringToFrontCheckBox.isSelected());
        
        settings.setBoolean("SHOW_PATH_IN_EDITOR", showPathCheckBox.isSelected());
        // After all values are written, theme colours are reapplied and the main window updates,
        // refreshes and repaints before the settings are saved.
        SyntaxSettings.applyThemeColors(); 
        PlanAhead ahead = PlanAhead.getInstance();
        ahead.updateWindows();
        ahead.refreshViews();
        ahead.repaint();

        repaint();
        settings.saveIfEnabled();
        return true;
    }

    // reset to the default editor if no custom editor had been defined before
    @Override
    protected void refresh5() {
        // A custom command that is already defined keeps the current selection; without one, the
        // page returns to the built-in editor and hides the arguments field and browse button.
        if (customEditorCommand == null) {
            editorCombo.setSelectedIndex(0);
            argumentsField.setText("");
            argumentsField.setVisible(false);
            browseButton.setVisible(false);
        }
    }

    /**
     * Returns false when the combo does not exist yet, or when nothing is saved and index 0 is
     * selected. It also returns false when both the selected name and TextFormatter.add of the
     * field text equal the saved values. Example: nothing saved and "GEdit" selected gives
     * "GEdit".equals(null), which is false, so the method returns true.
     */
    private boolean hasPendingChanges() {
        if (editorCombo == null){
            return false;
        }
        String savedName = getEditorName();
        String savedArguments = getEditorArguments();
        if (savedName == null && editorCombo.getSelectedIndex() == 0){
            return false;
        }
        if (editorCombo.getSelectedItem().equals(savedName) && TextFormatter.add(argumentsField.getText()).equals(savedArguments)) {
            return false;
        }
        return true;
    }

    /**
     * Builds the editor row: a label plus combo on the left, the read-only arguments pane in the
     * centre and the browse button on the right.
     */
    private JPanel createEditorPanel(Color backgroundColor) {
        BorderLayout layout = new BorderLayout(0, 10);
        JPanel panel = new JPanel(layout);
        String editorName = getEditorName();
        String arguments = getEditorArguments();
        // A saved custom selection without arguments clears CODE_EDITOR; with arguments, the
        // command is kept so choosing the custom entry can show it without opening the dialog.
        if (editorName != null && editorName.equals(customEditorLabel)) {
            if (arguments == null) { 
                settings.setString("CODE_EDITOR", null);
            } else {
                customEditorCommand = arguments;
            } 
        }
        
        JPanel panel1 = new JPanel(new BorderLayout());
        statusText = "Current editor";
        JLabel label = new RecordableLabel("Current Editor: ");

        panel1.add(label, "West");
        editorCombo = createEditorCombo();
        // The combo's preferred height is reused for the arguments pane and for the square browse
        // button, so the row lines up.
        int height = editorCombo.getPreferredSize().height;
        panel1.add(editorCombo, "Center");
        label.setLabelFor(editorCombo);
        label.setDisplayedMnemonic('e');

        statusText = "Arguments";
        // Replaces the pane created in the field initializer, and only this instance is added to
        // the panel.
        argumentsField = new ResourceEditorPane("text/html", null, Strings2.SettingsEditorPage_ARGUMENTS);
        argumentsField.setPreferredSize(new Dimension(argumentsField.getWidth(), height));
        // The pane is read-only; its text changes only through combo selection or the custom
        // editor dialog.
        argumentsField.setEditable(false);
        argumentsField.setBackground(backgroundColor);
        browseButton.setPreferredSize(new Dimension(height, height));
        browseButton.setVisible(false);
        panel.add(panel1, "West");
        panel.add(argumentsField, "Center");
        panel.add(browseButton, "East");

        // On selection, the listener first updates the host and calls onOk, then toggles the
        // option panels, then fills or hides the arguments pane depending on whether the built-in,
        // custom or a known editor was chosen.
        editorCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // host is copied to a local so the lambda below can capture it.
                SettingsDialog parentDialog = host;
                int index = editorCombo.getSelectedIndex();
                boolean defaultEditor = index == 0;
                
                host.setTextEditorEnabled(defaultEditor);
                onOk();

                if (generalPanel != null) {
                	generalPanel.setVisible(defaultEditor);
                	displayPanel.setVisible(defaultEditor);
                }
                
                if (defaultEditor) {
                	argumentsField.setVisible(false);
                	browseButton.setVisible(false);
                	return;
                } else if (editorCombo.getSelectedItem().equals(customEditorLabel)) {
                    // A known custom command is shown at once; otherwise the dialog is posted with
                    // invokeLater so it opens after the combo event finishes.
                    if (customEditorCommand != null) {
                        argumentsField.setVisible(true);
                        argumentsField.setText(formatArguments(customEditorCommand));
                        browseButton.setVisible(true);
                    } else {
                        // let user select a custom editor
                        SwingUtilities.invokeLater(() -> new CustomEditorDialog(parentDialog).showCentered());
                    }
                } else {
                    // Adding without a constraint puts the pane back in the BorderLayout centre,
                    // where it was first placed.
                    panel.add(argumentsField);
                    argumentsField.setVisible(true);
                    // Shows the formatted template from the table row at the same index as the
                    // selection.
                    argumentsField.setText(getArgumentsFor(index, true));
                    browseButton.setVisible(false);
                }
            }
        });

        // Lets the user edit the custom command again through the same dialog.
        browseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                SettingsDialog parentDialog = host; 
                // let user select a custom editor
                SwingUtilities.invokeLater(() -> new CustomEditorDialog(parentDialog).showCentered());
            }
        });

        // Restores the saved choice. For a non-default editor with saved arguments, the pane shows
        // those saved arguments rather than the table template.
        String defaultValue = getEditorName();
        String arguments2 = getEditorArguments();
        if (defaultValue != null) {
            editorCombo.setSelectedItem(defaultValue);
            if (editorCombo.getSelectedIndex() > 0 && arguments2 != null) {
                argumentsField.setVisible(true);
                argumentsField.setText(formatArguments(arguments2));
            }
        }
        return panel;
    }

    /**
     * The item list comes from the Windows table or the other-platform table; the Vector's initial
     * capacity is only a size hint.
     */
    private ResourceComboBox createEditorCombo() {
        Vector<String> editors = new Vector<String>(desktopEditors.length);
        if (AppEnvironment.isWindows()) {
            for (int i = 0; i < desktopEditors.length; i++) {
                editors.addElement(desktopEditors[i][0]);
            }
        } else {
            for (int i = 0; i < unixEditors.length; i++) {
                editors.addElement(unixEditors[i][0]);
            }
        }
        statusText = "Use this drop-down list box to select the default text editor. You can select the provided text editor, or select from a list of known third-party editors, or select Custom Editor to define a custom editor. Note: A third-party editor is run in a standalone window. To use these third-party editors, the editor must be installed on your system and specified in your path.";
        ResourceComboBox combo = new ResourceComboBox("Editors", editors, Strings2.SettingsEditorPage_USE_THIS_DROP_DOWN_LIST_BOX_TO_SELECT) {
            @Override
            public Dimension getPreferredSize() {
                Dimension preferredSize = super.getPreferredSize();
                // Widens the combo by 15 pixels beyond its computed preferred width.
                preferredSize.width = preferredSize.width + 15;
                return preferredSize;
            }
        };
        combo.setRenderer(new ComboBoxUtils.SeparatorCellRenderer(combo.getRenderer()) {
            @Override
            protected boolean needsSeparator(JList list, Object value, int indexInList) {
                // Marks the first entry by value and the second-to-last by index. With 11 Windows
                // items, index 9 ("Sublime") is marked; with 12 items on other platforms, index 10
                // ("Sublime") is marked.
                return editors.get(0).equals(value) || combo.getItemCount() - 2 == indexInList;
            }

        });
        return combo;
    }

    private String getEditorName() {
        // Returns null when no external editor has been stored.
        return settings.getString("CODE_EDITOR", null);
    }

    private String getEditorArguments() {
        // Returns null when no arguments have been stored.
        return settings.getString("CODE_EDITOR_ARGUMENTS", null);
    }

    /**
     * With format true the template is wrapped as HTML for display; otherwise the raw template is
     * returned. index must be a valid row of the current platform's table.
     */
    private String getArgumentsFor(int index, boolean format) {
        String arguments = "";
        if (format) {
            if (AppEnvironment.isWindows()) {
                arguments = formatArguments(desktopEditors[index][1]);
            } else {
                arguments = formatArguments(unixEditors[index][1]);
            }
        } else {
            if (AppEnvironment.isWindows()) {
                arguments = desktopEditors[index][1];
            } else {
                arguments = unixEditors[index][1];
            }
        }
        return arguments;
    }

    /**
     * Example: "gedit +[line number] [file name]" becomes "<html> <font size=\"4\">gedit +<font
     * color=green>[line number]</font color> <font color=blue>[file name]</font color></font>
     * </html>".
     */
    private static String formatArguments(String arguments) {
        String result = "<html> <font size=\"4\">";
        result += StringUtils2.replace(StringUtils2.replace(arguments, "[file name]", "<font color=blue>[file name]</font color>"), "[line number]",
              "<font color=green>[line number]</font color>");
        result += "</font> </html>";
        return result;
    }

    /**
     * Modal-style editor for the custom command line. On success it writes back into the enclosing
     * page's customEditorCommand, argumentsField and browseButton.
     */
    private class CustomEditorDialog extends StandardDialog2 {
        private JTextField commandLineField;
        /**
         * Returned by getTitleText, so this HTML appears as the dialog's title text with sample
         * commands.
         */
        private static final String commandHelpHtml = "<html>To specify a custom editor, enter the name or location of the executable"
              + " and the command line syntax that is used to run the editor.<br>The editor you specify must be included in your path,"
              + " or the complete path to the editor must be specified in the <b>Editor</b> field.<br><br>Following are sample command line entries: <ul><li>VI on Linux: "
              + "<b>xterm -e vi</b> <font color=blue>[file name] <font color=green>+[line number]</font color><li>Emacs on Windows: "
              + "<b>runemacs.exe</b> <font color=green>+[line number] <font color=blue>[file name]<br><li>Ultra Edit on Windows: "
              + "<b>uedit32.exe</b> <font color=blue>[file name] <font color=green>-l[line number]<br>";

        String helpText = "To specify a custom editor, enter the name or location of the executable"
              + " and the command line syntax that is used to run the editor. The editor you specify must be included in your path,"
              + " or the complete path to the editor must be specified in the Editor field.";

        private CustomEditorDialog(JDialog dialog) {
            super(dialog, "Custom Editor Definition");
            init();
            pack();
        }

        @Override
        protected String getTitleText() {
            return commandHelpHtml;
        }

        @Override
        protected Component createBodyComponent() {
            JPanel jp = new JPanel(new BorderLayout(5, 5));
            helpText = "Enter the command line for the custom editor.";
            RecordableLabel editorLabel = new RecordableLabel("Editor:");
            commandLineField = new ResourceTextField(Strings2.SettingsEditorPage_ENTER_COMMAND_LINE_FOR_CUSTOM);
            // Prefills the field with the current custom command if there is one, otherwise with
            // the saved arguments, which may belong to a known editor or be null.
            if (!StringUtils2.isEmpty(customEditorCommand)) {
                commandLineField.setText(customEditorCommand);
            } else {
                commandLineField.setText(getEditorArguments());
            }
            commandLineField.setColumns(25);
            jp.add(editorLabel, "West");
            jp.add(commandLineField);
            return jp;
        }

        @Override
        public void submit() {
            // The trimmed text must be non-empty and contain "[file name]", while "[line number]"
            // is optional. For example, "vi +[line number]" is rejected and the dialog stays open
            // because the method returns before super.submit.
            String commandLine = commandLineField.getText().trim();
            if (commandLine.isEmpty()) {
                HOptionPane.showTranslated(this, "Please specify the editor's name or location and command line arguments.", "Invalid Editor Definition",
                      JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (!commandLine.contains("[file name]")) {
                HOptionPane.showTranslated(this, "'[file name]' is missing from editor's definition.", "Invalid Editor Definition",
                      JOptionPane.ERROR_MESSAGE);
                return;
            }
            argumentsField.setText(formatArguments(commandLine));
            argumentsField.setVisible(true);
            // Once stored, later selections of the custom entry show this command directly, and
            // refresh5 and cancel no longer reset the combo.
            TextEditorSettingsPage.this.customEditorCommand = commandLine;

            browseButton.setVisible(true);
            super.submit();
        }

        @Override
        public void cancel() {
            // If no command has ever been accepted, cancelling returns the page to the built-in
            // editor so the custom entry is not left selected without a command.
            if (customEditorCommand == null) {
                editorCombo.setSelectedIndex(0);
                argumentsField.setText("");
                argumentsField.setVisible(false);
                browseButton.setVisible(false);
            }
            super.cancel();
        }
    }

    /**
     * Marks the page as changed: the dialog's Apply button becomes enabled.
     */
    protected void markModified() {
        host.enableApplyButton();
    }

    /**
     * Caches token ids per line and column in insertion order, and resolves each cached entry's
     * type from keywordSets through the entry's keywordSetIndex.
     */
    abstract static class SegmentTokenMarker extends TokenMarkerBase {
        Map<Integer, Map<Integer, TokenEntry>>     tokensByLineAndColumn = new LinkedHashMap<Integer, Map<Integer, TokenEntry>>();
        List<List<String>>                         keywordSets           = new ArrayList<List<String>>();

        @Override
        protected boolean tryMarkTokens(Segment segment, int lineIndex, int tokenId, int keywordSetIndex) {
            markTokens(segment, lineIndex, tokenId, keywordSetIndex);
            return true;
        }

        /**
         * The inner map for a line is created on first use; a second token at the same line and
         * column replaces the first.
         */
        protected void addToken2(int lineIndex, int column, int tokenId, int keywordSetIndex) {
            if (!tokensByLineAndColumn.containsKey(lineIndex)) {
                tokensByLineAndColumn.put(lineIndex, new LinkedHashMap<Integer, SegmentTokenMarker.TokenEntry>());
            }
            tokensByLineAndColumn.get(lineIndex).put(column, new TokenEntry(tokenId, keywordSetIndex));
        }

        @Override
        protected Token getToken(File file, int lineIndex, int column) {
            if (tokensByLineAndColumn.containsKey(lineIndex)) {
                Map<Integer, TokenEntry> tokensByColumn = tokensByLineAndColumn.get(lineIndex);
                if (tokensByColumn.containsKey(column)) {
                    return createToken(tokensByColumn.get(column));
                }
            }
            return super.getToken(file, lineIndex, column);
        }

        protected Token createToken(TokenEntry tokenEntry) {
            int keywordSetIndex = tokenEntry.keywordSetIndex;
            // keywordSetIndex must be a valid position in keywordSets, or List.get throws
            // IndexOutOfBoundsException.
            byte b = LspTextHighlighter.typeFromTags(keywordSets.get(keywordSetIndex));
            Token token = new Token(tokenEntry.tokenId, b);
            return token;
        }

        // token data
        protected static class TokenEntry {

            /**
             * The boxed values are unboxed when passed to the Token constructor.
             */
            private final Integer tokenId;
            private final Integer keywordSetIndex;

            TokenEntry(Integer tokenId, Integer keywordSetIndex) {
                this.tokenId = tokenId;
                this.keywordSetIndex = keywordSetIndex;
            }
        }
    }

}
