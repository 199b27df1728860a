package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.Sanbox8000;
import com.rennemex.device.fcfabric.Sanbox8000Blade;
import com.rennemex.device.fcfabric.Updater;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.archiver.Sanbox8000Archiver;
import com.rennemex.device.fcfabric.archiver.SanboxChassisArchiver;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgNotifySml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

import java.util.Vector;

/**
 * This class models the Sanbox 8000.  The Sanbox 8000 inherits from the
 * Sanbox 2 since they have many features in common.
 *
 * @see			UtilAgent
 * @see			UtilMsgSml
 */
public class Sanbox8000Sml extends Sanbox2Sml implements Sanbox8000 {

	/**
	 * Indexed by the state int callers pass: 0 is Online, 1 is Offline and 2 is Diagnostics. The
	 * text becomes the last word of a blade AdminState command. These indexes match the codes
	 * translasteOperState returns for the same three names.
	 */
	private static final String[] bladeStates = {"Online", "Offline", "Diagnostics"};
	private static final int NUMBER_OF_BLADES = 8;
	
	/**
	 * Indexed by blade number 0..7, not by slot. slotToBlade maps slots 1-4 and 6-9 onto it.
	 */
	private Sanbox8000Blade[] blades = new Sanbox8000Blade[NUMBER_OF_BLADES];

