/*
 * Command-line driver that sends util requests to one switch named by IP or host name and prints
 * each reply. main turns the arguments into a message number, plus SML commands for number 15. The
 * constructor maps that number to request flags, and pollSwitch loops, queuing each flagged
 * request through the UtilAgent and clearing its flag. Replies arrive in receiveMessage, which
 * prints them, records the responding FC address and port count on the shared TestSwitch, and may
 * set flags again or queue follow-up set requests. The loop ends once the agent's queue size has
 * stayed unchanged for more than five seconds, and a reply with a status other than 3 exits the
 * program.
 */
package com.rennemex.device.fcfabric.util.messages;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Vector;

public class TestUtil implements UtilEventListener {

	boolean			getSml					= false;
	boolean			setPortSpeed			= false;

	/**
	 * Each get* flag asks for one query: pollSwitch sends it on its next pass and clears it, so it
	 * goes out once unless receiveMessage sets it again.
	 */
	boolean			getVersion				= false;
	boolean			getSnmp					= false;
	boolean			getIpConfig				= false;
	boolean			getGetAllSwitchCounters	= false;
	boolean			getGetAllPortCounters	= false;
	boolean			getGetPortStates		= false;
	boolean			getZoningType			= false;
	boolean			getChassisType			= false;
	boolean			getTopology				= false;
	boolean			getChassisStatus		= false;
	boolean			getActiveSwitchParams	= false;
	boolean			getAllPortSpeeds		= false;
	boolean			getEPortTopology		= false;
	boolean			scanningNameServer		= false;
	boolean			stopNameServer			= false;
	/**
	 * Becomes true once the first configuration-parameters reply has queued the offline set, so
	 * later replies of that type take the online branch instead.
	 */
	boolean			sentPending				= false;
	UtilAgent		agent;
	static final int	MAX_SWITCHES		= 2;

	TestSwitch		testSwitch				= null;

	int				switchToPoll			= 0;

	/**
	 * Starts true, so the SNMP set branch in receiveMessage is skipped; sentSetIpConfig starts
	 * false, so the first IP config reply does queue a set.
	 */
	boolean			sentSetSnmp				= true;
	boolean			sentSetIpConfig			= false;
	boolean			sentSetPortSpeed		= true;
	boolean			getActiveSwitchParams2	= false;
	boolean			setChassisOnline		= false;
	/**
	 * Start address for each name-server get-all-next request; it begins at 0 and each reply
	 * replaces it with the port address it returned.
	 */
	int				currentNameServerFcAddress	= 0;
  /**
   * Holds -1 until the first name-server reply arrives, then that reply's port address, which
   * marks where the scan began.
   */
  int firstNameServerFcAddress = -1;
	/**
	 * Idle detection for pollSwitch: inactive is set on the first pass that leaves the queue size
	 * unchanged, and firstInactiveLoop records when that happened.
	 */
	boolean         inactive = false;
	Date            firstInactiveLoop;
	
	/**
	 * Holds the SML command strings and is only assigned for message 15, the only case that sets
	 * getSml.
	 */
	Vector			sml						= null;

