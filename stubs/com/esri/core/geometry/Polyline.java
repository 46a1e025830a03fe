// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): a line of one or more paths.
package com.esri.core.geometry;

public class Polyline extends MultiPath {
}
