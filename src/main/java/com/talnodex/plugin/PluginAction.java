/*
 * Names the action a plugin page last started, stored in the activity's adConfig.
 */
package com.talnodex.plugin;

enum PluginAction {
	TAKE_PHOTO, SELECT_IMAGE, USER_SELECT;
}
