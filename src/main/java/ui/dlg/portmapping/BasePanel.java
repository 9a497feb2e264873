/*
 * Gives a panel a data source, a property-change listener list and upward forwarding of change and
 * state notifications for the packager dialog pages. notifyChanged and notifyStateChanged first
 * pass the call to the enclosing container if that container is also a PackagerItem, then fire a
 * TransitionEvent to this panel's own listeners, so a notification climbs the whole PackagerItem
 * chain. onLoad and onEvent do nothing here, and canEdit allows editing.
 */
package ui.dlg.portmapping;

import com.jidesoft.swing.DefaultOverlayable;

import java.awt.Insets;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import ui.data.coregen.Component2;
import ui.dlg.busycursor.DialogHelper.ChangeKind;
import ui.dlg.busycursor.DialogHelper.PageEventKind;
import ui.dlg.busycursor.PackagerItem;
import ui.dlg.busycursor.TransitionEvent;

public class BasePanel
   extends DefaultOverlayable
   implements PackagerItem
{

   private Component2 dataSource;

   /**
    * Insets order is top, left, bottom, right, so this leaves a 5-pixel gap only below and to the
    * right.
    */
   final Insets margin                 = new Insets(0, 0, 5, 5);

   /**
    * Private and fired only by the two notify methods, so listeners registered through this class
    * receive only TransitionEvents.
    */
   private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(
                                                                                this);


   BasePanel() {
   }


   /**
    * Getter for the dataSource
    * 
    * @return component being viewed
    */
   @Override
   public final Component2 getDataSource() {
      return dataSource;
   }


   /*
    * (non-Javadoc)
    * 
    * @see
    * ui.dlg.busycursor.PackagerItem#setDataSource(ui.data.coregen.Component2)
    */
   @Override
   public void setDataSource(Component2 value) {
      dataSource = value;
   }


   /*
    * (non-Javadoc)
    * 
    * @see ui.dlg.busycursor.PackagerItem#onLoad(ui.data.coregen.Component2)
    */
   @Override
   public void onLoad(Component2 dataSource) {
   }


   /*
    * (non-Javadoc)
    * 
    * @see ui.dlg.busycursor.PackagerItem#onEvent(ui.dlg.busycursor.DialogHelper.ChangeKind)
    */
   @Override
   public void onEvent(ChangeKind eventKind) {
   }


   /*
    * (non-Javadoc)
    * 
    * @see
    * ui.dlg.busycursor.PackagerItem#addPropertyChangeListener(java.beans.PropertyChangeListener
    * )
    */
   @Override
   public void addPropertyChangeListener(PropertyChangeListener listener) {
      // Field initializers run after the superclass constructor, so changeSupport is null if a
      // superclass constructor calls this override; a listener added at that point is not kept.
      if (changeSupport != null)
         changeSupport.addPropertyChangeListener(listener);
   }


   /*
    * (non-Javadoc)
    * 
    * @see
    * ui.dlg.busycursor.PackagerItem#removePropertyChangeListener(java.beans
    * .PropertyChangeListener)
    */
   @Override
   public void removePropertyChangeListener(PropertyChangeListener listener) {
      changeSupport.removePropertyChangeListener(listener);
   }


   /*
    * (non-Javadoc)
    * 
    * @see
    * ui.dlg.busycursor.PackagerItem#notifyChanged(ui.dlg.busycursor.PackagerItem
    * , boolean)
    */
   @Override
   public void notifyChanged(PackagerItem source, boolean requiresReload) {
      // Forwarding to the parent before firing locally means ancestors are told first, and each
      // PackagerItem level fires to its own listeners as the call climbs.
      if (getParent() instanceof PackagerItem) {
         PackagerItem parent = (PackagerItem) getParent();
         parent.notifyChanged(source, requiresReload);
      }
      changeSupport.firePropertyChange(new TransitionEvent(source,
                                                           requiresReload));
   }


   /*
    * (non-Javadoc)
    * 
    * @see
    * ui.dlg.busycursor.PackagerItem#notifyStateChanged(ui.dlg.busycursor.PackagerItem
    * , ui.dlg.busycursor.DialogHelper.PageEventKind, boolean)
    */
   @Override
   public void notifyStateChanged(PackagerItem source,
                                  PageEventKind eventKind,
                                  boolean succdessful) {
      // Same upward forwarding as notifyChanged, but the event carries the page event kind and the
      // success flag instead of a reload flag.
      if (getParent() instanceof PackagerItem) {
         PackagerItem parent = (PackagerItem) getParent();
         parent.notifyStateChanged(source, eventKind, succdessful);
      }
      changeSupport.firePropertyChange(new TransitionEvent(
                                                           source,
                                                           eventKind,
                                                           succdessful));
   }


   /*
    * (non-Javadoc)
    * 
    * @see ui.dlg.busycursor.PackagerItem#canEdit()
    */
   @Override
   public boolean canEdit() {
      // Editing is allowed by default.
      return true;
   }
}
