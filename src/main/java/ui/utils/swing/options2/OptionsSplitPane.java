package ui.utils.swing.options2;

import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton;

/**
 * This is a toggleable pane: it hosts an options sidebar that can be hidden and displayed.
 * The options panel can be on the left or right of the central section (content panel).
 */
public class OptionsSplitPane extends JComponent
{
	/**
	 * The options panel sits at pane index 1 when optionsFirst is true and at index 0 otherwise.
	 */
	private JideSplitPane splitPane;
	private Component contentPanel;
	private Component optionsPanel;

	/**
	 * Reused scratch sizes that refreshLayout fills in; leftSize is only updated when optionsFirst
	 * is false.
	 */
	private Dimension leftSize = new Dimension();
	private Dimension dividerSize = new Dimension();
	private Dimension totalSize = new Dimension();

	/**
	 * A negative value means no options width has been captured yet; computeOptionsWidth captures
	 * one once the split pane has a width.
	 */
	private int savedOptionsWidth = -99;
	private boolean optionsFirst = false;

	private boolean expanded;

	// True if cleanup() method has been called to finalize this object
	private boolean disposed;

	public OptionsSplitPane()
	{
		this(true);
	}

	public OptionsSplitPane(final LayoutManager layout)
	{
		this(true, layout);
	}

	public OptionsSplitPane(final boolean isOptionsFirst)
	{
		this(isOptionsFirst, new BorderLayout());
	}

	public OptionsSplitPane(final boolean isOptionsFirst, final LayoutManager layout)
	{
		optionsFirst = isOptionsFirst;
		if (optionsFirst)
		{
			getSplitPane().addPane(getContentPanel());
			getSplitPane().addPane(getOptionsPanel());
		}
		else
		{
			getSplitPane().addPane(getOptionsPanel());
			getSplitPane().addPane(getContentPanel());
		}

		setLayout(layout);
		add(getSplitPane());

		// Starts collapsed. This runs the full toggle, including listener events, before any
		// listener can be registered.
		setExpanded(false);
	}

	/**
	 * Toggles the visibility of the options panel.
	 *
	 * @param expandOptions true to show the options panel, false to hide it.
	 */
	public void setExpanded(final boolean expandOptions)
	{
		applyExpanded(expandOptions, true);
	}

	/**
	 * With refreshLayout true the options pane is removed from or added to the split pane; with
	 * false it is only hidden or shown. Does nothing after cleanup().
	 */
	public void applyExpanded(final boolean expandOptions, final boolean refreshLayout)
	{
		if (disposed)
		{
			return;
		}

		// Moves focus to the parent, so focus does not stay inside a panel that may be removed.
		if (getParent() != null)
		{
			getParent().requestFocusInWindow();
		}

		// Listeners see the before-event ahead of any layout change, and the after-event only once
		// validate() has run.
		fireBeforeToggle(expandOptions);
		if (!expandOptions && isOptionsShowing())
		{
			final int newOptionsWidth = getSplitPane().getPaneAt(optionsFirst ? 1 : 0).getWidth();
			// Keeps the saved width unless it drifted by more than 3 pixels. For example, a saved
			// 250 and a current 252 keep 250, while 260 replaces it.
			if ((savedOptionsWidth > newOptionsWidth ? savedOptionsWidth - newOptionsWidth : newOptionsWidth - savedOptionsWidth) > 3)
			{
				savedOptionsWidth = newOptionsWidth;
			}
		}

		refreshLayout(leftSize, dividerSize, totalSize);
		expanded = expandOptions;
		if (!expanded)
		{
			if (refreshLayout)
			{
				getSplitPane().removePane(getOptionsPanel());
			}
			else
			{
				getOptionsPanel().setVisible(false);
			}
		}
		else
		{
			if (optionsFirst)
			{
				// When refreshLayout is false and the pane is still attached (more than one
				// component), it is only made visible again.
				if (refreshLayout || getSplitPane().getComponentCount() <= 1)
				{
					getSplitPane().addPane(getOptionsPanel());
				}
				else
				{
					getOptionsPanel().setVisible(true);
				}
			}
			else
			{
				getSplitPane().insertPane(getOptionsPanel(), 0);
				getOptionsPanel().setVisible(true);
			}
		}

		validate();
		fireAfterToggle(expanded);
		repaint();
	}

	/**
	 * @return true if Options Panel is being showed.
	 */
	public boolean isOptionsShowing()
	{
		// Validates the parent first so a pending layout does not make a shown panel report false.
		if (!getOptionsPanel().isValid())
		{
			if (getOptionsPanel().getParent() != null)
			{
				getOptionsPanel().getParent().validate();
			}
		}
		return getOptionsPanel().isValid() && getOptionsPanel().isVisible();
	}

	/**
	 * Retrieves the options panel.
	 *
	 * @return Component  The options panel.
	 */
	public Component getOptionsPanel()
	{
		if (optionsPanel == null)
		{
			optionsPanel = createOptionsPanel();
		}

		return optionsPanel;
	}

	/**
	 * Retrieves the content panel.
	 *
	 * @return Component  The content panel.
	 */
	public Component getContentPanel()
	{
		if (contentPanel == null)
		{
			contentPanel = createContentPanel();
		}

		return contentPanel;
	}

