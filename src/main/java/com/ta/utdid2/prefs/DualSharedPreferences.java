/*
 * Keeps a key-value store mirrored in two places: the app's SharedPreferences and a
 * FilePreferences store in a directory under external storage. The constructor reads the storage
 * state, opens both copies and reconciles them by timestamp, copying one wholesale over the other.
 * putString and remove stage changes in lazily created editors for both copies, and nothing is
 * persisted until commit, which stamps and commits the local copy, commits or opens the external
 * one and then reopens both. getString reads the local copy first and falls back to the external
 * one. Key "t" holds the commit time and cannot be written by callers.
 */
package com.ta.utdid2.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.core.util.StringUtils;

import java.io.File;
import java.util.Map;

public class DualSharedPreferences {
    private SharedPreferences localPrefs = null;
    /**
     * External copy; stays null when storage is unreadable, no context or directory name is given,
     * or opening fails, though commit may open it later.
     */
    private FilePreferences sdPrefs = null;
    private SharedPreferences.Editor localEditor = null;
    private FilePreferences.FilePreferencesEditor sdEditor = null;
    private FilePreferencesFactory sdStoreFactory = null;
    private String prefsName = null;
    private String sdDirName = null;
    private Context mContext = null;
    /**
     * Set only in the constructor from the storage state: "mounted" makes both flags true,
     * "mounted_ro" only readable, and anything else or a failed read leaves both false.
     */
    private boolean sdReadable = false;
    private boolean sdWritable = false;
    private boolean syncEnabled = false;
    /**
     * When true, commit does not write key "t", and the constructor reconciles by key "t2" instead
     * of "t".
     */
    private boolean multiProcess = false;

    public DualSharedPreferences(Context context, String sdDirName, String prefsName, boolean syncEnabled, boolean multiProcess) {
        String storageState = null;
        long localTimestamp;
        long sdTimestamp = 0;
        this.syncEnabled = syncEnabled;
        this.multiProcess = multiProcess;
        this.prefsName = prefsName;
        this.sdDirName = sdDirName;
        this.mContext = context;
        if (context != null) {
            this.localPrefs = context.getSharedPreferences(prefsName, 0);
            // Local "t" is the time of the last single-process commit; 0 means never committed or
            // no context.
            localTimestamp = this.localPrefs.getLong("t", 0);
        } else {
            localTimestamp = 0;
        }
        try {
            // A failure here leaves storageState null, which is handled below the same as
            // unmounted storage.
            storageState = Environment.getExternalStorageState();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (!StringUtils.isEmpty(storageState)) {
            if (storageState.equals("mounted")) {
                this.sdWritable = true;
                this.sdReadable = true;
            } else if (storageState.equals("mounted_ro")) {
                this.sdWritable = false;
                this.sdReadable = true;
            } else {
                this.sdWritable = false;
                this.sdReadable = false;
            }
        } else {
            this.sdWritable = false;
            this.sdReadable = false;
        }
        // The context check matters because localPrefs is null without one, and the copy and
        // reopen steps below use it.
        if ((this.sdReadable || this.sdWritable) && context != null && !StringUtils.isEmpty(sdDirName)) {
            this.sdStoreFactory = openSdStore(sdDirName);
            if (this.sdStoreFactory != null) {
                // the newer (or, across processes, the older first-write) copy wins and overwrites the other one
                try {
                    this.sdPrefs = this.sdStoreFactory.getPreferences(prefsName, 0);
                    sdTimestamp = this.sdPrefs.getLong("t", 0);
                    if (!this.multiProcess) {
                        // Example: local t=500 and external t=300 copy local over external, after
                        // which the external store is reopened so it reflects the written data.
                        if (localTimestamp > sdTimestamp) {
                            copyLocalToSd(this.localPrefs, this.sdPrefs);
                            this.sdPrefs = this.sdStoreFactory.getPreferences(prefsName, 0);
                        } else if (localTimestamp < sdTimestamp) {
                            copySdToLocal(this.sdPrefs, this.localPrefs);
                            this.localPrefs = context.getSharedPreferences(prefsName, 0);
                        } else if (localTimestamp == sdTimestamp) {
                            copyLocalToSd(this.localPrefs, this.sdPrefs);
                            this.sdPrefs = this.sdStoreFactory.getPreferences(prefsName, 0);
                        }
                    } else {
                        // The comparison switches to "t2"; these values also replace the "t"
                        // values for the stamping check after the try block. Example: local t2=100
                        // and external t2=200 are both positive with local smaller, so local is
                        // copied over external.
                        localTimestamp = this.localPrefs.getLong("t2", 0);
                        sdTimestamp = this.sdPrefs.getLong("t2", 0);
                        if (localTimestamp < sdTimestamp && localTimestamp > 0) {
                            copyLocalToSd(this.localPrefs, this.sdPrefs);
                            this.sdPrefs = this.sdStoreFactory.getPreferences(prefsName, 0);
                        } else if (localTimestamp > sdTimestamp && sdTimestamp > 0) {
                            copySdToLocal(this.sdPrefs, this.localPrefs);
                            this.localPrefs = context.getSharedPreferences(prefsName, 0);
                        } else if (localTimestamp == 0 && sdTimestamp > 0) {
                            copySdToLocal(this.sdPrefs, this.localPrefs);
                            this.localPrefs = context.getSharedPreferences(prefsName, 0);
                        } else if (sdTimestamp == 0 && localTimestamp > 0) {
                            copyLocalToSd(this.localPrefs, this.sdPrefs);
                            this.sdPrefs = this.sdStoreFactory.getPreferences(prefsName, 0);
                        } else if (localTimestamp == sdTimestamp) {
                            copyLocalToSd(this.localPrefs, this.sdPrefs);
                            this.sdPrefs = this.sdStoreFactory.getPreferences(prefsName, 0);
                        }
                    }
                } catch (Exception exception) {}
            }
        }
        // Uses whichever pair of stamps was compared last, "t" or "t2"; if the external store was
        // never opened, sdTimestamp stays 0. Example: single-process local t=500 and external
        // t=300 differ, so after syncing both copies also get t2=now.
        if (localTimestamp != sdTimestamp || localTimestamp == 0 && sdTimestamp == 0) {
            long now = System.currentTimeMillis();
            // In multi-process mode t2 is written only when both compared stamps are 0, so an
            // existing nonzero t2 is not overwritten here.
            if (!this.multiProcess || this.multiProcess && localTimestamp == 0 && sdTimestamp == 0) {
                SharedPreferences sharedPreferences = this.localPrefs;
                if (sharedPreferences != null) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putLong("t2", now);
                    editor.commit();
                }
                try {
                    if (this.sdPrefs != null) {
                        FilePreferences.FilePreferencesEditor filePreferencesEditor = this.sdPrefs.edit();
                        filePreferencesEditor.putLong("t2", now);
                        filePreferencesEditor.commit();
                    }
                } catch (Exception exception) {}
            }
        }
    }

