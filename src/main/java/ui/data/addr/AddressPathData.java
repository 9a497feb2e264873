/*
 * Presents one native address path, optionally narrowed to a single master segment, as a
 * selectable item whose properties come from the native side. Many properties are fetched lazily
 * and cached in nullable fields. reset clears all of these caches, while resetCache clears only
 * the active flag and the segment's own cache; AddrNetworkMgr uses the latter to refresh state in
 * place. Apertures, lanes, the addressability message and the direct boolean flags are queried on
 * every call. Several methods are aliases over the same master and slave endpoint getters, and
 * equality can take the segment into account.
 */
package ui.data.addr;

import java.util.ArrayList;
import java.util.List;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.rsbi;

public class AddressPathData extends NativeWrapper implements SelectableObject {
	
	/**
	 * When true, equals also requires equal segments; AddrNetwork sets this for paths with more
	 * than one segment.
	 */
	private Boolean compareSegments;
	/**
	 * The master segment this entry stands for, or null for a path with no segments or for data
	 * built by AddrPath.getPathData.
	 */
	private AddrSegment segment;
	/**
	 * Null means not yet fetched; cleared by both reset and resetCache.
	 */
	private Boolean active;
	/**
	 * Lazily filled caches follow; null means not fetched yet, and reset returns each of them to
	 * null.
	 */
	private String displayName;
	private AddrPathMsg addressable;
	private Boolean internal;
	private ReposBlock reposBlock;
	private AddrSpace masterAddrSpace;
	private Boolean masterSpaceExternal;
	private Endpoint masterBif;
	private ReposBlock slaveReposBlock;
	private AddrBlock slaveSegment;
	private Boolean slaveSegmentExternal;
	private Endpoint slaveBif;
	private Boolean remappedBridge;
	private ArrayList<AddressPathEntry> lanes;
	private ArrayList<AddrLink> links;
	private String validity;
	/**
	 * Built once by getSelectables and kept until reset.
	 */
	private ArrayList<SelectableObject> selectables;
	
	/**
	 * Calls reset so every cache starts empty and the segment's own cache is cleared as well.
	 */
	public AddressPathData(long ptr, AddrSegment segment, Boolean compareSegments) {
		super(ptr);
		this.segment = segment;
		this.compareSegments = compareSegments;
		this.reset();
	}
	
	/**
	 * Leaves segment and compareSegments untouched; every other cached value here, plus the
	 * segment's cache, is cleared.
	 */
	public void reset() {
		this.displayName = null;
		this.validity = null;
		this.addressable = null;
		this.internal = null;
		this.links = null;
		this.lanes = null;
		this.selectables = null;
		
		// from path
		this.remappedBridge = null;
		this.reposBlock = null;
		this.masterAddrSpace = null;
		this.masterSpaceExternal = null;
		this.masterBif = null;
		this.slaveReposBlock = null;
		this.slaveSegment = null;
		this.slaveSegmentExternal = null;
		this.slaveBif = null;
		
		this.resetCache();
	}
	
	/**
	 * A lighter reset: cached names, validity, links, endpoints and selectables stay as they are.
	 */
	public void resetCache() {
		if (this.segment != null) {
			this.segment.reset();
		}
		
		this.active = null;
	}

	/**
	 * A null native result looks the same as an empty cache, so it is fetched again on the next
	 * call.
	 */
	public String getDisplayName() {
		if (this.displayName == null) {
			this.displayName = rsbi.RSBAddrPath_getTailDisplayName(this.handle);
		}
		return this.displayName;
	}

	@Override
	public String getName() {
		return this.getDisplayName();
	}

	@Override
	public String getSelectableName(Object context) {
		return this.getName();
	}

	@Override
	public ObjectType2 getObjectType() {
		return RsbObjectType.RSB_ADDR_PATH;
	}

	@Override
	public String getTypeName() {
		return this.getObjectType().getName();
	}

	@Override
	public String getInfo(boolean asHtml) {
		return "";
	}
	
	/**
	 * Cached once. An empty string means valid, and any other text is what isValid treats as
	 * failure.
	 */
	public String getValidity() {
		if (this.validity == null) {
			this.validity = rsbi.RSBAddrPath_getIsValid(this.handle);
		}
		return this.validity;
	}
	
