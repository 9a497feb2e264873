/*
 * Builds the summary form for a build target and keeps its status, times and command line current.
 * The layout is chosen once: a solo kernel gets the compile layout, a package gets the link
 * layout, and any other target gets the standard layout with optional diagram, step and kernel
 * rows. Several panels link to a child report, which the find helpers pick as the first child of
 * the right type that belongs to this target and is pinned. Listeners are attached to the run
 * manager on construction and removed in cleanup. Run events for this target refresh values
 * without rebuilding the layout.
 */
package ui.summary.build;

import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.JPanel;

import ui.report.actions.ReportActions;
import ui.diagram.model.Clock;
import ui.aiengine.session.FrankBuildTargetSelectable;
import ui.aiengine.session.SummaryNode;
import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.report.ReportKind;
import ui.guidance.GuidanceReport;
import ui.c.j.g.base.SummaryPanel;
import ui.aie.view.DeviceMapReport;
import app.tables.view.SystemDiagramLoader;
import app.tables.view.SystemDiagramReport;
import ui.filediff.LogReport;
import app.timing.summary.TimingSummaryReport;
import app.norvelor.view.OperationTraceReport;
import ui.dlg.base.FormPanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;

public class BuildSummaryView extends SummaryPanel implements GuiEventListener {

  /**
   * Build target read by every panel. It is taken once from the parent report and never replaced.
   */
  private final FrankBuildTargetSelectable  report;
  /**
   * Clocks from the owner's system diagram report, loaded at most once after a successful load. It
   * stays null, and the search is retried on each call, while no diagram report exists or loading
   * fails.
   */
  private Collection<Clock>                 cachedDiagrams;

  BuildSummaryView(BuildSummaryReport parent) {
    super(parent);
    report = parent.getBuildTarget();
    // init runs before the listeners are attached, so run events only reach a view that is already
    // initialised.
    init();
    installListeners();
  }

  @Override
  protected FormPanel createContentView() {
    FormPanel form;
    // isSoloKernel is checked before isPackage, so a target that is both gets the compile layout.
    if (report.isSoloKernel()) {
      form = createCompileLayout();
    } else if (report.isPackage()) {
      form = createLinkLayout();
    } else {
      form = createStandardLayout();
    }
    return form;
  }

  /**
   * The compile layout has only the title, header, summary, frequency and footer rows, plus the
   * target row when the owner is active; it has no source, diagram, version, step or kernel rows.
   */
  private FormPanel createCompileLayout() {
    FormPanel form = new FormPanel(false, new Insets(0, 0, 0, 0));
    int y = 0;
    form.addComponentRow(0, y++, createTitlePanel(), true);
    form.addSeparator(0, y++, 1);
    form.addComponentRow(0, y++, createHeaderPanel(), true);
    form.addSeparator(0, y++, 1);
    if (report.isOwnerActive()) {
      form.addComponentRow(0, y++, createTargetPanel(), true);
      form.addSeparator(0, y++, 1);
    }
    form.addComponentRow(0, y++, createSummaryPanel(), true);
    form.addSeparator(0, y++, 1);
    form.addComponentRow(0, y++, createFrequencyPanel(), true);
    form.addSeparator(0, y++, 1);
    form.addComponentRow(0, y++, createFooterPanel(), true);
    form.addSeparator(0, y++, 1);
    return form;
  }

