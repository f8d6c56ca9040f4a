/*
 * Gives the app's screens a shared start-up path. onCreate applies the theme from getThemeStyle
 * before the superclass builds the window. A subclass then calls setupActivity, which runs its
 * setContentLayout hook and sets its title. isContentActivity is read both when the Up arrow is
 * shown and when it is tapped, so the two stay in step. The nested ActivityHelper reads boolean
 * options from the default shared preferences.
 */
package com.ixlerel.dev1091682.app1244147;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The base of the app's screens. Each screen names its layout, title and theme through the hooks
 * below; setupActivity applies them, and a content screen gets an Up button that goes back.
 */
public abstract class AndromoActivity extends AppCompatActivity
{

	/**
	 * Answers questions about the app's settings.
	 */
	public static class ActivityHelper
	{
		/**
		 * @return the named option from the app's default settings, false when it is unset.
		 */
		public boolean isOptionSet(final Context context, final String option)
		{
			// The false default makes a missing option read as unset; a value stored under the
			// same key with another type makes getBoolean throw ClassCastException.
			return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(option, false);
		}
	}


	public abstract String[] getActivityClasses();

	protected abstract String getActivityTitle();

	protected abstract String getScreenName();

	protected abstract boolean shouldShowAds();

	protected abstract void setContentLayout();

	protected boolean isSearchEnabled()
	{
		return false;
	}

	/**
	 * setupActivity and onOptionsItemSelected both read this, so a screen that turns it on gets
	 * the Up arrow and its handling together.
	 */
	protected boolean isContentActivity()
	{
		return false;
	}

	/**
	 * @return the theme applied before the screen is created: by default the one the manifest gives.
	 */
	protected int getThemeStyle()
	{
		try
		{
			// Reads this screen's own manifest entry; getThemeResource gives the activity's theme,
			// or the application's when the activity names none.
			return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// Reached only when the package manager doesn't know this component; the
			// application-wide theme is used instead.
			return getApplicationInfo().theme;
		}
	}


	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		// setTheme has to come before super.onCreate so the window and the support action bar are
		// built with this theme; applied later, they would keep the previous one.
		setTheme(getThemeStyle());
		super.onCreate(savedInstanceState);
	}


	/**
	 * Sets the content view and the title; a content screen also gets an Up button.
	 */
	protected void setupActivity()
	{
		// The layout is set before the action bar is asked for, since the bar comes with the
		// window decor; it can still be null, for example under a theme without an action bar,
		// hence the check below.
		setContentLayout();
		setTitle(getActivityTitle());
		final ActionBar actionBar = getSupportActionBar();
		if (isContentActivity() && actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}


	/**
	 * Shows the ads again after they changed; screens with an ad layout override it.
	 */
	public void refreshAdLayout()
	{
	}


	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		// Home is handled only on content screens; finish returns to whatever screen is below
		// rather than starting a parent. Any other item goes to the superclass.
		if (isContentActivity() && item.getItemId() == android.R.id.home)
		{
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
