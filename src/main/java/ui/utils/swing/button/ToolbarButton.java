/*
 * A hyperlink-style toolbar button built on ResourceJideButton2, driven either by a listener or by
 * a Command resolved through a PlanaheadTab. initButton sets the hyperlink flag, the style and the
 * colors, then adds the listener. While the flag is set, addActionListener wraps each listener so
 * it runs only when isRolloverActive, which calls AppEnvironment.warnIfBusy, returns false. The
 * same flag serves as the ToggleState value. getToolTipText always returns null, and getCursor
 * shows a wait cursor while busy and a hand cursor on rollover.
 */
package ui.utils.swing.button;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.UIManager;

import ui.frmwork.TextHolder;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.menu.ToggleState;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.views.PlanaheadTab;

public class ToolbarButton extends ResourceJideButton2 implements ToggleState, TextHolder {

	/**
	 * Set only through setBusy; it is read by getCursor.
	 */
	private boolean busy;

	/**
	 * Controls whether listeners are wrapped, and is also the toggle state.
	 */
	private boolean hyperlink = false;

	public ToolbarButton( String text, ActionListener listener, Resource2 resource ) {
		this( text, null, listener, resource );
	}

	public ToolbarButton( String text, Icon icon, Resource2 resource ) {
		this( text, icon, null, resource );
	}

	public ToolbarButton( String text, Resource2 resource ) {
		this( text, null, null, resource );
	}

	/**
	 * initButton runs after the superclass has set the resource and tooltip, so the listener is
	 * wrapped because hyperlink is already true.
	 */
	public ToolbarButton( String text, Icon icon, ActionListener listener, Resource2 resource ) {
		super( text, icon, resource );
		this.initButton( listener );
	}

	public ToolbarButton( final String text, final Command command, PlanaheadTab tab ) {

		super( text, command.getIcon(), command.getResource() );

		// Fails construction when the tab has no handler, rather than creating a button that does
		// nothing.
		final CommandHandler commandHandler = tab.findCommand( command );
		if ( commandHandler == null ) {
			throw new IllegalArgumentException( "could not find CommandHandler for " + command.getLabel() );
		}

		// The action calls the handler captured here. Label, description and icon are copied from
		// the command once.
		AbstractAction action = new AbstractAction() {
			{
				putValue( NAME, command.getLabel() );
				putValue( SHORT_DESCRIPTION, command.getLabel() );
				putValue( LONG_DESCRIPTION, command.getDescription() );
				putValue( SMALL_ICON, command.getIcon() );
			}

			@Override
			public void actionPerformed( ActionEvent e ) {
				commandHandler.execute();
			}
		};

		this.initButton( action );
		// Enabled state is read once at construction and is not refreshed later.
		this.setEnabled( commandHandler.isExecutable() );

	}

	/**
	 * Returning null hides every tooltip, whatever setResource computed.
	 */
	public String getToolTipText() {
		return null;
	}

	public boolean isToggled() {
		return hyperlink;
	}

	/**
	 * Setting false also stops new listeners from being wrapped and lets wrapped ones skip the
	 * busy check.
	 */
	public void setToggled( boolean toggled ) {
		hyperlink = toggled;
	}

	private void initButton( ActionListener listener ) {
		// Must come before addActionListener below so the listener gets wrapped.
		hyperlink = true;
		// hyperlink button style
		setButtonStyle( 3 );
		setAlwaysShowHyperlink( false );
		setFocusable( false );
		setForeground( getForegroundColor() );
		setForegroundOfState( 0, getForegroundColor() );
		setIconTextGap( UIManager.getInt( "JideButton.textIconGap" ) );
		if ( listener != null ) {
			addActionListener( listener );
		}
	}

	public boolean isRolloverActive() {
		return AppEnvironment.warnIfBusy( this );
	}

	/**
	 * The check reads hyperlink when the event fires, not when the listener was added.
	 */
	public void addActionListener( final ActionListener listener ) {
		if ( hyperlink && listener != null ) {
			super.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					if ( !hyperlink || !isRolloverActive() ) {
						listener.actionPerformed( e );
					}
				}
			} );
		}
		else {
			super.addActionListener( listener );
		}
	}

	protected Color getForegroundColor() {
		return ThemeColors.getLinkColor();
	}

	protected Color getHoverColor() {
		return ThemeColors.getLinkHoverColor();
	}

	/**
	 * Empty or null text gives a new empty list. HTML text is stripped before being split into
	 * lines.
	 */
	public List<String> getTextAsList() {
		String text = getText();
		if ( !StringUtils2.isNotEmpty( text ) ) {
			return new ArrayList<String>();
		}

		boolean html = StringUtils2.isHtml( text );
		if ( html ) {
			text = StringUtils2.stripHtml( text );
		}

		return StringUtils2.splitLines( text, true, true );
	}

	public void setBusy( boolean busy ) {
		this.busy = busy;
	}

    /**
     * Busy takes priority. The hand cursor appears only in style 3 during rollover, and only when
     * there is non-empty text or an icon.
     */
    public Cursor getCursor() {
        if ( busy ) {
            return ComponentUtils.WAIT_CURSOR;
        }
        else if ( getButtonStyle() == 3 && isRolloverEnabled() && getModel().isRollover() 
            && ( ( getText() != null && getText().length() > 0 ) || getIcon() != null ) ) {
            return ComponentUtils.HAND_CURSOR;
        }
        return super.getCursor();
    }

	/**
	 * Shows the text in bold, or plain again.
	 */
	public void setEmphasized( boolean emphasized ) {
		java.awt.Font font = getFont();
		if ( font != null ) {
			setFont( font.deriveFont( emphasized ? java.awt.Font.BOLD : java.awt.Font.PLAIN ) );
		}
	}
}
