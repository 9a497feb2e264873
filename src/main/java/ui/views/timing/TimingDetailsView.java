package ui.views.timing;

/**
 * Details pane of a timing report tab: the container showing the section selected in the
 * report's navigation tree.
 */
public class TimingDetailsView extends TimingViewPanel
{
    public TimingDetailsView(AbstractTimingReportTab report)
    {
        super(report);
    }
}