	/**
	 * Registers a new toggle listener for this pane.
	 */
	public void addToggleListener(final PaneToggleListener listener)
	{
		listenerList.add(PaneToggleListener.class, listener);
	}

	/**
	 * Deregisters a toggle listener from this pane.
	 */
	public void removeToggleListener(final PaneToggleListener listener)
	{
		listenerList.remove(PaneToggleListener.class, listener);
	}

	/**
	 * Fires the before toggle options pane event.
	 */
	public void fireBeforeToggle(final boolean expanded)
	{
		final Object[] listeners = listenerList.getListenerList();
		// EventListenerList stores class/listener pairs. Walking from the end notifies the most
		// recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == PaneToggleListener.class)
			{
				if (expanded)
				{
					((PaneToggleListener) listeners[i + 1]).onBeforeShow();
				}
				else
				{
					((PaneToggleListener) listeners[i + 1]).onBeforeHide();
				}
			}
		}
	}

	/**
	 * Fires the after toggle options pane event.
	 */
	public void fireAfterToggle(final boolean expanded)
	{
		final Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == PaneToggleListener.class)
			{
				if (expanded)
				{
					((PaneToggleListener) listeners[i + 1]).onAfterShow();
				}
				else
				{
					((PaneToggleListener) listeners[i + 1]).onAfterHide();
				}
			}
		}
	}

	public JideSplitPane getSplitPane()
	{
		if (splitPane == null)
		{
			splitPane = new ProportionalSplitPane();
			splitPane.setShowGripper(true);
		}

		return splitPane;
	}

	/**
	 * Creates a component to be placed in the content panel.
	 *
	 * @return Component  The content panel.
	 */
	protected Component createContentPanel()
	{
		return new JPanel()
		{
			{
				setPreferredSize(ComponentUtils.scaledCopy(new Dimension(400, 200)));
			}
		};
	}

	/**
	 * Creates a component to be placed in the options panel. A default implementation is provided for convenience.
	 *
	 * @return Component  The options panel.
	 */
	protected Component createOptionsPanel()
	{
		// The default sidebar has no leading or trailing buttons.
		return new OptionsFrame("Options", this)
		{
			@Override
			protected ResourceJideButton createTrailingButton()
			{
				return null;
			}

			@Override
			protected ResourceJideButton createLeadingButton()
			{
				return null;
			}
		};
	}

	public boolean isOptionsFirst()
	{
		return optionsFirst;
	}

	/**
	 * When optionsFirst is true, the divider location counts from the left edge. For example, a
	 * split width of 800, a saved width of 250 and a divider of 5 give 545.
	 */
	private int computeOptionsWidth()
	{
		// Only reset savedOptionsWidth at first time a new value isn't defined
		if (savedOptionsWidth < 0 && getSplitPane().getWidth() > 0)
		{
			savedOptionsWidth = getOptionsPanel().isValid() ? getOptionsPanel().getSize().width : getOptionsPanel().getPreferredSize().width;
		}

		return !optionsFirst ? savedOptionsWidth : getSplitPane().getWidth() - savedOptionsWidth - getSplitPane().getDividerSize();
	}

	private void refreshLayout(final Dimension oldLeftSize, final Dimension oldDividerSize, final Dimension oldTotalSize)
	{
		// The options pane is attached temporarily when absent so the divider can be placed, then
		// removed again further down.
		final boolean optionsPanelVisible = getOptionsPanel().equals(getSplitPane().getPaneAt(optionsFirst ? 1 : 0));
		if (!optionsPanelVisible)
		{
			if (optionsFirst)
			{
				getSplitPane().addPane(getOptionsPanel());
			}
			else
			{
				getSplitPane().insertPane(getOptionsPanel(), 0);
			}
		}
		getSplitPane().setDividerLocation(0, computeOptionsWidth());

		// store size
		oldTotalSize.setSize(getSize());
		if (!optionsFirst)
		{
			oldLeftSize.setSize(computeOptionsWidth(), oldTotalSize.height);
		}
		oldDividerSize.setSize(getSplitPane().getDividerAt(0).getSize());

		// create new size
		final Dimension newTotalSize = new Dimension(oldTotalSize.width + oldLeftSize.width + oldDividerSize.width, oldTotalSize.height);
		getSplitPane().setBounds(0, 0, newTotalSize.width, newTotalSize.height);
		getSplitPane().doLayout();
		getSplitPane().setDividerLocation(0, computeOptionsWidth());

		getSplitPane().validate();

		// paint once off-screen so the new layout is realized
		final int width = getSplitPane().getWidth() > 0 ? getSplitPane().getWidth() : 1;
		final int height = getSplitPane().getHeight() > 0 ? getSplitPane().getHeight() : 1;
		final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
		final Graphics2D g2d = image.createGraphics();
		getSplitPane().paint(g2d);
		g2d.dispose();

		if (!optionsPanelVisible)
		{
			getSplitPane().removePane(getOptionsPanel());
		}
	}

	/**
	 * Only marks the pane disposed; later toggles become no-ops.
	 */
	public void cleanup()
	{
		disposed = true;

	}

    /**
     * True when the look and feel uses a label font larger than 12 points, so option panels need
     * more width.
     */
    public boolean isWideLayout() {
        java.awt.Font font = javax.swing.UIManager.getFont("Label.font");
        return font != null && font.getSize() > 12;
    }
}
