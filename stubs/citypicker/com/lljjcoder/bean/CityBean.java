// Stand-in for CityPicker (com.lljjcoder, liji.library.dev:citypickerview), which no registry here serves.
package com.lljjcoder.bean;

public class CityBean {

    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
