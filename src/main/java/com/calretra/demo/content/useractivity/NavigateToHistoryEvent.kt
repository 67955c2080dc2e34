package com.calretra.demo.content.useractivity

/**
 * Base class for all navigate to details or submission events.
 */
abstract class NavigateToHistoryEvent
