/*
 * Shows four alert checkboxes on one settings page and keeps them in step with the stored
 * settings. initContent builds the panel and then attaches the inherited change listener.
 * loadSettings copies the settings into the boxes, and resetSettings reuses it. saveSettings
 * writes the boxes back. Three boxes map to boolean keys. The survey box maps to a string key that
 * holds the current project's id while the survey is turned off for that project.
 */
package ui.dlg.settings.pages;

import java.awt.Insets;

import javax.swing.JPanel;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.settings.SettingsDialog;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.swing.filter.CheckBox;

public class AlertsPage extends PreferencesPage {
	static private final String title = "Alerts";
  /** Alert when a non-active run completes successfully: 'ALERT_RUN_SUCCESS' */
  private CheckBox alertSuccessBox;
  /** Alert when a non-active run fails: 'ALERT_RUN_FAIL' */
  private CheckBox alertFailBox;
  /** Display Touchpoint survey after 5th successful bitstream generation: 'SHOW_TOUCHPOINT_SURVEY_BITGEN' */
  private CheckBox touchpointSurveyBox;
  
  /** Alert when running on unsupported OS platform: 'ALERT_UNSUPPORTED_OS' */
  private CheckBox unsupportedOsBox;
  
  /**
   * Constructor
   */
  public AlertsPage(SettingsDialog owner) {
    super(owner, title);
  }
  
  @Override
  protected void initContent() {
    // Each page will have 1 column containing a single subpanel.
    StatisticsTablePanel bodyPanel2 = new StatisticsTablePanel(false, false, new Insets(5,5,0,0));
    // Drops the scroll pane border so the single subpanel sits flush in the page.
    bodyPanel2.getScrollPane().setBorder(null);

    FormPanel bodyPanel = bodyPanel2.getTable();
    int layoutRow = 0;
    
    JPanel alertsPanel = createAlertsPanel();
    bodyPanel.addComponentRow(0, layoutRow++, alertsPanel, true);
      
    this.bodyPanel = bodyPanel2;
    // Must follow createAlertsPanel, because the checkbox fields are only assigned there; called
    // earlier, the listeners would be added to null fields.
    addListeners();
    
  }

  @Override
  protected String getDescription() {
    return "Personalize vivado alerts.";
  }
  
  private JPanel createAlertsPanel() {
    FormPanel p = new FormPanel();
    
    int layoutRow = 0;
    // Each boolean box starts from its setting and defaults to checked when the key has never been
    // stored.
    alertSuccessBox = p.addCheckBox(0, layoutRow++, "Alert when non-active synthesis or implementation completes successfully",
        settings.getBoolean("ALERT_RUN_SUCCESS", true),
        Strings2.SettingsWBAlertsPage_ALERT_WHEN_NON_ACTIVE_SYNTHESIS_OR_IMPLEMENTATION, true,true);
    alertFailBox = p.addCheckBox(0, layoutRow++, "Alert when non-active synthesis or implementation fails",
        settings.getBoolean("ALERT_RUN_FAIL", true),
        Strings2.SettingsWBAlertsPage_ALERT_WHEN_NON_ACTIVE_SYNTHESIS_OR_IMPLEMENTATION_FAILS, true,true);
    
    // Seeded from the project-specific survey check rather than from a boolean key.
    touchpointSurveyBox = p.addCheckBox(0, layoutRow++, "Display Touchpoint survey dialog after 5th successful bitstream generation",
        isTouchpointSurveyDue(),
        Strings2.SettingsWBAlertsPage_DISPLAY_TOUCHPOINT_SURVEY_DIALOG_AFTER, true,true);

    unsupportedOsBox = p.addCheckBox(0, layoutRow++, "Alert when running on an unsupported operating system",
        settings.getBoolean("ALERT_UNSUPPORTED_OS", true),
        Strings2.SettingsWBAlertsPage_ALERT_WHEN_RUNNING_ON_UNSUPPORTED, true,true);
    
    // don't show some panels in vivado_lab
    if (AppEnvironment.isVivadoLab()) {
      // These boxes are hidden, not omitted, so the fields stay non-null and loadSettings and
      // saveSettings still read and write their keys in this mode.
      alertFailBox.setVisible(false);
      alertSuccessBox.setVisible(false);
      touchpointSurveyBox.setVisible(false);
    }
    return p;
  }
  
  /**
   * The survey counts as due unless the stored string equals the current project's id. For
   * example, if the stored value is the id of a different project, the result is true for this
   * one.
   */
  private boolean isTouchpointSurveyDue() {
    return !settings.getString("SHOW_TOUCHPOINT_SURVEY_BITGEN", "").equals(AppEnvironment.getProject().getId());
  }
  

  private void addListeners() {
    // Every box uses the same inherited listener, so any toggle marks the page as changed.
    alertSuccessBox.addActionListener(changeListener);
    alertFailBox.addActionListener(changeListener);
    touchpointSurveyBox.addActionListener(changeListener);
    unsupportedOsBox.addActionListener(changeListener);
  }

  public void loadSettings() {
    // The defaults match those used in createAlertsPanel, so a missing key shows the same state
    // after a reload as at first build.
    alertSuccessBox.setSelected(settings.getBoolean("ALERT_RUN_SUCCESS", true));
    alertFailBox.setSelected(settings.getBoolean("ALERT_RUN_FAIL", true));
    // Set the 'Display Touchpoint Survey...' based on whether the survey
    // was turned off for the current project.
    touchpointSurveyBox.setSelected(isTouchpointSurveyDue());
    unsupportedOsBox.setSelected(settings.getBoolean("ALERT_UNSUPPORTED_OS", true));
  }
  
  @Override
  protected boolean saveSettings() {
    settings.setBoolean("ALERT_RUN_FAIL", alertFailBox.isSelected());
    settings.setBoolean("ALERT_RUN_SUCCESS", alertSuccessBox.isSelected());
    // When the box is checked, an empty string is stored, so the survey shows again. When it is
    // unchecked, the current project's id is stored, which turns the survey off for that project
    // only.
    settings.setString("SHOW_TOUCHPOINT_SURVEY_BITGEN", touchpointSurveyBox.isSelected() ? "" : AppEnvironment.getProject().getId());
    settings.setBoolean("ALERT_UNSUPPORTED_OS", unsupportedOsBox.isSelected());
    // Nothing on this page can reject a save.
    return true;
  }

  @Override
  protected void resetSettings() {
    // Reset discards unsaved toggles by re-reading the stored values into the boxes.
    loadSettings();
  }

}
