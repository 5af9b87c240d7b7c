package com.hk1949.gdd.discovery.ui.fragment;

import com.hk1949.gdd.base.BaseFragment;

/**
 * A page of the discovery section; getTitle() names its tab.
 */
public abstract class DiscoveryDataFragment extends BaseFragment {

    public abstract String getTitle();
}
