/*
 * Lets the user pick UI scaling, display density, the message display limit and the action for
 * path delay hyperlinks, and writes those choices to ColorScheme when the page is applied. Each
 * create method builds one titled section for buildPanel and wires its controls so that a change
 * calls onOk. When the page is applied, isActive runs applyScaling, updates the density, shows one
 * restart notice if either changed, then stores the message limit and the hyperlink action. The
 * scaling section is built only outside headless mode, so every method that touches its controls
 * checks first that they exist.
 */
package ui.dlg.settings.pages;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.AppWindow;
import ui.PlanAhead;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.settings.SectionDialogPanel;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.views.properties.PathReportTableView.DelayAction;
import ui.frmwork.resource.Resource2;

/** Settings page for display scaling, spacing, messages and hyperlinks.
 */
public class DisplaySettingsPage extends PreferencesPage {

  public static final String displayTitle = "Display";
  private ResourceComboBox densityCombo;
  protected ResourceSpinner messageLimitSpinner;
  private ResourceComboBox hyperlinkCombo;

  private transient ColorScheme settings = ColorScheme.getInstance();
  private transient ActionListener changeListener = new ActionListener() {

    public void actionPerformed(ActionEvent e) {
      // Builds a font with the current UI font's name, style and size through
      // host.createScaledFont, stores it back, then calls onOk; both scaling radios, the scale
      // combo and the density combo share this listener, so any action on them rescales the stored
      // font.
      Font font = host.createScaledFont(getDisplaySettings().getUiFont().getName(), getDisplaySettings().getUiFont().getStyle(), getDisplaySettings().getUiFont().getSize());
      getDisplaySettings().setUiFont(font);
      onOk();
    }
  };
  /**
   * These three stay null until createScalingPanel runs, and it is skipped in headless mode;
   * getScaleMode and applyScaling check for null because of this.
   */
  private ResourceRadioButton osScalingRadio;
  private ResourceRadioButton userScaleRadio;
  private ResourceComboBox scaleCombo;

  /** Creates the display settings page.
   * @param host The owner
   */
  public DisplaySettingsPage(SettingsDialog host) {
    super(host, displayTitle);
  }

  protected ColorScheme getDisplaySettings() {
    return host.getUiSettings();
  }

  @Override
  protected void buildPanel() {
    StatisticsTablePanel topPanel = new StatisticsTablePanel();
    topPanel.getScrollPane().setBorder(ComponentUtils.createEmptyBorder());
    FormPanel form = topPanel.getTable();
    int row = 0;

    JPanel scalingPanel = null;
    // The row counter only advances for rows that are added, so in headless mode the spacing
    // section takes row 0.
    if (AppEnvironment.isNotHeadless()) {
      JPanel scalingPanel2 = createScalingPanel();
      form.addComponentRow(0, row++, scalingPanel2, true);
    }
    JPanel spacingPanel = createSpacingPanel();
    form.addComponentRow(0, row++, spacingPanel, true);

    JPanel messagesPanel = createMessagesPanel();
    form.addComponentRow(0, row++, messagesPanel, true);

    JPanel hyperlinksPanel = createHyperlinksPanel();
    form.addComponentRow(0, row++, hyperlinksPanel, true);

    bodyPanel = topPanel;
  }

