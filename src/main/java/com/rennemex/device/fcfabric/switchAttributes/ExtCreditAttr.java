/*
 * Reads and sets extended buffer credits per port. The constructor queries five values for each
 * port: the upper and lower extended-credit range, the operational max credit, the port donated to
 * and the configured extended credits. saveResponse consumes the replies five at a time in the
 * same port order and fills the matching S16Port fields. apply sends one set command for a single
 * port.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class ExtCreditAttr extends SwitchAttribute {

    private Sanbox2Sml sanbox2;

    public final static int UPDATE_COMPLETE_EVENT = 288;
    public final static int APPLY_COMPLETE_EVENT = 287;

    String[] updateStrings;

    public ExtCreditAttr(Sanbox2Sml sanbox2) {
        super(sanbox2, UPDATE_COMPLETE_EVENT, null, APPLY_COMPLETE_EVENT, null);
        // five update commands per port
        updateStrings = new String[sanbox2.getPortCount()*5];
        FCPort port;
        int i=0;
        int portNumber = 0;
        for (port = sanbox2.getFirstPort(); port != null; port = sanbox2.getNextPort (port)) {
            portNumber = port.getPortNumber();
            updateStrings[i++] = "UpperRange.UserPort.0." + portNumber + ".ExtCredit";
            updateStrings[i++] = "LowerRange.UserPort.0." + portNumber + ".ExtCredit";
            updateStrings[i++] = "Oper.UserPort.0." + portNumber+ ".MaxCredit";
            updateStrings[i++] = "Oper.UserPort.0." + portNumber + ".DonatedToPort";
            updateStrings[i++] = "Config.UserPort.0." + portNumber +  ".ExtCredit";
        }
        setUpdateCommands(updateStrings);
        this.sanbox2 = sanbox2;
    }

    public boolean apply(int portNum, int numCredits) {
        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        sml.addSmlCommand("Config.UserPort.0." +
            Integer.toString(portNum) +".ExtCredit." + numCredits);
        sml.setSetCommand();
        return (sanbox2.getUtilAgent().sendSml(sml));
    }

    protected void saveResponse(Object responseObj) {
        UtilMsgSml responseSml = (UtilMsgSml)responseObj;
        // Starts at -1 because each field pre-increments the index; the port at position p uses
        // responses 5p to 5p+4, so the third port reads 10 to 14.
        int index = -1;
        S16Port port = (S16Port)sanbox2.getFirstPort();
        while (port != null) {
          index++;
          // A field is set only when its own response has error code 0; otherwise the port keeps
          // its previous value, and the index still advances so later fields stay aligned.
          if (responseSml.getResponse(index).getErrorCode() == 0)
            port.setMaxExtCredits(Integer.parseInt(
                responseSml.getResponse(index).getResponse()));
          index++;
          if (responseSml.getResponse(index).getErrorCode() == 0)
            port.setMinExtCredits(Integer.parseInt(
                responseSml.getResponse(index).getResponse()));
          index++;
          if (responseSml.getResponse(index).getErrorCode() == 0)
            port.setMaxCredits(Integer.parseInt(
                responseSml.getResponse(index).getResponse()));
          index++;
          if (responseSml.getResponse(index).getErrorCode() == 0)
            port.setPortDonatedTo(decodeCreditResp(
                responseSml.getResponse(index).getResponse()));
          index++;
          if (responseSml.getResponse(index).getErrorCode() == 0)
            port.setExtCredits(Integer.parseInt(
                responseSml.getResponse(index).getResponse()));
          port = (S16Port) sanbox2.getNextPort(port);
        }
  }

  /**
   * None means no donation and becomes -1; any other text must be an integer or
   * NumberFormatException is thrown.
   */
  private int decodeCreditResp(String creditStr) {
      if (creditStr.equals("None"))
          return -1;
      return Integer.parseInt(creditStr);
  }

  public String toString() {
    return "ExtCreditAttr: switch=" + theSwitch.getChassisName();
  }
}
