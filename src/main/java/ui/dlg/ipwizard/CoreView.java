package ui.dlg.ipwizard;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ui.data.coregen.BusInterface;
import ui.data.coregen.Component2;
import ui.views.ProjectDesignWindow;

/**
 * View of the core being packaged: a header with the core's display name over the list of the
 * core's bus interfaces. The view reads the core again on each refreshView.
 */
public class CoreView extends JPanel {

  /**
   * The header over the interface list; it shows the name of the core.
   */
  public static class Header extends JLabel {

    /** Shows the given core name in the header. */
    public void setAllEnabled(String name) {
      setText(name);
    }
  }

  private final Component2 core;
  private final Header header = new Header();
  private final DefaultListModel<String> interfaces = new DefaultListModel<>();

  public CoreView(Component2 core, ProjectDesignWindow host) {
    super(new BorderLayout());
    this.core = core;
    add(header, BorderLayout.NORTH);
    add(new JScrollPane(new JList<>(interfaces)), BorderLayout.CENTER);
  }

  public Header getHeader() {
    return header;
  }

  /** Shows the core's current name and bus interfaces. */
  public void refreshView() {
    header.setAllEnabled(core.getDisplayName());
    interfaces.clear();
    for (BusInterface busInterface : core.getBusInterfaces()) {
      interfaces.addElement(busInterface.getDisplayName());
    }
    revalidate();
    repaint();
  }
}
