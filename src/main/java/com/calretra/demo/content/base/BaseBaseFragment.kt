/*
 * Logs construction, view creation and view teardown under the concrete class name, and holds a
 * nullable frame slot that subclasses fill and read.
 */
package com.calretra.demo.content.base

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import timber.log.Timber

open class BaseBaseFragment : Fragment() {

    protected var fragmentDialogFrame: FrameLayout? = null

    /**
     * javaClass already reports the runtime subclass here, even though subclass initializers have
     * not run yet.
     */
    init {
        Timber.i("preCreate: ${javaClass.canonicalName}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.i("onViewCreated: ${javaClass.canonicalName}")
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        Timber.i("onDestroyView: ${javaClass.canonicalName}")
        super.onDestroyView()
    }
}
