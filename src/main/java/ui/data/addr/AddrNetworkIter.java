/*
 * Steps through a native address network set and wraps each element as an AddrNetwork. The owning
 * set is kept as parent, and releaseNative deletes only the native iterator.
 */
package ui.data.addr;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;
import ui.data.rsbi;

public class AddrNetworkIter extends NativeCursor {
	
	public AddrNetworkIter(long pointer, OwnedWrapper parent) {
		super(pointer, parent);
	}
	
	@Override
	public void releaseNative() {
		rsbi.delete_RSBAddrNetworkIter(this.handle);
	}
	
	@Override
	public boolean hasNext() {
		return rsbi.RSBAddrNetworkIter_hasNext(this.handle);
	}
	
	@Override
	public void remove() {
	}

	@Override
	public Object next() {
		return this.nextNetwork();
	}
	
	public AddrNetwork nextNetwork() {
		return new AddrNetwork(rsbi.RSBAddrNetworkIter_next(this.handle));
	}
}
