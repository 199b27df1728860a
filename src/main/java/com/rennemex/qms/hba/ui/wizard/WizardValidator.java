/*
 * Lets a page tell WizardNavigator whether Next and Back should be enabled.
 */
package com.rennemex.qms.hba.ui.wizard;

public interface WizardValidator {
	
	public boolean canMoveForward();
	
	public boolean canMoveBackward();
	
}
