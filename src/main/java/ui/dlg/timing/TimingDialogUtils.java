package ui.dlg.timing;

/**
 * Common fields of the timing report dialogs.
 */
public final class TimingDialogUtils {

  private TimingDialogUtils() {
  }

  public static ui.dlg.base.CommandLinePanel addCommandPanel(javax.swing.JPanel jPanel, java.awt.GridBagConstraints gridBagConstraints, int number) {
    return null;
  }
  public static ui.utils.swing.filter.CheckBox addIgnoreErrorsBox(javax.swing.JPanel jPanel, java.awt.GridBagConstraints gridBagConstraints, int number, ui.dlg.base.ChangeForwarder changeForwarder) {
    return null;
  }
  public static ui.utils.swing.filter.CheckBox addIgnoreErrorsBox(ui.utils.swing.components.TextPanel textPanel, java.awt.GridBagConstraints gridBagConstraints, int number, ui.dlg.base.ChangeForwarder changeForwarder) {
    return null;
  }
  public static ui.utils.swing.textfield.ResourceTextField addResultsNameField(javax.swing.JPanel jPanel, java.awt.GridBagConstraints gridBagConstraints, int number, ui.dlg.base.ChangeForwarder changeForwarder) {
    return null;
  }
  public static ui.utils.swing.spinner.ResourceSpinner addSignificantDigits(javax.swing.JPanel jPanel, java.awt.GridBagConstraints gridBagConstraints, int number, ui.dlg.base.ChangeForwarder changeForwarder) {
    return null;
  }
  public static ui.utils.swing.spinner.ResourceSpinner addSignificantDigits(ui.utils.swing.components.TextPanel textPanel, java.awt.GridBagConstraints gridBagConstraints, int number, ui.dlg.base.ChangeForwarder changeForwarder) {
    return null;
  }
  public static ui.utils.swing.spinner.ResourceSpinner addSignificantDigitsRow(ui.dlg.base.FormPanel formPanel, int number, int number2, ui.dlg.base.ChangeForwarder changeForwarder) {
    return null;
  }
  public static ui.utils.swing.filter.CheckBox addSuspendLimitsBox(javax.swing.JPanel jPanel, java.awt.GridBagConstraints gridBagConstraints, int number, ui.dlg.base.ChangeForwarder changeForwarder) {
    return null;
  }
  public static ui.utils.swing.filter.CheckBox addSuspendLimitsBox(ui.utils.swing.components.TextPanel textPanel, java.awt.GridBagConstraints gridBagConstraints, int number, ui.dlg.base.ChangeForwarder changeForwarder) {
    return null;
  }
  public static int getDefaultSignificantDigits() {
    return 0;
  }
  public static void showContentDialog(ui.utils.swing.tabs.ResourceTabbedPane resourceTabbedPane, ui.views.timer.settings.TimerSettingsPanel timerSettingsPanel) {
  }
  public static void showViewIfNeeded(ui.views.FloorplanView floorplanView, boolean flag) {
  }
  public static boolean validateCommand(ui.dlg.base.CommandLinePanel commandLinePanel, java.lang.String text, ui.views.FloorplanView floorplanView) {
    return false;
  }
  public static boolean validateResultsName(ui.dlg.timing.ReportOutputPanel reportOutputPanel, java.lang.String text) {
    return false;
  }
}
