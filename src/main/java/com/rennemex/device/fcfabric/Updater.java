package com.rennemex.device.fcfabric;

/**
 * A runnable that carries out the updating work for an event.
 * getEvent returns the event it handles.
 */
public interface Updater extends Runnable {

	public void run();
	/**
	 * run does the update work, and getEvent gives the handled event as an int.
	 */
	public int getEvent();

}
