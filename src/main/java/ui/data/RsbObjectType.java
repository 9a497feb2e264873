/*
 * Defines a fixed set of selectable object kinds, each constant holding a display name, a
 * Resource2 and, optionally, an Icons key. Constants declared with three arguments keep their
 * Icons key; constants declared with two have none, so getIcon and getDetail return null for them.
 * ObjectType2's default getDefaultIcon and getIconProvider go through getDetail, so they return
 * the Icons key, not a Swing icon. The resource is the only field with a setter, and that setter
 * changes shared state.
 */
package ui.data;

import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.e.icon.Icons;

/**
 * <p>
 * Description: enumeration of RSB selectable object types
 * </p>
 */

public enum RsbObjectType implements ObjectType2, ResourceHolder {
	/**
	 * Both the label and the resource are picked once, when the enum class is initialized, by
	 * AppEnvironment.isSystemViewMode(). Changing the mode later does not change this constant; in
	 * system view mode its name, "Platform", equals that of RSB_DSA_PLATFORM.
	 */
	RSB_SYSTEM (!AppEnvironment.isSystemViewMode() ? "Block Design" : "Platform",
	        Icons.RSB_SYSTEM, !AppEnvironment.isSystemViewMode() ? PAResource3.PASelectableType_BLOCK_DESIGN : PAResource3.PASelectableType_PLATFORM),
	
    RSB_BLOCK("Block",
        Icons.RSB_BLOCK,PAResource3.PASelectableType_BLOCK), 
    
	RSB_HIERBLOCK ("Sub-block",
        Icons.RSB_HIERBLOCK,PAResource3.PASelectableType_SUB_BLOCK),
		
	RSB_EXTERNAL_PORT ("External Port",
			Icons.RSB_EXTERNAL_PORT,PAResource3.PASelectableType_EXTERNAL_PORT),
	/**
	 * Declared without an Icons key, so getIcon and getDetail return null for it.
	 */
	RSB_EXTERNAL_PORTS ("Ports",
		PAResource3.PASelectableType_PORTS),
		
	RSB_BLOCK_PORT ("Block Pin",
        Icons.RSB_BLOCK_PORT,PAResource3.PASelectableType_BLOCK_PIN),
	
	RSB_EXTERNAL_INTERFACE ("External Interface",
			Icons.RSB_EXTERNAL_INTERFACE,PAResource3.PASelectableType_EXTERNAL_INTERFACE),
	RSB_EXTERNAL_INTERFACES ("External Interfaces",
			PAResource3.PASelectableType_EXTERNAL_INTERFACE),

	RSB_BLOCK_INTERFACE ("Block Interface",
	        Icons.RSB_BLOCK_INTERFACE_OBJECT, PAResource3.PASelectableType_BLOCK_INTERFACE),

	RSB_NET ("System Net", 
	        Icons.RSB_NET,PAResource3.PASelectableType_SYSTEM_NET),
	RSB_NETS ("Nets", PAResource3.PASelectableType_NETS),
	
    RSB_MASTER_PINS ("Master Pins", PAResource3.PASelectableType_MASTER_PINS),

    RSB_PIN_BUNDLE ("Pin Group",
            Icons.RSB_BLOCK_INTERFACE_OBJECT, PAResource3.PASelectableType_PIN_GROUP),
    RSB_NET_BUNDLE ("Net Group", 
            Icons.RSB_INTERFACE_CONN,PAResource3.PASelectableType_NET_GROUP),
	RSB_UNMAPPED_BOARD_INTERFACES ("Unconnected Interfaces",PAResource3.PASelectableType_UNCONNECTED_INTERFACES),
    RSB_MAPPED_BOARD_INTERFACES ("Connected Interfaces",PAResource3.PASelectableType_CONNECTED_INTERFACES),
	RSB_BOARD_INTERFACE ("Board Part Interface",
	        Icons.BOARD_INTERFACE_MASTER,PAResource3.PASelectableType_BOARD_PART_INTERFACE),
	
    RSB_INTERFACE_CONN ("Interface Connection",
            Icons.RSB_INTERFACE_CONN,PAResource3.PASelectableType_INTERFACE_CONNECTION),
    RSB_INTERFACE_CONNS ("Interface Connections", PAResource3.PASelectableType_INTERFACE_CONNECTION),
    
    RSB_ADDR_PATH ("Address Path",
            Icons.RSB_ADDR_PATH,PAResource3.PASelectableType_ADDRESS_PATH),
    RSB_ADDR_SPACE ("Address Space",
	        Icons.RSB_ADDR_SPACE,PAResource3.PASelectableType_ADDRESS_SPACE),
    RSB_ADDR_MEMMAP ("Address Memory Map",
	        Icons.RSB_ADDR_SPACE,PAResource3.PASelectableType_ADDRESS_MEMORY_MAP),
    RSB_ADDR_NETWORK ("Address Network",
    		Icons.RSB_ADDR_NETWORK, PAResource3.PASelectableType_ADDRESS_NETWORK),
    RSB_ADDR_SEGMENT ("Master Segment",
            Icons.RSB_ADDR_SEGMENT,PAResource3.PASelectableType_MASTER_SEGMENT),
    RSB_ADDR_BLOCK ("Slave Segment",
            Icons.RSB_ADDR_BLOCK, PAResource3.PASelectableType_SLAVE_SEGMENT),
    /**
     * Has the same name, icon and resource as RSB_ADDR_BLOCK, so getName cannot tell the two
     * apart; only the constant itself or findByName on its identifier can.
     */
    RSB_ADDR_BLOCK_ADDR_SPACE ("Slave Segment",
            Icons.RSB_ADDR_BLOCK, PAResource3.PASelectableType_SLAVE_SEGMENT),
    RSB_COMMENT_BLOCK ("Comment", PAResource3.PASelectableType_COMMENT),
    RSB_CLOCK_DOMAIN("Clock Domain", PAResource3.PASelectableType_CLOCK_DOMAIN), 
   
