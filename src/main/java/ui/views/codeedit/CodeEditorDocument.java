/*
 * Builds an editor tab around a CodeView. It stacks the view's header, change bar and toolbar
 * above the code editor, puts a syntax-check marker stripe after the line ends, and keeps the
 * document's language name in line with the editor. Layout runs from initComponents or
 * setCodeEditor through buildLayout, which reads the shared documentComponent field and stores
 * northPanel so refreshSidePanel can re-seat the toolbar later. A clone gets a duplicate view and
 * shares the text document and marker model. The nested painter colors the marker eye by the
 * stripe's mode and counts markers for its tooltip.
 */
package ui.views.codeedit;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.CodeEditorDocumentComponent;
import com.jidesoft.editor.marker.MarkerArea;
import com.jidesoft.editor.tokenmarker.TokenMarker;
import com.jidesoft.marker.DefaultMarkerEyePainter;
import com.jidesoft.marker.Marker;
import com.jidesoft.marker.MarkerEye;
import com.jidesoft.marker.MarkerEyePainter;
import com.jidesoft.marker.MarkerModel;
import com.jidesoft.status.StatusBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

import ui.e.icon.Icons;
import ui.frmwork.ColorScheme;
import ui.utils.check.FileUtils3;
import ui.utils.lnf.StripePainter;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.DockableView;
import ui.views.TclConsoleView2;
import ui.views.editor.CodeView;
import ui.views.editor.codeedit.TclTokenMarker;

public class CodeEditorDocument extends CodeEditorDocumentComponent {
    // instances are created only for their initialization side effects
    static {
        new TclTokenMarker();
        new XdcTokenMarker();
        new TokenMarkerBase();
        new TokenSetupFourth();
        new TokenSetupFifth();
        new VerilogTokenMarker();
    }


    /**
     * Supplies the header, change bar, toolbar and popup for buildLayout. It is assigned by the
     * CodeView constructor or by createCodeEditor and set to null by cleanup. buildLayout and
     * refreshSidePanel dereference it, so it must be non-null when they run.
     */
    private CodeView documentComponent;

    /**
     * Built by buildLayout with the header above the toolbar. While it is null, before the first
     * layout or after cleanup, refreshSidePanel puts the toolbar on the west side of the component
     * instead.
     */
    private JPanel northPanel;


    /**
     * Lays out first, then loads the view's file and lock state; the cast requires getCodeEditor
     * to return a SourceEditor by then. syncLanguage runs last because it reads the editor's file
     * and language key.
     */
    public CodeEditorDocument(DockableView dockableView, String key, String title, Icon icon) {
        super(dockableView, key, title, icon);
        initComponents();
        ((SourceEditor) getCodeEditor()).loadFileWithCursor( documentComponent.getFile(), documentComponent.isLocked() );
        syncLanguage();
    }

    /**
     * Construct CodeEditorDocument using document component
     *
     * @param documentComponent the document component
     * @param codeEditor        the CodeEditor
     */
    public CodeEditorDocument(CodeView documentComponent, SourceEditor codeEditor, String key, String title, Icon icon) {
        super(documentComponent, key, title, icon);
        this.documentComponent = documentComponent;

        // This path skips initComponents and installs the given editor directly, so
        // documentComponent has to be assigned before buildLayout reads it.
        setEditorAndLayout( codeEditor, false );
        syncLanguage();
    }

    /**
     * Returns document component associated with this code editor document.
     *
     * @return document component associated with this code editor document.
     */
    public CodeView getDocumentComponent() {
        return documentComponent;
    }

    /**
     * Lets go of the document's view and of its panels; the view releases its own editor.
     */
    public void cleanup() {
        documentComponent = null;
        northPanel = null;
    }

    /**
     * Sets code editor associated with this code editor document.
     *
     * @param codeEditor code editor associated with this code editor document.
     */
    @Override
    public void setCodeEditor(CodeEditor codeEditor) {
        setEditorAndLayout( codeEditor, true );
    }

    /**
     * buildLayout places getCodeEditor, so the superclass must install the editor before the
     * layout is rebuilt.
     */
    private void setEditorAndLayout(CodeEditor codeEditor, boolean withPopup) {
        super.setCodeEditor(codeEditor);

        layoutContent();
        onLayoutChanged();
    }

