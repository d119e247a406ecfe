/*
 * Supplies a tab view on each call; HorizontalSelectTabGroupView calls it once per model when
 * rebuilding its row.
 */
package com.ralrolix.saas.saasmerchant.products.view;

public interface TabViewFactory
{
    BaseTabView createTabView();
}
