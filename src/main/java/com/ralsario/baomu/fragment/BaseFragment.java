package com.ralsario.baomu.fragment;

import android.support.v4.app.Fragment;

/**
 * The tabs' common superclass. MainActivity makes each tab with Fragment.instantiate(context, className)
 * and casts it to this type, so a subclass needs a public no-argument constructor.
 */
public class BaseFragment extends Fragment {
}
