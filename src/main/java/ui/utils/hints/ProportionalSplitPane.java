/*
 * Split pane whose divider size comes from the look-and-feel key "HSplitPane.dividerSize".
 * Optional constructors add two components in order and switch on proportional layout with the
 * given proportions.
 */
package ui.utils.hints;

import com.jidesoft.swing.JideSplitPane;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class ProportionalSplitPane extends JideSplitPane
{
    public ProportionalSplitPane()
    {
        super();
        init();
    }

    public ProportionalSplitPane(int newOrientation)
    {
        super(newOrientation);
        init();
    }
    //--------------------------------------------------------------------------

    public ProportionalSplitPane(int newOrientation, double[] proportions)
    {
        super(newOrientation);
        init();
        // Proportional layout is switched on before the proportions are applied.
        setProportionalLayout( true );
        setProportions(proportions);
    }
    //--------------------------------------------------------------------------

    public ProportionalSplitPane(int newOrientation, JComponent topComp, JComponent bottomComp)
    {
        super(newOrientation);
        init();
        // The first component added becomes the top or left pane.
        add(topComp);
        add(bottomComp);
    }
    //--------------------------------------------------------------------------

    public ProportionalSplitPane(int newOrientation, JComponent topComp, JComponent bottomComp, double[] proportions)
    {
        super(newOrientation);
        init();
        add(topComp);
        add(bottomComp);
        setProportionalLayout( true );
        setProportions(proportions);
    }
    //--------------------------------------------------------------------------
    
    protected void init()
    {
        // UIManager.getInt returns 0 when the key holds no Integer.
        setDividerSize( UIManager.getInt( "HSplitPane.dividerSize" ) );
    }
}
