/*
 * Steps through the steps of one run via xperimenti calls. Every step returned by nextStep or next
 * is tied to the run given at construction, and releaseNative deletes the iterator handle.
 */
package ui.data.experiment;

import ui.data.common.NativeStepIterator;

public class ExpRunStepIterator extends NativeStepIterator {
	
	private Experiment run;

	public ExpRunStepIterator(long pRunStepIter, Experiment run) {
		super(pRunStepIter, true);
		this.run = run;
	}

	@Override
	public void releaseNative() {
          	xperimenti.delete_ExpRunStepIter(handle);
	}

	public ExpRunStep nextStep() {
		long pRunStep = xperimenti.ExpRunStepIter_next(handle);
		return new ExpRunStep(pRunStep, run);
	}

	@Override
	public boolean hasNext() {
          	return xperimenti.ExpRunStepIter_hasNext(handle);
	}

	@Override
	public Object next() {
		return nextStep();
	}

}
