package ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuListener;

import enginestub.EngineStore;
import ui.views.boardchooser.PartTable;

/**
 * Drives the program that {@link ProgramStart} started as its users start it, through its own
 * windows, menus and dialogs, as a user does; the tests run behind the licence dialog.
 */
public final class ProgramUnderTest {


	private ProgramUnderTest() {
	}

	/**
	 * The window of the program, started as {@link ProgramStart} starts it, on the welcome page:
	 * the tests of the commands before a project begin with no project open.
	 */
	public static synchronized AppWindow window() throws Exception {
		ProgramStart.start();
		AppWindow window = ProgramStart.window();
		if (onEdt(window::getProject) != null) {
			onEdt(() -> {
				ui.bdcmd.ProjectCommands.closeProject(window.getProject(), true);
				return null;
			});
			waitUntil(() -> onEdt(window::getProject) == null, 60);
		}
		return window;
	}

	/** Runs the call on the event thread and returns its result. */
	public static <T> T onEdt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null) {
			throw failure.get();
		}
		return result.get();
	}

	/** Runs the action on the event thread later, as a click does, so a modal dialog it opens does not block the test. */
	public static void later(Runnable action) {
		SwingUtilities.invokeLater(action);
	}

	/** Waits (up to 30 s) for a showing window of the class named whose title holds the text. */
	public static Window waitFor(String className, String title) throws Exception {
		AtomicReference<Window> found = new AtomicReference<Window>();
		waitUntil(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w.getClass().getName().equals(className) && title(w).contains(title)) {
					found.set(w);
					return true;
				}
			}
			return false;
		});
		return found.get();
	}

	/** Waits (up to 30 s) for a showing dialog whose title holds the text. */
	public static Dialog waitForDialog(String title) throws Exception {
		AtomicReference<Dialog> found = new AtomicReference<Dialog>();
		waitUntil(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof Dialog && title(w).contains(title)) {
					found.set((Dialog) w);
					return true;
				}
			}
			return false;
		});
		return found.get();
	}

	/** Waits (up to 30 s) until the engine stand-in last received the command. */
	public static void waitForEngine(String command) throws Exception {
		waitUntil(() -> command.equals(EngineStore.lastCommand()));
	}

	/** In the Select Device dialog that shows, clicks the row of the part and presses OK. */
	public static void pickPart(String part) throws Exception {
		Dialog chooser = waitForDialog("Select Device");
		waitUntil(() -> onEdt(() -> partRow(chooser, part)) >= 0);
		onEdt(() -> {
			find(chooser, PartTable.class, "").changeSelection(partRow(chooser, part), 0, false, false);
			return null;
		});
		press(chooser, "OK");
	}

	private static int partRow(Container chooser, String part) {
		PartTable table = find(chooser, PartTable.class, "");
		for (int row = 0; table != null && row < table.getRowCount(); row++) {
			if (part.equals(String.valueOf(table.getValueAt(row, 0)))) {
				return row;
			}
		}
		return -1;
	}

	/** Closes every showing dialog that a test opened; the licence dialog stays. */
	public static void closeDialogs() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing() && !w.getClass().getName().equals("ui.dlg.license.LicenseFailedDialog")) {
					w.dispose();
				}
			}
			return null;
		});
	}

	/** The showing button of the window (or its children) with the text, or null. */
	public static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && !(child instanceof JMenuItem) && child.isShowing()
					&& text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** The first showing component of the class in the container whose name holds the text (any name for ""). */
	public static <T extends Component> T find(Container c, Class<T> type, String name) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && child.isShowing() && (name.isEmpty() || String.valueOf(child.getName()).contains(name))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Presses the showing button with the text later, as a user does. */
	public static void press(Container c, String text) throws Exception {
		AbstractButton b = onEdt(() -> button(c, text));
		if (b == null) {
			throw new AssertionError("no button " + text);
		}
		later(b::doClick);
	}

	/** The item of the menu with the text, after the menu was opened as a user opens it; null if none. */
	public static JMenuItem item(JMenu menu, String text) {
		for (MenuListener l : menu.getMenuListeners()) {
			l.menuSelected(new javax.swing.event.MenuEvent(menu));
		}
		for (int i = 0; i < menu.getItemCount(); i++) {
			JMenuItem it = menu.getItem(i);
			if (it != null && text.equals(it.getText())) {
				return it;
			}
		}
		return null;
	}

	/** The menu of the window's menu bar with the text. */
	public static JMenu menu(AppWindow window, String text) {
		return menu(window.getMenuManager().getMenuBar(), text);
	}

	private static JMenu menu(Container bar, String text) {
		for (Component c : bar.getComponents()) {
			if (c instanceof JMenu && text.equals(((JMenu) c).getText())) {
				return (JMenu) c;
			}
			if (c instanceof Container && !(c instanceof JMenu)) {
				JMenu m = menu((Container) c, text);
				if (m != null) {
					return m;
				}
			}
		}
		return null;
	}

	private static String title(Window w) {
		String t = (w instanceof Frame) ? ((Frame) w).getTitle() : (w instanceof Dialog) ? ((Dialog) w).getTitle() : "";
		return t == null ? "" : t;
	}

	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		waitUntil(condition, 30);
	}

	private static void waitUntil(Callable<Boolean> condition, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(100);
		}
	}
}
