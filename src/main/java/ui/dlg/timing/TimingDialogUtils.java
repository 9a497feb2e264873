package ui.dlg.timing;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import ui.dlg.base.ChangeForwarder;
import ui.dlg.base.CommandLinePanel;
import ui.dlg.base.FormPanel;
import ui.resources.PaResourceKey;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.timer.settings.TimerSettingsPanel;
import ui.views.timing.TimingResultsView;

/**
 * Common fields of the timing report dialogs: the results name, the number of significant
 * digits, the "ignore command errors" and "suspend message limits" options and the command line.
 * Each add method places its component on the given row of a grid-bag panel (label in column 0,
 * field in column 1) and reports its changes to the given forwarder.
 */
public final class TimingDialogUtils {

  /** The significant digits the reports use unless the user picks another number. */
  public static final int DEFAULT_SIGNIFICANT_DIGITS = 3;
  private static final int MAX_SIGNIFICANT_DIGITS = 3;

  private TimingDialogUtils() {
  }

  private static GridBagConstraints at(GridBagConstraints template, int x, int row, int width, boolean fill) {
    GridBagConstraints c = template != null ? (GridBagConstraints) template.clone() : new GridBagConstraints();
    c.gridx = x;
    c.gridy = row;
    c.gridwidth = width;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.LINE_START;
    c.fill = fill ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
    c.weightx = fill ? 1.0 : 0.0;
    if (c.insets == null) {
      c.insets = new Insets(2, 0, 2, 4);
    }
    return c;
  }

  private static void addLabeled(JComponent panel, GridBagConstraints c, int row, String label, Component field, boolean fill) {
    JLabel l = new JLabel(label);
    if (field instanceof JComponent) {
      l.setLabelFor(field);
    }
    panel.add(l, at(c, 0, row, 1, false));
    panel.add(field, at(c, 1, row, GridBagConstraints.REMAINDER, fill));
  }

  /** The command line of the dialog, across the whole row. */
  public static CommandLinePanel addCommandPanel(JPanel panel, GridBagConstraints c, int row) {
    CommandLinePanel command = new CommandLinePanel();
    panel.add(command, at(c, 0, row, GridBagConstraints.REMAINDER, true));
    return command;
  }

  /** The name the results are shown under. */
  public static ResourceTextField addResultsNameField(JPanel panel, GridBagConstraints c, int row, ChangeForwarder listener) {
    ResourceTextField field = new ResourceTextField(PaResourceKey.TimingDialogUtils_RESULTS_NAME);
    if (listener != null) {
      field.addCaretListener(listener);
    }
    addLabeled(panel, c, row, "Results name:", field, true);
    return field;
  }

  private static CheckBox ignoreErrorsBox(ChangeForwarder listener) {
    CheckBox box = new CheckBox("Ignore command errors (quiet mode)", PaResourceKey.TimingDialogUtils_IGNORE_COMMAND_ERRORS);
    box.setMnemonic('q');
    if (listener != null) {
      box.addItemListener(listener);
    }
    return box;
  }

  private static CheckBox suspendLimitsBox(ChangeForwarder listener) {
    CheckBox box = new CheckBox("Suspend message limits during command execution",
        PaResourceKey.TimingDialogUtils_SUSPEND_MESSAGE_LIMITS_DURING_COMMAND);
    box.setMnemonic('u');
    if (listener != null) {
      box.addItemListener(listener);
    }
    return box;
  }

  /** The "ignore command errors" option, across the row. */
  public static CheckBox addIgnoreErrorsBox(JPanel panel, GridBagConstraints c, int row, ChangeForwarder listener) {
    CheckBox box = ignoreErrorsBox(listener);
    panel.add(box, at(c, 0, row, GridBagConstraints.REMAINDER, false));
    return box;
  }

  public static CheckBox addIgnoreErrorsBox(TextPanel panel, GridBagConstraints c, int row, ChangeForwarder listener) {
    CheckBox box = ignoreErrorsBox(listener);
    panel.add(box, at(c, 0, row, GridBagConstraints.REMAINDER, false));
    return box;
  }

