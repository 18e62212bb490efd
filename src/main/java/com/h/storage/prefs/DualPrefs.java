/*
 * Mirrors one set of key-value settings between the app's private SharedPreferences and a
 * PrefsStore file kept in a directory on external storage. The constructor checks the storage
 * state, opens the external copy and reconciles the two by their "t" edit stamps ("t2" in
 * read-only mode), copying whichever side wins over the other. It may then write a shared "t2"
 * stamp to both. putLong and putString stage values in both editors, commit writes them with a
 * fresh "t" stamp and reopens the stores, and getString reads the internal copy before falling
 * back to the external one.
 */
package com.h.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.device.core.common.util.StrUtil;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class DualPrefs {
	private String prefsName = "";
	private String dirName = "";
	private boolean forceSync = false;
	private boolean externalReadable = false;
	private boolean externalWritable = false;
	/**
	 * prefs and theRemoteStore are the two copies. theEditor and remoteEditor are created lazily
	 * by ensureEditors and reused across commits.
	 */
	private SharedPreferences prefs = null;
	private PrefsStore theRemoteStore = null;
	private SharedPreferences.Editor theEditor = null;
	private PrefsEditor remoteEditor = null;
	private Context context = null;
    /**
     * Set by openExternalStore; commit uses it to reopen the external store after writing.
     */
    private FileStorage theExternalStore = null;
    private boolean readOnly = false;
	public DualPrefs(Context context, String dname, String pname, boolean sync, boolean read) {
        forceSync = sync;
	    readOnly = read;
	    
		prefsName = pname;
		dirName = dname;
		this.context = context;
		long internalLastEditTime = 0;
		long externalLastEditTime = 0;
		// With a null context there is no internal copy, its stamp stays 0 and the external store
		// is never opened below.
		if (context != null) {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			internalLastEditTime = prefs.getLong("t", 0);
		}
		// A mounted state gives read and write, mounted read-only gives read only, and any other
		// or empty state gives neither.
		String state = Environment.getExternalStorageState(); 
		if (StrUtil.isEmpty(state)) {
			externalReadable = false;
			externalWritable = false;
		} else {
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				externalReadable = true;
				externalWritable = true;
			} else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
				externalReadable = true;
				externalWritable = false;				
			} else {
				externalReadable = false;
				externalWritable = false;
			}
		}
		if ((externalReadable || externalWritable) && context != null && !StrUtil.isEmpty(dirName)) {
			FileStorage store = openExternalStore(dirName);
	        if (store != null) {
	            try {
		        	theRemoteStore = store.openStore(prefsName, Context.MODE_PRIVATE);
		        	externalLastEditTime = theRemoteStore.getLong("t", 0);
		        	// The side with the newer "t" stamp wins, and its whole content replaces the
		        	// other side, stamp included. Equal stamps push internal to external. Each
		        	// written store is reopened so the fields hold fresh data.
		        	if (!readOnly) {	        	
		        		if (internalLastEditTime > externalLastEditTime) {
		        			copyToRemote(prefs, theRemoteStore);
		        			theRemoteStore = store.openStore(prefsName, Context.MODE_PRIVATE);
		        			// Swapping the locals leaves them unequal when they differed (5 and 3
		        			// become 3 and 5), so the stamp block after reconciliation still runs.
		        			long t = internalLastEditTime;
		        			internalLastEditTime = externalLastEditTime;
		        			externalLastEditTime = t;
		        		} else if (internalLastEditTime < externalLastEditTime) {
		        			copyFromRemote(theRemoteStore, prefs);
		        			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		        			long t = internalLastEditTime;
		        			internalLastEditTime = externalLastEditTime;
		        			externalLastEditTime = t;
		        		} else if (internalLastEditTime == externalLastEditTime) {
		        			copyToRemote(prefs, theRemoteStore);
		        			theRemoteStore = store.openStore(prefsName, Context.MODE_PRIVATE);
		        			long t = internalLastEditTime;
		        			internalLastEditTime = externalLastEditTime;
		        			externalLastEditTime = t;
		        		}
		        		
		        	}
		        	else {
		        		// Read-only mode compares "t2" stamps. Internal is copied out when its
		        		// stamp is nonzero and lower, and external is copied in when its stamp is
		        		// nonzero and lower. A zero side is filled from the other, and equal
		        		// stamps push internal out. For example, internal 0 and external 7 copies
		        		// the external values into the internal prefs.
		        		long internalLastEditTime2 = prefs.getLong("t2", 0);
		        		long externalLastEditTime2 = externalLastEditTime;
		        		try {
		        			externalLastEditTime2 = theRemoteStore.getLong("t2", 0);
			        		if (internalLastEditTime2 < externalLastEditTime2 && internalLastEditTime2 > 0) {
			        			copyToRemote(prefs, theRemoteStore);
			        			theRemoteStore = store.openStore(prefsName, Context.MODE_PRIVATE);
			        		} else if (internalLastEditTime2 > externalLastEditTime2 && externalLastEditTime2 > 0) {
			        			copyFromRemote(theRemoteStore, prefs);
			        			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			        		} else if (internalLastEditTime2 == 0 && externalLastEditTime2 > 0) {
			        			copyFromRemote(theRemoteStore, prefs);
			        			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			        		} else if (externalLastEditTime2 == 0 && internalLastEditTime2 > 0) {
			        			copyToRemote(prefs, theRemoteStore);
			        			theRemoteStore = store.openStore(prefsName, Context.MODE_PRIVATE);
			        		} else if (internalLastEditTime2 == externalLastEditTime2) {
			        			copyToRemote(prefs, theRemoteStore);
			        			theRemoteStore = store.openStore(prefsName, Context.MODE_PRIVATE);
			        		}
		        		} catch (Exception ex) {
		        		}
		        		// in read-only mode the "t2" stamps are compared below
		        		internalLastEditTime = internalLastEditTime2;
		        		externalLastEditTime = externalLastEditTime2;
		        	}
	            } catch (Exception ex) {
	            }
	        }
		}
		// A new "t2" stamp (the current time) is written to both copies when the compared stamps
		// differ or both are 0. Read-only instances write it only in the both-zero case. Failures
		// on the external side are swallowed.
		if (internalLastEditTime !=  externalLastEditTime ||
                (internalLastEditTime == 0 && externalLastEditTime == 0)) {
		    long t = System.currentTimeMillis();
		    if (!readOnly || (readOnly && internalLastEditTime == 0 && externalLastEditTime == 0)) {
    		    if (prefs != null) {
    		        SharedPreferences.Editor editor = prefs.edit();
    		        editor.putLong("t2", t);
    		        editor.commit();
    		    }
    		    try {
    		        if (theRemoteStore != null) {
        		        PrefsEditor editor = theRemoteStore.edit();
        		        editor.putLong("t2", t);
        		        editor.commit();
    		        }
    	        } catch (Exception ex) {
    	        }
		    } 
		}
	}
	
	private FileStorage openExternalStore(String dirName) {
	    FileStorage result = null;
        // Also stores the opened store in theExternalStore; returns null when there is no external
        // directory.
        File theExternalDir = DualPrefs.getExternalDir(dirName);
        if (theExternalDir != null) {
            theExternalStore = new FileStorage(theExternalDir.getAbsolutePath());
            result = theExternalStore;
        }
        return result;
	}
	
	private static File getExternalDir(String dirName) {
        File result = null;
        File extDir = Environment.getExternalStorageDirectory();
        if (extDir != null) {
            final String lf = File.separator;
            // A root of /storage/emulated/0 and a dirName of "app" give /storage/emulated/0/app,
            // which is created if it does not exist.
            String theDirName = String.format("%s%s%s", extDir.getAbsolutePath(), lf, dirName);
            result = new File(theDirName);
            if (result != null && !result.exists()) {
            	result.mkdirs();
            }
        }
        return result;
    }
	
	/**
	 * Replaces the target's whole content. It clears the target, copies every String, Integer,
	 * Long, Float and Boolean entry, then commits once. Values of any other type are dropped.
	 */
	private void copyToRemote(SharedPreferences fromPrefs, PrefsStore to) {
    	if (fromPrefs != null && to != null) {
		    PrefsEditor to_editor = to.edit();
		    if (to_editor != null) {
		    	to_editor.clear();
		    	Map<String, ?> m = fromPrefs.getAll();
		        Iterator iter = m.entrySet().iterator();
		        while (iter.hasNext()) {
		            Map.Entry entry = (Map.Entry)iter.next();
		            String key = (String) entry.getKey();
		            Object ob = entry.getValue();
		            if (ob instanceof String)
		            	to_editor.putString(key, (String) ob);
		            else if (ob instanceof Integer)
		            	to_editor.putInt(key, ((Integer) ob).intValue());
		            else if (ob instanceof Long)
		            	to_editor.putLong(key, ((Long) ob).longValue());
		            else if (ob instanceof Float)
		            	to_editor.putFloat(key, ((Float) ob).floatValue());
		            else if (ob instanceof Boolean)
		            	to_editor.putBoolean(key, ((Boolean) ob).booleanValue());
		         }
		    	to_editor.commit();
		    }
    	}
    }
    
    /**
     * The same copy in the other direction. SharedPreferences applies clear before the puts on
     * commit, so the copied entries remain.
     */
    private void copyFromRemote(PrefsStore from, SharedPreferences toPrefs) {
    	if (from != null && toPrefs != null) {
    		SharedPreferences.Editor to_editor = toPrefs.edit();
		    if (to_editor != null) {
		    	to_editor.clear();
		    	Map<String, ?> m = from.getAll();
		        Iterator iter = m.entrySet().iterator();
		        while (iter.hasNext()) {
		            Map.Entry entry = (Map.Entry)iter.next();
		            String key = (String) entry.getKey();
		            Object ob = entry.getValue();
		            if (ob instanceof String)
		            	to_editor.putString(key, (String) ob);
		            else if (ob instanceof Integer)
		            	to_editor.putInt(key, (Integer) ob);
		            else if (ob instanceof Long)
		            	to_editor.putLong(key, (Long) ob);
		            else if (ob instanceof Float)
		            	to_editor.putFloat(key, (Float) ob);
		            else if (ob instanceof Boolean)
		            	to_editor.putBoolean(key, (Boolean)ob);
		        }
		        to_editor.commit();
		    }
    	}
    }
    
    /**
     * Commits the external store directly and, if that returns false, falls back to a full
     * commit() of both editors. Returns false when there is no external store.
     */
    private boolean commitStore() {
    	boolean result = false;
    	if (theRemoteStore != null) {
    		result = theRemoteStore.commit();
    		if (!result) {
    			commit();
    		}
    	}
	    return result;
    }
    
    /**
     * Creates each editor once; the external one only if storage was writable at construction. It
     * then runs commitStore, so every put first flushes the external store.
     */
    private void ensureEditors() {
    	if (theEditor == null && prefs != null) {
	    	theEditor = prefs.edit();
    	}
    	if (externalWritable && remoteEditor == null && theRemoteStore != null) {
	    	remoteEditor = theRemoteStore.edit();
    	}
    	commitStore();
    }
	
	public void putLong(String key, long value) {
		// Empty keys and the reserved "t" stamp key are ignored. The value is only staged in the
		// editors until commit() runs.
		if (!StrUtil.isEmpty(key) && !key.equals("t")) {
			ensureEditors();
			if (theEditor != null) {
		    	theEditor.putLong(key, value);
			}
			if (remoteEditor != null) {
		    	remoteEditor.putLong(key, value);
			}
		}
	}
	
	public void putString(String key, String value) {
		// Same rules as putLong.
		if (!StrUtil.isEmpty(key) && !key.equals("t")) {
			ensureEditors();
			if (theEditor != null) {
		    	theEditor.putString(key, value);
			}
			if (remoteEditor != null) {
		    	remoteEditor.putString(key, value);
			}
		}
	}
	
	/**
	 * Stamps "t" with the current time unless read-only, commits the internal editor, then reloads
	 * prefs.
	 */
	public boolean commit() {
		boolean result1 = true;
	    long t = System.currentTimeMillis();
		if (theEditor != null) {
			if (!readOnly && prefs != null) {
		        theEditor.putLong("t", t);
			}
	    	result1 = theEditor.commit();
	    }
		if (prefs != null && context != null) {
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	    }
		// On writable storage, a store not yet open is created and filled from the internal copy
		// (or fills the internal copy in read-only mode), and it gets a fresh editor. Otherwise
		// the staged external edits are committed, and a failure makes the result false.
		String state = Environment.getExternalStorageState();
		if (!StrUtil.isEmpty(state) && state.equals(Environment.MEDIA_MOUNTED)) {

		    if (theRemoteStore == null) {
		    	FileStorage store = openExternalStore(dirName);
		        if (store != null) {
		        	theRemoteStore = store.openStore(prefsName, Context.MODE_PRIVATE);
		        	if (!readOnly) {
		        		copyToRemote(prefs, theRemoteStore);
		        	}
		        	else {
		        		copyFromRemote(theRemoteStore, prefs);	        		
		        	}
		        	remoteEditor = theRemoteStore.edit();
		        }
		    } else if (remoteEditor != null && !remoteEditor.commit()) {
		    	result1 = false;
		    }
		}
		    
		// Reopens the external store so later reads see what was just written; errors are ignored.
		if (!StrUtil.isEmpty(state)) {
		    if (state.equals(Environment.MEDIA_MOUNTED) || 
		        (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY) && theRemoteStore != null)) {
		        try {
		            if (theExternalStore != null) {
		        	    theRemoteStore = theExternalStore.openStore(prefsName, Context.MODE_PRIVATE);
		            }
		        } catch (Exception ex) {
		        }
		    }
		}
	    return result1;
	}
	
	/**
	 * The internal value wins unless it is empty; otherwise the external store is read. For
	 * example, internal "" and external "x" returns "x". "" means the key is absent on both sides.
	 */
	public String getString(String key) {
		commitStore();
		String value = "";
	    if (prefs != null) {
	    	value = prefs.getString(key, "");
	    	if (!StrUtil.isEmpty(value)) {
	    		return value;
	    	}
	    }
	    if (theRemoteStore != null) {
	    	value = theRemoteStore.getString(key, "");
	    } else {
	    	value = "";
	    }
	    return value;
	}
}
