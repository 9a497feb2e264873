/*
 * Builds and maintains the Swing tree behind the project's source views: each subclass names its
 * view section and decides how one fileset is added, while this base walks the design graph's
 * filesets (plus partition filesets in PR flow projects outside the hierarchy) and supplies the
 * shared group-building helpers. Nodes sit in labelled groups under per-kind configuration nodes
 * hung from a placeholder root in a fixed order, and nodes are registered in the inherited
 * object-to-node map, keyed by the SrcFile behind any Node2. The map, unreferenced-parent set,
 * tree paths and selection are reset together in clearTree, and each full or per-fileset rebuild
 * is bracketed by posting one GUI event as invalid before and as valid after.
 */
package ui.views.fileset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.design.DesignGraphManager;
import ui.data.design.FileSet;
import ui.data.design.FileSetType;
import ui.data.design.FileType;
import ui.data.design.GraphManager;
import ui.data.design.dai;
import ui.data.design.Node2;
import ui.data.design.SrcFile;
import ui.data.design.SrcFileIter;
import ui.data.labtools.LabSource;
import ui.data.labtools.LabSourceFinder;
import ui.data.partition.PartitionSet;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.model.ComponentTreeModel;
import ui.views.designtree.BaseDesignNode;
import ui.views.designtree.ConfigNode;
import ui.views.designtree.ContainerNode;
import ui.views.designtree.DataNode;
import ui.views.designtree.FileNameNode;
import ui.views.designtree.FlaggedDesignNode;
import ui.views.designtree.FlaggedFileNode;
import ui.views.designtree.LabToolItemNode;
import ui.views.designtree.LabToolNode;
import ui.views.designtree.OptionNode;
import ui.views.designtree.SimModuleNode;
import ui.views.designtree.SingleCountNode;
import ui.views.designtree.StatusNode;
import ui.views.designtree.TextNode;
import ui.views.designtree.ToggleNode;

/**
 * Groups are found again by comparing a child's toString with these labels in findChildByName, so
 * the labels double as lookup keys.
 */
public abstract class SourceTreeModel extends ComponentTreeModel
{
   private static final String globalIncludeLabel = "Global Include";
   private static final String disabledSourcesLabel = "Disabled Sources";
   public static final String unreferencedLabel = "Unreferenced";
   public static final String nonModuleFilesLabel = "Non-module Files";
   public static final String syntaxErrorFilesLabel = "Syntax Error Files";

   protected ProjectManager project;
   protected DesignGraphManager fileSet;
   /**
    * Synchronized set handed out live by getTreePaths; emptied by clearTree and nulled by cleanup.
    */
   private Collection<TreePath> treePaths;
   /**
    * Read by getSelectionPath and reset to null on every clear.
    */
   protected DefaultMutableTreeNode selectionNode;
   /**
    * Group nodes whose last child is their Unreferenced group; addSourceNode inserts new files in
    * front of it there so that group stays at the end.
    */
   private HashSet<BaseDesignNode> unreferencedParents;
   protected PartitionSet partitionSet;
   public abstract ViewSection getSection();

   /**
    * rebuildTree runs from here, so subclass overrides of getSection and addFileSet are called
    * before the subclass's own field initialisers and constructor body, and must not depend on
    * them.
    */
   public SourceTreeModel(ProjectManager ctlr)
   {
      // The root object is really just a placeholder
      super(createRootNode());
      
      project = ctlr;
      fileSet = project.getDesigns();
      partitionSet = project.getPartitionMgr();
      treePaths = Collections.synchronizedSet(new HashSet<TreePath>());
      unreferencedParents = new HashSet<BaseDesignNode>();
      rebuildTree();
   }

   /**
    * The root holds a NONE placeholder object rather than a design object; only the configuration
    * nodes beneath it carry content.
    */
   private static BaseDesignNode createRootNode()
   {
      NoneObject rootObject = new NoneObject(ObjectType.NONE, "root");
      return new BaseDesignNode(rootObject);
   }
   
   public BaseDesignNode getRootNode()
   {
      return (BaseDesignNode)super.getTreeRootNode();
   }
   
  public synchronized Collection<TreePath> getTreePaths()
  {
    return treePaths;
  }
  
  /**
   * A new path is built from the root on each call, so it reflects where the node sits now; null
   * when no node is selected.
   */
  public synchronized TreePath getSelectionPath()
  {
     if (selectionNode != null)
     {
        return new TreePath( selectionNode.getPath() );
     }
     return null;
  }
  
  /**
   * A Node2 that has a SrcFile is replaced by that file, so keys and selections use the file and a
   * Node2 and its file reach the same node; anything else, including a Node2 without a file,
   * passes through unchanged.
   */
  private SelectableObject unwrap(SelectableObject obj)
  {
    // Make sure we are dealing with a SrcFile
    if ( obj instanceof Node2 && (((Node2)obj).getSrcFile() != null) )
    {
      obj = ((Node2)obj).getSrcFile();
    }
    return obj;
  }
  
  /**
   * Excluded file types are always hidden. Otherwise the file needs its visible attribute, and in
   * missing mode it must also be unavailable; with isMissingMode false, as here, only the
   * attribute counts.
   */
  protected boolean isNodeVisible(SrcFile file)
  {
     if (file.getFileType().isExcluded())
     {
        return false;
     }
     return file.getAttrs().isVisible() &&
            (!isMissingMode() || 
              (isMissingMode() && !file.isAvailable()));
  }
  
