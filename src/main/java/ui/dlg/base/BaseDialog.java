package ui.dlg.base;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import ui.data.common.FeatureFlags;
import ui.frmwork.resource.Resource2;
import ui.frmwork.shortcut.ShortcutManager;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.DerivedClockEntry;
import ui.utils.help.QuickHelp;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.e.icon.Icons;

/**
 * Base for dialogs with a standard row of buttons chosen by {@linkplain OptionType}. Enter can click the default button and
 * Escape the dismiss button.
 */
public abstract class BaseDialog extends JDialog implements ActionListener, KeyListener {
	/**
	 * The sets of buttons a dialog can show.
	 */
	public static enum OptionType {
		APPLY_CLOSE_OPTION,
		APPLY_OK_CANCEL_OPTION,
		APPLY_OK_CLOSE_OPTION,
		APPLY_OPTION,
		CANCEL_OPTION,
		CLOSE_OPTION,
		DEFAULT_OPTION,
		OK_CANCEL_OPTION,
		OK_CANCEL_PLACEHOLDER_OPTION,
		OK_CLOSE_OPTION,
		OK_OPTION,
		YES_NO_CANCEL_OPTION,
		YES_NO_CLOSE_OPTION,
		YES_NO_OPTION;

		public static OptionType fromName(final String typeName) {
			// Enum.valueOf throws IllegalArgumentException for an unknown name and
			// NullPointerException for null.
			return Enum.valueOf(OptionType.class, typeName);
		}
	}

	private final ArrayList<ResourceJButton> buttons = new ArrayList<>(2);

	protected ResourceJButton applyButton;
	protected ResourceJButton cancelButton;
	protected ResourceJButton closeButton;

	protected ComponentAdapter resizeListener;
	private Component focusComponent;

	protected boolean accepted;
	private boolean closeOnRestore;
	private boolean closeOnWindowClosing = false;
	protected boolean cancelled;
	protected boolean finished;

	private boolean escapeKeyEnabled = true;
	private boolean enterKeyEnabled = false;
	protected boolean halted;
	private boolean okAllowed = true;
	private boolean okOnRestore = true;
	private boolean restoreBounds = true;

	private int minHeight, minWidth;

	private boolean pendingLayout = true;
	private boolean rootPaneFocus = false;
	protected boolean sizeInitialized;
	private boolean wasShown = false;

	private DerivedClockEntry<Integer, Integer, Integer, Integer> sizeBounds;
	private int m_preferredHeight;
	private int m_preferredWidth;

	private TextPanel buttonPanel;

	private Window ownerWindow;

	protected ResourceJButton noButton;
	protected ResourceJButton okButton;

	/** Yes, No and Cancel buttons; the same as {@link OptionType#YES_NO_CANCEL_OPTION}. */
	public static final OptionType YES_NO_CANCEL_OPTION = OptionType.YES_NO_CANCEL_OPTION;

	private OptionType optionType = OptionType.DEFAULT_OPTION;

	protected ResourceJButton placeholderButton;
	protected ResourceJButton yesButton;

	public BaseDialog(final Component component) {
		this(component, null);
	}

	public BaseDialog(final Component component, final String title) {
		this(component, title, true, OptionType.DEFAULT_OPTION);
	}

	public BaseDialog(final Component component, final String title, final boolean modal) {
		this(component, title, modal, OptionType.DEFAULT_OPTION);
	}

	/**
	 * @param component - the parent component
	 */
	public BaseDialog(final Component component, final String title, final boolean modal, final OptionType optionType) {
		super(LayoutOpenUtils.findWindow(BaseDialog.class, component, modal), title,
						modal ? BaseDialog.DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);

		this.optionType = optionType;
		ownerWindow = component != null ? JideSwingUtilities.getWindowForComponent(component) : null;

		if (AppEnvironment.isUbuntu()) {
			setDropTarget(null);
		}
		// The application logo is set only when no owner window can be found for the component.
		if (component == null || JideSwingUtilities.getWindowForComponent(component) == null) {
			setIconImage(Icons.LOGO32.getImage());
		}
		registerListeners();
	}

	public BaseDialog(final Component component, final String title, final boolean modal, final OptionType optionType,
					final Container contentPane) {
		super(LayoutOpenUtils.findWindow(BaseDialog.class, component, modal), title,
						modal ? BaseDialog.DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);

		this.optionType = optionType;
		ownerWindow = component != null ? JideSwingUtilities.getWindowForComponent(component) : null;

		if (AppEnvironment.isUbuntu()) {
			setDropTarget(null);
		}
		registerListeners();
		setContentPane(contentPane);
	}

