/*
 * Base settings page for window behavior. It holds the shared settings singleton and an action
 * listener that calls notifyChanged, which subclasses attach to their controls. Used directly, it
 * shows tree items under its own title and has nothing to apply or reset.
 */
package ui.prefs.behavior;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.options.PreferencesDialog;
import ui.settings.page.SettingsPage;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.ColorScheme;

public class WindowBehaviorPage extends SettingsPage
{
    private static final String TITLE = "Window Behavior";

    /**
     * Shared by subclasses so any control's action marks the page as changed.
     */
    protected transient ActionListener changeListener = new ActionListener()
    {
        @Override
        public void actionPerformed( final ActionEvent e )
        {
            notifyChanged();
        }
    };
    protected ColorScheme settings = ColorScheme.getInstance();

    public WindowBehaviorPage( PreferencesDialog dialog )
    {
        super( dialog, TITLE );
    }

    public WindowBehaviorPage( final PreferencesDialog dialog, final String title )
    {
        // Subclass constructor that passes the subclass title together with this page's own title.
        super( dialog, title, TITLE );
    }

    @Override
    protected void buildContent()
    {
        StatisticsTablePanel panel = new StatisticsTablePanel( false );
        panel.getScrollPane().setBorder( null );

        addTreeItems( panel.getTable(), 0, TITLE );

        body = panel;
    }

    @Override
    protected String getDescription()
    {
        return "Personalize window behavior options.";
    }

    @Override
    public boolean applyChanges()
    {
        // This page stores nothing, so applying always succeeds.
        return true;
    }

    @Override
    public void resetValues()
    {
    }
}