  private JPanel createScalingPanel() {
    FormPanel scalingPanel = new TitledPanel("Scaling");
    int sRow = 0;
    int sCol = 0;
    ButtonGroup scalingGroup = new ButtonGroup();
    // Mode 2 preselects the OS scaling radio and mode 3 preselects the user defined radio; the OS
    // label shows the DPI scale, so 150 gives "Use OS font scaling (150%)".
    int scaleMode = ColorScheme.getScaleMode();
    int dpiScale = ComponentUtils.getDpiScale();

    String osScalingLabel = "Use OS font scaling";
    osScalingRadio = scalingPanel.addRadioButton(sCol, sRow++, "Use OS font scaling (" + dpiScale + "%)", Strings2.SettingsDisplayPage_USE_OS_FONT_SCALING,
        scalingGroup, true, scaleMode == 2, false);
    osScalingRadio.addActionListener(changeListener);
    JPanel scalePanel2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    userScaleRadio = new ResourceRadioButton("User defined:", scaleMode == 3, Strings2.SettingsDisplayPage_USER_DEFINED);
    userScaleRadio.addActionListener(changeListener);
    scalingGroup.add(userScaleRadio);
    scalePanel2.add(userScaleRadio);
    scaleCombo = new ResourceComboBox("User defined scale factor", ColorScheme.integerList.toArray(), Strings2.SettingsDisplayPage_USER_DEFINED_SCALE_FACTOR);
    scalePanel2.add(scaleCombo);
    // The editor is sized to the width of a "10000 %" label, so large factors fit without the
    // combo resizing.
    scaleCombo.getEditor().getEditorComponent().setPreferredSize(new JLabel("10000 %").getPreferredSize());
    scaleCombo.setSelectedItem(ColorScheme.getUserScale());
    // The combo can be used only in mode 3; enableListener keeps its enabled state in step with
    // the radios after that.
    scaleCombo.setEnabled(scaleMode == 3);
    scaleCombo.addActionListener(changeListener);
    // Append a percent sign to the entries, without changing the underlying value.
    final ListCellRenderer originalRenderer = scaleCombo.getRenderer();
    scaleCombo.setRenderer(new ListCellRenderer() {

      public Component getListCellRendererComponent(JList jList, Object entry, int entryNumber, boolean isSelected, boolean cellHasFocus) {
        // This relies on the original renderer returning a JLabel; an entry of 125 is shown as
        // "125 %", while the selected item keeps the plain value.
        JLabel originalComponent = (JLabel) originalRenderer.getListCellRendererComponent(jList, entry, entryNumber, isSelected, cellHasFocus);
        originalComponent.setText(originalComponent.getText() + " %");
        return originalComponent;
      }
    });
    scalingPanel.placeComponentX(sCol, sRow, 2, GridBagConstraints.WEST, GridBagConstraints.NONE, 1.0, scalePanel2);
    ActionListener enableListener = new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        scaleCombo.setEnabled(userScaleRadio.isSelected());
      }
    };
    osScalingRadio.addActionListener(enableListener);
    userScaleRadio.addActionListener(enableListener);
    return scalingPanel;
  }

  private JPanel createSpacingPanel() {
    FormPanel spacingPanel = new TitledPanel("Spacing");
    int eRow = 0;
    int eCol = 0;
    ArrayList<String> lst = new ArrayList<String>();
    lst.add("Comfortable");
    lst.add("Compact");
    // The two density names are the exact strings compared with ColorScheme.getDensity in
    // isActive.
    densityCombo = spacingPanel.addComboBoxWithLabel(eCol, eRow++, "Display density:", Strings2.SettingsDisplayPage_DISPLAY_DENSITY, lst.iterator(), false, false);
    densityCombo.setSelectedItem(ColorScheme.getDensity());
    densityCombo.addActionListener(changeListener);
    spacingPanel.addEmptyRow(1, eRow);
    return spacingPanel;
  }

  private JPanel createMessagesPanel() {
    FormPanel messagesPanel = new TitledPanel("Messages");
    int mRow = 0;
    int mCol = 0;

    final int prevTailSize = ColorScheme.getMessageLimit();
    Resource2 tooltip = Strings2.SettingsDisplayPage_MESSAGE_DISPLAY_LIMIT;
    // The spinner accepts 0 up to Integer.MAX_VALUE and starts at the stored limit; each value
    // change calls onOk.
    messageLimitSpinner = messagesPanel.addSpinner(mCol, mRow, "Message display limit: ", null, tooltip, 0, Integer.MAX_VALUE, prevTailSize, true, false);
    messagesPanel.addEmptyRow(1, mRow);
    messageLimitSpinner.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        onOk();
      }
    });
    return messagesPanel;
  }

  private JPanel createHyperlinksPanel() {
    FormPanel hyperPanel = new TitledPanel("Hyperlinks");
    int panelRow = 0;
    int panelCol = 0;
    hyperlinkCombo = hyperPanel.addComboBox(panelCol, panelRow++, "Action when path delay hyperlink is clicked: ", Strings2.SettingsDisplayPage_ACTION_WHEN_PATH_DELAY_HYPERLINK, DelayAction.getTitles(), false, false);
    // Get values from settings
    hyperlinkCombo.setSelectedItem(settings.getStringSetting("TIMING_PATH_DELAY_ACTION", DelayAction.Display_menu.toString()));
    // A JComboBox fires one item event for the deselected entry and one for the newly selected
    // entry, so a single pick can call onOk twice.
    hyperlinkCombo.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        onOk();
      }
    });
    hyperPanel.addEmptyRow(1, 0);
    return hyperPanel;
  }

  @Override
  protected String getDescription() {
    return "Specify display settings";
  }

  public void focusMessageLimit() {
    // The spinner is null until buildPanel has run, so this call does nothing on a page that was
    // never built.
    if (messageLimitSpinner != null) {
      messageLimitSpinner.requestFocusInWindow();
    }
  }

  public int getScaleMode() {
    // Returns 3 only when the user defined radio exists and is selected; otherwise 2, which covers
    // headless mode and an unbuilt page.
    int scalingMode = 2;
    if ((userScaleRadio != null) && userScaleRadio.isSelected()) {
      scalingMode = 3;
    }
    return scalingMode;
  }

  public int getUserScale() {
    int newUserScale = 100;
    if (getScaleMode() == 3) {
      try {
        // The editor text is parsed, so "150" gives 150; text that is not a whole number keeps
        // 100, and outside mode 3 the result is always 100.
        newUserScale = Integer.valueOf(scaleCombo.getSelectedText());
      } catch (NumberFormatException nfe) {
        // keep the default scale
      }
    }
    return newUserScale;
  }

  
  /**
   * Applies the scaling setting and tells whether it changed.
   */
  private boolean applyScaling() {
    if (AppEnvironment.isNotHeadless()) {
      if ((osScalingRadio == null) || (scaleCombo == null))
        return false;
      boolean scalingChanged = false;
      int scalingMode = getScaleMode();
      // The mode is written even when it is unchanged, while the user scale is written only in
      // mode 3 and only when it differs. Example: stored mode 3 with 125, user picks 150, so the
      // mode is unchanged, the scale changes and true is returned.
      if (scalingMode != ColorScheme.getScaleMode()) {
        scalingChanged = true;
      }
      ColorScheme.setScaleMode(scalingMode);
      if (scalingMode == 3) {
        int newUserScale = getUserScale();
        if (newUserScale != ColorScheme.getUserScale()) {
          scalingChanged = true;
          ColorScheme.setUserScale(newUserScale);
        }
      }
      return scalingChanged;
    }
    return false;
  }

  private void applyMessageLimit() {
    // The cast requires the spinner model to hold an Integer.
    ColorScheme.setMessageLimit((Integer) messageLimitSpinner.getValue());

    // Event 205 is posted to the project of each open window, and windows with no project are
    // skipped.
    for (AppWindow awin : PlanAhead.getInstance().getWindows()) {
      ProjectManager project = awin.getProjectState();
      if (project != null) {
        project.postEvent(new GuiEvent(205, project));
      }
    }
  }

  public void refresh() {
    // Returns early when isVivadoLab is true and leaves the combo as it is.
    if (AppEnvironment.isVivadoLab()) return;

    hyperlinkCombo.setSelectedItem(settings.getStringSetting("TIMING_PATH_DELAY_ACTION", DelayAction.Display_menu.toString()));
  }

  @Override
  protected boolean isActive() {
    // Applying writes the settings as a side effect. The restart notice appears at most once,
    // whether scaling, density or both changed. The message limit and hyperlink action are written
    // on every call, and true is always returned. densityCombo has no null check, so the page must
    // already be built.
    boolean restartNeeded = applyScaling();
    String density = densityCombo.getSelectedText();
    String currentDensity = ColorScheme.getDensity();
    if (!density.equals(currentDensity)) {
      ColorScheme.setDensity(density);
      restartNeeded = true;
    }
    if (restartNeeded) {
      String productName = AppEnvironment.getProductName();
      String message = "For new display settings to take effect, please save your work and restart " + productName;
      HOptionPane.showTranslated(this, message, productName + " Settings", JOptionPane.INFORMATION_MESSAGE);
    }
    applyMessageLimit();
    // Hyperlink setting
    if (hyperlinkCombo != null) {
      settings.setStringSetting("TIMING_PATH_DELAY_ACTION", hyperlinkCombo.getSelectedText());
    }
    return true;
  }

  @Override
  protected void resetFields() {
    // Only density and the message limit are restored; the scaling controls and the hyperlink
    // combo keep their current state.
    String density = ColorScheme.getDensity();
    densityCombo.setSelectedItem(density);
    int messageLimit = ColorScheme.getMessageLimit();
    messageLimitSpinner.setValue(messageLimit);
  }
}
