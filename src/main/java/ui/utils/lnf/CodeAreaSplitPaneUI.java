package ui.utils.lnf;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * A {@link BasicSplitPaneUI} for Split Panes of the Code Area.
 */
public class CodeAreaSplitPaneUI extends BasicSplitPaneUI {
    
    /**
     * UIManager calls this static factory by reflection when this class is the registered UI for a
     * split pane. A new instance is returned for every component, so each split pane gets its own
     * divider.
     */
    public static ComponentUI createUI(JComponent jc) {
        return new CodeAreaSplitPaneUI();
    }

    @Override
    public BasicSplitPaneDivider createDefaultDivider() {
        CodeAreaDivider divider = new CodeAreaDivider(this);
        // Copies the split pane's configured divider size so the custom divider takes the same
        // width as the default one.
        divider.setDividerSize(splitPane.getDividerSize());
        return divider;
    }
    
    /**
     * A {@link BasicSplitPaneDivider Divider} for the Code Area.
     * <p>
     * This divider is painted as a flat bar without the one-touch buttons which allow to expand the left and right panes.
     */
    private static class CodeAreaDivider extends BasicSplitPaneDivider {

        /**
         * Creates a {@link BasicSplitPaneDivider Divider}.
         * 
         * @param ui The {@link BasicSplitPaneUI} using the Divider.
         */
        public CodeAreaDivider(BasicSplitPaneUI ui) {
            super(ui);
        }
        
        @Override
        protected JButton createLeftOneTouchButton() {
            // BasicSplitPaneDivider adds one-touch buttons only when both are non-null. Returning
            // null keeps them off even if the split pane is one-touch-expandable.
            return null;
        }
        
        @Override
        protected JButton createRightOneTouchButton() {
            return null;
        }
        
        @Override
        protected void finishDraggingTo(int location) {
            // Without a UI or split pane there is no width to snap to, so the location is passed
            // on unchanged. Example: width 800 and a drop at 760 moves to 800; a drop at 750
            // stays.
            if (getBasicSplitPaneUI() != null) {
                if (getBasicSplitPaneUI().getSplitPane() != null) {
                    int max = getBasicSplitPaneUI().getSplitPane().getSize().width; 
                    // snap to the full width when dropped within 50 pixels of the right edge
                    if (max - 50 < location) {
                        location = max;
                    }
                }
            }
            
            super.finishDraggingTo(location);
        }
        
        @Override
        public void paint(Graphics g) {
            // The full-size fill below paints over everything super.paint drew, so the divider
            // shows as a single flat bar.
            super.paint(g);
            
            Dimension size = getSize();
            Rectangle rect = new Rectangle(0, 0, size.width, size.height);
            
            g.setColor(UIManager.getDefaults().getColor("HFrankCodeAreaSplitPane.dividerColor"));
            g.fillRect(rect.x, rect.y, rect.width, rect.height);
        }
    }

}
