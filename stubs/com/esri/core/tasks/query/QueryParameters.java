// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): query parameters (the type only).
package com.esri.core.tasks.query;

public class QueryParameters {
}
