package ui.data.device;

/**
 * The output termination of an I/O.
 * Each constant's code is fetched from the native library when the enum initializes, so that
 * library must be loadable before this type is first used.
 */
public enum OutTermType {
    NONE(pkg.get_PackageTypes_OTT_NONE()),
    UNTUNED_25(pkg.get_PackageTypes_OTT_UNTUNED_25()),
    UNTUNED_40(pkg.get_PackageTypes_OTT_UNTUNED_40()),
    UNTUNED_50(pkg.get_PackageTypes_OTT_UNTUNED_50()),
    UNTUNED_60(pkg.get_PackageTypes_OTT_UNTUNED_60()),
    UNTUNED_75(pkg.get_PackageTypes_OTT_UNTUNED_75());

    // the native value
    public int code;

    OutTermType(int code) {
        this.code = code;
    }

    /**
     * convert int to enum (from native api). Returns null
     * if there is no matching value.
     * @param code
     * @return enum
     */
    public static OutTermType fromCode(int code) {
        for (OutTermType t : OutTermType.values()) {
            if (t.code == code) {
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
        return pkg.PackageTypes_getOutTermTypeAsStr(this.code);
    }

    /** Same as fromCode. */
    public static OutTermType fromNative(int code) {
        return fromCode(code);
    }
}
