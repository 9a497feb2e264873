/*
 * Abstract wizard dialog that subclasses fill by implementing configurePages and calling
 * initPageList, then show through showWizard, which packs, centers, clamps to the screen and makes
 * it visible. Its own dialog pane routes the first banner, content and button panel creation here,
 * redirects Next to a page chosen with setNextPage, and refreshes fonts and help visibility on
 * each page switch. Each wizard button records itself and its event so getRobotCommand and STRLog
 * can replay it, and the Enter key clicks Next or Finish. Finish runs only when not suppressed and
 * the current page closes.
 */
package ui.utils.wizard;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.jidesoft.dialog.StandardDialogPane;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.wizard.WizardDialog;
import com.jidesoft.wizard.WizardDialogPane;
import com.jidesoft.wizard.WizardStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.help.QuickHelp;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.time.Clock;
import ui.e.icon.Icons;

/**
 * Base wizard dialog with recorded navigation, an optional help button and Enter key navigation.
 */
public abstract class WizardDialogBase extends WizardDialog implements STRComponent {

	/**
	 * Names of the actions created here; the back button's text is also replaced with
	 * BACK_BUTTON_TEXT in createButtonPanel.
	 */
	public static final String NEXT_BUTTON_TEXT = "Next >";
	public static final String BACK_BUTTON_TEXT = "< Back";
	public static final String FINISH_BUTTON_TEXT = "Finish";
	public static final String CANCEL_BUTTON_TEXT = "Cancel";
	public static final String OK_BUTTON_TEXT = "OK";

	public static final Insets BUTTON_INSETS = new Insets(0, 0, 10, 0);

	/**
	 * Unscaled content size; initializeWizard scales it into the preferred size, and showWizard
	 * shrinks it only when it does not fit the screen.
	 */
	public static final int DEFAULT_WIDTH = 850;
	public static final int DEFAULT_HEIGHT = 550;

	// Keep original owner
	private Frame ownerFrame;
	/**
	 * Only one owner field is set, by whichever constructor ran; the other stays null.
	 */
	private Dialog ownerDialog;

	/**
	 * Read by setVisible: while true, showing the wizard in an interactive environment queues a
	 * cancel.
	 */
	private boolean invokeOnShow = true;

	/**
	 * Checked by the Enter action after onEnterKey has already run, so the hook fires even when
	 * this is false.
	 */
	private boolean enterKeyEnabled = true;

	private boolean escapeKeyEnabled = true;

	/**
	 * Supplied by initSTRComponentListener and handed to STRLog.runAfterCommit after each wizard
	 * button press; null until then.
	 */
	private Runnable m_strRunnable;

	/**
	 * Set by the Next, Back and Finish listeners and the Cancel action; getRobotCommand returns
	 * null while it is unset.
	 */
	private AbstractButton lastClickedButton;
	/**
	 * Its timestamp lets the Enter action ignore key releases within 200 ms of a button press.
	 */
	private ActionEvent lastActionEvent;

	/**
	 * Static, so shared by all wizards: true from initializeWizard until initPageList finishes.
	 */
	public static boolean wizardInitializing = false;

	/**
	 * Set when a finish action actually runs, cleared when it is suppressed or the current page
	 * cannot be closed.
	 */
	private boolean finishBlocked = false;

	/**
	 * Both are set while the banner and button panels are created; helpButton stays null when help
	 * is not allowed.
	 */
	private BannerPanel bannerPanel;
	private AbstractButton helpButton;

	/**
	 * The frame containing c becomes both the dialog owner and ownerFrame; ownerDialog stays null.
	 */
	public WizardDialogBase(Component c, String title) {
		super(JideSwingUtilities.getFrame(c), title);
		ownerFrame = JideSwingUtilities.getFrame(c);
		initializeWizard();
	}

	public WizardDialogBase(Dialog owner, String title) {
		super(owner, title);
		this.ownerDialog = owner;
		initializeWizard();
	}

