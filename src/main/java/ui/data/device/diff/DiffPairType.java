/*
 * Maps the native differential-pair kinds to Java constants whose codes are read from the native
 * library when the enum loads; display names also come from native code.
 */
package ui.data.device.diff;

import ui.data.device.pkg;

public enum DiffPairType {
    
    NONE(pkg.get_PackageTypes_DPT_NONE()),
    POS(pkg.get_PackageTypes_DPT_POS()),
    NEG(pkg.get_PackageTypes_DPT_NEG());
    
    private int code;
    
    public static DiffPairType parse(String dirStr){
        return DiffPairType.valueOf(DiffPairType.class, dirStr);
    }

    DiffPairType(int code) {
       this.code = code;
    }

    /**
     * Unknown codes fall back to NONE.
     */
    public static DiffPairType fromCode(int code) {
        for (DiffPairType d : values()) {
            if (d.code == code) {
                return d;
            }
        }
        
        return NONE;
    }
    
    public String getName() {
        return pkg.PackageTypes_getDiffPairTypeAsStr(code);
    }
}
