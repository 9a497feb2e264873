/*
 * Shows a timing path in a tabbed property dialog with a General page, a path report table, cell,
 * net and net segment tables and, when the path carries a report, an Options page describing that
 * report's settings. initContent builds the panels, and onObjectSet stores the path and then fills
 * each panel from it, refreshing the Options page only when a report exists. getItemCount,
 * createItemPanel, getItemTitle and getItemLabelKey map tab indexes to those panels and defer the
 * Timing tab and unknown indexes to the superclass. The Targets section relies on extractTargets
 * to pull the -from, -through and -to arguments out of the report's command string.
 */
package ui.views.properties;

import com.jidesoft.grid.HierarchicalTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.timing.PathNode;
import ui.data.timing.PathReportSettings;
import ui.data.timing.TimingPath;
import ui.data.timing.TimingReport2;
import ui.dlg.timing.ReportTimingDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.instterm2.InstanceTablePanel;
import ui.dlg.instterm2.NetSegmentTablePanel;
import ui.dlg.instterm2.NetTable;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

/**
 * The property sheet for a Timing Path.
 *
 */

public class TimingPathPropertyPage extends PropertyPanelsDialog {

    /**
     * Tab indexes used by the item methods below. TAB_TIMING is built through the superclass's
     * createPanel and served by super.createItemPanel, so it has no case of its own in this class.
     */
    private static final int TAB_GENERAL = 0, TAB_TIMING = 1, TAB_REPORT = 2, TAB_CELLS = 3, TAB_NETS = 4, TAB_NET_SEGMENTS = 5, TAB_OPTIONS = 6, TAB_RESULTS = 7;
    /**
     * Number of through label/field pairs preallocated in the Targets form; refreshTargets shows
     * at most this many -through targets and drops any beyond it.
     */
    private static final int MAX_THROUGH_POINTS = 20;
    /**
     * Fixed three-digit format for the slack filter values, independent of the report's
     * significant digits; for example 0.5f is shown as 0.500.
     */
    private static final DecimalFormat THREE_DECIMAL_FORMAT = new java.text.DecimalFormat("0.000");

    // Owner's data 
    private TimingPath timingPath;
    /**
     * Shared formatter whose fraction digits refreshValues changes before each use: the report's
     * accuracy for delays and slack, one digit for the net percentage. Any new use must set its
     * own digits first, since the last setting carries over.
     */
    private DecimalFormat numberFormat = new DecimalFormat();

    // These are the various panels in the dialog
    private StatisticsTablePanel generalForm;
    private PathReportTableView pathTablePanel;
    private InstanceTablePanel cellsPanel;
    private NetSegmentTablePanel netSegmentsPanel;
    private NetTable netsPanel;
    private JPanel optionsPanel;

    /**
     * Count fields on the General page, filled from list sizes in populateCells and populateNets.
     */
    private ResourceTextField numberOfCellsField, numberOfNetsField;

    private JLabel constraintLabel;

    // Fields in the general form
    private ResourceTextField nameField;
    private ResourceTextField constraintField;
    /**
     * Each endpoint row holds both a selectable panel and a gray text field in the same grid cell;
     * refreshValues makes exactly one of the two visible.
     */
    private TimingEndpointPanel sourcePanel, destinationPanel;
    private ResourceTextField sourceField, destinationField;
    private ResourceTextField sourceClockField, destinationClockField;
    private ResourceTextField slackField, totalDelayField, logicDelayField, netPercentField;

    // Fields in the results form
    private ResourceTextField resultsNameField;
    private DelayOptionsPanel reportPanel;

    // Fields in the options form
    private FormPanel reportOptionsForm;

    private ResourceTextField pathReportFormatField, unconstrainedPathsField, sortPathsByField;

    private ResourceTextField pathDelayTypeField;

    private ResourceTextField maxPathsField, pathsPerEndpointField;
    /**
     * Kept as a field so refreshReportOptions can change its wording when the report groups paths.
     */
    private RecordableLabel maxPathsLabel;

    private ResourceTextField significantDigitsField;

    /**
     * Each slack filter keeps its label so both label and field can be hidden together when the
     * setting is at its default.
     */
    private RecordableLabel slackGreaterLabel;
    private ResourceTextField slackGreaterField;

    private RecordableLabel slackLessLabel;
    private ResourceTextField slackLessField;

    /**
     * Filled from the list size in populateNetSegments.
     */
    private ResourceTextField numberOfNetSegmentsField;

    // Advanced
    private FormPanel advancedForm;
    private ResourceTextField showInputPinsField;

