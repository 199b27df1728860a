/*
 * Handles the results of Com requests made for one Host, either updating that host's devices or
 * logging failures. A result is acted on only when its error code is 0 and it carries output. For
 * request 9 or 10 the output must be a PStatus whose value ComUtil.isGoodStatus accepts; then
 * every device in every adapter's real device list is updated. Every failure path only writes
 * Trace warnings, and nothing is reported back to the sender.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.util.Trace;

import java.util.Vector;

class ComTracker implements ComResponse
{
   /**
    * The host whose adapters are updated; while it is null, response returns at once, as it does
    * after finalize clears it.
    */
   Host host = null;
  
          
   public ComTracker( Host newHost )
   {
      host = newHost;
   }
   
   
   
   
   protected void finalize() throws Throwable
   {
      host = null;
      super.finalize();
   }
   
   
   
   
   public void response( Com comResult )
   {
      if (host == null)
         return;

      // Both an error code of 0 and non-null output are required before the output is cast;
      // otherwise the else branch logs why.
      if( comResult.getErrorCode() == 0
            && comResult.getOutputObject() != null )
      {
         switch( comResult.getRequest() )
         {
            case 9:
               {
                  // Requests 9 and 10 must return a PStatus; any other output type throws
                  // ClassCastException out of response.
                  PStatus tempStatus = (PStatus)comResult.getOutputObject();
                  if( tempStatus.value != null )
                  {
                     if( ComUtil.isGoodStatus(tempStatus.value) )
                     {
                        // Walks every adapter of the host and every element of its real device
                        // list, casting each to Device.
                        Adapter[] adapterList = host.getAdapterList();
                        for (int j = 0; j < adapterList.length; j++) {
                          Adapter adapter = adapterList[j];
                          Vector v = adapter.getRealDeviceList();
                          Device device = null;
                          for (int i = 0; i < v.size(); i++) {
                            device = (Device)v.elementAt(i);
                            device.setNewMultiPathControl('\u00ff');
                            device.cancelLUNMask();
                          }
                        }
                     }
                     else
                     {
                        // A status of -3 selects the invalid-password warning and any other
                        // rejected status selects the generic one; both also log the request
                        // number.
                        if( tempStatus.value.iStatus == -3 )
                        {
                           Trace.warn("Policy:  Unable to save configuration, invalid password.");
                           Trace.warn("Com request " + comResult.getRequest() + " Failed.");
                        }
                        else
                        {
                           Trace.warn("Policy:  Unable to save configuration.");
                           Trace.warn("Com request " + comResult.getRequest() + " Failed.");
                        }
                     }
                  }
                  else
                  {
                     // A PStatus without a value is logged the same way as a result with no
                     // output.
                     Trace.warn("Com request " + comResult.getRequest() + " Failed with no data returned.");
                  }
               }
               break;
            case 10:
               {
                  PStatus tempStatus = (PStatus)comResult.getOutputObject();
                  if( tempStatus.value != null )
                  {
                     if( ComUtil.isGoodStatus(tempStatus.value) )
                     {
                        Adapter[] adapterList = host.getAdapterList();
                        for (int j = 0; j < adapterList.length; j++) {
                          Adapter adapter = adapterList[j];
                          Vector v = adapter.getRealDeviceList();
                          Device device = null;
                          for (int i = 0; i < v.size(); i++) {
                            device = (Device)v.elementAt(i);
                            device.applyNewMultiPathControl();
                            device.applyLUNMask();
                          }
                        }
                     }
                     else
                     {
                        if( tempStatus.value.iStatus == -3 )
                        {
                           Trace.warn("Policy:  Unable to apply configuration, invalid password.");
                           Trace.warn("Com request " + comResult.getRequest() + " Failed.");
                        }
                        else
                        {
                           Trace.warn("Policy:  Unable to apply configuration.");
                           Trace.warn("Com request " + comResult.getRequest() + " Failed.");
                        }
                     }
                  }
                  else
                  {
                     Trace.warn("Com request " + comResult.getRequest() + " Failed with no data returned.");
                  }
               }
               break;
            // Any other request code is only logged, with no device changes, even when it
            // succeeded.
            default:
               Trace.warn("Unhandled Com Response!");
               break;
         }
      }
      else
      {
         // The two checks are independent, so a result with a nonzero error code and no output
         // logs both warnings.
         if( comResult.getErrorCode() != 0 )
         {
            Trace.warn("Com request " + comResult.getRequest() + " Failed with error code:  " + comResult.getErrorCode() +".");
         }
         if( comResult.getOutputObject() == null )
         {
            Trace.warn("Com request " + comResult.getRequest() + " Failed with no data returned.");
         }
      }
   }
}
