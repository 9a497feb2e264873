/*
 * Builds the "Design Timing Summary" section: three bordered panels for setup, hold and pulse
 * width side by side in one row, with a bold summary line under them. Every value is read from the
 * message lines through TimingSummary.formatValue, keyed by a SlackMetric. The worst-slack value
 * of each panel becomes a path button that reports selections to the listener, totals are labels
 * turned red when negative, and endpoint counts are parsed as integers. While the panels are
 * built, hasViolation is raised from the leading minus sign of chosen values, and SummaryTreeView
 * reads it right after construction to pick the node icon.
 */
package app.timing.summary;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import app.timing.summary.TimingSummary.SlackMetric;
import ui.data.timing.TimingReport3;
import ui.data.timing.constraint.SetupHoldType;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.PlanaheadTab;
import ui.views.timing.TimingActions;
import ui.views.timing.TimingActions.PathSelectListener;

/**
 * Container class for the timing summary tab.
 */
public class ConstraintsSummaryTab extends SectionPanel
{
  protected LabeledPanel panel;
  private PathSelectListener listener;
  /**
   * Starts false and is only ever set to true inside buildSlackPanel, never cleared, so building
   * the content again can raise it but not lower it.
   */
  private boolean hasViolation = false;
  /**
   * Raw summary lines; each displayed value is looked up in this list by formatValue, so the list
   * must be set before any content is built.
   */
  private List<String> messages;

  /**
   * Constructor
   * 
   * @param host the parent tab
   * @param messages the summary message lines
   * @param title the text title of the tab
   * @param dataListener load related table view upon timing item selection
   */
  public ConstraintsSummaryTab(final PlanaheadTab host, final List<String> messages, String title, final PathSelectListener dataListener)
  {
    super(host, title, true);
    // Both fields are assigned before rebuildView because createContent and buildSlackPanel read
    // the listener and the message list.
    this.listener = dataListener;
    this.messages = messages;
    rebuildView();
  }

  @Override
  protected Component createContent()
  {
    final StatisticsTablePanel panel = new StatisticsTablePanel();
    // White viewport and an empty border let the form's white, non-opaque background show through
    // without a frame.
    panel.getScrollPane().getViewport().setBackground(Color.white);
    panel.getScrollPane().setBorder(ComponentUtils.createEmptyBorder());
    FormPanel form = panel.getTable();

    form.setOpaque(false);
    form.setBackground(java.awt.Color.WHITE);
    // Setup, hold and pulse width panels take grid columns 0, 1 and 2 of row 0, each filling
    // vertically with weight 1.0.
    form.placeComponentX(0, 0, 1, 17, GridBagConstraints.VERTICAL, 1.0, buildSlackPanel(SetupHoldType.SETUP));
    form.placeComponentX(1, 0, 1, 18, GridBagConstraints.VERTICAL, 1.0, buildSlackPanel(SetupHoldType.HOLD));
    form.placeComponentX(2, 0, 1, 18, GridBagConstraints.VERTICAL, 1.0, buildSlackPanel(SetupHoldType.CSL));

    // The summary line goes on row 1 below all three panels, spanning 4 columns with no fill and
    // zero weight, in bold.
    final JLabel summary = new RecordableLabel(TimingSummary.formatValue(SlackMetric.CONSTRAINTS_MET_MESSAGE, messages));
    summary.setFont(summary.getFont().deriveFont(Font.BOLD));
    form.placeComponentX(0, 1, 4, 23, GridBagConstraints.NONE, 0.0, summary);

    return panel;
  }