    // Targets
    private FormPanel targetsForm;
    private ResourceTextField fromField;
    private ArrayList<RecordableLabel> throughLabels;
    /**
     * Parallel to throughLabels: index i of each list holds the label and the field of the same
     * row.
     */
    private ArrayList<ResourceTextField> throughFields;
    private ResourceTextField toField;

    public TimingPathPropertyPage(FloorplanView floorplanView, Component parent) {
        super(floorplanView, parent);
        // Three fraction digits until refreshValues applies the report's own significant digits.
        numberFormat.setMinimumFractionDigits(3);
        numberFormat.setMaximumFractionDigits(3);
    }

    // Scans the path command string, retrieving the target given to each
    // occurrence of the specified switch.  Based on a switch, look
    // for -from, -through, or -to paths and retrieve the target list.
    static public ArrayList<String> extractTargets(String cmdString, int type) {
        // The result is never empty: without a match it holds the not-applicable label, so callers
        // can always take get(0).
        ArrayList<String> targets = new ArrayList<>();

        String targetString = "";
        // Types 0, 1 and 2 select -from, -through and -to; any other value leaves targetString
        // empty, skips the scan and yields only the not-applicable entry.
        switch (type) {
        case 0:
            targetString = "-from";
            break;
        case 1:
            targetString = "-through";
            break;
        case 2:
            targetString = "-to";
            break;
        default:
            // Invalid switch string
            break;
        }

        if (!targetString.isEmpty()) {
            // Loop through all switches of this type found in the command
            while (cmdString.contains(targetString)) {
                final String targetCloseFirst = "]";
                final String targetCloseSecond = " -";
                final String targetOpen = "[";
                // Skips past the switch and the one separator character after it. Each pass cuts
                // cmdString at this point, so the loop ends once no further occurrence remains;
                // for "report -from a -to b" with -from, cmdString becomes "a -to b".
                int index = cmdString.indexOf(targetString) + targetString.length() + 1;
                cmdString = cmdString.substring(index);
                String target = cmdString;

                // Find closing token and strip off any additional arguments
                String delimit = targetCloseSecond;
                // A target that opens with [ ends at the "] -" following it, so spaces inside the
                // brackets do not cut it short; any other target ends at the next " -".
                if (target.charAt(0) == targetOpen.charAt(0))
                    delimit = targetCloseFirst + delimit;

                // The cut keeps one character past the delimiter start: "a -to b" gives "a " with
                // its trailing space, while "[get_pins x] -to y" gives "[get_pins x]". With no
                // delimiter found, the whole remaining string becomes the target.
                index = target.indexOf(delimit);
                if (index >= 0)
                    target = target.substring(0, index + 1);

                // Save this target 
                targets.add(target);
            }
        }

        if (targets.isEmpty()) {
            // Nothing found, save "not applicable".
            targets.add(ReportTimingDialog.notApplicableLabel());
        }

        return targets;
    }

    /**
     * Index of the Report tab, which holds the path report table.
     */
    public static int getDefaultTabIndex() {
        return TAB_REPORT;
    }

    @Override
    public void initContent() {
        // The Timing page is not built here but requested from the superclass through createPanel.
        buildGeneralPage();
        createPanel(TAB_TIMING);
        createPathTablePanel();
        createCellsPanel();
        createNetsPanel();
        createNetSegmentsPanel();
        buildOptionsPage();
    }

    @Override
    public void onObjectSet(SelectableObject object) {
        // The path is stored first because every refresh and populate call below reads this field.
        this.timingPath = (TimingPath) object;
        this.updateHierarchy(this.timingPath);
        this.ensureInitialized();
        this.refreshValues();
        this.updatePanelContent(this.timingPath);
        this.refreshPathTable();
        this.populateCells();
        this.populateNets();
        this.populateNetSegments();
        // refreshReportPage dereferences the report, so the Options content is only refreshed for
        // paths that carry one, the same condition under which getItemCount exposes that tab.
        if (this.timingPath.getReport() != null)
            this.refreshReportPage();
    }

