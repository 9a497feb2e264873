/*
 * Section container for a timing report tab. Its accessors all go through the owning tab: getGraph
 * casts the owner to AbstractTimingReportTab, and the summary view and the timing model are read
 * from that tab.
 */
package ui.views.timing;

import java.awt.Dimension;

import ui.data.timing.TimingReport2;
import ui.utils.swing.navigation.SectionContainer;
import ui.views.FloorplanView;

public class TimingViewPanel extends SectionContainer
{
    public TimingViewPanel(AbstractTimingReportTab report)
    {
        super(report);
        setMinimumSize(new Dimension(100, 100));
    }

    public FloorplanView getSummary()
    {
        return getGraph().getProject();
    }

    public AbstractTimingReportTab getGraph()
    {
        return (AbstractTimingReportTab) getOwner();
    }

    public TimingReport2 getTimingModel()
    {
        return getGraph().getTimingReport();
    }
}