  /**
   * Breadth-first search: levels is a queue of child enumerations starting with the root's. A
   * ConfigNode whose configuration differs from the fileset's type is skipped together with its
   * whole subtree, because its children are never queued. Returns the first SrcFile node whose
   * fileset and full path both match, or null, also for an empty tree.
   */
  public SrcFile findDesignObject(FileSet fileset, String fullPath)
  {
     Enumeration level = getRootNode().children();
     ArrayList levels = new ArrayList();
     if (level.hasMoreElements())
     {
        levels.add(level);
     }
     
     while (levels.size() > 0)
     {
        level = (Enumeration) levels.remove(0);
        while (level.hasMoreElements())
        {
           DefaultMutableTreeNode c = (DefaultMutableTreeNode)level.nextElement();
           if (c instanceof ConfigNode && !((ConfigNode)c).getConfig().equals(fileset.getFileSetType()))
           {
              continue;
           }
           if (c.getUserObject() instanceof SrcFile)
           {
              SrcFile file = (SrcFile) c.getUserObject();
              if (file.getFileSet().equals(fileset) && file.getFullPath().equals(fullPath))
              {
                 return file;
              }
           }
           if (c.getChildCount() > 0)
           {
              levels.add(c.children());
           }
        }
     }
     
     return null;
  }
  
  /**
   * The same event object is posted twice: invalidated before the tree is cleared and marked valid
   * only after the rebuild and structure notice, so it is invalid for the whole time the tree is
   * incomplete.
   */
  public synchronized void rebuildTree()
   {
     final GuiEvent newEvent = new GuiEvent(221,
                                            project, getSection());
      newEvent.invalidate();
      project.postEvent(newEvent);

      clearTree();
      createModel();
      // One structure-changed notice on the root covers the rebuild, since most nodes are added
      // with plain add or insert calls on the nodes rather than through the model.
      nodeStructureChanged(root);
      // If we are in debug mode, indicate a refresh
      if (GraphManager.isDebugEnabled()) {
        AppEnvironment.printLine("nodeStructureChanged(clearAndRebuild) UPDATE " + 
                                 getSection().getName() + 
                                 " thread = " + Thread.currentThread().getName());
        AppEnvironment.printLine(getSection().getName() +
                                 " selectable count = " + nodeMap.size());
      }
      newEvent.markValid();
      project.postEvent(newEvent);
   }

   /**
    * Same bracketed rebuild as rebuildTree, except that a model whose root has no children, never
    * populated or already cleared, is left empty and no event is posted.
    */
   public synchronized void rebuildIfPopulated()
   {
     // Do not rebuild if there is no data in the model
     if (root.getChildCount() == 0)
     {
       return;
     }

     final GuiEvent newEvent = new GuiEvent(221,
                                            project, getSection());
      newEvent.invalidate();
      project.postEvent(newEvent);


     clearTree();
      createModel();
      nodeStructureChanged(root);
      // If we are in debug mode, indicate a refresh
      if (GraphManager.isDebugEnabled()) {
        AppEnvironment.printLine("nodeStructureChanged(clearAndRebuild) UPDATE " +
                                 getSection().getName() + 
                                 " thread = " + Thread.currentThread().getName());
        AppEnvironment.printLine(getSection().getName() +
                                 " selectable count = " + nodeMap.size());
      }
      newEvent.markValid();
      project.postEvent(newEvent);
   }
   
   /**
    * Besides the inherited reset, empties all state this class adds, so a rebuild never sees stale
    * tree paths, unreferenced parents or a selection on a removed node.
    */
   @Override
   protected synchronized void clearTree()
   {
     if (GraphManager.isDebugEnabled()) {
       AppEnvironment.printLine("clearTree " + getSection().getName() + 
                                " thread = " + Thread.currentThread().getName());
     }
     super.clearTree();
     if (GraphManager.isDebugEnabled()) {
       AppEnvironment.printLine("nodeStructureChanged(clearTree) UPDATE " + 
                                getSection().getName() + 
                                " thread = " + Thread.currentThread().getName());
     }
     treePaths.clear();
     unreferencedParents.clear();
     selectionNode = null;
   }

   public synchronized void removeAll()
   {
     if (GraphManager.isDebugEnabled()) {
       AppEnvironment.printLine("remove " + getSection().getName() + 
                                " thread = " + Thread.currentThread().getName());
     }
     clearTree();
   }

   /////////////////////////////////////////////////////////////////////////////
   // Override selection to handle SelectableObjects other than SrcFiles
   /////////////////////////////////////////////////////////////////////////////

   @Override
   public synchronized void selectObject(SelectableObject obj) {
     super.selectObject(unwrap(obj));
   }

   /////////////////////////////////////////////////////////////////////////////
   // Override removal to handle SelectableObjects other than SrcFiles
   /////////////////////////////////////////////////////////////////////////////
   @Override
   protected void removeSubtree(SelectableObject source,
                                boolean omitParent)
   {
      
      // Unwrapped so the lookup uses the same key addObjectNode stored.
      source = unwrap(source); // Make sure we are dealing with a SrcFile

      ArrayList<BaseDesignNode> targetNodes = collectNodes(source);

      // Now, for each target node, remove its subtree
      for (BaseDesignNode node : targetNodes)
      {

         // The recursion only drops map entries; child nodes stay attached, so callers detach or
         // empty them afterwards, as removeLibraryNode and buildLibraryNodes do.
         for (int j = 0; j < node.getChildCount(); j++)
         {
            DefaultMutableTreeNode subNode = (DefaultMutableTreeNode)node.getChildAt(j);
            if (subNode.getUserObject() instanceof SelectableObject)
            {
               removeSubtree((SelectableObject)subNode.getUserObject(), false);
            }
         }
         // Now, drop the mapping for the target node itself
         if (!omitParent)
         {
            nodeMap.remove(source);
            unreferencedParents.remove(node);
         }
      }
   }

   /////////////////////////////////////////////////////////////////////////////

