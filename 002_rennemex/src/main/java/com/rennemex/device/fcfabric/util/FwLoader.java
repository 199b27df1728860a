package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCDiscoverer;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.FwLoadError;
import com.rennemex.device.fcfabric.event.FwLoaderEvent;
import com.rennemex.device.fcfabric.event.FwLoaderEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilDestination;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgFlashLoad;
import com.rennemex.util.ftp.FtpClient;
import com.rennemex.util.ftp.FtpClientEvent;
import com.rennemex.util.ftp.FtpClientEventListener;
import com.rennemex.util.ftp.FtpReply;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Loads firmware into a SANbox2 switch and has the switch unpack it. The image
 * is uploaded over FTP when possible, otherwise in blocks over the utility
 * agent pipe.
 */
public class FwLoader implements ChassisEventListener, UtilEventListener,
	FtpClientEventListener {

    /*
     * States of the loader
     */
    private static final int IDLE = 0, CONNECT = 1, FTP_UPLOAD = 2,
	    UTIL_UPLOAD = 3, REGISTER = 4, UNPACK = 5, UNREGISTER = 6,
	    CANCEL = 7, CLEANUP = 8;

    /*
     * Poll filters to put in place during the flash load.
     */
    private static int fwLoadPollFilter[] = new int[] { 0xd4, 0xf0 };

    /*
     * Set when the loader is starting; cleared when the load finishes.
     */
    private int state = IDLE;

    /*
     * count of bad-block retransmissions allowed during a UtilMsgFlashLoad
     */
    private static final int MAX_UTIL_RETRYS = 2;

    /*
     * Maximum value of a watchdog timer in milliseconds
     */
    private static final long UNPACK_TIMEOUT = (3 * 30 * 1000);

    /*
     * Default sizes for the buffer used to store image blocks sent via
     * UtilMsgFlashLoad
     */
    private static final int BUFSIZ = 1400;

    /*
     * Name of the image when it is loaded over the utility pipe
     */
    private static final String UTIL_FW_FILE_NAME = "/itasca/conf/firmware";

    /*
     * Name of the image to unpack
     */
    private String imageName;

    /*
     * Credentials to use when connecting to the FTP server running on the
     * SANbox2.
     */
    private static final String FTP_USERNAME = "images";

    /**
     * Used with FTP_USERNAME for every FTP login to the target switch.
     */
    private static final String FTP_PASSWORD = "<FTP_PASSWORD>";

    /**
     * This is the same as targetSw unless an out-of-band discovery replaced it. idle() restores it
     * in that case.
     */
    private Sanbox2 sw;

    /*
     * Switch we initially told them to load
     */
    private Sanbox2 targetSw;

    /*
     * The following fields cache information for this load.
     */
    /*
     * The image we are loading.
     */
    File imageFile;

    /*
     * Actual size of the image in bytes.
     */
    private int imageLen;

    /*
     * Quantum at which we load blocks over the pipe.
     */
    private int bufLen;

    /*
     * The buffer currently loading a block from the image
     */
    private byte[] buffer;

    /*
     * amount so far transmitted to the blade
     */
    private int bytesSent;

    /*
     * The image itself, wrapped in buffered streams for efficiency.
     */
    private BufferedInputStream image;

    /*
     * The destination we send flash load messages to. Typically the
     * Sanbox2.
     */
    private UtilDestination dest;

    /*
     * The utility agent instance we use for communications. Typically the
     * Sanbox2's agent.
     */
    private UtilAgent agent;

    /*
     * Registered event listeners
     */
    private ArrayList eventListeners = new ArrayList();

    /*
     * FTP client we'll use if the switch responds correctly.
     */
    FtpClient ftpClient;

    /*
     * Number of consecutive resends of a block during the UTIL pipe upload.
     */
    private int retrys;

    /*
     * Watchdog timer started while waiting for the image unpack to finish.
     */
    private Timer watchdog;

    /** Fabric to which we are applying the firmware */
    Fabric fabric;

    /**
     * Remembered from goIdle to idle
     */
    private ErrorType exiterror;

    /**
     * Constructor
     * 
     * @param sw
     *                The switch for which this instance will use to load
     *                firmware.
     * @param imageFile
     *                The firmware image.
     */
    public FwLoader(Sanbox2 sw, File imageFile) throws FileNotFoundException {
	// targetSw stays the switch that was passed in, so idle() can return to its agent after an
	// out-of-band session.
	this.targetSw = sw;
	this.sw = sw;
	this.imageFile = imageFile;
	// The size is read once here, and the pipe upload counts bytesSent against it.
	this.imageLen = (int) imageFile.length();
	bufLen = BUFSIZ;
	dest = sw;
	agent = (UtilAgent) sw.getComAgent();
	fabric = FabricList.getFabric(sw);
    }

    /**
     * Start processing the image. This is an asynchronous request.
     */
    public void start() {
	// The check and the set are done under one lock, so only one concurrent start() begins a load.
	synchronized (this) {
	    if (state != IDLE)
		return;
	    state = CONNECT;
	}
	// Quiet the fabric during the run.
	quietFabric(true);

	chooseConnection();
    }

    /**
     * Chose the connection to use. If we discovered the sw by IP, then try FTP
     * first. If that fails go to utility agent.
     */
    private void chooseConnection() {
	// A switch not discovered by IP is first tried out of band so FTP can still be used. Failing
	// that, the load goes over the pipe.
	if (sw.getDiscoveredByIpAddress()) {
	    tryFtpConnect();
	} else {
	    tryOobConnect();
	}
    }

    /**
     * Connect out of band. This opens a new agent to the sw's IP address and
     * discovers the sw through it so we can attempt the FTP load.
     */
    private void tryOobConnect() {
	/*
	 * The new agent logs in with the fabric's user name and password.
	 */
	UtilAgent newAgent = new UtilAgent(sw.getIpInfo().getIpAddress());
	newAgent.getLoginInfo().setUsername(fabric.getUserName());
	newAgent.getLoginInfo().setPassword(fabric.getPassword());
	newAgent.startMessageThread();

	/*
	 * Try a discover. Make sure we get a SanboxChassis out of this.
	 */
	Chassis result;
	// The discovered chassis must be a SanboxChassis equal to the original switch before its agent
	// replaces the current one.
	if (((result = new FCDiscoverer().DiscoverSwitch(newAgent).getChassis()) != null)
		&& (result instanceof SanboxChassis) && (result.equals(sw))) {
	    // OOB discovery has succeeded, so try to do FTP load.
	    agent = newAgent;
	    sw = (Sanbox2) result;
	    agent.setConnectionWwnAndFcAddress(sw.getWWName(), sw.getFcAddress());
	    ((Sanbox2Sml) sw).updateSessionTs();
	    tryFtpConnect();
	} else {
	    // discovery failed, kill new agent and try pipe load
	    newAgent.die();
	    // The unused agent is stopped before falling back, so no extra session stays open.
	    startUtilUpload();
	}
    }

    /**
     * Cancel an ongoing load. During an FTP upload the transfer itself is
     * cancelled; otherwise the loader is put into the CANCEL state and stops
     * at its next step.
     */
    public synchronized void cancel() {
	// Cancelling the FTP transfer makes put() return, and finishFtpUpload then ends the load with
	// the same cancel error (11).
	if (state == FTP_UPLOAD && ftpClient != null) {
	    // Just cancel the upload as things are.
	    ftpClient.cancel();
	    // DO NOT set the state, since the upload will complete.
	} else {
	    // Cancel the load
	    state = CANCEL;
	}
    }

    /**
     * Handle a cancel request that took place synchronously.
     * 
     * @return true if a cancel is waiting
     */
    private synchronized boolean handleCancel() {
	// Each step calls this first, so a cancel set on another thread takes effect at the next step
	// boundary. A true result means goIdle has started and the caller must stop.
	if (state == CANCEL) {
	    goIdle(new FwLoadError(11));
	    return true;
	} else if (state == CLEANUP) {
	    return false;
	} else {
	    return false;
	}
    }

    /**
     * Connect via FTP to the target sw. If that fails, fall back to the
     * utility pipe.
     */
    private void tryFtpConnect() {
	if (handleCancel())
	    return;
	try {
	    // Both success paths log in to targetSw's address. The out-of-band path only changes the
	    // agent used for the switch commands.
	    ftpClient = new FtpClient(targetSw.getIpInfo().getIpAddress(),
		    FTP_USERNAME, FTP_PASSWORD);
	} catch (Exception e) {
	    // FTP connect failed; load over the utility pipe instead.
	    startUtilUpload();
	    return;
	}
	// FTP connect worked.
	startFtpUpload();
    }

    /**
     * Kicks off the ftp upload by doing an explicit request for admin from the
     * firmware.
     */
    private void startFtpUpload() {
	if (handleCancel())
	    return;
	// The state is set before requesting admin, because the admin-answered event is routed by
	// state.
	state = FTP_UPLOAD;
	sw.addChassisEventListener(this);
	sw.requestAdmin();
    }

    /**
     * Execute an upload of the firmware. This is called after a successful
     * admin request and therefore we can assume that our FTP client is good to
     * go.
     */
    private void ftpUpload() {
	if (handleCancel())
	    return;
	// Tell the world that we are going to start the download.
	fireEvent(6005, null, true);
	// The switch unpacks the image under the uploaded file's own name.
	imageName = imageFile.getName();
	ftpClient.addEventListener(this);
	ftpClient.setType("bin");
	// put() blocks, so it runs on its own thread and finishFtpUpload is called from there.
	Thread upload = new Thread() {
	    @Override
	    public void run() {
		FtpReply reply = ftpClient.put(imageFile);
		finishFtpUpload(reply);
	    }
	};
	upload.start();
    }

    /**
     * Finish FTP upload. This is called when the upload ends.
     * 
     * @param reply
     *                the final reply of the FTP transfer.
     */
    final void finishFtpUpload(FtpReply reply) {
	ftpClient.removeEventListener(this);
	ftpClient.close();
	// ftpClient is cleared so that a later cancel() sets the CANCEL state instead of cancelling a
	// closed client.
	ftpClient = null;
	// These are the standard FTP reply codes: 426 means the transfer was aborted (reported as a
	// cancel), and 226 means it completed.
	if (reply.getCode() == 426) {
	    // cancelled
	    goIdle(new FwLoadError(11));
	} else if (reply.getCode() != 226) {
	    goIdle(new FwLoadError(14, reply.toString()));
	} else {
	    // Our next step is to await the stuff on the other end.
	    registerForUnpackComplete();
	}
    }

    /**
     * Starts the fw upload to the sw over the IPC pipe
     */
    private void startUtilUpload() {
	if (handleCancel())
	    return;
	state = UTIL_UPLOAD;
	sw.addChassisEventListener(this);
	sw.requestAdmin();
    }

    /**
     * Sends the first block of data.
     */
    private void sendFirstBlock() {
	if (handleCancel())
	    return;
	// Tell the world that we are going to start the download.
	fireEvent(6005, null, true);
	bytesSent = 0;
	// An image sent over the pipe lands at this fixed path, and the unpack step uses that path.
	imageName = UTIL_FW_FILE_NAME;
	buffer = new byte[bufLen];
	try {
	    image = new BufferedInputStream(new FileInputStream(imageFile));
	    image.read(buffer);
	} catch (IOException e) {
	    goIdle(new FwLoadError(e.toString()));
	    return;
	}
	UtilMsgFlashLoad firstBlock = new UtilMsgFlashLoad(dest, this,
		imageLen, bufLen);
	firstBlock.setBuffer(buffer);
	/*
	 * Allow extra time for the reply to the first block.
	 */
	firstBlock.setTimeoutValue(2000);
	agent.loadFirmware(firstBlock);
    }

    /**
     * The previous block has been sent. Load the next one.
     * 
     * @param complete --
     *                The message which was completed. This contains the
     *                sequence number of the completed transfer.
     */
    private void sendNextBlock(UtilMsgFlashLoad complete) {
	// A successful block advances the sequence number by one. A block that got status 107 is
	// followed by a message that reuses its number.
	int seqNum = complete.getSeqNum() + 1;
	/*
	 * At this point we are done with the completed buffer (either through
	 * having sent it or because it failed.)
	 */
	if (complete.getStatus() != 103) {
	    if (complete.getStatus() != 107) {
		goIdle(new FwLoadError(14));
		return;
	    }
	    /*
	     * In this case, we resend under the old sequence number (decrement
	     * seqNum). We track the number of times we resend, and eventually
	     * give up. The retry counter is zeroed after each block that gets
	     * through.
	     */
	    if (retrys > MAX_UTIL_RETRYS) {
		goIdle(new FwLoadError(12));
		return;
	    } else {
		retrys++;
		seqNum--;
	    }
	} else {
	    // Reset retries.
	    retrys = 0;
	    // Only successful blocks count toward completion.
	    bytesSent += complete.getBufLen();
	}
	fireEvent(6000, new Long(bytesSent), true);
	/*
	 * Are we done?
	 */
	if (bytesSent == imageLen) {
	    registerForUnpackComplete();
	} else {
	    /*
	     * If the next block is only a partial block, we set up the size of
	     * the message before we create it. We have to change both the
	     * actual buffer and the actual size.
	     */
	    if (imageLen - bytesSent < bufLen) {
		bufLen = (imageLen - bytesSent);
		buffer = new byte[bufLen];
	    }
	    try {
		// A resent block keeps the bytes already in the buffer.
		if (retrys == 0)
		    image.read(buffer);
	    } catch (IOException e) {
		goIdle(new FwLoadError(14, e.toString()));
		return;
	    }
	    UtilMsgFlashLoad nextBlock = new UtilMsgFlashLoad(dest, this,
		    imageLen, bufLen);
	    // A message carrying sequence number 0 gets the same longer timeout as the first block.
	    if (seqNum == 0) {
		nextBlock.setTimeoutValue(2000);
	    }
	    nextBlock.setBuffer(buffer);
	    nextBlock.setSeqNum(seqNum);
	    if (!agent.loadFirmware(nextBlock)) {
		goIdle(new FwLoadError(14));
	    }
	}
    }

    /**
     * Registers for the image unpack complete notification.
     */
    private void registerForUnpackComplete() {
	if (handleCancel())
	    return;
	state = REGISTER;
	((Sanbox2Sml) sw).registerForImageUnpackNotification(true);
    }

    /**
     * Unpacks the image. We assume we have the Admin mutex.
     */
    private void unpackImage() {
	if (handleCancel())
	    return;
	// The state is set before unpacking, so the events that follow are handled only in UNPACK.
	state = UNPACK;
	// Tell the world that we got over the download stage.
	fireEvent(6004, null, true);
	sw.unpackFwImage(imageName);
    }

    /**
     * Quits the loader and releases the sw's admin. This includes cleaning up.
     * 
     * @param error
     *                If non-SUCCESS the error which caused it.
     */
    private synchronized void goIdle(ErrorType error) {
	/*
	 * We do not go directly to IDLE; idle() runs once the switch confirms
	 * the admin release.
	 */
	if (state != CANCEL)
	    state = CLEANUP;
	// Get rid of the buffer -- may contain the entire image as well as
	// adding pressure to the heap.
	buffer = null;
	// This is kept until idle() reports it with event 6001.
	this.exiterror = error;
	if (state == CANCEL)
	    // If cancelled, unregister first; admin is released after cleanup.
	    ((Sanbox2Sml) sw).registerForImageUnpackNotification(false);
	else
	    // Otherwise, assume that the last thing left is to release Admin.
	    sw.releaseAdmin();
    }

    /**
     * Returns to the idle state. The loader may now be started again.
     */
    private synchronized void idle() {
	sw.removeChassisEventListener(this);
	// See if we need to restore a previous connection
	if (sw != targetSw) {
	    agent.die();
	    agent = (UtilAgent) targetSw.getComAgent();
	    sw = targetSw;
	}
	quietFabric(false);
	fireEvent(6001, null, exiterror);
	exiterror = null;
	// IDLE is set last, so start() cannot begin a new load while the cleanup is still running.
	state = IDLE;
    }

    /**
     * Silences the fabric, during the firmware upgrade, or returns the fabric
     * to normal operation
     * 
     * @param quiet
     *                True to silence the fabric; false to return it to normal
     *                operation.
     */
    private void quietFabric(boolean quiet) {
	// The polling filter and session timer change together, and idle() always reverts them.
	fabric.setPollingFilter(quiet ? fwLoadPollFilter : null);
	fabric.enableSessionTimer(!quiet);
    }

    /**
     * Receive notice of chassis events
     * 
     * @throws NullPointerException
     *                 if event is null.
     */
    public void receiveEvent(ChassisEvent event) {
	switch (event.getEventType()) {
	case 238:
	    // admin request answered
	    switch (state) {
	    case FTP_UPLOAD:
		if (event.isSuccessful()) {
		    ftpUpload();
		} else {
		    goIdle(event.getErrorType());
		}
		break;
	    case UTIL_UPLOAD:
		if (event.isSuccessful()) {
		    sendFirstBlock();
		} else {
		    goIdle(event.getErrorType());
		}
		break;
	    default:
		handleCancel();
		break;
	    }
	    break;
	case 239:
	    // While cleaning up: close the OOB session if we opened one,
	    // otherwise finish.
	    if (state == CLEANUP || state == CANCEL) {
		// An out-of-band session is closed first, and idle() then runs on event 352.
		if (sw != targetSw) {
		    sw.closeMgmtSession();
		} else {
		    idle();
		}
	    }
	    break;
	case 281:
	    if (state == UNPACK) {
		// The unpack finished, so the pending timeout must not fire a second goIdle.
		watchdog.cancel();
		goIdle(event.getErrorType());
	    }
	    break;
	case 345:
	    if (state == UNPACK) {
		if (event.isSuccessful()) {
		    // Tell the world that we're about to reboot, and
		    // start the watchdog timer.
		    fireEvent(6002, null, event
			    .getErrorType());
		    // now create a watch dog timer to make sure that we don't
		    // wait forever.
		    this.watchdog = new Timer();
		    // If no unpack result arrives within UNPACK_TIMEOUT (3 × 30 × 1000 = 90000 ms), the
		    // watchdog ends the load with error 13.
		    this.watchdog.schedule(new FwWatchdogTask(this),
			    UNPACK_TIMEOUT);
		} else {
		    goIdle(event.getErrorType());
		}
	    } else {
		handleCancel();
	    }
	    break;
	case 346:
	    if (state == REGISTER) {
		// register for unpack is complete-- we can now go on.
		unpackImage();
	    } else if (state == CANCEL) {
		// cancel the registration for image unpack.
		sw.cleanupFwImage();
	    } else {
		handleCancel();
	    }
	    break;
	case 352:
	    if (state == CLEANUP || state == CANCEL) {
		idle();
	    }
	    break;
	case 381:
	    if (state == CANCEL) {
		sw.releaseAdmin();
	    }
	    break;
	default:
	    break;
	}
    }

    /**
     * Receive events from the FTP client
     */
    public void receiveEvent(FtpClientEvent event) {
	switch (event.getType()) {
	case 0:
	    /*
	     * Upload status; just pass it up.
	     */
	    fireEvent(6000, event.getValue(), true);
	    break;
	default:
	    break;
	}
    }

    /**
     * Receives UtilMsgFlashLoads which are completed.
     */
    public void receiveMessage(UtilMessage message) {
	if (handleCancel())
	    // Do not deliver the message
	    return;
	// Flash-load completions are acted on only during the pipe upload. Any other message is
	// dropped.
	if (state == UTIL_UPLOAD && message instanceof UtilMsgFlashLoad) {
	    sendNextBlock((UtilMsgFlashLoad) message);
	}
    }

    /**
     * Adds an object to the list of event listeners.
     * 
     * @param listener
     *                listener to be added
     */
    public void addEventListener(FwLoaderEventListener listener) {
	if (listener == null)
	    return;
	synchronized (eventListeners) {
	    if (!eventListeners.contains(listener)) {
		eventListeners.add(listener);
	    }
	}
    }

    /**
     * Removes an object from the list of event listeners.
     * 
     * @param listener
     *                listener to be removed
     */
    public void removeEventListener(FwLoaderEventListener listener) {
	if (listener == null)
	    return;
	synchronized (eventListeners) {
	    if (eventListeners.contains(listener)) {
		eventListeners.remove(listener);
	    }
	}
    }

    /**
     * Fires an event to all listeners which have registered.
     * 
     * @param type
     *                event type
     * @param parameter
     *                data carried by the event
     * @param status
     *                true if successful
     */
    public void fireEvent(int type, Object parameter, boolean status) {
	FwLoaderEvent event = new FwLoaderEvent(this, type, parameter, status);
	fireEvent(event);
    }

    /**
     * Fires an event to all listeners which have registered.
     * 
     * @param type
     *                event type
     * @param parameter
     *                data carried by the event
     * @param errorType
     *                given an error type
     */
    public void fireEvent(int type, Object parameter, ErrorType errorType) {
	FwLoaderEvent event = new FwLoaderEvent(this, type, parameter, errorType);
	fireEvent(event);
    }

    /**
     * Dispatches an event to all listeners.
     * 
     * @param event
     *                to be sent to the listeners
     */
    public void fireEvent(FwLoaderEvent event) {
	List listeners;
	synchronized (eventListeners) {
	    // Listeners are called on a copy, outside the lock, so a listener may add or remove
	    // listeners while an event is being delivered.
	    listeners = (ArrayList) eventListeners.clone();
	}
	Iterator iter = listeners.iterator();
	while (iter.hasNext()) {
	    FwLoaderEventListener current = (FwLoaderEventListener) iter.next();
	    current.receiveEvent(event);
	}
    }

    /**
     * Timer task which fails the load if the image unpack does not finish in
     * time.
     */
    static class FwWatchdogTask extends TimerTask {
	private final FwLoader loader;

	FwWatchdogTask(FwLoader loader) {
	    this.loader = loader;
	}

	@Override
	public void run() {
	    // The unpack did not complete before the timeout.
	    loader.goIdle(new FwLoadError(13));
	}
    }

}
