/*
 * Places an options component and an editor side by side in a proportional split pane and toggles
 * the options side. The toggle happens by a direct call or when the tab's OPTIONS command reaches
 * actionPerformed. Each change shows or hides the options child and sets the divider to the pane's
 * divider size or to zero. It then fires an optionsOpened property change with the old and new
 * state.
 */
package ui.utils.swing.options;

import com.jidesoft.swing.JideSplitPaneDivider;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSplitPane;

import ui.frmwork.cmd.StandardCommand;
import ui.utils.hints.ProportionalSplitPane;
import ui.views.PlanaheadTab;

public class OptionsSplitPane extends ProportionalSplitPane implements ActionListener {

    public static final String OPTIONS_OPENED_PROPERTY = "optionsOpened";
    private PlanaheadTab view;
    private boolean optionsVisible;
    private JideSplitPaneDivider divider;
    /**
     * When true, the options component is added after the editor and so is the last child.
     */
    private boolean optionsFirst;

    public OptionsSplitPane( PlanaheadTab view ) {
        super( JSplitPane.HORIZONTAL_SPLIT );
        optionsFirst = false;
        this.view = view;
        this.view.registerCommand( StandardCommand.OPTIONS, this.view.getHost() );
        setShowGripper( true );
    }

    public void addOptions( Component options, Component editor ) {
        addPanes( options, editor, true );
    }

    public void addPanes( Component options, Component editor, boolean optionsFirst ) {
        this.optionsFirst = optionsFirst;
        if( optionsFirst ) {
            add( editor );
            add( options );
        } else {
            add( options );
            add( editor );
        }
        divider = getDividerAt( 0 );
        // The divider starts as wide as the options component's preferred width.
        divider.setDividerSize( options.getPreferredSize().width );
        setOptionsVisible( true );
    }

    public boolean isOptionsVisible() {
        return optionsVisible;
    }

    public void setOptionsVisible( boolean s ) {
        // Ignores repeats; since the flag starts false, the first addPanes call always applies.
        if( optionsVisible == s ) return;
        optionsVisible = s;
        if(optionsFirst){
            getComponent( getComponentCount() - 1 ).setVisible( s );
            doLayout();
        }
        else
            getComponent( 0 ).setVisible( s );
        // Needs the divider stored by addPanes, so panes must be added before any visibility
        // change.
        divider.setDividerSize( optionsVisible ? getDividerSize() : 0 );
        firePropertyChange( OPTIONS_OPENED_PROPERTY, !optionsVisible, optionsVisible );
    }

    protected JideSplitPaneDivider getDivider() {
         return divider;
    }

    public void actionPerformed( ActionEvent e ) {
        if( StandardCommand.OPTIONS.getKey().equals( e.getActionCommand() ) ) {
            setOptionsVisible( !isOptionsVisible() );
        }
    }

}
