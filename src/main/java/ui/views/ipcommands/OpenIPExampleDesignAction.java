/*
 * Offers an IP's example design for opening when the project is RTL and the selection holds one
 * eligible core source file, or a block-design anchor whose legacy instance allows it. isAvailable
 * and run walk the same selection with similar filters built from the private predicates. run then
 * validates the file, resolves its IpInstance and file set, and shows ExampleLocationDialog. The
 * dialog collects a destination directory, an optional instance name for block-design cells and an
 * overwrite flag. On submit it hands them to ExampleOpenTask, which runs under a ProgressDialog
 * and calls DesignActions.openExampleProject with the core name.
 */
package ui.views.ipcommands;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import ui.PlanAheadTab;
import ui.bdcmd.DesignActions;
import ui.data.SelectableObject;
import ui.data.common.filter.StringList;
import ui.data.coregen.IpInstance;
import ui.data.design.CompositeFile;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.data.addr.AnchorNode;
import ui.data.addr.LegacyIpInstance;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.settings.pages.IpSettingsPage;
import ui.frmwork.CommandId;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.resources.help.Descriptions;
import javax.swing.JOptionPane;

// Action that opens the example design of the selected IP
public class OpenIPExampleDesignAction extends IpCommandBase
{
   /**
    * Example targets an IP may support, checked in this order.
    */
   private static final List<String> exampleNames =
           Arrays.asList("example", "example_synthesis", "example_simulation");

   /**
    * Constructor.
    * @param designView Window view linked to this action.
    */
   public OpenIPExampleDesignAction(ProjectDesignWindow designView)
   {
      super(designView);
   }

   // suppress warning about unchecked conversion to Collection<SelectableObject>
   @SuppressWarnings("unchecked") @Override
   public boolean isAvailable()
   {
      // Starts false, so a non-RTL project or an empty selection disables the action; it can
      // become true only through the single candidate below.
      boolean result = false;
      if (project.isRtlDesign())
      {
         Collection <SelectableObject> selected = projectView.getProjectDataJ().getSelectedObjects();

         SrcFile candidate = null;
         for (SelectableObject object : selected)
         {
            if (object instanceof AnchorNode)
            {
               AnchorNode anchor = (AnchorNode)object;
               // An anchor with a legacy instance decides availability alone and ends the scan at
               // once, even if core files were seen earlier in the selection.
               LegacyIpInstance legacy = projectView.getProjectBase().getBlockDesign().findInstance(anchor);
               if (legacy != null)
                  return legacy.isAvailableHere();
            }
            // A candidate must be a core-type source file that is not locked as shared source, not
            // in a locked composite file (a restricted instance is let through for both), not
            // read-only, and not in a running block run.
            if (object != null &&
                object instanceof SrcFile &&
                ((SrcFile)object).getFileType().isCoreType() &&
                !isSharedSourceDesign((SrcFile)object) &&
                !isLockedBlockDesign((SrcFile)object) &&
                !isCoreRestricted((SrcFile)object) &&
                !DesignActions.isBlockRunRunning((SrcFile)object))
            {
               // A second eligible file makes the selection ambiguous, so availability is refused;
               // for example, two eligible core files give false even if the first had an example
               // target.
               if (candidate != null)
                  return false; // second candidate
               else
               {
                  candidate = (SrcFile)object;
                  // Availability follows only from whether the first candidate has a supported
                  // example target; the loop keeps going solely to catch a second candidate.
                  result = StringUtils2.isNotEmpty(findExampleName(candidate));
                  // Continue even after candidate selected. Looking for a second one.
               }
            }
         }
      }
      return result;
   }

   /**
    * Returns true if the IP file is locked and its IP instance is not restricted.
    */
   private boolean isSharedSourceDesign(SrcFile ipNode)
   {
      // Null input or an unlocked file counts as not shared; a locked file counts as shared unless
      // the manager finds an instance whose usage is restricted, so a locked file with no found
      // instance returns true.
      if (ipNode != null && ipNode.getAttrs().isLocked())
      {
         IpInstance inst = project.getIpMgr().findIpInstance(ipNode);
         if (inst != null && inst.getUsage().isRestricted())
            return false;
         return true;
      }
      return false;

   }

   /**
    * Same rule as isSharedSourceDesign, but keyed on the lock of the file's composite file; a
    * missing composite counts as unlocked. ipNode is dereferenced without a null check, so callers
    * pass only non-null files.
    */
   private boolean isLockedBlockDesign(SrcFile ipNode)
   {
      CompositeFile compFile = ipNode.getCompositeFile();
      if (compFile != null && compFile.isLocked())
      {
         IpInstance inst = project.getIpMgr().findIpInstance(ipNode);
         if (inst != null && inst.getUsage().isRestricted())
            return false;
         return true;
      }
      return false;
   }

   /**
    * True only for a core-type file whose instance the manager finds and reports as read-only;
    * non-core files and files with no instance give false.
    */
   private boolean isCoreRestricted(SrcFile ipNode)
   {
      if (ipNode.getFileType().isCoreType())
      {
         IpInstance inst = project.getIpMgr().findIpInstance(ipNode);
         if (inst != null)
            return inst.isReadOnly();
      }
      return false;
   }

