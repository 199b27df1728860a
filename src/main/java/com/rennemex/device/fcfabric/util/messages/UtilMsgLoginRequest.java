/*
 * Builds a login request sent as extended configuration command 0x502 with a fixed 136-byte
 * payload. The user name goes at offset 8 and an Md5Crypt hash of the password at offset 72, after
 * which the checksum is computed. It always reports itself as a get, its set/get switches only
 * return constants, and it asks to be sent even when the destination is unreachable. A valid reply
 * is exactly 4 bytes, and its first two bytes give the login level and the login status.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.util.Md5Crypt;

// Login Request


public class UtilMsgLoginRequest extends UtilMsgConfig {
	String userName;  // 64 bytes - request
	String password;  // 64 bytes - request
	byte loginLevel;  // 1 bytes - response
	byte loginStatus; // 1 bytes - response
	
	private static final int LR_USER_NAME_OFFSET = 8;
	private static final int LR_PASSWORD_OFFSET = 72;
	private static final int LR_LOGIN_LEVEL_OFFSET = 0;
	private static final int LR_LOGIN_STATUS_OFFSET = 1; 
	private static final int LR_REQ_DATA_LENGTH = 136;
	private static final int LR_RESP_DATA_LENGTH = 4; // 4 bytes of data returned

	private static final int LR_USER_NAME_DATA_LENGTH = 64;
	private static final int LR_PASSWORD_DATA_LENGTH = 64;

	private static final int LR_EXT_COMMAND = 0x502;
	public UtilMsgLoginRequest( 
			UtilDestination destination,
			UtilEventListener listener,
			String userName,
			String password) {
		
		super( destination, listener, LR_REQ_DATA_LENGTH, LR_EXT_COMMAND );
		this.userName = userName;
		this.password = password;
	}

	public boolean getIsSetCommand() {
		return false;
	}
    
    public boolean setGetCommand() {
        return true;
    }
    
    public boolean setSetCommand() {
        return false;
    }
    
    public boolean sendEvenIfUnreachable() {
    	return true;
    }

	public boolean pack() {
		if( !super.pack() ) {
			return false;
		}
		int offset = getSendPayloadDataOffset();
		UtilMessage.encodeString( userName, dataBuffer, offset + LR_USER_NAME_OFFSET, LR_USER_NAME_DATA_LENGTH+1 );
		// The password is hashed only at pack time; the field keeps the plain text, which
		// getPassword returns.
		byte pw[] = Md5Crypt.crypt( password );
		System.arraycopy( pw, 0, dataBuffer, offset + LR_PASSWORD_OFFSET, pw.length );
		// The checksum has to cover every payload byte, so it stays the last step after both
		// copies.
		encodeAndCalcCheckSum();
		return true;
	}

	public boolean unpack() {
		// extract the common parts of the message
		if( !super.unpack() ) {
			return false;
		}

		byte[] data = getResponsePayloadData();
		// A missing payload or any length other than 4 sets status 105 and fails; bytes 2 and 3
		// are never read.
		if ((data != null) && (data.length == LR_RESP_DATA_LENGTH)) {
			loginLevel = data[0];
			loginStatus = data[1];
		} else {
			setStatus( 105 );
			return false;
		}

		return true;
	}

	public byte getLoginLevel() {
		return loginLevel;
	}

	public byte getLoginStatus() {
		return loginStatus;
	}

	public String getUserName() {
		return userName;
	}
	
	public String getPassword() {
		return password;
	}


}
