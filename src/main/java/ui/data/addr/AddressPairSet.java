/*
 * Wraps a native set of offset ranges with insertion, size and iteration. AddressPathData reads
 * aperture sets through it without ownership, and toList copies its pairs into a Java list.
 */
package ui.data.addr;

import java.util.ArrayList;

import ui.data.common.NativeIterator;
import ui.data.common.collection.NativeSet;
import ui.data.rsbi;

public class AddressPairSet extends NativeSet<AddressPair> {

	public AddressPairSet(long pointer, boolean ownership) {
		super(pointer, ownership);
	}

	/**
	 * Creates a fresh native set and passes true for ownership.
	 */
	public AddressPairSet() {
		super(rsbi.new_RSBAddrOffsetRangeSet(), true);
	}

	@Override
	public void releaseNative() {
		rsbi.delete_RSBAddrOffsetRangeSet(this.handle);

	}

	public int size() {
		return rsbi.RSBAddrOffsetRangeSet_size(this.handle);
	}

	/**
	 * Returns null when the native iterator pointer is zero.
	 */
	public AddressPairIter createIter() {
		long ptr = rsbi.RSBAddrOffsetRangeSet_createIter(this.handle);
		
		if (ptr == 0) {
			return null;
		}
		
		return new AddressPairIter(ptr, this);
	}

	public void insert(AddressPair pair) {
		rsbi.RSBAddrOffsetRangeSet_insert(this.handle, pair.getPointer());		
	}
	
	/**
	 * Null pairs are skipped, so the list holds only wrapped elements.
	 */
	public ArrayList<AddressPair> toList() {
		ArrayList<AddressPair> list = new ArrayList<AddressPair>();
		
		AddressPairIter iter = this.createIter();
		while (iter.hasNext()) {
			AddressPair pair = iter.nextPair();
			if (pair == null) {
				continue;
			}
			
			list.add(pair);
		}
		
		return list;
	}

	@Override
	public NativeIterator newIterator() {
		return this.createIter();
	}
}