	public boolean isValid() {
		return this.getValidity().isEmpty();
	}
	
	/**
	 * Without a segment this returns an empty string, so isSegmentValid reports true.
	 */
	public String getSegmentValidity() {
		return this.segment != null ? this.segment.getValidity() : "";
	}
	
	public boolean isSegmentValid() {
		return this.getSegmentValidity().isEmpty();
	}
	
	/**
	 * Stays cached until resetCache or reset runs.
	 */
	public boolean isActive() {
		if (this.active == null) {
			this.active = rsbi.RSBAddrPath_isActive(this.handle);
		}
		return this.active;
	}
	
	public boolean isInternal() {
		if (this.internal == null) {
			this.internal = rsbi.RSBAddrPath_isInternal(this.handle);
		}
		
		return this.internal;
	}
	
	public boolean hasSegment() {
		return this.segment != null; 
	}
	
	/**
	 * An entry without a segment counts as not excluded.
	 */
	public boolean isSegmentExcluded() {
		if (this.segment == null) {
			return false;
		}
		
		return this.segment.isExcluded();
	}
	
	@Override
	public String toString() {
		return this.getName();
	}
	
	/**
	 * A zero native pointer stores null, which leaves the cache empty, so the native call is
	 * repeated on the next request. The other pointer-based getters below follow the same pattern.
	 */
	public ReposBlock getReposBlock() {
		if (this.reposBlock == null) {
			long ptr = rsbi.RSBAddrPath_getMasterReposBlk(this.handle);
			this.reposBlock = (ptr != 0) ? (new ReposBlock(ptr)) : null;
		}
		return this.reposBlock;
	}
	
	public AddrSpace getMasterAddrSpace() {
		if (this.masterAddrSpace == null) {
			long ptr = rsbi.RSBAddrPath_getMasterAddressSpace(this.handle);
			this.masterAddrSpace = (ptr != 0) ? (new AddrSpace(ptr)) : null;
		}
		return this.masterAddrSpace;
	}
	
	public AddrSegment getSegment() {
		return this.segment;
	}
	
	public boolean isMasterSpaceExternal() {
		if (this.masterSpaceExternal == null) {
			this.masterSpaceExternal = rsbi.RSBAddrPath_isMasterAddressSpaceExternal(this.handle);
		}
		return this.masterSpaceExternal;
	}
	
	public Endpoint getMasterBif() {
		if (this.masterBif == null) {
			long ptr = rsbi.RSBAddrPath_getMasterBif(this.handle);
			// AddrBase.createEndpoint builds the endpoint object from the native pointer.
			this.masterBif = (ptr != 0) ? AddrBase.createEndpoint(ptr) : null;
		}
		return this.masterBif;
	}
	
	public ReposBlock getSlaveReposBlock() {
		if (this.slaveReposBlock == null) {
			long ptr = rsbi.RSBAddrPath_getSlaveReposBlk(this.handle);
			this.slaveReposBlock = (ptr != 0) ? (new ReposBlock(ptr)) : null;
		}
		return this.slaveReposBlock;
	}
	
	public AddrBlock getSlaveSegment() {
		if (this.slaveSegment == null) {
			long ptr = rsbi.RSBAddrPath_getSlaveSegment(this.handle);
			this.slaveSegment = (ptr != 0) ? (new AddrBlock(ptr)) : null;
		}
		return this.slaveSegment;
	}
	
	public boolean isSlaveSegmentExternal() {
		if (this.slaveSegmentExternal == null) {
			this.slaveSegmentExternal = rsbi.RSBAddrPath_isSlaveSegmentExternal(this.handle);
		}
		return this.slaveSegmentExternal;
	}
	
	public Endpoint getSlaveBif() {
		if (this.slaveBif == null) {
			long ptr = rsbi.RSBAddrPath_getSlaveBif(this.handle);
			this.slaveBif = (ptr != 0) ? AddrBase.createEndpoint(ptr) : null;
		}
		return this.slaveBif;
	}
	