  public static boolean hasLibraryAncestor(BaseDesignNode node,
                                           DefaultMutableTreeNode stop)
  {
    // Handle status nodes
    if ( node instanceof StatusNode )
    {
      // Status nodes count without any walk.
      return true;
    }
    // Handle the options and text
    else if ( ( node instanceof OptionNode ) || ( node instanceof TextNode ) )
    {
      // Option and text nodes walk up from their parent and count when an ancestor below stop
      // holds an unresolved module; stop itself is not tested, so it must lie on the node's parent
      // chain, and each node passed must be a BaseDesignNode.
      TreeNode pnode = node.getParent();
      while ( pnode.equals( stop ) == false )
      {
        if ( isUnresolvedModule( ( (BaseDesignNode)pnode ).getSelectable() ) )
        {
          return true;
        }
        pnode = pnode.getParent();
      }
    }
    else
    {
      // Every other node type gives false.
      return false;
    }

    return false;
  }
  
  public static boolean isUnresolvedModule(SelectableObject node)
  {
    // True only for a SrcFile with a composite extension or one that is a physical file; any other
    // object, including null, gives false.
    return node instanceof SrcFile &&
          ( ( (SrcFile)node).hasCompositeExtension() || ( (SrcFile)node).isPhysicalFile() );

  }

  /////////////////////////////////////////////////////////////////////////////

  public void updateLibraryNode(FileSet fileset)
  {
     // Rebuilds one fileset's part of the tree in place, bracketed by the same invalid and valid
     // event pair as a full rebuild; the structure notice is sent for the configuration node
     // removeLibraryNode returns.
     final GuiEvent newEvent = new GuiEvent(221,
                                            project, getSection());
      newEvent.invalidate();
      project.postEvent(newEvent);

     ConfigNode parent = removeLibraryNode(fileset);
    
    // Add the refreshed node
    buildLibraryNodes(fileset);

    // Send the refresh event
    nodeStructureChanged(parent);
     
    newEvent.markValid();
    project.postEvent(newEvent);
    
  }

  protected ConfigNode removeLibraryNode(FileSet fileset)
  {
    
    // When the group does not exist this is a new, unattached ConfigNode, so no container is found
    // and nothing is removed.
    ConfigNode parent = getLibraryGroup(fileset.getFileSetType());
    // Do we already have the library? Then remove it
    BaseDesignNode library = findChildByName(parent, fileset.getName());
    if (library != null)
    {
      // Delete the subtree
      for (Enumeration<?> e = library.children(); e.hasMoreElements();)
      {
        // Each direct child's user object is cast to SelectableObject, so every child of a fileset
        // container must hold one; the container's own entry goes next, then it is detached and
        // the root reloaded.
        removeSubtree((SelectableObject) ((DefaultMutableTreeNode)e.nextElement()).getUserObject(), false);
      }
      removeSubtree(library.getSelectable(), false);
      ((DefaultMutableTreeNode)library.getParent()).remove(library);
      reload(getRootNode());
    }
    return parent;
  }

  public void onTreeChanged()
  {
    
  }
   /////////////////////////////////////////////////////////////////////////////

  @Override
  public synchronized void refreshNode(SelectableObject srcFile )
  {
    super.refreshNode( srcFile );

  }

  public synchronized void refreshIconStates()
  {
    // Each map value is either one node or an ArrayList of nodes; both shapes get the same
    // treatment. A ToggleNode is hidden when it is its fileset's constraints file and locked when
    // it is the graph's top file, and nodeChanged fires only when a setter reports a change.
    Iterator<Object> it = nodeMap.values().iterator();
    // Traverse each object in the selectable object mapping
    while (it.hasNext())
    {
      Object o = it.next();
      if (o instanceof ToggleNode)
      {
        ToggleNode n = (ToggleNode) o;
        if (n.setHidden(isTopModuleNode(n)))
        {
          nodeChanged(n);
        }
        if (n.setLocked(isCurrentTopNode(n)))
        {
          nodeChanged(n);
        }
      }
      else if (o instanceof ArrayList<?>)
      {
        // Unchecked cast: the list is taken to hold only BaseDesignNode entries.
        ArrayList<BaseDesignNode> nodes = (ArrayList<BaseDesignNode>) o;
        // Traverse the list of nodes
        for (BaseDesignNode node : nodes)
        {
          if (node instanceof ToggleNode)
          {
            ToggleNode n = (ToggleNode)node;
            if (n.setHidden(isTopModuleNode(n)))
            {
              nodeChanged(n);
            }
            if (n.setLocked(isCurrentTopNode(n)))
            {
              nodeChanged(n);
            }
          }
        }
      }
    }
  }
  
  private boolean isTopModuleNode(ToggleNode node)
  {
    // Only constraint and timing-constraint files can match; a file with no fileset, or a fileset
    // without a constraints file, gives false. The node's user object must be a SrcFile.
    boolean result = false;
    SrcFile src = (SrcFile)node.getUserObject();
    if (src.getFileType().isConstraint() || 
        src.getFileType().isTimingConstraint())
    {
      FileSet fileset = src.getFileSet();
      if (fileset != null)
      {
        SrcFile top = fileset.getConstraintsFile();
        if (top != null && top.equals(src))
        {
          result = true;
        }
      }
    }
    return result;
  }
  
  private boolean isCurrentTopNode(ToggleNode node)
  {
    // Compares with the design graph's overall top file, not with findTopFileOf for the file's
    // fileset as buildLibraryNodes does at build time.
    boolean result = false;
    SrcFile nodeObj  = (SrcFile)node.getUserObject();
    
    // Is it top?
    SrcFile top = project.getDesigns().getTopFile();    
    if (top != null  && top.equals(nodeObj))
    {
      result = true;
    }
    
    return result;
  }
  
  public boolean isMissingMode()
  {
    // A subclass returning true switches to missing mode: only unavailable files are shown, group
    // labels gain a Missing prefix, and attachLibraryNodes only attaches non-empty nodes.
    return false;
  }

   /////////////////////////////////////////////////////////////////////////////
   
