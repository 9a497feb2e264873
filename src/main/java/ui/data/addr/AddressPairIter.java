/*
 * Steps through a native offset range vector or set and wraps each element as a new AddressPair.
 * It serves both AddressPairList and AddressPairSet, with the collection as parent.
 */
package ui.data.addr;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

public class AddressPairIter extends NativeCursor {
	
	public AddressPairIter(long pointer, OwnedWrapper parent) {
		super(pointer, parent);
	}
	
	@Override
	public void releaseNative() {
		rsbi.delete_RSBAddrOffsetRangeIter(this.handle);
	}
	
	@Override
	public boolean hasNext() {
		return rsbi.RSBAddrOffsetRangeIter_hasNext(this.handle);
	}
	
	@Override
	public void remove() {
	}

	@Override
	public Object next() {
		return this.nextPair();
	}
	
	public AddressPair nextPair() {
		return new AddressPair(rsbi.RSBAddrOffsetRangeIter_next(this.handle));
	}
}
