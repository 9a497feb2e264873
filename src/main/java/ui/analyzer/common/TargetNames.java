package ui.analyzer.common;

/**
 * The build and run targets of an accelerated application, by the key the summaries store and the
 * name shown to the user.
 */
public class TargetNames {

    /**
     * A target with its summary key and display name.
     */
    public enum Target {
        SW_EMU("sw_emu", "Software Emulation"),
        HW_EMU("hw_emu", "Hardware Emulation"),
        HW("hw", "Hardware"),
        X86SIM("x86sim", "x86 Simulation"),
        AIESIM("aiesim", "Simulation");

        private final String key;
        private final String displayName;

        Target(String key, String displayName) {
            this.key = key;
            this.displayName = displayName;
        }

        /** The target as written in a summary, e.g. "hw_emu". */
        public String getKey() {
            return key;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    private TargetNames() {
    }

    /**
     * The display name of a target key. The match ignores case; an unknown key is returned as
     * given and null gives an empty name.
     */
    public static String getDisplayName(String key) {
        if (key == null) {
            return "";
        }
        for (Target target : Target.values()) {
            if (target.getKey().equalsIgnoreCase(key)) {
                return target.getDisplayName();
            }
        }
        return key;
    }
}
