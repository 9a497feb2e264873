/*
 * Re-opens customization of a selected IP. isAvailable decides from the first selected object that
 * is either a source file with a known instance or a core definition. run acts only on the first
 * selected object that maps to an available core-type source file. For an editable or regenerable
 * definition, block-design cells are redirected to their block design with a warning, and other
 * instances go to ErrorActionRunner. Instances with no definition go there too.
 */
package ui.views.ipcommands;

import java.util.Collection;

import ui.data.SelectableObject;
import ui.data.coregen.CoregenBlock;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.CounterUtils;
import ui.data.coregen.IpCatalogActions;
import ui.data.coregen.IpInstance;
import ui.data.coregen.Vlnv;
import ui.data.design.BlockContainer;
import ui.data.design.CompositeFile;
import ui.data.design.Node2;
import ui.data.design.SrcFile;
import ui.dlg.compatible.ErrorActionRunner;
import ui.frmwork.CommandId;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.designs.DesignStage;
import ui.views.systembuilder.BlockDesignView;
import javax.swing.JOptionPane;

// Action that re-customizes the selected IP
public class RecustomizeCoreAction extends IpCommandBase
{
   /**
    * Constructor.
    * @param designWindow Window view linked to this action.
    */
   public RecustomizeCoreAction(ProjectDesignWindow designWindow)
   {
      super(designWindow);
   }

   @SuppressWarnings("unchecked")
   @Override
   public boolean isAvailable()
   {
      // Stays false when the project is not RTL or no selected object settles the answer.
      boolean result  = false;
      if (project.isRtlDesign())
      {
         // Built from the project's part, for the catalog availability check below.
         CoregenBlock coreGen = new CoregenBlock(project.getPart());
         Collection <SelectableObject> selected = projectView.getProjectDataJ().getSelectedObjects();
         CounterUtils counterUtils = project.getIpMgr().getCounters();
         for (SelectableObject object : selected)
         {
            if (object instanceof SrcFile)
            { // source file was selected from Project
               IpInstance core = project.getIpMgr().findIpInstance(((SrcFile)object));
               if (core != null)
               {
                  // The first source file with an instance decides: an instance without a parent
                  // file is always available; otherwise checkCounters must pass and isMigCore must
                  // be false.
                  if (core.getParentFile() == null)
                     return true;
                  else
                  {
                     // The non-short-circuit & evaluates both operands; since isMigCore only
                     // compares strings, the result equals that of &&.
                     return core.checkCounters(counterUtils) & !isMigCore(core.getVlnv());
                  }
               }
            }
            else if (object instanceof CoreDefinition)
            {
               CoreDefinition core = (CoreDefinition)object;
               // A selected catalog definition decides instead: it must be available for the
               // part-based CoregenBlock and be supported.
               return core.isAvailableIn(coreGen, false) && core.isSupported();
            }
         }
      }
      return result;
   }

