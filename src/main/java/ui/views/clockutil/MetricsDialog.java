/*
 * Popup for the clock metrics selection whose title bar holds the tristate master checkbox and the
 * title next to the header component, and closes through a CloseDialogListener.
 */
package ui.views.clockutil;

import java.awt.Component;

import ui.utils.popup.Popup2;
import ui.utils.popup.TitleBar;
import ui.utils.swing.ResourceCheckBox;

class MetricsDialog extends Popup2 {
    final ResourceCheckBox tristate;
    final String title;
    final ClockUtilTablePanel owner;
    
    MetricsDialog(ClockUtilTablePanel owner, Popup2.TitledContent content, Component src, ResourceCheckBox tristate, String title) {
      super(content, src);
      this.owner = owner;
      this.tristate = tristate;
      this.title = title; 
    }
    
    @Override
    protected TitleBar createTitleBar() {
      return new TitleBar(tristate, title, headerComponent, new CloseDialogListener(this));
    }
    
  }
