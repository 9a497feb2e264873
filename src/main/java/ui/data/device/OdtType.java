/*
 * Enum of on-die termination settings whose integer codes are read from the native package when
 * the class is initialized. Codes, native names and Java constants are converted into each other,
 * with null standing for an unknown code or an empty native optional.
 */
package ui.data.device;

import ui.data.common.OwnedWrapper;

public enum OdtType {
    RTT_40(pkg.get_PackageTypes_ODT_RTT_40()),
    RTT_48(pkg.get_PackageTypes_ODT_RTT_48()),
    RTT_60(pkg.get_PackageTypes_ODT_RTT_60()),
    RTT_120(pkg.get_PackageTypes_ODT_RTT_120()),
    RTT_240(pkg.get_PackageTypes_ODT_RTT_240()),
    RTT_NONE(pkg.get_PackageTypes_ODT_RTT_NONE());

    // the native value
    public int code;

    /**
     * Expects the Java constant name such as RTT_120; native names go to fromNativeName instead.
     */
    public static OdtType byName(String name) {
        return Enum.valueOf(OdtType.class, name);
    }

    OdtType(int code) {
        this.code = code;
    }

    /**
     * convert int to enum (from native api). Returns null
     * if there is no matching value.
     * @param code
     * @return enum
     */
    public static OdtType fromCode(int code) {
        // First match in declaration order wins; RTT_NONE is not a fallback.
        for(OdtType t : OdtType.values()) {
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
        return pkg.PackageTypes_getOdtTypeAsStr(this.code);
    }

    public static OdtType fromNativeName(String name) {
        // The native lookup returns a pointer to an optional, which OptionalOdtType reads as null
        // when empty.
        return new OptionalOdtType(pkg.PackageTypes_getOdtType(name)).getValue();
    }

    public static class OdtTypeIterator extends OwnedWrapper {
        public OdtTypeIterator(long ptr) {
            super(ptr, true);
        }
        @Override
        public void releaseNative() {
            pkg.delete_OdtTypeIter(this.handle);
        }
        public OdtType nextType(){
            return OdtType.fromCode(pkg.OdtTypeIter_next(this.handle));
        }
        public boolean hasNext(){
            return pkg.OdtTypeIter_hasNext(this.handle);
        }
    }

    /// Wrapper around a native optional value
    public static class OptionalOdtType extends OwnedWrapper {
        public OptionalOdtType(long ptr) {
            super(ptr, true);
        }

        public OdtType getValue() {
            // A zero pointer means no value, so no code is read.
            long value = pkg.OptionalOdt_get_ptr(this.handle);
            OdtType answer = null;
            if(value != 0) answer=OdtType.fromCode(pkg.OptionalOdt_get(this.handle));
            return answer;
        }

        @Override
        public void releaseNative() {
            pkg.delete_OptionalOdt(handle);
        }
    }
}
