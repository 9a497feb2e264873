/*
 * Turns a JIDE collapsible pane into a dashboard gadget component whose title bar holds a
 * ButtonBar with expand/collapse, maximize, restore and close buttons. The expand button runs the
 * pane's own toggle action. A pane listener then resets the button icon, shifts an enclosing split
 * pane's divider by the change in height, and revalidates the containers around the pane. Close
 * climbs to the outermost gadget component and hides it through its GadgetManager. With no
 * manager, it restores the maximized Dashboard and disposes the component. setMaximized swaps
 * which of the maximize and restore buttons is shown.
 */
package ui.utils.collapsible;

import static ui.e.icon.Icons.COLLAPSE_WINDOW;
import static ui.e.icon.Icons.EXPAND_WINDOW;

import ui.utils.lnf.Icons;
import com.jidesoft.dashboard.Dashboard;
import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;
import com.jidesoft.dashboard.GadgetManager;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.jidesoft.swing.JideSplitPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

import ui.frmwork.resource.Resource2;
import ui.resources.Messages;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.ResourceJideButton;

public class CollapsiblePaneGadget extends CollapsiblePane implements GadgetComponent {

	private Gadget gadget;

	/** Buttons to right of frame. Maximize, close etc */
	private ButtonBar buttonBar;
	/**
	 * Null until getSettings creates an empty map or setSettings replaces it.
	 */
	private Map<String, String> settings;
	/**
	 * This class attaches no action to this button; getMaximizeButton exposes it, and setMaximized
	 * toggles its visibility against restoreButton.
	 */
	ResourceJideButton maximizeButton;
	ResourceJideButton restoreButton;

	/**
	 * Kept so that updateUI reinstalls this same custom UI rather than a look-and-feel default.
	 */
	private final CollapsiblePaneUI2 paneUI;
	private ResourceJideButton closeButton;

	private ResourceJideButton expandButton;

	public CollapsiblePaneGadget(Gadget gadget) {
		super(gadget.getName());
		this.gadget = gadget;
		this.paneUI = new CollapsiblePaneUI2();
		setUI(this.paneUI);
		this.setStyle(0);
		if (getContentPane() instanceof javax.swing.JComponent) ((javax.swing.JComponent) getContentPane()).setOpaque(false);
		this.setFocusable(true);
		this.setRequestFocusEnabled(true);
		this.setFocusPainted(false);
		this.setEmphasized(true);
		this.setContentBorderVisible(false);
		this.setTitlePaneOpaque(false);
		setForeground(Color.BLACK);
		// The pane's built-in expand button is hidden because expandButton in the title bar does
		// the same job.
		this.setShowExpandButton(false);
		initButtons();
		this.setTitleComponent(buttonBar);
		setBorder(BorderFactory2.createBorder());
	}

	private void initButtons() {
		buttonBar = new ButtonBar();
		// The starting icon is overwritten at once by updateToggleIcon, which picks the icon from
		// the current collapsed state.
		expandButton = createButton(
				COLLAPSE_WINDOW.getIcon(), "Expand", Messages.CollapsiblePaneGadget_EXPAND);
		updateToggleIcon(expandButton);
		expandButton.setOpaque(false);
		expandButton.addActionListener(new AbstractAction() {
			private static final long serialVersionUID = -1524082565433849904L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Delegates to the pane's toggle action with a null event; the listener below
				// reacts once the state has changed.
				getToggleAction().actionPerformed(null);
			}
		});
		expandButton.setToolTipText(
				ToolTipUtils.buildTip("Expand or collapse the content", Messages.CollapsiblePaneGadget_EXPAND_OR_COLLAPSE_CONTENT));
		// Only the completed events are handled, so the icon, divider and layout are updated after
		// the pane has its new size.
		addCollapsiblePaneListener(new CollapsiblePaneListener() {
			public void paneExpanding(CollapsiblePaneEvent event) {
			}

			public void paneExpanded(CollapsiblePaneEvent event) {
				updateToggleIcon(expandButton);
				adjustSplitPaneDivider();
				revalidateAncestors(CollapsiblePaneGadget.this);
			}

			public void paneCollapsing(CollapsiblePaneEvent event) {
			}

			public void paneCollapsed(CollapsiblePaneEvent event) {
				updateToggleIcon(expandButton);
				adjustSplitPaneDivider();
				revalidateAncestors(CollapsiblePaneGadget.this);
			}
		});
		// Buttons follow the glue in this order: expand (index 1), maximize (2), restore (3),
		// close (4).
		buttonBar.addButton(expandButton);

		maximizeButton = createButton(Icons.MAXIMIZE_ICON, "Maximize", Messages.CollapsiblePaneGadget_MAXIMIZE);
		maximizeButton.setOpaque(false);
		buttonBar.addButton(maximizeButton);

		restoreButton = createButton(Icons.RESTORE_ICON, "Restore", Messages.CollapsiblePaneGadget_RESTORE);
		// Hidden at first; setMaximized(true) shows it and hides maximizeButton.
		restoreButton.setVisible(false);
		restoreButton.setOpaque(false);
		buttonBar.addButton(restoreButton);

