package ui.utils.inputmodes;

import com.yworks.yfiles.graph.GraphItemTypes;
import com.yworks.yfiles.utils.A;
import com.yworks.yfiles.utils.U;
import com.yworks.yfiles.utils.z;
import com.yworks.yfiles.view.input.GraphEditorInputMode;
import com.yworks.yfiles.view.input.MarqueeSelectionInputMode;
import com.yworks.yfiles.view.input.MoveViewportInputMode;
import com.yworks.yfiles.view.input.cI;
import com.yworks.yfiles.view.input.cy;
import com.yworks.yfiles.view.input.dH;
import com.yworks.yfiles.view.input.eG;
import com.yworks.yfiles.view.input.fs;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import ui.utils.graphtools.GraphOverlayPane;

/**
 * Encapsulates all the required functionality for creating a working graph editor component.
 * This class simplifies the handling of all editing operations.
 */
public class EditorInputMode extends GraphEditorInputMode {

  private MultiSelectionInputMode selectionMode;


  /**
   * Initializes editor capabilities.
   */
  public EditorInputMode() {
    // The base mode's own selection is turned off for every item type before the client selection
    // mode is added.
    setSelectableItems(GraphItemTypes.NONE);
    setMarqueeSelectableItems(GraphItemTypes.NONE);
    setClickSelectableItems(GraphItemTypes.NONE);

    // getSelectionMode creates the single MultiSelectionInputMode on its first call, so it exists
    // from construction on.
    d(getSelectionMode());

    e(getLassoSelectionInputMode());
    e(getMouseHoverInputMode());
    e(getItemHoverInputMode());
    e(getWaitInputMode());
  }

  /**
   * Disables editing actions.
   */
  public void disableEditingActions() {
    // These only switch permissions off; nothing in this class switches them back on.
    setCreateNodeAllowed(false);
    setCreateEdgeAllowed(false);
    setCreateBendAllowed(false);
    setAddLabelAllowed(false);
    setDuplicateAllowed(false);
    setPasteAllowed(false);
    setEditLabelOnDoubleClickAllowed(false);
    setEditLabelAllowed(false);
  }


  @Override
  protected MarqueeSelectionInputMode awV() {
    // The base marquee mode is still created and returned, only disabled, so callers that look it
    // up still get an instance.
    MarqueeSelectionInputMode mode = super.awV();
    // disable default marquee selection
    mode.setEnabled(false);

    return mode;
  }


  /**
   * Client multi-selection input mode.
   */
  public MultiSelectionInputMode getSelectionMode() {
    // Lazy creation lets the constructor call this before any other setup; later calls return the
    // same instance.
    if (selectionMode == null) {
      selectionMode = createSelectionMode();
    }
    return selectionMode;
  }


  private MultiSelectionInputMode createSelectionMode() {
    MultiSelectionInputMode mode = new MultiSelectionInputMode();
    mode.cn(0);
    return mode;
  }


  @Override
  protected dH axa() {
    dH keyboard = super.axa();

    // arrow key bindings
    double delta = 0.1;

    keyboard.a(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), cy.dfR, delta);
    keyboard.a(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), cy.dfS, delta);
    keyboard.a(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), cy.dfP, delta);
    keyboard.a(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), cy.dfQ, delta);

    keyboard.cn(10);

    return keyboard;
  }

  /**
   * Configures the input mode that moves the viewport.
   */
  @Override
  protected MoveViewportInputMode awd() {
    MoveViewportInputMode mode = super.awd();
    mode.cn(5);
    mode.setPressedRecognizer(cI.dhn.k(cI.dhd));
    return mode;
  }

  /**
   * Configures the input mode that allows for expanding and collapsing group nodes.
   */
  @Override
  protected eG awX() {
    eG groupMode = super.awX();
    // Collapsing and expanding stay allowed, while fitting content after such a group action is
    // turned off.
    groupMode.setCollapseGroupAllowed(true);
    groupMode.setExpandGroupAllowed(true);
    groupMode.setFittingContentAfterGroupActionsEnabled(false);
    return groupMode;
  }


  /**
   * Register a specific {@link GraphOverlayPane} instance to a menu populate event registry.
   */
  public void addPopulateMenuHandler(GraphOverlayPane overlay) {
    // The registration always uses populateMenuEventKey, the only key the listener accepts.
    getPopupMenuInputMode().dH(createPopulateMenuListener(overlay, populateMenuEventKey));
  }

  /**
   * The listener to be registered to show a certain graph item context menu.
   */
  private static A.a<fs> createPopulateMenuListener(final GraphOverlayPane overlay, final U key) {
    return new A.a<>(overlay, key, new A<fs>() {
      public void onPopulateMenuEvent(Object sender, fs args) {
        // Keys are compared by reference. With any other key, the listener throws
        // IllegalArgumentException when the event fires, not when it is registered.
        if (key == populateMenuEventKey) {
          overlay.onPopulateMenu(args);
        } else throw new IllegalArgumentException();
      }

      @Override
      public void onEvent(Object sender, z args) {
        // Arguments of a type other than fs fail this cast with a ClassCastException.
        onPopulateMenuEvent(sender, (fs)args);
      }
    });
  }


  /**
   * Key of the populate menu event.
   */
  private static final U populateMenuEventKey = U.cK("HGraphComponent#OnPopulateMenu(PopulateMenuEventArgs)");
}
