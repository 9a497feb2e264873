/*
 * Maps the native I/O-standard kinds, single-ended or differential, to constants whose codes are
 * read from native code when the enum loads.
 */
package ui.data.device.iobank;

import ui.data.device.pkg;

/**
 * Enumeration exposes the types of IO standards.
 */
public enum IOStdType {
    SINGLE  (pkg.get_PackageTypes_IOST_SINGLE()),
    DIFFERENTIAL(pkg.get_PackageTypes_IOST_DIFFERENTIAL()),
    UNKNOWN (pkg.get_PackageTypes_IOST_UNKNOWN());
    
    public int code;
    
    public static IOStdType parse(String s) {
        return Enum.valueOf(IOStdType.class, s);
    }

    private IOStdType(int code) {
        this.code = code;
    }

    /**
     * Unmatched codes give UNKNOWN, while parse throws IllegalArgumentException for an unknown
     * name.
     */
    public static IOStdType fromCode(int code) {
        for (IOStdType m : IOStdType.values()) {
            if (m.code == code) {
                return m;
            }
        }
        
        return UNKNOWN;
    }

}
