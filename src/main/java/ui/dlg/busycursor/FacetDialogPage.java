package ui.dlg.busycursor;

import java.awt.LayoutManager;

import javax.swing.JPanel;

import ui.data.coregen.Component2;

/**
 * A page of a packager dialog or wizard. {@link DialogHelper} finds the pages in a dialog's
 * components and hands them the IP being packaged and the changes of the dialog: the IP when the
 * dialog is built or shown, the button pressed, and the commit when the dialog is finished.
 * Subclasses override the hooks they need.
 */
public class FacetDialogPage extends JPanel {

  /** The IP the page is bound to; null until a dialog binds one. */
  private Component2 ip;

  public FacetDialogPage() {
    super();
  }

  public FacetDialogPage(LayoutManager layout) {
    super(layout);
  }

  public Component2 getIp() {
    return ip;
  }

  /** Same as {@link #getIp()}: the IP component the page edits. */
  public Component2 getCurrentComponent() {
    return ip;
  }

  public void setIp(Component2 ip) {
    this.ip = ip;
  }

  /**
   * Fills the fields of a dialog page from the IP when the dialog is shown.
   */
  public void loadFromProject(Component2 component) {
    onProjectChanged(component);
  }

  /**
   * Called by {@link #loadFromProject(Component2)} with the IP the dialog shows; pages that
   * follow the IP override this name.
   */
  public void onProjectChanged(Component2 ip) {
  }

  /**
   * Refreshes a wizard page for the IP when the page is set up.
   */
  public void updateForIp(Component2 ip) {
  }

  /**
   * Called for each change of the dialog: the button pressed or a change of its content.
   */
  public void onChange(DialogHelper.ChangeKind kind) {
    onPackageAction(kind);
    doImport(kind);
  }

  /**
   * Called by {@link #onChange(DialogHelper.ChangeKind)}: pages that package the IP when the
   * dialog is finished override this name.
   */
  public void onPackageAction(DialogHelper.ChangeKind kind) {
  }

  /**
   * Called by {@link #onChange(DialogHelper.ChangeKind)}: pages that import into the IP when the
   * dialog is finished override this name.
   */
  public void doImport(DialogHelper.ChangeKind kind) {
  }

  /**
   * Writes the page's entries to the IP when the dialog is finished.
   *
   * @return false to keep the dialog open, when an entry cannot be committed
   */
  public boolean commitChanges() {
    return true;
  }
}
