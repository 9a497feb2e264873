/*
 * A JideButton that takes its name and tooltip from a Resource2 and reports clicks to the STR
 * recorder, in the same way as ResourceJButton but with fewer rules. setResource names an unnamed
 * component and sets the tooltip directly through super.setToolTipText, so a null result from
 * _processToolTipText leaves no tooltip. Programmatic doClick calls stamp the STR time so that the
 * action event that follows is not recorded. Mouse presses, action events and Enter or mnemonic
 * keys are thinned out by timestamp in _processSTRModified.
 */
package ui.utils.swing.button;

import com.jidesoft.swing.JideButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;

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

public class ResourceJideButton2 extends JideButton implements ResourceHolder, STRComponent {

	/**
	 * Public and writable from outside. Assigning it directly skips naming and the tooltip rebuild
	 * that setResource performs.
	 */
	public Resource2 m_resource;
	protected String m_tipCaption;

	private long m_lastSTREventTimestamp;

	public Runnable m_strRunnable;

	private boolean m_isRecordable = true;

	private ActionEvent m_lastActionEvent;

	public ResourceJideButton2( Resource2 resource ) {
		this( null, (Icon) null, resource );
	}

	public ResourceJideButton2( Icon icon, String tipCaption, Resource2 resource ) {
		this( null, icon, tipCaption, resource );
	}

	public ResourceJideButton2( String text, Resource2 resource ) {
		this( text, null, (String) null, resource );
	}

	/**
	 * Leaves m_tipCaption null, so the tooltip comes from the button text or the resource.
	 */
	public ResourceJideButton2( String text, Icon icon, Resource2 resource ) {
		super( text, icon );

		setResource( resource );

		_installListeners();
	}

	public ResourceJideButton2( String text, Icon icon, String tipCaption, Resource2 resource ) {

		super( text, icon );

		m_tipCaption = tipCaption;

		setResource( resource );

		_installListeners();
	}

	/**
	 * Unlike ResourceJButton, the action's description values are used as they are and are never
	 * rewritten.
	 */
	public ResourceJideButton2( Action action, Resource2 resource ) {
		super( action );

		setResource( resource );

		_installListeners();
	}

	public ResourceJideButton2( Action action, String tipCaption, Resource2 resource ) {
		super( action );

		m_tipCaption = tipCaption;

		setResource( resource );

		_installListeners();
	}

	public void set( String text, Icon icon, String tipCaption, Resource2 resource ) {
		setText( text );
		setIcon( icon );
		m_tipCaption = tipCaption;

		if(resource != null) {
			setResource( resource );
		}
	}

	/**
	 * Does not rebuild the tooltip; the new caption takes effect on the next setResource.
	 */
	public void setTipCaption( String tipCaption ) {
		m_tipCaption = tipCaption;
	}

	public void processMousePressedEvent( MouseEvent mep ) { }

	public void processMouseReleasedEvent( MouseEvent mep ) { }

	public void setText( String newText ) {
		super.setText( newText );
	}

	public void setText( String newText, Resource2 resource ) {
		super.setText( newText );
		if(resource != null) {
			setResource(resource);
		}
	}

	/**
	 * Unlike ResourceJButton, there is no developer-mode branch, and the tip is not dropped when
	 * it equals the button text.
	 */
	public void setToolTipText( String tipText ) {
		if ( getAction() != null && getAction().getValue( Action.LONG_DESCRIPTION ) != null ) {
			tipText = ToolTipUtils.actionTip( getAction() );
		}
		else if ( tipText == null && m_resource != null ) {
			tipText = m_resource.getDescription();
		}
		super.setToolTipText( ToolTipUtils.formatLabelTip( tipText, getText(), m_resource ) );
	}

	public void setResource( Resource2 resource ) {
		m_resource = resource;

		if ( resource != null && !StringUtils2.isNotEmpty( getName() ) ) {
			setName( resource.getComponentName() );
		}

		super.setToolTipText( _processToolTipText() );
	}

	public Resource2 getResource() {
		return m_resource;
	}

	protected void fireActionPerformed( ActionEvent e ) {
		m_lastActionEvent = e;

		super.fireActionPerformed( e );
	}

	public void clearLastActionEvent() {
		m_lastActionEvent = null;
	}

	public ActionEvent getLastActionEvent() {
		return m_lastActionEvent;
	}

	/**
	 * Stamping the time first places the following action event within the 1500 ms window, so it
	 * is not recorded.
	 */
	public void doClick() {
		m_lastSTREventTimestamp = Clock.now();

		super.doClick();
	}

	public void doClick( boolean simulateMouseClick ) {
		if ( !simulateMouseClick ) {
			m_lastSTREventTimestamp = Clock.now();
		}
		super.doClick();
	}

	/**
	 * For STRComponent-interface
	 */
	public void initSTRComponentListener( final Runnable r ) {
		m_strRunnable = r;

		// A mouse press sets the stamp 100 ms ahead of time, so the action event from the same
		// click usually falls inside 1500 ms and is skipped.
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
					// Removed permanently after the first Enter or Alt+mnemonic press.
					removeActionListener( strListener );

					_processSTRModified( e.getWhen(), 100L );
				}
			}
		} );
	}

	/**
	 * Same choice as in ResourceJButton. A null result here means no tooltip, because setResource
	 * calls super.setToolTipText.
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

	public void setRecordable( boolean b ) {
		m_isRecordable = b;
	}

	public String getRobotCommand() {
		String res = RobotScriptWriter.selectButton2(this);

		// A non-recordable button gives its robot line commented out.
		return m_isRecordable ? res : " // " + res;
	}

	private void _installListeners() {
		STRLog.attachListener( this );
	}

	/**
	 * There is no check for a null runnable and no replacement of a zero event time. A zero
	 * getWhen minus a positive stamp is negative, so nothing is recorded, and the stamp is reset
	 * to 0.
	 */
	public void _processSTRModified( long whenEvent, long eventThreshold ) {
		long _currentTimestamp = whenEvent;

		if ( _currentTimestamp - m_lastSTREventTimestamp > eventThreshold ) {
			STRLog.runAfterCommit( m_strRunnable, false );
		}

		m_lastSTREventTimestamp = _currentTimestamp;
	}
}
