/*
 * Opens hierarchy blocks or the block designs behind repository blocks, depending on the primary
 * selection. A hierarchy container opens every selected hierarchy block; a repository block with a
 * block design opens or creates the block designs of the selected repository blocks; anything else
 * opens the design's top block. In the repository case, diagrams that already exist are opened
 * first, then a modal task creates missing designs and opens the editable ones, with pending
 * diagram names handed to the IP integrator view.
 */
package ui.views.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import javax.swing.JOptionPane;

import ui.bdcmd.BlockDesignCommands;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.data.addr.BlockContainerData;
import ui.data.addr.ReposBlock;
import ui.data.design.SrcFile;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.utils.swing.HOptionPane;
import ui.views.project.ProjectAwareCommand;
import ui.views.designs.DesignStage;
import ui.views.designs.IntegratorViewManager;
import ui.views.systembuilder.BlockDesignView;

public class OpenRsbHierarchyBlockAction extends ProjectAwareCommand
{
  //contains system builder to access design objects
  private BlockDesignView systemBuilder;
  /**
   * When true, an upgraded block's integrator diagram is preferred over its plain diagram if it
   * has one.
   */
  private boolean useIpIntegrator;

  public OpenRsbHierarchyBlockAction(BlockDesignView systemBuilder)
  {
    super(systemBuilder);
    this.systemBuilder = systemBuilder;
  }

  public OpenRsbHierarchyBlockAction(BlockDesignView systemBuilder, boolean useIpIntegrator)
  {
    this(systemBuilder);
    this.useIpIntegrator = useIpIntegrator;
  }

  @Override
  public boolean isVisibleDefault()
  {
    return true;
  }

  @Override
  protected boolean isAvailable()
  {
    return true;
  }

  @Override
  public String getHandlerName()
  {
    return "OpenRSBHierarchyBlock";
  }

  @Override
  protected void run()
  {
    SelectableObject sel = projectView.getSelectionManager().getPrimarySelection();
    if (sel instanceof BlockContainerData) {
      Collection col = systemBuilder.getSelectionManager().getSelected(RsbObjectType.RSB_HIERBLOCK);
      for (Iterator it = col.iterator(); it.hasNext(); ) {
        // Each selected hierarchy block is cast to BlockContainerData and opened.
        systemBuilder.getDesignPanel2().openHierBlock(((BlockContainerData) it.next()));
      }
    } else if (sel instanceof ReposBlock && ((AnchorNode)sel).hasBlockDesign()) {
      // collect selected repository blocks
      ArrayList<ReposBlock> reposBlocks = new ArrayList<>();
      boolean hasOpenBlock = false;
      for (SelectableObject object : systemBuilder.getSelectionManager().getSelected(RsbObjectType.RSB_BLOCK)) {
        AnchorNode anchorNode = (AnchorNode)object;

        if (anchorNode.hasBlockDesign())
          reposBlocks.add((ReposBlock)anchorNode);

        // Any editable selected node turns the dialog title into "Open Block Design", even one
        // without a block design.
        if (anchorNode.isEditable())
          hasOpenBlock = true;
      }

      Iterator itr = reposBlocks.iterator();
      while (itr.hasNext()) {
        ReposBlock block = (ReposBlock) itr.next();
        if (block.isUpgraded()) {
          // open block diagram
          long diagramId = 0;
          // Diagram id 0 means no diagram yet; such blocks are skipped here and get a design
          // created in the task below.
          if (block.hasIntegratorDiagram() && useIpIntegrator)
            diagramId = block.getIntegratorDiagramId();
          else
            diagramId = block.getDiagramId();
          if (diagramId != 0)
            ((IntegratorViewManager)systemBuilder.getMainView().getStageView(DesignStage.IP_INTEGRATOR)).openDiagram(diagramId);
        }
      }
      
      final String dialogTitle = hasOpenBlock ? "Open Block Design" : "View Block Design";

      final Task task = new Task() {

        @Override
        public String getTitle() {
          return dialogTitle;
        }

        @Override
        public String getProgressMessage()
        {
          return "Opening block design";
        }

        @Override
        public boolean isCancelable()
        {
          return false;
        }

        @Override
        public void moveSources()
        {
          // map block design names to their diagram names
          HashMap<String, ArrayList<String>> pendingPathsByDesign = new HashMap<String, ArrayList<String>>();

          Iterator itr = reposBlocks.iterator();
          while (itr.hasNext()) {
            ReposBlock block = (ReposBlock) itr.next();
            if (block.isUpgraded()) {
              // It's an upgraded repository block - create new block design
              if (block.getDiagramId() == 0) {
                BlockDesignCommands.createBlockDesign(projectView.getProject(), block);
              }
            } else if (block.isEditable()) {
              String diagramName = block.getDiagramName();
              // The entry is created even when the diagram name is empty, so the design is still
              // opened with an empty pending list.
              ArrayList<String> blocks = pendingPathsByDesign.get(block.getDesignName());
              if (blocks == null) {
                blocks = new ArrayList<String>();
                pendingPathsByDesign.put(block.getDesignName(), blocks);
              }
              if (diagramName != null && diagramName.length() > 0) {
                blocks.add(diagramName);
              }
              pendingPathsByDesign.put(block.getDesignName(), blocks);
            }
          }
          // open the mapped block designs
          if (pendingPathsByDesign.size() > 0) {
            ArrayList<SrcFile> allFiles = projectView.getProject().getDesigns().getAllEnabledFiles();
            Iterator<SrcFile> designIt = allFiles.iterator();
            while (designIt.hasNext()) {
              SrcFile srcFile = designIt.next();

              // A design is opened only if an enabled file has exactly the design's name; removing
              // the key keeps each design to a single open.
              if (pendingPathsByDesign.containsKey(srcFile.getName())) {
                ((IntegratorViewManager)projectView.getMainView().getStageView(DesignStage.IP_INTEGRATOR)).setPendingPaths(pendingPathsByDesign.get(srcFile.getName()));
                pendingPathsByDesign.remove(srcFile.getName());
                BlockDesignCommands.openBlockDesign(projectView.getProject(), srcFile.getCompositeFile());
              }

              // The scan stops early once every mapped design has been opened.
              if (pendingPathsByDesign.size() == 0)
                break;
            }
          }
        }

        @Override
        public void setProgress(int progress)
        {

        }

        @Override
        public boolean isModal()
        {
            return true;
        }

        @Override
        public boolean isProgressVisible()
        {
          return false;
        }
      };

      // With two or more blocks the user confirms first; only CANCEL_OPTION stops the task, which
      // then creates and opens nothing.
      if (reposBlocks.size() > 1) {
        final String dialogMessage = "'" + reposBlocks.size() + "' selected blocks have blocks designs. Would you like to open them?";

        int message = HOptionPane.showMessageOfType(frame, dialogMessage, "View Block Design", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (message == JOptionPane.CANCEL_OPTION)
          return;
      }

      new ProgressDialog(projectView.getViewComponent(), task).start();

    } else {
      // Neither a hierarchy container nor a repository block with a design: the top block is
      // opened.
      systemBuilder.getDesignPanel2().openHierBlock(systemBuilder.getBlockDesign().getTopBlock());
    }
  }
}
