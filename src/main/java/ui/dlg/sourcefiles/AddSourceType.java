/*
 * Enumerates the kinds of add-sources operation, each pairing a fixed title string with a
 * Resource2 handed out through the ResourceHolder interface. Callers test which operation they
 * hold with the is... predicates, each an identity check against one constant, and can look one up
 * by its constant name with fromName.
 */
package ui.dlg.sourcefiles;

import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.resources.PaResource;

/**
 * The different operations for adding sources
 */
public enum AddSourceType implements ResourceHolder
{

	GATELEVEL_SOURCES("Add Netlist Sources", 				PaResource.AddSrcType_ADD_NETLIST_SOURCES),
	SYSGEN_SOURCES("Add System Generator Sources", 			PaResource.AddSrcType_ADD_SYSTEM_GENERATOR_SOURCES),
	BLOCK_DIAGRAM_SOURCES("Add Block Design Sources",	 	PaResource.AddSrcType_ADD_BLOCK_DESIGN_SOURCES),
	SOURCES("Add Sources", 									PaResource.AddSrcType_ADD_SOURCES),
	SIMULATION_SOURCES("Add Simulation Sources", 			PaResource.AddSrcType_ADD_SIMULATION_SOURCES),
	RECONFIG("Add Reconfigurable Logic Sources", 			PaResource.AddSrcType_ADD_RECONFIGURABLE_LOGIC_SOURCES),
	IP("Add Existing IP", 									PaResource.AddSrcType_ADD_EXISTING_IP),
	ELFS("Add Existing ELF Files", 							PaResource.AddSrcType_ADD_ELF_SOURCES),
	HARDWARE_SOURCES("Add Hardware Sources", 				PaResource.AddSrcType_ADD_HARDWARE_SOURCES),
	/**
	 * Shares its title with ELFS, so only identity or the resource tells the two apart.
	 */
	SIMULATION_ELFS("Add Existing ELF Files", 				PaResource.AddSrcType_ADD_EXISTING_ELF_FILES),
	;

	private  String m_title;
	private Resource2                  m_resource;

	/**
	 * Matches the exact constant name, such as "IP", not the title; an unknown name throws
	 * IllegalArgumentException and null throws NullPointerException.
	 */
	public static AddSourceType fromName(String name)
	{
		return Enum.valueOf(AddSourceType.class, name);
	}

	AddSourceType(String str, Resource2 resource)
	{
		m_title = str;
		m_resource = resource;
	}

	public boolean isSources()
	{
		return this == SOURCES;
	}

	public boolean isSimulationSources()
	{
		return this == SIMULATION_SOURCES;
	}

	public boolean isReconfigurable()
	{
		return this == RECONFIG;
	}

	public boolean isExistingIp()
	{
		return this == IP;
	}

	public boolean isSystemGenerator()
	{
		return this == SYSGEN_SOURCES;
	}

	public boolean isBlockDesign()
	{
		return this == BLOCK_DIAGRAM_SOURCES;
	}

	public boolean isHardware() {
		return this == HARDWARE_SOURCES;
	}

	public boolean isElfSources() {
		return this == ELFS;
	}

	public boolean isSimulationElf() {
		return this == SIMULATION_ELFS;
	}

	public boolean isGateLevel() {
		return this == GATELEVEL_SOURCES;
	}

	public String getTitle()
	{
		return m_title;
	}

	@Override
	public Resource2 getResource() {
		return m_resource;
	}

	/**
	 * Replaces the resource on the single shared constant, so every user of this operation sees
	 * the change for the rest of the run.
	 */
	@Override
	public void setResource(Resource2 resource) {
		m_resource = resource;
	}

}