    /**
     * Build the "General" panel for the dialog.
     */
    private void buildGeneralPage() {

        generalForm = new StatisticsTablePanel();
        FormPanel table = this.generalForm.getTable();
        // Each row++ moves to the next grid row; rows where a label and a component share a line
        // advance only after the second call.
        int row = 0;

        // Name
        nameField = table.addTextFieldWithLabel(0, row++, "Name: ", "", false);

        // Constraint
        constraintLabel = table.addLabel(0, row, "Constraint: ");
        String constraintTitle = "Constraint";
        // The constraint field sits in column 1 without its own label so that constraintLabel,
        // kept as a field, can be hidden along with it.
        constraintField = table.addTextFieldWithLabel(1, row++, null, "", false);

        // Source
        table.addLabel(0, row, "Source: ");
        sourcePanel = new TimingEndpointPanel(context2, parentComponent);
        // The endpoint panel and the fallback text field share this row and column; row advances
        // only when the second one is added.
        table.addComponentRow(1, row, sourcePanel, false);
        String sourceKey = "Source";
        sourceField = table.addTextFieldWithLabel(1, row++, null, "",
                                                  PAResource3.PathPropPanels_SOURCE, false, false);
        // Hidden until refreshValues finds no selectable source object; the gray foreground sets
        // this plain name apart from the selectable panel.
        sourceField.setVisible(false);
        sourceField.setForeground(Color.GRAY);

        // Destination
        table.addLabel(0, row, "Destination: ");
        destinationPanel = new TimingEndpointPanel(context2, parentComponent);
        table.addComponentRow(1, row, destinationPanel, false);
        String destinationKey = "Destination";
        destinationField = table.addTextFieldWithLabel(1, row++, null, "",
                                                       PAResource3.PathPropPanels_DESTINATION, false, false);
        destinationField.setVisible(false);
        destinationField.setForeground(Color.GRAY);

        // Source clock
        sourceClockField = table.addTextFieldWithLabel(0, row++, "Source clock: ", "", false);

        // Destination clock
        destinationClockField = table.addTextFieldWithLabel(0, row++, "Destination clock: ", "", false);

        // Slack
        slackField = table.addTextFieldWithLabel(0, row++, "Slack: ", "", false);

        // Delays
        totalDelayField = table.addTextFieldWithLabel(0, row++, "Total delay: ", "", false);
        logicDelayField = table.addTextFieldWithLabel(0, row++, "Logic delay: ", "", false);
        netPercentField = table.addTextFieldWithLabel(0, row++, "Net %: ", "", false);

        // Numbers
        numberOfCellsField = table.addTextFieldWithLabel(0, row++, "Number of cells: ", "", false);
        numberOfNetsField = table.addTextFieldWithLabel(0, row++, "Number of nets: ", "", false);
        // Last row of the form, so row is not advanced.
        numberOfNetSegmentsField = table.addTextFieldWithLabel(0, row, "Number of net segments: ", "", false);
    }

