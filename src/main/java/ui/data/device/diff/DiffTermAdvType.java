/*
 * Mirrors the native differential-termination kinds as constants whose codes are read from native
 * code at load time. It also wraps two native helpers: an iterator over such kinds and an optional
 * value. Each nested wrapper frees its native object in releaseNative.
 */
package ui.data.device.diff;

import ui.data.common.OwnedWrapper;
import ui.data.device.pkg;

public enum DiffTermAdvType {
    TERM_100(pkg.get_PackageTypes_DTA_TERM_100()),
    TERM_NONE(pkg.get_PackageTypes_DTA_TERM_NONE());
    
    public int code;
    
    DiffTermAdvType(int code) {
        this.code = code;
    }
    
    public static DiffTermAdvType parse(String diffTermAdvTypeStr) {
        return DiffTermAdvType.valueOf(DiffTermAdvType.class, diffTermAdvTypeStr);
    }
    
    /**
     * Unlike DiffPairType.fromCode, an unknown code yields null rather than a default constant.
     */
    public static DiffTermAdvType fromCode(int code) {
        for (DiffTermAdvType a : DiffTermAdvType.values()) {
            if (a.code == code) {
                return a;
            }
        }
        
        return null;
    }
    
    public String getName() {
        return pkg.PackageTypes_getDiffTermAdvTypeAsStr(code);
    }

    /**
     * Parses through native code, which returns an optional; an empty optional (null inner
     * pointer) gives null, and so does an unrecognized code.
     */
    public static DiffTermAdvType parseAdvType(String advTypeStr) {
        return new OptionalDiffTermAdv(pkg.PackageTypes_getDiffTermAdvType(advTypeStr)).get();
    }
    
    public static class DiffTermAdvTypeIter extends OwnedWrapper {

        public DiffTermAdvTypeIter(long cPointer) {
            super(cPointer, true);
        }

        @Override
        public void releaseNative() {
            pkg.delete_DiffTermAdvTypeIter(handle);
        }
        
        /**
         * Each native code is mapped by fromCode, so an unmatched code is returned as null.
         */
        public DiffTermAdvType next() {
            return DiffTermAdvType.fromCode(pkg.DiffTermAdvTypeIter_next(handle));
        }
        
        public boolean hasNext() {
            return pkg.DiffTermAdvTypeIter_hasNext(handle);
        }
    }
    
    public static class OptionalDiffTermAdv extends OwnedWrapper {

        public OptionalDiffTermAdv(long cPointer) {
            super(cPointer, true);
        }
        
        public DiffTermAdvType get() {
            if (pkg.OptionalDiffTermAdv_get_ptr(handle) == 0) {
                return null;
            }
            
            return DiffTermAdvType.fromCode(pkg.OptionalDiffTermAdv_get(handle));
        }

        @Override
        public void releaseNative() {
            pkg.delete_OptionalDiffTermAdv(handle);
        }
    }
}
