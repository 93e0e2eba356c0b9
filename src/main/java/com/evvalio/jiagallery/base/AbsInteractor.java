package com.evvalio.jiagallery.base;

/**
 * Base of the interactors that send their requests through MainApplication's request queue.
 */
public abstract class AbsInteractor {
}
