package ui.workspace;

import ui.c.n.report.ReportType;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.commands.console.ConsoleViewBase;

/**
 * The Class ConsoleView.
 */
public class ConsoleView extends ConsoleViewBase {
 
  /**
   * Instantiates a new console view.
   *
   * @param host the host
   */
  public ConsoleView(ProjectDesignWindow host) {
    super(host, ReportType.CONSOLE);
  }

  @Override
  public boolean isFloatable() {
    // Floating is allowed only when running as Vitis Analyzer.
    return AppEnvironment.isVitisAnalyzer();
  }
  
  @Override
  public boolean isDockable() {
    // Kept in step with isFloatable, so docking follows the same environment check.
    return AppEnvironment.isVitisAnalyzer();
  }
  
}
