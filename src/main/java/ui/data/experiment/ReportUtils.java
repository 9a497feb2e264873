package ui.data.experiment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.data.SelectableObject;
import ui.data.common.filter.NameIterator;
import ui.dlg.report3.CreateRunReportDialog;
import ui.views.ProjectDesignWindow;

/**
 * Helpers for the reports of runs: the report objects of the report views, their files, and the
 * Tcl arguments that name them.
 */
public class ReportUtils
{
    private static final String MORE_OPTIONS = "OPTIONS.MORE_OPTIONS";

    /** The options whose values name design objects, set with the property command as they are. */
    private static final List<String> NAMED_PROPERTIES = Arrays.asList(
        "OPTIONS.cells", "OPTIONS.nets", "OPTIONS.objects", "OPTIONS.of_objects", "OPTIONS.from",
        "OPTIONS.to", "OPTIONS.through", "OPTIONS.pins", "OPTIONS.clocks");

    /** The report configuration the object stands for; null when it stands for none. */
    public static Report2 asReport(SelectableObject object)
    {
        return object instanceof Report2 ? (Report2) object : null;
    }

    /** The Tcl command that finds the report configuration of the run, for -objects arguments. */
    public static String buildObjectsArg(Experiment run, String reportName)
    {
        return "get_report_configs -of_objects [get_runs {" + run.getName() + "}] {" + reportName + "}";
    }

    public static String getReportConfigObject(Experiment run, String internalName)
    {
        return buildObjectsArg(run, internalName);
    }

    /** The name of a new report of the kind for the step of the run, such as "impl_1_route_report_drc_0". */
    public static String getReportConfigName(Experiment run, String stepId, ReportSpec reportType)
    {
        String base = run.getName() + ExperimentRegistry.NAME_SEPARATOR + stepId + ExperimentRegistry.NAME_SEPARATOR
            + reportType.getName();
        for (int n = 0;; n++) {
            String name = base + ExperimentRegistry.NAME_SEPARATOR + n;
            if (run.isReportNameAvailable(name)) {
                return name;
            }
        }
    }

    /** Whether the option holds the extra command line options of the report. */
    public static boolean isMoreOptions(String optionName)
    {
        return MORE_OPTIONS.equals(optionName);
    }

    /** Whether the option names design objects. */
    public static boolean isNamedProperty(String optionName)
    {
        return NAMED_PROPERTIES.contains(optionName);
    }

    public static boolean isSpecialOption(String optionName)
    {
        return isNamedProperty(optionName);
    }

    /** The run the report object belongs to; null for an object that is no report of a run. */
    public static Experiment getRun(SelectableObject report)
    {
        if (report instanceof Report2) {
            return ((Report2) report).getExperiment();
        }
        if (report instanceof ReportEntry) {
            return ((ReportEntry) report).getRun();
        }
        return null;
    }

    /** The file of the report object; null when it has none. */
    public static File getReportFile(SelectableObject report)
    {
        if (report instanceof Report2) {
            return ((Report2) report).getFile();
        }
        if (report instanceof ReportEntry) {
            return ((ReportEntry) report).getFile();
        }
        return null;
    }

    public static File reportFile(SelectableObject report)
    {
        return getReportFile(report);
    }

    public static String getReportPath(SelectableObject report)
    {
        File file = getReportFile(report);
        return file != null ? file.getPath() : "";
    }

    public static String reportName(SelectableObject report)
    {
        return report != null ? report.getName() : "";
    }

    /** Whether the report object's file exists and can be shown. */
    public static boolean isOpenable(SelectableObject report)
    {
        File file = getReportFile(report);
        return file != null && file.exists();
    }

    /** Whether the report also has an interactive version the report views can show. */
    public static boolean hasGuiReport(SelectableObject report)
    {
        Report2 config = asReport(report);
        return config != null && config.isGenerated() && !config.getDataPath().isEmpty();
    }

