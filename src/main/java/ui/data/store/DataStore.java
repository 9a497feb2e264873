package ui.data.store;

public class DataStore {
}
