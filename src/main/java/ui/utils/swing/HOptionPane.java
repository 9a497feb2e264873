/*
 * Shows modal Swing option dialogs (messages, confirmations, option choices and text input)
 * through a JOptionPane subclass that builds its own dialog. Most public entry points translate
 * and format the message text, then funnel into showChoice, or into showInput for text entry.
 * Those resolve the parent, build the dialog through createDialog and configureDialog, block while
 * it is visible, and map the pane's value to a result. The static dialog and cancelButton fields
 * describe one tracked dialog at a time: they are set while a dialog is built and cleared when it
 * is hidden, closed or iconified. Error and warning dialogs are logged, and button presses and
 * typed input are written out as robot script lines through STRLog.
 */
package ui.utils.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import sun.awt.AppContext;

import ui.frmwork.resource.Resource2;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.HRobot;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.textfield.HtmlTextPane;
import ui.e.icon.Icons;

public class HOptionPane extends JOptionPane {
	/**
	 * Upper bounds, before ComponentUtils.scaleFloat scaling, that configureDialog applies to the
	 * dialog's width and height.
	 */
	private static final int maxWidth = 700;
	private static final int maxHeight = 600;
	/**
	 * Dialog being built or shown, assigned inside createDialog and reset to null by the dialog's
	 * setVisible(false) override and by showInput's close listener; a nested dialog overwrites it,
	 * so it refers to the most recent one only.
	 */
	public static JDialog dialog;
	/**
	 * Key for the shared ListenerFrame in the AppContext, so each application context lazily gets
	 * its own frame.
	 */
	private static final Object frameKey = new Object();
	/**
	 * Last button labelled "cancel" (any case) found by setupButtons; iconify handlers click it to
	 * dismiss the dialog.
	 */
	private static AbstractButton cancelButton;

	/**
	 * 0 is JOptionPane.YES_NO_OPTION and 1 is INFORMATION_MESSAGE, so this shows an information
	 * dialog with Yes and No buttons.
	 */
	public static int showDebug(Component parentComponent, String message) {
		return showMessageOfType(parentComponent, message, "Debug", 0, 1);
	}

	public static AbstractButton getCancelButton(){
		return cancelButton;
	}

	public static JDialog getDialog() {
		return dialog;
	}

	/**
	 * True as soon as createDialog has assigned a dialog, even before it is made visible.
	 */
	public static boolean isDialogOpen() {
		return dialog != null;
	}

	public static boolean hasDialog() {
		return dialog != null;
	}

	public static boolean isDialogVisible() {
		// Reports false whenever AppEnvironment.isFlagR() holds, whatever the dialog's state.
		return !AppEnvironment.isFlagR() && dialog != null && dialog.isVisible();
	}

