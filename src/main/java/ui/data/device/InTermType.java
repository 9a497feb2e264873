package ui.data.device;

public enum InTermType {
    UNTUNED_SPLIT_25(pkg.get_PackageTypes_ITT_UNTUNED_SPLIT_25()),
    UNTUNED_SPLIT_40(pkg.get_PackageTypes_ITT_UNTUNED_SPLIT_40()),
    UNTUNED_SPLIT_50(pkg.get_PackageTypes_ITT_UNTUNED_SPLIT_50()),
    UNTUNED_SPLIT_60(pkg.get_PackageTypes_ITT_UNTUNED_SPLIT_60()),
    UNTUNED_SPLIT_75(pkg.get_PackageTypes_ITT_UNTUNED_SPLIT_75()),
    NONE(pkg.get_PackageTypes_ITT_NONE());

    // the native value
    public int code;

    /**
     * Takes the Java constant name; an unknown name throws IllegalArgumentException.
     */
    public static InTermType byName(String name) {
        return Enum.valueOf(InTermType.class, name);
    }

    InTermType(int code) {
        this.code = code;
    }
    /**
     * convert int to enum (from native api); NONE if no value matches
     * @param code
     * @return enum
     */
    public static InTermType fromCode(int code) {
        // Unlike the sibling enums, an unmatched code falls back to NONE. So this method and
        // fromNativeName never return null.
        for(InTermType t : InTermType.values()) {
            if(t.code == code) {
                return t;
            }
        }
        return NONE;
    }

    /**
     * return the native name
     * @return enum type as string
     */
    public String getName() {
        return pkg.PackageTypes_getInTermTypeAsStr(this.code);
    }

    public static InTermType fromNativeName(String name) {
        return InTermType.fromCode(pkg.PackageTypes_getInTermType(name));
    }
}
