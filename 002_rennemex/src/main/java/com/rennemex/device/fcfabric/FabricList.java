package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.FabricListEvent;
import com.rennemex.device.fcfabric.event.FabricListEventListener;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.Vector;

/** 
 * This is an access class that will house our list of fabrics
 */
public class FabricList {

	/** one and only one instance of this class */
	private static FabricList instance = null;

	/** the array of all the fabrics we're acting upon */
	private Vector fabricList = new Vector();

	/** list of fabric list event listeners */
	private Vector listeners = new Vector();
        
        private static float pollingLevelMultiplier = 1f;

	// singleton, no public constructor
	private FabricList() {};

	/** get an instance to the one and only one FabricList instance */
	public static FabricList getInstance() {
		if (instance == null)
			instance = new FabricList();
		return instance;
	}
        
        /** Get a Fabric object based on a Chassis this fabric should contain */
        public static Fabric getFabric(Chassis c) {
            if(c == null || getInstance() == null)
                return null;
                
            Vector fl = null;   
            Fabric f = null;
            Chassis chassis = null;
            int fSize = 0;
            
            // The loop walks a copy taken under the lock. getSwitchByWWN then runs without the
            // list lock, and adds or removes cannot disturb the walk.
            synchronized(getInstance().fabricList) {
                fl = (Vector)getInstance().fabricList.clone();
            }
            
            fSize = fl.size();
            
            for(int i=0; i<fSize ; i++) {
                if((f = (Fabric)fl.get(i)) != null) {
                    chassis = f.getSwitchByWWN(c.getWWName());
                    // The stored chassis must be this exact instance. Another object with the same
                    // WWN does not match.
                    if(chassis != null && chassis == c)
                        return f;
                }
            }
            
            return null;
        }

        /* Sets the polling multiplier for all fabrics in the global fabric list */
        public static void setPollingLevelMultiplier(float newPollingLevelMultiplier) {
            // The instance is read directly, so getInstance() must have been called before this.
            // The new multiplier is stored before the fabrics in the list are updated.
            pollingLevelMultiplier = newPollingLevelMultiplier;
            synchronized(instance.fabricList) {
                int size=instance.fabricList.size();
                for(int i=0; i<size; i++) {
                    Fabric fabric = (Fabric)instance.fabricList.elementAt(i);
                    if(fabric != null) {
                        fabric.setPollingMultiplier(pollingLevelMultiplier);
                    }
                }
            }
        }
        
	/**
	 * Get the Fabric object that contains the given link.
	 * 
	 * @param link The link we're looking for.
	 * @return The Fabric that holds this exact link or null if not found.
	 */
	public static Fabric getFabric(FabricLink link) {
            if(link == null || getInstance() == null)
                return null;
            Fabric f = null;
            
            synchronized(instance.fabricList) {
                int size=instance.fabricList.size();
                for (int i = 0; i < size; i++) {
                    f = (Fabric)instance.fabricList.elementAt(i);
                    // The search stops at the first fabric that reports the link. That fabric is
                    // returned only if its link at the same end is this very object. Otherwise the
                    // result is null, and later fabrics are not checked.
                    if(f.exists(link)) {
                        FabricLink l = f.getLinkByEnd(link.getSwitch1(),link.getPortNumber1());
                        if((l != null) && (l == link))
                            return f;
                        return null;
                    }
                }
                return null;
            }
        }
        
	/**
	 * Get a Fabric object based on the name of the fabric.
	 * 
	 * @param name Delimited fabric name of the fabric we're looking for.
	 * @return A Fabric object that has the name "name" or null if not found.
	 */
	public static Fabric getFabric(String name) {
            if(name == null || getInstance() == null)
                return null;
            Fabric f = null;
            
            synchronized(instance.fabricList) {
                int size=instance.fabricList.size();
                for (int i = 0; i < size; i++) {
                    f = (Fabric)instance.fabricList.elementAt(i);
                    // A null entry ends the search with null, even if a later fabric has the name.
                    if(f == null)
                        return null;
                    if (f.getFabricName().equals(name))
                            return f;
                }
                return null;
            }
	}

	public static boolean hasSanbox2() {
		// The list lock is held while each fabric is asked. The instance must already exist.
		synchronized (instance.fabricList) {
			for (Iterator iter = instance.fabricList.iterator(); iter.hasNext();) {
				if (((Fabric)iter.next()).hasSanbox2()) {
					return true;
				}
			}
			return false;
		}
	}
        
        public static Fabric getFirstFabric() {
            return getNextFabric(null);
        }
        
