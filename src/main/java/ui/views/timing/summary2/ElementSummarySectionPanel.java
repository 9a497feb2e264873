/*
 * Builds a scrollable section for one timing group. The top is an HTML header with the group name
 * and either one clock or a from/to clock pair, and below it is a titled Statistics grid.
 * createContent lays out the header, the grid returned by createStatisticsPanel and glue fillers
 * on a GridBagLayout. Inside the grid, the heading row and the value rows use the same column
 * indices, so each value sits under its heading. The report's group type sets the grid's shape.
 * Max-delay groups get Max Delay and Min Delay endpoint-count rows. Other groups get Setup and
 * Hold rows with path buttons, and intra-clock groups also get a Pulse Width row. Each path button
 * receives sectionLookup and the subtitle cut from the section name.
 */
package ui.views.timing.summary2;

import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import ui.data.timing.ClockInfo;
import ui.data.timing.GroupTimingSummary;
import ui.data.timing.TimingReport3;
import ui.data.timing.constraint.SetupHoldType;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.timing.TimingActions;

public class ElementSummarySectionPanel extends SectionPanel {
    /**
     * Report that gives the group type, which chooses both the header rows and the grid layout,
     * and the precision used to format every slack value.
     */
    private TimingReport3 timingSummary;
    /**
     * Group whose name, clocks, slack totals and endpoint counts are shown; when it is null,
     * createContent returns null instead of a component.
     */
    private GroupTimingSummary groupSummary;
    private ClockInfo clockInfo;
    private ContentPanel contentPanel;
    /**
     * Listener passed to each path button built in createStatisticsPanel.
     */
    private TimingActions.PathSelectListener sectionLookup;

    /**
     * @param fv           Floorplan host view
     * @param name         the name for the section
     * @param timingSum    the timing summary container to be displayed
     * @param summary      the group summary to be displayed
     * @param clockInfo    the clock information
     * @param sectionLookup the path selection listener
     */
    public ElementSummarySectionPanel(FloorplanView fv, String name, TimingReport3 timingSum, GroupTimingSummary summary, ClockInfo clockInfo, TimingActions.PathSelectListener sectionLookup) {
        super(fv, name, true);
        this.timingSummary = timingSum;
        this.groupSummary = summary;
        this.clockInfo = clockInfo;
        this.sectionLookup = sectionLookup;
        // The fields are assigned first because the content this section builds in createContent
        // reads timingSummary, groupSummary and sectionLookup.
        rebuildView();
    }

    /**
     * Casts the inherited host reference to FloorplanView, the type the constructor passes to
     * super.
     */
    public FloorplanView getParentView() {
        return (FloorplanView) host;
    }

