/*
 * Operations a container uses on any open editor: loading and reloading content, line navigation,
 * search text, icon, saving and making a copy.
 */
package ui.views.editor;

import java.io.File;
import ui.e.icon.Icons;


public interface EditableDocument {

  void setSource(String source);

  void reload();

  File getFile();

  void gotoLine(int line);

  void setSearchText(String searchText);

  void setFileType(Icons fileType);

  String getFileName2();

  boolean isSaveEnabled();

  void save();

  boolean isPersistent2();

  EditableDocument duplicate();

}
