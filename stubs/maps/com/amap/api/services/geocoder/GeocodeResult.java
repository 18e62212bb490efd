// Stand-in for AMap's GeocodeResult (not served): the answer to an address-to-point search.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