  private FormPanel createStandardLayout() {
    FormPanel form = new FormPanel(false, new Insets(0, 0, 0, 0));
    // y is the next free row, and each section takes two rows: its panel and the separator below
    // it.
    int y = 0;
    form.addComponentRow(0, y++, createTitlePanel(), true);
    form.addSeparator(0, y++, 1);
    form.addComponentRow(0, y++, createHeaderPanel(), true);
    form.addSeparator(0, y++, 1);
    if (report.isOwnerActive()) {
      form.addComponentRow(0, y++, createTargetPanel(), true);
      form.addSeparator(0, y++, 1);
    }
    form.addComponentRow(0, y++, createSourcePanel(), true);
    form.addSeparator(0, y++, 1);
    // The diagram row appears when the target lists linked items or the owner has a system diagram
    // with clocks; createDiagramPanel prefers the diagram clocks.
    if (hasLinkedItems() || hasSystemDiagrams()) {
      form.addComponentRow(0, y++, createDiagramPanel(), true);
      form.addSeparator(0, y++, 1);
    }
    form.addComponentRow(0, y++, createToolVersionPanel(), true);
    form.addSeparator(0, y++, 1);
    form.addComponentRow(0, y++, createSummaryPanel(), true);
    form.addSeparator(0, y++, 1);
    form.addComponentRow(0, y++, createFrequencyPanel(), true);
    form.addSeparator(0, y++, 1);
    // The step list is shown only for two or more steps, so a single step is not listed.
    if (report.hasImplSteps() && report.getImplStepList().size() > 1) {
      form.addComponentRow(0, y++, createListPanel(), true);
      form.addSeparator(0, y++, 1);
    }

    // The kernel row appears only if the run manager returns at least one solo-kernel selectable
    // for this target; createIssuesPanel queries again.
    Collection<FrankBuildTargetSelectable> entries = findCompileEntries();
    if (!entries.isEmpty()) {
      form.addComponentRow(0, y++, createIssuesPanel(), true);
      form.addSeparator(0, y++, 1);
    }
    form.addComponentRow(0, y++, createFooterPanel(), true);
    form.addSeparator(0, y++, 1);
    return form;
  }

  /**
   * The link layout has the same rows as the compile layout and differs only in which targets
   * select it.
   */
  private FormPanel createLinkLayout() {
    FormPanel form = new FormPanel(false, new Insets(0, 0, 0, 0));
    int y = 0;
    form.addComponentRow(0, y++, createTitlePanel(), true);
    form.addSeparator(0, y++, 1);
    form.addComponentRow(0, y++, createHeaderPanel(), true);
    form.addSeparator(0, y++, 1);
    if (report.isOwnerActive()) {
      form.addComponentRow(0, y++, createTargetPanel(), true);
      form.addSeparator(0, y++, 1);
    }
    form.addComponentRow(0, y++, createSummaryPanel(), true);
    form.addSeparator(0, y++, 1);
    form.addComponentRow(0, y++, createFrequencyPanel(), true);
    form.addSeparator(0, y++, 1);
    form.addComponentRow(0, y++, createFooterPanel(), true);
    form.addSeparator(0, y++, 1);
    return form;
  }

  private JPanel createTitlePanel() {
    String name = getReport().getName();
    File file = getReport().getSourceFile();
    Icons iconSource = getReport().getIconSource();
    String step = getReport().getSubtitle();
    Resource2 resource = null;
    return fileLinkPanel(name, file, iconSource, step, resource);
  }

  private JPanel createTargetPanel() {
    File file;
    // The archived file comes from the owner's parent when there is one, otherwise from the owner
    // itself.
    if (report.getOwner().hasParent()) {
      file = report.getOwner().getParent().getOriginalFile();
    } else {
      file = report.getOwner().getOriginalFile();
    }
    return buildArchivedPanel(file);
  }

  private JPanel createHeaderPanel() {
    String text = report.getStatusText();
    // The status row links to the first pinned log child of this target, or to nothing.
    LogReport logReport = findFirstSection();
    return statusSection(text, logReport);
  }

  private JPanel createSourcePanel() {
    String text = report.getSummaryText();
    // The source row links to the first pinned guidance child of this target, or null.
    GuidanceReport guidanceReport = findFirstWidget();
    return guidancePanel(text, guidanceReport);
  }

  private JPanel createToolVersionPanel() {
    return versionPanel(report.getToolVersion());
  }

