package ui.utils.tooltip;

import com.jidesoft.popup.JidePopup;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;

import javax.swing.UIManager;

import ui.utils.timer.ActionTimer;

/**
 * Tooltip that is shown in a popup after the mouse has rested over a component for a delay.
 *
 */
public class DelayedToolTip {

	public interface ComponentProvider {
		/**
		 * This coordinates the data between the provider and the tooltip to get
		 * information about what component should be displayed by returning the
		 * latest component.
		 * @return - the current component that should be displayed
		 */
		Component getUpdatedComponent();
	}

	// Fields
	private Component component;

    /**
     * Used only when the provider returns null at display time.
     */
    private Component fallbackComponent;
	private ActionTimer timer;
	private JidePopup popup;

	private EnterExitListener enterExitListener;
	private MouseEvent lastMouseEvent;
	private MouseMotionListener motionListener;
	private boolean followMouse;
	private ComponentProvider provider;

	/**
	 * Constructor without a component to display
	 *
	 * @param component - The component to listen for mouse over events
	 */
	public DelayedToolTip(Component component) {
		// The provider always returns null, so a popup appears only after setFallbackComponent
		// supplies one.
		this(component, () -> null);
	}

	/**
	 * Constructor using a fixed component to display
	 *
	 * @param component - The component to listen for mouse over events
	 * @param fallbackComponent - The tooltip to display when the mouse is over the component
	 */
	public DelayedToolTip(Component component, Component fallbackComponent) {
		this(component, () -> fallbackComponent);
	}

    /**
     * Constructor using a ComponentProvider for when the actual component
     * to display may change, such as when data has been updated.
     *
     * @param component - The component to listen for mouse over events
     * @param provider - The tooltip to display when the mouse is over the component. If a
     * non-null value is returned, this component will be used. If no component
     * is returned, the fallback component will be used.
     */
    public DelayedToolTip(Component component, ComponentProvider provider) {
		this.component = component;
		// A snapshot of the provider at construction. Later provider results are checked first on
		// each display.
		this.fallbackComponent = provider.getUpdatedComponent();
        this.provider = provider;

		// init ActionTimer
		timer = new ActionTimer(700, new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent event){
				popup = new JidePopup();
				popup.setBackground(UIManager.getColor("ToolTip.background"));

                // The provider is called twice, so the null check and the value used come from
                // separate calls.
                Component displayedComponent = DelayedToolTip.this.provider.getUpdatedComponent() != null ?
                        DelayedToolTip.this.provider.getUpdatedComponent()
                        : DelayedToolTip.this.fallbackComponent;

                if (displayedComponent == null) return;
				popup.add(displayedComponent);
				popup.packPopup();
				// Display the popup next to the mouse pointer
				popup.showPopup(lastMouseEvent.getXOnScreen()+10, lastMouseEvent.getYOnScreen()+10, DelayedToolTip.this.component);
			}
		}, false, "HToolTip Poup Timer");
		timer.setRepeats(false);

		// attach mouse listeners to the component
		enterExitListener = new EnterExitListener();
		this.component.addMouseListener(enterExitListener);
		motionListener = new MouseMoveListener();
		this.component.addMouseMotionListener(motionListener);
	}

	public void setFallbackComponent(Component component) {
		this.fallbackComponent = component;
	}

	/**
	 * Toggle whether the tooltip will follow the mouse pointer.
	 * NOTE: If changed to true, also consider using a ComponentProvider
	 * @param followMouse
	 */
	public void setFollowMouse(boolean followMouse) {
		this.followMouse = followMouse;
	}

	/**
	 * Cleans up listeners, allowing for garbage collection
	 */
	public void cleanup() {
		hideTip();
		component.removeMouseListener(enterExitListener);
		component.removeMouseMotionListener(motionListener);
	}

	private class EnterExitListener extends MouseAdapter {
		@Override
		public void mouseEntered(MouseEvent event) {
			lastMouseEvent = event;
			start();
		}

		@Override
		public void mouseExited(MouseEvent event) {
			hideTip();
		}
	}

	private void start() {
		timer.start();
	}

	/**
	 * Dropping the popup means the next firing creates a new one.
	 */
	private void hideTip() {
		timer.stop();
		if(popup != null) popup.hidePopup();
		popup = null;
	}

	private class MouseMoveListener extends MouseMotionAdapter {
		@Override
		public void mouseMoved(MouseEvent event){
			lastMouseEvent = event;
			// Without followMouse, moving only updates the position used when the timer fires.
			// With it, each move hides the tip and starts the timer again. It is only hidden when
			// the provider returns null and there is no fallback component.
			if(DelayedToolTip.this.followMouse){
                if(DelayedToolTip.this.provider.getUpdatedComponent() != null
                        || DelayedToolTip.this.fallbackComponent != null) {
					hideTip();
					start();
				}
				else hideTip();
			}
		}
	}
}
