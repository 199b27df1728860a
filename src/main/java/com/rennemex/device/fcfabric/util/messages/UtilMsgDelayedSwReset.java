package com.rennemex.device.fcfabric.util.messages;

/**
 * This class manages the delayed sw reset. The subcommand field for this message
 * is 0x26.
 * */
public class UtilMsgDelayedSwReset extends UtilMessage {


		// subcommand
		private static final int CMD				= 0x26;

		/**
		 * Payload layout: byte 0 is the delay, byte 1 the non-destructive reset flag, bytes 2-3
		 * reserved.
		 */
		private static final int DELAY_TIME                 = 0;
		private static final int NONDESTRUCT_RESET          = DELAY_TIME + 1;
		private static final int RESERVED			= NONDESTRUCT_RESET + 1;


		// # of bytes used for command specific data
		private static final int DATA_LEN			= 4;

		// command specific data
		private byte[] data;


		/**
		 * Message Constructor for UtilMsgDelayedSwReset object class.
		 *
		 * @param destination where the message is going
		 * @param listener callback listener registered for this message
		 */
		public UtilMsgDelayedSwReset (UtilDestination destination, UtilEventListener listener) {

			// Built on UtilMessage directly, so the argument order is (destination, subcommand,
			// listener, length), unlike the UtilMsgConfig subclasses.
			super(destination, CMD, listener, DATA_LEN);
			// A new array starts all zero. Without setDelayTime the delay goes out as 0, and byte
			// 1 and the reserved bytes are never written, so they are always sent as 0.
			data = new byte[DATA_LEN];

		}

		/**
		 * Message Constructor for UtilMsgDelayedSwReset object class.
		 *
		 * @param destination where the message is going
		 * @param listener callback listener registered for this message
		 * @param delayTime the delay time
		 */
		public UtilMsgDelayedSwReset (UtilDestination destination, UtilEventListener listener, int delayTime) {

			super(destination, CMD, listener, DATA_LEN);
			data = new byte[DATA_LEN];
			setDelayTime(delayTime);

		}


		/**
		 * Sets up command as a set command.
		 *
		 */

		public boolean setSetCommand() {

			return true;
		}

		/**
		 * Sets up command as a get command.
		 *
		 */
		public boolean setGetCommand() {

			return false;
		}

		/**
		 * Returns whether Command is Set or Get.
		 * @return Returns true if Command is Set and
		 *                false if Command is Get;
		 */
		public boolean getIsSetCommand() {

		    return true;
		}



		/**
		 * Packs this util request message into a byte buffer after setting up the subcommand
		 * and the data length of the payload before sending it off. Any set up
		 * classes overriding this method should always call the superclass's
		 * pack method first.
		 */
		public  boolean pack() {

			// must make sure UtilMessage.pack is called!
			if (!super.pack()) {
				return false;
			}

			// set up command specific fields

			// payload field
			System.arraycopy(data, 0, dataBuffer, getSendPayloadDataOffset(), DATA_LEN);

			encodeAndCalcCheckSum();

			return true;
		}

		/**
		 * Unpacks this response message from its byte buffer after
		 * sending it off and receiving the response. Any set up
		 * classes overriding this method should always call the superclass's
		 * unpack method first.
		 */
		public  boolean unpack() {

			// must call UtilMessage.unpack first!
			if (!super.unpack()) {
				return false;
			}

			// Success means getStatus() is 3. The response carries no data to read.
			if(getStatus() == 3) {


				return true;

			}

			return false;

		}

		/**
		 * Sets the delay time for the api
		 *
		 *<br> <b>ASSERTION: </b> The input parameter value must between 0 and 255.
		 *
		 * @param delay 0-255
		 */
		public void setDelayTime(int delay) {

			// The range is checked before the cast, because (byte) would silently wrap, for
			// example 256 to 0.
			if (delay < 0   || delay > 255) {

				throw new IllegalArgumentException("delay < 0 || delay > 255");
			}
			data[DELAY_TIME]    = (byte) delay;

		}

		/**
		 * Get the delay time
		 *
 		 * @return The delay time
		 */
		public int getDelayTime() {

			return data[DELAY_TIME];

		}


}
