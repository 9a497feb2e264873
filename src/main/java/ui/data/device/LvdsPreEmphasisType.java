/*
 * Two-value enum for LVDS pre-emphasis whose codes come from the native package at class
 * initialization. fromCode scans the constants, fromNativeName resolves a native name through an
 * optional wrapper, and getName asks the native side for the text of a code.
 */
package ui.data.device;

import ui.data.common.OwnedWrapper;

public enum LvdsPreEmphasisType {
    TRUE(pkg.get_PackageTypes_LPE_TRUE()),
    FALSE(pkg.get_PackageTypes_LPE_FALSE());

    // the native value
    public int code;

    /**
     * TRUE and FALSE are Java constant names, so byName("TRUE") works but byName("true") throws
     * IllegalArgumentException.
     */
    public static LvdsPreEmphasisType byName(String name) {
        return Enum.valueOf(LvdsPreEmphasisType.class, name);
    }

    LvdsPreEmphasisType(int code) {
        this.code = code;
    }

    /**
     * convert int to enum (from native api)
     * @param code
     * @return enum
     */
    public static LvdsPreEmphasisType fromCode(int code) {
        // Returns null, not FALSE, when no constant carries the code.
        for(LvdsPreEmphasisType t : LvdsPreEmphasisType.values()) {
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
        return pkg.PackageTypes_getLvdsPreEmphasisTypeAsStr(this.code);
    }

    public static LvdsPreEmphasisType fromNativeName(String name) {
        return new OptionalLvdsPreEmphasisType(pkg.PackageTypes_getLvdsPreEmphasisType(name)).getValue();
    }

    public static class LvdsPreEmphasisTypeIterator extends OwnedWrapper {
        public LvdsPreEmphasisTypeIterator(long ptr) {
            super(ptr, true);
        }
        @Override
        public void releaseNative() {
            pkg.delete_LvdsPreEmphasisTypeIter(this.handle);
        }
        /**
         * Call only after hasNext returns true; an unknown code maps to null.
         */
        public LvdsPreEmphasisType nextType(){
            return LvdsPreEmphasisType.fromCode(
                    pkg.LvdsPreEmphasisTypeIter_next(this.handle));
        }
        public boolean hasNext(){
            return pkg.LvdsPreEmphasisTypeIter_hasNext(this.handle);
        }
    }

    /// Wrapper around a native optional value
    public static class OptionalLvdsPreEmphasisType extends OwnedWrapper {
        public OptionalLvdsPreEmphasisType(long ptr) {
            super(ptr, true);
        }

        public LvdsPreEmphasisType getValue() {
            // Zero from the pointer query means an empty optional and gives null; otherwise the
            // stored code goes through fromCode.
            long value = pkg.OptionalLvdsPreEmphasis_get_ptr(this.handle);
            LvdsPreEmphasisType answer = null;
            if(value != 0) answer=LvdsPreEmphasisType.fromCode(pkg.OptionalLvdsPreEmphasis_get(this.handle));
            return answer;
        }

        @Override
        public void releaseNative() {
            pkg.delete_OptionalLvdsPreEmphasis(handle);
        }
    }
}
