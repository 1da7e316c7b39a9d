// Stand-in for the Baidu map SDK's MapPoi: a tapped point of interest; the stand-in map takes no taps, so only the type is used.
package com.baidu.mapapi.map;

public class MapPoi {
}
