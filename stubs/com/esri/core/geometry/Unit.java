// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): a linear unit (the type only; distances are map units).
package com.esri.core.geometry;

public abstract class Unit {
}
