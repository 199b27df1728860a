/*
 * Drives an eight-blade chassis switch by sending SML messages, on top of the inherited switch
 * behaviour. Both constructors build one blade object per index 0-7. The senders, such as
 * resetBlades, testBlades and the remove/insert methods, tag a UtilMsgSml with a group key and
 * hand it to utilAgent. Replies arrive in receiveMessage, which switches on that same key to
 * update blade test status and fire chassis events, so a sender's key and its reply case must
 * match. Admin and oper state changes for many blades go through the IoModulesAttr that
 * createAttrs adds, and static helpers map slot numbers and device status words to integers.
 */
package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox8000;
import com.rennemex.device.fcfabric.Sanbox8000Blade;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.archiver.Sanbox8000Archiver;
import com.rennemex.device.fcfabric.archiver.SanboxChassisArchiver;
import com.rennemex.device.fcfabric.switchAttributes.IoModulesAttr;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgNotifySml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

public class Sanbox8000Sml extends Sanbox2Sml implements Sanbox8000 {

	/**
	 * Only index 2 is read here, as the admin state word testBlades sends, so reordering this
	 * array changes the command text.
	 */
	public static final String[] bladeStates={"Online",
		                                      "Offline",
		                                      "Diagnostics",
		                                      "Down",};
	
	private final static int NUMBER_OF_BLADES=8;
	
	/**
	 * Filled by initalizeBlades in both constructors, so getBlade returns a blade for 0-7 and
	 * throws ArrayIndexOutOfBoundsException for any other index.
	 */
	private Sanbox8000Blade[] blades=new Sanbox8000Blade[NUMBER_OF_BLADES];
	
	private Sanbox8000Archiver sanbox8000Archiver=new Sanbox8000Archiver();
	
	public Sanbox8000Sml(UtilMsgVersionReq sml,UtilAgent agent) {
		super(sml,agent);
		initalizeBlades();
	}
	
	public Sanbox8000Sml(String ipAddress, 
            WorldWideName name,
            int gatewayId,
            UtilAgent agent){
		super(ipAddress,name,gatewayId,agent);	
		initalizeBlades();
	}
	
	private void initalizeBlades(){
		for (int i=0;i<NUMBER_OF_BLADES;i++){
			blades[i]=new Sanbox8000Blade(this,i);
		}
	}

	public int getNumberOfBlades() {
		return NUMBER_OF_BLADES;
	}

	public Sanbox8000Blade getBlade(int i) {
		return blades[i];
	}
	
	/**
	 * Fills an array as long as bladeList with the one state, so the single-state and per-blade
	 * overloads reach IoModulesAttr in the same shape; an empty list passes an empty array.
	 */
	public boolean applyBladeConfigAdminStates(Vector bladeList,int state) {
		int[] bladeDesiredStates=new int[bladeList.size()];
		Arrays.fill(bladeDesiredStates,state);
		IoModulesAttr ioModulesAttr=(IoModulesAttr)getAttr(330);
		return ioModulesAttr.applyConfigAdminStates(bladeList,bladeDesiredStates);
	}

	public boolean applyBladeConfigAdminStates(Vector bladeList,int[] states) {
		IoModulesAttr ioModulesAttr=(IoModulesAttr)getAttr(330);
		return ioModulesAttr.applyConfigAdminStates(bladeList,states);
	}

	/**
	 * Same filling as the config overload, but routed to applyOperAdminStates.
	 */
	public boolean applyBladeOperAdminStates(Vector bladeList,int state) {			
		int[] bladeDesiredStates=new int[bladeList.size()];
		Arrays.fill(bladeDesiredStates,state);
		IoModulesAttr ioModulesAttr=(IoModulesAttr)getAttr(330);
		return ioModulesAttr.applyOperAdminStates(bladeList,bladeDesiredStates);
	}

	public boolean applyBladeOperAdminStates(Vector bladeList,int[] states) {
		IoModulesAttr ioModulesAttr=(IoModulesAttr)getAttr(330);
		return ioModulesAttr.applyOperAdminStates(bladeList,states);
	}

