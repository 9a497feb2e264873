package ui.data.experiment;

/**
 * Helpers for report strategies.
 */
public class ReportSpecUtils
{
    /** Whether the replacement can stand in for the strategy: it was made for the same kind of flow. */
    public static boolean isApplicable(ReportSpecStore replacement, ReportSpecStore strategy)
    {
        Experiment2 a = replacement != null ? replacement.getFlow() : null;
        Experiment2 b = strategy != null ? strategy.getFlow() : null;
        return a != null && b != null && a.getFlowType() == b.getFlowType();
    }
}
