// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): an area bounded by one or more closed rings.
package com.esri.core.geometry;

public class Polygon extends MultiPath {
}
