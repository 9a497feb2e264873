/*
 * Collects options for a power optimization report and runs the report as a blocking task. The
 * options are a results name, whether to write a file, the file format, append or overwrite mode,
 * and whether to open the result in a new tab. An item listener ties the export checkbox, format
 * buttons and mode buttons together, keeping append unavailable for XML output and the file
 * extension matched to the chosen format. submit stores the new-tab choice as a preference and
 * then creates PowerOptReportTask. The task's constructor reads that preference back, resolves
 * name clashes and may remember the active report. execute runs the report through
 * CommandExecutor, and onTaskEnded refocuses the remembered report.
 */
package ui.dlg.power2;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;

import ui.TclCommandManager;
import ui.data.common.TaskStatus;
import ui.data.results.ResultNameSet;
import ui.dlg.timing.ReportOutputPanel;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.LayoutOpenUtils;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.resources.Strings2;
import ui.sdc.objects.CommandExecutor;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.generic.GenericReportView;
import ui.views.generic.ReportDataSource;
import ui.views.messages.MessageDialogBase;
import ui.resources.help.Descriptions;

public class PowerOptReportDialog extends StandardDialog2
{
   // ======================================================================
   // More instance data
   // ======================================================================
   private FilePathField fileChooser; ///Output file information
   private FloorplanView view; ///The active view from which the dialog was invoked

   private ResultNameSet resultsStore; ///Stores power optimization reportinformation
   private ResourceTextField resultsNameField; ///Report results name
   private CheckBox exportCheckBox; ///Report should be output to a file
   private CheckBox openInTabCheckBox; ///Determines if the output should be opened in a new tab
   private JLabel formatLabel; ///Output file format
   private ResourceRadioButton txtFormatButton; ///File format radio button
   private ResourceRadioButton xmlFormatButton; ///File format radio button
   private ResourceRadioButton appendButton; ///Radio button for append existing file output
   private ResourceRadioButton overwriteButton; ///Radio button for overwrite existing file output

   /**
    * Constructor: create dialog
    */
   public PowerOptReportDialog(final FloorplanView view)
   {
      super(view.getParentFrame(), CommandId.REPORT_POWER_OPTIMIZATION.getDisplayName(true));
      this.view = view;
      // The store is looked up per session and results view name. The prefix is set before init()
      // because createBodyComponent asks the store for the default results name.
      resultsStore = ResultNameSet.getInstance(this.view.getSession(), ViewType2.POWER_OPT_RESULTS.getName());
      resultsStore.setPrefix("power_opt_");
      init();
   }
   
   
   // ====================================================================================================================
   /** Initialization.
    */
   @Override
   protected void init()
   {
      super.init();
      getContentPane();
      setOkOnRestore(true);      
   }


   @Override
   protected String getTitleText()
   {
      return "Report power optimization.";
   }


