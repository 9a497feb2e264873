package ui.data.experiment;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;

/**
 * Call hasNext before each nextSpec; next returns the same spec typed as Object.
 */
public class ExpStatSpecIterator extends OwnedWrapper implements Iterator {
	
	public ExpStatSpecIterator(long pStatSpecIter) {
		super(pStatSpecIter, true);
	}

	@Override
	public void releaseNative() {
          	xperimenti.delete_ExpStatSpecIter(handle);
	}

	@Override
	public boolean hasNext() {
          	return xperimenti.ExpStatSpecIter_hasNext(handle);
	}

	/**
	 * Retrieves the next spec in the iterator
	 * 
	 * @return gets the next spec in the iterator
	 */
	public ExpStatSpec nextSpec() {
          	long pSpec = xperimenti.ExpStatSpecIter_next(handle);
		return new ExpStatSpec(pSpec);
	}

	/**
	 * Removal does nothing, so the specs being iterated stay unchanged.
	 */
	@Override
	public void remove() {
	}

	@Override
	public Object next() {
		return nextSpec();
	}

}
