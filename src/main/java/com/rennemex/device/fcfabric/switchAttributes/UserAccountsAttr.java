package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.UserAccount;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

import java.util.Vector;

/**
 * This class is for managing attributes related to User Accounts. These
 * attributes encompass both user access configuration for the switch and the
 * ability to perform other user account management tasks.
 * 
 */
public class UserAccountsAttr extends SwitchAttribute
{
	// The following handles maintenance of User Accounts information
	// within a Sanbox object:

	private Sanbox2Sml sanbox2;

	/**
	 * Rebuilt by each update() and handed to the switch object only when the list walk ends.
	 */
	Vector updatedUserAccountList;

	static final int SML_USER_ACCOUNT_LIST = 1;
	static final int SML_USER_ACCOUNT_ADMIN_AUTHORITY = 2;
	static final int SML_USER_ACCOUNT_EXPIRATION = 3;
	static final int SML_ADD_USER_ACCOUNT = 4;
	static final int SML_REMOVE_USER_ACCOUNT = 5;
	static final int SML_CHANGE_PASSWORD = 6;

	/**
	 * This event is posted after the current list of user accounts has been
	 * updated and the following user account information for each user has been
	 * retrieved: Existence, Privileged Authority, and Expiration.
	 */
	public static final int UPDATE_COMPLETE_EVENT = 367;

	private static final String[] updateStrings =
	{
			"Oper.Switch.FirstPotentialUser"
	};
	
	/**
	 * Constructor
	 * 
	 * @param switchToManage
	 *            The Sanbox2Sml object to which this attribute belongs
	 */
	public UserAccountsAttr(Sanbox2Sml switchToManage)
	{
		super(switchToManage);
		
		setUpdateCompleteEvent(UPDATE_COMPLETE_EVENT);
		setUpdateCommands(updateStrings);
		
		sanbox2 = switchToManage;
	}
	
	/**
	 * Update an attribute on a switch 
	 * 
	 * @return true if command to update sent ok, false otherwise
	*/
	public boolean update()
	{		
		// Initiate process of acquiring current user account list:
		
		if (!sanbox2.getUserAccountListUpdateInProgress())
		{
			sanbox2.setUserAccountListUpdateInProgress(true);
					
			// Clear vector for receiving updated User Account List:
			updatedUserAccountList = new Vector();
			
			UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
			
			msg.setGroupKey(SML_USER_ACCOUNT_LIST);
									
			msg.addSmlCommand("Oper.Switch.FirstPotentialUser");
			
			return sanbox2.getUtilAgent().sendSml(msg);	
		}
		return false;
	}


	// This method calls all the commands needed to obtain user account item
	// details:
	public boolean updateUserAccountAdminAuthority()
	{
		UserAccount thisUserAccount;
		
		UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
		
		msg.setGroupKey(SML_USER_ACCOUNT_ADMIN_AUTHORITY);
		
		String userAccountBase = "Oper.Switch.User.";
		String userAccountConclusion = ".AdminAuthority";
		
		// With an empty account list the message is sent with no commands.
		int count = sanbox2.getUserAccountList().size();
		
		msg.setGetCommand();
			
		for (int i = 0;i < count;i++)
		{
			thisUserAccount = (UserAccount) sanbox2.getUserAccountList().elementAt(i);

			msg.addSmlCommand(userAccountBase + thisUserAccount.getLogin()+ userAccountConclusion);
		}
		
		return sanbox2.getUtilAgent().sendSml(msg);	
	}

	// This method calls all the commands needed to obtain user account item
	// details:
	public boolean updateUserAccountExpiration()
	{
		UserAccount thisUserAccount;
		
		UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
		
		msg.setGroupKey(SML_USER_ACCOUNT_EXPIRATION);
		
		String userAccountBase = "Oper.Switch.User.";
		String userAccountConclusion = ".Expiration";
		
		int count = sanbox2.getUserAccountList().size();
						
		msg.setGetCommand();

		for (int i = 0;i < count;i++)
		{
			thisUserAccount = (UserAccount) sanbox2.getUserAccountList().elementAt(i);
			
			msg.addSmlCommand(userAccountBase + thisUserAccount.getLogin() + userAccountConclusion);			
		}

		return sanbox2.getUtilAgent().sendSml(msg);	
	}
	
