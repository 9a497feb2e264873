/*
 * Enum of output drive impedance settings: four constants whose codes are read from the native
 * package at class initialization. Native codes map back through fromCode, native names through an
 * optional wrapper, and getName returns the native text for a constant's code. Unknown codes and
 * empty optionals both come out as null.
 */
package ui.data.device;

import ui.data.common.OwnedWrapper;

public enum OutputImpedanceType {
    RDRV_40_40(pkg.get_PackageTypes_OI_RDRV_40_40()),
    RDRV_48_48(pkg.get_PackageTypes_OI_RDRV_48_48()),
    RDRV_60_60(pkg.get_PackageTypes_OI_RDRV_60_60()),
    RDRV_NONE_NONE(pkg.get_PackageTypes_OI_RDRV_NONE_NONE());

    // the native value
    public int code;

    /**
     * Uses the Java name such as RDRV_48_48 and throws for any name not declared here.
     */
    public static OutputImpedanceType byName(String name) {
        return Enum.valueOf(OutputImpedanceType.class, name);
    }

    OutputImpedanceType(int code) {
        this.code = code;
    }

    /**
     * convert int to enum (from native api). Returns null
     * if there is no matching value.
     * @param code
     * @return enum
     */
    public static OutputImpedanceType fromCode(int code) {
        // Scans in declaration order; RDRV_NONE_NONE is not returned for an unknown code.
        for(OutputImpedanceType t : OutputImpedanceType.values()) {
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
        return pkg.PackageTypes_getOutputImpedanceTypeAsStr(this.code);
    }

    public static OutputImpedanceType fromNativeName(String name) {
        // Null results when the returned optional is empty or holds a code no constant has.
        return new OptionalOutputImpedanceType(pkg.PackageTypes_getOutputImpedanceType(name)).getValue();
    }

    public static class OutputImpedanceTypeIterator extends OwnedWrapper {
        public OutputImpedanceTypeIterator(long ptr) {
            super(ptr, true);
        }
        @Override
        public void releaseNative() {
            pkg.delete_OutputImpedanceTypeIter(this.handle);
        }
        public OutputImpedanceType nextType(){
            // Maps each native code through fromCode; check hasNext first.
            return OutputImpedanceType.fromCode(pkg.OutputImpedanceTypeIter_next(this.handle));
        }
        public boolean hasNext(){
            return pkg.OutputImpedanceTypeIter_hasNext(this.handle);
        }
    }

    /// Wrapper around a native optional value
    public static class OptionalOutputImpedanceType extends OwnedWrapper {
        public OptionalOutputImpedanceType(long ptr) {
            super(ptr, true);
        }

        public OutputImpedanceType getValue() {
            // A zero pointer means no stored value, so the code is read only when it is nonzero.
            long value = pkg.OptionalOutputImpedance_get_ptr(this.handle);
            OutputImpedanceType answer = null;
            if(value != 0) answer=OutputImpedanceType.fromCode(pkg.OptionalOutputImpedance_get(this.handle));
            return answer;
        }

        @Override
        public void releaseNative() {
            pkg.delete_OptionalOutputImpedance(handle);
        }
    }
}
