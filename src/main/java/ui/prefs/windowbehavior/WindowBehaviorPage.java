/*
 * Parent settings page for window behavior options and base of the alerts and warnings pages. It
 * holds the settings object, set by an instance initializer, and a change listener that subclasses
 * attach to their controls so that any change tells the host dialog. On its own it shows only
 * navigation links and stores nothing.
 */
package ui.prefs.windowbehavior;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.ColorScheme;
import ui.prefs.base.SettingsPage;
import ui.settings.dialog.OptionsDialog;

public class WindowBehaviorPage extends SettingsPage
{
   private static final String TITLE = "Window Behavior";

   /**
    * Shared by the subclasses; each control they register calls notifyHostChanged on every action
    * event.
    */
   protected transient ActionListener changeListener = new ActionListener()
   {
      @Override
      public void actionPerformed(ActionEvent e)
      {
         notifyHostChanged();
      }
   };

   protected ColorScheme settings;

   public WindowBehaviorPage(OptionsDialog dialog)
   {
      super(dialog, TITLE);
   }

   public WindowBehaviorPage(OptionsDialog dialog, String title)
   {
      // Subclass pages pass their own title and also this page's title to the superclass.
      super(dialog, title, TITLE);
   }

   // ---------------------------------------------------------------------

   {
      // Runs for both constructors right after the superclass constructor returns, so every
      // instance gets the settings object.
      settings = ColorScheme.getInstance();
   }

   // ---------------------------------------------------------------------

   @Override
   protected void buildContent()
   {
      StatisticsTablePanel wrapper = null;

      wrapper = new StatisticsTablePanel(false);
      wrapper.getScrollPane().setBorder(null);

      // The table shows only navigation links under this page's title.
      addNavigationLinks(wrapper.getTable(), 0, TITLE);

      contentPanel = wrapper;
   }

   // ---------------------------------------------------------------------

   @Override
   protected String getDescription()
   {
      return "Personalize window behavior options.";
   }

   // ---------------------------------------------------------------------

   @Override
   public boolean save()
   {
      // Nothing is stored here; the subclass pages save their own values.
      return true;
   }

   // ---------------------------------------------------------------------

   @Override
   public void resetValues()
   {
      // empty
   }
}
