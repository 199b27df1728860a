package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

/**
 * Reads and writes the global trap enable plus six trap types, each with enable, rising, falling
 * and window values: 25 commands in all.
 */
public class AlarmThresholdsAttr extends SwitchAttribute
{
    /**
     * Custom update complete event
     */
    public static final int UPDATE_COMPLETE_EVENT = 343;

    /**
     * Flag indicating that the thresholds have been edit but not applied
     */
    protected boolean editingTrapConfig = false;

    /**
     * Access to the parent chassis
     */
    Sanbox2 sanbox2;

    /**
     * Update commands
     */
    private static final String[] updateStrings = { "Config.Threshold.AllEnable",
                                                    "Config.Threshold.LoginEnable",
                                                    "Config.Threshold.LoginRising",
                                                    "Config.Threshold.LoginFalling",
                                                    "Config.Threshold.LoginWindow",
                                                    "Config.Threshold.LogoutEnable",
                                                    "Config.Threshold.LogoutRising",
                                                    "Config.Threshold.LogoutFalling",
                                                    "Config.Threshold.LogoutWindow",
                                                    "Config.Threshold.CRCEnable",
                                                    "Config.Threshold.CRCRising",
                                                    "Config.Threshold.CRCFalling",
                                                    "Config.Threshold.CRCWindow",
                                                    "Config.Threshold.LOSEnable",
                                                    "Config.Threshold.LOSRising",
                                                    "Config.Threshold.LOSFalling",
                                                    "Config.Threshold.LOSWindow",
                                                    "Config.Threshold.DecodeEnable",
                                                    "Config.Threshold.DecodeRising",
                                                    "Config.Threshold.DecodeFalling",
                                                    "Config.Threshold.DecodeWindow",
                                                    "Config.Threshold.ISLEnable",
                                                    "Config.Threshold.ISLRising",
                                                    "Config.Threshold.ISLFalling",
                                                    "Config.Threshold.ISLWindow" };

    /**
     * Creates a new AlarmThresholdsAttr object.
     */
    public AlarmThresholdsAttr(Sanbox2 sanbox2)
    {
        super((Sanbox2Sml) sanbox2, UPDATE_COMPLETE_EVENT);

        // The order of updateStrings fixes the reply order read in saveTrapInfo and the indexes
        // used in apply; any change must be made in all three.
        setUpdateCommands(updateStrings);
        // saveResponse fires 275 itself when the reply belongs to an apply.
        setApplyCompleteEvent(275);

        this.sanbox2 = sanbox2;
    }

    /**
     * Issue an update message to the parent switch
     *
     * @return <code>boolean</code> message send flag
     */
    public boolean update()
    {
        return super.update();
    }

    /**
     * IS this object currently editing switch thresholds
     *
     * @param TrapConfig
     */
    public void setEditingTrapConfig(boolean TrapConfig)
    {
        // While true, update replies do not overwrite local edits; refreshing only resumes once
        // this is set to false.
        editingTrapConfig = TrapConfig;
    }

    /**
     * Interpret data in a chassis message response
     */
    protected void saveResponse(Object response)
    {
        // Replies to both update and apply arrive here; the set-command flag on the message tells
        // them apart.
        UtilMsgSml smlMsg = (UtilMsgSml) response;

        //                      If it is an apply send the apply complete event
        if (smlMsg.getIsSetCommand() == true)
        {
            sanbox2.getEventHandler().fireChassisEvent(275,
                                                       null, smlMsg.getErrorType());

            //                      Else it is an update, send UPDATE_COMPLETE_EVENT
        }
        else
        {
            saveTrapInfo(smlMsg);
            // Fired even when replies failed or were skipped during editing, so listeners should
            // check the error type.
            sanbox2.getEventHandler().fireChassisEvent(UPDATE_COMPLETE_EVENT, null,
                                                       smlMsg.getErrorType());
        }
    }

