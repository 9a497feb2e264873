package ui.dlg.busycursor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import ui.data.coregen.Component2;
import ui.dlg.busycursor.DialogHelper.ChangeKind;
import ui.dlg.busycursor.DialogHelper.PageEventKind;

/**
 * Base of the panels that edit one aspect of the IP component. Changes go up the chain of
 * {@link PackagerItem} parents and then to the listeners of the panel; the panel hands what the
 * user picks to its {@link ResultCallback}.
 */
public abstract class BaseComponentPanel extends FacetDialogPage implements PackagerItem {

  private Component2 dataSource;
  private ResultCallback resultCallback;
  private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

  @Override
  public Component2 getDataSource() {
    return dataSource;
  }

  /** The same as {@link #getDataSource()}. */
  public Component2 getData() {
    return dataSource;
  }

  /** The same as {@link #getDataSource()}. */
  public Component2 getCurrentComponent() {
    return dataSource;
  }

  @Override
  public void setDataSource(Component2 value) {
    dataSource = value;
  }

  @Override
  public void onLoad(Component2 dataSource) {
  }

  /** Binding the panel to the dialog's IP makes that IP its data source. */
  @Override
  public void setIp(Component2 ip) {
    super.setIp(ip);
    setDataSource(ip);
  }

  /** Filling the panel from the dialog's IP loads it as the data source. */
  @Override
  public void loadFromProject(Component2 component) {
    setDataSource(component);
    onLoad(component);
    super.loadFromProject(component);
  }

  /** A change of the dialog reaches the panel as an event. */
  @Override
  public void onChange(ChangeKind kind) {
    onEvent(kind);
    super.onChange(kind);
  }

  @Override
  public void onEvent(ChangeKind eventKind) {
  }

  @Override
  public boolean canEdit() {
    return true;
  }

  @Override
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    // Null while a superclass constructor adds a listener, before the field is set.
    if (changeSupport != null) {
      changeSupport.addPropertyChangeListener(listener);
    }
  }

  @Override
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    if (changeSupport != null) {
      changeSupport.removePropertyChangeListener(listener);
    }
  }

  @Override
  public void notifyChanged(PackagerItem source, boolean requiresReload) {
    if (getParent() instanceof PackagerItem) {
      ((PackagerItem) getParent()).notifyChanged(source, requiresReload);
    }
    changeSupport.firePropertyChange(new TransitionEvent(source, requiresReload));
  }

  @Override
  public void notifyStateChanged(PackagerItem source, PageEventKind eventKind, boolean successful) {
    if (getParent() instanceof PackagerItem) {
      ((PackagerItem) getParent()).notifyStateChanged(source, eventKind, successful);
    }
    changeSupport.firePropertyChange(new TransitionEvent(source, eventKind, successful));
  }

  /** Whether the page may go on to the next one. */
  protected void setForwardEnabled(boolean enabled) {
    notifyStateChanged(this, PageEventKind.FORWARD, enabled);
  }

  /** Whether the values of the source are valid, so the dialog may be accepted. */
  protected void setPanelValid(PackagerItem source, boolean valid) {
    notifyStateChanged(source, PageEventKind.OK, valid);
  }

  /** The receiver of what the user picks in the panel. */
  public void setResultCallback(ResultCallback callback) {
    this.resultCallback = callback;
  }

  private void sendResult(Object result) {
    if (resultCallback != null) {
      resultCallback.onResult(result);
    }
  }

  /** Asks for a new group; isNew tells it is not made from an existing one. */
  protected void createGroup(boolean isNew) {
    sendResult(null);
  }

  /** Asks to edit the group of the name. */
  protected void editGroup(String name) {
    sendResult(name);
  }

  /** Asks to open the page of the name. */
  protected void openPage(String name) {
    sendResult(name);
  }
}
