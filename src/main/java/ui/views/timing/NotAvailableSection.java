/*
 * Shows a white message panel explaining why timing results cannot be displayed, worded according
 * to a NotAvailableReason. For ELEMENTS_NOT_FOUND with non-empty details, it adds a "View
 * warnings" button that filters the host's message view and points it at the details text. Every
 * other reason shows a generic prompt to generate a new report.
 */
package ui.views.timing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.resources.PAResource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;
import ui.views.designs.MainViewManager;
import ui.views.messages2.MessageView;

public class NotAvailableSection extends SectionPanel {
  public static enum NotAvailableReason {
    ELEMENTS_NOT_FOUND, UNKNOWN;

    public static NotAvailableReason fromString(String s) {
      // Requires an exact constant name such as "UNKNOWN". Other text makes Enum.valueOf throw
      // IllegalArgumentException instead of mapping to UNKNOWN.
      return Enum.valueOf(NotAvailableReason.class, s);
    }
  }

  NotAvailableReason reason;
  /**
   * Must be non-null for ELEMENTS_NOT_FOUND; when non-empty, it becomes the message view's source
   * when the button is used.
   */
  String details;

  public NotAvailableSection(FloorplanView inHost, String inSectionName, NotAvailableReason reason, String details) {
    super(inHost, inSectionName, true);
    this.reason = reason;
    this.details = details;
    rebuildView();
  }

  @Override
  protected Component createContent() {
    final JPanel mainPanel;

    // `reason` must be non-null, because a switch on a null enum throws NullPointerException.
    switch (reason) {
      case ELEMENTS_NOT_FOUND:
        // With empty details there is nothing to filter by, so the text refers to the Messages
        // window and no button is added.
        if (details.isEmpty()) {
          String txt = "<html><p><b>Results are not available.</b><p>One or more netlist elements was not found in the design. See the Messages window for details.</html>";
          mainPanel = new HtmlTextPanel(txt, Color.WHITE);
        } else {
          String txt = "<html><p><b>Results are not available.</b><p>One or more netlist elements was not found in the design.</html>";
          HtmlTextPanel htmlPanel = new HtmlTextPanel(txt, Color.WHITE);
          // Stacks the text above the button row.
          mainPanel = new JPanel(new VerticalFlowLayout(0));
          mainPanel.add(htmlPanel);

          ToolbarButton viewWarnsBtn = new ToolbarButton("View warnings", PAResource2.NotAvailableSectionPanel_VIEW_WARNINGS);
          viewWarnsBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              showWarnings();
            }
          });

          JPanel warnBtnPanel = new JPanel(new BorderLayout());
          warnBtnPanel.setBackground(Color.WHITE);
          // Placed at WEST so the button keeps its natural size on the left instead of stretching.
          warnBtnPanel.add(viewWarnsBtn, BorderLayout.WEST);

          mainPanel.add(warnBtnPanel);
        }
        break;
      default: {
        String plainText = "Results are not available. To view results please generate a new report.";
        String txt =
            "<html><p><b>Results are not available.</b><p>To view results please generate a new report.</html>";
        mainPanel = new HtmlTextPanel(txt, Color.WHITE);
      }
    }

    // Applied to whichever panel the switch produced.
    mainPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(10, 10, 10, 10));
    mainPanel.setBackground(Color.WHITE);
    return mainPanel;
  }


  private void showWarnings() {
    // Does nothing when the host is not a FloorplanView or it has no message view.
    if (host instanceof FloorplanView) {
      MainViewManager manager = ((FloorplanView) host).getViewManager();
      MessageView msgView = manager.getMessageView();
      if (msgView != null) {
        msgView.applySeverityFilters(true, true, true, false, false, false);
        // Setting the source and refreshing are queued on the event-dispatch thread, so they run
        // after the filter change and the current button handling have returned.
        SwingUtilities.invokeLater(() -> {
          msgView.setSource(details);
          manager.refreshMessagesView();
        });
      }
    }
  }
}
