package ui.dlg.businterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.dlg.base.StandardDialog2;
import ui.dlg.busycursor.DialogHelper;
import ui.dlg.busycursor.FacetDialogPage;
import ui.dlg.busycursor.PackagerItem;
import ui.dlg.busycursor.TransitionEvent;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.views.packager.IpPackagerView;

/**
 * Base dialog for a packager panel.  Uses the top panel as header if
 * one exists instead of a title text.
 */
public abstract class PackagerDialogBase extends StandardDialog2 implements PropertyChangeListener {
  private FacetDialogPage packagerPanel;
  final IpPackagerView context;
  private boolean hasTopPanel;
  //store validity state from pages.  The dialog ok button is
  //enabled only when all its child pages are valid.
  private final HashMap<DialogHelper.PageEventKind, HashMap<PackagerItem, Boolean>> validity;
  /**
   * Standard contructor.
   *
   * @param _context context
   */
  public PackagerDialogBase(final IpPackagerView _context) {
    super(_context.getViewContext().getWindow(),"Packager Dialog");
    setTitle(getDialogTitle2());
    context = _context;
    hasTopPanel = false;
    validity = new HashMap<>();
    init();
  }

  protected abstract String getDialogTitle2();

  /** {@inheritDoc} */
  @Override
  protected void buildLayout() {
    final JPanel top = new JPanel(new BorderLayout());
    JPanel header = null;
    // The header is shown when setHasTopPanel(true) was called or a subclass supplies a top panel.
    // createTopPanel() is called here only for the null test, and createTitleComponent() calls it
    // again, so it should be cheap and have no side effects.
    if (hasTopPanel || createTopPanel() != null) { 
      header = createHeaderPanel();
      top.add(header, BorderLayout.NORTH);
    }
    top.add(createBodyComponent(), BorderLayout.CENTER);
    top.add(buildButtonPanel(), BorderLayout.SOUTH);
    setContentPane(top);

    // Header panels are made opaque on every platform except Windows 10.
    if (header != null && !AppEnvironment.isWindows10()) {
      ComponentUtils.setOpaquePanels(header, true);
    }
  }

  /**
   * Create and return the component body for this dialog.  By default uses createPackagerPanel.
   *
   * @return the component body
   */
  @Override
  protected Component createBodyComponent() {
    packagerPanel = createPackagerPanel();
    packagerPanel.addPropertyChangeListener(this);
    // Binds the page to the IP that is current when the body is built. showCentered() refreshes it
    // for later showings.
    DialogHelper.bindIp((Container) packagerPanel, context.getCurrentIp());
    return packagerPanel;
  }

  /**
   * Sets whether the dialog shows a top panel.
   *
   * @param value whether has top panel
   */
  void setHasTopPanel(final boolean value) {
    hasTopPanel = value;
  }

  /** {@inheritDoc} */
  @Override
  protected String getTitleText() {
    return null;
  }

  /**
   * Create the top panel of the dialog.
   *
   * @return panel
   */
  protected JComponent createTopPanel() {
    return null;
  }

  /**
   * Create the packager panel for this dialog.
   *
   * @return panel
   */
  protected abstract FacetDialogPage createPackagerPanel();

  /**
   * Initialize and show this dialog centered.
   */
  @Override
  public void showCentered() {
    // Order matters. init() runs first, then validity from the previous showing is dropped so an
    // old invalid entry cannot keep a button disabled. Only then is the page refreshed to the IP
    // that is current now.
    init();
    clearValidity();
    DialogHelper.refreshIp((Container) packagerPanel, context.getCurrentIp());
    super.showCentered();
  }

  /** {@inheritDoc} */
  @Override
  public void submit() {
    // If commitChanges() returns false, the dialog stays open and no FINISH notification is sent.
    if (!packagerPanel.commitChanges()) {
      return;
    }
    DialogHelper.notifyChange((Container) packagerPanel, DialogHelper.ChangeKind.FINISH);
    super.submit();
  }

  /** {@inheritDoc} */
  @Override
  public void cancel() {
    super.cancel();
    // Validity is cleared after closing so the next showing starts with no recorded page states.
    clearValidity();
  }

  void  clearValidity() {
    validity.clear();
  }

  /**
   * Sets dialog (OK, CANCEL..) button's enabled stat. True only when all its child pages are valid.
   * @param event  DialogEvent instance.
   */
  @Override
  public void propertyChange(final PropertyChangeEvent event) {
    if (event ==  null)  {
      return;
    }
    if (!(event instanceof TransitionEvent))  {
      return;
    }
    final DialogHelper.PageEventKind kind = ((TransitionEvent) event).getDirection();
    // The new value is read through toString(), so only "true" (any case) counts as valid. Any
    // other value counts as invalid.
    final Boolean pageStat = updateValidity(((TransitionEvent) event).getOwner(), kind, Boolean.valueOf(event.getNewValue().toString()).booleanValue());
    // Null means the reported state did not change anything, so both buttons keep their current
    // enabled state.
    if (pageStat  == null)  {
      return;
    }
    // The event kind decides which button the result drives. A kind that is neither an OK kind nor
    // a Cancel kind changes no button.
    if (DialogHelper.PageEventKind.isOkKind(kind)) {
      okButton.setEnabled(pageStat.booleanValue());
    } else if (DialogHelper.PageEventKind.isCancelKind(kind)) {
      cancelButton.setEnabled(pageStat.booleanValue());
    }
  }

  /**
   * Updates page's event's current validity state, and returns whether the dialog ok button is enabled
   *
   * @param owner  page's target.
   * @param kind page's event.
   * @param isVaid page's current valid state.
   * @return returns true, if ok button can be enabled.
   */
  private Boolean updateValidity(final PackagerItem owner, final DialogHelper.PageEventKind kind, final boolean isVaid)   {
    // An event with no owner or no kind is not recorded. Its reported state goes straight to the
    // button.
    if ((owner == null) || (kind == null)) {
      return Boolean.valueOf(isVaid);
    }
    // Pages are tracked separately for each kind, so OK validity and Cancel validity never mix.
    HashMap<PackagerItem, Boolean> args = validity.get(kind);
    if (args == null)  {
      args =  new HashMap<>();
      validity.put(kind, args);
    }
    final Boolean currentValid = args.get(owner);
    // Repeating the state already recorded for this page returns null, so the button is left
    // alone.
    if (((currentValid != null) && (currentValid.booleanValue() == isVaid)))   {
      return null;
    }
    args.put(owner, isVaid);
    // An invalid report disables the button at once, without scanning the other pages.
    if (!isVaid) {
      return false;
    }
    // A valid report enables the button only if every page recorded under this kind is valid.
    // Example: A=false and B=true, then A reports true, so the result is true.
    for (Map.Entry<PackagerItem, Boolean> item : args.entrySet()) {
      final Boolean valid = item.getValue();
      if ((valid != null) && (!valid.booleanValue())) {
        return false;
      }
    }
    return true;
  }

  /**
   * Return the top panel as the header component.
   *
   * @return header
   */
  @Override
  protected Component createTitleComponent() {
    return createTopPanel();
  }
}
