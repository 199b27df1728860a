/*
 * Keeps one shared, lazily created list of Fabric objects and notifies registered
 * FabricListEventListener objects when a fabric is added or removed. The static lookups reach the
 * singleton through getInstance() and lock fabricList while scanning it. They find a fabric by one
 * of its switches, one of its links or its name, or walk the list in insertion order with
 * getFirstFabric and getNextFabric. addFabric and removeFabric change the list under the same lock
 * and then call fireEvent, which notifies a snapshot of the listeners.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.FabricListEvent;
import com.rennemex.device.fcfabric.event.FabricListEventListener;

import java.net.InetAddress;
import java.util.Vector;

public class FabricList {

    /**
     * Holds Fabric entries in insertion order; scans and changes synchronize on this Vector, while
     * size, exists and getFabricAt read it without taking that lock.
     */
    private Vector fabricList = new Vector();
    private Vector listeners = new Vector();
    /**
     * Created on the first getInstance call and never replaced or cleared afterwards.
     */
    private static FabricList instance = null;

    // private constructor
    private FabricList() {
    }

    public static FabricList getInstance() {

        if (instance == null) {
            instance = new FabricList();
        }
        return instance;
    }

    public static Fabric getFabric(Chassis magellanSw) {

        // Calling getInstance() here also creates the singleton if needed, so instance is non-null
        // in the synchronized block below.
        if ((magellanSw == null) || (getInstance() == null)) {
            return null;
        }

        synchronized (instance.fabricList) {
            Fabric fabric;
            int size = instance.fabricList.size();

            for (int i = 0; i < size; i++) {
                fabric = (Fabric) instance.fabricList.elementAt(i);
                if (fabric != null) {

                    // The switch is found by WWN first, and must then be the very same Chassis
                    // object; a different object with an equal WWN does not count, and the scan
                    // goes on to the next fabric.
                    Chassis mySw = fabric.getSwitchByWWN(magellanSw.getWWName());
                    if ((mySw != null) && (mySw == magellanSw)) {
                        return fabric;
                    }
                }
            }
            // did not find the fabric
            return null;
        }
    }

    public static Fabric getFabric(FabricLink link) {

        if ((link == null) || (getInstance() == null)) {
            return null;
        }

        synchronized (instance.fabricList) {
            Fabric fabric;
            FabricLink myLink;
            int size = instance.fabricList.size();

            for (int i = 0; i < size; i++) {
                fabric = (Fabric) instance.fabricList.elementAt(i);

                // Only the first fabric whose exists(link) is true is examined. If the link found
                // at the same end (switch1, port1) is a different object, the break ends the
                // search and null is returned without trying later fabrics.
                if (fabric.exists(link)) {
                    myLink = fabric.getLinkByEnd(link.getSwitch1(), link.getPortNumber1());
                    if (myLink == link) {
                        return fabric;
                    }
                    break;
                }
            }
            // did not find the fabric
            return null;
        }
    }

    public static Fabric getFabric(String name) {

        if ((name == null) || (getInstance() == null)) {
            return null;
        }

        synchronized (instance.fabricList) {
            Fabric fabric;
            int size = instance.fabricList.size();

            for (int i = 0; i < size; i++) {
                fabric = (Fabric) instance.fabricList.elementAt(i);
                // A null entry ends the search with null, even if a later fabric has the requested
                // name.
                if (fabric == null) {
                    return null;
                }
                // Names are compared with String.equals, so the match is exact and case-sensitive.
                if (fabric.getFabricName().equals(name)) {
                    return fabric;
                }
            }

            // if you can't find a valid fabric
            return null;
        }
    }

    public static Fabric getFirstFabric() {
        return getNextFabric(null);
    }

    public static Fabric getNextFabric(Fabric fabric) {

        if (getInstance() == null) {
            return null;
        }
        // A null argument asks for the first fabric, or null when the list is empty.
        if (fabric == null) {
            synchronized (instance.fabricList) {
                return instance.fabricList.isEmpty() ? null : (Fabric) instance.fabricList.firstElement();
            }
        }

        synchronized (instance.fabricList) {
            // indexOf uses Fabric.equals, and a fabric not in the list gives -1, which is treated
            // like the last one; with [A, B], A yields B and B yields null.
            int index = instance.fabricList.indexOf(fabric);
            int nextIndex;

            if (index != -1) {
                nextIndex = index + 1;

                if (nextIndex < instance.size()) {
                    return (Fabric) instance.fabricList.elementAt(nextIndex);
                }
            }

            return null;
        }

    }

    public boolean exists(Fabric fabric) {
        // contains uses Fabric.equals, not object identity.
        return fabricList.contains(fabric);
    }

    public int size() {
        return fabricList.size();
    }

    public Fabric getFabricAt(int index) {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to
        // size()-1.
        return (Fabric) fabricList.elementAt(index);
    }

    public boolean fabricNameExists(String fabricName) {
        synchronized (fabricList) {
            int count = fabricList.size();
            Fabric f;

            for (int i = 0; i < count; i++) {
                f = (Fabric) fabricList.elementAt(i);
                // A null fabricName never matches, so the method returns false for it.
                if (f.getFabricName().equals(fabricName)) {
                    return true;
                }
            }
            return false;
        }
    }

    public Fabric addFabric(Fabric f)
        throws IllegalArgumentException {
        if (f == null) {
            return null;
        }

        synchronized (fabricList) {
            // Duplicates are found with Fabric.equals and rejected with IllegalArgumentException;
            // nothing is added and no event is fired.
            if (fabricList.indexOf(f) != -1) {
                throw new IllegalArgumentException();
            }
            // The FABRIC_ADDED event below is fired only after this lock has been released.
            fabricList.add(f);
        }
        // fabric added
        fireEvent(FabricListEvent.FABRIC_ADDED, f);
        return f;
    }

    public Fabric addFabric(InetAddress fabricIPAddr, String fabricIPAddrStr, String fabricName, String fabricPassword)
        throws IllegalArgumentException {
        return (addFabric(new Fabric(fabricIPAddr,
            fabricIPAddrStr,
            fabricName,
            fabricPassword)));
    }

    public Fabric addFabric(InetAddress fabricIPAddr, String fabricName, String fabricPassword)
        throws IllegalArgumentException {
        // The address string comes from InetAddress.toString(), which has the form
        // "hostname/literal address", with the hostname part empty when it is not known.
        return addFabric(fabricIPAddr, fabricIPAddr.toString(), fabricName, fabricPassword);
    }

    public boolean removeFabric(Fabric fabric) {
        synchronized (fabricList) {
            int index;
            index = fabricList.indexOf(fabric);

            if (index < 0) {
                return false;
            }

            // die() runs before the fabric leaves the list, and the FABRIC_REMOVED event below is
            // fired while the list lock is still held, so listeners run inside it.
            fabric.die();

            // remove from fabric list
            fabricList.removeElementAt(index);
            // fabric removed
            fireEvent(FabricListEvent.FABRIC_REMOVED, fabric);
            return true;
        }
    }

    public void addEventListener(FabricListEventListener l) {
        if (l == null) {
            return;
        }

        synchronized (listeners) {
            // A listener that is already registered (by equals) is not added again, so it gets
            // each event once.
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    public void removeEventListener(FabricListEventListener l) {
        if (l == null) {
            return;
        }

        synchronized (listeners) {
            if (listeners.contains(l)) {
                listeners.removeElement(l);
            }
        }
    }

    private void fireEvent(int eventID, Object oldVal) {
        Vector buf;
        FabricListEventListener fle;
        // oldVal carries the added or removed Fabric into the event.
        FabricListEvent fe = new FabricListEvent(this, eventID, oldVal);

        // make a copy of the list while holding its lock
        synchronized (listeners) {
            // Notifying from a clone lets listeners add or remove listeners during delivery
            // without disturbing the loop below; such changes take effect from the next event.
            buf = (Vector) listeners.clone();
        }

        // Notify listeners
        for (int i = buf.size() - 1; i >= 0; i--) {
            // Iterating from the end delivers each event in reverse order of registration.
            fle = (FabricListEventListener) buf.elementAt(i);
            fle.receiveEvent(fe);
        }
    }
}
