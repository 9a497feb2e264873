/*
 * Builds a fixed four-section summary form for a link strategy: title, status, times and command
 * line. The settings object from the parent report feeds every panel, and the times panel reads
 * its tool version, target and platform from the owner. Child log and trace reports are matched by
 * type alone, with no target or pin check. The view registers with the run manager on construction
 * and unregisters in cleanup.
 */
package ui.summary.build;

import java.awt.Insets;
import java.io.File;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.JPanel;

import ui.report.actions.ReportActions;
import ui.aiengine.session.LinkStrategySelectable;
import ui.waveform.report.ReportBase;
import ui.c.j.g.base.SummaryPanel;
import ui.filediff.LogReport;
import app.norvelor.view.OperationTraceReport;
import ui.dlg.base.FormPanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;

public class LinkStrategyView extends SummaryPanel implements GuiEventListener {

  /**
   * Settings read by every panel. They are taken once from the parent report and must be non-null
   * for the form to build.
   */
  private final LinkStrategySelectable  report;

  LinkStrategyView(LinkStrategyReport parent) {
    super(parent);
    report = parent.getSettings();
    init();
    // init runs before the listeners are attached, so run events only reach a view that is already
    // initialised.
    installListeners();
  }

  @Override
  protected FormPanel createContentView() {
    return createLayout();
  }

  private FormPanel createLayout() {
    FormPanel form = new FormPanel(false, new Insets(0, 0, 0, 0));
    // y counts rows, and each section adds a panel and a separator, so the four sections fill rows
    // 0 to 7.
    int y = 0;
    form.addComponentRow(0, y++, createTitlePanel(), true);
    form.addSeparator(0, y++, 1);
    form.addComponentRow(0, y++, createHeaderPanel(), true);
    form.addSeparator(0, y++, 1);
    form.addComponentRow(0, y++, createSummaryPanel(), true);
    form.addSeparator(0, y++, 1);
    form.addComponentRow(0, y++, createFooterPanel(), true);
    form.addSeparator(0, y++, 1);
    return form;
  }

  private JPanel createTitlePanel() {
    String name = report.getName();
    // The title links to the build directory, converted from a path to a File, and has an empty
    // subtitle.
    File file = report.getBuildDir().toFile();
    Icons iconSource = report.getIconSource();
    String subtitle = "";
    Resource2 resource = null;
    return fileLinkPanel(name, file, iconSource, subtitle, resource);
  }

  private JPanel createHeaderPanel() {
    String statusText = report.getStatusText();
    LogReport sectionView = findFirstSection();
    return statusSection(statusText, sectionView);
  }

  private JPanel createSummaryPanel() {
    // The tool version, target and platform come from the owning build target, not from the
    // settings.
    String source = report.getOwner().getToolVersion2();
    String target = report.getOwner().getTargetName();
    String platform = report.getOwner().getPlatformName();
    OperationTraceReport plot = findFirstPlot();
    return timesPanel(source, target, platform, plot);
  }

  private JPanel createFooterPanel() {
    // The footer shows the strategy's argument text together with its ini files.
    String text = report.getArgsText();
    List<com.xilinx.frank.frameworks.BuildStep.IniFile> ini = report.getIniFiles();
    return commandLinePanel(text, ini);
  }

  private LogReport findFirstSection() {
    // Children are matched by type only, with no target or pin check; the first LogReport is
    // taken, or null.
    Predicate<ReportBase> predicate = item -> item instanceof LogReport;
    List<LogReport> sections = report.getChildren().stream().filter(predicate).map(item -> (LogReport) item).collect(Collectors.toList());
    return sections.size() > 0 ? sections.get(0) : null;
  }

  private OperationTraceReport findFirstPlot() {
    // The same rule applies to trace plots: the first OperationTraceReport child, or null.
    Predicate<ReportBase> predicate = item -> item instanceof OperationTraceReport;
    List<OperationTraceReport> plots = report.getChildren().stream().filter(predicate).map(item -> (OperationTraceReport) item).collect(Collectors.toList());
    return plots.size() > 0 ? plots.get(0) : null;
  }

  // Event handling

  @Override
  public void handleGuiEvent(GuiEvent event) {
    int type = event.getType();
    switch (type) {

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
