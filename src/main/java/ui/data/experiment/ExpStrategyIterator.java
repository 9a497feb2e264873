/*
 * Steps through strategies via xperimenti calls and wraps each pointer as an ExpStrategy. The
 * class does not implement Iterator, so callers must test hasNext before each nextStrategy.
 */
package ui.data.experiment;

import ui.data.common.OwnedWrapper;

public class ExpStrategyIterator extends OwnedWrapper {
	public ExpStrategyIterator(long pStrategyIter) {
		super(pStrategyIter, true);
	}

	@Override
	public void releaseNative() {
          	xperimenti.delete_ExpStrategyIter(handle);
	}

	public ExpStrategy nextStrategy() {
          	long pStrategy = xperimenti.ExpStrategyIter_next(handle);
		return new ExpStrategy(pStrategy);
	}

	public boolean hasNext() {
		return xperimenti.ExpStrategyIter_hasNext(handle);
	}
}
