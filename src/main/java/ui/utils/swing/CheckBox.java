package ui.utils.swing;

import java.awt.Font;

import javax.swing.UIManager;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * Holder of the HTML editor kit used by the message panes and the simple HTML panels.
 */
public final class CheckBox {

    private CheckBox() {
    }

    /**
     * HTML editor kit whose pages are drawn in the label font of the look and feel, so that short
     * HTML messages look like the rest of the interface.
     */
    public static class ComponentDefinition extends HTMLEditorKit {

        private StyleSheet styles;

        @Override
        public StyleSheet getStyleSheet() {
            if (styles == null) {
                styles = new StyleSheet();
                styles.addStyleSheet(super.getStyleSheet());
                Font font = UIManager.getFont("Label.font");
                if (font != null) {
                    styles.addRule("body { font-family: '" + font.getFamily() + "'; font-size: " + font.getSize() + "pt; }");
                }
            }
            return styles;
        }
    }
}
