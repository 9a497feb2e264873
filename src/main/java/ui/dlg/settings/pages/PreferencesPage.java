package ui.dlg.settings.pages;

import java.awt.event.ActionListener;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.settings.SectionDialogPanel;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme;

/**
 * A page of the tool preferences. The pages below it keep their values in the application
 * settings: {@link #resetSettings()} shows the stored values, {@link #saveSettings()} stores the
 * edited ones, and every edit goes through {@link #changeListener}, which lets the dialog apply.
 * The page itself lists the pages under it.
 */
public class PreferencesPage extends SectionDialogPanel {

  private static final String TITLE = "Preferences";

  /** The application settings the values are kept in. */
  protected transient ColorScheme settings = ColorScheme.getInstance();

  /** Tells the dialog that a value of the page was edited. */
  protected transient ActionListener changeListener = e -> onOk();

  public PreferencesPage(SettingsDialog settingsDialog) {
    this(settingsDialog, TITLE);
  }

  public PreferencesPage(SettingsDialog settingsDialog, String title) {
    super(settingsDialog, title);
  }

  /**
   * @param title the title shown on the tree
   * @param parentTitle the title of the page this page is listed under
   */
  public PreferencesPage(SettingsDialog settingsDialog, String title, String parentTitle) {
    super(settingsDialog, title, parentTitle);
  }

  @Override
  protected void initContent() {
    buildPanel();
  }

  /**
   * Makes the content of the page; by default buttons leading to the pages under it.
   */
  protected void buildPanel() {
    StatisticsTablePanel panel = new StatisticsTablePanel();
    FormPanel form = panel.getTable();
    addChildButtons(form, 0, getTitle2());
    bodyPanel = panel;
  }

  /**
   * Makes the content of the page the first time it is needed.
   */
  public void ensureBuilt() {
    if (bodyPanel == null) {
      build();
    }
  }

  @Override
  protected String getDescription() {
    return "Specify the preferences of the tool.";
  }

  @Override
  protected boolean isActive() {
    return saveSettings();
  }

  @Override
  protected void refresh5() {
    resetFields();
  }

  /**
   * Shows the stored values in the fields again.
   */
  protected void resetFields() {
    resetSettings();
  }

  /**
   * Stores the values of the page; false when a value cannot be stored.
   */
  protected boolean saveSettings() {
    return true;
  }

  /**
   * Shows the stored values again, dropping the edits.
   */
  protected void resetSettings() {
  }
}