   /**
    * Re-customizes the first selected IP.
    */
   @Override
   public void run()
   {
      if (projectView.checkReadOnlyProject())
      {
         Collection<SelectableObject> selected = projectView.getProjectDataJ().getSelectedObjects();
         for (SelectableObject object : selected)
         {
            // Objects that are not an available core-type source file, either directly or through
            // a Node2, are skipped and the scan continues.
            SrcFile file = toSrcFile(object);
            if (file == null)
               continue;

            IpCatalogActions manager = project.getIpMgr();

            IpInstance core = manager.findIpInstance(file);
            CoreDefinition def = manager.findCoreDefinition(file);
            if(core != null)
            {
               if(def != null)
               {
                  boolean isEditable = def.isEditable();
                  boolean isRegenerable = def.isRegenerable();
                  // A definition that is neither editable nor regenerable ends the command without
                  // any message.
                  if(!(isEditable||isRegenerable))
                     break;
                  String bdName = "";
                  String bdFile = "";

                  if(core.isBlockCell())
                  {
                     CompositeFile bdComp = core.getSourceFile().getParentCompFile();
                     if(bdComp!=null)
                     {
                        SrcFile parentFile = bdComp.getParentSrcFile();
                        if(parentFile!=null)
                        {
                           bdFile = parentFile.getName();
                           if(bdComp.isCopiedBDFile())
                           {

                              // For a copied block-design file the name gets a .bd suffix so the
                              // container can look up its variant source; that source's parent
                              // file name then replaces the copy's name in the message.
                              bdFile = StringUtils2.ensureSuffix(bdFile, ".bd");
                              BlockContainer container = bdComp.getAssociatedBlkCon();
                              if(container != null)
                              {
                                 CompositeFile sourceBDFile= container.getVariantSource(bdFile);
                                 if(sourceBDFile != null)
                                 {
                                   bdFile = sourceBDFile.getParentSrcFile().getName();
                                 }
                              }
                           }

                           // Get the block design name
                           for (ProjectDesignWindow designWindow :
                                projectView.getTopView().getViewsOfStage(DesignStage.IP_INTEGRATOR).getViews())
                           {
                              // The BD name is taken from the IP integrator view whose design file
                              // is this parent file; if several match, the last one wins.
                              if (parentFile.equals(((BlockDesignView)designWindow).findDesignFile()))
                              {
                                 bdName = designWindow.getProjectBase().getName();
                              }
                           }
                        }
                     }
                     String message = "'" + file.getName() + "' IP is part of a block design. ";

                     String bdMessage = "";
                     // An open block design's name is preferred in the message, then the file
                     // name; if neither is known, the message says only that the IP is part of a
                     // block design.
                     if(bdName.length() > 0)
                        bdMessage = "Please use the block design '" + bdName + "' to customize the IP.";

                     else
                     {
                        if(bdFile.length() > 0)
                           bdMessage = "Please open the block design '" + bdFile + "' and customize the IP.";
                     }

                     message = message + bdMessage;
                     HOptionPane.showTranslated(projectView.getWindow(), message, CommandId.RECUSTOMIZE_CORE.getDisplayName(true), JOptionPane.WARNING_MESSAGE);

                     // Block-design cells never reach ErrorActionRunner.
                     break;
                  }
                  // Non-cell instances with an editable or regenerable definition are passed to
                  // ErrorActionRunner with a null second argument.
                  ErrorActionRunner errorHandler = new ErrorActionRunner(projectView);
                  errorHandler.run(core, null);
               }

               else
               {
                  // Without a definition the instance is passed on the same way, with no
                  // editability check.
                  ErrorActionRunner errorHandler = new ErrorActionRunner(projectView);
                  errorHandler.run(core, null);
               }
            }
            // only the first IP file of the selection is handled
            break;
         }
      }
   }

   /**
    * Convert selected object to a SrcFile or null.
    * @param selected Object to be converted.
    * @return file Obtained source file or null if invalid.
    */
   private SrcFile toSrcFile(SelectableObject selected)
   {
      // A direct source file is checked first; a Node2 contributes its own source file under the
      // same core-type and availability tests.
      SrcFile file = null;
      if (selected != null && (selected instanceof SrcFile) &&
          ((SrcFile)selected).getFileType().isCoreType() &&
          ((SrcFile)selected).isAvailable())
      {
         file = (SrcFile)selected;
      }
      else if (selected != null && (selected instanceof Node2) &&
               ((Node2)selected).getSourceFile() != null &&
               ((Node2)selected).getSourceFile().getFileType().isCoreType() &&
               ((Node2)selected).getSourceFile().isAvailable())
      {
         file = ((Node2)selected).getSourceFile();
      }
      return file;
   }

   /**
    * Returns the handler name of this action.
    *
    * @return Handler key for this action.
    */
   @Override
   public String getHandlerName()
   {
      return "RecustomizeCore";
   }

   private boolean isMigCore(Vlnv vlnv)
   {
      // Only vendor, library and name are joined, so every version of that core matches; compareTo
      // returning 0 is plain string equality.
      String myCore = vlnv.getVendor() + ":" + vlnv.getLibraryName() + ":" + vlnv.getName();
      String migName = "xilinx.com:ip:mig_ddrx_phy";
      return (myCore.compareTo(migName) == 0);
   }
}