	/**
	 * If the address can't be resolved, agent stays null and pollSwitch returns at once, because
	 * its loop runs only while agent is non-null.
	 */
	public TestUtil(Integer messageNum, String ip, Vector smlCommands) {
		try {
			agent = new UtilAgent(InetAddress.getByName(ip));
      testSwitch = new TestSwitch();
      agent.startMessageThread();
		} catch (java.net.UnknownHostException e) {
			agent = null;
		}
		// Numbers 0 to 16 pick requests, and some pick more than one: 4 and 15 also set
		// getVersion. Any other number, such as 99, sets twelve flags, but not port speed, the
		// second parameters request, SML or E-port topology.
		switch (messageNum.intValue()) {
			case 0 :
				getVersion = true;
				break;
			case 1 :
				getSnmp = true;
				break;
			case 2 :
				getIpConfig = true;
				break;
			case 3 :
				getGetAllSwitchCounters = true;
				break;
			case 4 :
				// getVersion is set as well, so that a version reply fills in the port count the
				// port-counter step waits for.
				getGetAllPortCounters = true;
				getVersion = true;
				break;
			case 5 :
				getGetPortStates = true;
				break;
			case 6 :
				getZoningType = true;
				break;
			case 7 :
				getChassisType = true;
				break;
			case 8 :
				getTopology = true;
				break;
			case 9 :
				getChassisStatus = true;
				break;
			case 10 :
				getActiveSwitchParams = true;
				break;
			case 11 :
				scanningNameServer = true;
				break;
			case 12 :
				getAllPortSpeeds = true;
				break;
			case 13 :
				setPortSpeed = true;
				break;
			case 14 :
				getActiveSwitchParams2 = true;
				break;
			case 15 :
				getSml = true;
				getVersion = true;
				sml = smlCommands;
				break;
			case 16 :
				getEPortTopology = true;
				break;
			default :
				getVersion = true;
				getSnmp = true;
				getIpConfig = true;
				getGetAllSwitchCounters = true;
				getGetAllPortCounters = true;
				getGetPortStates = true;
				getZoningType = true;
				getChassisType = true;
				getTopology = true;
				getChassisStatus = true;
				getActiveSwitchParams = true;
				scanningNameServer = true;
				break;
		}
	}

