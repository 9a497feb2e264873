/*
 * View is an UndoState with a name and a size. Owner is the Undoable that holds the current View:
 * it gives it out from getState and takes the restored one in handleGuiEvent. The tests push Views
 * into an UndoManager2 and check where undo and redo leave owner.current, the events sent, the
 * position, and the drop of old states past the limit.
 */
package ui.frmwork.undo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The schematic and report views step back and forth through their view history. */
class UndoManager2Test {

  record View(String name, int size) implements UndoState {
    @Override
    public int getSize() {
      return size;
    }
  }

  static class Owner implements Undoable {
    View current;

    @Override
    public UndoState getState() {
      return current;
    }

    @Override
    public void handleGuiEvent(UndoState state) {
      current = (View) state;
    }
  }

  @Test
  void undoRestoresThePreviousViewAndRedoReturnsToTheLiveOne() {
    Owner owner = new Owner();
    UndoManager2 history = new UndoManager2(owner, 100);
    List<String> events = new ArrayList<>();
    history.addListener(e -> events.add(e.getType()));
    history.pushState(new View("A", 1));
    history.pushState(new View("B", 1));
    // C is the live view and is never pushed. Redo can bring it back only because undo takes it
    // from getState.
    owner.current = new View("C", 1);

    history.undo();
    assertEquals("B", owner.current.name());
    assertTrue(history.canRedo());
    history.redo();
    assertEquals("C", owner.current.name());
    // Each push sends "add", and each step sends its own event, in call order.
    assertEquals(List.of("add", "add", "undo", "redo"), events);
  }

  @Test
  void aNewViewDropsTheRedoBranchAndARepeatIsNotRecorded() {
    Owner owner = new Owner();
    UndoManager2 history = new UndoManager2(owner, 100);
    history.pushState(new View("A", 1));
    history.pushState(new View("B", 1));
    owner.current = new View("C", 1);
    history.undo();
    history.pushState(new View("D", 1));
    assertFalse(history.canRedo());
    // A second D, equal to the first because records compare by value, is not recorded, so the
    // position stays 2.
    history.pushState(new View("D", 1));
    assertEquals(2, history.getPosition());
  }

  @Test
  void historyOverItsSizeDropsTheOldestState() {
    Owner owner = new Owner();
    // With a limit of 2, pushing C drops A, so two undos from the live D reach B and no further.
    UndoManager2 history = new UndoManager2(owner, 2);
    history.pushState(new View("A", 1));
    history.pushState(new View("B", 1));
    history.pushState(new View("C", 1));
    assertEquals(2, history.getPosition());
    owner.current = new View("D", 1);
    history.undo();
    history.undo();
    assertEquals("B", owner.current.name());
    assertFalse(history.canUndo());
  }
}
