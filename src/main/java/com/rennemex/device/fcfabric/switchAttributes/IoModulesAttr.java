/*
 * Builds and sends SML messages that query and change the admin state of the chassis blades, and
 * stores the replies on each blade. The two apply methods add one state command per blade between
 * the admin reserve and release commands. They send the message as a set command tagged with a
 * group key. update asks for nine values per blade in a fixed order. handleResponse saves a
 * non-set reply only when its status is 103, and then fires UPDATE_COMPLETE_EVENT. For a set reply
 * it picks the event to fire from the group key.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox8000Blade;
import com.rennemex.device.fcfabric.util.Sanbox8000Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

import java.util.List;

/**
 * Reads and sets the states of the I/O modules (blades) of the chassis.
 */

public class IoModulesAttr extends SwitchAttribute {

	private static final int SML_APPLY_CONFIG_ADMIN = 1;
	private static final int SML_APPLY_OPER_ADMIN = 2;
	public static final int UPDATE_COMPLETE_EVENT = 330;
	Sanbox8000Sml sanbox8000;
	
	public IoModulesAttr(Sanbox8000Sml tSwitch) {
		super(tSwitch, UPDATE_COMPLETE_EVENT);
		this.sanbox8000 = tSwitch;
	}

    public boolean applyConfigAdminStates(List blades, int adminStates[]) {
    	boolean sent = false;
    	int num = blades.size();
    	// The blade list and the state array are matched by position, so if their lengths differ
    	// nothing is sent and false is returned.
    	if (num != adminStates.length) return false;
		UtilMsgSml msg = new UtilMsgSml(theSwitch, this);
	     // request and reserve
		msg.addSmlCommand("Cmd.Switch.ReqAdmin");
	    // start edit config
		msg.addSmlCommand("Cmd.Switch.EditConfig");
	    // specify admin state for each blade in blades
		for (int i = 0; i < num; i++) {
			// Every element of the list must be a Sanbox8000Blade, or the cast throws
			// ClassCastException. Each adminStates value indexes Sanbox8000Sml.bladeStates, so a
			// value outside that array throws before anything is sent.
			Sanbox8000Blade tBlade = (Sanbox8000Blade)blades.get(i);
			int slotNumber = tBlade.getSlotNumber();
			msg.addSmlCommand("Config.Blade."+slotNumber+".AdminState."+Sanbox8000Sml.bladeStates[adminStates[i]]);
		}
	    // save changes
		msg.addSmlCommand("Cmd.Switch.SaveConfig");
		 // activate
		msg.addSmlCommand("Cmd.Switch.ActConfig");
	    // release
		 msg.addSmlCommand("Cmd.Switch.RelAdmin");
	    // send it
		 msg.setSetCommand();
		 // handleResponse uses this key to fire event 342 for the reply.
		 msg.setGroupKey(SML_APPLY_CONFIG_ADMIN);
		 sent = theSwitch.getUtilAgent().sendSml(msg);
		 return sent;
    }

    public boolean applyOperAdminStates(List blades, int adminStates[]) {
    	boolean sent = false;
    	int num = blades.size();
    	if (num != adminStates.length) return false;
		UtilMsgSml msg = new UtilMsgSml(theSwitch, this);
	     // request and reserve
		msg.addSmlCommand("Cmd.Switch.ReqAdmin");
		

	    // specify admin state for each blade in blades
		for (int i = 0; i < num; i++) {
			Sanbox8000Blade tBlade = (Sanbox8000Blade)blades.get(i);
			int slotNumber = tBlade.getSlotNumber();
			// These are Cmd.Blade commands sent directly between reserve and release. There are no
			// EditConfig, SaveConfig or ActConfig steps here, unlike applyConfigAdminStates.
			msg.addSmlCommand("Cmd.Blade."+slotNumber+".AdminState."+Sanbox8000Sml.bladeStates[adminStates[i]]);
		}
		
	     // release
		msg.addSmlCommand("Cmd.Switch.RelAdmin");
	    // send it
		msg.setGroupKey(SML_APPLY_OPER_ADMIN);
		// Because the reply is flagged as a set, handleResponse routes it by group key (event 340)
		// and does not save it.
		msg.setSetCommand();
		sent = theSwitch.getUtilAgent().sendSml(msg);
		return sent;
    }

