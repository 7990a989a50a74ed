package com.google.ads;

/**
 * Stand-in for the ad service's request: it carries nothing, as MainActivity sets nothing on it.
 */
public class AdRequest {
}
