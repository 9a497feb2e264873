/*
 * Wraps one native part pin net and answers queries about its members and driver by calling into
 * hdi with the wrapped handle. List queries create an empty NetList or NetFilter, let the native
 * call fill it through its pointer, then convert it with toList. Single-object queries turn a zero
 * pointer into null before building a wrapper. The native object is freed in releaseNative through
 * delete_HDPartPinNet.
 */
package ui.data.hd;

import static ui.data.hd.hdi.*;

import java.util.ArrayList;

import ui.data.CellInstance;
import ui.data.common.OwnedWrapper;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.data.netlist.Terminal;
import ui.data.netlist.collections.NetFilter;
import ui.data.netlist.model.NetList;

public class PartPinNet extends OwnedWrapper
{
    public PartPinNet(long _obj) {
        super( _obj );
    }

    @Override
    public void releaseNative() {
        hdi.delete_HDPartPinNet( handle );
    }

    /**
     * Get the terminals.
     */
    public ArrayList<Terminal> getTerminals(  ) {
        NetList terminals = new NetList();
        HDPartPinNet_getTerminals( handle, terminals.getPointer() );
        return terminals.toList();
    }

    /**
     * Get the instance terminals. The driver inst term is left out unless optionalDriverPin is true.
     */
    public ArrayList<InstTerm> getInstTermsExcludingDriver(  boolean optionalDriverPin ) {
        NetFilter instTerms = new NetFilter();
        HDPartPinNet_getInstTerms( handle, instTerms.getPointer() );
        ArrayList<InstTerm> result = instTerms.toList();
        // With optionalDriverPin true this returns the same list as getInstTerms, driver included.
        if ( optionalDriverPin ) {
            return result;
        } else {
            // The driver is looked up with a second native call. List.remove then drops the first
            // element equal to it under InstTerm.equals, and a null driver, meaning none was
            // reported, leaves the list unchanged.
            InstTerm driver = getDriverInstTerm();
            if (driver != null) {
                result.remove( driver );
            }
            return result;
        }
    }
    public ArrayList<InstTerm> getInstTerms() {
        NetFilter instTerms = new NetFilter();
        HDPartPinNet_getInstTerms( handle, instTerms.getPointer() );
        return instTerms.toList();
    }

    /**
     * Get the instance of this net, or null if there is none.
     */
    public CellInstance getInstance() {
        long inst = HDPartPinNet_getInstance( handle );
        return inst != 0 ? new CellInstance( inst ) : null;
    }

    /**
     * Get the driver net for this part pin net.
     */
    public Net getDriverNet() {
        long net = HDPartPinNet_getDriverNet( handle );
        return net != 0 ? new Net( net ) : null;
    }

    public InstTerm getDriverInstTerm() {
        long itPtr = HDPartPinNet_getDriverInstTerm( handle );
        return itPtr != 0 ? new InstTerm( itPtr ) : null;
    }

    public Terminal getDriverTerminal() {
        long tPtr = HDPartPinNet_getDriverTerminal( handle );
        return tPtr != 0 ? new Terminal( tPtr ) : null;
    }

    public boolean hasPartPinLocs() {
        return HDPartPinNet_hasPartPinLocs( handle );
    }

    public boolean isClockSubnet() {
        return HDPartPinNet_isClockSubnet( handle );
    }
}
