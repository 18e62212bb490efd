/*
 * Click listener bound to one module. Each click forwards that Modules object and the enabled
 * flag, both fixed at construction, to the fragment's onModuleClick.
 */
package com.talnodex.fragment;

import android.view.View;

import com.talnodex.dao.Modules;

class ModuleClickListener
    implements android.view.View.OnClickListener
{
    final WorkManagerFragment fragment;
    final Modules modules;
    final boolean enabled;

    ModuleClickListener(WorkManagerFragment fragment, Modules modules, boolean enabled)
    {
        super();
        this.fragment = fragment;
        this.modules = modules;
        this.enabled = enabled;
    }

    public void onClick(View view)
    {
        fragment.onModuleClick(modules, enabled);
    }
}
