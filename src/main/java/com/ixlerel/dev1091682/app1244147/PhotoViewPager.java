/*
 * A ViewPager whose intercept step can be taken over from outside: the public listener is
 * consulted before the normal swipe detection runs.
 */
package com.ixlerel.dev1091682.app1244147;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The photo pager. A listener set in onInterceptTouchEventListener sees each touch first, and
 * the pager takes the touch from its page where the listener returns true.
 */
public class PhotoViewPager extends ViewPager
{
	/**
	 * Null by default, in which case the pager behaves like a plain ViewPager.
	 */
	public View.OnTouchListener onInterceptTouchEventListener;


	public PhotoViewPager(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}


	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event)
	{
		// Returning true takes the gesture away from the page, and the page's view then gets
		// ACTION_CANCEL. Returning false falls through to the usual swipe handling. The listener
		// receives the pager itself as the view.
		if (onInterceptTouchEventListener != null && onInterceptTouchEventListener.onTouch(this, event))
		{
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}
}
