/*
 * Builds a settings page where the user edits the syntax styles of one scheme type. A list of
 * style controls sits above a read-only preview editor. initContent assembles the theme panel, the
 * style list and the preview, and onRefresh pushes the style manager's font, schema and theme into
 * that preview. Every combo box and check box in the style list reports to one shared
 * ChangeHandler. The handler writes the edited schema back to the style manager, repaints the
 * preview and calls onOk when schemaDiffers finds a difference. isActive stores any pending
 * difference in both the style manager and the global SyntaxSettings.
 */
package ui.dlg.fonts;

import com.jidesoft.combobox.ColorComboBox;
import com.jidesoft.editor.SyntaxStyle;
import com.jidesoft.editor.SyntaxStyleSchema;
import com.jidesoft.editor.tokenmarker.PlainTokenMarker;
import com.jidesoft.editor.tokenmarker.TokenMarker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.base.StyleListPanel;
import ui.dlg.settings.SettingsComponents;
import ui.dlg.settings.SettingsDialog;
import ui.dlg.settings.ThemeSettingsPanel;
import ui.frmwork.ColorScheme;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.views.codeedit.EditorStyles;
import ui.views.codeedit.SourceEditor;
import ui.views.codeedit.SyntaxSettings;

/**
 * Settings page for the syntax styles of a language in the text editor.
 */
public class LanguageDialog extends TextEditorSettingsPage {
    
    public static final String LANGUAGE_LABEL = "Language";
    
    private StyleListPanel styleListPanel; // list of editable styles
    /**
     * One handler instance is shared by every style widget and the selection wrapper, so its
     * updating flag affects all of them at once.
     */
    private ChangeHandler listener = new ChangeHandler();
    private TextPanel previewPanel;
    private SourceEditor editor;
    private FormPanel formPanel;
    
    /**
     * Selects which schema of the style manager is loaded into the list, previewed, compared and
     * saved; every schema lookup in this page goes through it.
     */
    protected EditorStyles.SchemeType styleType = EditorStyles.SchemeType.Generic;
    private JPanel mainPanel;
    private ThemeSettingsPanel stylesPanel;
    
    public LanguageDialog(SettingsDialog host, String shortTitle) {
        super(host, shortTitle);
    }
    
    /**
     * Order matters here: createStylesArea builds styleListPanel before createPreviewPanel creates
     * the editor, and the editor must exist before onRefresh or any listener calls getEditor. The
     * form takes row 0 for the theme panel and row 1 for the style list, and the split is created
     * with a 0.55 weight.
     */
    @Override
    protected void initContent() {
        // build the settings form and split it with the preview panel
        StatisticsTablePanel tablePanel = new StatisticsTablePanel(false, false);
        tablePanel.getScrollPane().setBorder(null);
        FormPanel menuButton3 = tablePanel.getTable();
        formPanel = menuButton3;
        int row = 0;
        
        menuButton3.addComponentRow(0, row++, getMainPanel(), true, true);
        
        JPanel panel2 = createStylesArea();
        menuButton3.addComponentRow(0, row++, panel2, true);
        
        bodyPanel = SettingsComponents.createSplitPanel(tablePanel,
                createPreviewPanel(), JSplitPane.VERTICAL_SPLIT, 0.55);
    }
    
    /**
     * Requires initContent to have run, since it uses formPanel and the preview editor. If no
     * ThemeSettingsPanel is found under this page, the main panel is added again at row 0.
     */
    public void onRefresh() {
        
        ArrayList list = new ArrayList();
        ComponentFinder.collectComponents(this, ThemeSettingsPanel.class, false, list);
        
        if (list.isEmpty()) {
            formPanel.addComponentRow(0, 0, getMainPanel(), true, true);
        }
        
        applyEditorSettings();
        
        // Passing null is allowed because itemStateChanged ignores its event. It pushes the list's
        // schema into the style manager and the preview, then may call onOk through update.
        listener.itemStateChanged(null);
    }
    
