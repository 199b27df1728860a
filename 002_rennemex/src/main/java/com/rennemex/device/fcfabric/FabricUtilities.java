package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneAlias;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.util.Invoker;
import com.rennemex.util.LogMessage;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

/**
 * Class that houses static functions that are usefull for fabrics and
 * ones that might not be able to find a good place to fit in.
 *
 */
public class FabricUtilities {
        /**
         * Every logMessage overload passes its message to this one shared invoker through
         * invokeLater.
         */
        public static Invoker invoker = new Invoker();
        
        /* Returns true if the active zone set has domain id members (directly
         * or through an alias) and the fabric containing the chassis has a
         * switch with company id 0x80088. */
        public static boolean willFabricIsolate(ZoneSet activeZoneSet,Chassis c) {
            // A null zone set always gives false.
            if(activeZoneSet != null) {
                // See if there are any domain members
                Zone z;
                ZoneMember zm;
                boolean hasDomainId = false;
                // Both loops stop as soon as one domain id member is found.
                for(z = activeZoneSet.getFirstZone();(hasDomainId == false) && (z != null) ; z = activeZoneSet.getNextZone(z)) {
                    for(zm = z.getFirstMember();(hasDomainId == false) && (zm != null) ; zm = z.getNextMember(zm)) {
                        switch(zm.getType()) {
                            case 1: // domain id member
                                hasDomainId = true;
                                break;
                            // Members of type 4 must be ZoneAlias objects. Only one level of alias
                            // is searched, and only type 1 entries inside it count.
                            case 4: // alias member
                                ZoneAlias za = (ZoneAlias)zm;
                                for(ZoneMember zami = za.getFirstMember();(hasDomainId == false) && (zami != null) ; zami = za.getNextMember(zami)) {
                                    if(zami.getType() == 1) {
                                        hasDomainId = true;
                                    }
                                }
                        }
                    }
                }
                
                // If the fabric contains the domain id members a further check is needed
                if(hasDomainId) {
                    // See if any switch in the fabric has this company id
                    Fabric f = FabricList.getFabric(c);
                    // A chassis that is in no fabric in FabricList gives false.
                    if(f != null) {
                        Chassis d;
                        for(d = f.getFirstSwitch(); d != null ; d = f.getNextSwitch(d)) {
                            // The company id of every switch in the fabric is compared with the
                            // constant as given.
                            if(d.getWWName().getCompanyId() == 0x80088) {
                                    return true;
                            }
                        }
                        return false;
                    } else
                        return false;
                } else
                    return false;
            }
            
            return false;
        }
        
        public static void logMessage(String message) {
            LogMessage logMessage = new LogMessage(message);
            invoker.invokeLater(logMessage);
        }

        public static void logMessage(String message, Level level) {
            LogMessage logMessage = new LogMessage(message, level);
            invoker.invokeLater(logMessage);
        }
        
        public static void logMessage(String message, Level level, String className, String methodName) {
            LogMessage logMessage = new LogMessage(message, level, className, methodName);
            invoker.invokeLater(logMessage);
        }
        
	/** Print a stack trace of  the current execution thread.. */
        public static void dumpStackTrace() {
            try {
                // An exception is thrown and caught here only to print the current thread's stack
                // to System.err.
                throw new Exception("FabricUtilities.dumpStackTrace()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        /**
         * Join the error reasons with "/", or return "Status.unknown"
         * if the list is empty.
         */
        public static String reasonToString(List errorReasons) {

            // Check to see if there is any list at all.
            if (errorReasons.size() == 0)
                return "Status.unknown";
    
            // The capacity allows about ten characters per reason, and the buffer grows if more is
            // needed.
            StringBuffer sb = new StringBuffer(errorReasons.size() * 10);
    
            // Every element must be a String. Example: ["a", "b"] becomes "a/b/", and the last
            // slash is then removed to give "a/b".
            for (Iterator i = errorReasons.iterator(); i.hasNext(); ) {
    
                // pull out the value
                String s2 = (String)i.next();
                sb.append(s2); sb.append("/");
            }
    
            // Clear the last /.
            sb.deleteCharAt(sb.length() - 1);
    
            return sb.toString();
        }
        
        /* Returns a String representation of a stackTrace */
        public static String stackTraceToString(StackTraceElement[] stackTrace) {
           StringBuffer buff = new StringBuffer();
           // Each frame is followed by a newline, the last one too. An empty array gives "".
           for(int i=0;i<stackTrace.length;i++)
                buff.append(stackTrace[i].toString()).append("\n");
           return buff.toString();
       }
        
}
