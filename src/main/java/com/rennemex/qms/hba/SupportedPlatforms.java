/*
 * Decides whether a platform string names a supported platform by checking it against the
 * comma-separated list in the node.config.supported.platforms property.
 */
package com.rennemex.qms.hba;

import com.rennemex.util.Utilities;

import java.util.StringTokenizer;

public class SupportedPlatforms
{
	public static final String SUPPORTED_PLATFORM_CONFIG	= "node.config.supported.platforms";
	public static boolean checkPlatform(String platformString)
	{
		boolean bSupported = false;

		String supportedPlatformsString = Utilities.getProperty(
					SUPPORTED_PLATFORM_CONFIG);

		if(platformString != null)
		{
			// Only the input is lowercased, so property entries must be lowercase to match. Any
			// entry found as a substring counts: "linux" matches "Linux x86". A null input returns
			// false without reading the list.
			platformString = platformString.toLowerCase();

			String delims = new String(",");

			StringTokenizer tokenizer = new StringTokenizer(supportedPlatformsString, delims);

			String supportedPlatform = null;

			while(tokenizer.hasMoreTokens())
			{
				supportedPlatform = tokenizer.nextToken(delims);

				if(platformString.indexOf(supportedPlatform) != -1)
				{
					bSupported = true;

					break;
				}
			}
		}

		return bSupported;
	}
}
