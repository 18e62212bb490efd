package com.talnodex.userdefined.mime;

/**
 * Adapter type of the honour screen's horizontal scroller. The screen only declares a field of
 * this type (its current layout shows the months in GalleryFlow), so no member is needed.
 */
public class IntegralScrollAdapter {
}
