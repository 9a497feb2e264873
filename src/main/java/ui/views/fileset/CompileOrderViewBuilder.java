package ui.views.fileset;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.common.NoneObject;
import ui.data.design.DesignGraphManager.DesignUsage;
import ui.data.design.DesignGraph;
import ui.data.design.FileSet;
import ui.data.design.FileSetType;
import ui.data.design.GraphManager;
import ui.data.design.IpDesign;
import ui.data.design.SrcFile;
import ui.data.design.SrcFileIter;
import ui.project.ProjectManager;
import ui.project.ProjectManager.SourceMgmtMode;
import ui.frmwork.events.GuiEvent;
import ui.utils.AppEnvironment;
import ui.views.designtree.BaseDesignNode;
import ui.views.designtree.ConfigNode;
import ui.views.designtree.ContainerNode;

/**
 * Builds the compile order view of the file sets.
 */
public class CompileOrderViewBuilder extends SourceTreeModel {

  public CompileOrderViewBuilder(ProjectManager project) {
    super(project);
  }

  @Override
  public ViewSection getSection() { return ViewSection.COMPILE_ORDER; }

  /** 
   * Builds the compile order nodes for a file set.
   */
  @Override
  protected void addFileSet(final FileSet fs) {
    boolean isDesign = isExpandable(fs);
    boolean isSim = isSimulationKind(fs);
    boolean isCompile = isCompileOrderKind(fs);
    boolean isIp = isIpKind(fs);

    selectionNode = getRootNode();
    DesignUsage use = fileSet.getUsage();
    // A set is shown only when its simulation kind matches the usage: simulation sets only for
    // SIMULATION usage, and all other sets only for other usages.
    if ((use.equals(DesignUsage.SIMULATION) && !isSim) || 
       (!use.equals(DesignUsage.SIMULATION) && isSim)) {
      return;
    }

    // Compile-order sets must be the active design source, simulation sets the active simulation
    // design, and design sets the first synthesis set; any other set of these kinds adds no nodes.
    if ((isCompile && !isTopDesign(fs)) || 
        (isSim && !isSelectedDesign(fs)) || 
        (isDesign && !fs.equals(getActiveDesign()))) {
      return;
    }

    if (GraphManager.isDebugEnabled()) {
      AppEnvironment.printLine("build begin " + getSection().getName() + 
        " (flat model) " + fs.getName() + " thread = " + 
        Thread.currentThread().getName());
    }

    ConfigNode libNode = getLibraryGroup(fs.getFileSetType());
    ContainerNode setNode = null;

    SrcFile defFile = fileSet.getDefaultFile(fs);
    if (isIp) {
      // reuse the existing node of this file set
      BaseDesignNode n = findChildByName(libNode, fs.getName());
      // The existing node's children are cleared so that a rebuild does not add its files a second
      // time.
      if (n != null) {
        setNode = (ContainerNode) n;
        setNode.removeAllChildren();
      } else {
        setNode = createFileSetNode(libNode, fs);
      }
    }

    if (isCompile) {
      addSynthesisNodes(fs, use, libNode);

    } else if (isSim) {
      addSourceNodes(fs, libNode, defFile);

    } else {

      // IP sets put their files under their own set node; other sets put them directly under the
      // library group.
      BaseDesignNode base = (setNode != null) ? setNode : libNode;

      // add the fileset files
      addItemNodes(fs.getSrcFileIterator(), base, defFile);

      // add the constraint files of ip file sets in their own group
      if (isIp) {
        FileSetType type = FileSetType.getConstrs();
        NoneObject obj = new NoneObject(ObjectType.NONE, type.toString());
        ConfigNode cNode = new ConfigNode(obj, type);

        addSynthesisNodes(fs, use, cNode);
        // The constraints group is attached and registered only when it received at least one
        // file, so an empty group is never shown.
        if (cNode.getChildCount() > 0) {
          base.add(cNode);
          addObjectNode(obj, cNode);
        }
      }
    }

    // if there are additional sources, add them
    attachLibraryNodes(fs, libNode, setNode);
    
    if (GraphManager.isDebugEnabled()) {
      AppEnvironment.printLine("build end " + getSection().getName() + 
        " (flat model) " + fs.getName() + " thread = " + 
        Thread.currentThread().getName());
    }
  }