	public boolean hasRemappedBridge() {
		if (this.remappedBridge == null) {
			this.remappedBridge = rsbi.RSBAddrPath_hasRemappedBridge(this.handle);
		}
		return this.remappedBridge;
	}
	
	/**
	 * Not cached. Each call passes false to the native call, wraps the set without ownership and
	 * copies the non-null pairs in iteration order; the master apertures are read the same way.
	 */
	private ArrayList<AddressPair> getSlaveBifApertures() {
		ArrayList<AddressPair> list = new ArrayList<AddressPair>();
		
		long ptr = rsbi.RSBAddrPath_getSlaveBifApertures(this.handle, false);
		if (ptr != 0) {
			AddressPairSet set = new AddressPairSet(ptr, false);
			
			AddressPairIter iter = set.createIter();
			while(iter.hasNext()) {
				AddressPair pair = iter.nextPair();
				if (pair == null) {
					continue;
				}
				
				list.add(pair);
			}
		}
		
		return list;
	}
	
	private ArrayList<AddressPair> getMasterBifApertures() {
		ArrayList<AddressPair> list = new ArrayList<AddressPair>();
		
		long ptr = rsbi.RSBAddrPath_getMasterBifApertures(this.handle, false);
		if (ptr != 0) {
			AddressPairSet set = new AddressPairSet(ptr, false);
			
			AddressPairIter iter = set.createIter();
			while(iter.hasNext()) {
				AddressPair pair = iter.nextPair();
				if (pair == null) {
					continue;
				}
				
				list.add(pair);
			}
		}
		
		return list;
	}
	
	/**
	 * Lanes are rebuilt on every call, from a native entry set read without ownership.
	 */
	private ArrayList<AddressPathEntry> getLanesList() {
		ArrayList<AddressPathEntry> list = new ArrayList<AddressPathEntry>();
		
		long ptr = rsbi.RSBAddrPath_getLanes(this.handle);
		if (ptr != 0) {
			AddressPathEntrySet set = new AddressPathEntrySet(ptr, false);
			
			AddressPathEntryIter iter = set.createEntryIter();
			while(iter.hasNext()) {
				AddressPathEntry lane = iter.nextEntry();
				if (lane == null) {
					continue;
				}
				
				list.add(lane);
			}
		}
		
		return list;
	}
	
	public ArrayList<AddressPair> getSlaveApertures() {
		return this.getSlaveBifApertures();
	}
	
	public ArrayList<AddressPair> getMasterApertures() {
		return this.getMasterBifApertures();
	}
	
	public ArrayList<AddressPathEntry> getLaneList() {
		return this.getLanesList();
	}

	/**
	 * A new wrapper is built on every call.
	 */
	public AddrPathMsg getAddressable() {
		return new AddrPathMsg(rsbi.RSBAddrPath_getIsAddressable(this.handle));
	}
	
	/**
	 * Resolvable means an empty validity string and an empty addressability message. When the path
	 * is invalid, the short-circuit means the message is never fetched.
	 */
	public boolean isResolvable() {
		return this.isValid() && this.getAddressable().isEmpty();
	}

	/**
	 * An empty result is cached too, because the list object itself is stored, unlike the pointer
	 * getters where null leaves the cache empty. Null links from the iterator are dropped.
	 */
	public ArrayList<AddrLink> getLinks() {
		if (this.links == null) {
			ArrayList<AddrLink> list = new ArrayList<AddrLink>();
			
			long ptr = rsbi.RSBAddrPath_getLinks(this.handle);
			if (ptr != 0) {
				AddrLinkSet set = new AddrLinkSet(ptr, false);
				
				AddrLinkIter iter = set.createIter();
				while(iter.hasNext()) {
					AddrLink link = iter.nextLink();
					if (link == null) {
						continue;
					}
					
					list.add(link);
				}
			}

			this.links = list;
		}

		return this.links;
	}
	
