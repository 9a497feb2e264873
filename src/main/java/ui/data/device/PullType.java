package ui.data.device;

/**
 * The pull type of an I/O: a weak pull-up or pull-down, a keeper, or none.
 * Each constant's code is fetched from the native library when the enum initializes, so that
 * library must be loadable before this type is first used.
 */
public enum PullType {
    NONE(pkg.get_PackageTypes_PT_NONE()),
    PULLUP(pkg.get_PackageTypes_PT_PULLUP()),
    PULLDOWN(pkg.get_PackageTypes_PT_PULLDOWN()),
    KEEPER(pkg.get_PackageTypes_PT_KEEPER());

    // the native value
    public int code;

    PullType(int code) {
        this.code = code;
    }

    /**
     * convert int to enum (from native api). Returns null
     * if there is no matching value.
     * @param code
     * @return enum
     */
    public static PullType fromCode(int code) {
        for (PullType t : PullType.values()) {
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
        return pkg.PackageTypes_getPullTypeAsStr(this.code);
    }

    /** Same as fromCode. */
    public static PullType fromNative(int code) {
        return fromCode(code);
    }
}
