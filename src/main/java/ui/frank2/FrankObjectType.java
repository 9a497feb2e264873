/*
 * Enumerates the kinds of selectable objects for system, AIE, HLS, NoC and design views, each with
 * a display name and a message resource. getName returns the constructor's display name, which
 * several constants share ("Port", "Net", "Argument", "Tile"), so it does not identify a constant;
 * parse works on the constant identifier instead. The resource can be replaced at run time through
 * setResource and is null for many constants.
 */
package ui.frank2;

import ui.data.ObjectType2;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.core.resources.messages.Messages;

public enum FrankObjectType implements ObjectType2, ResourceHolder
{
	/*
	 * Frank Elements 
	 */
	FRANK_MEMORY("Memory", Messages.FrankSelectableType_MEMORY), 
	FRANK_SLR("SLR", Messages.FrankSelectableType_SLR), 
	FRANK_BOARD_PART("Board Part", Messages.FrankSelectableType_BOARD_PART), 
	FRANK_HOST("Host", Messages.FrankSelectableType_HOST), 
	FRANK_COMPUTE_UNIT("Compute Unit", Messages.FrankSelectableType_COMPUTE_UNIT), 
	FRANK_KERNEL("Kernel", Messages.FrankSelectableType_KERNEL), 
	FRANK_ARGUMENT("Argument", Messages.FrankSelectableType_ARGUMENT), 
	FRANK_KERNEL_PORT("Port", Messages.FrankSelectableType_PORT), 
	FRANK_COMPUTE_UNIT_PORT("Port", Messages.FrankSelectableType_PORT), 
	FRANK_COMPUTE_UNIT_ARG("Argument", Messages.FrankSelectableType_ARGUMENT), 
	FRANK_SYSTEM_CONNECTION("Net", Messages.FrankSelectableType_NET), 
	FRANK_DEVICE("Device", Messages.FrankSelectableType_DEVICE), 
	FRANK_CLOCK("Clock", Messages.FrankSelectableType_CLOCK),

	/*
	 * AIE Blocks Diagram Elements 
	 */
	FRANK_AIE_GRAPH_INSTANCE("Subgraph", Messages.FrankSelectableType_SUBGRAPH),
	/**
	 * SubgraphInstance reports FRANK_AIE_GRAPH_INSTANCE, so its type name is "Subgraph", while
	 * this constant displays as "Graph Instance".
	 */
	FRANK_AIE_BLOCK_INSTANCE("Graph Instance", Messages.FrankSelectableType_GRAPH_INSTANCE),
	FRANK_AIE_BLOCK_INSTANCE_PORT("Port", Messages.FrankSelectableType_PORT),
	FRANK_AIE_BUFFER_INSTANCE("Buffer", Messages.FrankSelectableType_BUFFER),
	FRANK_AIE_NET("Net", Messages.FrankSelectableType_NET),
	/**
	 * A null resource means getResource returns null until setResource supplies one.
	 */
	FRANK_AIE_BUFFER_PORT_CONNECTION("Buffer connected to Port", (Resource2)null),

	
	
	
	/**
	 * Tile and area kinds; FRANK_AIE_TILE_RANGE and FRANK_DEVICE_TILE both display as "Tile".
	 */
	FRANK_AIE_ARRAY_TILE("AI Engine Tile", Messages.FrankSelectableType_TILE),
	FRANK_AIE_MEM_TILE("AI Engine Memory Tile", (Resource2)null),
	FRANK_AIE_ARRAY_SHIM_TILE("AI Engine Array Interface", Messages.FrankSelectableType_SHIM),
	FRANK_AIE_PARTITION("Partition", Messages.FrankSelectableType_PARTITION),
	FRANK_AIE_TILE_RANGE("Tile", Messages.FrankSelectableType_TILE),

	
	
	FRANK_AIE_EVENT_TRACE_PORT("AI Engine Event Trace", (Resource2)null),
	
	
	
	/**
	 * FRANK_AIE_CORE_SITE shares the display name "AI Engine Tile" with FRANK_AIE_ARRAY_TILE and
	 * differs only in its message resource.
	 */
	FRANK_AIE_CORE_SITE("AI Engine Tile", Messages.FrankSelectableType_CORE_TILE), 
	FRANK_AIE_SHIM_TILE("AI Engine Array Interface", Messages.FrankSelectableType_SHIM_TILE),
	FRANK_AIE_STREAM_SWITCH_SITE("AI Engine Switch", Messages.FrankSelectableType_AI_ENGINE_SWITCH),
	FRANK_AIE_DMA_SITE("DMA Tile", Messages.FrankSelectableType_DMA_TILE),
	FRANK_AIE_MEM_TRACE_SITE("Memory Trace", (Resource2)null), 
	FRANK_AIE_CORE_TRACE_SITE("AI Engine Trace", (Resource2)null), 
	FRANK_AIE_SHIM_TRACE_SITE("Shim Trace",(Resource2) null),
	FRANK_AIE_CTRL_SITE("Ctrl Tile", Messages.FrankSelectableType_CTRL_TILE),

