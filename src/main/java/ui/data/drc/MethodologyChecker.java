package ui.data.drc;

import ui.data.FloorplanSession;
import ui.project.ProjectManager;

/**
 * Access to the results of the methodology checks of the open designs.
 */
public class MethodologyChecker
{
  private static final String RESULTS_PREFIX = "methodology_";

  private static MethodologyChecker instance;

  public static synchronized MethodologyChecker getInstance()
  {
    if (instance == null) {
      instance = new MethodologyChecker();
    }
    return instance;
  }

  private static long handleOf(FloorplanSession design)
  {
    return design != null ? design.getPointer() : 0L;
  }

  /** The results of the name for the design; null when there are none. */
  public DrcReport findResults(String name, FloorplanSession design, boolean methodology)
  {
    long ptr = drcdbi.DrcManager_findResults(handleOf(design), name, methodology);
    return ptr != 0 ? new DrcReport(ptr) : null;
  }

  /** The first free results name of the form methodology_1, methodology_2, ... for the design. */
  public String getDefaultResultsName(ProjectManager project, FloorplanSession design)
  {
    int n = 1;
    while (findResults(RESULTS_PREFIX + n, design, true) != null) {
      n++;
    }
    return RESULTS_PREFIX + n;
  }

  /** Whether the latest methodology results of the design hold a critical violation. */
  public boolean hasCriticalViolations(FloorplanSession design)
  {
    return drcdbi.DrcManager_hasCriticalViolations(handleOf(design), true);
  }
}
