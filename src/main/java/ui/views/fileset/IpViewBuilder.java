/*
 * Builds the IP view tree. For each design or IP file set, every visible top-level composite
 * source gets a node under its file-type group, with one status group per visible generation
 * target holding that target's generated files, plus the composite's externally added sources.
 * Block-design composites pause file-set updates while they are built, and clearTree resumes them.
 * Groups touched during a build are marked as no longer pending only after all their files are
 * added.
 */
package ui.views.fileset;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.common.NoneObject;
import ui.data.design.CompositeFile;
import ui.data.design.CompositeFile.GenerationState;
import ui.data.design.FileSet;
import ui.data.design.FileType;
import ui.data.design.GenerationTarget;
import ui.data.design.GenerationTargetIter;
import ui.data.design.SrcFile;
import ui.data.design.SrcFileIter;
import ui.data.design.GraphManager;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.views.designtree.BaseDesignNode;
import ui.views.designtree.FileNameNode;
import ui.views.designtree.FlaggedFileNode;
import ui.views.designtree.OptionNode;
import ui.views.designtree.StatusNode;
import ui.views.designtree.ToggleNode;

public class IpViewBuilder extends SourceTreeModel {

  public IpViewBuilder(ProjectManager projectMgr) {
    super(projectMgr);
  }

  @Override
  public ViewSection getSection() {
    return ViewSection.IP;
  }

  @Override
  protected synchronized void clearTree() {
    super.clearTree();

    // resume paused updates
    fileSet.setPaused(false);
  }

  // build the IP nodes of a file set
  @Override
  protected void addFileSet(FileSet fs) {
    // only design and ip file sets are shown
    if (!fs.getFileSetType().isDesignSrcs() && !isIpKind(fs)) {
      return;
    }
    if (GraphManager.isDebugEnabled()) {
      AppEnvironment.printLine("build begin " + getSection().getName() + 
        " (IP model) " + fs.getName() + " thread = " + 
        Thread.currentThread().getName());
    }

    // collect the file type groups to finish them after adding their files
    ArrayList<OptionNode> targetList = new ArrayList<OptionNode>();
    for (Object obj : fs.getAllSrcFiles()) {
      SrcFile svf = (SrcFile) obj;
      if (!isNodeVisible(svf)) {
        continue;
      }
      // Only composite files get nodes here; plain sources are skipped.
      if (!svf.hasCompositeExtension()) {
        continue;
      }

      // build the composite
      FileType ft = svf.getFileType();
      // Nothing in this builder unpauses before clearTree runs, so a single block design keeps
      // updates paused for the rest of the build.
      if (ft.isBlockDesign()) {
        // pause updates while building
        fileSet.setPaused(true);
      }

      OptionNode optNode = getFileTypeGroup(getRootNode(), ft, true);
      // After the loop, the selection is the group of the last composite added.
      selectionNode = optNode;
      // Several composites can share one group, so the check keeps each group in the list once and
      // it is finished only once.
      if (!targetList.contains(optNode)) {
        targetList.add(optNode);
      }
      addIpNode(optNode, svf);
    }

    // finish the file type groups
    for (OptionNode opt : targetList) {
      opt.setPending(false);
    }

    if (GraphManager.isDebugEnabled()) {
      AppEnvironment.printLine("build end " + getSection().getName() + 
        " (IP model) " + fs.getName() + " thread = " + 
        Thread.currentThread().getName());
    }
  }

  @Override
  protected boolean isNodeVisible(SrcFile svf) {
    // A file that belongs to a parent composite is hidden, so nested composites appear only
    // through their parent rather than as top-level IP nodes.
    return super.isNodeVisible(svf) && svf.getParentCompFile() == null;
  }

  private ToggleNode addIpNode(BaseDesignNode parent, SrcFile svf) {
    ToggleNode node = null;

    CompositeFile cf = svf.getCompositeFile();
    if (cf == null) {
      // The null return is harmless because addFileSet ignores the result.
      return node;
    }

    // handle reference files
    FileNameNode fNode = null;
    if (svf.getFileType().isReference()) {
      fNode = new FlaggedFileNode(svf);
    } else {
      fNode = new FileNameNode(svf);
    }
    addObjectNode(svf, fNode);
    parent.add(fNode);
    // top-level node
    FileNameNode rootNode = fNode;

    // add a category for each visible generation target
    GenerationTargetIter it = cf.createGenerationTargetsIter();
    while (it.hasNext()) {
      GenerationTarget tc =  it.nextTarget();
      // Hidden targets get no category and their generated files are not shown.
      if (tc.isHiddenInGui()) {
        continue;
      }
      addCategory(rootNode, cf, tc.getName());
    }

    // add any externally-added files to the composite file node
    for (Object obj : cf.getExternallyAddedSources()) {
      SrcFile svf2 = (SrcFile) obj;
      addSourceNode(rootNode, svf2, false, false);
    }

    return fNode;
  }

  private void addCategory(BaseDesignNode parent, CompositeFile cf, String targetName) {
    SrcFileIter fIt = cf.createGUIGeneratedBySrcIter(targetName);
    // A target with no GUI-generated files gets no group at all.
    if (fIt.hasNext()) {
      String label;
      GenerationState state = GenerationState.UNSUPPORTED;
      // The empty target name collects files not tied to any target; it gets a fixed label and
      // keeps the UNSUPPORTED state instead of querying the composite.
      if (targetName.equals("")) {
        label = "Non-target Files";
      } else {
        state = cf.getGeneratedStateFor(targetName);
        label = cf.getGenerationTargetPrettyName(targetName);
      }
      StatusNode cNode = getTargetGroup(parent, targetName, label, state);

      for (SrcFile fv : fIt) {
        if (fv.getFileType().isHidden()) {
          continue;
        }
        addFileNode(cNode, false, null, fv, targetName);
      }
    }
  }

  private StatusNode getTargetGroup(BaseDesignNode parent, String target,
                                    String label, GenerationState state) {
    // Groups are matched by label, so a later call with the same label reuses the existing node
    // even when the target name differs.
    BaseDesignNode node = findChildByName(parent, label);
    if (node == null) {
      NoneObject obj = new NoneObject(ObjectType.NONE, label);
      node = new StatusNode(obj, label, target, state);
      addObjectNode(obj, node);
      parent.add(node);
    }
    return (StatusNode) node;
  }

  /**
   * Intentionally empty: this view does not rebuild per-library nodes.
   */
  @Override
  public void updateLibraryNode(FileSet fs) {}
}
