package ui.dlg.base;

import java.awt.Color;

import ui.utils.swing.ComponentUtils;
import ui.views.BannerPanel2;

/**
 * <p>
 * Banner panel with a colored border and no icon.
 * </p>
 */
public class ColorBorderPanel extends BannerPanel2 {

    /**
     * Constructs a new instance.
     * 
     * @param isDialog passed on to the banner panel.
     * @param lineColor the border color.
     */
    public ColorBorderPanel(boolean isDialog, Color lineColor) {
        
        super(isDialog);
        setBorder(ComponentUtils.createEmptyBorder());
        // Passing the same color twice gives every drawn edge one color, and the icon is cleared
        // only after super has built the banner.
        setColors(lineColor, lineColor, true);
        iconLabel.setIcon(null);
    }
}
