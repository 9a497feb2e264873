/*
 * Holds a list of runs behind an xperimenti handle: runs are appended by pointer and read back by
 * walking an iterator into a fresh ArrayList.
 */
package ui.data.experiment;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.common.OwnedWrapper;
import ui.data.netlist.lhier;

public class ExpRunVector extends OwnedWrapper {
	public ExpRunVector() {
		super(xperimenti.new_ExpRunVector(), true);
	}
	
	public ExpRunVector(Collection<Experiment> runs) {
		this();
		// Runs are appended in the collection's iteration order.
		for (Experiment run : runs) {
			add(run);
		}
	}

	@Override
	public void releaseNative() {
          	xperimenti.delete_ExpRunVector(handle);
	}

	public int size() {
          	// Counts by building the whole list, so each call walks every run.
          	return toList().size();
	}

	public ExpRunIterator createIter() {
		long pRunIter = xperimenti.ExpRunVector_createIter(handle);
		// A zero handle yields null, which toList treats as an empty vector.
		if (pRunIter == 0) {
			return null;
		}
		return new ExpRunIterator(pRunIter, this);
	}

	public ArrayList<Experiment> toList() {
		ArrayList<Experiment> result = new ArrayList<Experiment>();
		ExpRunIterator iter = createIter();
		while (iter != null && iter.hasNext()) {
			result.add(iter.nextRun());
		}
		return result;
	}

	/**
	 * The runs of the vector as a new list.
	 */
	public ArrayList<Experiment> getRuns() {
		return toList();
	}

	public ExpRunIterator runIterator() {
		return createIter();
	}

	public void add(Experiment run) {
		xperimenti.ExpRunVector_push_back(handle, run.getPointer());
	}

}
