/*
 * A JideSplitButton that takes its name and tooltip from a Resource2 and records mouse presses for
 * the STR recorder. Each constructor routes through init, which calls setResource before attaching
 * to STRLog. setResource names an unnamed component and sets the tooltip directly from
 * _processToolTipText. The overridden setToolTipText puts a caption in place of the button text
 * and drops the caption when it equals the tip.
 */
package ui.utils.swing.button;

import com.jidesoft.swing.JideSplitButton;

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
import ui.utils.swing.ToolTipUtils;

public class ResourceSplitButton extends JideSplitButton implements ResourceHolder, STRComponent {

	private Resource2 m_resource;
	private String m_tipCaption;

	/**
	 * Uses the superclass's no-argument constructor, so the button starts with no text or icon.
	 */
	public ResourceSplitButton( Resource2 resource ) {
		init( resource );
	}

	public ResourceSplitButton( String text, Resource2 resource ) {
		super( text );
		init( resource );
	}

	public ResourceSplitButton( String text, Icon icon, Resource2 resource ) {
		super( text, icon );
		init( resource );
	}

	/**
	 * The caption is set before init, because setResource builds the tooltip from it.
	 */
	public ResourceSplitButton( Icon icon, String tipCaption, Resource2 resource ) {
		super( icon );
		m_tipCaption = tipCaption;

		init( resource );
	}

	public ResourceSplitButton( Action action, Resource2 resource ) {
		super( action );
		init( resource );
	}

	private void init(Resource2 resource) {
		setResource( resource );

		_installListeners();
	}

	private void _installListeners() {
		STRLog.attachListener( this );
	}

	/**
	 * The action's tip takes priority when it has a LONG_DESCRIPTION. Otherwise null falls back to
	 * the resource description.
	 */
	public void setToolTipText( String tipText ) {
		if ( getAction() != null && getAction().getValue( Action.LONG_DESCRIPTION ) != null ) {
			tipText = ToolTipUtils.actionTip( getAction() );
		}
		else if ( tipText == null && m_resource != null ) {
			tipText = m_resource.getDescription();
		}

		// Setting the caption to null is permanent, so later setResource calls build the tip
		// without a caption.
		if ( tipText != null && m_tipCaption != null && m_tipCaption.equals( tipText ) ) {
			m_tipCaption = null; // slik att vi ikke i formatLabelTip får to identiske strenger (en som tipCaption og en som tipText)
		}

        // When a caption is present it takes the place of the button text in the formatted tip.
        super.setToolTipText( ToolTipUtils.formatLabelTip( tipText, m_tipCaption != null ? m_tipCaption : getText(), m_resource ) );
	}

	public Resource2 getResource() {
		return m_resource;
	}

	public void setName( String name ) {
		super.setName( name );
	}

	public void setText( String newText ) {
		super.setText( newText );
	}

	public void setText( String newText, Resource2 resource ) {
		super.setText( newText );
		if(resource != null) {
			setResource(resource);
		}
	}

	public void setResource( Resource2 resource ) {
		m_resource = resource;

		// Only an empty name is replaced.
		if ( resource != null && !StringUtils2.isNotEmpty( getName() ) ) {
			setName( resource.getComponentName() );
		}

		super.setToolTipText( _processToolTipText() );
	}

	/**
	 * Null here means no tooltip, because setResource passes the result straight to
	 * super.setToolTipText.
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

	/**
	 * For STRComponent-interface
	 */
	public void initSTRComponentListener( final Runnable runnable ) {
		this.addMouseListener( new MouseAdapter() {
			public void mousePressed( MouseEvent e ) {
				STRLog.runAfterCommit( runnable, false );
			}

			public void mouseReleased( MouseEvent e ) {
			}
		} );
	}

	/**
	 * There is no recordable flag here, so the robot line is always active.
	 */
	public String getRobotCommand() {
		return RobotScriptWriter.selectButton2(this);
	}

}
