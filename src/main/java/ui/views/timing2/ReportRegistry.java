package ui.views.timing2;

import java.util.Map;
import java.util.WeakHashMap;

import ui.TclCommandManager;
import ui.data.FloorplanDesign;
import ui.data.experiment.Experiment;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.frmwork.tcl.TclUtils;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Command that opens one of the standard reports of a design (timing summary, power, DRC or the
 * design run reports), chosen by the command key it is registered under. Designs opened for a
 * run are registered with that run, so the report is named after it.
 */
public class ReportRegistry extends ProjectAwareCommand
{
    /** Run each open design belongs to. */
    private static final Map<FloorplanDesign, Experiment> RUNS = new WeakHashMap<FloorplanDesign, Experiment>();

    private final String key;

    public ReportRegistry(ProjectDesignWindow view, String key)
    {
        super(view);
        this.key = key;
    }

    /** Records the run a design was opened for; a null run removes the entry. */
    public static synchronized void register(FloorplanDesign design, Experiment run)
    {
        if (design == null)
            return;
        if (run == null)
            RUNS.remove(design);
        else
            RUNS.put(design, run);
    }

    /** The run registered for the design, or null. */
    public static synchronized Experiment getRun(FloorplanDesign design)
    {
        return design == null ? null : RUNS.get(design);
    }

    public String getKey()
    {
        return key;
    }

    @Override
    public String getHandlerName()
    {
        return key;
    }

    private boolean isKey(CommandId id)
    {
        return id.getKey().equals(key);
    }

    /** Name given to the report: the kind of report, prefixed by the run when there is one. */
    protected String getReportName(Experiment run)
    {
        String kind;
        if (isKey(CommandId.OPEN_REPORT_POWER))
            kind = "power";
        else if (isKey(CommandId.OPEN_REPORT_DRC))
            kind = "drc";
        else
            kind = "timing_summary";
        return run == null ? kind + "_1" : run.getName() + "_" + kind;
    }

    /** The Tcl command that produces the report of this command's kind for the given run. */
    protected String getReportCommand(Experiment run)
    {
        String name = TclUtils.brace(getReportName(run));
        if (isKey(CommandId.OPEN_REPORT_POWER))
            return "report_power -name " + name;
        if (isKey(CommandId.OPEN_REPORT_DRC))
            return "report_drc -name " + name;
        return "report_timing_summary -name " + name;
    }

    /** A report can be produced only while the window has a design open. */
    @Override
    protected boolean isAvailable()
    {
        return getProjectView().getProjectData() != null;
    }

    @Override
    public void run()
    {
        super.run();
        openReport(getRun(getProjectView().getProjectData()), null);
    }

    private boolean openReport(Experiment run, final Task.TaskEndListener listener)
    {
        if (!TimedFlowCommand.checkTimingSupport(getProjectView().getHost2()))
            return false;
        Runnable done = listener == null ? null : new Runnable() {
            @Override
            public void run()
            {
                listener.taskEnded(0);
            }
        };
        TclCommandManager.getInstance().runInDialog(getProjectView().getHost2(), getReportCommand(run), done);
        return true;
    }

    /** Opens the timing summary of the design; the listener is told when it has been produced. */
    public boolean openSummary(Task.TaskEndListener listener)
    {
        return openReport(getRun(getProjectView().getProjectData()), listener);
    }

    /** Only implementation runs have a routed design to report on. */
    public boolean supportsExperiment(Experiment run)
    {
        return run != null && run.isImplementation();
    }

    /** Opens the timing summary named after the run. */
    public boolean openSummaryFor(Experiment run, Task.TaskEndListener listener)
    {
        return openReport(run, listener);
    }
}
