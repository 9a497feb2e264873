/*
 * Embeds a JavaFX WebView inside a Swing panel through a JFXPanel and shows either an HTML string
 * or a URL in it. The constructor stores the callbacks, adds the JFXPanel to this container on the
 * Swing thread, and queues _initGui on the JavaFX thread, which builds the WebView, registers
 * load-state listeners and then starts loading. On each successful page load those listeners wire
 * anchor clicks to the hyperlink callback, can route console.log to Java, inject registered
 * objects into window, run the startup script, call onBrowserStart and apply the scroll position.
 * Settings made through addDomObject, setStartupScript and setScrollPosition therefore take effect
 * at the next completed load. cleanup blanks the page and drops the JavaFX objects on the JavaFX
 * thread.
 */
package ui.utils.swing.html.fx;

import com.sun.javafx.application.PlatformImpl;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.util.Pair;

import javax.swing.SwingUtilities;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import netscape.javascript.JSObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

import ui.data.common.FeatureFlags;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.TextHolder;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.timer.ActionTimer;
import ui.utils.ToolUtils;
import ui.utils.callback.CallbackHandler;
import ui.utils.collections.CollectionUtils;
import ui.utils.check.FileUtils3;
import ui.utils.swing.components.TextPanel;

public class HtmlFxViewer extends TextPanel implements TextHolder, ResourceHolder {
    public static class JavaBridge {
        public void log(String text) {
            AppEnvironment.printLine(text);
        }
    }

    /**
     * One shared bridge serves every viewer; it is exposed to pages as window.java and prints each
     * message through AppEnvironment.printLine.
     */
    private static final JavaBridge ms_bridge = new JavaBridge();
    private static final String CLICK_EVENT_TYPE = "click";
    private CallbackHandler m_callBackClass;
    private HyperlinkClickCallBack m_hyperlinkClickCallBack;
    private JFXPanel m_jfxPanel;
    private KeyPressedCallBack m_keyPressedCallBack;
    private MousePressedCallBack m_mousePressedCallBack;
    private Resource2 m_resource;
    private Scene m_scene;
    /**
     * Read at each completed load: -1 scrolls to the bottom, 0 (the default) leaves the page where
     * it is, and any other value is used as the y offset.
     */
    private int m_scrollPosition;
    private WebView m_webView;
    private String m_content;
    /**
     * The load listener iterates this list on the JavaFX thread while addDomObject may run on
     * another thread; a copy-on-write list lets both happen without a
     * ConcurrentModificationException during the loop.
     */
    private List<Pair<String, Object>> m_domObjsList = new CopyOnWriteArrayList<>();
    /**
     * Empty means no script; the load listener tests it with isEmpty before running it.
     */
    private String m_startupScript = "";
    /**
     * Set only by the File constructors; it stays null when the viewer was built from a string or
     * URL.
     */
    private File m_file;


    public HtmlFxViewer(URL url,
                        CallbackHandler callbackHandler,
                        Resource2 resource) {
        // Passes the URL as a string so that _initGui, when StringUtils2.isUrl accepts it, loads
        // it as an address rather than as literal HTML.
        this(url.toExternalForm(), callbackHandler,
                resource, null, null, null);
    }

    public HtmlFxViewer(File file,
                        CallbackHandler callbackHandler,
                        Resource2 resource) throws IOException {
        // The whole file is read here and shown as HTML content, not loaded by address; m_file is
        // assigned only after this() returns, while _initGui is already queued.
        this(FileUtils3.readText(file), callbackHandler,
                resource, null, null, null);

        m_file = file;
    }

    public HtmlFxViewer(File file, Resource2 resource) throws IOException {
        this(FileUtils3.readText(file), null,
                resource, null, null, null);

        m_file = file;
    }

