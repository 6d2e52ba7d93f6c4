package com.utils;

/**
 * An action run when a dialog button is chosen.
 */
public interface Command {
    void perform();
}
