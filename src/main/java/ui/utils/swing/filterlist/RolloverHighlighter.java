package ui.utils.swing.filterlist;

import java.awt.Component;

import org.jdesktop.swingx.decorator.AbstractHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

/**
 * A Highlighter to "simulate" roll over effects.
 */
public class RolloverHighlighter extends AbstractHighlighter {

    /**
     * Instantiates a highlighter for the rollover row.
     */
    public RolloverHighlighter() {
        super(HighlightPredicate.ROLLOVER_ROW);
    }

    /**
     * {@inheritDoc}
     */
    protected Component doHighlight(Component component, ComponentAdapter adapter) {
    	// Only StyledListCellRenderer2 gets the rollover flag, which also refreshes its color and
    	// text. Other components make this return null.
    	if(component instanceof StyledListCellRenderer2) {
    		((StyledListCellRenderer2)component).setRollover(true);
    		return component;
    	}
        return null;
    }
}
