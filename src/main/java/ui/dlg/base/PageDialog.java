/*
 * Builds a multi-page dialog whose pages are DialogPage instances from createPages, loaded and
 * packed by init. createButtonPanel rewires OK, Cancel and Apply. Each records the clicked button
 * and schedules m_strRunnable through STRLog, so getRobotCommand can hand out a command for that
 * click once. Applying walks the built pages in order and stops at the first failure. Cancelling
 * resets every built page. Both then disable Apply. showDialog centres the window, handles the
 * focus and auto-OK or auto-cancel flags, then makes it visible.
 */
package ui.dlg.base;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonNames;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.MultiplePageDialog;
import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.HRobot;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.debug.DebugLog;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ToolTipUtils;

public abstract class PageDialog extends MultiplePageDialog implements
		STRComponent {

	/**
	 * Assigned in init; hasPendingChanges, applyPages and cancelPages read it, so init has to run
	 * before any button or window close reaches them.
	 */
	private PageList pageList;

	/**
	 * Cleared by the first showDialog, so the root pane's layout wrapper is installed only once
	 * per dialog.
	 */
	private boolean focusOnShow = true;

	/**
	 * Acted on only in interactive mode; when both this and cancelOnShow are set, OK wins.
	 */
	private boolean okOnShow;

	private boolean cancelOnShow;

	private boolean enterKeyEnabled = true;

	private boolean invalidateOnShow = true;

	/**
	 * Collects every icon button built for the page index; 4 is only an initial capacity.
	 */
	private ArrayList<AbstractButton> iconButtons = new ArrayList<AbstractButton>(
			4);

	/**
	 * Supplied through initSTRComponentListener and passed to STRLog.runAfterCommit on every
	 * recorded button press.
	 */
	private Runnable m_strRunnable;

	/**
	 * Holds the most recent OK, Cancel, Apply or icon-button press until getRobotCommand consumes
	 * it.
	 */
	private AbstractButton lastClickedButton;

	public PageDialog(Component aComponent, String aTitle, boolean aModal) {
		super(JideSwingUtilities.getFrame(aComponent), aTitle, aModal);
	}

	public PageDialog(Dialog dialog, String aTitle, boolean aModal) {
		super(dialog, aTitle, aModal);
	}

	protected void init() {
		// ICON_STYLE presents the pages as icon buttons, which the createIconButton override below
		// builds.
		setStyle(ICON_STYLE);

		pageList = new PageList();
		for (DialogPage page : createPages()) {
			pageList.append(page);
		}
		setPageList(pageList);

		// Packed after the page list is set, so the size accounts for the pages.
		pack();

		_installListeners();

		STRLog.attachListener(this);
	}

	@Override
	protected JideButton createIconButton(final String key, Icon icon) {
		final JideButton button = super.createIconButton(key, icon);
		iconButtons.add(button);

		button.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// The press is recorded on mousePressed, before any switch to the page happens.
				lastClickedButton = button;

				STRLog.runAfterCommit(m_strRunnable, false);
			}
		});

		return button;
	}

	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = super.createButtonPanel();

		String buttonName = ButtonNames.OK;
		final JButton okButton = (JButton) buttonPanel.getButtonByName(buttonName);
		ToolTipUtils.setDescriptionTip(okButton, Messages.HOptionsDialog_OK);

		// setAction also takes the button text from the action's name, here the look-and-feel OK
		// label.
		AbstractAction okAction = new AbstractAction(UIManager.getString("OptionPane.okButtonText")) { //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {
				lastClickedButton = okButton;
				
				STRLog.runAfterCommit(m_strRunnable, false);

				// onOk runs and the result becomes RESULT_AFFIRMED before applying. If page 2 of 3
				// returns false, the dialog stays open but its result is already affirmed.
				onOk();
				setDialogResult(RESULT_AFFIRMED);
				if (applyPages())
					closeDialog();
			}
		};
		JButton realOkButton = (JButton) buttonPanel.getButtonByName(buttonName);
		realOkButton.setAction(okAction);

		buttonName = ButtonNames.CANCEL;
		final JButton cancelButton = (JButton) buttonPanel.getButtonByName(buttonName);
		ToolTipUtils.setDescriptionTip(cancelButton, Messages.HOptionsDialog_CANCEL);

		AbstractAction cancelAction = new AbstractAction(UIManager.getString("OptionPane.cancelButtonText")) { //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {
				// When a dirty page triggers the busy warning, Cancel is dropped entirely: no
				// press is recorded and nothing is reset.
				if (hasPendingChanges())
					return;

				lastClickedButton = cancelButton;
				
				STRLog.runAfterCommit(m_strRunnable, false);

				onCancel();
				setDialogResult(RESULT_CANCELLED);
				cancelPages();
				closeDialog();
			}
		};
		cancelButton.setAction(cancelAction);

		buttonName = ButtonNames.APPLY;
		final JButton applyButton = (JButton) buttonPanel
				.getButtonByName(buttonName);
		// Apply keeps its own label because it gets a listener rather than an action. It starts
		// disabled and is enabled by a page's fireResetEvents or by setApplyEnabled.
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				lastClickedButton = applyButton;
				
				STRLog.runAfterCommit(m_strRunnable, false);

				applyPages();
			}
		});

		// The default and default-cancel actions are the same objects as the buttons' actions, so
		// those paths pass the same checks.
		setDefaultCancelAction(cancelAction);
		setDefaultAction(okAction);

		applyButton.setEnabled(false);

		return buttonPanel;
	}

	protected abstract Collection<DialogPage> createPages();

	protected void closeDialog() {
		// Owned windows are hidden first, so none is left showing once this dialog is disposed.
		ComponentUtils.hideOwnedWindows(this);

		setVisible(false);
		dispose();
	}

	public void onOk() {
	}

	public boolean hasPendingChanges() {
		PageList myPageList = pageList;
		int pageCount = myPageList.getPageCount();
		for (int i = 0; i < pageCount; i++) {
			DialogPage page = (DialogPage) myPageList.getPage(i);
			// Short-circuit evaluation means warnIfBusy is consulted only for dirty pages; its
			// true result blocks the cancel.
			if (page.isDirty() && AppEnvironment.warnIfBusy(this)) {
				return true;
			}
		}
		
		return false;
	}

	public void onCancel() {
	}

	private boolean applyPages() {
		PageList myPageList = pageList;
		int pageCount = myPageList.getPageCount();
	
		boolean successful = true;		
		// When busy, returns false before touching any page, so OK leaves the dialog open.
		if (AppEnvironment.warnIfBusy(this))
			return false;

		try {
			for (int i = 0; i < pageCount; i++) {
				final DialogPage dialogPage = (DialogPage) myPageList.getPage(i);
				if (!dialogPage.isInitialized())
					continue;

				// successful is overwritten for each page and the loop breaks on false. With three
				// built pages where page 2 fails, page 3 is never applied and false is returned.
				successful = dialogPage.apply();
				// A focus request is queued for each applied page, including a failing one. It
				// runs only if the dialog is still visible, so after OK closes it nothing happens.
				// Exceptions from it are ignored.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						try {
							if (invalidateOnShow && isVisible())
								ComponentUtils.requestFocusLater(dialogPage);
						} catch (Exception ex) {
						}
					}
				});

				if (!successful) {
					break;
				}
			}
		} catch (CommandFailedException e) {
			if (!(AppEnvironment.isFlagR() && HRobot.isActive()))
				DebugLog.setSuppressed(true);
			HOptionPane.showTranslated(this, e.getMessage(), getTitle(),
					JOptionPane.ERROR_MESSAGE);
			successful = false;
		}

		// Apply is disabled only on success; after a failure it keeps whatever state it had.
		if (successful)
			updateApplyButton();

		return successful;
	}

	@Override
	protected void initComponents() {
		super.initComponents();

		MultiplePageDialog dialog = this;
		dialog.getContentPanel().setBorder(ComponentUtils.createEmptyInsetsBorder(7, 7, 0, 7));
		dialog.getIndexPanel().setBackground(Color.white);
		dialog.getIndexPanel().setBorder(ComponentUtils.createLineBorder());
		dialog.getButtonPanel().setBorder(ComponentUtils.createEmptyInsetsBorder(13, 7, 7, 7));
		dialog.getPagesPanel().setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0));
	}

	private void cancelPages() {
		PageList aPageList = pageList;
		int pageCount = aPageList.getPageCount();
		for (int i = 0; i < pageCount; i++) {
			DialogPage dialogPage = (DialogPage) aPageList.getPage(i);
			if (!dialogPage.isInitialized())
				continue;

			// Unlike applying, resetting has no early stop: every built page gets reset2.
			dialogPage.reset2();
		}

		updateApplyButton();
	}

	private void updateApplyButton() {
		// Always disables; nothing in this class re-enables Apply except setApplyEnabled.
		boolean enabled = false;

		getApplyButton().setEnabled(enabled);
	}

	@Override
	protected JRootPane createRootPane() {
		JRootPane rootPane = new JRootPane() {
			@Override
			protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
					int condition, boolean pressed) {
				// Keys the current page binds for its focused descendants are checked first, even
				// when focus is outside the page, such as on an index button. If the page maps the
				// key to no action, normal root-pane processing follows.
				if (condition == WHEN_ANCESTOR_OF_FOCUSED_COMPONENT && pressed) {
					AbstractDialogPage dialogPage = getCurrentPage();
					if (dialogPage != null && dialogPage.isVisible()
							&& dialogPage.isEnabled()) {
						InputMap map = dialogPage.getInputMap(condition);
						ActionMap am = dialogPage.getActionMap();
						if (map != null && am != null) {
							Object cmd = map.get(ks);
							Action action = (cmd == null ? null : am.get(cmd));
							if (action != null) {
								return SwingUtilities.notifyAction(action, ks,
										e, this, e.getModifiers());
							}
						}
					}
				}

				return super.processKeyBinding(ks, e, condition, pressed);
			}
		};
		rootPane.setOpaque(true);
		return rootPane;
	}

	public void showDialog() {
		JideSwingUtilities.globalCenterWindow(this);

		// Asks for OK to receive focus first, so it is the initial focus unless later focus
		// requests take over.
		getOkButton().requestFocusInWindow();
		if (focusOnShow) {
			ComponentUtils.installLayoutWrapper(getRootPane());
			setFocusOnShow(false);
		}

		if (invalidateOnShow)
			ComponentUtils.requestFocusLater(getRootPane());

		// Both are queued because setVisible below blocks for a modal dialog. The queued click or
		// close then runs in the dialog's own event loop after it appears.
		if (okOnShow && AppEnvironment.isInteractive()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (getOkButton() != null)
						getOkButton().doClick();
				}
			});
		} else if (cancelOnShow && AppEnvironment.isInteractive()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					closeDialog();
				}
			});

		}

		setLocationRelativeTo(getParent());
		setVisible(true);

		// For a modal dialog this runs only after setVisible returns, which happens once the
		// dialog is closed.
		AppEnvironment.notifyModeChange();
	}

	/** Shows the dialog centered; the same as {@link #showDialog()}. */
	public void showCentered() {
		showDialog();
	}

	/** Enables or disables the Apply button, when the dialog has one. */
	public void setApplyEnabled(boolean enabled) {
		// Handles both a missing button panel and a panel without an Apply button.
		java.awt.Component apply = getButtonPanel() != null ? getButtonPanel().getButtonByName(ButtonNames.APPLY) : null;
		if (apply != null) {
			apply.setEnabled(enabled);
		}
	}

	public void setFocusOnShow(boolean focusOnShow) {
		this.focusOnShow = focusOnShow;
	}

	public void setOkOnShow(boolean okOnShow) {
		this.okOnShow = okOnShow;
	}

	public void setCancelOnShow(boolean cancelOnShow) {
		this.cancelOnShow = cancelOnShow;
	}

	/**
	 * Invoked when the enter key is released, before the OK button is clicked.
	 */
	public void onEnterKey() {
	}

	public void setEnterKeyEnabled(boolean enterKeyEnabled) {
		this.enterKeyEnabled = enterKeyEnabled;
	}

	public boolean isEnterKeyEnabled() {
		return enterKeyEnabled;
	}

	public void setInvalidateOnShow(boolean invalidateOnShow) {
		this.invalidateOnShow = invalidateOnShow;
	}

	private void _installListeners() {
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing from the title bar counts as cancelled, but skips the busy check and
				// each page's reset2, which the Cancel button performs.
				super.windowClosing(e);
				setDialogResult(RESULT_CANCELLED);
				closeDialog();
			}
			
			@Override
			public void windowClosed(WindowEvent e) {
				// The focused field is committed before the dismiss line is logged. The line is
				// built now and logged later on the event queue.
				STRLog.commitFocusedField();
				
				StringBuilder builder = RobotScriptWriter.buildStatementLine(RobotScriptWriter.dismissDialog2(PageDialog.this), null);
				SwingUtilities.invokeLater(() -> STRLog.logBuilder(builder));
			}
		});

		registerOkKeyAction();
	}

	/**
	 * Clicks the OK button when the enter key is released in this window.
	 */
	private void registerOkKeyAction() {
		// The final true makes the binding fire on key release rather than press.
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
		AbstractAction okAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Runs before the enabled check, so an override can call setEnterKeyEnabled(false)
				// to stop this Enter from clicking OK.
				onEnterKey();
				if (!isEnterKeyEnabled()) {
					return;
				}
				
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						AbstractButton okButton = getOkButton();
						if (okButton != null) {
							okButton.doClick();
						}
					}
				});
			}
		};
		// WHEN_IN_FOCUSED_WINDOW makes Enter work wherever focus sits inside the dialog.
		getRootPane().registerKeyboardAction(okAction, "OKAction", keyStroke, //$NON-NLS-1$
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	@Override
	public void addNotify() {
		super.addNotify();
	}
	
	@Override
	public void removeNotify() {
		super.removeNotify();
	}

	public void setPreferredSize(Dimension dimension) {
		// Callers pass unscaled sizes; each is scaled through ComponentUtils.scaledCopy before it
		// is stored, as are the minimum and maximum sizes.
		super.setPreferredSize(ComponentUtils.scaledCopy(dimension));
	}

	public void setMinimumSize(Dimension dimension) {
		super.setMinimumSize(ComponentUtils.scaledCopy(dimension));
	}

	public void setMaximumSize(Dimension dimension) {
		super.setMaximumSize(ComponentUtils.scaledCopy(dimension));
	}

	public void initSTRComponentListener(Runnable m_strRunnable) {
		this.m_strRunnable = m_strRunnable;
	}

	@Override
	public String getRobotCommand() {
		// One-shot: returns a command for the last press and clears it, so a second call without a
		// new press returns null.
		if (lastClickedButton == null)
			return null;
		
		String roboCommand = RobotScriptWriter.selectButton2(lastClickedButton);
		lastClickedButton = null;
		
		return roboCommand;
	}
}
