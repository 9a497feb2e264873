/*
 * Iterates statistics through xperimenti calls and wraps each pointer as an ExpStat. remove does
 * nothing, and releaseNative deletes the iterator handle.
 */
package ui.data.experiment;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;

public class ExpStatIterator extends OwnedWrapper implements Iterator {
	public ExpStatIterator(long pStatIter) {
		super(pStatIter, true);
	}

	@Override
	public void releaseNative() {
          	xperimenti.delete_ExpStatIter(handle);
	}

	/**
	 * There is no zero check: each pointer is wrapped exactly as returned.
	 */
	public ExpStat nextStat() {
          	long pStat = xperimenti.ExpStatIter_next(handle);
		return new ExpStat(pStat);
	}

	@Override
	public boolean hasNext() {
          	return xperimenti.ExpStatIter_hasNext(handle);
	}

	@Override
	public void remove() {
	}

	@Override
	public Object next() {
		return nextStat();
	}

}
