package ui.utils.swing.navigation;

import com.jidesoft.swing.JideSplitPaneDivider;

import javax.swing.JSplitPane;

import ui.utils.lnf.HighlightProvider;
import ui.utils.swing.ComponentUtils;
import ui.utils.hints.ProportionalSplitPane;

/**
 * Proportional split pane that shows a grip on the divider.
 * 
 * 
 *
 */
@SuppressWarnings("nls")
public class GripperSplitPane extends ProportionalSplitPane {
    /**
     * Create a new {@link GripperSplitPane} with horizontal orientation
     */
    public GripperSplitPane () {
        this(JSplitPane.HORIZONTAL_SPLIT);
    }

    /**
     * Create a new {@link GripperSplitPane} with the given orientation
     * 
     * @param newOrientation    Orientation of split pane
     */
    public GripperSplitPane (int newOrientation) {
        super(newOrientation);
    }

    /**
     * @see ui.utils.hints.ProportionalSplitPane#init()
     */
    @Override
    protected void init () {
        // super.init runs first so the settings below override the base defaults.
        super.init();
        setShowGripper(true);
        setProportionalLayout(true);
        setOneTouchExpandable(true);
        // Adds one scaled unit to the current size, so each run of init widens the divider again.
        setDividerSize(getDividerSize() + ComponentUtils.scaleFloat(1));
    }

    /**
     * @return a splitpane divider
     */
    @Override
    protected JideSplitPaneDivider createSplitPaneDivider () {
        // Supplies the highlighting divider in place of the default Jide divider.
        return new HighlightProvider(this);
    }
}
