package com.rennemex.qms.hba;

import com.rennemex.SkinConstants;
import com.rennemex.util.SplashInfo;

import java.awt.Color;

/**
 * HBA splash information.
 */
public class HBASplashInfo implements SplashInfo
{
	/**
	 * Get the version text.
	 *
	 * @return The version text from the resource bundle.
	 */
   public String getVersionText() { return HBAConstants.getString("version_number"); }

	/**
	 * Paint the version information on the splash page?
	 *
	 * @return True to paint the version information, false otherwise.
	 */
   public boolean paintSplash() { return SkinConstants.getBoolean("splash.paint.version", true); }

	/**
	 * Get the color of the version text letters.
	 *
	 * @return Color of the version text.
	 */
   public Color getTextColor() { return SkinConstants.getColor("splash.text.color", Color.black); }

	/**
	 * Get the color of the background for splash page.
	 *
	 * @return Color of the splash page background.
	 */
   public Color getBackgroundColor() { return SkinConstants.getColor("splash.background.color", Color.white); }

	/**
	 * Get the x location of the version text.
	 *
	 * @return Starting x location to paint the version text.
	 */
   public int getVersionXLocation() { return SkinConstants.getInt("splash.version.location.x", 0); }

	/**
	 * Get the y location of the version text.
	 *
	 * @return Starting y location to paint the version text.
	 */
   public int getVersionYLocation() { return SkinConstants.getInt("splash.version.location.y", 0); }
}
