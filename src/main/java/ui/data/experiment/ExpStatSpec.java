package ui.data.experiment;

import ui.data.common.NativeWrapper;

public class ExpStatSpec extends NativeWrapper {
	/**
	 * These values come from the native library when the class loads. They are not compile-time
	 * constants, so they cannot be used as switch case labels; compare with if-else instead.
	 */
	public static final int ST_UNKNOWN = xperimenti.get_ExpTypes_ST_UNKNOWN();
	public static final int ST_LONG = xperimenti.get_ExpTypes_ST_LONG();
	public static final int ST_DOUBLE = xperimenti.get_ExpTypes_ST_DOUBLE();
	public static final int ST_STRING = xperimenti.get_ExpTypes_ST_STRING();
	public static final int ST_DTSTAMP = xperimenti.get_ExpTypes_ST_DTSTAMP();
	public static final int ST_TIME = xperimenti.get_ExpTypes_ST_TIME();

	/**
	 * The same stat types under the names the report tables use.
	 */
	public static final int TYPE_LONG = ST_LONG;
	public static final int TYPE_DOUBLE = ST_DOUBLE;
	public static final int TYPE_STRING = ST_STRING;
	public static final int TYPE_DTSTAMP = ST_DTSTAMP;
	public static final int TYPE_TIME = ST_TIME;

	public ExpStatSpec(long p_statSpec) {
		super(p_statSpec);
	}

	/**
	 * Retrieves the name of the stat spec
	 * 
	 * @return the stat spec's name
	 */
	public String getName() {
		return xperimenti.ExpStatSpec_getName(handle);
	}

	/**
	 * Retrieves the description of the stat spec
	 * 
	 * @return the stat spec's description
	 */
	public String getDescription() {
		return xperimenti.ExpStatSpec_getDescription(handle);
	}

	/**
	 * Retrieves the stat type of the spec
	 * 
	 * @return the spec type. Will be one of the ExpStatSpec static types
	 */
	public int getStatType() {
		// Compare the result against the ST_ constants above.
		return xperimenti.ExpStatSpec_getStatType(handle);
	}

	public int getDigits() {
		return xperimenti.ExpStatSpec_getDigits(handle);
	}
	
	public String getTooltip() {
		return xperimenti.ExpStatSpec_getTooltip(handle);
	}

}
