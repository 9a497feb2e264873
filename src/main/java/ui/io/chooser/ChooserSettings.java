package ui.io.chooser;

/**
 * Settings shared by the file choosers of the application.
 */
public class ChooserSettings {

    /**
     * Tool tip of the chooser's approve button; null keeps the look and feel's text. The value
     * stays in effect for every chooser opened after it is set.
     */
    public static String approveText = null;

    private ChooserSettings() {
    }
}
