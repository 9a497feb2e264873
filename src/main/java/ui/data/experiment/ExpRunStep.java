package ui.data.experiment;

import ui.data.common.NativeWrapper;
import ui.data.common.TaskStatus;

/**
 * Accessor for a step of an experiment run
 * 
 */
public class ExpRunStep extends NativeWrapper implements ResetStrategy {
	/**
	 * The owning run, passed on to every report iterator this step creates.
	 */
	private Experiment run;

	public ExpRunStep(long runPointer, Experiment runStep) {
		super(runPointer);
		run = runStep;
	}

	public Experiment getRun() {
		return run;
	}

	/**
	 * Query a pointer to the current flow step. This pointer is borrowed!!
	 * 
	 * @return the flow step, or null if there is none
	 */
	public ExperimentStage getFlowStep() {
		long pFlowStep = xperimenti.ExpRunStep_getFlowStep(handle);
		if (pFlowStep == 0) {
			return null;
		}
		return new ExperimentStage(pFlowStep);
	}

	/**
	 * Query a pointer to the current task status. This pointer is borrowed!!
	 */
	public TaskStatus getStatus() {
		long pStatus = xperimenti.ExpRunStep_getStatus(handle);
		if (pStatus == 0) {
			return null;
		}
		return new TaskStatus(pStatus, false);
	}

	public int reportCount() {
		return xperimenti.ExpRunStep_reportCount(handle);
	}

	public ReportEntryIterator createReportIter() {
		long pEntryIter = xperimenti.ExpRunStep_createReportIter(handle);
		// Returns null when the native side supplies no iterator.
		return pEntryIter == 0 ? null : new ReportEntryIterator(pEntryIter, run);
	}

	public ReportIterator createReportConfigIter() {
		long pEntryIter = xperimenti.ExpRunStep_createReportConfigIter(handle);
		return pEntryIter == 0 ? null : new ReportIterator(pEntryIter, run);
	}

	/**
	 * Returns whether the step has failed
	 * 
	 * @return true if the step's status is STATUS_FAILED
	 */
	public boolean isFailed() {
		// isFailed, isDone and isSkipped all read getStatus, so they require the step to have a
		// status.
		return getStatus().getState() == TaskStatus.STATUS_FAILED;
	}

	/**
	 * Returns whether the step is finished.
	 * 
	 * @return whether the step has completed sucessfully
	 */
	public boolean isDone() {
		return (getStatus().getState() == TaskStatus.STATUS_DONE);
	}

	/**
	 * Returns whether the step's results are stale
	 * 
	 * @return true if the step's results are out of date, otherwise false
	 */
	public boolean isStale() {
		return xperimenti.ExpRunStep_isStale(handle);
	}

	/**
	 * Returns whether the step was skipped
	 * 
	 * @return true if the step was skipped, otherwise false
	 */
	public boolean isSkipped() {
		// A step still in STATUS_INIT counts as skipped.
		return getStatus().getState() == TaskStatus.STATUS_INIT;
	}
	
	/**
	 * Returns whether the step is enabled or not.
	 * 
	 * @return true if the step is enabled, otherwise false
	 */
	public boolean isEnabled() {
		return xperimenti.ExpRunStep_isEnabled(handle);
	}
	
	/**
	 * Gets the report entry with the given name
	 * 
	 * @param name name of report
	 * @return report matching name, or null if not found
	 */
	public ReportEntry getReport(String name) {
		// A linear scan. The first report whose name equals name exactly wins. Returns null when
		// there is no iterator or no match.
		ReportEntryIterator iter = createReportIter();
		if (iter == null) {
			return null;
		}
		while (iter.hasNext()) {
			ReportEntry report = iter.nextReport();
			if (report.getName().equals(name)) {
				return report;
			}
		}
		return null;
	}

	/**
	 * The run the step belongs to.
	 */
	public Experiment getOwner() {
		return run;
	}

	/**
	 * The step of the flow this run step carries out.
	 */
	public ExperimentStage getStep() {
		return getFlowStep();
	}

	public String getName() {
		ExperimentStage step = getFlowStep();
		return step != null ? step.getName() : "";
	}

	public ReportEntryIterator getReports() {
		return createReportIter();
	}

    public ReportEntry findReport(String name)
    {
        return getReport(name);
    }
}
