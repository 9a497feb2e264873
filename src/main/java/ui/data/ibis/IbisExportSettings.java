package ui.data.ibis;

public class IbisExportSettings {

    public enum SignalNameLength {
    }
}