   protected synchronized void createModel()
   {
     // Make sure the tree is now blank
     removeAll();
     
      // For each fileset in the fileset graph
      Iterator<FileSet> iter = fileSet.getFileSets().iterator();
      // Every fileset of the design graph goes to the subclass's addFileSet, in the graph's
      // iteration order, on a tree removeAll has just cleared.
      while (iter.hasNext())
      {
         FileSet fileset = iter.next();
         addFileSet(fileset);
      }
      
      // Partition filesets are added as well in PR flow projects, except in the hierarchy section.
      if (!getSection().isHierarchy() && 
          project.isPrFlowProject())
      {
        iter = partitionSet.getFileSets().iterator();
        while (iter.hasNext())
        {
          FileSet fileset = iter.next();
          addFileSet(fileset);
        }
      }
      
   }
   
   /**
    * Called once per fileset by createModel after the tree has been cleared.
    */
   protected abstract void addFileSet(FileSet fileset);

   
   protected void buildLibraryNodes(FileSet fileset)
   {
      // Builds one fileset's nodes under its kind's configuration node, optionally inside a
      // per-fileset container, then attaches both through attachLibraryNodes.
      if (GraphManager.isDebugEnabled()) {
        AppEnvironment.printLine("build begin " + getSection().getName() + " (lib model) " + 
                                  fileset.getName() + " thread = " + Thread.currentThread().getName());
      }
     // The group may be new and unattached at this point; it is only put under the root at the
     // end.
     ConfigNode parent = getLibraryGroup(fileset.getFileSetType());
     ContainerNode library = null;
      
      // Get the main file, if there is one
      SrcFile mainFile = fileSet.findTopFileOf(fileset);
      
      // Now, add children as necessary
      boolean addLibrary = (isSimulationKind(fileset) ||
                            hasDuplicateTop() || 
                            isCompileOrderKind(fileset) || 
                            isIpKind(fileset) || isLibraryKind(fileset));
      // A per-fileset container is used for simulation, constraint, block-source and utility
      // filesets, and for every fileset once the graph holds two or more design-source sets;
      // otherwise files hang straight off the configuration node.
      if (addLibrary)
      {
        // Help prevent duplication in some cases, due to duplicate inserts
        // on a shared key for the library node.
        BaseDesignNode child = findChildByName(parent, fileset.getName());
        // An existing container is reused: its descendants are unmapped while it keeps its own
        // mapping, then its children are removed, so building the same fileset again leaves no
        // stale or doubled entries.
        if (child != null)
        {
          library = (ContainerNode)child;
          // Remove map entries for child nodes
          removeSubtree(library.getSelectable(), true);
          library.removeAllChildren();
        }
        else
        {
          library = createFileSetNode(parent, fileset);
        }
      }

     // When a file ends up as a plain leaf, matching this constraints file hides it and matching
     // the main file locks it.
     SrcFile constraintsFile = fileset.getConstraintsFile();

     // Now, loop through and add the remaining files
     for (Iterator<SrcFile> srcFileIter = fileset.getAllSrcFiles().iterator();
          srcFileIter.hasNext();)
     {
        SrcFile file = srcFileIter.next();
        if (!isNodeVisible(file))
        {
           continue;
        }
        boolean isTopFile = (constraintsFile != null && constraintsFile.equals(file));
        
        // Handle the main file
        boolean isMainFile = (mainFile != null  && mainFile.equals(file));

        BaseDesignNode node = (library != null) ? library : parent;

        // isCompileOrderKind is true for constraint filesets: their files are listed unsorted,
        // with unsupported constraint types gathered in one appended group.
        if ( isCompileOrderKind(fileset) )
        {
           if (file.getFileType().isUnsupportedConstraint())
           {
              node = getNamedFileTypeGroup(node, file.getFileType(), "Unsupported Constraints", false);
           }
           addSourceNode(node, file, isTopFile, isMainFile);
        }
        else
        {
           BaseDesignNode fileTypeNode;
           // Global includes skip the type grouping and go into a group kept at index 0.
           if (file.isGlobalInclude())
           {
              fileTypeNode = getGlobalIncludeGroup(node);
           }
           else
           {
              // Other files go into a sorted file-type group, then a library-named group for
              // library files, then an Unreferenced group when enabled but unreferenced. Example:
              // an enabled, unreferenced library file lands under type group, library group,
              // Unreferenced.
              fileTypeNode = getFileTypeGroup(node, file.getFileType(), true);
              if (file.getFileType().isLibraryFile())
              {
                fileTypeNode = getNamedGroup(fileTypeNode, file.getLibraryName());
              }
              if (file.getAttrs().isUnreferenced() && file.isEnabled())
              {
                fileTypeNode = getUnreferencedGroup(fileTypeNode);
              }
           }
           // Handle the main file
           addSourceNode(fileTypeNode, file, isTopFile, isMainFile);
        }
     }
     
     // Attaching comes after all files are added, so attachLibraryNodes can see whether the
     // container and group ended up empty.
     attachLibraryNodes(fileset, parent, library);
     if (GraphManager.isDebugEnabled()) {
        AppEnvironment.printLine("build end " + getSection().getName() + " (lib model) " + 
                       fileset.getName() + " thread = " + Thread.currentThread().getName());
     }

  }

  protected BaseDesignNode addNonModuleFiles(BaseDesignNode node)
  {
    // Returns the Non-module Files group under node, appending it on first use.
    return getOrCreateGroup(node, nonModuleFilesLabel);
  }

  protected DataNode getSyntaxErrorGroup(BaseDesignNode configNode)
  {
    // Unlike the other groups this one is a DataNode; it is appended, mapped under its NONE
    // placeholder and found again by label on later calls.
    String label = syntaxErrorFilesLabel;
    BaseDesignNode node = findChildByName(configNode, label);
    if (node == null)
    {
      NoneObject noneObj = new NoneObject(ObjectType.NONE, label);
      node = new DataNode(noneObj);
      addObjectNode(noneObj, node);
      configNode.add(node);
    }
    return (DataNode)node;
  }

