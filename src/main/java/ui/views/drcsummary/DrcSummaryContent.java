package ui.views.drcsummary;

import com.google.protobuf.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import ui.PlanAhead;
import ui.bdcmd.DrcReporter;
import ui.data.common.codec.MessageCodec;
import ui.dlg.base.FormPanel;
import ui.frmwork.CommandId;
import ui.project.Design;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;
import ui.views.commands.ViewCommand;
import ui.views.designs.DesignStage;
import ui.views.summary.drc.results.proto.FailedNetsProto;
import ui.e.icon.Icons;
import ui.frmwork.resource.Resource2;

/**
 * The class that implements the DRC summary panel for the project summary view
 */
public class DrcSummaryContent extends TextPanel {

  /**
   * Stays null when nothing could be parsed. The panel is then left with no center component.
   */
  private FailedNetsProto results;
  private DrcSummaryPanel panel;
  private String reportPath;
  
  /**
   * @param host the host that holds this project summary
   * @param dcpPath the run's dcp location
   * @param reportPath the run's optional report location
   */
  public DrcSummaryContent(DrcSummaryPanel host, String dcpPath, String reportPath) { 
    // All parsing and building happens in the constructor, so every rebuild of the host re-reads
    // the results.
    super(new BorderLayout(0, 0));
    setOpaque(false);
    panel = host;
    this.reportPath = reportPath;

    // load...
    loadResults(dcpPath);
  }
  
  /**
   * @param dcpPath the run's dcp location
   */
  private void loadResults(String dcpPath) {
    // parse
    results = parseResults(dcpPath);
    if (results == null) {
      // nothing could be read
      return;
    }

    // build the view over the DRC results
    add(buildContent(), BorderLayout.CENTER);
  }
  