    public HtmlFxViewer(String htmlText,
                        CallbackHandler callbackHandler,
                        Resource2 resource,
                        HyperlinkClickCallBack hyperlinkClickCallBack,
                        KeyPressedCallBack keyPressedCallBack,
                        MousePressedCallBack mousePressedCallBack) {
        super(new BorderLayout());

        m_resource = resource;
        m_callBackClass = callbackHandler;
        m_hyperlinkClickCallBack = hyperlinkClickCallBack;
        m_keyPressedCallBack = keyPressedCallBack;
        m_mousePressedCallBack = mousePressedCallBack;

        // The result may be null, which is why the add below is guarded.
        m_jfxPanel = ToolUtils.initJavaFx();

        SwingUtilities.invokeLater(() -> {
            if (m_jfxPanel != null) {
                add(m_jfxPanel, BorderLayout.CENTER);
            }
        });

        // The WebView does not exist until this queued work runs, so right after construction
        // getWebView returns null and executeScript returns null.
        PlatformImpl.startup(() -> _initGui(htmlText));
    }

    public HtmlFxViewer(String htmlText, Resource2 resource) {
        this(htmlText, null,
                resource, null, null, null);
    }

    /**
     * Each pair becomes a window member by name on every completed load, so objects added after a
     * page has loaded only appear after the next load.
     */
    public void addDomObject(String name, Object object) {
        m_domObjsList.add(new Pair(name, object));
    }

    /**
     * Hook for subclasses, called on the JavaFX thread after the DOM objects and startup script
     * are in place and before the scroll position is applied.
     */
    protected void onBrowserStart() {}

    public void setStartupScript(String text) {
        m_startupScript = text;
    }

    /**
     * Runs the script on the calling thread, which WebEngine requires to be the JavaFX thread;
     * returns null while no WebView exists.
     */
    public Object executeScript(String script) {
        WebEngine webEngine = _getEngine();
        return (webEngine != null ? webEngine.executeScript(script) : null);
    }

    /**
     * Queues the script onto the JavaFX thread and discards its result, for callers on other
     * threads.
     */
    public void executeScript_later(String script) {
        PlatformImpl.startup(() ->
                executeScript(script));
    }

    public File getFile() { return m_file; }

    @Override
    public String getText() { return m_content; }

    @Override
    public List<String> getTextAsList() {
        // Text without content, such as null, gives an empty list; otherwise the trimmed text is
        // split into lines by StringUtils2.toLines.
        String text = getText();
        return (!StringUtils2.hasText(text) ?
            new ArrayList<String>() :
                StringUtils2.toLines(StringUtils2.add(text).trim(), false, true));
    }

    @Override
    public Resource2 getResource() { return m_resource; }

    public WebView getWebView() { return m_webView; }

    private void _addConsoleLogBridgeListener() {
        // When the flag is off no listener is registered, so console.log keeps the WebView's own
        // behaviour.
        if (!FeatureFlags.isConsoleLoggingEnabled()) { return; }

        _getEngine().getLoadWorker().stateProperty().addListener(
                new ChangeListener<Worker.State>() {
                    @Override
                    public void changed(ObservableValue<? extends Worker.State> ov, Worker.State oldState, Worker.State newState) {
                        if (newState == Worker.State.SUCCEEDED) {
                            // Each new page gets a fresh window object, so the bridge and the
                            // console.log override are installed again on every successful load;
                            // objects are sent as JSON and errors from stringify are swallowed.
                            JSObject jsobj = (JSObject) _getEngine().executeScript("window");
                            jsobj.setMember("java", ms_bridge);
                            _getEngine().executeScript(
                                "console.log = function(message){\n" +
                                    "if(typeof(message) == 'object') { try { java.log(JSON.stringify(message));} catch(err) {} } \n" +
                                    "else java.log(message);\n" +
                                    "};");
                        }
                    }
                });
    }

