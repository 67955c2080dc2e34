package android.support.v4.app;

/**
 * Stand-in for the old support library's FragmentActivity (not on Maven Central), the type AMap's
 * SupportMapFragment (3dmap jar) takes its activity as: the AndroidX FragmentActivity under its old
 * name, as the support-to-AndroidX mapping of an Android build gives it.
 */
public class FragmentActivity extends androidx.fragment.app.FragmentActivity {
}
