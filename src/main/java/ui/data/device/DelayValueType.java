package ui.data.device;

import ui.data.common.OwnedWrapper;

/**
 * The input or output delay value of an I/O, in taps.
 */
public final class DelayValueType {

    private DelayValueType() {
    }

    /// Wrapper around a native optional value
    public static class Optional extends OwnedWrapper {
        public Optional(long ptr) {
            super(ptr, true);
        }

        /** An empty optional maps to null. */
        public Integer getValue() {
            long value = pkg.OptionalDelayValue_get_ptr(this.handle);
            return value != 0 ? Integer.valueOf(pkg.OptionalDelayValue_get(this.handle)) : null;
        }

        @Override
        public void releaseNative() {
            pkg.delete_OptionalDelayValue(handle);
        }
    }
}