	public boolean resetBlades(Vector bladeList){
		// All resets share one message wrapped in ReqAdmin and RelAdmin, so blades in slots 1 and
		// 6 give ReqAdmin, Cmd.Blade.1.Reset, Cmd.Blade.6.Reset, RelAdmin. Key 96 makes
		// receiveMessage fire event 338 on the reply.
		UtilMsgSml sml=new UtilMsgSml(this,this);
		sml.setGroupKey(96);
		sml.addSmlCommand("Cmd.Switch.ReqAdmin");
		for (int i=0;i < bladeList.size();i++){
			Sanbox8000Blade blade=(Sanbox8000Blade)bladeList.elementAt(i);
			// The command names the slot number, not the 0-7 blade index.
			String cmd="Cmd.Blade." + blade.getSlotNumber() + ".Reset"; 
			sml.addSmlCommand(cmd);
		}
		sml.addSmlCommand("Cmd.Switch.RelAdmin");
		sml.setSetCommand();
		return
			utilAgent.sendSml(sml);
	}

	public boolean testBlades(Vector bladeList){
		UtilMsgSml sml=new UtilMsgSml(this,this);
		sml.setGroupKey(97);
		sml.addSmlCommand("Cmd.Switch.ReqAdmin");
		for (int i=0;i < bladeList.size();i++){
			Sanbox8000Blade blade=(Sanbox8000Blade)bladeList.elementAt(i);
			// Each blade gets two commands, first its admin state set to Diagnostics, then Test,
			// and receiveMessage relies on this pairing when it walks the requests two at a time.
			String cmd="Cmd.Blade." + blade.getSlotNumber() + ".AdminState." + bladeStates[2]; 
			sml.addSmlCommand(cmd);
			cmd="Cmd.Blade." + blade.getSlotNumber() + ".Test"; 
			sml.addSmlCommand(cmd);
		}
		sml.addSmlCommand("Cmd.Switch.RelAdmin");
		sml.setSetCommand();
		return
			utilAgent.sendSml(sml);
	}

	public void bladeTestDone(UtilMsgNotifySml sml) {
		// Response 3 carries the slot and response 5 the result. parseInt throws
		// NumberFormatException on a non-numeric slot, and a slot outside 1-4 or 6-9 maps to -1,
		// which getBlade rejects.
		int slotNumber= Integer.parseInt(sml.getResponse(3).getResponse());
		int bladeNumber=slotToBlade(slotNumber);
		Sanbox8000Blade sanbox8000Blade=getBlade(bladeNumber);
		String status=sml.getResponse(5).getResponse();
		// Any status other than exactly Passed is recorded as 4.
		sanbox8000Blade.setBladeTestStatus(status.equals("Passed") ? 
				                           3 :
				                           4);
		getEventHandler().fireChassisEvent(341,
			                               new Integer(bladeNumber),
				                           status.equals("Passed"));
	}

	public SanboxChassisArchiver getArchiver() {
		return sanbox8000Archiver;
	}
	
	protected void createAttrs(){
		super.createAttrs();
		attributes.add(new IoModulesAttr(this));
		// Re-sorts so the added attribute takes its ordered place among the inherited ones.
		Collections.sort(attributes);
	}
	