    /**
     * Creates the external directory if needed and caches a FilePreferencesFactory rooted there in
     * sdStoreFactory as well as returning it; returns null when no external storage directory is
     * available.
     */
    private FilePreferencesFactory openSdStore(String dirName) {
        File file = ensureSdDir(dirName);
        if (file != null) {
            String path = file.getAbsolutePath();
            this.sdStoreFactory = new FilePreferencesFactory(path);
            return this.sdStoreFactory;
        }
        return null;
    }

    private File ensureSdDir(String dirName) {
        File file = Environment.getExternalStorageDirectory();
        if (file != null) {
            // Joins the external storage root and dirName with the platform separator, e.g. root
            // /x and dirName d give /x/d.
            file = new File(String.format("%s%s%s", new Object[] { file.getAbsolutePath(), File.separator, dirName }));
            if (!file.exists())
                file.mkdirs();
            return file;
        }
        return null;
    }

    /**
     * Replaces the external contents with a snapshot of the local preferences: the target is
     * cleared first, so keys absent locally disappear. Only String, Integer, Long, Float and
     * Boolean values are carried over; values of other types are dropped. Nothing happens if
     * either store or the editor is null.
     */
    private void copyLocalToSd(SharedPreferences sharedPreferences, FilePreferences filePreferences) {
        if (sharedPreferences != null && filePreferences != null) {
            FilePreferences.FilePreferencesEditor filePreferencesEditor = filePreferences.edit();
            if (filePreferencesEditor != null) {
                filePreferencesEditor.clear();
                Map<String, ?> map = sharedPreferences.getAll();
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    String key = (String)entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof String) {
                        filePreferencesEditor.putString(key, (String)value);
                        continue;
                    }
                    if (value instanceof Integer) {
                        filePreferencesEditor.putInt(key, ((Integer)value).intValue());
                        continue;
                    }
                    if (value instanceof Long) {
                        filePreferencesEditor.putLong(key, ((Long)value).longValue());
                        continue;
                    }
                    if (value instanceof Float) {
                        filePreferencesEditor.putFloat(key, ((Float)value).floatValue());
                        continue;
                    }
                    if (value instanceof Boolean)
                        filePreferencesEditor.putBoolean(key, ((Boolean)value).booleanValue());
                }
                filePreferencesEditor.commit();
            }
        }
    }

    /**
     * Mirror of copyLocalToSd in the other direction, with the same clear-first replacement and
     * the same five value types; callers reopen the local preferences afterwards.
     */
    private void copySdToLocal(FilePreferences filePreferences, SharedPreferences sharedPreferences) {
        if (filePreferences != null && sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                editor.clear();
                Map<String, ?> map = filePreferences.getAll();
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    String key = (String)entry.getKey();
                    Object object = entry.getValue();
                    if (object instanceof String) {
                        editor.putString(key, (String)object);
                        continue;
                    }
                    if (object instanceof Integer) {
                        editor.putInt(key, ((Integer)object).intValue());
                        continue;
                    }
                    if (object instanceof Long) {
                        editor.putLong(key, ((Long)object).longValue());
                        continue;
                    }
                    if (object instanceof Float) {
                        editor.putFloat(key, ((Float)object).floatValue());
                        continue;
                    }
                    if (object instanceof Boolean)
                        editor.putBoolean(key, ((Boolean)object).booleanValue());
                }
                editor.commit();
            }
        }
    }

    /**
     * Returns the external store's isSaved flag and, when it is false, first runs a full commit,
     * which also flushes any staged local edits; returns false when no external store is open.
     */
    private boolean syncSd() {
        if (this.sdPrefs != null) {
            boolean saved = this.sdPrefs.isSaved();
            if (!saved)
                commit();
            return saved;
        }
        return false;
    }

    /**
     * Editors are created once and kept for the object's lifetime, so every later put and remove
     * accumulates in them until commit; the external editor is made only when storage was writable
     * at construction.
     */
    private void prepareEditors() {
        if (this.localEditor == null) {
            SharedPreferences sharedPreferences = this.localPrefs;
            if (sharedPreferences != null)
                this.localEditor = sharedPreferences.edit();
        }
        if (this.sdWritable && this.sdEditor == null) {
            FilePreferences filePreferences = this.sdPrefs;
            if (filePreferences != null)
                this.sdEditor = filePreferences.edit();
        }
        // Runs before each staged write, so an unsaved external store is committed before new
        // edits are added.
        syncSd();
    }

    public void putString(String key, String value) {
        if (!StringUtils.isEmpty(key)) {
            // Key "t" is reserved for the commit timestamp and is silently ignored, as are null or
            // empty keys.
            if (key.equals("t"))
                return;
            prepareEditors();
            SharedPreferences.Editor editor = this.localEditor;
            if (editor != null)
                editor.putString(key, value);
            FilePreferences.FilePreferencesEditor filePreferencesEditor = this.sdEditor;
            if (filePreferencesEditor != null)
                filePreferencesEditor.putString(key, value);
        }
    }

    public void remove(String key) {
        if (!StringUtils.isEmpty(key)) {
            if (key.equals("t"))
                return;
            prepareEditors();
            SharedPreferences.Editor editor = this.localEditor;
            if (editor != null)
                editor.remove(key);
            FilePreferences.FilePreferencesEditor filePreferencesEditor = this.sdEditor;
            if (filePreferencesEditor != null)
                filePreferencesEditor.remove(key);
        }
    }

    /**
     * Returns false if either the local or the external editor commit fails. In single-process
     * mode the local editor gets "t"=now just before committing.
     */
    public boolean commit() {
        long now = System.currentTimeMillis();
        String storageState = null;

        boolean success = true;
        SharedPreferences.Editor editor = this.localEditor;
        if (editor != null) {
            if (!this.multiProcess && this.localPrefs != null)
                editor.putLong("t", now);
            if (!editor.commit())
                success = false;
        }
        if (this.localPrefs != null) {
            // Reopening by name with mode 0 (private) lets later reads go through a fresh handle
            // after the commit.
            Context context = this.mContext;
            if (context != null)
                this.localPrefs = context.getSharedPreferences(this.prefsName, 0);
        }
        try {
            storageState = Environment.getExternalStorageState();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (!StringUtils.isEmpty(storageState)) {
            if (storageState.equals("mounted")) {
                // If the external store was not open, for example because storage was mounted
                // after construction, it is opened now and filled from local in single-process
                // mode or used to fill local in multi-process mode, then given an editor.
                if (this.sdPrefs == null) {
                    FilePreferencesFactory filePreferencesFactory = openSdStore(this.sdDirName);
                    if (filePreferencesFactory != null) {
                        this.sdPrefs = filePreferencesFactory.getPreferences(this.prefsName, 0);
                        if (!this.multiProcess) {
                            copyLocalToSd(this.localPrefs, this.sdPrefs);
                        } else {
                            copySdToLocal(this.sdPrefs, this.localPrefs);
                        }
                        this.sdEditor = this.sdPrefs.edit();
                    }
                } else {
                    FilePreferences.FilePreferencesEditor filePreferencesEditor = this.sdEditor;
                    // The external editor is committed only while storage is "mounted"; read-only
                    // or other states leave its staged edits in place.
                    if (filePreferencesEditor != null && !filePreferencesEditor.commit())
                        success = false;
                }
            }
            // By operator precedence this means "mounted", or "mounted_ro" with an open store; in
            // either case the store is reopened from the cached factory.
            if (storageState.equals("mounted") || storageState.equals("mounted_ro") && this.sdPrefs != null)
                try {
                    FilePreferencesFactory filePreferencesFactory = this.sdStoreFactory;
                    if (filePreferencesFactory != null)
                        this.sdPrefs = filePreferencesFactory.getPreferences(this.prefsName, 0);
                } catch (Exception exception) {
                }
        }
        return success;
    }

    /**
     * Calls syncSd first, then returns the local value when it is non-empty, else the external
     * value, else an empty string, so an empty local value counts as missing.
     */
    public String getString(String key) {
        syncSd();
        String result = "";
        if (this.localPrefs != null) {
            String localValue = this.localPrefs.getString(key, "");
            if (!StringUtils.isEmpty(localValue))
                return localValue;
        }
        if (this.sdPrefs != null)
            result = this.sdPrefs.getString(key, "");
        return result;
    }
}
