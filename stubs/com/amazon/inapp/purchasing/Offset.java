package com.amazon.inapp.purchasing;

/*
 * Stand-in for the purchasing SDK of the app store, a billing service that is not part of this
 * project: only the members that the game calls.
 */
public enum Offset {
    BEGINNING
}
