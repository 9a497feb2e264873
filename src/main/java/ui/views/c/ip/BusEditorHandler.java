/*
 * Command that opens a bus definition and its abstraction definition together in a packager
 * editor. Input comes from one of three setters: a file path, a bus definition or an abstraction
 * definition. run fills in the missing half with a fresh definition from the project's repository
 * configuration. The pair is opened only when the abstraction name, less a trailing _rtl, equals
 * the bus name and no editor already shows the source file; an editor already showing it is
 * activated instead. Runs that get past loading clear the file path, so it must be set again
 * before the next run.
 */
package ui.views.c.ip;

import java.io.File;

import ui.data.coregen.AbstractionDefinition;
import ui.data.coregen.BusDefinition;
import ui.data.coregen.ChangeBatch;
import ui.data.coregen.DefinitionFactory;
import ui.dlg.busycursor.DefinitionPair;
import ui.dlg.hacgp.PackagerActions;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.packager.BusDefinitionEditor;
import ui.views.project.ProjectAwareCommand;
import ui.views.workspace.WorkspaceView;

public class BusEditorHandler  extends ProjectAwareCommand {

    /**
     * Any one of these three inputs makes the command available. The two object inputs also make
     * it disallowed.
     */
    private String filePath = null;
    private BusDefinition busDefinition = null;
    private AbstractionDefinition busInterface = null;

    /**
     * Constructor
     */
    public BusEditorHandler(ProjectDesignWindow parent)
    {
        super(parent);
    }

    /**
     * Set the path of the bus definition file to open.
     */
    public void setFilePath(String path)
    {
        this.filePath = path;
    }

    /**
     * Set the bus definition to open.
     */
    public void setBusDefinition(BusDefinition b)
    {
        this.busDefinition = b;
    }

    public void setBusInterface( AbstractionDefinition b )
    {
        this.busInterface = b;
    }

    @Override
    protected void run()
    {
        BusDefinition busDef = null;
        AbstractionDefinition busAbsdef = null;
        
        try
        {
            // The batch is closed in the finally block, so it ends even when loading throws or the
            // method returns early.
            ChangeBatch.beginBatch();

            // The file path is used only when neither object input is set. If an editor already
            // shows that path, the editor is activated and nothing is loaded.
            if ((busDefinition == null) && (busInterface == null))
            {
                if (StringUtils2.hasText(filePath))
                {
                    if (!isFileOpen(filePath, true))
                    {
                        busDef = PackagerActions.openBusDefinition( FileUtils3.resolvePath(filePath), true );
                    }
                }
            }
            else
            {
                if (busDefinition != null)
                {
                    // When both objects are set, the bus definition wins and busInterface is
                    // ignored.
                    busDef = busDefinition;
                }
                else if (busInterface != null)
                {
                    busAbsdef = busInterface;
                }
            }

            
            if (busDef != null)
            {
                // A bus definition gets a new abstraction definition and an abstraction definition
                // gets a new bus definition, so both halves are non-null after this point whenever
                // one input produced a definition.
                busAbsdef = DefinitionFactory.createAbstractionDefinition(getProject().getRepositoryConfig());
            }
            else if (busAbsdef != null)
            {
                busDef = DefinitionFactory.createBusDefinition(getProject().getRepositoryConfig());
            }
        }
        catch (Exception ex)
        {
            // On failure the input fields keep their values, because the clearing below is never
            // reached.
            AppEnvironment.logExceptionWithFlag(ex, true);
            return;
        }
        finally
        {
            ChangeBatch.endBatch();
        }

        
        if ((busDef != null) && (busAbsdef != null))
        {
            // The abstraction definition must carry the bus definition's name, optionally suffixed with _rtl.
            String busAbsDefName = busAbsdef.getName().replaceFirst("_rtl$", "");
            // Only a trailing "_rtl" is removed, e.g. "axi_rtl" becomes "axi" and matches a bus named "axi";
            // "a_rtl_b_rtl" becomes "a_rtl_b".
            if (!busAbsDefName.equals(busDef.getName()))
            {
                // Only the path is cleared here. A set busDefinition or busInterface stays in
                // place, which leaves the command available but disallowed.
                filePath = null;
                return;
            }
            
            // The bus definition's own source path is checked, so an editor already showing that
            // file is activated instead of opening a second one.
            if (!isFileOpen(busDef.getSourcePath(), true))
            {
                projectView.getDesignPanel().addPackagerDialog(new DefinitionPair(busDef, busAbsdef));
            }
            busDefinition = null;
            busInterface = null;
            filePath = null;
        }
        else
        {
            // This is reached when loading produced nothing, for example when the path was empty
            // or its file was already open.
            filePath = null;
        }
    }

    @Override
    protected boolean isAvailable()
    {
        return StringUtils2.hasText(this.filePath) ||
                (this.busDefinition != null) ||
                (this.busInterface != null);

    }

    @Override
    public boolean isAllowed()
    {
        return (this.busDefinition == null) && (this.busInterface == null);
    }

    @Override
    public String getHandlerName()
    {
        return "BusEditorHandler";
    }
    
    /**
     * Check whether the source is already open in the IP Bus Editor.
     *
     * @param inputFileName source file.
     * @return true if an editor for the file is already open.
     */
    private boolean isFileOpen(String inputFileName,  boolean activateExisting)
    {
        // A null name cannot match any editor.
        if (inputFileName == null)
            return false;
        
        File sourceHandle = new File(inputFileName);
        return closeMatchingEditors(sourceHandle, activateExisting);
    }
    
    /**
     * Find the bus definition editors showing the given file, activating them if requested.
     *
     * @param sourceHandle
     * @param activateEditor
     * @return true if at least one matching editor was found.
     */
    private boolean closeMatchingEditors(File sourceHandle, boolean activateEditor)
    {
        // Nothing is closed here. Every BusDefinitionEditor whose pair has a source path equal to
        // the file is counted and, if requested, activated.
        boolean foundOne = false;
        
        WorkspaceView workspace = GuiActions.getDesignView().getDesignPanel();
        
        for (DockableView view : workspace.getAllViews())
        {
            if (view != null)
            {
                if (view instanceof BusDefinitionEditor)
                {
                    DefinitionPair pair = ((BusDefinitionEditor)view).getInterface();
                    if (pair == null)
                    {
                        continue;
                    }
                    
                    String existingFileName = pair.getDefinition().getSourcePath();
                    if (existingFileName == null || existingFileName.isEmpty())
                    {
                        continue;
                    }
                    // File.equals compares path strings without resolving them, so "a/../b.xml"
                    // and "b.xml" do not match. Every matching editor is activated, not only the
                    // first.
                    if (sourceHandle.equals(new File(existingFileName)))
                    {
                        foundOne = true;
                        if (activateEditor == true)
                        {
                            workspace.activate(view);
                        }
                    }
                }
            }
        }
        
        return foundOne;
    }
}
