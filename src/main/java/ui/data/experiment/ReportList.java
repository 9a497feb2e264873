package ui.data.experiment;

/**
 * A list of reports of runs, deleted together.
 */
public class ReportList
{
}
