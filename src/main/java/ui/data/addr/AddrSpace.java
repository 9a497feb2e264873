/*
 * Wraps one native address space and answers queries about its segments, address bits, base
 * addresses and master. Segment lists are built by walking a new native cursor to its end. Scalar
 * values are read from the native side on every call, without caching.
 */
package ui.data.addr;

import java.util.ArrayList;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.common.filter.StringList;
import ui.data.rsbi;

/**
 *
 * Represents SWIG object RSBAddrSpace
 */

public class AddrSpace extends AddrBase implements SelectableObject {
    /**
     * Pointer to the space's own native type; the superclass holds the upcast base pointer from
     * the constructor.
     */
    long handle;

    public AddrSpace(long ptr) {
        super(rsbi.RSBAddrSpace_SWIGUpcast(ptr));
        handle = ptr;
    }

    @Override
    public long getPointer() {
        return handle;
    }

    public long getNumMasterBifs() {
        return rsbi.RSBAddrSpace_getNumMasterBifs(handle);
    }

    public long getNumAddrSegs() {
        return rsbi.RSBAddrSpace_getNumAddrSegs(handle);
    }

    public AddrSegmentIter createAddrSegIter() {
        // The cursor is created with no parent, unlike those from AddrSegmentVec and
        // AddrSegmentSet.
        return new AddrSegmentIter(rsbi.RSBAddrSpace_createAddrSegPtrIter(handle), null);
    }

    /**
     * Each segment is a new wrapper, so values cached on segments from an earlier call do not
     * carry over.
     */
    public ArrayList<AddrSegment> getAddrSegs() {
        AddrSegmentIter segIter = createAddrSegIter();
        ArrayList<AddrSegment> result = new ArrayList<>();
        while (segIter.hasNext())
            result.add(segIter.nextSegment());
        return result;
    }

    public AddrSegmentIter createExclAddrSegIter() {
        return new AddrSegmentIter(rsbi.RSBAddrSpace_createExclAddrSegPtrIter(handle), null);
    }

    public ArrayList<AddrSegment> getExclAddrSegs() {
        ArrayList<AddrSegment> result = new ArrayList<>();
        AddrSegmentIter segIter = createExclAddrSegIter();
        while (segIter.hasNext())
            result.add(segIter.nextSegment());
        return result;
    }

    public AddrSegment getAddrSegByName(String segName) {
        long ptr = rsbi.RSBAddrSpace_getAddrSegByName(handle, segName);
        // A zero pointer, meaning no segment of that name, gives null.
        return ptr != 0 ? new AddrSegment(ptr) : null;
    }

    /**
     * The native check writes its messages into the caller's StringList; the boolean is the native
     * result as is.
     */
    public boolean canMoveSegmentTo(String toAddrSpaceName, String toAddrBaseText, AddrSegment addrSeg, StringList messages) {
        return rsbi.CanMoveSegmentTo( handle,
                                      toAddrSpaceName,
                                      toAddrBaseText,
                                      addrSeg.getPointer(),
                                      messages.getPointer() );
    }

    public boolean isEnabled() {
        return rsbi.RSBAddrSpace_isEnabled(handle);
    }

    @Override
    public String getFullName() {
        return rsbi.RSBAddrSpace_getFullName(handle);
    }

    public long getNumAddrBits() {
        return rsbi.RSBAddrSpace_getNumAddrBits( handle );
    }

    public long getMaxNumAddrBits() {
        return rsbi.RSBAddrSpace_getMaxNumAddrBits( handle );
    }

    /**
     * Built from the current address bit count, which is read again from the native side on each
     * call.
     */
    public String getRangeString() {
        return rsbi.GetRangeStringForSize( getNumAddrBits() );
    }

    @Override
    public String getSelectableName(Object arg) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() { return RsbObjectType.RSB_ADDR_SPACE; }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean arg) {
        return "";
    }

    public boolean hasBaseAddresses() {
        return rsbi.RSBAddrSpace_getHasBaseAddresses(handle);
    }

    public String getBaseAddressesStr() {
        return rsbi.RSBAddrSpace_getBaseAddressesStr(handle);
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * Returns the master, while getMasterBlock returns the block that owns the master interface;
     * both are resolved through AddrBase.designItemFor.
     */
    public AnchorNode getMaster()
    {
        return AddrBase.designItemFor(rsbi.AddrSpace_getMaster(handle), AnchorNode.class);
    }

    /** The block whose master interface the address space belongs to. */
    public AnchorNode getMasterBlock()
    {
        return AddrBase.designItemFor(rsbi.AddrSpace_getMasterBlock(handle), AnchorNode.class);
    }

    public String getRange()
    {
        return rsbi.AddrSpace_getRange(handle);
    }

    /**
     * Width is the address bit count under another name.
     */
    public long getWidth()
    {
        return getNumAddrBits();
    }
}
