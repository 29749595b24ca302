/*
 * Declares an empty package-private class with no members.
 */
package com.drarorel.android.cajreader;

class UnusedPlaceholder {

}