    private void layoutContent() {
        buildLayout(true);
    }

    /**
     * Nesting: component holds codePanel; codePanel holds northPanel at the top, the editor panel
     * in the center and an optional status bar at the page end. northPanel holds the
     * header-and-change-bar panel above the toolbar.
     */
    private void buildLayout(boolean withPopup) {
        JComponent component = getComponent();
        // Clearing first makes a repeated layout replace the earlier panels instead of stacking
        // new ones on them.
        component.removeAll();
        component.setLayout(new BorderLayout());
        JPanel top = new JPanel(new BorderLayout(0, 0));
        top.add(documentComponent.getComponent2(), BorderLayout.NORTH);
        if (documentComponent.hasChangeBar()) {
            top.add(documentComponent.getChangeBar(), BorderLayout.SOUTH);
        }

        JPanel codePanel = new JPanel(new BorderLayout());
        codePanel.setOpaque(false);
        northPanel = new JPanel(new BorderLayout());
        if (documentComponent.hasToolbar()) {
            ToolBarPanel viewToolBar = documentComponent.getViewHelper();
            viewToolBar.setOrientation(SwingConstants.HORIZONTAL);
            northPanel.add(viewToolBar, BorderLayout.SOUTH);
        }
        northPanel.add(top, BorderLayout.NORTH);
        codePanel.add(northPanel, BorderLayout.NORTH);

        JPanel editorPanel = new JPanel(new BorderLayout());
        editorPanel.add(getCodeEditor());
        if (withPopup) {
            // The component that attachPopup returns is added in place of the bare editor panel.
            codePanel.add(documentComponent.attachPopup(editorPanel));
        } else {
            codePanel.add(editorPanel);
        }

        // A null marker area, as for editors other than SourceEditor, leaves the trailing side
        // empty.
        MarkerArea markerArea = createMarkerArea(getCodeEditor());
        if (markerArea != null) {
            editorPanel.add(markerArea, BorderLayout.AFTER_LINE_ENDS);
        }

        StatusBar statusBar = createStatusBar(getCodeEditor());
        if (statusBar != null) {
            codePanel.add(statusBar, BorderLayout.PAGE_END);
        }
        component.add(codePanel);
    }

    /**
     * Takes the source document's name, title and icon and lays out through initComponents;
     * cloneDocumentComponent then makes it share the source's text and markers.
     */
    protected CodeEditorDocument(CodeView documentComponent, CodeEditorDocument correspondingDocument) {
        super(documentComponent, correspondingDocument.getName(), correspondingDocument.getTitle(), correspondingDocument.getIcon());

        initComponents();
    }

    private void onLayoutChanged() {
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        layoutContent();
        onLayoutChanged();
    }

    /**
     * Only a SourceEditor is handled. The token marker is captured before setLanguageName so it
     * can be put back if that call swapped it. When isVitisAnalyzer holds, a C key becomes C++ if
     * the file extension is longer than one character (length 3 gives C++, length 1 stays C), CL
     * becomes C, and other keys pass through. A null key leaves the language name as it was.
     */
    private void syncLanguage() {
        // Make sure the IDE knows the language
        CodeEditor codeEditor = getCodeEditor();
        if (codeEditor instanceof SourceEditor) {
            final SourceEditor se = (SourceEditor) codeEditor;
            String languageKey = se.getLanguageKey();
            TokenMarker tokenMarker = se.getTokenMarker();

            if (AppEnvironment.isVitisAnalyzer()) {
                if ("C".equals(languageKey)) {
                    if (FileUtils3.getExtension(se.getFile()).length() > 1) {
                        // C files with an extension longer than one character are treated as C++
                        languageKey = "C++";
                    }
                } else if ("CL".equals(languageKey)) {
                    languageKey = "C";
                }
            }

            if (languageKey != null) {
                setLanguageName(languageKey);
            }
            // make sure the language set by the IDE is used
            if (tokenMarker != null && !tokenMarker.equals(se.getTokenMarker())) {
                se.setTokenMarker(tokenMarker);
            }
        }
    }