	FRANK_AIE_FIFO_SITE("Ctrl Tile", Messages.FrankSelectableType_CORE_TILE), 
	
	
	
	FRANK_AIE_SITE_CONNECTION("AI Engine Site Connection", Messages.FrankSelectableType_AI_ENGINE_SITE_CONNECTION),
	FRANK_AIE_MEMORY_BANK_SITE("AI Engine Memory Bank", Messages.FrankSelectableType_AI_ENGINE_MEMORY_BANK),


	/*
	 * AIE Constraints 
	 */
	FRANK_AIE_NODE_CONSTRAINT("AI Engine Node Constraint", Messages.FrankSelectableType_AI_ENGINE_NODE_CONSTRAINT),
	FRANK_AIE_PORT_CONSTRAINT("AI Engine Port Constraint", Messages.FrankSelectableType_AI_ENGINE_PORT_CONSTRAINT),
	FRANK_AIE_AREA_CONSTRAINT("AI Engine Area Constraint", Messages.FrankSelectableType_AI_ENGINE_AREA_CONSTRAINT),
	/**
	 * IsomorphicConstraint returns this constant, so its getTypeName yields "AI Engine Isomorphic
	 * Constraint".
	 */
	FRANK_AIE_ISOMORPHIC_CONSTRAINT("AI Engine Isomorphic Constraint", Messages.FrankSelectableType_AI_ENGINE_ISOMORPHIC_CONSTRAINT),
	
	
	
	/**
	 * Stall and trace kinds carry no message resource.
	 */
	FRANK_AIE_MEM_STALL("AI Engine Memory Stall", (Resource2)null),
	FRANK_AIE_LOCK_STALL("AI Engine Lock Stall", (Resource2)null),
	FRANK_AIE_CASCADE_STALL("AI Engine Cascade Stall", (Resource2)null),
	FRANK_AIE_STREAM_STALL("AI Engine Stream Stall", (Resource2)null),
	
	
	FRANK_TRACE_AIE_KERNEL_FUNCTION("AI Engine Trace Function", (Resource2)null),
	FRANK_TRACE_AIE_EVENTS_TABLE_ROW("AI Engine Trace Event", (Resource2)null),

	
	FRANK_AIE_PROFILE_INSTANCE("AI Engine Profile Instance", Messages.FrankSelectableType_AI_ENGINE_PROFILE_INSTANCE),
	FRANK_AIE_METRICS_BAR("AI Engine Performance Metrics Bar", Messages.FrankSelectableType_AI_ENGINE_PERFORMANCE_METRICS_BAR),

	FRANK_HLS_MODULE("HLS Module", Messages.FrankSelectableType_HLS_MODULE),
	FRANK_HLS_LOOP("HLS Loop", Messages.FrankSelectableType_HLS_LOOP),
	FRANK_HLS_LOOP_GROUP("HLS Loop Group", Messages.FrankSelectableType_HLS_LOOP_GROUP),
	FRANK_HLS_PRAGMA_FUNCTION("HLS Pragma Function", (Resource2)null),
	FRANK_HLS_PRAGMA_LOOP("HLS Pragma Loop", (Resource2)null),
	FRANK_HLS_PRAGMA_OP_TYPE("HLS Pragma Op Type", (Resource2)null),
	FRANK_HLS_PRAGMA_OP_DSP_TYPE("HLS Pragma Op Dsp Type", (Resource2)null),
	FRANK_HLS_PRAGMA_STORAGE_TYPE("HLS Pragma Storage Type", (Resource2)null),
	
	
	

	/*
	 * NOC top level 
	 */
	FRANK_NOC_PORT("Port", Messages.FrankSelectableType_PORT),
	FRANK_DEVICE_TILE("Tile", Messages.FrankSelectableType_TILE),
	FRANK_DEVICE_SLR("SLR", Messages.FrankSelectableType_SLR),
	FRANK_DEVICE_STATIC_REGION("Static Region", Messages.FrankSelectableType_STATIC_REGION),
	FRANK_DEVICE_DYNAMIC_REGION("Dynamic Region", Messages.FrankSelectableType_DYNAMIC_REGION),

	
	
