/*
 * Wraps a native vector of offset ranges. Pairs are appended with pushBack, read back through an
 * AddressPairIter, and copied by toList into a Java list in iteration order.
 */
package ui.data.addr;

import java.util.ArrayList;

import ui.data.common.NativeIterator;
import ui.data.common.collection.NativeSet;
import ui.data.rsbi;

public class AddressPairList extends NativeSet<AddressPair> {

	public AddressPairList(long pointer, boolean ownership) {
		super(pointer, ownership);
	}

	/**
	 * Creates a fresh native vector and passes true for ownership.
	 */
	public AddressPairList() {
		super(rsbi.new_RSBAddrOffsetRangeVector(), true);
	}

	@Override
	public void releaseNative() {
		rsbi.delete_RSBAddrOffsetRangeVector(this.handle);

	}

	public int size() {
		return rsbi.RSBAddrOffsetRangeVector_size(this.handle);
	}

	/**
	 * Returns null when the native iterator pointer is zero.
	 */
	public AddressPairIter createIter() {
		long ptr = rsbi.RSBAddrOffsetRangeVector_createIter(this.handle);
		
		if (ptr == 0) {
			return null;
		}
		
		return new AddressPairIter(ptr, this);
	}

	public void pushBack(AddressPair pair) {
		rsbi.RSBAddrOffsetRangeVector_push_back(this.handle, pair.getPointer());		
	}

	/**
	 * Adds every pair the iterator yields, without the null check that AddressPairSet.toList
	 * makes.
	 */
	public ArrayList<AddressPair> toList() {
		ArrayList<AddressPair> list = new ArrayList<AddressPair>();
		
		AddressPairIter iter = this.createIter();
		while (iter.hasNext()) {
			AddressPair pair = iter.nextPair();
			list.add(pair);
		}
		
		return list;
	}

	@Override
	public NativeIterator newIterator() {
		return this.createIter();
	}
}
