/*
 * Wraps a strategy, a named set of per-step options bound to a flow. Most queries pass the handle
 * to xperimenti and wrap any returned pointer; getFlow, getConfig and getDeviceImageStage return
 * null for a zero pointer. The option-set getters walk the step-options iterator and emit each
 * step's current set followed by its default set, some filtering steps by the flow's last step
 * name. Copying, comparing and applying to runs cast the other node to ExpStrategy and pass its
 * pointer.
 */
package ui.data.experiment;

import java.util.ArrayList;
import java.util.Iterator;

import ui.data.common.CommonOptionSet;
import ui.data.common.NativeWrapper;
import ui.data.design.FileSet;
import ui.project.ProjectManager;

public class ExpStrategy extends NativeWrapper implements ExperimentNode {

	public ExpStrategy(long pStrategy) {
		super(pStrategy);
	}

	@Override
	public String getName() {
		return xperimenti.ExpStrategy_getName(handle);
	}

	@Override
	public Experiment2 getFlow() {
		long pFlow = xperimenti.ExpStrategy_getFlow(handle);
		if (pFlow == 0) {
			return null;
		}
		return new Experiment2(pFlow);
	}

	public boolean isEnabled() {
		return xperimenti.ExpStrategy_isEnabled(handle);
	}

	public int stepCount() {
		return xperimenti.ExpStrategy_stepCount(handle);
	}

	/**
	 * Unlike the other factories here, a zero pointer is still wrapped rather than turned into
	 * null.
	 */
	private FlowStepIterator createFlowStepOptionsIter() {
		long pIter = xperimenti.ExpStrategy_createFlowStepOptionsIter(handle);
		return new FlowStepIterator(pIter);
	}

	public Iterator<CommonOptionSet> getChangedItems(boolean includeDefaults) {
		// Requires a flow: getFlow returns null for a zero pointer, and this line would then throw
		// NullPointerException.
		ExperimentStage lastStep = getFlow().getLastStep();
		String lastStepName = "";
		if (lastStep != null) {
			lastStepName = lastStep.getStepName();
		}
		FlowStepIterator stepIter = createFlowStepOptionsIter();
		ArrayList<CommonOptionSet> result = new ArrayList<CommonOptionSet>();
		while (stepIter.hasNext()) {
			FlowStepOpts stepOpts = stepIter.nextStep();
			// Figure out whether it's all defaults for this step
			boolean allDefaults = stepOpts.getStepName().equals(lastStepName);
			if (!allDefaults || includeDefaults) {
				CommonOptionSet setDiff = stepOpts.getCurrentOptions();
				CommonOptionSet setOverrides = stepOpts.getDefaultOptions();
				result.add(setDiff);
				result.add(setOverrides);
			}
		}
		return result.iterator();
	}

	public Iterator<CommonOptionSet> getCurrentItems() {
		ExperimentStage lastStep = getFlow().getLastStep();
		String lastStepName = "";
		if (lastStep != null) {
			lastStepName = lastStep.getStepName();
		}
		FlowStepIterator stepIter = createFlowStepOptionsIter();
		ArrayList<CommonOptionSet> result = new ArrayList<CommonOptionSet>();
		while (stepIter.hasNext()) {
			FlowStepOpts stepOpts = stepIter.nextStep();
			// Keeps only the step whose name matches the flow's last step. When there is no last
			// step, the name stays empty and only a step with an empty name would match.
			if (!stepOpts.getStepName().equals(lastStepName)) {
				continue;
			}
			CommonOptionSet setDiff = stepOpts.getCurrentOptions();
			CommonOptionSet setOverrides = stepOpts.getDefaultOptions();
			result.add(setDiff);
			result.add(setOverrides);
		}
		return result.iterator();
	}

	public Iterator<CommonOptionSet> getDefaultItems() {
		// Uses the same filter as getCurrentItems, but matches against the flow's default last
		// step instead.
		ExperimentStage lastStep = getFlow().getDefaultLastStep();
		String lastStepName = "";
		if (lastStep != null) {
			lastStepName = lastStep.getStepName();
		}
		FlowStepIterator stepIter = createFlowStepOptionsIter();
		ArrayList<CommonOptionSet> result = new ArrayList<CommonOptionSet>();
		while (stepIter.hasNext()) {
			FlowStepOpts stepOpts = stepIter.nextStep();
			if (!stepOpts.getStepName().equals(lastStepName)) {
				continue;
			}
			CommonOptionSet setDiff = stepOpts.getCurrentOptions();
			CommonOptionSet setOverrides = stepOpts.getDefaultOptions();
			result.add(setDiff);
			result.add(setOverrides);
		}
		return result.iterator();
	}

	@Override
	public String toString() {
		// isSameAs compares names through toString, so this must keep returning the plain name.
		return getName();
	}

	public void copyFromRun(Experiment run) {
		// Copies the run's strategy into this one through copyFrom.
		copyFromStrategy(run.getStrategy());
	}

	public void copyFromRunInProject(ProjectManager proj, Experiment run) {
		// the project is not used
		copyFromStrategy(run.getStrategy());
	}