    private void refreshValues() {
        // With no path the fields keep whatever text they already had.
        if (timingPath == null)
            return;
        nameField.setText(timingPath.getSelectableName(null));

        String constraint = timingPath.getConstraint();
        // Label and field are both hidden when the path has no constraint text, so no empty row is
        // left.
        boolean hasConstraint = StringUtils2.isNotEmpty(constraint);
        if (hasConstraint)
            constraintField.setText(constraint);
        constraintLabel.setVisible(hasConstraint);
        constraintField.setVisible(hasConstraint);

        // Source
        PathNode sourcePathNode = timingPath.getSourceNode();
        PathNode destinationPathNode = timingPath.getDestinationNode();
        // A node without a selectable object cannot back the endpoint panel, so the path's plain
        // source name is shown in the text field instead; the destination below follows the same
        // rule.
        if (sourcePathNode != null && sourcePathNode.getSelectableObject() != null) {
            sourcePanel.setVisible(true);
            sourceField.setVisible(false);
            sourcePanel.setTimingEndpoint(sourcePathNode);
        } else {
            sourcePanel.setVisible(false);
            sourceField.setVisible(true);
            String sourceName = timingPath.getSourceName();
            sourceField.setText(sourceName);
        }

        // Destination
        if (destinationPathNode != null && destinationPathNode.getSelectableObject() != null) {
            destinationPanel.setVisible(true);
            destinationField.setVisible(false);
            destinationPanel.setTimingEndpoint(destinationPathNode);
        } else {
            destinationPanel.setVisible(false);
            destinationField.setVisible(true);
            String destName = timingPath.getDestinationName();
            destinationField.setText(destName);
        }

        // Source clock
        String clockName = timingPath.getSrcClockName();
        // The edge is appended only when a clock name exists, so a clock clk with edge r reads
        // "clk (r)"; a null or empty name is passed to the field unchanged.
        if (clockName != null && clockName.length() > 0) {
            // If there is a clock name, then check for an edge transition.
            String edgeName = timingPath.getSrcClockEdge();

            if (edgeName != null && edgeName.length() > 0) {
                // Append the transition name with the path name if it exists.
                clockName += " (" + edgeName + ")";
            }
        }
        sourceClockField.setText(clockName);

        // Destination clock
        clockName = timingPath.getDestClockName();
        if (clockName != null && clockName.length() > 0) {
            // If there is a clock name, then check for an edge transition.
            String edgeName = timingPath.getDestClockEdge();

            if (edgeName != null && edgeName.length() > 0) {
                // Append the transition name with the path name if it exists.
                clockName += " (" + edgeName + ")";
            }
        }
        destinationClockField.setText(clockName);

        // Three fraction digits apply when the path has no report; otherwise the report's
        // significant digits decide.
        int accuracy = 3;
        if (timingPath.getReport() != null)
            accuracy = timingPath.getReport().getSettings().getSignificantDigits();
        numberFormat.setMinimumFractionDigits(accuracy);
        numberFormat.setMaximumFractionDigits(accuracy);

        // Delays
        String total = numberFormat.format(timingPath.getTotalDelay());
        totalDelayField.setText(total);
        String logic = numberFormat.format(timingPath.getLogicDelay());
        logicDelayField.setText(logic);
        // The net percentage always uses one decimal, so 42.37 becomes 42.4; the digits must be
        // set back to accuracy before the slack is formatted.
        numberFormat.setMinimumFractionDigits(1);
        numberFormat.setMaximumFractionDigits(1);
        String net = numberFormat.format(timingPath.getNetDelayPercent());
        netPercentField.setText(net);

        // Slack
        numberFormat.setMinimumFractionDigits(accuracy);
        numberFormat.setMaximumFractionDigits(accuracy);
        // The slack is narrowed to float and then widened to double before formatting and the sign
        // test.
        double slackValue = timingPath.getSlack().floatValue();
        String slack = numberFormat.format(slackValue);
        slackField.setText(slack);

        // Set slack to red if it is negative.
        if (slackValue < 0.0) {
            slackField.setForeground(Color.red);
        } else {
            // Copying the total delay field's color restores the normal foreground after an
            // earlier path with negative slack set it red.
            slackField.setForeground(totalDelayField.getForeground());
        }
    }

    /**
     * Creates the panel to display the cells of the evaluated path.
     */
    private void createCellsPanel() {
        cellsPanel = new InstanceTablePanel(context2, true, false, false, true);
        cellsPanel.setParentComponent(parentComponent);
    }

    /**
     * Populates the panel to display the cells of the evaluated path.
     */
    private void populateCells() {
        // The size of this list also fills the Number of cells field on the General page.
        ArrayList list = timingPath.getCells();
        cellsPanel.setInstances(context2.getHierarchyModel(), null, list.iterator());
        numberOfCellsField.setIntValueFormatted(list.size(), true);
    }
           
    /**
     * Creates the panel to display the nets of the evaluated path
     */
    private void createNetsPanel() {
        netsPanel = new NetTable(context2, true, false, true, true);
        netsPanel.setParentComponent(parentComponent);
    }

    /**
     * Populates the panel to display the nets of the evaluated path
     */
    private void populateNets() {
        // The size of this list also fills the Number of nets field on the General page.
        ArrayList list = timingPath.getNets();
        netsPanel.setNetlist(hierarchy, null, list.iterator());
        numberOfNetsField.setIntValueFormatted(list.size(), true);
    }
    
    /**
     * Creates the panel to display the net segments of the evaluated path.
     */
    private void createNetSegmentsPanel() {
        netSegmentsPanel = new NetSegmentTablePanel(context2);
        netSegmentsPanel.setParentComponent(parentComponent);
    }
    
    /**
     * Populates the panel to display the net segments of the evaluated path.
     */
    private void populateNetSegments() {
        // The size of the returned list fills the Number of net segments field.
        ArrayList list = timingPath.getNetSegments(getHierarchyModel());
        netSegmentsPanel.removeRows(list.iterator());
        numberOfNetSegmentsField.setIntValueFormatted(list.size(), true);
    }

 
    /**
     * Creates the panel to display the timing path report of the selected timingPath.
     */
    private void createPathTablePanel() {
        // Loaded here with the current path and loaded again by refreshPathTable each time a new
        // object is set.
        pathTablePanel = new PathReportTableView(context2);

        // Set the timing path to be displayed
        pathTablePanel.loadTiming(timingPath);

        // Save the parent
        pathTablePanel.setComponent(parentComponent);
    }

