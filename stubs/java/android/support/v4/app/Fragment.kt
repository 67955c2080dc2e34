package android.support.v4.app

/**
 * Stand-in for the old support library's Fragment (not on Maven Central), which AMap's
 * SupportMapFragment in the 3dmap jar extends. It is the AndroidX Fragment under its old name, as
 * the support-to-AndroidX mapping of an Android build gives it, so the map fragment is added
 * through AndroidX fragment managers. The jar asks it for its activity as the old
 * FragmentActivity; the app's activities are AndroidX ones, so that answer is null and AMap makes
 * no map here.
 */
open class Fragment : androidx.fragment.app.Fragment() {
    @get:JvmName("getActivity")
    val supportActivity: FragmentActivity?
        get() = activity as? FragmentActivity
}
