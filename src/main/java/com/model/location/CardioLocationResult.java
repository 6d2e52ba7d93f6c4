package com.model.location;

/**
 * Result handler of CardioLocationCheck.checkLocation.
 */
public interface CardioLocationResult {
}
