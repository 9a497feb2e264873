package ui.data.pconstr;

public abstract class MsgNode<T> {
}