	protected StandardDialogPane createStandardDialogPane() {
		// Each create method hands its first call to this dialog's own version and any later call
		// to the library default; the flags live in the pane, so each pane instance delegates once
		// per panel.
		_wizardDialogPane = new WizardDialogPane() {
			private boolean bannerCreated = false;
			private boolean buttonPanelCreated = false;
			private boolean contentCreated = false;

			@Override
			public JComponent createBannerPanel() {
				if (!bannerCreated) {
					bannerCreated = true;
					return WizardDialogBase.this.createBannerPanel();
				}
				return super.createBannerPanel();
			}

			@Override
			public JComponent createContentPanel() {
				if (!contentCreated) {
					contentCreated = true;
					return WizardDialogBase.this.createContentPanel();
				}
				return super.createContentPanel();
			}

			@Override
			public ButtonPanel createButtonPanel() {
				if (!buttonPanelCreated) {
					buttonPanelCreated = true;
					return WizardDialogBase.this.createButtonPanel();
				}
				return super.createButtonPanel();
			}

			protected void updateBannerPanel(JComponent bannerPanel, AbstractDialogPage page) {
				// Copies the page title, icon and description into the banner; the icon cast
				// throws ClassCastException for an icon that is not an ImageIcon.
				if (bannerPanel instanceof BannerPanel) {
					BannerPanel bp = (BannerPanel) bannerPanel;
					bp.setTitle(page.getTitle());
					bp.setTitleIcon((ImageIcon) page.getIcon());
					bp.setSubtitle(page.getDescription());
				}
			}

			/** The page the current page chose for Next (setNextPage), otherwise the following one. */
			@Override
			public AbstractDialogPage getNextPage() {
				// Example: after setNextPage(C) while on page A, Next from A returns C; pages
				// without an entry, or mapped to null, fall back to the following page.
				AbstractDialogPage chosen = (nextPages == null) ? null : nextPages.get(getCurrentPage());
				return (chosen != null) ? chosen : super.getNextPage();
			}

			@Override
			protected boolean setCurrentPage(AbstractDialogPage page, boolean backward, Object source) {
				// The requested page is styled and help visibility recomputed even when the switch
				// reports no change.
				boolean changed = super.setCurrentPage(page, backward, source);
				if (page != null) {
					LookAndFeelFonts.initContainer(page);
				}
				if (helpButton != null) {
					boolean help = QuickHelp.hasHelp(helpButton, getHelpTitle(), QuickHelp.HelpType.WIZARD);
					helpButton.setVisible(help);
				}
				return changed;
			}
		};
		_wizardDialogPane.setLocale(getLocale());
		return _wizardDialogPane;
	}

	public Frame getOwnerFrame() {
		return ownerFrame;
	}

	public Dialog getOwnerDialog() {
		return ownerDialog;
	}

