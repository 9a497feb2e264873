package ui.dlg.project.settings;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;

import ui.utils.swing.components.TextPanel;
import ui.e.icon.Icons;

/**
 * The implementation page.
 */
@SuppressWarnings({ "serial" })
public class ImplementationRunPage extends RunPage
{
    /**
     * Creates a new implementation page for the given dialog.
     * @param dlg The parent dialog.
     * @param title The page title.
     */
    public ImplementationRunPage(ProjectSettingsDialog dlg, String title)
    {
        // Binds this page to the project's primary run; SynthesisRunPage uses the secondary run,
        // and RunPage.apply picks a replacement run the same way.
        super(title, Icons.RUN_IMPLEMENTATION.getIcon(), dlg.getProject().getPrimaryRun(), dlg);
    }

    @Override
    public Component createReportPage() 
    {
    	TextPanel p = new TextPanel(new BorderLayout());
    	p.add(new JLabel("Implemenation"));
    	return p;
    }

    // Empty override, so resetting this page leaves checkpointChanged and the apply state as they
    // are.
    @Override
	protected void reset2()
    {
    	
    }
}
