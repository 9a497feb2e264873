package ui.dlg.busycursor;

import java.beans.PropertyChangeListener;

import ui.data.coregen.Component2;
import ui.dlg.busycursor.DialogHelper.ChangeKind;
import ui.dlg.busycursor.DialogHelper.PageEventKind;

/**
 * A part of a packager page or dialog that edits the IP component. Changes and the validity of
 * its page events travel up to the parent parts and to the listeners of the part as
 * {@link TransitionEvent}s.
 */
public interface PackagerItem {

  /** The component being edited. */
  Component2 getDataSource();

  void setDataSource(Component2 value);

  /** Fills the part from the component. */
  void onLoad(Component2 dataSource);

  /** Tells the part of a change of the page or of the component. */
  void onEvent(ChangeKind eventKind);

  void addPropertyChangeListener(PropertyChangeListener listener);

  void removePropertyChangeListener(PropertyChangeListener listener);

  /** Reports that the source changed the component; with requiresReload the parts load again. */
  void notifyChanged(PackagerItem source, boolean requiresReload);

  /** Reports whether the page event may take place for the source. */
  void notifyStateChanged(PackagerItem source, PageEventKind eventKind, boolean successful);

  /** Whether the part may edit the component. */
  boolean canEdit();
}