  protected void addDesignFiles(BaseDesignNode configNode,
                                SrcFileIter files,
                                boolean showIcons)
  {
    // Enabled visible files go into a file-type group, sorted only when showIcons is set; disabled
    // ones go into the Disabled Sources group. No file here is marked hidden or locked.
    Iterator it = files.iterator();
    while (it.hasNext())
    {
      SrcFile file = (SrcFile) it.next();
      if (!isNodeVisible(file))
      {
        continue;
      }
      BaseDesignNode childNode = null;
      if (file.isEnabled())
      {
        childNode = getFileTypeGroup(configNode, file.getFileType(), showIcons);
      }
      else
      {
        childNode = getDisabledGroup(configNode);
      }

      addSourceNode(childNode, file, false, false);
    }
  }

  protected void attachLibraryNodes(FileSet fileset,
                                    ConfigNode parent,
                                    ContainerNode library)
  {
    // A node with no parent has not been attached yet; these checks keep repeated builds of the
    // same fileset from attaching the container or group twice.
    if (!isMissingMode())
    {
      // Attach this node to the root, if it needs to be attached
      if (library != null && library.getParent() == null)
      {
          // Add an object node to the model for source files
          addObjectNode(fileset, library);
          // In normal mode the container is mapped to the fileset and inserted first under its
          // group.
          insertNodeInto(library, parent, 0);
      }
      
      // The group joins the root and the map unless the section is compile order and it is an
      // empty constraints group.
      if (parent.getParent() == null) 
      {
        // For compile order, skip empty constraint sets
        if (!getSection().isCompileOrder() ||
            parent.getChildCount() > 0 ||
            !(fileset.getFileSetType().isConstrs()))
        {
          addObjectNode(parent.getSelectable(), parent);
          insertLibraryNode(parent);
        }
      }
    }
    else
    {
      // attach library
      if (library != null && library.getChildCount() > 0 &&
           library.getParent() == null)
      {
        // Add an object node to the model for source files
        addObjectNode(fileset, library);
        // In missing mode the container is attached only when it has children, and is appended
        // rather than put first.
        parent.add(library);
      }
      
      // The group likewise needs children here, and unlike normal mode it is not added to the
      // object map.
      if (parent.getChildCount() > 0 &&
          parent.getParent() == null) 
      {
        insertLibraryNode(parent);
      }
    }
  }

  private void insertLibraryNode(ConfigNode parent)
  {
    // Keeps root groups in order: design sources at index 0, block sources at index 1 when the
    // root is not empty, constraints just before a trailing simulation group, everything else
    // appended. Example: root [Design, Simulation] plus a constraints group gives [Design,
    // Constraints, Simulation].
    if (parent.getConfig().isBlockSrcs() && getRootNode().getChildCount() > 0)
    {
      getRootNode().insert(parent, 1);
    }
    else if (parent.getConfig().isDesignSrcs())
    {
      getRootNode().insert(parent, 0);
    }
    else if (parent.getConfig().isConstrs() && getRootNode().getChildCount() > 0)
    {
      // Only the last child is checked, so constraints go in front of simulation only when
      // simulation is currently last.
      TreeNode node = getRootNode().getLastChild();
      if (node instanceof ConfigNode && ((ConfigNode)node).getConfig().isSimulation())
      {
        getRootNode().insert(parent, getRootNode().getIndex(node));
      }
      else
      {
        getRootNode().add(parent);
      }
    }
    else
    {
      getRootNode().add(parent);
    }
  }

  protected ToggleNode addSourceNode(BaseDesignNode fileTypeNode,
                                     SrcFile file, 
                                     boolean isTopFile,
                                     boolean isMainFile)
   {
      ToggleNode fileNameNode;
      // The node class follows the file: synthesizable composite files get a flagged node and
      // other composite files a file-name node, both filled with nested files; lab tool files get
      // their lab sources; all others become leaves.
      if (file.getFileType().isSynthesizable() &&
          file.hasCompositeExtension())
      {
        fileNameNode = new FlaggedFileNode(file);
        if (file.getFileSet() != null)
        {
          // Nested files are fetched as simulation files only when the fileset type is the very
          // object getSimulationSrcs returns (compared with ==); any other type uses synthesis.
          String kind = "synthesis";
          if (file.getFileSet().getFileSetType() == FileSetType.getSimulationSrcs())
          {
            kind = "simulation";
          }
          // File-type groups for nested files are shown only in the library section.
          addFilesOfKind(fileNameNode, file, kind, getSection().isLibrary());
        }
      }
      else if (file.hasCompositeExtension())
      {
        fileNameNode = new FileNameNode(file);
        if (file.getFileSet() != null)
        {
          String kind = "synthesis";
          if (file.getFileSet().getFileSetType() == FileSetType.getSimulationSrcs())
          {
            kind = "simulation";
          }
          addFilesOfKind(fileNameNode, file, kind, false);
        }
      }
      else if (file.getFileType().isLabTool())
      {
        fileNameNode = new LabToolItemNode(file);
        addLabSources(fileNameNode, file);
      }
      else
      {
        // leaf node
        fileNameNode = new ToggleNode(file);
        // Only leaves take the hidden and locked flags at build time; refreshIconStates may change
        // them later on any ToggleNode.
        fileNameNode.setHidden(isTopFile);
        fileNameNode.setLocked(isMainFile);
      }
         
      // Add an object node to the model for source files
      addObjectNode(file, fileNameNode);

      // When the group ends with its Unreferenced child the file goes just in front of it.
      // Example: children [a, Unreferenced] give count 2, insert index 1, result [a, b,
      // Unreferenced].
      if (isUnreferencedParent(fileTypeNode))
      {
        fileTypeNode.insert(fileNameNode, fileTypeNode.getChildCount()-1);
      }
      else
      {
        fileTypeNode.add(fileNameNode);
      }
      
      return fileNameNode;
   }
   
