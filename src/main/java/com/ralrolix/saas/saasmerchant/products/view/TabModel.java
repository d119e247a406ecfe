/*
 * Marker type with no members that tab views accept as their render data.
 */
package com.ralrolix.saas.saasmerchant.products.view;

public interface TabModel
{
}
