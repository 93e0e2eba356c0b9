/*
 * Declares an empty annotation type with no elements or target restrictions.
 */
package com.evvalio.jiagallery.mine.role;

public @interface Role{
}
