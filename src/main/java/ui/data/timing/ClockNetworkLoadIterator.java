/*
 * Steps through a load vector with a timingi iterator and wraps each returned handle in a new
 * ClockNetworkLoad; next just forwards to nextLoad, which gives null for a zero handle.
 */
package ui.data.timing;

import java.util.Iterator;

import ui.data.common.NativeIterator;
import ui.data.common.OwnedWrapper;

public class ClockNetworkLoadIterator extends NativeIterator implements Iterator<ClockNetworkLoad> {

	public ClockNetworkLoadIterator(long obj, OwnedWrapper owner) {
		super(obj, owner, false);
	}
	@Override
	public void releaseNative() {
		timingi.delete_ClockNWLoadObjItr(handle);
	}

	public boolean hasNext() { return timingi.ClockNWLoadObjItr_hasNext(handle); }
	
	public ClockNetworkLoad nextLoad() {
		long uid = timingi.ClockNWLoadObjItr_next(handle);
		return ( uid != 0 ) ? new ClockNetworkLoad(uid) : null;
		
	}

	public ClockNetworkLoad next() { 
		return nextLoad();
	}

}
