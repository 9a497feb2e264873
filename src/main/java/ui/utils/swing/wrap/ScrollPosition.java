package ui.utils.swing.wrap;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Stores the scrolling position of a Component in a scrollPane so that
 * it can be memorized across changes to the contents of the scrollpane.
 */
public class ScrollPosition {
	/**
	 * scrollPane enclosing the Component
	 */
	private JScrollPane scrollPane;
	
	/**
	 * the component whose position we want to save
	 */
	private Component component;
	
	/**
	 * the Rectangle that bounds the view in the scrollPane
	 */
	private Rectangle viewRect;
	
	/*
	 * scroll position relative to the height of the 
	 * component. Top = 0 and Bottom = 1
	 */
	private double topRatio;
	private double bottomRatio;
	
	/*
	 * scroll position relative to the width of the 
	 * component. Left = 0, Right = 1
	 */
	private double leftRatio;
	private double rightRatio;
	
	/**
	 * if true, the horizontal position is restored as captured
	 */
	private boolean fixedWidth;
	
	/**
	 * the component size of the preceding capture()
	 */
	private Dimension preferredSize;
	
	/**
	 * Constructor
	 * @param component
	 * @param scrollPane
	 * @param fixedWidth
	 */
	public ScrollPosition(Component component, JScrollPane scrollPane, boolean fixedWidth){
		this.component  = component;
		this.scrollPane = scrollPane;
		this.fixedWidth = fixedWidth;
	}
	
	/**
	 * capture the current scroll position and size of the component.
	 */
	public void capture(){
		viewRect = scrollPane.getViewport().getViewRect();
		preferredSize = component.getPreferredSize();
		
		Dimension viewportSize = scrollPane.getViewport().getSize();
		// The ratios are updated only when the content is taller than the viewport. Otherwise the
		// ratios from an earlier capture stay, while viewRect and preferredSize are still
		// replaced.
		if ((preferredSize.height) - (viewportSize.height) > 0) {
			// For example, a view from 300 to 500 in content 1000 high gives topRatio 0.3 and
			// bottomRatio 0.5. All four ratios use the captured preferred size.
			topRatio = viewRect.getMinY() / preferredSize.getHeight();
			bottomRatio = viewRect.getMaxY() / preferredSize.getHeight();
			leftRatio = viewRect.getMinX() / preferredSize.getWidth();
			rightRatio = viewRect.getMaxX() / preferredSize.getWidth();
		}
	}
	
	/**
	 * scroll to the bottom and make the next restore keep the bottom
	 */
	public void scrollToBottom() {
		topRatio = bottomRatio = 1;
		scrollPane.getVerticalScrollBar().setValue(scrollPane.getVerticalScrollBar().getMaximum());
	}

	/**
	 * Restore the scroll position to the capture
	 * @param deferrable if true, the size saved by capture() is used instead of
	 * the current preferred size of the component
	 */
	public void restore(boolean deferrable){
		// Nothing can be restored until capture() has run at least once.
		if (viewRect == null){
			return;
		}
		
		// reset the scrollbars
		scrollPane.getVerticalScrollBar().setValue(0);
		scrollPane.getHorizontalScrollBar().setValue(0);
		JViewport vp = scrollPane.getViewport();
		
		Dimension viewportSize = vp.getSize();
		//use saved size
		Dimension calculatedCharacteristicSize = (deferrable == true) ? preferredSize : component.getPreferredSize(); 
		// Content that fits in the viewport height is left unscrolled.
		if (calculatedCharacteristicSize.height - viewportSize.height > 0) {
			// try to show as much of the viewport as we can
			// from where we were before.
			int x1 = viewRect.x;
			int x2 = viewRect.x + viewRect.width;
			int y1, y2;
			if (viewRect.getMaxY() < preferredSize.getHeight()
					&& calculatedCharacteristicSize.getHeight() > preferredSize.getHeight()) {
				// the old view ended above the old bottom and the
				// content has grown: keep the same rectangle
				y1 = viewRect.y;
				y2 = viewRect.y + viewRect.height;
			} else if (1 - bottomRatio < topRatio) {
				// near the bottom, be near the bottom
				y2 = (int) (bottomRatio * calculatedCharacteristicSize.height);
				y1 = y2 - viewportSize.height;
			} else {
				// otherwise near the top, be near the top
				y1 = (int) (topRatio * calculatedCharacteristicSize.height);
				y2 = y1 + viewportSize.height;
			}

			if (!fixedWidth) {
				// horizontal scroll is not fixed.
				if (leftRatio < 1 - rightRatio) {
					// near the left, show near the left.
					x1 = (int) (leftRatio * calculatedCharacteristicSize.width);
					x2 = x1 + viewportSize.width;
				} else {
					// near the right, show on the right
					x2 = (int) (rightRatio * calculatedCharacteristicSize.width);
					x1 = x2 - viewportSize.width;
				}
			}
			// The width and height come from the corner coordinates worked out above.
			vp.scrollRectToVisible(new Rectangle(x1, y1, x2 - x1, y2 - y1));
		}

	}

}
