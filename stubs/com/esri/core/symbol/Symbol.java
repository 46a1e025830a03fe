// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): base of the symbols a graphic is drawn with.
package com.esri.core.symbol;

public abstract class Symbol {
}
