/*
 * Wraps a native set of address paths with size, iteration and insertion; AddrNetwork reads one
 * without ownership to build its path entries.
 */
package ui.data.addr;

import ui.data.common.NativeIterator;
import ui.data.common.collection.NativeSet;
import ui.data.rsbi;

public class AddrPathSet extends NativeSet<AddrPath> {

	public AddrPathSet(long pointer, boolean ownership) {
		super(pointer, ownership);
	}

	public AddrPathSet() {
		super(rsbi.new_RSBAddrPathSet(), true);
	}

	@Override
	public void releaseNative() {
		rsbi.delete_RSBAddrPathSet(this.handle);
	}

	public int size() {
		return rsbi.RSBAddrPathSet_size(this.handle);
	}

	/**
	 * Returns null when the native iterator pointer is zero.
	 */
	public AddrPathIter createIter() {
		long ptr = rsbi.RSBAddrPathSet_createIter(this.handle);
		
		if (ptr == 0) {
			return null;
		}
		
		return new AddrPathIter(ptr, this);
	}

	/**
	 * Inserts the native pointer of the given segment.
	 */
	public void insert(AddrSegment segment) {
		rsbi.RSBAddrPathSet_insert(this.handle, segment.getPointer());
	}

	@Override
	public NativeIterator newIterator() {
		return this.createIter();
	}
}
