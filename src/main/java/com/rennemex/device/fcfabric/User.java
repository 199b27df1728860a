package com.rennemex.device.fcfabric;

/**
 * Holds the login credentials of a user and the login level reached with them.
 */
public class User {

	/**
	 * Levels run from -2 to 3. No method relies on their order: hasReadOnlyAccess and
	 * getLevelString list them one by one.
	 */
	public static final int LOGIN_LEVEL_LOGIN_FAILURE = -2;
	public static final int LOGIN_LEVEL_NOT_LOGGED_IN = -1;
	public static final int LOGIN_LEVEL_SECURITY_OFF = 0;
	public static final int LOGIN_LEVEL_USER = 1;
	public static final int LOGIN_LEVEL_ADMIN = 2;
	public static final int LOGIN_LEVEL_SUPER_USER = 3;
	
	String username;
	String password;
	int level;	
	
	public User(String username, String password, int level) {
		this.username = username;
		this.password = password;
		this.level = level;
	}
	
	/**
	 * Only SECURITY_OFF, ADMIN and SUPER_USER allow writes. USER, NOT_LOGGED_IN, LOGIN_FAILURE and
	 * any unlisted value are read-only.
	 */
	public boolean hasReadOnlyAccess() {
		switch (level) {		
			case LOGIN_LEVEL_SECURITY_OFF :
			case LOGIN_LEVEL_ADMIN :
			case LOGIN_LEVEL_SUPER_USER :		
				return false;		
			default :		
				return true;
		}				
	}
	
	public String getUserName() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Sets the username associated with this login level
	 * and resets the level to not logged in.
	 * 
	 * @param username
	 */
	
	public void setUsername(String username) {	
		// Any credential change drops the level reached with the old credentials.
		this.setLoginLevel(LOGIN_LEVEL_NOT_LOGGED_IN);
		this.username = username;
	}

	/**
	 * Sets the password associated with this login level
	 * and resets the level to not logged in.
	 * 
	 * @param password
	 */
	
	public void setPassword(String password) {
		this.setLoginLevel(LOGIN_LEVEL_NOT_LOGGED_IN);
		this.password = password;
	}
	
	public int getLevel() {
		return level;
	}
	
	/**
	 * Sets the current level for this login.
	 * 
	 * @param level (should be one of the LOGIN_LEVEL_* constants)
	 */
	
	public void setLoginLevel(int level) {	
		// There is no range check; values outside the constants read as "Unknown" and as
		// read-only.
		this.level = level;
	}
	
	/**
	 * Gets the current 'human' level for this login
	 * 
	 * @return String 
	 */
	
	public String getLevelString() {
		
		String levelStr;
		
		switch (level) {
			
			case LOGIN_LEVEL_LOGIN_FAILURE :
				levelStr = "Login failed";
				break;
			case LOGIN_LEVEL_NOT_LOGGED_IN :
				levelStr = "Not Logged in";
				break;
			case LOGIN_LEVEL_SECURITY_OFF :
				levelStr = "Security off";
				break;
			case LOGIN_LEVEL_USER :
				levelStr = "User";
				break;
			case LOGIN_LEVEL_ADMIN :
				levelStr = "Admin";
				break;
			case LOGIN_LEVEL_SUPER_USER :
				levelStr = "Super user";
				break;
			default :
				levelStr = "Unknown";
		}
		
		return levelStr;
	}
}
