/*
 * Wraps one native address segment and caches most of what is read from it. Each getter fills its
 * field from the native side on first use and returns the cached value after that, until reset
 * clears every cache at once. Derived values such as the offset text and isValid are built on top
 * of other cached getters. The constructor also reloads the lock-type list, which all instances
 * share.
 */
package ui.data.addr;

import java.util.ArrayList;
import java.util.List;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.common.filter.StringList;
import ui.data.rsbi;

/**
 *
 * Represents SWIG object RSBAddrSegment
 */

public class AddrSegment extends AddrBase implements SelectableObject {
    /**
     * Pointer to the segment's own native type. The superclass gets the upcast base pointer
     * instead, and getPointer returns this one.
     */
    private long handle;
    private AddrBlock slaveSegment;
    private Boolean excluded;
    private Boolean dummy;
    private String validity;
    private Long numAddressingBits;
    private AddressPair logOffsetRange;
    private String logOffsetText;
    private String logBaseAddr;
    private String logHighAddr;
    private String phyBaseAddr;
    private String phyHighAddr;
    private ArrayList<String> validRanges;
    /**
     * Shared by all instances: every constructor call reloads it from that segment's native
     * object, so it holds whatever the most recently built segment reported.
     */
    private static List<String> lockTypes;

    public AddrSegment(long ptr) {
        super(rsbi.RSBAddrSegment_SWIGUpcast(ptr));
        handle = ptr;
        loadLockTypes();
        reset();
    }

    @Override
    public long getPointer() {
        return handle;
    }

    /**
     * Clears every cached value so the next getter call reads it again from the native side.
     * Without a call here after the native segment changes, the getters keep returning the old
     * values.
     */
    public void reset() {
        slaveSegment = null;
        validity = null;
        excluded = null;
        dummy = null;
        numAddressingBits = null;
        logOffsetRange = null;
        logOffsetText = null;
        logBaseAddr = null;
        logHighAddr = null;
        phyBaseAddr = null;
        phyHighAddr = null;
        validRanges = null;
    }

    /**
     * Boxed fields use null to mean "not read yet", so a native result of 0 or false is still
     * cached after the first call.
     */
    public long getNumAddressingBits() {
        if (numAddressingBits == null)
            numAddressingBits = rsbi.RSBAddrSegment_getNumAddressingBits(handle);
        return numAddressingBits;
    }

    public AddrBlock getSlaveSegment() {
        if (slaveSegment == null) {
            long ptr = rsbi.RSBAddrSegment_getSlaveSegment(handle);
            // A zero pointer means there is no slave block. Null is then stored, so the native
            // lookup runs again on each later call.
            slaveSegment = ptr != 0 ? new AddrBlock(ptr) : null;
        }
        return slaveSegment;
    }

    public boolean isExcluded() {
        if (excluded == null)
            excluded = rsbi.RSBAddrSegment_getIsExcluded(handle);
        return excluded;
    }

    public boolean isDummy() {
        if (dummy == null)
            dummy = rsbi.RSBAddrSegment_getIsDummy(handle);
        return dummy;
    }

    public String getValidity() {
        if (validity == null)
            validity = rsbi.RSBAddrSegment_getIsValid(handle);
        return validity;
    }

    /**
     * A segment counts as valid only when the validity text is empty; any non-empty text makes it
     * invalid.
     */
    public boolean isValid() {
        return getValidity().isEmpty();
    }

    public ArrayList<String> getValidRanges() {
        if (validRanges == null) {
            StringList result = new StringList();
            // The native call fills the new StringList through its pointer; the list is then
            // copied to an ArrayList and cached.
            rsbi.GetValidRangesValues(handle, result.getPointer());
            validRanges = result.toArrayList();
        }
        return validRanges;
    }

    public AddressPair getLogOffsetRange() {
        if (logOffsetRange == null)
            logOffsetRange = new AddressPair(rsbi.RSBAddrSegment_getLogOffsetRange(handle));
        return logOffsetRange;
    }

