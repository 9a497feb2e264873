/*
 * A Swing button that takes its component name and tooltip from a Resource2 and reports user
 * clicks to the STR recording hook. Each constructor sets text, icon and caption, then binds a
 * resource, Action or Command, then installs listeners. setResource names an unnamed component
 * from the resource and builds the tooltip through _processToolTipText and the overridden
 * setToolTipText. When a project is open, developer mode is on and a Command is set, the tooltip
 * is the command key instead. Mouse presses, action events and Enter or mnemonic keys go through
 * _processSTRModified, which uses event times to drop repeats before handing the STR runnable to
 * STRLog.
 */
package ui.utils.swing.button;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import ui.data.common.FeatureFlags;
import ui.frmwork.cmd.Command;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.resources.help.Descriptions;
import ui.utils.StringUtils2;
import ui.utils.time.Clock;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.AppEnvironment;

public class ResourceJButton extends JButton implements ResourceHolder, STRComponent {

	private Resource2 m_resource;
	private String m_tipCaption;
	private Command command;

	private boolean cursorWaitEnabled;
	/**
	 * Cursor saved on a mouse press while the wait cursor is enabled; it is put back after the
	 * next action event.
	 */
	private Cursor previousCursor = ComponentUtils.DEFAULT_CURSOR;

	/**
	 * Kept until clearLastActionEvent or the next fireActionPerformed replaces it.
	 */
	private ActionEvent m_lastActionEvent;

	public Runnable m_strRunnable;
	/**
	 * Time of the last STR-relevant event, taken from the event's getWhen or from Clock.now.
	 * _processSTRModified measures each new event against it.
	 */
	private long m_lastSTREventTimestamp;

	private boolean m_isRecordable = true;

	private boolean locked = false;

	public ResourceJButton( Resource2 resource ) {
		this( null, (Icon) null, resource );
	}

	public ResourceJButton( Icon icon, String tipCaption, Resource2 resource ) {
		this( null, icon, tipCaption, resource );
	}

	public ResourceJButton( String text, Resource2 resource ) {
		this( text, null, (String) null, resource );
	}

	public ResourceJButton( String text, Icon icon, Resource2 resource ) {
		this( text, icon, null, resource );
	}

	/**
	 * m_tipCaption must be set before setResource, because setResource builds the tooltip from it.
	 */
	public ResourceJButton( String text, Icon icon, String tipCaption, Resource2 resource ) {

		super( text, icon );

		m_tipCaption = tipCaption;

		setResource( resource );

		initListeners();

	}

	/**
	 * super(action) has already applied the action. bindAction then works out a caption and
	 * installs the action again, with descriptions taken from the resource.
	 */
	public ResourceJButton( Action action, Resource2 resource ) {
		super( action );
		bindAction( action, resource );
		initListeners();
	}



	public ResourceJButton( Action action, String tipCaption, Resource2 resource ) {
		super( action );
		m_tipCaption = tipCaption;
		bindAction( action, resource );
		initListeners();
	}

	/**
	 * command is assigned before setResource so the developer-mode tooltip branch can apply.
	 * setName(command.getKey()) runs after setResource, so the key replaces any name taken from
	 * the resource.
	 */
	public ResourceJButton( Command command ) {
		super( command.getLabel(), command.getIcon() );
		this.command = command;
		this.m_tipCaption = command.getLabel() ;
	    setResource(command.getResource());
	    setActionCommand(command.getKey());
        setName( command.getKey());

        initListeners();
	}

	/**
	 * A null resource keeps the current resource, and the tooltip is then not rebuilt.
	 */
	public void set( String text, Icon icon, String tipCaption, Resource2 resource ) {
		setText( text );
		setIcon( icon );
		m_tipCaption = tipCaption;

		if(resource != null ) {
			setResource( resource );
		}
	}

	public void setFlat( boolean flat ) {
		setBorderPainted( !flat );
		setFocusPainted( !flat );
		setContentAreaFilled( !flat );
	}

	public void setPaintFlags( boolean borderPainted, boolean focusPainted, boolean contentAreaFilled ) {
		setBorderPainted( borderPainted );
		setFocusPainted( focusPainted );
		setContentAreaFilled( contentAreaFilled );
	}

	public void setText( String newText ) {
		super.setText( newText );
	}

	public void setText(String newText, Resource2 resource) {
		super.setText( newText );
		if(resource != null) {
			setResource(resource);
		}
	}

	/**
	 * Passing null goes through the overridden setToolTipText, which can still fill in a tip from
	 * the current action or resource. Each call runs installListeners again, adding another pair
	 * of cursor listeners and another STRLog attachment.
	 */
	public void setAction( Action action ) {
		setToolTipText( null );
		super.setAction( action );

		installListeners();
	}

