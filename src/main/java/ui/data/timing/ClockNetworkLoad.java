/*
 * Wraps one node of a clock network tree; its kind (clock, terminal, instance terminal or bucket)
 * is read once at construction. Navigation goes up through getParent and getTopClock and down
 * through getLoads or setLoads, and the getters return new wrappers or null on a zero handle.
 * getSelectable dispatches on the stored kind to produce the object the UI selects, and toString
 * builds on it.
 */
package ui.data.timing;

import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Terminal;

/** Wrapper for Clock Network (ClockNetworks) data */
public class ClockNetworkLoad extends NativeWrapper {

	private LoadType loadType;
	
	/**
	 * Kind of object a clock network load refers to
	 */
	public enum LoadType {
		/**
		 * Each constant carries the id timingi reports for that kind; fromId matches on this
		 * value.
		 */
		ClockNetwork(timingi.get_ClockNWLoadObj_CLK_NW_LOAD_CLOCK()),
		Terminal(timingi.get_ClockNWLoadObj_CLK_NW_LOAD_TERMINAL()),
		InstTerm(timingi.get_ClockNWLoadObj_CLK_NW_LOAD_INST_TERM()),
		Bucket(timingi.get_ClockNWLoadObj_CLK_NW_LOAD_BUCKET()),
		;

		private int id;

		public static LoadType fromName(String name) {
			return Enum.valueOf(LoadType.class, name);
		}

		LoadType(int id) {
			this.id = id;
		}
		
		/**
		 * A copy of values() made once, since values() returns a new array on each call and fromId
		 * runs for every new load.
		 */
		private static LoadType typeValues[];
		static{
			typeValues = LoadType.values();
		}
		
		/**
		 * Translates the native type value to LoadType
		 *
		 * @param targetId - base id value used in JNI exchange
		 * @return  LoadType enum 
		 */
		private static LoadType fromId(int targetId) {
			// Linear match on id; an id with no constant throws, so the ClockNetworkLoad
			// constructor throws as well.
			for(LoadType lt: typeValues ){
				if(lt.id == targetId){
					return lt;
				}
			}
			throw new IllegalStateException("No type found for this object");
		}

	};

	public ClockNetworkLoad(long handle) {
		super(handle);
		// The type is fixed here and never re-read, so getLoadType and getSelectable keep the kind
		// seen when the load was wrapped.
		loadType = LoadType.fromId(timingi.ClockNWLoadObj_getType(this.handle));
	}

	public LoadType getLoadType() { return loadType; }

	public ClockNetworkLoadVector getLoads() {
		long uid = timingi.ClockNWLoadObj_getLoads__SWIG_0(getPointer());
		return ( uid != 0 ) ? new ClockNetworkLoadVector(uid) : null;
	}
	
	/**
	 * Fills the given vector with this load's child loads, replacing what it held.
	 */
	public void fillChildVector(ClockNetworkLoadVector children) {
		// Forwards to setLoads, so the same non-null requirement applies to children.
		setLoads(children);
	}

	public void setLoads( ClockNetworkLoadVector children ) {
		// children must not be null, because getPointer is called on it.
		timingi.ClockNWLoadObj_getLoads__SWIG_1(getPointer(),children.getPointer());
	}
	
    public ClockNetworkLoad getTopClock() {
		long uid = timingi.ClockNWLoadObj_getTopClock(getPointer());
		return ( uid != 0 ) ? new ClockNetworkLoad(uid) : null;
    }
    
    public ClockNetworkLoad getParent() {
		long uid = timingi.ClockNWLoadObj_getParent(getPointer());
		return ( uid != 0 ) ? new ClockNetworkLoad(uid) : null;
    }
    
    public ClockNetwork getClock() {
    		long uid = timingi.ClockNWLoadObj_getClock(handle);
		// The new ClockNetwork gets this load as its second argument.
		return ( uid != 0 ) ? new ClockNetwork(uid, this) : null;
	}

	public Terminal getTerminal() {
		long uid = timingi.ClockNWLoadObj_getTerminal(handle);
		if (uid != 0) {
			return new Terminal(uid);
		}
		return null;
	}

	public InstTerm getInstTerm() {
		long uid = timingi.ClockNWLoadObj_getInstTerm(handle);
		if (uid != 0) {
			return new InstTerm(uid);
		}
		return null;
	}
    
    /**
     * A bucket's contents come back as a new load vector, or null when the handle is zero.
     */
    public ClockNetworkLoadVector getBucket() {
		long uid = timingi.ClockNWLoadObj_getBucket(handle);
		if (uid != 0) {
			return new ClockNetworkLoadVector(uid);
		}
		return null;
	}
    
    public String getLoadName() {
		return timingi.ClockNWLoadObj_getName(handle);
	}
    
    public int getSize() {
    		return (int)timingi.ClockNWLoadObj_getSize(handle);
    }

    /**
     * Gets the selectable object for this load according to its type.
     * Buckets are wrapped in a ClockNetworksResults.ClockNetBucket.
     * 
     * @return SelectableObject
     */
	public SelectableObject getSelectable() {
	    Object obj = null;
	    switch (getLoadType()) {
        case ClockNetwork:
            obj = getClock();
            break;
        case Terminal:
            obj = getTerminal();
            break;
        case InstTerm:
            obj = getInstTerm();
            break;
        case Bucket:
            obj = new ClockNetworksResults.ClockNetBucket(this);
            break;
        default:
            throw new IllegalStateException("ClockNWLoadObj.getSelectable: unknown type");
        } 
	    return (SelectableObject) obj;
	}

	/**
	 * Each flag comes back from timingi as a long, and any nonzero value means true.
	 */
	public boolean isClockRoot() { return timingi.ClockNWLoadObj_isClockRoot(handle) != 0L; }
	public String getClockRootName() { return timingi.ClockNWLoadObj_getClockRoot(handle); }
	public boolean isToClock() { return timingi.ClockNWLoadObj_toClock(handle) != 0L; }
	public boolean isToNonClock() { return timingi.ClockNWLoadObj_toNonClock(handle) != 0L; }

	
	public String toString() {
    		// Formats as the selectable's name followed by the enum constant name, so a terminal
    		// named din gives "din (Terminal)".
    		return getSelectable().getName() + " (" + getLoadType() + ")";
    	}
	
	
	
} // end class ClockNetworkLoad