    /**
     * Builds the panel lazily on the first call, so the theme listener is attached once. Later
     * calls return the same instance.
     */
    public Component getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new JPanel();
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
            createStylesPanel();
            mainPanel.add(stylesPanel);
            stylesPanel.addThemeChangeListener(new ThemeSettingsPanel.ThemeChangeListener() {
                @Override
                public void onThemeChanged() {
                    // On a theme change the local styles are refreshed first, then every host
                    // editor, and finally the page is committed through onOk.
                    refreshStyles();
                    host.refreshEditors();
                    LanguageDialog.this.onOk();
                }
            });
            
        }
        return mainPanel;
    }
    
    /**
     * Reuses an existing stylesPanel, so getMainPanel's single call creates it at most once.
     */
    private void createStylesPanel() {
        if (stylesPanel == null) {
            stylesPanel = new ThemeSettingsPanel(getStyleManager());
        }
    }
    
    /**
     * Assumes getMainPanel has already created stylesPanel.
     */
    public void refreshStyles() {
        stylesPanel.refresh();
    }
    
    /**
     * Apply the font, syntax styles and other setting to the preview editor.
     */
    protected void applyEditorSettings() {

        // The font is set before the schema, and the host view is refreshed before the theme is
        // applied.
        getEditor().setFont(getStyleManager().getFont2());
        applyStyles();
        
        host.refreshView(this);
        
        SyntaxSettings.applyTheme(editor, getStyleManager());
        
        getEditor().repaint();
        
        // previewPanel is still null until createPreviewPanel runs, so the visibility step is
        // skipped before then.
        if (previewPanel != null) {
            previewPanel.setVisible(isPreviewVisible());
        }
    }
    
    /**
     * Returns true here, so the preview is always shown unless the method is overridden.
     */
    protected boolean isPreviewVisible() {
        return true;
    }
    
    @Override
    protected String getDescription() {
        return "Specify language styles for Vivado text editor.";
    }
    
    protected SourceEditor getEditor() {
        return editor;
    }
    
    /**
     * get syntax TokenMarker.
     *
     * @return the TokenMarker.
     */
    protected TokenMarker createTokenMarker() {
        return new PlainTokenMarker();
    }
    
    /**
     * apply syntax TokenMarker.
     */
    protected void applyTokenMarker() {
        // A new marker is created on every call rather than reused.
        getEditor().setTokenMarker(createTokenMarker());
    }
    
    /**
     * get the sample text to display in the preview editor.
     *
     * @return the sample text
     */
    protected String getSampleText() {
        return "This is a sample for the Language base class.";
    }
    
    /**
     * set the preview sample text to the preview editor.
     */
    protected void setSampleText() {
        EditorTextSupport.setTextSafely(getEditor(), getSampleText());
    }
    
    /**
     * Returns global SyntaxStyleSchema for all editors.
     */
    protected SyntaxStyleSchema getGlobalStyles() {
        return SyntaxSettings.getInstance().getStyles();
    }
    
    /**
     * apply the style manager's SyntaxStyleSchema for the style type to the preview editor.
     */
    protected void applyStyles() {
        // The preview takes the unconverted schema straight from the style manager, whereas the
        // style list works with converted schemas.
        getEditor().setStyles(getStyleManager().getSchema(styleType));
    }
    
    /**
     * create the preview panel for preview editor.
     *
     * @return JPanel for the preview area
     */
    protected JPanel createPreviewPanel() {
        
        // create the holder panel
        this.previewPanel = ComponentUtils.createTitledPanelFull("Preview", false, false);
        
        // The editor comes from the host. The steps below make it read-only, fill it with sample
        // text, apply styles before the token marker and then move the caret to the start.
        editor = host.createEditor();
        
        getEditor().setEditable(false); // preview can not be edited
        
        getEditor().setLineNumberVisible(true);
        getEditor().setWordSelection(true);
        setSampleText();
        
        // apply styles and token marker to the preview editor
        applyStyles();
        applyTokenMarker();
        
        getEditor().moveToDocumentStart(false);
        
        previewPanel.add(editor, BorderLayout.CENTER);
        
        // The titled preview panel is wrapped in a section panel, and that wrapper is what the
        // split pane receives.
        JPanel holdPanel = createSectionPanel();
        holdPanel.add(previewPanel, BorderLayout.CENTER);
        
        getEditor().repaint();

        return holdPanel;
    }
    
    protected StyleListPanel getStyleListPanel() {
        return styleListPanel;
    }
    
    /**
     * fill all editable styles to the style list.
     */
    protected void loadStyleList() {
        // The id names and display names are set before the schema, so refreshList sees all three
        // together.
        getStyleListPanel().setStyleIdNames(EditorStyles.getStyleIdNames(styleType));
        getStyleListPanel().setStyleNames(EditorStyles.getStyleNames(styleType));
        // The schema is converted for the local editor and default styles are added to it before
        // it becomes the list's schema.
        SyntaxStyleSchema copy = convertSchema(getSchema());
        
        SyntaxSettings.addDefaultStyles(copy);
        
        getStyleListPanel().setSchema(copy);
        getStyleListPanel().refreshList();
    }
    
    /**
     * Create the styles panel for preview editor.
     *
     * @return JPanel for the styles
     */
    protected JPanel createStylesArea() {
        // create the holder panel
        TextPanel panel = ComponentUtils.createTitledPanelFull("Text Styles", false, true);
        
        // The list must be created and loaded before attachListeners runs, because that method
        // looks up combo boxes and check boxes inside it.
        styleListPanel = new StyleListPanel();
        loadStyleList();
        styleListPanel.setBorder(ComponentUtils.createEmptyBorder());
        
        panel.add(styleListPanel);
        
        // Overriding getInsets gives a fixed margin of 5 pixels on the top, left and bottom and 1
        // pixel on the right.
        JPanel holder = new JPanel(new BorderLayout(5, 5)) {
            @Override
            public Insets getInsets() {
                return new Insets(5, 5, 5, 1);
            }
        };
        holder.add(panel, BorderLayout.CENTER);

        // attach listeners
        attachListeners();

        setMnemonics(holder);
        
        return holder;
    }
    
    /**
     * Reloads from the style manager through convertSchema only. Unlike loadStyleList, it neither
     * adds default styles nor resets the style names.
     */
    private void reloadStyles() {
        styleListPanel.setSchema(convertSchema(getStyleManager().getSchema(styleType)));
        styleListPanel.refreshList();
    }
    
    /**
     * set mnemonics for labels.
     *
     * @param parent the container to search for labels
     */
    private void setMnemonics(Component parent) {
        ArrayList components = new ArrayList(10);
        ComponentFinder.collectComponents(parent, JLabel.class, components);
        // Every JLabel found under the parent gets the same backtick mnemonic character.
        for (Iterator i = components.iterator(); i.hasNext();) {
            ((JLabel) i.next()).setDisplayedMnemonic('`');
        }
    }
    
    protected SyntaxStyleSchema getSchema() {
        return getStyleManager().getSchema(styleType);
    }
    
    /**
     * convert the passed SyntaxStyleSchema to be suitable for the local syntax
     * editor.
     */
    public static SyntaxStyleSchema convertSchema(SyntaxStyleSchema schema) {
        // Static delegate, so code outside this page can convert schemas the same way.
        return EditorStyles.convertSchema(schema);
    }
    
    /**
     * Attach all listeners.
     */
    private void attachListeners() {
        // The selection listener is wrapped first, and then every combo box, colour combo box and
        // check box in the list is wired to the shared handler.
        hookSelectionListener();
        for (JComboBox comboBox : SettingsComponents.findComboBoxes(styleListPanel)) {
            comboBox.addItemListener(listener);
        }
        for (ColorComboBox comboBox : SettingsComponents.findColorComboBoxes(styleListPanel)) {
            // Colour combo boxes are set to accept invalid values before their listener is
            // attached.
            comboBox.setInvalidValueAllowed(true);
            comboBox.addItemListener(listener);
        }
        for (JCheckBox checkBox : SettingsComponents.findCheckBoxes(styleListPanel)) {
            checkBox.addItemListener(listener);
        }
    }

    /**
     * Wrap the style list's selection listener so that selecting a style does
     * not trigger change updates.
     */
    private void hookSelectionListener() {
        JList styleList = styleListPanel.getStyleList();
        ListSelectionListener[] listeners = styleList.getListSelectionListeners();
        // Relies on the style list already having its own listener at index 0. The wrapper
        // replaces that listener and then calls it itself.
        assert listeners.length != 0;
        final ListSelectionListener selectionListener = listeners[0];
        assert selectionListener != null;
        styleList.removeListSelectionListener(selectionListener);
        styleList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Turning updating off while the original listener loads the selected style into
                // the widgets stops the resulting item events from calling onOk. itemStateChanged
                // still writes the schema to the style manager. The flag is always turned back on
                // afterwards.
                listener.setUpdating(false);
                selectionListener.valueChanged(e);
                listener.setUpdating(true);
            }
        });
    }
    
    // store the schema in the style manager and in the global syntax settings
    private void saveSchema(SyntaxStyleSchema target) {

        // The style manager keeps the unconverted schema, and the global settings get the
        // converted form.
        getStyleManager().setSchema(styleType, target);
        SyntaxStyleSchema converted = convertSchema(target);
        SyntaxSettings.getInstance().setStyles(converted);
    }
    
    /**
     * check if the current styles differ from the former ones.
     *
     * @return true if there are modification, false otherwise.
     */
    private boolean isModified() {
        // Has a side effect through schemaDiffers: the style currently being edited is saved into
        // the list's schema.
        return schemaDiffers();
    }
    
    private boolean schemaDiffers() {
        // The saved side is read from ColorScheme.getInstance(), not from getStyleManager().
        SyntaxStyleSchema savedSchema = ColorScheme.getInstance().getSchema(styleType);
        styleListPanel.saveCurrentStyle();  // make sure current style being edited is included
        SyntaxStyleSchema newSchema = styleListPanel.getSchema();

        int count1 = savedSchema.getStyleCount();
        int count2 = newSchema.getStyleCount();
        // Different style counts count as modified straight away, for example 5 saved styles
        // against 6 edited ones returns true.
        if (count1 != count2) {
            return true;
        }
        // Styles are matched by index, not by name, so a reordered schema with equal content still
        // counts as different.
        for (int i = 0; i < count1; i++) {
            SyntaxStyle savedStyle = savedSchema.getStyleByIndex(i);
            SyntaxStyle newStyle = newSchema.getStyleByIndex(i);
            if (savedStyle.getFontStyle() != newStyle.getFontStyle()
                    || savedStyle.isBold() != newStyle.isBold()
                    || savedStyle.isItalic() != newStyle.isItalic()
                    || !colorsEqual(savedStyle.getForeground(), newStyle.getForeground())
                    || !colorsEqual(savedStyle.getBackground(), newStyle.getBackground())
                    || savedStyle.getEffect() != newStyle.getEffect()
                    || !colorsEqual(savedStyle.getEffectColor(), newStyle.getEffectColor())
                    || !colorsEqual(savedStyle.getStripeColor(), newStyle.getStripeColor())) {
                return true;
            }
        }
        return false;
    }
    
    private boolean colorsEqual(Color c1, Color c2) {
        // Two nulls are equal, one null is never equal to a colour, and otherwise Color.equals
        // compares the values.
        return c1 == null ? (c2 == null) : (c1.equals(c2));
    }
    
    /**
     * refresh the editor preview with new styles.
     */
    protected void refreshEditor() {
        // The preview is repainted both before and after the theme and font change.
        getEditor().repaint();
        
        SyntaxSettings.applyTheme(editor, getStyleManager());
        
        getEditor().setFont(getStyleManager().getFont2());

        getEditor().repaint();
    }
    
    
    /**
     * @return the shared style manager.
     */
    protected ColorScheme getStyleManager() {
        // The style manager is the host's UI settings object, so edits made here land in that
        // shared object.
        return host.getUiSettings();
    }
    
    /**
     * reload the current selected page.
     */
    public void reload() {
        // Styles are reloaded before the editor is refreshed, so the refreshed preview uses the
        // reloaded state.
        reloadStyles();
        refreshEditor();
    }

    @Override
    protected boolean isActive() {
        
        // Saving happens only when the schema differs: the current style is flushed, the schema is
        // stored in both places and the settings are saved if enabled. The method returns true
        // whatever the outcome.
        if (schemaDiffers()) {
            styleListPanel.saveCurrentStyle();
            saveSchema(styleListPanel.getSchema());
            settings.saveIfEnabled();
        }
        
        return true;
    }

    @Override
    protected void refresh5() {
    }

    // class to handle all change events.
    class ChangeHandler implements ActionListener, ItemListener, PropertyChangeListener, ChangeListener {
        
        // Use updating to disable unwanted change events.
        private boolean updating = true;

        /**
         * @see java.awt.event.ActionListener@actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            update();
        }
        
        /**
         * @see java.awt.event.ItemListener@itemStateChanged(java.awt.event.ItemEvent)
         */
        @Override
        public void itemStateChanged(ItemEvent e) {
            // Each item change copies the list's whole schema into the style manager and the
            // preview before update decides whether to call onOk.
            SyntaxStyleSchema schema = styleListPanel.getSchema();
            getStyleManager().setSchema(styleType, schema);
            getEditor().setStyles(schema);
            
            update();
        }
        
        /**
         * @see java.beans.PropertyChangeListener@propertyChange(java.beans.PropertyChangeEvent)
         */
        @Override
        public void propertyChange(PropertyChangeEvent e) {
            update();
        }
        
        /**
         * @see javax.swing.event.ChangeListener@stateChanged(javax.swing.event.ChangeEvent)
         */
        @Override
        public void stateChanged(ChangeEvent e) {
            update();
        }
        
        public void setUpdating(boolean updating) {
            this.updating = updating;
        }
        
        private void update() {
            getEditor().repaint();
            // isModified is evaluated only when updating is true. The preview is repainted whether
            // or not the flag is set.
            if (updating && isModified()) {
                LanguageDialog.this.onOk();
            }
        }
    }
}
