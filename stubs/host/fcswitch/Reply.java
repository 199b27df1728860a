package fcswitch;

import com.rennemex.device.fcfabric.util.messages.UtilDestination;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;

/**
 * Part of the fcswitch stand-in: encodes a switch's answer with the library's own message
 * framing (UtilMessage.pack: header, data length padded to 4, checksum), echoing the request's
 * command and sequence number and carrying the answering switch's FC address.
 */
class Reply extends UtilMessage {

   private final byte[] payload;
   private final int errorCode;

   Reply(final SwitchModel from, final boolean version0, int command, int seq, byte[] payload, int errorCode) {
      super(new UtilDestination() {
         public int getFcAddress() { return from.getFcAddress(); }
         public boolean isReachable() { return true; }
         public boolean useVersion_0() { return version0; }
      }, command, null, payload.length);
      seqNumber = seq;
      this.payload = payload;
      this.errorCode = errorCode;
   }

   /** the bytes to send */
   byte[] encode() {
      pack();
      int offset = getSendPayloadDataOffset();
      if (offset > 0) {
         System.arraycopy(payload, 0, dataBuffer, offset, payload.length);
      }
      dataBuffer[UM_STATUS_FLAG] = (byte) errorCode;
      encodeAndCalcCheckSum();
      byte[] out = new byte[getBufferLength() + 4];
      System.arraycopy(dataBuffer, 0, out, 0, out.length);
      return out;
   }

   public boolean setSetCommand() { return false; }
   public boolean setGetCommand() { return false; }
   public boolean getIsSetCommand() { return false; }
}
