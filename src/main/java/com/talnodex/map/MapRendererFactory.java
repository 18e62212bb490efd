/*
 * Picks a map renderer implementation from the app's package name.
 */
package com.talnodex.map;

import android.content.Context;

public class MapRendererFactory {
    public static MapController createRenderer(Context context, String packageName) {
        MapController c = null;
        // Any other package name returns null, so callers must check the result. A null
        // packageName throws in the string switch.
        switch (packageName) {
            case "com.talnodex.sales.baidu":
                c = new MapbarMapRenderer(context);
                break;
            case "com.talnodex.sales.gaode":
                c = new GaodeMapRenderer(context);
                break;
        }
        return c;
    }
}
