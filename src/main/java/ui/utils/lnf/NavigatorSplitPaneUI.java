package ui.utils.lnf;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import ui.utils.swing.treemap.StrokeFactory;

/**
 * A {@link BasicSplitPaneUI} for the Split Pane of the Navigator.
 */
public class NavigatorSplitPaneUI extends BasicSplitPaneUI {
    
    /**
     * UIManager calls this static factory by reflection. Every call returns a fresh instance, so
     * dividers are never shared between split panes.
     */
    public static ComponentUI createUI(JComponent jc) {
        return new NavigatorSplitPaneUI();
    }

    @Override
    public BasicSplitPaneDivider createDefaultDivider() {
        NavigatorDivider divider = new NavigatorDivider(this);
        // Copies the split pane's configured divider size so the replacement divider keeps the
        // same width.
        divider.setDividerSize(splitPane.getDividerSize());
        return divider;
    }
    
    /**
     * A {@link BasicSplitPaneDivider Divider} for the Navigator.
     * <p>
     * This divider is painted as a flat bar with a border line on its left side, without the one-touch buttons which allow
     * to expand the left and right panes.
     */
    private static class NavigatorDivider extends BasicSplitPaneDivider {

        /**
         * Creates a {@link BasicSplitPaneDivider Divider}.
         * 
         * @param ui The {@link BasicSplitPaneUI} using the Divider.
         */
        public NavigatorDivider(BasicSplitPaneUI ui) {
            super(ui);
        }
        
        @Override
        protected JButton createLeftOneTouchButton() {
            // Both one-touch buttons are null, so BasicSplitPaneDivider never adds them, even when
            // one-touch expansion is enabled.
            return null;
        }
        
        @Override
        protected JButton createRightOneTouchButton() {
            return null;
        }
        
        @Override
        protected void finishDraggingTo(int location) {
            // snap to the left edge when dropped within 50 pixels of it
            if (location < 50) {
                // Example: a drop at 30 or at a negative value becomes 0. A drop at exactly 50
                // stays at 50.
                location = 0;
            }
            
            super.finishDraggingTo(location);
        }
        
        @Override
        public void paint(Graphics g) {
            super.paint(g);
            
            Dimension size = getSize();
            Rectangle rect = new Rectangle(0, 0, size.width, size.height);
            
            g.setColor(UIManager.getDefaults().getColor("HFrankNavigatorSplitPane.dividerColor"));
            // The fill covers the whole divider first, so the border line drawn next stays visible
            // on top of it.
            g.fillRect(rect.x, rect.y, rect.width, rect.height);
            
            g.setColor(UIManager.getDefaults().getColor("HFrankNavigatorSplitPane.borderColor"));
            ((Graphics2D) g).setStroke(StrokeFactory.createStroke(1));
            // A one-pixel line in column 0 spanning the full height marks the divider's left edge.
            g.drawLine(rect.x, rect.y, rect.x, rect.height);
        }
    }

}
