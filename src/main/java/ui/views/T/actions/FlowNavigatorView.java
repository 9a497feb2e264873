/*
 * Shows the flow tree in a dockable navigator with collapse and expand buttons in its title bar.
 * The base constructor calls createContent, then addTitleActions, then installListeners, so
 * treePanel exists before any button or event can use it. The view listens for the project's
 * design-mode event, which rebuilds the tree and collapses it. cleanup unregisters the listener
 * and releases the tree panel.
 */
package ui.views.T.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.Command;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PAResource;
import ui.utils.help.QuickHelp;
import ui.utils.swing.TabTitleBar;
import ui.utils.swing.button.ResourceJideButton;
import ui.views.FrameControlsPanel;
import ui.views.ViewType2;
import ui.views.designs.MainViewManager;
import ui.e.icon.Icons;

public class FlowNavigatorView extends FlowNavigatorBase implements TclEventListener {
	
	/** Panel that hosts the Tree and the tree view */
	private FlowNavigatorTreePanel treePanel;
	
	/**
	 * Creates a new FlowNavigatorView object.
	 * 
	 * @param viewManager
	 *            the main view manager
	 */
	public FlowNavigatorView(final MainViewManager viewManager) {
		super(ViewType2.FLOW_NAVIGATOR, viewManager);
	}
	
	/**
	 * Installs listeners on various aspects of the application.
	 */
	@Override
	protected void installListeners() {
		// Registers only for the current project's design-mode events; cleanup removes the
		// listener.
		EventBus.getInstance().addListener( EventType.PROJ_DESIGN_MODE_SET, getViewManager().getProject(), this );
	}	
	
	@Override
	protected void addTitleActions(final TabTitleBar titleBar) {
		String actionName, desc;
		ResourceJideButton button;
		// One handler serves both buttons and tells them apart by the action command that
		// createToolButton stores on each action.
		final ToolbarActionHandler handler = new ToolbarActionHandler();
		
		actionName = "collapse_next";
		desc = "Collapse Next Level";
		// The short text "Collapse" takes precedence over the resource text as the tooltip; the
		// resource still supplies the long description.
		button = createToolButton(actionName, "Collapse", Icons.COLLAPSE_GRAY, PAResource.FlowNavigatorView_COLLAPSE_NEXT_LEVEL, handler);
		// Replaces the large icon set on the action with the title-bar variant.
		button.setIcon(Icons.COLLAPSE_GRAY.getTitleBarIcon());
		button.setPreferredSize(FrameControlsPanel.BUTTON_SIZE);
		titleBar.add(button);

		actionName = "expand_next";
		desc = "Expand Next Level";
		button = createToolButton(actionName, "Expand", Icons.EXPAND_GRAY, PAResource.FlowNavigatorView_EXPAND_NEXT_LEVEL, handler);
		button.setIcon(Icons.EXPAND_GRAY.getTitleBarIcon());
		button.setPreferredSize(FrameControlsPanel.BUTTON_SIZE);
		titleBar.add(button);
	}

	/**
	 * Creates tree panel.
	 * 
	 * @return created panel
	 */
	@Override
	protected JPanel createContent() {
		// Runs from the base constructor before this class's field initializers, so treePanel must
		// keep no initializer or this value would be reset to null.
		treePanel = new FlowNavigatorTreePanel(getViewManager());
		return treePanel;		
	}

	/**
	 * Tool bar actions handler.
	 */
	private class ToolbarActionHandler extends AbstractAction {

		@Override
		public void actionPerformed(final ActionEvent e) {
			
			if ("expand_all".equals(e.getActionCommand())) {
				treePanel.getTree().expandAll();
			} else if ("expand_next".equals(e.getActionCommand())) {
				treePanel.getTree().expandShallowest();
			} else if ("collapse_next".equals(e.getActionCommand())) {
				treePanel.getTree().collapseDeepest();
			} else {
				// Any command other than the three named, including null, collapses every level.
				treePanel.getTree().collapseAll();
				treePanel.getTree().updateUI();				
			}
		}
	}

	/**
	 * Returns toggle view command id.
	 * 
	 * @return command id
	 */
	protected CommandId getToggleView() {
		return CommandId.TOGGLE_VIEW_NAV;
	}

	
	@Override
	public void update() {
		treePanel.update();
	}
	
	@Override public void onShown() {}

	/**
	 * Handles certain project events.
	 * 
	 * @param e
	 *            the TclEvent containing the event type
	 */
	@Override
	public void handleTclEvent(final TclEvent e) {
		// The cast holds because this view subscribes only to EventType values.
		EventType type = (EventType)e.getType();

		switch (type) {
		case PROJ_DESIGN_MODE_SET:
			update();
			// collapse and refresh the tree after the update
			treePanel.getTree().collapseAll();		
			treePanel.getTree().updateUI();
			break;
		default:
			break;
		}		
	}
	
	/**
	 * Cleans up registered listeners.
	 */
	@Override
	public void cleanup() {
		EventBus.getInstance().removeListener( this );
		QuickHelp.unregisterKeyboardAction( this );
		treePanel.cleanup();
		super.cleanup();
	}
	@Override
	protected Command getToggleCommand() {
		// The base class binds this command to a title-bar button that runs it only when its
		// handler exists and is executable.
		return getToggleView();
	}

}
