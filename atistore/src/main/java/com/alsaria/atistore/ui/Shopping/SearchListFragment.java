package com.alsaria.atistore.ui.Shopping;

/**
 * The product list and search screen under the name its callers use. It takes ProductListFragment's
 * arguments, and HomeActivity and BaseFragment treat it as a ProductListFragment.
 */
public class SearchListFragment extends ProductListFragment {
}
