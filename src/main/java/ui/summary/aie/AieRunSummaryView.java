/*
 * Builds the summary form for an AI Engine run and keeps parts of it current. The kernel taken
 * from the parent report decides which rows appear: the header and version rows need a build
 * summary, the platform row also needs a platform name, and the command-line row needs text.
 * Listeners are attached to the run manager on construction and removed in cleanup. A run event
 * for the same kernel refreshes the status, times and command line without rebuilding the layout.
 */
package ui.summary.aie;

import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.util.function.Predicate;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import ui.report.actions.ReportActions;
import ui.aiengine.session.AiEngineKernel;
import ui.aiengine.session.SummaryNode;
import ui.waveform.report.ReportBase;
import ui.c.j.g.base.SummaryPanel;
import ui.filediff.LogReport;
import ui.dlg.base.FormPanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.e.icon.Icons;

public class AieRunSummaryView extends SummaryPanel implements GuiEventListener {

  /**
   * Kernel that fills every panel. It is taken once from the parent report and must be non-null
   * for the form to build.
   */
  private final AiEngineKernel  report;

  AieRunSummaryView(AieRunSummaryReport parent) {
    super(parent);
    report = parent.getKernel();
    // init runs before the listeners are attached, so run events only reach a view that is already
    // initialised.
    init();
    installListeners();
  }

  @Override
  protected FormPanel createContentView() {
    FormPanel form = new FormPanel(false, new Insets(0, 0, 0, 0));
    // y is the next free row, and each section adds a panel and a separator below it, so y
    // advances by two per section. Example: the title is at row 0, its separator at 1, and the
    // header at 2 when a build summary exists.
    int y = 0;
    form.addComponentRow(0, y++, createTitlePanel(), true);
    form.addSeparator(0, y++, 1);
    // Without a build summary, the header and tool version rows are skipped and the summary row
    // moves up to row 2.
    if (report.getBuildSummary() != null) {
      form.addComponentRow(0, y++, createHeaderPanel(), true);
      form.addSeparator(0, y++, 1);
      form.addComponentRow(0, y++, createToolVersionPanel(), true);
      form.addSeparator(0, y++, 1);
    }
    form.addComponentRow(0, y++, createSummaryPanel(), true);
    form.addSeparator(0, y++, 1);
    // The frequency row needs both a build summary, which createFrequencyPanel reads again, and a
    // platform name with text.
    if (report.getBuildSummary() != null && StringUtils2.hasText(report.getDsaName2())) {
      form.addComponentRow(0, y++, createFrequencyPanel(), true);
      form.addSeparator(0, y++, 1);
    }
    if (StringUtils2.hasText(report.getCommandLine2())) {
      form.addComponentRow(0, y++, createFooterPanel(), true);
      form.addSeparator(0, y++, 1);
    }
    return form;
  }

  private JPanel createHeaderPanel() {
    String text = report.getStatusText();
    // The status row links to the first log child, or to nothing when there is none.
    LogReport logReport = findFirstSection();
    return statusSection(text, logReport);
  }

  private JPanel createToolVersionPanel() {
    return versionPanel(report.getToolVersion());
  }

  private LogReport findFirstSection() {
    // Takes the first LogReport child in iteration order, with no target or pin filter; the result
    // is null if there is none.
    Predicate<ReportBase> predicate = item -> item instanceof LogReport;
    return report.getChildren().stream().filter(predicate).map(item -> (LogReport) item).findFirst().orElse(null);
  }

  private JPanel createSummaryPanel() {
    // The last argument is null, so no trace plot is linked for an AI Engine run.
    return timesPanel(report.getToolVersion2(), report.getTargetName(), report.getPlatformName(), null);
  }

  private JPanel createFrequencyPanel() {
    TextPanel panel = new TextPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
    // Adds 10 pixels above and below the base vertical gap, and 10 pixels on the left and right.
    panel.setBorder(ComponentUtils.createEmptyInsetsBorder(verticalGap() + 10, 10, verticalGap() + 10, 10));
    panel.add(headerLabel("Platform"));
    // A fixed gap sits between each label and its value, with its width scaled by ComponentUtils.
    panel.add(Box.createRigidArea(new Dimension(ComponentUtils.scaleFloat(20.0F), 10)));
    panel.add(valueLabel(report.getDsaName2()));
    panel.add(Box.createHorizontalGlue());
    panel.add(headerLabel("AI Engine Frequency"));
    panel.add(Box.createRigidArea(new Dimension(ComponentUtils.scaleFloat(20.0F), 10)));
    String freqText;
    // The frequency comes from the kernel looked up with an empty name; without that kernel the
    // value reads N/A.
    if (report.getBuildSummary().getKernel("") == null) {
      freqText = "N/A";
    } else {
      double freq = report.getBuildSummary().getKernel("").getFrequency();
      // Exactly 1000 prints as 1 GHz. Other values stay in MHz with a trailing .0 cut off, e.g.
      // 500.0 gives "500 MHz" and 312.5 gives "312.5 MHz".
      if (freq == 1000) {
        freqText = "1 GHz";
      } else {
        freqText = Double.toString(freq);
        if (freqText.endsWith(".0")) {
          freqText = freqText.substring(0, freqText.lastIndexOf("."));
        }
        freqText = freqText + " MHz";
      }
    }
    panel.add(valueLabel(freqText));
    panel.add(Box.createHorizontalGlue());
    return panel;
  }

  private JPanel createFooterPanel() {
    String text = report.getCommandLine2();
    return commandLinePanel(text, null);
  }

  private JPanel createTitlePanel() {
    // The title uses the kernel's own name, file, icon and subtitle, and links no resource.
    String name = getReport().getName();
    File file = getReport().getFile3();
    Icons iconSource = getReport().getIconSource();
    String step = getReport().getSubtitle();
    Resource2 resource = null;
    return fileLinkPanel(name, file, iconSource, step, resource);
  }

  public AiEngineKernel getReport() {
    return report;
  }

  // Event handling

  @Override
  public void handleGuiEvent(GuiEvent event) {
    switch (event.getType()) {
    // Event type 502 is the only one handled; all other types are ignored.
    case 502:
      // Refresh when the event concerns this report's run
      SummaryNode node = (SummaryNode) event.getObject();
      // Only events whose node wraps this view's kernel refresh it, so views of other runs stay
      // unchanged. Rows hidden at construction stay hidden, because only values are updated.
      if (node.getModel().equals(report)) {
        setStatusText(SummaryPanel.LabelKey.STATUS, report.getStatusText());
        updateTimes(report);
        updateCommandLine(report.getCommandLine2(), null);
      }
      break;
    }
  }

  @Override
  public void cleanup() {
    // Detaches from the run manager before the base cleanup, so later run events no longer reach
    // this view.
    uninstallListeners();
    super.cleanup();
  }

  @Override
  public void installListeners() {
    super.installListeners();
    // Pairs with removeListener in uninstallListeners; both use the same run manager.
    ReportActions.getRunManager().addListener(this);
  }

  @Override
  public void uninstallListeners() {
    super.uninstallListeners();
    ReportActions.getRunManager().removeListener(this);
  }

}
