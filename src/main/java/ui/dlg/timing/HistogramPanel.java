/*
 * Builds a grid-bag form of histogram limits. The constructor creates every control, lays out four
 * labelled rows through addRow, puts the log-scale box on a row of its own, and then ties each
 * "default" box to its range field through link. Callers read the chosen values from the
 * components the getters hand out.
 */
package ui.dlg.timing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import ui.resources.PaResourceKey;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * Limits of a slack histogram: the number of bins, the slack range (each end may use its
 * default), the number of significant digits and the log scale. A range field is enabled only
 * while its "default" box is cleared.
 */
public class HistogramPanel extends JPanel {

  public static final int DEFAULT_BINS = 10;
  /**
   * Upper bound of the bins spinner, which runs from 1 to this value in steps of 1 and starts at
   * DEFAULT_BINS (10).
   */
  private static final int MAX_BINS = 1000;

  private final ResourceSpinner binsSpinner;
  private final ResourceTextField greaterThanField;
  private final ResourceTextField lessThanField;
  private final CheckBox defaultGreaterThanBox;
  private final CheckBox defaultLessThanBox;
  private final ResourceSpinner significantDigitsSpinner;
  private final CheckBox logScaleBox;

  public HistogramPanel() {
    super(new GridBagLayout());
    binsSpinner = new ResourceSpinner(new SpinnerNumberModel(DEFAULT_BINS, 1, MAX_BINS, 1), PaResourceKey.UpdateHistogramPanel_NUMBER_OF_BINS);
    greaterThanField = new ResourceTextField(10, PaResourceKey.UpdateHistogramPanel_ENTER_MINIMUM_SLACK_VALUE);
    lessThanField = new ResourceTextField(10, PaResourceKey.UpdateHistogramPanel_ENTER_MAXIMUM_SLACK_VALUE);
    defaultGreaterThanBox = new CheckBox("Default", true, PaResourceKey.UpdateHistogramPanel_DEFAULT_GREATER_THAN);
    defaultLessThanBox = new CheckBox("Default", true, PaResourceKey.UpdateHistogramPanel_DEFAULT_LESS_THAN);
    // Runs from 0 to 3 and starts at the shared default, which TimingDialogUtils sets to 3.
    significantDigitsSpinner = new ResourceSpinner(new SpinnerNumberModel(TimingDialogUtils.getDefaultSignificantDigits(), 0, 3, 1),
        PaResourceKey.TimingDialogUtils_SIGNIFICANT_DIGITS);
    logScaleBox = new CheckBox("Plot on log10 scale", false, PaResourceKey.UpdateHistogramPanel_PLOT_ON_LOG10_SCALE);

    // The post-increment gives the four rows grid rows 0 to 3, so the log-scale box below lands on
    // row 4.
    int row = 0;
    addRow(row++, "Number of bins:", binsSpinner, null);
    addRow(row++, "Slack greater than:", greaterThanField, defaultGreaterThanBox);
    addRow(row++, "Slack less than:", lessThanField, defaultLessThanBox);
    addRow(row++, "Number of significant digits:", significantDigitsSpinner, null);
    GridBagConstraints c = constraints(0, row);
    // REMAINDER lets the box span every column of the row, so its long text is not squeezed into
    // the label column.
    c.gridwidth = GridBagConstraints.REMAINDER;
    add(logScaleBox, c);

    // This must run after both fields exist. Both boxes start selected, so both range fields start
    // disabled.
    link(defaultGreaterThanBox, greaterThanField);
    link(defaultLessThanBox, lessThanField);
  }

  private static GridBagConstraints constraints(int x, int y) {
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = x;
    c.gridy = y;
    c.anchor = GridBagConstraints.LINE_START;
    // Leaves 2 pixels above and below each cell and 6 to its right, which keeps the columns apart.
    c.insets = new Insets(2, 0, 2, 6);
    return c;
  }

  /**
   * Places the label in column 0 and the field in column 1, where the field stretches to take any
   * extra width. When extra is not null, it goes in column 2.
   */
  private void addRow(int row, String label, java.awt.Component field, java.awt.Component extra) {
    JLabel l = new JLabel(label);
    l.setLabelFor(field);
    add(l, constraints(0, row));
    GridBagConstraints c = constraints(1, row);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1.0;
    add(field, c);
    if (extra != null) {
      add(extra, constraints(2, row));
    }
  }

  private static void link(final CheckBox defaultBox, final ResourceTextField field) {
    // Sets the starting state at once, because the listener fires only on later changes.
    field.setEnabled(!defaultBox.isSelected());
    defaultBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        // Reads the box's current state instead of the event, so every change gives the same
        // result as the starting line.
        field.setEnabled(!defaultBox.isSelected());
      }
    });
  }

  public ResourceSpinner getBinsSpinner() {
    return binsSpinner;
  }

  public ResourceTextField getGreaterThanField() {
    return greaterThanField;
  }

  public ResourceTextField getLessThanField() {
    return lessThanField;
  }

  public CheckBox getDefaultGreaterThanBox() {
    return defaultGreaterThanBox;
  }

  public CheckBox getDefaultLessThanBox() {
    return defaultLessThanBox;
  }

  public ResourceSpinner getSignificantDigitsSpinner() {
    return significantDigitsSpinner;
  }

  public CheckBox getLogScaleBox() {
    return logScaleBox;
  }
}