    /**
     * Takes the view from getComponent, opens it in a new view under this document's title and
     * reports its editor to it before returning that editor. This is where documentComponent gets
     * set when the CodeView constructor is not used.
     */
    protected CodeEditor createCodeEditor() {
        this.documentComponent = (CodeView) getComponent();
		documentComponent.openInNewView(getTitle(), false, null);
        documentComponent.onEditorChanged(documentComponent.getEditor());
        return documentComponent.getEditor();
    }

    /**
     * Clones code editor document component
     *
     * @return the component that is a cloned copy of provided document component
     */
    protected CodeEditorDocumentComponent cloneDocumentComponent() {
        // The copy gets a duplicate view with the same group name and layout key, and joins the
        // editor's document group when its editor is a SourceEditor. It then shares this
        // document's text, marker mode and marker model, so edits and syntax markers show in both.
        CodeView cloned = documentComponent.duplicate2();
        cloned.setGroupName(documentComponent.getGroupName());
        cloned.setLayoutKey(documentComponent.getLayoutKey());
        CodeEditorDocument document = createCopy(cloned);
        CodeEditor editor = document.getCodeEditor();
        if (editor instanceof SourceEditor) {
            ((SourceEditor) editor).getDocumentGroup().add(document);
        }
        document.getCodeEditor().setDocument(getCodeEditor().getDocument());
        document.getCodeEditor().getMarkerArea().setMode(getCodeEditor().getMarkerArea().getMode());
        document.getCodeEditor().setMarkerModel(getCodeEditor().getMarkerModel());
        return document;
    }

    /**
     * Overriding this changes the type of document that cloneDocumentComponent produces.
     */
    protected CodeEditorDocument createCopy(CodeView documentComponent) {
        return new CodeEditorDocument(documentComponent, this);
    }


    /**
     * Returning null leaves out the status bar, because buildLayout skips a null one.
     */
    protected StatusBar createStatusBar(CodeEditor editor) {
        return null;
    }

    @Override
    protected MarkerArea createMarkerArea(CodeEditor editor) {
        // An existing marker area on the editor is reused, so repeated layouts keep its colors and
        // markers. A new one is created and set up only when there is none, and non-SourceEditor
        // editors get null.
        MarkerArea markerArea = null;

        if (editor instanceof SourceEditor) {
            markerArea = (MarkerArea) editor.getMarkerArea();
            if (markerArea == null) {
                markerArea = super.createMarkerArea(editor);
                // Marker types map to colors by index: 0 error, 1 warning, 3 note. The painter's
                // tooltip counts markers by the same indices.
                markerArea.registerMarkerColor(0, ThemeColors.getErrorColor());
                markerArea.registerMarkerColor(1, ThemeColors.getWarningColor());
                markerArea.setStripePainter(new StripePainter());
                markerArea.registerMarkerColor(3, ColorScheme.getInstance().getSchema( EditorStyles.SchemeType.SyntaxCheck ).getStyle( SyntaxSettings.NOTE_STYLE ).getStripeColor() );
                // Mode -1 matches none of the painter's cases, so the eye is gray until the mode
                // changes.
                markerArea.setMode(-1);
                markerArea.setEyePainter( AppEnvironment.isVitisAnalyzer() ? new TclConsoleView2.NoOpEyePainter() : (MarkerEyePainter) createEyePainter() );
                ToolTipManager.sharedInstance().registerComponent(markerArea.getMarkerEye());
                ((SourceEditor) editor).setSyntaxCheckingEnabled(ColorScheme.isSyntaxCheckingEnabled());
                // The eye is made square, with its side set to the stripe's preferred width after
                // ComponentUtils.scaleFloat.
                int width = ComponentUtils.scaleFloat(markerArea.getPreferredSize().width);
                markerArea.getMarkerEye().setPreferredSize(new Dimension(width, width));
            }

        }
        return markerArea;
    }

    protected SyntaxMarkerEyePainter createEyePainter() {
        return new SyntaxMarkerEyePainter();
    }

