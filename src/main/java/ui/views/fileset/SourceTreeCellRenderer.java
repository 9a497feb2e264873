package ui.views.fileset;

import com.jidesoft.swing.StyleRange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import ui.AppWindow;
import ui.PlanAhead;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.design.CompositeFile;
import ui.data.design.Element2;
import ui.data.design.FileSet;
import ui.data.design.Node2;
import ui.data.design.SrcFile;
import ui.e.icon.Icons;
import ui.project.ProjectManager;
import ui.resources.PAResource;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.tree.TreeUtils2;
import ui.views.ProjectDesignWindow;
import ui.views.designtree.BaseDesignNode;
import ui.views.designtree.ConfigNode;
import ui.views.designtree.ContainerNode;
import ui.views.designtree.DataNode;
import ui.views.designtree.FolderNode;
import ui.views.designtree.LabToolNode;
import ui.views.designtree.PartitionItemNode;
import ui.views.designtree.PartitionNode;
import ui.views.designtree.SimModuleNode;
import ui.views.designtree.SingleCountNode;
import ui.views.designtree.TextNode;
import ui.views.designtree.ToggleNode;

/**
 * The {@code SourceTreeCellRenderer} class defines the formatting for items in the source tree.
 * The {@code fProject} member is used to obtain status for each item.
 */
class SourceTreeCellRenderer extends TreeUtils2.StyledCellRenderer {

  /**
   * Creates an instance of {@code SourceTreeCellRenderer}
   *
   * @param project the current project
   * @param filter  the element filter
   * @param type    the view section type
   */
  SourceTreeCellRenderer(ProjectManager project, SelectionModel2 filter,
                         SourceTreeModel.ViewSection type) {
    fProject = project;
    fFilter = filter;
    fType = type;
  }

