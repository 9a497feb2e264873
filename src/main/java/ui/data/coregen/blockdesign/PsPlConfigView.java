/*
 * Shows a dialog with a view helper on top and a config tree panel in a vertical split pane below
 * it. The panel is named by the selName given at construction and is built lazily by buildPage,
 * once. Unlike the MIO view, this content view neither listens to the model nor refreshes itself
 * after construction. setContext needs buildPage to have run, because it dereferences contentView.
 */
package ui.data.coregen.blockdesign;

import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import ui.customizerjni.HACGCJModel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.hints.ProportionalSplitPane;
import ui.views.DockableView;
import ui.views.ViewType2;

public class PsPlConfigView extends AddNetsDialog
{
  private PsPlContentView contentView = null;
  HACGCJModel model;
  String selectedName;

  public PsPlConfigView(HACGCJModel model, String module, String selName)
  {
    super(module);
    this.model = model;
    // Kept until buildPage, where it becomes the name passed to the factory's createPanel.
    selectedName = selName;
  }
  
  /**
   * Initialize the panel
   */
  @Override
  protected void buildPage()
  {
    if (contentView == null)
    {
      initComponents();
      contentView = new PsPlConfigView.PsPlContentView(model, selectedName);
      addCenter(contentView);
    }
  }

  private String lookupPropertyName(String systemParamName)
  {
    // Returns the cached descriptor's "name" attribute, or null if systemParamName is not cached.
    PageParamCache paramCache = PageParamCache.getInstance(model);
    Map cache = paramCache.getCache();
    ParamDescriptor desc = (ParamDescriptor) cache.get(systemParamName);
    if (desc != null)
    {
      return desc.getAttribute("name");
    }
    else return null;
  }
  
  @Override
  public void setContext(String context)
  {
    contentView.setContext(context);
  }

  private class PsPlContentView extends DockableView implements GuiEventListener, TclEventListener
  {
    ParamTreePanel pinView = null;

    /**
     * The module argument receives selectedName from buildPage and names the created panel.
     */
    public PsPlContentView(HACGCJModel model, String module)
    {
      super(ViewType2.CORE_VIEW, null);
      pinView = ConfigTreeFactory.getInstance(model).createPanel(module);

      // The helper is created without the model, and is placed North so the split pane fills the
      // remaining space.
      viewHelper = PageViewFactory.create("PS-PL Configuration", pinView, this);
      add(viewHelper, "North");

      JPanel aPanel = new JPanel(new BorderLayout());

      JideSplitPane splitPane = new ProportionalSplitPane(JSplitPane.VERTICAL_SPLIT);
      splitPane.add(pinView);
      splitPane.setShowGripper(true);
      splitPane.setProportionalLayout(true);

      aPanel.add(splitPane);
      this.add(aPanel);
    }

    @Override
    public void handleGuiEvent(GuiEvent event)
    {
      switch (event.getType())
      {
        // Type 7 triggers a helper refresh; other event types do nothing.
        case 7:
          refreshHelper();
          break;
      }
    }

    @Override
    public void handleTclEvent(TclEvent e)
    {
    }

    public void setModel(EnableListener listener)
    {
      pinView.addChangeHandler(listener);
    }
    
    public void setContext(String context)
    {
      pinView.selectRowByName(context);
    }
  }
}
