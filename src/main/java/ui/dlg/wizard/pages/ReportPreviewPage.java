/*
 * Shows the design notes from the wizard options as HTML in a scrolling pane with a Print button,
 * and makes this page the last step: NEXT is hidden, and FINISH is shown, enabled and relabelled
 * "Generate". The pane built in buildPage is also the source of the Printable, so buildPage must
 * run before createPrintable.
 */
package ui.dlg.wizard.pages;

import com.jidesoft.dialog.ButtonEvent;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Printable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.dlg.mig.MigWizard;
import ui.resources.PAResource2;
import ui.utils.text.TextFormatter;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.textfield.RichEditorPane;
import ui.utils.swing.wrap.ScrollPane;

public class ReportPreviewPage extends WizardPageBase {

   private RichEditorPane reportView;

   public ReportPreviewPage(MigWizard wizard, String title) {
      super(wizard, title);
   }

   @Override
   protected void buildPage() {
      JComponent component = createReportView();
      ScrollPane pane = new ScrollPane(component);
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
      JButton button = new ResourceJButton("Print ", PAResource2.MigDesignNotesPage_PRINT);
      button.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            printPage();
         }
      });
      button.setMnemonic('P');
      panel.add(button);
      contentPanel.addComponent(pane);
      contentPanel.addSouthComponent(panel);
   }

   private JComponent createReportView() {
      String content = TextFormatter.toHtml(wizard.getOptions().getDesignNotes());
      reportView = createHtmlPane(content, null, true);
      // Moving the caret to the start makes the scroll pane open at the top of the notes.
      reportView.setCaretPosition(0);
      return reportView;
   }

   @Override
   public void setupWizardButtons() {
      super.setupWizardButtons();
      fireButtonEvent(ButtonEvent.HIDE_BUTTON, "NEXT");
      fireButtonEvent(ButtonEvent.SHOW_BUTTON, "FINISH");
      fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
      fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "NEXT");
      fireButtonEvent(ButtonEvent.CHANGE_BUTTON_TEXT, "FINISH", "Generate");
   }

   @Override
   public Printable createPrintable() {
      // Null header and footer formats make JTextComponent print the pane without page headers or
      // footers.
      return reportView.getPrintable(null, null);
   }
}
