package ui.utils;

import java.util.Collections;
import java.util.List;

/**
 * Where text that does not fit is aligned and cut: at the left, in the middle or at the right.
 * DEFAULT leaves the choice to the renderer (numbers right, text left).
 */
public enum Alignment {
    LEFT,
    MIDDLE,
    RIGHT,
    DEFAULT;

    /**
     * The alignment of a name such as "Left", "Middle" or "Right" (case ignored); DEFAULT for any
     * other text.
     */
    public static Alignment parse(String name) {
        if (name != null) {
            for (Alignment a : values()) {
                if (a.name().equalsIgnoreCase(name.trim())) {
                    return a;
                }
            }
        }
        return DEFAULT;
    }

    /** Marks a break between groups in ordered lists of keys. */
    public static final String SEPARATOR = Pref.SEPARATOR_KEY;

    /** Commands that stay hidden in the reduced tool. None are hidden. */
    public static final List<Object> HIDDEN_COMMANDS = Collections.emptyList();

    /** Shown when a changed setting takes effect only after a restart. */
    public static final String RESTART_REQUIRED_MESSAGE =
        "The change of the syntax checker takes effect after the application is restarted.";

    /** Shown after a syntax checker was chosen. */
    public static final String SYNTAX_CHECKER_NOTICE =
        "The syntax checker checks the files that are open in the text editor.";

    /** The engine state of the design whose property panels are being filled. */
    public static Object activeState;
}