        public static Fabric getNextFabric(Fabric lf) {
            if(getInstance() == null)
                return null;
            // Returns null when lf is the last fabric or is no longer in the list.
            if(lf == null)
                return instance.fabricList.isEmpty() ? null : (Fabric)instance.fabricList.firstElement();
            synchronized(instance.fabricList) {
                int index = instance.fabricList.indexOf((Object)lf);
                if(index != -1 && (index+1 < instance.size()))
                    return (Fabric)instance.fabricList.elementAt(index+1);
                return null;
            }
        }

	/** 
	 * Check to see if the given fabric exists already in the list (by
	 * seeing if this exact same instance exists in the fabric list) 
	 */
	public boolean exists(Fabric toAdd) {
		return fabricList.contains(toAdd);
	}

	public int size() {
            return fabricList.size();
	}
        
        public Fabric getFabricAt(int index) {
            return (Fabric)fabricList.elementAt(index);
        }
	

	/** 
	 * Check to see if there's a fabric in the list with the name "name". 
	 */
	public boolean fabricNameExists(String name) {
            synchronized (fabricList) {
                int size = fabricList.size();
                for (int i = 0; i < size; i++) { 
                    // see if we got a named match
                    if (((Fabric)fabricList.elementAt(i)).getFabricName().equals(name))
                        return true;
                }
                return false;
            }
	}

	/**
	 * Add a fabric to the list (after doing some duplication checks).
	 * 
	 * @return The fabric that was added or null if it wasn't.
	 */
	public Fabric addFabric(Fabric toAdd) throws IllegalArgumentException {          

            if(toAdd == null) {
                return null;
            } 

            synchronized(fabricList) {
                // A fabric already in the list by equals causes an IllegalArgumentException. A
                // null argument returns null and fires no event.
                if(fabricList.indexOf(toAdd) != -1) {
                    throw new IllegalArgumentException();
                }
                
                fabricList.add(toAdd);
            }  

            // fire off an add event
            fireEvent(5001,toAdd);

            return toAdd;
	}
	
	public Fabric addFabric(InetAddress addr,String name,String username,String password) throws IllegalArgumentException {
                
                return addFabric(new Fabric(addr,name,username,password));
        }
        
        public Fabric addFabric(InetAddress addr,String username,String password) throws IllegalArgumentException {
            // The fabric name becomes InetAddress.toString(), which has the form "host/address".
            return addFabric(addr,addr.toString(),username,password);
        }

	/**
	 * Remove the fabric from the list, then shut it down and notify
	 * the listeners.
	 * 
	 * @return false if not successful, true otherweise
	 */
	public boolean removeFabric(Fabric toRemove) {
            // Only the removal runs under the lock. die() and the remove event come after it, and
            // a fabric not in the list gets neither.
            synchronized(fabricList) {
                int index = fabricList.indexOf(toRemove);

                // if the fabric does not exist, return
                if (index < 0)
                    return false;

                // otherwise remove it
                fabricList.remove(index);
            }
                
            // call the fabric's die function
            toRemove.die();
            // fire off a remove event
            fireEvent(5002,toRemove);
                
            return true;
	}
        
	/**
	 * Remove all fabrics from the list, shutting each one down and
	 * notifying the listeners.
	 * 
	 * @return false if the list was empty, true otherweise
	 */
        public synchronized boolean removeAllFabrics() {
            // if there are no fabrics, return
            if (fabricList.size() == 0)
                return false;

            // otherwise remove everything
            while(fabricList.size() > 0) {
                // Each pass takes the front entry, so the fabrics die and are announced in list
                // order, one remove event each.
                Fabric f = (Fabric)fabricList.remove(0);
                // call the fabric's die function
                f.die();
                
                // fire off a remove event
                fireEvent(5002,f);
            }
            
            return true;
    	}
        
	/** Add a listener for fabric list events */
	public void addEventListener(FabricListEventListener toAdd) {
		if (toAdd == null)
			return;
		synchronized (listeners) {
			// A listener that is already registered is not added a second time, so it gets each
			// event once.
			if (!listeners.contains(toAdd))
				listeners.add(toAdd);
		}
	}

	/** Remove a listener for fabric list events */
	public void removeEventListener(FabricListEventListener toRemove) {
		if (toRemove == null)
			return;
		synchronized (listeners) {
			if (listeners.contains(toRemove))
				listeners.removeElement(toRemove);
		}
	}

	/** send an event to all the listeners */
	private void fireEvent(int type,Object source) {
            int I;
            FabricListEvent event = new FabricListEvent(this,type,source);
            
            // call out to all the other listeners
            Vector temp = null;
            synchronized(listeners) {
                // Listeners get a copy, so they can register or unregister during delivery without
                // changing this loop.
                temp = (Vector)listeners.clone();
            }

            // Delivery runs from the newest listener to the oldest.
            for (I = temp.size()-1; I >=  0; I--) {
                ((FabricListEventListener)temp.elementAt(I)).receiveEvent(event);
            }
	}
}
