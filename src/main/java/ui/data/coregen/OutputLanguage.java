/*
 * Wraps a native output language and reports its display name and kind through coregenCommon,
 * using its own handle while the superclass holds an upcast one.
 */
package ui.data.coregen;

public class OutputLanguage extends CoregenObject {
    private transient long swigCPtr;

    public OutputLanguage(long cPtr, boolean cMemoryOwn) {
        super(coregenCommon.OutputLanguage_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(OutputLanguage obj) {
        return null == obj ? 0L : obj.swigCPtr;
    }

    @Override
    public synchronized void delete() {
        // Zeroes this level's handle before delegating to CoregenObject.delete; an owning wrapper
        // throws first and skips the delegation.
        if (0L != this.swigCPtr) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                throw new UnsupportedOperationException("C++ destructor does not have public access");
            }

            this.swigCPtr = 0L;
        }

        super.delete();
    }

    public String getDisplayName() {
        return coregenCommon.OutputLanguage_getDisplayName(this.swigCPtr);
    }

    public boolean isHDL() {
        return coregenCommon.OutputLanguage_isHDL(this.swigCPtr);
    }

    public boolean isSystemC() {
        return coregenCommon.OutputLanguage_isSystemC(this.swigCPtr);
    }

    public boolean isHybrid() {
        return coregenCommon.OutputLanguage_isHybrid(this.swigCPtr);
    }
}
