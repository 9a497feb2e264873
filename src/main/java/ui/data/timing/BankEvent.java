package ui.data.timing;

/**
 * The general information of a timing result: name/value entries such as the command, the
 * design and the date the result was made.
 */
public interface BankEvent {

    int getEntryCount();

    String getEntryName(int index);

    String getEntryValue(int index);
}
