package ui.data.device;

import ui.data.common.OwnedWrapper;

/**
 * The data rate of an I/O: single or double.
 * Each constant's code is fetched from the native library when the enum initializes, so that
 * library must be loadable before this type is first used.
 */
public enum DataRateType {
    SDR(pkg.get_PackageTypes_DR_SDR()),
    DDR(pkg.get_PackageTypes_DR_DDR());

    // the native value
    public int code;

    DataRateType(int code) {
        this.code = code;
    }

    /**
     * convert int to enum (from native api). Returns null
     * if there is no matching value.
     * @param code
     * @return enum
     */
    public static DataRateType fromCode(int code) {
        for (DataRateType t : DataRateType.values()) {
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
        return pkg.PackageTypes_getDataRateTypeAsStr(this.code);
    }

    /// Wrapper around a native optional value
    public static class Optional extends OwnedWrapper {
        public Optional(long ptr) {
            super(ptr, true);
        }

        /** An empty optional maps to null. */
        public DataRateType getValue() {
            long value = pkg.OptionalDataRate_get_ptr(this.handle);
            return value != 0 ? DataRateType.fromCode(pkg.OptionalDataRate_get(this.handle)) : null;
        }

        @Override
        public void releaseNative() {
            pkg.delete_OptionalDataRate(handle);
        }
    }
}