	/**
	 * Cached until reset. An internal path yields only its master repository block, if there is
	 * one. Otherwise the walk goes master endpoint, then both endpoints of each link in order,
	 * then slave endpoint. An endpoint that is a BifPort or BusEndpoint is added itself, followed
	 * by its getSelectableObject result; any other non-null endpoint adds only that result.
	 * Example: a master BifPort, one link of two plain endpoints and no slave give four entries.
	 */
	public ArrayList<SelectableObject> getSelectables() {
		if (this.selectables == null) {
			ArrayList<SelectableObject> list = new ArrayList<SelectableObject>();

			if (this.isInternal()) {
				if (this.getReposBlock() != null) {
					list.add(this.getReposBlock());
				}
				
			} else {
				// The casts let BifPort and BusEndpoint instances enter a list typed as
				// SelectableObject.
				if (this.getMasterBif() instanceof BifPort) {
					list.add((BifPort) this.getMasterBif());
				} else if (this.getMasterBif() instanceof BusEndpoint) {
					list.add((BusEndpoint) this.getMasterBif());
				}
				if (this.getMasterBif() != null) list.add(this.getMasterBif().getSelectableObject()); 

				for(AddrLink link : this.getLinks()) {
					if (link != null) {
						if (link.getFirstEndpoint() != null) {
							if (link.getFirstEndpoint() instanceof BifPort) {
								list.add((BifPort) link.getFirstEndpoint());
							} else if (link.getFirstEndpoint() instanceof BusEndpoint) {
								list.add((BusEndpoint) link.getFirstEndpoint());
							}
							if (link.getFirstEndpoint() != null) list.add(link.getFirstEndpoint().getSelectableObject()); 
						}
						if (link.getSecondEndpoint() != null) {
							if (link.getSecondEndpoint() instanceof BifPort) {
								list.add((BifPort) link.getSecondEndpoint());
							} else if (link.getSecondEndpoint() instanceof BusEndpoint) {
								list.add((BusEndpoint) link.getSecondEndpoint());
							}
							if (link.getSecondEndpoint() != null) list.add(link.getSecondEndpoint().getSelectableObject());
						}
					}
				}
				
				if (this.getSlaveBif() instanceof BifPort) {
					list.add((BifPort) this.getSlaveBif());
				} else if (this.getSlaveBif() instanceof BusEndpoint) {
					list.add((BusEndpoint) this.getSlaveBif());
				}
				if (this.getSlaveBif() != null) list.add(this.getSlaveBif().getSelectableObject());
			}

			this.selectables = list;
		}
		
		return this.selectables;
	}

	public Boolean isCompareSegments() {
		return compareSegments;
	}

	public void setCompareSegments(Boolean compareSegments) {
		this.compareSegments = compareSegments;
	}

	/**
	 * With comparison on, segments are compared only after NativeWrapper.equals succeeds, so the
	 * cast to AddressPathData happens only then. Example: two entries from one path with segments
	 * A and B are unequal with comparison on; with it off, the result is whatever
	 * NativeWrapper.equals decides.
	 */
	@Override
	public boolean equals(Object object) {
		if (this.isCompareSegments()) {
			return super.equals(object) && this.getSegment().equals(((AddressPathData) object).getSegment());
		} else {
			return super.equals(object);
		}
	}

    /**
     * Queried live through its own native call each time, unlike getAddressSpace, which returns
     * the cached master address space.
     */
    public AddrSpace getAddrSpace()
    {
        long ptr = rsbi.AddressPathData_getAddrSpace(handle);
        return ptr != 0 ? new AddrSpace(ptr) : null;
    }

    public String getAddressError()
    {
        return rsbi.AddressPathData_getAddressError(handle);
    }

    public AddrSpace getAddressSpace()
    {
        return getMasterAddrSpace();
    }

    public AddressPathEntry getAssignment()
    {
        long ptr = rsbi.AddressPathData_getAssignment(handle);
        return ptr != 0 ? new AddressPathEntry(ptr) : null;
    }

    public String getAssignmentText()
    {
        return rsbi.AddressPathData_getAssignmentText(handle);
    }

    /**
     * Connections, end and start apertures and entries are converted from native lists on every
     * call.
     */
    public List<Connection> getConnections()
    {
        return NativeHandles.list(rsbi.AddressPathData_getConnections(handle), Connection::new);
    }

    public ReposBlock getDestinationBlock()
    {
        long ptr = rsbi.AddressPathData_getDestinationBlock(handle);
        return ptr != 0 ? new ReposBlock(ptr) : null;
    }

