/*
 * Represents a link between a port on one chassis and a port on another, with an integer state
 * that starts at 3. Two links are equal when they join the same chassis and ports, in the same or
 * swapped order.
 */
package com.rennemex.device.fcfabric;

public class FabricLink {
       
    private Chassis switch1,switch2;
    private int portNumber1,portNumber2,state;
    
    public FabricLink(Chassis switch1,int portNumber1,Chassis switch2,int portNumber2) {
        this.switch1 = switch1;
        this.switch2 = switch2;
        this.portNumber1 = portNumber1;
        this.portNumber2 = portNumber2;
        state = 3;
    }
    
    public boolean equals(Object other) {
        if(!(other instanceof FabricLink))
            return false;
        FabricLink f = (FabricLink)other;
        // If switch1 matches, only the same-order check runs. Otherwise the swapped branch
        // applies, so A port 1 to B port 2 equals B port 2 to A port 1.
        if(f.switch1.equals(switch1)) {
            if(f.switch2.equals(switch2) && (f.portNumber1 == portNumber1) && (f.portNumber2 == portNumber2))
                return true;
        } else {
            if(f.switch1.equals(switch2) && (f.switch2.equals(switch1) && (f.portNumber1 == portNumber2) && (f.portNumber2 == portNumber1)))
                return true;

        }
        return false;
    }
    
    public Chassis getSwitch1() { return switch1;}
    public Chassis getSwitch2() { return switch2;}
    public int getPortNumber1() { return portNumber1;}
    public int getPortNumber2() { return portNumber2;}    
    public int getState() { return state;}
    
    /* Returns true if setState change the state of the object. */
    public boolean setState(int state) {
         // Returning false when the state is unchanged lets callers react only to real changes.
         if(state != this.state) {
             this.state = state;
             return true;
         } else
             return false;
    }

    public String toString() {
        StringBuffer buff = new StringBuffer();
        // Each chassis prints through its own toString, giving text like "X(Port 1) <===> Y(Port
        // 2)".
        buff.append(switch1).append("(Port ").append(portNumber1).append(") <===> ").append(switch2).append("(Port ").append(portNumber2).append(")");
        return buff.toString();
    }
}
