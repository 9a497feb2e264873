/*
 * Builds a slack summary section from a report's overall GroupTimingSummary. createContent places
 * three titled boxes side by side, for Setup, Hold and Pulse Width, with the report's endpoints
 * text in bold below them. createSlackPanel fills each box with four rows: a worst-slack path
 * button, the total slack, the failing endpoint count and the total endpoint count. The static
 * helpers decide when a count is replaced by TimingReport3.NOT_AVAILABLE and when a value is shown
 * in red. All boxes format slack with the report's precision and pass the shared sectionLookup
 * listener to their path buttons.
 */
package ui.views.timing.summary2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.timing.GroupTimingSummary;
import ui.data.timing.TimingReport3;
import ui.data.timing.constraint.SetupHoldType;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.resources.PaResource;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;
import ui.views.timing.TimingActions;

public class SlackSummarySectionPanel extends SectionPanel {
    /**
     * Report whose getSummary supplies every value shown and whose precision formats each slack
     * value.
     */
    private TimingReport3 timingSummary;
    protected LabeledPanel contentView;
    private TimingActions.PathSelectListener sectionLookup;

    /**
     * @param fv      Floorplan host view
     * @param name    the name for the section
     * @param summary the timing summary container to be displayed
     */
    public SlackSummarySectionPanel(FloorplanView fv, String name, TimingReport3 summary,
                                    TimingActions.PathSelectListener sectionLookup) {
        super(fv, name, true);
        this.timingSummary = summary;
        this.sectionLookup = sectionLookup;
        rebuildView();
    }

    /**
     * Returns the StatisticsTablePanel holding the three slack boxes and the endpoints label, or
     * null when there is no report or no summary.
     */
    @Override
    protected Component createContent() {
        StatisticsTablePanel statTablePanel = new StatisticsTablePanel();
        statTablePanel.getScrollPane().getViewport().setBackground(Color.white);
        FormPanel statsPanel = statTablePanel.getTable();
        statsPanel.setOpaque(false);
        statsPanel.setBackground(Color.WHITE);
        // A null report and a report with a null summary are handled alike: both produce no
        // content.
        final GroupTimingSummary summary = timingSummary == null ? null : timingSummary.getSummary();
        if (summary == null) {
            return null;
        }
        // Row 0 holds the Setup, Hold and Pulse Width boxes in columns 0, 1 and 2, each with
        // weightx 1.0 so the three share spare width equally.
        statsPanel.placeComponentX(0, 0, 1,
                GridBagConstraints.WEST // anchor
                , GridBagConstraints.VERTICAL // fill
                , 1.0 // weightx
                , createSlackPanel(summary,
                SetupHoldType.SETUP));
        statsPanel.placeComponentX(1, 0, 1
                , GridBagConstraints.NORTHWEST // anchor
                , GridBagConstraints.VERTICAL // fill
                , 1.0 // weightx
                , createSlackPanel(summary, SetupHoldType.HOLD)
        );

        statsPanel.placeComponentX(2, 0, 1
                , GridBagConstraints.NORTHWEST // anchor
                , GridBagConstraints.VERTICAL // fill
                , 1.0 // weightx
                , createSlackPanel(summary, SetupHoldType.CSL)
        );

        // Row 1 holds the report's endpoints text in bold; fill NONE and weightx 0.0 keep the
        // label at its preferred size at the start of the row.
        JLabel endPts = new RecordableLabel(timingSummary.getEndpointsText());
        endPts.setFont(endPts.getFont().deriveFont(Font.BOLD));
        statsPanel.placeComponentX(0, 1, 4
                , GridBagConstraints.FIRST_LINE_START // anchor
                , GridBagConstraints.NONE // fill
                , 0.0 // weightx
                , endPts
        );
        return statTablePanel;
    }