    /** Whether the report object's settings can be changed: report configurations can. */
    public static boolean isEditable(SelectableObject report)
    {
        return report instanceof Report2;
    }

    /** Whether the object may join a selection of reports: an enabled report, or with files any report. */
    public static boolean canAddToSelection(SelectableObject report, boolean includeFiles)
    {
        if (report instanceof Report2) {
            return ((Report2) report).isEnabled();
        }
        return includeFiles && report instanceof ReportEntry;
    }

    /** Whether the report is written by a step its run carries out. */
    public static boolean isApplicable(Report2 report)
    {
        Experiment run = report.getExperiment();
        return run != null && findFlowStep(run, report.getStepName()) != null;
    }

    /** The step of the run with the name (as shown or as its command); null when it has none. */
    public static ExpRunStep findFlowStep(Experiment run, String stepName)
    {
        if (run == null || stepName == null) {
            return null;
        }
        for (ExpRunStepIterator it = run.getStepIterator(); it.hasNext();) {
            ExpRunStep step = it.nextStep();
            ExperimentStage flowStep = step.getFlowStep();
            if (flowStep != null && (stepName.equals(flowStep.getName()) || stepName.equals(flowStep.getScriptName())
                || stepName.equals(flowStep.getKey()))) {
                return step;
            }
        }
        return null;
    }

    public static ExpRunStep findRun(Experiment run, String stepName)
    {
        return findFlowStep(run, stepName);
    }

    public static ExpRunStep findStepFor(Experiment run, String stepName)
    {
        return findFlowStep(run, stepName);
    }

    /** Shows the dialog that adds a report to the step; false when there is no step to add it to. */
    public static boolean createRunReport(ProjectDesignWindow window, ArrayList<Experiment> runs, Experiment run,
        SelectableObject source, ExpRunStep step)
    {
        if (step == null) {
            return false;
        }
        CreateRunReportDialog dialog = runs != null ? new CreateRunReportDialog(window, runs, run, source)
            : new CreateRunReportDialog(window, run, source);
        dialog.showCentered();
        return true;
    }

    public static boolean ensureRunStep(ProjectDesignWindow window, ArrayList<Experiment> runs, Experiment run,
        SelectableObject source, ExpRunStep step)
    {
        return createRunReport(window, runs, run, source, step);
    }

    /** The steps of the flow of the report strategy that have a section in it. */
    public static ArrayList<ExperimentStage> getDefaultStrategies(ReportSpecStore store)
    {
        ArrayList<ExperimentStage> result = new ArrayList<>();
        Experiment2 flow = store.getFlow();
        if (flow == null) {
            return result;
        }
        for (NameIterator names = store.getStrategyNames(); names.hasNext();) {
            ExperimentStage step = flow.findStrategy(names.nextName());
            if (step != null) {
                result.add(step);
            }
        }
        return result;
    }

    /** The number of reports of a report strategy; 0 for a run strategy. */
    public static int getReportCount(ExperimentNode node)
    {
        if (!(node instanceof ReportSpecStore)) {
            return 0;
        }
        ReportSpecStore store = (ReportSpecStore) node;
        int count = 0;
        for (NameIterator names = store.getStrategyNames(); names.hasNext();) {
            for (ReportSpecIterator it = store.getReports(names.nextName()); it.hasNext(); it.next()) {
                count++;
            }
        }
        return count;
    }

    /** Whether the strategy can replace the saved one: it suits the flow and writes other reports. */
    public static boolean isReplacement(ReportSpecStore strategy, ReportSpecStore saved)
    {
        return ReportSpecUtils.isApplicable(strategy, saved) && !strategy.matches(saved);
    }

    /** Makes the report strategy the one of the run. */
    public static void setReportStrategy(Experiment run, ReportSpecStore strategy)
    {
        xperimenti.Experiment_setReportStrategy(run.getPointer(), strategy.getPointer());
    }
}
