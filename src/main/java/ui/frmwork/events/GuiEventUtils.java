package ui.frmwork.events;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import sun.awt.dnd.SunDropTargetEvent;

import ui.utils.GuiActions;
import ui.utils.AppEnvironment;
import ui.views.ViewType2;
import ui.views.systembuilder.AddressMapHtml;
import ui.views.systembuilder.IsolationEditorView;

/** AWT event helpers: event queue forwarding, event filtering and modifier checks. */
public class GuiEventUtils {

	public static interface EventForwarder {
		void dispatchEvent(AWTEvent event);
	}
	
	private static Component lastFocusedComponent;
	
	/**
	 * Installs the local EventQueue to listen for Java AWT events.
	 * Should only be called once.
	 * Otherwise some events get processed twice, etc.
	 */

	public static EventQueue installForwarder(final EventForwarder forwarder) {
		// Returns the queue that was current before the push, not the new one.
		EventQueue queue1 = Toolkit.getDefaultToolkit().
				getSystemEventQueue();
		EventQueue queue2 = new EventQueue() {
			@Override
			public void dispatchEvent(AWTEvent event) {
				// The forwarder sees each event before normal dispatch. A null forwarder is
				// allowed.
				if (forwarder != null) {
					forwarder.dispatchEvent(event);
				}
				// Focus is recorded before the event is dispatched.
				checkFocus(event);
				super.dispatchEvent(event);
			}
		};
		// this pushes the new Queue into the
		// overall AWT system intercepting all events from
		// that point forward.
		queue1.push(queue2);
		return queue1;
	}

	/**
	 * @return true for the views that show HTML in an embedded browser: the address map and the
	 *         isolation editor ({@link ViewType2#ADDRESS_MAP_HTML},
	 *         {@link ViewType2#ISOLATION_EDITOR_HTML})
	 */
	private static boolean isHtmlView(Object view) {
		return view instanceof AddressMapHtml || view instanceof IsolationEditorView;
	}

	public static boolean shouldSkipEvent(AWTEvent event) {
		// While one of the two HTML views is current, drop-target events are dropped on Java 17 or
		// later; on earlier versions no event is dropped. The view is tested first: while no HTML view
		// is current, no event meets the drop-target class (its package is exported at start: README).
		if (isHtmlView(GuiActions.getCurrentView())
				&& (AppEnvironment.isJava17Plus() && event instanceof SunDropTargetEvent)) {
			return true;
		}
		return false;
	}		
	private static void checkFocus(AWTEvent event) {
		// Remembers the last component that gained focus.
		if (event instanceof FocusEvent && event.getID() == FocusEvent.FOCUS_GAINED && event.getSource() instanceof Component) {
			GuiEventUtils.lastFocusedComponent = (Component) event.getSource();
		}
		if (event instanceof MouseEvent) {
			if (event.getID() == MouseEvent.MOUSE_PRESSED) {
				if (GuiEventUtils.lastFocusedComponent != null) {
				}

			}
		}
		
	}

	/**
	 * Only Alt, Control and Shift count; null gives false.
	 */
	public static boolean hasMouseModifier(MouseEvent event) {
		if (event == null) {
			return false;
		}
		return event.isAltDown() || event.isControlDown() || event.isShiftDown();
	}

	public static boolean hasKeyModifier(KeyEvent event) {
		if (event == null) {
			return false;
		}
		return event.isAltDown() || event.isControlDown() || event.isShiftDown();
	}
}
