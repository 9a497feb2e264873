/*
 * Holds a collection of clock network loads behind a handle and exposes it as a Java Iterable,
 * array or list, with each entry a fresh wrapper produced by the iterator.
 */
package ui.data.timing;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import ui.data.common.OwnedWrapper;

public class ClockNetworkLoadVector extends OwnedWrapper implements Iterable<ClockNetworkLoad> {

	public ClockNetworkLoadVector() {
		this(timingi.new_ClockNetworkVector());
	}
	
	public ClockNetworkLoadVector(long handle) {
		super(handle, false, false);
	}
	
	public Iterator<ClockNetworkLoad> iterator() {
		return createIterator();
	}
	
	public ClockNetworkLoadIterator createIterator() {
		long uid = timingi.ClockNWLoadObjVector_createIter(handle);
		if (uid == 0) {
			return null;
		}
		return new ClockNetworkLoadIterator(uid,this);
	}
	
	public int size() {
		return timingi.ClockNWLoadObjVector_size(handle);
	}
	@Override
	public void releaseNative() {
		timingi.delete_ClockNWLoadObjVector(handle);
	}

	
	
	/**
	 * Sizes the array first, then calls next exactly size() times without hasNext, so the iterator
	 * has to yield that many loads.
	 */
	public ClockNetworkLoad[] toArray() {
        ClockNetworkLoad[] loads = new ClockNetworkLoad[size()];
        Iterator<ClockNetworkLoad> itr = iterator();
        for (int i = 0; i < loads.length; ++i) {
            loads[i] = itr.next();
        }
        return loads;
    }

	/**
	 * The loads in vector order.
	 */
	public List<ClockNetworkLoad> getLoads() {
		// Arrays.asList gives a fixed-size view over the new array, so add and remove throw.
		return Arrays.asList(toArray());
	}

} // end class ClockNetworkLoadVector
