package ui.views.gettingstarted;

import javax.swing.JComponent;

import ui.views.DockableView;
import ui.views.PlanaheadTab;
import ui.views.ViewItem;

/**
 * Dockable getting-started section; subclasses build the component and react to show, hide and
 * refresh.
 */
public abstract class WelcomeSection extends DockableView {
   public WelcomeSection(ViewItem vi, PlanaheadTab planAheadTab) {
      super(vi, planAheadTab);
   }

   public WelcomeSection(ViewItem vi, PlanaheadTab planAheadTab, String toolTipKey) {
      super(vi, planAheadTab, toolTipKey);
   }

   public abstract JComponent createComponent();

   public abstract void onShow();

   public abstract void onHide();

   /**
    * Told when the section is disposed; nothing by default.
    */
   public void onDispose() {
   }

   /*
    * Hide the recent projects, checkpoints or IP locations that a section lists; nothing by
    * default.
    */
   public void hideRecentProjects() {
   }

   public void hideRecentCheckpoints() {
   }

   public void hideRecentIpLocations() {
   }


}
