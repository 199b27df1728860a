package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.SymmetrixListEvent;
import com.rennemex.device.fcfabric.event.SymmetrixListEventListener;

import java.net.InetAddress;
import java.util.Vector;

/**
 * A singleton container and cache for all the Symmetrix objects existing in the
 * application. <code>SymmetrixList</code> provides facilities for retrieving a
 * particular Symmetrix object by name, base IP address or by specifying a
 * Chassis object that is associated with that Symmetrix.
 **/
public class SymmetrixList {

    /**
     * Created on the first getInstance() call. The static lookups return null until then.
     */
    private static SymmetrixList instance;
    private Vector symmList = new Vector();
    private Vector listeners = new Vector();

    /**
     * Constructs an empty <code>SymmetrixList</code> object.
     */
    private SymmetrixList() {
    }

    /**
     * Returns an instance of <code>SymmetrixList</code>. If no <code>SymmetrixList</code> object has been
     * constructed then a new one is constructed.
     */
    public static SymmetrixList getInstance() {
        if (instance == null) {
            instance = new SymmetrixList();
        }

        return instance;
    }

    /**
     * Checks if there is a Symmetrix name against the list.
     *
     * @param name - the new name to be checked.
     * @return <code>true</code>, if the name is already in use, <code>false</code> otherwise
     */
    public boolean symmetrixNameExists(String name) {
        if (symmList == null) {
            return false;
        }
        int nItems = symmList.size();

        for (int i = 0; i < nItems; i++) {
            // Exact, case-sensitive match on the name.
            if (((Symmetrix) symmList.elementAt(i)).getSymmetrixName().equals(name)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Retrieves the corresponding Symmetrix object that given chassis is a part of.
     *
     * @param chassis - the chassis for which the corresponding Symmetrix object should be returned.
     * @return <code>Symmetrix</code> - the parent Symmetrix object, <code>null</code> if the chassis does not belong to any Symmetrix.
     */
    public static Symmetrix getSymmetrix(Chassis chassis) {
        if (instance == null) {
            return null;
        }
        Symmetrix symm;

        // Searched newest first, so the most recently added match wins. A copy is searched, so a
        // Symmetrix removed meanwhile does not shift the indexes.
        Object[] symms = instance.symmList.toArray();
        for (int i = symms.length - 1; i >= 0; i--) {
            symm = (Symmetrix) symms[i];

            // A null entry ends the search with null, and older entries are not checked.
            if (symm == null) {
                return null;
            }

            // Looked up by WWN, then checked with equals. A different chassis object with the same
            // WWN does not match.
            Chassis ch = symm.getChassisByWWN(chassis.getWWName());

            if (ch != null) {
                if (ch.equals(chassis)) {
                    return symm;
                }
            }
        }
        return null;
    }

    /**
     * Retrieves the Symmetrix by name.
     *
     * @param name - the symmetrix name
     * @return <code>Symmetrix</code> - the Symmetrix object or <code>null</code> if the name does not exist
     */
    public static Symmetrix getSymmetrixByName(String name) {
        if (instance == null) {
            return null;
        }
        Symmetrix symm;

        for (int i = instance.symmList.size() - 1; i >= 0; i--) {
            symm = (Symmetrix) instance.symmList.elementAt(i);
            if (symm == null) {
                return null;
            }
            // Searched newest first. If names repeat, the latest added wins.
            if (symm.getSymmetrixName().equals(name)) {
                return symm;
            }
        }
        return null;
    }

    /**
     * Retrieves the Symmetrix by its base IP address.
     *
     * @param ipAddress - the symmetrix base ip address
     * @return <code>Symmetrix</code> - the Symmetrix object or <code>null</code> if the address does
     * not exist
     */
    public static Symmetrix getSymmetrixByBaseIp(InetAddress ipAddress) {
        if (instance == null) {
            return null;
        }
        Symmetrix symm;

        for (int i = instance.symmList.size() - 1; i >= 0; i--) {
            symm = (Symmetrix) instance.symmList.elementAt(i);
            if (symm == null) {
                return null;
            }

            // InetAddress.equals compares the IP addresses, not host names.
            if (symm.getBaseIpAddress().equals(ipAddress)) {
                return symm;
            }
        }
        return null;
    }

    /**
     * Checks if the Symmetrix object exists (meaning if it was previously added using the <code>add()</code> method).
     *
     * @param symm - the Symmetrix object to be checked
     * @return <code>boolean</code> - <code>true</code> if the Symmetrix object exists in the list.
     */
    public boolean exists(Symmetrix symm) {
        // Uses Symmetrix.equals, so adding an object equal to a listed one is rejected.
        return symmList.contains(symm);
    }

    /**
     * Gets the number of items in the list.
     *
     * @return <code>int</code> - number of items in the list
     */
    public int size() {
        return symmList.size();
    }

    /**
     * Retrieves an item on a specific position in the list (should be used with <code>size()</code>
     * and <code>add()</code>).
     *
     * @return <code>Symmetrix</code> - an item on a specific position in the list
     */
    public Symmetrix getSymmetrixAt(int index) {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException outside 0 to size()-1.
        return (Symmetrix) symmList.elementAt(index);
    }

    /**
     * Constructs a new Symmetrix object and adds it to the list.
     *
     * @param id              - the Symmetrix internal ID
     * @param baseIpAddress   - the Symmetrix base IP (the address of the first slot)
     * @param name            - the name of the newly added Symmetrix
     * @param modelName       - the model name of the newly added Symmetrix
     * @param serialNo        - the serial number of the newly added Symmetrix
     * @throws IllegalArgumentException if the new Symmetrix already exists in the list
     */
    public void addSymmetrix(long id, InetAddress baseIpAddress,
                             String name, String modelName, String serialNo)
            throws IllegalArgumentException {
        Symmetrix symm
                = new Symmetrix(id, baseIpAddress, name, modelName, serialNo);

        // Check and add happen under one lock, so two callers cannot both pass exists(). A
        // duplicate gets die() before the throw.
        synchronized (symmList) {
            if (symm == null || exists(symm)) {
                symm.die();
                throw new IllegalArgumentException();
            }
            symmList.addElement(symm);
            // Listeners run on the caller's thread while the list lock is held.
            fireEvent(SymmetrixListEvent.SYMMETRIX_ADDED, symm);
        }

    }

    /**
     * Constructs a new Symmetrix object and adds it to the list.
     *
     * @param baseIpAddress   - the Symmetrix base IP (the address of the first slot)
     * @param symmName        - the name of the newly added Symmetrix
     * @param symmModelName   - the model name of the newly added Symmetrix
     * @param symmSerialNo    - the serial number of the newly added Symmetrix
     * @return <code>Symmetrix</code> - the newly added Symmetrix object
     * @throws IllegalArgumentException if the new Symmetrix already exists in the list
     */
    public Symmetrix addSymmetrix(InetAddress baseIpAddress,
                                  String symmName, String symmModelName,
                                  String symmSerialNo)
            throws IllegalArgumentException {
        Symmetrix symm
                = new Symmetrix(baseIpAddress, symmName, symmModelName, symmSerialNo);

        synchronized (symmList) {
            if (symm == null || exists(symm)) {
                symm.die();
                throw new IllegalArgumentException();
            }
            symmList.addElement(symm);
            fireEvent(SymmetrixListEvent.SYMMETRIX_ADDED, symm);
        }
        return symm;
    }

    /**
     * Constructs a new Symmetrix object with the specified parameters. The new Symmetrix object has
     * a name that is set by default to the base IP address of that Symmetrix.
     *
     * @param baseIpAddress   - the Symmetrix base IP (the address of the first slot)
     * @param symmModelName   - the model name of the newly added Symmetrix
     * @param symmSerialNo    - the serial number of the newly added Symmetrix
     * @return <code>Symmetrix</code> - the newly added Symmetrix object
     * @throws IllegalArgumentException if the new Symmetrix already exists in the list
     */
    public Symmetrix addSymmetrix(InetAddress baseIpAddress,
                                  String symmModelName,
                                  String symmSerialNo)
            throws IllegalArgumentException {
        return addSymmetrix(baseIpAddress,
                baseIpAddress.getHostAddress(),
                symmModelName,
                symmSerialNo);
    }

    /**
     * Removes a Symmetrix object from the list.
     *
     * @param symm - the Symmetrix object to be removed
     * @return <code>boolean</code> - <code>true</code> on success or <code>false</code> if the
     * specified Symmetrix does not exist in the list.
     */
    public boolean removeSymmetrix(Symmetrix symm) {
        synchronized (symmList) {
            int i = symmList.indexOf(symm);

            if (i >= 0) {
                // die() is called and the entry removed under the lock, then SYMMETRIX_REMOVED is fired.
                symm.die();
                symmList.removeElementAt(i);
                fireEvent(SymmetrixListEvent.SYMMETRIX_REMOVED, symm);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Adds an event listener.
     *
     * @param listener - the listener that should receive event notifications
     */
    public void addEventListener(SymmetrixListEventListener listener) {
        // A null listener is ignored, and the same listener is never added twice.
        if (listener == null) {
            return;
        }

        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.addElement(listener);
            }
        }
    }

    /**
     * Removes an event listener.
     *
     * @param listener - the listener to be removed.
     */
    public void removeEventListener(SymmetrixListEventListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.removeElement(listener);
            }
        }
    }

    /**
     * Listeners run on the caller's thread, one after another.
     */
    private void fireEvent(int eventType, Object value) {
        Vector copies;
        SymmetrixListEvent evt
                = new SymmetrixListEvent(this, eventType, value);

        synchronized (listeners) {
            // make a copy since it can be changed from the notified
            // listener
            copies = (Vector) listeners.clone();
        }

        // Listeners are called in reverse order of registration, newest first.
        for (int i = copies.size() - 1; i >= 0; i--) {
            ((SymmetrixListEventListener) (copies.elementAt(i))).receiveEvent(evt);
        }
    }


}