  /**
   * Renders the specified tree node.
   * */
  @Override
  public Component getTreeCellRendererComponent(JTree table, Object value, boolean isSelected,
                                                boolean isExpanded, boolean isLeaf, int row,
                                                boolean hasFocus) {
    boolean isBlack = false;
    if (value instanceof DefaultMutableTreeNode) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
      // Every DefaultMutableTreeNode given to this renderer must hold a SelectableObject, or this
      // cast throws.
      SelectableObject item = (SelectableObject)node.getUserObject();
      // items selected in the filter are rendered as selected
      if (!isSelected) {
        // A row is drawn as selected when the tree selects it or the filter selects its item.
        isSelected = fFilter.isSelected(item);
      }
      // The focus border is drawn only on rows shown as selected.
      if (!isSelected)
        hasFocus = false;
      // The super call sets the text, icon and colors, so every change below must come after it.
      super.getTreeCellRendererComponent(table, value, isSelected, isExpanded, isLeaf, row, hasFocus);

      // clear font and tooltip
      setFont(getFont().deriveFont(Font.PLAIN));
      // The same component paints every row, so the previous row's font, enabled state and tooltip
      // are reset here.
      setEnabled(true);
      setToolTipText(null);

      // save text just set by super class
      String text = this.getText();

      // append the child count
      if (node instanceof BaseDesignNode) {
        BaseDesignNode n = (BaseDesignNode)node;
        int count = n.getCount();
        // The count is added only when it is positive and the node has children, for example "rtl"
        // with count 3 becomes "rtl (3)".
        if (count > 0) {
          if (n.getChildCount() > 0) {
            setText(text + " (" + count + ")");
          }
        }
      }
      if (value instanceof ToggleNode) {
        ToggleNode tn = (ToggleNode)value;
        SrcFile srcFile = (SrcFile)tn.getUserObject();

        Icon nodeIcon = srcFile.getStatus().getIcon(); // default icon for most file types
        setToolTipText(null);
        if (srcFile.hasCompositeExtension()) {
          // get composite node icon
          nodeIcon = getNodeIcon(srcFile, true);

          // locked IP gets an explanatory tooltip
          if (srcFile.getCompositeFile().isLocked()) {
            // getText() may already carry the child count suffix.
            String tooltip = PAResource.FileSetCellRenderer_IP_LOCKED.getDescription() + ": " + getText();
            tooltip = ToolTipUtils.buildTipWithKeyText(tooltip, srcFile.getCompositeFile().getLockDetails());
            setToolTipText(tooltip);
          }
        }
        // Files under a DataNode are styled as black text with a red line by applyLabelStyle.
        if (tn.getParent() instanceof DataNode) {
          isBlack = true;
        }
        setIcon(nodeIcon);
        // A target file gets only the target suffix, a top file only the top suffix, and other
        // files may get the library suffix, in that order.
        if (tn.isTarget()) {
          setToolTipText(getText() + " (" + PAResource.FileSetCellRenderer_TARGET + ")");
          setText(getText() + " (target)");
        } else {
          if (tn.isTop()) {
            setToolTipText(getText() + " (" + PAResource.FileSetCellRenderer_TOP + ")");
            setText(getText() + " (top)");
          } else {
            if (srcFile.getFileType().supportsLibrary() && fType.isCompileOrder()) {
              // append the library name
              setText(getText() + " [" + srcFile.getLibraryName() + "]");
            }
          }
        }

        if (tn.getParent() instanceof ContainerNode) {
          // This is the same parent that was tested on the line above.
          ContainerNode cn = (ContainerNode)node.getParent();
          // bold files of the current root fileset
          FileSet fileSet = (FileSet)cn.getUserObject();
          if (isCurrentRoot(fileSet)) {
            setFont(getFont().deriveFont(Font.BOLD));
          }
        }
        // Disabled files are still bolded and colored; setEnabled only changes how they are drawn.
        setEnabled(srcFile.isEnabled());
        if (!srcFile.isAvailable()) {
          setForeground(Color.red); // color missing files in red
        }
      } else if (value instanceof ContainerNode && item instanceof FileSet) {
        FileSet fileSet = (FileSet)item;
        // The fileset icon changes with the expanded state.
        setIcon(fileSet.getFileSetType().getIconFor(isExpanded).getIcon());
        // A set is marked active only when the project has more than one set of that kind, as
        // decided by isCurrentRoot and isAltRoot.
        if (isCurrentRoot(fileSet) || isAltRoot(fileSet)) {
          setToolTipText(getText() + " (" + PAResource.FileSetCellRenderer_ACTIVE + ")");
          setText(getText() + " (active)");
          setFont(getFont().deriveFont(Font.BOLD));
        }
      } else if (value instanceof TextNode) {
        setIcon(Icons.LIBRARY.getIcon());
      } else if ((value instanceof SingleCountNode) || (value instanceof SimModuleNode)) {
        SrcFile srcFile = (SrcFile)node.getUserObject();
        Icon nodeIcon;

        if (srcFile.hasCompositeExtension()) {
          // get composite node icon; cast to ImageIcon
          nodeIcon = (ImageIcon)getNodeIcon(srcFile, true);
        } else {
          nodeIcon = srcFile.getStatus().getIcon(); // default icon for most file types
        }
        setIcon(nodeIcon);
        setEnabled(srcFile.isEnabled());
        setToolTipText(null);
        if (!srcFile.isAvailable()) {
          setForeground(Color.red); // color missing files in red
        }
      } else if (value instanceof ConfigNode) {
        if (isExpanded) {
          setIcon(Icons.OPENED_FOLDER.getIcon());
        } else {
          setIcon(Icons.CLOSED_FOLDER.getIcon());
        }
      } else if (value instanceof FolderNode) {
        Node2 node2 = (Node2)node.getUserObject();
        boolean isTop = node2.isTop();
        boolean oocModule = node2.isOoc();
        SrcFile srcFile = node2.getSrcFile();
        Icon nodeIcon = Icons.MISSING_FILE_OBJECT.getIcon();

        // Icon choice order: hidden instantiation, then partition flavor, then an available source
        // file; otherwise the missing-file icon stays.
        if (node2.getType() == Element2.ElementType.HIDDEN_INSTANTIATION) {
          // use the Encrypted Hierarchy node icon
          nodeIcon = Icons.ENCRYPTED_DG_NODE.getIcon();
        } else if (node2.isPartitionFlavor()) {
          // this is a partition flavor node
          nodeIcon = Icons.PR_FLAVOR.getIcon();
        } else if ((srcFile != null) && srcFile.isAvailable()) {
          if (srcFile.hasCompositeExtension()) {
            nodeIcon = getNodeIcon(srcFile, false);
          } else {
            nodeIcon = srcFile.getStatus().getIcon();
          }
        }
        // overlay icons to indicate top or black box, if any
        Icon imageIcon = (isTop) ? Icons.overlay(nodeIcon, Icons.TOP.getImage())
          : (node2.isBlackBox() || oocModule) ? Icons.overlay(nodeIcon, Icons.OOC.getImage())
          : nodeIcon;
        // Folder nodes may have no source file; their enabled state then stays true from the reset
        // above.
        if (srcFile != null) {
          setEnabled(srcFile.isEnabled());
        }
        setIcon(imageIcon);

        // bold the top
        if (isTop) {
          setFont(getFont().deriveFont(Font.BOLD));
        } else if (node2.isGrayed()) {
          setForeground(Color.gray);
        }
        if (node2.isHidden()) {
          // this is a hidden instantiated so we do not show name
          setText("<hidden>");
        }
      } else if (value instanceof DataNode) {
        isBlack = true;
      } else if (value instanceof PartitionNode) {
        // Putting back the saved label removes the child count suffix added above.
        setText(text); // override super () text modification
        setIcon(Icons.PR_FLAVOR.getIcon());
      } else if (value instanceof PartitionItemNode) {
        setText(text); // override super () text modification
        setIcon(Icons.PR_INSTANCE.getIcon());
      } else if (value instanceof LabToolNode) {
        setIcon(Icons.REPORT_OBJECT.getIcon());
      }

      // styled text
      applyLabelStyle(getText(), isBlack);
    }
    // Values that are not DefaultMutableTreeNode skip all formatting and return the component as
    // it is.
    return this;
  }

  /**
   * Uses the design view's icon when a window is open for this project, and the status icon
   * otherwise. With includeOoc set, it also adds the out-of-context overlay.
   */
  private Icon getNodeIcon(SrcFile srcFile, boolean includeOoc) {
    AppWindow w = PlanAhead.getInstance().findWindowFor(fProject);

    ProjectDesignWindow dw = (w != null) ? w.getDesignView() : null;
    Icon imageIcon = (dw != null) ? dw.getIcon(srcFile, true) :
      srcFile.getStatus().getIcon();

    if (includeOoc && srcFile.hasCompositeExtension()) {
      if (srcFile.isOocSubdesign()) {
        CompositeFile cf = srcFile.getParentCompFile();
        SrcFile parent = (cf != null) ? cf.getParentSrcFile() : null;
        // The overlay is added when the subdesign has no parent source, or when its parent is a
        // composite whose target language is TARGET_LANGUAGE.
        if (parent == null || (parent.getFileType().isCompositeType() && (parent.getTargetLanguageType() == CompositeFile.TARGET_LANGUAGE))) {
          // overlay icons to indicate ooc module
          imageIcon = Icons.overlay(imageIcon, Icons.OOC.getImage());
        }
      }
    }
    return imageIcon;
  }

  /**
   * @param fileSet
   * @return true when the given fileset is the active design source and there is more than one set
   */
  private boolean isCurrentRoot(FileSet fileSet) {
    // getActiveDesignSource() is dereferenced here, so it must not return null.
    return fProject.getActiveDesignSource().equals(fileSet) &&
           fProject.getDesigns().countConstrSets() > 1;
  }

  /**
   * @param fileSet
   * @return true when the given fileset is the active simulation set design and there is more than one set
   */
  private boolean isAltRoot(FileSet fileSet) {
    // The active simulation set can be null, so it is tested before equals is called.
    return (fProject.getActiveSimSetDesign() != null) &&
           fProject.getActiveSimSetDesign().equals(fileSet) &&
           fProject.getDesigns().countTopSets() > 1;
  }

  /**
   * Applies styles to specified text label for the given foreground color.
   *
   * @param labeltext  for label
   * @param isBlack  true for black text with a red line style, otherwise use row foreground
   */
  protected void applyLabelStyle(String labeltext, final boolean isBlack) {
    // gray out the text from the first parenthesis or bracket on
    clearStyleRanges();
    setText(labeltext);
    int start_offset = 0;
    int end_offset = labeltext.length();
    // A parenthesis at index 0 is not used, so a label starting with "(" is never grayed from its
    // first character.
    int brack_offset = labeltext.indexOf("(");
    int pos = -1;
    if (brack_offset > 0) {
      pos = brack_offset;
    } else {
      // A bracket is looked for only when no "(" appears past index 0.
      brack_offset = labeltext.indexOf("[");
      if (brack_offset > 0)
        pos = brack_offset;
    }
    if (pos > 0) {
      // StyleRange takes a start and a length, not an end. For "cpu (3)", pos is 4 and the range
      // covers 4 to 7, length 3.
      end_offset = labeltext.length() - pos;
      start_offset = pos;
      StyleRange xciStyle = new StyleRange(start_offset, end_offset, Font.PLAIN, Color.gray);
      addStyleRange(xciStyle);
    }

    if (isBlack) {
      // This is the black text with a red line used for DataNode rows and files placed under them.
      StyleRange depthStyle = new StyleRange(Font.PLAIN, Color.BLACK, 4, Color.RED);
      addStyleRange(depthStyle);
    }

  }

  //
  // Private members
  //
  private ProjectManager fProject; // for status
  /**
   * Items selected here are drawn as selected even when the tree does not select them.
   */
  private SelectionModel2 fFilter;
  /**
   * In the compile-order section, library names are added to files whose type supports a library.
   */
  private SourceTreeModel.ViewSection fType;
}
