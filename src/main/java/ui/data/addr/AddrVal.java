/*
 * Wraps a native address value and formats it in several ways: hex at chosen widths, pretty hex,
 * bit strings, integer text, scaled text and size text. It also returns the raw unsigned 64-bit
 * value as a BigInteger. Each getter calls the native side afresh, and the alias methods at the
 * end map display names onto these formatters.
 */
package ui.data.addr;

import java.math.BigInteger;

import ui.data.common.NativeWrapper;
import ui.data.rsbi;

/**
 *
 * Represents SWIG object RSBAddrVal
 */

public class AddrVal extends NativeWrapper {
    /**
     * Each constant's int is read from the native library when the enum loads, so getValue matches
     * the native side whatever the constant's name says.
     */
    public enum HexWidth {
        HEXWIDTH_8(rsbi.get_RSBAddrVal_HEXWIDTH_8()),
        HEXWIDTH_12(rsbi.get_RSBAddrVal_HEXWIDTH_12()),
        HEXWIDTH_16(rsbi.get_RSBAddrVal_HEXWIDTH_16()),
        HEXWIDTH_20(rsbi.get_RSBAddrVal_HEXWIDTH_20()),
        HEXWIDTH_24(rsbi.get_RSBAddrVal_HEXWIDTH_24()),
        HEXWIDTH_28(rsbi.get_RSBAddrVal_HEXWIDTH_28()),
        HEXWIDTH_32(rsbi.get_RSBAddrVal_HEXWIDTH_32()),
        HEXWIDTH_ORIGINAL(rsbi.get_RSBAddrVal_HEXWIDTH_ORIGINAL()),
        HEXWIDTH_DEFAULT(rsbi.get_RSBAddrVal_HEXWIDTH_DEFAULT());
        private int value;

        public static HexWidth fromName(String name) { return Enum.valueOf(HexWidth.class, name); }
        HexWidth(int value) { this.value = value; }
        /**
         * Searches the constants in declaration order, and the first with a matching int wins. An
         * unknown int falls back to HEXWIDTH_DEFAULT, while fromName throws
         * IllegalArgumentException for an unknown name.
         */
        public static HexWidth fromValue(int value){
            for (HexWidth ht : HexWidth.values()) {
                if (ht.value == value) {
                    return ht;
                }
            }
            return HexWidth.HEXWIDTH_DEFAULT;
        }

        public int getValue() { return value; }
    }
    public AddrVal( long ptr ) { super( ptr ); }
    public long getRequiredBits() { return rsbi.RSBAddrVal_getRequiredBits( handle ); }
    public long getAddressableBits() { return rsbi.RSBAddrVal_getAddressableBits( handle ); }
    public String getDefaultString() { return getStringValue( HexWidth.HEXWIDTH_DEFAULT ); }
    public String getStringValue( HexWidth hexWidth ) {
        return rsbi.RSBAddrVal_getStringValue( handle, hexWidth.getValue() );
    }
    /**
     * The unsized forms of the bit, hex and pretty hex strings pass a width of -1 to their sized
     * counterparts.
     */
    public String getBitString()
    {
      return getBitStringWidth(-1);
    }
    public String getBitStringWidth( int width )
    {
      return rsbi.RSBAddrVal_getBitStringValue( handle, width);
    }

    public String getIntString()
    {
      return rsbi.RSBAddrVal_getIntStringValue( handle );
    }
    public String getScaledIntString()
    {
      return rsbi.RSBAddrVal_getScaledIntStringValue( handle );
    }
    public String getHexString()
    {
      return getHexStringWidth(-1);
    }
    public String getHexStringWidth( int width )
    {
      return rsbi.RSBAddrVal_getHexStringValue( handle, width);
    }

    public String getPrettyHexString()
    {
      return getPrettyHexStringWidth(-1);
    }
    public String getPrettyHexStringWidth( int width )
    {
      return rsbi.RSBAddrVal_getPrettyHexStringValue( handle, width);
    }

    /**
     * Returned as a BigInteger because a Java long cannot hold unsigned values above 2^63 - 1.
     */
    public BigInteger getUInt64Value()
    {
      return rsbi.RSBAddrVal_getUInt64Value( handle );
    }

    public String getSizeText()
    {
        return rsbi.AddrVal_getSizeText(handle);
    }

    public String toSizeString()
    {
        return rsbi.AddrVal_toSizeString(handle);
    }

    /** The value as the address tables show it: pretty hex, such as 0x4000_0000. */
    public String getDisplayValue()
    {
        return getPrettyHexString();
    }

    /** The value read as a range size, such as 64K. */
    public String getRangeText()
    {
        return getSizeText();
    }

    /**
     * getText, getValue and toHexString are aliases for the pretty hex, 64-bit and plain hex
     * getters.
     */
    public String getText()
    {
        return getPrettyHexString();
    }

    public BigInteger getValue()
    {
        return getUInt64Value();
    }

    public String toHexString()
    {
        return getHexString();
    }
}