    /**
     * Refresh the timing path report table view.
     */
    private void refreshPathTable() {
        pathTablePanel.loadTiming(timingPath);
    }

    /**
     * Creates the panel to display the report options of the selected timingPath.
     */
    private void buildOptionsPage() {
 
        StatisticsTablePanel optionsHolder = new StatisticsTablePanel();
        FormPanel table = optionsHolder.getTable();
        
        // optionsPanel wraps the form holder and is what createItemPanel returns for TAB_OPTIONS.
        optionsPanel = new JPanel(new BorderLayout());
        optionsPanel.add(optionsHolder);
        // The results name and the empty row share row 0, and row advances on the empty row; each
        // later section then takes one row of its own.
        int row = 0;

        // Results name
        resultsNameField = table.addTextFieldWithLabel(0, row, "Results name: ", "", false);
 
        // Empty row
        table.addEmptyRow(2, row++);

        // Report options 
        buildReportOptions();
        // buildReportOptions assigns reportOptionsForm, so it must run before the form is placed;
        // the same order holds for each section below.
        table.placeComponentX(0, row++, 2, 21, 0, 0.0, reportOptionsForm);

        // Advanced options 
        buildAdvancedOptions();
        table.placeComponentX(0, row++, 2, 21, 0, 0.0, advancedForm);

        // Include delay/op condition options for this child page.
        createReportPanel();
        table.placeComponentX(0, row++, 2, 21, 0, 0.0, reportPanel);

        // -from -through -to targets
        buildTargetsPanel();
        table.placeComponentX(0, row, 2, 21, 0, 0.0, targetsForm);
    }
    
    
    /**
     * Create the panel to display the report formatting options.
     */
    private void createReportPanel() {
       reportPanel = new DelayOptionsPanel();
    }

    /**
     * Create the panel to display the -from, -through, and -to command options,
     * if any present.
     */
    private void buildTargetsPanel() {
        targetsForm = new FormPanel();
        targetsForm.setBorder(new TitledBorder2("Targets"));
        // Rows: From at 0, the through pairs at 1 to 20, To at 21.
        int row = 0;

        // From
        targetsForm.addLabel(0, row, "From: ");
        String fromKey = "From";
        fromField = targetsForm.addTextFieldWithLabel(1, row++, null, "",
                                                      PAResource3.PathPropPanels_FROM, false, false);

        // up to 20 through items
        throughLabels = new ArrayList<>();
        throughFields = new ArrayList<>();
        // All pairs are created up front and refreshTargets only toggles their visibility, so no
        // rows are added after construction.
        for (int slot = 0; slot < MAX_THROUGH_POINTS; slot++) {
            throughLabels.add(targetsForm.addLabel(0, row, "Through: "));
            String throughKey = "Through";
            throughFields.add(targetsForm.addTextFieldWithLabel(1, row++, null, "",
                                                                PAResource3.PathPropPanels_THROUGH, false, false));
        }

        // To
        targetsForm.addLabel(0, row, "To: ");
        String toKey = "To";
        toField = targetsForm.addTextFieldWithLabel(1, row, null, "",
                                                    PAResource3.PathPropPanels_TO, false, false);
    }

