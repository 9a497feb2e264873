/*
 * A dialog panel that builds its content lazily: buildPage creates a ConfigView once, and that
 * view shows a note above a parameter tree panel for one group. setContext passes a row name down
 * to that tree, so it needs buildPage to have run first. The tree panel comes from
 * ConfigTreeFactory and the helper strip from PageViewFactory, both built from the same customizer
 * model. ConfigView refreshes its helper when it receives GUI event type 7 and ignores Tcl events.
 */
package ui.data.coregen.blockdesign;

import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCJModel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.views.DockableView;
import ui.views.ViewType2;

public class ParamPanel extends AddNetsDialog {
  /**
   * Stays null until buildPage runs, so it doubles as the "already built" flag.
   */
  private ConfigView configView = null; //!< Panel containing contents of the
                                        // tree
  HACGCJModel model;
  String groupName;
  /**
   * Constructor
   * 
   * @param _title String - Title of the panel
   */
  public ParamPanel(HACGCJModel _model, String _title, String _groupName) {
    super(_title);
    model = _model;
    groupName = _groupName;
  }

  /**
   * Method to build the page. It checks if the page has already been built.
   */
  protected void buildPage() {
    // This guard makes buildPage idempotent: initComponents and addCenter run only on the first
    // call.
    if (configView == null) {
      initComponents();
      configView = new ConfigView(model, groupName);
      this.addCenter(configView); //!< Central view (configuration view)
    }
  }

  /**
   * Looks the id up in the model's PageParamCache and returns that descriptor's "name" attribute,
   * or null when the id is not cached.
   */
  private String getParamName(String paramID) {
    ParamDescriptor pd = PageParamCache.getInstance(model)
        .getCache().get(paramID);
    if (pd != null) {
      return pd.getAttribute("name");
    }
    return null;
  }

  /**
   * Throws NullPointerException if called before buildPage, because configView is still null then.
   */
  public void setContext(String key) {
    configView.setValue(key);
  } 

  /**
   * View holding the configuration tree panel below a note
   */
  private class ConfigView extends DockableView implements GuiEventListener,
   TclEventListener {
    ParamTreePanel config = null;

    /**
     * Constructor
     */
    public ConfigView(HACGCJModel model, String tName) {
      super(ViewType2.CORE_VIEW, null);

      // The group name picks which parameter tree the factory builds for this model.
      config = ConfigTreeFactory.getInstance(model).createPanel(tName);
      // viewHelper must be assigned before createConfigPanel runs, because that method adds it to
      // the layout.
      viewHelper = PageViewFactory.create("PS-PL Configuration",
          config, this);

      JPanel panel = new JPanel(new BorderLayout());          

      // The split pane gets only the one text panel, so it serves as a resizable wrapper.
      JideSplitPane sp = new ProportionalSplitPane(JideSplitPane.VERTICAL_SPLIT);
      TextPanel tp = createConfigPanel();
      sp.add(tp);
      sp.setShowGripper(true);
      sp.setProportionalLayout(true);
      panel.add(sp);
      add(panel);
    }

    /**
     * The note sits on top in a MigLayout. Below it, a GridBag column holds an empty bordered
     * panel in row 0, the helper in row 1 and the tree in row 2.
     */
    private TextPanel createConfigPanel() {

      TextPanel panelTextPanel = new TextPanel();

      RecordableLabel note = new RecordableLabel("<html>Enable PCIe under I/O Configuration->High Speed->PCIe before you can configure it.</html>");
      note.setBorder(ComponentUtils.createEmptyInsetsBorder(10, 10, 3, 10));
      panelTextPanel.setLayout(new MigLayout("insets 0"));
      panelTextPanel.add(note, "wrap");
      
      TextPanel textPanel = new TextPanel(new GridBagLayout());
    
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.gridx = 0; gbc.gridy = 0;
      
      TextPanel tpDummy = new TextPanel();
      tpDummy.setBorder(BorderFactory2.createPanelBorder(false));
      textPanel.add(tpDummy, gbc);
      
      gbc.gridy++;
      textPanel.add(viewHelper, gbc);
      gbc.insets.top = 0;
      // Only the tree row gets weight and BOTH fill, so it takes all extra space when the panel is
      // resized.
      gbc.gridy++; gbc.weightx = 1; gbc.weighty = 1; gbc.fill = GridBagConstraints.BOTH;
      textPanel.add(config, gbc);
      panelTextPanel.add(textPanel, "dock center");      
     
      return panelTextPanel;
    }

    /**
     * Event handler; refreshes the view helper on event type 7.
     */
    public void handleGuiEvent(GuiEvent e) {
      if (e.getType() == 7) {
        refreshHelper();
      }
    }

    /**
     * Tcl event handler
     */
    public void handleTclEvent(TclEvent e) {
    }
 
    /**
     * Forwards enable/disable listeners to the tree panel, which is where the change events come
     * from.
     */
    public void addChangeListener(EnableListener l) {
      config.addChangeHandler(l);
    }
    
    /**
     * Selects the tree row whose name matches the context string.
     */
    public void setValue(String context) {
      config.selectRowByName(context);
    }
  }
}
