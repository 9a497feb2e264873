/*
 * Dockable view that shows HTML in an HtmlFxViewer, taken either from a file or from a source
 * string with a caller-given title. Each constructor sets exactly one of file and htmlSource and
 * then calls buildViewer, which prefers htmlSource when it has text and otherwise reads the file.
 * The viewer gets a null resource and no callbacks.
 */
package ui.utils.swing.html.view;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;

import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.html.fx.HtmlFxViewer;
import ui.views.DockableView;
import ui.views.PlanaheadTab;
import ui.views.ViewType;

public class HtmlViewerView extends DockableView {
    private final File file;
    private final String htmlSource;


    public HtmlViewerView(PlanaheadTab pat, File file) {
        super(ViewType.HTML_VIEW, pat, "HTML Viewer");
        this.file = file;
        htmlSource = null;
        buildViewer();
    }

    public HtmlViewerView(PlanaheadTab pat, String source, String title) {
        super(ViewType.HTML_VIEW, pat, title);
        htmlSource= source;
        file = null;
        buildViewer();
    }

    private void buildViewer() {
        TextPanel container = new TextPanel(new BorderLayout());

        try {
            String title = "Viewer";
            // For the file constructor htmlSource is null, so this falls through to reading the
            // file.
            if (StringUtils2.hasText(htmlSource)) {
                // The string constructor renders the source as markup, or loads it as an address
                // when StringUtils2.isUrl accepts it.
                container.add(new HtmlFxViewer(htmlSource, (Resource2) null), BorderLayout.CENTER);
            } else {
                container.add(new HtmlFxViewer(file, (Resource2) null), BorderLayout.CENTER);
            }
        } catch (IOException e) {
            // When the file cannot be read the error is logged and the container is still added,
            // empty.
            AppEnvironment.logException(e);
        }
        add(container);
    }
}
