/*
 * Main PDM design window: it registers the PDM command handlers and supplies a PdmDocumentPane
 * both as its design panel and as its document area.
 */
package ui.pdm.views;

import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.pdm.command.PdmCommand;
import ui.pdm.handlers.AutoFitColumnsHandler;
import ui.pdm.handlers.ClearHighlightsHandler;
import ui.pdm.handlers.FullCalculateHandler;
import ui.pdm.handlers.IncrementalCalculateHandler;
import ui.pdm.handlers.PdmBaseHandler;
import ui.pdm.gui.AppContext2;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.views.ProjectDesignWindow;
import ui.views.workspace.WorkspaceArea;
import ui.views.workspace.WorkspaceView;

/**
 * Main view for PDM
 */
public class PdmProjectView extends ProjectDesignWindow {

   public PdmProjectView(final AppWindow parent, final ProjectManager projectManager,
      final Design design) {
      super(parent, projectManager, design);
   }

   /**
    * Register PDM commands
    */
   @Override
   protected void registerCommands() {
      registerCommand(PdmCommand.INCREMENTAL_CALCULATE, new IncrementalCalculateHandler(this));
      registerCommand(PdmCommand.FULL_CALCULATE, new FullCalculateHandler(this));
      // Go-to-summary has no handler class of its own; this inline handler selects the navigation
      // tab's first child, queued on the Swing event thread with invokeLater.
      registerCommand(PdmCommand.GOTO_SUMMARY, new PdmBaseHandler(this) {
         @Override
         public String getHandlerName() {
            return "PdmGoToSummaryHandler";
         }
         @Override
         protected void run() {
            SwingUtilities.invokeLater(() -> AppContext2.getNavigationTab().selectFirstChild());
         }
      });
      registerCommand(PdmCommand.AUTOFIT_COLUMNS, new AutoFitColumnsHandler(this, -1L));
      registerCommand(PdmCommand.CLEAR_HIGHLIGHTS, new ClearHighlightsHandler(this));
   }

   /**
    * Subclasses can override this one method to change the pane used by both factory methods
    * below.
    */
   protected PdmDocumentPane createDocumentPane() {
      return new PdmDocumentPane(this);
   }

   /**
    * This and createDocumentArea each call createDocumentPane, so each call builds a separate
    * PdmDocumentPane rather than sharing one instance.
    */
   @Override
   protected WorkspaceView createDesignPanel() {
      return createDocumentPane();
   }

   @Override
   protected WorkspaceArea createDocumentArea() {
      return createDocumentPane();
   }
}
