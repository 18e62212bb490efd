/*
 * Runnable that reloads the work manager fragment by calling its initData when run.
 */
package com.talnodex.fragment;

class WorkManagerRefresher
    implements Runnable
{
    final WorkManagerFragment fragment;

    WorkManagerRefresher(WorkManagerFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run()
    {
        fragment.initData();
    }
}
