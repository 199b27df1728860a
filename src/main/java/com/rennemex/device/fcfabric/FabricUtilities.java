/*
 * Static helpers for the fabric package: checking a zone set against the switches of a fabric,
 * queued logging through one shared invoker, deriving a neighbouring IP address, and building
 * strings from reason lists and stack traces. The methods share no state apart from the invoker
 * field, and they can be called in any order.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneAlias;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.util.Invoker;
import com.rennemex.util.LogMessage;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.List;

/**
 * Class with utilities
 */
public class FabricUtilities
{
    /**
     * return true if the input will possibly isolate a SanBox2 in the fabric.
     */
    public static boolean willFabricIsolate(ZoneSet zs, Chassis c)
    {
        if(zs != null)
        {
            boolean isolate = false;
            // The loop conditions test isolate, so the scan of zones, members and alias members
            // stops at the first member of type 1.
            for(Zone z = zs.getFirstZone(); !isolate && z != null; z = zs.getNextZone(z))
            {
                ZoneAlias za;
                ZoneMember zm;
                for(zm = z.getFirstMember(); !isolate && zm != null; zm = z.getNextMember(zm))
                {
                    switch(zm.getType())
                    {
                        case 1: // ZoneMember.zoneMemberWWN:
                            isolate = true;
                            break;
                        case 4: // ZoneMember.zoneAlias:
                            // A type 4 member is cast to an alias, and the alias's own members are
                            // searched for type 1; members of any other type are ignored.
                            za = (ZoneAlias)zm;
                            for(ZoneMember am = za.getFirstMember(); !isolate && am != null; am = za.getNextMember(am))
                            {
                                if(am.getType() == 1)
                                    isolate = true;
                            }
                            break;
                    }
                }
            }
            // Even with such a member, the result is true only if the fabric holding c has a
            // switch whose company id is 0x080088; a null zone set or a chassis with no fabric
            // gives false.
            if(isolate)
            {
                Fabric f = FabricList.getFabric(c);
                if(f != null)
                {
                    for(Chassis chas = f.getFirstSwitch(); chas != null; chas = f.getNextSwitch(chas))
                        if(chas.getWWName().getCompanyId() == 0x080088)
                            return true;
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Every caller of logMessage shares this one invoker.
     */
    public static Invoker invoker = new Invoker();

    public static void logMessage(String s)
    {
        LogMessage r = new LogMessage(s);
        // The message is wrapped and queued through invokeLater rather than written here.
        invoker.invokeLater(r);
    }

    public static void dumpStackTrace()
    {
        Exception traceException = null;
        try
        {
            // Throwing and catching its own exception prints the current call stack to standard
            // error without stopping the caller.
            traceException = new Exception("FabricUtilities.dumpStackTrace()");
            throw traceException;
        }
        catch(Exception e)
        {
            traceException.printStackTrace();
        }
    }

    /**
     *
     * @param inetAddr address whose last byte is changed
     * @param changeValue value by which the spider IP address is increased
     */
    public static InetAddress computeSpiderIpAddr(InetAddress inetAddr,
    int changeValue)
    {
        if(inetAddr == null)
            return null;
        String ipAddr = inetAddr.getHostAddress();
        int hashCodeIndex = ipAddr.lastIndexOf(".");
        String lastByteIpAddr =
        ipAddr.substring(hashCodeIndex + 1, ipAddr.length());
        int valLastByteIpAddr = 0;
        try
        {
            // A last part that is not a number counts as 0.
            valLastByteIpAddr = Integer.parseInt(lastByteIpAddr);
        }
        catch(Exception e)
        {
            valLastByteIpAddr = 0;
        }
        valLastByteIpAddr += changeValue;

        StringBuffer spiderIpAddrBuf =
        new StringBuffer(ipAddr.substring(0, hashCodeIndex + 1));
        spiderIpAddrBuf.append(Integer.toString(valLastByteIpAddr));

        InetAddress result = null;

        try
        {
            result = InetAddress.getByName(spiderIpAddrBuf.toString());
        }
        catch(Exception e)
        {
            // Any lookup failure gives null, just as a null input does.
            result = null;
        }

        return result;
    }

    /**
     * Creates a string from a list of string/
     * Notes:   if list is empty, resource 'unknown' is used
     */
    public static String reasonToString(List reason)
    {
        // An empty list gives this resource key, not an empty string; elements must be Strings or
        // the cast below fails.
        if(reason.size() == 0)
            return "Status.unknown";
        StringBuffer s = new StringBuffer(reason.size() * 10);
        Iterator i = reason.iterator();
        while(i.hasNext())
        {
            s.append((String)i.next());
            s.append("/");
        }
        // Every element is followed by a slash, so the last slash is dropped: [a, b] gives a/b.
        s.deleteCharAt(s.length() - 1);
        return s.toString();
    }

    public static String stackTraceToString(StackTraceElement[] stackTrace)
    {
        StringBuffer res = new StringBuffer();
        for(int i = 0; i < stackTrace.length; i++)
            res.append(stackTrace[i].toString() + "\n");

        return res.toString();
    }
}
