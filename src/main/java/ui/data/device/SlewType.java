package ui.data.device;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;

/**
 * The output slew rate of an I/O.
 * Each constant's code is fetched from the native library when the enum initializes, so that
 * library must be loadable before this type is first used.
 */
public enum SlewType {
    SLOW(pkg.get_PackageTypes_ST_SLOW()),
    FAST(pkg.get_PackageTypes_ST_FAST()),
    NONE(pkg.get_PackageTypes_ST_NONE());

    // the native value
    public int code;

    SlewType(int code) {
        this.code = code;
    }

    /**
     * convert int to enum (from native api). Returns null
     * if there is no matching value.
     * @param code
     * @return enum
     */
    public static SlewType fromCode(int code) {
        for (SlewType t : SlewType.values()) {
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
        return pkg.PackageTypes_getSlewTypeAsStr(this.code);
    }

    /** Walks the slew types that a native list holds. */
    public static class SlewTypeIter extends OwnedWrapper implements Iterator<SlewType> {
        public SlewTypeIter(long ptr) {
            super(ptr, true);
        }

        @Override
        public void releaseNative() {
            pkg.delete_SlewTypeIter(this.handle);
        }

        @Override
        public boolean hasNext() {
            return pkg.SlewTypeIter_hasNext(this.handle);
        }

        /** Can yield null when the native code matches no constant. */
        @Override
        public SlewType next() {
            return SlewType.fromCode(pkg.SlewTypeIter_next(this.handle));
        }
    }
}