	/**
	 * Design graph kinds, all without a message resource.
	 */
	FRANK_FLEXML_DESIGN("Design", (Resource2)null),
	FRANK_FLEXML_LAYER("Block", (Resource2)null),
	FRANK_FLEXML_CONNECTION("Connection", (Resource2)null),
	FRANK_FLEXML_OPERATOR("Operator", (Resource2)null),
	FRANK_FLEXML_PORT("Port", (Resource2)null),
	/**
	 * Last constant, with a null resource; it still appears in values() and parse("END_DONT_USE")
	 * returns it.
	 */
	END_DONT_USE("END", null);

	/**
	 * Set once by the constructor; unlike m_resource, there is no setter for it.
	 */
	private String m_name;
	private Resource2 m_resource;
	

	/**
	 * Uses the constant identifier, not the display name: parse("FRANK_HOST") returns FRANK_HOST,
	 * while parse("Host") throws IllegalArgumentException and null throws NullPointerException.
	 */
	public static FrankObjectType parse(String s)
	{
		return Enum.valueOf(FrankObjectType.class, s);
	}
	
	FrankObjectType(String name, Resource2 resource)
	{
		m_name = name;
		m_resource = resource;
	}

	@Override
	public String getName()
	{
		return m_name;
	}

	
	@Override
	public Object getDetail() {
		// Returns null for every constant.
		return null;
	}

	/**
	 * Each enum constant is a single instance for the whole JVM, so a resource set here is seen by
	 * every user of that constant.
	 */
	@Override
	public void setResource(Resource2 resource) {
		m_resource = resource;
	}

	@Override
	public Resource2 getResource() { 
		return m_resource;
	}
	
	/**
	 * Builds local strings only and assigns no field; getName still returns the names passed to
	 * the constructor.
	 */
	private void initLabels() {
		
		String FRANK_MEMORY = "Memory";
		String FRANK_SLR = "SLR";
		String FRANK_BOARD_PART = "Board Part";
		String FRANK_HOST = "Host";
		String FRANK_COMPUTE_UNIT = "Compute Unit";
		String FRANK_KERNEL = "Kernel";
		String FRANK_ARGUMENT = "Argument";
		String FRANK_KERNEL_PORT = "Kernel Port";
		String FRANK_COMPUTE_UNIT_PORT = "Compute Unit Port";
		String FRANK_AIE_BLOCK_INSTANCE_PORT = "Aie Block Instance Port";
		String FRANK_COMPUTE_UNIT_ARG = "Argument";
		String FRANK_SYSTEM_CONNECTION = "Net";
		String FRANK_DEVICE = "Device";
		String FRANK_AIE_GRAPH_INSTANCE = "Subgraph";
		String FRANK_AIE_BLOCK_INSTANCE = "Graph Instance";
		String FRANK_AIE_BUFFER_INSTANCE = "Buffer";
		String FRANK_AIE_NET = "Net";
		String FRANK_AIE_ARRAY_TILE = "Tile";
		String FRANK_AIE_ARRAY_SHIM_TILE = "Shim";
		String FRANK_AIE_PARTITION = "Partition";
		String FRANK_AIE_TILE_RANGE = "Tile";
		String FRANK_AIE_CORE_SITE = "Core Tile";
		String FRANK_AIE_SHIM_TILE = "Shim Tile";
		String FRANK_AIE_STREAM_SWITCH_SITE = "AI Engine Switch";
		String FRANK_AIE_DMA_SITE = "DMA Tile";
		String FRANK_AIE_CTRL_SITE = "Ctrl Tile";
		String FRANK_AIE_FIFO_SITE = "Ctrl Tile";
		String FRANK_AIE_SITE_CONNECTION = "AI Engine Site Connection";
		String FRANK_AIE_MEMORY_BANK_SITE = "AI Engine Memory Bank";
		String FRANK_AIE_NODE_CONSTRAINT = "AI Engine Node Constraint";
		String FRANK_AIE_PORT_CONSTRAINT = "AI Engine Port Constraint";
		String FRANK_AIE_CONSTRAINT = "AI Engine Constraint";
		String FRANK_AIE_AREA_CONSTRAINT = "AI Engine Area Constraint";
		String FRANK_AIE_ISOMORPHIC_CONSTRAINT = "AI Engine Isomorphic Constraint";

		String FRANK_AIE_PROFILE_INSTANCE = "AI Engine Profile Instance";
		String FRANK_AIE_METRICS_BAR = "AI Engine Performance Metrics Bar";
		String FRANK_HLS_MODULE = "HLS Module";
		String FRANK_HLS_LOOP = "HLS Loop";
		String FRANK_HLS_LOOP_GROUP = "HLS Loop Group";
		String FRANK_NOC_PORT = "Port";
	}

}