  /////////////////////////////////////////////////////////////////////////////
  protected void addObjectNode(SelectableObject key, BaseDesignNode node)
  {
   // Make sure we are dealing with a SrcFile
   key = unwrap(key);
   // Calls the inherited mapping directly; the mapObjectNode override routes back into this
   // method, so calling it here would recurse.
   super.mapObjectNode( key, node );
  }

  /////////////////////////////////////////////////////////////////////////////
   
  private void addFilesOfKind(BaseDesignNode node, SrcFile file, String kind,
                              boolean showIcons)
  {
    // Walks the composite file's nested files of the given kind; in the compile order section only
    // HDL files and files dai.HDDAUtils_isRtlFile accepts by path are kept.
    SrcFileIter iter =
      file.getCompositeFile().getFilesOfKind(kind);
    
    BaseDesignNode fileNameNode = node;
    for (Iterator it = iter.iterator(); it.hasNext();)
    {
      SrcFile f = (SrcFile) it.next();
      // The compile order view only lists HDL and RTL files
      if (!getSection().isCompileOrder() ||
           f.getFileType().isHdl() ||
           dai.HDDAUtils_isRtlFile(SrcFile.getFilePath(f)))
      {
        // addFileNode returns the group it placed the file in, which becomes the next target;
        // without icons it stays the original node.
        fileNameNode = addFileNode(fileNameNode, showIcons, node, f, kind);
      }
    }
  }
  
  protected BaseDesignNode addFileNode(BaseDesignNode fileNameNode, boolean showIcons,
                                       BaseDesignNode parentNode, SrcFile f,
                                       String kind)
  {
    // Invisible nested files are skipped and the current target is returned unchanged.
    if (!f.getAttrs().isVisible())
    {
      return fileNameNode;
    }
    // With icons the file goes into a sorted file-type group of parentNode, and for library files
    // a library-named group inside it, replacing the target passed in.
    if(showIcons)
    {
      fileNameNode = getFileTypeGroup(parentNode, f.getFileType(), true);
      if (f.getFileType().isLibraryFile())
      {
        fileNameNode = getNamedGroup(fileNameNode, f.getLibraryName());
      }
    }
    BaseDesignNode node;
    SrcFile file = f;
    // Composite nested files become flagged or simulation-module nodes and are filled with their
    // own nested files of the same kind before being attached; other files become single-count
    // leaves.
    if (f.hasCompositeExtension())
    {
      if (f.getFileType().isSynthesizable())
      {
        node = new FlaggedDesignNode(file);
      }
      else
      {
        node = new SimModuleNode(file);
      }
      addFilesOfKind(node, f, kind, showIcons);
    }
    else
    {
      node = new SingleCountNode(file);
    }
    addObjectNode(file, node);
    fileNameNode.add(node);
    return fileNameNode;
  }
   
   private void addLabSources(BaseDesignNode parent, SrcFile file)
   {
     // Lab sources are read from the file's absolute path, one LabToolNode each; these children
     // are not put in the object map, and a failed load leaves the node without children.
     LabSourceFinder finder = new LabSourceFinder();
     if (finder.load(file.getFile().getAbsolutePath()))
     {
       for (LabSource source : finder.getSources())
       {
         parent.add(new LabToolNode(source));
       }
     }
   }
   
   /////////////////////////////////////////////////////////////////////////////
   
   protected ConfigNode getLibraryGroup(FileSetType kind)
   {
      // Simulation kinds are labelled Simulation Sources in the hierarchy and compile order
      // sections, other kinds use their own text, and missing mode adds a Missing prefix. Example:
      // hierarchy section, simulation kind, missing mode gives Missing Simulation Sources.
      String missingPre = (isMissingMode()) ? "Missing " : "";
      String kindStr = (kind.isSimulation() &&
                        (getSection().isHierarchy() || 
                         getSection().isCompileOrder())) ? 
                        missingPre + "Simulation Sources" :
                        missingPre + kind.toString();
      // In the lab edition every kind shares this one label and therefore one group, without the
      // Missing prefix.
      if (AppEnvironment.isLabEdition())
      {
        kindStr = "Lab Edition Sources";
      }
      
      NoneObject noneObj;
      BaseDesignNode libNode = findChildByName(getRootNode(), kindStr);
     
      // A new group is neither attached nor mapped here; attachLibraryNodes does that once its
      // content is known.
      if (libNode == null)
      {
        noneObj = new NoneObject(ObjectType.NONE, kindStr);
        libNode = new ConfigNode(noneObj, kind);
       }

      return (ConfigNode)libNode;
   }
   
   /////////////////////////////////////////////////////////////////////////////
   
   protected ContainerNode createFileSetNode(ConfigNode configNode, FileSet fileset)
   {
      // Add a node to contain the fileset
      ContainerNode fileSetNode = new ContainerNode(fileset);
      // The container is returned unattached and unmapped; attachLibraryNodes maps it to the
      // fileset and inserts it.
      return fileSetNode;
   }
   
   /////////////////////////////////////////////////////////////////////////////
   
   protected BaseDesignNode getGlobalIncludeGroup(BaseDesignNode node)
   {
      // Kept at index 0; getInsertIndex relies on this when it starts counting at 1.
      BaseDesignNode globalIncludeNode = findChildByName(node, globalIncludeLabel);

      if (globalIncludeNode == null)
      {
         // Insert the global include node first if we don't have one yet
         NoneObject none = new NoneObject(ObjectType.NONE, globalIncludeLabel);
         globalIncludeNode = new BaseDesignNode(none);
         addObjectNode(none, globalIncludeNode);
         node.insert(globalIncludeNode, 0);
      }
      
      return globalIncludeNode;
   }

