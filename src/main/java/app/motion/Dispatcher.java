/*
 * Keeps a growable array of listeners, each stored once by reference, and notifies them in
 * insertion order with either a new value or a changed listener. After each dispatch the list is
 * emptied. Emptying only resets the count, so old references stay in the array until they are
 * overwritten or reset runs.
 */
package app.motion;

import java.util.Arrays;

public class Dispatcher {

  public static int version = 1;

  public int type;
  public int selectedId = -1;
  public int pendingIndex = -1;
  public int mode = 0;
  public float value;
  public boolean notified = false;
  public float[] matrix = new float[9];
  public float[] scratchMatrix = new float[9];
  public Listener[] listeners = new Listener[16];
  public int listenerCount = 0;
  public int state = 0;
  public boolean active;

  public Dispatcher(int type){
    this.type = type;
  }

  // Adds the listener once; the array doubles when it is full
  public final void addListener(Listener l) {
      // Compares by reference with ==, so the same listener object is never stored twice.
      for(int i=0; i<listenerCount; i++) {
        if(listeners[i] == l) { return; }
      }
      if (listenerCount >= listeners.length) {
          listeners = Arrays.copyOf(listeners, listeners.length * 2);
      }
      listeners[listenerCount++] = l;
  }
  public final void removeListener(Listener l) {
    for (int i=0,j=listenerCount; i<j; i++) {
      if(listeners[i] == l) {
        // Later entries shift one slot left to keep their order, and the vacated last slot still
        // holds its old reference.
        for (int k = i; k < listenerCount - 1; k++) {
            listeners[k] = listeners[k+1];
        }
        listenerCount--;
        return;
      }
    }
  }
  /**
   * Sets type to 5 rather than to the constructor value, and clears scratchMatrix but leaves
   * matrix as it was.
   */
  public void reset() {
    type = 5;
    selectedId = -1;
    pendingIndex = -1;
    mode = 0;
    value = 0.0F;
    notified = false;
    int j = listenerCount;
    for(int k=0; k<j; k++) { listeners[k] = null; }
    listenerCount = 0;
    state = 0;
    active = false;
    Arrays.fill(scratchMatrix, 0f);
  }
  public void dispatchValue(Solver s, float value) {
    this.value = value;
    notified = true;
    // The count is read once, so listeners added during the loop are not called and are dropped
    // when the count is set to 0.
    int count = listenerCount;
    pendingIndex = -1;
    for (int i=0; i<count; i++) {
      listeners[i].updateFromVariable(s, this, false);
    }
    listenerCount = 0;
  }
  public final void dispatchChange(Solver s, Listener listener) {
    for (int i=0, count=listenerCount; i<count; i++) {
      listeners[i].updateFromRow(s, listener, false);
    }
    // As in dispatchValue, each listener is notified once in order and then the list is emptied.
    listenerCount = 0;
  }

  public String toString(){
    return ""+selectedId;
  }

}
