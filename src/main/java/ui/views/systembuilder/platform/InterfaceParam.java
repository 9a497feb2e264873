/*
 * Lists the editable interface parameters, each with a display name, option key, value type, the
 * port type it applies to, a required flag and a tooltip. The five-argument constructor chains to
 * the six-argument one with required false, and the three-argument constructor chains to it with
 * the "not_an_option" key and no port type. The is methods sort the constants into editing kinds
 * such as plain strings, plain booleans, the default clock and the special options. There are two
 * lookups: fromName by constant name and findByName by display name.
 */
package ui.views.systembuilder.platform;

import ui.data.addr.InterfaceType;

enum InterfaceParam
{
	/**
	 * NAME and CLK_FREQ_HZ are the only constants marked required, and NAME and ENABLED are the
	 * only ones without a port type.
	 */
	NAME("Name", "not_an_option", String.class, null, true, "The name of the interface"),
	ENABLED("Enabled", boolean.class, "Whether this interface is enabled"),
	//AXI_MM
	AXI_MM_MEMPORT("Memport", "memport", String.class, InterfaceType.AXI_PORT, "The memory interface port type"),
	AXI_MM_SPTAG("SP Tag", "sptag", String.class, InterfaceType.AXI_PORT,
			"A user-defined tag that can be used to reference the port in v++ in addition to the physical port name. (optional)"),
	AXI_MM_MEMORY("Memory", "memory", String.class, InterfaceType.AXI_PORT,
			"The associated MIG IP instance and address segment (optional)"),
	//AXIS
	AXI_STR_TYPE("Type", "type", String.class, InterfaceType.AXIS_PORT, "Whether this streaming port is a master or slave port"),
	/**
	 * Shares the "sptag" option key with AXI_MM_SPTAG but has its own display name, so findByName
	 * can tell the two apart.
	 */
	AXI_STR_SPTAG("SP Tag (AXIS)", "sptag", String.class, InterfaceType.AXIS_PORT,
			"A user-defined tag that can be used to reference the port in v++ in addition to the physical port name. (optional)"),
	//CLOCK
	CLK_ID("ID", "id", int.class, InterfaceType.CLOCK, "The numeric id of the clock"),
	CLK_IS_DEFAULT("Is Default", "is_default", boolean.class, InterfaceType.CLOCK, "The default clock for the PL region"),
	CLK_PROC_SYS_RESET("Proc Sys Reset", "proc_sys_reset", String.class, InterfaceType.CLOCK,
			"The associated proc_sys_reset block for this clock that provides synchronized resets"),
	CLK_STATUS("Status", "status", String.class, InterfaceType.CLOCK, "Whether the clock rate is fixed or scalable"),
	CLK_FREQ_HZ("Frequency", "freq_hz", String.class, InterfaceType.CLOCK, true, "The clock frequency in MHz");

	private final String name;
	private final String option;
	private final Class<?> valueType;
	private final InterfaceType portType;
	private final boolean required;
	private final String tooltip;

	public static InterfaceParam fromName(final String name)
	{
		// Matches the constant name, such as "CLK_ID", not the display name; Enum.valueOf throws
		// IllegalArgumentException for an unknown name.
		return Enum.valueOf(InterfaceParam.class, name);
	}

	InterfaceParam(final String name, final String option, final Class<?> valueType, final InterfaceType portType,
								 final String tooltip)
	{
		this(name, option, valueType, portType, false, tooltip);
	}

	InterfaceParam(final String name, final String option, final Class<?> valueType, final InterfaceType portType,
								 final boolean required, final String tooltip)
	{
		this.name = name;
		this.valueType = valueType;
		this.portType = portType;
		this.option = option;
		this.required = required;
		this.tooltip = tooltip;
	}

	InterfaceParam(final String name, final Class<?> valueType, final String tooltip)
	{
		this(name, "not_an_option", valueType, null, tooltip);
	}

	public String getName()
	{
		return name;
	}

	public String getOption()
	{
		return option;
	}

	public boolean isSpecialType()
	{
		return this == AXI_MM_MEMPORT || this == AXI_STR_TYPE;
	}

	public boolean isIntType()
	{
		return valueType == Integer.class || valueType == int.class;
	}

	public boolean isPlainString()
	{
		// The SP tags count as plain strings here even though isSpecialOption also includes them;
		// only the memport and stream type are excluded.
		return valueType == String.class && !isSpecialType();
	}

	public boolean isBooleanType()
	{
		return valueType == Boolean.class || valueType == boolean.class;
	}

	public boolean isRequired()
	{
		return required;
	}
	
	public Class<?> getValueType()
	{
		return valueType;
	}

	public boolean isPlainBoolean()
	{
		// Since isDefaultClock holds only for CLK_IS_DEFAULT, ENABLED is the only plain boolean.
		return isBooleanType() && !isDefaultClock();
	}

	public boolean isDefaultClock()
	{
		return isBooleanType() && this == CLK_IS_DEFAULT;
	}

	public boolean isSpecialOption()
	{
		// Covers five constants: CLK_STATUS, both SP tags, AXI_MM_MEMPORT and AXI_STR_TYPE.
		return this == CLK_STATUS || isSpTag() || isSpecialType();
	}

	public boolean isSpTag()
	{
		return this == AXI_MM_SPTAG || this == AXI_STR_SPTAG;
	}

	/**
	 * Whether a value outside the offered options may be typed: only the SP tags, which are
	 * user-defined.
	 */
	public boolean allowsCustomValue()
	{
		return isSpTag();
	}

	public InterfaceType getPortType()
	{
		return portType;
	}

	public String getTooltip()
	{
		return tooltip;
	}

	public static InterfaceParam findByName(final String name)
	{
		// Linear search by display name that returns the first match, or null when none matches; a
		// null name throws NullPointerException.
		for (InterfaceParam ip : InterfaceParam.values())
		{
			if (name.equals(ip.getName()))
				return ip;
		}
		return null;
	}
}
