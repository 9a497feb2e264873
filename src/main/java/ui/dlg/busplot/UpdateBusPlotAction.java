/*
 * Reloads a plot set from the given file into one known link, rather than looking a link up, and
 * reuses the parent's task status handling and failure message.
 */
package ui.dlg.busplot;

import ui.TclCommandManager;
import ui.data.common.TaskStatus;
import ui.data.labtools.plot.PlotSet;
import ui.views.ProjectDesignWindow;
import ui.views.hardware.HwUtils;
import ui.views.plot.LinkState;

/**
 * Task that reloads bus plot data from a file into an existing link.
 * 
 */
@SuppressWarnings("serial")
public class UpdateBusPlotAction extends ShowBusPlotAction
{
    /**
     * Set by the constructor and cleared in onFinished, so execute must run before onFinished.
     */
    private LinkState link;

    public UpdateBusPlotAction(ProjectDesignWindow view, String filePath, LinkState link)
    {
        super(view, filePath);
        this.link = link;
    }

    @Override
    public String getTitle()
    {
        return "Update Bus Plot Data";
    }

    @Override
    public String getMenuText()
    {
        return getTitle() + "...";
    }

    @Override
    public void execute()
    {
        TaskStatus status = TclCommandManager.getTaskStatus();
        try
        {
            PlotSet ps = HwUtils.loadPlotSet(filePath);
            if (ps != null && ps.isValid())
            {
                link.updatePlotSet(ps);
                status.setState(TaskStatus.STATUS_DONE);
            }
            else
            {
                status.setState(TaskStatus.STATUS_FAILED);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            status.setState(TaskStatus.STATUS_FAILED);
        }
    }

    @Override
    public void onFinished(int status)
    {
        // release the link reference
        link = null;
        // The parent then reports a failure with the same message a show action uses.
        super.onFinished(status);
    }

}
