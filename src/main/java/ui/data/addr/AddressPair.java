/*
 * Wraps a native offset range made of a base address and a range. Derived values such as the high
 * address, bit counts, legality and formatted strings are queried from the native side on every
 * call. The offset and range limits come from native calls that take no handle, so they are the
 * same for every instance.
 */
package ui.data.addr;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

public class AddressPair extends NativeWrapper {
	
	public AddressPair(long pointer) {
		super(pointer);
	}

	/**
	 * Creates a new native range from the two strings.
	 */
	public AddressPair(String baseStr, String rangeStr) {
		super(rsbi.new_RSBAddrOffsetRange(baseStr, rangeStr));
	}
	
	public AddrVal getMinOffset() {
		return new AddrVal(rsbi.RSBAddrOffsetRange_getMinOffset());
	}

	public AddrVal getMaxOffset() {
		return new AddrVal(rsbi.RSBAddrOffsetRange_getMaxOffset());
	}
	
	public AddrVal getMinRange() {
		return new AddrVal(rsbi.RSBAddrOffsetRange_getMinRange());
	}
	
	public AddrVal getMaxRange() {
		return new AddrVal(rsbi.RSBAddrOffsetRange_getMaxRange());
	}
	
	public AddrVal getBaseAddr() {
		return new AddrVal(rsbi.RSBAddrOffsetRange_getBaseAddr(this.handle));
	}
	
	public AddrVal getRange() {
		return new AddrVal(rsbi.RSBAddrOffsetRange_getRange(this.handle));
	}
	
	public AddrVal getHighAddr() {
		return new AddrVal(rsbi.RSBAddrOffsetRange_getHighAddr(this.handle));
	}
	
	/**
	 * Passes 32 as the base argument; the overload that takes a base forwards it unchanged.
	 */
	public String getDisplayString() {
		return this.getDisplayString(32);
	}
	
	public String getDisplayString(int base) {
		return rsbi.RSBAddrOffsetRange_toDisplayString(this.handle, base);
	}
	
	public String getHexString() {
		return this.getHexString(32);
	}
	
	public String getHexString(int base) {
		return rsbi.RSBAddrOffsetRange_toHexString(this.handle, base);
	}
	
	public long getNumAddressableBits() {
		return rsbi.RSBAddrOffsetRange_getNumAddressableBits(this.handle);
	}
	
	public long getNumRequiredBits() {
		return rsbi.RSBAddrOffsetRange_getNumRequiredBits(this.handle);
	}
	
	public boolean isLegal() {
		return rsbi.RSBAddrOffsetRange_isLegal(this.handle);
	}

    /**
     * getBase and getBaseAddress both return getBaseAddr, and getHigh returns getHighAddr.
     */
    public AddrVal getBase()
    {
        return getBaseAddr();
    }

    public AddrVal getBaseAddress()
    {
        return getBaseAddr();
    }

    public AddrVal getHigh()
    {
        return getHighAddr();
    }

    public boolean isValid()
    {
        // Uses a native call separate from isLegal.
        return rsbi.AddressPair_isValid(handle);
    }
}
