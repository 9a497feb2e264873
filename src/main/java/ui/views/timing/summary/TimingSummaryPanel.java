package ui.views.timing.summary;

import com.google.protobuf.Message;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.PlanAhead;
import ui.data.common.codec.MessageCodec;
import ui.data.timing.TimingChecks;
import ui.dlg.base.FormPanel;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.project.Design;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.NumberUtils;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;
import ui.views.commands.ViewCommand;
import ui.views.designs.DesignStage;
import ui.views.summary.TitledGadgetPanel;
import ui.views.summary.timing.data.proto.TimingData;

/**
 * Shows the setup, hold and pulse-width results of one TimingData message as three tabs. If the
 * data cannot be loaded, the panel stays empty.
 */
public class TimingSummaryPanel extends JPanel {

  /**
   * The parsed timing summary data.
   */
  private TimingData timingData;

  private NumberFormat numberFormat = NumberUtils.createNumberFormat();

  /**
   * Active reference to our parent custom tabbed view, used for populating numeric fields,
   * launching report actions, and data event triggers upon actions (to trigger global data
   * updates).
   */
  private TimingSummaryView parentView;

  private String summaryPath;
  private DesignStage stage;

  /**
   * Construct a panel.
   * 
   * @param parentView the owning gadget
   * @param summary the timing summary, used when no path is given
   * @param path the timing summary path (possibly null)
   * @param stage the design stage
   */
  public TimingSummaryPanel(TimingSummaryView parentView, String summary, String path,
      DesignStage stage) {
    super(new BorderLayout());
    this.parentView = parentView;
    this.summaryPath = path;
    this.stage = stage;
    // A non-empty path wins over the summary string. summaryPath keeps the raw path, which also
    // decides whether the report link is shown.
    String summaryFile = StringUtils2.isNotEmpty(path) ? path : summary;

    loadSummary(summaryFile);

    setOpaque(false);
  }

  /**
   * Loads the timing results and builds the tabs if any were found.
   * 
   * @param summary the summary to load
   */
  private void loadSummary(String summary) {
    // Check if a summary was loaded
    timingData = loadSummaryData(summary);
    // With no data nothing is added, so the panel has no children and the title actions are left
    // untouched.
    if (timingData == null) {
      return;
    }

    Component timingInfo = createTabs();
    add(timingInfo, BorderLayout.CENTER);
  }

  /**
   * Create a tabbed panel containing Setup, Hold, and Pulse Width tabs with their respective
   * timing information.
   * 
   * @return a tabbed panel
   */
  private Component createTabs() {
    String tabbedPanelName = "Project Summary Timing Panel Tabbed Pane";
    ResourceTabbedPane tabbedPane =
        new ResourceTabbedPane(
            PAResource3.ProjectSummaryTimingPanel_PROJECT_SUMMARY_TIMING_PANEL_TABBED) {

          @Override
          public Insets getInsets() {
            return ComponentUtils.createZeroInsets();
          }
        };

    tabbedPane.removeFirstMouseWheelListener();
    TextPanel result = TitledGadgetPanel.wrapTabbedPane(tabbedPane);

    // These names must match the case labels in createTimingTab. An unmatched name gives a tab
    // with only the two endpoint rows, both empty.
    String name = "Setup";
    FormPanel setupPanel = createTimingTab(name);
    TitledGadgetPanel.addCard(result, tabbedPane, name, setupPanel,
        PAResource3.ProjectSummaryTimingPanel_SETUP);

    name = "Hold";
    FormPanel holdPanel = createTimingTab(name);
    TitledGadgetPanel.addCard(result, tabbedPane, name, holdPanel,
        PAResource3.ProjectSummaryTimingPanel_HOLD);

    name = "Pulse Width";
    FormPanel pulseWidthPanel = createTimingTab(name);
    TitledGadgetPanel.addCard(result, tabbedPane, name, pulseWidthPanel,
        PAResource3.ProjectSummaryTimingPanel_PULSE_WIDTH);

    tabbedPane.setPreferredSize(new Dimension(TitledGadgetPanel.computeTabsWidth(tabbedPane),
        tabbedPane.getPreferredSize().height));

    // Clearing first keeps the title bar from collecting one tab selector per rebuild.
    parentView.clearTitleActions();
    parentView.addTitleAction(tabbedPane);

    return result;
  }

