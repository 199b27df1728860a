package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;

/**
 * Fibre-Channel Fabric specific fixed state attribute definition for SANbox2
 * zoning parameters.
 * 
 * <P>
 * Set () command not supported.
 */
public class ZoningParametersAttr extends SwitchAttribute implements
	UtilEventListener {
    public static final int UPDATE_COMPLETE_EVENT = 333;

    /*
     * Command group Key definitions:
     */
    private static final int SML_GET_ZONING_PARAMS = 1;

    private static final int SML_ZONING_CONFIG_SAVE = 2;

    private static final int SML_APPLY_ZONING_CONFIG = 3;

    Sanbox2 sanbox2;

    /**
     * Communication agent (UtilAgent) between the attribute and the switch
     * (Sanbox2).
     */
    UtilAgent utilAgent;

    /**
     * Event handler to communicate events to the attribute handler.
     */
    ChassisEventHandler eventHandler;

    /**
     * Constructor used by this class and its extensions during object
     * construction.
     * 
     * @param utilAgent
     *                UtilAgent instance to be used for communication to the
     *                switch.
     * @param sanbox2
     *                Sanbox2 instance to be used for communication to the
     *                switch.
     * @param eventHandler
     *                ChassisEventHandler instance to be used to signal events
     *                to the attribute handler
     */
    public ZoningParametersAttr(UtilAgent utilAgent, Sanbox2 sanbox2,
	    ChassisEventHandler eventHandler) {
	// sanbox2 must also be a Sanbox2Sml; the cast throws ClassCastException otherwise.
	// UPDATE_COMPLETE_EVENT is the event the base class is tied to.
	super((Sanbox2Sml) sanbox2, UPDATE_COMPLETE_EVENT);

	this.utilAgent = utilAgent;
	this.sanbox2 = sanbox2;
	this.eventHandler = eventHandler;

    }

    /**
     * Set is not supported and replies arrive through receiveMessage, so this entry point always
     * throws.
     */
    public void saveResponse(Object response) {
	throw new UnsupportedOperationException();
    }

    public void receiveMessage(UtilMessage generic_message) {
	// Only SML messages are handled; any other message is ignored.
	if (!(generic_message instanceof UtilMsgSml))
	    return;

	UtilMsgSml message = (UtilMsgSml) generic_message;

	/*
	 * If the message wasn't received, was exceptional, or one or more of
	 * the responses wasn't received, we failed.
	 */
	if ((message.getStatus() != 103)
		|| (message.AllResponsesOk() == false)) {
	    // A failure is logged only for set commands, but the switch status is updated for every
	    // failed message. The group handler below still runs, so a listener always gets its
	    // completion event.
	    if (generic_message.getIsSetCommand()) {
		FabricUtilities.logMessage("ZoningParametersAttr.set failed"
			+ generic_message.getDataTransfered());
	    }
	    ((Sanbox2Sml) sanbox2).updateStatusWithMsgResponse(message);
	}

	switch (message.getGroupKey()) {
	// The responses are read by index in the order update() added the commands: 0 AutoSave, 1
	// MergeMode, 2 Default, 3 NonSW2Legacy.
	case SML_GET_ZONING_PARAMS:
	    boolean success = false;
	    if (message.AllResponsesOk()) {
		ZoningConfig config = sanbox2.getZoningConfig();

		String result = message.getResponse(0).getResponse();
		config.setAutoSave(result.equals(ZoningConfig
			.getAutoSaveString(true)));
		result = message.getResponse(1).getResponse();
		// The merge mode codes match the ones addApplyZoningConfigCommands writes (0 SW2, 1
		// Brocade). "NonSW2" is also read as 1, and an unrecognised string leaves the previous
		// mode as it was.
		if (result.equals("SW2"))
		    config.setMergeMode(0);
		if (result.equals("Brocade") || result.equals("NonSW2"))
		    config.setMergeMode(1);
		result = message.getResponse(2).getResponse();
		// An unrecognised visibility string leaves the previous value unchanged.
		if (result.equals("All"))
		    config.setDefaultVisibility(0);
		if (result.equals("None"))
		    config.setDefaultVisibility(1);
		// The fourth response exists only if update() added the NonSW2Legacy query, so the count
		// is checked before indexing.
		if (sanbox2.supportsNonSw2Legacy()
			&& message.getNumberOfResponses() >= 4) {
		    result = message.getResponse(3).getResponse();
		    config.setNonSw2Legacy(result.equals("True"));
		}
		success = true;
	    }

	    // This fires on failure too, with success false, so a waiting caller is never left
	    // hanging.
	    eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, success);

	    break;
	case SML_ZONING_CONFIG_SAVE:
	    // The save and apply groups pass the message error type instead of a boolean.
	    eventHandler.fireChassisEvent(278, null, message.getErrorType());
	    break;
	case SML_APPLY_ZONING_CONFIG:
	    eventHandler.fireChassisEvent(380, null, message.getErrorType());
	    break;
	}
    }

    /**
     * Updates the zoning parameters from the runtime switch configuration, by
     * sending the appropriate SML commands to the switch.
     * 
     * @return boolean indicating that the update has been sent.
     */
    public boolean update() {
	// The command order here fixes the response indexes read in receiveMessage. Keep both in step
	// when adding a query.
	UtilMsgSml getMessage = new UtilMsgSml(sanbox2, this);

	getMessage.setGroupKey(SML_GET_ZONING_PARAMS);

	getMessage.addSmlCommand("Config.Zoning.AutoSave");
	getMessage.addSmlCommand("Config.Zoning.MergeMode");
	getMessage.addSmlCommand("Config.Zoning.Default");
	if (sanbox2.supportsNonSw2Legacy())
	    getMessage.addSmlCommand("Config.Switch.NonSW2Legacy");

	return utilAgent.sendSml(getMessage);
    }

    /**
     * Applies zoning configuration without asking for admin, for use by low
     * level routine which are doing admin for several different tasks as an
     * atomic unit.
     * 
     * @param newConfig
     *                new configuration to be applied.
     * @return boolean true if the command was sent.
     */
    public boolean applyZoningConfigWithoutGettingAdmin(ZoningConfig newConfig) {
	// The caller must already hold admin and wrap these commands in its own edit, save and
	// activate sequence. Completion is reported as event 380.
	UtilMsgSml message = new UtilMsgSml(sanbox2, this);
	message.setSetCommand();
	message.setGroupKey(SML_APPLY_ZONING_CONFIG);
	addApplyZoningConfigCommands(newConfig, message);
	return utilAgent.sendSml(message);
    }

    /**
     * Applies the zoning configuration to the switch, wrapping the commands in
     * ReqAdmin/EditConfig before and SaveConfig/ActConfig/RelAdmin after.
     * <P>
     * Completion is signalled by firing chassis event 278 with the error type
     * of the message.
     * 
     * @param newConfig
     *                configuration to be sent to the switch
     * 
     * @return true if the zoning config was sent. (Success or failure of the
     *         command is based on the event sent).
     */
    public boolean applyZoningConfig(ZoningConfig newConfig) {

	UtilMsgSml message = new UtilMsgSml(sanbox2, this);
	message.setSetCommand();
	message.setGroupKey(SML_ZONING_CONFIG_SAVE);

	// Admin is requested and editing opened before the config commands, and saving, activating and
	// releasing admin follow them. The steps have to go in this order within one message.
	message.addSmlCommand("Cmd.Switch.ReqAdmin");
	message.addSmlCommand("Cmd.Switch.EditConfig");
	addApplyZoningConfigCommands(newConfig, message);
	message.addSmlCommand("Cmd.Switch.SaveConfig");
	message.addSmlCommand("Cmd.Switch.ActConfig");
	message.addSmlCommand("Cmd.Switch.RelAdmin");
	message.setTimeoutValue(4000);
	return utilAgent.sendSml(message);
    }

    /**
     * Adds a series of SML commands to apply a whole zoning configuration.
     * This does NOT send them; there are additional commands to be added
     * after it and sent to finish the job.
     * 
     * @param newConfig
     *                configuration to be sent
     * @param message
     *                message to which the commands are added
     */
    private void addApplyZoningConfigCommands(ZoningConfig newConfig,
	    UtilMsgSml message) {
	// A visibility other than 0 or 1 adds no command, so the switch keeps its current default.
	switch (newConfig.getDefaultVisibility()) {
	case 0:
	    message.addSmlCommand("Config.Zoning.Default.All");
	    break;
	case 1:
	    message.addSmlCommand("Config.Zoning.Default.None");
	    break;
	}

	/*
	 * Always set to SW2 mode if the switch doesn't support the Brocade
	 * merge mode.
	 */
	if (sanbox2.supportsBrocadeMergeMode()) {
	    // With Brocade support, a merge mode other than 0 or 1 adds no merge command.
	    switch (newConfig.getMergeMode()) {
	    case 0:
		message.addSmlCommand("Config.Zoning.MergeMode.SW2");
		break;
	    case 1:
		message.addSmlCommand("Config.Zoning.MergeMode.Brocade");
		break;
	    }
	} else {
	    message.addSmlCommand("Config.Zoning.MergeMode.SW2");
	}

	// AutoSave is always sent, so the switch always ends up with an explicit value.
	if (newConfig.getAutoSave())
	    message.addSmlCommand("Config.Zoning.AutoSave.True");
	else
	    message.addSmlCommand("Config.Zoning.AutoSave.False");

	/*
	 * Only SANbox2s which understand the NonSW2Legacy command should send
	 * it.
	 */
	if (sanbox2.supportsNonSw2Legacy()) {
	    message
		    .addSmlCommand("Config.Switch.NonSW2Legacy."
			    + (newConfig.getNonSw2Legacy() ? "True" : "False"));
	}

    }

}