	private void initializeWizard() {
		// The flag is static, so a second wizard starting before the first reaches initPageList
		// shares it, and either initPageList clears it for both.
		wizardInitializing = true;

		// Closing the window does not dispose directly; windowClosing below routes it through
		// cancel.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setDefaultGraphic(Icons.WIZARD_GRAPHIC.getIcon().getImage());
		_installListeners();

		getContentPane().setPreferredSize(ComponentUtils.scaledDimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
	}

	private void _installListeners() {
		STRLog.attachListener(this);
		String nextPageName = "Next Page";
		String prevPageName = "Previous Page";
		String finishName = "Finish";
		String cancelName = "Cancel Wizard";
		String okName = "OK";

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancel();
			}

			@Override
			public void windowClosed(WindowEvent e) {
				// Commits the focused field, builds the dismiss statement while the dialog is at
				// hand, and logs it on a later event so it runs after events already queued.
				STRLog.commitFocusedField();
				StringBuilder b = RobotScriptWriter
						.buildStatementLine(RobotScriptWriter.dismissDialog2(WizardDialogBase.this), null);
				SwingUtilities.invokeLater(() -> {
					STRLog.logBuilder(b);
				});
			}
		});

		setFinishAction(new AbstractAction(FINISH_BUTTON_TEXT) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Do not close before all pages can be closed, could fail
				if (closeCurrentPage()) {
					// On success the page is closed again by close, so closeCurrentPage runs
					// twice.
					finishAndDispose();
				} else {
					// A refused close clears finishBlocked, so the Finish button is not disabled
					// on its account.
					finishBlocked = false;
				}
			}
		});

		setCancelAction(new AbstractAction(CANCEL_BUTTON_TEXT) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Recording the button before cancel lets the log step, run after the commit, name
				// Cancel.
				lastClickedButton = getCancelButton();
				lastActionEvent = e;
				STRLog.runAfterCommit(m_strRunnable, false);
				cancel();
			}
		});

		registerEnterKey();
	}

	@Override
	public void setFinishAction(AbstractAction finishAction) {
		// Name, keys and enabled state are read from and written to the given action, so the
		// button shows its values, while execution passes through the suppression check first.
		super.setFinishAction(new AbstractAction() {
			@Override
			public Object getValue(String key) {
				return finishAction.getValue(key);
			}

			@Override
			public boolean isEnabled() {
				return finishAction.isEnabled();
			}

			@Override
			public void setEnabled(boolean b) {
				finishAction.setEnabled(b);
			}

			@Override
			public Object[] getKeys() {
				return finishAction.getKeys();
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				// Example: when warnIfBusy returns true, finishBlocked becomes false and the
				// wrapped action never runs; otherwise the flag is set before the action so the
				// action may clear it.
				if (isFinishSuppressed()) {
					finishBlocked = false;
					return;
				}
				finishBlocked = true;
				finishAction.actionPerformed(e);
			}
		});
	}

	protected boolean isFinishSuppressed() {
		// Subclasses may override to add conditions; the default defers to
		// AppEnvironment.warnIfBusy.
		return AppEnvironment.warnIfBusy(this);
	}

	protected abstract void configurePages(PageList pageList);

	/**
	 * Subclasses call this after construction; configurePages fills an empty list, and if it
	 * throws, setPageList is skipped and wizardInitializing stays true.
	 */
	protected void initPageList() {
		PageList pageList = new PageList();
		configurePages(pageList);
		setPageList(pageList);
		wizardInitializing = false;
	}

	/**
	 * Returns the wizard logo icon.
	 */
	public static Icon getWizardLogo() {
		return Icons.WIZARD_LOGO.toIcon();
	}

	public static void showWizard(WizardDialogBase wizard) {

		// Add a colored top border on Windows 10
		if (AppEnvironment.isWindows10()) {
			Container c = wizard.getContentPane();
			// The accent line wraps the existing border, which stays inside it; a null existing
			// border leaves just the line.
			if (c != null && c instanceof JComponent) {
				((JComponent) c).setBorder(BorderFactory.createCompoundBorder(
						ComponentUtils.createColoredBorder(3, 0, 0, 0, ThemeColors.getAccentColor()), ((JComponent) c).getBorder()));
			}
		}
		// pack runs before centering so centerWindow works with the packed size.
		wizard.pack();
		wizard.setResizable(true);

		JideSwingUtilities.centerWindow(wizard);

		/*
		 * Ensure that the wizard fills only a part of the screen.
		 */
		if (!ComponentUtils.fitsOnScreen(wizard.getPreferredSize())) {
			// Only an oversized preferred size is clamped; a wizard that fits keeps its packed
			// size.
			Dimension d = ComponentUtils.clampToScreen(wizard.getPreferredSize());
			wizard.setPreferredSize(d);
			wizard.setSize(d);
		}
		ComponentUtils.installLayoutWrapper(wizard);
		ComponentUtils.requestFocusLater(wizard);

		if (AppEnvironment.isFlagR() && !wizard.isModal()) {
			// Shift a non-modal wizard to the right once it is showing
			SwingUtilities.invokeLater(() -> {
				// The check skips the shift if the wizard is not showing or not valid when the
				// queued task runs.
				if (wizard.isValid() && wizard.isShowing()) {
					Point loc = wizard.getLocation();
					wizard.setLocation(loc.x + 150, loc.y);
				}
			});
		}
		wizard.setVisible(true);
	}

	@Override
	public void setSize(int width, int height) {
		// Every size request, including the clamp in showWizard, passes through
		// ComponentUtils.limitedDimension.
		Dimension d = ComponentUtils.limitedDimension(width, height);
		super.setSize(d.width, d.height);
	}

	public void installNextAction() {
		setNextAction(new AbstractAction(NEXT_BUTTON_TEXT) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A null next page leaves the wizard where it is.
				AbstractDialogPage next = getNextPage();
				if (next != null) {
					setCurrentPage(next, false);
				}
			}
		});
	}

	/**
	 * Overriding the default setVisible allows to make the wizard returning a call by simulating a cancel action when
	 * applicable.
	 */
	@Override
	public void setVisible(boolean flag) {
		// The cancel is queued, so it runs after showing starts; for a modal dialog the queued
		// task runs while setVisible is still blocking.
		if (flag && invokeOnShow && AppEnvironment.isInteractive()) {
			SwingUtilities.invokeLater(() -> triggerCancel());
		}
		super.setVisible(flag);
	}

	/**
	 * Clicks the cancel button if there is one, otherwise closes the wizard.
	 */
	public void triggerCancel() {
		// Clicking the button runs the Cancel action, which also records the button for the log;
		// calling cancel directly skips that.
		JButton cancelButton = (JButton) getButtonPanel().getButtonByName("CANCEL");
		if (cancelButton != null) {
			cancelButton.doClick();
		} else {
			cancel();
		}
	}

	/**
	 * Cancels the wizard; the Cancel button and closing the window come here. Subclasses that
	 * clean up on cancel override this and call super.
	 */
	public void cancel() {
		// Default chain: onWindowClosing, closeAndDispose, close, then dispose.
		onWindowClosing();
	}

	public void finishAndDispose() {
		closeAndDispose();
	}

	public void close() {
		// Owned windows are hidden before the dialog itself; the result of closeCurrentPage is
		// ignored here.
		ComponentUtils.hideOwnedWindows(this);
		setVisible(false);
		closeCurrentPage();
	}

	public void closeAndDispose() {
		close();
		dispose();
	}

	protected void onWindowClosing() {
		closeAndDispose();
	}

	protected void onNextPressed() {
	}

	protected void onBackPressed() {
	}

	public void showPage(AbstractDialogPage dp) {
		super.setCurrentPage(dp, false);
	}

	/** The page Next leads to from each page, where a page chose one. */
	private java.util.Map<AbstractDialogPage, AbstractDialogPage> nextPages;

	/**
	 * The page of the given full title, or null.
	 */
	public AbstractDialogPage getPageByTitle(String title) {
		return getPageList().getPageByFullTitle(title);
	}

	/**
	 * Makes Next lead from the current page to the given one.
	 */
	public void setNextPage(AbstractDialogPage page) {
		// The map is created on first use and keyed by the page current at call time; calling
		// again on the same page replaces its target, and passing null restores the default order.
		if (nextPages == null) {
			nextPages = new java.util.HashMap<>();
		}
		nextPages.put(getCurrentPage(), page);
	}


	/**
	 * Returns the background color used by wizard panels.
	 */
	protected static Color getWizardBackground() {
		return ThemeColors.getBackgroundColor();
	}

	/**
	 * Makes the given panel opaque with the default background of this wizard.
	 * 
	 * @param panel the panel to set opaque and to apply background on
	 */
	protected static void styleBackground(JPanel panel) {
		// Swing paints the background color only for opaque components, hence both calls.
		panel.setBackground(getWizardBackground());
		panel.setOpaque(true);
	}

	/**
	 * Styles the background of a given component with the wizard background and makes it non-focusable.
	 * 
	 * @param component the component to style
	 */
	protected static void styleComponent(Component component) {
		component.setBackground(getWizardBackground());
		component.setFocusable(false);
	}

	@Override
	public ButtonPanel createButtonPanel() {
		// Called once per pane through the delegating createButtonPanel; FINISH, NEXT and BACK
		// buttons must exist, since each is used without a null check.
		ButtonPanel buttonPanel = super.createButtonPanel();

		Color background = ThemeColors.getBackgroundColor();

		buttonPanel.setBackground(background);

		final AbstractButton buttonFinish = (AbstractButton) buttonPanel
				.getButtonByName("FINISH");

		buttonFinish.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent commandEvent) {
				// Disables Finish while finishBlocked is set, then records the click for the log
				// like the other buttons.
				if (finishBlocked) {
					buttonFinish.setEnabled(false);
				}
				lastClickedButton = buttonFinish;
				lastActionEvent = commandEvent;
				STRLog.runAfterCommit(m_strRunnable, false);
			}
		});

		buttonFinish.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// The check runs on every state change, so whenever the mnemonic becomes 0 it is
				// set back to F.
				if (buttonFinish.getMnemonic() == 0) {
					buttonFinish.setMnemonic('F');
				}
			}
		});

		final AbstractButton buttonNext = (AbstractButton) buttonPanel
				.getButtonByName("NEXT");

		buttonNext.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (buttonNext.getMnemonic() == 0) {
					buttonNext.setMnemonic('N');
				}
			}
		});

		buttonNext.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent commandEvent) {
				// The subclass hook runs before the click is recorded and logged.
				onNextPressed();
				lastClickedButton = buttonNext;
				lastActionEvent = commandEvent;
				STRLog.runAfterCommit(m_strRunnable, false);
			}
		});

		final AbstractButton buttonBack = (AbstractButton) buttonPanel.getButtonByName("BACK");

		buttonBack.setText(BACK_BUTTON_TEXT);

		buttonBack.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent commandEvent) {
				onBackPressed();
				lastClickedButton = buttonBack;
				lastActionEvent = commandEvent;
				STRLog.runAfterCommit(m_strRunnable, false);
			}
		});

		if (AppEnvironment.isHelpAllowed()) {
			// Its visibility is then kept in step with the current page by the pane's
			// setCurrentPage.
			helpButton = QuickHelp.createHelpButton();
			helpButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					String title = getHelpTitle();
					QuickHelp.sharedInstance().displayDynamicHelp(e, helpButton, title, QuickHelp.HelpType.WIZARD);
				}
			});
			QuickHelp.sharedInstance().enableHelpKey(getRootPane());
			buttonPanel.addButton(helpButton, "HELP");
		}

		return buttonPanel;
	}

	protected void triggerHelp() {
		// Only clicks when the current page has help, as reflected by the button's visibility.
		if (helpButton != null && helpButton.isVisible()) {
			helpButton.doClick();
		}
	}

	public String getHelpTitle() {
		// Example: dialog title Import and page title Source give "Import Source"; throws
		// NullPointerException when there is no current page.
		return getTitle() + " " + getCurrentPage().getTitle();
	}

	public JComponent createBannerPanel() {
		// These initial texts only feed the preferred height measured below; updateBannerPanel
		// replaces them per page.
		bannerPanel = new WizardBannerPanel("AAAAA", "AAAAAAAAAAAAAAAAAAAAAAA\nAAAAAAAAAAAAAAAAAAAAAAAAAA");
		bannerPanel.setBackground(WizardStyle.getColor("Wizard.bannerBackground"));
		if (WizardStyle.getStyle() == 0) {
			bannerPanel.setTitleFont(WizardStyle.getFont("Wizard.bannerTitleFont"));
		}

		bannerPanel.setBorder(WizardStyle.getBorder("Wizard.bannerBorder"));

		// Example: a style height of 60 and a preferred height of 72 give 72; the zero width
		// leaves the width to the layout.
		int height = Math.max(WizardStyle.getInt("Wizard.bannerHeight"), bannerPanel.getPreferredSize().height);
		bannerPanel.setPreferredSize(new Dimension(0, height));

		return bannerPanel;
	}

	public void localizeButtons(ButtonPanel buttonPanel) {
		// Set tooltips
		ToolTipUtils.setTipRecursive((JButton) buttonPanel.getButtonByName("NEXT"),
				ToolTipUtils.buildTip("Next Page", Messages.HWizardDialog_NEXT_PAGE));
		ToolTipUtils.setTipRecursive((JButton) buttonPanel.getButtonByName("BACK"),
				ToolTipUtils.buildTip("Previous Page", Messages.HWizardDialog_PREVIOUS_PAGE));
		ToolTipUtils.setDescriptionTip((JButton) buttonPanel.getButtonByName("FINISH"),
				Messages.HWizardDialog_FINISH);
		ToolTipUtils.setDescriptionTip((JButton) buttonPanel.getButtonByName("OK"),
				Messages.HWizardDialog_OK);
		ToolTipUtils.setDescriptionTip((JButton) buttonPanel.getButtonByName("CANCEL"),
				Messages.HWizardDialog_CANCEL_WIZARD);
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
	}

	public AbstractButton getNextButton() {
		return (AbstractButton) getButtonPanel().getButtonByName("NEXT");
	}

	public AbstractButton getBackButton() {
		return (AbstractButton) getButtonPanel().getButtonByName("BACK");
	}

	public AbstractButton getFinishButton() {
		return (AbstractButton) getButtonPanel().getButtonByName("FINISH");
	}

	public AbstractButton getCancelButton() {
		return (AbstractButton) getButtonPanel().getButtonByName("CANCEL");
	}

	public AbstractButton getOkButton() {
		return (AbstractButton) getButtonPanel().getButtonByName("OK");
	}

	@Override
	public void initSTRComponentListener(Runnable m_strRunnable) {
		this.m_strRunnable = m_strRunnable;
	}

	/**
	 * Sets whether to automatically trigger cancel when the wizard is made visible.
	 * 
	 * @param invokeOnShow set whether cancel should be activated on dialog show.
	 */
	public void setInvokeOnShow(boolean invokeOnShow) {
		this.invokeOnShow = invokeOnShow;
	}

	@Override
	public String getRobotCommand() {
		// No command until a wizard button was used
		if (lastClickedButton == null) {
			return null;
		}
		return RobotScriptWriter.selectButton2(lastClickedButton);
	}

	/**
	 * Enable hooks and behavior on enter key event.
	 * 
	 * @return whether to respond to enter key
	 */
	public boolean isEnterKeyEnabled() {
		return enterKeyEnabled;
	}

	/**
	 * Sets whether the Enter key moves the wizard forward.
	 * 
	 * @param enterKeyEnabled set whether to listen to Enter key
	 */
	public void setEnterKeyEnabled(boolean enterKeyEnabled) {
		this.enterKeyEnabled = enterKeyEnabled;
	}

	public boolean isEscapeKeyEnabled() {
		return escapeKeyEnabled;
	}

	public void setEscapeKeyEnabled(boolean escapeKeyEnabled) {
		this.escapeKeyEnabled = escapeKeyEnabled;
	}

	public boolean hasNextPage() {
		return getNextPage() != null;
	}

	/**
	 * Hook method for subclass overrides.
	 */
	protected void onEnterKey() {
	}

	protected void onEscapeKey() {
	}

	public static boolean isWizardInitializing() {
		return wizardInitializing;
	}

	private void registerEnterKey() {
		// The final true makes the stroke fire on key release rather than press.
		KeyStroke enterStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
		AbstractAction enterAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The hook runs before every check below, even when Enter handling is disabled.
				onEnterKey();

				if (!isEnterKeyEnabled()) {
					return;
				}

				// Not in a table
				Component focusOwner = getFocusOwner();
				if (focusOwner != null && focusOwner instanceof JTable) {
					return;
				}
				AbstractButton nextButton = getNextButton();
				AbstractButton finishButton = getFinishButton();
				AbstractButton backButton = getBackButton();
				AbstractButton cancelButton = getCancelButton();

				// Skip when the back or cancel button has focus
				if (backButton != null && backButton.hasFocus() || cancelButton != null && cancelButton.hasFocus()) {
					return;
				}

				// Skip when the next or finish button has focus
				if (nextButton != null && nextButton.hasFocus() || finishButton != null && finishButton.hasFocus()) {
					return;
				}

				// Ignore if a wizard button was used less than 200 ms ago
				if (lastActionEvent != null && (Clock.now() - lastActionEvent.getWhen()) < 200) {
					return;
				}

				// Move forward if possible
				if (nextButton != null && nextButton.isShowing()) {
					nextButton.doClick();
				} else if (finishButton != null && finishButton.isShowing()) {
					// ...or the user may be at the end of the wizard
					finishButton.doClick();
				}

			}
		};
		// WHEN_IN_FOCUSED_WINDOW triggers the action wherever focus is inside the dialog.
		getRootPane().registerKeyboardAction(enterAction, "OKAction", enterStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	private void registerEscapeKey() {
		KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
		AbstractAction escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onEscapeKey();
				if (!isEscapeKeyEnabled()) {
					return;
				}
			}
		};
		getRootPane().registerKeyboardAction(escapeAction, "CloseAction", escapeStroke,
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

}
