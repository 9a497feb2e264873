package ui.data.device;

import ui.data.common.OwnedWrapper;

/**
 * Converts drive strengths between the native codes and the milliampere values shown to the user.
 * A native code that is zero or negative means the output has no drive strength.
 */
public final class DriveStrengthMapper {

    private DriveStrengthMapper() {
    }

    /** The value of a native drive strength code, or null when there is none. */
    public static Integer mapStrength(int code) {
        return code > 0 ? Integer.valueOf(code) : null;
    }

    /** Same as mapStrength. */
    public static Integer toDriveStrength(int code) {
        return mapStrength(code);
    }

    /** A native optional drive strength holding the value; empty for null. */
    public static NativeStrength fromValue(Integer strength) {
        long ptr = pkg.new_OptionalDrvStrength();
        if (strength != null) {
            pkg.OptionalDrvStrength_set(ptr, strength.intValue());
        }
        return new NativeStrength(ptr);
    }

    /// Wrapper around a native optional drive strength
    public static class NativeStrength extends OwnedWrapper {
        public NativeStrength(long ptr) {
            super(ptr, true);
        }

        @Override
        public void releaseNative() {
            pkg.delete_OptionalDrvStrength(handle);
        }
    }
}
