package ui.data.device;

import ui.data.common.OwnedWrapper;

/**
 * The output high voltage level of an I/O, in millivolts.
 */
public final class VohLevel {

    private VohLevel() {
    }

    /**
     * The native level as a number, or null for a negative native value, which marks an unset
     * level.
     */
    public static Integer fromNative(int value) {
        return value < 0 ? null : Integer.valueOf(value);
    }

    /// Wrapper around a native optional value
    public static class Optional extends OwnedWrapper {
        public Optional(long ptr) {
            super(ptr, true);
        }

        /** An empty optional maps to null. */
        public Integer getValue() {
            long value = pkg.OptionalVoh_get_ptr(this.handle);
            return value != 0 ? Integer.valueOf(pkg.OptionalVoh_get(this.handle)) : null;
        }

        @Override
        public void releaseNative() {
            pkg.delete_OptionalVoh(handle);
        }
    }
}
