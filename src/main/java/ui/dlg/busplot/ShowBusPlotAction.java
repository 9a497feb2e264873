/*
 * Loads a plot set from a bus plot data file as a task run under a progress dialog. It then either
 * refreshes the existing link already showing that file or adds a new bus plot view to the
 * hardware view manager. Success or failure is reported through the shared task status, and on
 * failure a message naming the file is shown on the event thread.
 */
package ui.dlg.busplot;

import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.data.common.TaskStatus;
import ui.data.labtools.plot.PlotSet;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.hardware.HwUtils;
import ui.views.plot.LinkState;
import ui.views.messages.MessageDialogBase;
import ui.views.workspace.HardwareViewManager;

/**
 * Task that loads an ILA bus plot data file and shows its plots.
 * 
 */
@SuppressWarnings("serial")
public class ShowBusPlotAction extends MessageDialogBase
{
    // Hint appended to the message for an invalid data file
    private static String INVALID_FILE_HINT =
            "Ensure that this file is the csv or ila_data format exported by write_hw_ila_data and does not contain any enumerated probe values.\n";
    
    protected String filePath;
    protected ProjectDesignWindow view;

    public ShowBusPlotAction(ProjectDesignWindow view, String filePath)
    {
        this.view = view;
        this.filePath = filePath;
    }
    
    @Override
    public String getTitle()
    {
        return CommandId.SHOW_BUS_PLOT.getHelpTopic();
    }
    
    @Override
    public String getMenuText()
    {
        return getTitle() + "...";
    }

    /**
     * Runs the task in a progress dialog over the view's window.
     */
    public void runAction()
    {
        new ProgressDialog(view.getWindow(), this).start();
    }

    
    @Override
    public void execute()
    {
        // The task status is shared through TclCommandManager; execute only sets its state.
        TaskStatus status = TclCommandManager.getTaskStatus();
        try
        {
            PlotSet ps = HwUtils.loadPlotSet(filePath);
            if (ps != null && ps.isValid())
            {
                int i = 0;
                Object o = null;
                HardwareViewManager manager = (HardwareViewManager) view.getDesignPanel();
                LinkState link;
                // The file path is the key for finding an existing link; with no manager nothing
                // is shown, yet the task still ends as done.
                if (manager != null && (link = manager.findLinkState(filePath)) != null)
                {
                    // Update the plots of the existing link
                    link.updatePlotSet(ps);
                }
                else if (manager != null)
                {
                    manager.addIlaBusPlot(ps);
                }

                status.setState(TaskStatus.STATUS_DONE);
            }
            else
            {
                status.setState(TaskStatus.STATUS_FAILED);
            }
        }
        catch (Exception e)
        {
            // Any exception, including a load failure, becomes a failed status.
            e.printStackTrace();
            status.setState(TaskStatus.STATUS_FAILED);
        }
    }
    
    @Override
    public void onFinished(int status)
    {
        super.onFinished(status);

        if (status == TaskStatus.STATUS_FAILED)
        {
            // Shown on the event thread, and skipped if the view has been disposed by then.
            SwingUtilities.invokeLater(() ->
            {
                if(view.isDisposed())
                {
                    return;
                }
                
                String message = "File " + filePath
                        + " is not a valid ILA Bus Plot data file.\n"
                        + INVALID_FILE_HINT;
                HOptionPane.showTranslated(view.getWindow(), message,
                        "Show Bus Plot", 2);
            });
        }
    }

}
