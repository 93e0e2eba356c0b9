package com.evvalio.jiagallery.login2;

/**
 * An input that can check its own content.
 */
public interface Validatable {
    /**
     * @return true when the content is valid
     */
    boolean validate();
}