  private JPanel createDiagramPanel() {
    // System diagram clocks take priority over linked items; both branches link the first pinned
    // timing summary of this target as the image.
    if (hasSystemDiagrams()) {
      TimingSummaryReport implImageView = findFirstImage();
      return clockSetPanel(getSystemDiagrams(), implImageView);
    } else {
      TimingSummaryReport implImageView = findFirstImage();
      return clockListPanel(report.getXclbinInfo(), implImageView);
    }
  }

  private boolean hasLinkedItems() {
    // An empty linked-item list means there are no linked items; the list itself must not be null.
    return report.getXclbinInfo().size() > 0;
  }

  private boolean hasSystemDiagrams() {
    // getSystemDiagrams is called twice. After a successful load the second call returns the
    // cached clocks, but when nothing is cached both calls search again.
    return getSystemDiagrams() != null && getSystemDiagrams().size() > 0;
  }

  private Collection<Clock> getSystemDiagrams() {
    if (cachedDiagrams == null) {
      // Takes the first owner item whose kind is SYSTEM_DIAGRAM_REPORT. The cast below assumes
      // that item is a SystemDiagramReport.
      Optional<ReportBase> optional = getOwner().getItems().stream().filter(report -> report.getKind().equals(ReportKind.SYSTEM_DIAGRAM_REPORT)).findFirst();
      // With no diagram report it returns null without touching the cache, so a later call
      // searches again.
      if (optional.orElse(null) == null) {
        return null;
      }
      SystemDiagramReport model = (SystemDiagramReport) optional.get();
      SystemDiagramLoader loader = SystemDiagramLoader.loadDiagram(model);
      // A failed load leaves the cache null, so the next call tries loading again.
      if (loader != null) {
        cachedDiagrams = loader.getClocks();
      } else {
        cachedDiagrams = null;
      }
    }
    return cachedDiagrams;
  }

  private JPanel createSummaryPanel() {
    String targetName = report.getTargetName();
    String platformName = report.getPlatformName();
    // The times panel links the first pinned trace plot of this target, or null.
    OperationTraceReport plot = findFirstPlot();
    return timesPanel(report.getToolVersion2(), targetName, platformName, plot);
  }

  private JPanel createFrequencyPanel() {
    String baseName = report.getPlatformBaseName();
    // The frequency row links the first pinned platform diagram, where isPlatform is true; the
    // kernels panel uses the first non-platform one instead.
    SystemDiagramReport sysDiagramReport = findFirstQueueAlt();
    return platformPanel(baseName, sysDiagramReport);
  }

  private JPanel createListPanel() {
    return implementationsPanel(report.getImplStepList());
  }

  private JPanel createIssuesPanel() {
    // Recomputes the kernel list instead of reusing the one built in createStandardLayout.
    List<FrankBuildTargetSelectable> entries = findCompileEntries();
    SystemDiagramReport sysDiagramReport = findFirstQueue();
    DeviceMapReport messageReport = findFirstMessage();
    return kernelsPanel(entries, sysDiagramReport, messageReport);
  }

  private List<FrankBuildTargetSelectable> findCompileEntries() {
    List<FrankBuildTargetSelectable> entries = new ArrayList<FrankBuildTargetSelectable>();
    // Keeps only solo-kernel selectables, in the order the run manager returns them; the list is
    // empty when there are none.
    Collection<FrankBuildTargetSelectable> selectables = ReportActions.getRunManager().findSelectables(getReport());
    for (FrankBuildTargetSelectable selectable : selectables) {
      if (selectable.isSoloKernel()) {
        entries.add(selectable);
      }
    }
    return entries;
  }

  private JPanel createFooterPanel() {
    // The footer shows the last step's arguments and its ini files, the same pair that
    // handleGuiEvent refreshes.
    String text = report.getLastStepArgs();
    List<com.xilinx.frank.frameworks.BuildStep.IniFile> ini = report.getIniFiles();
    return commandLinePanel(text, ini);
  }

  public FrankBuildTargetSelectable getReport() {
    return report;
  }

  // Helper methods to find child reports