    /**
     * Interpret the trap information in a message
     */
    private void saveTrapInfo(UtilMsgSml smlMsg)
    {
        // If any reply failed, the stored thresholds are left as they were.
        if (smlMsg.AllResponsesOk())
        {
            //                        If editing the trap config skip update so you dont over write
            //                        changes that have not been saved
            if (!editingTrapConfig)
            {
                //                              Temps used to parse the info from the messages
                boolean enable;
                int rising;
                int falling;
                int window;

                // Index walks replies in updateStrings order: 0 is the global enable, then four
                // per type, e.g. login 1 to 4 and ISL 21 to 24.
                int index = 0;

                //                              Set the global enable
                sanbox2.setTrapsEnabled(smlMsg.getResponse(index++).getResponse().equals("True"));

                //                              Set threshold for login
                enable = smlMsg.getResponse(index++).getResponse().equals("True");
                // A non-numeric reply makes parseInt throw NumberFormatException, leaving the
                // types processed before it already updated.
                rising = Integer.parseInt(smlMsg.getResponse(index++).getResponse());
                falling = Integer.parseInt(smlMsg.getResponse(index++).getResponse());
                window = Integer.parseInt(smlMsg.getResponse(index++).getResponse());

                // Trap type numbers do not follow reply order: login 3, logout 4, CRC 0, LOS 5,
                // decode 1, ISL 2. apply uses the same mapping.
                sanbox2.setTrapConfig(3, rising, falling, window, enable);

                //                              Set threshold for logout
                enable = smlMsg.getResponse(index++).getResponse().equals("True");
                rising = Integer.parseInt(smlMsg.getResponse(index++).getResponse());
                falling = Integer.parseInt(smlMsg.getResponse(index++).getResponse());
                window = Integer.parseInt(smlMsg.getResponse(index++).getResponse());

                sanbox2.setTrapConfig(4, rising, falling, window, enable);

                //                              Set threshold for CRC
                enable = smlMsg.getResponse(index++).getResponse().equals("True");
                rising = Integer.parseInt(smlMsg.getResponse(index++).getResponse());
                falling = Integer.parseInt(smlMsg.getResponse(index++).getResponse());
                window = Integer.parseInt(smlMsg.getResponse(index++).getResponse());

                sanbox2.setTrapConfig(0, rising, falling, window, enable);

                //                              Set threshold for Loss of signal
                enable = smlMsg.getResponse(index++).getResponse().equals("True");
                rising = Integer.parseInt(smlMsg.getResponse(index++).getResponse());
                falling = Integer.parseInt(smlMsg.getResponse(index++).getResponse());
                window = Integer.parseInt(smlMsg.getResponse(index++).getResponse());

                sanbox2.setTrapConfig(5, rising, falling, window, enable);

                //                              Set threshold for decode
                enable = smlMsg.getResponse(index++).getResponse().equals("True");
                rising = Integer.parseInt(smlMsg.getResponse(index++).getResponse());
                falling = Integer.parseInt(smlMsg.getResponse(index++).getResponse());
                window = Integer.parseInt(smlMsg.getResponse(index++).getResponse());

                sanbox2.setTrapConfig(1, rising, falling, window, enable);

                //                              Set threshold for ISL Change
                enable = smlMsg.getResponse(index++).getResponse().equals("True");
                rising = Integer.parseInt(smlMsg.getResponse(index++).getResponse());
                falling = Integer.parseInt(smlMsg.getResponse(index++).getResponse());
                window = Integer.parseInt(smlMsg.getResponse(index++).getResponse());

                sanbox2.setTrapConfig(2, rising, falling, window, enable);
            }
        }
    }