    /**
     * Construct the report options panel
     */
    private void buildReportOptions() {
        reportOptionsForm = new FormPanel();
        reportOptionsForm.setBorder(ComponentUtils.createTitledBorder("Report Options"));
        // Rows advance per option; Sort paths by takes the last row and adds only a field in
        // column 1.
        int row = 0;

        // Path delay type
        reportOptionsForm.addLabel(0, row, "Path delay type: ");
        String pathDelayTypeKey = "Path delay type";
        pathDelayTypeField = reportOptionsForm.addTextFieldWithLabel(1, row++, null, "",
                                                                     PAResource3.PathPropPanels_PATH_DELAY_TYPE, false, false);

        // Path report format
        reportOptionsForm.addLabel(0, row, "Path report format: ");
        String pathReportFormatKey = "Path report format";
        pathReportFormatField = reportOptionsForm.addTextFieldWithLabel(1, row++, null, "", 
                                                                        PAResource3.PathPropPanels_PATH_REPORT_FORMAT, false, false);

        // Report unconstrained paths
        reportOptionsForm.addLabelFor(0, row, "Report unconstrained paths: ", (Component) null, (Character) null);
        String unconstrainedKey = "Report unconstrained paths";
        unconstrainedPathsField = reportOptionsForm.addTextFieldWithLabel(1, row++, null, "",
                                                                          PAResource3.PathPropPanels_REPORT_UNCONSTRAINED_PATHS, false, false);

        // Maximum paths
        maxPathsLabel = reportOptionsForm.addLabel(0, row, "Maximum number of paths: ");
        String maxPathsKey = "Maximum number of paths";
        maxPathsField = reportOptionsForm.addTextFieldWithLabel(1, row++, null, "",
                                                                PAResource3.PathPropPanels_MAXIMUM_NUMBER_OF_PATHS, false, false);

        // Paths per endpoint
        reportOptionsForm.addLabel(0, row, "Number of paths per endpoint: ");
        String pathsPerEndpointKey = "Number of paths per endpoint";
        pathsPerEndpointField = reportOptionsForm.addTextFieldWithLabel(1, row++, null, "",
                                                                        PAResource3.PathPropPanels_NUMBER_OF_PATHS_PER_ENDPOINT, false, false);
        // Slack greater than
        String slackGreaterHelp = "Display paths with slack greater than the specified value.";
        slackGreaterLabel = reportOptionsForm.addLabel(0, row, "Display paths with slack greater than: ");
        slackGreaterField = reportOptionsForm.addTextFieldWithLabel(1, row++, null, "",
                                                                    PAResource3.PathPropPanels_DISPLAY_PATHS_WITH_SLACK_GREATER_THAN, false, false);
        // Slack less than
        String slackLessHelp = "Display paths with slack less than the specified value.";
        slackLessLabel = reportOptionsForm.addLabel(0, row, "Display paths with slack less than: ");
        slackLessField = reportOptionsForm.addTextFieldWithLabel(1, row++, null, "",
                                                                 PAResource3.PathPropPanels_DISPLAY_PATHS_WITH_SLACK_LESS_THAN, false, false);

        // Significant digits
        reportOptionsForm.addLabel(0, row, "Number of significant digits: ");
        String significantDigitsKey = "Number of significant digits";
        significantDigitsField = reportOptionsForm.addTextFieldWithLabel(1, row++, null, "",
                                                                         PAResource3.PathPropPanels_NUMBER_OF_SIGNIFICANT_DIGITS, false, false);

        // Sort paths by field
        String sortPathsKey = "Sort paths by";
        sortPathsByField = reportOptionsForm.addTextFieldWithLabel(1, row, null, "",
                                                                   PAResource3.PathPropPanels_SORT_PATHS_BY, false, false);
    }

    /**
     * Construct the advanced options panel
     */
    private void buildAdvancedOptions() {
        advancedForm = new FormPanel();
        advancedForm.setBorder(new TitledBorder2("Advanced"));
        int row = 0;

        // Show input pins in path
        advancedForm.addLabel(0, row, "Show input pins in path: ");
        String showInputPinsKey = "Show input pins in path";
        // Single row, so row is not advanced.
        showInputPinsField = advancedForm.addTextFieldWithLabel(1, row, null, "",
                                                                PAResource3.PathPropPanels_SHOW_INPUT_PINS_IN_PATH, false, false);
    }

    /**
     * Populates the timing path report options dialog box using the values from
     * timingPath.
     */
    private void refreshReportPage() {
        // The caller checks that the report is non-null before calling this method.
        TimingReport2 report = timingPath.getReport();
        TimingReport2.TimingResultType type = report.getResultType();
        resultsNameField.setText(report.getName());

        // Display the timing path delay, operating condition, and parasitics panel.
        reportPanel.updateTiming(panelContext, type, timingPath.getReport().getDelayOptions());

        // Each section decides its own visibility from the result type.
        refreshReportOptions(type); // Options panel
        refreshAdvancedOptions(type); // Advanced panel
        refreshTargets(type); // Targets panel
    }

