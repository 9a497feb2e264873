package ui.dlg.project.settings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.PlanAheadTab;
import ui.bdcmd.ProjectCommands;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.project.ConvertProjectDialog;
import ui.dlg.project.IseProjectImporter;
import ui.dlg.project.ProjectNameChooser;
import ui.frmwork.Task;
import ui.frmwork.cmd.CommandFailedException;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;

/**
 * The Import ISE Project dialog.
 */
public class IseImportDialog extends StandardDialog2
{
    //
    // Constants
    //

    /** The dialog title. */
    private static String TITLE = "Import ISE Project As";

    //
    // Instance Variables
    //

    /** The Gui form. */
    private ProjectNameChooser locationForm;

    /** The main view. */
    private PlanAheadTab host;

    /** The path to the source project. */
    private String sourcePath;

    /** The informational panel. */
    private Container infoPanel;
    
    /**
     * The import mode.
     */
    private int mode;

    //
    // Constructors
    //

    /**
     * Creates a new dialog.
     * @param parent The parent component.
     * @param host The main view.
     * @param proj The path to the source project.
     * @param mode The import mode.
     */
    public IseImportDialog(Component parent, PlanAheadTab host,
        String proj, int mode)
    {
        super(parent, TITLE);
        this.host = host;

        // Pre-select the current location as the default
        locationForm = new ProjectNameChooser(parent, TITLE, true,
            FileUtils3.normalizePath(new File(proj).getParent()));

        sourcePath = proj;
        this.mode = mode;

        initDialog();
    }

    /**
     * This is an empty overrides because the title defaults to that of the dialog and cannot be changed.
     * @return The text for the title on the dialog, centered at the top of the body.
     * @see #getTitle
     */
    @Override
    protected String getTitleText()
    {
        return null;
    }

    /**
     * Creates a text panel describing key details about the import process.
     * @return A new descriptive text panel.
     */
    @Override
    protected Component createTitleComponent()
    {
        String msg = "Save this ISE project to a new name and location.";
        String subMsg1 = "Your ISE project will be imported to " +
            AppEnvironment.getProductName() + ". " +
            "The following will take place as part of the import: ";
        String p7msg = "Projects using Pre 7 series parts will target the " +
            "Vivado default part.";
        String resetMsg = "Implementation will be reset.";
        String strategyMsg = "Vivado Default Strategies will be used.";
        String ucfMsg = "For 2012.2 and beyond, UCF is no longer supported. " +
            "All UCFs will be moved to an 'Unsupported Constraints Folder'.";
        String imgMsg = "{Note\\: Conversion of designs with Partitions is " +
            "not supported, and your source files will not be imported to " +
            "the project by default.:i}";

        Container aPane = new Container();
        aPane.setLayout(new BoxLayout(aPane, BoxLayout.PAGE_AXIS));
        aPane.add(ConvertProjectDialog.createMessage(subMsg1, false));
        aPane.add(ConvertProjectDialog.createMessage(p7msg, true));
        aPane.add(ConvertProjectDialog.createMessage(resetMsg, true));
        aPane.add(ConvertProjectDialog.createMessage(strategyMsg, true));
        aPane.add(ConvertProjectDialog.createMessage(ucfMsg, true));
        // (int)2 * 2 gives a 4-pixel gap before the note.
        aPane.add(Box.createVerticalStrut(2 * 2));
        aPane.add(ConvertProjectDialog.createMessage(imgMsg, false));

        infoPanel = aPane;
        return aPane;
    }

    /**
     * Creates the form used to enter the name and directory.
     * @return The form panel.
     */
    @Override
    protected Component createBodyComponent()
    {
        FormPanel form = createTitledFormPanel("Name and Location");
        locationForm.addFields(form, 0, 0);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(form, BorderLayout.CENTER);

        return panel;
    }

    @Override
    public Dimension getPreferredSize()
    {
        Dimension dim = super.getPreferredSize();
        // The width is fixed at 700 scaled units; the height comes from the layout.
        dim.width = ComponentUtils.scaleFloat(700);
        return dim;
    }

    /**
     * Creates the new project and closes this dialog.  If the name is not
     * valid, nothing happens, the user is alerted, and the dialog stays open.
     */
    @Override
    public void submit()
    {
        // Either validation failing returns early, so the dialog stays open and no import starts.
        if (!locationForm.validateInputs(false))
        {
            return;
        }

        if (!locationForm.validateLocation())
        {
            return;
        }
        
        // The import is started before the dialog closes.
        importProject();
        super.submit();
    }

    //
    // Superclass Overrides
    //

    @Override
    public void setVisible(boolean show)
    {
        if (show)
        {
            // Deferred so the message components are revalidated after the dialog is shown.
            // infoPanel is set in createTitleComponent and must exist by then.
            SwingUtilities.invokeLater(
                () ->
                {
                    Component[] comps = infoPanel.getComponents();
                    for (Component comp : comps)
                    {
                        comp.revalidate();
                    }
                });
        }

        super.setVisible(show);
    }

    /**
     * Creates a new converted project.
     */
    private void importProject()
    {
        Task task = new Task()
        {
            /** The new project. */
            ProjectManager createdProject;

            /** Any error that occurred. */
            public CommandFailedException failure;

            @Override
            public String getTitle()
            {
                return TITLE;
            }

            @Override
            public String getMessage()
            {
                return "Preparing for ISE project import...";
            }

            @Override
            public boolean isCancellable()
            {
                return false;
            }

            @Override
            public void invoke()
            {
                // Only CommandFailedException is caught; it is reported from done.
                try
                {
                    createdProject = ProjectCommands.createProject(
                        locationForm.getProjectName(),
                        locationForm.getProjectLocation(true), null, null,
                        false);
                }
                catch (CommandFailedException ex)
                {
                    // Set the failure
                    failure = ex;
                }
            }

            @Override
            public void done(int states)
            {
                if (failure != null)
                {
                    // An empty failure message shows a generic text; otherwise line breaks in the
                    // message are replaced by spaces to keep it on one line.
                    if (!StringUtils2.isNotEmpty(failure.getMessage()))
                    {
                        HOptionPane.showTranslated(host.getFrame(),
                            "Failed to create project.", TITLE,
                            JOptionPane.ERROR_MESSAGE);
                    }
                    else
                    {
                        // Show the error
                        HOptionPane.showTranslated(host.getFrame(),
                            "Unable to create project: " +
                            StringUtils2.replaceLineBreaks(failure.getMessage(), " "), TITLE,
                            JOptionPane.ERROR_MESSAGE);
                    }
                }
                else if (createdProject != null)
                {
                    IseProjectImporter.importIseProject(createdProject,
                        sourcePath);
                }
            }

            @Override
            public boolean isBlocking()
            {
                return true;
            }

			@Override
			public boolean canRun() {
				return true;
			}
        };

        // Mode 0 closes the current project before running the task; any other mode runs it under
        // a progress dialog.
        if (mode == 0)
        {
            host.closeProjectThen(task);
        }
        else
        {
            ProgressDialog dlg = new ProgressDialog(host.getFrame(),
                task);
            dlg.start();
        }
        // Checked only when assertions are enabled; canRun above always returns true.
        assert task.canRun();
    }
}
