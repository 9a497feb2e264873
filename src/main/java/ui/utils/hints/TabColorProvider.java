/*
 * Color provider for JIDE tabbed panes that is installed only when the look and feel is not
 * themed. Foreground colors come from ThemeColors according to selection. Backgrounds use the
 * panel background captured at construction, with white for the selected tab unless the tabs are
 * at the top. The hover effect is reported only for one top-placed tab shape.
 */
package ui.utils.hints;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;

import javax.swing.UIManager;

import ui.utils.lnf.LookAndFeelSettings;
import ui.utils.swing.theme.ThemeColors;

public class TabColorProvider implements JideTabbedPane.ColorProvider
{            
    protected JideTabbedPane tabbedPane;
    private Color background;

    public TabColorProvider( JideTabbedPane tabbedPane ) 
    {
        this.tabbedPane = tabbedPane;
        // Read once, so later look-and-feel changes are not picked up by this provider.
        this.background = UIManager.getColor("Panel.background");
    }

    public Color getBackgroundAt( int i )
    {
        //Overriding actual background
        if( tabbedPane.getTabPlacement() == JideTabbedPane.TOP )
            return background;
        
        // For other placements, only the selected tab is painted white.
        if( tabbedPane.getSelectedIndex() == i )
            return Color.white;
        else 
            return background;
    }
    //--------------------------------------------------------------------------

    public Color getForegroundAt( int i )
    {
        if( tabbedPane.getSelectedIndex() != i )
            return ThemeColors.getUnselectedForeground();
        else 
            return ThemeColors.getSelectedForeground();  
    }
    //--------------------------------------------------------------------------

    public Color getSelectedTextColor( int i )
    {
        return ThemeColors.getSelectedForeground();  
    }
    //--------------------------------------------------------------------------

    public float getGradientRatio( int i )
    {
        return 0.5f;
    }
    //--------------------------------------------------------------------------

    public boolean isHoverTab( int index, boolean b )
    {
        // Hover is reported only for top tabs with shape value 3, and then only for unselected
        // tabs when b is true.
        if( tabbedPane.getTabPlacement() == JideTabbedPane.TOP &&
            tabbedPane.getTabShape() == 3 )
            return tabbedPane.getSelectedIndex() != index && b;
        
        return false;
    }    
    //--------------------------------------------------------------------------
    
    public static void install( JideTabbedPane tabbedPane )
    {
        // Themed look and feels keep the tabbed pane's own color provider.
        if( !LookAndFeelSettings.isThemedLaf() )
            tabbedPane.setTabColorProvider( new TabColorProvider( tabbedPane ) );
    }

}
