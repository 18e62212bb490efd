package com.ixnofen.parser;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one config file (files/sosconfig_<type>.xml) into a config object.
 */
public abstract class ConfigParser {

    protected Context context;
    protected int type;
    protected InputStream in;

    public ConfigParser(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    protected InputStream open() throws IOException {
        in = new FileInputStream(new File(context.getFilesDir(), "sosconfig_" + type + ".xml"));
        return in;
    }

    /**
     * @return the config read from the file
     * @throws Exception when the file is missing or unreadable
     */
    public abstract Object parse() throws Exception;

    /**
     * Closes what a failed parse left open.
     */
    public void reset() {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // nothing left to release
            }
            in = null;
        }
    }
}
