package ui.views.timing2;

import ui.TclCommandManager;
import ui.data.timing.PathDelayType;
import ui.data.timing.PathReportSettings;
import ui.dlg.timing.BaseReportDialog;
import ui.dlg.timing.ReportTimingDialog;
import ui.frmwork.tcl.TclUtils;
import ui.utils.StringUtils2;
import ui.views.FloorplanView;

/**
 * Opens the Report Timing dialog of the design. Views that show paths, clocks or endpoints call
 * it to open the dialog filled in with their selection, or to run a report on endpoints
 * directly.
 */
public class ReportTimingCommand extends TimedFlowCommand
{
    public ReportTimingCommand(FloorplanView view)
    {
        super(view);
    }

    @Override
    protected BaseReportDialog createFlowDialog()
    {
        return new ReportTimingDialog(floorplanView);
    }

    @Override
    public String getHandlerName()
    {
        return "ReportTiming";
    }

    public ReportTimingDialog getReportDialog()
    {
        return (ReportTimingDialog) getFlowDialog();
    }

    /** Delay type for a mode text such as "-setup", "-hold", "max" or "min"; null when unknown. */
    static PathDelayType toDelayType(String mode)
    {
        if (StringUtils2.isEmpty(mode))
            return null;
        String m = mode.trim().toLowerCase();
        if (m.contains("hold"))
            return PathDelayType.MIN;
        if (m.contains("setup"))
            return PathDelayType.MAX;
        return PathDelayType.fromName(m.startsWith("-") ? m.substring(1) : m);
    }

    /**
     * Opens the dialog with the given start and end points and the delay type of the mode text.
     * With runNow the report is started as the dialog's OK button would start it, without showing it.
     */
    public void reportTiming(boolean runNow, String from, String to, String mode)
    {
        if (!checkTimingSupport(floorplanView.getHost2()))
            return;
        ReportTimingDialog dialog = getReportDialog();
        dialog.addTargetSpec(from == null ? "" : from, to == null ? "" : to);
        PathDelayType type = toDelayType(mode);
        dialog.setPathDelayType(type);
        if (type != null)
            dialog.setDefaultSlack(type == PathDelayType.MAX);
        if (runNow)
            dialog.submit();
        else
            dialog.showCentered();
    }

    /** As reportTiming, taking the delay type from the settings of an earlier report. */
    public void runReport(boolean runNow, String from, String to, PathReportSettings settings)
    {
        reportTiming(runNow, from, to, settings == null ? null : settings.getDelayType());
    }

    public void open(boolean runNow, String from, String to, String mode)
    {
        reportTiming(runNow, from, to, mode);
    }

    /**
     * Opens the dialog for the paths between two clocks of a timing summary, or of one of its
     * other path groups, ignored or unconstrained paths.
     */
    public void execute(String fromClock, String toClock, String pathGroup, boolean userIgnored,
                        boolean unconstrained, PathReportSettings settings)
    {
        if (!checkTimingSupport(floorplanView.getHost2()))
            return;
        ReportTimingDialog dialog = getReportDialog();
        dialog.addTargetSpec(clockTarget(fromClock), clockTarget(toClock));
        dialog.setPathGroupText(pathGroup == null ? "" : pathGroup);
        dialog.setUserIgnoredSelected(userIgnored);
        if (settings != null)
            dialog.setPathDelayTypeByName(settings.getDelayType());
        dialog.showCentered();
    }

    private static String clockTarget(String clock)
    {
        if (StringUtils2.isEmpty(clock))
            return "";
        return "[get_clocks " + TclUtils.brace(clock) + "]";
    }

    /** Reports the worst path to each of the given endpoints, named after the histogram report. */
    public void report(int count, String endpoints, String reportKey)
    {
        runEndpointReport(count, endpoints, reportKey);
    }

    /** Reports the worst path to each of the given endpoints of the histogram report with this id. */
    public void reportEndpoints(int count, String endpoints, int reportId)
    {
        runEndpointReport(count, endpoints, "endpoints_" + reportId);
    }

    private void runEndpointReport(int count, String endpoints, String name)
    {
        if (StringUtils2.isEmpty(endpoints) || count <= 0)
            return;
        if (!checkTimingSupport(floorplanView.getHost2()))
            return;
        StringBuilder cmd = new StringBuilder("report_timing -to [get_pins {");
        cmd.append(endpoints).append("}] -max_paths ").append(count).append(" -nworst 1");
        if (StringUtils2.isNotEmpty(name))
            cmd.append(" -name ").append(TclUtils.brace(name));
        TclCommandManager.getInstance().runInDialog(floorplanView.getHost2(), cmd.toString(), null);
    }
}
