package ui.data.drc;

import ui.sdc.objects.CommandExecutor;

/**
 * Runs the report of one kind of checks (DRC or methodology) limited to a single rule.
 */
public class ColorRole
{
  private static String commandFor(String kind)
  {
    return "Methodology".equals(kind) ? "report_methodology" : "report_drc";
  }

  /** Runs the report under the default results name. */
  public void report(String kind, DrcRule rule)
  {
    CommandExecutor.runCommand(commandFor(kind) + " -checks {" + rule.getName() + "}");
  }

  /** Runs the report under the given results name. */
  public void reportWithOptions(String kind, DrcRule rule, String name)
  {
    CommandExecutor.runCommand(commandFor(kind) + " -name {" + name + "} -checks {" + rule.getName() + "}");
  }
}
