/*
 * Wraps one native address network and, at construction, reads its identifier and flattens its
 * native path set into AddressPathData entries, one per master segment. Both are snapshots taken
 * once. Validity, hidden state and network items are queried from the native side on every call.
 * Name, selectable name and string form all resolve to the network identifier.
 */
package ui.data.addr;

import java.util.ArrayList;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.rsbi;

public class AddrNetwork extends NativeWrapper implements SelectableObject {
	
	/**
	 * Read once in the constructor and never refreshed.
	 */
	private String networkId;
	private ArrayList<AddressPathData> paths;
	
	public AddrNetwork(long pointer) {
		super(pointer);
		this.networkId = rsbi.RSBAddrNetwork_getNetworkId(this.handle);
		this.paths = new ArrayList<AddressPathData>();
		this.loadPaths();
	}

	public String getNetworkId() {
		return this.networkId;
	}
	
	public boolean isValid() {
		return rsbi.RSBAddrNetwork_isValid(this.handle);
	}
	
	public String getValidity() {
		return rsbi.RSBAddrNetwork_getIsValid(this.handle);
	}
	
	public boolean isHidden() {
		return rsbi.RSBAddrNetwork_isHidden(this.handle);
	}
	
	/**
	 * Rebuilds the list from scratch. Each master segment of a path gets its own entry sharing
	 * that path's pointer, and a path with no segments gets one entry with a null segment.
	 * Example: segments A, B and C give three entries with segment comparison on; a single segment
	 * gives one entry with comparison off.
	 */
	private void loadPaths() {
		this.paths.clear();
		
		long pathSetPtr = rsbi.RSBAddrNetwork_getNetworkPaths(this.handle);
		if (pathSetPtr != 0) {
			// The set is wrapped with ownership passed as false.
			AddrPathSet pathSet = new AddrPathSet(pathSetPtr, false);
			AddrPathIter i = pathSet.createIter();
			while (i.hasNext()){
				AddrPath path = i.nextPath();
				if (path == null) {
					continue;
				}
				ArrayList<AddrSegment> segments = path.getSegments();
				// with more than one segment, paths are told apart by their segment
				boolean compare = segments.size() > 1;
				if (segments.size() > 0) {
					for(AddrSegment seg : segments) {
						AddressPathData pdata = new AddressPathData(path.getPointer(), seg, compare);
						this.paths.add(pdata);
					}
				} else {
					AddressPathData pdata = new AddressPathData(path.getPointer(), null, false);
					this.paths.add(pdata);
				}
			}
		}
	}
	
	/**
	 * Returns the internal list itself, so changes made by a caller alter this network's path
	 * list.
	 */
	public ArrayList<AddressPathData> getPaths() {
		return this.paths;
	}
	
	@Override
	public String toString() {
		return this.getName();
	}

	@Override
	public String getName() {		
		return this.getNetworkId();
	}

	@Override
	public String getSelectableName(Object context) {
		return this.getName();
	}

	@Override
	public ObjectType2 getObjectType() {
		return RsbObjectType.RSB_ADDR_NETWORK;  
	}

	@Override
	public String getTypeName() {
		return getObjectType().getName();
	}

	@Override
	public String getInfo(boolean asHtml) {
		return "";
	}

    public ArrayList<SelectableObject> getNetworkItems()
    {
        // Each native item pointer is turned into an object by AddrBase.fromPointer and cast to
        // SelectableObject; the list is built anew on each call.
        return NativeHandles.list(rsbi.AddrNetwork_getNetworkItems(handle), p -> (SelectableObject) AddrBase.fromPointer(p));
    }
}