    public boolean update() {
    	boolean sent = false;

		UtilMsgSml msg = new UtilMsgSml(theSwitch, this);

		int firmwareVersion = theSwitch.getFirmwareVersion();
		boolean branch = (firmwareVersion > 4);
		int numBlades = sanbox8000.getNumberOfBlades();
		for (int i = 0; i < numBlades; i++) {
			// The SML names use the slot number, while saveResponse walks the same blades by index
			// i through getBlade(i).
			int tSlot = Sanbox8000Blade.bladeToSlot( i );
			// saveResponse reads the replies in exactly this order, nine per blade. For example,
			// blade 1's State reply is response 9 and its ZirconVersion reply is response 17.
			// Adding or reordering a command here needs the same change there.
			msg.addSmlCommand("Oper.Blade." + tSlot + ".State");
			msg.addSmlCommand("Config.Blade." + tSlot + ".AdminState");
			msg.addSmlCommand("Oper.Blade." + tSlot + ".OperState");
			msg.addSmlCommand("Oper.Blade." + tSlot + ".DiagStatus");
			msg.addSmlCommand("Oper.Blade." + tSlot + ".TempStatus");
			msg.addSmlCommand("Oper.Blade." + tSlot + ".BoardTemp.0");
			msg.addSmlCommand("Oper.Blade." + tSlot + ".CreditPool");
			msg.addSmlCommand("Oper.Blade." + tSlot + ".BoardSerialNum");
			msg.addSmlCommand("Oper.Blade." + tSlot + ".ZirconVersion");
		}
		
		sent = theSwitch.getUtilAgent().sendSml(msg);

		return sent;
    }
    
    public void handleResponse(Object msg) {
       UtilMsgSml tMsg = (UtilMsgSml)msg;
       // Only the two apply methods set this flag, so a reply without it comes from update.
       if (!tMsg.getIsSetCommand() ) {
    	   int status = tMsg.getStatus();
    	   if (status == 103) {
			   saveResponse(msg);
			}
		   // This event fires even when the status is not 103, carrying the message's error type
		   // so listeners can tell failure from success.
		   theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, tMsg.getErrorType());
		} else {
			// A set reply with any other group key fires no event.
			switch( tMsg.getGroupKey()) {
			case SML_APPLY_CONFIG_ADMIN:
			      theSwitch.eventHandler.fireChassisEvent(342, null, tMsg.getErrorType());
				  break;
			case SML_APPLY_OPER_ADMIN:
			      theSwitch.eventHandler.fireChassisEvent(340, null, tMsg.getErrorType());
				  break;
			}	      
		}
    }
    
    protected void saveResponse(Object msg) {
    	   UtilMsgSml tMsg = (UtilMsgSml) msg;
		int numBlades = sanbox8000.getNumberOfBlades();
		int count = 0;
    	for (int i=0;i<numBlades;i++) {
				Sanbox8000Blade tBlade = sanbox8000.getBlade(i);
				// A response with a nonzero error code leaves that blade field unchanged, but
				// count still advances so the next field stays aligned.
				if (tMsg.getResponse(count).getErrorCode() == 0)
					tBlade.setBladeState(Sanbox8000Sml.translateBladeState(tMsg.getResponse(count).getResponse()));
				count++;
				if (tMsg.getResponse(count).getErrorCode() == 0) {
					// The configured AdminState reply is translated with translateOperState and
					// stored as the blade's config state.
					tBlade.setBladeConfigState(Sanbox8000Sml.translateOperState(tMsg.getResponse(count).getResponse()));
				}
				count++;
				if (tMsg.getResponse(count).getErrorCode() == 0) {
					tBlade.setBladeOperState(Sanbox8000Sml.translateOperState(tMsg.getResponse(count).getResponse()));
				}
				count++;
				if (tMsg.getResponse(count).getErrorCode() == 0) {
					tBlade.setDiagStatus(Sanbox8000Sml.translateDiagStatus(tMsg.getResponse(count).getResponse()));
				}
				count++;
				if (tMsg.getResponse(count).getErrorCode() == 0) {
					tBlade.setTempStatus(Sanbox8000Sml.translateTempStatus(tMsg.getResponse(count).getResponse()));
				}
				count++;
				if (tMsg.getResponse(count).getErrorCode() == 0) {
					// Integer.parseInt throws NumberFormatException if a successful reply is not a
					// decimal integer.
					tBlade.setBoardTemp(Integer.parseInt(tMsg.getResponse(count).getResponse()));
				}
				count++;
				if (tMsg.getResponse(count).getErrorCode() == 0) {
					tBlade.setUnusedCreditPool(Integer.parseInt(tMsg.getResponse(count).getResponse()));
				}
				count++;
				if (tMsg.getResponse(count).getErrorCode() == 0) {
					tBlade.setSerialNumber(tMsg.getResponse(count).getResponse());
				}
				count++;
				if (tMsg.getResponse(count).getErrorCode() == 0) {
					tBlade.setZirconVersion(tMsg.getResponse(count).getResponse());
				}
				count++;
		}
	}
}
