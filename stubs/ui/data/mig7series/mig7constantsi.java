package ui.data.mig7series;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class mig7constantsi
{
    public static String get_AXI_STRING() {
        return "AXI_STRING";
    }

    public static String get_CLOCKSELECTION_COMBOBOX() {
        return "CLOCKSELECTION_COMBOBOX";
    }

    public static String get_DATADEPTH_EN_COMBOBOX() {
        return "DATADEPTH_EN_COMBOBOX";
    }

    public static String get_DCIDATA_DESCLABEL() {
        return "DCIDATA_DESCLABEL";
    }

    public static String get_DEBUGEN_COMBOBOX() {
        return "DEBUGEN_COMBOBOX";
    }

    public static String get_INTERNALVREF_CHECKBOX() {
        return "INTERNALVREF_CHECKBOX";
    }

    public static String get_LOWPOWER_COMBOBOX() {
        return "LOWPOWER_COMBOBOX";
    }

    public static String get_NATIVE_STRING() {
        return "NATIVE_STRING";
    }

    public static String get_NIL_STRING() {
        return "NIL_STRING";
    }

    public static String get_NOBUFFER_STRING() {
        return "NOBUFFER_STRING";
    }

    public static String get_READDCI_GROUPBOX() {
        return "READDCI_GROUPBOX";
    }

    public static String get_REFCLOCK_SELECTION_COMBOBOX() {
        return "REFCLOCK_SELECTION_COMBOBOX";
    }

    public static String get_SELECTBANK() {
        return "SELECTBANK";
    }

    public static String get_SELECTPIN() {
        return "SELECTPIN";
    }

    public static String get_SYSRESET_POLARITYSELECTION_COMBOBOX() {
        return "SYSRESET_POLARITYSELECTION_COMBOBOX";
    }

    public static String get_USE_SYSTEM_CLOCK_STR() {
        return "USE_SYSTEM_CLOCK_STR";
    }

    public static String get_VIVADO_VERSION() {
        return "";
    }

    public static String get_XADC_COMBOBOX() {
        return "XADC_COMBOBOX";
    }
}
