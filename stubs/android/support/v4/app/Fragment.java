// Stands in for the old support library's Fragment: the ARouter route compiler looks this type up by
// name whenever a class carries @Route, and fails when the class path lacks it. The app uses androidx.
package android.support.v4.app;

public class Fragment {
}
