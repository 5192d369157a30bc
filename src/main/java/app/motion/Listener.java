package app.motion;

/**
 * A row that uses a Dispatcher's variable: told when the variable takes a value or when another row
 * it depends on changes, so it can substitute it.
 */
public interface Listener {

  void updateFromVariable(Solver s, Dispatcher variable, boolean removeFromDefinition);

  void updateFromRow(Solver s, Listener row, boolean removeFromDefinition);
}
