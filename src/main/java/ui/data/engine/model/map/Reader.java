package ui.data.engine.model.map;

public class Reader {
}
