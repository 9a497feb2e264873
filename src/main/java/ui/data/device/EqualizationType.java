/*
 * Maps the fifteen equalization settings to integer codes that are read from the native package
 * when the class is initialized, and converts between constant, code and native name. fromCode
 * turns a native code back into a constant and is shared by the iterator and the optional wrapper.
 * fromNativeName sends a name to the native side, wraps the optional it returns and gives the
 * constant or null. The iterator should be asked hasNext before each nextType.
 */
package ui.data.device;

import ui.data.common.OwnedWrapper;

public enum EqualizationType {
    EQ_LEVEL0(pkg.get_PackageTypes_EQU_EQ_LEVEL0()),
    EQ_LEVEL1(pkg.get_PackageTypes_EQU_EQ_LEVEL1()),
    EQ_LEVEL2(pkg.get_PackageTypes_EQU_EQ_LEVEL2()),
    EQ_LEVEL3(pkg.get_PackageTypes_EQU_EQ_LEVEL3()),
    EQ_LEVEL4(pkg.get_PackageTypes_EQU_EQ_LEVEL4()),
    EQ_LEVEL5(pkg.get_PackageTypes_EQU_EQ_LEVEL5()),
    EQ_LEVEL6(pkg.get_PackageTypes_EQU_EQ_LEVEL6()),
    EQ_LEVEL7(pkg.get_PackageTypes_EQU_EQ_LEVEL7()),
    EQ_LEVEL8(pkg.get_PackageTypes_EQU_EQ_LEVEL8()),
    EQ_LEVEL0_DC_BIAS(pkg.get_PackageTypes_EQU_EQ_LEVEL0_DC_BIAS()),
    EQ_LEVEL1_DC_BIAS(pkg.get_PackageTypes_EQU_EQ_LEVEL1_DC_BIAS()),
    EQ_LEVEL2_DC_BIAS(pkg.get_PackageTypes_EQU_EQ_LEVEL2_DC_BIAS()),
    EQ_LEVEL3_DC_BIAS(pkg.get_PackageTypes_EQU_EQ_LEVEL3_DC_BIAS()),
    EQ_LEVEL4_DC_BIAS(pkg.get_PackageTypes_EQU_EQ_LEVEL4_DC_BIAS()),
    EQ_NONE(pkg.get_PackageTypes_EQU_EQ_NONE());

    // the native value
    public int code;

    /**
     * Looks up by the Java constant name such as EQ_LEVEL3, not the native name. Enum.valueOf
     * throws IllegalArgumentException for an unknown name and NullPointerException for null.
     */
    public static EqualizationType byName(String name) {
        return Enum.valueOf(EqualizationType.class, name);
    }

    EqualizationType(int code) {
        this.code = code;
    }

    /**
     * convert int to enum (from native api). Returns null
     * if there is no matching value.
     * @param code
     * @return enum
     */
    public static EqualizationType fromCode(int code) {
        // Linear scan in declaration order, so if two constants received the same native code the
        // earlier one wins.
        for(EqualizationType t : EqualizationType.values()) {
            if(t.code == code) {
                return (t);
            }
        }
        return (null);
    }

    /**
     * return the enum corresponding to the native name
     * @param nativeName
     * @return enum
     */
    public static EqualizationType fromNativeName(String nativeName) {
        return new OptionalEqualizationType(pkg.PackageTypes_getEqualizationType(nativeName)).getValue();
    }

    /**
     * return the native name
     * @return enum type as string
     */
    public String getName() {
        // The text comes from the native side for this constant's code, so it can differ from
        // name().
        return pkg.PackageTypes_getEqualizationTypeAsStr(this.code);
    }

    public static class EqualizationTypeIterator extends OwnedWrapper {
        public EqualizationTypeIterator(long ptr) {
            super(ptr, true);
        }
        @Override
        public void releaseNative() {
            pkg.delete_EqualizationTypeIter(this.handle);
        }
        /**
         * Call only after hasNext is true; the code read is mapped through fromCode and comes back
         * null if unknown.
         */
        public EqualizationType nextType(){
            return EqualizationType.fromCode(
                    pkg.EqualizationTypeIter_next(this.handle));
        }
        public boolean hasNext(){
            return pkg.EqualizationTypeIter_hasNext(this.handle);
        }
    }

    /// Wrapper around a native optional value
    public static class OptionalEqualizationType extends OwnedWrapper {
        public OptionalEqualizationType(long ptr) {
            super(ptr, true);
        }

        public EqualizationType getValue() {
            // A zero pointer means the optional is empty, so getValue returns null without reading
            // a code. A nonzero pointer has its code mapped by fromCode, which can still yield
            // null for an unrecognized code.
            long value = pkg.OptionalEqualization_get_ptr(this.handle);
            EqualizationType answer = null;
            if(value != 0) answer=EqualizationType.fromCode(pkg.OptionalEqualization_get(this.handle));
            return answer;
        }

        @Override
        public void releaseNative() {
            pkg.delete_OptionalEqualization(handle);
        }
    }
}