	public void copyFromStrategy(ExpStrategy strategy) {
		copyFrom(strategy);
	}

	public String getDisplayName() {
		// With name S1 and a flow whose toString is F, this gives "S1 (F)"; toLabel(true) gives
		// "S1* (F)".
		return toLabel(false);
	}

	@Override
	public boolean isUserDefined() {
		return xperimenti.ExpStrategy_isUserDefined(handle);
	}

	@Override
	public String getDescription() {
		return xperimenti.ExpStrategy_getDescription(handle);
	}

	@Override
	public void setDescription(String desc) {
		xperimenti.ExpStrategy_setDescription(handle, desc);
	}

	/** {@inheritDoc} */
	@Override
	public String toLabel(boolean modified) {
		String result = getName();
		if (modified) {
			result += "*";
		}
		// Requires a non-null flow, since getFlow returns null for a zero pointer.
		result += (" (" + getFlow().toString() + ")");
		return result;
	}

	/** The options of the strategy's bitstream step. */
	public Iterator<CommonOptionSet> getBitstreamOptions() {
		return NativeHandles.list(xperimenti.ExpStrategy_getBitstreamOptions(handle), CommonOptionSet::new).iterator();
	}

	/** The options of the strategy's device image step. */
	public Iterator<CommonOptionSet> getDeviceImageOptions() {
		return NativeHandles.list(xperimenti.ExpStrategy_getDeviceImageOptions(handle), CommonOptionSet::new).iterator();
	}

	/** {@inheritDoc} */
	@Override
	public Iterator<CommonOptionSet> getStepOptions() {
		// No filtering happens here: every step contributes its current set and then its default
		// set, so n steps give 2n entries in that order.
		FlowStepIterator iter = createFlowStepOptionsIter();
		ArrayList<CommonOptionSet> result = new ArrayList<CommonOptionSet>();
		while (iter.hasNext()) {
			FlowStepOpts flowStep = iter.nextStep();
			CommonOptionSet currentSet = flowStep.getCurrentOptions();
			CommonOptionSet defaultSet = flowStep.getDefaultOptions();
			result.add(currentSet);
			result.add(defaultSet);
		}
		return result.iterator();
	}

	/** {@inheritDoc} */
	@Override
	public void copyFrom(ExperimentNode otherNode) {
		// Any node other than an ExpStrategy throws ClassCastException.
		xperimenti.ExpStrategy_copyStrategy(handle, ((ExpStrategy) otherNode).getPointer());
	}

	public boolean differs(ExperimentNode otherFlowable) {
		// Always asks for a full comparison.
		return differsFrom(otherFlowable, true);
	}

	@Override
	public boolean differsFrom(ExperimentNode otherFlowable, boolean fullComparison) {
		return xperimenti.ExpStrategy_differsFrom(handle, ((ExpStrategy) otherFlowable).getPointer());
	}

	/**
	 * Compares to the other flowable for name and flow equality
	 * 
	 * @param other the other flowable
	 * @return if the flowables' names and flow are the same
	 */
	@Override
	public boolean isSameAs(ExperimentNode other) {
		// Returns false when other is null or has no name or no flow; otherwise both the names and
		// the flows must match.
		if (!(other != null && other.toString() != null && other.getFlow() != null)) {
			return false;
		}
		boolean nameEq = other.toString().equals(toString());
		return nameEq && other.getFlow().isSameFlow(getFlow());
	}

	/**
	 * The configuration of the strategy, which holds its number among the strategies of its flow.
	 */
	public ExperimentConfig getConfig() {
		long ptr = xperimenti.ExpStrategy_getConfig(handle);
		// Returns null for a zero pointer. getConstraintSet calls through without checking for
		// that, while getRunFor does check it.
		return ptr != 0 ? new ExperimentConfig(ptr) : null;
	}

	/**
	 * The options of each step, current and default options in turn.
	 */
	public Iterator<CommonOptionSet> getOptionSets() {
		return getStepOptions();
	}

	/**
	 * Makes this the strategy of the run.
	 */
	public void applyToRun(ProjectManager project, Experiment run) {
		// Only the run's pointer is passed on; xperimenti applies this strategy's handle to it.
		xperimenti.ExpStrategy_applyToRun(handle, run.getPointer());
	}

    public FileSet getConstraintSet()
    {
        return getConfig().getConstraintSet();
    }

    public ExperimentStage getDeviceImageStage()
    {
        long ptr = xperimenti.ExpStrategy_getDeviceImageStage(handle);
        return ptr != 0 ? new ExperimentStage(ptr) : null;
    }

    public int getFlowId()
    {
        // Requires a non-null flow.
        return getFlow().getExpFlowId();
    }

    public String getStrategyName()
    {
        return getName();
    }

    public boolean hasPblock()
    {
        return xperimenti.ExpStrategy_hasPblock(handle);
    }

	/** The netlist source of the strategy's run in the project. */
	public SynthNetlistSpec getRunFor(ProjectManager project) {
		ExperimentConfig config = getConfig();
		return config != null ? config.getSynthSpec(project) : null;
	}
}
