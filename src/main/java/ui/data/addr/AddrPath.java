/*
 * Wraps a native address path and either reads its master segments into a list or wraps itself as
 * segment-free path data.
 */
package ui.data.addr;

import java.util.ArrayList;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

public class AddrPath extends NativeWrapper {
	
	public AddrPath(long ptr) {
		super(ptr);
	}
	
	/**
	 * Passes false to the native call and wraps the result without ownership; segments come back
	 * in iterator order.
	 */
	public ArrayList<AddrSegment> getSegments() {
		ArrayList<AddrSegment> list = new ArrayList<AddrSegment>();
		
		long ptr = rsbi.RSBAddrPath_getMasterSegments(this.handle, false);
		AddrSegmentSet set = new AddrSegmentSet(ptr, false);
		AddrSegmentIter i = set.createIter();
		while(i.hasNext()) {
			list.add(i.nextSegment());
		}
		return list;
	}

    public AddressPathData getPathData()
    {
        // With no segment and comparison off, equality of the result rests on NativeWrapper.equals
        // alone.
        return new AddressPathData(handle, null, false);
    }
}
