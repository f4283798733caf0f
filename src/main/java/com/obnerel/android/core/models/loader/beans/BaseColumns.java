/*
 * Empty interface; it declares no constants or methods.
 */
package com.obnerel.android.core.models.loader.beans;

public interface BaseColumns {

}
