package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FwLoaderClient;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilDestination;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgFlashLoad;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Loads a new firmware image to a Sanbox chassis.
 * The image is sent in buffers of a fixed length, one flash load message at a time,
 * and the chassis is notified of progress and completion.
 */
public class FwLoader implements ChassisEventListener, UtilEventListener {

    // Max retries to perform for each chunk.
    public static final int FW_MAX_RETRYS = 2;

    /* Maximum time to wait for firmware unpack. */
    public static final long FW_UNPACK_TIMEOUT = 60000; // 1 minute.

    private UtilAgent agent;
    private byte[] image;
    private byte[] sendBuffer;
    private int seqNum;
    private UtilDestination dest;
    private int bufLen;
    private int bytesTransfered;
    private int retrys;
    private boolean loadingFirmware;
    private Timer watchdog;

    private FwLoaderClient client;

    private SanboxChassis sw;

    /**
     * Prepare firmware loader with given firmware image and Sanbox to be loaded with it.
     */
    public FwLoader(FwLoaderClient client, SanboxChassis sw, byte[] image, int bufLen) {
        super();
        this.bufLen = bufLen;

        this.image = image;
        this.sw = sw;
        // The chassis must also be a UtilDestination, and its com agent a UtilAgent, or these
        // casts throw ClassCastException.
        this.dest = (UtilDestination) sw;
        this.client = client;
        this.agent = (UtilAgent) sw.getComAgent();
    }

    /**
     * Start loading the firmware image by sending its first buffer.  Further buffers
     * are sent as each flash load message is returned.
     * @return false if a load is already in progress, the buffer length is zero or the
     * first buffer could not be sent.
     **/
    public boolean start() {
        // make sure we don't have an active download already
        if (loadingFirmware || bufLen == 0) {
            return false;
        }

        // This is set before the first send so that receiveMessage accepts the replies. Replies
        // that arrive while it is false are ignored.
        loadingFirmware = true;

        sendBuffer = new byte[bufLen];
        retrys = 0;
        bytesTransfered = 0;
        seqNum = 0;

        // Suspend the session timers of the fabric's Sanbox2 switches while loading.
        enableSessionTimer(false);

        // The image must be at least bufLen bytes long, or this copy throws
        // IndexOutOfBoundsException.
        System.arraycopy(image, 0, sendBuffer, 0, sendBuffer.length);
        UtilMsgFlashLoad msg = new UtilMsgFlashLoad(dest, this, image.length, bufLen);
        msg.setBuffer(sendBuffer);
        msg.setTimeoutValue(2000);

        boolean sent = agent.loadFirmware(msg);
        if (!sent) {
            enableSessionTimer(true);
            loadingFirmware = false;
        }
        return sent;
    }

    /**
     * Cancel the firmware download.
     */
    public void cancel() {
        if (watchdog != null) {
            watchdog.cancel();
            sw.removeChassisEventListener(this);
        }
        enableSessionTimer(true);
        loadingFirmware = false;
        sw.doFwLoadCompleteAction(FwLoaderClient.CANCELED, false);
    }

    /**
     * Determine if the firmware loader is in the middle of a firmware load.
     * @return TRUE if there is a load in progress.
     */
    public boolean isLoading() {
        return loadingFirmware;
    }

