package ui.data.device.iobank;

import ui.data.FloorplanSession;
import ui.data.common.OwnedWrapper;
import ui.data.common.filter.FloatSet;
import ui.data.device.clock.ClockRegion;
import ui.data.device.lists.ClockRegionModel;
import ui.data.device.model.IOStandardSet;
import ui.data.device.iopli;
import ui.data.common.array.floatArray;

/**
 * Class exposes some information about IO Banks on the device.
 */
public class IOBankInfo extends OwnedWrapper {
    /**
     * Creates a new native object for the session, freed through releaseNative.
     */
    public IOBankInfo(FloorplanSession session) {
        super(iopli.new_IOBankInfo(session.getPointer()), true);
    }
    
    @Override
    public void releaseNative() {
        iopli.delete_IOBankInfo(handle);
    }
    
    
    
    // Total number of pins in this bank.
    public int countPinsOf(IOBank bank) {
        return bank.getPinCount();
    }

    // Pins in this bank that are not user pins.
    public int countFreePins(IOBank bank) {
        // Example: a bank with 52 pins and 48 user pins has 4 free.
        return countPinsOf(bank) - countUserPins(bank);
    }

    // User pins in this bank.
    public int countUserPins(IOBank bank) {
        // The native count is narrowed to int by the cast.
        return (int)iopli.IOBankInfo_getTotalUserPinCount(handle, bank.getPointer());
    }

    // Prohibited pins in this bank.
    public int countProhibitedPins(IOBank bank) {
        return (int)iopli.IOBankInfo_getProhibitedUserPinCount(handle, bank.getPointer());
    }

    // Assigned pins in this bank.
    public int countAssignedPins(IOBank bank) {
        return (int)iopli.IOBankInfo_getAssignedUserPinCount(handle, bank.getPointer());
    }

    // Available pins in this bank.
    public int countAvailablePins(IOBank bank) {
        return (int)iopli.IOBankInfo_getAvailableUserPinCount(handle, bank.getPointer());
    }

    // Returns the set of IOStd's being used by any ports in this bank. 
    public IOStandardSet getIoStds(IOBank bank) {
        // A new set is created empty and filled by the native layer on each call.
        IOStandardSet ioStds = new IOStandardSet();
        iopli.IOBankInfo_getIOStdsUsed(handle, 
                                            ioStds.getPointer(), 
                                                bank.getPointer());
        return ioStds;
    }
  
    // Returns the set of Vref types being used by any ports in this bank. 
    public FloatSet getVrefs(IOBank bank) {
        FloatSet vrefs = new FloatSet();
        iopli.IOBankInfo_getVrefUsed(handle, 
                                        vrefs.getPointer(), 
                                            bank.getPointer());
        return vrefs;
    }
  
    // Returns the set of Vcco types being used by any ports in this bank. 
    public FloatSet getVccos(IOBank bank) {
        FloatSet vccos = new FloatSet();
        iopli.IOBankInfo_getVccoUsed(handle, 
                                            vccos.getPointer(), 
                                                bank.getPointer());
        return vccos;       
    }
  
    // Returns the special sites of the given clock region. 
    public ClockRegionModel getSpecialSites(ClockRegion clkReg) {
        // A new model is created on each call and filled by the native layer.
        ClockRegionModel ret = new ClockRegionModel();
        iopli.IOBankInfo_getSpecialSites(handle, 
                                            clkReg.getPointer(), 
                                                ret.getPointer()); 
        return ret;
    }

    /** Same as countAssignedPins: the user pins of the bank that ports are placed on. */
    public int countUsedPins(IOBank bank) {
        return countAssignedPins(bank);
    }

    /** The VCCO voltages the I/O standards of the bank allow together. */
    public floatArray getAllowedVcco(IOBank bank) {
        return new floatArray(iopli.IOBankInfo_getAllowedVcco(handle, bank.getPointer()), true);
    }
}
