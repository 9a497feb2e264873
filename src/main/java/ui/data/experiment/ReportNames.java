package ui.data.experiment;

/**
 * Names of new report configurations of runs.
 */
public class ReportNames
{
    /** The first free name of the form "run_type_N" among the reports of the run. */
    public static String createReportName(long runHandle, String runName, String typeName)
    {
        Experiment run = new Experiment(runHandle);
        String base = runName + ExperimentRegistry.NAME_SEPARATOR + typeName;
        for (int n = 0;; n++) {
            String name = base + ExperimentRegistry.NAME_SEPARATOR + n;
            if (run.isReportNameAvailable(name)) {
                return name;
            }
        }
    }
}
