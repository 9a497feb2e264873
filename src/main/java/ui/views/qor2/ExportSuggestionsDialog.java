/*
 * Shows a dialog where the user picks a target .rqs file and, on submit, writes the stored
 * suggestion record to that file through a task run by a ProgressDialog. The constructor stores
 * the view, model and record before calling init(), and createBodyComponent reads the view's
 * project to build the default path. The file field's "open" action sets a flag that submit uses
 * to decide how to validate the field. submit then checks the file name, starts the export task
 * and finally calls the parent's submit.
 */
package ui.views.qor2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

import ui.data.common.filter.StringList;
import ui.data.reports.RqsReportWriter;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.views.FloorplanView;
import ui.views.messages.MessageDialogBase;

/**
 * Dialog for exporting the selected qor suggestions to an RQS object file.
 * 
 */
public class ExportSuggestionsDialog extends StandardDialog2
{
    private FilePathField fileChooser;
    private FloorplanView view;
    private RqsSuggestionsModel suggestionsModel;
    private StringList reportRecord;
    
    public ExportSuggestionsDialog(FloorplanView window, String title, RqsSuggestionsModel suggestionsModel, StringList reportRecord)
    {
        super(window.getWindow(),title);
        this.view = window;
        this.suggestionsModel = suggestionsModel;
        this.reportRecord = reportRecord;
        // init() runs only after view, suggestionsModel and reportRecord are assigned;
        // createBodyComponent dereferences view, so it needs that field set first.
        init();
    }
    
    @Override
    protected String getTitleText()
    {
        return "Export selected suggestions to RQS object file.";        
    }
    
    /**
     * Becomes true only when the chooser's "open" action resolves to a file that already exists;
     * nothing in this class sets it back to false, so it stays true for the life of the dialog.
     */
    boolean exportFileSelected=false;
    @Override
    protected Component createBodyComponent()
    {
        TextPanel bodyPanel = new TextPanel(new BorderLayout());
        FormPanel formPanel = new FormPanel();
        int row=0;
      
        // Anonymous subclass so the dialog can see the chooser's actions; calling super first
        // keeps the field's normal handling before the extra check.
        fileChooser = new FilePathField(view.getWindow(),"Choose rqs file","Rqs files",true,PaResource.ApplyQoRSuggestionDialog_CHOOSE_RQS_FILE,FileFilters.getRqsFileFilter())
        {
            @Override
            public void actionPerformed(ActionEvent ev)
            {
                super.actionPerformed(ev);
                // Only the "open" command counts. An empty resolved path gives a null file, which
                // skips the exists() check and leaves the flag unchanged.
                if ("open".equals(ev.getActionCommand()))
                {
                    String path = getResolvedText();
                    File file = (StringUtils2.isNotEmpty(path) ? new File(path) : null);
                    if (file != null && file.exists())
                    {
                        exportFileSelected=true;
                    }
                }
            }
        };
        // Default directory is the project directory, unless the project does not use one; then
        // the active run's directory is used, else the fallback run's, else the project directory
        // stays.
        String defaultFileName = view.getProject().getProjectDirectory();
        if (!view.getProject().usesProjectDirectory())
        {
            if (view.getProject().getActiveRun()!=null){
                defaultFileName = view.getProject().getActiveRun().getRunDirectory();
            }else if (view.getProject().getFallbackRun()!=null){
                defaultFileName = view.getProject().getFallbackRun().getRunDirectory();
            }
        }
        
        // The separator step lets the default file name be appended directly to the directory
        // string.
        defaultFileName = FileUtils3.ensureTrailingSeparator(defaultFileName);
        fileChooser.setInitialDirectory(defaultFileName+"rqs_report.rqs");

        formPanel.addComponentRow(0, row, new RecordableLabel("Export to file: "),false);
        // Label and field share row 0, label in column 0 and the field in column 1; row is
        // incremented only after both are placed.
        formPanel.addComponentRow(1, row++, fileChooser,true);

        bodyPanel.add(formPanel,BorderLayout.NORTH);
        return bodyPanel;
    }
    
    @Override
    public void submit()
    {
        // With an existing file picked via "open", any non-empty resolved text is enough;
        // otherwise the field must report a non-null file.
        boolean valid=false;
        if(exportFileSelected) 
        {
            if(StringUtils2.isNotEmpty(fileChooser.getResolvedText())) valid=true;
        }
        else
        {
            if (fileChooser.getFile()!=null) valid=true;
        }
        	
        if(valid)
        {
            // In both cases the export target is built from the resolved text, not from getFile().
            final File file = new File(fileChooser.getResolvedText());

            // Only the last path element is checked; on failure an error is shown and the method
            // returns before super.submit().
            if (!StringUtils2.isValidFileName(file.getName()))
            {
                HOptionPane.showTranslated(this, "Please enter a valid file name.",
                        "Invalid Entry", JOptionPane.ERROR_MESSAGE);
                return;
            }
                       
            // Supplies the title, message and work for the ProgressDialog; updateProgress is
            // empty, so no intermediate progress is reported.
            MessageDialogBase exportRqsAction = new MessageDialogBase()
            {           
                @Override
                public String getTaskTitle()
                {
                    return "Export suggestions";
                }
                
                @Override
                public String getTaskMessage()
                {
                    return "Exporting suggestions...";
                }
                
                @Override
                public void updateProgress(int progress)
                {
                }
                
                @Override
                public void runTask()
                {
                    if( file != null )
                    {
                        /* Get the file path */
                        String dirPath = file.getParent();
                        String fileName = file.getName();
                        // A new writer is made for each export from the view's project data; it
                        // receives the dialog's reportRecord, not suggestionsModel, plus the
                        // normalized parent directory and the bare file name.
                        RqsReportWriter reportGenerator = new RqsReportWriter(view.getProjectData());
                        reportGenerator.exportSuggestions(reportRecord, FileUtils3.normalizePath(dirPath), fileName, false);
                    }

                }
            };
            // The task is handed to the progress dialog and started before super.submit() is
            // called.
            ProgressDialog progressDialog = new ProgressDialog(view.getWindow(),exportRqsAction);
            progressDialog.start();
            super.submit();
        }
    }

}
