package ui.diagram.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.frank2.FrankObjectType;

/** This class is the contraption that turns the memory ports into a Host thing
 */
public class Host implements SelectableObject {
	private String m_name;
	private ArrayList<Memory> ports;
	private HostType hostType;
	
	public enum HostType {
		X86("X86", "hostx86", "nlview/hostx86"), 
		Zynq("Zynq", "hostzynq", "nlview/hostzynq"),
		CIPS("CIPS", "hostcips", "nlview/hostcips"),
		UNDEF("UNDEF", "hostchip", "nlview/hostgeneric");

		public static HostType parse(final String name) {
			// Matches constant names exactly ("X86", "Zynq", "CIPS", "UNDEF"). Any other spelling
			// throws IllegalArgumentException.
			return HostType.valueOf(HostType.class, name);
		}
		
		private String m_name;
		private String symbolBase;
		private String nlviewPath;
		
		private HostType (String name, String symbolBase, String nlviewPath) {
			m_name = name;
			this.symbolBase = symbolBase;
			this.nlviewPath = nlviewPath;
		}
		
		public String getName() {
			return m_name;
		}
		
		/** Gets the base name of the loaded NLVIEW symbol name
		 * 
		 * @return the base name of the loaded NLVIEW symbol name */
		public String getSymbolBase() {
			return this.symbolBase;
		}
		
		/** Gets the path for the nlview bitmap function
		 * 
		 * @return the base of the bitmap path */
		public String getNlviewPath() {
			return this.nlviewPath;
		}

		/** Same as {@link #getSymbolBase()}: the library name of the symbol image. */
		public String getLibraryName() {
			return getSymbolBase();
		}

		/** Same as {@link #getNlviewPath()}. */
		public String getSymbolPath() {
			return getNlviewPath();
		}

		/** Same as {@link #getLoadSymbolCommand()}. */
		public String getSymbolDefinition() {
			return getLoadSymbolCommand();
		}
		
		
		/** Gets the actual symbol name
		 * 
		 * @return The base name of the loaded symbol */
		public String getSymbolName() {
			return this.symbolBase + "_sym";
		}
		
		/** Gets the real loadSymbol command
		 * 
		 * @return The real symbol loading command as a single string
		 */
		public String getLoadSymbolCommand() {
			return "load symbol " + this.getSymbolName() + "  v DEF pin I input -loc -30 0 -30 0 pin O output -loc 30 0 30 0 pinattrdsp @name -lc 45 19 12 "
				+ "pin Y output -loc 0 -30 0 -30  pin R output -loc 0 30 0 30  imagedsp " + this.symbolBase + " -cc 0 0 56 56 "
				+ "fpath -30 -30 30 -30 30 30 -30 30 -30 -30 linewidth 2 boxcolor 9 "
				+ "attrdsp value -lc 0 -33  12 ";
					
		}
		/**@return All of the possible host types */
		public static ArrayList<HostType> getAllTypes() {
			final ArrayList<HostType> all = new ArrayList<>();
			// Each call builds a new list in declaration order.
			Collections.addAll(all, HostType.values());
			return all;
		}
		
		/**
		 * Does a simple detection from the host name for the host type
		 * 
		 * @param hostName the name of the host to detect for
		 * @return the host type
		 */
		public static HostType detect(final String hostName) {
			// Order matters. "86" is checked first and case-sensitively, so a name containing both
			// "86" and "zynq" is X86. The other checks ignore case, and any remaining name is
			// UNDEF.
			if(hostName.contains("86")) {
				return X86;
			}
			if(hostName.toLowerCase().contains("zynq")) {
				return Zynq;
			}
			if(hostName.toLowerCase().contains("cips")) {
				return CIPS;
			}
			return UNDEF;
		}
	}
	
	/** builds the host object for this machine
     * 
     * @param hostName the hostname for this machine
     * @param ports the memory ports of the host
     */
    public Host(String hostName, Collection<Memory> ports) {
		m_name = hostName;
		// The ports are copied, but getPorts hands out this copy directly.
		this.ports = new ArrayList<>(ports);
		// The type is detected once from the name and never updated.
		this.hostType = HostType.detect(hostName);
	}
	
	
	/**@return The name of the host */
	public String getName() {
		return this.m_name;
	}

	/**@return The ports on the host*/
	public ArrayList<Memory> getPorts() {
		return this.ports;
	}

	/** Same as {@link #getPorts()}: the memories of the host. */
	public ArrayList<Memory> getMemories() {
		return getPorts();
	}

	/**
     * @return Gets the detected HostType
     */
    public HostType getHostType() {
    	return hostType;
    }
    
	//
	// Selectable
	//

	@Override
	public String getSelectableName(final Object key) {
		return getName();
	}

	@Override
	public ObjectType2 getObjectType() {
		return FrankObjectType.FRANK_HOST;
	}

	@Override
	public String getTypeName() {
		return getObjectType().getName();
	}

	@Override
	public String getInfo(final boolean detailed) {
		return "";
	}	
	
}
