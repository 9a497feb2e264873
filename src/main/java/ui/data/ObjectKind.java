package ui.data;

public class ObjectKind {
}