    /**
     * Updates the report options panel.
     */
    private void refreshReportOptions(TimingReport2.TimingResultType type) {
        if (reportOptionsForm == null)
            return;

        // Report options only apply to path results and summary results; any other result type
        // hides the whole form.
        if (type != TimingReport2.TimingResultType.REPORT_TIMING_PATH_RESULTS
            && type != TimingReport2.TimingResultType.TIMING_SUMMARY_RESULTS) {
            // Hide the report options for this report type.
            reportOptionsForm.setVisible(false);
        } else {
            reportOptionsForm.setVisible(true);
            // General options

            // Results name
            resultsNameField.setText(timingPath.getReport().getName());

            // Report options
            PathReportSettings reportValues = timingPath.getReport().getSettings();

            // Path report format
            pathReportFormatField.setText(reportValues.getReportFormat());

            // Sort paths by
            String sortPath = reportValues.getSortBy();
            sortPathsByField.setText(sortPath);
            sortPathsByField.setVisible(StringUtils2.isNotEmpty(sortPath));

            // Path delay type
            String pathDelay = reportValues.getDelayType() + " " + reportValues.getDelayQualifier();
            // Delay type and qualifier are joined with one space, so values t and q show as "t q".
            pathDelayTypeField.setText(pathDelay);

            // Report unconstrained paths
            String yesNoChoice = reportValues.isReportUnconstrained() ? "Yes" : "No";
            unconstrainedPathsField.setText(yesNoChoice);

            // Maximum paths
            if (reportValues.getGroupingMode() == 1)
                maxPathsLabel.setText("Number of paths per group: ");
            else
                maxPathsLabel.setText("Maximum number of paths: ");
            // The text of an int is never empty, so this visibility check leaves the field shown;
            // the same holds for the two count fields below.
            String maxPaths = Integer.valueOf(reportValues.getMaxPaths()).toString();
            maxPathsField.setText(maxPaths);
            maxPathsField.setVisible(StringUtils2.isNotEmpty(maxPaths));

            // Paths per endpoint
            String pathsPer = Integer.valueOf(reportValues.getPathsPerEndpoint()).toString();
            pathsPerEndpointField.setText(pathsPer);
            pathsPerEndpointField.setVisible(StringUtils2.isNotEmpty(pathsPer));

            // Significant digits
            String digits = Integer.valueOf(reportValues.getSignificantDigits()).toString();
            significantDigitsField.setText(digits);
            significantDigitsField.setVisible(StringUtils2.isNotEmpty(digits));

            // Slack greater than
            Float slackValue = reportValues.getSlackGreaterThan();
            // A filter equal to its default counts as unset and its label and field are hidden;
            // otherwise it is shown with three decimals, so -1.25 reads -1.250.
            if (!slackValue.equals(PathReportSettings.getDefaultSlackGreaterThan())) {
                String slack = THREE_DECIMAL_FORMAT.format(slackValue);
                slackGreaterField.setText(slack);
                slackGreaterLabel.setVisible(true);
                slackGreaterField.setVisible(true);
            } else {
                slackGreaterLabel.setVisible(false);
                slackGreaterField.setVisible(false);
            }

            // Slack less than
            slackValue = reportValues.getSlackLessThan();
            if (!slackValue.equals(PathReportSettings.getDefaultSlackLessThan())) {
                String slack = THREE_DECIMAL_FORMAT.format(slackValue);
                slackLessField.setText(slack);
                slackLessLabel.setVisible(true);
                slackLessField.setVisible(true);
            } else {
                slackLessLabel.setVisible(false);
                slackLessField.setVisible(false);
            }
        }
    }

    /**
     * Updates the advanced options panel.
     */
    private void refreshAdvancedOptions(TimingReport2.TimingResultType type) {
        if (advancedForm == null)
            return;

        // Same result-type gate as the report options form.
        if (type != TimingReport2.TimingResultType.REPORT_TIMING_PATH_RESULTS
            && type != TimingReport2.TimingResultType.TIMING_SUMMARY_RESULTS) {

            advancedForm.setVisible(false);
        } else {
            advancedForm.setVisible(true);
            PathReportSettings reportValues = timingPath.getReport().getSettings();
            String pinsChoice = reportValues.isShowInputPins() ? "Yes" : "No";
            showInputPinsField.setText(pinsChoice);
        }
    }

    /**
     * Updates the targets panel with the -from, -through, and -to commands if any were present.
     */
    private void refreshTargets(TimingReport2.TimingResultType type) {
        if (targetsForm == null)
            return;

        // Targets are shown only for path results, not for summary results, unlike the two forms
        // above.
        if (type != TimingReport2.TimingResultType.REPORT_TIMING_PATH_RESULTS) {
            targetsForm.setVisible(false);
        } else {
            targetsForm.setVisible(true);
            PathReportSettings reportValues = timingPath.getReport().getSettings();

            // From field
            String fromValue = extractTargets(reportValues.getCmdString(), 0).get(0);
            fromField.setText(fromValue);
            fromField.setVisible(StringUtils2.isNotEmpty(fromValue));

            // Through fields (if any found in command string)
            ArrayList<String> throughValues = extractTargets(reportValues.getCmdString(), 1);

            // Hide all of the through fields initially
            for (int slot = 0; slot < MAX_THROUGH_POINTS; slot++) {
                throughLabels.get(slot).setVisible(false);
                throughFields.get(slot).setVisible(false);
            }

            // Set each of the values that were found and make them visible
            int count = 0;
            // Slots fill in command order; with 25 -through targets only the first 20 appear. The
            // label is shown for each filled slot, the field only when its value is not empty.
            for (String throughValue : throughValues) {
                throughFields.get(count).setText(throughValue);
                throughLabels.get(count).setVisible(true);
                throughFields.get(count).setVisible(StringUtils2.isNotEmpty(throughValue));
                count++;
                if (count >= MAX_THROUGH_POINTS)
                    break;
            }

            // To field
            String toValue = extractTargets(reportValues.getCmdString(), 2).get(0);
            toField.setText(toValue);
            toField.setVisible(StringUtils2.isNotEmpty(toValue));
        }
    }

