package ui.data.device;

/**
 * The DC bias of an I/O input.
 * Each constant's code is fetched from the native library when the enum initializes, so that
 * library must be loadable before this type is first used.
 */
public enum DcBiasType {
    DC_BIAS_0(pkg.get_PackageTypes_DCB_DC_BIAS_0()),
    DC_BIAS_1(pkg.get_PackageTypes_DCB_DC_BIAS_1());

    // the native value
    public int code;

    DcBiasType(int code) {
        this.code = code;
    }

    /**
     * convert int to enum (from native api). Returns null
     * if there is no matching value.
     * @param code
     * @return enum
     */
    public static DcBiasType fromCode(int code) {
        for (DcBiasType t : DcBiasType.values()) {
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
        return pkg.PackageTypes_getDcBiasTypeAsStr(this.code);
    }

    /** Same as fromCode. */
    public static DcBiasType fromNative(int code) {
        return fromCode(code);
    }
}
