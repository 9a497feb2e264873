/*
 * Builds the text of an exceptions report command from a Targets tab and an Options tab. Each edit
 * calls onChanged, through itemListener or ExceptionsListener. onChanged refills the single
 * ExceptionsReportData in collectReportData and turns it into command text with toString. Start,
 * through and end points become Tcl-formatted targets, each filed by its edge (both, rise or
 * fall). Running the dialog creates an ExceptionsTask, which stores its output as exception
 * results.
 */
package ui.dlg.timing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;

import ui.data.FloorplanSession;
import ui.data.common.filter.StringList;
import ui.data.timing.TimingReport2.TimingResultType;
import ui.data.timing.constraint.Edge;
import ui.dlg.base.ChangeCallback;
import ui.dlg.clock.CommandPanel;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.frmwork.sdccmdsi;
import ui.frmwork.tcl.TclUtils;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.components.TextPanel;
import ui.views.FloorplanView;
import ui.views.timing.points.model.ThroughPoint;

@SuppressWarnings("serial")
public class ReportExceptionsDialog extends BaseReportDialog implements ChangeCallback, Task.TaskEndListener
{
  /**
   * Report exceptions data
   */
  private static class ExceptionsReportData
  {
    /**
     * Only one of each from and to triple is set per collection, chosen by the point's edge; the
     * other two hold empty strings.
     */
    String fromBothText;
    String fromRiseText;
    String fromFallText;
    String toBothText;
    String toRiseText;
    String toFallText;
    /**
     * A list parallel to throughKeywords: entry i of throughKeywords names the through kind for
     * entry i of this list.
     */
    StringList throughList;
    StringList throughKeywords;
    boolean disabledOption;
    boolean secondDisabledOption;
    boolean coverage;
    boolean ignoreErrors;
    boolean suspendLimits;
    String resultName;
    String fileName;
    boolean writeToFile;

    @Override
    public String toString()
    {
      // A null result name or file name is sent as an empty string.
      return sdccmdsi.SDCCommands_writeReportExceptionsStr(fromBothText, fromRiseText,
                                                           fromFallText, throughList.getPointer(),
                                                           throughKeywords.getPointer(), toBothText, toRiseText,
                                                           toFallText, disabledOption, secondDisabledOption, coverage,
                                                           ignoreErrors, suspendLimits,
                                                           resultName == null ? "" : resultName, fileName == null ? "" : fileName,
                                                           writeToFile);
    }
  }

  /**
   * Exceptions results task
   */
  private class ExceptionsTask extends ResultsTask
  {
    @Override
    protected CommandId getReportType()
    {
      return CommandId.REPORT_EXCEPTIONS;
    }

    @Override
    public TimingResultType getResultType()
    {
      return TimingResultType.EXCEPTION_RESULTS;
    }
  }

  /**
   * Listener for exception points
   */
  private class ExceptionsListener extends CommandPanel.ListenerAdapter
  {
    /**
     * Edits to the points' text and changes to their item selections both regenerate the command.
     */
    @Override
    protected void onDocumentChanged(DocumentEvent e)
    {
      ReportExceptionsDialog.this.onChanged();
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
      ReportExceptionsDialog.this.onChanged();
    }
  }

  public ReportExceptionsDialog(FloorplanView view)
  {
    super(view, CommandId.REPORT_EXCEPTIONS.getDisplayName(true));
  }

  @Override
  public void onChanged()
  {
    // Collects first, because toString formats whatever is in reportData at that moment.
    collectReportData();
    String cmd = reportData.toString();
    outputField.getTextField().setText(cmd);
    updateRunEnabled();
  }

  @Override
  protected String getTitleText()
  {
    return "Generate an exceptions report.";
  }

