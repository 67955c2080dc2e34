package com.calretra.app.presentation

/**
 * The filter of errors to show, held by ErrorFilterProvider; no caller asks anything of it yet.
 */
interface ErrorFilter