    /**
     * Edit the triger values for healt events of the parent switch
     *
     * @return <code>boolean</code> message send flag
     */
    public boolean apply()
    {
        //                      Start off with an empty message
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        // Marks the message so saveResponse treats its reply as an apply.
        msg.setSetCommand();
        // Admin session and edit mode come first; SaveConfig, ActConfig and RelAdmin close the
        // same message after the values.
        msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        msg.addSmlCommand("Cmd.Switch.EditConfig");

        //                      Add the command to set the global enable
        msg.addSmlCommand(updateStrings[0] + "." + boolFlag(sanbox2.getTrapsEnabled()));

        //                      Add the commands for setting the login threshold
        msg.addSmlCommand(updateStrings[1] + "."
                          + boolFlag(sanbox2.getTrapEnable(3)));
        // Each value follows a dot after the name used by update, e.g. a rising threshold of 50
        // gives "Config.Threshold.LoginRising.50".
        msg.addSmlCommand(updateStrings[2] + "."
                          + sanbox2.getTrapRisingThreadhold(3));
        msg.addSmlCommand(updateStrings[3] + "."
                          + sanbox2.getTrapFallingThreadhold(3));
        msg.addSmlCommand(updateStrings[4] + "."
                          + sanbox2.getTrapSampleInterval(3));

        //                      Add the commands for setting the logout threshold
        msg.addSmlCommand(updateStrings[5] + "."
                          + boolFlag(sanbox2.getTrapEnable(4)));
        msg.addSmlCommand(updateStrings[6] + "."
                          + sanbox2.getTrapRisingThreadhold(4));
        msg.addSmlCommand(updateStrings[7] + "."
                          + sanbox2.getTrapFallingThreadhold(4));
        msg.addSmlCommand(updateStrings[8] + "."
                          + sanbox2.getTrapSampleInterval(4));

        //                      Add the commands for setting the crc threshold
        msg.addSmlCommand(updateStrings[9] + "."
                          + boolFlag(sanbox2.getTrapEnable(0)));
        msg.addSmlCommand(updateStrings[10] + "."
                          + sanbox2.getTrapRisingThreadhold(0));
        msg.addSmlCommand(updateStrings[11] + "."
                          + sanbox2.getTrapFallingThreadhold(0));
        msg.addSmlCommand(updateStrings[12] + "."
                          + sanbox2.getTrapSampleInterval(0));

        //                      Add the commands for setting the los threshold
        msg.addSmlCommand(updateStrings[13] + "."
                          + boolFlag(sanbox2.getTrapEnable(5)));
        msg.addSmlCommand(updateStrings[14] + "."
                          + sanbox2.getTrapRisingThreadhold(5));
        msg.addSmlCommand(updateStrings[15] + "."
                          + sanbox2.getTrapFallingThreadhold(5));
        msg.addSmlCommand(updateStrings[16] + "."
                          + sanbox2.getTrapSampleInterval(5));

        //                      Add the commands for setting the decode threshold
        msg.addSmlCommand(updateStrings[17] + "."
                          + boolFlag(sanbox2.getTrapEnable(1)));
        msg.addSmlCommand(updateStrings[18] + "."
                          + sanbox2.getTrapRisingThreadhold(1));
        msg.addSmlCommand(updateStrings[19] + "."
                          + sanbox2.getTrapFallingThreadhold(1));
        msg.addSmlCommand(updateStrings[20] + "."
                          + sanbox2.getTrapSampleInterval(1));

        //                      Add the commands for setting the isl threshold
        msg.addSmlCommand(updateStrings[21] + "."
                          + boolFlag(sanbox2.getTrapEnable(2)));
        msg.addSmlCommand(updateStrings[22] + "."
                          + sanbox2.getTrapRisingThreadhold(2));
        msg.addSmlCommand(updateStrings[23] + "."
                          + sanbox2.getTrapFallingThreadhold(2));
        msg.addSmlCommand(updateStrings[24] + "."
                          + sanbox2.getTrapSampleInterval(2));

        //                      Add the commands for saving thr configuration
        msg.addSmlCommand("Cmd.Switch.SaveConfig");

        //                      Add the commands for activating the configuration
        msg.addSmlCommand("Cmd.Switch.ActConfig");

        //                      Release the admin session and send the message
        msg.addSmlCommand("Cmd.Switch.RelAdmin");

        // Sent through the chassis comAgent field cast to UtilAgent.
        return ((UtilAgent) sanbox2.comAgent).sendSml(msg);
    }

    /**
     * Convert Boolean values to their SML equivelants
     *
     * @return <code>String</code> SML representation
     */
    private String boolFlag(boolean bool)
    {
        // These spellings match the "True" that saveTrapInfo compares replies against.
        return ((bool == true) ? "True" : "False");
    }
}
