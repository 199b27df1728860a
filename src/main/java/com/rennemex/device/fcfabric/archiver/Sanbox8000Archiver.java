/*
 * Saves and restores per-blade settings of a blade chassis as XML, building on the parent
 * archiver. getChassisTag adds a Blades element with one Blade entry per blade index to the
 * parent's chassis tag. restoreSwitchSpecificParameters reads those entries back, applies every
 * config admin state in a single call, then waits for an event. Both temperature monitoring hooks
 * are overridden to do nothing.
 */
package com.rennemex.device.fcfabric.archiver;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Sanbox8000;
import com.rennemex.device.fcfabric.Sanbox8000Blade;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.util.xml.XmlAttribute;
import com.rennemex.util.xml.XmlTag;

import java.io.IOException;
import java.util.Vector;

public class Sanbox8000Archiver extends Sanbox2Archiver
{
    /**
     * Missing Parameters or Blades tags throw IOException, a non-numeric number or state throws
     * NumberFormatException, and a blade number outside 0 to numBlades-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public ErrorType restoreSwitchSpecificParameters(SanboxChassis chassis, XmlTag chassisNode)
    throws IOException
    {
        Sanbox8000 sanbox8000  = (Sanbox8000) chassis;
        Vector bladeList = new Vector();
        int numBlades = sanbox8000.getNumberOfBlades();
        // Indexed by blade number, while bladeList follows XML order: entries for blades 2 then 0
        // give bladeList [blade 2, blade 0] and set slots 2 and 0, leaving slot 1 at 0.
        int []BladeAdminStates = new int[numBlades];
        
        XmlTag parametersSection = chassisNode.getElement("Parameters");
        if (parametersSection == null)
        {
            throw new IOException("failed parsing <Parameters> tag");
        }

        XmlTag bladesTag = parametersSection.getElement("Blades");
        if (bladesTag == null)
        {
            throw new IOException("failed parsing <Blades> tag");
        }

        XmlTag bladeTag = bladesTag.getElement("Blade");
        while (bladeTag != null)
        {
            if (bladeTag == null)
                throw new IOException("failed parsing <Blade> tag");

            int bladeNum = Integer.parseInt((String) bladeTag.getAttribute("Number").getValue());
            bladeList.add(sanbox8000.getBlade(bladeNum));
            BladeAdminStates[bladeNum] = Integer.parseInt(getData(bladeTag, "ConfigAdminState"));
            bladeTag = bladesTag.getNextElement(bladeTag);
        }
        
        // Holding this archiver's monitor across the apply and the wait keeps other synchronized
        // calls on it from running between them.
        synchronized(this)
        {
            // First, reconfigure the blades
            sanbox8000.applyBladeConfigAdminStates(bladeList, BladeAdminStates);
            // Null from the wait means no error, and the method then returns null as its success
            // result.
            ErrorType error = waitForEvent(346);
            if (error != null)
                return error;  
            return null;
        }

    	
    }
    
    /**
     * Of the values written per blade, only ConfigAdminState is read back by
     * restoreSwitchSpecificParameters.
     */
    public XmlTag getChassisTag(SanboxChassis chassis)
    {
        XmlTag result = super.getChassisTag(chassis);

        Sanbox8000 sanbox8000 = (Sanbox8000)chassis;
        XmlTag blades = new XmlTag("Blades");
        for (int i=0; i < sanbox8000.getNumberOfBlades(); i++)
        {
            Sanbox8000Blade blade = sanbox8000.getBlade(i);
            XmlTag bladeTag = new XmlTag("Blade");
            bladeTag.addAttribute(new XmlAttribute("Number", new Integer(i)));
            bladeTag.add(new XmlTag("ConfigAdminState", Integer.toString(blade.getBladeConfigState())));
            bladeTag.add(new XmlTag("OperAdminState", Integer.toString(blade.getBladeOperState())));
            bladeTag.add(new XmlTag("BladeState", Integer.toString(blade.getBladeState())));  
            bladeTag.add(new XmlTag("BoardTemp", Integer.toString(blade.getBoardTemp())));
            bladeTag.add(new XmlTag("TempStatus", Integer.toString(blade.getTempStatus())));
            bladeTag.add(new XmlTag("CreditPool", Integer.toString(blade.getUnusedCreditPool())));
            blades.add(bladeTag);
        }
        result.add(blades);
        return result;
    }
    /**
     * Null is the no-error result, so a restore skips temperature settings without failing.
     */
    protected ErrorType applyTempMonitoringInfo(Sanbox2 sbox2, XmlTag chassisNetworkParametersTag)
    {
        // There is no temp monitoring on the Sanbox8000
        return null;
    }
    protected void getTempMonitoringInfo(Sanbox2 sbox2, XmlTag result)
    {
        // There is no temp monitoring on the Sanbox8000
    }
}
