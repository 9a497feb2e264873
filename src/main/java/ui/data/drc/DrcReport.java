package ui.data.drc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ui.data.FloorplanSession;
import ui.data.common.NativeWrapper;
import ui.project.ProjectManager;

/**
 * The results of one run of the design rule checks or methodology checks: a named report with
 * the violations it found.
 */
public class DrcReport extends NativeWrapper
{
  public DrcReport(long handle)
  {
    super(handle);
  }

  /** The results name the run was given. */
  public String getName()
  {
    return drcdbi.DrcReport_getName(handle);
  }

  /** The name of the report command's results, used to run it again. */
  public String getReportName()
  {
    return getName();
  }

  /** The number of design objects the run checked. */
  public int getObjectCount()
  {
    return drcdbi.DrcReport_getObjectCount(handle);
  }

  public int getViolationCount()
  {
    return drcdbi.DrcReport_getViolationCount(handle);
  }

  /** The number of rules of the severity that have violations. */
  public int countBySeverity(Violation.ViolationSeverity severity)
  {
    return drcdbi.DrcReport_countBySeverity(handle, severity.ordinal());
  }

  /** Whether the report lists only waived violations. */
  public boolean isWaived()
  {
    return drcdbi.DrcReport_isWaived(handle);
  }

  /** Whether the design changed since the report was made. */
  public boolean isDataModified()
  {
    return drcdbi.DrcReport_isDataModified(handle);
  }

  /** Whether the report was read from a file, so it cannot be run again. */
  public boolean isReadOnly()
  {
    return drcdbi.DrcReport_isReadOnly(handle);
  }

  /** Marks every violation as out of date, or as current again. */
  public void showOutOfDate(boolean outOfDate)
  {
    drcdbi.DrcReport_setOutOfDate(handle, outOfDate);
  }

  /** Shows or hides the violations of a severity. */
  public void setSeverityShown(Violation.ViolationSeverity severity, boolean shown)
  {
    drcdbi.DrcReport_setSeverityShown(handle, severity.ordinal(), shown);
  }

  /** Whether the report was run on the design of this project and session. */
  public boolean isOwnedBy(ProjectManager project, FloorplanSession design)
  {
    long owner = drcdbi.DrcReport_getDesign(handle);
    if (design != null) {
      return owner == design.getPointer();
    }
    return owner == 0 && project != null && drcdbi.DrcReport_getProject(handle) == project.getNativeHandle();
  }

  /** The violations, in the order the run found them. */
  public Iterator<Violation> getViolations()
  {
    List<Violation> result = new ArrayList<>();
    int n = drcdbi.DrcReport_getNumViolations(handle);
    for (int i = 0; i < n; i++) {
      long ptr = drcdbi.DrcReport_getViolation(handle, i);
      if (ptr != 0) {
        result.add(new Violation(ptr));
      }
    }
    return result.iterator();
  }

  @Override
  public String toString()
  {
    return getName();
  }
}