    /**
     * getDestinationEndpoint, getSlave and getSlaveInterface return the cached slave endpoint;
     * getInterface, getMaster, getMasterInterface and getSourceEndpoint return the cached master
     * endpoint.
     */
    public Endpoint getDestinationEndpoint()
    {
        return getSlaveBif();
    }

    public List<AddressPair> getEndApertures()
    {
        return NativeHandles.list(rsbi.AddressPathData_getEndApertures(handle), AddressPair::new);
    }

    public ArrayList<AddressPathEntry> getEntries()
    {
        return NativeHandles.list(rsbi.AddressPathData_getEntries(handle), AddressPathEntry::new);
    }

    public Endpoint getInterface()
    {
        return getMasterBif();
    }

    /**
     * Returns the same cached validity text, which is empty when the path is valid.
     */
    public String getInvalidReason()
    {
        return getValidity();
    }

    public SelectableObject getItem()
    {
        return this;
    }

    public Endpoint getMaster()
    {
        return getMasterBif();
    }

    /**
     * Returns the cached master repository block, typed as Object; getSourceBlock uses a separate
     * native call instead.
     */
    public Object getMasterBlock()
    {
        return getReposBlock();
    }

    public Endpoint getMasterInterface()
    {
        return getMasterBif();
    }

    public AddrSegment getMasterSegment()
    {
        return getSegment();
    }

    public String getOffsetPath()
    {
        return rsbi.AddressPathData_getOffsetPath(handle);
    }

    public String getOwnerKey()
    {
        return rsbi.AddressPathData_getOwnerKey(handle);
    }

    public ArrayList<SelectableObject> getRelatedObjects()
    {
        return getSelectables();
    }

    public String getSegmentPath()
    {
        return rsbi.AddressPathData_getSegmentPath(handle);
    }

    public Endpoint getSlave()
    {
        return getSlaveBif();
    }

    /**
     * Builds an AddressBlock, a different wrapper type from the AddrBlock that getSlaveSegment
     * caches.
     */
    public AddressBlock getSlaveBlock()
    {
        long ptr = rsbi.AddressPathData_getSlaveBlock(handle);
        return ptr != 0 ? new AddressBlock(ptr) : null;
    }

    public Endpoint getSlaveInterface()
    {
        return getSlaveBif();
    }

    public ReposBlock getSourceBlock()
    {
        long ptr = rsbi.AddressPathData_getSourceBlock(handle);
        return ptr != 0 ? new ReposBlock(ptr) : null;
    }

    public Endpoint getSourceEndpoint()
    {
        return getMasterBif();
    }

    public List<AddressPair> getStartApertures()
    {
        return NativeHandles.list(rsbi.AddressPathData_getStartApertures(handle), AddressPair::new);
    }

    /**
     * This flag and those below are read from the native side on every call; unlike isActive and
     * isInternal, they are never cached.
     */
    public boolean hasSlaveAddresses()
    {
        return rsbi.AddressPathData_hasSlaveAddresses(handle);
    }

    public boolean isAssignable()
    {
        return rsbi.AddressPathData_isAssignable(handle);
    }

    public boolean isAssigned()
    {
        return rsbi.AddressPathData_isAssigned(handle);
    }

    public boolean isAssignmentEnabled()
    {
        return rsbi.AddressPathData_isAssignmentEnabled(handle);
    }

    public boolean isDisabled()
    {
        return rsbi.AddressPathData_isDisabled(handle);
    }

    public boolean isDraggable()
    {
        return rsbi.AddressPathData_isDraggable(handle);
    }

    public boolean isExcluded()
    {
        return rsbi.AddressPathData_isExcluded(handle);
    }

    public boolean isExternal()
    {
        return rsbi.AddressPathData_isExternal(handle);
    }

    public boolean isFixed()
    {
        return rsbi.AddressPathData_isFixed(handle);
    }

    public boolean isLocked()
    {
        return rsbi.AddressPathData_isLocked(handle);
    }

    public boolean isMapped()
    {
        return rsbi.AddressPathData_isMapped(handle);
    }
}
