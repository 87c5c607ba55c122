/*
 * Base fragment that adds BaseInterface to the platform Fragment and holds a static TAG set to its
 * simple class name.
 */
package com.galvalix.common.fragment;

import android.app.Fragment;

import com.aldenex.common.util.BaseInterface;

public class BaseFragment extends Fragment implements BaseInterface {

	protected static String TAG = BaseFragment.class.getSimpleName();

}
