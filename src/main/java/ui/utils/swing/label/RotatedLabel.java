/*
 * A vertical form label whose text runs counter-clockwise. Its two status styles set a theme
 * background and red or black text.
 */
package ui.utils.swing.label;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;

public class RotatedLabel extends JideFormLabel {    
    
    public RotatedLabel(String text) {
        super(text);
        // Without opacity, a JLabel does not paint its background, so the status backgrounds would
        // not show.
        this.setOpaque(true);
        this.setOrientation(JLabel.VERTICAL);
        this.setClockwise(false);
        this.setBorder(ComponentUtils.createEmptyInsetsBorder(2, 1, 1, 3));
        this.setHorizontalTextPosition(SwingConstants.CENTER);
        this.setHorizontalAlignment(JLabel.TRAILING);
    }
    
    /**
     * True for any text StringUtils2 counts as non-empty.
     */
    public boolean hasText() {
        return StringUtils2.isNotEmpty(this.getText()); 
    }

    public void setStatusStyle(boolean isWarningStyle) { 
        this.setBackground(ThemeColors.getStatusBackground());
        // Both styles use the same colour rule; they differ only in the theme background.
        this.setForeground(isWarningStyle ? Color.red : Color.black); 
    } 
    
    public void setAlternateStatusStyle(boolean isWarningStyle) {
        this.setBackground(ThemeColors.getAlternateStatusBackground());
        this.setForeground(isWarningStyle ? Color.red : Color.black); 
    }
}
