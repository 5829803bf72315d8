/*
 * Feeds a FragmentPagerAdapter from parallel arrays, with one slot per tab. getCount and
 * getPageTitle read the fragments and titles arrays directly. getItem creates a missing fragment
 * by reflection from its class name, gives it a Bundle holding that tab's extras, and stores it
 * back in the fragments array. The caller's array therefore doubles as the cache, and later calls
 * reuse the same instance.
 */
package com.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.io.Serializable;

import lib.util.rapid.Logger;

/**
 * 多tab页面切换
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;
    private String[] titles;

    /**
     * Each created fragment receives its entry under the key type_extra.
     */
    private String[] typeExtras;

    private String[] fragmentClassNames;

    /**
     * Optional: when this is null or empty, no object_extra is put in the Bundle.
     */
    private Object[] objectExtras;
    /**
     * @param fm           FragmentManager
     * @param fragments    fragment 缓存
     * @param titles       title
     * @param fragmentClassNames 类名字符串
     * @param typeExtras   扩展参数1
     * @param objectExtras 扩展参数２
     */
    public TabFragmentAdapter(FragmentManager fm, Fragment[] fragments, String[] titles, String[] fragmentClassNames, String[] typeExtras, Object[] objectExtras) {
        // fragmentClassNames and typeExtras need at least as many entries as fragments. objectExtras
        // needs them too when it is non-empty.
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        this.fragmentClassNames = fragmentClassNames;
        this.typeExtras = typeExtras;
        this.objectExtras = objectExtras;
    }

    public TabFragmentAdapter(FragmentManager fm, Fragment[] fragments, String[] titles, String[] fragmentClassNames, String[] typeExtras) {
        // Passes null objectExtras, so created tabs receive only type_extra.
        this(fm,fragments,titles,fragmentClassNames,typeExtras,null);
    }


    @Override
    public Fragment getItem(int position) {
        Fragment f = fragments[position];

        if (f == null) {
            try {

                // The named class needs a public no-argument constructor. For example, if
                // fragments[2] is null and fragmentClassNames[2] names a Fragment subclass, a new
                // instance carrying typeExtras[2] is created.
                Object fragment = Class.forName(fragmentClassNames[position]).newInstance();
                f = (Fragment) fragment;

                Bundle bundle = new Bundle();
                bundle.putString("type_extra",typeExtras[position]);
                // Each objectExtras element that is used must be Serializable or null, or this
                // cast throws.
                if(objectExtras != null && objectExtras.length >0) bundle.putSerializable("object_extra", (Serializable) objectExtras[position]);
                f.setArguments(bundle);

            } catch (InstantiationException instantiationException) {
                Logger.logException(instantiationException);
            } catch (IllegalAccessException illegalAccessException) {
                Logger.logException(illegalAccessException);
            } catch (ClassNotFoundException e){
                Logger.logException(e);
            }

            // Writes into the caller's array, so later calls for this position skip creation.
            fragments[position] = f;
        }

        return f;
    }

    @Override
    public int getCount() {
        // A null fragments array gives zero tabs.
        return (fragments == null) ? 0 : fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles array gives every tab a null title.
        return (titles == null) ? null : titles[position];
    }

}