	/**
	 * Writes both descriptions into the shared Action object itself, so every component using that
	 * action sees them.
	 */
	public void installAction( Action action, String shortDescription, String longDescription ) {
		action.putValue( Action.LONG_DESCRIPTION, longDescription );
		action.putValue( Action.SHORT_DESCRIPTION, shortDescription );
		setAction( action );
	}

	/**
	 * The caption comes from the action only when a resource is given and no caption is set.
	 * SHORT_DESCRIPTION is used first, then NAME. For example, NAME "Save" with no short
	 * description gives caption "Save", short description "Save" and long description equal to the
	 * resource description.
	 */
	public void bindAction( Action action, Resource2 resource ) {

		if ( resource != null && m_tipCaption == null ) {
			if ( action.getValue( Action.SHORT_DESCRIPTION ) != null && action.getValue( Action.SHORT_DESCRIPTION ) instanceof String ) {
				m_tipCaption = (String) action.getValue( Action.SHORT_DESCRIPTION );
			}
			else if ( action.getValue( Action.NAME ) instanceof String ) {
				m_tipCaption = (String) action.getValue( Action.NAME );
			}
		}

		setResource( resource );

		if ( resource == null ){
			setAction( action );
		}
		else {
			installAction( action, m_tipCaption != null ? m_tipCaption : resource.getDescription(), resource.getDescription() );
		}
	}

	public void setName( String name ) {
		super.setName( name );
	}

	public void setNameAndLocked(String name, boolean locked) {
		super.setName( name );
		this.locked = locked;
	}

	/**
	 * Order of choice: the command key in developer mode, then the action's tip when it has a
	 * LONG_DESCRIPTION, then the resource description when null is passed. If the trimmed tip
	 * equals the trimmed button text, no tooltip is set. For example, text " Open " with tip
	 * "Open" gives none.
	 */
	public void setToolTipText( String tipText ) {

		if ( AppEnvironment.hasProject() && FeatureFlags.isDeveloperMode() && this.command != null ) {
			super.setToolTipText(this.command.getKey());
			return;
		}
		else if ( getAction() != null && getAction().getValue( Action.LONG_DESCRIPTION ) != null ) {
			tipText = ToolTipUtils.actionTip( getAction() );
		}
		else if ( tipText == null && m_resource != null ) {
			tipText = m_resource.getDescription();
		}

		String text = (getText() != null) ? getText().trim() : null;
		if ( tipText != null && text != null && tipText.trim().compareTo(text) == 0 ) {
			super.setToolTipText( null );
		}
		else {
			super.setToolTipText( ToolTipUtils.formatLabelTip( tipText, text, m_resource ) );
		}
	}

	public void setResource( Resource2 resource ) {
		m_resource = resource;

		// In developer mode with a command, the resource is stored but the component is not named
		// from it.
		if ( AppEnvironment.hasProject() && FeatureFlags.isDeveloperMode() && this.command != null  ) {
			setToolTipText(this.command.getKey());
			return;
		}
		else {
			// Only an empty name is replaced, so an explicitly set name always wins.
			if ( resource != null && !StringUtils2.isNotEmpty( getName() ) ) {
				setName( resource.getComponentName() );
			}

			setToolTipText( _processToolTipText() );
		}
	}

	/**
	 * With a resource, the caption is always used. Without a caption, the button text is used
	 * unless it matches the resource's normalized caption. A null result still reaches the
	 * overridden setToolTipText, which turns it into the resource description.
	 */
	private String _processToolTipText() {
		String buttonText = getText();
		if ( m_resource != null ) {
			if ( m_tipCaption != null ) {
				return ToolTipUtils.buildTip( m_tipCaption, m_resource );
			}
			else if ( !StringUtils2.isNotEmpty( buttonText ) || !StringUtils2.normalize( buttonText, true ).equalsIgnoreCase( StringUtils2.normalize( Descriptions.getCaption( m_resource ), true ) ) ) {
				return ToolTipUtils.buildTip( buttonText, m_resource );
			}
		}
		else if ( StringUtils2.isNotEmpty( m_tipCaption ) ) {
			if ( !StringUtils2.isNotEmpty( buttonText ) || !StringUtils2.normalize( buttonText, true ).equalsIgnoreCase( m_tipCaption ) ) {
				return m_tipCaption;
			}
		}

		return null;
	}

	public Resource2 getResource() {
		return m_resource;
	}

	public Command getCommand() {
		return this.command;
	}

