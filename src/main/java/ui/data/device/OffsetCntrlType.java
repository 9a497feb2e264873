/*
 * Enum of offset control sources whose codes come from native getters at class initialization.
 * fromCode maps a native code back by scanning the constants, and fromNativeName passes a name to
 * the native side and unwraps the optional it returns. The iterator walks native codes one at a
 * time, calling fromCode on each.
 */
package ui.data.device;

import ui.data.common.OwnedWrapper;

public enum OffsetCntrlType {
    FABRIC(pkg.get_PackageTypes_OC_FABRIC()),
    MEM_CNTRL(pkg.get_PackageTypes_OC_MEM_CNTRL()),
    INTERNAL_CAL(pkg.get_PackageTypes_OC_INTERNAL_CAL()),
    RIU_CNTRL(pkg.get_PackageTypes_OC_RIU_CNTRL()),
    CNTRL_NONE(pkg.get_PackageTypes_OC_CNTRL_NONE());

    // the native value
    public int code;

    /**
     * Takes the Java constant name, such as MEM_CNTRL; an unknown or null name throws.
     */
    public static OffsetCntrlType byName(String name) {
        return Enum.valueOf(OffsetCntrlType.class, name);
    }

    OffsetCntrlType(int code) {
        this.code = code;
    }

    /**
     * convert int to enum (from native api). Returns null
     * if there is no matching value.
     * @param code
     * @return enum
     */
    public static OffsetCntrlType fromCode(int code) {
        // Null when no constant has the code; CNTRL_NONE is not used as a fallback.
        for(OffsetCntrlType t : OffsetCntrlType.values()) {
            if(t.code == code) {
                return t;
            }
        }
        return null;
    }

    /**
     * return the native name
     * @return enum type as string
     */
    public String getName() {
        // Native text for this constant's code, which may differ from name().
        return pkg.PackageTypes_getOffsetCntrlTypeAsStr(this.code);
    }

    public static OffsetCntrlType fromNativeName(String name) {
        return new OptionalOffsetCntrlType(pkg.PackageTypes_getOffsetCntrlType(name)).getValue();
    }

    public static class OffsetCntrlTypeIterator extends OwnedWrapper {
        public OffsetCntrlTypeIterator(long ptr) {
            super(ptr, true);
        }
        @Override
        public void releaseNative() {
            pkg.delete_OffsetCntrlTypeIter(this.handle);
        }
        /**
         * Read only after hasNext is true; an unrecognized code yields null.
         */
        public OffsetCntrlType nextType(){
            return OffsetCntrlType.fromCode(pkg.OffsetCntrlTypeIter_next(this.handle));
        }
        public boolean hasNext(){
            return pkg.OffsetCntrlTypeIter_hasNext(this.handle);
        }
    }

    /// Wrapper around a native optional value
    public static class OptionalOffsetCntrlType extends OwnedWrapper {
        public OptionalOffsetCntrlType(long ptr) {
            super(ptr, true);
        }

        public OffsetCntrlType getValue() {
            // Zero means the optional holds nothing, giving null; only a nonzero pointer has its
            // code read.
            long value = pkg.OptionalOffsetCntrl_get_ptr(this.handle);
            OffsetCntrlType answer = null;
            if(value != 0) answer=OffsetCntrlType.fromCode(pkg.OptionalOffsetCntrl_get(this.handle));
            return answer;
        }

        @Override
        public void releaseNative() {
            pkg.delete_OptionalOffsetCntrl(handle);
        }
    }
}
