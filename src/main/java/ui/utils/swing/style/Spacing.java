package ui.utils.swing.style;

/**
 * Spacing constants of the sectioned forms.
 */
public final class Spacing {

    /** Left indent of the fields under a section title. */
    public static final int LEFT_INDENT = 20;

    private Spacing() {
    }
}