	/**
	 * Stamping the time before the click means the action event that follows is within 1500 ms of
	 * it, so programmatic clicks are not recorded.
	 */
	public void doClick() {
		m_lastSTREventTimestamp = Clock.now();

		super.doClick();
	}

	/**
	 * With simulateMouseClick true the stamp is left as is, so the click is recorded if more than
	 * 1500 ms have passed since the last event.
	 */
	public void doClick( boolean simulateMouseClick ) {
		if ( !simulateMouseClick ) {
			m_lastSTREventTimestamp = Clock.now();
		}
		super.doClick();
	}

	/**
	 * Empty hooks for subclasses. They are called by the mouse listener that
	 * initSTRComponentListener installs.
	 */
	public void processMousePressedEvent( MouseEvent mep ) { }

	public void processMouseReleasedEvent( MouseEvent mep ) { }

	/**
	 * For STRComponent-interface
	 */
	public void initSTRComponentListener( final Runnable r ) {
		m_strRunnable = r;

		// Uses a long 1500 ms window, so an action event that follows a press is dropped. Example:
		// last stamp 0, press at 10000 is recorded and sets the stamp to 10000; the action at
		// 10120 differs by 120, which is at most 1500, so it is skipped.
		final ActionListener strListener = new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				_processSTRModified( e.getWhen(), 1500L );
			}
		};

		this.addActionListener( strListener );

		this.addMouseListener( new MouseAdapter() {
			public void mousePressed( MouseEvent e ) {
				processMousePressedEvent( e );
				_processSTRModified( e.getWhen(), 100L );
			}

			public void mouseReleased( MouseEvent e ) {
				processMouseReleasedEvent( e );
			}
		} );

		this.addKeyListener( new KeyAdapter() {
			public void keyPressed( KeyEvent e ) {
				if ( ComponentUtils.isEnterKeyCode( e ) || e.isAltDown() && e.getKeyCode() == getMnemonic() ) {
					// After the first Enter or Alt+mnemonic press, this action listener is removed
					// for good, so from then on only the mouse and key listeners can record.
					removeActionListener( strListener );

					_processSTRModified( e.getWhen(), 100L );
				}
			}
		} );
	}

	public void setCursorWait( boolean cursorWaitEnabled ) {
		this.cursorWaitEnabled = cursorWaitEnabled;
	}

	public void setRecordable( boolean b ) {
		m_isRecordable = b;
	}

	public boolean isRecordable() {
		return m_isRecordable;
	}

	public void setLocked(boolean b) {
		locked = b;
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * The event is stored before listeners run, so listeners can read it through
	 * getLastActionEvent.
	 */
	protected void fireActionPerformed( ActionEvent e ) {
		m_lastActionEvent = e;

		super.fireActionPerformed( e );
	}

	public void addNotify() {
		super.addNotify();
	}

	public void clearLastActionEvent() {
		m_lastActionEvent = null;
	}

	public ActionEvent getLastActionEvent() {
		return m_lastActionEvent;
	}

	public String getRobotCommand() {
		String res = RobotScriptWriter.selectButton2(this);

		// A button that is not recordable still produces its robot line, but commented out.
		return m_isRecordable ? res : " // " + res;
	}

	private void initListeners() {
		this.installListeners();
	}

	/**
	 * The cursor is restored only when an action event fires. The restore is queued with
	 * invokeLater, so it runs after the current event dispatch has finished.
	 */
	protected void installListeners() {

		STRLog.attachListener( this );

		addMouseListener( new MouseAdapter() {
			public void mousePressed( MouseEvent e ) {
				if ( cursorWaitEnabled ) {
					Cursor c = getCursor();
					// Not saving the wait cursor itself keeps a second press from losing the
					// original cursor.
					if ( c != ComponentUtils.WAIT_CURSOR ) {
						previousCursor = c;
						setCursor( ComponentUtils.WAIT_CURSOR );
					}

				}
			}
		} );
		addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				if ( cursorWaitEnabled ) {
					SwingUtilities.invokeLater( () -> setCursor( previousCursor ) );
				}
			}
		} );
	}

	/**
	 * With no runnable, the method returns before the stamp is updated. The stamp is updated even
	 * when an event is dropped, so a run of quick events keeps pushing the window forward.
	 */
	private void _processSTRModified( long whenEvent, long eventThreshold ) {
		if ( m_strRunnable == null ) {
			return;
		}

		// some events carry no timestamp
		if ( whenEvent == 0L ) {
			whenEvent = Clock.now();
		}

		if ( whenEvent - m_lastSTREventTimestamp > eventThreshold ) {
			STRLog.runAfterCommit( m_strRunnable, false );
		}

		m_lastSTREventTimestamp = whenEvent;
	}

}
