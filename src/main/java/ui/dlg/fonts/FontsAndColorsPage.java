/*
 * A settings page for the text editor's font and eight editor colors, with a read-only preview
 * editor beside the controls. initContent stacks the theme tree, a FontPanel and a column of color
 * boxes in one form and pairs it with the preview. Font and color edits are written at once into
 * the ColorScheme returned by host.getUiSettings(), and the preview is re-themed from it.
 * UpdateListener also calls onOk whenever the panel's font differs from the SyntaxSettings font.
 * isActive pushes that scheme into the inherited settings object and saves it, and a theme change
 * in the tree reloads every control through refreshColors.
 */
package ui.dlg.fonts;

import com.google.common.base.Strings;
import com.jidesoft.combobox.ColorExComboBox;
import com.jidesoft.combobox.FontListCellRenderer;
import com.jidesoft.editor.settings.FontPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import ui.PlanAhead;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.settings.SettingsDialog;
import ui.dlg.settings.SettingsUtils;
import ui.dlg.settings.ThemeSettingsPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.views.codeedit.SourceEditor;
import ui.views.codeedit.SyntaxSettings;
import ui.views.editor.CodeView;

public class FontsAndColorsPage extends TextEditorSettingsPage {
  public static final String TITLE = "Fonts and Colors";

  /**
   * Aliases for the color keys edited here, shared by createColorPanel, which binds each to a box,
   * and refreshColors, which reloads every box from the scheme.
   */
  public static final ColorScheme.ColorKey editorBackground = ColorScheme.ColorKey.CODE_EDITOR_BACKGROUND;
  public static final ColorScheme.ColorKey editorForeground = ColorScheme.ColorKey.CODE_EDITOR_FOREGROUND;
  public static final ColorScheme.ColorKey findHighlight = ColorScheme.ColorKey.CODE_EDITOR_FIND_HIGHLIGHT_BACKGROUND;
  public static final ColorScheme.ColorKey selection = ColorScheme.ColorKey.CODE_EDITOR_SELECTION_BACKGROUND;
  public static final ColorScheme.ColorKey lineHighlight = ColorScheme.ColorKey.CODE_EDITOR_LINE_HIGHLIGHT;
  public static final ColorScheme.ColorKey matchingWord = ColorScheme.ColorKey.CODE_EDITOR_MATCHING_WORD_HIGHLIGHT_BACKGROUND;
  public static final ColorScheme.ColorKey breakpoint = ColorScheme.ColorKey.CODE_EDITOR_BREAKPOINT_BACKGROUND;
  public static final ColorScheme.ColorKey cursorColor = ColorScheme.ColorKey.CODE_EDITOR_CURSOR_COLOR;

  /**
   * One box per color key above, kept as fields so refreshColors can reset them after a theme
   * change.
   */
  private ColorExComboBox backgroundBox;
  private ColorExComboBox foregroundBox;
  private ColorExComboBox findHighlightBox;
  private ColorExComboBox selectionBox;
  private ColorExComboBox lineHighlightBox;
  private ColorExComboBox matchingWordBox;
  private ColorExComboBox breakpointBox;
  private ColorExComboBox cursorBox;


  private FontPanel fontPanel;
  private TextPanel previewPanel;
  private SourceEditor previewEditor;
  /**
   * One listener instance shared by the font combos, the font spinners and every color box, so all
   * of them refresh the preview the same way.
   */
  private UpdateListener changeListener = new UpdateListener();

  // Font families left out of the font chooser list.
  private static final List<String> excludedFonts = Arrays.asList(
      "Console", "Cursor", "cursor", "Dingbats", "DingBats", "Ellinia CLM", "Hershey",
      "URW Chancery L", "Lohit Bengali", "Lohit Gujarati", "Lohit Hindi",
      "Lohit Punjabi", "Lohit Tamil", "Raavi", "MV Boli", "Standard Symbols L",
      "Caladings CLM", "Miriam CLM", "OpenSymbol", "Standard Symbols L", "Yehuda CLM");
  /**
   * Built lazily by getTreePanel, so repeated calls return the same panel and add the tree only
   * once.
   */
  private JPanel treePanel;
  private ThemeSettingsPanel tree;
  /**
   * Kept in a field so attachListeners can remove it before adding it again, leaving a single
   * registration however often it runs.
   */
  private ThemeSettingsPanel.ThemeChangeListener treeListener;

  public FontsAndColorsPage(SettingsDialog dialog) {
    super(dialog, TITLE);
  }

