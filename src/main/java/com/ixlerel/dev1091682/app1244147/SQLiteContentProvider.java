/*
 * Abstract ContentProvider base holding a per-thread Boolean flag for its subclasses.
 */
package com.ixlerel.dev1091682.app1244147;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    final private ThreadLocal<Boolean> threadFlag = new ThreadLocal<Boolean>();
}
