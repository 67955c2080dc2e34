/*
 * Relays toolbar and navigation requests to the host activity and shows or hides a processing
 * overlay in a child container. Toolbar calls pass through toolbarController, which drops them
 * unless the fragment is attached, not being removed and its activity is not finishing; navigation
 * calls go straight through. showProcessingScreen and hideProcessingScreen share a desired-state
 * flag and two in-flight counters, so a hide that arrives before a show's transaction commits is
 * replayed from that commit callback. onResume and onPause bracket a keyboard listener whose state
 * can block the overlay.
 */
package com.calretra.demo.content.base

import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import com.calretra.common.R
import com.calretra.common.extensions.isNotNullAnd
import com.calretra.demo.content.navigation.NavigationController
import com.calretra.demo.content.processing.ProcessingFragment
import com.calretra.demo.content.toolbar.ToolbarController
import com.calretra.demo.utilities.KeyboardUtils
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import timber.log.Timber

open class BaseFragment : BaseBaseFragment() {

    /**
     * Set in onResume and cleared through unregister in onPause, so one keyboard listener exists
     * per resumed period.
     */
    private var unregistrar: Unregistrar? = null
    /**
     * False while the soft keyboard is open; showProcessingScreen then refuses unless forced.
     */
    private var shutterAnimationAllowed = true
    /**
     * Count of show transactions committed but whose commit callback has not run yet; a value
     * above zero makes further show calls return early.
     */
    private val showProcessing = AtomicInteger(0)
    /**
     * Count of remove transactions still awaiting their commit callback; a value above zero makes
     * further hide calls return early.
     */
    private val hideProcessing = AtomicInteger(0)
    /**
     * Last requested overlay state, read by the show commit callback to decide whether a hide must
     * be replayed.
     */
    private val shouldShowProcessingScreen = AtomicBoolean(false)

    /**
     * Each call is forwarded only when the host activity implements ToolbarController and
     * canPerformAction passes; otherwise it is silently ignored.
     */
    val toolbarController = object : ToolbarController {
        override fun showToolbar() {
            if (canPerformAction()) {
                provideToolbarController()?.showToolbar()
            }
        }

        override fun hideToolbar() {
            if (canPerformAction()) {
                provideToolbarController()?.hideToolbar()
            }
        }

        override fun setToolbarBackButtonVisible(isVisible: Boolean) {
            if (canPerformAction()) {
                provideToolbarController()?.setToolbarBackButtonVisible(isVisible)
            }
        }

        override fun setToolbarCartButtonVisible(isVisible: Boolean) {
            if (canPerformAction()) {
                provideToolbarController()?.setToolbarCartButtonVisible(isVisible)
            }
        }

        override fun setToolbarBellButtonVisible(isVisible: Boolean) {
            if (canPerformAction()) {
                provideToolbarController()?.setToolbarBellButtonVisible(isVisible)
            }
        }

        override fun hideToolbarIcons() {
            if (canPerformAction()) {
                provideToolbarController()?.hideToolbarIcons()
            }
        }

        override fun showToolbarIcons() {
            if (canPerformAction()) {
                provideToolbarController()?.showToolbarIcons()
            }
        }

        override fun adjustCartIcon() {
            if (canPerformAction()) {
                provideToolbarController()?.adjustCartIcon()
            }
        }

        override fun autoSetVisibilityOfActionBarIcons() {
            if (canPerformAction()) {
                provideToolbarController()?.autoSetVisibilityOfActionBarIcons()
            }
        }

        override fun switchToolbarAnimation(
            value: Boolean,
            forceLoaderEvenWhenKeyboardIsOpened: Boolean,
            hideKeyboard: Boolean,
            showPulsatingLoader: Boolean
        ) {
            if (canPerformAction()) {
                provideToolbarController()?.switchToolbarAnimation(
                    value, forceLoaderEvenWhenKeyboardIsOpened, hideKeyboard, showPulsatingLoader
                )
            }
        }

        override fun switchToolbarAnimation(value: Boolean) {
            if (canPerformAction()) {
                provideToolbarController()?.switchToolbarAnimation(value)
            }
        }

        private fun canPerformAction() = isAdded && !isRemoving && !isFinishing
    }

    /**
     * Unlike toolbarController these calls have no lifecycle guard; the elvis to Unit only covers
     * a host that is not a NavigationController.
     */
    val navigationController = object : NavigationController {
        override fun hideNavigation() = provideNavigationController()?.hideNavigation() ?: Unit

        override fun showNavigation() = provideNavigationController()?.showNavigation() ?: Unit

        override fun selectPage(id: Int) = provideNavigationController()?.selectPage(id) ?: Unit

        override fun selectPageIcon(id: Int) = provideNavigationController()?.selectPageIcon(id) ?: Unit

        override fun handleUri(uri: Uri) = provideNavigationController()?.handleUri(uri) ?: Unit
    }

