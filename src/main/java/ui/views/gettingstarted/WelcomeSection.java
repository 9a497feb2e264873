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

   public abstract void onRefresh2();


}