   @Override
   protected Component createBodyComponent()
   {
      FormPanel fp = new FormPanel(false);
      int col = 0;
      int row = 0;
      JLabel l;

      fp.addComponentRow(col, row, l = new RecordableLabel("Results name:", 10), false);
      String defaultName = resultsStore.nextUniqueName();
      String txt = "Results name";
      resultsNameField = new ResourceTextField (defaultName, Strings2.ReportPowerOptDialog_RESULTS_NAME);
      l.setLabelFor(resultsNameField);
      l.setDisplayedMnemonic('N');

      fp.addComponentRow(1, row, resultsNameField, true);

      row++;

      // The export checkbox and file chooser come from ReportOutputPanel; this dialog only
      // configures them.
      ReportOutputPanel reportPanel = new ReportOutputPanel (view);
      txt = "Export power optimization to a file";
      exportCheckBox = reportPanel.getFileCheckBox();
      exportCheckBox.setMnemonic('E');
      fp.addComponentRow(col, row, exportCheckBox, false);

      txt = "Select output file for power optimization results";
      fileChooser = reportPanel.getFileChooser();
      fileChooser.setExtensions(new String [] {"txt", "xml"});
      fileChooser.setTitle(txt);
      // The initial directory is the project directory plus a power_opt subfolder, joined with
      // FileUtils3.SEPARATOR.
      fileChooser.setInitialDirectory(view.getProject().getDirectory() + FileUtils3.SEPARATOR + "power_opt");
      // This listener only enables or disables the file chooser; the format and mode controls are
      // handled by the item listener below.
      exportCheckBox.addActionListener(new ActionListener()
         {
            @Override
            public void actionPerformed(ActionEvent e)
            {
               updateFileChooserState();
            }
         });

      fp.addComponentRow(1, row, fileChooser, true);

      row++;
      Descriptions.pendingDescription = "Select one of the output file formats";
      fp.addComponentRow(1, row, formatLabel = new RecordableLabel("Output file format:", 10), false);
      // The format controls start enabled only if the export checkbox is already selected when the
      // form is built.
      formatLabel.setEnabled(exportCheckBox.isSelected());

      txt = "Text file (.txt)";
      fp.addComponentRow(2, row, txtFormatButton = new ResourceRadioButton("TXT", true, Strings2.ReportPowerOptDialog_TEXT_FILE), false);

      txt = "Extensible Markup Language (.xml)";
      fp.addComponentRow(3, row, xmlFormatButton = new ResourceRadioButton("XML", false, Strings2.ReportPowerOptDialog_EXTENSIBLE_MARKUP_LANGUAGE), true);

      ButtonGroup bg = new ButtonGroup();
      bg.add(txtFormatButton);
      bg.add(xmlFormatButton);

      txtFormatButton.setEnabled(exportCheckBox.isSelected());
      xmlFormatButton.setEnabled(exportCheckBox.isSelected());

      // One listener serves both format buttons and the export checkbox. It reads overwriteButton
      // and appendButton, which are assigned further down in this method, before the form is
      // shown.
      ItemListener il = new ItemListener()
         {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
               if (e.getStateChange() == ItemEvent.SELECTED)
               {
                  if (e.getSource() instanceof ResourceRadioButton)
                  {
                     ResourceRadioButton button = (ResourceRadioButton)e.getSource();
                     // The button text "TXT" or "XML", lowercased, becomes the extension used for
                     // the filter and the file name.
                     String format = button.getText().toLowerCase();
                     fileChooser.setExtensions( new String [] { format });
                     String filename = fileChooser.getEditor().getText();
                     if (StringUtils2.hasText(filename))
                     {
                        // Only a trailing .txt or .xml is swapped, in any letter case. For
                        // example, choosing XML cuts "out.txt" to "out" and passes it to
                        // FileUtils3.withExtension with "xml". A name such as "out.csv", or one
                        // without a dot, is left as typed.
                        int extensionPos = filename.lastIndexOf(".");
                        if (extensionPos != -1)
                        {
                           String fileExt = filename.substring(extensionPos).toLowerCase();
                           if (".xml".equals(fileExt) || ".txt".equals(fileExt))
                           {
                              filename = filename.substring(0, extensionPos);
                              filename = FileUtils3.withExtension(filename, format);
                              fileChooser.getEditor().setText(filename);
                           }
                        }
                     }

                     if ("xml".equals(format))
                     {
                        // Choosing XML forces overwrite and disables append; choosing TXT enables
                        // both again.
                        overwriteButton.setSelected(true);
                        appendButton.setEnabled(false);
                     }
                     if ("txt".equals(format))
                     {
                        overwriteButton.setEnabled(true);
                        appendButton.setEnabled(true);
                     }
                  }
               }

               // This branch is checked apart from the SELECTED test above, so it handles the
               // checkbox being both selected and cleared.
               if (exportCheckBox.equals(e.getSource()))
               {
                  boolean state = exportCheckBox.isSelected();
                  formatLabel.setEnabled(state);
                  txtFormatButton.setEnabled(state);
                  xmlFormatButton.setEnabled(state);
                  overwriteButton.setEnabled(state);
                  // appending is not offered for XML output
                  appendButton.setEnabled(state && !xmlFormatButton.isSelected());
               }
            }
         };

      txtFormatButton.addItemListener(il);

      xmlFormatButton.addItemListener(il);
      exportCheckBox.addItemListener(il);

      row++;

      txt = "Append in existing file";
      appendButton = new ResourceRadioButton("Append", false, Strings2.ReportPowerOptDialog_APPEND_IN_EXISTING_FILE);

      txt = "Overwrite the existing file";
      overwriteButton = new ResourceRadioButton("Overwrite", true, Strings2.ReportPowerOptDialog_OVERWRITE_EXISTING_FILE);

      bg = new ButtonGroup();
      bg.add(appendButton);
      bg.add(overwriteButton);

      // The initial enabled state of the mode buttons mirrors the export checkbox.
      appendButton.setEnabled(exportCheckBox.isSelected());
      overwriteButton.setEnabled(exportCheckBox.isSelected());

      fp.addComponentRow(2, row, overwriteButton, false);
      fp.addComponentRow(3, row, appendButton, true);

      // extra space for vertical fill during window resize
      fp.addComponentRow(0, row, Box.createVerticalGlue(), true);

      row++;
      txt = "Open in a new tab";
      // The initial state comes from the preference stored under getPreferenceKey and defaults to
      // true when nothing has been saved.
      openInTabCheckBox = new CheckBox(txt, ColorScheme.getInstance().getBoolean(getPreferenceKey(), true), Strings2.ReportPowerOptDialog_OPEN_IN_NEW_TAB);
      openInTabCheckBox.setMnemonic('B');
      fp.addComponentRow(0, row, openInTabCheckBox, true);