   /**
    * Returns the first entry of exampleNames that the composite file supports, so "example" wins
    * over the synthesis and simulation targets when several are supported. Returns null when there
    * is no composite file or no supported target; an unavailable file also yields null, because
    * isAvailable is tested for every target.
    */
   private String findExampleName(SrcFile ipNode)
   {
      CompositeFile compFile = ipNode.getCompositeFile();
      if (compFile != null)
         for (String example : exampleNames)
         {
            boolean supported = compFile.isTargetSupported(example);
            if (ipNode.isAvailable() && supported)
               return example;
         }
      return null;
   }

   /**
    * Asks for the location of the example design of the selected IP instance.
    */
   // suppress warning about unchecked conversion to Collection<SelectableObject>
   @SuppressWarnings("unchecked") @Override
   public void run()
   {
      // The command proceeds only when checkReadOnlyProject returns true; otherwise nothing
      // happens.
      if (projectView.checkReadOnlyProject())
      {
         Collection<SelectableObject> selected = projectView.getProjectDataJ().getSelectedObjects();

         // core and designSource are set together by the first selected object that qualifies; the
         // dialog opens only if core ends up non-null.
         IpInstance core = null;
         FileSet designSource = null;
         for (SelectableObject object : selected)
         {
            if (object instanceof AnchorNode)
            {
               AnchorNode anchor = (AnchorNode)object;
               core = projectView.getProjectBase().getBlockDesign().findInstance(anchor);
               if (core != null)
               {
                  designSource = core.getFileSet();
                  // A block-design instance without its own file set falls back to the project's
                  // default file set.
                  if (designSource == null)
                     designSource = project.getDesigns().getDefaultFileSet();

                  break; // block design instance found, stop looking
               }
            }
            // Non-file selections, including anchors whose lookup returned null, are skipped, as
            // are files locked in a block design or read-only.
            if (object == null || !(object instanceof SrcFile) || isLockedBlockDesign((SrcFile)object) ||
                (isCoreRestricted((SrcFile)object)))
               continue;

            StringList messages = new StringList();
            SrcFile ipNode = (SrcFile)object;
            // A true result from validateExample aborts the whole command and shows the collected
            // messages as a warning, even if later selected files could have qualified.
            if (project.getIpMgr().validateExample(ipNode, messages))
            {
               HOptionPane.showTranslated(
                     frame,
                     messages.getMessageText(),
                     "Open IP Example Design",
                     JOptionPane.WARNING_MESSAGE);
               return;
            }

            // A file is used only when it has a supported example target and the manager resolves
            // an instance for it; its own file set then becomes the design source. Otherwise the
            // scan moves on to the next selected object.
            if (StringUtils2.isNotEmpty(findExampleName(ipNode)))
            {
               core = project.getIpMgr().findIpInstance(ipNode);
               if (core != null)
               {
                  designSource = ipNode.getFileSet();
                  break;
               }
            }
         }

         if (core != null)
         {
            ExampleLocationDialog dialog = new ExampleLocationDialog(projectView.getWindow(), projectView, designSource, core);
            dialog.showCentered();
         }
      }
   }

   /**
    * Collects the destination, the optional instance name and the overwrite choice for one
    * instance, and starts ExampleOpenTask from submit.
    */
   private class ExampleLocationDialog extends StandardDialog2
   {
      /**
       * Shadows the outer action's project field; createBodyComponent reaches the outer one
       * explicitly through OpenIPExampleDesignAction.this.
       */
      private PlanAheadTab project;
      private IpInstance   core;
      private FileSet      designSource;

      private RecordableLabel directoryLabel;
      private FilePathField locationField;
      /**
       * Stays null unless the instance is a block-design cell, and submit checks for null before
       * reading it.
       */
      private ResourceTextField instanceNameField;
      private CheckBox overwriteCheckBox;

      /**
       * Constructor.
       *
       * @param owner Parent component for dialog.
       * @param prj Project associated with this dialog.
       * @param fSet File set of the IP.
       * @param compFile IP instance whose example is opened.
       */
      public ExampleLocationDialog(Component owner, PlanAheadTab prj, FileSet fSet, IpInstance compFile)
      {
         super(owner, CommandId.OPEN_IP_EXAMPLE_DESIGN.getDisplayName(true));
         project     = prj;
         core        = compFile;
         designSource = fSet;
         init();
      }

      @Override
      protected String getTitleText()
      {
         String title;
         String name = "ip";
         String version = "";
         // Block-design cells get a title without a directory name; other instances name the
         // directory as the core name plus "_ex", for example core name fifo gives 'fifo_ex'.
         if (core.isBlockCell())
         {
            title = "Specify a location where the example project directory will be placed.";
         }
         else
            title = "Specify a location where the example project directory '" +
                    core.getCoreName() + "_ex' will be placed.";

         return title;
      }

