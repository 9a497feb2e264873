/*
 * Lets the user pick a file and opens it through OpenDesignAction when the owner is a project
 * window. run builds the filter list and enlarges the shared chooser to at least 1400x600 before
 * scaling. It shows the chooser on a later event-dispatch turn and afterwards restores the
 * chooser's earlier preferred size.
 */
package ui.views.commands.files;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import ui.PlanAheadTab;
import ui.dlg.chooser.FileDialogs;
import ui.utils.check.FileFilters;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;
import ui.views.commands.ViewCommand;
import ui.views.fileset.OpenDesignAction;

public class OpenFileCommand extends ViewCommand {
	private static final String openFileTitle = "Open File";

	/**
	 * Open the given file name in the File view
	 */
	public static void openInFileView(PlanAheadTab window, String absoluteFileName) {
	  // Only ProjectDesignWindow tabs can open the file; for any other tab type the call does
	  // nothing.
	  if (window instanceof ProjectDesignWindow) {
	    ProjectDesignWindow win = (ProjectDesignWindow)window;
	    OpenDesignAction cmd = new OpenDesignAction(win);
	    cmd.openPath(absoluteFileName);
	  }
	}

    public OpenFileCommand(PlanAheadTab pPALayout) {
        super(pPALayout);
    }

    @Override
    protected boolean isAvailable() {
        return true;
    }

    @Override
    public void run() {
      final ArrayList types = FileFilters.getFileFilters(true, true);
                                         
      // always add these filters 
      types.add(0, FileFilters.firstFilter());
      // Four fixed filters are inserted at indices 0 to 3, ahead of the supplied ones, and
      // lastFilter is appended at the end.
      types.add(1, FileFilters.secondFilter());
      types.add(2, FileFilters.thirdFilter());
      types.add(3, FileFilters.fourthFilter());
      types.add(FileFilters.lastFilter());

      Dimension d = FileDialogs.getFileChooser().getPreferredSize();
      // Each side takes the larger of the preferred size and the minimum, e.g. preferred 1200x700
      // becomes 1400x700, then it is scaled.
      Dimension size = ComponentUtils.scaledCopy(new Dimension((int)Math.max(d.getWidth(), 1400), (int)Math.max(d.getHeight(), 600)));
      
      SwingUtilities.invokeLater(() -> {
        FileDialogs.setPreferredSize(size);
        String file = FileDialogs.selectFileWithFlag(frame, openFileTitle, 
                                                       types, false, 
                                                       FileDialogs.getStartDirectory(), false);
        if (file != null) openInFileView(owner, file);
        // Restores the earlier size so later users of the shared chooser are not enlarged.
        FileDialogs.setPreferredSize(d);
      } );        
    }

    @Override
    public String getHandlerName() {
        return "OpenFile";
    }

    @Override
    public boolean isAllowed() {
      return false;
    }
}
