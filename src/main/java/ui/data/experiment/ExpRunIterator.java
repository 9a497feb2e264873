/*
 * Walks the runs of a collection through xperimenti iterator calls and wraps each run pointer as
 * an Experiment. The owner is handed to the base class, and releaseNative deletes the iterator
 * handle.
 */
package ui.data.experiment;

import java.util.Iterator;

import ui.data.common.NativeIterator;
import ui.data.common.OwnedWrapper;

public class ExpRunIterator extends NativeIterator implements Iterator {

	public ExpRunIterator(long pRunIter, OwnedWrapper owner) {
		super(pRunIter, owner);
	}

	@Override
	public void releaseNative() {
		xperimenti.delete_ExpRunIter(handle);
	}

	public Experiment nextRun() {
          long pRun = xperimenti.ExpRunIter_next(handle);
		return new Experiment(pRun);
	}

	@Override
	public void remove() {
		// unimplemented
	}

	@Override
	public boolean hasNext() {
          	return xperimenti.ExpRunIter_hasNext(handle);
	}

	@Override
	public Object next() {
		return nextRun();
	}

}
