/*
 * Offers static helpers that forward to cxlcmdi: running a library compile for a context string,
 * fetching simulator, language, library and family option lists, and looking up a simulator
 * executable path.
 */
package ui.frmwork;

public class CxlHelpers {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected CxlHelpers(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(CxlHelpers obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * An owned handle cannot be released here: the call clears the ownership flag and throws,
     * leaving the handle set, so a second call only zeroes it without throwing.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                throw new UnsupportedOperationException("C++ destructor does not have public access");
            }
            swigCPtr = 0;
        }
    }

    public static boolean runCompSimLib(String context) {
        return cxlcmdi.HTCXLHelpers_execCompSimLib(context);
    }

    /**
     * Each option list wraps the returned handle as owning, so the StringList or LibraryMap the
     * caller receives is responsible for that native list.
     */
    public static ui.data.common.filter.StringList getSimulatorOptions() {
        return new ui.data.common.filter.StringList(cxlcmdi.HTCXLHelpers_getSimulatorOptions(), true);
    }

    public static ui.data.common.filter.StringList getLanguageOptions() {
        return new ui.data.common.filter.StringList(cxlcmdi.HTCXLHelpers_getLanguageOptions(), true);
    }

    public static ui.data.common.filter.StringList getLibraryOptions() {
        return new ui.data.common.filter.StringList(cxlcmdi.HTCXLHelpers_getLibraryOptions(), true);
    }

    public static ui.xpeguajni.LibraryMap getFamilyOptions() {
        return new ui.xpeguajni.LibraryMap(cxlcmdi.HTCXLHelpers_getFamilyOptions(), true);
    }

    public static String getSimulatorExePath(String pathType, String simKey) {
        return cxlcmdi.HTCXLHelpers_getSimulatorExePath(pathType, simKey);
    }

}
