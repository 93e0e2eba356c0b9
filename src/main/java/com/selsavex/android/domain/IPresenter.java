package com.selsavex.android.domain;

/**
 * Marks a presenter of the domain layer: it takes its view through setView and reports to it.
 */
public interface IPresenter {
}
