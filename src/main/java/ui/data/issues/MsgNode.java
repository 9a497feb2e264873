package ui.data.issues;

public abstract class MsgNode<T> {
}
