/*
 * Workspace view whose document pane hides its tab strip and keeps the tabbed pane from taking
 * keyboard focus.
 */
package ui.pdm.views;

import com.jidesoft.document.DocumentComponent;
import com.jidesoft.document.DocumentPane;
import com.jidesoft.swing.JideTabbedPane;

import java.util.ArrayList;

import ui.views.ProjectDesignWindow;
import ui.views.workspace.WorkspaceView;

public class PdmDocumentPane extends WorkspaceView {
    public PdmDocumentPane(ProjectDesignWindow projectDesignWindow) {
        super(projectDesignWindow);
    }

    @Override
    public void rebuildDocumentPane(ArrayList<DocumentComponent> parArrayList) {
        super.rebuildDocumentPane(parArrayList);
        // Installed after the parent rebuild on every call, so each rebuilt pane gets the
        // customizer again.
        this.documentPane.setTabbedPaneCustomizer(new DocumentPane.TabbedPaneCustomizer() {
            public void customize(JideTabbedPane tabbedPane) {
                tabbedPane.setShowTabArea(false);
                tabbedPane.setFocusable(false);
            }
        });
    }
}
