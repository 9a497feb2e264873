/*
 * Checks four rules of the Tcl event code: adding the same listener twice counts once, and a
 * listener removed during a dispatch is not called in that dispatch. A type id registered with
 * TclEvent.register resolves to the very same object, and an unknown id gives
 * TclEventType.UNKNOWN.
 */
package ui.frmwork.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Engine Tcl events reach the views through the dispatcher. */
class TclEventDispatcherTest {

  @Test
  void listenerRemovedDuringDispatchIsSkippedAndDuplicatesAreIgnored() {
    TclEventDispatcher dispatcher = new TclEventDispatcher();
    List<String> calls = new ArrayList<>();
    TclEventListener second = evt -> calls.add("second");
    TclEventListener first = evt -> {
      calls.add("first");
      dispatcher.removeListener(second);
    };
    dispatcher.addListener(first);
    dispatcher.addListener(first);
    dispatcher.addListener(second);
    assertEquals(2, dispatcher.listenerCount());

    // first runs before second and removes it, so calls holds only "first".
    dispatcher.dispatch(new TclEvent(0));
    assertEquals(List.of("first"), calls);
  }

  @Test
  void registeredTypeIdsResolveAndUnknownIdsFallBack() {
    TclEvent.HasTypeId custom = () -> 424242;
    TclEvent.register(custom);
    assertSame(custom, TclEvent.ofType(424242));
    assertSame(TclEventType.UNKNOWN, TclEvent.ofType(1000));
  }
}
