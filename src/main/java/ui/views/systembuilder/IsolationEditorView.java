/*
 * Hosts an HTML page in an embedded viewer and links it to the application through an
 * OptionsBridge object registered as javaApp. The page declares boolean options with addBool and
 * then calls doneAddingOptions, which builds the toolbar once and puts one checkbox per option in
 * a popup menu. Toggling a checkbox flips the stored value and calls the page's javaAppChanged
 * function, while the page can push values back with setBool. The view registers with the
 * selection model and block design at construction and removes itself in cleanup.
 */
package ui.views.systembuilder;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.jdesktop.swingx.HorizontalLayout;

import ui.TclCommandManager;
import ui.data.addr.BlockDesign;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.frmwork.webserver;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.ToolUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.html.fx.HtmlFxViewer;
import ui.views.DockableView;
import ui.views.ViewType2;
import ui.views.commands.OpenHtmlViewAction;
import ui.resources.help.Descriptions;

public class IsolationEditorView extends DockableView implements ActionListener, BlockDesign.BlockDesignListener, GuiEventListener{

    /**
     * the html page to launch
     */
    private final String m_rootPath;
    private BlockDesignView designContext;
    private ResourceComboBox scaleCombo;
    ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Route used by the one-argument constructor to build the page URL; the browser button opens
     * the same route unless the web server visibility is cust.
     */
    public static String pagePath = "zen/ipi/isolation";

    public IsolationEditorView(BlockDesignView dv) {
        this(OpenHtmlViewAction.getHtmlUrl(pagePath), dv);
    }

    @Override
    public void onClose() {}

    // Exposed to the page's scripts as "javaApp"
    public class OptionsBridge {

        public String getDesignName() {
            return IsolationEditorView.this.designContext.getProjectBase().getName();
        }

        /**
         * Current value per option name. Only addBool adds keys, so getBool returns false for an
         * unknown name and setBool ignores it.
         */
        Map<String, Boolean> bools = new HashMap<String, Boolean>();
        /**
         * Checkbox per option name, kept so that setBool can mirror page changes into the popup.
         */
        Map<String, CheckBox> m_checkBoxes = new HashMap<String, CheckBox>();

        String scale = "Log";

        /**
         * Works only before the toolbar exists, since createOptionsBar assigns viewHelper; later
         * calls are ignored. A repeated name replaces both map entries but appends a second
         * checkbox to the list.
         */
        public void addBool(String valueName, boolean defaultValue, String title, Resource2 resource) {
            if (viewHelper == null) {
                this.bools.put(valueName, defaultValue);

                CheckBox checkbox = new CheckBox(new BoolToggleAction(valueName, title), resource);
                checkbox.setSelected(defaultValue);
                checkBoxes.add(checkbox);
                m_checkBoxes.put(valueName, checkbox);
            }

        }

        /**
         * Builds the toolbar on the first call only; the viewHelper check turns repeat calls into
         * no-ops.
         */
        public void doneAddingOptions() {
            if (viewHelper == null) {
                addOptionsBar();
            }
        }

        public void log(String string) {
            System.out.println(string);
        }

        public void setScale(String newScale) {
            if (newScale != this.scale) {
                this.scale = newScale;
                if (scaleCombo != null) {
                    scaleCombo.setSelectedItem(newScale);
                }
            }
        }

        public boolean getBool(String valueName) {
            if (!bools.containsKey(valueName)) {
                return false;
            }
            return bools.get(valueName);
        }
        
        /**
         * Called by the page; the checkbox is touched only when the stored value actually changes.
         */
        public void setBool(String valueName, boolean value) {
            if (!bools.containsKey(valueName)) {
                return;
            }
            if (value != bools.get(valueName)) {
                bools.put(valueName, value);
                m_checkBoxes.get(valueName).setSelected(value);
            }   
        }

    }

    /**
     * Single bridge shared with the page; BoolToggleAction reads and writes its bools map
     * directly.
     */
    protected OptionsBridge bridge = new OptionsBridge();
    /**
     * Stays null when the URL or the viewer cannot be created, which is why later code checks it
     * for null.
     */
    protected HtmlFxViewer viewer;

    @SuppressWarnings("null")
    public IsolationEditorView(String path, BlockDesignView dv) {
        super(ViewType2.ISOLATION_EDITOR_HTML, dv);
        m_rootPath = path;
        setLayout(new BorderLayout());

        this.designContext = dv;

        // A malformed path raises MalformedURLException, which is an IOException, so it is only
        // logged and the view stays without a viewer.
        try {
            final String viewerTilte = "HTML Fx Viewer";
            viewer = new HtmlFxViewer(new URL(m_rootPath), null, PaResource.IsolationEditorHtml_HTML_FX_VIEWER);

            add(viewer, BorderLayout.CENTER);

            viewer.addDomObject("javaApp", bridge);

            String designName = designContext.getProjectBase().getName();
            // Calls addrMapJavaInit only if the page defines it. For a design named top the script
            // is if(window.addrMapJavaInit) { window.addrMapJavaInit('top'); }.
            viewer.setStartupScript(
                    "if(window.addrMapJavaInit) " + "{ window.addrMapJavaInit('" + designName + "'); }" + " ");

        } catch (IOException err) {
            AppEnvironment.logException(err);
        }

        dv.getSelectionModel().addListener(this);
        designContext.getProjectBase().getBlockDesign().addListener(this);

    }

