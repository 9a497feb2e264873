package ui.utils.inputmodes;

import com.yworks.yfiles.graph.GraphItemTypes;
import com.yworks.yfiles.graph.dS;
import com.yworks.yfiles.graph.dY;
import com.yworks.yfiles.graph.dp;
import com.yworks.yfiles.utils.A;
import com.yworks.yfiles.view.CanvasComponent;
import com.yworks.yfiles.view.bI;
import com.yworks.yfiles.view.bq;
import com.yworks.yfiles.view.input.U;
import com.yworks.yfiles.view.input.cP;
import com.yworks.yfiles.view.input.gj;

import ui.utils.graph2.GraphInputListener;

/**
 * Default implementation for multi selection.
 */
public class MultiSelectionInputMode extends com.yworks.yfiles.view.input.a {

  /**
   * Listener for the mouse events of the canvas.
   */
  private A<bI> mouseListener;

  /**
   * The selectable item types.
   */
  private GraphItemTypes selectableItems = GraphItemTypes.ALL;

  /**
   * The item types selectable by mouse clicks.
   */
  private GraphItemTypes clickSelectableItems = GraphItemTypes.ALL;

  /**
   * Information for events that inform about the progress of the multi selection operation,
   * e.g. MultiSelectionStarted and MultiSelectionFinished.
   */
  private gj<dY> selectionEventArgs;
  /**
   * lastContext is the context the cached selectionEventArgs were built for. nestingDepth counts
   * the open Started/Finished blocks.
   */
  private cP lastContext;
  private int nestingDepth;

  /**
   * Listener that is called when a multi-selection is started.
   */
  private A.a<gj<dY>> multiSelectionStartedListener;


  /**
   * Listener that is called when a multi-selection is finished.
   */
  private A.a<gj<dY>> multiSelectionFinishedListener;

  public void onMouse2DClicked(Object sender, bI args) {
  }


  public void onMouse2DPressed(Object sender, bI location) {

  }


  public void onMouse2DDragged(Object sender, bI location) {

  }


  public void onMouse2DReleased(Object sender, bI location) {

  }

  /**
   * The canvas component of the current input mode context.
   * If there is no current context, it returns <code>null</code>.
   */
  protected CanvasComponent getCanvasComponent() {
    cP inputModeContext = getInputModeContext();
    return inputModeContext == null ? null : inputModeContext.jY();
  }

  /**
   * Will be called on install to register the mouse-listener.
   */
  @Override
  public void a(cP context, U owner) {
    // super runs first so that getInputModeContext already returns the new context when the canvas
    // is looked up below.
    super.a(context, owner);

    mouseListener = new GraphInputListener(this);
    final CanvasComponent component = getCanvasComponent();
    // Without a canvas, no mouse listeners are registered on install.
    if (component != null) {
      component.addMouse2DClickedListener(mouseListener);
      component.addMouse2DPressedListener(mouseListener);
      component.addMouse2DDraggedListener(mouseListener);
      component.addMouse2DReleasedListener(mouseListener);
    }
  }

  /**
   * Selects or deselects the given item within a multi-selection block.
   */
  public void selectItem(final dY item, boolean select, final cP ctx) {
    // Without a selection model, nothing is selected and no events are raised.
    if (getSelectionModel(ctx) == null) {
      return;
    }
    // When called inside another open block, this raises no events of its own; only the outermost
    // block does.
    final gj<dY> eventArgs = createSelectionEventArgs(ctx);
    // wrap the selection operation in a MultiSelectionStarted/Finished event block
    onMultiSelectionStarted(eventArgs);
    // get the selection model
    getSelectionModel(ctx).c(item, select);
    onMultiSelectionFinished(eventArgs);
  }

  /**
   * Used internally to create the EventArgs for the multi-selection started/finished events.
   */
  protected gj<dY> createSelectionEventArgs(cP context) {
    // The event arguments are reused while the same context object is passed; a different one,
    // compared by reference, builds new ones. A null context gets a substitute from cP.a for the
    // arguments, while the selection model is still looked up with null.
    if (selectionEventArgs == null || this.lastContext != context) {
      cP ctx = context != null ? context : cP.a(this, (dS) null);
      selectionEventArgs = new gj<>(ctx, getSelectionModel(context));
    }
    this.lastContext = context;
    return selectionEventArgs;
  }

  /**
   * Raises the selection started event.
   */
  protected void onMultiSelectionStarted(gj<dY> eventArgs) {
    // Only the outermost block raises Started; nested calls only increase the depth.
    if (nestingDepth == 0 && multiSelectionStartedListener != null) {
      multiSelectionStartedListener.onEvent(this, eventArgs);
    }
    ++nestingDepth;
  }

  /**
   * Raises the selection finished event.
   */
  protected void onMultiSelectionFinished(gj<dY> eventArgs) {
      // Finished is raised when the outermost block closes. Calls must come in Started/Finished
      // pairs. For example, Started, Started, Finished, Finished gives one Started and one
      // Finished event. An unpaired call shifts the depth, and later events are then not raised.
      if (nestingDepth == 1 && multiSelectionFinishedListener != null) {
        multiSelectionFinishedListener.onEvent(this, eventArgs);
      }
    --nestingDepth;
  }

  /**
   * Deselects all items in the current selection.
   */
  public void clearSelection() {
    // Without a selection model, nothing is cleared and no events are raised.
    if (getSelectionModel(getInputModeContext()) == null) {
      return;
    }

    final gj<dY> eventArgs = createSelectionEventArgs(getInputModeContext());
    // wrap the selection operation in a MultiSelectionStarted/Finished event block
    onMultiSelectionStarted(eventArgs);
    // clear the selection
    getSelectionModel(getInputModeContext()).clear();
    onMultiSelectionFinished(eventArgs);
  }

  /**
   * Returns the selection model to be used as the 'client' item selection model. 
   * <code>null</code> means that there is no such model.
   */
  public bq getSelectionModel(cP context) {
    return dp.g(context);
  }


  public GraphItemTypes getSelectableItems() {
    return selectableItems;
  }

  public final void setSelectableItems(GraphItemTypes selectableItems) {
    this.selectableItems = selectableItems;
  }

  /**
   * The item types selectable by mouse clicks.
   */
  public final GraphItemTypes getClickSelectableItems() {
    return clickSelectableItems;
  }

  public final void setClickSelectableItems(GraphItemTypes clickSelectableItems) {
    this.clickSelectableItems = clickSelectableItems;
  }


}
