/*
 * Panel that paints a horizontal progress bar in three layers: a grey gradient, then the panel
 * background, then a gradient bar whose width is percent of the inner width. The border and its
 * colour are rebuilt on every paint, so setForeground and setBarColors take effect at the next
 * repaint.
 */
package ui.utils.swing;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class ProgressPanel extends JPanel {
    private int percent = 0;
    private Color defaultBorderColor;
    private Color borderColor;
    private Color barColor;
    private Color defaultBarColor;
    private Color barEndColor;
    private Color barStartColor;

    
    public ProgressPanel() {
        init();
        // create border
        this.setBorder(ComponentUtils.createLineBorderColor(borderColor));
    }

    private void init() {
        defaultBorderColor = new Color(204, 204, 204);
        borderColor = defaultBorderColor;
        
        barColor = new Color(65, 180, 39);
        defaultBarColor = barColor;
        barEndColor = barColor;
        barStartColor = defaultBarColor;
    }
    
    public void setPercent(int percent) {
        // Stored only: nothing repaints here and the value is not clamped, so callers repaint and
        // keep it in 0..100.
        this.percent = percent; 
    }
    
    @Override
    public void setForeground(Color fg) {
        // A null colour restores the default grey used for the border.
        borderColor = fg != null ? fg : defaultBorderColor;
        super.setForeground(borderColor);
    }
    
    public void setBarColors(Color start, Color end) {
        barStartColor = start != null ? start : defaultBarColor;
        // Both nulls fall back to the same initial green, since barColor never changes after init.
        barEndColor = end != null ? end : barColor;
    }

    @Override
    protected void paintComponent(Graphics g_) {
        final int barLeftOffset = 3;
        
        // set border here 
        
        Border blackLine = ComponentUtils.createEmptyInsetsBorder(0, barLeftOffset, 0, 0);
    
        Border border = ComponentUtils.createLineBorderColor(borderColor);
        setBorder(new CompoundBorder(blackLine, border)); // leave space for progress bar

        Rectangle rFull = new Rectangle(barLeftOffset, 0, getWidth(), getHeight());
        // draw background
        JideSwingUtilities.fillGradient((Graphics2D) g_, rFull,
                new Color(240, 240, 240), new Color(190, 190, 190), true);
        // draw object background
        g_.setColor(this.getBackground());
        Rectangle r = new Rectangle(barLeftOffset + 1, 1, getWidth()-barLeftOffset, getHeight()-1);
        g_.fillRect(r.x, r.y, r.width, r.height);
        // draw progress bar
        if(percent > 0) {
            double barRatio = (double)percent / 100;
            // E.g. width 103, percent 50: (103 - 3) * 0.5 = 50 pixels, drawn from x = 4; a percent
            // of 0 or below draws no bar.
            int barWidth = (int)((getWidth()-barLeftOffset) * barRatio);
            Rectangle rBar = new Rectangle(barLeftOffset + 1, 1, barWidth, getHeight()-1);
            JideSwingUtilities.fillGradient((Graphics2D) g_, rBar,
                    barStartColor, barEndColor, true);
        }
    }
}
