package ui.data.device;

import ui.data.common.OwnedWrapper;

/**
 * The pre-emphasis of a differential output.
 * Each constant's code is fetched from the native library when the enum initializes, so that
 * library must be loadable before this type is first used.
 */
public enum PreEmphasisType {
    NONE(pkg.get_PackageTypes_PE_NONE()),
    RDRV_240(pkg.get_PackageTypes_PE_RDRV_240());

    // the native value
    public int code;

    PreEmphasisType(int code) {
        this.code = code;
    }

    /**
     * convert int to enum (from native api). Returns null
     * if there is no matching value.
     * @param code
     * @return enum
     */
    public static PreEmphasisType fromCode(int code) {
        for (PreEmphasisType t : PreEmphasisType.values()) {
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
        return pkg.PackageTypes_getPreEmphasisTypeAsStr(this.code);
    }

    /// Wrapper around a native optional value
    public static class Optional extends OwnedWrapper {
        public Optional(long ptr) {
            super(ptr, true);
        }

        /** An empty optional maps to null. */
        public PreEmphasisType getValue() {
            long value = pkg.OptionalPreEmphasis_get_ptr(this.handle);
            return value != 0 ? PreEmphasisType.fromCode(pkg.OptionalPreEmphasis_get(this.handle)) : null;
        }

        @Override
        public void releaseNative() {
            pkg.delete_OptionalPreEmphasis(handle);
        }
    }
}