  @Override
  protected void initContent() {

    StatisticsTablePanel tablePanel = new StatisticsTablePanel(false, false);
    tablePanel.getScrollPane().setBorder(null);
    FormPanel form = tablePanel.getTable();
    int i = 0;
    form.addComponentRow(0, i++, getTreePanel(), true, true);

    JPanel panel = createFontPanel();
    form.addComponentRow(0, i++, panel, true);

    panel = createColorPanel();
    form.addComponentRow(0, i, panel, true);

    JPanel panel1 = SettingsUtils.createSplitPanel(tablePanel, createPreviewPanel(),
        0, 0.65D);

    attachListeners();
    bodyPanel = panel1;
  }

  /**
   * The theme-change listener added here runs only on the first call, because later calls return
   * the cached panel before reaching it.
   */
  public Component getTreePanel() {
    if (treePanel != null) {
      return treePanel;
    }

    treePanel = new JPanel();
    treePanel.setLayout(new BoxLayout(treePanel, BoxLayout.Y_AXIS));
    ensureTree();
    treePanel.add(tree);
    tree.addThemeChangeListener(new ThemeSettingsPanel.ThemeChangeListener() {
      @Override
      public void onThemeChanged() {
        refreshTree();
        host.refreshEditors();
        FontsAndColorsPage.this.onOk();
      }
    });
    return treePanel;
  }


  private void ensureTree() {
    if (tree == null) {
      tree = new ThemeSettingsPanel(getSettings());
    }
  }

  /**
   * initContent must run first: rebuild reads fontPanel and the preview editor, which initContent
   * creates.
   */
  public void reload() {
    initContent();
    rebuild();
  }
  public void refreshTree() {
    tree.refresh();
  }


  /**
   * Clears and lays out the page again, has the host refresh it, then copies the scheme's font
   * into the panel and re-themes the preview.
   */
  protected void rebuild() {
    removeAll();
    initLayout();
    host.refreshView(this);
    loadFromSettings();
    refreshPreview();
  }



  @Override
  protected String getDescription() {
    return "Specify fonts for Vivado text editor and colors for languages that are not syntax colored.";
  }

  /**
   * Walks the whole component tree under the given component and sets the displayed mnemonic of
   * every JLabel it finds to a backtick.
   */
  private void setMnemonics(Component component) {
    ArrayList comboBoxes = new ArrayList(10);
    ComponentFinder.collectComponents(component, JLabel.class, comboBoxes);

    for (Component comboBox : (ArrayList<Component>) comboBoxes) {
      ((JLabel) comboBox).setDisplayedMnemonic('`');
    }
  }

  /**
   * Can run more than once, since createFontPanel and initContent both call it. The tree listener
   * is removed and then added again, so it is never registered twice. Each combo box in fontPanel
   * gets changeListener as an action listener, and each spinner gets it as a change listener.
   */
  private void attachListeners() {
    if (treeListener == null) {
      treeListener = new ThemeSettingsPanel.ThemeChangeListener() {
        @Override
        public void onThemeChanged() {
          refreshColors();
          FontsAndColorsPage.this.onOk();
        }
      };

    }
    ensureTree();
    tree.removeThemeChangeListener(treeListener);
    tree.addThemeChangeListener(treeListener);

    installFontPopupListener();

    Iterator iterator = SettingsUtils.findComboBoxes(fontPanel).iterator();

    while (iterator.hasNext()) {
      JComboBox spinner = (JComboBox) iterator.next();
      spinner.addActionListener(changeListener);
    }


    iterator = SettingsUtils.findSpinners(fontPanel).iterator();

    while (iterator.hasNext()) {
      JSpinner spinner = (JSpinner) iterator.next();
      spinner.addChangeListener(changeListener);
    }

  }