   /////////////////////////////////////////////////////////////////////////////

   protected BaseDesignNode getDisabledGroup(BaseDesignNode node)
   {
      // Appended on first use and found again by its label afterwards.
      BaseDesignNode disabledInSets = findChildByName(node, disabledSourcesLabel);
      if (disabledInSets == null)
      {
         // Just add the disabled sources node if we don't have one yet
         NoneObject none = new NoneObject(ObjectType.NONE, disabledSourcesLabel);
         disabledInSets = new BaseDesignNode(none);
         addObjectNode(none, disabledInSets);
         node.add(disabledInSets);
      }
      return disabledInSets;
   }

   /////////////////////////////////////////////////////////////////////////////

   protected OptionNode getFileTypeGroup(BaseDesignNode node, FileType fileType,
                                         boolean sort)
   {
     return getNamedFileTypeGroup(node, fileType, fileType.toString(), sort);
   }
   
   protected OptionNode getNamedFileTypeGroup(BaseDesignNode node, FileType fileType,
                                              String name, boolean sort)
   {
      // Lookup is by label, so file types with the same text share one group, and an existing
      // group keeps its position even when sort is requested.
      BaseDesignNode objectTypeNode = findChildByName(node, name);
      
      // Create the group node if it does not exist yet
      if (objectTypeNode == null)
      {
         
         // Add it at the correct point in the tree
         NoneObject none = new NoneObject(ObjectType.NONE, name);
         objectTypeNode = new OptionNode(none, fileType);
         addObjectNode(none, objectTypeNode);
         if (sort)
         {
            node.insert(objectTypeNode, getInsertIndex(node, fileType));
         }
         else
         {
            node.add(objectTypeNode);
         }
      }
      
      return (OptionNode)objectTypeNode;
   }
   
   protected TextNode getNamedGroup(BaseDesignNode parent, String name)
   {
      // Appended, unsorted, on first use; used for the per-library groups.
      BaseDesignNode chkNode = findChildByName(parent, name);
      
      // Create the group node if it does not exist yet
      if (chkNode == null)
      {
         NoneObject none = new NoneObject(ObjectType.NONE, name);
         chkNode = new TextNode(none, name);
         addObjectNode(none, chkNode); 
         parent.add(chkNode);  
      }
      
      return (TextNode)chkNode;
   }
   
   protected BaseDesignNode getOrCreateGroup(BaseDesignNode parent, String name)
   {
      BaseDesignNode groupNode = findChildByName(parent, name);
      
      // Create the group node if it does not exist yet
      if (groupNode == null)
      {
        NoneObject none = new NoneObject(ObjectType.NONE, name);
        groupNode = new BaseDesignNode(none);
        addObjectNode(none, groupNode); 
        parent.add(groupNode);  
      }
      
      return groupNode;
   } 

   protected BaseDesignNode getUnreferencedGroup(BaseDesignNode fileTypeNode)
   {
      BaseDesignNode unreferencedNode = findChildByName(fileTypeNode, unreferencedLabel);

      if (unreferencedNode == null)
      {
         // Just insert the unreferenced node if we don't have one yet
         NoneObject none = new NoneObject(ObjectType.NONE, unreferencedLabel);
         unreferencedNode = new BaseDesignNode(none);
         addObjectNode(none, unreferencedNode); 
         // Recording the parent makes addSourceNode insert later siblings in front of this group,
         // so it stays last.
         unreferencedParents.add(fileTypeNode);
         fileTypeNode.add(unreferencedNode);  
      }
      return unreferencedNode;
   }
   
   /////////////////////////////////////////////////////////////////////////////
   
  // Here we are strictly dealing such that a SelectableObject
  // maps to a single node
  public synchronized BaseDesignNode findNodeFor(SelectableObject selected)
  {
    // Calls the inherited getNode directly because getNode is overridden to call this method.
    return (BaseDesignNode)super.getNode(selected);
  }

  @Override
  public synchronized ArrayList<BaseDesignNode> findNodesFor(SelectableObject selected)
  {
    return super.findNodesFor(selected);
  }

  /////////////////////////////////////////////////////////////////////////////

  private int getInsertIndex(BaseDesignNode node, FileType fileType)
   {
      // Start after the global include group, if there is one
      int index = (findChildByName(node, globalIncludeLabel) != null) ? 1 : 0;

      node.getChildCount();
      Enumeration nodes = node.children();
      
      // Skip the option groups that sort before the given file type
      while (nodes.hasMoreElements())
      {
         DefaultMutableTreeNode child = (DefaultMutableTreeNode)nodes.nextElement();
         if (!(child instanceof OptionNode))
         {
            continue;
         }
         OptionNode optionNode = (OptionNode)child;
         FileType option = optionNode.getOption();
         // Counting stops at the first option group sorting at or after the new type, so a new
         // group goes before existing ones of equal order; other node kinds are passed over
         // uncounted. Example: [Global Include, sort 2, sort 5] and sort 4 start at 1, count sort
         // 2, stop at sort 5, giving index 2.
         if (option.getSortOrder() >= fileType.getSortOrder())
         {
            break;
         }
         index++;
      }
      
      return index;
   }
   
  /////////////////////////////////////////////////////////////////////////////
  protected BaseDesignNode findChildByName(DefaultMutableTreeNode parent, String name)
  {
    // Returns the first direct child whose toString equals name, or null; name must not be null,
    // and a matching child must be a BaseDesignNode for the cast.
    BaseDesignNode foundNode = null;
    
    Enumeration childNodes = parent.children();
    
    // Traverse the children of the parent node
    while (childNodes.hasMoreElements())
    {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode)childNodes.nextElement();
      if (name.equals(child.toString()))
      {
        foundNode = (BaseDesignNode)child;
        break;
      }
    }
    
