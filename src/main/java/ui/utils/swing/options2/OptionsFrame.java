/*
 * Builds the docking frame that serves as the options sidebar of an OptionsSplitPane. The frame's
 * title bar is hidden, and it cannot float, maximize or autohide. Its close action collapses the
 * owning pane rather than disposing the frame. Subclasses supply a leading and a trailing button,
 * which createButtonPanel lays out right-aligned, and helper methods build close and reset buttons
 * that share one scaled size. cleanup unregisters the frame from the shortcut manager when a
 * manager exists.
 */
package ui.utils.swing.options2;

import com.jidesoft.docking.DefaultDockableHolder;
import com.jidesoft.docking.DefaultDockingManager;
import com.jidesoft.docking.DockableFrame;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;

import ui.frmwork.shortcut.ShortcutManager;
import ui.resources.Messages;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.ResourceJideButton;
import ui.e.icon.Icons;

public abstract class OptionsFrame extends DockableFrame
{
	private OptionsSplitPane owner;

	public OptionsFrame(final String title, final OptionsSplitPane owner)
	{
		super(title);

		// Runs before the owner is stored; the frame stays unfocusable until its first
		// focus-gained event.
		initFocusBehavior();
		this.owner = owner;
		final DefaultDockableHolder holder = new DefaultDockableHolder();
		// Each frame gets its own holder and docking manager, so it docks in a private context.
		setDockingManager(new DefaultDockingManager(holder, holder.getContentPane()));
		setPreferredSize(ComponentUtils.scaledCopy(new Dimension(250, 150)));
		setAutohidable(false);
		setMaximizable(false);
		setFloatable(false);
		// Closing calls the owner's setExpanded(false), which fires the owner's before-hide and
		// after-hide callbacks.
		setCloseAction(new CloseAction());
		setShowTitleBar(false);
		setBorder(BorderFactory2.getFrameBorder());
	}

	public OptionsSplitPane getOwner()
	{
		return owner;
	}

	/**
	 * Makes the frame non-focusable until it first gains the focus; the listener then
	 * removes itself and makes the frame focusable again.
	 */
	private void initFocusBehavior()
	{
		setFocusable(false);
		addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(final FocusEvent e)
			{
				// The listener removes itself, so focusability is restored only once.
				OptionsFrame.this.removeFocusListener(this);
				setFocusable(true);
			}
		});
	}

	/**
	 * Creates a panel holding the leading and trailing buttons, when present.
	 */
	protected JPanel createButtonPanel()
	{
		final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 3, 0));
		buttonPanel.setOpaque(false);
		buttonPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(4, 0, 4, 0));
		final ResourceJideButton leading = createLeadingButton();
		// A null button is simply left out; with both null, the panel is empty but keeps its
		// 4-pixel top and bottom padding.
		if (leading != null)
		{
			buttonPanel.add(leading);
		}

		final ResourceJideButton trailing = createTrailingButton();
		if (trailing != null)
		{
			buttonPanel.add(trailing);
		}
		return buttonPanel;
	}

	private class CloseAction extends AbstractAction
	{
		@Override
		public void actionPerformed(final ActionEvent e)
		{
			owner.setExpanded(false);
		}
	}

	public void cleanup()
	{
		// Checked first so that cleanup does not call getInstance when no manager exists.
		if (ShortcutManager.hasInstance())
		{
			ShortcutManager.getInstance().unregister(this);
		}
	}

	/**
	 * May return null to leave the trailing slot empty.
	 */
	protected abstract ResourceJideButton createTrailingButton();

	protected ResourceJideButton createCloseButton(final Action closeAction)
	{
		final String text = "Close";
		final ResourceJideButton button = new ResourceJideButton(closeAction, Messages.HViewWithOptionsDockableFrame_CLOSE);
		button.setIcon(Icons.CLOSE_WORKSPACE.getIcon());
		// Both the plain text and the message key go to buildTip to form the tooltip.
		button.setToolTipText(ToolTipUtils.buildTip(text, Messages.HViewWithOptionsDockableFrame_CLOSE));
		button.setToggled(false);
		button.setPreferredSize(getButtonSize());
		return button;
	}

	/**
	 * May return null to leave the leading slot empty.
	 */
	protected abstract ResourceJideButton createLeadingButton();

	protected ResourceJideButton createResetButton(final Action action)
	{
		final String text = "Reset options to default values";
		final ResourceJideButton button = new ResourceJideButton(action, Messages.HViewWithOptionsDockableFrame_RESET_OPTIONS_TO_DEFAULT_VALUES);
		button.setToolTipText(ToolTipUtils.buildTip(text, Messages.HViewWithOptionsDockableFrame_RESET_OPTIONS_TO_DEFAULT_VALUES));
		button.setIcon(Icons.RELOAD.getIcon());
		button.setPreferredSize(getButtonSize());
		return button;
	}

	public Dimension getButtonSize()
	{
		// A new 20x20 size, scaled by ComponentUtils, is returned on each call, so callers may
		// modify it freely.
		return ComponentUtils.scaledCopy(new Dimension(20, 20));
	}
}