  /**
   * Creates a panel using the specified tab information.
   * 
   * @param tabName Tab name
   * @return The formpanel containing the tab information
   */
  private FormPanel createTimingTab(String tabName) {
    FormPanel tabPanel = new FormPanel(false, new Insets(3, 3, 3, 3));
    tabPanel.setOpaque(false);
    int row = 0;

    // Get timing result data
    boolean hasSetup = timingData.hasSetup();
    // All three sections are read for every tab; only the switch below picks which one is shown.
    float setupWns = timingData.getSetupWns();
    float setupTns = timingData.getSetupTns();
    boolean hasHold = timingData.hasHold();
    float holdWhs = timingData.getHoldWhs();
    float holdTns = timingData.getHoldThs();
    boolean hasPulseWidth = timingData.hasPulseWidth();
    float pulseWidthWpws = timingData.getPulseWidthWpws();
    float pulseWidthTpws = timingData.getPulseWidthTpws();
    // Counts stay "NA" when their section is absent from the data, so a real zero count is never
    // shown for missing data.
    String setupFailingEndpoints = "NA";
    String setupTotalEndpoints = "NA";
    String holdFailingEndpoints = "NA";
    String holdTotalEndpoints = "NA";
    String pulseFailingEndpoints = "NA";
    String pulseTotalEndpoints = "NA";

    if (hasSetup) {
      setupFailingEndpoints = Integer.toString(timingData.getSetupFailingEndpoints());
      setupTotalEndpoints = Integer.toString(timingData.getSetupTotalEndpoints());
    }

    if (hasHold) {
      holdFailingEndpoints = Integer.toString(timingData.getHoldFailingEndpoints());
      holdTotalEndpoints = Integer.toString(timingData.getHoldTotalEndpoints());
    }

    if (hasPulseWidth) {
      pulseFailingEndpoints = Integer.toString(timingData.getPulseWidthFailingEndpoints());
      pulseTotalEndpoints = Integer.toString(timingData.getPulseWidthTotalEndpoints());
    }

    String failingEndpoints = "";
    String totalEndpoints = "";

    switch (tabName) {
      case "Setup":
        failingEndpoints = setupFailingEndpoints;
        totalEndpoints = setupTotalEndpoints;

        addSlackRow(tabPanel, "Worst Negative Slack (WNS): ", hasSetup, setupWns,
            PAResource3.ProjectSummaryTimingPanel_WORST_NEGATIVE_SLACK, 0, row++, true);

        addSlackRow(tabPanel, "Total Negative Slack (TNS): ", hasSetup, setupTns,
            PAResource3.ProjectSummaryTimingPanel_TOTAL_NEGATIVE_SLACK, 0, row++, true);

        break;
      case "Hold":
        failingEndpoints = holdFailingEndpoints;
        totalEndpoints = holdTotalEndpoints;

        addSlackRow(tabPanel, "Worst Hold Slack (WHS): ", hasHold, holdWhs,
            PAResource3.ProjectSummaryTimingPanel_WORST_HOLD_SLACK, 0, row++, true);

        addSlackRow(tabPanel, "Total Hold Slack (THS): ", hasHold, holdTns,
            PAResource3.ProjectSummaryTimingPanel_TOTAL_HOLD_SLACK, 0, row++, true);

        break;
      case "Pulse Width":
        failingEndpoints = pulseFailingEndpoints;
        totalEndpoints = pulseTotalEndpoints;

        addSlackRow(tabPanel, "Worst Pulse Width Slack (WPWS): ", hasPulseWidth, pulseWidthWpws,
            PAResource3.ProjectSummaryTimingPanel_WORST_PULSE_WIDTH_SLACK, 0, row++, true);

        addSlackRow(tabPanel, "Total Pulse Width Negative Slack (TPWS): ", hasPulseWidth,
            pulseWidthTpws,
            PAResource3.ProjectSummaryTimingPanel_TOTAL_PULSE_WIDTH_NEGATIVE_SLACK, 0, row++, true);
        break;
    }

    addRow(tabPanel, "Number of Failing Endpoints: ", failingEndpoints, 0, row++, true);

    addRow(tabPanel, "Total Number of Endpoints: ", totalEndpoints, 0, row++, true);

    // The link is offered only in GUI mode and only when a report path was given.
    if (AppEnvironment.isGuiMode() && StringUtils2.isNotEmpty(summaryPath)) {
      String reportDescription = "Open timing summary report";
      // A design name such as "Routed Design" becomes "Routed Timing Report".
      String reportTitle = stage.getDesignName().replace(" Design", "");
      reportTitle += " Timing Report";

      JComponent newRow =
          parentView.createLink(reportTitle, PAResource3.ProjectSummaryTimingPanel_OPEN_TIMING_SUMMARY_REPORT, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              openTimingSummaryReport(TimingSummaryPanel.this.stage, parentView.getProject());
            }
          });
      tabPanel.addComponentRow(0, row, newRow, false);
    }

    return tabPanel;
  }

  /**
   * Add row.
   * 
   * @param panel - the panel to target
   * @param label - the label
   * @param value - the value
   * @param col - col number (x pos)
   * @param row - row number (y pos)
   * @param addRowGaps - add gaps if true
   */
  private ResourceTextField addRow(FormPanel panel, String label, String value, int col, int row,
      boolean addRowGaps) {
    return parentView.addValueRow(panel, col, row, label, value, addRowGaps);
  }

  /**
   * Add slack row.
   * 
   * @param panel - the panel to target
   * @param label - the label
   * @param hasTiming - the has timing data flag
   * @param slackValue - the slack value
   * @param col - col number (x pos)
   * @param row - row number (y pos)
   * @param addRowGaps - add gaps if true
   */
  private ResourceTextField addSlackRow(FormPanel panel, String label, boolean hasTiming,
      float slackValue, Resource2 resourceStr, int col, int row, boolean addRowGaps) {
    // Missing sections show "NA"; present ones show the formatted value followed by " ns".
    String value = hasTiming ? numberFormat.format(slackValue) + " ns" : "NA";
    ResourceTextField rtf = addRow(panel, label, value, col, row, addRowGaps);
    // Only strictly negative slack turns red: -0.2 is red, 0 is not.
    if (hasTiming && slackValue < 0) {
      rtf.setForeground(Color.RED);
    }
    return rtf;
  }

  public static void openTimingSummaryReport(DesignStage stage, PlanaheadTab tab) {
    // Commands are looked up only on a ProjectDesignWindow; any other tab is ignored.
    if (!(tab instanceof ProjectDesignWindow)) {
      return;
    }

    ViewCommand runCommand =
        (ViewCommand)tab.findCommand(CommandId.OPEN_TIMING_SUMMARY);

    Design design = PlanAhead.getInstance().getCurrentDesign().getProjectBase();
    boolean pre = design.isSynthesized();
    boolean post = design.isImplemented();

    // The report runs directly only when the open design has reached the stage. NETLIST_PLANNING
    // needs a synthesized design and RESULTS_ANALYSIS an implemented one; any other stage is never
    // ready.
    boolean stageReadyToRunCommand =
        (stage.equals(DesignStage.NETLIST_PLANNING) && pre)
            || (stage.equals(DesignStage.RESULTS_ANALYSIS) && post);

    if (runCommand.isExecutable() && stageReadyToRunCommand) {
      runCommand.execute();
    } else if (runCommand.canRun(stage)) { // Give Open Design Option
      String confirmMsg =
          "A design must be open to view the timing summary report. OK to open the design?";
      String confirmTitle =
          stage.getDesignName() + " must be open to view the timing summary report. OK to open the design?";
      String openDesignTitle = "Open " + stage.getDesignName();
      if (HOptionPane.showMessage(tab.getHost(), confirmTitle, openDesignTitle, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.CANCEL_OPTION) {
        // Every stage other than NETLIST_PLANNING opens the implemented design.
        CommandId id =
            stage.equals(DesignStage.NETLIST_PLANNING) ? CommandId.GOTO_NETLIST_DESIGN
                : CommandId.GOTO_IMPLEMENTED_DESIGN;
        ViewCommand command =
            (ViewCommand)tab.findCommand(id);
        if (command.isExecutable()) {
          command.execute();
        }
      }
    }
  }

  /**
   * Reads and parses the encoded timing data for the given summary.
   * 
   * @param fileName - the summary to read
   * @return the parsed timing data, or null if none is available
   */
  private TimingData loadSummaryData(String fileName) {
    // Returns null both when there is no encoded data and when parsing fails. The failure is
    // logged, not rethrown.
    String summary = TimingChecks.readEncodedSummary(fileName);
    if (!StringUtils2.isNotEmpty(summary)) {
      return null;
    }
    Message.Builder messageBuilder = TimingData.newBuilder();
    byte[] encodedMessageData = MessageCodec.decode(summary);
    try {
      // Only the first length - 1 decoded bytes are parsed; the final byte is never given to the
      // parser.
      return (TimingData)messageBuilder.mergeFrom(encodedMessageData, 0,
          encodedMessageData.length - 1).build();
    } catch (IOException e) {
      AppEnvironment.logException(e);
      return null;
    }
  }

  @Override
  public Insets getInsets() {
    // always return a 0 insets.
    return ComponentUtils.createZeroInsets();
  }

}
