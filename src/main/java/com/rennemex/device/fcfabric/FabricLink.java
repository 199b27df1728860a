/*
 * Records a link between two chassis, each end given as a chassis plus port number, with a health
 * state that starts as UNKNOWN. equals treats a link and the same link with its ends swapped as
 * equal. The state text methods look the state up in stateText, whose order must match the GOOD,
 * WARN, BAD and UNKNOWN values 3 to 0.
 */
package com.rennemex.device.fcfabric;

/**
 * Fabric_link. Represents a link in the fabric. Between two 
 * points in the fabric (a chassis and a port number
 */

public class FabricLink
{
    
    public static final int GOOD = 3;
    public static final int WARN = 2;
    public static final int BAD = 1;
    public static final int UNKNOWN = 0;
    /**
     * Indexed by state value: UNKNOWN=0 gives "Unknown", BAD=1 "Bad", WARN=2 "Warning", GOOD=3
     * "Good".
     */
    private static final String stateText[]
    = {    "Unknown",
            "Bad",
            "Warning",
            "Good"
    };
    
    public Chassis switch1;
    public Chassis switch2;
    public int portNumber1;
    public int portNumber2;

    private int state;

    public FabricLink(Chassis switch1, int portNumber1, Chassis switch2, int portNumber2) {    
						
	this.switch1 = switch1;
	this.switch2 = switch2;
	this.portNumber1 = portNumber1;
	this.portNumber2 = portNumber2;		
	state = UNKNOWN;  // by default set to UNKNOWN	
	}	
		
    public boolean equals(Object obj)
    {               
        if (!(obj instanceof FabricLink))
            return (false);
        
        FabricLink n = (FabricLink)obj;
        
        // Accepts either orientation. For example, (A, port 1)-(B, port 2) equals (B, port 2)-(A,
        // port 1), because the ports are compared crosswise in the second branch.
        if( n.switch1.equals( switch1 ) )
        {
            if(n.switch2.equals(switch2) && (n.portNumber1 == portNumber1) && (n.portNumber2 == portNumber2))
                return( true );
        }   
        else
        {
            if( n.switch1.equals( switch2 ) )
            {
                if(n.switch2.equals(switch1) && (n.portNumber1 == portNumber2) && (n.portNumber2 == portNumber1))
                   return( true );
            }
        }
        
        return( false );
    }
    
    public Chassis getSwitch1() {
        return switch1;
    }
    
    public Chassis getSwitch2() {
        return switch2;
    }   
    
    
    public int getPortNumber1() {
        return portNumber1;
    }
    
    public int getPortNumber2() {
        return portNumber2;
    }
    
    public int getState() {
        return state;
    }	

    /**
     * Only values below stateText.length (4) are stored. For example, setState(4) leaves the
     * current state unchanged.
     */
    void setState(int toState){
    	// only accept state change if the toState is a valid state
        if(toState < stateText.length)
	{
            state = toState;
        }
    }	
    
    public String getStateText(int stateIndex) {
    	String stateLabel = new String();

        // An index outside 0..3 prints the stack trace and yields "Illegal state" instead of
        // throwing.
        try {
            stateLabel = stateText[stateIndex];
        } catch ( ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
            stateLabel = "Illegal state";
        }
        return stateLabel;
    }	

    public String getStateText() {
        String stateLabel=new String();
        stateLabel = stateText[state];
        return stateLabel;
    }
	
    public String toString() {
	// Ports 3 and 5 in state GOOD read "...(Port 3) <==Good==> ...(Port 5)".
	return (switch1 + "(Port " + portNumber1+") <==" 
			+ getStateText() + "==> " 
			+ switch2 + "(Port " + portNumber2 + ")");
    }
}