	public BaseDialog(final Component component, final String title, final OptionType optionType) {
		this(component, title, true, optionType);
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		onEventSource(event.getSource());

		final String clickedActionCommand = event.getActionCommand();
		// The commands compared here must match those set in initButtons. An unknown command does
		// nothing beyond the onEventSource call.
		if (clickedActionCommand.equals("ok")) {
			try {
				// The busy check only applies while OK is allowed. With OK disallowed, the dialog
				// submits without checking.
				if (isOkAllowed() && hasBackgroundTask()) {
					return;
				}

				// The button stays disabled while submit runs. On an exception the catch
				// re-enables it and logs instead of rethrowing.
				okButton.setEnabled(false);
				onOk();
				okButton.setEnabled(true);

			} catch (final Exception ex) {
				okButton.setEnabled(true);

				AppEnvironment.logException(ex);
				return;
			}

		} else if (clickedActionCommand.equals("yes")) {
			if (isOkAllowed() && hasBackgroundTask()) {
				return;
			}
			try {
				yesButton.setEnabled(false);

				onYes();
				// Yes also submits only when there is no OK button. Otherwise onYes alone handles
				// it.
				if (okButton == null) {
					submit();
				}
				yesButton.setEnabled(true);

			} catch (final Exception ex) {
				yesButton.setEnabled(true);

				AppEnvironment.logException(ex);
			}

		} else if (clickedActionCommand.equals("no")) {
			noButton.setEnabled(false);
			onNo();
			// No falls through to cancel only when there is no Cancel button.
			if (cancelButton == null) {
				cancel();
			}
			noButton.setEnabled(true);

		} else if (clickedActionCommand.equals("cancel")) {
			cancelButton.setEnabled(false);
			onCancel();
			cancelButton.setEnabled(true);

		} else if (clickedActionCommand.equals("apply")) {
			// Apply always checks for a busy task, regardless of okAllowed.
			if (hasBackgroundTask()) {
				return;
			}
			try {
				applyButton.setEnabled(false);

				onApply();
				applyButton.setEnabled(true);

			} catch (final Exception ex) {
				applyButton.setEnabled(true);

				AppEnvironment.logException(ex);
			}

		} else if (clickedActionCommand.equals("close")) {
			closeButton.setEnabled(false);

			onClose();
			closeButton.setEnabled(true);

		} else if (clickedActionCommand.equals("<placeholder>")) {
			placeholderButton.setEnabled(false);

			onPlaceholder();
			placeholderButton.setEnabled(true);

		}
	}

	@Override
	public void addNotify() {
		super.addNotify();
	}

	protected void initButtons(final JPanel panel) {
		switch (optionType) {
		case OK_OPTION:
			okButton = createButton("OK", Messages.BaseDialog_OK);
			okButton.setActionCommand("ok");
			break;

		case CANCEL_OPTION:
			cancelButton = createButton("Cancel", Messages.BaseDialog_CANCEL);
			cancelButton.setActionCommand("cancel");
			break;
			
		case CLOSE_OPTION:
			closeButton = createButton("Close", Messages.BaseDialog_CLOSE);
			closeButton.setActionCommand("close");
			break;

		case OK_CANCEL_OPTION:
			okButton = createButton("OK", Messages.BaseDialog_OK);
			okButton.setActionCommand("ok");
			cancelButton = createButton(" Cancel ", Messages.BaseDialog_CANCEL);
			cancelButton.setActionCommand("cancel");
			break;

		case OK_CANCEL_PLACEHOLDER_OPTION:
			okButton = createButton("OK", Messages.BaseDialog_OK);
			okButton.setActionCommand("ok");
			cancelButton = createButton("Cancel", Messages.BaseDialog_CANCEL);
			cancelButton.setActionCommand("cancel");
			placeholderButton = createButton("<placeholder>", (Resource2) null);
			placeholderButton.setActionCommand("<placeholder>");
			break;

		case APPLY_OPTION:
			applyButton = createButton("Apply", Messages.BaseDialog_APPLY);
			applyButton.setActionCommand("apply");
			break;

		case APPLY_OK_CANCEL_OPTION:
			applyButton = createButton("Apply", Messages.BaseDialog_APPLY);
			applyButton.setActionCommand("apply");
			okButton = createButton("OK", Messages.BaseDialog_OK);
			okButton.setActionCommand("ok");
			cancelButton = createButton("Cancel", Messages.BaseDialog_CANCEL);
			cancelButton.setActionCommand("cancel");
			break;

		case APPLY_OK_CLOSE_OPTION:
			applyButton = createButton("Apply", Messages.BaseDialog_APPLY);
			applyButton.setActionCommand("apply");
			okButton = createButton("OK", Messages.BaseDialog_OK);
			okButton.setActionCommand("ok");
			closeButton = createButton("Close", Messages.BaseDialog_CLOSE);
			closeButton.setActionCommand("close");
			break;

		case  APPLY_CLOSE_OPTION:
			applyButton = createButton("Apply", Messages.BaseDialog_APPLY);
			applyButton.setActionCommand("apply");
			closeButton = createButton("Close", Messages.BaseDialog_CLOSE);
			closeButton.setActionCommand("close");
			break;
			
		case OK_CLOSE_OPTION:
			okButton = createButton("OK", Messages.BaseDialog_OK);
			okButton.setActionCommand("ok");
			closeButton = createButton("Close", Messages.BaseDialog_CLOSE);
			closeButton.setActionCommand("close");
			break;

		case YES_NO_OPTION:
			yesButton = createButton("Yes", Messages.BaseDialog_YES);
			yesButton.setActionCommand("yes");
			noButton = createButton("No", Messages.BaseDialog_NO);
			noButton.setActionCommand("no");
			break;

		case YES_NO_CANCEL_OPTION:
			yesButton = createButton("Yes", Messages.BaseDialog_YES);
			yesButton.setActionCommand("yes");
			noButton = createButton("No", Messages.BaseDialog_NO);
			noButton.setActionCommand("no");
			cancelButton = createButton("Cancel", Messages.BaseDialog_CANCEL);
			cancelButton.setActionCommand("cancel");
			break;

		case YES_NO_CLOSE_OPTION:
			yesButton = createButton("Yes", Messages.BaseDialog_YES);
			yesButton.setActionCommand("yes");
			noButton = createButton("No", Messages.BaseDialog_NO);
			noButton.setActionCommand("no");
			closeButton = createButton("Close", Messages.BaseDialog_CLOSE);
			closeButton.setActionCommand("close");
			break;

		// Also covers DEFAULT_OPTION, which shows OK and Cancel.
		default: // incl. DEFAULT
			okButton = createButton("OK", Messages.BaseDialog_OK);
			okButton.setActionCommand("ok");
			cancelButton = createButton("Cancel", Messages.BaseDialog_CANCEL);
			cancelButton.setActionCommand("cancel");
			break;
		}

		// The order below fixes the left-to-right order in the panel: Yes, No, OK, Cancel,
		// placeholder, Apply, Close.
		final ArrayList<AbstractButton> suite = new ArrayList<>(2);

		if (yesButton != null) {
			yesButton.addActionListener(this);
			yesButton.setDefaultCapable(true);
			getRootPane().setDefaultButton(yesButton);
			suite.add(yesButton);

			panel.add(yesButton);
		}

		if (noButton != null) {
			noButton.addActionListener(this);
			suite.add(noButton);

			panel.add(noButton);
		}

		// If both Yes and OK existed, OK would become the default button because it is set last.
		// None of the option types creates both.
		if (okButton != null) {
			okButton.addActionListener(this);
			okButton.setDefaultCapable(true);
			getRootPane().setDefaultButton(okButton);

			suite.add(okButton);

			panel.add(okButton);
		}

		if (cancelButton != null) {
			cancelButton.addActionListener(this);
			suite.add(cancelButton);

			panel.add(cancelButton);
		}

		if (placeholderButton != null) {
			placeholderButton.addActionListener(this);
			suite.add(placeholderButton);

			panel.add(placeholderButton);
		}

		if (applyButton != null) {
			applyButton.addActionListener(this);
			// Apply is never the default-capable button, so Enter handling never lands on it
			// through the root pane.
			applyButton.setDefaultCapable(false);
			suite.add(applyButton);

			panel.add(applyButton);
		}

		if (closeButton != null) {
			closeButton.addActionListener(this);
			suite.add(closeButton);

			panel.add(closeButton);
		}

		layoutButtons(suite);
	}