  /**
   * @return a component that is the view over the DRC results
   */
  private Component buildContent() {
    FormPanel form = new FormPanel(false, new Insets(3, 3, 3, 3));
    form.setOpaque(false);
    
    // populate info from the results
    int rowIndex = 0;
    // The counts are compared below in string form. The "No DRC violations" line appears only when
    // all four are exactly 0.
    int numErrors = results.getErrorCount();
    String drcErrors = Integer.toString(numErrors);
    int numCwarnings = results.getCriticalWarningCount();
    String drcCwarnings = Integer.toString(numCwarnings);
    int numWarnings = results.getWarningCount();
    String drcWarnings = Integer.toString(numWarnings);
    int numAdvisories = results.getAdvisoryCount();
    String drcAdvisories = Integer.toString(numAdvisories);

    // add results widgets: is there anything to report?
    if (drcErrors.equals("0") && drcCwarnings.equals("0") && drcWarnings.equals("0") && drcAdvisories.equals("0")) {
      // no DRC violations
      form.addLabel(0, rowIndex++, "No DRC violations were found.", true);
    } else {
      // there were violations, so report them in a nicely formatted manner
      RecordableLabel summaryLabel = form.addHeaderLabel(0, rowIndex, "Summary:");
      // A severity row is added only for a positive count, and rowIndex advances only then, so
      // rows stack without gaps. For example, 2 errors and 1 advisory use rows 0 and 1, beside the
      // "Summary:" header in column 0.
      if ((numErrors > 0) && (addSeverityLabel(form, "error", Icons.ERROR.getIcon(), drcErrors, rowIndex, summaryLabel))) {
        rowIndex++;
      }
      if ((numCwarnings > 0) && (addSeverityLabel(form, "critical warning", Icons.CRITICAL_WARNING.getIcon(), drcCwarnings, rowIndex, summaryLabel))) {
        rowIndex++;
      }
      if ((numWarnings > 0) && (addSeverityLabel(form, "warning", Icons.WARNING.getIcon(), drcWarnings, rowIndex, summaryLabel))) {
        rowIndex++;
      }
      if (numAdvisories > 0) {
        addSeverityLabel(form, "advisory", Icons.INFORMATION.getIcon(), drcAdvisories, rowIndex, summaryLabel);
      }
      // Moves past the advisory row when one was added. Otherwise it leaves one empty row before
      // the link.
      rowIndex++; // spacing before optional report link
    }

    // open run report link if we have one
    if (StringUtils2.hasText(reportPath)) {
      // a link that opens up the implemented report for DRC
      final String drcReportName = "Open drc report";
      final DesignStage stage = DesignStage.RESULTS_ANALYSIS;
      Resource2 drcMnemonic = PAResource3.ProjectSummaryDRCPanel_OPEN_DRC_REPORT;
      // Drops " Design" from the stage's design name, so a name "X Design" gives the title "X DRC
      // Report".
      String drcTitle = stage.getDesignName().replace(" Design", "") + " DRC Report";
      ToolbarButton drcCmd = new ToolbarButton(drcTitle, new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent event) {
          // The link always asks for the RESULTS_ANALYSIS stage of the host panel's project.
          openDrcReport(stage, panel.getProject());
        }
      }, drcMnemonic);
      drcCmd.setHorizontalAlignment(SwingConstants.LEFT);
      drcCmd.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 5, 0));
      form.addComponentRow(0, rowIndex, drcCmd, true);
    }
    return form;
  }
  
  /**
   * @param form the form on which to add the label
   * @param name the label name
   * @param icon the label icon
   * @param number the number of this type that exist
   * @param rowIndex the row on which to add the label
   * @param summaryLabel the label ("Summary:") that precedes this label
   * @return true, the label is always added
   */
  private boolean addSeverityLabel(FormPanel form, String name, Icon icon, String number, int rowIndex, RecordableLabel summaryLabel) {
    String textMessage = number + " ";
    // An exact count of "1" keeps the singular. "advisory" becomes "advisories" and every other
    // name gains "s", e.g. "3 critical warnings".
    if (number.equals("1")) // fixup plural
      textMessage += name;
    else if (name.equals("advisory")) {
      textMessage += "advisories";
    } else {
      textMessage += name + "s";
    }
    JLabel l = form.addIconLabel(1, rowIndex, textMessage, icon, true);
    l.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 3, 0, 0));
    summaryLabel.setLabelFor(l);
    return true;
  }
  
  /**
   * @param dcpLoc the dcp location
   * @return a results object populated with data from the DRC results protobuf
   */
  private FailedNetsProto parseResults(String dcpLoc) {
    String drcProtoStr = DrcReporter.getDrcProtobuf(dcpLoc);
    // A missing or empty protobuf string means no results. The caller then builds no content.
    if (!StringUtils2.hasText(drcProtoStr)) return null;

    // return the decoded protobuf data
    Message.Builder builder = FailedNetsProto.newBuilder();
    byte[] nets = MessageCodec.decodeToBytes(drcProtoStr);
    try {
      // the last byte is not passed to the parser
      return (FailedNetsProto) builder.mergeFrom(nets, 0, nets.length - 1).build();
    } catch (IOException e) {
      // A parse failure is logged and treated the same as no results.
      AppEnvironment.logException(e);
      return null;
    }
  }
  
  /**
   * @param stage the stage to open
   * @param ptab the tab in which the stage will be opened
   */
  public static void openDrcReport(DesignStage stage, PlanaheadTab ptab) {
    // support post-synthesis or post-implementation reports
    if(!(ptab instanceof ProjectDesignWindow)) {
      // Only project design windows can open the report. Any other tab makes this a no-op.
      return;
    }
    ViewCommand command = (ViewCommand)ptab.findCommand(CommandId.OPEN_REPORT_DRC);

    // see if we need to open a design
    PlanAhead pa = PlanAhead.getInstance();
    ProjectDesignWindow window = pa.getCurrentDesign();
    Design projectBase = window.getProjectBase();
    
    // do we have a synthesized/implemented design?
    boolean netlistReady = projectBase.isSynthesized();
    boolean implReady = projectBase.isImplemented();
    // A stage counts as ready only when it matches the design state: NETLIST_PLANNING needs
    // synthesis and RESULTS_ANALYSIS needs implementation. Any other stage is never ready.
    boolean designReady = ((stage.equals(DesignStage.NETLIST_PLANNING) && netlistReady) || (stage.equals(DesignStage.RESULTS_ANALYSIS) && implReady));
    // Without the report command nothing happens, not even the prompt.
    if (command != null) {
      if (command.isExecutable() && designReady) {
        command.execute();
      } else {
        // the design is not ready. If the command gets us there, offer to run it
        if (command.canRun(stage)) {
          // so the command actually can run.
          String synthMessage = "A design must be open to view the drc report. OK to open the design?";
          String implMessage = stage.getDesignName() + " must be open to view the drc report. OK to open the design?";
          String title = "Open " + stage.getDesignName();
          // Only OK goes on to open the design. Any other answer aborts.
          if (HOptionPane.showMessage(ptab.getHost(), implMessage, title, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
            return;

          // do it
          ViewCommand designCommand = (ViewCommand)ptab.findCommand(stage.equals(DesignStage.NETLIST_PLANNING) ? CommandId.GOTO_NETLIST_DESIGN : CommandId.GOTO_IMPLEMENTED_DESIGN);
          // The design command is chosen from the stage: NETLIST_PLANNING opens the netlist design
          // and any other stage the implemented design.
          if (designCommand.isExecutable()) {
            designCommand.execute();
          }
          
          // open the drc view
          ProjectDesignWindow curDesign = pa.getCurrentDesign();
          // The report command is looked up again on whatever design is current after the switch,
          // not on the original tab.
          if (curDesign != null)
          {
            ViewCommand revealDRC = (ViewCommand) curDesign.findCommand(CommandId.OPEN_REPORT_DRC);
            if (revealDRC.isExecutable()) 
              revealDRC.execute();
          }
        }
      }
    }    
  }

  @Override
  public Insets getInsets() {
    // Zero insets keep the form flush inside its scroll row.
    return ComponentUtils.createZeroInsets();
  }
}
