/*
 * Builds a confirmation dialog, on top of PreferenceConfirmDialog, that asks before a find-usages
 * search runs. The static formatMessage builds the prompt that the constructor passes to the
 * superclass along with SETTINGS_KEY and the dialog title. The overridden initButtons and
 * createOptionPanel hooks then relabel the second default button and add an options panel with one
 * checkbox bound to OPEN_NEW_TAB_KEY.
 */
package findusages;

import java.awt.Component;

import javax.swing.JPanel;

import ui.dlg.base.FormPanel;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.swing.filter.CheckBox;

/**
 * A confirmation dialog which asks whether find usages operation should
 * actually be performed.
 */
public class FindUsagesDialog extends PreferenceConfirmDialog {

  private static final String TITLE = "Find usages?";

  private static final String MESSAGE_FORMAT = "Find usages for %s?";

  /**
   * Preference key passed to the superclass with the message.
   */
  private static final String SETTINGS_KEY = "CODE_EDITOR_SHOW_FIND_USAGES_DIALOG";

  /**
   * Public preference keys; OPEN_NEW_TAB_KEY binds the checkbox built in createOptionPanel.
   */
  public static final String OPEN_NEW_TAB_KEY = "FindUsagesOpenNewTab";
  public static final String SKIP_RESULTS_TAB_KEY = "FindUsagesSkipResultsTab";

  private static final String DIALOG_TITLE = "Find Usages";

  /**
   * Format the text for display in the message box.
   */
  private static String formatMessage(String format, String test) {
    // Falls back to MESSAGE_FORMAT when no format is given; "%s" is swapped by plain text
    // replacement, not String.format, so other % signs stay as written.
    String str = MESSAGE_FORMAT;
    if (StringUtils2.isNotEmpty(format)) {
      str = format;
    }

    // With an empty or null subject the placeholder is kept, e.g. a null format with subject "foo"
    // gives "Find usages for foo?", while a null subject gives "Find usages for %s?".
    if (StringUtils2.isNotEmpty(test)) {
      return str.replace("%s", test);
    }

    return str;
  }

  private CheckBox openNewTabCheckBox;
  private CheckBox skipResultsTabCheckBox;

  public FindUsagesDialog(Component parent, String message, String context) {
    super(parent,
        -1, 
        formatMessage(message, context),
        SETTINGS_KEY,
        DIALOG_TITLE, 
        StringUtils2.getDefaultIcon(),
        true,
        true,
        OptionType.OK_CANCEL_OPTION,
        PAResource.FindUsagesSettingsDialog_FIND_USAGES_IN_SOURCE_FILES);
    String testMessage = "Find usages in source files?";
  }

  @Override
  protected void initButtons(JPanel panel) {
    super.initButtons(panel);
    // The second default button may be absent, so it is only relabelled when the superclass
    // created it.
    if (getDefaultButton2() != null) {
      getDefaultButton2().setText("Find");
      getDefaultButton2().setToolTipText("Find usages in source files");
    }
  }

  @Override
  protected JPanel createOptionPanel() {
    FormPanel fpanel = new FormPanel("Options");
    String openInNewTab = "Open in a new tab";
    // Kept in a field so the checkbox stays reachable after the panel is returned.
    openNewTabCheckBox = fpanel.addCheckBox(
        0,
        0,
        openInNewTab,
        PAResource.FindUsagesSettingsDialog_OPEN_IN_NEW_TAB,
        OPEN_NEW_TAB_KEY,
        true,
        true);

    return fpanel;
  }
}
