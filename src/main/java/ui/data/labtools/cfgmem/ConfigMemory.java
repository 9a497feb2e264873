package ui.data.labtools.cfgmem;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.common.filter.StringList;
import ui.data.labtools.HwDevice;
import ui.data.labtools.lthwdatai;
import ui.utils.StringUtils2;

/**
 * Wraps the HWCfgMem Native Object
 */
public class ConfigMemory
extends NativeWrapper
implements SelectableObject, Self {

	/**
	 * The magic number of address range that returns in the getAddressRange.
	 * That means to read/write the entire device.
	 */
	private static final String ENTIRE_DEVICE_ADDRESS = "entire_device";

	/**
	 * Construct a ConfigMemory from the given internalPointer/native pointer.
	 * 
	 * @param internalPointer The pointer to the native HWCfgMem.
	 */
	public ConfigMemory( long internalPointer ){
		super( internalPointer );
	}

	/**
	 * Get the user name of this ConfigMemory.
	 * 
	 * @return The Name of the ConfigMemory.
	 */
	public String getConfigName(){
		// getName, getSelectableName and toString all return this value.
		return lthwdatai.XHWCfgMem_getName( this.handle );
	}

	/**
	 * Get the name of this ConfigMemory. 
	 * 
	 * @return The Config Memory Name.
	 */
	@Override
	public String getName(){
		return this.getConfigName();
	}

	/**
	 * Get the HWDevice that is associated with this ConfigMemory.
	 * 
	 * @return The HWDevice that is associated with this ConfigMemory.
	 */
	public HwDevice getDevice(){
		HwDevice device = null;
		// A 0 handle yields null. Each call wraps the handle in a new HwDevice object.
		long ptr = lthwdatai.HWCfgMem_getDeviceHandle( this.handle );
		if( ptr != 0 ){
			device = new HwDevice( ptr );
		}
		return device;
	}

	/**
	 * Set the HWDevice that is associated with this ConfigMemory.
	 * 
	 * @param device The HWDevice to associate with this ConfigMemory.
	 */
	public void setDevice( final HwDevice device ){
		// A null device is ignored. The existing association is left unchanged and cannot be
		// cleared through this method.
		if( device != null ){
			lthwdatai.HWCfgMem_setDeviceHandle( this.handle, device.getPointer() );
		}
	}

	/**
	 * Get the CfgMemPart that is associated with this ConfigMemory.
	 * 
	 * @return The CfgMemPart that is associated with this ConfigMemory.
	 */
	public ConfigMemoryPart getPart(){
		ConfigMemoryPart part = null;
		// A 0 handle yields null. Each call returns a new wrapper object.
		long ptr = lthwdatai.HWCfgMem_getCfgMemPart( this.handle );
		if( ptr != 0 ){
			part = new ConfigMemoryPart( ptr );
		}
		return part;
	}

	/**
	 * The same as getPart.
	 * 
	 * @return The CfgMemPart that is associated with this ConfigMemory.
	 */
	public ConfigMemoryPart getMemoryPart(){
		return this.getPart();
	}

	/**
	 * The same as getPart.
	 * 
	 * @return The CfgMemPart that is associated with this ConfigMemory.
	 */
	public ConfigMemoryPart getConfigMemPart(){
		return this.getPart();
	}

	/**
	 * Set the CfgMemPart that is associated with this ConfigMemory.
	 * 
	 * @param part The CfgMemPart to associate with this ConfigMemory.
	 */
	public void setPart( final ConfigMemoryPart part ){
		// A null part is ignored, and the current part stays associated.
		if( part != null ){
			lthwdatai.HWCfgMem_setCfgMemPart( this.handle, part.getPointer() );
		}
	}

	/**
	 * Get the Program Startup value for this ConfigMemory.
	 * 
	 * @return The Program Startup value for this ConfigMemory.
	 */
	public String getProgramStartup(){
		return lthwdatai.XHWCfgMem_getProgramStartup( this.handle );
	}

	/**
	 * Get the Program RsPins for this ConfigMemory.
	 * 
	 * @return The Program RsPins for this ConfigMemory.
	 */
	public String getProgramRsPins(){
		return lthwdatai.XHWCfgMem_getProgramRsPins( this.handle );
	}

	/**
	 * Get the Unused Pin Terminator for this ConfigMemory.
	 * 
	 * @return The Unused Pin Terminator for this ConfigMemory.
	 */
	public String getUnusedPinTermination(){
		return lthwdatai.XHWCfgMem_getProgramUnusedPinTermination( this.handle );
	}

	/**
	 * Get the Address Range from this ConfigMemory.
	 * The value may be ENTIRE_DEVICE_ADDRESS, meaning the entire device.
	 * 
	 * @return The Address Range for the ConfigMemory.
	 */
	public String getAddressRange(){
		// May return ENTIRE_DEVICE_ADDRESS instead of an actual range.
		return lthwdatai.XHWCfgMem_getProgramAddressRange( this.handle );
	}

	/**
	 * Is this ConfigMemory specifying that that full device should be programmed.
	 * 
	 * @return true if this ConfigMemory will program the full device. False if the ConfigMemory is
	 * only programming a subset of the device.
	 */
	public boolean isEntireDevice(){
		String addressRange = this.getAddressRange();
		// Only an exact, case-sensitive match of ENTIRE_DEVICE_ADDRESS counts. Any other value,
		// including an empty one, means a subset of the device.
		return( !StringUtils2.isEmpty( addressRange ) && addressRange.equals( ENTIRE_DEVICE_ADDRESS ) );
	}

	/**
	 * Get an appropriate string from this object.
	 * 
	 * @param tag The Object Tag to use for the string.
	 * 
	 * @return An appropriate string from this object.
	 */
	@Override
	public String getSelectableName( Object tag ){
		// The tag is not used; the name is returned for every tag.
		return this.getName();
	}

	/**
	 * Get the object type (attributes) of this object.
	 * 
	 * @return The object type (attributes) of this object.
	 */
	@Override
	public ObjectType2 getObjectType(){
		return ObjectType.HW_CONFIG_MEMORY;
	}

	/**
	 * Get a readable name for the type of object.
	 * 
	 * @return A readable name for this object type.
	 */
	@Override
	public String getTypeName(){
		return this.getObjectType().getName();
	}

	/**
	 * Get additional info about this object.
	 * 
	 * @param detailed Get detailed info?
	 * 
	 * @return Additional info about this object.
	 */
	@Override
	public String getInfo( boolean detailed ){
		// The detailed flag is not used, so the result is always the type name.
		return this.getTypeName();
	}

	/**
	 * Get the StringList for the program files for this ConfigMemory.
	 * 
	 * @return The StringList for the program files for this ConfigMemory.
	 */
	public StringList getProgramFiles(){
		StringList programFiles = null;
		// A 0 handle gives null here. The eMMC option getters return an empty list in that case
		// instead.
		long list = lthwdatai.XHWCfgMem_getProgramFiles( this.handle );
		if( list != 0L ){
			programFiles = new StringList( list );
		}
		return programFiles;
	}

	/**
	 * Get the program file for this ConfigMemory.
	 * 
	 * @return The program file for this ConfigMemory.
	 */
	public String getProgramFile(){
		return lthwdatai.XHWCfgMem_getProgramFile( this.handle );
	}

	/**
	 * Get the secondary program file for this ConfigMemory.
	 * 
	 * @return The secondary program file for this ConfigMemory.
	 */
	public String getProgramFileSecondary(){
		return lthwdatai.XHWCfgMem_getProgramFile2( this.handle );
	}

	/**
	 * Get the program PRM file for this ConfigMemory.
	 * 
	 * @return The program PRM file for this ConfigMemory.
	 */
	public String getProgramPrmFile(){
		return lthwdatai.XHWCfgMem_getProgramPrmFile( this.handle );
	}

	/**
	 * Get the StringList for the program PRM files for this ConfigMemory.
	 * 
	 * @return The StringList for the program PRM files for this ConfigMemory.
	 */
	public StringList getProgramPrmFiles(){
		StringList programPrmFiles = null;
		// Null when the native list handle is 0.
		long list = lthwdatai.XHWCfgMem_getProgramPrmFiles( this.handle );
		if( list != 0L ){
			programPrmFiles = new StringList( list );
		}
		return programPrmFiles;
	}

	/**
	 * Is the ConfigMemory set to erase the device.
	 * 
	 * @return True if this ConfigMemory is set to erase the device.
	 */
	public boolean isEraseEnabled(){
		return lthwdatai.XHWCfgMem_getProgramErase( this.handle );
	}

	/**
	 * Is the ConfigMemory set to check if the device is currently blank.
	 * 
	 * @return True if this ConfigMemory is set to check if the device is blank.
	 */
	public boolean isBlankCheckEnabled(){
		return lthwdatai.XHWCfgMem_getProgramBlankCheck( this.handle );
	}

	/**
	 * Is the ConfigMemory set to verify the devices data.
	 * 
	 * @return True if this ConfigMemory is set to verify the device's memory data.
	 */
	public boolean isVerifyEnabled(){
		return lthwdatai.XHWCfgMem_getProgramVerify( this.handle );
	}

	/**
	 * Is the ConfigMemory set to actually program the device.
	 * 
	 * @return True if this ConfigMemory is set to program the device.
	 */
	public boolean isCfgEnabled(){
		return lthwdatai.XHWCfgMem_getProgramCfg( this.handle );
	}

	/**
	 * Is the ConfigMemory set to use a checksum.
	 * 
	 * @return True if this ConfigMemory is set to use a checksum.
	 */
	public boolean isChecksumEnabled(){
		return lthwdatai.XHWCfgMem_getProgramChecksum( this.handle );
	}

	/**
	 * Get the Program Offset for this ConfigMemory.
	 * 
	 * @return The Program Offset for this ConfigMemory.
	 */
	public String getProgramOffset(){
		// The native offset is turned into its decimal text by String.valueOf.
		return String.valueOf( lthwdatai.XHWCfgMem_getProgramOffset( this.handle ) );
	}

	/**
	 * Get the number of configuration files for this ConfigMemory.
	 * 
	 * @return The number of configuration files for this ConfigMemory.
	 */
	public int getNumConfigurationFiles(){
		// Read from the native HWCfgMem. ConfigMemoryPart has its own count, which falls back to
		// 1.
		return lthwdatai.XHWCfgMem_getNumConfigurationFiles( this.handle );
	}

	/**
	 * Get if the given file can be used as an FSBL file for an HwDevice part.
	 * 
	 * @param FSBLFile : FSBL file name
	 * 
	 * @return True if the given file is valid, False otherwise.
	 */
	public boolean isValidFsblFile( final String FSBLFile ){
		return lthwdatai.XHWCfgMem_isValidFSBLFile( this.handle , FSBLFile );
	}

	/**
	 * Get if the address range is a valid one for reading back an HwDevice part.
	 *
	 * @param offset : the readback offset
	 * @param maxAddress : the max address of the readback range
	 * 
	 * @return True if the given range is valid, False otherwise.
	 */
	public boolean isValidReadbackRange( final String offset, final String maxAddress ){
		return lthwdatai.XHWCfgMem_isValidReadbackRange( this.handle, offset, maxAddress );
	}	

	/**
	 * Get the selected clock speed for the eMMC memory part.
     *
	 * @return The selected clock speed for the eMMC memory part.
	 */
	public String getEmmcClockFrequency(){
		return lthwdatai.XHWCfgMem_getEmmcClockFrequency( this.handle );
	}

	/**
	 * Get the selected size for the eMMC memory part.
     *
	 * @return The selected size for the eMMC memory part.
	 */
	public String getEmmcPartitionSize(){
		return lthwdatai.XHWCfgMem_getEmmcPartitionSize( this.handle );
	}

	/**
	 * Get the selected partition type for the eMMC memory part.
     *
	 * @return The selected partition type for the eMMC memory part.
	 */
	public String getEmmcPartitionType(){
		return lthwdatai.XHWCfgMem_getEmmcPartitionType( this.handle );
	}

	/**
	 * Get the available clock speeds for the eMMC memory part.
	 * 
     * @return the available clock speeds for the eMMC memory part.
	 */
	public StringList getEmmcFreqOptions(){
		StringList options = null;
	    // Never returns null. A 0 handle gives an empty StringList.
	    long ptr = lthwdatai.XHWCfgMem_getEmmcFreqOptions( this.handle );
	    if( ptr != 0 ){
	    	options = new StringList( ptr );
	    } else {
	      	options = new StringList();
	    }
	    return options;
	}

	/**
	 * Get the available sizes for the eMMC memory part.
     *
	 * @return the available sizes for the eMMC memory part.
	 */
	public StringList getEmmcPartitionSizeOptions(){
		StringList options = null;
	    long ptr = lthwdatai.XHWCfgMem_getEmmcPartitionSizeOptions( this.handle );
	    if( ptr != 0 ){
	    	options = new StringList( ptr );
	    } else {
	    	options = new StringList();
	    }
	    return options;
	}

	/**
	 * Get the available partition types for the eMMC memory part.
     *
	 * @return the available partition types for the eMMC memory part.
	 */
	public StringList getEmmcPartitionTypeOptions(){
		StringList options = null;
	    long ptr = lthwdatai.XHWCfgMem_getEmmcPartitionTypeOptions( this.handle );
	    if( ptr != 0 ){
	    	options = new StringList( ptr );
	    } else {
	    	options = new StringList();
	    }
	    return options;
	}

	/**
	 * Get a String representation for this ConfigMemory.
	 *
	 * @return A String representation for this ConfigMemory.
	 */
	@Override
	public String toString(){
		return this.getName();
	}

	/**
	 * Get a TclAny representation for this ConfigMemory.
	 *
	 * @return A TclAny representation for this ConfigMemory.
	 */
	@Override
	public TclAny self(){
		// Created empty and filled in by the native call that follows.
		TclAny tclAny = new TclAny();
		lthwdatai.getTclAnyForHWCfgMem( this.getPointer(), tclAny.getPointer() );		
		return tclAny;
	}
}
