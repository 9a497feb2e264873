/*
 * Exercises MessageCounter directly, with a listener that adds one to changes on each call, so the
 * tests can count notifications.
 */
package ui.views.messages2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The messages view counts each run's messages by severity. */
class MessageCounterTest {

  /**
   * JUnit 5 makes a new instance for each test method by default, so each test starts with 0 here.
   */
  private int changes;

  @Test
  void countsPerSeverityAndTransientCountsOnlyStandInForMissingOnes() {
    MessageCounter counter = new MessageCounter(() -> changes++);
    counter.increment("synth_1", "top", MessageSeverity.error, false);
    counter.increment("synth_1", "top", MessageSeverity.error, false);
    // The last argument marks a count as transient: this transient warning for synth_1 reads back
    // as 0, while impl_1's transient warning reads back as 1.
    counter.increment("synth_1", "top", MessageSeverity.warning, true);
    counter.increment("impl_1", "top", MessageSeverity.warning, true);
    // Increments never call the listener.
    assertEquals(0, changes);

    assertEquals(2, counter.get("synth_1", "top", MessageSeverity.error));
    assertEquals(0, counter.get("synth_1", "top", MessageSeverity.warning));
    assertEquals(1, counter.get("impl_1", "top", MessageSeverity.warning));
    // The totals are 2 errors and 0 warnings, although impl_1 reads 1 warning on its own.
    assertEquals(2, counter.total(MessageSeverity.error));
    assertEquals(0, counter.total(MessageSeverity.warning));
  }

  @Test
  void resetAndRemoveNotifyOnlyForKnownEntries() {
    MessageCounter counter = new MessageCounter(() -> changes++);
    // Resetting an entry that is not known returns false and does not notify.
    assertFalse(counter.reset("synth_1", "top"));
    assertEquals(0, changes);
    counter.increment("synth_1", "top", MessageSeverity.info, false);
    assertTrue(counter.reset("synth_1", "top"));
    assertEquals(0, counter.get("synth_1", "top", MessageSeverity.info));
    assertEquals(1, changes);

    counter.increment("impl_1", "top", MessageSeverity.info, true);
    assertTrue(counter.remove("impl_1", "top"));
    // A second remove finds nothing: it returns false, and changes stays at 2, from one reset and
    // one remove.
    assertFalse(counter.remove("impl_1", "top"));
    assertEquals(2, changes);
  }
}
