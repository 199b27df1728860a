/*
 * Packages the drag payload for the zoning tree. It holds either a list of zone members, or a
 * single zone or alias name prefixed with a tag. Each instance advertises at most one flavor, in
 * the first slot of a one-element array. The list constructor may leave no flavor at all, and then
 * the array is null. getTransferData answers by flavor equality, without checking which flavor was
 * advertised.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.zoning.ZoneMember;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

public class ZoneMemberSelection implements Transferable
{
    private DataFlavor memberListFlavor;
    private DataFlavor  zoneFlavor;
    private DataFlavor  aliasFlavor;

    /**
     * Holds one element or is null. isDataFlavorSupported reads only the first slot.
     */
    private DataFlavor[] flavors;

    static public final int ZONE_TYPE =0;
    static public final int ZONE_ALIAS_TYPE =1;

    /**
     * Prefixes that tell zone strings from alias strings. For example, "z1" as type 0 becomes
     * "Zone:z1", and as type 1 becomes "Alias:z1".
     */
    static public final String ALIAS_TAG = new String("Alias:");
    static public final String ZONE_TAG = new String("Zone:");

    Vector list = new Vector();
    String str;

  public ZoneMemberSelection(Vector list)
  {
       try
       {
           memberListFlavor = new DataFlavor(Class.forName("java.util.Vector"), "Zone Members");
           zoneFlavor = new DataFlavor(Class.forName("java.lang.String"), "Zone");
           aliasFlavor = new DataFlavor(Class.forName("java.lang.String"), "ZoneAlias");
       } catch (ClassNotFoundException e)
       {
            e.printStackTrace();
       }

       // A non-empty list whose first element is a ZoneMember advertises memberListFlavor. An
       // empty list, or one starting with anything else, leaves the slot null, so flavors becomes
       // null and no flavor is supported.
       flavors = new DataFlavor[1];
       this.list = list;

       if( list.size() > 0 )
       {
           if( list.firstElement() instanceof ZoneMember )
           {
               flavors[0] = memberListFlavor;
           }
       }

       if(flavors[0] == null )
           flavors = null;

  }

  public ZoneMemberSelection(String zonename, int type)
  {
       try
       {
           memberListFlavor = new DataFlavor(Class.forName("java.util.Vector"), "Zone Members");
           zoneFlavor = new DataFlavor(Class.forName("java.lang.String"), "Zone");
		   aliasFlavor = new DataFlavor(Class.forName("java.lang.String"), "Zone");
       } catch (ClassNotFoundException e)
       {
            e.printStackTrace();
       }

       flavors = new DataFlavor[1];

       // Type 0 and type 1 each fill str and the flavor slot. Any other type leaves both str and
       // the slot null.
       switch(type)
       {
           case 0: 
		   str = (ZONE_TAG + zonename);
		   flavors[0] = zoneFlavor;
           break;
           case 1:  
               str =new StringBuffer().append(ALIAS_TAG).append(zonename).toString();
               flavors[0] = aliasFlavor;
               break;
       }



  }




    public DataFlavor[] getTransferDataFlavors()
    {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flav)
    {

        if( flavors != null)
        {
            return (flavors[0].equals(flav));
        }else return false;


    }

    /**
     * With equality based on MIME type and representation class, zoneFlavor and aliasFlavor
     * compare equal, so the zone branch answers for both. For the string constructor, list is
     * still the empty Vector it was initialised with.
     */
    public Object getTransferData(DataFlavor flav)
    {
        if( memberListFlavor.equals(flav))
        {
            return (Object)list;
        }else if( zoneFlavor.equals(flav))
        {
            return (Object)str;
        }else if( aliasFlavor.equals(flav))
        {
            return (Object)str;
        }
        return (Object)null;
    }

}
