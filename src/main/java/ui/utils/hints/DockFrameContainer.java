/*
 * Docking frame container that creates its tab buttons as DockTabButtons. Each button delegates
 * icon choice, visibility, position, preferred size and painting to a CloseButtonHelper built for
 * its button type. The container's close-on-mouse-over setting and tab placement are passed into
 * every paint call. getHighlightColor returns a fixed green color.
 */
package ui.utils.hints;

import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.FrameContainer;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

import ui.utils.swing.button.CloseButtonHelper;

public class DockFrameContainer extends FrameContainer
{
    public DockFrameContainer(DockingManager manager)
    {
        super( manager );
    }
    
    public DockFrameContainer(DockingManager manager, int tabPlacement, int axis)
    {
        super( manager, tabPlacement, axis );
    }

    //--------------------------------------------------------------------------

    public Color getHighlightColor()
    {
        // A new Color is created on each call.
        return new Color( 126, 236, 119 );
    }
    //--------------------------------------------------------------------------
    
    @Override
    public JideTabbedPane.NoFocusButton createNoFocusButton( int type )
    {
        // Every tab button this container creates is a DockTabButton for the requested type.
        return new DockTabButton( type );
    }
    //--------------------------------------------------------------------------

    class DockTabButton extends JideTabbedPane.NoFocusButton
    {
        /**
         * Holds the icon, sizing, offset and painting rules for this button's type.
         */
        private final CloseButtonHelper tabPainter;

        public DockTabButton( int type )
        {
            super( type );
            tabPainter = new CloseButtonHelper( type );
        }

        @Override
        public Icon getIcon() 
        {
            // The helper's icon wins when present; otherwise the standard button icon is used.
            return tabPainter.getIcon() == null ? super.getIcon() : tabPainter.getIcon();
        }

        @Override
        public boolean isVisible() 
        {
            // The button is visible only when both the helper and the normal Swing state allow it.
            return tabPainter.isButtonVisible() && super.isVisible(); 
        }
        //----------------------------------------------------------------------

        @Override
        public void setBounds(int x, int y, int width, int height) 
        {
            // The helper shifts the position; the width and height pass through unchanged.
            super.setBounds( tabPainter.adjustX(x), tabPainter.adjustY(y), width, height);
        }
        //----------------------------------------------------------------------

        @Override
        public Dimension getPreferredSize() 
        {
            return tabPainter.getPreferredSize() == null ? super.getPreferredSize() : tabPainter.getPreferredSize();
        }

        @Override
        protected void paintComponent(Graphics g) 
        {
            // Buttons with an icon are painted entirely by the helper's icon path and return
            // early.
            if( getIcon() != null )
            {
                                   tabPainter.paintIconButton( this, g, 
                                           isEnabled(),
                                           this.isMouseOver(),
                                           this.isMousePressed(),
                                           DockFrameContainer.this.isShowCloseButtonOnMouseOver(),
                                           this.getWidth(),
                                           this.getHeight(),
                                           ( DockFrameContainer.this.getTabPlacement() ),
                                           false );              

                       return;
            }
            // A disabled button clears its hover and pressed flags so that it is painted without
            // either state.
            if (!isEnabled()) 
            {
                setMouseOver(false);
                setMousePressed(false);
            }
            tabPainter.paintButton( g, 
                                   isEnabled(),
                                   this.isMouseOver(),
                                   this.isMousePressed(),
                                   DockFrameContainer.this.isShowCloseButtonOnMouseOver(),
                                   this.getWidth(),
                                   this.getHeight(),
                                   ( DockFrameContainer.this.getTabPlacement() ) );              
        }
    }
}