	public void receiveMessage(UtilMessage utilMesage){
		super.receiveMessage(utilMesage);
		// blade remove/insert and diagnostic status replies
		if (utilMesage instanceof UtilMsgSml)
		{
	
		UtilMsgSml sml = (UtilMsgSml)utilMesage;
		
		switch(sml.getGroupKey())
		{
		
		
		// Keys 119 to 122 log the transferred data and then fire events 371 to 374; key 123 fires
		// 375 without logging.
		case 119:
	        FabricUtilities.logMessage(sml.getDataTransfered());
			eventHandler.fireChassisEvent(371,
					null,
					sml.getErrorType());
	     break;
	     
		case 120:
            FabricUtilities.logMessage(sml.getDataTransfered());
            eventHandler.fireChassisEvent(372,
            								null,
            								sml.getErrorType());
            break;
            
		case 121:
            FabricUtilities.logMessage(sml.getDataTransfered());
            eventHandler.fireChassisEvent(373, 
            								null, 
            								sml.getErrorType());
			break;
			
		case 122:
            FabricUtilities.logMessage(sml.getDataTransfered());
            eventHandler.fireChassisEvent(374, 
            								null, 
            								sml.getErrorType());
			break;
			
		case 123:
            eventHandler.fireChassisEvent(375,
            								null,
            								sml.getErrorType());
			break;
    	}
		
	}
			
		
		//check for the message that we should respond to
		
		if (utilMesage instanceof UtilMsgSml){
			UtilMsgSml sml=(UtilMsgSml)utilMesage;
			switch (sml.getGroupKey()){
			case 97:
				// Blades are marked with test status 2 only when every reply is OK, while event
				// 339 fires either way. With two blades the requests are 0 ReqAdmin, 1 and 2 for
				// the first blade, 3 and 4 for the second, and 5 RelAdmin, so i = 2 and 4 land on
				// the Test commands, whose word 2 is the slot.
				if (sml.AllResponsesOk()){
					//update blade test status to running
					for (int i=2;i < sml.getNumberOfResponses();i+=2){
						String bladeSlot=sml.getRequest(i).getRequestWord(2);
						int slotNumber=Integer.parseInt(bladeSlot);
						int bladeNumber=slotToBlade(slotNumber);
						Sanbox8000Blade sanbox8000Blade=getBlade(bladeNumber);
						sanbox8000Blade.setBladeTestStatus(2);
					}
				}
				eventHandler.fireChassisEvent(339,
											  null, 
											  sml.getErrorType());
				break;
			case 96:
				eventHandler.fireChassisEvent(338, 
												null, 
												sml.getErrorType());
				break;
			default:
				break;
				
			
			}
		}
	}
	
	
	// slot 5 holds no blade; slots 1-4 and 6-9 map to blades 0-7
	public static int slotToBlade(int slot){
		// Slot 3 gives 2, slot 7 gives 5, and slot 5 or 10 gives -1.
		switch (slot){
		case 1: case 2: case 3: case 4:
			return  (slot-1);

		case 6: case 7: case 8: case 9:
			return  (slot-2);
			default :
			return (-1); 
		}
	}
	
	public boolean updateIOModules(){
		IoModulesAttr ioModulesAttr=(IoModulesAttr)getAttr(330);
		return ioModulesAttr.update();
	}
	
	public static int translateOperState(String state){
		// Any other word gives 5, and a null state throws NullPointerException.
		if (state.equals("Online"))return 0 ;
		if (state.equals("Offline"))return 1 ;
		if (state.equals("NotInstalled")) return 4;
		if (state.equals("Diagnostics")) return 2;
		if (state.equals("Downed")) return 3;
		return 5;
	}
	
	/**
	 * Unknown words give 0.
	 */
	public static int translateDiagStatus(String status){
		if (status.equals("Passed")) return 1;
		if (status.equals("Failed")) return 2;
		if (status.equals("Compromised")) return 3;
		return 0;
	}
	
	/**
	 * Unknown words give 0.
	 */
	public static int translateTempStatus(String status){
		
		if (status.equals("Normal")) return 1;
		if (status.equals("Warm"))return 2;
		if (status.equals("Overheating"))return 3;
		return 0;
	}
	
	/**
	 * Unknown words give 0, as in translateDiagStatus and translateTempStatus.
	 */
	public static int translateBladeState(String state){
		if (state.equals("Good"))return 1;
		if (state.equals("Bad"))return 2;
		if (state.equals("NotInstalled"))return 3;
		return 0;
	}	
	
