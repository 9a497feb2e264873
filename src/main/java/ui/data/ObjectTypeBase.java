package ui.data;

public interface ObjectTypeBase {
}
