/*
 * SplashInfo that switches the splash off. paintSplash prints a note and returns false, and the
 * other getters return null or 0.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.SplashInfo;

import java.awt.Color;

public
class FabricSplashInfo implements SplashInfo
{

	public
	FabricSplashInfo()
	{
		int pass = 0;
	}

	public String getVersionText()
	{
		return null;
	}

	// returning false tells the caller not to show a splash
	public boolean paintSplash()
	{
		System.out.println("don't splash");
		return false;
	}

	public Color getTextColor()
	{
		return null;
	}

	public Color getBackgroundColor()
	{
		return null;
	}

    public int getVersionXLocation()
    {
        return 0;
    }

    public int getVersionYLocation()
    {
        return 0;
    }
}
