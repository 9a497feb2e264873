package ui.utils.hints;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import ui.utils.swing.label.RecordableLabel;

/**
 * All state is static, so at most one splash window is referenced at a time.
 */
public class SplashScreen
{
    private static JWindow     splashWindow = null;
    private static JLabel      splashLabel = null;
    
    /**
     * Creates the splash screen using the specified image
     * 
     * @param splashImg - the image to show
     */
    public static void createSplash( ImageIcon splashImg )
    {
        splashLabel = new RecordableLabel( splashImg );
        splashWindow = new JWindow();
        splashWindow.getContentPane().setBackground( Color.white );        
        splashWindow.getContentPane().add( splashLabel );
        // The window is packed before centering, so the image size is used for centering.
        splashWindow.pack();
        JideSwingUtilities.globalCenterWindow( splashWindow );
    }
    //--------------------------------------------------------------------------

    /**
     * Make the splash screen visible
     */
    public static void show()
    {
        if( splashWindow != null )
        {
            splashWindow.show();
            splashLabel.repaint();
            splashWindow.toFront();
            // Paints the image synchronously, so it appears even while the caller keeps the event
            // thread busy with startup work.
            splashLabel.paintImmediately( splashLabel.getBounds() );
        }
    }
    //--------------------------------------------------------------------------
    
    /**
     * Hide and dispose of the splash screen window
     */
    public static void hide()
    {
        if( splashWindow != null )
            disposeSplash();
    }
    //--------------------------------------------------------------------------
    
    /**
     * Hide the screen, and optionally dispose of it
     * 
     * @param dispose - true to also dispose of the window
     */
    public static void hideWindow( boolean dispose )
    {
        if( dispose )
            disposeSplash();
        
        else
        {
            if( splashWindow == null )
                return;

            //Hide the window in the AWT dispatch thread
            SwingUtilities.invokeLater( () -> 
            {
                splashWindow.setVisible( false );
            } );
        }
    }
    //--------------------------------------------------------------------------

    private static void disposeSplash()
    {
        //Hide the window in the AWT dispatch thread
        SwingUtilities.invokeLater( () ->
        {
            if( splashWindow == null )
                return;
            splashWindow.setVisible( false );
            splashWindow.dispose();
            // References are cleared only when the queued task runs. Until then isShowing still
            // returns true.
            splashWindow = null;
            splashLabel  = null;
        });
    }
    //--------------------------------------------------------------------------

    public static boolean isShowing()
    {
        // True from createSplash until the queued dispose runs. A window hidden with
        // hideWindow(false) still counts as showing.
        return( splashWindow != null );
    }
    //--------------------------------------------------------------------------
}
