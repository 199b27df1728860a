package com.rennemex.device.fcfabric;

/**
 * Updaters are ordered and compared only by their event code. Two updaters with the same event are
 * equal and sort together, whatever update() does.
 */
public abstract class Updater implements Comparable {
  /**
   * Perform whatever state change is to be done in state update.
   * @return true if change is to be applied false to do nothing.
   */
  public abstract boolean update();

  /***
   * The client may need to modify the update parameters (e.g. for prioritizing mutiple updates).
   */
  public boolean update(Object[] parms) {
   // Only subclasses that take parameters override this. The base version always rejects the call.
   throw new UnsupportedOperationException();
  }


  public abstract int getEvent();
  public boolean equals(Object o) {
      if (o == null) return false;
      if (o instanceof Updater) {
          return getEvent() == ((Updater) o).getEvent();
      } else {
          return false;
      }
  }

  public int hashCode() {
      return getEvent();
  }

  /**
   * Only other Updaters can be compared; anything else throws ClassCastException.
   */
  public int compareTo(Object o) {
      Updater  tmp = (Updater) o;
      if (getEvent() < tmp.getEvent()) {
          return -1;
      } else if (getEvent() > tmp.getEvent()) {
          return 1;
      } else {
          return 0;
      }
  }

}
