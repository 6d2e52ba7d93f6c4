/*
 * Callback that a splash screen uses to report a selection by its integer id.
 */
package com.evneto.tahotshot;

interface SplashHandler {
    void splashCallback(int id);
}
