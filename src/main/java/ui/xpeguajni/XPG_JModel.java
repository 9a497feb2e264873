package ui.xpeguajni;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;

import ui.data.common.filter.StringList;
import ui.data.coregen.IpInstance;
import ui.data.coregen.cell.CustomWidgetBase;

public class XPG_JModel extends JTop {
  public static long getCPtr(XpgData data) {
    return XpgData.getCPtr(data);
  }
  
  private JPanel _topPanel = null;
  private Vector<Listener> _listeners = new Vector<Listener>();
  private Vector<Listener> _customWidgets = new Vector<Listener>();
  private Vector<String> _msgBuffer = new Vector<String>();
  /**
   * Starts true. Only disableHandleFocusOutEvents changes it, and nothing here sets it back.
   */
  private boolean _handleFocusOutEvents = true;
  private JDialog _parentDialog = null;
  
  /**
   * Native IpInstance pointer. 0 means none, and updateBoundary then does nothing.
   */
  private long m_ipInstPr = 0;
  
  public JPanel getTopPanel() {
	  return _topPanel;
  }
  
  public void setTopPanel(JPanel top) {
	  _topPanel = top;
  }
  
  public void setParentDialog(JDialog jd) {
	  _parentDialog = jd;
  }
  
  public JDialog getParentDialog() {
	  return _parentDialog;
  }

  /**
   * The native data of this model. The getters below are the names the widgets use for it, each
   * for the service it asks of the data.
   */
  public XpgData getData() {
    return getModel();
  }

  public XpgData getController() {
    return getModel();
  }

  public XpgData getParamController() {
    return getModel();
  }

  public XpgData getCore() {
    return getModel();
  }

  public XpgData getEngine() {
    return getModel();
  }

  public XpgData getServices() {
    return getModel();
  }

  public XpgData getGuiState() {
    return getModel();
  }

  public XpgData getEvaluator() {
    return getModel();
  }

  public XpgData getChangeManager() {
    return getModel();
  }

  public XpgData getRootNode() {
    return getModel();
  }

  /**
   * The main IP view of the data, or null when it has none.
   */
  public XPG_IpView getIpView() {
    return getModel().getIpView();
  }

  public XPG_IpView getXpg() {
    return getIpView();
  }
  
  @Override
  public void updateBoundary() {
	  if (0 != m_ipInstPr) {
		  // Borrowed wrapper, so the native instance is not freed here.
		  IpInstance ip = new IpInstance(m_ipInstPr,false);
		  if (null != ip) { 
			  ip.updateBoundary();
		  }
	  }
  }
  public boolean handleFocusOutEvents() {
    return _handleFocusOutEvents;  
  }
  
  public void disableHandleFocusOutEvents() {
    _handleFocusOutEvents = false;
  }
  
  public XPG_JModel(long binding, long ipinst) {
    // The binding is wrapped without ownership, so this model never frees it.
    super(new XpgData(binding, false));
    // Must be assigned before updateBoundary below, which skips the update while this is 0.
    m_ipInstPr = ipinst;
    registerJVM(this);
    updateBoundary();
  }
  /**
   * 添加监听
   * - CustomWidgetBase 进 _customWidgets
   * - 其余的进 _listeners
   * @see Listener
   */
  public void addListener(Listener l) {
    // Custom widgets go to their own list, so they are notified after all other listeners. Adding
    // the same listener twice is ignored.
    if (l instanceof CustomWidgetBase) {
      synchronized(_customWidgets) {
        if (_customWidgets.contains(l) == false)
          _customWidgets.add(l);
      }
    }
    else
    synchronized(_listeners) {
      if (_listeners.contains(l) == false)
        _listeners.add(l);
    }
  }
  
  /**
   * Removes the indicated listener if it exists so that it will no longer be notified whenever this model changes.
   *
   * @param l the @c Listener to remove
   */
  public void removeListener(Listener l) {
    // Both lists are checked, so callers need not know which one holds the listener. Removing an
    // absent listener does nothing.
    synchronized(_listeners) {
      _listeners.remove(l);
    }
    synchronized(_customWidgets) {
      _customWidgets.remove(l);
    }
  }

