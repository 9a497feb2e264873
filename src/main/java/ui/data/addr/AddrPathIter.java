/*
 * Steps through a native path set and wraps each element as an AddrPath. The owning set is held as
 * parent, and releaseNative deletes only the native iterator.
 */
package ui.data.addr;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

public class AddrPathIter extends NativeCursor {
	
	public AddrPathIter(long pointer, OwnedWrapper parent) {
		super(pointer, parent);
	}
	
	@Override
	public void releaseNative() {
		rsbi.delete_RSBAddrPathIter(this.handle);
	}
	
	@Override
	public boolean hasNext() {
		return rsbi.RSBAddrPathIter_hasNext(this.handle);
	}
	
	@Override
	public void remove() {
	}

	@Override
	public Object next() {
		return this.nextPath();
	}
	
	public AddrPath nextPath() {
		return new AddrPath(rsbi.RSBAddrPathIter_next(this.handle));
	}
}
