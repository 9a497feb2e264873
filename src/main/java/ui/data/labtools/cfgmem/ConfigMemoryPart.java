package ui.data.labtools.cfgmem;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.common.filter.StringList;
import ui.data.labtools.lthwdatai;
import ui.utils.StringUtils2;

/**
 * A wrapper for the CfgMemPart native structure
 */
public class ConfigMemoryPart
extends NativeWrapper
implements SelectableObject, Self {

	/**
	 * The number of bytes in a Megabyte.
	 */
	public static final long BYTES_PER_MEGABYTE  = 1024L * 1024L;

	/**
	 * The configuration memory MEM_TYPE Value of BPI.
	 */
	public static final String TYPE_BPI  = "bpi";

	/**
	 * The configuration memory MEM_TYPE Value of SPI.
	 */
	public static final String TYPE_SPI  = "spi";

	/**
	 * The configuration memory MEM_TYPE Value of QSPI.
	 */
	public static final String TYPE_QSPI  = "qspi";

	/**
	 * The configuration memory MEM_TYPE Value of NOR.
	 */
	public static final String TYPE_NOR  = "nor";

	/**
	 * The configuration memory MEM_TYPE Value of NAND.
	 */
	public static final String TYPE_NAND  = "nand";

	/**
	 * The configuration memory MEM_TYPE Value of EMMC.
	 */
	public static final String TYPE_EMMC  = "emmc";

	/**
	 * The configuration memory MEM_TYPE Value of OSPI.
	 */
	public static final String TYPE_OSPI  = "ospi";

	/**
	 * The configuration memory DATA_WIDTH Value of X8-Dual_Parallel.
	 */
	public static final String TYPE_X8_DUAL_PARALLEL  = "x8-dual_parallel";

	/**
	 * Construct a ConfigMemoryPart from the given internalPointer/native pointer.
	 * 
	 * @param internalPointer The pointer to the native CfgMemPart.
	 */
	public ConfigMemoryPart( final long internalPointer ){
		super( internalPointer );
	}

	/**
	 * Get the Name attribute of the CfgMemPart.
	 * 
	 * @return The Name attribute of the CfgMemPart.
	 */
	@Override
	public String getName(){
		// Every attribute getter reads one named parameter from the native object. These names are
		// the keys.
		return lthwdatai.LTDParamObj_getParam( this.handle, "NAME" );
	}

	/**
	 * Get an appropriate string from this object.
	 * 
	 * @param tag The ObjectTag to use for the string.
	 * @return An appropriate string from this object.
	 */
	@Override
	public String getSelectableName( final Object tag ){
		return this.getName();
	}

	/**
	 * Get the object type (attributes) of this object.
	 * 
	 * @return The object type (attributes) of this object.
	 */
	@Override
	public ObjectType2 getObjectType(){
		return ObjectType.HW_CONFIG_MEMORY_PART;
	}

	/**
	 * Get a readable name for the type of object.
	 * 
	 * @return getObjectType().getName();
	 */
	@Override
	public String getTypeName(){
		return this.getObjectType().getName();
	}

	/**
	 * Get the MEM_DEVICE attribute.
	 * 
	 * @return The MEM_DEVICE attribute.
	 */
	public String getMemDevice(){
		return lthwdatai.LTDParamObj_getParam( this.handle, "MEM_DEVICE" );
	}

	/**
	 * Get the MEM_DEVICE_ALIAS attribute.
	 * 
	 * @return The MEM_DEVICE_ALIAS attribute.
	 */
	public String getMemDeviceAlias(){
		return lthwdatai.LTDParamObj_getParam( this.handle, "MEM_DEVICE_ALIAS" );
	}

	/**
	 * Get the MEM_FAMILY attribute.
	 * 
	 * @return The MEM_FAMILY attribute.
	 */
	public String getMemFamily(){
		return lthwdatai.LTDParamObj_getParam( this.handle, "MEM_FAMILY" );
	}

	/**
	 * Get the MEM_TYPE attribute.
	 * 
	 * @return The MEM_TYPE attribute.
	 */
	public String getMemType(){
		return lthwdatai.LTDParamObj_getParam( this.handle, "MEM_TYPE" );
	}

	/**
	 * Is this a BPI ConfigMemoryPart?
	 * 
	 * @return true if this is a BPI ConfigMemoryPart.
	 */
	public boolean isBpi(){
		// The constant is on the left, so a null MEM_TYPE gives false rather than throwing.
		return TYPE_BPI.equals( this.getMemType() );
	}

	/**
	 * Is this a NAND ConfigMemoryPart?
	 * 
	 * @return true if this is a NAND ConfigMemoryPart.
	 */
	public boolean isNand(){
		return TYPE_NAND.equals( this.getMemType() );
	}

	/**
	 * Is this a NOR ConfigMemoryPart?
	 * 
	 * @return true if this is a NOR ConfigMemoryPart.
	 */
	public boolean isNor(){
		return TYPE_NOR.equals( this.getMemType() );
	}

	/**
	 * Is this a SPI ConfigMemoryPart?
	 * 
	 * @return true if this is a SPI ConfigMemoryPart.
	 */
	public boolean isSpi(){
		return TYPE_SPI.equals( this.getMemType() );
	}

	/**
	 * Is this a QSPI ConfigMemoryPart?
	 * 
	 * @return true if this is a QSPI ConfigMemoryPart.
	 */
	public boolean isQspi(){
		return TYPE_QSPI.equals( this.getMemType() );
	}

	/**
	 * Is this a eMMC ConfigMemoryPart?
	 * 
	 * @return true if this is a eMMC ConfigMemoryPart.
	 */
	public boolean isEmmc(){
		return TYPE_EMMC.equals( this.getMemType() );
	}

	/**
	 * Is this a OSPI ConfigMemoryPart?
	 * 
	 * @return true if this is a OSPI ConfigMemoryPart.
	 */
	public boolean isOspi(){
		return TYPE_OSPI.equals( this.getMemType() );
	}

	/**
	 * Is this a NAND, QSPI or OSPI ConfigMemoryPart?
	 * 
	 * @return true if this is a NAND, QSPI or OSPI ConfigMemoryPart.
	 */
	public boolean isNandOrQspiOrOspi() {
		String memType = this.getMemType();
		boolean test = false;
		// The comparison is exact and case-sensitive. An empty type matches none of the three.
		if(StringUtils2.isNotEmpty( memType )) {
			test = ( memType.equals( TYPE_NAND ) || memType.equals( TYPE_QSPI ) || memType.equals( TYPE_OSPI ) );
		}
		return test;
	}

	/**
	 * Is this a custom ConfigMemoryPart?
	 * 
	 * @return true if this is a custom ConfigMemoryPart.
	 */
	public boolean isCustom(){
		return lthwdatai.CfgMemPart_isCustom( this.handle );
	}

	/**
	 * Is the DATA_WIDTH of this ConfigMemoryPart x8-dual_parallel?
	 * 
	 * @return true if this is a dual parallel ConfigMemoryPart.
	 */
	public boolean isDualParallel(){
		// Exact, case-sensitive match against the DATA_WIDTH text.
		return TYPE_X8_DUAL_PARALLEL.equals( this.getDataWidth() );
	}

	/**
	 * Get the MEM_MANUFACTURER attribute.
	 * 
	 * @return The MEM_MANUFACTURER attribute.
	 */
	public String getManufacturer(){
		return lthwdatai.LTDParamObj_getParam( this.handle, "MEM_MANUFACTURER" );
	}

	/**
	 * Get the MEM_INTERFACE_FILE attribute.
	 * 
	 * @return The MEM_INTERFACE_FILE attribute.
	 */
	public String getInterfaceFile(){
		return lthwdatai.LTDParamObj_getParam( this.handle, "MEM_INTERFACE_FILE" );
	}

	/**
	 * Get the MEM_SIZE attribute.
	 * 
	 * @return The MEM_SIZE attribute.
	 */
	public String getSize(){
		return lthwdatai.LTDParamObj_getParam( this.handle, "MEM_SIZE" );
	}

	/**
	 * Get the MEM_DENSITY attribute.
	 * 
	 * @return The MEM_DENSITY attribute.
	 */
	public String getDensity(){
		return lthwdatai.LTDParamObj_getParam( this.handle, "MEM_DENSITY" );
	}

	/**
	 * Get the MEM_SIZE attribute in bytes that is the size attribute in Megabytes.
	 * -1 if the size can't be computed.
	 * 
	 * @return The MEM_SIZE attribute in bytes.
	 */
	public long getSizeInBytes(){
		// -1 is returned when MEM_SIZE is missing or not an integer, because every exception is
		// swallowed.
		long sizeInBytes = -1;
		try {
			// Long.parseLong makes the product a long. Example: "128" gives 128 * 1024 * 1024 =
			// 134217728.
			sizeInBytes = Long.parseLong( this.getSize() ) * 1024 * 1024 ;
		} catch( Exception ex ){}
		return sizeInBytes;
	}

	/**
	 * Get the DATA_WIDTH attribute like "x8-dual_parallel".
	 * 
	 * @return The DATA_WIDTH attribute.
	 */
	public String getDataWidth(){
		return lthwdatai.LTDParamObj_getParam( this.handle, "DATA_WIDTH" );
	}

	/**
	 * Get the compatible RS Pins.
	 * 
	 * @return The compatible RS Pins. Null if none exist.
	 */
	public StringList getCompatibleRsPins(){
		long id = lthwdatai.CfgMemPart_getCompatibleRsPins( this.handle );
		// Returns null, not an empty list, when the native handle is 0.
		if( id != 0 ){
			return new StringList( id );
		}
		return null;
	}

	/**
	 *  Get the NUM_CFG_FILES attribute, 1 if it can't be parsed.
	 * 
	 * @return The NUM_CFG_FILES attribute.
	 */
	public int getNumConfigurationFiles(){
		// Falls back to 1 when NUM_CFG_FILES is missing or not an integer. Example: "2" gives 2.
		int numFiles = 1;
		try {
			numFiles = Integer.parseInt( lthwdatai.LTDParamObj_getParam( this.handle, "NUM_CFG_FILES" ) );
		} catch( Exception ex ){ }
		return numFiles;
	}

	/**
	 * Get an info string about this object.
	 * 
	 * @param detailed Should more detailed info be returned?
	 * 
	 * @return An info string about this object.
	 */
	@Override
	public String getInfo( final boolean detailed ){
		// The detailed flag is not used.
		return this.getTypeName();
	}

	/**
	 * Get a String representation of this ConfigMemoryPart.
	 * 
	 * @return The String representation of this ConfigMemoryPart.
	 */
	@Override
	public String toString(){
		return this.getName();
	}

	/**
	 * Get a TclAny representation for this ConfigMemoryPart.
	 *
	 * @return A TclAny representation for this ConfigMemoryPart.
	 */
	@Override
	public TclAny self(){
		TclAny tclAny = new TclAny();
		lthwdatai.getTclAnyForCfgMemPart( this.getPointer(), tclAny.getPointer() );		
		return tclAny;
	}


	/**
	 * The pointer to the native CfgMemPart, as commands take it.
	 */
	public long getNativePointer(){
		return this.handle;
	}
}