    // Prints HTML loaded in a WebView to standard output.
    private void _addDumpHtmlToStdoutListener() {
        _getEngine().getLoadWorker().stateProperty().addListener(
                new ChangeListener<Worker.State>() {
                    @Override
                    public void changed(
                            ObservableValue ov, Worker.State oldState,
                            Worker.State newState) {
                        if (newState == Worker.State.SUCCEEDED) {
                            Document doc = _getEngine().getDocument();
                            try {
                                Transformer transformer =
                                        TransformerFactory.newInstance().newTransformer();
                                transformer.setOutputProperty(
                                        OutputKeys.OMIT_XML_DECLARATION, "no");
                                transformer.setOutputProperty(
                                        OutputKeys.METHOD, "xml");
                                transformer.setOutputProperty(
                                        OutputKeys.INDENT, "yes");
                                transformer.setOutputProperty(
                                        OutputKeys.ENCODING, "UTF-8");
                                transformer.setOutputProperty(
                                        "{http://xml.apache.org/xslt}indent-amount",
                                        "4");

                                transformer.transform(
                                        new DOMSource(doc),
                                        new StreamResult(
                                                new OutputStreamWriter(
                                                        System.out, "UTF-8")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void _addHyperlinkClickListener() {
        // Without a callback no click listeners are attached to the page at all.
        if (m_hyperlinkClickCallBack == null) { return; }

        _getEngine().getLoadWorker().stateProperty().addListener(
                new ChangeListener<Worker.State>() {
                    @Override
                    public void changed(
                            ObservableValue ov, Worker.State oldState,
                            Worker.State newState) {
                        // Only anchors present when loading finishes get the listener; anchors a
                        // script adds later are not hooked.
                        if (newState == Worker.State.SUCCEEDED) {
                            // Add event handler for each <A> element.
                            EventListener listener = new EventListener() {
                                @Override
                                public void handleEvent(Event ev) {
                                    // One listener instance is shared by all anchors;
                                    // currentTarget is the anchor itself even when the click lands
                                    // on an element nested inside it, so its href is what reaches
                                    // the callback.
                                    if (ev.getType().equals(CLICK_EVENT_TYPE)) {
                                        String href =
                                                ((Element)ev.getCurrentTarget()).getAttribute("href");
                                        m_hyperlinkClickCallBack.onClick(href);
                                    }
                                }
                            };

                            NodeList nodeList =
                                    _getEngine().getDocument().getElementsByTagName("a");
                            for (int i = 0; i < nodeList.getLength(); i++) {
                                ((EventTarget) nodeList.item(i)).addEventListener(
                                        CLICK_EVENT_TYPE, listener, false);
                            }
                        }
                    }
                });
    }

    //Adds a scroll window listener for the browser.
    private void _addScrollWindowListener() {
        // Despite its name, this listener also injects the registered DOM objects, runs the
        // startup script and calls onBrowserStart before scrolling, in that order, so the script
        // and hook can use the injected members.
        _getEngine().getLoadWorker().stateProperty().addListener(
                new ChangeListener<Worker.State>() {
                    @Override
                    public void changed(
                            ObservableValue<? extends Worker.State> ob, Worker.State ol,
                            Worker.State newState) {
                        // The work is handed to PlatformImpl.startup and so runs in a later JavaFX
                        // task rather than inside the state-change callback.
                        PlatformImpl.startup(() -> {
                            if (newState == Worker.State.SUCCEEDED) {
                                if (CollectionUtils.isNotEmpty(m_domObjsList)) {
                                    JSObject jsObj = (JSObject) executeScript("window");
                                    if (jsObj != null) {
                                        for (Pair<String, Object> pair : m_domObjsList) {
                                            jsObj.setMember(pair.getKey(), pair.getValue());
                                        }
                                    }
                                }

                                if (!m_startupScript.isEmpty()) {
                                    executeScript(m_startupScript);
                                }

                                onBrowserStart();

                                // Example: -1 produces "window.scrollTo(0,
                                // document.body.scrollHeight);" and 300 produces
                                // "window.scrollTo(0, 300);"; 0 runs no script.
                                if (m_scrollPosition == -1) {
                                    String script =
                                            _getWindowScrollToScript("document.body.scrollHeight");
                                    executeScript(script);
                                } else if (m_scrollPosition != 0){
                                    String script =
                                            _getWindowScrollToScript(String.valueOf(m_scrollPosition));
                                    executeScript(script);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Null before _initGui has run and again after cleanup has cleared the WebView.
     */
    private WebEngine _getEngine() { return (m_webView != null ? m_webView.getEngine() : null); }

    private String _getWindowScrollToScript(String y) {
        // The argument is pasted into the script as-is, so it may be a JavaScript expression as
        // well as a number.
        return "window.scrollTo(0, " + y + ");";
    }

    /**
     * Runs on the JavaFX thread, queued from the constructor.
     */
    private void _initGui(String htmlText) {
        AnchorPane pane = new AnchorPane();

        m_webView = new WebView();
        m_webView.setContextMenuEnabled(false);
        if (m_keyPressedCallBack != null) {
            m_webView.setOnKeyPressed(new EventHandler<KeyEvent>() {
                @Override
                public void handle(KeyEvent event) {
                    m_keyPressedCallBack.onPressed(event);
                }
            });
        }
        if (m_mousePressedCallBack != null) {
            m_webView.setOnMousePressed(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    m_mousePressedCallBack.onPressed(event);
                }
            });
        }

        // Zero anchors on all four sides stretch the WebView to fill the pane as the panel is
        // resized.
        AnchorPane.setTopAnchor(m_webView, 0.0);
        AnchorPane.setBottomAnchor(m_webView, 0.0);
        AnchorPane.setLeftAnchor(m_webView, 0.0);
        AnchorPane.setRightAnchor(m_webView, 0.0);

        pane.getChildren().add(m_webView);

        // The listeners are registered before any load starts so that the first SUCCEEDED state is
        // not missed.
        _addHyperlinkClickListener();
        _addConsoleLogBridgeListener();
        _addScrollWindowListener();

        // A string that StringUtils2.isUrl accepts is loaded as an address; anything else is
        // rendered as HTML markup.
        if (StringUtils2.isUrl(htmlText)) {
            loadUrl(htmlText);
        } else {
            _loadContent(htmlText);
        }

        m_scene = new Scene(pane);
        m_jfxPanel.setScene(m_scene);
        // Only when a handler was given: a new thread creates an ActionTimer with 2000 and the
        // flags shown, whose action reports this viewer to notifyAdded on the Swing thread.
        if (m_callBackClass != null) {
            new Thread(() -> {
                new ActionTimer(2000, true, false, "HtmlFxViewer Add Notify Timer") {
                    @Override
                    public void timerActionPerformed() {
                        SwingUtilities.invokeLater(() ->
                            m_callBackClass.notifyAdded(HtmlFxViewer.this));
                    }
                };
            }).start();
        }
    }

    private void _loadContent(String content) {
        // Input without text is ignored, leaving both the page and m_content unchanged.
        if (!StringUtils2.hasText(content)) { return; }

        // The load is queued, but m_content is updated at once, so getText returns the new text
        // before the page has rendered.
        PlatformImpl.startup(() -> _getEngine().loadContent(content));
        m_content = content;
    }

    public void loadUrl(String url) {
        // Strings with no text or not accepted as URLs are ignored; m_content is not updated, so
        // getText keeps returning the previously set HTML.
        if (!StringUtils2.hasText(url) || !StringUtils2.isUrl(url)) {
            return;
        }

        PlatformImpl.startup(() -> _getEngine().load(url));
    }

    public void resetScene()
    { if (m_scene != null && m_jfxPanel != null) { m_jfxPanel.setScene(m_scene); } }

    public void setFile(File file) {

    }

    @Override
    public void setText(String text) { _loadContent(text); }

    @Override
    public void setResource(Resource2 resource) { m_resource = resource; }

    /** Set the vertical scroll position after page is loaded.
     * @param yposition Expects: -1: vertical scroll to end; 0: no scrolling; other: vertical scroll to that position
     */
    public void setScrollPosition(int yposition) { m_scrollPosition = yposition; }

    @Override
    public void cleanup() {
        // The page reset and the release of the WebView, scene and panel are queued on the JavaFX
        // thread, while m_content is cleared at once on the calling thread.
        super.cleanup();

        PlatformImpl.startup(() -> {
            _getEngine().load("");
            m_jfxPanel.setScene(null);
            m_webView = null;
            m_scene = null;
            m_jfxPanel = null;
        });

        m_content = null;
    }
}
