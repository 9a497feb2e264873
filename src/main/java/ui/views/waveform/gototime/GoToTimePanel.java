/*
 * Holds the find bar, a 3-pixel spacer and the go-to-time bar in a vertical flow, all hidden at
 * first, and shows or hides each bar on request. Each visibility change is followed by revalidate
 * so the layout reflows around the bars that are now shown. Opening or hiding find also keeps the
 * waveform's find toggle button in step and moves focus either into the search field or back to
 * the waveform. The panel listens to both bars, so their close actions arrive in onClose3 and
 * onClose.
 */
package ui.views.waveform.gototime;

import java.awt.Component;

import javax.swing.Box;

import org.jdesktop.swingx.JXPanel;

import ui.utils.swing.layout.VerticalFlowLayout;
import ui.views.waveform.WaveformToplevel;
import ui.views.waveform.WaveformView;

/**
 * Panel that stacks the find bar and the go-to-time bar, with a separator shown while both are visible.
 */
public class GoToTimePanel extends JXPanel implements SearchableBar2.SearchBarListener, GoToTimeBar.CloseListener
{
    private WaveformToplevel host;
    private SearchableBar2 findBar;
    private WaveformView waveform;
    private GoToTimeBar gotoBar;

    private Component separator;

    public GoToTimePanel(WaveformView waveform, WaveformToplevel host)
    {
        super(new VerticalFlowLayout());

        this.host = host;
        this.waveform = waveform;

        initChildren();
    }

    private void initChildren()
    {
        add(findBar = new SearchableBar2(waveform, this));
        add(separator = Box.createVerticalStrut(3));
        add(gotoBar = new GoToTimeBar(waveform, this));

        findBar.setVisible(false);
        separator.setVisible(false);
        gotoBar.setVisible(false);
    }

    public void openFind()
    {
        findBar.setVisible(true);

        // Without a waveform the bar is only made visible, and the toggle, separator, layout and
        // focus steps are skipped.
        if (waveform == null)
            return;

        setToggleState(true);
        updateSeparator();
        revalidate();

        findBar.focusSearchField();
    }

    public void openFindMode(boolean isFindByValue)
    {
        openFind();
        // Applied after openFind, so the mode is set on a bar that is already shown and focused.
        findBar.updateFindByFromSettings(isFindByValue);
    }

    public void setFindOption(boolean isFindByValue)
    {
        findBar.refreshValueSearch(isFindByValue);
    }

    public void showGoto()
    {
        gotoBar.setVisible(true);
        updateSeparator();
        revalidate();

        // focusInput defers its focus request to a later event-queue turn.
        gotoBar.focusInput();
    }

    private void updateSeparator()
    {
        // The separator is reset first and then shown only when both bars are visible, so every
        // mix of open and closed bars leaves it right.
        separator.setVisible(false);

        if (findBar.isVisible() && gotoBar.isVisible())
            separator.setVisible(true);
    }

    protected void setToggleState(boolean toggled)
    {
        // This dereferences waveform, so openFind and hideFind call it only after their null
        // check.
        if ((waveform.findButton != null))
        {
            waveform.findButton.setSelected(toggled);
        }
    }

    public void hideFind()
    {
        findBar.setVisible(false);

        if (waveform == null)
            return;

        setToggleState(false);

        updateSeparator();

        revalidate();

        // Focus goes back to the waveform canvas so that keyboard input no longer goes to the
        // hidden search field.
        waveform.getWaveform().requestFocusInWindow();
    }

    /** Opens the find bar when it is closed, closes it when it is open. */
    public void toggleSearch()
    {
        if (isFindVisible())
            hideFind();
        else
            openFind();
    }

    public boolean isFindVisible()
    {
        return findBar.isVisible();
    }

    @Override
    public void onClose3()
    {
        hideFind();
    }

    @Override
    public void onClose()
    {
        gotoBar.setVisible(false);
        updateSeparator();
        revalidate();
    }

    public WaveformToplevel getHost()
    {
        return host;
    }
}