	public boolean applyUserAccountExpiration(int expDays)
	{
		UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
		
		msg.setGroupKey(SML_USER_ACCOUNT_EXPIRATION);
		
		msg.addSmlCommand(("Cmd.Switch.Expiration.") +  Integer.toString(expDays));
		
		msg.setSetCommand();
		
		return sanbox2.getUtilAgent().sendSml(msg);
	}
	
	public boolean applyAddUserAccount(String userName, boolean isAdmin, String password)
	{
		String flag = "True";
		
		if (isAdmin == false)
		{
			flag = "False";
		}
		
		UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
		
		msg.setGroupKey(SML_ADD_USER_ACCOUNT);
		
		// Name, admin flag and password are joined with '.' into a single command.
		msg.addSmlCommand(("Cmd.Switch.AddUser.") + userName + "." + flag + "." + password);
		
		msg.setSetCommand();
		
		return sanbox2.getUtilAgent().sendSml(msg);

	}
	
	public boolean applyRemoveUserAccount(String userName)
	{
		UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
		
		msg.setGroupKey(SML_REMOVE_USER_ACCOUNT);
		
		msg.addSmlCommand(("Cmd.Switch.DeleteUser.") + userName);
		
		msg.setSetCommand();
		
		return sanbox2.getUtilAgent().sendSml(msg);
	}	
	
	public boolean applyChangePassword(String userName, String oldPassword, String newPassword)
	{
		UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
		
		msg.setGroupKey(SML_CHANGE_PASSWORD);	
		
		msg.addSmlCommand(("Cmd.Switch.OldPassword.") +  userName + "." + oldPassword);
		msg.addSmlCommand(("Cmd.Switch.NewPassword.") +  userName + "." + newPassword);
		
		msg.setSetCommand();
			
		return sanbox2.getUtilAgent().sendSml(msg);

	}
	
	/**
	 * This method is used as a dispatcher to call the saveResponse method appropriate to the 
	 * command group that was sent for this particular UtilMsgSml.
	 * 
	 * @param response The Response(s) to the command(s) provided by a switch
	 */
	public void handleResponse(Object response)
	{
		UtilMsgSml msg = (UtilMsgSml)response;

		int groupKey = msg.getGroupKey();

		switch (groupKey)
		{
		case UserAccountsAttr.SML_USER_ACCOUNT_LIST:
			saveUserAccountList(msg);
			break;

		case UserAccountsAttr.SML_USER_ACCOUNT_ADMIN_AUTHORITY:
			saveUserAccountAdminAuthority(msg);
			break;

		case UserAccountsAttr.SML_USER_ACCOUNT_EXPIRATION:
			saveUserAccountExpiration(msg);
			break;

		case UserAccountsAttr.SML_ADD_USER_ACCOUNT:
			saveAddUserAccount(msg);
			break;

		case UserAccountsAttr.SML_REMOVE_USER_ACCOUNT:
			saveRemoveUserAccount(msg);
			break;

		case UserAccountsAttr.SML_CHANGE_PASSWORD:
			saveChangePassword(msg);
			break;

		default:
			break;
		}
	}	
	
