package ui.views.T.actions;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.help.QuickHelp;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.TabTitleBar;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.DockableView;
import ui.views.FrameControlsPanel;
import ui.views.ViewItem;
import ui.views.designs.MainViewManager;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Base class of navigator views.
 * 
 */
public abstract class FlowNavigatorBase extends DockableView {
	private final MainViewManager viewManager;


	/**
	 * Creates a new FlowNavigatorBase object.
	 * 
	 * @param item
	 *            the ViewItem containing the view metadata
	 * @param viewManager
	 *            the main view manager
	 */
	public FlowNavigatorBase(final ViewItem item, final MainViewManager viewManager) {
		super( item, viewManager );
		// Must be set before init(), which calls installListeners(); subclasses reach the view
		// manager from there.
		this.viewManager = viewManager;
		// init() calls overridable methods before subclass constructors run. Overrides may rely
		// only on state set in super() or on fields without initializers.
		init();
	}

	/**
	 * Initializes view.
	 */
	private void init() {
		setOpaque( false );
		setLayout( new BorderLayout() );
		setBorder( ComponentUtils.createEmptyBorder() );

		// Add the content pane
		JPanel content = createContent();
		// Content sits in CENTER. The title bar and the optional footer are stacked in one panel
		// placed at NORTH.
		add( content, BorderLayout.CENTER );

		// Create the title bar
		JPanel title = createTitleBar();

		// Combine it with the content into a single panel
		JPanel panel = new JPanel( new BorderLayout() );
		panel.setOpaque( false );
		panel.add( title, BorderLayout.NORTH );

		// add footer, if one exists.
		viewHelper = createFooter();
		// createFooter() returns null by default, which leaves the footer slot empty.
		if ( viewHelper != null ) {
			panel.add( viewHelper, BorderLayout.SOUTH );
		}
		this.add( panel, BorderLayout.NORTH );

		// Listeners are installed after the content exists, so their handlers can use it.
		installListeners();
		refreshHelper();
	}
	
	protected MainViewManager getViewManager() {
		return viewManager;
	}

	/**
	 * Installs various event listeners.
	 */
	protected void installListeners() {
		// no listeners here
	}

	/**
	 * Adds view title bar actions.
	 * 
	 * @param titleBar
	 *            the title bar presenting actions
	 */
	protected void addTitleActions(final TabTitleBar titleBar) {	}

	/**
	 * Returns the footer panel, or null if there is none.
	 * 
	 */
	protected ToolBarPanel createFooter() {
		return null;
	}

	/**
	 * Creates main content for the view.
	 * 
	 * @return component holding panels for the content
	 */
	protected abstract JPanel createContent();

	/**
	 * Returns toggle view command.
	 */
	protected abstract Command getToggleCommand();
	
	/**
	 * Update method.
	 */
	public abstract void update();

	public abstract void onShown();

	/**
	 * Creates the title bar of the view.
	 * 
	 * @return the title bar
	 */
	protected JPanel createTitleBar() {

		// Buttons are added in this order: subclass actions, then the help button, then the
		// toggle-command button.
		TabTitleBar titleBar = new TabTitleBar( getDescriptor().getName() ) {
			
			@Override
			protected Icon getButtonIcon() {
				return Icons.MINIMIZE_WINDOW_LIGHT.getTitleBarIcon();
			}
		};
		// UIManager returns null for a missing key, which leaves the title bar's default color or
		// border in place.
		Color background = UIManager.getColor( "HNavigator.title.background" );
		Color foreground = UIManager.getColor( "HNavigator.title.foreground" );
		Border border = UIManager.getBorder( "HNavigator.title.border" );

		titleBar.setBackground( background );
		titleBar.setTextColor( foreground );
		titleBar.setBorder( border );

		// Add buttons
		addTitleActions( titleBar );

		// help button
		addHelpButton( titleBar );
		
		bindTitleCommand( titleBar );

		// UIDefaults.getInt returns 0 when the key is missing or not an Integer, which gives a
		// zero-height title bar. The width follows the view's current preferred width.
		int height = UIManager.getDefaults().getInt( "HTaskTitle.height" );
		titleBar.setPreferredSize( new Dimension( getPreferredSize().width, height ) );

		return titleBar;
	}
	
	/**
	 * Adds the title bar action button bound to the toggle command.
	 * 
	 */
	private void bindTitleCommand(TabTitleBar titleBar) {
		// getToggleCommand() must not return null, because its resource is read when the button is
		// added.
		final Command command = getToggleCommand();

		
		Action action = new AbstractAction() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// The handler is looked up on each click, so it reflects whatever is registered at
				// that moment. A missing or non-executable handler makes the click do nothing.
				CommandHandler handler = viewManager.getCommandHandler( command );
				if ( handler != null && handler.isExecutable() ) {
					handler.execute();
				}
			}
		};
		titleBar.addActionButton( action, command.getResource() );
	}

	/**
	 * Adds help button if help is allowed.
	 * 
	 * @param panel
	 *            the panel to add help button to
	 */
	protected void addHelpButton(final JComponent panel) {
		if ( AppEnvironment.isHelpAllowed() ) {
			ResourceJideButton2 helpButton = QuickHelp.createWindowHelpButton( this, getTitle() );
			helpButton.setIcon( Icons.HELP_LIGHT.getTitleBarIcon() );
			helpButton.setPreferredSize( FrameControlsPanel.BUTTON_SIZE );
			panel.add( helpButton );
			// When help is allowed the button is always added, but it stays hidden when QuickHelp
			// reports no help for it.
			helpButton.setVisible( QuickHelp.hasHelp( helpButton ) );
		}
	}

	/**
	 * Helper method that makes title bar buttons.
	 * 
	 * @param command
	 *            the command string attached to the button
	 * @param description
	 *            the default tool tip text used when the resource is null
	 * @param icon
	 *            the icon to display on the button
	 * @param resource
	 *            the ResourceString that contain help, tool tip
	 * @param listener
	 *            the registered command listener
	 * @return the toolbar button
	 */
	public ResourceJideButton createToolButton(final String command, final String description, final Icons icon,
			final Resource2 resource, final ActionListener listener) {
		final Action action = new AbstractAction() {
			
			@Override
			public void actionPerformed(final ActionEvent e) {
				if (e.getSource() instanceof AbstractButton) {
					AbstractButton button = (AbstractButton) e.getSource();
					// The wait cursor shows while the listener runs. Restoring it through
					// invokeLater defers the restore until events already queued have been
					// processed.
					final Cursor cursor = button.getCursor();
					button.setCursor( ComponentUtils.WAIT_CURSOR );
					listener.actionPerformed( e );
					SwingUtilities.invokeLater( () -> button.setCursor( cursor ) );

				} else {
					listener.actionPerformed( e );
				}
			}
		};
		// An explicit description takes priority for the tooltip. Without a resource no long
		// description is set.
		if ( resource != null ) {
			action.putValue( Action.LONG_DESCRIPTION, Descriptions.describe( resource ) );
			action.putValue( Action.SHORT_DESCRIPTION, description != null ? description : Descriptions.describe( resource ) );
		} else {
			action.putValue( Action.SHORT_DESCRIPTION, description );
		}
		if (icon != null) {
			action.putValue(Action.LARGE_ICON_KEY, icon.getIcon());
		}
		// Listeners tell buttons apart by this value through ActionEvent.getActionCommand().
		action.putValue(Action.ACTION_COMMAND_KEY, command);

		final ResourceJideButton tempButton = new ResourceJideButton(action, resource);

		return tempButton;
	}
}