	/**
	 * @param parentComponent the Component for the dialog
	 * @param message the Object to display
	 * @return the button press result
	 */
	public static int showQuestion(Component parentComponent, String message) {
		// Translation comes first and formatting runs only on text not already formatted, so text
		// is never formatted twice; the other show methods repeat this step.
		String translated = StringUtils2.translate(message);
		if (!TextFormatter.isFormatted(translated)) {
			translated = TextFormatter.format(translated);
		}
		// The title comes from the look-and-feel key; when that lookup is empty, showChoice
		// replaces it with the product name.
		return showChoice(parentComponent, translated, UIManager.getString("OptionPane.titleText"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
	}

	/**
	 * @param parentComponent the parent (may be null)
	 * @param message the message (may not be null)
	 * @param title the title (may not be null)
	 * @param optionType the type of button option
	 * @return the selected button
	 */
	public static int showMessage(Component parentComponent, String message, String title, int optionType) {
		// The message type is fixed to QUESTION_MESSAGE whatever the caller shows.
		return showMessageOfType(parentComponent, message, title, optionType, JOptionPane.QUESTION_MESSAGE);
	}

	public static int showMessageOfType(Component parentComponent, String message, String title, int optionType, int type) {
		String translated = StringUtils2.translate(message);
		if (!TextFormatter.isFormatted(translated)) {
			translated = TextFormatter.format(translated);
		}
		return showChoice(parentComponent, translated, title, optionType, type, null, null, null);
	}

	/**
	 * Asks the user to confirm; same as showMessage.
	 * @return the selected button
	 */
	public static int showConfirm(Component parentComponent, String message, String title, int optionType) {
		return showMessage(parentComponent, message, title, optionType);
	}

	/**
	 * Asks the user to confirm with the given message type; same as showMessageOfType.
	 * @return the selected button
	 */
	public static int showConfirm(Component parentComponent, String message, String title, int optionType, int type) {
		return showMessageOfType(parentComponent, message, title, optionType, type);
	}

	/**
	 * Asks before a default action goes ahead; same as showConfirm.
	 * @return the selected button
	 */
	public static int showDefManeuvering(Component parentComponent, String message, String title, int optionType) {
		return showConfirm(parentComponent, message, title, optionType);
	}

	/**
	 * Asks a yes/no question; same as showConfirm.
	 * @return the selected button
	 */
	public static int showYesNo(Component parentComponent, String message, String title, int optionType) {
		return showConfirm(parentComponent, message, title, optionType);
	}

	/**
	 * Reports an exception: its message, or its class name when it has none.
	 * @param type the message type, such as JOptionPane.ERROR_MESSAGE
	 */
	public static void showException(Component parentComponent, Throwable e, String title, int type) {
		// A null e gives "null"; an exception without a message gives its toString, which is then
		// its class name. Arguments whose static type is Exception bind to the Exception overload
		// further down instead.
		String message = e != null && e.getMessage() != null ? e.getMessage() : String.valueOf(e);
		showTranslated(parentComponent, message, title, type);
	}

	/**
	 * @param parentComponent the parent (may be null)
	 * @param message the message (may not be null)
	 * @param title the title (may not be null)
	 * @param optionType the type of button option
	 * @param type the type of option
	 * @param options the text of the button options
	 * @param initialValue the default value
	 * @return the selected button
	 */
	public static int showOptions(Component parentComponent, String message, String title, int optionType, int type, Object[] options, Object initialValue) {
		String translated = StringUtils2.translate(message);
		if (!TextFormatter.isFormatted(translated)) {
			translated = TextFormatter.format(translated);
		}
		return showChoice(parentComponent, translated, title, optionType, type, null, options, initialValue);
	}


	/**
	 * @param parentComponent the parent (may be null)
	 * @param message the message (may not be null)
	 * @param jtf_KeyName the resource whose key names the input field
	 * @param title the title (may not be null)
	 * @param type the type of option
	 * @return the entered value
	 */
	public static String promptInput(Component parentComponent, Object message, Resource2 jtf_KeyName, String title, int type) {
		// With no selection values the pane's input value is the text field's String, and
		// showInput returns null when no value was committed, so the cast holds.
		return (String) showInput(parentComponent, message, jtf_KeyName, title, type, null, null, null);
	}

	public static Object showInput(Component parentComponent, Object message, Resource2 jtf_KeyName, String title, int type, Icon icon, Object[] selectionValues, Object initialSelectionValue) {
		Component frame = resolveParent(parentComponent);
		// The message is cast to String, so callers must pass a String or null.
		HOptionPane pane = new HOptionPane((String) message, type, OK_CANCEL_OPTION, icon, null, null);

		pane.setWantsInput(true);
		pane.setSelectionValues(selectionValues);
		pane.setInitialSelectionValue(initialSelectionValue);
		// The pane takes its orientation from the parent, or from the shared root frame when there
		// is none.
		pane.setComponentOrientation(((frame == null) ? getRootFrame() : frame).getComponentOrientation());
		LookAndFeelFonts.initContainer(pane);
		// createDialog also stores the dialog in the static field; the assignment below keeps it
		// pointed at this one.
		JDialog dialog = pane.createDialog(frame, title, message, mapDecorationStyle(type), type);
		HOptionPane.dialog = dialog;

		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent we) {
				onDialogClosed(dialog);
				HOptionPane.dialog = null;
				cancelButton = null;
			}

			@Override
			public void windowIconified(WindowEvent ei) {
				onDialogIconified(dialog);
				if (cancelButton != null && cancelButton.isValid()) {
					cancelButton.doClick();
				}
				cancelButton = null;
			}
		});
		// The first text field in the dialog is the input field; naming it after the resource key
		// lets recorded robot scripts find it.
		JTextField jtf = ComponentFinder.findFirst(dialog, JTextField.class);
		if (jtf != null && jtf_KeyName != null) {
			jtf.setName(jtf_KeyName.getKeyName());
		}
		JButton okButton = ComponentFinder.findFirst(dialog, JButton.class);
		// Enter triggers OK only when the first button's text is exactly "OK"; a differently
		// labelled button leaves Enter alone.
		if (jtf != null && okButton != null && okButton.getText().equals("OK")) {
			jtf.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent ke) {
					if (ComponentUtils.isEnterKeyCode(ke)) {
						ke.consume();
						okButton.doClick();
					}
				}
			});
		}
		// Selecting the initial value before showing puts focus in the input field.
		pane.selectInitialValue();

		dialog.pack();
		dialog.setLocationRelativeTo(frame);
		// The dialog is modal, so this blocks until it is hidden; an exception thrown here is
		// ignored and the field is still recorded and the dialog disposed.
		try {
			dialog.setVisible(true);
		} catch (Exception e) {
		}
		// The field's final text is logged as a robot statement however the dialog was closed, OK
		// or Cancel.
		if (jtf != null) {
			String sb = RobotScriptWriter.setText2(jtf, false);
			STRLog.logBuilder(RobotScriptWriter.buildStatementLine(sb, null));
		}
		dialog.dispose();

		Object selectedValue = pane.getInputValue();
		// UNINITIALIZED_VALUE means no value was committed, which is reported to the caller as
		// null.
		if (selectedValue == UNINITIALIZED_VALUE) {
			return null;
		}
		return selectedValue;
	}

	/**
	 * @param parentComponent the parent (may be null)
	 * @param e the exception whose message is shown
	 * @param title the title (may not be null)
	 * @param messageType the message type (an error, warning or information icon)
	 */
	static public void showException(Component parentComponent, Exception e, String title, int messageType) {
		// A missing message becomes a single space before translation, so the translate and format
		// steps never receive null.
		String translated = StringUtils2.translate(StringUtils2.defaultIfNull(e.getMessage(), " "));
		if (!TextFormatter.isFormatted(translated)) {
			translated = TextFormatter.format(translated);
		}
		if (StringUtils2.isNotEmpty(translated)) {
			// Strips the " Application Exception" wording; text left empty after formatting is
			// replaced by a fixed Tcl error text.
			translated = StringUtils2.replace(translated, " Application Exception", "");
		} else {
			translated = "Error in Tcl command";
		}
		if (StringUtils2.isNotEmpty(translated)) {
			translated = StringUtils2.cleanUp(translated);
		}
		// For plain text longer than five characters, a trailing ".." loses one dot: "Failed.."
		// becomes "Failed.".
		if (StringUtils2.isNotEmpty(translated) && translated.length() > 5 && !StringUtils2.isHtml(translated) && translated.endsWith("..")) {
			translated = translated.substring(0, translated.length() - 1);
		}

		// DEFAULT_OPTION shows a single button and the returned index is discarded.
		HOptionPane.showChoice(parentComponent, translated, title, JOptionPane.DEFAULT_OPTION, messageType, null, null, null);
	}

	public static void showObject(Component parentComponent, Object message, String title, int messageType) {
		showChoice(parentComponent, message, title, JOptionPane.DEFAULT_OPTION, messageType, null, null, null);
	}

	public static void showDialog(String text, String title, int messageType) {
		showTranslated(null, text, title, messageType);
	}

	public static void showTranslated(Component parentComponent, String message, String title, int messageType) {
		String translated = StringUtils2.translate(message);
		if (!TextFormatter.isFormatted(translated)) {
			translated = TextFormatter.format(translated);
		}
		showChoice(parentComponent, translated, title, JOptionPane.DEFAULT_OPTION, messageType, null, null, null);
	}

	public static void showMessageLater(final Component parentComponent, final String message, final String title, final int messageType, boolean async) {
		// With async false the dialog opens on the calling thread and blocks; with true it is
		// queued on the event thread and this returns at once.
		if (!async) {
			showMessageWithIcon(parentComponent, message, title, messageType, null);
			return;
		}
		SwingUtilities.invokeLater(() -> {
			showMessageWithIcon(parentComponent, message, title, messageType, null);
		});
	}

	public static void showMessageWithIcon(Component parentComponent, String message, String title, int messageType, Icon icon) {
		String translated = StringUtils2.translate(message);
		if (!TextFormatter.isFormatted(translated)) {
			translated = TextFormatter.format(translated);
		}
		showChoice(parentComponent, translated, title, JOptionPane.DEFAULT_OPTION, messageType, icon, null, null);
	}

	/**
	 * Returns the pressed button's value when no options are given, otherwise the index of the
	 * chosen option, and CLOSED_OPTION when nothing matches or the value is null.
	 */
	@SuppressWarnings("resource")
	public static int showChoice(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, Object initialValue) {
		Component frame = resolveParent(parentComponent);
		// The parent window gets the logo icon if it has none, since an owned dialog inherits its
		// owner's icons.
		if (frame instanceof Window) {
			if (((Window) frame).getIconImages().isEmpty()) {
				((Window) frame).setIconImage(Icons.LOGO16.getImage());
			}
		}
		// In interactive mode nothing is shown and 0 is returned, which is YES_OPTION/OK_OPTION,
		// or the first option's index when options are given.
		if (AppEnvironment.isInteractive()) {
			return 0;
		}
		// A null or empty title is replaced by the product name.
		if (!StringUtils2.isNotEmpty(title)) {
			title = AppEnvironment.getProductName();
		}
		final HOptionPane pane = new HOptionPane(message, messageType, optionType, icon, options, initialValue);
		// On Windows the dialog is forced resizable once the pane joins it, undoing
		// setResizable(false) in configureDialog; the constructor installs the same listener.
		if (AppEnvironment.isWindows()) {
			pane.addHierarchyListener(new HierarchyListener() {
				public void hierarchyChanged(HierarchyEvent e) {
					Window win = SwingUtilities.getWindowAncestor(pane);
					if (win instanceof Dialog) {
						Dialog dialog = (Dialog) win;
						if (!dialog.isResizable()) {
							dialog.setResizable(true);
						}
					}
				}
			});
		}
		pane.setInitialValue(initialValue);
		List<JLabel> labels = findLabels(null, pane);
		if (labels != null && !labels.isEmpty()) {
			// One constraints object is shared; gridy starts at RELATIVE (-1) and is incremented
			// before each add, so the replacement panes stack in rows 0, 1, 2 and so on.
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			for (JLabel label : labels) {
				gbc.gridy++;
				String text = label.getText();
				Container parent = label.getParent();
				// Each body label is removed and an HtmlTextPane with the same text is appended to
				// the same parent.
				parent.remove(label);
				HtmlTextPane editor = new HtmlTextPane(text, (Resource2) null);
				final String firstLine;
				// The first line ends at the first newline, or failing that at the first "<br>";
				// null text gives no first line.
				if (text != null) {
					if (text.contains("\n")) {
						firstLine = text.substring(0, text.indexOf("\n"));
					} else if (text.contains("<br>")) {
						firstLine = text.substring(0, text.indexOf("<br>"));
					} else {
						firstLine = text;
					}
				} else {
					firstLine = null;
				}
				int firstLineLength = firstLine != null ? firstLine.length() : 0;
				int titleLength = title != null ? title.length() : 0;
				// The longer of first line and title sets the width: first line "Save changes?"
				// (13) against title "Confirm" (7) picks the first line; equal lengths pick the
				// title.
				String widthText = firstLineLength - titleLength > 0 ? (firstLine != null ? firstLine : "") : title != null ? title : "";
				// In revert mode the whole text, not just its first line, is compared with the
				// title.
				if (AppEnvironment.isRevertOptionPane()) {
					widthText = (text != null ? text.length() : 0) - titleLength > 0 ? (text != null ? text : "") : title != null ? title : "";
				}
				FontMetrics fm = editor.getFontMetrics(editor.getFont());
				final int textWidth = fm.stringWidth(widthText);
				int heightPad = 5;
				// The pane is widened to the measured text if its preferred width is smaller, and
				// either way gets 5 px of extra height.
				if (editor.getPreferredSize().width < textWidth) {
					editor.setPreferredSize(new Dimension(textWidth, editor.getPreferredSize().height + heightPad));
				} else {
					editor.setPreferredSize(new Dimension(editor.getPreferredSize().width, editor.getPreferredSize().height + heightPad));
				}
				parent.add(editor, gbc);
			}
		}
		LookAndFeelFonts.initContainer(pane);
		pane.setComponentOrientation(((frame == null) ? getRootFrame() : frame).getComponentOrientation());
		JDialog dialog = pane.createDialog(frame, title, message, mapDecorationStyle(messageType), messageType);
		pane.selectInitialValue();
		// The minimum size is whatever size the dialog has after configureDialog plus 25 px in
		// width and 15 px in height; pack then enlarges the dialog to at least this minimum.
		Dimension dim = dialog.getSize();
		dialog.setMinimumSize(new Dimension(dim.width + 25, dim.height + 15));
		dialog.pack();
		dialog.setLocationRelativeTo(frame);

		// Modal, so this blocks until the value listener or a close hides the dialog.
		dialog.setVisible(true);
		dialog.dispose();

		Object selectedValue = pane.getValue();

		// Closing through the window frame sets NO_OPTION for yes/no panes and CANCEL_OPTION for
		// OK/cancel and yes/no/cancel panes, so null, which maps to CLOSED_OPTION here, comes only
		// from other pane types.
		if (selectedValue == null) {
			return CLOSED_OPTION;
		}
		if (options == null) {
			if (selectedValue instanceof Integer) {
				return ((Integer) selectedValue).intValue();
			}
			return CLOSED_OPTION;
		}
		// Custom options are matched with equals, so the first equal entry's index wins when
		// options repeat.
		int counter = 0;
		for (int maxCounter = options.length; counter < maxCounter; counter++) {
			if (options[counter].equals(selectedValue)) {
				return counter;
			}
		}

		return CLOSED_OPTION;
	}

	/**
	 * Shows an error message refusing the requested action.
	 *
	 * @param parentComponent the parent (may be null)
	 */
	public static void showRefusal(Component parentComponent) {
		showTranslated(parentComponent, "I’m afraid I can’t do that", "I'm sorry Dave", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * The decoration style only takes effect when the look-and-feel draws window decorations, as
	 * checked in configureDialog.
	 */
	private static int mapDecorationStyle(int messageType) {
		switch (messageType) {
		case INFORMATION_MESSAGE:
			return JRootPane.INFORMATION_DIALOG;
		case QUESTION_MESSAGE:
			return JRootPane.QUESTION_DIALOG;
		case WARNING_MESSAGE:
			return JRootPane.WARNING_DIALOG;
		case ERROR_MESSAGE:
			return JRootPane.ERROR_DIALOG;
		case PLAIN_MESSAGE:
		default:
			return JRootPane.PLAIN_DIALOG;
		}
	}

	/**
	 * Sets JOptionPane's protected fields directly and installs the UI once with updateUI; both
	 * values start as UNINITIALIZED_VALUE so showInput and showChoice can tell that nothing was
	 * chosen.
	 */
	public HOptionPane(Object message, int messageType, int optionType, Icon icon, Object[] options, Object initialValue) {
		setDropTarget(null);
		this.message = message;
		this.options = options;
		this.initialValue = initialValue;
		this.icon = icon;
		setMessageType(messageType);
		setOptionType(optionType);
		value = JOptionPane.UNINITIALIZED_VALUE;
		inputValue = JOptionPane.UNINITIALIZED_VALUE;
		updateUI();
		if (AppEnvironment.isWindows()) {
			addHierarchyListener(new HierarchyListener() {
				public void hierarchyChanged(HierarchyEvent e) {
					Window win = SwingUtilities.getWindowAncestor(HOptionPane.this);
					if (win instanceof Dialog)
					{
						Dialog dialog = (Dialog) win;
						if (!dialog.isResizable()) {
							dialog.setResizable(true);
						}
						return;
					}
				}
			});
		}
	}

	/**
	 * Called with the window when a tracked dialog closes; does nothing here.
	 */
	static protected void onDialogClosed(Window window) {
	}

	/**
	 * Called with the window when a dialog is iconified, before the Cancel button is clicked; does
	 * nothing here.
	 */
	static protected void onDialogIconified(Window window) {
	}

	/**
	 * findWindow returns a Frame, a Dialog or the root frame, so the cast to Dialog in the else
	 * branch holds; each modal dialog clears the static dialog and cancelButton as soon as it is
	 * hidden.
	 */
	private JDialog createDialog(Component parentComponent, String title, Object message, int decorationStyle, int messageType) {
		final Window window = findWindow(parentComponent);
		if (window instanceof Frame) {
			dialog = new JDialog((Frame) window, title, true) {
				@Override
				public void setVisible(boolean vis) {
					super.setVisible(vis);
					if (!vis) {
						HOptionPane.dialog = null;
						cancelButton = null;
					}
				}
			};
		} else {
			dialog = new JDialog((Dialog) window, title, true) {
				@Override
				public void setVisible(boolean vis) {
					super.setVisible(vis);
					if (!vis) {
						HOptionPane.dialog = null;
						cancelButton = null;
					}
				}
			};
		}
		// When the owner is a ListenerFrame, the AppContext's ListenerFrame listens to the dialog
		// so it can dispose itself after its owned windows close.
		if (window instanceof ListenerFrame) {
			WindowListener windowListener = getWindowListener();
			dialog.addWindowListener(windowListener);
		}
		configureDialog(dialog, title, message, decorationStyle, messageType);
		return dialog;
	}

	private void configureDialog(final JDialog dialog, String title, Object message, int decorationStyle, final int messageType) {
		dialog.setDropTarget(null);
		dialog.setName("HOptionPane Dialog: '" + title + "'");
		dialog.setComponentOrientation(this.getComponentOrientation());
		Container contentPane = dialog.getContentPane();
		contentPane.setDropTarget(null);
		contentPane.setLayout(new BorderLayout());

		// On Windows 10 a 3 px colored line is added on top, around the pane's existing border.
		if (AppEnvironment.isWindows10()) {
			javax.swing.border.Border line = ComponentUtils.createColoredBorder(3, 0, 0, 0, ThemeColors.getBorderColor());
			this.setBorder(BorderFactory.createCompoundBorder(line, this.getBorder()));
		}

		contentPane.add(this, BorderLayout.CENTER);
		// Made non-resizable here; the Windows hierarchy listeners turn resizing back on.
		dialog.setResizable(false);
		if (JDialog.isDefaultLookAndFeelDecorated() && UIManager.getLookAndFeel().getSupportsWindowDecorations()) {
			dialog.setUndecorated(true);
			getRootPane().setWindowDecorationStyle(decorationStyle);
		}

		// Clamps the current size to the scaled 700 by 600 limits.
		Dimension d = dialog.getSize();
		d.width = Math.min(ComponentUtils.scaleFloat(maxWidth), d.width);
		d.height = Math.min(ComponentUtils.scaleFloat(maxHeight), d.height);
		dialog.setSize(d);

		WindowAdapter adapter = new WindowAdapter() {
			private boolean gotFocus = false;

			// The window's close box maps to No or Cancel depending on the option type, or null
			// for other types.
			public void windowClosing(WindowEvent we) {
				int option = getOptionType();
				if (option == JOptionPane.YES_NO_OPTION) {
					setValue(JOptionPane.NO_OPTION);
				} else if (option == JOptionPane.OK_CANCEL_OPTION || option == JOptionPane.YES_NO_CANCEL_OPTION) {
					setValue(JOptionPane.CANCEL_OPTION);
				} else {
					setValue(null);
				}
			}

			// The initial value is selected on the first focus gain only, so later refocusing does
			// not move the selection.
			public void windowGainedFocus(WindowEvent we) {
				if (!gotFocus) {
					selectInitialValue();
					gotFocus = true;
				}
			}

			public void windowIconified(WindowEvent ei) {
				onDialogIconified(dialog);
				try {
					if (cancelButton != null && cancelButton.isValid()) {
						cancelButton.doClick();
						cancelButton = null;
					}
				} catch (Exception e) {
				}
				cancelButton = null;
			}
		};
		dialog.addWindowListener(adapter);
		dialog.addWindowFocusListener(adapter);
		dialog.addComponentListener(new ComponentAdapter() {
			// Resetting the value on show discards any value left from before, and the value
			// listener ignores UNINITIALIZED_VALUE.
			public void componentShown(ComponentEvent ce) {
				setValue(JOptionPane.UNINITIALIZED_VALUE);
			}
		});

		// Hides the dialog once the pane's value becomes a real value while it is visible; that
		// ends the blocking setVisible(true) in the show methods.
		this.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if (dialog.isVisible() && event.getSource() == HOptionPane.this && event.getPropertyName().equals(VALUE_PROPERTY) && event.getNewValue() != null && event.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
					dialog.setVisible(false);
				}
			}
		});
		setupButtons(dialog);

		// Error dialogs are logged with plain message text; in Tcl or batch runs outside robot
		// playback, unless the message mentions a concept schematic error, the message is printed
		// and either a deferred warning is raised (internal flag) or the application exits with 0
		// when settings are merged, else -1.
		if (messageType == JOptionPane.ERROR_MESSAGE && StringUtils2.isNotEmpty(title)) {
			final String msg;
			if (!(message instanceof String)) {
				msg = "HOptionPane Error: '" + title + "'";
			} else {
				String start = TextFormatter.toPlainText((String) StringUtils2.firstNonNull(message, ""));
				msg = "HOptionPane Error: '" + start + " (" + title + ")'";
			}
			AppEnvironment.log(msg);
			if (AppEnvironment.isTclOrBatch() && !msg.contains("Concept Schematic Error")) {
				AppEnvironment.printLine(StringUtils2.defaultIfEmpty(msg, ""));
				if (!HRobot.isPlaying()) {
					if (AppEnvironment.isInternalFlag()) {
						//error found - can't automatically play back recording
						SwingUtilities.invokeLater(() -> AppEnvironment.reportWarning("On replay, Robot will fail this test due to errors. Please re-record.", "Robot", true));
					} else {
						AppEnvironment.exitApplication(AppEnvironment.isSettingsMerged() ? 0 : -1, true, false, false);
					}
					// Returning here skips the screen capture below.
					return;
				}
			}
			// Otherwise every titled error dialog captures the screen to the default location.
			ComponentUtils.captureScreenToDefault();
		} else if (messageType == JOptionPane.WARNING_MESSAGE && StringUtils2.isNotEmpty(title)) {
			final String msg;
			if (!(message instanceof String)) {
				msg = "HOptionPane Warning: '" + title + "'";
			} else {
				String start = TextFormatter.toPlainText((String) StringUtils2.firstNonNull(message, ""));
				msg = "HOptionPane Warning: '" + start + " (" + title + ")'";
			}
			AppEnvironment.log(msg);
			if (AppEnvironment.isTclOrBatch()) {
				AppEnvironment.printLine(msg);
			}
		}
	}

	/**
	 * On Windows a non-null parent is used as given; otherwise ComponentUtils.resolveComponent
	 * picks the parent, with a parent required.
	 */
	private static Component resolveParent(Component parent) {
		if (AppEnvironment.isWindows() && parent != null) {
			return parent;
		}
		boolean needParent = true;
		return ComponentUtils.resolveComponent(HOptionPane.class, parent, needParent);
	}

	/**
	 * Walks the tree depth-first, collecting the direct JLabel children of each panel named
	 * "OptionPane.body" and not descending into that panel.
	 */
	private static List<JLabel> findLabels(List<JLabel> labels, Component comp) {
		if (labels == null) {
			labels = new ArrayList<JLabel>();
		}
		if (comp instanceof JPanel && "OptionPane.body".equals(comp.getName())) { // label on body
			for (Component c : ((Container) comp).getComponents()) {
				if (c instanceof JLabel) {
					labels.add((JLabel) c);
				}
			}
			return labels;
		}
		final Component[] c = ((Container) comp).getComponents();
		for (Component aC : c) {
			findLabels(labels, aC);
		}
		return labels;
	}

	private static WindowListener getWindowListener() {
		return (WindowListener) getListenerFrame();
	}

	/**
	 * Climbs the parent chain to the first Frame or Dialog, which JFrame and JDialog satisfy;
	 * reaching null falls back to the root frame.
	 */
	private static Window findWindow(Component c) {
		if (c == null) {
			return getRootFrame();
		} else if (c instanceof Frame || c instanceof Dialog) {
			return (Window) c;
		}
		return findWindow(c.getParent());
	}

	private static void addCancelHandlers(ArrayList<AbstractButton> allButtons) {
		for (final AbstractButton button : allButtons) {
			// A later button labelled "cancel" replaces an earlier one, so the last match is
			// tracked.
			if (StringUtils2.isNotEmpty(button.getText()) && button.getText().equalsIgnoreCase("cancel")) {
				cancelButton = button;
			}
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					STRLog.commitFocusedField();
					// The focused field is committed at once, while the button statement is
					// written in a later event after the current action event finishes.
					SwingUtilities.invokeLater(() -> {
						String sb = RobotScriptWriter.selectButton2(button);
						STRLog.logBuilder(RobotScriptWriter.buildStatementLine(sb, null));
					});
				}
			});
		}
	}

	private static void setupButtons(JDialog dialog) {
		ArrayList<AbstractButton> abs = ComponentFinder.findButtons(dialog);
		if (abs.isEmpty()) {
			return;
		}
		addCancelHandlers(abs);
		equalizeButtonWidths(dialog, abs);
	}

	/**
	 * Buttons without text are skipped when measuring but still get the common width; with no font
	 * metrics nothing changes.
	 */
	private static void equalizeButtonWidths(JDialog dialog, ArrayList<AbstractButton> abs) {
		int maX = 0;
		FontMetrics fm = ComponentUtils.getGraphicsFontMetrics(dialog);
		if (fm != null) {
			for (AbstractButton b : abs) {
				String text = b.getText();
				if (!StringUtils2.isNotEmpty(text)) {
					continue;
				}
				// Text width plus margins, at least 75: a 40 px label with 14 px margins each side
				// needs 68, so 75 is used, or a larger preferred width.
				int w = Math.max(75, StringUtils2.stringWidth(text, fm) + b.getMargin().left + b.getMargin().right);
				maX = Math.max(maX, Math.max(b.getPreferredSize().width, w));
			}
			for(AbstractButton b : abs) {
				ComponentUtils.setPreferredWidth(b, maX);
			}
		}
	}

	static Object getAppValue(Object key) {
		return AppContext.getAppContext().get(key);
	}

	static void putAppValue(Object key, Object value) {
		AppContext.getAppContext().put(key, value);
	}

	/**
	 * Created lazily once per AppContext and reused after that.
	 */
	static Frame getListenerFrame() {
		Frame frame = (Frame) getAppValue(frameKey);
		if (frame == null) {
			frame = new ListenerFrame();
			putAppValue(frameKey, frame);
		}
		return frame;
	}

	/**
	 * Hidden owner frame (show does nothing) that listens to its owned windows and disposes itself
	 * after they have closed.
	 */
	static class ListenerFrame extends Frame implements WindowListener {
		public void addNotify() {
			super.addNotify();
			// Listeners are installed once a native peer exists; each is removed before being
			// added so no window receives two.
			installListeners();
		}

		public void dispose() {
			try {
				getToolkit().getSystemEventQueue();
				super.dispose();
			} catch (Exception e) {
			}
		}

		void installListeners() {
			Window windows[] = getOwnedWindows();
			for (int counter = 0; counter < windows.length; counter++) {
				if (windows[counter] != null) {
					windows[counter].removeWindowListener(this);
					windows[counter].addWindowListener(this);
				}
			}
		}

		public void show() {
		}

		public void windowActivated(WindowEvent e) {
		}

		/**
		 * Under the tree lock, stops at the first owned window that is still displayable and keeps
		 * the frame; only when none is displayable does the loop finish and the frame dispose.
		 */
		public void windowClosed(WindowEvent e) {
			HOptionPane.onDialogClosed(this);
			synchronized (getTreeLock()) {
				Window windows[] = getOwnedWindows();
				for (int counter = 0; counter < windows.length; counter++) {
					if (windows[counter] != null) {
						if (windows[counter].isDisplayable()) {
							return;
						}
						windows[counter].removeWindowListener(this);
					}
				}
				dispose();
			}
		}

		public void windowClosing(WindowEvent e) {
		}

		public void windowDeactivated(WindowEvent e) {
		}

		public void windowDeiconified(WindowEvent e) {
		}

		public void windowIconified(WindowEvent e) {
		}

		public void windowOpened(WindowEvent e) {
		}
	}
}
