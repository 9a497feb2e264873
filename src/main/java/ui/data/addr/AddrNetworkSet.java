/*
 * Wraps a native set of address networks, with size, insertion and iteration; the iterators it
 * creates keep the set as their parent.
 */
package ui.data.addr;

import ui.data.common.NativeIterator;
import ui.data.common.collection.NativeSet;
import ui.data.rsbi;

public class AddrNetworkSet extends NativeSet<AddrNetwork> {
	
	/**
	 * The ownership flag is passed through unchanged to NativeSet.
	 */
	public AddrNetworkSet(long pointer, boolean ownership) {
		super(pointer, ownership);
	}

	/**
	 * Creates a fresh native set and passes true for ownership.
	 */
	public AddrNetworkSet() {
		super(rsbi.new_RSBAddrNetworkSet(), true);
	}

	@Override
	public void releaseNative() {
		rsbi.delete_RSBAddrNetworkSet(this.handle);
	}

	public int size() {
		return rsbi.RSBAddrNetworkSet_size(this.handle);
	}

	/**
	 * Returns null when the native call yields a zero pointer.
	 */
	public AddrNetworkIter createIter() {
		long ptr = rsbi.RSBAddrNetworkSet_createIter(this.handle);
		
		if (ptr == 0) {
			return null;
		}
		
		return new AddrNetworkIter(ptr, this);
	}	
	
	public void insert(AddrNetwork network) {
		rsbi.RSBAddrNetworkSet_insert(this.handle, network.getPointer());
	}

	@Override
	public NativeIterator newIterator() {
		return this.createIter();
	}
}