		closeButton = createButton(Icons.CLOSE_ICON, "Close", Messages.CollapsiblePaneGadget_CLOSE);
		closeButton.addActionListener(new AbstractAction() {
			private static final long serialVersionUID = 7214349428761246735L;

			@Override
			public void actionPerformed(ActionEvent e) {
				closeGadgetComponent(CollapsiblePaneGadget.this);
			}
		});
		closeButton.setOpaque(false);
		buttonBar.addButton(closeButton);
	}

	/**
	 * Builds a resource-backed button with a tight margin of 1 pixel top and bottom and 2 pixels
	 * left and right, set by editing the button's current Insets and passing them back.
	 */
	private ResourceJideButton createButton(
			javax.swing.Icon icon, String name, Resource2 r) {
		ResourceJideButton button = new ResourceJideButton(icon, name, r);

		Insets m = button.getMargin();
		m.left = 2;
		m.right = 2;
		m.top = 1;
		m.bottom = 1;
		button.setMargin(m);
		return button;
	}

	public void setCloseButtonVisible(boolean visible) {
		this.closeButton.setVisible(visible);
	}

	public boolean isShowCloseButton() {
		return this.closeButton.isVisible();
	}

	/**
	 * @return the gadget this component belongs to
	 */
	@Override
	public Gadget getGadget() {
		return this.gadget;
	}

	/**
	 * Reinstalls paneUI on each UI refresh, so a look-and-feel change does not swap out the custom
	 * title pane.
	 */
	public void updateUI() {
		setUI(paneUI);
	}

	/**
	 * Runs invalidate, validate and repaint on the parent of c, on the nearest Scrollable ancestor
	 * and its parent, and on the nearest JViewport ancestor. This lets enclosing scroll areas pick
	 * up a size change. c must have a parent, or the first call throws NullPointerException.
	 */
	static void revalidateAncestors(Component c) {
		Container e = c.getParent();
		e.invalidate();
		e.validate();
		e.repaint();
		e = SwingUtilities.getAncestorOfClass(Scrollable.class, c);
		if (e != null) {
			e.invalidate();
			e.validate();
			e.repaint();

			e = e.getParent();
			if (e != null) {
				e.invalidate();
				e.validate();
				e.repaint();
			}
		}
		e = SwingUtilities.getAncestorOfClass(JViewport.class, c);
		if (e != null) {
			e.invalidate();
			e.validate();
			e.repaint();
		}
	}

	/**
	 * Acts only when the direct parent is a JideSplitPane. Clearing the preferred size makes the
	 * pane report the height of its new state. For example, a height of 200 with a new preferred
	 * height of 30 moves a divider at 250 to 80.
	 */
	private void adjustSplitPaneDivider() {
		Container p = getParent();
		if (p instanceof JideSplitPane) {
			int oldHeight = getSize().height;
			setPreferredSize(null);
			int newHeight = getPreferredSize().height;
			JideSplitPane jsp = (JideSplitPane) p;
			int index = jsp.indexOfPane(this);
			int location = jsp.getDividerLocation(index);
			// The last pane is skipped because divider indexes stop one short of the pane count.
			if (index != jsp.getPaneCount() - 1)
				jsp.setDividerLocation(index, location + newHeight - oldHeight);
		}
	}

	private void updateToggleIcon(ResourceJideButton button) {
		// The icon shows the action the button will take: expand while collapsed, collapse while
		// expanded.
		if (isCollapsed()) {
			button.setIcon(EXPAND_WINDOW.getIcon());
		} else {
			button.setIcon(COLLAPSE_WINDOW.getIcon());
		}
	}

	public ResourceJideButton getExpandButton() {
		return expandButton;
	}

	@Override
	public Map<String, String> getSettings() {
		if (settings == null) {
			settings = new HashMap<String, String>();
		}
		return settings;
	}

	@Override
	public void setSettings(Map<String, String> settings) {
		this.settings = settings;
	}

	public void addButton(AbstractButton button) {
		buttonBar.addButton(button);
	}

	/**
	 * Indexes count the bar's glue and built-in buttons, so index 1 puts a button before expand
	 * and index 5 puts it after close.
	 */
	public void insertButton(AbstractButton button, int index) {
		buttonBar.insertButton(button, index);
	}

	public void removeButton(AbstractButton button) {
		buttonBar.removeButton(button);
	}

	public void removeButtonAt(int index) {
		buttonBar.removeButtonAt(index);
	}

	public Component getButtonBar() {
		return buttonBar;
	}

	/**
	 * Hides the outermost gadget component containing the given one.
	 */
	public static void closeGadgetComponent(GadgetComponent comp) {
		// get top parent as it can contain maximized gadget component
		GadgetComponent p = comp;
		// Each GadgetComponent ancestor found replaces comp, so the loop ends on the outermost
		// one, for example the maximized wrapper around this pane.
		while ((p = (GadgetComponent) SwingUtilities.getAncestorOfClass(
				GadgetComponent.class, (Component) p)) != null)
			comp = p;
		GadgetManager gadgetManager = comp.getGadget().getGadgetManager();
		if (gadgetManager != null) {
			gadgetManager.hideGadgetComponent(comp);
		} else {
			// case when the gadget is displayed as a maximized gadget component
			Container dashboard = SwingUtilities.getAncestorOfClass(
					Dashboard.class, (Component) comp);
			// Without a manager and outside any Dashboard, nothing is closed.
			if (dashboard == null) {
				return;
			} else {
				((Dashboard) dashboard).restoreGadgetComponent();
				Container gadgetContainer = ((Component) comp).getParent();
				if (gadgetContainer != null) {
					gadgetContainer.remove((Component) comp);
					((Component) comp).setVisible(false);
					gadgetContainer.doLayout();
				}

				Gadget gadget = comp.getGadget();
				if (gadget != null) {
					gadget.disposeGadgetComponent(comp);
				}
			}
		}
	}

	public void setMaximized(boolean maximized) {
		maximizeButton.setVisible(!maximized);
		restoreButton.setVisible(maximized);
	}

	public ResourceJideButton getMaximizeButton() {
		return maximizeButton;
	}

	public ResourceJideButton getRestoreButton() {
		return restoreButton;
	}
}
