/*
 * The callback through which a tap on a photo is reported by its position in the index.
 */
package com.ixlerel.dev1091682.app1244147;

/**
 * Told which photo of the index was tapped.
 */
public interface PhotoClickListener
{
	void onPhotoClick(int index);
}