    /**
     * Returns the number of pages in the dialog box.
     */
    @Override
    public int getItemCount() {
        // Page count: 0 with no path, 6 without a report (indexes 0 to 5, which leaves out the
        // Options page at index 6), and 7 with a report.
        if (timingPath == null)
            return 0;
        if (timingPath.getReport() != null)
            return 7;            
        return 6;
     }

    /**
     * Creates one of the pages of the dialog box.
     */
    @Override
    public JPanel createItemPanel(int index) {

        // TAB_TIMING and any index without a case go to the superclass.
        switch (index) {
        case TAB_GENERAL:
            return generalForm;
        case TAB_REPORT:
            return pathTablePanel;
        case TAB_CELLS:
            return cellsPanel;
        case TAB_NETS:
            return netsPanel;
        case TAB_NET_SEGMENTS:
            return netSegmentsPanel;
        case TAB_OPTIONS:
            return optionsPanel;
        default:
            // Handle any pages created by our superclass.
            return super.createItemPanel(index);
        }
    }

    // Expands or collapses all rows of the path report table.
    private class ExpandCollapseAction extends AbstractAction {
        
        /**
         * Any action command other than expand_all or collapse_all is ignored, and nothing happens
         * when the view has no table.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            assert pathTablePanel != null;
            HierarchicalTable table = pathTablePanel.getTable();
            if (table != null) {
                if ("expand_all".equals(e.getActionCommand())) {
                    table.expandAllRows();
                } else if ("collapse_all".equals(e.getActionCommand())) {
                    table.collapseAllRows();
                }
            }
        }
    }

    /**
     * Return a title for the specified page. This is the name that will appear
     * in the tab.
     */
    @Override
    public String getItemTitle(int index) {

        String title = null;

        // TAB_TIMING has no case, so its title comes from the superclass.
        switch (index) {
        case TAB_GENERAL:
            title = "General";
            break;
        case TAB_REPORT:
            title = "Report";
            break;
        case TAB_CELLS:
            title = "Cells";
            break;
        case TAB_NETS:
            title = "Nets";
            break;
        case TAB_NET_SEGMENTS:
            title = "Net Segments";
            break;
        case TAB_OPTIONS:
            title = "Options";
            break;
        }

        // Handle any pages created by our superclass.
        if (title == null)
            title = super.getItemTitle(index);

        return title;
    }

    /**
     * Return the label key for the specified page.
     */
    @Override
    public Resource2 getItemLabelKey(int index) {

        PAResource3 key = null;
        String title = "";

        // Same mapping as getItemTitle; TAB_TIMING and unknown indexes fall through to the
        // superclass key.
        if (index == TAB_GENERAL) {
            title = "General";
            key = PAResource3.PathPropPanels_GENERAL;
        } else if (index == TAB_CELLS) {
            title = "Cells";
            key = PAResource3.PathPropPanels_CELLS;
        } else if (index == TAB_NETS) {
            title = "Nets";
            key = PAResource3.PathPropPanels_NETS;
        } else if (index == TAB_NET_SEGMENTS) {
            title = "Net Segments";
            key = PAResource3.PathPropPanels_NET_SEGMENTS;
        } else if (index == TAB_REPORT) {
            title = "Report";
            key = PAResource3.PathPropPanels_REPORT;
        } else if (index == TAB_OPTIONS) {
            title = "Options";
            key = PAResource3.PathPropPanels_OPTIONS;
        }

        // Handle any pages created by our superclass.
        if (key == null)
            return super.getItemLabelKey(index);

        return key;
    }

    @Override
    protected boolean supportsEditing() {
        return true;
    }
}
