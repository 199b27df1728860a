/*
 * Base for switch attributes that are read or written by sending SML messages through the switch's
 * util agent. update sends every update command as one query, and apply sends the apply commands,
 * each with an optional value, as a SET. Replies arrive in receiveMessage, which refreshes the
 * switch status and passes the message to handleResponse. For a query reply, handleResponse calls
 * the subclass's saveResponse and then fires the update-complete event; for a SET reply it fires
 * the apply-complete event. A failed reply fires the matching event with the error type and saves
 * nothing.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Updater;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public abstract class SwitchAttribute extends Updater
    implements UtilEventListener {

    protected Sanbox2Sml theSwitch = null;
    protected String[] updateCommands = null;
    protected String[] applyCommands = null;
    protected int updateCompleteEvent;
    protected int applyCompleteEvent;
    
    /**
     * Leaves theSwitch null, so setTheSwitch must be called before update, apply or any reply.
     */
    public SwitchAttribute() {
    	super();
    } 
    
    public SwitchAttribute(Sanbox2Sml sw) {
        theSwitch = sw;
    }

    public SwitchAttribute(Sanbox2Sml sw, int updateEvent){
        theSwitch = sw;
        updateCompleteEvent = updateEvent;
    }

    public SwitchAttribute(Sanbox2Sml sw, int updateEvent,
    			   String[] updCmds,
    			   int applyEvent,
    			   String[] appCmds){
        theSwitch = sw;
        updateCompleteEvent = updateEvent;
        updateCommands = updCmds;
        applyCompleteEvent = applyEvent;
        applyCommands = appCmds;
    }

    /**
    * method to update this attribute by sending an SML message to the switch
    *
    * @return boolean indicates whether sml msg was sent successfully or not
    *
    */
    public boolean update() {
        UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
        // updateCommands must have been set by a constructor or setUpdateCommands; a null list
        // throws NullPointerException here.
        for (int i=0; i<updateCommands.length; i++)
            sml.addSmlCommand(updateCommands[i]);
        // The result only says whether sendSml sent the message; the switch's answer is handled
        // later through receiveMessage.
        return theSwitch.getUtilAgent().sendSml(sml);
    }

    /**
    * method to apply a SET SML message with all the apply commands
    *
    * @param parm values appended to the matching apply commands (null sends the command alone)
    *
    * @return boolean indicates whether msg was sent successfully or not 
    *
    * @exception UnsupportedOperationException
    */
    public boolean apply(String[] parm)
        throws UnsupportedOperationException {
        if (applyCommands == null)
            throw new UnsupportedOperationException();
        // A parm array of the wrong length sends nothing and returns false; for example, four
        // apply commands with three values.
        if (parm.length != applyCommands.length)
            return false;
        UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
        sml.setSetCommand();
        for (int i=0; i<applyCommands.length; i++) {
            // The command "Config.Switch.DomainID" with value "5" sends
            // "Config.Switch.DomainID.5".
            if (parm[i] != null)
                sml.addSmlCommand(applyCommands[i] + "." + parm[i]);
            else
                sml.addSmlCommand(applyCommands[i]);
        }
        return theSwitch.getUtilAgent().sendSml(sml);
    }

    /**
    * method to handle the message response received
    *
    * @param o response 
    */
    public void handleResponse(Object o){
        UtilMsgSml sml = (UtilMsgSml)o;
        // A query reply is saved only if every command in it succeeded, so a partly failed reply
        // leaves the switch fields as they were.
        if (sml.AllResponsesOk()) {
            // The SET flag tells apply replies from update replies, so one handler serves both.
            if (sml.getIsSetCommand())
                theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent,
                                                        null, true);
            else {
                // saveResponse runs before the event fires, so listeners to the update-complete
                // event already see the new values.
                saveResponse(o); // Save cmd response
                theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent,
                                                        null, true);
            }
        } else {
            if (sml.getIsSetCommand())
                theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent,
                                                        null,
                                                        sml.getErrorType());
            else
                theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent,
                                                        null,
                                                        sml.getErrorType());
        }
    }
    
    
    /**
     * Implementations read replies by index, so they must follow the order of the commands that
     * were sent.
     */
    protected abstract void saveResponse(Object o);

    protected void setTheSwitch(Sanbox2Sml sw){
        theSwitch = sw;
    }

    protected SanboxChassis getTheSwitch(){
        return theSwitch;
    }

    protected void setUpdateCommands(String[] cmds){
        updateCommands = cmds;
    }

    protected String[] getUpdateCommands(){
        return updateCommands;
    }

    protected void setApplyCommands(String[] cmds){
        applyCommands = cmds;
    }

    protected String[] getApplyCommands(){
        return applyCommands;
    }

    protected void setUpdateCompleteEvent(int it){
        updateCompleteEvent = it;
    }

    protected int getUpdateCompleteEvent(){
        return updateCompleteEvent;
    }

    protected void setApplyCompleteEvent(int it){
        applyCompleteEvent = it;
    }

    protected int getApplyCompleteEvent(){
        return applyCompleteEvent;
    }

    public void receiveMessage(UtilMessage um){
        // Status is refreshed first; handleResponse then casts the message to UtilMsgSml.
        theSwitch.updateStatusWithMsgResponse(um);
        handleResponse(um);
    }
    
 	public String toString() {
    	String s = this.getClass().getName(); 
    	// Strips the package name, so "a.b.RscnAttr" becomes "RscnAttr".
    	s = s.substring(s.lastIndexOf('.') + 1);
        return s + ": switch=" + theSwitch + " updateEvent=" +
			updateCompleteEvent;
    }

	/**
	 * Reports the update-complete event number.
	 */
	public int getEvent() {
		return getUpdateCompleteEvent();
	}
	
}
