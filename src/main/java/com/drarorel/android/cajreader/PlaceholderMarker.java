/*
 * An empty package-private class with no fields, methods or behavior.
 */
package com.drarorel.android.cajreader;

class PlaceholderMarker
{
}
