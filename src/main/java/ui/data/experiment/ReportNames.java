package ui.data.experiment;

/**
 * TODO
 */
public class ReportNames
{
}
