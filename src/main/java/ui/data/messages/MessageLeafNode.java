package ui.data.messages;

public class MessageLeafNode {
}