	private Sanbox8000Archiver sanbox8000Archiver = new Sanbox8000Archiver();
/**
 * Sanbox8000Sml constructor comment.
 * @param response UtilMsgVersionReq
 * @param utilAgent UtilAgent
 */
public Sanbox8000Sml(UtilMsgVersionReq response, UtilAgent utilAgent) {
	super(response, utilAgent);

	// Runs after the superclass constructor, so the blades exist before any method here uses
	// getBlade.
	initalizeBlades();
}


/**
 * @param swName java.lang.String
 * @param wwn WorldWideName
 * @param domainID int
 * @param utilAgent UtilAgent
 */
public Sanbox8000Sml(String swName, WorldWideName wwn, int domainID, UtilAgent utilAgent) {
	super(swName, wwn, domainID, utilAgent);

	initalizeBlades();
}


/**
 * Create the Sanbox8000Blade Objects.
 */
private void initalizeBlades() {

	for (int bladeIndex = 0; bladeIndex < NUMBER_OF_BLADES; bladeIndex++)
		blades[bladeIndex] = new Sanbox8000Blade(this, bladeIndex);
}


/**
 * Return the number of blades in the chassis.
 */
public int getNumberOfBlades() {

	return NUMBER_OF_BLADES;
}


/**
 * Return the requested blade.
 *
 * @return Sanbox8000Blade
 */
public Sanbox8000Blade getBlade(int bladeIndex) {

	return blades[bladeIndex];
}


/**
 * Apply the specified config admin state to all blades in the list.
 */
public boolean applyBladeConfigAdminStates(Vector bladeList, int state) {

	// Repeats one state once per blade. For example, three blades and state 1 give {1, 1, 1}.
	int[] states = new int[bladeList.size()];

	for (int i = 0; i < states.length; i++)
		states[i] = state;

	return applyBladeConfigAdminStates(bladeList, states);
}


/**
 * Apply the specified config admin states to the blades in the list and
 * save and activate the configuration.
 */
public boolean applyBladeConfigAdminStates(Vector bladeList, int[] states) {

	UtilMsgSml sml = new UtilMsgSml(this, this);
	// receiveMessage uses this group key to route the reply to event 346. Keys 87, 88 and 96-99
	// must stay distinct.
	sml.setGroupKey(99);

	// ReqAdmin first and RelAdmin last bracket the edits. EditConfig must come before the Config
	// lines, and SaveConfig must come before ActConfig.
	sml.addSmlCommand("Cmd.Switch.ReqAdmin");
	sml.addSmlCommand("Cmd.Switch.EditConfig");
	
	for (int i = 0; i < bladeList.size(); i++) {

		Sanbox8000Blade oneBlade = (Sanbox8000Blade) bladeList.elementAt(i);
		// states must be at least as long as bladeList, with each entry in 0..2. For example, slot
		// 6 with state 1 gives "Config.Blade.6.AdminState.Offline".
		sml.addSmlCommand("Config.Blade." + oneBlade.getSlotNumber() + ".AdminState." + bladeStates[states[i]]);
	}

	sml.addSmlCommand("Cmd.Switch.SaveConfig");
	sml.addSmlCommand("Cmd.Switch.ActConfig");
	sml.addSmlCommand("Cmd.Switch.RelAdmin");

	sml.setTimeoutValue(5000);
	sml.setSetCommand();

	return utilAgent.sendSml(sml);
}


/**
 * Apply the specified operational admin state to all blades in the list.
 */
public boolean applyBladeOperAdminStates(Vector bladeList, int state) {

	int[] states = new int[bladeList.size()];

	for (int i = 0; i < states.length; i++)
		states[i] = state;

	return applyBladeOperAdminStates(bladeList, states);
}


/**
 * Apply the specified operational admin states to the blades in the list.
 * Returns false without sending anything if a state is out of range.
 */
public boolean applyBladeOperAdminStates(Vector bladeList, int[] states) {

	UtilMsgSml sml = new UtilMsgSml(this, this);
	sml.setGroupKey(98);

	sml.addSmlCommand("Cmd.Switch.ReqAdmin");
	
	for (int i = 0; i < bladeList.size(); i++) {

		Sanbox8000Blade oneBlade = (Sanbox8000Blade) bladeList.elementAt(i);
		// Returning here means the message is never sent, so commands already added are dropped.
		if (states[i] >= bladeStates.length)
			return false;
		else
			sml.addSmlCommand("Cmd.Blade." + oneBlade.getSlotNumber() + ".AdminState." + bladeStates[states[i]]);
	}

	sml.addSmlCommand("Cmd.Switch.RelAdmin");

	sml.setSetCommand();

	return utilAgent.sendSml(sml);
}


/**
 * Issue a reset on each of the blades in the list.  We pass control to the
 * messaging subsystem and return.
 */
public boolean resetBlades(Vector bladeList) {

	UtilMsgSml sml = new UtilMsgSml(this, this);
	sml.setGroupKey(96);

	sml.addSmlCommand("Cmd.Switch.ReqAdmin");
	
	for (int i = 0; i < bladeList.size(); i++) {

		Sanbox8000Blade oneBlade = (Sanbox8000Blade) bladeList.elementAt(i);
		sml.addSmlCommand("Cmd.Blade." + oneBlade.getSlotNumber() + ".Reset");
	}

	sml.addSmlCommand("Cmd.Switch.RelAdmin");

	sml.setSetCommand();

	return utilAgent.sendSml(sml);
}


/**
 * Initiate testing on each of the blades in the list.  This routine puts
 * the blades into diagnostics, initiates testing, and returns.  Returns true
 * if it was able to send the request.  The eventHandler is notified when the
 * test is over.
 */
public boolean testBlades(Vector bladeList) {

	UtilMsgSml sml = new UtilMsgSml(this, this);
	sml.setGroupKey(97);

	sml.addSmlCommand("Cmd.Switch.ReqAdmin");
	
	for (int i = 0; i < bladeList.size(); i++) {

		Sanbox8000Blade oneBlade = (Sanbox8000Blade) bladeList.elementAt(i);
		// Each blade gets two commands: Diagnostics, then Test. With ReqAdmin at index 0, the Test
		// requests land at indexes 2, 4, 6 and so on. The group 97 handler in receiveMessage
		// relies on that spacing.
		sml.addSmlCommand("Cmd.Blade." + oneBlade.getSlotNumber() + ".AdminState." + bladeStates[2]);
		sml.addSmlCommand("Cmd.Blade." + oneBlade.getSlotNumber() + ".Test");
	}

	sml.addSmlCommand("Cmd.Switch.RelAdmin");

	sml.setSetCommand();

	return utilAgent.sendSml(sml);
}


/**
 * A blade test is done.  Update it's status and trigger appropriate events.
 * The event returned to the event handler has a status of true for passed
 * or false for failed.  The Integer is the blade index.
 *
 * @param	sml		UtilMsgNotifySml Object containing the test results.
 */
public void bladeTestDone(UtilMsgNotifySml sml) {

	// The slot is read from response 3 and the result from response 5. Only "Passed" gives test
	// status 3; any other text gives 4.
	int slotNumber = Integer.parseInt(sml.getResponse(3).getResponse());
	int bladeNumber = slotToBlade(slotNumber);

	Sanbox8000Blade blade = getBlade(bladeNumber);

	String status = sml.getResponse(5).getResponse();
	blade.setBladeTestStatus((status.equals("Passed")) ? 3 : 4);

	// Event 345 carries the blade index, not the slot, plus the pass flag.
	getEventHandler().fireChassisEvent(345, 
									   new Integer(bladeNumber), 
									   (status.equals("Passed")) ? true : false);
}


/**
 * @return	boolean	The overall status as calculated by the superclass.
 */
public boolean calculateOverallStatus() {

	// Adds nothing to the superclass result.
	return super.calculateOverallStatus();
}


/**
 * Get the Sanbox8000Archiver.
 *
 * @return SanboxChassisArchiver
 */
public SanboxChassisArchiver getArchiver() {

	return sanbox8000Archiver;
}


/**
 * Schedule one more updater for IO Modules.
 */
protected void createUpdaters() {

	super.createUpdaters();
	
	// Each run sends the group 87 query. Its replies report through event 334.
	Updater updateIOM = new Updater() {
		
		public boolean update() {

			return updateIOModules();
		}

		public int getEvent() {

			return 334;
		}
	};

	updaters.add(updateIOM);
}


/**
 * Impliment this callback to be notified when messages arrive from the
 * routers/switches related to this source.
 */
public void receiveMessage(UtilMessage message) {

	// The superclass sees every message first. Only UtilMsgSml replies with the group keys below
	// are handled here.
	super.receiveMessage(message);

	if (message instanceof UtilMsgSml == false)
		return;

	UtilMsgSml sml = (UtilMsgSml) message;

	switch (sml.getGroupKey()) {
	
		case 87:							// get the state of each blade
			saveIoModulesStatus(sml);
			break;	

		case 88:							// get more info on one blade
			saveIoModuleInfo(sml);
			break;	

		case 96:							// done with resetBlades() method
			eventHandler.fireChassisEvent(342, null, sml.getErrorType());
			break;	

		case 97:							// done with testBlades() method
			// Blades are marked as testing (status 2) only when every response is ok. Event 343
			// fires either way.
			if (sml.AllResponsesOk()) {

				// every second request from index 2 on is a Test command
				for (int i = 2; i < sml.getNumberOfResponses(); i+=2) {
	
					// Word 2 of "Cmd.Blade.<slot>.Test" is the slot number.
					int slotNumber = Integer.parseInt(sml.getRequest(i).getRequestWord(2));
					int bladeNumber = slotToBlade(slotNumber);
	
					Sanbox8000Blade blade = getBlade(bladeNumber);
					blade.setBladeTestStatus(2);
				}
			}

			eventHandler.fireChassisEvent(343, null, sml.getErrorType());
			break;	

		case 98:							// done with Oper Admin state request
			eventHandler.fireChassisEvent(344, null, sml.getErrorType());
			break;	

		case 99:							// done with Config Admin state request
			eventHandler.fireChassisEvent(346, null, sml.getErrorType());
			break;	
	}
}


/**
 * Translate a slot to a blade number, or -1 if the slot holds no blade.
 */
private int slotToBlade(int slotNumber) {

	// Slots 1-4 map to blades 0-3 and slots 6-9 map to blades 4-7. For example, slot 7 gives blade
	// 5. Slot 5 and any other slot give -1.
	int bladeNumber = -1;

	switch (slotNumber) {
	
		case 1:
		case 2:
		case 3:
		case 4:
			bladeNumber = slotNumber - 1;
			break;
	
		case 6:
		case 7:
		case 8:
		case 9:
			bladeNumber = slotNumber - 2;
			break;
	}

	return bladeNumber;
}


/**
 * Update the information in the IO Modules/Blades.  We pass control to the
 * messaging subsystem and return.
 * 
 * @return boolean	True if able to send the update, false otherwise
 */
public boolean updateIOModules() {
	
	UtilMsgSml sml = new UtilMsgSml(this, this);
	sml.setGroupKey(87);

	for (int bladeIndex = 0; bladeIndex < NUMBER_OF_BLADES; bladeIndex++) {

		// Request i is for blade i. saveIoModulesStatus relies on that pairing.
		int slotNumber = Sanbox8000Blade.bladeToSlot(bladeIndex);

		sml.addSmlCommand("Oper.Blade." + slotNumber + ".State");
	}

	return utilAgent.sendSml(sml);
}


/**
 * Update the information for a single blade.  We pass control to the
 * messaging subsystem and return.  The response is handled by
 * saveIoModuleInfo.
 */
private void updateBlade(Sanbox8000Blade blade) {

	UtilMsgSml sml = new UtilMsgSml(this, this);
	sml.setGroupKey(88);

	int slotNumber = blade.getSlotNumber();

	// These six commands must keep this order, because saveIoModuleInfo reads the responses by
	// position.
	sml.addSmlCommand("Config.Blade." + slotNumber + ".AdminState");
	sml.addSmlCommand("Oper.Blade." + slotNumber + ".OperState");
	sml.addSmlCommand("Oper.Blade." + slotNumber + ".DiagStatus");
	sml.addSmlCommand("Oper.Blade." + slotNumber + ".TempStatus");
	sml.addSmlCommand("Oper.Blade." + slotNumber + ".BoardTemp.0");
	sml.addSmlCommand("Oper.Blade." + slotNumber + ".CreditPool");

	utilAgent.sendSml(sml);
}


/**
 * Called by the comAgent when the switch responds regarding the state of
 * each blade.  This routine is triggered after an updateIOModules() call.
 *
 * @param	sml		The message from the switch/router
 */
private void saveIoModulesStatus(UtilMsgSml sml) {

	//	On bulk calls like this, a failure on any one command results in an
	//	error status for the whole message.

	if (sml.getStatus() == 103) {

		// lets loop through all the blades
		for (int bladeNumber = 0; bladeNumber < NUMBER_OF_BLADES; bladeNumber++) {

			// verify that the response is for *this* blade, using the slot
			// number of the request.
			int slotNumber = Integer.parseInt(sml.getRequest(bladeNumber).getRequestWord(2));
			
			// A request whose slot does not map back to this blade is skipped.
			if (slotToBlade(slotNumber) == bladeNumber) {
			
				Sanbox8000Blade blade = getBlade(bladeNumber); 

				blade.getBladeState();

				// Response index equals request index, so this is the State reply for this blade.
				String operState = sml.getResponse(bladeNumber).getResponse();
				blade.setBladeState(translateBladeState(operState));

				// Each blade gets its own group 88 query, so one refresh can fire event 334 up to
				// eight times. A failed bulk status fires it once with false.
				updateBlade(blade);
			}
		}
	}
	else
		eventHandler.fireChassisEvent(334, null, false);
}


/**
 * Called by the comAgent when the blade responds regarding it's Operational
 * State.  Udate this Blade.
 *
 * @param	sml		The message from the switch/router
 */
private void saveIoModuleInfo(UtilMsgSml sml) {

	//	On bulk calls like this, a failure on any one command results in an
	//	error status for the whole message.

	boolean success = false;

	// The whole reply is discarded unless the status is 103 and every response is ok. The event
	// still fires, with false.
	if (sml.getStatus() == 103 && sml.AllResponsesOk()) {

		// Word 2 of "Config.Blade.<slot>.AdminState" is the slot.
		int slotNumber = Integer.parseInt(sml.getRequest(0).getRequestWord(2));
		int bladeNumber = slotToBlade(slotNumber);
		
		if (bladeNumber != -1) {
		
			Sanbox8000Blade blade = getBlade(bladeNumber);

			int i = 0;
			// The config state is translated with the same table as the operational state.
			blade.setBladeConfigState(translasteOperState(sml.getResponse(i++).getResponse()));
			blade.setBladeOperState(translasteOperState(sml.getResponse(i++).getResponse()));
			blade.setDiagStatus(translasteDiagStatus(sml.getResponse(i++).getResponse()));
			blade.setTempStatus(translasteTempStatus(sml.getResponse(i++).getResponse()));
			// The temperature and credit pool responses must be decimal integers, or parseInt
			// throws NumberFormatException.
			blade.setBoardTemp(Integer.parseInt(sml.getResponse(i++).getResponse()));
			blade.setUnusedCreditPool(Integer.parseInt(sml.getResponse(i++).getResponse()));

			success = true;
		}
	}
	
	eventHandler.fireChassisEvent(334, null, success);
}


/**
 * Convert a SanBox Operational State into an int.
 */
private int translasteOperState(String operState) {
	
	if (operState.equals("Online"))
		return 0;
	
	else if (operState.equals("Offline"))
		return 1;

	else if (operState.equals("NotInstalled"))
		return 4;

	else if (operState.equals("Diagnostics"))
		return 2;

	else if (operState.equals("Downed"))
		return 3;

	// Any unrecognised text maps to 5.
	return 5;
}


/**
 * Convert a SanBox Diagnostic Status into an int.
 */
private int translasteDiagStatus(String diagStatus) {
	
	if (diagStatus.equals("Passed"))
		return 1;
	
	else if (diagStatus.equals("Failed"))
		return 2;

	else if (diagStatus.equals("Compromised"))
		return 3;

	// Unrecognised text maps to 0.
	return 0;
}


/**
 * Convert a SanBox Temperature Status into an int.
 */
private int translasteTempStatus(String tempStatus) {
	
	if (tempStatus.equals("Normal"))
		return 1;
	
	else if (tempStatus.equals("Warm"))
		return 2;

	else if (tempStatus.equals("Overheating"))
		return 3;

	// Unrecognised text maps to 0.
	return 0;
}


/**
 * Convert a SanBox Blade State into an int.
 */
private int translateBladeState(String bladeState) {
	
	if (bladeState.equals("Good"))
		return 1;
	
	else if (bladeState.equals("Bad"))
		return 2;

	else if (bladeState.equals("NotInstalled"))
		return 3;

	// Unrecognised text maps to 0.
	return 0;
}


}
