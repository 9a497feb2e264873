package ui.dlg.project.settings;

import ui.data.design.FileSet;
import ui.dlg.base.DialogPage;
import ui.dlg.project.general.constraint.SimulationSettingsPanel;
import ui.utils.AppEnvironment;
import ui.views.designs.MainViewManager;
import ui.e.icon.Icons;

/**
 * Project settings page.
 */
@SuppressWarnings({ "serial" })
public class ProjectSettingsPage extends DialogPage
{
    /**
	 * The main design view.
	 */
	private MainViewManager projectView;

	/**
     * The parent dialog.
     */
    private ProjectSettingsDialog settingsDialog;

    /**
     * The settings panel.
     */
    private SimulationSettingsPanel settingsPanel;

    /**
     * Creates a new dialog page.
     * @param settingsDialog The parent dialog.
     * @param title The page title.
     */
    public ProjectSettingsPage(ProjectSettingsDialog settingsDialog, String title)
    {
        super(title, Icons.PROJECT_SETTINGS.getIcon());
        this.settingsDialog = settingsDialog;
        
        this.projectView = this.settingsDialog.getMainView().getViewManager();
    }

    /**
     * Initializes the GUI components and layout.
     */
    @Override
    public void initComponents()
    {
        super.initComponents();

        // Create the inner panel
        Runnable listener = new Runnable()
            {
                @Override
                public void run()
                {
                    fireResetEvents();
                }
            };
            
	        settingsPanel = new SimulationSettingsPanel(settingsDialog, projectView.getDesignWindow(), listener, false, false);
	        addContent(settingsPanel);
    }

    /**
     * Applies changes to the page.
     */
    @Override
    protected boolean apply()
    {
        // A read-only project with Apply disabled returns success without applying.
        if (settingsDialog.getProject().isReadOnlyProject()
             && !settingsDialog.getApplyButton().isEnabled())
        {
            return true;
        }

        if (projectView.isProjectOpen() && !projectView.isBusy())
        {
            // Settings are applied only when applyOptionTables returns true; otherwise apply still
            // succeeds without touching them.
            if (settingsPanel.applyOptionTables())
            {
                // Fails the apply instead of writing settings while the application reports itself
                // busy.
                if (AppEnvironment.warnIfBusy(settingsDialog))
                {
                    return false;
                }

                FileSet newSimSet = settingsPanel.applySettings();

                // A null result from applySettings counts as failure and keeps the dialog open.
                if (newSimSet == null)
                {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Resets the page.
     */
    @Override
    protected void reset2()
    {
    }

    /**
     * Refreshes the settings panel.
     */
    public void refresh()
    {
    	// Safe to call before initComponents; the panel is reloaded only once it exists.
    	if ( settingsPanel != null )
    	{
    		settingsPanel.reload(projectView);	
    	}
        
    }

    /**
     * Moves the focus to the default field of the settings panel.
     */
    public void applySettings()
    {
        // Only moves focus. It requires initComponents to have run, since there is no null check
        // here.
        settingsPanel.focusDefaultField();
    }

    /**
     * @return The current constraint set.
     */
    public FileSet getConstraintSet()
    {
        return settingsPanel.getSimulationSet();
    }
}