	public boolean applyBladeRemove(int bladeSlot){
		
		// The remove, insert and both cancel requests first call applySessionTimer(false). The
		// Removed and Inserted notices and the diagnostic query don't.
		applySessionTimer(false);
		
	      UtilMsgSml sml = new UtilMsgSml(this, this);	      
	      sml.setGroupKey(119);        
	      // Removal takes the admin lock, but cancelling it doesn't. Both share key 119, so either
	      // reply fires event 371.
	      sml.addSmlCommand("Cmd.Switch.ReqAdminLock");
	     
          sml.addSmlCommand("Cmd.Blade." + bladeSlot + ".Remove");
          sml.setSetCommand();
		  
		  return utilAgent.sendSml(sml);
	}
	
	public boolean applyBladeInsert(int bladeSlot, boolean tellMeWhenOk){
		
		applySessionTimer(false);
		
	      UtilMsgSml sml = new UtilMsgSml(this, this);
	      
	      sml.setGroupKey(121); 
	      // The lock is requested only when the caller asks for it, so without it the message
	      // holds the Insert command alone.
	      if(tellMeWhenOk)
	      {
	    	  sml.addSmlCommand("Cmd.Switch.ReqAdminLock"); 
	      }
	         
          sml.addSmlCommand("Cmd.Blade." + bladeSlot + ".Insert"); 
   
          sml.setSetCommand();
		  
		  return utilAgent.sendSml(sml);
	}
	
	public boolean applyBladeCancelRemove(int bladeSlot){

		applySessionTimer(false);
		
	      UtilMsgSml sml = new UtilMsgSml(this, this);	      
	      // Reuses key 119, so receiveMessage can't tell this reply from that of applyBladeRemove.
	      sml.setGroupKey(119);        

         
          sml.addSmlCommand("Cmd.Blade." + bladeSlot + ".CancelRemove");
          sml.setSetCommand();
		  
		  return utilAgent.sendSml(sml);		
	}
	
	public boolean applyBladeCancelInsert(int bladeSlot){
		
		applySessionTimer(false);
		
	      UtilMsgSml sml = new UtilMsgSml(this, this);	    	      
	      // Shares key 121 with applyBladeInsert, so both replies fire event 373.
	      sml.setGroupKey(121);        
          
          sml.addSmlCommand("Cmd.Blade." + bladeSlot + ".CancelInsert");
          
          sml.setSetCommand();

          return utilAgent.sendSml(sml);	
	}

	public boolean applyBladeRemoved(int bladeSlot){
		
	      UtilMsgSml sml = new UtilMsgSml(this, this);  
	      sml.setGroupKey(120);
          sml.addSmlCommand("Cmd.Blade." + bladeSlot + ".Removed");
          // Asks the message to wait 8000 after sending, as applyBladeInserted does; the reply
          // under key 120 fires event 372.
          sml.setWaitAfterSend(8000);
          sml.setSetCommand();
		  
		  return utilAgent.sendSml(sml);
	}
	
	public boolean applyBladeInserted(int bladeSlot){
	      UtilMsgSml sml = new UtilMsgSml(this, this);
	      // The reply under key 122 fires event 374.
	      sml.setGroupKey(122);
          sml.addSmlCommand("Cmd.Blade." + bladeSlot + ".Inserted"); 
          sml.setWaitAfterSend(8000);   
           sml.setSetCommand();
		  return utilAgent.sendSml(sml);
	 
	}
	
	public boolean updateBladeDiagnosticStatus(int bladeNum)
	{
		
	      UtilMsgSml sml = new UtilMsgSml(this, this);	    	      
	      sml.setGroupKey(123);        
	      // Starts with Oper. and skips setSetCommand, unlike every other sender here. The number
	      // goes into the command as given, with no slotToBlade conversion, and the reply fires
	      // event 375.
	      sml.addSmlCommand("Oper.Blade." + bladeNum + ".DiagStatus");
          
          return utilAgent.sendSml(sml);  		
	}
}
