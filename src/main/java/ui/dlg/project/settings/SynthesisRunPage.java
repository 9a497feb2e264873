package ui.dlg.project.settings;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;

import ui.utils.swing.components.TextPanel;
import ui.e.icon.Icons;

/**
 * The synthesis page.
 */
@SuppressWarnings({ "serial" })
public class SynthesisRunPage extends RunPage
{
    /**
     * Creates a new synthesis page for the given dialog.
     * @param settingsDialog The parent dialog.
     * @param title The page title.
     */
    public SynthesisRunPage(ProjectSettingsDialog settingsDialog, String title)
    {
        // Binds this page to the project's secondary run.
        super(title, Icons.RUN_SYNTHESIS.getIcon(), settingsDialog.getProject().getSecondaryRun(), settingsDialog);
    }

    @Override
    public void initComponents()
    {
        // Delegates unchanged to RunPage.
        super.initComponents();
    }

    @Override
    public Component createReportPage() 
    {
    	TextPanel p = new TextPanel(new BorderLayout());
    	p.add(new JLabel("Synthesis"));
    	return p;
    }

    @Override
    protected boolean apply()
    {
        // The result of RunPage.apply is passed on, so this page reports failure when
        // validation rejects a change.
        return super.apply();
    }
    
    @Override
    protected void reset2()
    {
    	super.reset2();
    }
}
