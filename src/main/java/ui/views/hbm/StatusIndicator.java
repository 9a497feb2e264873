/*
 * Paints a circular status lamp whose fill color shows a power state, with optional text centered
 * on it and the state's display name as tooltip. powerStateOf turns a register value into a state.
 * setPowerState changes the state and the tooltip, and the new color shows on the next paint.
 */
package ui.views.hbm;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

import javax.swing.JPanel;

import ui.utils.StringUtils2;
import ui.utils.swing.theme.ThemeColors;

public class StatusIndicator extends JPanel {

    /**
     * state must not be null, as its display name is read at once.
     */
    public StatusIndicator(String title, PowerState state) {
        m_text = title;
        this.state = state;
        setToolTipText(this.state.getDisplayName());
    }
    
    public StatusIndicator(PowerState state) {
        this("", state);
    }
    
    public void setPowerState(PowerState state) {
        this.state = state;
        setToolTipText(this.state.getDisplayName());
    }
    
    public enum PowerState {
        DISABLED("Disabled"),
        ACTIVE("Active"),
        POWER_DOWN("Power Down"),
        SELF_REFRESH("Self Refresh"),
        OTHER("Other");
        
        String m_name;
        public static PowerState fromName(String name) {
            // Looks up by constant name, such as "POWER_DOWN", not by display name; Enum.valueOf
            // throws IllegalArgumentException for an unknown name.
            return Enum.valueOf(PowerState.class, name);
        }
        
        private PowerState(String name) {
            m_name = name;
        }
        
        public String getDisplayName() {
            return m_name;
        }
    }
    
    private static Color colorFor(final PowerState state) {
        // OTHER has no color of its own and ends up red.
        switch(state) {
            case ACTIVE:        return ThemeColors.getActiveColor();
            case POWER_DOWN:    return new Color(32, 178, 170);
            case SELF_REFRESH:  return Color.BLUE;
            case DISABLED:      return Color.GRAY;
            case OTHER:         // Fall through
        }
        return Color.RED;
    }
    
    /**
     * Gets a power state from a register value.
     */
    public static PowerState powerStateOf(final int register) {
        // Only 0 to 3 map to named states; for example, 4 or -1 give OTHER.
        switch(register) {
            case 0: return PowerState.DISABLED;
            case 1: return PowerState.ACTIVE;
            case 2: return PowerState.POWER_DOWN;
            case 3: return PowerState.SELF_REFRESH;
        }
        return PowerState.OTHER;
    }
    
    @Override
    public Dimension getPreferredSize() {
        // With the fixed 12-pixel insets the preferred size is 24x24, and no space is added for
        // the text.
        return new Dimension(
                getInsets().left + getInsets().right,
                getInsets().top + getInsets().bottom); 
    }
    
    @Override
    public Insets getInsets() {
        return new Insets(12, 12, 12, 12);
    }

    @Override
    protected void paintComponent(Graphics g) {
        final Color c = g.getColor();
        // The diameter is the height minus 2 so the outline fits; at 24 pixels high the circle is
        // 22 across, drawn from the top-left corner whatever the width.
        final int size = getHeight() - 2;
        Ellipse2D background = new Ellipse2D.Float(0, 0, size, size);
        final Color fg = ThemeColors.getTextColor();
        
        g.setColor(colorFor(state));
        g.fillOval(0, 0, size, size);
        
        // black outline
        g.setColor(Color.black);
        // Antialiasing is switched on after the fill, so it applies to the outline and text; the
        // earlier hint and color are restored at the end.
        final Object h = JideSwingUtilities.setupShapeAntialiasing(g);
        g.drawOval(0, 0, size, size);
        if(StringUtils2.isNotEmpty(m_text))
            drawCenteredText(g, m_text, background, fg);
        
        // clean up the antialiasing and color
        g.setColor(c);
        JideSwingUtilities.restoreShapeAntialiasing(g, h);
    }
    
    private void drawCenteredText(Graphics g, String text, Shape shape, Color color) {
        g.setColor(color);
        FontMetrics fm = getFontMetrics(getFont());
        int width = fm.stringWidth(text);
        
        // Centers on the circle's bounds using the component font's metrics, with y as the text
        // baseline. Example: circle 22, text width 8, font height 14 gives x = 11 - 4 + 1 = 8 and
        // y = 11 + 7 - 2 = 16.
        final int x = (shape.getBounds().width / 2) - (width / 2) + 1;
        final int y = (shape.getBounds().height / 2) + (fm.getHeight() / 2) - 2;
        g.drawString(text, x, y);
    }

    // PRIVATE FIELDS ----------------------------------------------------------
    
    private String m_text;
    private PowerState state;
}
