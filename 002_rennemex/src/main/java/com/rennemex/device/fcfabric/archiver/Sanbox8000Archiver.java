/*
 * Archives Sanbox8000 switches by extending the Sanbox2 archiver with per-blade data. On restore,
 * it reads each Blade's ConfigAdminState from the Parameters/Blades element and sends all of them
 * in one command, then waits for its confirmation. On save, it appends a Blades tag with state,
 * temperature and credit values for every blade. Its applyTempMonitoringInfo returns null, so
 * inherited switch-config restores skip the temperature step.
 */
package com.rennemex.device.fcfabric.archiver;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Sanbox8000;
import com.rennemex.device.fcfabric.Sanbox8000Blade;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.util.JElement;

import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/*****************************************************************
 *
 * This class is used to Archive the 8000 switch
 *
 */

public class Sanbox8000Archiver extends Sanbox2Archiver {

    
    public ErrorType restoreSwitchSpecificParameters( SanboxChassis ch, Element el ) throws IOException {
        
        Sanbox8000 s8000 = (Sanbox8000)ch;

        Vector vp = new Vector();
        
        // The array is indexed by blade number. A blade not listed in the XML keeps 0, and a
        // Number at or beyond the blade count throws ArrayIndexOutOfBoundsException.
        int[] adminStates = new int[ s8000.getNumberOfBlades() ];

        
        Element e1 = DeviceUtilities.getSubElement(el,"Parameters");

        if ( e1 == null ) {
            throw new IOException( "failed parsing <Parameters> tag" );
        }

        e1 = DeviceUtilities.getSubElement(e1,"Blades");

        if ( e1 == null ) {
            throw new IOException( "failed parsing <Blades> tag" );
        }

        Node child = e1.getFirstChild();
        while ( child != null){
            if ( child.getNodeName().equals("Blade")){
                Element node = (Element)child;
                Element e2 =  node;
                // For example, Blade Number="2" with ConfigAdminState 1 adds blade 2 to the list
                // and sets adminStates[2] = 1.
                int bladeIndex = Integer.parseInt( e2.getAttribute("Number") );
                Sanbox8000Blade blade = s8000.getBlade( bladeIndex );
                vp.add( blade );
                int adminState = Integer.parseInt( DeviceUtilities.getData(e2,"ConfigAdminState"));
                adminStates[bladeIndex] = adminState;
            }
            child = child.getNextSibling();
        }

        synchronized ( this ) {
            // The listed blades and the state array go out in one command under the archiver's
            // monitor, confirmed by a single wait.
            s8000.applyBladeConfigAdminStates( vp, adminStates );

            // the wait result is reported to the caller
            ErrorType rv = waitForEvent(342);
            if ( rv != null ) {
                return rv;
            }
        }

        return null;
    }

    
    public JElement getChassisTag( SanboxChassis ch ) {
        JElement element = super.getChassisTag(ch);
        Sanbox8000 s8000 = (Sanbox8000)ch;
        JElement element2 = new JElement("Blades");

        // Writes one numbered Blade tag for each blade from 0 to the blade count; its
        // ConfigAdminState is what restoreSwitchSpecificParameters reads back.
        for ( int i = 0; i < s8000.getNumberOfBlades(); i++ ) {
            Sanbox8000Blade blade = s8000.getBlade(i);
            JElement element1 = new JElement("Blade");
            element1.setAttribute("Number", new Integer(i).toString());
            element1.addContent(new JElement("ConfigAdminState",Integer.toString(blade.getBladeConfigState())));
            element1.addContent(new JElement("OperAdminState",Integer.toString(blade.getBladeOperState())));
            element1.addContent(new JElement("BladeState",Integer.toString(blade.getBladeState())));
            element1.addContent(new JElement("BoardTemp",Integer.toString(blade.getBoardTemp())));
            element1.addContent(new JElement("TempStatus",Integer.toString(blade.getTempStatus())));
            element1.addContent(new JElement("CreditPool",Integer.toString(blade.getUnusedCreditPool())));
           
            element2.addContent(element1);
        }
        element.addContent(element2);

       

        return element;
    }

 /**
  * Returning null sends no temperature command and reports success, so applySwitchConfig goes
  * straight to the admin session.
  */
 @Override       
    protected ErrorType applyTempMonitoringInfo(Sanbox2 s2, Element e1){
        
        return null;
    }

    protected void getTempMonitoringInfo(Sanbox2 s2, Element element){
        
    }
            

}