  @Override
  protected JPanel buildPanel()
  {
    // Runs first because createTabbedPane needs targetsPanel, and the options tab needs
    // coverageCheck and the prepared optionsPanel.
    initControls();
    JPanel panel = new JPanel();
    panel.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9));
    panel.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    int yIndex = 0;
    resultsNameField = TimingDialogUtils.addResultsNameField(panel, c, yIndex++, itemListener);
    ResourceTabbedPane tabs = createTabbedPane();
    tabs.addChangeListener(new ChangeListener()
    {
      @Override
      public void stateChanged(ChangeEvent e)
      {
        ComponentUtils.requestFocusLater(tabs.getSelectedComponent());
      }
    });
    ComponentUtils.setConstraintsFull(c, 0, yIndex, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
                                      GridBagConstraints.BOTH);
    c.insets.set(4, 0, 0, 0);
    c.weightx = 1.0;
    c.weighty = 1.0;
    panel.add(tabs, c);
    yIndex++;
    addControls(panel, c, yIndex);
    return panel;
  }

  private void initControls()
  {
    String name = "Result name";
    resultsNameField = new ResourceTextField(20, Strings2.ReportExceptionsDialog_RESULT_NAME);
    resultsNameField.addCaretListener(itemListener);
    coverageCheck = new CheckBox("Coverage", false, Strings2.ReportExceptionsDialog_COVERAGE);
    coverageCheck.addItemListener(itemListener);
    ExceptionsListener listener = new ExceptionsListener();
    targetsPanel = new CommandPanel.PointsPanel(view, view.getWindow(), listener, false);
    setupDefaultOptions();
  }

  private ResourceTabbedPane createTabbedPane()
  {
    String name = "Tabbed Pane";
    ResourceTabbedPane tabs = new ResourceTabbedPane(SwingConstants.TOP,
                                                     JTabbedPane.SCROLL_TAB_LAYOUT, true,
                                                     Strings2.ReportExceptionsDialog_TABBED_PANE);
    tabs.setTabShape(0);
    tabs.addResourceTabWithIcon("Targets", null, targetsPanel, Strings2.ReportExceptionsDialog_TARGETS);
    tabs.addResourceTabWithIcon("Options", null, createOptionsTab(), Strings2.ReportExceptionsDialog_OPTIONS);
    // Index 1 is the Options tab, so the dialog opens on Options rather than Targets.
    tabs.setSelectedIndex(1);
    return tabs;
  }

  private JPanel createOptionsTab()
  {
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    int yIndex = 0;
    ComponentUtils.setConstraintsFull(c, 0, yIndex++, 1, 1, GridBagConstraints.LINE_START,
                                      GridBagConstraints.HORIZONTAL);
    c.insets.set(4, 0, 0, 0);
    c.weightx = 1.0;
    panel.add(createCoveragePanel(), c);
    // The options panel spans two columns and takes twice the horizontal weight of the panels
    // above and below it.
    ComponentUtils.setConstraintsFull(c, 0, yIndex++, 2, 1, GridBagConstraints.LINE_START,
                                      GridBagConstraints.HORIZONTAL);
    c.insets.set(4, 0, 0, 0);
    c.weightx = 2.0;
    panel.add(optionsPanel, c);
    ComponentUtils.setConstraintsFull(c, 0, yIndex++, 1, 1, GridBagConstraints.LINE_START,
                                      GridBagConstraints.HORIZONTAL);
    c.insets.set(4, 0, 0, 0);
    c.weightx = 1.0;
    panel.add(createMiscPanel(), c);
    // Vertical glue after the last panel keeps the three panels at the top of the tab.
    ComponentUtils.addVerticalGlue(panel, c, yIndex);
    return panel;
  }

  private JPanel createCoveragePanel()
  {
    JPanel panel = new TextPanel(new GridBagLayout());
    panel.setBorder(new TitledBorder2("Report"));
    GridBagConstraints c = new GridBagConstraints();
    int yIndex = 0;
    ComponentUtils.setConstraintsFull(c, 0, yIndex++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
                                      GridBagConstraints.HORIZONTAL);
    c.weightx = 2.0;
    c.insets.set(4, 0, 0, 0);
    panel.add(coverageCheck, c);
    return panel;
  }

  private TextPanel createMiscPanel()
  {
    TextPanel misc = new TextPanel(new GridBagLayout());
    misc.setBorder(new TitledBorder2("Miscellaneous"));
    GridBagConstraints c = new GridBagConstraints();
    int yIndex = 0;
    checkBoxD = TimingDialogUtils.addIgnoreErrorsBox(misc, c, yIndex++, itemListener);
    checkBoxE = TimingDialogUtils.addSuspendLimitsBox(misc, c, yIndex, itemListener);
    return misc;
  }

  @Override
  public String getDefaultResultsName()
  {
    String rc;
    FloorplanSession session = view.getProjectData();
    if (session != null)
    {
      // With an open session the name is made unique among exception results, starting from the
      // prefix "exceptions_"; without one, the bare prefix is returned.
      rc = session.uniqueTimingName("exceptions_", TimingResultType.EXCEPTION_RESULTS);
    }
    else
    {
      rc = "exceptions_";
    }
    return rc;
  }

  @Override
  protected Task createTask()
  {
    return new ExceptionsTask();
  }

  private String formatTarget(String text)
  {
    // Callers trim and test for text first, so this branch only returns empty or null input
    // unchanged.
    if (!StringUtils2.isNotEmpty(text))
      return text;

    // Text already starting with [ or { is passed through unchanged. Text starting with get_
    // becomes a Tcl command substitution, so "get_pins u1/a" gives "[get_pins u1/a]". Anything
    // else goes to TclUtils.brace.
    if (text.startsWith("[") || text.startsWith("{"))
      return text;
    else if (text.startsWith("get_"))
      text = "[" + text + "]";
    else
      text = TclUtils.brace(text);
    return text;
  }

  private void collectReportData()
  {
    // One instance is reused, and every field is reset on each call so a cleared target leaves no
    // old value behind.
    if (reportData == null)
      reportData = new ExceptionsReportData();
    // start point
    reportData.fromBothText = "";
    reportData.fromRiseText = "";
    reportData.fromFallText = "";
    ThroughPoint start = targetsPanel.getStartPoint();
    String text = start.getTarget();
    text = text.trim();
    if (StringUtils2.isNotEmpty(text))
    {
      text = formatTarget(text);
      // An edge other than BOTH, RISE or FALL leaves all three from fields empty.
      Edge edge = start.getEdge();
      if (edge == Edge.BOTH)
        reportData.fromBothText = text;
      else if (edge == Edge.RISE)
        reportData.fromRiseText = text;
      else if (edge == Edge.FALL)
        reportData.fromFallText = text;
    }
    // through points
    reportData.throughList = new StringList();
    reportData.throughKeywords = new StringList();
    // With no through points both lists stay empty; a point is added only when its trimmed target
    // is not empty.
    if (targetsPanel.getThroughPoints() != null)
    {
      for (ThroughPoint through : targetsPanel.getThroughPoints())
      {
        text = through.getTarget();
        text = text.trim();
        if (StringUtils2.isNotEmpty(text))
        {
          text = formatTarget(text);
          Edge edge = through.getEdge();
          if (edge == Edge.BOTH)
          {
            reportData.throughList.add(text);
            // The keyword keeps a trailing space, and it is added together with its target so the
            // two lists stay the same length.
            reportData.throughKeywords.add("through ");
          }
          else if (edge == Edge.RISE)
          {
            reportData.throughList.add(text);
            reportData.throughKeywords.add("rise_through ");
          }
          else if (edge == Edge.FALL)
          {
            reportData.throughList.add(text);
            reportData.throughKeywords.add("fall_through ");
          }
        }
      }
    }
    // end point(s)
    reportData.toBothText = "";
    reportData.toRiseText = "";
    reportData.toFallText = "";
    ThroughPoint end = targetsPanel.getEndPoint();
    text = end.getTarget();
    text = text.trim();
    if (StringUtils2.isNotEmpty(text))
    {
      text = formatTarget(text);
      Edge edge = end.getEdge();
      if (edge == Edge.BOTH)
        reportData.toBothText = text;
      else if (edge == Edge.RISE)
        reportData.toRiseText = text;
      else if (edge == Edge.FALL)
        reportData.toFallText = text;
    }
    // options
    reportData.disabledOption = false;
    reportData.secondDisabledOption = false;
    reportData.coverage = coverageCheck.isSelected();
    reportData.ignoreErrors = checkBoxD.isSelected();
    reportData.suspendLimits = checkBoxE.isSelected();
    reportData.resultName = resultsNameField.getText();
    reportData.fileName = null;
    reportData.writeToFile = false;
    // A file name is taken only when the file check is selected, and writeToFile becomes true only
    // when that name is not empty and the append check is selected.
    if (optionsPanel.getFileCheck().isSelected())
    {
      reportData.fileName = optionsPanel.getFileName();
      if (StringUtils2.isNotEmpty(reportData.fileName) && optionsPanel.getAppendCheck().isSelected())
        reportData.writeToFile = true;
    }
  }

  private CheckBox coverageCheck;
  private CommandPanel.PointsPanel targetsPanel;
  private ExceptionsReportData reportData;
}
