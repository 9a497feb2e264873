package ui.data.messages.log;

public class MessageLog {
}
