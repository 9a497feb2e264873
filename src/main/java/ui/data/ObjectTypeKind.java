package ui.data;

public interface ObjectTypeKind {
}