	static final int PAUSE = 5;
	/**
	 * Busy-loops without sleeping, and each pass sends whatever flags are set at that moment.
	 * receiveMessage can set flags again between passes, which is how the name-server scan and the
	 * repeated SNMP read get sent.
	 */
	public void pollSwitch() {
		int numberOfPollSwitches = 0;
    while (agent != null) {
      // Queue size taken before this pass queues anything and compared at the end of the pass, to
      // tell whether the pass was active.
      int queueSize = agent.getQueueSize();
			// Queues three set requests in one pass, giving ports 0, 1 and 2 the speed codes 1, 2
			// and 0.
			if (setPortSpeed) {
				System.out.println("sending out util msgs to set port speed: ");
				UtilMsgSetPortSpeedReq msg = new UtilMsgSetPortSpeedReq(
						testSwitch, this);
				msg.setPortNumber((byte) 0);
				msg.setPortSpeed((byte) 1);
				agent.setPortSpeed(testSwitch, this, msg);
				System.out.println("setting port zero to 1gb");
				UtilMsgSetPortSpeedReq msg1 = new UtilMsgSetPortSpeedReq(
						testSwitch, this);
				msg1.setPortNumber((byte) 1);
				msg1.setPortSpeed((byte) 2);
				agent.setPortSpeed(testSwitch, this, msg1);
				System.out.println("setting port one to 2gb");
				UtilMsgSetPortSpeedReq msg2 = new UtilMsgSetPortSpeedReq(
						testSwitch, this);
				msg2.setPortNumber((byte) 2);
				msg2.setPortSpeed((byte) 0);
				agent.setPortSpeed(testSwitch, this, msg2);
				System.out.println("setting port two to auto-sense");
				setPortSpeed = false;
			}
			if (getVersion) {
				agent.getVersion(testSwitch, this);
				getVersion = false;
			}
			if (getActiveSwitchParams) {
				agent.getActiveSwitchConfigurationParameters(
						testSwitch, this);
				getActiveSwitchParams = false;
			}
			if (getActiveSwitchParams2) {
				System.out
						.println("going to getActiveSwitchConfigurationParameters");
				agent.getActiveSwitchConfigurationParameters(
						testSwitch, this);
				getActiveSwitchParams2 = false;
				// Lets receiveMessage follow the offline set with an online set when the reply
				// comes back.
				setChassisOnline = true;
			}
			if (getChassisStatus) {
				agent.getChassisStatus(testSwitch, this);
				getChassisStatus = false;
			}
			if (getIpConfig) {
				agent.getIpConfig(testSwitch, this);
				getIpConfig = false;
			}
      if (getEPortTopology) {
        agent.getEPortTopology(testSwitch, this, 0, (short)0);
        getEPortTopology = false;
			}
      if (getSnmp) {
        agent.getSnmpConfig(testSwitch, this);
        getSnmp = false;
			}
			if (getGetAllSwitchCounters) {
				agent.getAllSwitchInternalCounters(testSwitch, this);
				getGetAllSwitchCounters = false;
			}
			// waits until the port count is known from the version response
			if (getGetAllPortCounters && testSwitch.getNumberOfPorts() > 0) {
				for (byte x = 0; x < testSwitch.getNumberOfPorts(); x++) {
					agent.getAllPortCounters(testSwitch, this, x);
				}
				getGetAllPortCounters = false;
			}
			if (getAllPortSpeeds) {
				agent.getAllPortSpeeds(testSwitch, this);
				getAllPortSpeeds = false;
			}
			if (getGetPortStates) {
				agent.getAllPortsStates(testSwitch, this);
				getGetPortStates = false;
			}
			if (getZoningType) {
				agent.getZoningType(testSwitch, this);
				getZoningType = false;
			}
			if (getChassisType) {
				agent.getOperationalChassisMode(testSwitch, this);
				agent.getAdminChassisMode(testSwitch, this);
				getChassisType = false;
			}
			if (getTopology) {
				agent.getTopology(testSwitch, this, 0);
				getTopology = false;
			}
			if (getSml) {
				UtilMsgSml msg = new UtilMsgSml(testSwitch, this);
				// sml is non-null here because the constructor assigns it in the same case that
				// sets getSml; an empty vector sends a message with no commands.
				for (int x = 0; x < sml.size(); x++) {
					msg.addSmlCommand((String) sml.elementAt(x));
				}
				agent.sendSml(msg);

				getSml = false;
				System.out.println("sml queued");
			}
			// Only one name-server request is outstanding at a time: the flag is cleared here and
			// set again by receiveMessage after each reply, until stopNameServer is set.
			if (scanningNameServer && !stopNameServer) {
				agent.getNameServerGetAllNext(testSwitch, this,
						currentNameServerFcAddress);
				scanningNameServer = false;
			}
			// If a pass changes the queue size, the idle timer resets. The first unchanged pass
			// starts the timer, and later unchanged passes exit once more than 5000 ms have
			// passed; for example, a queue left at 0 from time 0 ends the loop on the first pass
			// after 5001 ms.
			if (queueSize != agent.getQueueSize()) {
				inactive = false;
			} else if (!inactive) {
				firstInactiveLoop = new Date();
				inactive = true;
			} else {
				Date rightNow = new Date();
				long delta = rightNow.getTime() - firstInactiveLoop.getTime();
				if (delta > 5000)
				{
					System.out.println("3 seconds of inactivity. We're done.");
					break;
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.rennemex.device.fcfabric.util.messages.UtilEventListener#receiveMessage(com.rennemex.device.fcfabric.util.messages.UtilMessage)
	 */
	public void receiveMessage(UtilMessage msg) {
		// Only status 3 is handled as a reply. Each instanceof test runs on its own, and the
		// fields written here are the ones pollSwitch reads on its next pass.
		if (msg.getStatus() == 3) {
			msg.getSendPacket();

			System.out.println("Message sent to/from fcAddr="
					+ Integer.toHexString(msg.getSendFcAddr()));
			if (msg instanceof UtilMsgVersionReq) {
				UtilMsgVersionReq myMsg = (UtilMsgVersionReq) msg;
				System.out.println(myMsg);
				testSwitch.setFcAddress(myMsg.getResponseFcAddress());
				// Chassis types 0 and 16 give 16 ports, 2 gives 8 and 32 gives 32. Any other type
				// only prints a warning and leaves the port count as it was.
				switch (myMsg.getChassisType()) {
					case 0 :
					case 16 :
						testSwitch.setNumberOfPorts(16);
						break;
					case 2 :
						testSwitch.setNumberOfPorts(8);
						break;
					case 32 :
						testSwitch.setNumberOfPorts(32);
						break;
					default :
						System.out.println("UNKNOWN CHASSIS TYPE!\n");
				}
			}
			if (msg instanceof UtilMsgSetPortSpeedReq) {
				UtilMsgSetPortSpeedReq myMsg = (UtilMsgSetPortSpeedReq) msg;

				System.out.println(myMsg);
			}
			if (msg instanceof UtilMsgChassisStatusReq) {
				UtilMsgChassisStatusReq myMsg = (UtilMsgChassisStatusReq) msg;
				System.out.println(myMsg);
				testSwitch.setFcAddress(myMsg.getResponseFcAddress());
			}
			if (msg instanceof UtilMsgEPortTopology) {
        UtilMsgEPortTopology myMsg = (UtilMsgEPortTopology) msg;
				System.out.println(myMsg);
			}
			if (msg instanceof UtilMsgAllPortSpeedsReq) {
				UtilMsgAllPortSpeedsReq myMsg = (UtilMsgAllPortSpeedsReq) msg;

				System.out.println(myMsg);
				testSwitch.setFcAddress(myMsg.getResponseFcAddress());

			}
			if (msg instanceof UtilMsgSwitchConfigurationParameters) {
				System.out
						.println("got a UtilMsgSwitchConfigParameters msg");
				UtilMsgSwitchConfigurationParameters myMsg = (UtilMsgSwitchConfigurationParameters) msg;

				System.out.println(myMsg);
				testSwitch.setFcAddress(myMsg.getResponseFcAddress());
				
				// Runs for message 10 as well as 14. The first reply is changed in place to admin
				// mode 2 and sent back as the offline set, but only message 14 has
				// setChassisOnline set for the mode-1 set that follows.
				if (!sentPending) {
					System.out.println("going to set chassis offline");
					myMsg.setAdminChassisMode((byte) 2);
					agent.setActiveSwitchConfigurationParameters(testSwitch,
							this, myMsg);
					sentPending = true;
				}
				// The online set goes out on the reply to the offline set, so the reply object is
				// not queued a second time while its first set is still in flight.
				else if (setChassisOnline) {
					System.out.println("going to set chassis online");
					myMsg.setAdminChassisMode((byte) 1);
					agent.setActiveSwitchConfigurationParameters(testSwitch,
							this, myMsg);
					setChassisOnline = false;
				}
			}
			if (msg instanceof UtilMsgSnmpConfig) {
				UtilMsgSnmpConfig myMsg = (UtilMsgSnmpConfig) msg;
				System.out.println(myMsg);
				testSwitch.setFcAddress(myMsg.getResponseFcAddress());

				// When this runs, it rewrites the reply's fields and sends it back as a set, then
				// sets getSnmp so pollSwitch reads the values back. The trap address is null if
				// the local host can't be resolved.
				if (!sentSetSnmp) {
					myMsg.setName("Sample Name");
					myMsg.setContact("Contact Splat");
					myMsg.setLocation("Eden Prairie");
					myMsg.setDoAuthTrap(123);
					InetAddress ia = null;
					try {
						ia = InetAddress.getLocalHost();
					} catch (java.net.UnknownHostException ex) {
					}
					myMsg.setTrapAddress(ia);
					agent.setSnmpConfig(testSwitch, this, myMsg);
					sentSetSnmp = true;
					getSnmp = true;
				}
			}
			if (msg instanceof UtilMsgIpConfig) {
				UtilMsgIpConfig myMsg = (UtilMsgIpConfig) msg;
				System.out.println(myMsg);
				testSwitch.setFcAddress(myMsg.getResponseFcAddress());
				// The first IP config reply queues a set with an ARP timeout of 20000 and then a
				// fresh get to read it back. sentSetIpConfig stops the reply to that get from
				// starting another set.
				if (!sentSetIpConfig) {
					myMsg.setArpTimeout(20000);
					agent.setIpConfig(testSwitch, this, myMsg);
					sentSetIpConfig = true;
					agent.getIpConfig(testSwitch, this);
				}
			}
			if (msg instanceof UtilMsgGetAllSwitchInternalCounters) {
				UtilMsgGetAllSwitchInternalCounters myMsg = (UtilMsgGetAllSwitchInternalCounters) msg;
				System.out.println(myMsg);
				// Builds one line with a leading space and a trailing colon for each counter; for
				// example, counters [5, 7] print as " 5: 7:" followed by a blank line.
				int array[] = myMsg.getCounterArrayCopy();
				String val = new String();
				for (int i = 0; i < array.length; i++) {
					val += new String(" " + array[i] + ":");
				}
				val += "\n";
				System.out.println(val);
				testSwitch.setFcAddress(myMsg.getResponseFcAddress());
			}
			if (msg instanceof UtilMsgGetAllPortCounters) {
				UtilMsgGetAllPortCounters myMsg = (UtilMsgGetAllPortCounters) msg;
				System.out.println(myMsg);
				long array[] = myMsg.getCounterArrayCopy();
				String val = new String();
				for (int i = 0; i < array.length; i++) {
					val += new String(" " + array[i] + ":");
				}
				val += "\n";
				System.out.println(val);
				testSwitch.setFcAddress(myMsg.getResponseFcAddress());
			}
			if (msg instanceof UtilMsgAllPortsStates) {
				UtilMsgAllPortsStates myMsg = (UtilMsgAllPortsStates) msg;
				System.out.println(myMsg);
				testSwitch.setFcAddress(myMsg.getResponseFcAddress());
			}
			if (msg instanceof UtilMsgZoningTypeReq) {
				UtilMsgZoningTypeReq myMsg = (UtilMsgZoningTypeReq) msg;
				System.out.println(myMsg);
				testSwitch.setFcAddress(myMsg.getResponseFcAddress());
			}
			if (msg instanceof UtilMsgChassisMode) {
				UtilMsgChassisMode myMsg = (UtilMsgChassisMode) msg;
				System.out.println(myMsg);
				testSwitch.setFcAddress(myMsg.getResponseFcAddress());
			}
			if (msg instanceof UtilMsgTopologyReq) {
				UtilMsgTopologyReq myMsg = (UtilMsgTopologyReq) msg;
				System.out.println(myMsg);
				testSwitch.setFcAddress(myMsg.getResponseFcAddress());
			}
			if (msg instanceof UtilMsgSml) {
				UtilMsgSml myMsg = (UtilMsgSml) msg;
        System.out.println(myMsg);
      }
      if (msg instanceof UtilMsgNameServerGetAllNextFabricUnzoned) {
        UtilMsgNameServerGetAllNextFabricUnzoned myMsg =
              (UtilMsgNameServerGetAllNextFabricUnzoned) msg;  
        // Each reply's port address becomes the start of the next request. For example, replies at
        // 0x10100, 0x10200 and then 0x10100 again record the first one, move on, and then set
        // stopNameServer.
        currentNameServerFcAddress = myMsg.getPortAddress();
        // The scan wraps round to the first entry, which ends it.
        if (firstNameServerFcAddress == -1)
          firstNameServerFcAddress = currentNameServerFcAddress;
        else if (currentNameServerFcAddress == firstNameServerFcAddress)
          stopNameServer = true;
        System.out.println(myMsg);
        testSwitch.setFcAddress(myMsg.getResponseFcAddress());
        scanningNameServer = true;
			}
		}
		else {
			// Any status other than 3 prints the raw data and status text and ends the whole
			// process, so one failed request ends the test.
			System.out.println ( msg.rawDataString ( ) );
			
			System.out.println("Message errored out = " + msg.getStatusStr());
      System.exit(0);
		}
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		System.out.println("Start testUtil");
		Integer msgNum = null;
		Vector smlCommands = new Vector();

		// args[0] is the switch address and args[1] the message number, and new Integer throws
		// NumberFormatException if it isn't numeric.
		if (args.length < 2) {
			System.out
					.println("USAGE: TestUtil ipAddress messageNumber (sml if needed)");
			System.exit(0);
		}
		if (args[1] != null) {

			msgNum = new Integer(args[1]);
		}
		// Message 15 needs at least one more argument: "host 15 cmdA cmdB" gives the commands
		// [cmdA, cmdB], while "host 15" prints the usage text and exits.
		if (msgNum.intValue() == 15) {
			if (args.length >= 3) {
				for (int x1 = 2; x1 < args.length; x1++) {
					smlCommands.add(args[x1]);
				}
			}
			else
			{
				System.out
				.println("USAGE: TestUtil ipAddress messageNumber (sml if needed)");
				System.exit(0);
			}
		}
		TestUtil test = new TestUtil(msgNum, args[0], smlCommands);
		test.pollSwitch();
		// The agent's threads would keep the program running once the polling is done.
		System.exit(0);
	}

}
