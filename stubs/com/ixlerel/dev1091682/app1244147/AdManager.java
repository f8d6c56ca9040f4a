/*
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad.
 */
package com.ixlerel.dev1091682.app1244147;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdManager
{
	public static void showAds(final Activity activity, final LinearLayout adLayout)
	{
	}

	public static void loadAd(final Activity activity, final LinearLayout adLayout, final AdConfig.AdPlacement placement)
	{
	}
}