	/**
	 * Whether the content pane gets the look-and-feel setup.
	 *
	 * @return <code>true</code>
	 */
	protected boolean usesLafPanel() {
		return true;
	}

	/**
	 * @return <code>true</code>
	 */
	public boolean isCloseable() {
		return true;
	}

	/**
	 * Whether a background task keeps the dialog busy.
	 *
	 * @return boolean
	 */
	public boolean hasBackgroundTask() {
		final String msg = "A background task is running. Please wait until it completes and try again.";
		return AppEnvironment.warnIfBusy(this);
	}

	public void cleanup() {
		// release listeners and key bindings
		if (ShortcutManager.hasInstance()) {
			ShortcutManager.getInstance().unregister(this);
		}

		ComponentUtils.removeAllListeners(this);

		getRootPane().unregisterKeyboardAction(ComponentUtils.ESCAPE_KEY);
		getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false));

		QuickHelp.sharedInstance();
		QuickHelp.unregisterKeyboardAction(getRootPane());
	}

	/**
	 * Hides the owned windows and this dialog, then disposes it.
	 */
	public void hide2() {
		ComponentUtils.hideOwnedWindows(this);
		setVisible(false);
		onHidden();
		dispose();
	}

	/**
	 * Called by hide2 once the dialog is hidden, before it is disposed; nothing unless overridden.
	 */
	public void onHidden() {
	}

	/**
	 * Closes the dialog. Subclasses that must act on closing override this and call it.
	 */
	protected void closeDialog() {
		hide2();
	}

	protected void setButtonLayout(final JPanel panel) {
		final int hgap = ComponentUtils.scaleFloat(23f);
		final int vgap = ComponentUtils.scaleFloat(5f);
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT, hgap, vgap));
	}

	protected ResourceJButton createButton(final String text, final Resource2 resource) {
		final ResourceJButton button = new ResourceJButton(text, resource);

		// Buttons already in the list share one width, so one pass finds the widest. For example,
		// OK at 60 followed by Cancel at 75 widens OK to 75.
		final Dimension size = button.getPreferredSize();
		// Every button is at least 60 pixels wide.
		size.width = Math.max(60, size.width);
		// give all buttons the width of the widest one
		for (final ResourceJButton existing : buttons) {
			final Dimension jbSize = existing.getPreferredSize();
			if (jbSize.width > size.width) {
				size.width = jbSize.width;
			} else {
				jbSize.width = size.width;
				existing.setPreferredSize(jbSize);
			}
		}
		button.setPreferredSize(size);

		buttons.add(button);

		return button;
	}

	protected final TextPanel buildButtonPanel() {
		final TextPanel buttonWrapPanel = new TextPanel(new BorderLayout());

		if (AppEnvironment.isHelpAllowed()) {
			final JPanel westPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			westPanel.setOpaque(false);

			final AbstractButton helpButton = QuickHelp.createJHelpButton(this, false);
			westPanel.add(helpButton);

			buttonWrapPanel.add(westPanel, BorderLayout.WEST);
			// The help button is always created, but it stays hidden when no help exists for it.
			helpButton.setVisible(QuickHelp.hasHelp(helpButton));
		}

		final TextPanel panel = new TextPanel();
		buttonPanel = panel;
		// The layout is set before initButtons adds the buttons. buttonPanel is assigned first, so
		// getButtonPanel already returns it during initButtons.
		setButtonLayout(panel);
		initButtons(panel);

		// Adds a scaled 14 pixels of vertical room to the buttons' height. Both panels are fixed
		// to that height.
		final int opt = ComponentUtils.scaleFloat(7f + 7f);

		final int height = panel.getPreferredSize().height + opt;

		buttonWrapPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 14, 0, 0));

		ComponentUtils.setFixedHeight((Component) panel, height);
		ComponentUtils.setFixedHeight((Component) buttonWrapPanel, height);

		buttonWrapPanel.add(panel, BorderLayout.CENTER);

		final int preferredWidth = panel.getPreferredSize().width + buttonWrapPanel.getPreferredSize().width;
		final int preferredHeight = buttonWrapPanel.getPreferredSize().height;
		final Dimension preferredSize = new Dimension(preferredWidth, preferredHeight);

		buttonWrapPanel.setPreferredSize(preferredSize);

		return buttonWrapPanel;
	}

	public ResourceJButton getApplyButton() {
		return applyButton;
	}

	/**
	 * @return the OK button, or null when the dialog has none
	 */
	public ResourceJButton getOkButton2() {
		return okButton;
	}

	public Window getOwnerWindow() {
		return ownerWindow;
	}

	/**
	 * Return either cancel, no or close button else <code>null</code>
	 * 
	 * @return button
	 */
	public ResourceJButton getDismissButton() {
		// This is the button Escape clicks: Cancel first, then No, then Close.
		return cancelButton != null ? cancelButton : (noButton != null ? noButton : (closeButton != null ? closeButton : null));
	}

	public ResourceJButton getCloseButton() {
		return closeButton;
	}

	protected JComponent findInitialFocus() {
		return ComponentFinder.findFocusTarget(getRootPane(), false);
	}

	/**
	 * @return the Tcl command the dialog issues, for dialogs that issue one; null otherwise
	 */
	public String getCommandName() {
		return null;
	}

	/**
	 * @return the window title
	 */
	public String getDialogTitle() {
		return getTitle();
	}

	@Override
	public Dimension getMinimumSize() {
		// Anything that honors the minimum size treats the preferred size as the lower limit.
		return getPreferredSize();
	}

	/**
	 * @return the noButton
	 */
	public ResourceJButton getNoButton() {
		return noButton;
	}

	public ResourceJButton getDefaultButton2() {
		// This is the button Enter clicks: OK, then Yes, then Apply, then Close. It is null only
		// when none exist, for example with CANCEL_OPTION.
		return (okButton != null ? okButton : (yesButton != null ? yesButton : (applyButton != null ? applyButton : closeButton)));
	}

	/**
	 * @return the default button
	 */
	public ResourceJButton getPrimaryButton() {
		return getDefaultButton2();
	}

	/**
	 * @return the placeholderButton
	 */
	public ResourceJButton getPlaceholderButton() {
		return placeholderButton;
	}

	public TextPanel getButtonPanel() {
		return buttonPanel;
	}

	/**
	 * @return the button bar
	 */
	public TextPanel getButtonBar() {
		return buttonPanel;
	}

	/**
	 * @return the yes button or null
	 */
	public ResourceJButton getYesButton() {
		return yesButton;
	}

	/**
	 * @return whether there is an apply button
	 */
	public boolean hasApplyButton() {
		return applyButton != null;
	}

	/**
	 * Whether the dialog has an apply, OK, cancel, yes, no or placeholder button.
	 *
	 * @return boolean
	 */
	public boolean hasAnyButton() {
		// The Close button is not counted, so a CLOSE_OPTION dialog reports false.
		return hasApplyButton() || hasOkButton() || hasCancelButton() || hasYesButton() || hasNoButton() || hasPlaceholderButton();
	}

	/**
	 * @return whether there is a cancel button
	 */
	public boolean hasCancelButton() {
		return cancelButton != null;
	}

	/**
	 * Same as {@linkplain #isIdle()}.
	 *
	 * @return <code>isIdle()</code>
	 */
	public boolean isReady() {
		return isIdle();
	}

	/**
	 * @return whether there is a no button
	 */
	public boolean hasNoButton() {
		return noButton != null;
	}

	/**
	 * @return whether there is an OK button
	 */
	public boolean hasOkButton() {
		return okButton != null;
	}

	/**
	 * @return whether there is a placeholder button
	 */
	public boolean hasPlaceholderButton() {
		return placeholderButton != null;
	}

	/**
	 * @return whether there is a yes button
	 */
	public boolean hasYesButton() {
		return yesButton != null;
	}

	protected void initListeners() {
		registerListeners();
	}

	/**
	 * @return the accepted
	 */
	public boolean isAccepted() {
		return accepted;
	}

	/**
	 * @return whether the apply button exists and is enabled
	 */
	public boolean isApplyEnabled() {
		return getApplyButton() != null && getApplyButton().isEnabled();
	}

	/**
	 * @return the closeOnWindowClosing
	 */
	public boolean isWindowClosingCancels() {
		return closeOnWindowClosing;
	}

	/**
	 * @return the enterKeyEnabled
	 */
	public boolean isEnterKeyEnabled() {
		return enterKeyEnabled;
	}

	/**
	 * @return the escapeKeyEnabled
	 */
	public boolean isEscapeKeyEnabled() {
		return escapeKeyEnabled;
	}

	/**
	 * Whether the dialog is in none of the 'finished', 'cancelled' or 'halted' states.
	 *
	 * @return boolean
	 */
	public boolean isIdle() {
		// After cancel() all three flags are clear, so a cancelled dialog reads as idle. Only No
		// sets 'cancelled'.
		return !(cancelled || halted || finished);
	}

	/**
	 * @return <code>okAllowed</code>
	 */
	public boolean isOkAllowed() {
		return okAllowed;
	}

	/**
	 * @return the cancelled
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * @return the finished
	 */
	public boolean isFinished() {
		return finished;
	}

	/**
	 * Whether the dialog can be finished in its present state; subclasses that never finish
	 * answer false.
	 */
	public boolean isFinishable() {
		return true;
	}

	public boolean isHalted() {
		return halted;
	}

	@Override
	public void keyPressed(final KeyEvent event) {
	}

	@Override
	public void keyReleased(final KeyEvent event) {
		onEventSource(event.getSource());
	}

	@Override
	public void keyTyped(final KeyEvent event) {
	}

	protected void registerOkKey(final JComponent component) {
		component.registerKeyboardAction(new AbstractAction() {
			@Override
			public void actionPerformed(final ActionEvent event) {
				onOkKey();
				// onOkKey runs on every Enter press, even when Enter handling is disabled.
				if (!isEnterKeyEnabled()) {
					return;
				}
				SwingUtilities.invokeLater(() -> {
					// The click is deferred, and it is dropped if the dialog was hidden in the
					// meantime.
					if (isShowing() && isVisible()) {
						final Component owner = getFocusOwner();
						// Enter in a table is left to the table
						if (owner != null && owner instanceof JTable) {
							return;
						}

						final ResourceJButton button = getDefaultButton2();
						if (button != null) {
							button.doClick(true);
						} else {
							// Without any default button, Enter submits directly.
							submit();
						}
					}
				});
			}
		}, "OKAction", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	protected void registerEscKey(final JComponent component) {
		component.registerKeyboardAction(new AbstractAction() {
			@Override
			public void actionPerformed(final ActionEvent event) {
				// onEscKey runs on every Escape press, even when Escape handling is disabled.
				onEscKey();
				// Escape stays bound for the whole life of the dialog and this flag is read on
				// each press. Enter, by contrast, is bound and unbound by setEnterKeyEnabled.
				if (!isEscapeKeyEnabled()) {
					return;
				}

				SwingUtilities.invokeLater(BaseDialog.this::closeRequested);
			}
		}, "CloseAction", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Called when the user asks to close the dialog (Escape): clicks the dismiss button.
	 */
	public void closeRequested() {
		final ResourceJButton button = getDismissButton(); // returns either cancel, no or close button
		if (button != null) {
			button.doClick(true);
		} else {
			// With no Cancel, No or Close button, Escape cancels directly.
			cancel();
		}
	}

	/**
	 * Same as {@linkplain #submit()}, which sets 'accepted' and 'finished'.
	 */
	public void accept2() {
		submit();
	}

	/**
	 * Marks the dialog data as accepted and finished without closing.
	 */
	protected void onApply() {
		// Apply leaves the dialog open.
		accepted = true;
		finished = true;
	}

	/**
	 * Clears 'cancelled', 'halted' and 'finished' and closes.
	 */
	public void cancel() {
		// Cancel clears every outcome flag, so afterwards isCancelled() is false and isIdle() is
		// true.
		cancelled = false;
		halted = false;
		finished = false;
		hide2();
	}

	/**
	 * Clears both 'finished' and 'accepted' and closes.
	 */
	protected void onClose() {
		finished = false;
		accepted = false;
		hide2();
	}

	protected void onOkKey() {
	}

	/**
	 * Called when Escape is pressed, before the dismiss button is clicked.
	 */
	public void onEscKey() {
	}

	/**
	 * Sets 'cancelled', clears 'finished' and 'halted' and closes.
	 */
	protected void onNo() {
		finished = false;
		halted = false;
		// Of the built-in handlers, only No sets 'cancelled'.
		cancelled = true;
		hide2();
	}

	public void submit() {
		accepted = true;
		finished = true;
		hide2();
	}

	/**
	 * Runs when OK is clicked: submits the dialog. Subclasses that override it call super to
	 * close.
	 */
	protected void onOk() {
		submit();
	}

	/**
	 * Runs when Cancel is clicked: cancels the dialog. Subclasses that override it call super to
	 * close.
	 */
	protected void onCancel() {
		cancel();
	}
	
	/**
	 * Clears 'finished'.
	 */
	protected void onPlaceholder() {
		finished = false;
	}

	public void onWindowClosing() {
		// hook for subclasses
	}

	/**
	 * Updates {@linkplain #finished} and {@linkplain #halted} and closes.
	 */
	protected void onYes() {
		finished = true;
		// Yes marks the dialog both finished and halted, so isIdle() becomes false.
		halted = true;
		hide2();
	}

	public void layoutButtons(final Collection<? extends AbstractButton> buttons) {
		ComponentUtils.equalizeButtonWidths(buttons);
	}

	@Override
	public void removeNotify() {
		try {
			super.removeNotify();
		} catch (final Exception ex) {
			// ignored
		}
	}

	/**
	 * @param focusComponent the focusComponent to set
	 */
	protected void setFocusComponent(final Component focusComponent) {
		this.focusComponent = focusComponent;
	}

	/**
	 * @param accepted the accepted to set
	 */
	protected void setAccepted(final boolean accepted) {
		this.accepted = accepted;
	}

	/**
	 * @param pendingLayout the pendingLayout to set
	 */
	public void setPendingLayout(final boolean pendingLayout) {
		this.pendingLayout = pendingLayout;
	}

	/**
	 * @param closeOnWindowClosing the closeOnWindowClosing to set
	 */
	public void setCloseOnWindowClosing(final boolean closeOnWindowClosing) {
		this.closeOnWindowClosing = closeOnWindowClosing;
		// Each call with true adds another listener. All of them read the field when the event
		// arrives, so setting it back to false silences them.
		if (this.closeOnWindowClosing) {
			// With DO_NOTHING_ON_CLOSE, the listener from registerListeners no longer cancels. The
			// window then closes only by clicking a visible Cancel button.
			setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(final WindowEvent event) {
					if (BaseDialog.this.closeOnWindowClosing && BaseDialog.this.cancelButton != null && BaseDialog.this.cancelButton.isVisible()) {
						BaseDialog.this.cancelButton.doClick();
					}
				}
			});
		}
	}

	/**
	 * @param enterKeyEnabled the enterKeyEnabled to set
	 */
	public void setEnterKeyEnabled(final boolean enterKeyEnabled) {
		this.enterKeyEnabled = enterKeyEnabled;
		// Registering again replaces the earlier Enter binding on the root pane, so repeated calls
		// keep a single action.
		if (enterKeyEnabled) {
			registerOkKey(getRootPane());
		} else {
			getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false));
		}
	}

	/**
	 * @param escapeKeyEnabled the escapeKeyEnabled to set
	 */
	public void setEscapeKeyEnabled(final boolean escapeKeyEnabled) {
		this.escapeKeyEnabled = escapeKeyEnabled;
	}

	/**
	 * @param okAllowed the okAllowed to set
	 */
	public void setOkAllowed(final boolean okAllowed) {
		this.okAllowed = okAllowed;
	}

	@Override
	public void setContentPane(final Container contentPane) {
		super.setContentPane(contentPane);
		if (usesLafPanel()) {
			LookAndFeelFonts.initContainer(contentPane);
		}

		// On Windows 10, a 3 pixel accent-colored border is wrapped around the existing border.
		if (AppEnvironment.isWindows10() && (contentPane instanceof JComponent)) {
			((JComponent) contentPane).setBorder(
							BorderFactory.createCompoundBorder(ComponentUtils.createColoredBorder(3, 0, 0, 0, ThemeColors.getAccentColor()),
											((JComponent) contentPane).getBorder()));
		}
	}

	/**
	 * @param minHeight the minHeight to set
	 */
	public void setMinHeight(final int minHeight) {
		this.minHeight = minHeight;
	}

	/**
	 * Set the minimal width and height.
	 * 
	 * @param w the width
	 * @param h the height
	 */
	public void setMinSize(final int w, final int h) {
		setMinWidth(w);
		setMinHeight(h);
	}

	@Override
	public void setModal(final boolean modal) {
		super.setModal(modal);
	}

	@Override
	public void setModalityType(final Dialog.ModalityType modalityType) {
		super.setModalityType(modalityType);
	}

	/**
	 * @param minWidth the minWidth to set
	 */
	public void setMinWidth(final int minWidth) {
		this.minWidth = minWidth;
	}

	/**
	 * @param succeeded the finished value to set
	 */
	protected void setFinished(final boolean succeeded) {
		this.finished = succeeded;
	}

	/**
	 * Sets the option type; <code>null</code> is ignored.
	 *
	 * @param optionType
	 */
	protected void setOptionType(final OptionType optionType) {
		// Buttons are created from the type in initButtons, so a change made after the panel is
		// built does not alter the buttons.
		if (optionType != null) {
			this.optionType = optionType;
		}
	}

	/**
	 * @param m_preferredHeight the m_preferredHeight to set
	 */
	public void setPreferredHeight(final int m_preferredHeight) {
		this.m_preferredHeight = m_preferredHeight;
	}

	public void setPreferredDimensions(final int width, final int height) {
		setPreferredWidth(width);
		setPreferredHeight(height);
	}

	public void setSizeBounds(final int minx, final int maxx, final int miny, final int maxy) {
		// Stored as width min, width max, height min, height max, the order positionAndShow reads
		// them in.
		sizeBounds = new DerivedClockEntry<Integer, Integer, Integer, Integer>(minx, maxx, miny, maxy);
	}

	public void setPreferredWidth(final int m_preferredWidth) {
		this.m_preferredWidth = m_preferredWidth;
	}

	/**
	 * @param closeOnRestore the closeOnRestore to set
	 */
	public void setCloseOnRestore(final boolean closeOnRestore) {
		this.closeOnRestore = closeOnRestore;
	}

	/**
	 * @param okOnRestore the okOnRestore to set
	 */
	public void setOkOnRestore(final boolean okOnRestore) {
		this.okOnRestore = okOnRestore;
	}

	/**
	 * Whether the dialog reopens with the size and place it last had; dialogs that set their own
	 * size turn it off.
	 */
	public void setRestoreBounds(final boolean restoreBounds) {
		this.restoreBounds = restoreBounds;
	}

	public boolean isRestoreBounds() {
		return restoreBounds;
	}

	/**
	 * The size passes through {@code ComponentUtils.limitedDimension} first.
	 *
	 * @param width  the width to set
	 * @param height the height to set
	 */
	@Override
	public void setSize(final int width, final int height) {
		// Every setSize(int, int) call on this dialog goes through limitedDimension first.
		final Dimension clamped = ComponentUtils.limitedDimension(width, height);
		super.setSize(clamped.width, clamped.height);

	}

	/**
	 * @param rootPaneFocus the rootPaneFocus to set
	 */
	public void setRootPaneFocus(final boolean rootPaneFocus) {
		this.rootPaneFocus = rootPaneFocus;
	}

	@Override
	public void setVisible(final boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// Recorded so windowClosed can tell the dialog was shown at least once.
			wasShown = true;
		}
	}

	/**
	 * Shows this dialog centered on its parent.
	 */
	public void showCentered() {
		showAt(0, 0);
	}

	/**
	 * Shows this dialog centered on its parent, as {@link #showCentered()} does.
	 */
	public void showDialog() {
		showCentered();
	}

	/**
	 * Shows this dialog centered on its parent.
	 * 
	 * @param deIconify whether to wait until an iconified parent frame is restored.
	 */
	public void showCenteredOn(final boolean deIconify) {
		final Component component = null;
		showWithOffset(0, 0, deIconify, component);
	}

	public void showOver(final Component component) {
		final int x = 0;
		final int y = 0;
		final boolean includeFrames = false;
		showWithOffset(x, y, includeFrames, component);
	}

	/**
	 * Shows this dialog at the given offset to the position used when centered on the parent.
	 *
	 * @param x
	 * @param y
	 */
	public void showAt(final int x, final int y) {
		final boolean checkFrame = false;
		final Component component = null;
		showWithOffset(x, y, checkFrame, component);
	}

	/**
	 * Shows this dialog at the given offset to its centered position. If {@code deIconify} is set and the parent is an
	 * iconified frame, the dialog is shown once the frame is restored.
	 *
	 * @param x     the horizontal offset in pixels added to the centered position
	 * @param y     the vertical offset in pixels added to the centered position
	 * @param deIconify
	 * @param component the component to center on, or null
	 */
	public void showWithOffset(final int x, final int y, final boolean deIconify, final Component component) {
		boolean iconified = false;
		final Container parent = getParent();
		// Waiting applies only when the parent is a JFrame. Any other parent shows at once.
		if (deIconify && parent instanceof JFrame) {
			final JFrame frame = (JFrame) parent;
			if (frame.getState() == Frame.ICONIFIED) {
				iconified = true;
				// The listener removes itself on the first state change away from iconified, so it
				// fires once. Positioning is then deferred to the event queue.
				frame.addWindowStateListener(new WindowStateListener() {
					@Override
					public void windowStateChanged(final WindowEvent evt) {
						if (evt.getNewState() != Frame.ICONIFIED) {
							frame.removeWindowStateListener(this);
							SwingUtilities.invokeLater(() -> positionAndShow(x, y, component));
						}
					}
				});
				if (AppEnvironment.isWindows() && FeatureFlags.isBringToFrontEnabled()) {
					frame.toFront();
				}
			}
		}
		// While waiting for the frame to be restored, nothing is shown here.
		if (!iconified) {
			positionAndShow(x, y, component);
		}
	}

	/**
	 * Hook called with the source of each action and key release event.
	 *
	 * @param source - the source of an AWT event
	 */
	protected void onEventSource(final Object source) {
	}

	private void registerListeners() {
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(final WindowEvent e) {
				// Dialogs that were never made visible log nothing when closed.
				if (!wasShown) {
					return;
				}

				STRLog.commitFocusedField();

				final String script = RobotScriptWriter.dismissDialog2(BaseDialog.this);
				final StringBuilder stmtLine = RobotScriptWriter.buildStatementLine(script, null);

				SwingUtilities.invokeLater(() -> {
					STRLog.logBuilder(stmtLine);
				});
			}

			@Override
			public void windowClosing(final WindowEvent e) {
				onWindowClosing();
				// Dialogs switched to DO_NOTHING_ON_CLOSE still get onWindowClosing, but they are
				// not cancelled here.
				if (getDefaultCloseOperation() != WindowConstants.DO_NOTHING_ON_CLOSE) {
					cancel();
				}
			}

		});

		registerEscKey(getRootPane());
		addKeyListener(this);
	}

	/**
	 * Implementation of positioning and showing, invoked by {@link #showWithOffset(int, int, boolean, Component)}.
	 * 
	 * @param x
	 * @param y
	 * @param component optional, or null
	 */
	private void positionAndShow(final int x, final int y, final Component component) {
		setAutoRequestFocus(false);
		setAlwaysOnTop(false);

		// okOnRestore is true unless cleared, so in interactive runs the default button is clicked
		// on a later pass of the event queue. closeOnRestore is only consulted when okOnRestore is
		// off.
		if (okOnRestore && AppEnvironment.isInteractive()) {
			SwingUtilities.invokeLater(() -> {
				if (getDefaultButton2() != null) {
					getDefaultButton2().doClick();
				}
			});

		} else if (closeOnRestore && AppEnvironment.isInteractive()) {
			SwingUtilities.invokeLater(() -> hide2());
		}
		if (sizeBounds != null) {
			final Dimension sizeAuto = getRootPane().getPreferredSize();
			// Clamps the root pane's preferred size into the bounds. For example, bounds (200,
			// 600, 100, 400) turn a preferred 700 x 50 into 600 x 100.
			final int width = Math.max(sizeBounds.getFirst(), Math.min(sizeBounds.getSecond(), sizeAuto.width));
			final int height = Math.max(sizeBounds.getThird(), Math.min(sizeBounds.getFourth(), sizeAuto.height));
			setPreferredSize(new Dimension(width, height));
		}
		// Configured sizes are applied only on the first show. Later shows only shrink the dialog
		// when its preferred size does not fit on screen.
		if (!sizeInitialized) {
			if (m_preferredWidth > 0 || m_preferredHeight > 0) {
				// Derived from original property and current size:
				final Dimension size = getSize();
				if (m_preferredWidth != 0) {
					// Adds a 10 pixel margin, so a preferred width of 400 gives 410. A zero value
					// leaves that side at the current size.
					size.width = m_preferredWidth + 10;
				}
				if (m_preferredHeight != 0) {
					size.height = m_preferredHeight + 10;
				}
				setSize(size);
			}

			// Minimums are applied after the preferred sizes, so they take precedence. A zero
			// minimum leaves that side unchanged.
			if (minWidth > 0 || minHeight > 0) {
				// Derived from original property and current size:
				final Dimension size = getSize();
				if (minWidth != 0) {
					size.width = Math.max(minWidth, size.width);
				}
				if (minHeight != 0) {
					size.height = Math.max(minHeight, size.height);
				}
				setSize(size);
			}

			// With nothing configured, the current size still grows by 10 pixels in each
			// direction.
			if (m_preferredWidth == 0 && m_preferredHeight == 0 && minHeight == 0 && minWidth == 0) {
				final Dimension size = getSize();
				setSize(size.width + 10, size.height + 10);
			}

			sizeInitialized = true;
			pack();
		} else if (!ComponentUtils.fitsOnScreen(getPreferredSize())) {
			final Dimension clamped = ComponentUtils.clampToScreen(getPreferredSize());
			setPreferredSize(clamped);
			setSize(clamped);
		}

		// center on the given component, else on the parent; on Linux prefer a showing owner window
		Component target = component != null ? component : getParent();
		// This applies only when no component was given. On Linux a showing owner window is used
		// in place of the parent.
		if (component == null && AppEnvironment.isLinuxRun() && getOwnerWindow() != null && getOwnerWindow().isShowing()) {
			target = getOwnerWindow();
		}
		setLocationRelativeTo(target);

		// apply the offset to the centered position
		final Rectangle bounds = getBounds();
		// The offset is added to the centered position. Centered at (300, 200), showAt(20, -10)
		// ends at (320, 190).
		setLocation(x + bounds.x, y + bounds.y);

		final Component component2 = focusComponent != null ? focusComponent : okButton;
		// Focus is requested only for modal dialogs that have an OK button. It goes to the focus
		// component if one is set, otherwise to OK.
		if (isModal() && okButton != null) {
			component2.requestFocusInWindow();
		}

		// The layout wrapper is installed only on the first show.
		if (pendingLayout) {
			ComponentUtils.installLayoutWrapper(getRootPane());
			setPendingLayout(false);
		}
		if (rootPaneFocus && focusComponent == null) {
			ComponentUtils.requestFocusLater(getRootPane());
		}

		// The automatic focus target is skipped whenever a focus component has been set.
		final JComponent initFocus = findInitialFocus();
		if (initFocus != null && focusComponent == null) {
			SwingUtilities.invokeLater(() -> initFocus.requestFocusInWindow());
		}

		// Reasserts the default button before showing, with OK taking precedence over Yes.
		if (isModal()) {
			if (okButton != null && okButton.getRootPane() != null) {
				okButton.getRootPane().setDefaultButton(okButton);
			} else if (yesButton != null && yesButton.getRootPane() != null) {
				yesButton.getRootPane().setDefaultButton(yesButton);
			}
		}

		// For a modal dialog this call blocks until the dialog is hidden, so afterDialogShown runs
		// only after it closes. For a modeless dialog it runs at once.
		setVisible(true);
		AppEnvironment.afterDialogShown();
		
	}
}
