/*
 * A checked exception with no message, so callers learn only that setup or a show failed.
 */
package com.gi.adslibrary.exception;

/**
 * Thrown when an ad provider can't be set up or shown with the settings it was given.
 */
public class ConfigAdsException extends Exception {

    private static final long serialVersionUID = 1L;

}
