/*
 * Tracks mouse entry and exit on the divider in a rollover flag and, while the flag is set, paints
 * a translucent tint over the whole divider after its normal painting.
 */
package ui.utils.lnf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.UIManager;

import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideSplitPaneDivider;

/**
 * A split pane divider that lights up while the mouse is over it, so users see where to drag.
 */
public class HighlightProvider extends JideSplitPaneDivider {

    private static final long serialVersionUID = 1L;

    private boolean rollover;

    public HighlightProvider(JideSplitPane splitPane) {
        super(splitPane);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                setRollover(true);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setRollover(false);
            }
        });
    }

    /**
     * Repaints only when the flag really changes, so repeated enter or exit events cause no extra
     * painting.
     */
    private void setRollover(boolean rollover) {
        if (this.rollover != rollover) {
            this.rollover = rollover;
            repaint();
        }
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (rollover) {
            // Falls back to light grey when the look defines no list selection colour.
            Color c = UIManager.getColor("List.selectionBackground");
            if (c == null) {
                c = Color.LIGHT_GRAY;
            }
            // An alpha of 96 out of 255 leaves the tint about 38% opaque, so the divider's own
            // painting shows through.
            g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 96));
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }
}