    public String getLogBaseAddr() {
        if (logBaseAddr == null)
            logBaseAddr = rsbi.RSBAddrSegment_getLogBaseAddrString(handle);
        return logBaseAddr;
    }

    /**
     * Formats the range value of the cached offset range with getScaledIntString. That text is
     * cached in its own field, and reset clears both.
     */
    public String getLogOffsetText() {
        if (logOffsetText == null)
            logOffsetText = getLogOffsetRange().getRange().getScaledIntString();
        return logOffsetText;
    }

    public String getLogHighAddr() {
        if (logHighAddr == null)
            logHighAddr = rsbi.RSBAddrSegment_getLogHighAddrString(handle);
        return logHighAddr;
    }

    public String getPhyBaseAddr() {
        if (phyBaseAddr == null)
            phyBaseAddr = rsbi.RSBAddrSegment_getPhyBaseAddrString(handle);
        return phyBaseAddr;
    }

    public String getPhyHighAddr() {
        if (phyHighAddr == null)
            phyHighAddr = rsbi.RSBAddrSegment_getPhyHighAddrString(handle);
        return phyHighAddr;
    }

    public String getLogBaseAddrText() {
        return getLogBaseAddr();
    }

    public String getLogHighAddrText() {
        return getLogHighAddr();
    }

    /**
     * Returns the parent only when it is an AddrSpace; any other parent, or none, gives null.
     */
    public AddrSpace getSpace() {
        AddrBase parent = super.getParent();
        if (parent != null && parent instanceof AddrSpace)
            return (AddrSpace) parent;
        return null;
    }

    /**
     * Wraps the slave block in a MsgNode and asks the native side whether it can move to this
     * segment's logical base address under the parent's name. On failure, the native messages are
     * appended to msg and false is returned. On success, msg is left unchanged.
     */
    public boolean canMoveTo(StringBuilder msg) {
        StringList messages = new StringList();
        MsgNode node = new MsgNode();
        node.insert(getSlaveSegment());
        if ( !rsbi.CanMoveSegmentsTo( getLogBaseAddrText(),
                                      super.getParentName(),
                                      node.getPointer(),
                                      messages.getPointer() ) ) {
            msg.append(messages.toString());
            return false;
        }
        return true;
    }

    @Override
    public String getSelectableName(Object arg) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return RsbObjectType.RSB_ADDR_SEGMENT;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean arg) {
        return "";
    }

    /**
     * Not cached, unlike getLogOffsetRange: each call asks for the range as seen from the given
     * master endpoint, and a zero pointer gives null.
     */
    public  AddressPair getLogOffsetRangeAt(Endpoint masterBif) {
        long ptr = rsbi.RSBAddrSegment_getLogOffsetRangeAt(handle, masterBif.getPointer() );
        return ptr != 0 ? new AddressPair(ptr) : null;
    }

    public String getLockTypeString() {
        return rsbi.RSBAddrSegment_getLockTypeString(handle);
    }

    public void loadLockTypes() {
        lockTypes = (new StringList(rsbi.RSBAddrSegment_getLockTypeValues(handle))).toList();
    }

    /**
     * Never returns null: before any segment has been built, a new empty list is returned.
     */
    public static List<String> getLockTypes() {
        return lockTypes != null ? lockTypes : new ArrayList<>();
    }

    public AddressBlock getAddressBlock()
    {
        long ptr = rsbi.AddrSegment_getAddressBlock(handle);
        return ptr != 0 ? new AddressBlock(ptr) : null;
    }

    /** The address space that holds the segment. */
    public DesignItem getContainer()
    {
        return AddrBase.designItemFor(rsbi.AddrSegment_getContainer(handle), DesignItem.class);
    }

    public String getRange()
    {
        return rsbi.AddrSegment_getRange(handle);
    }

    public String getRangeText()
    {
        return rsbi.AddrSegment_getRangeText(handle);
    }
}