      @Override
      protected Component createBodyComponent()
      {
         FormPanel form = createTitledForm("Location");
         // The default destination comes from the IP settings page, resolved against the parent of
         // the outer action's project directory.
         String defaultLocation = IpSettingsPage.resolveExampleDir(
               FileUtils3.parentDirectory(OpenIPExampleDesignAction.this.project.getProjectDirPath()));
         String name = "ip";
         String coreName = core.getCoreName();
         // For block-design cells the chooser title uses the VLNV name instead of the core name.
         if (core.isBlockCell())
         {
            coreName = core.getVlnv().getName();
         }

         Descriptions.currentText = "Choose a directory where the example project directory will be placed.";
         directoryLabel = new RecordableLabel("Example project directory: ");
         String exampleTitle = "Choose location for example project directory '" + coreName + "_ex'";
         String fieldName = "Example project directory";
         locationField = new FilePathField(this, exampleTitle, defaultLocation,
                 false, true, PAResource3.OpenIPExampleDesign_EXAMPLE_PROJECT_DIRECTORY);
         locationField.setNormalizedPath(defaultLocation);

         directoryLabel.setLabelFor(locationField);
         directoryLabel.setDisplayedMnemonic('L');

         // row advances after the location row and, for block-design cells, after the
         // instance-name row, so the overwrite checkbox lands on row 1 or row 2.
         int row = 0;
         form.addComponentRow(0, row, directoryLabel, false);
         form.addComponentRow(1, row++, locationField, true);

         if (core.isBlockCell())
         {
            String tip = "Specify the IP instance name to use instead of the specified BD cell's IP name in the example design";
            instanceNameField = form.addTextFieldWithLabel(0, row++, "Specify the IP Instance Name: ",
                    "", null, true, true);
         }

         overwriteCheckBox = form.addCheckBox(0, row, "Overwrite existing example project",
                 true, PAResource3.OpenIPExampleDesign_OVERWRITE_EXISTING_EXAMPLE_PROJECT, true, true);
         return form;
      }

      @Override
      public Dimension getPreferredSize()
      {
         Dimension size = super.getPreferredSize();
         // Only the width is fixed, scaled from 550; the height is kept from the computed
         // preferred size.
         size.width = ComponentUtils.scaleFloat(550.0F);
         return size;
      }

      @Override
      public void submit()
      {
         // A null or empty checked path returns without calling super.submit() or starting any
         // task.
         String location = locationField.getCheckedText(true, true);
         if (location == null || location.isEmpty())
            return;

         // An empty string means no override name; this also holds for non-cell instances, where
         // the field does not exist.
         String editedInstanceName = "";
         if (instanceNameField != null && StringUtils2.isNotEmpty(instanceNameField.getText()))
         {
            // An invalid name shows an error and returns before super.submit() and before any task
            // is created.
            if (!StringUtils2.isValidName(instanceNameField.getText()))
            {
               HOptionPane.showTranslated(this, "Please enter a valid IP instance name.", "Invalid Entry", JOptionPane.ERROR_MESSAGE);
               return;
            }
            editedInstanceName = instanceNameField.getText();
         }
         super.submit();

         // The task runs in a ProgressDialog owned by the window of the dialog's project.
         ExampleOpenTask task = new ExampleOpenTask(designSource, core, location, editedInstanceName, overwriteCheckBox.isSelected());
         ProgressDialog dialog = new ProgressDialog(project.getWindow(), task);
         dialog.start();
      }
   }

   /**
    * Task that opens the example project of an IP.
    */
   private class ExampleOpenTask extends MessageDialogBase
   {
      private String location;
      private boolean overwrite;
      private IpInstance   core;
      private FileSet      designSource;
      private String       instanceName;
      /**
       * Constructor.
       * @param c IP instance whose example is opened.
       * @param loc Absolute path to the destination location
       */
      public ExampleOpenTask(FileSet fileSet, IpInstance c, String loc, String _instanceName, boolean overwriteExisting)
      {
         super(projectView);

         core  = c;
         designSource = fileSet;
         location = loc;
         instanceName = _instanceName;
         overwrite = overwriteExisting;
      }

      @Override
      public String getStartMessage()
      {
         return "Opening example...";
      }

      @Override
      public String getTitle()
      {
         return CommandId.OPEN_IP_EXAMPLE_DESIGN.getDisplayName(true);
      }

      @Override
      public boolean isCancelable()
      {
         // The task cannot be cancelled once started.
         return false;
      }

      @Override
      public String getDialogKey()
      {
         return "SHOW_CW_MSG_DIALOG_GENERATE";
      }

      @Override
      public void execute()
      {
         // Collection is begun before the open call runs.
         beginCollecting(true);

         project.getIpMgr();
         StringList list = new StringList();
         // The list passed on holds only this instance's core name.
         list.add(core.getCoreName());
         DesignActions.openExampleProject(project, designSource, location, instanceName, list, overwrite);
      }
   }

   /**
    * Returns the handler name of this action.
    *
    * @return Handler key for this action.
    */
   @Override
   public String getHandlerName()
   {
      return "OpenIPExampleDesign";
   }
}