    /**
     * Builds one titled box for the given check type. Row 0 is the path button, row 1 the total
     * slack, row 2 the failing count and row 3 the total count. Any type outside SETUP, HOLD and
     * CSL gives an empty box with no border title.
     */
    private JPanel createSlackPanel(final GroupTimingSummary summary,
                                    SetupHoldType type) {
        FormPanel slackPanel = new FormPanel(null, new Insets(3, 3, 3, 3));
        slackPanel.setOpaque(false);
        int row = 0;
        switch (type) {
            case SETUP:
                slackPanel.setBorder(new TitledBorder2("Setup"));
                slackPanel.addLabel(0, row, "Worst Negative Slack (WNS): ");
                slackPanel.addComponentRow
                        (1
                                , row++
                                , TimingActions.createPathButton
                                        (summary.hasWns()
                                                , summary.wnsExists()
                                                , summary.tnsExists()
                                                , summary.getWns() < 0
                                                , type
                                                , summary.formatWns(timingSummary.getPrecision())
                                                , PaResource.DesignTimingSumSectionPanel_WORST_NEGATIVE_SLACK//Worst Negative Slack
                                                , sectionLookup, "")
                                , false
                        );
                slackPanel.addLabel(0, row, "Total Negative Slack (TNS): ");
                setLabelAlert(slackPanel.addComponentRow
                        (1, row++, summary.formatTns(timingSummary.getPrecision()), false)
                        , summary.hasWns() && (summary.getTns() < 0));
                addFailingEndpoints(slackPanel, row++, summary.hasWns(), summary.wnsExists(), summary.tnsExists(),
                        summary.getSetupFailingEndpoints());
                // When no WNS was found but a TNS exists, the total switches from
                // getSetupTotalEndpoints to getSetupAllEndpoints; otherwise the setup total
                // endpoint count is shown.
                int total = summary.getSetupTotalEndpoints();
                if (!summary.hasWns() && (summary.tnsExists())) {
                    total = summary.getSetupAllEndpoints();
                }
                addTotalEndpoints(slackPanel, row, summary.hasWns(), summary.wnsExists(), summary.tnsExists(), total);
                break;
            case HOLD:
                slackPanel.setBorder(new TitledBorder2("Hold"));
                slackPanel.addLabel(0, row, "Worst Hold Slack (WHS): ");
                slackPanel.addComponentRow
                        (1
                                , row++
                                , TimingActions.createPathButton
                                        (summary.hasWhs()
                                                , summary.whsExists()
                                                , summary.thsExists()
                                                , summary.getWhs() < 0
                                                , type
                                                , summary.formatWhs(timingSummary.getPrecision())
                                                , PaResource.DesignTimingSumSectionPanel_WORST_HOLD_SLACK//Worst Hold Slack
                                                , sectionLookup, "")
                                , false
                        );
                slackPanel.addLabel(0, row, "Total Hold Slack (THS): ");
                setLabelAlert(slackPanel.addComponentRow
                        (1, row++, summary.formatThs(timingSummary.getPrecision()), false)
                        , summary.hasWhs() && (summary.getThs() < 0));
                addFailingEndpoints(slackPanel, row++, summary.hasWhs(), summary.whsExists(), summary.thsExists(),
                        summary.getHoldFailingEndpoints());
                int totalHold = summary.getHoldTotalEndpoints();
                if (!summary.hasWhs() && (summary.thsExists())) {
                    totalHold = summary.getHoldAllEndpoints();
                }
                addTotalEndpoints(slackPanel, row, summary.hasWhs(), summary.whsExists(), summary.thsExists(),
                        totalHold);
                break;
            // Pulse width always uses getCslTotalEndpoints, with no switch to an all-endpoints
            // count.
            case CSL:
                slackPanel.setBorder(new TitledBorder2("Pulse Width"));
                slackPanel.addLabel(0, row, "Worst Pulse Width Slack (WPWS): ");
                slackPanel.addComponentRow
                        (1, row++, TimingActions.createPathButton
                                (summary.hasCslWns()
                                        , summary.cslWnsExists()
                                        , summary.cslTnsExists()
                                        , summary.getCslWns() < 0
                                        , type
                                        , summary.formatCslWns(timingSummary.getPrecision())
                                        , PaResource.DesignTimingSumSectionPanel_WORST_PULSE_WIDTH_SLACK//Worst Pulse Width Slack
                                        , sectionLookup, ""), false
                        );
                slackPanel.addLabel(0, row, "Total Pulse Width Negative Slack (TPWS): ");
                setLabelAlert(slackPanel.addComponentRow
                        (1, row++, summary.formatCslTns(timingSummary.getPrecision()), false)
                        , summary.hasCslWns() && (summary.getCslTns() < 0));
                addFailingEndpoints(slackPanel, row++, summary.hasCslWns(), summary.cslWnsExists(), summary.cslTnsExists(),
                        summary.getCslFailingEndpoints());
                addTotalEndpoints(slackPanel, row, summary.hasCslWns(), summary.cslWnsExists(), summary.cslTnsExists(),
                        summary.getCslTotalEndpoints());
                break;
        }
        return slackPanel;
    }

    /**
     * Only ever sets red and never resets the colour, which is enough because every label is newly
     * created on each build.
     */
    private static void setLabelAlert(JLabel label, boolean alert) {
        if (alert) {
            label.setForeground(Color.red);
        }
    }

    /**
     * Shows count as text unless isSurfed is false and wnsExist is true, in which case it shows
     * TimingReport3.NOT_AVAILABLE. The value turns red only when isSurfed is true and count is
     * above zero. For example, isSurfed false, wnsExist false and count 3 shows 3 uncoloured.
     */
    private static void addFailingEndpoints(FormPanel panel,
                                            int row,
                                            boolean isSurfed,
                                            boolean wnsExist,
                                            boolean totalExist,
                                            int count) {
        panel.addLabel(0, row, "Number of Failing Endpoints: ");
        String valueText = String.valueOf(count);
        if ((!isSurfed) && wnsExist) {
            valueText = TimingReport3.NOT_AVAILABLE;
        }
        setLabelAlert(panel.addComponentRow(1, row, valueText, false), isSurfed && count > 0);
    }

    /**
     * Same NOT_AVAILABLE rule as addFailingEndpoints, but the total count is never coloured.
     */
    private static void addTotalEndpoints(FormPanel panel,
                                          int row,
                                          boolean isSurfed,
                                          boolean wnsExist,
                                          boolean totalExist,
                                          int count) {
        panel.addLabel(0, row, "Total Number of Endpoints: ");
        String valueText = String.valueOf(count);
        if ((!isSurfed) && wnsExist) {
            valueText = TimingReport3.NOT_AVAILABLE;
        }
        panel.addComponentRow(1, row, valueText, false);
    }

    /**
     * Clears the listener, the report and contentView before the base class cleanup runs.
     */
    @Override
    public void cleanup() {
        sectionLookup = null;
        timingSummary = null;
        contentView = null;
        super.cleanup();
    }
}
