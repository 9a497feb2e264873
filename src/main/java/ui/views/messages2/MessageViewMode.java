package ui.views.messages2;

/**
 * What a message view shows.
 */
public enum MessageViewMode {
  /** The messages of the project, its runs, designs and tools. */
  ALL,
  /** The messages of one run. */
  RUN,
  /** The messages of a given list of message sources. */
  HANDLE_LIST
}
