// Stand-in for Mapbar's PoiFavoriteInfo (not served): a found place and its distance in metres.
package com.mapbar.poiquery;

public class PoiFavoriteInfo {
    public PoiFavorite fav = new PoiFavorite();
    public int distance;
}