  /** The "suspend message limits" option, across the row. */
  public static CheckBox addSuspendLimitsBox(JPanel panel, GridBagConstraints c, int row, ChangeForwarder listener) {
    CheckBox box = suspendLimitsBox(listener);
    panel.add(box, at(c, 0, row, GridBagConstraints.REMAINDER, false));
    return box;
  }

  public static CheckBox addSuspendLimitsBox(TextPanel panel, GridBagConstraints c, int row, ChangeForwarder listener) {
    CheckBox box = suspendLimitsBox(listener);
    panel.add(box, at(c, 0, row, GridBagConstraints.REMAINDER, false));
    return box;
  }

  private static ResourceSpinner significantDigitsSpinner(ChangeForwarder listener) {
    ResourceSpinner spinner = new ResourceSpinner(
        new SpinnerNumberModel(getDefaultSignificantDigits(), 0, MAX_SIGNIFICANT_DIGITS, 1),
        PaResourceKey.TimingDialogUtils_SIGNIFICANT_DIGITS);
    if (listener != null) {
      spinner.addChangeListener(listener);
    }
    return spinner;
  }

  /** The number of significant digits of the report's values. */
  public static ResourceSpinner addSignificantDigits(JPanel panel, GridBagConstraints c, int row, ChangeForwarder listener) {
    ResourceSpinner spinner = significantDigitsSpinner(listener);
    addLabeled(panel, c, row, "Number of significant digits:", spinner, false);
    return spinner;
  }

  public static ResourceSpinner addSignificantDigits(TextPanel panel, GridBagConstraints c, int row, ChangeForwarder listener) {
    ResourceSpinner spinner = significantDigitsSpinner(listener);
    addLabeled(panel, c, row, "Number of significant digits:", spinner, false);
    return spinner;
  }

  /** The significant digits field as a row of a form. */
  public static ResourceSpinner addSignificantDigitsRow(FormPanel form, int x, int y, ChangeForwarder listener) {
    ResourceSpinner spinner = significantDigitsSpinner(listener);
    JLabel label = new JLabel("Number of significant digits:");
    label.setLabelFor(spinner);
    form.addComponentRow(x, y, label, false);
    form.addComponentRow(x + 1, y, spinner, false);
    return spinner;
  }

  public static int getDefaultSignificantDigits() {
    return DEFAULT_SIGNIFICANT_DIGITS;
  }

  /** Adds the timer settings of the report as a tab of the dialog. */
  public static void showContentDialog(ResourceTabbedPane tabs, TimerSettingsPanel settings) {
    if (tabs != null && settings != null) {
      tabs.addResourceTabWithIcon("Timer Settings", null, settings, PaResourceKey.TimingDialogUtils_TIMER_SETTINGS);
    }
  }

  /**
   * Brings the timing results forward once a report has run, unless the report was only printed
   * to the console.
   */
  public static void showViewIfNeeded(FloorplanView view, boolean printOnly) {
    if (printOnly || view == null) {
      return;
    }
    TimingResultsView results = view.getTimingResults();
    if (results != null) {
      results.setVisible(true);
      results.requestFocusInWindow();
    }
  }

  /** The command line must hold a command; tells the user otherwise. */
  public static boolean validateCommand(CommandLinePanel command, String title, FloorplanView view) {
    if (command == null || command.hasCommandText()) {
      return true;
    }
    HOptionPane.showTranslated(command, "Please specify a command.", title, 0);
    return false;
  }

  /**
   * The chosen output files must be writable; tells the user of the first one that is not.
   */
  public static boolean validateResultsName(ReportOutputPanel output, String title) {
    if (output == null) {
      return true;
    }
    String error = null;
    if (output.getFileCheckBox() != null && output.getFileCheckBox().isSelected()) {
      error = output.validateOutputFile();
    }
    if (error == null && output.getInteractiveCheckBox() != null && output.getInteractiveCheckBox().isSelected()
        && output.getRpxChooser() != null) {
      error = output.validateRpxFile();
    }
    if (StringUtils2.isNotEmpty(error)) {
      HOptionPane.showTranslated(output, error, title, 0);
      return false;
    }
    return true;
  }
}