    /**
     * Callback method that is invoked after a load completes.  This method checks status of last
     * message to determine if another buffer should be sent or not.  If all buffers have been
     * received then the sw is notified of completion.
     *
     * @param message The returned message.
     */
    private void sendNextBuffer(UtilMsgFlashLoad message) {
        int status = message.getStatus();
        int bytes;
        // The next sequence number is one past the returned one. A timeout steps it back, so the
        // same slice is sent again.
        int retSeqNum = message.getSeqNum() + 1;

        // Process return status code.
        switch (status) {
        // OK
        case 0x03:
            retrys = 0;
            // Progress counts only acknowledged buffers, using the length carried back in the
            // message.
            bytesTransfered += message.getBufLen();
            break;

        // TIMEOUT
        case 0x07:
            // retrys is checked before it is incremented, so a buffer is resent up to
            // FW_MAX_RETRYS + 1 = 3 times before the load is reported as timed out.
            if (retrys > FW_MAX_RETRYS) {
                enableSessionTimer(true);
                loadingFirmware = false;
                sw.doFwLoadCompleteAction(FwLoaderClient.TIMED_OUT, false);
                return;
            }
            retrys++;
            retSeqNum--;
            break;

        default:
            enableSessionTimer(true);
            loadingFirmware = false;
            sw.doFwLoadCompleteAction(FwLoaderClient.FAILED, false);
            return;
        }

        // Inform the chassis of download progress or completion.
        sw.doFwLoadProgressAction(bytesTransfered);
        // The acknowledged lengths must add up to exactly image.length for the load to count as
        // complete.
        if (bytesTransfered == image.length) {
            // A Sanbox is done once every byte is acknowledged. A Sanbox2 stays loading until its
            // chassis event arrives or the watchdog fires after FW_UNPACK_TIMEOUT milliseconds.
            if (sw instanceof Sanbox) {
                enableSessionTimer(true);
                loadingFirmware = false;
                sw.doFwLoadCompleteAction(FwLoaderClient.SUCCEDED, true);
            } else {
                if (sw instanceof Sanbox2) {
                    // Sanbox2  - will not be considered complete until the switch sends event.
                    sw.addChassisEventListener(this);
                    watchdog = new Timer();
                    watchdog.schedule(new FwWatchdogTask(this), FW_UNPACK_TIMEOUT);
                }
            }
            return;
        }
        // increment indexes and initialize next buffer
        if (((image.length - bytesTransfered) < bufLen)) {
            bytes = (image.length - bytesTransfered);
            sendBuffer = new byte[bytes];
        } else
            bytes = bufLen;
        System.arraycopy(image, bytesTransfered, sendBuffer, 0, bytes);
        UtilMsgFlashLoad msg = new UtilMsgFlashLoad(dest, this, image.length, bytes);
        // Only the message with sequence number 0 gets the explicit timeout value, matching the
        // first send in start().
        if (retSeqNum == 0) {
            msg.setTimeoutValue(2000);
        }
        msg.setBuffer(sendBuffer);
        msg.setSeqNum(retSeqNum);

        // If the message cannot be sent, the load ends as canceled, which also re-enables the
        // session timers.
        if (!agent.loadFirmware(msg))
            cancel();
    }

    /**
     * This task runs once on the Timer's own thread, unless receiveEvent cancels the timer before
     * it fires.
     */
    static class FwWatchdogTask extends TimerTask {
        private final FwLoader loader;

        FwWatchdogTask(FwLoader loader) {
            super();
            this.loader = loader;
        }

        // Fabric firmware unpack is not considered complete until the switch can indicate that
        // the unpack was complete. The switch is unlikely to send the event if it times out
        // unpacking the image, so the load is reported as an unpack timeout.
        @Override
		public void run() {
            loader.sw.removeChassisEventListener(loader);
            loader.enableSessionTimer(true);
            loader.loadingFirmware = false;
            loader.sw.doFwLoadCompleteAction(FwLoaderClient.UNPACK_TIMED_OUT, false);
        }
    }

    /* (non-Javadoc)
     * @see com.rennemex.device.fcfabric.event.ChassisEventListener#receiveEvent
     * (com.rennemex.device.fcfabric.event.ChassisEvent)
     */
    public void receiveEvent(ChassisEvent event) {
        // Only this event type ends a Sanbox2 load. The watchdog is canceled first, so a timer
        // that has not yet fired will not also report a timeout.
        if (event.getEventType() == 284) {
            watchdog.cancel();
            sw.removeChassisEventListener(this);

            if (event.isSuccessful()) {
                sw.doFwLoadCompleteAction(FwLoaderClient.SUCCEDED, true);
            } else {
                sw.doFwLoadCompleteAction(FwLoaderClient.FAILED, false);
            }

            enableSessionTimer(true);
            loadingFirmware = false;
        }
    }

    /* (non-Javadoc)
     * @see com.rennemex.device.fcfabric.util.messages.UtilEventListener#receiveMessage
     * (com.rennemex.device.fcfabric.util.messages.UtilMessage)
     */
    public void receiveMessage(UtilMessage message) {
        // Replies that arrive after the load has ended or been canceled are dropped, so they
        // cannot restart sending.
        if ((message instanceof UtilMsgFlashLoad) && loadingFirmware)
            sendNextBuffer((UtilMsgFlashLoad) message);
    }

    public int getBytesTransfered() {
        return bytesTransfered;
    }

    /**
     * Enable or disable the session timer on every Sanbox2 switch in the fabric of the chassis.
     */
    private void enableSessionTimer(boolean applyTimer) {
        // Session timers are toggled on every Sanbox2 in the chassis's fabric, not only on the one
        // being loaded. A chassis with no fabric is left alone.
        Fabric fab = FabricList.getFabric(sw);

        if (fab != null) {
            Chassis chass = null;
            while ((chass = fab.getNextSwitch(chass)) != null) {
                if (chass instanceof Sanbox2) {
                    ((Sanbox2) chass).applySessionTimer(applyTimer);
                }
            }
        }
    }

    public int getSize() {
        if (image == null)
            return 0;
        return image.length;
    }
    
}
