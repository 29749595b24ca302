package android.support.v4.app;

/**
 * Stand-in for the old support library's FragmentActivity, which Glide 3.7.0 names in its
 * with(...) overloads and instanceof checks. The app uses androidx, so nothing is ever one.
 */
public class FragmentActivity extends android.app.Activity {
}