    fun showProcessingScreen(
        forceLoaderEvenWhenKeyboardIsOpened: Boolean = false,
        hideKeyboard: Boolean = true,
        messageTitle: String? = null,
        messageBody: String? = null
    ) {
        Timber.d("${javaClass.simpleName}.showProcessingScreen($forceLoaderEvenWhenKeyboardIsOpened, $hideKeyboard)")

        // Recorded before the early return so a pending commit callback still sees the latest
        // request.
        shouldShowProcessingScreen.set(true)

        if (showProcessing.get() > 0) {
            Timber.d("skipping showProcessingScreen($forceLoaderEvenWhenKeyboardIsOpened, $hideKeyboard)")
            return
        }

        // The frame must be non-null, the activity alive, and the keyboard closed unless forced;
        // the keyboard is hidden only once all checks pass.
        if (
            fragmentDialogFrame?.takeIf {
                isAdded && !isFinishing && (forceLoaderEvenWhenKeyboardIsOpened || shutterAnimationAllowed )
                        && processingFragmentAlreadyPresent().isNotNullAnd(false)
            }?.also {
                if (hideKeyboard) KeyboardUtils.hideSoftKeyboard(it)
            } != null
        ) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.processing_fragment_enter, R.anim.processing_fragment_exit)
            // Replacing under ProcessingFragment.TAG lets hideProcessingScreen find the overlay by
            // tag later.
            transaction.replace(getContainerIdentifier(), ProcessingFragment.getInstance(messageTitle, messageBody), ProcessingFragment.TAG)
            transaction.commitAllowingStateLoss()
            showProcessing.incrementAndGet()
            // Example: show, then hide before this commit runs; the hide finds no tagged fragment
            // and removes nothing, the flag is false and the hide counter is 0, so this callback
            // calls hideProcessingScreen to remove the overlay.
            transaction.runOnCommit {
                showProcessing.decrementAndGet()
                if (!shouldShowProcessingScreen.get() && hideProcessing.get() == 0) {
                    hideProcessingScreen()
                }
            }
        }
    }

    /**
     * Resolves the id by resource name at runtime; Resources.getIdentifier yields 0 when the name
     * is absent. Subclasses may override to use another container.
     */
    open fun getContainerIdentifier(): Int {
        return resources.getIdentifier("fragment_dialog_frame", "id", requireContext().packageName)
    }

    /**
     * Checks the fragment currently in the container, not the tag lookup used by
     * hideProcessingScreen.
     */
    protected fun processingFragmentAlreadyPresent(): Boolean {
        val fragmentById = childFragmentManager.findFragmentById(getContainerIdentifier())
        return fragmentById is ProcessingFragment
    }

    fun hideProcessingScreen() {
        Timber.d("${javaClass.simpleName}.hideProcessingScreen()")

        shouldShowProcessingScreen.set(false)

        if (hideProcessing.get() > 0) {
            Timber.d("skipping hideProcessingScreen()")
            return
        }

        // Skipped when the fragment is detaching, the activity is finishing or the frame is null.
        fragmentDialogFrame?.takeIf { !isFinishing && isAdded && !isRemoving }?.also {
            val fragment = childFragmentManager.findFragmentByTag(ProcessingFragment.TAG)
            // A fragment already being removed is left alone to avoid a second remove.
            fragment?.takeIf { it.isAdded && !it.isRemoving }?.also {
                val transaction = childFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.anim.processing_fragment_enter, R.anim.processing_fragment_exit)
                transaction.remove(it)
                // Counted before commit so a hide call arriving meanwhile is skipped.
                hideProcessing.incrementAndGet()
                transaction.runOnCommit {
                    hideProcessing.decrementAndGet()
                    onHideProcessingDone()
                }
                if (!isFinishing) {
                    try {
                        transaction.commitAllowingStateLoss()
                    } catch (e: Exception) {
                        Timber.e(e, "Error committing fragment transaction")
                        hideProcessing.decrementAndGet()
                    }
                } else {
                    showProcessing.decrementAndGet()
                }
            }
        }
    }

    /**
     * Called from the remove transaction's commit callback; empty by default.
     */
    open fun onHideProcessingDone() { }

    /**
     * Read by updateToolbarVisibility on every resume.
     */
    protected open fun shouldShowToolbar(): Boolean = true

    fun setToolbarBackButtonVisible(isVisible: Boolean) {
        toolbarController.setToolbarBackButtonVisible(isVisible)
    }

    /**
     * Shorthand that forces the loader over an open keyboard, hides the keyboard and shows the
     * pulsating loader.
     */
    fun switchToolbarAnimation(isOn: Boolean) = switchToolbarAnimation(
        isOn, true, true, true
    )

    /**
     * Goes straight to the activity, without the attached and not-finishing checks that
     * toolbarController applies.
     */
    fun switchToolbarAnimation(
        value: Boolean,
        forceLoaderEvenWhenKeyboardIsOpened: Boolean,
        hideKeyboard: Boolean,
        showPulsatingLoader: Boolean
    ) {
        (activity as? ToolbarController)?.switchToolbarAnimation(
            value, forceLoaderEvenWhenKeyboardIsOpened, hideKeyboard, showPulsatingLoader
        )
    }

    private fun provideToolbarController(): ToolbarController? {
        return activity as? ToolbarController
    }

    private fun provideNavigationController(): NavigationController? {
        return activity as? NavigationController
    }

    /**
     * False when detached, since a null activity compares unequal to true.
     */
    private val isFinishing: Boolean
        get() = activity?.isFinishing == true

    override fun onResume() {
        super.onResume()
        updateToolbarVisibility()
        // Opening the keyboard clears shutterAnimationAllowed; closing it sets it again.
        unregistrar = KeyboardVisibilityEvent.registerEventListener(
            requireActivity()
        ) { isOpen -> shutterAnimationAllowed = !isOpen }
    }

    open fun shouldShowNavigation(): Boolean = true

    fun updateToolbarVisibility() {
        if (shouldShowToolbar()) {
            toolbarController.showToolbar()
        } else {
            toolbarController.hideToolbar()
        }
    }

    override fun onPause() {
        super.onPause()
        unregistrar?.unregister()
    }

    open fun onBackPressed(): Boolean = false
}