    private void addOptionsBar() {
        ToolBarPanel optionBar = createOptionsBar();
        optionBar.setOrientation(SwingConstants.HORIZONTAL);
        add(optionBar, BorderLayout.NORTH);

    }

    private ToolBarPanel createOptionsBar() {
        // Assigning viewHelper here is what turns later addBool and doneAddingOptions calls into
        // no-ops and lets refreshHelper act.
        ToolBarPanel bar = viewHelper = new ToolBarPanel(ViewType2.ISOLATION_EDITOR_HTML, this, this.host);
        bar.setOrientation(SwingConstants.VERTICAL);

        JPanel panel = new JPanel(new HorizontalLayout());
        bar.add(panel, BorderLayout.WEST);

        JButton button = viewHelper.addLargeButton("instancedrag", "Open in a web browser",
                PaResource.IsolationEditorHtml_OPEN_IN_WEB_BROWSER);
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Show a wait dialog and schedule an update of the web view
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        ToolUtils.showWaitDialog("Open Isolation Editor in Web Browser",
                                "Opening Isolation Editor...", 2);
                        TclCommandManager.getInstance()
                                .evalSilently("::web::schedule_update " + designContext.getProjectBase().getBlockDesign().getName());
                    }
                });
                String cmd = "webserver -open";
                String pageCmd;
                // A cust visibility opens the short route #/isolation; any other value opens
                // #/zen/ipi/isolation, the same route as pagePath.
                if (webserver.getVisibility().equals("cust")) {
                    pageCmd = cmd + " -page #/isolation";
                } else {
                    pageCmd = cmd + " -page #/zen/ipi/isolation";
                }
                TclCommandManager.getInstance().evalSilently(pageCmd);
            }
        });

       
        // The popup exists only if the page registered options before calling doneAddingOptions.
        if (checkBoxes.size() > 0) {
            viewHelper.addPopupButtonWithListener(checkBoxes, new PopupMenuListener() {

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                }

            });
        }

        return viewHelper;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        String cmd = ev.getActionCommand();

        if (cmd.equals("expand_all")) {
        } else if (cmd.equals("collapse_all")) {
        } else if (cmd.equals("autoscroll_to_selection")) {
        }

    }

    @Override
    public void refreshHelper() {
        // Nothing to refresh until the page has triggered the toolbar build.
        if (viewHelper == null) {
            return;
        }

        viewHelper.refreshAll();
        super.refreshHelper();
    }

    @Override
    public void notifyRSBSystemChange(boolean r) {

    }

    @Override
    public void handleGuiEvent(GuiEvent ev) {
        switch (ev.getType()) {
        default:
            break;
        }
    }

    /**
     * Toggles one page option. The new value comes from the bridge's stored value, not from the
     * checkbox state, and is sent to the page as a one-key object.
     */
    private class BoolToggleAction extends AbstractAction {

        String optionName;

        public BoolToggleAction(String eventName, String title) {
            this.optionName = eventName;
            putValue(NAME, title);
            putValue(SHORT_DESCRIPTION, title);
            putValue(LONG_DESCRIPTION, Descriptions.getLongDescription((Resource2) null));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
          // Unboxing needs the key to exist, and it does, since addBool puts the value before
          // creating this action.
          boolean oldValue = bridge.bools.get(optionName);  
          boolean newValue = !oldValue;
          bridge.bools.put(optionName, newValue);

          // For an option grid that was true, this builds if(window.javaAppChanged)
          // window.javaAppChanged({grid:false}); the option name is used as a bare object key.
          String js_cmd = "if(window.javaAppChanged) " + "window.javaAppChanged({" + optionName + ":" + newValue + "});";
          // Without a viewer the stored value still flips, but the page is not told.
          if (viewer != null) {
              viewer.executeScript_later(js_cmd);
          }
        }
    }

    @Override
    public void cleanup() {
        // Each step is null-checked so cleanup still runs when parts are already gone; the viewer
        // is released before the base cleanup.
        if (designContext != null) {
            if(designContext.getProjectBase() != null)
            designContext.getProjectBase().getBlockDesign().removeListener(this);
            if(designContext.getSelectionModel() != null)
            designContext.getSelectionModel().removeListener(this);
        }
        if (viewer != null) {
            viewer.cleanup();
        }
        super.cleanup();
    }

}