    /**
     * Rebuilds the view toolbar and re-seats it: below the header inside northPanel once a layout
     * exists, otherwise on the west side of the component.
     */
    public void refreshSidePanel() {
        JComponent component = getComponent();
        // Container.remove only detaches a direct child, so this affects only a toolbar that was
        // earlier placed on the west side.
        component.remove(documentComponent.getViewHelper());
        documentComponent.initToolbar();
        if (northPanel != null) {
            northPanel.add(documentComponent.getViewHelper(), BorderLayout.SOUTH);
        } else {
            component.add(documentComponent.getViewHelper(), BorderLayout.WEST);
        }
        component.invalidate();
        component.doLayout();
    }

    public static class SyntaxMarkerEyePainter extends DefaultMarkerEyePainter {

        protected SyntaxMarkerEyePainter() {
		}

		@Override
        public void paint(com.jidesoft.marker.MarkerArea markerArea, Graphics g, Rectangle r) {
            Color restore = g.getColor();
            // While inspecting the eye is white. Otherwise mode 0 uses the fine color, or the note
            // stripe color if any type-3 marker exists; mode 100 uses the warning color (index 1),
            // mode 200 the error color (index 0), and any other mode, such as the initial -1,
            // gray.
            if (markerArea.isInspecting()) {
                g.setColor(Color.WHITE);
            } else {
                switch (markerArea.getMode()) {
                    case 0:
                        MarkerModel markerModel = markerArea.getMarkerSupport().getMarkerModel();
                        g.setColor(com.jidesoft.marker.MarkerArea.DEFAULT_FINE_COLOR);
                        for (Marker marker: markerModel.getMarkers()) {
                            if (marker.getType() == 3) {
                                g.setColor( ColorScheme.getInstance().getSchema( EditorStyles.SchemeType.SyntaxCheck ).getStyle( SyntaxSettings.NOTE_STYLE ).getStripeColor() );
                                break;
                            }
                        }
                        break;
                    case 100:
                        g.setColor(markerArea.getMarkerColor(1));
                        break;
                    case 200:
                        g.setColor(markerArea.getMarkerColor(0));
                        break;
                    default:
                        g.setColor(Color.GRAY);
                        break;
                }
            }
            Color finalColor = g.getColor();
            Graphics2D g2d = (Graphics2D) g;
            // Both gradient ends take the chosen color, so the rectangle is filled with one solid
            // color.
            g2d.setPaint(new GradientPaint(r.x, r.y, g.getColor(), r.width - 1, r.height - 1, finalColor));
            g2d.fillRect(r.x, r.y, r.width, r.height);
            g.setColor(restore);
            if (markerArea.isInspecting()) {
                ImageIcon icon = Icons.REFRESH_ANIMATED.getIcon();
                if (icon != null) {
                    MarkerEye markerEye = markerArea.getMarkerEye();
                    // Centers the icon: an eye 16 wide and an icon 12 wide give x = (16 - 12) / 2
                    // = 2.
                    int x = (markerEye.getWidth() - icon.getIconWidth()) / 2;
                    int y = (markerEye.getHeight() - icon.getIconHeight()) / 2;
                    icon.paintIcon(markerEye, g, x, y);
                }
            }
        }

        @Override
        public String getToolTipText(com.jidesoft.marker.MarkerArea markerArea) {
            if (markerArea.isInspecting()) {
                return "Syntax checking...";
            }
            // Types 0, 1 and 3 are counted as errors, warnings and notes; any other type is
            // ignored.
            int numErrors = 0, numWarnings = 0, numInfos = 0;
            List<Marker> markers = markerArea.getMarkerSupport().getMarkerModel().getMarkers();
            for (Marker marker : markers) {
                switch (marker.getType()) {
                    case 0:
                        numErrors++;
                        break;
                    case 1:
                        numWarnings++;
                        break;
                    case 3:
                        numInfos++;
                        break;
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append("<html>");
            // The singular is used only for exactly one: 1 error, 0 warnings and 2 notes give
            // <html>1 error<br>0 warnings<br>2 notes</html>.
            sb.append(numErrors).append(numErrors == 1 ? " error" : " errors");
            sb.append("<br>");
            sb.append(numWarnings).append(numWarnings == 1 ? " warning" : " warnings");
            sb.append("<br>");
            sb.append(numInfos).append(numInfos == 1 ? " note" : " notes");
            sb.append("</html>");
            return sb.toString();
        }
    }


}
