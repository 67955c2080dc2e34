/*
 * Hosts a Compose screen inside an inflated layout: onCreateView inflates the layout, finds its
 * ComposeView and hands it to initComposeView, which builds a Scaffold and exposes its snackbar
 * host state to descendants before drawing the subclass's Screen inside the theme.
 */
package com.calretra.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.calretra.base.R
import com.calretra.common.design.CalretraTheme
import com.calretra.common.design.di.snackbarHostStateProvider
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.common.getNavigator

abstract class ComposeFragment : BaseFragment() {

    /**
     * Resolved on first access, so it must not be read before the fragment is attached to an
     * activity; the cast throws if there is no activity or its navigator is not a
     * ContentScreenNavigator.
     */
    val navigator: ContentScreenNavigator by lazy {
        activity?.getNavigator() as ContentScreenNavigator
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_compose, container, false)
        val composeView = view.findViewById<ComposeView>(R.id.compose_layout)
        initComposeView(composeView)
        return view
    }

    protected fun initComposeView(composeView: ComposeView) {
        composeView.setContent {
            val scaffoldState = rememberScaffoldState()
            // Lets any composable under Screen show snackbars through snackbarHostStateProvider
            // using this Scaffold's host state.
            CompositionLocalProvider(
                snackbarHostStateProvider provides scaffoldState.snackbarHostState
            ) {
                Scaffold(
                    scaffoldState = scaffoldState,
                    content = { paddingValues ->
                        Box(
                            modifier = Modifier
                                .padding(paddingValues)
                        )
                        CalretraTheme {
                            Screen()
                        }
                    }
                )
            }
        }
    }

    /**
     * Implemented by each subclass; called within CalretraTheme so theme values apply.
     */
    @Composable
    abstract fun Screen()

}