    return foundNode;
  }
  
  /**
   * The design object shown by the last node of the path; null for a node that shows none.
   */
  public SelectableObject getItemForPath(TreePath path)
  {
    Object last = path != null ? path.getLastPathComponent() : null;
    if (last instanceof DefaultMutableTreeNode
        && ((DefaultMutableTreeNode) last).getUserObject() instanceof SelectableObject)
    {
      return (SelectableObject) ((DefaultMutableTreeNode) last).getUserObject();
    }
    return null;
  }

  //==================================================================
  public ArrayList<SelectableObject> getChildObjects(SrcFile src)
  {
    // Collects the selectable of each node collectNodes gives for src, in that order.
    ArrayList<SelectableObject> ret = new ArrayList<SelectableObject>();
    ArrayList<BaseDesignNode> srcs = collectNodes(src);
    Iterator<BaseDesignNode> iter = srcs.iterator();
    while (iter.hasNext())
    {
      BaseDesignNode src1 = iter.next(); 
      ret.add(src1.getSelectable());
    }
    
    return ret;
  }
  
  private boolean isUnreferencedParent(BaseDesignNode parent)
  {
    return unreferencedParents.contains(parent);
  }

  protected boolean hasDuplicateTop()
  {
    // True as soon as a second design-sources fileset turns up in the design graph; none or one
    // gives false.
    boolean hasTop = false;
    Iterator<FileSet> iter = fileSet.getFileSets().iterator();
    while (iter.hasNext())
    {
      FileSet fileset = iter.next();
      if (fileset.getFileSetType().equals(FileSetType.getDesignSrcs()))
      {
        if (hasTop) return true;
        hasTop = true;
      }
    }
    return false;
  }

  protected boolean isCompileOrderKind(FileSet fileset)
  {
    // True for constraint filesets; buildLibraryNodes uses it to list their files unsorted.
    return fileset.getFileSetType().isConstrs();
  }

  protected boolean isLibraryKind(FileSet fileset)
  {
    return fileset.getFileSetType().isUtilitySrcs();
  }

  protected boolean isSimulationKind(FileSet fileset)
  {
    return fileset.getFileSetType().isSimulation();
  }

  protected boolean isIpKind(FileSet fileset)
  {
    return fileset.getFileSetType().isBlockSrcs();
  }

  public synchronized void cleanup() {
    // The sets are nulled here, so clearTree, rebuildTree and removeSubtree must not run on this
    // model after cleanup.
    treePaths.clear();
    treePaths = null;
    unreferencedParents.clear();
    unreferencedParents = null;
    selectionNode = null;
    // always last utilize the superclass processing for model cleanup
    super.cleanup();
  }

  private void declareLabels() {
      String hierLabel = "Hierarchy";
      String ipLabel = "IP Sources";
      String libLabel = "Libraries";
      String compileLabel = "Compile Order";
      String globalLabel  = "Global Include";
      String disableLabel = "Disabled Sources";
      String unrefLabel = "Unreferenced";
      String nonModLabel = "Non-module Files";
      String syntaxLabel = "Syntax Error Files";
      String pDefLabel = "Partition Definitions";
  }

   public enum ViewSection
   {
      /**
       * Each section carries a display name, returned by getName and printed in the debug output,
       * and a resource.
       */
      HIER("Hierarchy", PAResource.FileSetTreeModel_HIERARCHY),
      IP("IP Sources", PAResource.FileSetTreeModel_IP_SOURCES),
      LIBRARY("Libraries", PAResource.FileSetTreeModel_LIBRARIES),
      COMPILE_ORDER("Compile Order", PAResource.FileSetTreeModel_COMPILE_ORDER),
      PARTITION_DEFS("Partition Definitions", PAResource.FileSetTreeModel_PARTITION_DEFINITIONS);

      private String m_name;
      private Resource2 m_resource;

      public static ViewSection fromName(String name)
      {
         // Looks up the constant name, such as HIER, not the display text; an unknown name throws
         // IllegalArgumentException.
         return Enum.valueOf(ViewSection.class, name);
      }

      ViewSection(String name, Resource2 resource )
      {
         m_name = name;
         m_resource = resource;
      }

      public String getName()
      {
         return m_name;
      }
      
      public boolean isCompileOrder()
      {
         return this.equals(COMPILE_ORDER);
      }

      /**
       * Tests the same constant as isIp.
       */
      public boolean isIpSources()
      {
         return this.equals(IP);
      }

      public boolean isLibrary()
      {
         return this.equals(LIBRARY);
      }

      public boolean isHierarchy()
      {
         return this.equals(HIER);
      }
      
      public boolean isIp()
      {
         return this.equals(IP);
      }

      public boolean isPartitionDefs()
      {
        return this.equals(PARTITION_DEFS);
      }

      /**
       * Whether the section's tree is built from the design graph: the hierarchy and the compile
       * order.
       */
      public boolean isGraphBased()
      {
        return isHierarchy() || isCompileOrder();
      }

	  public Resource2 getResource()
	  {
        return m_resource; 
      }
   }

   @Override
   public CheckBoxTreeNode getNode( SelectableObject obj )
   {
      // findNodeFor calls the inherited getNode directly, so this override does not recurse.
      return findNodeFor(obj);
   }

   @Override
   protected void mapObjectNode( SelectableObject obj, CheckBoxTreeNode node )
   {
      // Mappings made by inherited code go through addObjectNode here and so are keyed by the
      // unwrapped object.
      addObjectNode(obj, (BaseDesignNode) node );
   }

   @Override
   public CheckBoxTreeNode getTreeRootNode()
   {
      // Both root accessors return the same placeholder root as getRootNode.
      return getRootNode();
   }

   @Override
   public Object getRoot()
   {
      return getRootNode();
   }
}
