package ui.utils.help;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import ui.utils.lnf.Icons;
import ui.utils.swing.button.ResourceJideButton2;

/**
 * The context help of windows, dialogs, wizards and the flow environments: the help buttons, the
 * F1 key, and the look-up of a help topic.
 * <p>
 * A topic is a name, such as a dialog's title or a window's key, within a {@link HelpType}. Help
 * is shown only for the topics of the help index; no index ships with the program, so no topic
 * has help: {@link #hasHelp(AbstractButton)} is false, help buttons stay hidden, and asking for
 * help beeps.
 */
public final class QuickHelp {

	/** The kind of place that asks for help; each has its own topics. */
	public enum HelpType {
		DIALOG, WIZARD, WINDOW, ENV
	}

	private static final String TOPIC_PROPERTY = "QuickHelp.topic";

	private static final String TYPE_PROPERTY = "QuickHelp.type";

	private static final KeyStroke HELP_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);

	private static QuickHelp instance;

	/** The topics of the help index, by kind. */
	private final Map<HelpType, Set<String>> topics = new EnumMap<HelpType, Set<String>>(HelpType.class);

	private QuickHelp() {
		for (HelpType type : HelpType.values()) {
			topics.put(type, Collections.<String>emptySet());
		}
	}

	/**
	 * @return the help center; created on the first call
	 */
	public static synchronized QuickHelp sharedInstance() {
		if (instance == null) {
			instance = new QuickHelp();
		}
		return instance;
	}

	/**
	 * @return true once the help center exists
	 */
	public static synchronized boolean isInitialized() {
		return instance != null;
	}

	// ---- topics ----

	/**
	 * @return true when the help index has the topic
	 */
	public static boolean hasHelp(AbstractButton button, String topic, HelpType type) {
		if (button != null) {
			button.putClientProperty(TOPIC_PROPERTY, topic);
			button.putClientProperty(TYPE_PROPERTY, type);
		}
		Set<String> known = sharedInstance().topics.get(type);
		return topic != null && known != null && known.contains(topic);
	}

	/**
	 * @return true when the help index has the topic of the help button
	 */
	public static boolean hasHelp(AbstractButton button) {
		Object topic = button.getClientProperty(TOPIC_PROPERTY);
		Object type = button.getClientProperty(TYPE_PROPERTY);
		return topic instanceof String && type instanceof HelpType && hasHelp(null, (String) topic, (HelpType) type);
	}

	/**
	 * Shows the help of the topic; a topic without help gives a beep.
	 *
	 * @param event the event that asked for help
	 * @param source the component that asked, where the help opens
	 */
	public void displayDynamicHelp(AWTEvent event, Component source, String topic, HelpType type) {
		if (!hasHelp(null, topic, type)) {
			Toolkit.getDefaultToolkit().beep();
		}
	}

	// ---- help buttons ----

	/**
	 * @return a help button for the title bar of a window, whose topic is the window's title
	 */
	public static ResourceJideButton2 createWindowHelpButton(Component window, final String title) {
		final ResourceJideButton2 button = new ResourceJideButton2(Icons.FRAME_HELP, "Help", null);
		button.putClientProperty(TOPIC_PROPERTY, title);
		button.putClientProperty(TYPE_PROPERTY, HelpType.WINDOW);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				sharedInstance().displayDynamicHelp(e, button, title, HelpType.WINDOW);
			}
		});
		return button;
	}

	/**
	 * @return a help button without a topic; the caller shows the help when it is pressed
	 */
	public static ResourceJideButton2 createHelpButton() {
		return createHelpButton(false);
	}

	/**
	 * @param withText true to show the word Help beside the icon
	 * @return a help button without a topic; the caller shows the help when it is pressed
	 */
	public static ResourceJideButton2 createHelpButton(boolean withText) {
		return withText ? new ResourceJideButton2("Help", Icons.HELP, null) : new ResourceJideButton2(Icons.HELP, "Help", null);
	}

	/**
	 * @param owner the dialog or window; its title is the topic
	 * @param withText true to show the word Help beside the icon
	 * @return a help button for the button row of the owner
	 */
	public static AbstractButton createJHelpButton(final Component owner, boolean withText) {
		final JButton button = withText ? new JButton("Help", Icons.HELP) : new JButton(Icons.HELP);
		button.setToolTipText("Help");
		final String topic = titleOf(owner);
		final HelpType type = owner instanceof Dialog ? HelpType.DIALOG : HelpType.WINDOW;
		button.putClientProperty(TOPIC_PROPERTY, topic);
		button.putClientProperty(TYPE_PROPERTY, type);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				sharedInstance().displayDynamicHelp(e, button, topic, type);
			}
		});
		return button;
	}

	// ---- the F1 key ----

	/**
	 * Makes F1 in the window of the root pane ask for the help of the window's title.
	 */
	public void enableHelpKey(final JRootPane root) {
		root.registerKeyboardAction(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Window w = SwingUtilities.getWindowAncestor(root);
				displayDynamicHelp(e, root, titleOf(w), w instanceof Dialog ? HelpType.DIALOG : HelpType.WINDOW);
			}
		}, HELP_KEY, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Makes F1 inside the view ask for the help of the view, by its name.
	 */
	public void enableHelp(final JComponent view) {
		view.registerKeyboardAction(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				displayDynamicHelp(e, view, view.getName(), HelpType.WINDOW);
			}
		}, HELP_KEY, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	/**
	 * Takes the F1 help key off the component.
	 */
	public static void unregisterKeyboardAction(JComponent component) {
		component.unregisterKeyboardAction(HELP_KEY);
	}

	private static String titleOf(Component c) {
		if (c instanceof Dialog) {
			return ((Dialog) c).getTitle();
		}
		if (c instanceof Frame) {
			return ((Frame) c).getTitle();
		}
		return c != null ? c.getName() : null;
	}
}