    /**
     * Creates a white content panel wrapped in a scroll pane and returns the scroll pane. The
     * panel holds the HTML header on row 0, the statistics grid plus horizontal glue on row 1, and
     * vertical glue on row 2. When groupSummary is null it returns null, and the panel and scroll
     * pane built so far are discarded.
     */
    @Override
    protected Component createContent() {
        contentPanel = new ContentPanel();
        contentPanel.setLayout(new GridBagLayout());
        contentPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9));

        // Each scrollbar appears only when the content outgrows the viewport in that direction.
        JideScrollPane mainSP = new JideScrollPane(contentPanel,
                JideScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JideScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED) {
            // The scroll pane's name is derived from the section name; for example, a section
            // named Group1 gives Group1_scrollPane.
            @Override
            public String getName() {
                return getSectionName() + "_scrollPane";
            }
        };

        contentPanel.setBackground(Color.white);

        contentPanel.removeAll();
        // With no group there is nothing to show, so the caller receives null and not the scroll
        // pane.
        if (groupSummary == null) {
            return null;
        }
        GridBagConstraints gbc = new GridBagConstraints();
        int x = 0;
        int y = 0;

        // The header is one HTML table string rendered by HtmlTextPanel, and each row pairs a bold
        // label cell with a value cell.
        StringBuilder sb = new StringBuilder("<table>");

        String groupLabel = groupSummary.getGroupName();
        // The group name row is added only when StringUtils2.isNotEmpty accepts the name;
        // otherwise the table starts directly with the clock rows.
        if (StringUtils2.isNotEmpty(groupLabel)) {
            sb.append("<tr>");
            sb.append("<td><b>Group Name: </b></td>");
            sb.append("<td>").append(groupLabel).append("</td>");
            sb.append("</tr>");
        }

        // An intra-clock group shows a single Clock row taken from getToClock; every other group
        // type shows two rows, From Clock and To Clock.
        if (timingSummary.getGroupType() == TimingReport3.GroupType.INTRA_CLOCK) {
            String clock = groupSummary.getToClock();

            sb.append("<tr>");
            sb.append("<td><b>Clock: </b></td>");
            sb.append("<td>").append(clock).append("</td>");
            sb.append("</tr>");
        } else {
            String fromClock = groupSummary.getFromClock();

            sb.append("<tr>");
            sb.append("<td><b>From Clock: </b></td>");
            sb.append("<td>").append(fromClock).append("</td>");
            sb.append("</tr>");

            String toClock = groupSummary.getToClock();

            sb.append("<tr>");
            sb.append("<td><b>To Clock: </b></td>");
            sb.append("<td>").append(toClock).append("</td>");
            sb.append("</tr>");
        }
        sb.append("</table>");

        String path = sb.toString();
        // Row 0, column 0 holds the header, filled in both directions with weightx 1 and a 3-pixel
        // left inset.
        HtmlTextPanel pathInfoPriorData = new HtmlTextPanel(path);
        ComponentUtils.setConstraintsFull(gbc, x, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.BOTH);
        gbc.insets.set(0, 3, 0, 0);
        gbc.weightx = 1.0;
        contentPanel.add(pathInfoPriorData, gbc);
        y++;

        // Row 1, column 0 holds the Statistics box.
        ComponentUtils.setConstraintsFull(gbc, x, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.BOTH);
        gbc.insets.set(4, 6, 0, 0);
        gbc.weightx = 1.0;
        contentPanel.add(createStatisticsPanel(), gbc);

        // Column 1 of row 1 is horizontal glue with weightx 2.0, so it takes a share of any spare
        // width beside the Statistics box.
        ComponentUtils.setConstraintsFull(gbc, x + 1, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.BOTH);
        gbc.insets.set(4, 6, 0, 0);
        gbc.weightx = 2.0;
        contentPanel.add(Box.createHorizontalGlue(), gbc);
        y++;

        // Row 2 is vertical glue with weighty 1; it absorbs spare height so the header and
        // statistics stay at the top of the viewport.
        ComponentUtils.setConstraintsFull(gbc, x, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.VERTICAL);
        gbc.insets.set(4, 6, 0, 0);
        gbc.weighty = 1;
        contentPanel.add(Box.createVerticalGlue(), gbc);

        // The section's content is the scroll pane, not contentPanel; contentPanel is still
        // reachable through its field.
        return mainSP;
    }

    /**
     * Protected so a subclass can replace the border of the Statistics box that
     * createStatisticsPanel builds.
     */
    protected TitledBorder2 createTitledBorder(String title) {
        return new TitledBorder2(title);
    }

    /**
     * Returns the text after the first " - " in the section name; for example, "Setup - clk_a"
     * gives "clk_a". If the name has no " - ", indexOf returns -1 and the result starts at index
     * 2. Every path button receives this value as its last argument.
     */
    private String getSubtitle() {
        return sectionName.substring(sectionName.indexOf(" - ") + 3, sectionName.length());
    }

    /**
     * Builds a grid whose row 0 holds bold headings, row 1 a separator, and rows 2 onward one row
     * per check. Here i is the column and j is the row. Value rows skip columns so that each cell
     * lands under its heading. Non-max-delay example: setup button in column 2 under Worst Slack,
     * total slack in column 4 under Total Violation, failing count in column 5, total count in
     * column 6.
     */
    private JPanel createStatisticsPanel() {
        JPanel statisticsPanel = new JPanel();
        statisticsPanel.setOpaque(false);
        Border statisticsBorder = createTitledBorder("Statistics");
        statisticsPanel.setBorder(statisticsBorder);
        statisticsPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        int i = 0;
        int j = 0;
        // Read once and used both to pick the heading set and to pick the value rows further down.
        TimingReport3.GroupType type = timingSummary.getGroupType();
        // group type
        ResourceTextField typeLabel = new ResourceTextField("Type", PAResource2.IctElementSummarySectionPanel_TYPE);
        typeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        typeLabel.setEditable(false);
        typeLabel.setFont(typeLabel.getFont().deriveFont(Font.BOLD));
        ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
        gbc.insets.set(4, 6, 0, 0);
        gbc.weightx = 1;
        statisticsPanel.add(typeLabel, gbc);

        // Column 1 is a 4-pixel strut that only spaces Type from the next heading; value rows
        // leave this column empty.
        ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
        gbc.insets.set(4, 3, 0, 0);
        statisticsPanel.add(Box.createHorizontalStrut(4), gbc);

        // For non-max-delay groups the headings fill columns 0 to 6: Type, strut, Worst Slack,
        // strut, Total Violation, Failing Endpoints, Total Endpoints. Max-delay groups skip this
        // block, so Total Endpoints lands in column 2.
        if (!TimingReport3.isMaxDelayType(type)) {
            // worst slack
            ResourceTextField worstSlackLabel = new ResourceTextField("Worst Slack", PAResource2.IctElementSummarySectionPanel_WORST_SLACK);
            worstSlackLabel.setHorizontalAlignment(SwingConstants.CENTER);
            worstSlackLabel.setEditable(false);
            worstSlackLabel.setFont(worstSlackLabel.getFont().deriveFont(Font.BOLD));
            ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 6, 0, 0);
            gbc.weightx = 1;
            statisticsPanel.add(worstSlackLabel, gbc);

            ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 3, 0, 0);
            statisticsPanel.add(Box.createHorizontalStrut(4), gbc);

            // total violation
            ResourceTextField totalSlackLabel = new ResourceTextField("Total Violation", PAResource2.IctElementSummarySectionPanel_TOTAL_VIOLATION);
            totalSlackLabel.setHorizontalAlignment(SwingConstants.CENTER);
            totalSlackLabel.setEditable(false);
            totalSlackLabel.setFont(totalSlackLabel.getFont().deriveFont(Font.BOLD));
            ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 6, 0, 6);
            gbc.weightx = 1;
            statisticsPanel.add(totalSlackLabel, gbc);

            // failing endpoints
            ResourceTextField failingEndpointsLabel = new ResourceTextField("Failing Endpoints", PAResource2.IctElementSummarySectionPanel_FAILING_ENDPOINTS);
            failingEndpointsLabel.setHorizontalAlignment(SwingConstants.CENTER);
            failingEndpointsLabel.setEditable(false);
            failingEndpointsLabel.setFont(failingEndpointsLabel.getFont().deriveFont(Font.BOLD));
            ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 6, 0, 6);
            gbc.weightx = 1;
            statisticsPanel.add(failingEndpointsLabel, gbc);

        }

        // total endpoints
        ResourceTextField totalEndpointsLabel = new ResourceTextField("Total Endpoints", PAResource2.IctElementSummarySectionPanel_TOTAL_ENDPOINTS);
        totalEndpointsLabel.setHorizontalAlignment(SwingConstants.CENTER);
        totalEndpointsLabel.setEditable(false);
        totalEndpointsLabel.setFont(totalEndpointsLabel.getFont().deriveFont(Font.BOLD));
        // i is not advanced here because this is the last heading; the separator row below resets
        // i to 0.
        ComponentUtils.setConstraintsFull(gbc, i, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
        gbc.insets.set(4, 6, 0, 6);
        gbc.weightx = 1;
        statisticsPanel.add(totalEndpointsLabel, gbc);

        i = 0;
        j++;
        JPanel separator = new JPanel(new BorderLayout());
        separator.setBorder(new PartialEtchedBorder(PartialEtchedBorder.RAISED, 1));
        // A width of 0 is the value of GridBagConstraints.REMAINDER, so the separator runs from
        // column 0 to the end of the row, under every heading.
        ComponentUtils.setConstraintsFull(gbc, i, j, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
        gbc.insets.set(4, 6, 0, 6);
        gbc.weightx = 1;
        statisticsPanel.add(separator, gbc);
        j++;

        // Max-delay rows show only endpoint counts. The label goes in column 0, and the extra i++
        // skips the strut column, so the count lands in column 2 under Total Endpoints.
        if (TimingReport3.isMaxDelayType(type)) {
            // max delay
            ResourceTextField maxLabel = new ResourceTextField("Max Delay", PAResource2.IctElementSummarySectionPanel_MAX_DELAY);
            maxLabel.setHorizontalAlignment(SwingConstants.CENTER);
            maxLabel.setEditable(false);
            i = 0;
            ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 6, 0, 0);
            gbc.weightx = 1;
            statisticsPanel.add(maxLabel, gbc);

            // Max Delay shows the group's setup total endpoint count, and Min Delay below shows
            // the hold total count; neither row has a path button.
            ResourceTextField maxValue = new ResourceTextField(String.valueOf(groupSummary.getSetupTotalEndpoints()), (Resource2) null);
            maxValue.setHorizontalAlignment(SwingConstants.CENTER);
            maxValue.setEditable(false);
            i++;
            ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 6, 0, 0);
            gbc.weightx = 1;
            statisticsPanel.add(maxValue, gbc);

            j++;

            // min delay
            ResourceTextField minLabel = new ResourceTextField("Min Delay", PAResource2.IctElementSummarySectionPanel_MIN_DELAY);
            minLabel.setHorizontalAlignment(SwingConstants.CENTER);
            minLabel.setEditable(false);
            i = 0;
            ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 6, 0, 0);
            gbc.weightx = 1;
            statisticsPanel.add(minLabel, gbc);

            ResourceTextField minValue = new ResourceTextField(String.valueOf(groupSummary.getHoldTotalEndpoints()), (Resource2) null);
            minValue.setHorizontalAlignment(SwingConstants.CENTER);
            minValue.setEditable(false);
            i++;
            ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 6, 0, 0);
            gbc.weightx = 1;
            statisticsPanel.add(minValue, gbc);
        } else {

            // setup
            ResourceTextField setupLabel = new ResourceTextField("Setup", PAResource2.IctElementSummarySectionPanel_SETUP);
            setupLabel.setHorizontalAlignment(SwingConstants.CENTER);
            setupLabel.setEditable(false);
            i = 0;
            ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 6, 0, 0);
            gbc.weightx = 1;
            statisticsPanel.add(setupLabel, gbc);

            i++;
            // The button's text is WNS formatted at the report's precision, or
            // TimingReport3.NOT_AVAILABLE when the group has no WNS. The fourth argument is true
            // only when WNS is below zero.
            JComponent setupButton = TimingActions.createPathButton(groupSummary.hasWns(), !groupSummary.hasWns(), false, groupSummary.getWns() < 0.0, SetupHoldType.SETUP, groupSummary.hasWns() ? groupSummary.formatWns(timingSummary.getPrecision()) : TimingReport3.NOT_AVAILABLE, PAResource2.IctElementSummarySectionPanel_SETUP, sectionLookup, getSubtitle());
            ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 6, 0, 0);
            gbc.weightx = 1;
            statisticsPanel.add(setupButton, gbc);

            // Total negative slack is shown only when WNS exists, and it turns red only when that
            // total is also negative.
            ResourceTextField setupSlackValue = new ResourceTextField(groupSummary.hasWns() ? groupSummary.formatTns(timingSummary.getPrecision()) : TimingReport3.NOT_AVAILABLE, (Resource2) null);
            setupSlackValue.setHorizontalAlignment(SwingConstants.CENTER);
            setupSlackValue.setEditable(false);
            if (groupSummary.hasWns() && groupSummary.getTns() < 0) {
                setupSlackValue.setForeground(Color.red);
            }
            i++;
            ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 6, 0, 0);
            gbc.weightx = 1;
            statisticsPanel.add(setupSlackValue, gbc);

            ResourceTextField setupFailingValue = new ResourceTextField(groupSummary.hasWns() ? String.valueOf(groupSummary.getSetupFailingEndpoints()) : TimingReport3.NOT_AVAILABLE, (Resource2) null);
            setupFailingValue.setHorizontalAlignment(SwingConstants.CENTER);
            setupFailingValue.setEditable(false);
            // The setup failing count and the setup total count both turn red whenever setup
            // failing endpoints are above zero; this check does not look at hasWns.
            if (groupSummary.getSetupFailingEndpoints() > 0) {
                setupFailingValue.setForeground(Color.red);
            }
            ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 6, 0, 0);
            gbc.weightx = 1;
            statisticsPanel.add(setupFailingValue, gbc);

            ResourceTextField setupTotalValue = new ResourceTextField(groupSummary.hasWns() ? String.valueOf(groupSummary.getSetupTotalEndpoints()) : TimingReport3.NOT_AVAILABLE, (Resource2) null);
            setupTotalValue.setHorizontalAlignment(SwingConstants.CENTER);
            setupTotalValue.setEditable(false);
            if (groupSummary.getSetupFailingEndpoints() > 0) {
                setupTotalValue.setForeground(Color.red);
            }
            ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 6, 0, 0);
            gbc.weightx = 1;
            statisticsPanel.add(setupTotalValue, gbc);

            j++;

            // hold
            ResourceTextField holdLabel = new ResourceTextField("Hold", PAResource2.IctElementSummarySectionPanel_HOLD);
            holdLabel.setHorizontalAlignment(SwingConstants.CENTER);
            holdLabel.setEditable(false);
            i = 0;
            ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 6, 0, 0);
            gbc.weightx = 1;
            statisticsPanel.add(holdLabel, gbc);

            i++;
            // Same pattern as the setup button, driven by the worst hold slack and its formatted
            // text.
            JComponent holdButton = TimingActions.createPathButton(groupSummary.hasWhs(), !groupSummary.hasWhs(), false, groupSummary.getWhs() < 0.0, SetupHoldType.HOLD, groupSummary.hasWhs() ? groupSummary.formatWhs(timingSummary.getPrecision()) : TimingReport3.NOT_AVAILABLE, PAResource2.IctElementSummarySectionPanel_HOLD, sectionLookup, getSubtitle());
            ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 6, 0, 0);
            gbc.weightx = 1;
            statisticsPanel.add(holdButton, gbc);

            ResourceTextField holdSlackValue = new ResourceTextField(groupSummary.hasWhs() ? groupSummary.formatThs(timingSummary.getPrecision()) : TimingReport3.NOT_AVAILABLE, (Resource2) null);
            holdSlackValue.setHorizontalAlignment(SwingConstants.CENTER);
            holdSlackValue.setEditable(false);
            if (groupSummary.hasWhs() && groupSummary.getThs() < 0) {
                holdSlackValue.setForeground(Color.red);
            }
            i++;
            ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 6, 0, 0);
            gbc.weightx = 1;
            statisticsPanel.add(holdSlackValue, gbc);

            ResourceTextField holdFailingValue = new ResourceTextField(groupSummary.hasWhs() ? String.valueOf(groupSummary.getHoldFailingEndpoints()) : TimingReport3.NOT_AVAILABLE, (Resource2) null);
            holdFailingValue.setHorizontalAlignment(SwingConstants.CENTER);
            holdFailingValue.setEditable(false);
            // The hold failing count turns red when above zero; the hold total count below is
            // never coloured.
            if (groupSummary.getHoldFailingEndpoints() > 0) {
                holdFailingValue.setForeground(Color.red);
            }
            ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 6, 0, 0);
            gbc.weightx = 1;
            statisticsPanel.add(holdFailingValue, gbc);

            ResourceTextField holdTotalValue = new ResourceTextField(groupSummary.hasWhs() ? String.valueOf(groupSummary.getHoldTotalEndpoints()) : TimingReport3.NOT_AVAILABLE, (Resource2) null);
            holdTotalValue.setHorizontalAlignment(SwingConstants.CENTER);
            holdTotalValue.setEditable(false);
            ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            gbc.insets.set(4, 6, 0, 0);
            gbc.weightx = 1;
            statisticsPanel.add(holdTotalValue, gbc);
            j++;

            // Only intra-clock groups get the Pulse Width row, so every other non-max-delay grid
            // ends after the Hold row.
            if (type == TimingReport3.GroupType.INTRA_CLOCK) {
                // pulse width
                ResourceTextField pulseWidthLabel = new ResourceTextField("Pulse Width", PAResource2.IctElementSummarySectionPanel_PULSE_WIDTH);
                pulseWidthLabel.setHorizontalAlignment(SwingConstants.CENTER);
                pulseWidthLabel.setEditable(false);
                i = 0;
                ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
                gbc.insets.set(4, 6, 0, 0);
                gbc.weightx = 1;
                statisticsPanel.add(pulseWidthLabel, gbc);

                i++;
                JComponent pulseWidthButton = TimingActions.createPathButton(groupSummary.hasCslWns(), !groupSummary.hasCslWns(), false, groupSummary.getCslWns() < 0.0, SetupHoldType.CSL, groupSummary.hasCslWns() ? groupSummary.formatCslWns(timingSummary.getPrecision()) : TimingReport3.NOT_AVAILABLE, PAResource2.IctElementSummarySectionPanel_PULSE_WIDTH, sectionLookup, getSubtitle());
                ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
                gbc.insets.set(4, 6, 0, 0);
                gbc.weightx = 1;
                statisticsPanel.add(pulseWidthButton, gbc);

                ResourceTextField pulseWidthSlackValue = new ResourceTextField(groupSummary.hasCslWns() ? groupSummary.formatCslTns(timingSummary.getPrecision()) : TimingReport3.NOT_AVAILABLE, (Resource2) null);
                pulseWidthSlackValue.setHorizontalAlignment(SwingConstants.CENTER);
                pulseWidthSlackValue.setEditable(false);
                if (groupSummary.hasCslWns() && groupSummary.getCslTns() < 0) {
                    pulseWidthSlackValue.setForeground(Color.red);
                }
                i++;
                ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
                gbc.insets.set(4, 6, 0, 0);
                gbc.weightx = 1;
                statisticsPanel.add(pulseWidthSlackValue, gbc);

                ResourceTextField pulseWidthFailingValue = new ResourceTextField(groupSummary.hasCslWns() ? String.valueOf(groupSummary.getCslFailingEndpoints()) : TimingReport3.NOT_AVAILABLE, (Resource2) null);
                pulseWidthFailingValue.setHorizontalAlignment(SwingConstants.CENTER);
                pulseWidthFailingValue.setEditable(false);
                // The pulse-width failing count turns red only when a worst pulse-width slack
                // exists and the count is above zero.
                if (groupSummary.hasCslWns() && groupSummary.getCslFailingEndpoints() > 0) {
                    pulseWidthFailingValue.setForeground(Color.red);
                }
                ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
                gbc.insets.set(4, 6, 0, 0);
                gbc.weightx = 1;
                statisticsPanel.add(pulseWidthFailingValue, gbc);

                ResourceTextField pulseWidthTotalValue = new ResourceTextField(groupSummary.hasCslWns() ? String.valueOf(groupSummary.getCslTotalEndpoints()) : TimingReport3.NOT_AVAILABLE, (Resource2) null);
                pulseWidthTotalValue.setHorizontalAlignment(SwingConstants.CENTER);
                pulseWidthTotalValue.setEditable(false);
                ComponentUtils.setConstraintsFull(gbc, i++, j, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
                gbc.insets.set(4, 6, 0, 0);
                gbc.weightx = 1;
                statisticsPanel.add(pulseWidthTotalValue, gbc);
            }
        }
        return statisticsPanel;
    }

    /**
     * Drops the report and content panel references before the base class cleanup runs.
     */
    @Override
    public void cleanup() {
        timingSummary = null;
        contentPanel = null;
        super.cleanup();
    }
}
