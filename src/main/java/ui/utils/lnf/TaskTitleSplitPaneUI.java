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
 * The {@link BasicSplitPaneUI UI} for the Split Pane dividing the TaskTitle and the main content.
 */
public class TaskTitleSplitPaneUI extends BasicSplitPaneUI {
    
    /**
     * UIManager calls this static factory by reflection. Each split pane receives its own UI
     * instance and its own divider.
     */
    public static ComponentUI createUI(JComponent jc) {
        return new TaskTitleSplitPaneUI();
    }

    @Override
    public BasicSplitPaneDivider createDefaultDivider() {
        TaskTitleDivider divider = new TaskTitleDivider(this);
        // Keeps the divider width the split pane was configured with.
        divider.setDividerSize(splitPane.getDividerSize());
        return divider;
    }
    
    /**
     * A {@link BasicSplitPaneDivider Divider} between the TaskTitle and the main content. It paints the TaskTitle background
     * at its top and a separating line on its left side, without the one-touch buttons.
     */
    private static class TaskTitleDivider extends BasicSplitPaneDivider {

        /**
         * Creates a {@link BasicSplitPaneDivider Divider}.
         * 
         * @param ui The {@link BasicSplitPaneUI} using the Divider.
         */
        public TaskTitleDivider(BasicSplitPaneUI ui) {
            super(ui);
        }
        
        @Override
        protected JButton createLeftOneTouchButton() {
            // With both buttons null, BasicSplitPaneDivider never adds one-touch buttons to this
            // divider.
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
                // Example: a drop at 49 collapses to 0, while a drop at 50 or more is kept.
                location = 0;
            }
            
            super.finishDraggingTo(location);
        }
        
        @Override
        public void paint(Graphics g) {
            super.paint(g);
            
            Dimension size = getSize();
            Rectangle rect = new Rectangle(0, 0, size.width, size.height);
            // UIDefaults.getInt returns 0 when the key is missing or not an Integer. In that case
            // no title band is filled and only the super.paint output and the left line remain.
            int trailHeight = UIManager.getDefaults().getInt("HTaskTitle.height");
            
            g.setColor(UIManager.getDefaults().getColor("HTaskTitle.active.background"));
            // Only the top band as tall as the task title is filled, so the divider lines up with
            // the title bar. The area below keeps what super.paint drew.
            g.fillRect(rect.x, rect.y, rect.width, trailHeight);
            
            g.setColor(UIManager.getDefaults().getColor("HSynthetica.darkBorderColor"));
            ((Graphics2D) g).setStroke(StrokeFactory.createStroke(1));
            // A one-pixel line in column 0 runs the full divider height, below the title band as
            // well.
            g.drawLine(rect.x, rect.y, rect.x, rect.height);
        }
    }

}
