package ui.views.fileset;

import ui.data.design.SrcFile;
import ui.views.ProjectDesignWindow;

/***************************************************************************
 * Open selected design in the "sources" tab. This action overrides the designs
 * resolve method so that a design is resolved to the source design of its
 * composite file.
 **************************************************************************/
public class OpenSourceDesignAction extends OpenDesignAction
{
  /*************************************************************************
   * Constructor
   ************************************************************************/
  public OpenSourceDesignAction(ProjectDesignWindow projPanel) {
    super(projPanel);
  }

  /**
   * A design resolves to the source design of its composite file. Without a composite file or
   * source design, null drops it from the batch open in openItems.
   */
  @Override
  protected SrcFile resolveDesign(SrcFile design) {
    if (design.getCompositeFile() != null) {
      SrcFile container = design.getCompositeFile().getSourceDesign();
      if (container != null) {
	return container;
      }
    }
    return null;
  }
  
  @Override
  public Object getValue(String key) {
    if (key != null && key.equals(NAME)) {
      // The label is singular only when exactly one source file is selected.
      return countSourceFiles() == 1? "Open Source BD File" : "Open Source BD Files";
    } else {
      return super.getValue(key);
    }
  }

} // OpenSourceDesignAction