      updateFileChooserState();
      return fp;
   }


   @Override
   public void submit()
   {
      // Saved before the task is created because the task's constructor reads this preference, not
      // the checkbox.
      ColorScheme.getInstance().setBoolean(getPreferenceKey(), openInTabCheckBox.isSelected());
      
      super.submit();

      PowerOptReportTask t = new PowerOptReportTask();
      new ProgressDialog(view.getParentFrame(), t).start();
   }


   /** Task that runs the power optimization report.
    */
   private class PowerOptReportTask extends MessageDialogBase
   {
      private ReportDataSource savedSession = null;
      private boolean appendMode;

      PowerOptReportTask()
      {
         // openInNewTab holds the negated preference, so it is true only when the checkbox was
         // cleared.
         boolean openInNewTab = ! ColorScheme.getInstance().getBoolean(getPreferenceKey(),true);

         String name = resultsNameField.getText();

         if (resultsNameExists(name))
         {
            // With the preference set, suffixes "(1)", "(2)", ... are tried on the original name
            // until one is free. For example, if "power_opt_1" and "power_opt_1(1)" are both
            // taken, the result is "power_opt_1(2)".
            if (!openInNewTab)
            {
               String nameCopy = name;
               int counter = 1;
               while (resultsNameExists(name))
               {
                  name = nameCopy + "(" + counter + ")";
                  counter++;
               }
            }
            // The field is updated because execute reads the name from it again.
            if (!resultsNameField.getText().equals(name))
               resultsNameField.setText(name);
               
            // After a name clash, no active report is remembered.
            if(openInNewTab)
               openInNewTab = false;
         }

         // remember the active report so that it can be focused again afterwards
         if (openInNewTab)
         {
            // The active report is remembered only when the name was new and the preference was
            // cleared. savedSession is null when the view has no power optimization results view.
            GenericReportView report = view.getPowerOptResults();
            savedSession = (report != null) ? report.getActiveReport() : null;
         }
      }


      private boolean resultsNameExists(final String name)
      {
         return resultsStore.containsName(name);
      }

      @Override
      public String getName()
      {
         return getTitle();
      }


      @Override
      public String getProgressMessage()
      {
         return CommandId.REPORT_POWER_OPTIMIZATION.getLabel() + "...";
      }


      @Override
      public boolean isCancellable()
      {
         return false;
      }


      @Override
      public void execute()
      {
         // The status object is fetched first so that the outcome can be recorded on it at the
         // end.
         final TaskStatus currentStatus = TclCommandManager.getCurrentStatus();

         int retVal = 0;
         String name = resultsNameField.getText();
         String destination = "";
         String format = "";
         // destination and appendMode are set only when exporting. Otherwise destination stays
         // empty and appendMode keeps its previous value, which starts as false.
         if (exportCheckBox != null && exportCheckBox.isSelected())
         {
            destination = fileChooser.getResolvedText();
            appendMode = appendButton.isSelected();
         }

         // When StringUtils2.hasText rejects the name, no report runs and retVal stays 0, so the
         // status is still set to STATUS_DONE.
         if (StringUtils2.hasText(name))
         {
            if (!destination.isEmpty())
            {
               // The format is passed as "text" or "xml" only with a destination; without one it
               // is the empty string.
               format = txtFormatButton.isSelected() ? "text" : "xml";
            }
            retVal = CommandExecutor.reportPowerOptimization(view.getProject(), view.getSession(), name, destination, format, appendMode);
         }

         // Any nonzero return code from CommandExecutor marks the task as failed.
         currentStatus.setState(retVal != 0 ? TaskStatus.STATUS_FAILED : TaskStatus.STATUS_DONE);
      }


      @Override
      public void onTaskEnded(final int status)
      {
         final boolean failed = (status == TaskStatus.STATUS_FAILED);

         // The remembered report is refocused only after success. It is then cleared so that it is
         // not reused.
         if (!failed && savedSession != null)
         {
            view.getPowerOptResults().focusReport(savedSession);
         }
         savedSession = null;
      }


      @Override
      public boolean isBlocking()
      {
         // The task is blocking, runs in the foreground and cannot be cancelled.
         return true;
      }


      @Override
      public boolean isRunInBackground()
      {
         return false;
      }
   }

   private void updateFileChooserState()
   {
      // The guard covers calls made before createBodyComponent has assigned fileChooser.
      if (fileChooser != null)
      {
         fileChooser.setEnabled(exportCheckBox.isSelected());
      }
   }

   protected String getPreferenceKey()
   {
      // The key is derived from the dialog title. The checkbox default, submit and the task's
      // constructor all use this same key.
      return LayoutOpenUtils.newTabPreferenceKey(getTitle());
   }
}