  /**
   * The assert states that fontPanel holds exactly one combo box, the font combo. If SettingsUtils
   * finds no existing font popup listener, the combo keeps its default popup.
   */
  private void installFontPopupListener() {
    Collection collection = SettingsUtils.findComboBoxes(fontPanel);
    assert collection.size() == 1;
    JComboBox fontCombo = ((JComboBox) collection.iterator().next());
    PopupMenuListener listener = SettingsUtils.findFontPopupListener(fontCombo);
    if (listener != null) {
      // Replace the default popup handling: list installed families, minus the excluded ones.
      fontCombo.removePopupMenuListener(listener);
      fontCombo.addPopupMenuListener(new PopupMenuListener() {
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
          // The model is rebuilt from the installed font families each time the popup opens, so
          // families added since the last opening show up. Null names and names in excludedFonts
          // are skipped.
          DefaultComboBoxModel model = new DefaultComboBoxModel();
          String[] fontFamilies = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
          for (String fontFamily : fontFamilies) {
            if (fontFamily != null && !excludedFonts.contains(fontFamily)) {
              model.addElement(fontFamily);
            }
          }
          fontCombo.setModel(model);

          // Setting a new model drops the selection, so the panel's current font name is selected
          // again.
          if (fontPanel.getFontName() != null) {
            fontCombo.setSelectedItem(fontPanel.getFontName());
          }
        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
          // Acts only when the chosen family differs from the scheme's font. A plain font at the
          // panel's size then goes to both the preview and the scheme. For example, picking a new
          // family at size 14 gives a plain font of that family at 14.
          if (!fontPanel.getFontName().equals(getSettings().getFont2().getName())) {
            Font font = createFont(fontPanel.getFontName(), Font.PLAIN, fontPanel.getFontSize());
            getPreviewEditor().setFont(font);
            getSettings().setFont2(font);
          }
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent e) {

        }
      });
    }
  }

  /**
   * The font the editors use now; checkModified and createFontPanel compare against it, not
   * against the scheme's font.
   */
  private Font getCurrentFont() {
    return SyntaxSettings.getInstance().getFont();
  }
  /**
   * Updates both the global syntax settings and the scheme, then repaints each code view so open
   * editors redraw with the new font.
   */
  private void applyFont(Font font) {
    SyntaxSettings.getInstance().setFont(font);
    getSettings().setFont2(font);

    for (CodeView theme : AppEnvironment.collectViewItems()) {
      theme.repaint();
    }
  }

  private boolean isModified() {
    return checkModified();
  }

  /**
   * saveData runs first so the panel's name and size match what the user entered. The result is
   * true when either differs from the current font. For example, a current font at size 12 against
   * a panel size of 14 gives true.
   */
  private boolean checkModified() {
    Font font = getCurrentFont();
    fontPanel.saveData();
    String fontName = fontPanel.getFontName();
    int fontSize = fontPanel.getFontSize();
    return !font.getName().equals(fontName) || font.getSize() != fontSize;
  }

  private Font createFont(String name, int style, int size) {
    return host.createScaledFont(name, style, size);
  }

  private JPanel createFontPanel() {
    fontPanel = new FontPanel() {
      @Override
      protected void installComponents() {
        super.installComponents();
        JComboBox fontCombo = findFontCombo();
        assert (fontCombo != null);

        // Scale factor for the font combo; (int) truncates it when repeating the prototype. Scale
        // 1.0 or 1.5 gives one copy of the 35-character prototype, and 2.0 gives two, widening the
        // combo.
        float scale = ComponentUtils.scaleFloat(1f);

        fontCombo.setPrototypeDisplayValue(Strings.repeat("AAAA AAAA AAAA AAAA AAAA AAAA AAAA ", (int) scale));
        fontCombo.setRenderer(new FontListCellRenderer(fontCombo.getRenderer()) {
          @Override
          public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            Component result = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // Each list cell's font is scaled by the same factor in both directions. When scale is
            // above 1, the row height is fixed at 22 times scale, so 1.5 gives rows 33 pixels
            // high.
            result.setFont(result.getFont().deriveFont(AffineTransform.getScaleInstance(scale, scale)));
            if (scale > 1) {
              Dimension preferredSize = result.getPreferredSize();
              result.setPreferredSize(new Dimension(preferredSize.width, (int) (22 * scale)));
            }
            return result;
          }
        });
        // Pins the minimum and preferred size to the size computed with the scaled prototype, so
        // the layout cannot shrink the combo below it.
        fontCombo.setMinimumSize(fontCombo.getPreferredSize());
        fontCombo.setPreferredSize(fontCombo.getPreferredSize());
      }

      // Returns the first JComboBox found under this panel, or null when there is none.
      private JComboBox findFontCombo() {
        Enumeration e = ComponentUtils.enumerateComponents(JComboBox.class, this);

        return e.hasMoreElements() ? (JComboBox) e.nextElement() : null;
      }
    };


    // The panel starts from the current SyntaxSettings font, while loadFromSettings later uses the
    // scheme's font instead.
    Font font = getCurrentFont();
    fontPanel.setFontName(font.getName());
    fontPanel.setFontSize(font.getSize());
    fontPanel.loadData();
    JPanel fontPanel2 = new JPanel(new BorderLayout(0, 5));
    // The font panel goes in the BorderLayout "First" slot, and mnemonics are set across the whole
    // wrapper.
    fontPanel2.add(fontPanel, "First");
    attachListeners();
    setMnemonics(fontPanel2);
    return fontPanel2;
  }

  /**
   * Copies the scheme's font name and size into the panel. The size spinner is also set directly,
   * and that step is skipped when no spinner is found.
   */
  private void loadFromSettings() {
    fontPanel.setFontName(getSettings().getFont2().getName());
    fontPanel.setFontSize(getSettings().getFont2().getSize());
    fontPanel.loadData();
    fontPanel.repaint();
    JSpinner spinner = ComponentUtils.findDescendant((Component) fontPanel, JSpinner.class);
    if (spinner != null) {
      spinner.setValue(getSettings().getFont2().getSize());
    }
  }


  /**
   * Used as the style argument in isActive, where 0 is the value of Font.PLAIN.
   */
  private int getDefaultFontSize() {
    return 0;
  }

  protected SourceEditor getPreviewEditor() {
    return previewEditor;
  }

  /**
   * The preview is read-only and starts at the top of the document. Its theme and font come later
   * from refreshPreview and the font listeners, not from here.
   */
  private JPanel createPreviewPanel() {
    previewPanel = ComponentUtils.createTitledPanelFull("Preview", false, false);
    previewEditor = host.createPreviewEditor();
    getPreviewEditor().setEditable(false);
    getPreviewEditor().setLineNumberVisible(true);
    getPreviewEditor().setWordSelection(true);
    getPreviewEditor().setText(
        "\n" +
            "Hello, World,\n" +
            " World,\n" +
            " World!");
    getPreviewEditor().moveToDocumentStart(false);
    previewPanel.add(getPreviewEditor(), BorderLayout.CENTER);

    JPanel panel = createSectionPanel();
    panel.add(previewPanel, "Center");
    getPreviewEditor().repaint();
    return panel;
  }


  private JPanel createColorPanel() {
    // Every box starts from the scheme's color and has the default-color choice turned off. Row
    // numbers run 0 to 7 in the order the boxes are created.
    FormPanel form = new FormPanel(ComponentUtils.createEmptyInsetsBorder(0, 3, 3, 3));
    int i = 0;
    String s = "The background color";
    backgroundBox = createColorBox(form, i++, "Background:", editorBackground, Strings2.SettingsEditorFontsAndColorsPage_BACKGROUND_COLOR);
    backgroundBox.setAllowDefaultColor(false);
    s = "The text color";
    foregroundBox = createColorBox(form, i++, "Foreground:", editorForeground, Strings2.SettingsEditorFontsAndColorsPage_TEXT_COLOR);
    foregroundBox.setAllowDefaultColor(false);

    s = "The background color for the current line";
    lineHighlightBox = createColorBox(form, i++, "Current Line Background:", lineHighlight, Strings2.SettingsEditorFontsAndColorsPage_BACKGROUND_COLOR_FOR_CURRENT);
    lineHighlightBox.setAllowDefaultColor(false);

    s = "The background color for Find highlighting";
    findHighlightBox = createColorBox(form, i++, "Find Highlight Background:", findHighlight, Strings2.SettingsEditorFontsAndColorsPage_BACKGROUND_COLOR_FOR_FIND_HIGHLIGHTING);
    findHighlightBox.setAllowDefaultColor(false);

    s = "The background color for selected text";
    selectionBox = createColorBox(form, i++, "Selection Background:", selection, Strings2.SettingsEditorFontsAndColorsPage_BACKGROUND_COLOR_FOR_SELECTED_TEXT);
    selectionBox.setAllowDefaultColor(false);

    s = "The background color for the matching words";
    matchingWordBox = createColorBox(form, i++, "Matching Words Background:", matchingWord, Strings2.SettingsEditorFontsAndColorsPage_BACKGROUND_COLOR_FOR_MATCHING);
    matchingWordBox.setAllowDefaultColor(false);

    s = "The background color for the current breakpoint line";
    breakpointBox = createColorBox(form, i++, "Current Breakpoint Background:", breakpoint, Strings2.SettingsEditorFontsAndColorsPage_BACKGROUND_COLOR_FOR_CURRENT);
    breakpointBox.setAllowDefaultColor(false);

    s = "The color for the cursor";
    cursorBox = createColorBox(form, i++, "Cursor Color:", cursorColor, Strings2.SettingsEditorFontsAndColorsPage_COLOR_FOR_CURSOR);
    cursorBox.setAllowDefaultColor(false);
    return form;
  }

  /**
   * The box gets its starting color before the item listener is added, so that first assignment
   * reaches neither the scheme nor onOk.
   */
  private ColorExComboBox createColorBox(FormPanel form, int i, String label, final ColorScheme.ColorKey colorKey, Resource2 resource) {
    final ColorExComboBox box = form.addColorBox(0, i, label, resource, false, true);
    box.setColorIconVisible(true);
    box.setSelectedColor(getColor(colorKey));
    box.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        // onOk runs before the new color is stored. Only items that are Colors are written to the
        // scheme, and the event then goes to changeListener, which refreshes the preview.
        onOk();
        if (e.getItem() instanceof Color) {
          Color newColor = (Color) e.getItem();
          setColor(colorKey, newColor);
        }
        changeListener.itemStateChanged(e);
      }
    });
    return box;
  }

  private Color getColor(ColorScheme.ColorKey key) {
    return getSettings().getColor2(key);
  }

  protected void setColor(ColorScheme.ColorKey key, Color color) {
    getSettings().setColor(key, color);
  }

  /**
   * Applies the whole scheme to the preview editor, so color and font edits show there before
   * anything is saved.
   */
  protected void refreshPreview() {
    SyntaxSettings.applyTheme(getPreviewEditor(), getSettings());
    getPreviewEditor().repaint();
  }

  /**
   * Every getter and setter on this page goes through this host-owned scheme; nothing here holds
   * its own copy.
   */
  protected ColorScheme getSettings() {
    return host.getUiSettings();
  }

  /**
   * Run after a theme change: reloads the font, then each of the eight color boxes from the
   * scheme, then the preview.
   */
  public void refreshColors() {
    loadFromSettings();
    backgroundBox.setSelectedColor(getSettings().getColor2(editorBackground));
    foregroundBox.setSelectedColor(getSettings().getColor2(editorForeground));
    findHighlightBox.setSelectedColor(getSettings().getColor2(findHighlight));
    selectionBox.setSelectedColor(getSettings().getColor2(selection));
    lineHighlightBox.setSelectedColor(getSettings().getColor2(lineHighlight));
    matchingWordBox.setSelectedColor(getSettings().getColor2(matchingWord));
    cursorBox.setSelectedColor(getSettings().getColor2(cursorColor));
    breakpointBox.setSelectedColor(getSettings().getColor2(breakpoint));
    refreshPreview();
  }

  public static String getTreePath() {
    return "Fonts and Colors > Fonts and Colors";
  }

  /**
   * Applies the page and always returns true. A changed font goes to SyntaxSettings and the scheme
   * first. The scheme is then copied into settings, and the editors, windows and views are
   * refreshed. Saving comes last, so it stores the copied values.
   */
  @Override
  protected boolean isActive() {
    boolean fontChanged = false;
    if (checkModified()) {
      fontPanel.saveData();
      fontChanged = true;
    }

    if (fontChanged) {
      applyFont(createFont(fontPanel.getFontName(), getDefaultFontSize(), fontPanel.getFontSize()));
    }
    //-------Editor settings
    settings.copyFrom(getSettings());//copy all in settings
    SyntaxSettings.updateAllEditors();

    PlanAhead planAhead = PlanAhead.getInstance();
    planAhead.updateWindows();
    planAhead.refreshViews();
    planAhead.repaint();

    repaint();

    settings.saveIfEnabled();

    return true;
  }

  @Override
  protected void refresh5() {
  }

  /**
   * Turns any change event from the font or color controls into a preview refresh and, when the
   * font differs, a call to onOk.
   */
  class UpdateListener implements ActionListener, ItemListener, PropertyChangeListener, ChangeListener {
    /**
     * Only initialized here; update checks it before calling onOk.
     */
    private boolean updatesEnabled = true;


    public void actionPerformed(ActionEvent e) {
      update();
    }


    public void itemStateChanged(ItemEvent e) {
      update();
    }


    public void propertyChange(PropertyChangeEvent evt) {
      update();
    }

    public void stateChanged(ChangeEvent e) {
      // A size spinner change builds a plain font at the new size and gives it to the preview and
      // the scheme. The value falls back to 13 when the model is not a SpinnerNumberModel. The
      // cast needs the number to be an Integer.
      if (e.getSource() instanceof JSpinner) {
        JSpinner spinner = (JSpinner) e.getSource();
        Number number = 13;
        if (spinner.getModel() instanceof SpinnerNumberModel) {
          number = ((SpinnerNumberModel) spinner.getModel()).getNumber();
        }

        Font font = createFont(fontPanel.getFontName(), Font.PLAIN, ((Integer) number));
        getPreviewEditor().setFont(font);
        getSettings().setFont2(font);
      }
      update();
    }

    /**
     * The preview is refreshed on every event, but onOk only runs when the panel's font differs
     * from the SyntaxSettings font.
     */
    private void update() {
      refreshPreview();
      if ((updatesEnabled) && (isModified())) {
        onOk();
      }
    }

  }
}
