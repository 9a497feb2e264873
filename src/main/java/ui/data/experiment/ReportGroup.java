package ui.data.experiment;

/**
 * A set of reports of runs, deleted together.
 */
public class ReportGroup
{
}