  /**
   * Informs all listeners that this model has been changed. For each listener, onPreUpdate() is called before onUpdate().
   */
  protected void triggerUpdate() {
    // Each listener gets onPreUpdate and then its own onUpdate before the next listener runs. A
    // listener removed during this round still gets this round's calls, because the loop walks a
    // snapshot.
    synchronized(_listeners) {
      //below avoid the ConcurrentModification issue
      for(Object o:_listeners.toArray()){
        ((Listener)o).onPreUpdate(this);
        ((Listener)o).onUpdate(this);
      }
    }//end synchronized
    synchronized(_customWidgets) {
      //below avoid the ConcurrentModification issue
      for(Object o:_customWidgets.toArray()){
        ((Listener)o).onPreUpdate(this);
        ((Listener)o).onUpdate(this);
      }
    }//end synchronized
  }
  
  /**
   * Calls only onUpdate() on all listeners.
   */
  public void triggerUpdateTooltip() {
    // Same order as triggerUpdate, but without onPreUpdate.
    synchronized(_listeners) {
      //below avoid the ConcurrentModification issue
      Object[] os=_listeners.toArray();
      for(Object o:os){
        ((Listener)o).onUpdate(this);
      }
    }
    synchronized(_customWidgets) {
      //below avoid the ConcurrentModification issue
      Object[] os=_customWidgets.toArray();
      for(Object o:os){
        ((Listener)o).onUpdate(this);
      }
    }
  }
  
  /**
   * Interface for monitoring data changes in XPG_JModel
   */
  public interface Listener {
    void onPreUpdate(XPG_JModel modified);
    void onUpdate(XPG_JModel modified);
  }
  
  /**
   * 获取所有的参数错误信息
   */
  public StringList getParamErrorMessages() {
    // A fresh list is filled on every call.
    StringList _names = new StringList();
    getModel().getAllParamErrorMessages(_names);
    return _names;
  }
  
  public boolean isModified() {
    return getModel().isModified();
  }
  
  public ParamGroupList getParamValues() {
    ParamGroupList vpg = new ParamGroupList();
    getModel().getParamValues(vpg);
    return vpg;
  }
  
  public LibraryMap getNewRecord() {
    // Returns an empty map. Unlike getRecord, it reads nothing from the model.
    return new LibraryMap();
  }
  
  public LibraryMap getRecord() {
    LibraryMap lmp = new LibraryMap();
    getModel().getRecord(lmp);
    return lmp;
  }
  
  /**
   * 设置 XPG_IpView 的向导模式，并通知监听
   */
  public void setWizardMode(boolean value) {
    XPG_IpView view = getModel().getIpView();
    if (view != null)
      view.setWizardMode(value);
    getModel().informListeners();
  }
  
  /**
   * 给参数设置 value 值
   */
  public void setParamValue(String name, String value) {
    getModel().setParamValue(name, value);
  }
  
  /**
   * 获取参数的 value 值
   */
  public String getParamValue(String name) {
    return getModel().getParamValue(name);
  }
  
  /**
   * 获取参数模型节点的 value 值
   */
  public String getModelParamValue(String name) {
    return getModel().getModelParamValue(name);
  }
  
  /**
   * 设置参数 gui 节点的可用或禁用状态
   * @param enabled
   *   - true，参数可用
   *   - false，参数禁用
   */
  public void setParamEnabled(String paramName, boolean enabled) {
    XPG_IpView view = getModel().getIpView();
    // Does nothing when there is no view or no GUI node for paramName.
    if (view != null) {
      XPG_GuiParam gt = view.getGuiParam(paramName);
      if (gt != null)
        gt.setEnabled(enabled);
    }
  }
  
  /**
   * 设置参数 gui 节点的可见不可见
   * @param visible
   *   - true，参数可见
   *   - false，参数不可见
   */
  public void setParamVisible(String paramName, boolean visible) {
    // Same null handling as setParamEnabled.
    XPG_IpView view = getModel().getIpView();
    if (view != null) {
      XPG_GuiParam gt = view.getGuiParam(paramName);
      if (gt != null)
        gt.setVisible(visible);
    }
  }
  
  public static Object downcastGuiCommon(GraphNode gc) {
    return XPG_JModelJNI.XPG_GuiCommon_downcast(GraphNode.getCPtr(gc), gc);
  }
  
  public static Object downcastDebugInfo(LayoutUtils info) {
    return XPG_JModelJNI.XPG_BaseDebugInfo_downcast(LayoutUtils.getCPtr(info));
  }
  
  public static Object downcastRange(XPG_Range range) {
    return XPG_JModelJNI.XPG_Range_downcast(XPG_Range.getCPtr(range), range);
  }
  
  public static int registerJVM(JTop jm) {
    return XPG_JModelJNI.XPG_JTop_registerJVM(JTop.getCPtr(jm), jm);
  }
  
}
