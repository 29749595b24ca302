package android.support.v4.app;

/**
 * Stand-in for the old support library's Fragment, which Glide 3.7.0 names in its with(...)
 * overloads. The app uses androidx fragments, so nothing is ever one.
 */
public class Fragment {
}