    RSB_BOARD_COMP_MODE ("Board Component Mode",
            Icons.RSB_BLOCK_INTERFACE_OBJECT, PAResource3.PASelectableType_BOARD_COMPONENT_MODE),
    RSB_PLATFORM_INTERFACE ("Platform Interface",
            Icons.RSB_BLOCK_INTERFACE_OBJECT, PAResource3.PASelectableType_PLATFORM_INTERFACE),
	RSB_DSA_PLATFORM ("Platform", Icons.RSB_DSA_PLATFORM, PAResource3.PASelectableType_PLATFORM),

    // marker only
    END_DONT_USE("END", null),
    
    /**
     * The constants from here on have a null resource and no icon, so getResource returns null
     * unless setResource has been called.
     */
    ISO_ACCESS("Isolation Access",  null),	
    ISO_CELL("Isolation Cell",  null),
    ISO_DESIGN("Isolation Design",  null),	
    ISO_DEVICE("Isolation Device",  null),    
    ISO_DOMAIN("Isolation Domain",  null),
    ISO_MASTER("Isolation Master",  null),	
    ISO_PHYSICAL_SITE("Isolation Physical Site",  null),    
    ISO_SPEC("Isolation Spec",  null),	
	ISO_UNIT("Isolation Protection Unit",  null)
    ;   
    
	/**
	 * Set only by the constructors.
	 */
	private String m_name;
	/**
	 * Starts as the constructor's value, but setResource can replace it at any time.
	 */
	private Resource2 m_resource;
	/**
	 * Null for constants built with the two-argument constructor.
	 */
	private Icons detailKey;
	
    /**
     * Matches the constant identifier, such as "RSB_NET", not the display name: "System Net"
     * throws IllegalArgumentException, as Enum.valueOf does for an unknown name.
     */
    public static RsbObjectType findByName (final String name) {
        return RsbObjectType.valueOf(RsbObjectType.class, name);
    }

	/**
	 * Leaves detailKey null; the three-argument constructor chains here first and then sets it.
	 */
	RsbObjectType(final String name, final Resource2 resource)  {
		this.m_name = name;
		this.m_resource = resource;
	}

    /**
     * The resource is set by the chained call before the icon key is stored.
     */
    RsbObjectType(final String name, final Icons detailKey, final Resource2 resource)  {
        this(name, resource);
        this.detailKey = detailKey;
    }

    @Override
    public String getName() {
		return m_name;
	}

	/** The icon of the type, or null for constants declared without one. */
	public javax.swing.Icon getIcon () {
	    return detailKey != null ? detailKey.getIcon() : null;
	}

	/**
	 * Returns the raw key rather than the icon, and is null where no key was declared.
	 */
	public Icons getDetailKey () {
	    return detailKey;
	}
	
	@Override
    public void setResource(final Resource2 resource) {
		this.m_resource = resource;
	}

	@Override
    public Resource2 getResource() {
		return this.m_resource;
	}
	
	// unused list of the type labels
	private void initLabels() {
		String blockDesignLabel = "Block Design";
		String systemPlatformLabel = "Platform";
		String blockLabel = "Block";
		String subBlockLabel = "Sub-block";
		String externalPortLabel = "External Port";
		String portsLabel = "Ports";
		String blockPinLabel = "Block Pin";
		String externalInterfaceLabel = "External Interface";
		String externalInterfacesLabel = "External Interfaces";
		String blockInterfaceLabel = "Block Interface";
		String systemNetLabel = "System Net";
		String netsLabel = "Nets";
		String interfaceConnectionLabel = "Interface Connection";
		String interfaceConnectionsLabel = "Interface Connections";
		String addressSpaceLabel = "Address Space";
		String addressMemoryMapLabel = "Address Memory Map";
		String masterSegmentLabel = "Master Segment";
		String slaveSegmentLabel = "Slave Segment";
		String commentLabel = "Comment";
		String unconnectedInterfacesLabel = "Unconnected Interfaces";
		String connectedInterfacesLabel = "Connected Interfaces";
		String boardPartInterfaceLabel = "Board Part Interface";
		String masterPinsLabel = "Master Pins";
		String clockDomainLabel = "Clock Domain";
		String boardComponentModeLabel = "Board Component Mode";
		String platformInterfaceLabel = "Platform Interface";
		String segmentMasterLabel = "Master Segment";
		String segmentSlaveLabel = "Slave Segment";
		String addrSpaceSlaveSegmentLabel = "Slave Segment";
		String dsaPlatformLabel = "Platform";
		String dsaPlatformSystemViewLabel = "Platform";
		String pinGroupLabel = "Pin Group";
		String netGroupLabel = "Net Group";
		String addressPathLabel = "Address Path";
		String addressNetworkLabel = "Address Network";
	}
	
	/**
	 * Returns the Icons key itself, so ObjectType2's defaults getDefaultIcon and getIconProvider
	 * also return that key, or null, and not the javax.swing.Icon that getIcon resolves.
	 */
	@Override
    public Object getDetail() {
	    return getDetailKey();
	}
	
}