  private void addSourceNodes(FileSet fs, BaseDesignNode parentNode, 
                              SrcFile defFile) {
    // only simulation sets are shown here; in source management mode ALL the
    // compile order of the design graph is used when available
    if (fs.getFileSetType().isSimulation()) {
      if (fileSet.isManagedMode() && 
          project.getSourceMgmtMode().equals(SourceMgmtMode.ALL)) {
        project.getDesignGraph();
        DesignGraph g = project.getDesigns().getGraph(fs);
        if (g != null) {
          addItemNodes(g.getCompileOrder(), parentNode, defFile);
          return;
        }
      }
      // Without a design graph, the active design's files, if any, are listed first and the
      // simulation set's own files after them.
      FileSet topFs = getActiveDesign();
      if (topFs != null) {
        addItemNodes(topFs.getSrcFileIterator(), parentNode, defFile);
      }
      addItemNodes(fs.getSrcFileIterator(), parentNode, defFile);
    }    
  }

  private void addSynthesisNodes(FileSet fs, DesignUsage use, 
                                 BaseDesignNode node) {
    SrcFile defFile = fs.getConstraintsFile();
    IpDesign ipDes = new IpDesign();
    FileSet topFs = getActiveDesign();
    if (topFs == null) {
      return;
    }
    // for synthesis, composite files are kept only if retainForSynth is not set
    boolean forSyn = true;
    boolean forSim = false;
    if (use.equals(DesignUsage.SYNTHESIS)) {
      // Under SYNTHESIS, composite files are kept only when the retain flag is off; for every
      // other usage they are always kept. Simulation collection is always off here.
      forSyn = FeatureFlags.getInstance().getBoolean("project.compositeFile.retainForSynth") ? false : true;
    }
    fileSet.collectSources(ipDes, use, topFs, fs, forSyn, forSim);

    for (SrcFile file : ipDes.getSources()) {
      if (!isNodeVisible(file)) {
        continue;
      }

      boolean isDef = defFile == null ? false : defFile.equals(file);
      BaseDesignNode target = node;
      if (file.getFileType().isUnsupported()) {
        target = getNamedFileTypeGroup(node, file.getFileType(), "Unsupported Constraints", false);
      }
      addSourceNode(target, file, isDef, false);
    }
  }

  private void addItemNodes(SrcFileIter it, BaseDesignNode node, 
                            SrcFile defFile) {
    for (SrcFile file : it) {
      if (!isNodeVisible(file)) {
        continue;
      }
      boolean isDef = (defFile == null) ? false : defFile.equals(file);

      // enabled unreferenced files go into the 'Unreferenced' group
      BaseDesignNode base = node;
      // Only enabled unreferenced files are grouped; disabled ones stay under the given node.
      if (file.getAttrs().isUnreferenced() && file.isEnabled()) {
        base = getUnreferencedGroup(node);
      }

      // generated files of block source sets are skipped
      if (file.getFileType().isGenerated() && 
          file.getFileSet().getFileSetType().isBlockSrcs()) {
        continue;
      }
      addSourceNode(base, file, false, isDef);
    }
  }

  private FileSet getActiveDesign() {
    ArrayList<FileSet> fset = fileSet.getSynthSets();
    // The first synthesis set is taken as the active design; this is null when there are none.
    return (fset.size() > 0) ? fset.get(0) : null;
  }

  private boolean isTopDesign(FileSet fs) {
    return project.getActiveDesignSource().equals(fs);
  }

  private boolean isSelectedDesign(FileSet fs) {
    // Without an active simulation design, no set counts as selected.
    if (project.getActiveSimSetDesign() == null) {
      return false;
    }
    return project.getActiveSimSetDesign().equals(fs);
  }

  private boolean isExpandable(FileSet fs) {
    return (fs.getFileSetType().isDesignSrcs()) ? true : false;
  }

  // rebuild the library node of a file set
  @Override
  public void updateLibraryNode(FileSet fs) {
    // only the active design source or utility sets are updated
    if (!isTopDesign(fs) && !fs.getFileSetType().isUtilitySrcs()) {
      return;
    }
    // The event is posted as invalid before the rebuild and posted again as valid afterwards, so
    // listeners see the whole rebuild as one bracketed change.
    GuiEvent evt = new GuiEvent(221, project, getSection());
    evt.invalidate();
    project.postEvent(evt);

    // remove the existing library (and any children) for this fileset
    ConfigNode libNode = removeLibraryNode(fs);
    if (libNode != null) {
      // Each child's subtree is removed before the library's own group object, and only then are
      // the children detached from the node.
      Enumeration e = libNode.children();
      while (e.hasMoreElements()) {
        Object obj = e.nextElement();
        removeSubtree((SelectableObject) ((DefaultMutableTreeNode) obj).getUserObject(), false);
      }
      removeSubtree(libNode.getSelectable(), false);
      libNode.removeAllChildren();
    }

    // rebuild the library for this fileset
    addFileSet(fs);

    nodeStructureChanged(libNode);
    evt.markValid();
    project.postEvent(evt);
  }
}