	private void saveUserAccountList(UtilMsgSml msg)
	{
		String response;
		
		String user;
		
		if (msg.AllResponsesOk())
		{
			// Create one new UserAccount to add to result
			// vector
	
			response = msg.getResponse(0).getResponse();
			
			//Add object
			UserAccount newUser = new UserAccount(response);
	
			// Each good reply names one user; the next request asks for the user after that name,
			// so the walk continues until the switch reports an error.
			updatedUserAccountList.add(newUser);
		
			// Send SML for next User Account
			
			UtilMsgSml nextMsg = new UtilMsgSml(sanbox2, this);
			
			nextMsg.setGroupKey(SML_USER_ACCOUNT_LIST);
			
			user = response;
			
			nextMsg.addSmlCommand ("Oper.Switch.NextPotentialUser." + user);
			
			sanbox2.getUtilAgent().sendSml(nextMsg);	
			
		}
		else 
		{
			// Error 24 is taken as the end of the user list; the collected list replaces the
			// stored one and admin authority is requested next. Any other error ends the chain as
			// failed.
			if (msg.getErrorType().getError() == 24)
			{
			// User list has been created, set new list in Sanbox obj
			sanbox2.setUserAccountList(updatedUserAccountList);
			
			sanbox2.eventHandler.fireChassisEvent(362, null, true);						
			
			updateUserAccountAdminAuthority();
			}
			else
			{
				sanbox2.eventHandler.fireChassisEvent(362, null, false);

				sanbox2.setUserAccountListUpdateInProgress(false);

				sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, false);
			}
		}		
	}
	private void saveUserAccountAdminAuthority(UtilMsgSml msg)
	{
		String response;
		
		if (msg.AllResponsesOk())
		{
			int numResponses = msg.getNumberOfResponses();

			String thisUser;
			boolean isAdminAuthority = false;
			
			for (int i = 0; i < numResponses; i++)
			{
				response = msg.getResponse(i).getResponse();
				
				isAdminAuthority = response.equals("True");
				
				// Word 3 of the request is the login, matching where
				// updateUserAccountAdminAuthority put it in the command.
				thisUser = msg.getRequest(i).getRequestWord(3);
				
				sanbox2.setUserAccountAdminAuthority(thisUser, isAdminAuthority);
			}
			
			sanbox2.eventHandler.fireChassisEvent(364, null, true);
			
			updateUserAccountExpiration();
		}
		else 
		{
			sanbox2.eventHandler.fireChassisEvent(364, null, false);

			sanbox2.setUserAccountListUpdateInProgress(false);

			sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, false);
		}			
	}
	private void saveUserAccountExpiration(UtilMsgSml msg)
	{
		String response;
		
		// A set reply comes from applyUserAccountExpiration and reports only event 366; it does
		// not touch the in-progress flag.
		if (msg.getIsSetCommand())
		{
			if (msg.AllResponsesOk())
			{
				sanbox2.eventHandler.fireChassisEvent(366, null, true);
			}
			else
				sanbox2.eventHandler.fireChassisEvent(366, null, msg.getErrorType());			
		}
		else
		{
			if (msg.AllResponsesOk())
			{
				int numResponses = msg.getNumberOfResponses();

				int numDays = 0;
				String thisUser;

				for (int i = 0; i < numResponses; i++)
				{
					// Get the response, and convert to integer value:

					try
					{
						response = msg.getResponse(i).getResponse();
						// numDays is not reset per user, so a reply that fails to parse keeps the
						// previous user's value, or 0 for the first user.
						numDays = Integer.parseInt(response);
					}
					catch (Exception e)
					{
					}

					thisUser = msg.getRequest(i).getRequestWord(3);

					sanbox2.setUserAccountExpiration(thisUser, numDays);
				}

				sanbox2.eventHandler.fireChassisEvent(365, null, true);
				
				// Flag is cleared before UPDATE_COMPLETE_EVENT fires, so a listener may start a
				// new update at once.
				sanbox2.setUserAccountListUpdateInProgress(false);

				sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
			}
			else
			{
				sanbox2.eventHandler.fireChassisEvent(365, null, false);
				
				sanbox2.setUserAccountListUpdateInProgress(false);

				sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, false);
			}
		}
	}	
	private void saveAddUserAccount(UtilMsgSml msg)
	{
		if (msg.AllResponsesOk())
		{
			sanbox2.eventHandler.fireChassisEvent(368, null, true);
		}
		else 
		{
			sanbox2.eventHandler.fireChassisEvent(368, null, msg.getErrorType());
		}
	}
	private void saveRemoveUserAccount(UtilMsgSml msg)
	{
		if (msg.AllResponsesOk())
		{
			sanbox2.eventHandler.fireChassisEvent(369, null, true);
		}	
		else 
		{
			sanbox2.eventHandler.fireChassisEvent(369, null, msg.getErrorType());
		}		
	}
	private void saveChangePassword(UtilMsgSml msg)
	{
		if (msg.AllResponsesOk())
		{
			// User account password change was ok:
			sanbox2.eventHandler.fireChassisEvent(370, null, true);
		}
		else 
		{
			// User account password change was not ok:
			sanbox2.eventHandler.fireChassisEvent(370, null, msg.getErrorType());
		}			
	}
	
	/**
	 * Empty because handleResponse dispatches each reply by group key.
	 */
	protected void saveResponse(Object response)
	{
	}

	/**
	 * Returns a String that identifies this object.
	 */
	public String toString()
	{
		return "UserAccountsAttr: switch=" + theSwitch.getChassisName();
	}
}