  private LogReport findFirstSection() {
    // Each child finder follows one pattern: filter by type and isMatching, collect all matches,
    // then take the first or null.
    Predicate<ReportBase> predicate = child -> child instanceof LogReport && isMatching(child);
    List<LogReport> sections = report.getChildren().stream().filter(predicate).map(child -> (LogReport) child).collect(Collectors.toList());
    return sections.size() > 0 ? sections.get(0) : null;
  }

  private boolean isMatching(ReportBase childReport) {
    // A child counts only if it belongs to this same target and is pinned; a child of another
    // target is rejected before the pin check.
    if (!report.isSameTarget(childReport)) {
      return false;
    }
    return ReportHelper.isPinned(childReport);
  }

  private TimingSummaryReport findFirstImage() {
    Predicate<ReportBase> predicate = child -> child instanceof TimingSummaryReport && isMatching(child);
    List<TimingSummaryReport> images = report.getChildren().stream().filter(predicate).map(child -> (TimingSummaryReport) child).collect(Collectors.toList());
    return images.size() > 0 ? images.get(0) : null;
  }

  private GuidanceReport findFirstWidget() {
    Predicate<ReportBase> predicate = child -> child instanceof GuidanceReport && isMatching(child);
    List<GuidanceReport> guidancePages = report.getChildren().stream().filter(predicate).map(child -> (GuidanceReport) child).collect(Collectors.toList());
    return guidancePages.size() > 0 ? guidancePages.get(0) : null;
  }

  private OperationTraceReport findFirstPlot() {
    Predicate<ReportBase> predicate = child -> child instanceof OperationTraceReport && isMatching(child);
    List<OperationTraceReport> views = report.getChildren().stream().filter(predicate).map(child -> (OperationTraceReport) child).collect(Collectors.toList());
    return views.size() > 0 ? views.get(0) : null;
  }

  private SystemDiagramReport findFirstQueue() {
    // Keeps only non-platform diagrams, the counterpart of findFirstQueueAlt.
    Predicate<ReportBase> predicate = child -> child instanceof SystemDiagramReport
        && !((SystemDiagramReport) child).isPlatform()
        && isMatching(child);
    List<SystemDiagramReport> diagrams = report.getChildren().stream()
        .filter(predicate)
        .map(child -> (SystemDiagramReport) child)
        .collect(Collectors.toList());
    return diagrams.size() > 0 ? diagrams.get(0) : null;
  }

  private SystemDiagramReport findFirstQueueAlt() {
    Predicate<ReportBase> predicate = child -> child instanceof SystemDiagramReport
        && ((SystemDiagramReport) child).isPlatform()
        && isMatching(child);
    List<SystemDiagramReport> diagrams = report.getChildren().stream()
        .filter(predicate)
        .map(child -> (SystemDiagramReport) child)
        .collect(Collectors.toList());
    return diagrams.size() > 0 ? diagrams.get(0) : null;
  }

  private DeviceMapReport findFirstMessage() {
    // First pinned device map of this target, or null; the kernels panel links it as its message
    // report.
    Predicate<ReportBase> predicate = child -> child instanceof DeviceMapReport && isMatching(child);
    List<DeviceMapReport> messages = report.getChildren().stream().filter(predicate).map(child -> (DeviceMapReport) child).collect(Collectors.toList());
    return messages.size() > 0 ? messages.get(0) : null;
  }

  // Event handling

  @Override
  public void handleGuiEvent(GuiEvent event) {
    switch (event.getType()) {
    // Event type 502 is the only one handled; all other types are ignored.
    case 502:
      // Refresh when the event concerns this report's run
      SummaryNode node = (SummaryNode) event.getObject();
      // Only events whose node wraps this target refresh the view. Rows shown or hidden at
      // construction keep that state, because the layout is not rebuilt.
      if (node.getModel().equals(getReport())) {
        setStatusText(SummaryPanel.LabelKey.STATUS, getReport().getStatusText());
        updateTimes(getReport());
        updateCommandLine(getReport().getLastStepArgs(), getReport().getIniFiles());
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