  private JPanel buildSlackPanel(final SetupHoldType type)
  {
    // Each cell of a slack panel gets 3 pixels of padding on every side.
    FormPanel panel = new FormPanel(null, new Insets(3, 3, 3, 3));
    panel.setOpaque(false);
    // Each panel has four rows: worst slack, total slack, failing endpoints and total endpoints;
    // row advances after each one except the last.
    int row = 0;
    switch (type)
    {
      case SETUP:
      {
        panel.setBorder(new TitledBorder2("Setup"));
        panel.addCaption(0, row, "Worst Negative Slack (WNS): ");
        final String wns = TimingSummary.formatValue(SlackMetric.SETUP_WORST_SLACK, messages);
        final boolean isPresent = StringUtils2.isPresent(wns);
        // Failure is decided textually from a leading minus, so "-0.125" fails and "0.050" does
        // not. In the setup panel this value does not raise hasViolation; the TNS value below
        // does.
        final boolean isFailing = wns.startsWith("-");
        final boolean isClockSlack = false;
        final boolean isDataSlack = false;

        // The worst setup slack is shown as a path button that gets presence, failure state, type
        // and text, and forwards selections to the listener.
        panel.addComponentRow(1, row++, TimingActions.createPathButton(isPresent, isClockSlack, isDataSlack, isFailing, type, wns, (Resource2) null, listener, ""),
            false);
        panel.addCaption(0, row, "Total Negative Slack (TNS): ");
        final String tns = TimingSummary.formatValue(SlackMetric.SETUP_TOTAL_SLACK, messages);
        final boolean isTpasFailing = tns.startsWith("-");

        // Setup violations are flagged from TNS: for example "-3.2" sets hasViolation, "0.000"
        // leaves it unchanged.
        if (isTpasFailing)
          hasViolation = true;
        markFailing(panel.addLabel(1, row++, tns, false), isTpasFailing);
        // Integer.valueOf needs a plain decimal integer here; any other text throws
        // NumberFormatException out of content building.
        final int fep = Integer.valueOf(TimingSummary.formatValue(SlackMetric.SETUP_FAILING_ENDPOINTS, messages));
        addFailingEndpoints(panel, row++, isPresent, isClockSlack, isDataSlack, fep);
        final int tep = Integer.valueOf(TimingSummary.formatValue(SlackMetric.SETUP_TOTAL_ENDPOINTS, messages));
        addTotalEndpoints(panel, row, isPresent, isClockSlack, isDataSlack, tep);
      }
        break;
      case HOLD:
      {
        panel.setBorder(new TitledBorder2("Hold"));
        panel.addCaption(0, row, "Worst Hold Slack (WHS): ");
        final String whs = TimingSummary.formatValue(SlackMetric.HOLD_WORST_SLACK, messages);
        final boolean isPresent = StringUtils2.isPresent(whs);

        // For hold the violation flag follows the worst hold slack, while THS below only controls
        // its label color.
        final boolean isFailing = whs.startsWith("-");
        if (isFailing)
          hasViolation = true;

        final boolean isClockSlack = false;
        final boolean isDataSlack = false;

        panel.addComponentRow(1, row++, TimingActions.createPathButton(isPresent, isClockSlack, isDataSlack, isFailing, type, whs, (Resource2) null, listener, ""),
            false);
        panel.addCaption(0, row, "Total Hold Slack (THS): ");
        final String ths = TimingSummary.formatValue(SlackMetric.HOLD_TOTAL_SLACK, messages);
        final boolean isThsFailing = ths.startsWith("-");
        // A negative THS is only drawn in red and does not affect hasViolation.
        markFailing(panel.addLabel(1, row++, ths, false), isThsFailing);
        int fep = Integer.valueOf(TimingSummary.formatValue(SlackMetric.HOLD_FAILING_ENDPOINTS, messages));
        addFailingEndpoints(panel, row++, isPresent, isClockSlack, isDataSlack, fep);
        final int tep = Integer.valueOf(TimingSummary.formatValue(SlackMetric.HOLD_TOTAL_ENDPOINTS, messages));
        addTotalEndpoints(panel, row, isPresent, isClockSlack, isDataSlack, tep);
      }
        break;
      case CSL:
      {
        panel.setBorder(new TitledBorder2("Pulse Width"));
        panel.addCaption(0, row, "Worst Pulse Width Slack (WPWS): ");
        String wps = TimingSummary.formatValue(SlackMetric.PULSEWIDTH_WORST_SLACK, messages);
        final boolean isPresent = StringUtils2.isPresent(wps);
        // For pulse width the violation flag also follows the worst slack; the total below is only
        // colored.
        final boolean isFailing = wps.startsWith("-");

        if (isFailing)
          hasViolation = true;

        final boolean isClockSlack = false;
        final boolean isDataSlack = false;

        panel.addComponentRow(1, row++, TimingActions.createPathButton(isPresent, isClockSlack, isDataSlack, isFailing, type, wps, (Resource2) null, listener, ""),
            false);
        panel.addCaption(0, row, "Total Pulse Width Negative Slack (TPWS): ");
        final String tps = TimingSummary.formatValue(SlackMetric.PULSEWIDTH_TOTAL_SLACK, messages);
        final boolean isTpasFailing = tps.startsWith("-");
        markFailing(panel.addLabel(1, row++, tps, false), isTpasFailing);
        final int af = Integer.valueOf(TimingSummary.formatValue(SlackMetric.PULSEWIDTH_FAILING_ENDPOINTS, messages));
        addFailingEndpoints(panel, row++, isPresent, isClockSlack, isDataSlack, af);
        final int tep = Integer.valueOf(TimingSummary.formatValue(SlackMetric.PULSEWIDTH_TOTAL_ENDPOINTS, messages));
        addTotalEndpoints(panel, row, isPresent, isClockSlack, isDataSlack, tep);
      }
        break;
      default:
        break;
    }

    return panel;
  }

  /**
   * Only sets red on failure and never resets the color, so passing labels keep their default
   * foreground.
   */
  private static void markFailing(final JLabel label, final boolean failed)
  {
    if (failed)
      label.setForeground(java.awt.Color.red);
  }

  /**
   * Adds one caption and value row. The count is red only when the worst slack was present and the
   * count is above zero, so 3 is red and 0 is not; the number is replaced by NOT_AVAILABLE when
   * the value is absent and the clock-slack flag is set.
   */
  private static void addFailingEndpoints(final FormPanel panel, final int row, final boolean isPresent, final boolean isClockSlack,
      final boolean isDataSlack, final int fep)
  {
    panel.addCaption(0, row, "Number of Failing Endpoints: ");
    String failingEndpoints = String.valueOf(fep);
    if (!isPresent && isClockSlack)
      failingEndpoints = TimingReport3.NOT_AVAILABLE;
    markFailing(panel.addLabel(1, row, failingEndpoints, false), isPresent && (fep > 0) ? true : false);
  }

  /**
   * Same replacement rule as addFailingEndpoints, but the total count is never colored.
   */
  private static void addTotalEndpoints(final FormPanel panel, final int row, final boolean isPresent, final boolean isClockSlack,
      final boolean isDataSlack, final int tep)
  {
    panel.addCaption(0, row, "Total Number of Endpoints: ");
    String totalEndpoints = String.valueOf(tep);
    if (!isPresent && isClockSlack)
      totalEndpoints = TimingReport3.NOT_AVAILABLE;
    panel.addLabel(1, row, totalEndpoints, false);
  }
  
  /**
   * Return the status of the report according to 
   * the presence or absence of negative slack messages.
   * 
   * @return true if the report has violations. 
   */
  public boolean hasViolation()
  {
    return hasViolation;
  }

  @Override
  public void cleanup()
  {
    // References are dropped before the base cleanup so this tab no longer holds the listener or
    // the panel.
    listener = null;
    panel = null;
    super.cleanup();
  }
}
