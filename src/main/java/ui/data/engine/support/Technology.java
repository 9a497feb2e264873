package ui.data.engine.support;

public class Technology {
}
