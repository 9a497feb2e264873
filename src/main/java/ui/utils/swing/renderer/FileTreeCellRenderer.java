/*
 * A tree renderer that chooses the icon and label of each CheckBoxTreeNode by the type of its user
 * object. String nodes get no icon, Path nodes get an opened-folder icon, and File nodes get the
 * icon from FileFilters plus an HTML label with the last-modified time in gray. Any other object
 * goes to FolderCellRenderer.
 */
package ui.utils.swing.renderer;

import java.io.File;
import java.nio.file.Path;
import java.text.SimpleDateFormat;

import javax.swing.Icon;

import ui.utils.check.FileFilters;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.tristate.TreeRenderers;
import ui.utils.swing.tree.tristate.TristateTree;
import ui.e.icon.Icons;

public class FileTreeCellRenderer extends TreeRenderers.FolderCellRenderer {

   private FileFilters fileIconProvider = new FileFilters();


   public FileTreeCellRenderer(TristateTree tristateTree) {
      super(tristateTree);
   }

   @Override
   public Icon getFolderIcon(Object value, boolean leaf, boolean expanded, int row) {
      // Assumes every tree node is a CheckBoxTreeNode; any other node type throws
      // ClassCastException here.
      CheckBoxTreeNode nodeObject = (CheckBoxTreeNode)value;
      Object object = nodeObject.getUserObject();

      if(object instanceof String) {
         return null;
      } else if (object instanceof Path) {
         return Icons.OPENED_FOLDER.getIcon();
      } else if (object instanceof File) {
         File file = (File) object;
         return fileIconProvider.getIcon(file);
      } else {
         return  super.getFolderIcon(value, leaf, expanded, row);

      }
   }

   @Override
   public String getLabelText(Object value, boolean leaf, boolean expanded, int row) {
      Object object = ((CheckBoxTreeNode)value).getUserObject();

      if(object instanceof java.io.File) {
         java.io.File file = (java.io.File)object;
         SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
         String date = dateFormat.format(new java.util.Date(file.lastModified()));
         // For example, a file named notes.txt shows its name followed by its yyyy-MM-dd HH:mm
         // timestamp in gray parentheses.
         return String.format("<html>%s <font color=gray>(%s)</font>", file.getName(), date);
      }
      return super.getLabelText(value, leaf, expanded, row);
   }

}
